/*
 * Provides two static methods that each assemble a fixed short string by concatenating single
 * character literals.
 */
package com.qihoo360.mobilesafe.businesscard.model;

public class Mk {

    public static String gP() {
        return String.valueOf('#') + String.valueOf('m') + String.valueOf('s') + String.valueOf('!');
    }

    public static String gT() {
        return String.valueOf(',') + String.valueOf('*') + String.valueOf('-') + String.valueOf('@') + String.valueOf('E');
    }

}
