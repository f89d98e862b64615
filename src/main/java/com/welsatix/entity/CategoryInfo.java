/*
 * Describes one category, which is stored in zfb_category_table with its id, name, pid and level
 * columns. Every field from order_id onward exists only in memory. toString dumps every field for
 * logging.
 */
package com.welsatix.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "zfb_category_table")
public class CategoryInfo implements Serializable {
	private static final long serialVersionUID = 660658633749324996L;

	/**
	 * generatedId lets the database assign id on insert, so a new object's id stays 0 until it is
	 * saved.
	 */
	@DatabaseField(generatedId = true)
	public int id;

	@DatabaseField
	public String name;

	@DatabaseField
	public int pid;

	@DatabaseField
	public int level;
	
	/**
	 * None of the fields from here down carry DatabaseField, so they are not stored in the table.
	 */
	public String order_id;
	
	public int cid;
	public String description;
	public String tags;
	public float marks;//评分
	public int is_show;//是否显示：0普通分类（不显示），1热门分类
	public int weight;//权重
	public int is_comment;
	
	/**
	 * selected starts true, so a freshly built category counts as chosen until something clears
	 * it.
	 */
	public boolean selected = true;

	@Override
	public String toString() {
		// Concatenates every field, including the unstored ones, so the output also shows values
		// that a database read leaves at their defaults.
		return "CategoryInfo [id=" + id + ", name=" + name + ", pid=" + pid
				+ ", level=" + level + ", order_id="
				+ order_id + ", cid=" + cid + ", description=" + description
				+ ", tags=" + tags + ", marks=" + marks + ", is_show="
				+ is_show + ", weight=" + weight + ", is_comment="
				+ is_comment + ", selected=" + selected + "]";
	}
	
}
