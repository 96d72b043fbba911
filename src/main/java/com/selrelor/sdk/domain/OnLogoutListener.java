/*
 * Logout result callback; SideViewPanel's logout button calls logoutSuccess.
 */
package com.selrelor.sdk.domain;

public interface OnLogoutListener {
    void logoutSuccess(LogoutcallBack logoutcallBack);

    void logoutError(LogoutErrorMsg logoutErrorMsg);
}
