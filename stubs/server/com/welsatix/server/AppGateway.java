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
