/*
 * Models a contact group by name and renders it as a vCard X-GROUP line; equality and hashing
 * ignore letter case.
 */
package com.qihoo360.mobilesafe.businesscard.model;

import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

import java.util.Locale;

//分组信息
public class GroupInfo extends Entity {
    
    /**
     * Compared without regard to case in equals and hashCode; null matches only null.
     */
    private String name;
    
    @Override
    public final boolean equals(Object o) {
        if (o instanceof GroupInfo) {
            GroupInfo gi = (GroupInfo) o;
            if (name != null) {
                return name.equalsIgnoreCase(gi.name);
            } else {
                return gi.name == null;
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    @Override
    public final int hashCode() {
        // Case folding with a fixed English locale gives "Work" and "WORK" the same hash, matching
        // equals; null and empty names both hash to 0.
        return DataUtils.isEmpty(name) ? 0 : name.toUpperCase(Locale.ENGLISH).toLowerCase(Locale.ENGLISH).hashCode();
    }

    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    public final String toString() {
        return "name:" + name;
    }

    @Override
    public String toVCardString() {
        final StringBuilder vcardString = new StringBuilder();
        // A null or empty name yields an empty string, so no property line is emitted.
        if (!DataUtils.isEmpty(name)) {
            vcardString.append("X-GROUP");

            // Printable ASCII is written as is, e.g. "Friends" gives "X-GROUP:Friends" plus CRLF;
            // any other value is declared UTF-8 and quoted-printable encoded.
            if (DataUtils.containsOnlyNonCrLfPrintableAscii(name)) {
                vcardString.append(":").append(name);
            } else {
                vcardString.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:");
                vcardString.append(DataUtils.qpEncoding(name));
            }
            vcardString.append("\r\n");
        }

        return vcardString.toString();
    }
}
