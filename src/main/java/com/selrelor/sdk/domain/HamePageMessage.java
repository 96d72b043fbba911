/*
 * Callback carrying one boolean outcome; SideViewPanel sends true when the panel is cancelled.
 */
package com.selrelor.sdk.domain;

public interface HamePageMessage {
    void sendMessage(boolean success);
}
