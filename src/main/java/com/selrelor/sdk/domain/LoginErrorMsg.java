/*
 * Carries the message that LoginActivity shows and passes to loginError.
 */
package com.selrelor.sdk.domain;

public class LoginErrorMsg {
    public String msg;
}
