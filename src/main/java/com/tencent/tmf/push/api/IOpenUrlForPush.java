package com.tencent.tmf.push.api;

import android.content.Context;
import android.content.Intent;

/** Gives the intent that opens a push message's URL, when the app opens URLs itself. */
public interface IOpenUrlForPush {
    Intent getIntent2OpenUrl(Context context, String url);
}
