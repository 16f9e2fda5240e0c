package com.tencent.tmf.statistics.impl.storage.db.impl.bean;

/** A stored event: its type, its encrypted content, and status 1 when it carries a VID. */
public class EventBean {
    private long id;
    private int et;
    private String content;
    private int status;

    public EventBean() {
    }

    public EventBean(int et, String content, int status) {
        this.et = et;
        this.content = content;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public int getEt() {
        return et;
    }

    public String getContent() {
        return content;
    }
}
