// Part of the replacement backend (stubs/server): the app's own backend, app_gateway/…, doing the work its callers imply.
package com.welsatix.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AppGateway {
	private static final String GW = "/app_gateway/";
	private final BackendServer s;

	AppGateway(BackendServer s) {
		this.s = s;
	}

	void register() {
		s.route(GW + "app/latest_version", r -> BackendServer.ok(s.db.getJSONObject("app_version")));
		s.route(GW + "common/category_list", r -> BackendServer.ok(new JSONObject().put("category_list", s.table("categories"))));
		s.route(GW + "app/app_adv", r -> BackendServer.ok(new JSONObject().put("adv_list", inTown(s.table("ads"), r))));
		s.route(GW + "app/activity_list", r -> BackendServer.ok(new JSONObject().put("adv_list",
				BackendServer.page(BackendServer.rows(inTown(s.table("activities"), r)), "id", r))));
		s.route(GW + "finance/user_reward_uncheck", r -> BackendServer.ok(new JSONObject().put("user_reward", unchecked("rewards", r))));
		s.route(GW + "user/user_coupon_uncheck", r -> BackendServer.ok(new JSONObject().put("user_coupon", unchecked("coupons", r))));
		s.route(GW + "user/user_sms_login", this::smsLogin);
		s.route(GW + "user/login", this::login);
		s.route(GW + "user/username_login", this::usernameLogin);
		s.route(GW + "finance/user_finance_info", r -> {
			JSONObject user = s.user(r);
			return BackendServer.ok(new JSONObject().put("user_finance", shown(user)).put("money", user.get("money")).put("integral", user.get("integral")));
		});
		s.route(GW + "user/update_user_info", r -> {
			JSONObject user = s.user(r);
			if (r.get("realname").trim().isEmpty() || r.get("idcard").trim().isEmpty()) {
				throw new BackendServer.Refusal("姓名和身份证号不能为空");
			}
			user.put("realname", r.get("realname")).put("idcard", r.get("idcard")).put("is_full", 1);
			if (user.optInt("is_seller") == 0) {
				user.put("is_seller", 1);
			}
			return BackendServer.msg("完善资料成功");
		});
		s.route(GW + "app/user_feedback", r -> {
			if (r.get("content").isEmpty()) {
				throw new BackendServer.Refusal("反馈内容不能为空");
			}
			s.table("feedback").put(new JSONObject().put("verify", r.get("verify")).put("content", r.get("content")).put("contact", r.get("contact")));
			return BackendServer.msg("提交成功");
		});
	}

	/** The user as the app gets it: without the password. */
	static JSONObject shown(JSONObject user) throws Exception {
		JSONObject copy = new JSONObject(user.toString());
		copy.remove("password");
		return copy;
	}

	/** Issues a login code for the mobile; there is no SMS gateway here, so the code goes to the log. */
	private JSONObject smsLogin(Request r) throws Exception {
		String mobile = s.decrypt(r.get("verify"), t -> t.matches("[0-9]{11}"));
		if (mobile == null) {
			throw new BackendServer.Refusal("手机号码不正确");
		}
		String code = String.format("%06d", s.random.nextInt(1000000));
		s.smsCodes.put(mobile, code);
		BackendServer.LOG.info("SMS login code for " + mobile + ": " + code);
		return BackendServer.msg("验证码已发送，请注意查收");
	}

	/** Logs in with mobile#code; a first login creates the user. */
	private JSONObject login(Request r) throws Exception {
		String text = s.decrypt(r.get("verify"), t -> t.matches("[0-9]{11}#.*"));
		if (text == null) {
			throw new BackendServer.Refusal("登录信息不正确");
		}
		String mobile = text.substring(0, 11), code = text.substring(12);
		if (!code.equals(s.smsCodes.get(mobile))) {
			throw new BackendServer.Refusal("验证码错误");
		}
		s.smsCodes.remove(mobile);
		JSONObject user = s.find("users", "mobile", mobile);
		if (user == null) {
			user = new JSONObject().put("uid", s.nextId("users", "uid")).put("username", mobile).put("mobile", mobile).put("money", "0.00")
					.put("integral", "0").put("uw_money", "0.00").put("is_seller", 0).put("is_full", 0).put("realname", "").put("idcard", "");
			s.table("users").put(user);
		}
		return BackendServer.ok(new JSONObject().put("user", shown(user)));
	}

	private JSONObject usernameLogin(Request r) throws Exception {
		String text = s.decrypt(r.get("verify"), t -> t.contains("#"));
		JSONObject user = text == null ? null : s.find("users", "username", text.substring(0, text.indexOf('#')));
		if (user == null || !user.optString("password").equals(text.substring(text.indexOf('#') + 1)) || user.optString("password").isEmpty()) {
			throw new BackendServer.Refusal("用户名或密码错误");
		}
		return BackendServer.ok(new JSONObject().put("user", shown(user)));
	}

	/** The rows for the request's town (town_id), and those for every town (town_id 0). */
	private JSONArray inTown(JSONArray table, Request r) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject row : BackendServer.rows(table)) {
			if (row.optInt("town_id") == 0 || row.optString("town_id").equals(r.get("town_id"))) {
				out.put(row);
			}
		}
		return out;
	}

	/** The user's rows not yet shown to them; they count as shown from now on. */
	private JSONArray unchecked(String table, Request r) throws Exception {
		JSONObject user = s.user(r);
		List<JSONObject> fresh = new ArrayList<>();
		for (JSONObject row : BackendServer.rows(s.table(table))) {
			if (row.optInt("uid") == user.getInt("uid") && !row.optBoolean("checked")) {
				row.put("checked", true);
				fresh.add(row);
			}
		}
		return new JSONArray(fresh);
	}
}
