package com.dalroren.app.streaming.bean;

/**
 * One phone-book contact: display name and number, as read from the contacts provider.
 */
public class FetchContacts {

    public String name;
    public String phoneNumber;
}
