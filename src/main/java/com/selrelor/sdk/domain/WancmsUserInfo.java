/*
 * Saved account: username, password and the login time as a millisecond string.
 */
package com.selrelor.sdk.domain;

public class WancmsUserInfo {
    public String username;
    public String password;
    public String logintime;
}
