/*
 * Pulls the extended error code out of a player error XML, and answers three player UI checks: the
 * auto-rotation setting, picture-in-picture support and portrait aspect ratio. parse streams the
 * XML with a pull parser and stops at the first matching element.
 */
package app.capability;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 播放错误详情（XML）的解析，以及播放器界面用到的几项显示判断。
 */
public final class XmlErrorParser {
    /**
     * 错误详情中扩展错误码所在的元素。
     */
    private static final String TAG_ERROR_CODE = "exem";

    private XmlErrorParser() {
    }

    public static class XmlErrorResult {
        private final String mCode;

        XmlErrorResult(String code) {
            mCode = code;
        }

        public String getErrorCode() {
            return mCode;
        }
    }

    /**
     * 从错误详情 XML 中取出扩展错误码；不是合法的 XML 时返回 null。
     */
    public static XmlErrorResult parse(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Stays null when no exem element exists, so the result is an object whose
            // getErrorCode is null, not a null result.
            String code = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && TAG_ERROR_CODE.equals(parser.getName())) {
                    // Example: <root><exem> 1234 </exem></root> gives " 1234 ", which is trimmed
                    // to "1234". An exem element containing child tags makes nextText throw, and
                    // parse then returns null.
                    code = parser.nextText();
                    break;
                }
            }
            return new XmlErrorResult(code == null ? null : code.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static int dpToPx(float dp) {
        return DimenConverter.dpToPx(dp);
    }

    /**
     * 系统的自动旋转开关是否打开。
     */
    public static boolean isAutoRotationSupported() {
        Context context = AppContext.getApplication();
        // A missing setting reads as the default 0, meaning off.
        return context != null && Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean isPipSupported() {
        Context context = AppContext.getApplication();
        // The picture-in-picture feature is checked only from Android 8.0 (API 26); below that the
        // answer is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * 宽高比小于 1 即竖屏视频。
     */
    public static boolean isVertical(float widthHeightRatio) {
        // Example: 9:16 gives 0.5625, so true. A square (1), 0 and negative ratios give false.
        return widthHeightRatio > 0 && widthHeightRatio < 1;
    }

    public static boolean isVerticalRatio(float widthHeightRatio) {
        return isVertical(widthHeightRatio);
    }
}
