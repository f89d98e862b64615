/*
 * Describes one advertising image, keyed by pic_id in the adImagesTable. The ORMLite table stores
 * only the url and img columns; the jump fields and title live in memory only.
 */
package com.welsatix.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "adImagesTable")
public class AdImage implements Serializable {
	private static final long serialVersionUID = -6802852867040778441L;
	/**
	 * pic_id is the primary key, and it is supplied by the caller rather than generated, so two
	 * images with the same pic_id share one row.
	 */
	@DatabaseField(id = true)
	public int pic_id = 0;
	@DatabaseField
	public String url = "";
	@DatabaseField
	public String img = "";
	//1->打开H5页面，2->打开充值列表，4->定位到指定的套餐，5->打开欠费页面，6->打开二级分类列表
	public int jump_way = 0;
	/**
	 * extra_id and title carry no DatabaseField annotation, so they are lost when the row is read
	 * back from the table.
	 */
	public int extra_id = 0;
	public String title = "";
}
