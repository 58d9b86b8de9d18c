package com.bellalia.kuaifen.ld;

/**
 * 联系人
 */
public class MyContacts {
}
