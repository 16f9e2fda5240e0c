package com.tencent.qqlive.svpplayer;

/**
 * 清晰度
 */
public enum Definition {
    /**
     * Values are pixel counts (width × height), e.g. D720 is 1280 × 720 = 921600 and D1080 is 1920
     * × 1080 = 2073600.
     */
    D240(64800),  //240p
    D270(129600),  //270p
    D320(153600),  //320p
    D480(345600), //480P
    D720(921600), //720P
    D1080(2073600), //1080P
    D4k(8294400),  //2160P
    D8k(33177600); //4320P

    public int getResolution() {
        return resolution;
    }

    private int resolution;

    Definition(int resolution){
        this.resolution = resolution;
    }
}
