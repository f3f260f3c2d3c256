/*
 * Immutable pair of a user's name and phone number, stored unchanged by the constructor.
 */
package com.minenor.mobi.model;

public class User {
    private final String userName, userPhoneNo;

    public User(String userName, String userPhoneNo) {
        this.userName = userName;
        this.userPhoneNo = userPhoneNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoneNo() {
        return userPhoneNo;
    }
}
