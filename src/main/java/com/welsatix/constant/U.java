/*
 * Collects the server endpoints the app calls as string constants, each made by appending a path
 * to BUSINESS_DOMAIN. BUSINESS_DOMAIN is assigned from BUSINESS_DOMAIN_STANDARD, so changing that
 * single assignment moves every endpoint built on it to another host. The values are static final
 * strings built only from constants, so Java inlines them into the classes that use them, and
 * those classes must be recompiled to pick up a change. The javadoc @param entries list the
 * request fields each endpoint expects; the class holds no logic.
 */
package com.welsatix.constant;

public class U
{

	/**
	 * Ends in a slash, so every path below is appended without a leading one.
	 */
	public static final String BUSINESS_DOMAIN_STANDARD = "http://www.app-gateway.example/";
	/**
	 * Has the same trailing-slash shape as the standard base, so assigning it to BUSINESS_DOMAIN
	 * keeps every derived path valid.
	 */
	public static final String BUSINESS_DOMAIN_TSET = "http://test.app-gateway.example/";

	/**
	 * 
	 * 系统
	 */
	public static final String BUSINESS_DOMAIN = BUSINESS_DOMAIN_STANDARD;

	/***************************************** FINANCE ******************************************************/
	/**
	 * 用户资金明细
	 * 
	 * @param uid
	 *            用户id
	 * @param verify
	 *            验证码
	 */
	public static final String FINANCE_INFO = BUSINESS_DOMAIN + "app_gateway/finance/user_finance_info";
	/**
	 * Uses the same path as FINANCE_INFO, so both names reach one endpoint with the parameters
	 * documented above.
	 */
	public static final String USER_FINANCE_INFO = BUSINESS_DOMAIN + "app_gateway/finance/user_finance_info";
	/***************************************** FINANCE ******************************************************/

	/***************************************** REFOUND_ORDER ******************************************************/
	/**
	 * 退款申请
	 * 
	 * @param uid
	 *            用户id
	 * @param verify
	 *            验证码
	 * @param order_id
	 *            订单id
	 * @param refund_type
	 *            退款类型 int 1-虚拟账户退款 2-现金退款
	 * @param if_cancel
	 *            未完成退款状态订单是否需要取消 int 1-不取消 2-取消
	 * @param reason
	 *            退款原因 int 1-不在服务区域 2-取消预约 3-无法联系上用户 4-等待时间太长 5-其他原因
	 * @param reason_content
	 *            退款原因导致
	 * 
	 */
	public static final String REFOUND_ORDER = BUSINESS_DOMAIN + "app_gateway/user/user_refund";

	/**
	 * 订单列表
	 * 
	 * @param uid
	 *            用户id
	 * @param verify
	 *            验证码
	 * @param p
	 *            分页索引值
	 * @param user_status
	 *            int 1-全部 2-待付款 3-待评价 4-待抢单 5-待接单 6-已接单 7-待确认 8-确认完成 9-已取消
	 * 
	 */
	public static final String SUBSCRIBE_ORDER = BUSINESS_DOMAIN + "app_gateway/user/user_subscribe_order";
	/***************************************** REFOUND_ORDER ******************************************************/

	/***************************************** ALIPAY ******************************************************/
	/**
	 * 余额支付
	 * 
	 * @param uid
	 *            用户id
	 * @param verify
	 *            验证码
	 * @param order_id
	 *            订单id
	 */
	public static final String BALANCE_PAY = BUSINESS_DOMAIN + "app_gateway/user/balance_pay";

	/**
	 * 生成充值订单
	 * 
	 * @param uid
	 *            用户id
	 * @param verify
	 *            验证码
	 * @param order_total
	 *            订单金额
	 */
	public static final String ALIPAY_RECHARGE = BUSINESS_DOMAIN + "app_gateway/finance/recharge_order_create";

	/**
	 * 创建支付宝支付请求
	 * 
	 * @param uid
	 *            用户id
	 * @param verify
	 *            验证码
	 * @param order_id
	 *            订单id
	 */
	public static final String ALIPAY_PAY = BUSINESS_DOMAIN + "app_gateway/user/alipay_pay";
	/***************************************** ALIPAY ******************************************************/

