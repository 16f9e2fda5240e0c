package me.bravanex.android.devkit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import me.bravanex.android.devkit.R;

/**
 * Draws the content behind a transparent status bar and moves chosen views out from under it.
 */
public class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * A transparent status bar with the layout drawn behind it.
     */
    public static void translucent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * A translucent status bar of the given colour, drawn by a view of status-bar height over the
     * top of the content.
     */
    public static void setStatusColor(Activity activity, int color) {
        translucent(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View bar = decor.findViewById(R.id.dev_status_bar_view);
        if (bar == null) {
            bar = new View(activity);
            bar.setId(R.id.dev_status_bar_view);
            decor.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity)));
        }
        bar.setBackgroundColor(color);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getTag(R.id.dev_status_bar_translucent_view) == null) {
            content.setTag(R.id.dev_status_bar_translucent_view, Boolean.TRUE);
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop() + getStatusBarHeight(activity),
                    content.getPaddingRight(), content.getPaddingBottom());
        }
    }

    /** Dark icons on a light status bar. */
    public static void setStatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light icons on a dark status bar. */
    public static void setStatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Grows each view by the status bar height at the top, keeping its content below the bar. Done
     * once per view.
     */
    public static void fitViews(View... views) {
        for (View view : views) {
            if (view == null || view.getTag(R.id.dev_status_bar_view) != null) {
                continue;
            }
            view.setTag(R.id.dev_status_bar_view, Boolean.TRUE);
            int height = getStatusBarHeight(view.getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += height;
                view.setLayoutParams(lp);
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    /**
     * Moves each view down by the status bar height (top margin). Done once per view.
     */
    public static void offsetViews(View... views) {
        for (View view : views) {
            if (view == null || view.getTag(R.id.dev_status_bar_translucent_view) != null) {
                continue;
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                view.setTag(R.id.dev_status_bar_translucent_view, Boolean.TRUE);
                ((ViewGroup.MarginLayoutParams) lp).topMargin += getStatusBarHeight(view.getContext());
                view.setLayoutParams(lp);
            }
        }
    }
}
