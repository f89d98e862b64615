/*
 * Builds every network call of the app and sends it through one of two shared FinalHttp clients.
 * http posts form or multipart bodies to the backend and to the JUHE endpoints; apix sends GET
 * queries to the APIX endpoints with its key and accept headers. Most public methods are thin
 * wrappers that turn their arguments into name/value pairs through params(), so both the argument
 * order and the field names sent are fixed here. A few build their params by hand to attach
 * picture files, and the JUHE order methods send params built by the caller.
 */
package com.welsatix.service;

import com.baidu.mapapi.model.LatLng;
import com.solnotor.android.utils.BaseUtils;
import com.welsatix.apix.ApiXConstant;
import com.welsatix.common.SingleResultCallBack;
import com.welsatix.constant.C;
import com.welsatix.constant.U;
import com.welsatix.entity.BusinessInfomation;
import com.welsatix.entity.ImageInfo;
import com.welsatix.juhedata.JuheConstant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Every request of the app: the app's backend (U), the JUHE recharge API and the APIX utility-bill
 * API. Each call is asynchronous; its callback gets the answer on the main thread.
 */
public class ConnectManager {
	/**
	 * Created eagerly with the class, so both clients and the apix headers exist before the first
	 * call.
	 */
	private static final ConnectManager instance = new ConnectManager();
	private final FinalHttp http = new FinalHttp();
	/**
	 * A separate client keeps the APIX headers off the backend and JUHE requests.
	 */
	private final FinalHttp apix = new FinalHttp();

	private ConnectManager() {
		// Headers added here go with every apix request.
		apix.addHeader("apix-key", ApiXConstant.appkey);
		apix.addHeader("accept", "application/json");
	}

	public static ConnectManager getInstance() {
		return instance;
	}

	/** The params from name/value pairs. */
	private static AjaxParams params(String... pairs) {
		AjaxParams params = new AjaxParams();
		// pairs must alternate name and value; an odd count makes pairs[i + 1] run past the end
		// and throw. ("town_id", "5") gives town_id=5, and no pairs gives an empty body.
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		return params;
	}

	private void post(String url, AjaxCallBack<String> cb, String... pairs) {
		// Every backend and JUHE form post goes through this one client.
		http.post(url, params(pairs), cb);
	}

	private void apixGet(String url, AjaxCallBack<String> cb, String... pairs) {
		apix.get(url, params(pairs), cb);
	}

	private static void putFile(AjaxParams params, String key, String path) {
		try {
			// A null path adds nothing, and a path starting with http is a picture already online,
			// so it is not uploaded again.
			if (path != null && !path.startsWith("http")) {
				params.put(key, new File(path));
			}
		} catch (FileNotFoundException e) {
			// a picture that is gone is not sent
		}
	}

	/* ---------------- app ---------------- */

	public void getLatestVersion(AjaxCallBack<String> cb) {
		// Sends no fields at all, like getCategoryList.
		post(U.ZFB_APP_UPDATE, cb);
	}

	public void getCategoryList(AjaxCallBack<String> cb) {
		post(U.ZFB_CATEGORY_LIST, cb);
	}

	public void getBusinessAD(String townId, AjaxCallBack<String> cb) {
		post(U.ZFB_AD, cb, "town_id", townId);
	}

	/**
	 * The callback comes first here, before townId, startId and num.
	 */
	public void getHomeActivity(AjaxCallBack<String> cb, String townId, String startId, String num) {
		post(U.ZFB_HOME_ACTIVITY, cb, "town_id", townId, "start_id", startId, "num", num);
	}

	/**
	 * SingleResultCallBack is passed where an AjaxCallBack<String> is expected, so it is a
	 * subclass of it.
	 */
	public void sendFeedBackResult(String verify, String content, String contact, SingleResultCallBack cb) {
		post(U.ZFB_USER_FEED_BACK, cb, "verify", verify, "content", content, "contact", contact);
	}

	/* ---------------- user ---------------- */

