/* Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is installed here. */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
