/*
 * Static helpers with no shared state: app-private media and recording directories, cache file
 * names built from an MD5 of the URL, conversion of protocol colours to Android's #AARRGGBB form,
 * time formatting, and work on the protocol's numeric values. The numeric helpers look values up
 * by id in a list of EventNumval, test conditions against now, apply influences to now in place,
 * and let callers snapshot and compare lists with copyList and equal.
 */
package com.renvatro.nativeivview.utils;

import android.content.Context;

import com.renvatro.nativeivview.model.VideoProtocolInfo;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

public class NativeViewUtils {

    public static boolean isNullOrEmptyString(String string) {
        // Whitespace-only strings count as empty.
        return string == null || string.trim().isEmpty();
    }

    /**
     * 媒体资源下载目录
     */
    public static String getDowmloadFilePath(Context context) {
        return getDir(context, "ivview_media");
    }

    /**
     * 录音文件目录
     */
    public static String getAudiaRcordFilePath(Context context) {
        return getDir(context, "ivview_record");
    }

    private static String getDir(Context context, String name) {
        // Created on first use under app-private files storage; each call returns the same
        // absolute path.
        File dir = new File(context.getApplicationContext().getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 媒体资源在本地的文件名：objid加上url的MD5
     */
    public static String getFileName(String url, String objid) {
        // A null URL is hashed as the empty string. With objid "a1" the result is "a1_" followed
        // by 32 hex digits; without an objid it is the hash alone.
        String name = md5(url == null ? "" : url);
        return isNullOrEmptyString(objid) ? name : objid + "_" + name;
    }

    /**
     * zip资源解压后的目录名
     */
    public static String getUnZipFileName(String url, String objid) {
        return getFileName(url, objid) + "_unzip";
    }

    private static String md5(String string) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            // %032x pads with leading zeros, because BigInteger drops leading zero bytes; this
            // keeps every name 32 characters long.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Falls back to the decimal String hashCode if MD5 or UTF-8 is unavailable.
            return String.valueOf(string.hashCode());
        }
    }

