// Part of the replacement backend (stubs/server): businesses (sellers) and their comments in app_gateway/seller/….
package com.welsatix.server;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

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
		s.route(GW + "update_seller_info", r -> {
			JSONObject user = s.user(r);
			JSONObject seller = new JSONObject().put("id", s.nextId("sellers", "id")).put("uid", user.getInt("uid")).put("marks", 0)
					.put("seller_photo_status", 0).put("logo", "").put("photo_info", new JSONArray()).put("show_photo", new JSONArray());
			fill(seller, r);
			s.table("sellers").put(seller);
			user.put("is_seller", "1".equals(r.get("seller_type")) ? 3 : 2).put("is_full", 1);
			return BackendServer.ok(new JSONObject().put("msg", "资料已提交，请上传图片").put("seller_id", String.valueOf(seller.getInt("id"))));
		});
		s.route(GW + "change_seller_info", r -> {
			JSONObject seller = own(r);
			fill(seller, r);
			return BackendServer.ok(new JSONObject().put("msg", "资料已修改，请上传图片").put("seller_id", String.valueOf(seller.getInt("id"))));
		});
		s.route(GW + "udpate_seller_photo", this::photos);
		s.route(GW + "seller_list", r -> {
			JSONObject user = s.user(r);
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject seller : BackendServer.rows(s.table("sellers"))) {
				if (seller.optInt("uid") == user.getInt("uid")) {
					mine.add(shown(seller));
				}
			}
			return BackendServer.ok(new JSONObject().put("seller_info", BackendServer.page(mine, "id", r)));
		});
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

	/** The user's own seller named by seller_id. */
	private JSONObject own(Request r) throws Exception {
		JSONObject user = s.user(r);
		JSONObject seller = s.find("sellers", "id", r.get("seller_id"));
		if (seller == null || seller.optInt("uid") != user.getInt("uid")) {
			throw new BackendServer.Refusal("商家不存在");
		}
		return seller;
	}

	/** The registration form's fields; a rejected seller that is sent again waits for review. */
	private void fill(JSONObject seller, Request r) throws Exception {
		if (r.get("companyname").trim().isEmpty() || r.get("cat_ids").isEmpty() || r.get("town_ids").isEmpty()) {
			throw new BackendServer.Refusal("完善资料必填项不能为空");
		}
		JSONArray cats = new JSONArray(), towns = new JSONArray();
		for (String id : r.get("cat_ids").split("#")) {
			JSONObject cat = s.find("categories", "id", id);
			if (cat != null) {
				cats.put(new JSONObject().put("id", cat.getInt("id")).put("name", cat.getString("name")));
			}
		}
		for (String id : r.get("town_ids").split("#")) {
			JSONArray town = s.place(BackendServer.parseInt(id)), city = town == null ? null : s.place(town.getInt(1));
			JSONArray province = city == null ? null : s.place(city.getInt(1));
			if (province != null) {
				towns.put(new JSONObject().put("id", town.getInt(0)).put("town", town.getInt(0)).put("city", city.getInt(0))
						.put("province", province.getInt(0)).put("city_name", province.getString(3) + " " + city.getString(3) + " " + town.getString(3)));
			}
		}
		seller.put("companyname", r.get("companyname")).put("property", r.get("seller_type")).put("card_no", r.get("licence"))
				.put("address", r.get("address")).put("telephone", r.get("contact_phone")).put("lat", r.get("lat")).put("lng", r.get("lng"))
				.put("content", r.get("content")).put("subscribe_price", parse(r.get("service_price"))).put("category_info", cats)
				.put("city_info", towns);
		if (seller.optInt("status") != 1) {
			seller.put("status", 0);
		}
	}

	/** Keeps the uploaded logo, album (photo[i]) and certificate (show_photo[i]) pictures; drops the ids in del_pic. */
	private JSONObject photos(Request r) throws Exception {
		JSONObject seller = own(r);
		List<String> dropped = java.util.Arrays.asList(r.get("del_pic").split("#"));
		for (String list : new String[] { "photo_info", "show_photo" }) {
			JSONArray kept = new JSONArray();
			for (JSONObject photo : BackendServer.rows(seller.getJSONArray(list))) {
				if (!dropped.contains(String.valueOf(photo.getInt("id")))) {
					kept.put(photo);
				}
			}
			seller.put(list, kept);
		}
		int next = 1;
		for (String list : new String[] { "photo_info", "show_photo" }) {
			for (JSONObject photo : BackendServer.rows(seller.getJSONArray(list))) {
				next = Math.max(next, photo.getInt("id") + 1);
			}
		}
		for (java.util.Map.Entry<String, byte[]> file : new java.util.TreeMap<>(r.files).entrySet()) {
			String url = s.store(file.getValue());
			if (file.getKey().equals("logo")) {
				seller.put("logo", url);
			} else {
				String list = file.getKey().startsWith("show_photo") ? "show_photo" : "photo_info";
				seller.getJSONArray(list).put(new JSONObject().put("id", next).put("url", url).put("name", "照片" + next++));
			}
		}
		return BackendServer.msg("1");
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
		return DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
	}
}
