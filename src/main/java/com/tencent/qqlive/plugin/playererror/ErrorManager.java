/*
 * Static helpers that sort player errors by their numeric model code and sub-code. They also build
 * the tip text shown to the user. The constants group model codes for video-info requests, key
 * requests and online or offline playback, plus sub-codes such as IP-forbidden and remote-config.
 * Callers pass the codes taken from an ErrorInfo. whatAndSubErrorCodeMatch reads the detail text
 * itself through XmlErrorParser.
 */
package com.tencent.qqlive.plugin.playererror;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;

import app.capability.XmlErrorParser;

public class ErrorManager {

    public static final int ERROR_REMOTE_CONFIG = 1300097;
    private static final int ERROR_SPORT_COPYRIGHT = 1300099;
    private static final int ERROR_ACCOUNT_EXCEPTION = 1300094;
    public static final int ERROR_IP_FORBIDDEN = 1300080;
    public static final int ERROR_OP_FORBIDDEN_SUB_02 = 130008002;
    public static final int ERROR_OP_FORBIDDEN_SUB_03 = 130008010;
    private static final int ERROR_LIVE_IP_FORBIDDEN = 130005;

    public static final int ERROR_QUICK_NEED_REPLAYER = 1300061;
    public static final int ERROR_NOT_SUPPORT_TO_PLAY = 1300098;

    private static final int PLAYER_GET_V_INFO_10111 = 10111;
    private static final int P2P_GET_V_INFO_VOD_10101 = 10101;
    private static final int P2P_GET_V_INFO_OFFLINE_TO_ONLINE_10131 = 10131;

    private static final int PLAYER_GET_VKEY_10112 = 10112;
    private static final int PLAYER_GET_VBKEY_10113 = 10113;
    private static final int PLAYER_LIVE_CGI_10104 = 10104;
    private static final int P2P_GET_VKEY_VOD_10102 = 10102;
    private static final int P2P_GET_VBKEY_VOD_10103 = 10103;
    private static final int P2P_GET_VKEY_OFFLINE_TO_ONLINE_10132 = 10132;
    private static final int P2P_GET_VBKEY_OFFLINE_TO_ONLINE_10133 = 10133;

    private static final int PLAYER_ONLINE_INTERNAL_10200 = 10200;
    /**
     * Public because QMTPlayerErrorPlugin checks this model for its offline URL-refresh path.
     */
    public static final int PLAYER_OFFLINE_INTERVAL_10201 = 10201;

    /**
     * Appends the pair as "(model.code)" to a fixed message. For example, model 10201 and code
     * 14020003 end the text with "(10201.14020003)".
     */
    public static String getPlayerErrorTip(int model,int code) {
        return "视频加载失败，请稍后重试(" + model + "." + code + ")";
    }

    /**
     * Both parts must agree: the what code must equal errorInfo.getWhat(), and the error code
     * parsed from the detail XML must equal subErrorCode as a string. A null parse result or an
     * empty parsed code yields false even when what matches.
     */
    public static boolean whatAndSubErrorCodeMatch(ErrorInfo errorInfo, int what, String subErrorCode) {

        boolean isTargetWhat = what == errorInfo.getWhat();
        XmlErrorParser.XmlErrorResult parserResult = XmlErrorParser.parse(errorInfo.getDetailInfo());
        boolean isTargetSubErrorCode = false;

        if (parserResult != null && !TextUtils.isEmpty(parserResult.getErrorCode())) {
            isTargetSubErrorCode = parserResult.getErrorCode().equals(subErrorCode);
        }
        return isTargetWhat && isTargetSubErrorCode;
    }

    /**
     * True only for the three video-info request models 10111, 10101 and 10131, each paired with
     * sub-code ERROR_IP_FORBIDDEN. The key-request models fail this check even with that sub-code.
     */
    public static boolean isIpForbiddenError (int model,int subErrorCode){
        return (model == PLAYER_GET_V_INFO_10111 || model == P2P_GET_V_INFO_VOD_10101
                || model == P2P_GET_V_INFO_OFFLINE_TO_ONLINE_10131) && subErrorCode == ERROR_IP_FORBIDDEN;
    }

    /**
     * The live check uses its own model, PLAYER_LIVE_CGI_10104, and a separate sub-code constant,
     * not ERROR_IP_FORBIDDEN.
     */
    public static boolean isLiveIpForbiddenError (int model,int subErrorCode){
        return model == PLAYER_LIVE_CGI_10104 && subErrorCode == ERROR_LIVE_IP_FORBIDDEN;
    }

    /**
     * Compares only the sub-code, whatever the model.
     */
    public static boolean isRemoteConfigError (int subErrorCode){
        return subErrorCode == ERROR_REMOTE_CONFIG;
    }

}
