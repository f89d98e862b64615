/*
 * Holds one pushed message: its id, content, jump type, target H5 address, read state, and push
 * time, with a getter and setter for each.
 */
package com.welsatix.entity;

import java.io.Serializable;

/**
 * 推送的信息
 */
public class PushMsgInfo implements Serializable {

	/**
	 * Fields are package-private, so code outside this package must use the accessors.
	 */
	String up_id;//消息id

	String up_content;//消息内容

	int up_type;//消息跳转类型，1为跳转到H5，2为跳转到基站加装，3为跳转到话费加装，4为跳转到获取宝富券，5为进入余额界面（推荐使用赏金的更新购买界面，其余忽略），-1为不做任何动作

	/**
	 * up_kid holds the H5 address, which is used when up_type is 1.
	 */
	String up_kid;//H5地址

	/**
	 * up_status is inverted from what a boolean suggests, since 1 means unread and 0 means read.
	 */
	int up_status;//消息是否已读，1为未读，0为已读

	/**
	 * The push time is stored as text, as received.
	 */
	String up_ctime;//消息推送时间

	public String getUp_id() {
		return up_id;
	}

	public void setUp_id(String up_id) {
		this.up_id = up_id;
	}

	public String getUp_content() {
		return up_content;
	}

	public void setUp_content(String up_content) {
		this.up_content = up_content;
	}

	public int getUp_type() {
		return up_type;
	}

	public void setUp_type(int up_type) {
		this.up_type = up_type;
	}

	public String getUp_kid() {
		return up_kid;
	}

	public void setUp_kid(String up_kid) {
		this.up_kid = up_kid;
	}

	public int getUp_status() {
		return up_status;
	}

	public void setUp_status(int up_status) {
		this.up_status = up_status;
	}

	public String getUp_ctime() {
		return up_ctime;
	}

	public void setUp_ctime(String up_ctime) {
		this.up_ctime = up_ctime;
	}

}
