/*
 * Describes one player error. The model, code, detail string and untyped payload are fixed by the
 * constructor. Position and the display fields are filled in later through setters: tips, reason,
 * detailed message, full code, queue state and the quick-play flag. Two predicates classify the
 * error from its numeric fields. An all-zero model, code and position marks a display-only error,
 * and one fixed model and code pair marks a not-paid error.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.error;

/**
 * 错误信息
 */
public class ErrorInfo {
    /**
     * 模块
     */
    private final int model;
    /**
     * 错误码
     */
    private final int what;
    /**
     * 位置
     */
    private int position;
    /**
     * 详情信息
     */
    private final String detailInfo;
    /**
     * 信息
     */
    private final Object mInfo;
    /**
     * tips
     */
    private String tips;
    /**
     * 原因
     */
    private String reason;
    /**
     * 详细错误提示信息
     */
    private String detailErrorMessage;
    /**
     * 详细错误码
     */
    private String fullErrorCode;
    /**
     * 排队信息
     */
    private QueueInfo queueInfo;
    /**
     * 是否快速播放
     */
    private boolean isQuickPlay;

    /**
     * The argument order differs from the field order: the error code what comes second and
     * position third.
     */
    public ErrorInfo(int model, int what, int position, String detailInfo, Object info) {
        this.model = model;
        this.position = position;
        this.detailInfo = detailInfo;
        this.what = what;
        mInfo = info;
    }

    public String getDetailErrorMessage() {
        return detailErrorMessage;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getFullErrorCode() {
        return fullErrorCode;
    }

    public Object getInfo() {
        return mInfo;
    }

    public int getModel() {
        return model;
    }

    public int getPosition() {
        return position;
    }

    public QueueInfo getQueueInfo() {
        return queueInfo;
    }

    public String getReason() {
        return reason;
    }

    public String getTips() {
        return tips;
    }

    public int getWhat() {
        return what;
    }

    /**
     * 是否仅用于展示
     * */
    public boolean isForDisplay() {
        // Only the exact triple (0, 0, 0) counts, so model 0, what 0, position 5 gives false.
        // Position is mutable, so the result can change after setPosition.
        return model == 0 && what == 0 && position == 0;
    }

    /**
     * 是否为未付费错误
     * */
    public boolean isNotPay() {
        // Matches one specific model and code pair only; position and all the optional fields are
        // ignored.
        return model == 10102 && what == 1300283;
    }

    public boolean isQuickPlay() {
        return isQuickPlay;
    }

    public void setDetailErrorMessage(String detailErrorMessage) {
        this.detailErrorMessage = detailErrorMessage;
    }

    public void setFullErrorCode(String fullErrorCode) {
        this.fullErrorCode = fullErrorCode;
    }

    /**
     * Position is the only constructor-supplied field that can change afterwards, and it feeds
     * isForDisplay.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setQueueInfo(QueueInfo queueInfo) {
        this.queueInfo = queueInfo;
    }

    public void setQuickPlay(boolean quickPlay) {
        isQuickPlay = quickPlay;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // Prints only model, what, position, detailInfo and tips. The payload, reason, detailed
        // message, full code, queue info and quick-play flag are omitted, and tips prints as
        // "null" until setTips is called.
        return "ErrorInfo{ mode: " + model + ", what: " + what + ", position: " + position
                + ", detailInfo: " + detailInfo + ", tips: " + tips + " }";
    }
}
