/*
 * Nested holder types for item entries, each a name and a count, with read-only getters.
 */
package com.selrelor.sdk.domain;

public class GMItemResult {
    public static class CBean {
        public static class Item {
            public String name;
            public int number;

            public String getName() {
                return name;
            }

            public int getNumber() {
                return number;
            }
        }
    }
}
