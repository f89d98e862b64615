/*
 * Holds the application key and the endpoint URLs of a utility-payment web service as public
 * static string constants, so callers read them without creating an instance. All endpoints use
 * plain http, share one base path and differ only in the last segment. They cover product
 * information, province, city, payment item, payment unit and payment mode lookups, the arrears
 * query, the recharge call, the order list, order state and the user's account balance.
 */
package com.welsatix.apix;

public class ApiXConstant {
	/**
	 * Nothing in this class attaches the key to a request, so each caller has to send it with the
	 * URL it uses.
	 */
	public final static String appkey = "YOUR_APIX_APPKEY";
	/**
	 * 缴费产品信息查询接口.<br/>
	 */
	public final static String APIX_QUERY_PRODUCT_INFO = "http://p.apix.cn/apixlife/pay/utility/product_info";

	/**
	 * 查询省份.<br/>
	 * 省份查询接口.<br/>
	 */
	public final static String APIX_QUERY_PROVINCE = "http://p.apix.cn/apixlife/pay/utility/query_province";
	/**
	 * 查询所在地市.<br/>
	 * 城市查询接口.<br/>
	 */
	public final static String APIX_QUERY_CITY = "http://p.apix.cn/apixlife/pay/utility/query_city";
	/**
	 * 查询缴费项目.<br/>
	 */
	public final static String APIX_QUERY_RECHARGE_TYPE = "http://p.apix.cn/apixlife/pay/utility/recharge_type";
	/**
	 * 查询缴费单位.<br/>
	 */
	public final static String APIX_QUERY_RECHARGE_COMPANY = "http://p.apix.cn/apixlife/pay/utility/recharge_company";
	/**
	 * 查询缴费方式.<br/>
	 */
	public final static String APIX_QUERY_RECHARGE_WAY = "http://p.apix.cn/apixlife/pay/utility/recharge_way";
	/**
	 * 查询欠费.<br/>
	 */
	public final static String APIX_QUERY_QUERY_OWE = "http://p.apix.cn/apixlife/pay/utility/query_owe";
	/**
	 * 缴费充值.<br/>
	 */
	public final static String APIX_QUERY_UTILITY_RECHARGE = "http://p.apix.cn/apixlife/pay/utility/utility_recharge";

	/**
	 * 订单列表查询接口.<br/>
	 */
	public final static String APIX_QUERY_ORDER_LIST = "http://p.apix.cn/apixlife/pay/utility/order_list";

	/**
	 * 订单状态查询接口.<br/>
	 */
	public final static String APIX_QUERY_ORDER_STATE = "http://p.apix.cn/apixlife/pay/utility/order_state";

	/**
	 * 用户账户余额查询接口
	 */
	public final static String APIX_QUERY_USER_BALANCE = "http://p.apix.cn/apixlife/pay/utility/user_balance";

}
