package com.qihoo360.mobilesafe.businesscard.model;

import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 一个联系人: 姓名, 电话, 邮箱, 单位职务, 地址, 备注和分组; 写成 vCard 2.1 文本
 */
public class ContactInfo extends Entity {

    /**
     * 带类型的一项数据, type 为系统联系人库中的类型值
     */
    public static class Item {
        public final int type;
        public final String value;

        public Item(int type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    // vCard 类型名, 下标为系统联系人库的类型值(0 为自定义)
    public static final String[] PHONE_TYPES = { "VOICE", "HOME", "CELL", "WORK", "WORK;FAX", "HOME;FAX", "PAGER",
            "VOICE" };
    public static final String[] EMAIL_TYPES = { "INTERNET", "HOME", "WORK", "INTERNET", "CELL" };
    public static final String[] POSTAL_TYPES = { "POSTAL", "HOME", "WORK", "POSTAL" };

    public String displayName;
    public String givenName;
    public String familyName;
    public String company;
    public String title;
    public String note;
    public final ArrayList<Item> phones = new ArrayList<Item>();
    public final ArrayList<Item> emails = new ArrayList<Item>();
    public final ArrayList<Item> addresses = new ArrayList<Item>();
    public final ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();

    /**
     * 去重用的键: 显示名加排序后的号码
     */
    public String getKey() {
        ArrayList<String> numbers = new ArrayList<String>();
        for (Item phone : phones) {
            numbers.add(DataUtils.getShortPhone(DataUtils.getCleanPhone(phone.value)));
        }
        Collections.sort(numbers);
        return (displayName == null ? "" : displayName) + "|" + numbers;
    }

    @Override
    public String toVCardString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCARD\r\n").append("VERSION:2.1\r\n");
        if (!DataUtils.isEmpty(familyName) || !DataUtils.isEmpty(givenName)) {
            appendLine(sb, "N", escape(familyName) + ";" + escape(givenName) + ";;;");
        }
        appendLine(sb, "FN", displayName);
        for (Item phone : phones) {
            appendLine(sb, "TEL;" + typeName(PHONE_TYPES, phone.type), phone.value);
        }
        for (Item email : emails) {
            appendLine(sb, "EMAIL;" + typeName(EMAIL_TYPES, email.type), email.value);
        }
        appendLine(sb, "ORG", escape(company));
        appendLine(sb, "TITLE", title);
        for (Item address : addresses) {
            appendLine(sb, "ADR;" + typeName(POSTAL_TYPES, address.type), ";;" + escape(address.value) + ";;;;");
        }
        appendLine(sb, "NOTE", note);
        for (GroupInfo group : groups) {
            sb.append(group.toVCardString());
        }
        sb.append("END:VCARD\r\n");
        return sb.toString();
    }

    private static String typeName(String[] names, int type) {
        return type > 0 && type < names.length ? names[type] : names[0];
    }

    /**
     * vCard 类型名对应的类型值, 找不到时为 fallback
     */
    public static int typeOf(String[] names, String typeName, int fallback) {
        for (int i = 1; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(typeName)) {
                return i;
            }
        }
        return fallback;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace(";", "\\;");
    }

    private static void appendLine(StringBuilder sb, String name, String value) {
        if (DataUtils.isEmpty(value) || value.replace(";", "").length() == 0) {
            return;
        }
        sb.append(name);
        if (DataUtils.containsOnlyNonCrLfPrintableAscii(value)) {
            sb.append(":").append(value);
        } else {
            sb.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:").append(DataUtils.qpEncoding(value));
        }
        sb.append("\r\n");
    }
}