	/***************************************** CATEGORY ******************************************************/
	/**
	 * 经济类目列表
	 * 
	 * @param id
	 *            类目id
	 * 
	 */
	public static final String SELLER_CATEGORY = BUSINESS_DOMAIN + "app_gateway/seller/seller_category";
	/***************************************** CATEGORY ******************************************************/

	/***************************************** FEATRUE_SERVICE******************************************************/
	/**
	 * 特种服务注册搬运工
	 * 
	 * @param uid
	 *            用户ID
	 * @param verify
	 *            验证码
	 * @param age
	 *            年龄 int
	 * @param sex
	 *            性别 int 1-男 0-女
	 * @param weight
	 *            体重 float 单位kg
	 * @param height
	 *            身高 float 单位米
	 * @param vehicle_type
	 *            搬运车类型 int 1-摩托车 2-三轮车 3-货车
	 * @param max_weight
	 *            可搬运质量 float
	 * @param phone
	 *            手机号
	 * @param city_id
	 *            城市id
	 * 
	 */
	public static final String USER_FEATRUE_REGISTE_HAMAL = BUSINESS_DOMAIN + "app_gateway/special_service/carrier_register";

	/**
	 * 搬运工信息
	 * 
	 * @param uid
	 *            用户ID
	 * @param verify
	 *            验证码
	 * @param id
	 *            搬运户id
	 */
	public static final String USER_FEATRUE_HAMAL_DETAIL = BUSINESS_DOMAIN + "app_gateway/special_service/user_carrier_info";
	/**
	 * 查看搬运工接单记录
	 * 
	 * @param worker_id
	 *            搬运工人id
	 * @param verify
	 *            验证码
	 * @param p
	 *            分页索引值
	 * @param user_status
	 *            1-进行中订单 2-历史订单
	 * @param uid
	 *            用户id
	 * 
	 */
	public static final String USER_FEATRUE_HAMAL_HIT = BUSINESS_DOMAIN + "app_gateway/special_service/carrier_hit_set";

	/**
	 * 搬运户搬运订单列表
	 * 
	 * @param uid
	 *            用户ID
	 * @param verify
	 *            验证码
	 * @param p
	 *            分页索引值
	 * 
	 */
	public static final String USER_FEATRUE_HAMAL_LIST = BUSINESS_DOMAIN + "app_gateway/special_service/carrier_list";
	/**
	 * 修改搬运户信息
	 * 
	 * @param verify
	 *            验证码
	 * @param carrier_id
	 *            创建者
	 * @param age
	 *            年龄 int
	 * @param sex
	 *            性别 int 1-男 0-女
	 * @param weight
	 *            体重 float 单位kg
	 * @param height
	 *            身高 float 单位米
	 * @param vehicle_type
	 *            搬运车类型 int 1-摩托车 2-三轮车 3-货车
	 * @param max_weight
	 *            可搬运质量 float
	 * @param phone
	 *            手机号
	 * @param city_id
	 *            城市id
	 * 
	 */
	public static final String USER_FEATRUE_HAMAL_MODIFY = BUSINESS_DOMAIN + "app_gateway/special_service/carrier_update";
	/**
	 * 余额支付
	 * 
	 * @param uid
	 *            用户ID
	 * @param verify
	 *            验证码
	 * @param special_order_id
	 *            特殊服务订单id
	 */
	public static final String USER_FEATRUE_BALANCE_PAY = BUSINESS_DOMAIN + "app_gateway/special_service/balance_pay";

