/*
 * Three display states for a list screen: items, loading progress, or empty.
 */
package com.qihoo.yunpan.phone.activity;

enum ListState
{
    List,
    Progress,
    Empty;
}
