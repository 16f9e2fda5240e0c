package com.tencent.tmf.conch.api;

import android.content.Context;

import com.tencent.tmf.shark.api.IShark;

/** What the conch service runs on: the app context and the transport. */
public class ConchConfig {
    public Context mContext;
    public IShark mIShark;

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final ConchConfig config = new ConchConfig();

        Builder(Context context) {
            config.mContext = context == null ? null : context.getApplicationContext();
        }

        public Builder setIShark(IShark shark) {
            config.mIShark = shark;
            return this;
        }

        public ConchConfig build() {
            return config;
        }
    }
}
