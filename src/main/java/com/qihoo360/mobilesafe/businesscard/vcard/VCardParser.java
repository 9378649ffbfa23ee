package com.qihoo360.mobilesafe.businesscard.vcard;

import com.qihoo360.mobilesafe.businesscard.env.DataEnv;
import com.qihoo360.mobilesafe.businesscard.model.ContactInfo;
import com.qihoo360.mobilesafe.businesscard.model.GroupInfo;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取 ContactInfo.toVCardString 写出的 vCard 2.1 文本
 */
public class VCardParser {

    public static List<ContactInfo> parse(BufferedReader reader) throws IOException {
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        ContactInfo contact = null;
        String line;
        while ((line = reader.readLine()) != null) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String[] params = line.substring(0, colon).split(";");
            String name = params[0].toUpperCase();
            boolean qp = false;
            String charset = DataEnv.CHARSET;
            StringBuilder type = new StringBuilder();
            for (int i = 1; i < params.length; i++) {
                String p = params[i].toUpperCase();
                if (p.startsWith("ENCODING=") || p.equals("QUOTED-PRINTABLE")) {
                    qp = p.endsWith("QUOTED-PRINTABLE");
                } else if (p.startsWith("CHARSET=")) {
                    charset = params[i].substring(8);
                } else {
                    type.append(type.length() > 0 ? ";" : "").append(p.startsWith("TYPE=") ? p.substring(5) : p);
                }
            }
            String value = line.substring(colon + 1);
            if (qp) {
                // 以 = 结尾为软换行, 下一行接续
                while (value.endsWith("=")) {
                    String next = reader.readLine();
                    if (next == null) {
                        break;
                    }
                    value = value.substring(0, value.length() - 1) + next;
                }
                value = DataUtils.qpDecoding(value, charset);
            }

            if (name.equals("BEGIN")) {
                contact = new ContactInfo();
            } else if (contact == null) {
                continue;
            } else if (name.equals("END")) {
                if (DataUtils.isEmpty(contact.displayName)) {
                    contact.displayName = joinNonEmpty(contact.givenName, contact.familyName);
                }
                contacts.add(contact);
                contact = null;
            } else if (name.equals("N")) {
                List<String> parts = split(value);
                contact.familyName = part(parts, 0);
                contact.givenName = part(parts, 1);
            } else if (name.equals("FN")) {
                contact.displayName = value;
            } else if (name.equals("TEL")) {
                contact.phones.add(new ContactInfo.Item(
                        ContactInfo.typeOf(ContactInfo.PHONE_TYPES, type.toString(), 7), value));
            } else if (name.equals("EMAIL")) {
                contact.emails.add(new ContactInfo.Item(
                        ContactInfo.typeOf(ContactInfo.EMAIL_TYPES, type.toString(), 3), value));
            } else if (name.equals("ORG")) {
                contact.company = part(split(value), 0);
            } else if (name.equals("TITLE")) {
                contact.title = value;
            } else if (name.equals("ADR")) {
                StringBuilder address = new StringBuilder();
                for (String s : split(value)) {
                    if (s.length() > 0) {
                        address.append(address.length() > 0 ? " " : "").append(s);
                    }
                }
                contact.addresses.add(new ContactInfo.Item(
                        ContactInfo.typeOf(ContactInfo.POSTAL_TYPES, type.toString(), 3), address.toString()));
            } else if (name.equals("NOTE")) {
                contact.note = value;
            } else if (name.equals("X-GROUP")) {
                GroupInfo group = new GroupInfo();
                group.setName(value);
                contact.groups.add(group);
            }
        }
        return contacts;
    }

    private static String joinNonEmpty(String a, String b) {
        if (DataUtils.isEmpty(a)) {
            return b;
        }
        return DataUtils.isEmpty(b) ? a : a + " " + b;
    }

    private static String part(List<String> parts, int i) {
        return i < parts.size() && parts.get(i).length() > 0 ? parts.get(i) : null;
    }

    /**
     * 按未转义的分号切分, 并去掉 \; 与 \\ 的转义
     */
    private static List<String> split(String value) {
        List<String> parts = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                cur.append(value.charAt(++i));
            } else if (c == ';') {
                parts.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        parts.add(cur.toString());
        return parts;
    }
}
