package com.tencent.tmf.profile.api;

/** Told whether a tag was taken (0) or refused. */
public interface ISetTagCallback {
    void onResult(String tagKey, int result);
}
