/*
 * A mutable holder for queueing state attached to an error: queue number, VIP skip flag, queue
 * status, server load level, a voice flag and a session key. Every field starts at its Java
 * default and is set through setters. Integer flags are stored raw and read by boolean helpers
 * that test for the value 1. The nested enum maps numeric load codes to named levels and back.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.error;

/**
 * 排队信息
 */
public class QueueInfo {
    /**
     * 当前排队号
     */
    private long queueNumber;
    /**
     * 是否可以VIP跳过队列
     */
    private int isVipCanJump;
    /**
     * 当前排队状态 1-排队中
     */
    private int queueStatus;
    /**
     * 当前服务器负载状态
     */
    private ServerLoadStatus loadStatus;
    /**
     * 是否有声音
     */
    private boolean haveVoice;
    /**
     * 当前排队的 session key
     */
    private String sessionKey;

    public ServerLoadStatus getLoadStatus() {
        return loadStatus;
    }

    public long getQueueNumber() {
        return queueNumber;
    }

    public int getQueueStatus() {
        return queueStatus;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Returns the raw int, while isVipCanJump below turns the same field into a boolean.
     */
    public int getVipCanJump() {
        return isVipCanJump;
    }

    public boolean isHaveVoice() {
        return haveVoice;
    }

    /**
     * Only status 1 counts as queueing; the default 0 and any other value give false.
     */
    public boolean isQueueing() {
        return queueStatus == 1;
    }

    /**
     * Only 1 gives true, so a stored 2 or the default 0 gives false.
     */
    public boolean isVipCanJump() {
        return isVipCanJump == 1;
    }

    public void setHaveVoice(boolean haveVoice) {
        this.haveVoice = haveVoice;
    }

    public void setLoadStatus(ServerLoadStatus loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setQueueNumber(long queueNumber) {
        this.queueNumber = queueNumber;
    }

    public void setQueueStatus(int queueStatus) {
        this.queueStatus = queueStatus;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setVipCanJump(int vipCanJump) {
        isVipCanJump = vipCanJump;
    }

    public enum ServerLoadStatus {
        /**
         * 服务器正常负载
         */
        SERVER_NORMAL(1),
        /**
         * 服务器较少压力
         */
        SERVER_LESS_PRESS(2),
        /**
         * 服务器多压力，仅额度开放
         */
        SERVER_MORE_PRESS_ONLY_VOLUME(3),
        /**
         * 服务器多压力，未开放额度
         */
        SERVER_MORE_PRESS_NO_VOLUME(4),
        /**
         * 仅VIP用户开放额度
         */
        SERVER_VOLUME_FOR_VIP(5),
        /**
         * 服务器阻塞，未开放额度
         */
        SERVER_BLOCK_NO_VOLUME(6);

        private int value;

        ServerLoadStatus(int value) {
            this.value = value;
        }

        /**
         * Scans all six constants in order. An unknown code such as 0 or 7 falls back to
         * SERVER_NORMAL instead of null, so callers can't tell unknown input apart from a real
         * code of 1.
         */
        public static ServerLoadStatus getServerLoadStatus(int value) {
            for (ServerLoadStatus status : ServerLoadStatus.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return ServerLoadStatus.SERVER_NORMAL;
        }

        /**
         * Static and takes the constant as its argument; passing null throws a
         * NullPointerException.
         */
        public static int getValue(ServerLoadStatus status) {
            return status.value;
        }

        @Override
        public String toString() {
            // Prints the numeric code, not the constant's name, so SERVER_LESS_PRESS prints "2";
            // name() still gives the identifier.
            return String.valueOf(this.value);
        }
    }
}
