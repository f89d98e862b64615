// Part of the replacement backend (stubs/server): orders, payment by balance or Alipay, coupons and
// addresses in app_gateway/user/…. Orders move on only through these calls; later statuses come from
// the starting data, as a back office would have set them.
package com.welsatix.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class Orders {
	private static final String GW = "/app_gateway/user/";
	/** The statuses of each list type: 1 待付款, 2 已预约, 3 补款, 4 评价. */
	private static final int[][] TYPES = { {}, { 12 }, { 1, 2, 3, 4 }, { 8 }, { 9 } };
	private final BackendServer s;

	Orders(BackendServer s) {
		this.s = s;
	}

	void register() {
		s.route(GW + "user_order", r -> create(r, null));
		s.route(GW + "user_subscribe_order", r -> {
			JSONObject seller = s.find("sellers", "id", r.get("seller_id"));
			if (seller == null || seller.optInt("status") != 1) {
				throw new BackendServer.Refusal("商家不存在");
			}
			return create(r, seller);
		});
		s.route(GW + "user_order_list", this::list);
		s.route(GW + "user_order_cancel", r -> {
			JSONObject order = own(r);
			if (!Arrays.asList(1, 2, 3, 4, 8, 12).contains(order.getInt("status"))) {
				throw new BackendServer.Refusal("该订单不能取消");
			}
			// a paid deposit goes back to the balance
			JSONObject user = s.user(r);
			user.put("money", String.format(Locale.US, "%.2f", Sellers.parse(user.optString("money")) + order.optDouble("subscription_money")));
			order.put("status", 6).put("cancel_reason", r.get("cancel_reason")).put("cancel_time", now());
			Messages.tell(s, order.getInt("uid"), 1, 2, order.getInt("id"), "您的订单" + order.getInt("id") + "已取消");
			return BackendServer.msg("订单已取消");
		});
		s.route(GW + "user_refund", r -> {
			JSONObject order = own(r);
			if (order.optDouble("subscription_money") <= 0 || order.getInt("status") == 10 || order.getInt("status") == 11) {
				throw new BackendServer.Refusal("该订单不能退款");
			}
			order.put("status", 10).put("refund_reason", r.get("reason_content")).put("refund_tel", r.get("tel"));
			Messages.tell(s, order.getInt("uid"), 1, 2, order.getInt("id"), "您的订单" + order.getInt("id") + "已申请退款");
			return BackendServer.msg("退款申请已提交");
		});
		s.route(GW + "order_cat_comment", this::comment);
		s.route(GW + "user_finish_money", r -> {
			JSONObject order = s.find("orders", "id", r.get("order_id"));
			JSONObject seller = order == null ? null : s.find("sellers", "id", order.optInt("seller_id"));
			if (seller == null || seller.optInt("uid") != s.user(r).getInt("uid") || order.getInt("status") != 8) {
				throw new BackendServer.Refusal("订单不存在");
			}
			double total = Sellers.parse(r.get("finish_money"));
			if (total <= order.optDouble("subscription_money")) {
				throw new BackendServer.Refusal("总价须大于已付订金");
			}
			order.put("finish_money", total);
			Messages.tell(s, order.getInt("uid"), 1, 2, order.getInt("id"), "您的订单" + order.getInt("id") + "总价为" + total + "元，请补款");
			return BackendServer.msg("总价已设置，等待客户补款");
		});
		s.route(GW + "user_coupon_list", r -> BackendServer.ok(new JSONObject().put("user_coupon", BackendServer.page(coupons(r, false, 0), "id", r))));
		s.route(GW + "uc_available_list", r -> BackendServer.ok(new JSONObject().put("user_coupon",
				new JSONArray(coupons(r, true, Sellers.parse(r.get("money")))))));
		s.route(GW + "balance_pay", r -> pay(r, true));
		s.route(GW + "alipay_pay", r -> pay(r, false));
		s.route(GW + "user_address_list", r -> {
			List<JSONObject> mine = new ArrayList<>();
			int uid = s.user(r).getInt("uid");
			for (JSONObject a : BackendServer.rows(s.table("addresses"))) {
				if (a.getInt("uid") == uid) {
					mine.add(a);
				}
			}
			return BackendServer.ok(new JSONObject().put("user_address", BackendServer.page(mine, "id", r)));
		});
		s.route(GW + "user_address_add", r -> {
			JSONObject a = new JSONObject().put("id", s.nextId("addresses", "id")).put("uid", s.user(r).getInt("uid")).put("is_default", 0);
			place(a, r);
			s.table("addresses").put(a);
			return BackendServer.ok(new JSONObject().put("msg", "地址已添加").put("user_address_id", String.valueOf(a.getInt("id"))));
		});
		s.route(GW + "user_address_update", r -> {
			JSONObject a = ownAddress(r);
			place(a, r);
			if ("1".equals(r.get("is_default"))) {
				for (JSONObject other : BackendServer.rows(s.table("addresses"))) {
					if (other.getInt("uid") == a.getInt("uid")) {
						other.put("is_default", 0);
					}
				}
			}
			a.put("is_default", "1".equals(r.get("is_default")) ? 1 : 0);
			return BackendServer.msg("地址已修改");
		});
		s.route(GW + "user_address_delete", r -> {
			JSONObject a = ownAddress(r);
			JSONArray kept = new JSONArray();
			for (JSONObject other : BackendServer.rows(s.table("addresses"))) {
				if (other != a) {
					kept.put(other);
				}
			}
			s.db.put("addresses", kept);
			return BackendServer.msg("地址已删除");
		});
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private JSONObject create(Request r, JSONObject seller) throws Exception {
		JSONObject user = s.user(r);
		JSONObject address = s.find("addresses", "id", r.get("address_id"));
		if (address == null || address.getInt("uid") != user.getInt("uid")) {
			throw new BackendServer.Refusal("请选择服务地址");
		}
		int id = s.nextId("orders", "id");
		JSONArray cats = new JSONArray();
		for (String cid : r.get("cat_ids").split("#")) {
			JSONObject cat = s.find("categories", "id", cid);
			if (cat != null) {
				cats.put(new JSONObject().put("cid", cat.getInt("id")).put("name", cat.getString("name")).put("order_id", String.valueOf(id)));
			}
		}
		if (cats.length() == 0) {
			throw new BackendServer.Refusal("请选择服务类型");
		}
		double price = seller == null ? 0 : seller.optDouble("subscribe_price", 0);
		JSONObject order = new JSONObject().put("id", id).put("uid", user.getInt("uid")).put("username", seller == null ? "" : seller.getString("companyname"))
				.put("seller_id", seller == null ? 0 : seller.getInt("id")).put("address_id", address.getInt("id")).put("ctime", now())
				.put("start_time", r.get("start_time")).put("remark", r.get("remark")).put("status", price > 0 ? 12 : 1).put("pay_money", 0)
				.put("subscription_money", 0).put("seller_subscription_money", price).put("finish_money", 0).put("order_category_info", cats);
		s.table("orders").put(order);
		Messages.tell(s, user.getInt("uid"), 1, 2, id, "您的订单" + id + "已提交");
		if (seller != null && seller.optInt("uid") > 0) {
			Messages.tell(s, seller.getInt("uid"), 1, 1, id, "您有新的客户订单" + id);
		}
		return BackendServer.ok(new JSONObject().put("order_id", String.valueOf(id)).put("msg", "下单成功"));
	}

	private JSONObject list(Request r) throws Exception {
		int uid = s.user(r).getInt("uid");
		int[] statuses = TYPES[Math.min(BackendServer.parseInt(r.get("order_type")), TYPES.length - 1)];
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject order : BackendServer.rows(s.table("orders"))) {
			JSONObject seller = s.find("sellers", "id", order.optInt("seller_id"));
			boolean mine = "1".equals(r.get("is_seller")) ? seller != null && seller.optInt("uid") == uid : order.getInt("uid") == uid;
			if (mine && (statuses.length == 0 || Arrays.stream(statuses).anyMatch(st -> st == order.optInt("status")))) {
				found.add(order);
			}
		}
		return BackendServer.ok(new JSONObject().put("user_order", BackendServer.page(found, "id", r)));
	}

	private JSONObject own(Request r) throws Exception {
		JSONObject order = s.find("orders", "id", r.get("order_id"));
		if (order == null || order.getInt("uid") != s.user(r).getInt("uid")) {
			throw new BackendServer.Refusal("订单不存在");
		}
		return order;
	}

	/** One comment per chosen category of a paid order; the seller's marks become the mean of its comments. */
	private JSONObject comment(Request r) throws Exception {
		JSONObject user = s.user(r), order = own(r);
		if (order.getInt("status") != 9) {
			throw new BackendServer.Refusal("该订单不能评价");
		}
		for (String cid : r.get("cids").split("#")) {
			JSONObject cat = s.find("categories", "id", cid);
			s.table("comments").put(new JSONObject().put("id", s.nextId("comments", "id")).put("uid", user.getInt("uid"))
					.put("username", user.getString("username")).put("seller_id", order.optInt("seller_id")).put("cid", BackendServer.parseInt(cid))
					.put("level_one_cid", cat == null ? 0 : cat.optInt("pid")).put("order_id", order.getInt("id"))
					.put("marks", BackendServer.parseInt(r.get("marks"))).put("content", r.get("content")).put("ctime", now()));
		}
		JSONObject seller = s.find("sellers", "id", order.optInt("seller_id"));
		if (seller != null) {
			double sum = 0;
			int n = 0;
			for (JSONObject c : BackendServer.rows(s.table("comments"))) {
				if (c.optInt("seller_id") == seller.getInt("id")) {
					sum += c.optDouble("marks");
					n++;
				}
			}
			seller.put("marks", Math.round(sum / n * 10) / 10.0);
		}
		order.put("status", 7);
		return BackendServer.msg("评价成功");
	}

	/** The user's coupons; only the usable ones (unused, not expired, not worth more than the amount) when asked. */
	private List<JSONObject> coupons(Request r, boolean usable, double amount) throws Exception {
		int uid = s.user(r).getInt("uid");
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new java.util.Date());
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject c : BackendServer.rows(s.table("coupons"))) {
			if (c.getInt("uid") == uid && (!usable || (!c.optBoolean("used") && c.optString("end_time").compareTo(today) >= 0
					&& c.optDouble("money") <= amount))) {
				found.add(c);
			}
		}
		return found;
	}

	/**
	 * Pays an order's deposit (subscribe_money set) or its difference (finish_money set). The amounts
	 * are worked out here from the order and the coupon, not taken from the app.
	 */
	private JSONObject pay(Request r, boolean balance) throws Exception {
		JSONObject user = s.user(r), order = own(r);
		boolean deposit = !r.get("subscribe_money").isEmpty();
		JSONObject coupon = r.get("uc_id").isEmpty() ? null : s.find("coupons", "id", r.get("uc_id"));
		if (coupon != null && (coupon.getInt("uid") != user.getInt("uid") || coupon.optBoolean("used"))) {
			throw new BackendServer.Refusal("现金券不可用");
		}
		double amount;
		if (deposit) {
			if (order.getInt("status") != 12) {
				throw new BackendServer.Refusal("该订单无需支付订金");
			}
			amount = order.optDouble("seller_subscription_money");
		} else {
			if (order.getInt("status") != 8 || order.optDouble("finish_money") <= 0) {
				throw new BackendServer.Refusal("该订单无需补款");
			}
			amount = order.optDouble("finish_money") - order.optDouble("subscription_money");
		}
		amount = Math.max(0, amount - (coupon == null ? 0 : coupon.optDouble("money")));
		// Unlike a real Alipay payment, nothing is sent to Alipay here. The payment is only
		// recorded in alipay_orders under an id built from the order id and the clock. The order's
		// status, the coupon and the user's balance all stay unchanged on this path.
		if (!balance) {
			String payId = "P" + order.getInt("id") + "-" + System.nanoTime();
			s.table("alipay_orders").put(new JSONObject().put("order_id", payId).put("user_order", order.getInt("id")).put("amount", amount));
			return BackendServer.ok(new JSONObject().put("order_id", payId));
		}
		double money = Sellers.parse(user.optString("money"));
		if (money < amount) {
			throw new BackendServer.Refusal("余额不足");
		}
		user.put("money", String.format(Locale.US, "%.2f", money - amount));
		if (coupon != null) {
			coupon.put("used", true);
		}
		if (deposit) {
			order.put("subscription_money", order.optDouble("subscription_money") + amount).put("status", 1);
		} else {
			order.put("pay_money", amount).put("status", 9);
		}
		Messages.tell(s, user.getInt("uid"), 1, 2, order.getInt("id"), "您的订单" + order.getInt("id") + "已支付" + amount + "元");
		return BackendServer.ok(new JSONObject().put("msg", "支付成功").put("user_money", user.getString("money")));
	}

	private JSONObject ownAddress(Request r) throws Exception {
		JSONObject a = s.find("addresses", "id", r.get("id"));
		if (a == null || a.getInt("uid") != s.user(r).getInt("uid")) {
			throw new BackendServer.Refusal("地址不存在");
		}
		return a;
	}

	/** The address's street and its town, city and province from the region table. */
	private void place(JSONObject a, Request r) throws Exception {
		JSONArray town = s.place(BackendServer.parseInt(r.get("town_id"))), city = town == null ? null : s.place(town.getInt(1));
		JSONArray province = city == null ? null : s.place(city.getInt(1));
		if (province == null || town.getInt(2) != 4 || r.get("address").trim().isEmpty()) {
			throw new BackendServer.Refusal("请选择所在区域并填写详细地址");
		}
		String full = province.getString(3) + (city.getString(3).equals(province.getString(3)) ? "" : city.getString(3)) + town.getString(3);
		a.put("province", province.getInt(0)).put("city", city.getInt(0)).put("town", town.getInt(0)).put("district", town.getString(3))
				.put("city_full_name", full).put("address", r.get("address")).put("lng", r.get("lng")).put("lat", r.get("lat"));
	}
}
