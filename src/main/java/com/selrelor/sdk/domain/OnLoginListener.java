/*
 * Login result callback; LoginActivity calls one of the two after each server reply.
 */
package com.selrelor.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg loginErrorMsg);
}