	public void getLoginCode(String verify, AjaxCallBack<String> cb) {
		// The login calls send only the verify string, which the caller builds.
		post(U.ZFB_LOGIN_GET_CODE, cb, "verify", verify);
	}

	public void getLoginResult(String verify, AjaxCallBack<String> cb) {
		post(U.ZFB_LOGIN, cb, "verify", verify);
	}

	public void getUserNameLoginResult(String verify, AjaxCallBack<String> cb) {
		post(U.USER_NAME_LOGIN, cb, "verify", verify);
	}

	public void prefectUserInfo(String verify, String realname, String idcard, SingleResultCallBack cb) {
		post(U.ZFB_PREFECT_USER_INFO, cb, "verify", verify, "realname", realname, "idcard", idcard);
	}

	public void getUserAddressList(String verify, String startId, String num, AjaxCallBack<String> cb) {
		// Lists are paged with start_id and num, as are the order, coupon, reward, bank and
		// message lists below.
		post(U.ZFB_USER_ADDRESS_LIST, cb, "verify", verify, "start_id", startId, "num", num);
	}

	/**
	 * The coordinates travel as the strings given.
	 */
	public void addUserAddress(String verify, String townId, String address, String lng, String lat, AjaxCallBack<String> cb) {
		post(U.ZFB_USER_ADDRESS_ADD, cb, "verify", verify, "town_id", townId, "address", address, "lng", lng, "lat", lat);
	}

	public void updateUserAddress(String verify, String id, String townId, String address, String lng, String lat, String isDefault,
			SingleResultCallBack cb) {
		post(U.ZFB_USER_ADDRESS_UPDATE, cb, "verify", verify, "id", id, "town_id", townId, "address", address, "lng", lng, "lat", lat,
				"is_default", isDefault);
	}

	public void deleteUserAddress(String verify, String id, SingleResultCallBack cb) {
		post(U.ZFB_USER_ADDRESS_DELETE, cb, "verify", verify, "id", id);
	}

	/* ---------------- orders ---------------- */

	public void fastOrder(String verify, String startTime, String catIds, String addressId, String remark, AjaxCallBack<String> cb) {
		// cat_ids is a single string that the caller builds.
		post(U.ZFB_FAST_ORDER, cb, "verify", verify, "start_time", startTime, "cat_ids", catIds, "address_id", addressId, "remark", remark);
	}

	public void subscribeOrder(String verify, String startTime, String catIds, String addressId, String remark, String sellerId,
			AjaxCallBack<String> cb) {
		// Sends the same fields as fastOrder plus seller_id.
		post(U.SUBSCRIBE_ORDER, cb, "verify", verify, "start_time", startTime, "cat_ids", catIds, "address_id", addressId, "remark", remark,
				"seller_id", sellerId);
	}

	public void getUserOrderList(String verify, String startId, String num, String orderType, String isSeller, AjaxCallBack<String> cb) {
		// order_type and is_seller are sent as given.
		post(U.ZFB_USER_ORDER_LIST, cb, "verify", verify, "start_id", startId, "num", num, "order_type", orderType, "is_seller", isSeller);
	}

	public void cancleUserOrder(String verify, String orderId, String reason, SingleResultCallBack cb) {
		post(U.ZFB_USER_ORDER_CANCLE, cb, "verify", verify, "order_id", orderId, "cancel_reason", reason);
	}

	public void getRefoundOrderResult(String verify, String orderId, String reason, String tel, String money, AjaxCallBack<String> cb) {
		// refund_type, if_cancel and reason are fixed at 1, 2 and 5 on every call; the user's text
		// goes in reason_content.
		post(U.REFOUND_ORDER, cb, "verify", verify, "order_id", orderId, "refund_type", "1", "if_cancel", "2", "reason", "5",
				"reason_content", reason, "tel", tel, "money", money);
	}

	public void sendCommentOrderService(String verify, String cids, String content, String orderId, String marks, SingleResultCallBack cb) {
		post(U.ZFB_SEND_COMMENT, cb, "verify", verify, "cids", cids, "content", content, "order_id", orderId, "marks", marks);
	}

