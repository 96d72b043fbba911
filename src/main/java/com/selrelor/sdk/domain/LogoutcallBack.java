/*
 * Empty marker object passed to logoutSuccess; it carries no data.
 */
package com.selrelor.sdk.domain;

public class LogoutcallBack {
}
