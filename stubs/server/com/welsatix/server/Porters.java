// Part of the replacement backend (stubs/server): the porters (棒棒儿) of app_gateway/special_service/…:
// the list nearest first, the hit count of a call, and a user's own registration with its photo.
package com.welsatix.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class Porters {
	private static final String[] FIELDS = { "ca_name", "ca_telephone", "ca_workplace", "ca_idcard", "ca_address", "ca_desc", "ca_lat", "ca_lng" };
	private final BackendServer s;

	Porters(BackendServer s) {
		this.s = s;
	}

	void register() {
		String gw = "/app_gateway/special_service/";
		s.route(gw + "carrier_list", r -> {
			double lat = Sellers.parse(r.get("lat")), lng = Sellers.parse(r.get("lng"));
			List<JSONObject> all = BackendServer.rows(s.table("carriers"));
			all.sort(Comparator.comparingDouble((JSONObject c) -> metres(c, lat, lng)).thenComparingInt(c -> c.optInt("ca_id")));
			int num = Math.max(1, BackendServer.parseInt(r.get("num"))), from = (Math.max(1, BackendServer.parseInt(r.get("p"))) - 1) * num;
			JSONArray page = new JSONArray();
			for (int i = from; i < all.size() && page.length() < num; i++) {
				double m = metres(all.get(i), lat, lng);
				page.put(new JSONObject(all.get(i).toString()).put("distance", m < 1000 ? Math.round(m) + "m" : String.format(Locale.US, "%.1fkm", m / 1000)));
			}
			return BackendServer.ok(new JSONObject().put("carrier_info", page));
		});
		s.route(gw + "carrier_hit_set", r -> {
			JSONObject carrier = s.find("carriers", "ca_id", r.get("carrier_id"));
			if (carrier == null) {
				throw new BackendServer.Refusal("棒棒儿不存在");
			}
			carrier.put("ca_hits", carrier.optInt("ca_hits") + 1);
			return BackendServer.msg("ok");
		});
		s.route(gw + "user_carrier_info", r -> {
			JSONObject mine = s.find("carriers", "uid", s.user(r).getInt("uid"));
			return BackendServer.ok(new JSONObject().put("carrier_info", mine == null ? new JSONArray() : new JSONArray().put(mine)));
		});
		s.route(gw + "carrier_register", r -> {
			JSONObject user = s.user(r);
			if (s.find("carriers", "uid", user.getInt("uid")) != null) {
				throw new BackendServer.Refusal("您已注册为棒棒儿");
			}
			if (!r.files.containsKey("ca_logo")) {
				throw new BackendServer.Refusal("请上传头像");
			}
			JSONObject carrier = new JSONObject().put("ca_id", String.valueOf(s.nextId("carriers", "ca_id"))).put("uid", user.getInt("uid"))
					.put("ca_hits", 0).put("ca_ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date()));
			fill(carrier, r);
			s.table("carriers").put(carrier);
			return BackendServer.msg("注册成功");
		});
		s.route(gw + "carrier_update", r -> {
			JSONObject carrier = s.find("carriers", "ca_id", r.get("carrier_id"));
			if (carrier == null || carrier.optInt("uid") != s.user(r).getInt("uid")) {
				throw new BackendServer.Refusal("棒棒儿不存在");
			}
			fill(carrier, r);
			return BackendServer.msg("修改成功");
		});
	}

	private void fill(JSONObject carrier, Request r) throws Exception {
		for (String field : FIELDS) {
			carrier.put(field, r.get(field));
		}
		if (r.files.containsKey("ca_logo")) {
			carrier.put("ca_logo", s.store(r.files.get("ca_logo")));
		}
	}

	private static double metres(JSONObject carrier, double lat, double lng) {
		return Sellers.distance(lat, lng, Sellers.parse(carrier.optString("ca_lat")), Sellers.parse(carrier.optString("ca_lng")));
	}
}
