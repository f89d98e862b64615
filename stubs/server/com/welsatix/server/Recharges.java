// Part of the replacement backend (stubs/server): the service orders of app_gateway/special_service/…, and
// plain stand-ins for the JUHE recharge API and the APIX utility-bill API, which answer in the shapes the
// app reads, computed from each request, and keep the orders they take.
package com.welsatix.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

class Recharges {
	private final BackendServer s;

	Recharges(BackendServer s) {
		this.s = s;
	}

	void register() {
		String gw = "/app_gateway/special_service/";
		s.route(gw + "order_create", r -> {
			JSONObject user = s.user(r);
			double total = Sellers.parse(r.get("order_total"));
			if (total <= 0) {
				throw new BackendServer.Refusal("请选择充值金额");
			}
			int id = s.nextId("special_orders", "id");
			String sn = String.format(Locale.US, "SO%s%06d", new java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date()), id);
			s.table("special_orders").put(new JSONObject().put("id", id).put("so_order_sn", sn).put("uid", user.getInt("uid")).put("total", total)
					.put("service_type", BackendServer.parseInt(r.get("service_type"))).put("phone", r.get("phone")).put("remark", r.get("remark"))
					.put("paid", false));
			String[] kinds = { "话费", "加油卡", "流量", "固话/宽带" };
			int kind = Math.max(1, Math.min(4, BackendServer.parseInt(r.get("service_type"))));
			Messages.tell(s, user.getInt("uid"), 2, -1, sn, "您的" + kinds[kind - 1] + "充值订单" + sn + "已创建，金额" + total + "元");
			return BackendServer.ok(new JSONObject().put("order_id", String.valueOf(id)).put("so_order_sn", sn).put("msg", "订单已创建"));
		});
		s.route(gw + "balance_pay", r -> {
			JSONObject user = s.user(r);
			JSONObject order = s.find("special_orders", "so_order_sn", r.get("special_order_id"));
			if (order == null || order.getInt("uid") != user.getInt("uid") || order.optBoolean("paid")) {
				throw new BackendServer.Refusal("订单不存在或已支付");
			}
			double total = order.getDouble("total"), money = Sellers.parse(user.optString("money"));
			if (money < total) {
				throw new BackendServer.Refusal("余额不足");
			}
			user.put("money", String.format(Locale.US, "%.2f", money - total));
			order.put("paid", true);
			return BackendServer.msg("支付成功");
		});

		// JUHE: price and package look-ups, and the online orders it takes.
		s.route("/ofpay/mobile/telquery", r -> {
			phone(r.get("phoneno"));
			double value = Sellers.parse(r.get("cardnum"));
			// The purchase price is always 99.5% of the face value, and the card id and name are
			// built from the amount; the JUHE service quotes its own card ids and prices.
			return juhe(new JSONObject().put("cardid", "1" + (int) value).put("cardname", operator(r.get("phoneno")) + "话费" + (int) value + "元直充")
					.put("inprice", price(value * 0.995)).put("game_area", ""));
		});
		s.route("/flow/telcheck", r -> {
			phone(r.get("phone"));
			JSONArray flows = new JSONArray();
			int[] sizes = { 100, 300, 500, 1024 };
			for (int i = 0; i < sizes.length; i++) {
				double p = sizes[i] / 10.0;
				flows.put(new JSONObject().put("id", String.valueOf(i + 1)).put("p", sizes[i] < 1024 ? sizes[i] + "M" : "1G")
						.put("v", String.valueOf(sizes[i])).put("inprice", price(p * 0.98)));
			}
			String operator = operator(r.get("phone"));
			return juhe(new JSONArray().put(new JSONObject().put("city", "全国").put("company", operator).put("companytype", "1")
					.put("name", operator + "全国流量").put("type", "1").put("flows", flows)));
		});
		s.route("/ofpay/broadband/fixtelquery", r -> {
			if (!r.get("phoneno").matches("0\\d{9,11}")) {
				throw new BackendServer.Refusal("号码格式错误");
			}
			return juhe(new JSONObject().put("inprice", price(Sellers.parse(r.get("pervalue")) * 0.99)));
		});
		for (String path : new String[] { "/ofpay/mobile/onlineorder", "/flow/recharge", "/ofpay/broadband/onlineorder", "/ofpay/sinopec/onlineorder" }) {
			s.route(path, r -> {
				// Only checks that orderid and sign are present. The JUHE service also checks the
				// sign against the account key and then carries out the recharge. Here the request
				// is only stored in juhe_orders and answered as accepted.
				if (r.get("orderid").isEmpty() || r.get("sign").isEmpty()) {
					throw new BackendServer.Refusal("参数错误");
				}
				s.table("juhe_orders").put(new JSONObject(r.params).put("api", r.path));
				return juhe(new JSONObject().put("sporder_id", "J" + System.nanoTime()).put("uorderid", r.get("orderid")).put("game_state", "1"));
			});
		}

