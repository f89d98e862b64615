/*
 * Holds one seller. Only the fields marked @DatabaseField are stored in the local table; the rest
 * exist only in memory and in Java serialization, which is how the object travels as the "DATA"
 * intent extra.
 */
package com.welsatix.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A business (seller). Filled from the server's JSON by field name; a business being registered is
 * also kept in the local table until its pictures are uploaded.
 */
@DatabaseTable(tableName = "zfb_business_table")
public class BusinessInfomation implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The local generated id; updateBusinessImages sends it as seller_id when seller_id is empty.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField(columnName = "account")
	public String username = "";
	@DatabaseField
	public boolean isUpload = false;
	@DatabaseField
	public String logo = "";
	@DatabaseField
	public String companyname = "";

	public int uid;
	public String seller_id = "";
	public int status;// 0 待审核 1 已审核 2 未通过
	public String address = "";
	public String telephone = "";
	public String content = "";
	public float subscribe_price;
	public String lat = "";
	public String lng = "";
	public float marks;
	public int comment_num;
	public int seller_photo_status;
	public String distance = "";
	public String card_no = "";
	public String property = "";// 1 公司 2 个人
	public ArrayList<CityInfo> city_info;
	public ArrayList<CategoryInfo> category_info;
	public ArrayList<ImageInfo> photo_info;
	public ArrayList<ImageInfo> show_photo;
	/**
	 * updateBusinessImages sends these album photos as photo[i] and show_photo as show_photo[i];
	 * photo_info is not sent there.
	 */
	public ArrayList<ImageInfo> imageInfos;

	// 本地使用
	public CategoryInfo currentCategory;
	public int businessFromType = 1;// 1 列表进入 2 广告、活动进入
	public boolean selected;
	public String pay_order_id = "";
	public String property_name = "";

	public String getLogo() {
		return logo;
	}

	public String getCompanyname() {
		return companyname;
	}

	public ArrayList<ImageInfo> getPhoto_info() {
		return photo_info;
	}
}
