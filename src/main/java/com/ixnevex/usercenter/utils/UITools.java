/*
 * Static Android helpers used across the user-center screens: dp-to-pixel conversion, making the
 * status bar transparent and padding content beneath it, short toasts and mobile-number checks. It
 * also provides lowercase MD5 hex strings, login gating that opens a login screen by intent
 * action, screen width and version name, soft-keyboard show and hide, and compact display of large
 * counts in units of 万. Each method stands alone, takes its Context, Activity or view as a
 * parameter, and keeps no state between calls.
 */
package com.ixnevex.usercenter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.ixnevex.fc.component.core.user.LibUser;
import com.ixnevex.fc.component.core.user.LibUserManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UITools {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /***
     * 沉浸式状态栏
     * @param activity
     * @param contentView
     * @param color
     */
    public static void initTitleBar(Activity activity, View contentView, int color) {
        // Content is laid out under the now transparent bar, so it is padded down by the bar's
        // height to start below it.
        translucentStatusBar(activity, true);
        float statusBarHeight = UITools.getStatusBarHeight(activity);
        contentView.setPadding(0, (int) statusBarHeight, 0, 0);
        contentView.setBackgroundColor(color);
    }

    /**
     * 使状态栏透明
     * Make transparent status bar
     *
     * @param activity   需要设置的activity
     * @param hideStatusBarBackground 是否隐藏状态栏背景并为 {@link View#SYSTEM_UI_FLAG_LAYOUT_STABLE} 页面布局
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (hideStatusBarBackground) {
            // The translucent flag is cleared because a window with it set would not show the
            // transparent colour set next. The layout flags let content extend behind the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // The first child of the content frame is asked to re-apply insets so it lays out again
        // under the new system UI flags; an empty content frame is skipped.
        ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    public static float getStatusBarHeight(Context context) {
        float result = 0;
        try {
            // Reads the system "status_bar_height" dimen by name and returns 0 if it is not found
            // or the lookup throws.
            int resourceId = context.getResources().getIdentifier("status_bar_height"
                    , "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimension(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void toastShowLong(Context context, String toast) {
        if (TextUtils.isEmpty(toast))
            return;
        // Null or empty text shows nothing. The application context is used so the toast does not
        // depend on an Activity, and its duration is LENGTH_SHORT.
        Toast.makeText(context.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param mobiles
     * @return 手机号验证
     */
    public static boolean isMobile(String mobiles) {
        // Accepts exactly 11 digits whose first two are 13, 14, 16, 17, 18 or 19 with any third
        // digit, or 15 with any third digit except 4. A null argument throws from matcher.
        Pattern p = Pattern.compile("^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0-9])|(16[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    public static String parseStrToMd5L32(String str) {
        String reStr = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. Each byte is masked to 0–255 and padded
            // to two hex digits, so 0x0a becomes "0a" and the result is 32 characters. null is
            // returned only if MD5 is unavailable.
            byte[] bytes = md5.digest(str.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                int bt = b & 0xff;
                if (bt < 16) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(Integer.toHexString(bt));
            }
            reStr = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }

    /**
     * 需要登录才可使用的功能，可使用此方法
     * 若未登录将跳转到登录页面
     *
     * @param context
     * @return 若登录返回用户实体，若未登录返回null
     */
    public static LibUser toLogin(Context context) {
        LibUser user = LibUserManager.getUser(context);
        // Logged in means a stored user with a non-empty member id; anything else goes to the
        // login branch and returns null.
        if (user != null && !TextUtils.isEmpty(user.getMemberId())) {
            return user;
        } else {
            try {
                // The login screen is opened by an action made from the package name. If nothing
                // handles it, startActivity throws and a "please log in" toast shows instead.
                // Either way null is returned.
                context.startActivity(new Intent(context.getPackageName() + ".usercenter.login"));
            } catch (Exception e) {
                Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            }
            return null;
        }
    }

    /**
     * 获取手机可显示范围宽度，
     * @param context
     * @return
     */
    public static int getWindowWidth(Context context) {
        //定义DisplayMetrics 对象
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Reports the default display's width in pixels.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return 当前应用的版本号
     */
    public static String getVersionCode(Context context) {
        // Returns the package's versionName string, or "" if the package cannot be found.
        PackageManager manager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
             versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 显示软键盘
     * @param et
     */
    public static void openKeybord(EditText et, Activity activity) {
        // Focus is requested first because the keyboard is shown for the focused view.
        // toggleSoftInput then forces it open again in case showSoftInput had no effect.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏键盘
     *
     * */
    public static void hideSoftInput(EditText editText){
        InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both overloads hide the keyboard through the EditText's window token with
        // HIDE_NOT_ALWAYS, and differ only in where the InputMethodManager comes from.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 数量显示：一万以下原样，以上以“万”计，保留一位小数，如 12345 为 1.2万
     */
    public static String int2String(int num) {
        // Below 10000 the number is shown as is, so 9999 gives "9999". From there on it is divided
        // by 10000 and rounded to one decimal: 10000 gives "1.0万" and 15555 gives "1.6万".
        // Locale.CHINA fixes the decimal point as '.'.
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(java.util.Locale.CHINA, "%.1f万", num / 10000f);
    }

    /**
     * 判断软键盘是否显示
     */
    private static boolean isSoftInputShow(Activity activity) {
        // Before the decor view exists the result is false. After that it needs an active input
        // method and a focused view in the window.
        if (activity.getWindow().peekDecorView() != null) {
            return ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .isActive() && activity.getWindow().getCurrentFocus() != null;
        }
        return false;
    }
}
