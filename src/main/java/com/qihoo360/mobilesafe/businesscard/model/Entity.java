package com.qihoo360.mobilesafe.businesscard.model;

/**
 * A data item that can be written as vCard text (contact, group)
 */
public abstract class Entity {
    public abstract String toVCardString();
}
