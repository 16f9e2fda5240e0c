/*
 * Public-field holder that pairs an option index with a float rectangle given as left, top, width
 * and height; the constructor sets all five.
 */
package com.renvatro.nativeivview.model;

/**
 * 角标index和坐标的对象，选项显示位置的时候要使用到的属性值
 */
public class ViewParams {
    public int optionIndex;
    public float left;
    public float top;
    public float width;
    public float height;
    public ViewParams(int optionIndex, float left, float top, float width, float height) {
        this.optionIndex = optionIndex;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
