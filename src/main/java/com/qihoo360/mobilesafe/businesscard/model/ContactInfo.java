/*
 * Models one contact and converts it to and from vCard 2.1 text. toVCardString builds a card
 * through appendLine, which drops empty values and uses UTF-8 quoted-printable for anything but
 * printable ASCII. parseVCards reads cards back, joining soft line breaks and mapping type
 * parameters to database type values with typeOf. The type tables serve both directions, and
 * getKey gives the duplicate key used when restoring.
 */
package com.qihoo360.mobilesafe.businesscard.model;

import com.qihoo360.mobilesafe.businesscard.env.DataEnv;
import com.qihoo360.mobilesafe.businesscard.util.DataUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A contact: name, phones, emails, company and title, addresses, notes and groups; written to and
 * read from vCard 2.1 text
 */
public class ContactInfo extends Entity {

    /**
     * One typed item; type is the type value in the system contacts database
     */
    public static class Item {
        public final int type;
        public final String value;

        public Item(int type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    // vCard type names, indexed by the type value in the system contacts database (0 is custom)
    public static final String[] PHONE_TYPES = { "VOICE", "HOME", "CELL", "WORK", "WORK;FAX", "HOME;FAX", "PAGER",
            "VOICE" };
    /**
     * Index 3 is the fallback parseVCards uses for an unknown email type; toVCardString writes it
     * back as INTERNET.
     */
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
     * Key for finding duplicates: display name plus the sorted numbers
     */
    public String getKey() {
        // Numbers go through the DataUtils clean and shorten steps and are then sorted, so phones
        // stored as 222 then 111 give the same key as 111 then 222.
        ArrayList<String> numbers = new ArrayList<String>();
        for (Item phone : phones) {
            numbers.add(DataUtils.getShortPhone(DataUtils.getCleanPhone(phone.value)));
        }
        Collections.sort(numbers);
        // A missing name becomes empty, so a nameless contact keys on its numbers alone.
        return (displayName == null ? "" : displayName) + "|" + numbers;
    }

    @Override
    public String toVCardString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCARD\r\n").append("VERSION:2.1\r\n");
        // N is written only when a name part exists; both parts are escaped so a semicolon in a
        // name is not read back as a field separator.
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
            // The whole address goes in the street slot between empty fields; parseVCards joins
            // the non-empty fields back with spaces.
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
        // Out-of-range types, including custom type 0 and negatives, fall back to the first name;
        // e.g. phone type 9 is written as VOICE.
        return type > 0 && type < names.length ? names[type] : names[0];
    }

    /**
     * Type value for a vCard type name; fallback when not found
     */
    public static int typeOf(String[] names, String typeName, int fallback) {
        // Index 0 is skipped, so a generic name maps to its later twin: VOICE gives 7, INTERNET
        // and POSTAL give 3. A joined type such as WORK;FAX is found at 4.
        for (int i = 1; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(typeName)) {
                return i;
            }
        }
        return fallback;
    }

    private static String escape(String s) {
        // Backslashes are doubled before semicolons are escaped, so split can undo both; e.g.
        // a;b\c becomes a\;b\\c.
        return s == null ? "" : s.replace("\\", "\\\\").replace(";", "\\;");
    }

