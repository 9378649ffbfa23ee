/*
 * Writes two contacts as vCard text, concatenates them and parses the text back. It checks the
 * count, that the first contact writes out identically after the round trip, and that its key, its
 * semicolon in the given name and its group survive. It also checks that the second contact, which
 * has no display name, gets one from its given and family names.
 */
package com.qihoo360.mobilesafe.businesscard.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

/** The backup's vCard round trip: what toVCardString writes, parseVCards reads back. */
public class ContactInfoTest {

    @Test
    public void vCardRoundTrip() throws Exception {
        ContactInfo a = new ContactInfo();
        a.displayName = "王小明";
        a.familyName = "王";
        a.givenName = "小;明";
        a.phones.add(new ContactInfo.Item(2, "+86 138 0000 0001"));
        a.phones.add(new ContactInfo.Item(3, "010-1234"));
        a.emails.add(new ContactInfo.Item(2, "wang@example.org"));
        a.company = "云盘;公司";
        a.title = "Engineer";
        a.addresses.add(new ContactInfo.Item(1, "北京 海淀"));
        a.note = "=note=";
        GroupInfo group = new GroupInfo();
        group.setName("同事");
        a.groups.add(group);
        ContactInfo b = new ContactInfo();
        b.givenName = "Bo";
        b.familyName = "Li";

        List<ContactInfo> read = ContactInfo.parseVCards(
                new BufferedReader(new StringReader(a.toVCardString() + b.toVCardString())));
        assertEquals(2, read.size());
        assertEquals(a.toVCardString(), read.get(0).toVCardString());
        // The key is the display name, "|", then the phone numbers with punctuation and "+86"
        // removed: "+86 138 0000 0001" becomes 13800000001 and "010-1234" becomes 0101234, listed
        // first although it was added second.
        assertEquals("王小明|[0101234, 13800000001]", read.get(0).getKey());
        assertEquals("小;明", read.get(0).givenName);
        assertEquals("同事", read.get(0).groups.get(0).getName());
        // b was given no display name, so "Bo Li" is built from its given name followed by its
        // family name.
        assertEquals("Bo Li", read.get(1).displayName);
    }
}
