package com.qihoo360.mobilesafe.businesscard.sms;

/**
 * A column whose name differs between systems: names are the candidate names, resolved is the name
 * this phone's SMS database uses
 */
public class ColumnSpec {
    public final String[] names;
    public String resolved;

    public ColumnSpec(String[] names) {
        this.names = names;
    }
}
