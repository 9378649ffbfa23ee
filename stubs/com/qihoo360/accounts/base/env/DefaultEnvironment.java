// Stand-in for the sign-in SDK's default (production) environment (a sign-in service is not
// rebuilt): a marker the app hands to ServiceConfig.
package com.qihoo360.accounts.base.env;

public class DefaultEnvironment {
}
