/*
 * Carries the message for a failed logout, passed to logoutError.
 */
package com.selrelor.sdk.domain;

public class LogoutErrorMsg {
    public String msg;
}
