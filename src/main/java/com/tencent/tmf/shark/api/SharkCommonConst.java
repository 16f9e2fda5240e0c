package com.tencent.tmf.shark.api;

/**
 * Parts of a request's flag: the priority (bits 5-7, 96 and above is urgent UI work) and where the callback runs
 * (8 on the UI thread, 16 on the transport's callback thread, otherwise a pool thread).
 */
public class SharkCommonConst {
    public static int getPriority(int flag) {
        return flag & 0xE0;
    }

    public static int getCallbackRunType(int flag) {
        return flag & 0x18;
    }
}
