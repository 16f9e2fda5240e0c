/*
 * Groups a page's type, title and long matrixId, all set by its only constructor and left public
 * and mutable.
 */
package com.ixnevex.usercenter.pojo;

public class UserPage {

    public String type; // 页面元件类型
    public String title; //页面标题
    public long matrixId; //子页面matrix ID

    public UserPage(String type, String title, long matrixId) {
        this.type = type;
        this.title = title;
        this.matrixId = matrixId;
    }

}