    private static void appendLine(StringBuilder sb, String name, String value) {
        // A value of only semicolons counts as empty; e.g. the ADR value of an empty address is
        // ;;;;;; and the line is skipped.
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

    /**
     * Reads the vCard 2.1 text written by toVCardString
     */
    public static List<ContactInfo> parseVCards(BufferedReader reader) throws IOException {
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        ContactInfo contact = null;
        String line;
        while ((line = reader.readLine()) != null) {
            int colon = line.indexOf(':');
            // Lines with no property name before a colon, such as blank lines, are ignored.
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
                // Both ENCODING=QUOTED-PRINTABLE and the bare QUOTED-PRINTABLE form set the flag;
                // any other encoding clears it.
                if (p.startsWith("ENCODING=") || p.equals("QUOTED-PRINTABLE")) {
                    qp = p.endsWith("QUOTED-PRINTABLE");
                } else if (p.startsWith("CHARSET=")) {
                    charset = params[i].substring(8);
                } else {
                    // Other parameters form the type, upper-cased, TYPE= prefix dropped and joined
                    // by semicolons, so TYPE=WORK;TYPE=FAX and WORK;FAX both give WORK;FAX;
                    // CHARSET and ENCODING never enter it.
                    type.append(type.length() > 0 ? ";" : "").append(p.startsWith("TYPE=") ? p.substring(5) : p);
                }
            }
            String value = line.substring(colon + 1);
            if (qp) {
                // A trailing = is a soft line break; the next line continues
                while (value.endsWith("=")) {
                    String next = reader.readLine();
                    if (next == null) {
                        break;
                    }
                    // The trailing = is cut before joining; e.g. ab= followed by cd gives abcd.
                    value = value.substring(0, value.length() - 1) + next;
                }
                value = DataUtils.qpDecoding(value, charset);
            }

            // BEGIN starts a new contact and drops any unfinished one; lines outside a card are
            // skipped by the next branch.
            if (name.equals("BEGIN")) {
                contact = new ContactInfo();
            } else if (contact == null) {
                continue;
            } else if (name.equals("END")) {
                // A card without FN gets its display name from given and family names, e.g. Ann
                // and Lee give Ann Lee.
                if (DataUtils.isEmpty(contact.displayName)) {
                    contact.displayName = joinNonEmpty(contact.givenName, contact.familyName);
                }
                contacts.add(contact);
                contact = null;
            } else if (name.equals("N")) {
                List<String> parts = split(value);
                // Fields are family then given, the order toVCardString writes; empty parts become
                // null.
                contact.familyName = part(parts, 0);
                contact.givenName = part(parts, 1);
            } else if (name.equals("FN")) {
                contact.displayName = value;
            } else if (name.equals("TEL")) {
                // Unknown types fall back to 7 for phones and 3 for emails and addresses, the
                // indexes whose names equal the generic name at 0.
                contact.phones.add(new Item(
                        typeOf(PHONE_TYPES, type.toString(), 7), value));
            } else if (name.equals("EMAIL")) {
                contact.emails.add(new Item(
                        typeOf(EMAIL_TYPES, type.toString(), 3), value));
            } else if (name.equals("ORG")) {
                contact.company = part(split(value), 0);
            } else if (name.equals("TITLE")) {
                contact.title = value;
            } else if (name.equals("ADR")) {
                // Non-empty fields are joined with single spaces; e.g. ;;Main St;;;; gives Main
                // St.
                StringBuilder address = new StringBuilder();
                for (String s : split(value)) {
                    if (s.length() > 0) {
                        address.append(address.length() > 0 ? " " : "").append(s);
                    }
                }
                contact.addresses.add(new Item(
                        typeOf(POSTAL_TYPES, type.toString(), 3), address.toString()));
            } else if (name.equals("NOTE")) {
                contact.note = value;
            } else if (name.equals("X-GROUP")) {
                GroupInfo group = new GroupInfo();
                group.setName(value);
                contact.groups.add(group);
            }
        }
        // A card without END is not returned.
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
     * Splits at unescaped semicolons and removes the \; and \\ escapes
     */
    private static List<String> split(String value) {
        List<String> parts = new ArrayList<String>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A backslash takes the next character literally; a backslash at the very end is kept
            // as is.
            if (c == '\\' && i + 1 < value.length()) {
                cur.append(value.charAt(++i));
            } else if (c == ';') {
                parts.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        // The last part is always added, so an empty value gives one empty part and n separators
        // give n+1 parts.
        parts.add(cur.toString());
        return parts;
    }
}
