/*
 * Holds the title text of one PageIndicatorView tab.
 */
package com.welsatix.customview;

/** 
* 页面标题实体类
*/
public class PageIndicatorEntity {
	public String title = "";
	
	public PageIndicatorEntity(String title){
		this.title = title;
	}
}
