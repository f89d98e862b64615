/*
 * Describes one place, stored in placeTable by id, parent id, level, name and pinyin. A selection
 * flag and a list of nested places exist only in memory.
 */
package com.welsatix.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "placeTable")
public class Place implements Serializable {
	private static final long serialVersionUID = 1553041174871400753L;
	/**
	 * id is the primary key and is supplied from the data, not generated.
	 */
	@DatabaseField(id = true)
	public int id = 0;
	@DatabaseField
	public int pid = 0;
	@DatabaseField
	public int level = 0;
	@DatabaseField
	public String name = null;
	/**
	 * pinYin is persisted alongside name and starts null, like name.
	 */
	@DatabaseField
	public String pinYin = null;
	/**
	 * isSelected and places have no DatabaseField, so a place read from the table comes back
	 * unselected with places null.
	 */
	public boolean isSelected = false;
	public ArrayList<Place> places = null;
}
