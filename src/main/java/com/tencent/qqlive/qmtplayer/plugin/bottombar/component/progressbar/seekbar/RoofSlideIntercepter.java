/*
 * Process-wide switch that tells other touch handling whether sliding is blocked. It combines two
 * independent static flags. One follows the current touch: it is set on the first finger down and
 * cleared on up, cancel or any secondary finger lifting. The other is set and cleared only through
 * closeSlide and openSlide.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.seekbar;

import android.view.MotionEvent;

public class RoofSlideIntercepter {

    private static boolean sSlideIntercepted = false;
    private static boolean sSlideClosed = false;

    public static boolean isBeingIntercepted() {
        return sSlideIntercepted || sSlideClosed;
    }

    public static void requestSlideIntercept() {
        sSlideIntercepted = true;
    }

    public static void cancelSlideIntercept() {
        sSlideIntercepted = false;
    }

    public static void closeSlide() {
        sSlideClosed = true;
    }

    public static void openSlide() {
        sSlideClosed = false;
    }

    public static boolean dispatchTouchEvent(MotionEvent e) {
        // Masking drops the pointer index, so multi-touch actions match the constants below.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                requestSlideIntercept();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                cancelSlideIntercept();
                break;

            default: break;
        }
        return false;
    }
}
