// Stand-in for the sign-in SDK's global service settings (a sign-in service is not rebuilt):
// keeps what the app sets.
package com.qihoo360.accounts.sso.svc;

import com.qihoo360.accounts.base.env.DefaultEnvironment;

public class ServiceConfig {
    private static DefaultEnvironment environment;
    private static String appId;
    private static String appKey;
    private static String appSecret;

    public static void setEnvironment(DefaultEnvironment env) {
        environment = env;
    }

    public static void setAppInfo(String id, String key, String secret) {
        appId = id;
        appKey = key;
        appSecret = secret;
    }
}
