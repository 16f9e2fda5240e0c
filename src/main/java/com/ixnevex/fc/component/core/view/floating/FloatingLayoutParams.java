/*
 * A mutable holder for a floating view's size, position and gravity. MATCH_PARENT and WRAP_CONTENT
 * use Android's -1 and -2 values.
 */
package com.ixnevex.fc.component.core.view.floating;

public class FloatingLayoutParams {
    public static int MATCH_PARENT = -1;
    public static int WRAP_CONTENT = -2;

    /**
     * 可以是 WRAP_CONTENT|MATCH_PARENT ,也可以是具体的数值，对应像素；
     */
    public int width;
    public int height;

    public int x;

    public int y;

    /**
     * 用于浮游窗口的位置对齐方式，比如{@link android.view.Gravity#RIGHT},{@link android.view.Gravity#LEFT}等；
     */
    public int gravity;
}