	public void FinanceSetPayMoney(String verify, String total, String orderId, AjaxCallBack<String> cb) {
		// total goes out under the name finish_money.
		post(U.USER_FINANCE_SET_PAY_MONEY, cb, "verify", verify, "finish_money", total, "order_id", orderId);
	}

	/* ---------------- payment ---------------- */

	public void getFinanceInfo(String verify, AjaxCallBack<String> cb) {
		post(U.FINANCE_INFO, cb, "verify", verify);
	}

	/**
	 * The callback comes first, then verify and total, unlike most methods here.
	 */
	public void getRechargeOrderId(AjaxCallBack<String> cb, String verify, String total) {
		post(U.ALIPAY_RECHARGE, cb, "verify", verify, "order_total", total);
	}

	public void getAlipayOrder(String verify, String orderId, String subscribeMoney, String finishMoney, AjaxCallBack<String> cb) {
		// Without a coupon id, this overload sends uc_id as an empty string, so the field is
		// always present.
		getAlipayOrder(verify, orderId, subscribeMoney, finishMoney, "", cb);
	}

	public void getAlipayOrder(String verify, String orderId, String subscribeMoney, String finishMoney, String ucId, AjaxCallBack<String> cb) {
		post(U.ALIPAY_PAY, cb, "verify", verify, "order_id", orderId, "subscribe_money", subscribeMoney, "finish_money", finishMoney, "uc_id", ucId);
	}

	public void getBalancePay(String verify, String orderId, String subscribeMoney, String finishMoney, AjaxCallBack<String> cb) {
		// Uses the same empty uc_id default as getAlipayOrder.
		getBalancePay(verify, orderId, subscribeMoney, finishMoney, "", cb);
	}

	public void getBalancePay(String verify, String orderId, String subscribeMoney, String finishMoney, String ucId, AjaxCallBack<String> cb) {
		post(U.BALANCE_PAY, cb, "verify", verify, "order_id", orderId, "subscribe_money", subscribeMoney, "finish_money", finishMoney, "uc_id", ucId);
	}

	public void getUserFeatrueOrderCreate(String verify, String total, int serviceType, String phone, String remark, AjaxCallBack<String> cb) {
		// serviceType is sent as its decimal text.
		post(U.USER_FEATRUE_ORDER_CREATE, cb, "verify", verify, "order_total", total, "service_type", serviceType + "", "phone", phone,
				"remark", remark);
	}

	public void featrueBalancePayResult(String verify, String specialOrderId, String money, AjaxCallBack<String> cb) {
		post(U.USER_FEATRUE_BALANCE_PAY, cb, "verify", verify, "special_order_id", specialOrderId, "money", money);
	}

	/* ---------------- finance ---------------- */

	public void getUserCouponList(String verify, String num, String startId, AjaxCallBack<String> cb) {
		post(U.USER_COUPON_LIST, cb, "verify", verify, "num", num, "start_id", startId);
	}

	public void getUserAvailableCoupon(String verify, String money, String orderId, AjaxCallBack<String> cb) {
		post(U.USER_COUPON_AVAILABLE, cb, "verify", verify, "money", money, "order_id", orderId);
	}

	public void getUserCouponListCheck(String verify, AjaxCallBack<String> cb) {
		post(U.USER_COUPON_CHECK, cb, "verify", verify);
	}

	public void FinanceRewardList(String verify, String num, String startId, String nullMoney, AjaxCallBack<String> cb) {
		post(U.USER_FINANCE_REWARD, cb, "verify", verify, "num", num, "start_id", startId, "null_money", nullMoney);
	}

	public void FinanceRewardCheck(String verify, AjaxCallBack<String> cb) {
		post(U.USER_FINANCE_REWARD_CHECK, cb, "verify", verify);
	}

	public void FinanceRewardOpen(String verify, String urId, AjaxCallBack<String> cb) {
		// urId goes out under the name order_id.
		post(U.USER_FINANCE_REWARD_OPEN, cb, "verify", verify, "order_id", urId);
	}

