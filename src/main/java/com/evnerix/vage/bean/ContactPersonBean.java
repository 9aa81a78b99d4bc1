package com.evnerix.vage.bean;

/**
 * A member of a contact team.
 */
public class ContactPersonBean {
}
