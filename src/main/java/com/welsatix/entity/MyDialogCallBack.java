/*
 * Callback pair for a dialog: okcallback receives the entered text, and cancelcallback takes no
 * arguments.
 */
package com.welsatix.entity;

import java.io.Serializable;

public interface MyDialogCallBack extends Serializable {
	public void okcallback(String content);

	public void cancelcallback();
}