	public void getFinanceBankList(String verify, String num, String startId, String a, String b, String c, String d, AjaxCallBack<String> cb) {
		post(U.USER_FINANCE_BANK_LIST, cb, "verify", verify, "num", num, "start_id", startId);
	}

	public void FinanceAddBank(String verify, String account, String type, String name, AjaxCallBack<String> cb) {
		// type is parsed as a number and must lie between 1 and C.BANK_TABLE.length: "2" sends
		// BANK_TABLE[1] as bank_name, while a non-number or an out-of-range value throws before
		// any request is made.
		post(U.USER_FINANCE_BANK_ADD, cb, "verify", verify, "bank_account", account, "bank_id", type,
				"bank_name", C.BANK_TABLE[Integer.parseInt(type) - 1], "customer_name", name);
	}

	public void FinanceDeleteBank(String verify, String ubId, AjaxCallBack<String> cb) {
		post(U.USER_FINANCE_BANK_DELETE, cb, "verify", verify, "user_bank_id", ubId);
	}

	public void FinanceWithdraw(String verify, String total, String ubId, AjaxCallBack<String> cb) {
		post(U.USER_FINANCE_WITHDRAW, cb, "verify", verify, "total", total, "user_bank_id", ubId);
	}

	public void UserPushMsgList(String verify, String num, String startId, String type, AjaxCallBack<String> cb) {
		post(U.USER_PUSHMSG_LIST, cb, "verify", verify, "num", num, "start_id", startId, "type", type);
	}

	/* ---------------- sellers ---------------- */

	public void getCategoryBusinessList(String townId, String cid, String sort, String start, String num, LatLng loc, AjaxCallBack<String> cb) {
		// loc must not be null; its coordinates are sent as decimal text.
		post(U.ZFB_CATEGORY_BUSINESS, cb, "town_id", townId, "cid", cid, "sort", sort, "start", start, "num", num,
				"lat", loc.latitude + "", "lng", loc.longitude + "");
	}

	public void getBusinessCategory(String sellerVerify, AjaxCallBack<String> cb) {
		// sellerVerify goes out under the usual name verify.
		post(U.SELLER_CATEGORY, cb, "verify", sellerVerify);
	}

	public void getBusinessDetailInfo(String sellerVerify, String cid, AjaxCallBack<String> cb) {
		post(U.ZFB_GET_BUSINESS_IFNO, cb, "verify", sellerVerify, "cid", cid);
	}

	public void getBusinessCommentList(String startId, String num, String cid, String sellerId, AjaxCallBack<String> cb) {
		// This list sends no verify field.
		post(U.ZFB_BUSINESS_COMMENT_LIST, cb, "start_id", startId, "num", num, "cid", cid, "seller_id", sellerId);
	}

	public void getBusinessListInfo(String verify, String startId, String num, AjaxCallBack<String> cb) {
		post(U.ZFB_LIST_BUSINESS_INFO, cb, "verify", verify, "start_id", startId, "num", num);
	}

	public void prefectBusinessInfo(String verify, String sellerType, String companyname, String catIds, String licence, String cityId,
			String address, String contactPhone, String lng, String lat, String content, String townIds, String servicePrice,
			AjaxCallBack<String> cb) {
		// The long argument list is positional, so callers must keep its exact order; every value
		// is sent as given.
		post(U.ZFB_PREFECT_BUSINESS_INFO, cb, "verify", verify, "seller_type", sellerType, "companyname", companyname, "cat_ids", catIds,
				"licence", licence, "city_id", cityId, "address", address, "contact_phone", contactPhone, "lng", lng, "lat", lat,
				"content", content, "town_ids", townIds, "service_price", servicePrice);
	}

	public void updateBusinessInfo(String verify, String sellerId, String property, String companyname, String catIds, String licence,
			String cityId, String address, String contactPhone, String lng, String lat, String content, String townIds, String servicePrice,
			AjaxCallBack<String> cb) {
		// Sends the same fields as prefectBusinessInfo plus seller_id, with property sent as
		// seller_type.
		post(U.ZFB_UPDATE_BUSINESS_INFO, cb, "verify", verify, "seller_id", sellerId, "seller_type", property, "companyname", companyname,
				"cat_ids", catIds, "licence", licence, "city_id", cityId, "address", address, "contact_phone", contactPhone, "lng", lng,
				"lat", lat, "content", content, "town_ids", townIds, "service_price", servicePrice);
	}

