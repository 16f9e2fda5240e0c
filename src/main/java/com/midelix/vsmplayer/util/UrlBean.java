/*
 * The fields have only getters and are filled by whatever deserializes the reply. An absent data
 * object leaves getData null.
 */
package com.midelix.vsmplayer.util;

/** The snapshot service's reply: {"code":200,"data":{"key":"<snapshot url>"}}. */
public class UrlBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
