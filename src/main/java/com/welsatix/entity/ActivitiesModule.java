/*
 * Plain data holder for one activity entry, with every string defaulting to empty and jump_way to
 * zero.
 */
package com.welsatix.entity;

public class ActivitiesModule {
	public String id = "";
	public String title = "";
	public String summary = "";
	public String img = "";
	public String url = "";
	public int jump_way = 0;//1打开H5页面 2打开二级分类
}
