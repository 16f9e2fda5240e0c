package com.tencent.tmf.shark.api;

/**
 * Transport result codes: 0 is success, and an error adds up three parts, a network part (multiples of 10000), a
 * shark part (multiples of 100) and a normal part (below 100), each negative.
 */
public class ESharkCode {
    public static final int ERR_NONE = 0;
    /** Network errors that no retry can mend: unreachable network, refused, unreachable host, timed out, denied. */
    private static final int[] NO_RETRY = {-220000, -160000, -350000, -360000, -430000};
    private static final String[][] NETWORK_ERRORS = {{"ENETUNREACH", "-220000"}, {"ECONNREFUSED", "-160000"},
            {"Connection refused", "-160000"}, {"EHOSTUNREACH", "-350000"}, {"ETIMEDOUT", "-360000"},
            {"EACCES", "-430000"}, {"Permission denied", "-430000"}};

    public static int filterNormalCode(int code) {
        return code % 100;
    }

    public static int filterSharkCode(int code) {
        return code % 10000 - filterNormalCode(code);
    }

    public static int filterNetworkCode(int code) {
        return code % 1000000 - filterSharkCode(code) - filterNormalCode(code);
    }

    /** The network code that the exception text names, or the given default. */
    public static int getNetworkErrCode(String exceptionText, int defaultCode) {
        if (exceptionText != null) {
            for (String[] e : NETWORK_ERRORS) {
                if (exceptionText.contains(e[0])) {
                    return Integer.parseInt(e[1]);
                }
            }
        }
        return defaultCode;
    }

    /** A code as the SDK reports it: errors negative. */
    public static int getSharkRet(int code) {
        return code > 0 ? -code : code;
    }

    public static boolean isRetryMaySucc(int code) {
        int network = filterNetworkCode(code);
        for (int c : NO_RETRY) {
            if (network == c) {
                return false;
            }
        }
        return true;
    }
}
