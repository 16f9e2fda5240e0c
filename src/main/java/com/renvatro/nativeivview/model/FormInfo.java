/*
 * Plain title-and-content pair with public fields and no behavior.
 */
package com.renvatro.nativeivview.model;

public class FormInfo {
    public String title;

    public String content;
}