	/**
	 * 发布特种服务订单
	 * 
	 * @param uid
	 *            用户ID
	 * @param verify
	 *            验证码
	 * @param city_id
	 *            城市id
	 * @param service_type
	 *            服务类型 1-搬运户订单 2-搬场日订单
	 * @param carrier_num
	 *            搬运工数量
	 * @param start
	 *            开始地点
	 * @param end
	 *            结束地点
	 * @param goods_weight
	 *            物品重量 float
	 * @param starttime
	 *            搬运开始时间 日期格式 2010-01-01
	 * @param starttime_bucket
	 *            搬运开始时间段 1-立即搬运 2-上午 3-下午
	 * @param endtime
	 *            搬运结束时间 日期格 2010-01-01
	 * @param endtime_bucket
	 *            搬运开始时间段 1-立即搬运 2-上午 3-下午
	 * 
	 */
	public static final String USER_FEATRUE_ORDER_CREATE = BUSINESS_DOMAIN + "app_gateway/special_service/order_create";

	/**
	 * 查询特种订单充值记录 *
	 * 
	 * @param uid
	 *            用户id *
	 * @param verify
	 *            验证码 *
	 * @param p
	 *            分页索引值
	 */
	public static final String USER_FEATRUE_RECHARGE_LIST = BUSINESS_DOMAIN + "app_gateway/special_service/special_order_list";
	/***************************************** FEATRUE_SERVICE******************************************************/

	/*************************** USER_BANK **********************************/
	/**
	 * 用户银行卡列表 *
	 * 
	 * @param uid
	 *            用户id *
	 * @param verify
	 *            验证码 *
	 */
	public static final String USER_FINANCE_BANK_LIST = BUSINESS_DOMAIN + "app_gateway/finance/user_bank_list";

	/**
	 * 添加用户银行卡 *
	 * 
	 * @param uid
	 *            用户id *
	 * @param verify
	 *            验证码 *
	 * @param bank_id
	 *            交易ID号 *
	 * @param bank_name
	 *            银行名称 *
	 * @param bank_account
	 *            银行账号 *
	 * @param customer_name
	 *            持卡人姓名 *
	 */
	public static final String USER_FINANCE_BANK_ADD = BUSINESS_DOMAIN + "app_gateway/finance/user_bank_add";

	/**
	 * 删除悦卡人银行卡 *
	 * 
	 * @param uid
	 *            用户id *
	 * @param verify
	 *            验证码 *
	 * @param user_bank_id
	 *            悦卡人银行卡ID号 *
	 */
	public static final String USER_FINANCE_BANK_DELETE = BUSINESS_DOMAIN + "app_gateway/finance/user_bank_delete";

	/*************************** USER_BANK **********************************/

	/******************************************* 红包 ******************************************/

	/**
	 * 红包列表 *
	 * 
	 * @param page
	 *            分页标签 *
	 * @param null_money
	 *            是否为空红包 0-否 1-是 *
	 * @param uid
	 *            用户id *
	 * @param verify
	 *            验证码 *
	 */
	public static final String USER_FINANCE_REWARD = BUSINESS_DOMAIN + "app_gateway/finance/user_reward_list";
	/**
	 * Follows the same "uncheck" path pattern as USER_COUPON_CHECK, but under the finance reward
	 * group instead of the user coupon group.
	 */
	public static final String USER_FINANCE_REWARD_CHECK = BUSINESS_DOMAIN + "app_gateway/finance/user_reward_uncheck";

	/**
	 * 开启红包 *
	 * 
	 * @param uid
	 *            用户id *
	 * @param verify
	 *            验证码 *
	 * @param order_id
	 *            订单id *
	 */
	public static final String USER_FINANCE_REWARD_OPEN = BUSINESS_DOMAIN + "app_gateway/finance/user_reward_open";

	/******************************************* 红包 ******************************************/

	/*************************** USER_WITHDRAW **********************************/
	/**
	 * 提现列表 *
	 * 
	 * @param uid
	 *            用户id *
	 * @param verify
	 *            验证码
	 * @param p
	 *            分页标签 *
	 */
	public static final String USER_FINANCE_WITHDRAW_LIST = BUSINESS_DOMAIN + "app_gateway/finance/user_withdraw_list";

