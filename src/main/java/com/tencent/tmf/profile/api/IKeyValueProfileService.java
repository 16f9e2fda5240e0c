package com.tencent.tmf.profile.api;

/** Profile values by int key, and custom tags by name; a set value is uploaded when it changed. */
public interface IKeyValueProfileService {
    void setKVProfileInt(int key, int value);

    int getKVProfileInt(int key, int defValue);

    void setKVProfileString(int key, String value);

    String getKVProfileString(int key, String defValue);

    void setKVProfileBool(int key, boolean value);

    boolean getKVProfileBool(int key, boolean defValue);

    void setKVProfileLong(int key, long value);

    long getKVProfileLong(int key, long defValue);

    void setKVProfileString(String tag, String value);

    String getKVProfileString(String tag, String defValue);
}
