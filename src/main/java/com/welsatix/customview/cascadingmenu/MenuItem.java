/*
 * A plain holder for a menu entry's id, display name and info_type; toString prints all three for
 * logs.
 */
package com.welsatix.customview.cascadingmenu;

/**
 * One entry of the cascading menu; info_type tells which of the three sort buttons it belongs to.
 */
public class MenuItem {
	public int id;
	public String name;
	/**
	 * Category menus built by getChildMenuItemListById always set this to 0.
	 */
	public int info_type;

	public MenuItem(int id, String name, int info_type) {
		this.id = id;
		this.name = name;
		this.info_type = info_type;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "MenuItem [id=" + id + ", name=" + name + ", info_type=" + info_type + "]";
	}
}
