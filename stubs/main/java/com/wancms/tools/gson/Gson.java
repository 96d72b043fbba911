// Stand-in for the channel maker's Gson wrapper (its tool library is not served); not part of the
// library. It hands on to the real com.google.gson.Gson.
package com.wancms.tools.gson;

import java.lang.reflect.Type;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    /** Reads json as typeOfT; throws com.google.gson.JsonSyntaxException on malformed json. */
    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
