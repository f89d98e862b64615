// Part of the replacement backend (stubs/server): businesses (sellers) and their comments in app_gateway/seller/….
package com.welsatix.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Sellers {
	private static final String GW = "/app_gateway/seller/";
	private final BackendServer s;

	Sellers(BackendServer s) {
		this.s = s;
	}

	void register() {
		s.route(GW + "seller_cat_info", this::byCategory);
		s.route(GW + "seller_category", r -> {
			JSONObject seller = bySellerVerify(r);
			JSONArray cats = seller.optJSONArray("category_info");
			JSONObject cat = cats == null || cats.length() == 0 ? null : s.find("categories", "id", cats.getJSONObject(0).optInt("id"));
			return BackendServer.ok(new JSONObject().put("level_one_cid", cat == null ? "" : String.valueOf(cat.optInt("pid"))));
		});
		s.route(GW + "seller_info", r -> BackendServer.ok(new JSONObject().put("seller_info", shown(bySellerVerify(r)))));
		s.route(GW + "seller_comment_list", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : BackendServer.rows(s.table("comments"))) {
				if (c.optString("seller_id").equals(r.get("seller_id"))) {
					rows.add(c);
				}
			}
			return BackendServer.ok(new JSONObject().put("seller_comment", BackendServer.page(rows, "id", r)));
		});
	}

	/** The seller as the app gets it, with its comment count. */
	JSONObject shown(JSONObject seller) throws Exception {
		int count = 0;
		for (JSONObject c : BackendServer.rows(s.table("comments"))) {
			if (c.optInt("seller_id") == seller.optInt("id")) {
				count++;
			}
		}
		JSONObject copy = new JSONObject(seller.toString()).put("comment_num", count).put("seller_id", String.valueOf(seller.optInt("id")));
		copy.put("imageInfos", seller.optJSONArray("photo_info") == null ? new JSONArray() : seller.getJSONArray("photo_info"));
		return copy;
	}

	/** The seller whose id the verify value carries. */
	private JSONObject bySellerVerify(Request r) throws Exception {
		String id = s.decrypt(r.get("verify"), t -> t.matches("\\d+"));
		JSONObject seller = id == null ? null : s.find("sellers", "id", id);
		if (seller == null) {
			throw new BackendServer.Refusal("商家不存在");
		}
		return seller;
	}

	/** Approved sellers of a category serving the town, sorted as asked, from an offset. */
	private JSONObject byCategory(Request r) throws Exception {
		double lat = parse(r.get("lat")), lng = parse(r.get("lng"));
		boolean located = lat != 0 || lng != 0;
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject seller : BackendServer.rows(s.table("sellers"))) {
			if (seller.optInt("status") == 1 && has(seller.optJSONArray("category_info"), "id", r.get("cid"))
					&& has(seller.optJSONArray("city_info"), "town", r.get("town_id"))) {
				JSONObject row = shown(seller);
				row.put("distance", located ? String.valueOf(Math.round(distance(lat, lng, parse(seller.optString("lat")), parse(seller.optString("lng"))))) : "");
				found.add(row);
			}
		}
		Comparator<JSONObject> order;
		switch (r.get("sort")) {
		case "amount":
			order = Comparator.comparingDouble(o -> o.optDouble("subscribe_price"));
			break;
		case "approve":
			order = Comparator.comparingInt((JSONObject o) -> o.optInt("seller_photo_status")).reversed();
			break;
		case "evaluate":
			order = Comparator.comparingDouble((JSONObject o) -> o.optDouble("marks")).reversed();
			break;
		default:
			order = Comparator.comparingDouble(o -> o.optString("distance").isEmpty() ? Double.MAX_VALUE : parse(o.optString("distance")));
		}
		found.sort(order.thenComparingInt(o -> o.optInt("id")));
		int start = BackendServer.parseInt(r.get("start")), num = BackendServer.parseInt(r.get("num"));
		JSONArray page = new JSONArray();
		for (int i = start; i < found.size() && page.length() < num; i++) {
			page.put(found.get(i));
		}
		return BackendServer.ok(new JSONObject().put("seller_info", page));
	}

	private static boolean has(JSONArray list, String key, String value) throws Exception {
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.getJSONObject(i).optString(key).equals(value)) {
				return true;
			}
		}
		return false;
	}

	static double parse(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