	/**
	 * 申请提现 *
	 * 
	 * @param uid
	 *            用户id *
	 * @param verify
	 *            验证码 *
	 * @param user_bank_id
	 *            银行卡ID *
	 * @param total
	 *            提现金额 *
	 * @param password
	 *            登录密码 *
	 */
	public static final String USER_FINANCE_WITHDRAW = BUSINESS_DOMAIN + "app_gateway/finance/user_withdraw_apply";
	/*************************** USER_WITHDRAW **********************************/

	/*************************** USER_PUSHMSG **********************************/
	/**
	 * 推送消息列表 *
	 * 
	 * @param uid
	 *            用户id *
	 * @param verify
	 *            验证码 *
	 * @param p
	 *            分页索引值 *
	 */
	public static final String USER_PUSHMSG_LIST = BUSINESS_DOMAIN + "app_gateway/finance/user_pushmsg_list";

	/**
	 * Despite the FINANCE prefix in its name, it is built on the user path group like BALANCE_PAY,
	 * not on the finance group.
	 */
	public static final String USER_FINANCE_SET_PAY_MONEY = BUSINESS_DOMAIN + "app_gateway/user/user_finish_money";

	/**
	 * 
	 * 百度地理编码
	 */
	public static final String BAIDU_WEB_GEOCODING = "http://api.map.baidu.com/geocoder/v2/";

	/**
	 * 商户协议
	 */
	public static final String USER_AGREEMENT = BUSINESS_DOMAIN + "agreement";
	/**
	 * Agreement pages are appended straight to the domain, outside the app_gateway prefix the API
	 * endpoints share. This one extends USER_PREFECT_AGREEMENT's path by one segment.
	 */
	public static final String USER_HAMAL_AGREEMENT = BUSINESS_DOMAIN + "agreement_settled/carrier_agreement";
	public static final String USER_PREFECT_AGREEMENT = BUSINESS_DOMAIN + "agreement_settled";

	/**
	 * 用户名登陆
	 */
	public static final String USER_NAME_LOGIN = BUSINESS_DOMAIN + "app_gateway/user/username_login";

	/**
	 * 用户优惠券列表
	 */
	public static final String USER_COUPON_LIST = BUSINESS_DOMAIN + "app_gateway/user/user_coupon_list";

	/**
	 * Pairs with USER_COUPON_LIST under the same user group; the reward endpoints use the matching
	 * uncheck name under finance.
	 */
	public static final String USER_COUPON_CHECK = BUSINESS_DOMAIN + "app_gateway/user/user_coupon_uncheck";

	/**
	 * Another coupon endpoint in the user group, with its own path, separate from the full coupon
	 * list.
	 */
	public static final String USER_COUPON_AVAILABLE = BUSINESS_DOMAIN + "app_gateway/user/uc_available_list";
	/**
	 * 
	 * 广告页面
	 */
	public static final String ZFB_AD = BUSINESS_DOMAIN + "app_gateway/app/app_adv";

	/*
	 * 信息推送列表
	 */
	public static final String ZFB_PUSH_MESSAGE = BUSINESS_DOMAIN + "app_gateway/app/user_msg_list";

	/*
	 * 意见反馈
	 */
	public static final String ZFB_USER_FEED_BACK = BUSINESS_DOMAIN + "app_gateway/app/user_feedback";
	/**
	 * 应用更新
	 */
	public static final String ZFB_APP_UPDATE = BUSINESS_DOMAIN + "app_gateway/app/latest_version";

	/**
	 * 底部活动页面
	 */
	public static final String ZFB_HOME_ACTIVITY = BUSINESS_DOMAIN + "app_gateway/app/activity_list";

	/**
	 * 登陆获取验证码
	 */
	public static final String ZFB_LOGIN_GET_CODE = BUSINESS_DOMAIN + "app_gateway/user/user_sms_login";

	/*
	 * 登陆
	 */
	public static final String ZFB_LOGIN = BUSINESS_DOMAIN + "app_gateway/user/login";
	/*
	 * 一级经济主体列表
	 */
	public static final String ZFB_CATEGORY_LIST = BUSINESS_DOMAIN + "app_gateway/common/category_list";

