/*
 * Serializable holder for one push message: display title and content, a JSON extra string, a jump
 * type with its parameter, numeric ids and a biz id; every field has a plain getter and setter
 * with no checks.
 */
package com.tencent.tmf.push.api;

import java.io.Serializable;

public class TMFPushMessage implements Serializable {



	/**
	 * Named jumpType values; setJumpType stores any int without checking it against them.
	 */
	public final static int OPEN_APP = 1;

	public final static int OPEN_URL = 2;


	public final static int OPEN_ACTIVITY = 3;

	private String title;

	private String content;

	private String jsonExtra;


	private String jumpParam;

	private int jumpType;

	private long sno;

	private long tid;

	private int biz;

	public int getBiz() {
		return biz;
	}

	public String getContent() {
		return content;
	}

	public String getJsonExtra() {
		return jsonExtra;
	}

	public String getJumpParam() {
		return jumpParam;
	}

	public int getJumpType() {
		return jumpType;
	}

	public long getSno() {
		return sno;
	}

	public long getTid() {
		return tid;
	}

	public String getTitle() {
		return title;
	}

	public void setBiz(int biz) {
		this.biz = biz;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setJsonExtra(String jsonExtra) {
		this.jsonExtra = jsonExtra;
	}

	public void setJumpParam(String jumpParam) {
		this.jumpParam = jumpParam;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}

	public void setSno(long sno) {
		this.sno = sno;
	}

	public void setTid(long tid) {
		this.tid = tid;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	@Override
	public String toString() {

		// Lists title, content, extra, jumpType and jumpParam only; sno, tid and biz are left out.
		StringBuilder builder = new StringBuilder();
		builder.append("title=").append(getTitle())
				.append(",content=").append(getContent())
				.append(",extra=").append(getJsonExtra())
				.append(",jumpType=").append(jumpType)
				.append(",jumpParam=").append(jumpParam);

		return builder.toString();
	}


}
