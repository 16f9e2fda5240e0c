/*
 * Holds the four display strings of a prompt dialog, looked up from Android string resource ids
 * when a Builder is built. The private constructor makes Builder.build() the only way to create
 * one.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot.entity;

import com.tencent.qqlive.utils.AndroidUtils;

/**
 * 提示弹框土司实体
 */
public class QMTDialogEntity {

    public String title;
    public String content;
    public String confirmTips;
    public String cancelTips;

    private QMTDialogEntity() {}

    /**
     * Collects resource ids only. Any id left unset stays 0 and is still passed to
     * AndroidUtils.getString2 at build time.
     */
    public static final class Builder {
        private int titleResId;
        private int contentResId;
        private int confirmResId;
        private int cancelResId;

        public Builder title(int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public Builder content(int contentResId) {
            this.contentResId = contentResId;
            return this;
        }

        public Builder confirm(int confirmResId) {
            this.confirmResId = confirmResId;
            return this;
        }

        public Builder cancel(int cancelResId) {
            this.cancelResId = cancelResId;
            return this;
        }

        /**
         * Each string is looked up once here, so an entity keeps the text it got when it was
         * built.
         */
        public QMTDialogEntity build() {
            QMTDialogEntity entity = new QMTDialogEntity();
            entity.title = AndroidUtils.getString2(titleResId);
            entity.content = AndroidUtils.getString2(contentResId);
            entity.confirmTips = AndroidUtils.getString2(confirmResId);
            entity.cancelTips = AndroidUtils.getString2(cancelResId);
            return entity;
        }
    }
}