	/*
	 * 商家列表
	 */
	public static final String ZFB_LIST_BUSINESS_INFO = BUSINESS_DOMAIN + "app_gateway/seller/seller_list";

	/*
	 * 商家信息
	 */
	public static final String ZFB_GET_BUSINESS_IFNO = BUSINESS_DOMAIN + "app_gateway/seller/seller_info";

	/*
	 * 修改商家信息
	 */
	public static final String ZFB_UPDATE_BUSINESS_INFO = BUSINESS_DOMAIN + "app_gateway/seller/change_seller_info";

	/*
	 * 更新商家图片
	 */
	public static final String ZFB_UPDATE_BUSINESS_IMAGE = BUSINESS_DOMAIN + "app_gateway/seller/udpate_seller_photo";

	/*
	 * 完善商家信息
	 */
	public static final String ZFB_PREFECT_BUSINESS_INFO = BUSINESS_DOMAIN + "app_gateway/seller/update_seller_info";

	/*
	 * 完善用户信息
	 */
	public static final String ZFB_PREFECT_USER_INFO = BUSINESS_DOMAIN + "app_gateway/user/update_user_info";

	/*
	 * 快速下单
	 */
	public static final String ZFB_FAST_ORDER = BUSINESS_DOMAIN + "app_gateway/user/user_order";

	/*
	 * 经济人分类订单
	 */
	public static final String ZFB_CATEGORY_ORDER = BUSINESS_DOMAIN + "app_gateway/user/order_cat_list";

	/*
	 * 测试
	 */
	public static final String TEST = BUSINESS_DOMAIN + "app_gateway/user/test";

	/*
	 * 经济人分类餐馆
	 */
	public static final String ZFB_CATEGORY_BUSINESS = BUSINESS_DOMAIN + "app_gateway/seller/seller_cat_info";

	/*
	 * 默认城市
	 */
	public static final String BUSINESS_DEFAULT_CITY = BUSINESS_DOMAIN + "app_gateway/app/get_app_default_city";

	/*
	 * 默认信息
	 */
	public static final String BUSINESS_DEFAULT_SETTING = BUSINESS_DOMAIN + "app_gateway/app/get_app_setting";
	/*
	 * 删除用户地址
	 */
	public static final String ZFB_USER_ADDRESS_DELETE = BUSINESS_DOMAIN + "app_gateway/user/user_address_delete";

	/*
	 * 添加用户地址
	 */
	public static final String ZFB_USER_ADDRESS_ADD = BUSINESS_DOMAIN + "app_gateway/user/user_address_add";

	/*
	 * 修改用户地址
	 */
	public static final String ZFB_USER_ADDRESS_UPDATE = BUSINESS_DOMAIN + "app_gateway/user/user_address_update";

	/*
	 * 用户地址列表
	 */
	public static final String ZFB_USER_ADDRESS_LIST = BUSINESS_DOMAIN + "app_gateway/user/user_address_list";

	/*
	 * 完成订单
	 */
	public static final String ZFB_USER_ORDER_FINISH = BUSINESS_DOMAIN + "app_gateway/user/user_order_finish";

	/*
	 * 取消订单
	 */
	public static final String ZFB_USER_ORDER_CANCLE = BUSINESS_DOMAIN + "app_gateway/user/user_order_cancel";

	/*
	 * 发送评价
	 */
	public static final String ZFB_SEND_COMMENT = BUSINESS_DOMAIN + "app_gateway/user/order_cat_comment";

	/*
	 * 订单完成列表
	 */
	public static final String ZFB_CATEGORY_ORDER_FINISH = BUSINESS_DOMAIN + "app_gateway/user/user_order_finish";

	/*
	 * 用户订单列表
	 */
	public static final String ZFB_USER_ORDER_LIST = BUSINESS_DOMAIN + "app_gateway/user/user_order_list";

	/*
	 * 商家评论列表
	 */
	public static final String ZFB_BUSINESS_COMMENT_LIST = BUSINESS_DOMAIN + "app_gateway/seller/seller_comment_list";

}