	/** Multipart: the logo, the album photos and the certificate photos that are local files. */
	public void updateBusinessImages(BusinessInfomation entity, String verify, String delIds, SingleResultCallBack cb) {
		// seller_id falls back to the local generated id when the server id is empty, so id 7 is
		// sent as "7"; delIds goes out as del_pic.
		AjaxParams params = params("verify", verify, "seller_id", BaseUtils.IsNotEmpty(entity.seller_id) ? entity.seller_id : entity.id + "", "del_pic", delIds);
		// Only local paths become file parts; a logo or photo that is a link is left out.
		putFile(params, "logo", entity.logo);
		// imageInfos go out as photo[0], photo[1] and so on; photo_info is not used here.
		putImages(params, "photo", entity.imageInfos);
		putImages(params, "show_photo", entity.show_photo);
		http.post(U.ZFB_UPDATE_BUSINESS_IMAGE, params, cb);
	}

	private static void putImages(AjaxParams params, String key, ArrayList<ImageInfo> images) {
		for (int i = 0; images != null && i < images.size(); i++) {
			// The index is the list position, so a skipped link leaves a gap: a link at position 1
			// of three yields only photo[0] and photo[2].
			putFile(params, key + "[" + i + "]", images.get(i).img);
		}
	}

	/* ---------------- porters ---------------- */

	public void featrueHamalList(String verify, String num, String page, String lng, String lat, AjaxCallBack<String> cb) {
		// The page number goes out as p.
		post(U.USER_FEATRUE_HAMAL_LIST, cb, "verify", verify, "num", num, "p", page, "lng", lng, "lat", lat);
	}

	public void featrueHamalDetail(String verify, AjaxCallBack<String> cb) {
		post(U.USER_FEATRUE_HAMAL_DETAIL, cb, "verify", verify);
	}

	public void featrueRigisteHamal(String verify, String name, String contact, String workplace, String idcard, String homeAddress,
			String introduce, LatLng loc, File logo, AjaxCallBack<String> cb) {
		http.post(U.USER_FEATRUE_REGISTE_HAMAL, hamalParams(verify, name, contact, workplace, idcard, homeAddress, introduce, loc, logo), cb);
	}

	public void featrueHamalModify(String verify, String caId, String name, String contact, String workplace, String idcard,
			String homeAddress, String introduce, LatLng loc, File logo, AjaxCallBack<String> cb) {
		AjaxParams params = hamalParams(verify, name, contact, workplace, idcard, homeAddress, introduce, loc, logo);
		// Modify sends the registration fields plus carrier_id.
		params.put("carrier_id", caId);
		http.post(U.USER_FEATRUE_HAMAL_MODIFY, params, cb);
	}

	private static AjaxParams hamalParams(String verify, String name, String contact, String workplace, String idcard, String homeAddress,
			String introduce, LatLng loc, File logo) {
		// A null location sends empty ca_lat and ca_lng instead of throwing.
		AjaxParams params = params("verify", verify, "ca_name", name, "ca_telephone", contact, "ca_workplace", workplace, "ca_idcard", idcard,
				"ca_address", homeAddress, "ca_desc", introduce, "ca_lat", loc == null ? "" : loc.latitude + "", "ca_lng",
				loc == null ? "" : loc.longitude + "");
		// A null logo sends no file part.
		putFile(params, "ca_logo", logo == null ? null : logo.getPath());
		return params;
	}

	public void featrueHamalHit(String verify, String caId, AjaxCallBack<String> cb) {
		post(U.USER_FEATRUE_HAMAL_HIT, cb, "verify", verify, "carrier_id", caId);
	}

	/* ---------------- JUHE ---------------- */

