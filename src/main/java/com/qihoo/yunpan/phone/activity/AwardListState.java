/*
 * Enum of three list states: List, Progress and Empty.
 */
package com.qihoo.yunpan.phone.activity;

enum AwardListState
{
    List,

    Progress, 

    Empty;

}
