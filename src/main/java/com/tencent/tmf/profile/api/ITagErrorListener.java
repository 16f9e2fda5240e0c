package com.tencent.tmf.profile.api;

import java.util.ArrayList;

/** Told which tags the server refused. */
public interface ITagErrorListener {

    void onError(ArrayList<TagResult> results);

    class TagResult {
        public String mTagKey;
        public String mTagValue;
        public int mErrCode;

        public TagResult(String tagKey, String tagValue, int errCode) {
            mTagKey = tagKey;
            mTagValue = tagValue;
            mErrCode = errCode;
        }
    }
}
