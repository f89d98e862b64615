/*
 * Picks how MenuItemAdapter colors rows: left or right column.
 */
package com.welsatix.customview.cascadingmenu;

public enum ListViewType {
	LEFT, RIGHT
}