    /**
     * 协议中的颜色（#RGB、#RRGGBB、#RRGGBBAA、rgb()、rgba()）转成 #AARRGGBB，无法识别时为透明
     */
    public static String transformColor(String color) {
        if (isNullOrEmptyString(color)) {
            return "#00000000";
        }
        String c = color.trim().toLowerCase(Locale.ROOT);
        try {
            if (c.startsWith("#")) {
                String hex = c.substring(1);
                // #abc doubles each digit and becomes #ffaabbcc.
                if (hex.length() == 3) {
                    StringBuilder sb = new StringBuilder("#ff");
                    for (char ch : hex.toCharArray()) {
                        sb.append(ch).append(ch);
                    }
                    return sb.toString();
                } else if (hex.length() == 6) {
                    return "#ff" + hex;
                } else if (hex.length() == 8) {
                    // Moves the trailing alpha to the front: #11223344 becomes #44112233.
                    return "#" + hex.substring(6) + hex.substring(0, 6);
                }
            } else if (c.startsWith("rgb")) {
                String[] parts = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
                // Alpha is a 0-1 fraction scaled to 0-255: rgba(255,0,0,0.5) gives
                // round(127.5)=128, so the result is #80ff0000.
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return String.format("#%02x%02x%02x%02x", alpha, Integer.parseInt(parts[0].trim()),
                        Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
        } catch (RuntimeException e) {
            LogUtils.d("NativeViewUtils", "transformColor " + color + ": " + e);
        }
        return "#00000000";
    }

    /**
     * 毫秒转成 mm:ss，一小时以上为 h:mm:ss
     */
    public static String formatTimeString(long ms) {
        // Negative input is treated as 0, and leftover milliseconds are dropped: 3725000 gives
        // 1:02:05 and 65000 gives 01:05.
        long seconds = Math.max(ms, 0) / 1000;
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.ROOT, "%02d:%02d", m, s);
    }

    private static VideoProtocolInfo.EventNumval findNumval(String id, List<VideoProtocolInfo.EventNumval> numvals) {
        if (numvals != null && id != null) {
            for (VideoProtocolInfo.EventNumval numval : numvals) {
                // If ids repeat, the first entry with the id wins.
                if (id.equals(numval.id)) {
                    return numval;
                }
            }
        }
        return null;
    }

    /**
     * 数值条件是否成立；数值不存在时不成立
     */
    public static boolean isNumvalMatch(VideoProtocolInfo.EventNumvalTriggers trigger, List<VideoProtocolInfo.EventNumval> numvals) {
        if (trigger == null) {
            return false;
        }
        VideoProtocolInfo.EventNumval numval = findNumval(trigger.id, numvals);
        if (numval == null) {
            return false;
        }
        float now = numval.now;
        // A null operator becomes empty, matches no case and makes the condition fail.
        String operator = trigger.operator == null ? "" : trigger.operator.trim();
        switch (operator) {
            case "==":
            // = is accepted as equality alongside ==.
            case "=":
                // Compares the floats exactly.
                return now == trigger.value;
            case "!=":
                return now != trigger.value;
            case ">":
                return now > trigger.value;
            case ">=":
                return now >= trigger.value;
            case "<":
                return now < trigger.value;
            case "<=":
                return now <= trigger.value;
            default:
                return false;
        }
    }

    /**
     * 显示条件：没有条件时显示，否则全部条件成立才显示
     */
    public static boolean meetConditionsShow(List<VideoProtocolInfo.EventNumvalTriggers> showers, List<VideoProtocolInfo.EventNumval> numvals) {
        // An empty list means show; any condition that fails, including one with an unknown id,
        // hides.
        if (showers == null || showers.isEmpty()) {
            return true;
        }
        for (VideoProtocolInfo.EventNumvalTriggers shower : showers) {
            if (!isNumvalMatch(shower, numvals)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按影响规则改变对应数值
     */
    public static void changeNumval(VideoProtocolInfo.EventOptionNumvalInfluence influence, List<VideoProtocolInfo.EventNumval> numvals) {
        if (influence == null) {
            return;
        }
        VideoProtocolInfo.EventNumval numval = findNumval(influence.id, numvals);
        if (numval == null) {
            return;
        }
        String operator = influence.operator == null ? "" : influence.operator.trim();
        switch (operator) {
            case "+":
                numval.now += influence.value;
                break;
            case "-":
                numval.now -= influence.value;
                break;
            case "*":
                numval.now *= influence.value;
                break;
            case "/":
                // Division by zero leaves the value unchanged.
                if (influence.value != 0) {
                    numval.now /= influence.value;
                }
                break;
            case "=":
                numval.now = influence.value;
                break;
            // Unknown operators change nothing.
            default:
                break;
        }
    }

    /**
     * 深拷贝数值列表
     */
    public static void copyList(List<VideoProtocolInfo.EventNumval> dest, List<VideoProtocolInfo.EventNumval> src) {
        // dest is emptied first, so a null src leaves it empty; the copies are new objects, so
        // later changes to values in src do not reach dest.
        dest.clear();
        if (src == null) {
            return;
        }
        for (VideoProtocolInfo.EventNumval numval : src) {
            VideoProtocolInfo.EventNumval copy = new VideoProtocolInfo.EventNumval();
            copy.id = numval.id;
            copy.name = numval.name;
            copy.init = numval.init;
            copy.now = numval.now;
            dest.add(copy);
        }
    }

    /**
     * 两个数值列表的数值是否相同
     */
    public static boolean equal(List<VideoProtocolInfo.EventNumval> list1, List<VideoProtocolInfo.EventNumval> list2) {
        int size1 = list1 == null ? 0 : list1.size();
        int size2 = list2 == null ? 0 : list2.size();
        if (size1 != size2) {
            return false;
        }
        for (int i = 0; i < size1; i++) {
            VideoProtocolInfo.EventNumval a = list1.get(i), b = list2.get(i);
            // Entries are compared by position, using id and now only; init and name are ignored,
            // and a null list counts as equal to an empty one.
            if (a.id == null ? b.id != null : !a.id.equals(b.id)) {
                return false;
            }
            if (a.now != b.now) {
                return false;
            }
        }
        return true;
    }
}
