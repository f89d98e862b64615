/*
 * Mutable record with public id, name and pid fields; ids default to zero.
 */
package com.welsatix.customview;

public class DynamicEntity {
	public int id = 0;
	public String name;
	public int pid = 0;
}
