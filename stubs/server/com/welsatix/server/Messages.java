// Part of the replacement backend (stubs/server): the user's messages of app_gateway/finance/user_pushmsg_list,
// by kind (1 order, 2 recharge, 3 withdrawal, 4 activity), written by the calls whose events they tell of.
package com.welsatix.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class Messages {
	private final BackendServer s;

	Messages(BackendServer s) {
		this.s = s;
	}

	void register() {
		s.route("/app_gateway/finance/user_pushmsg_list", r -> {
			int uid = s.user(r).getInt("uid");
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject message : BackendServer.rows(s.table("pushmsgs"))) {
				if (message.optInt("uid") == uid && message.optString("type").equals(r.get("type"))) {
					mine.add(message);
				}
			}
			JSONArray page = BackendServer.page(mine, "up_id", r), shown = new JSONArray(page.toString());
			for (int i = 0; i < page.length(); i++) {
				page.getJSONObject(i).put("up_status", 0);
			}
			return BackendServer.ok(new JSONObject().put("user_pushmsg", shown));
		});
	}

	/** Leaves a new, unread message of a kind for a user; upType is what a tap on it does (-1 nothing). */
	static void tell(BackendServer s, int uid, int type, int upType, Object kid, String content) throws Exception {
		s.table("pushmsgs").put(new JSONObject().put("up_id", s.nextId("pushmsgs", "up_id")).put("uid", uid).put("type", type)
				.put("up_type", upType).put("up_kid", String.valueOf(kid)).put("up_content", content).put("up_status", 1)
				.put("up_ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date())));
	}
}
