/*
 * Converts dp values and dimension resources to pixels, reads the screen, status bar and
 * navigation bar sizes, and builds tinted drawables. Most lookups go through the application from
 * AppContext. metrics() and systemDimen fall back to the system Resources when it is null, but the
 * dimension resource, attribute and drawable lookups assume it is set.
 */
package app.capability;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 尺寸换算（dp、尺寸资源、主题属性）、屏幕与系统栏尺寸，以及着色图标。
 */
public final class DimenConverter {
    private DimenConverter() {
    }

    private static Context context() {
        return AppContext.getApplication();
    }

    private static DisplayMetrics metrics() {
        Context context = context();
        // Resources.getSystem() is the fallback, so dp conversion and screen sizes still work
        // before AppContext holds the application.
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 2.75, 10dp is 27.5 and becomes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dimenRes) {
        return getDimensionPixelSize(dimenRes);
    }

    public static int getDimensionPixelSize(int dimenRes) {
        return context().getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * Truncates the float dimension, while getDimensionPixelSize rounds it, so 10.6px gives 10
     * here and 11 there.
     */
    public static int getDimension(int dimenRes) {
        return (int) context().getResources().getDimension(dimenRes);
    }

    /**
     * 读取当前主题里第一个属性的尺寸，没有时为 defaultValue（像素）。
     */
    public static int getDimenFromAttrs(int[] attrs, int defaultValue) {
        // Only index 0 of attrs is read. The TypedArray is recycled in finally, so it is released
        // even when the lookup throws.
        TypedArray array = context().obtainStyledAttributes(attrs);
        try {
            return array.getDimensionPixelSize(0, defaultValue);
        } finally {
            array.recycle();
        }
    }

    public static Drawable getDrawable(int drawableRes, int colorRes) {
        return getTintedDrawable(drawableRes, colorRes);
    }

    public static Drawable getTintedDrawable(int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context(), drawableRes);
        // A null drawable is passed on to the caller as null.
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, ColorParser.getColor(colorRes));
        return drawable;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int statusBarHeight() {
        return getStatusBarHeight();
    }

    public static int getNavigationBarHeight(Activity activity, boolean landscape) {
        Resources resources = activity != null ? activity.getResources() : context().getResources();
        // getIdentifier returns 0 when the system defines no such dimen, and that gives a height
        // of 0.
        int id = resources.getIdentifier(landscape ? "navigation_bar_height_landscape" : "navigation_bar_height",
                "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * 刘海屏的刘海高度，没有刘海时为 0。
     */
    public static int getNotchHeight() {
        return 0;
    }

    /**
     * 视图已挂到窗口上且可见。
     */
    public static boolean isViewAvailable(View view) {
        // Only VISIBLE counts. INVISIBLE and GONE views, views not attached to a window, and null
        // all give false.
        return view != null && view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE;
    }

    /**
     * 华为外接屏（投屏扩展显示）下需要单独适配；只有华为设备可能返回 true。
     */
    public static boolean checkValidHuaWeiExtDisplay(Context context) {
        // True only when the manufacturer matches the fixed string, ignoring case, and the given
        // context's densityDpi differs from the application's display metrics, as for a context on
        // a second display with another density.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && context != null
                && context.getResources().getConfiguration().densityDpi != metrics().densityDpi;
    }

    private static int systemDimen(String name) {
        Resources resources = context() != null ? context().getResources() : Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
