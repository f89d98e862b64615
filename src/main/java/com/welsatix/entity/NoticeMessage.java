package com.welsatix.entity;

import java.io.Serializable;

/**
 * 通知消息实体
 */
public class NoticeMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;// 消息id
	public String ctime;// 时间
	public String company_name;// 所属公司
	public String logo;// 所属公司图标
	public String msg;// 消息内容
	public String title;// 标题
	public String name;// 姓名
	public String telephone;// 手机号
	public String order_id;// 订单id
	public int type;// 0:通知 1:预约 2:工单 3:新增业务
	/**
	 * Any status below 1, including the default 0, counts as not yet handled.
	 */
	public int status;// >=1 已经处理
}