		// APIX: regions from the starting data's region table; bill items, units and bills from its "utility" catalogue.
		String ax = "/apixlife/pay/utility/";
		s.route(ax + "query_province", r -> apix(new JSONObject().put("Province", places(1, "Province"))));
		s.route(ax + "query_city", r -> apix(new JSONObject().put("City", places(BackendServer.parseInt(r.get("provid")), "City"))));
		s.route(ax + "recharge_type", r -> {
			JSONArray projects = new JSONArray();
			for (JSONObject project : BackendServer.rows(utility("projects"))) {
				if (units(r.get("cityid"), project.getString("id")).length() > 0) {
					projects.put(new JSONObject().put("PayProjectId", project.getString("id")).put("PayProjectName", project.getString("name")));
				}
			}
			return apix(new JSONObject().put("PayProject", projects));
		});
		s.route(ax + "recharge_company", r -> apix(new JSONObject().put("PayUnit", units(r.get("cityid"), r.get("type")))));
		s.route(ax + "recharge_way", r -> unit(r, "modes", "PayMode", "PayMode"));
		s.route(ax + "product_info", r -> unit(r, "products", "Card", "Product"));
		s.route(ax + "query_owe", r -> {
			// Bills come only from the starting data's utility catalogue, so any account not
			// listed there gets the error answer, whereas APIX reports what the utility company
			// holds.
			for (JSONObject bill : BackendServer.rows(utility("bills"))) {
				if (bill.getString("unit").equals(r.get("corpid")) && bill.getString("account").equals(r.get("account"))) {
					JSONObject balance = new JSONObject().put("AccountName", bill.getString("name")).put("Balance", bill.getString("balance"))
							.put("ContractNo", bill.getString("account")).put("PayMentDay", bill.getString("due"));
					return apix(new JSONObject().put("UserCode", r.get("account")).put("Account", r.get("account"))
							.put("Balances", new JSONObject().put("Balance", new JSONArray().put(balance))));
				}
			}
			return apixError("未查到该户号的欠费信息");
		});
	}

	private JSONArray utility(String name) throws Exception {
		return s.db.getJSONObject("utility").getJSONArray(name);
	}

	/** The units of a city that take one bill item, as APIX's PayUnit list. */
	private JSONArray units(String cityId, String projectId) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject unit : BackendServer.rows(utility("units"))) {
			if (String.valueOf(unit.getInt("city")).equals(cityId) && unit.getString("project").equals(projectId)) {
				out.put(new JSONObject().put("PayUnitId", unit.getString("id")).put("PayUnitName", unit.getString("name")));
			}
		}
		return out;
	}

	/** The payment modes or products of the unit the request names, as APIX's kind Id/Name pairs under key. */
	private JSONObject unit(Request r, String list, String key, String kind) throws Exception {
		for (JSONObject unit : BackendServer.rows(utility("units"))) {
			if (unit.getString("id").equals(r.get("corpid")) && unit.getString("project").equals(r.get("type"))
					&& String.valueOf(unit.getInt("city")).equals(r.get("cityid"))) {
				JSONArray names = unit.getJSONArray(list), out = new JSONArray();
				for (int i = 0; i < names.length(); i++) {
					out.put(new JSONObject().put(kind + "Id", String.format("%03d", i + 1)).put(kind + "Name", names.getString(i)));
				}
				return apix(new JSONObject().put(key, out));
			}
		}
		return apixError("缴费单位不存在");
	}

	private static String price(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static void phone(String phone) throws BackendServer.Refusal {
		if (!phone.matches("1\\d{10}")) {
			throw new BackendServer.Refusal("手机号码格式错误");
		}
	}

	private static String operator(String phone) {
		String p = phone.length() >= 3 ? phone.substring(0, 3) : "";
		// Picks the carrier from the first three digits against a short prefix list and calls
		// every other number 移动, where JUHE looks the number up itself.
		return p.matches("13[0-2]|15[56]|18[56]|17[56]") ? "联通" : p.matches("133|153|18[019]|177|199") ? "电信" : "移动";
	}

	private static JSONObject juhe(Object result) throws Exception {
		return new JSONObject().put("error_code", 0).put("reason", "成功").put("result", result);
	}

	private static JSONObject apix(JSONObject data) throws Exception {
		return new JSONObject().put("Code", "0").put("Msg", "成功").put("Data", data);
	}

	private static JSONObject apixError(String msg) throws Exception {
		return new JSONObject().put("Code", "1").put("Msg", msg).put("Data", new JSONObject());
	}

	/** The places under a parent from the region table, as APIX's Id/Name pairs. */
	private JSONArray places(int parent, String kind) throws Exception {
		JSONArray out = new JSONArray(), all = s.db.getJSONArray("places");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONArray(i).getInt(1) == parent) {
				out.put(new JSONObject().put(kind + "Id", String.valueOf(all.getJSONArray(i).getInt(0))).put(kind + "Name", all.getJSONArray(i).getString(3)));
			}
		}
		return out;
	}
}
