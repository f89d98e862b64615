/*
 * One picture; only id, img and cid are stored locally. updateBusinessImages uploads img as a file
 * unless it is null or starts with http, so img holds either a local path or a link, while url and
 * name exist only in memory.
 */
package com.welsatix.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "zfb_imageinfo_table")
public class ImageInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String img = "";
	@DatabaseField
	public int cid;

	public String url = "";
	public String name = "";

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}
}
