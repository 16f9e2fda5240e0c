/*
 * Single-field model whose callers read the public status directly.
 */
package com.renvatro.nativeivview.model;

public class ConverModel {
    public String status;  //返回的状态码
}
