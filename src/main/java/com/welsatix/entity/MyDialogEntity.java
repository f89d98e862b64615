/*
 * Configures a dialog: its title, its content text and whether to show it, an input box with hint,
 * type, initial text and enabled state. Fields are package-private and reached through getters and
 * setters.
 */
package com.welsatix.entity;

import java.io.Serializable;

public class MyDialogEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	String title;// 弹窗标题
	String content;// 显示内容

	String editHint;// 输入的提示
	/**
	 * -1 means the input box is hidden; any other value is the input type to apply.
	 */
	int EditTextInputType = -1;// -1 不显示 else具体类型
	/**
	 * Starts as an empty string rather than null, so reading the initial input before setting it
	 * is harmless.
	 */
	String editinput = "";// 输入化内容
	/**
	 * Both show flags start false, so content and input stay hidden until turned on.
	 */
	boolean isShowContent;// 是否显示 内容
	boolean isShowEditText;// 是否显示输入框
	/**
	 * The input box is enabled by default.
	 */
	boolean isEditEnable = true;// 输入框是否可用

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEditHint() {
		return editHint;
	}

	public void setEditHint(String editHint) {
		this.editHint = editHint;
	}

	public boolean isShowContent() {
		return isShowContent;
	}

	public void setShowContent(boolean isShowContent) {
		this.isShowContent = isShowContent;
	}

	public boolean isShowEditText() {
		return isShowEditText;
	}

	public void setShowEditText(boolean isShowEditText) {
		this.isShowEditText = isShowEditText;
	}

	public int getEditTextInputType() {
		return EditTextInputType;
	}

	/**
	 * The field name starts with a capital letter, so the assignment needs no this to tell it
	 * apart from the lower-case parameter.
	 */
	public void setEditTextInputType(int editTextInputType) {
		EditTextInputType = editTextInputType;
	}

	public String getEditinput() {
		return editinput;
	}

	public void setEditinput(String editinput) {
		this.editinput = editinput;
	}

	public boolean isEditEnable() {
		return isEditEnable;
	}

	public void setEditEnable(boolean isEditEnable) {
		this.isEditEnable = isEditEnable;
	}

	/**
	 * This static accessor just exposes the constant 1 and has no link to the dialog settings.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