	public void JUHEQueryProduct(String phone, String cardnum, AjaxCallBack<String> cb) {
		// Each JUHE call carries its own product key as a field.
		post(JuheConstant.TEL_QUERY, cb, "phoneno", phone, "cardnum", cardnum, "key", JuheConstant.TELAPPKEY);
	}

	public void JUHEFLOWTelCheck(String phone, AjaxCallBack<String> cb) {
		post(JuheConstant.FLOW_TEL_CHECK, cb, "phone", phone, "key", JuheConstant.LIULIANGAPPKEY);
	}

	public void JUHEBroadBandQuery(int operator, String phone, String money, int chargeType, AjaxCallBack<String> cb) {
		// operator and chargeType are ints sent as their decimal text.
		post(JuheConstant.BROADBAND_QUERY, cb, "teltype", operator + "", "phoneno", phone, "pervalue", money, "chargetype", chargeType + "",
				"key", JuheConstant.KUANDAIAPPKEY);
	}

	public void JUHETelOnlineOrderWithParams(AjaxParams params, AjaxCallBack<String> cb) {
		// The order methods send a caller-built set of params unchanged, such as the one
		// createPayEntity builds with its sign.
		http.post(JuheConstant.TEL_ONLINEORDER, params, cb);
	}

	public void JUHEFLOWRechargeWithParams(AjaxParams params, AjaxCallBack<String> cb) {
		http.post(JuheConstant.FLOW_RECHARGE, params, cb);
	}

	public void JUHEBroadBandOnlineOrderWithParams(AjaxParams params, AjaxCallBack<String> cb) {
		http.post(JuheConstant.BROADBAND_ONLINEORDER, params, cb);
	}

	public void JUHESinopecOnlineOrderWithParams(AjaxParams params, AjaxCallBack<String> cb) {
		http.post(JuheConstant.SINOPEC_ONLINEORDER, params, cb);
	}

	/* ---------------- APIX ---------------- */

	public void APIXQueryProvince(AjaxCallBack<String> cb) {
		// APIX queries are GETs through apix, so each one carries its headers, and the pairs go in
		// the query string.
		apixGet(ApiXConstant.APIX_QUERY_PROVINCE, cb);
	}

	public void APIXQueryCity(String provId, AjaxCallBack<String> cb) {
		// Each later APIX query repeats provid and cityid and adds more fields.
		apixGet(ApiXConstant.APIX_QUERY_CITY, cb, "provid", provId);
	}

	public void APIXQueryRechargeType(String provId, String cityId, AjaxCallBack<String> cb) {
		apixGet(ApiXConstant.APIX_QUERY_RECHARGE_TYPE, cb, "provid", provId, "cityid", cityId);
	}

	public void APIXQueryRechargeCompany(String provId, String cityId, String type, AjaxCallBack<String> cb) {
		apixGet(ApiXConstant.APIX_QUERY_RECHARGE_COMPANY, cb, "provid", provId, "cityid", cityId, "type", type);
	}

	public void APIXQueryRechargeWay(String provId, String cityId, String type, String corpId, AjaxCallBack<String> cb) {
		apixGet(ApiXConstant.APIX_QUERY_RECHARGE_WAY, cb, "provid", provId, "cityid", cityId, "type", type, "corpid", corpId);
	}

	public void APIXQueryProductInfo(String provId, String cityId, String type, String corpId, AjaxCallBack<String> cb) {
		apixGet(ApiXConstant.APIX_QUERY_PRODUCT_INFO, cb, "provid", provId, "cityid", cityId, "type", type, "corpid", corpId);
	}

	public void APIXQueryOwe(String provName, String cityName, String type, String corpId, String corpName, String account, String cardId,
			String mode, AjaxCallBack<String> cb) {
		// Unlike the other APIX queries, this one sends the province and city by name, and sends
		// both the corp id and the corp name.
		apixGet(ApiXConstant.APIX_QUERY_QUERY_OWE, cb, "provname", provName, "cityname", cityName, "type", type, "corpid", corpId,
				"corpname", corpName, "account", account, "cardid", cardId, "mode", mode);
	}
}
