/*
 * Records one certificate image for a category, in zfb_certificateimageinfo_table, together with a
 * flag that tracks whether it has been uploaded.
 */
package com.welsatix.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "zfb_certificateimageinfo_table")
public class CertificateImageInfo implements Serializable {
	private static final long serialVersionUID = 1140660174283250216L;
	/**
	 * id is generated by the database on insert, so unsaved objects keep 0.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String img;
	@DatabaseField
	public int cid;
	/**
	 * isUpload is persisted and starts false, so rows not yet marked uploaded can be found by
	 * querying this column.
	 */
	@DatabaseField
	public boolean isUpload = false;
}
