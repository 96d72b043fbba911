/*
 * Data holder pairing a channel's numeric id with its description.
 */
package com.selrelor.sdk.domain;

public class ChannelMessage {
    public int channelId;
    public String channelDes;
}
