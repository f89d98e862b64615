// Part of the replacement backend (stubs/server): balance top-up orders, bank cards, withdrawals and red
// packets in app_gateway/finance/….
package com.welsatix.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class Finance {
	private static final String GW = "/app_gateway/finance/";
	private final BackendServer s;

	Finance(BackendServer s) {
		this.s = s;
	}

	void register() {
		s.route(GW + "recharge_order_create", r -> {
			JSONObject user = s.user(r);
			double total = Sellers.parse(r.get("order_total"));
			if (total <= 0) {
				throw new BackendServer.Refusal("请输入充值金额");
			}
			String id = "R" + s.nextId("recharges", "id");
			s.table("recharges").put(new JSONObject().put("id", s.nextId("recharges", "id")).put("order_id", id).put("uid", user.getInt("uid"))
					.put("total", total).put("paid", false));
			Messages.tell(s, user.getInt("uid"), 2, -1, id, "您的余额充值订单" + id + "已创建，金额" + total + "元");
			return BackendServer.ok(new JSONObject().put("order_id", id));
		});
		s.route(GW + "user_bank_list", r -> BackendServer.ok(new JSONObject().put("list", BackendServer.page(mine("banks", r), "ub_id", r))));
		s.route(GW + "user_bank_add", r -> {
			JSONObject user = s.user(r);
			if (r.get("bank_account").trim().isEmpty() || r.get("customer_name").trim().isEmpty()) {
				throw new BackendServer.Refusal("请填写完整的银行卡信息");
			}
			s.table("banks").put(new JSONObject().put("ub_id", s.nextId("banks", "ub_id")).put("uid", user.getInt("uid"))
					.put("ub_bank_account", r.get("bank_account")).put("ub_bank_type", BackendServer.parseInt(r.get("bank_id")))
					.put("ub_bank_type_name", r.get("bank_name")).put("ub_bank_username", r.get("customer_name")).put("ub_ctime", Orders.now()));
			return BackendServer.msg("银行卡添加成功");
		});
		s.route(GW + "user_bank_delete", r -> {
			JSONObject card = own("banks", "ub_id", r.get("user_bank_id"), r);
			JSONArray kept = new JSONArray();
			for (JSONObject other : BackendServer.rows(s.table("banks"))) {
				if (other != card) {
					kept.put(other);
				}
			}
			s.db.put("banks", kept);
			return BackendServer.msg("银行卡已删除");
		});
		s.route(GW + "user_withdraw_apply", r -> {
			JSONObject user = s.user(r);
			JSONObject card = own("banks", "ub_id", r.get("user_bank_id"), r);
			double total = Sellers.parse(r.get("total")), money = Sellers.parse(user.optString("money"));
			if (total <= 0 || total > money) {
				throw new BackendServer.Refusal("提现金额须大于0且不超过余额");
			}
			user.put("money", String.format(Locale.US, "%.2f", money - total))
					.put("uw_money", String.format(Locale.US, "%.2f", Sellers.parse(user.optString("uw_money")) + total));
			int id = s.nextId("withdrawals", "uw_id");
			s.table("withdrawals").put(new JSONObject().put("uw_id", id).put("uid", user.getInt("uid"))
					.put("uw_money", total).put("ub_id", card.getInt("ub_id")).put("uw_status", 0).put("uw_ctime", Orders.now()));
			Messages.tell(s, user.getInt("uid"), 3, -1, id, "您已申请提现" + total + "元，请等待审核");
			return BackendServer.msg("提现申请已提交");
		});
		s.route(GW + "user_reward_list", r -> BackendServer.ok(new JSONObject().put("user_reward", BackendServer.page(mine("rewards", r), "ur_id", r))));
		s.route(GW + "user_reward_open", r -> {
			JSONObject user = s.user(r);
			JSONObject reward = own("rewards", "ur_id", r.get("order_id"), r);
			if (reward.optBoolean("opened")) {
				throw new BackendServer.Refusal("红包已经打开过了");
			}
			reward.put("opened", true);
			user.put("money", String.format(Locale.US, "%.2f", Sellers.parse(user.optString("money")) + reward.optDouble("ur_money")));
			return BackendServer.ok(new JSONObject().put("msg", "红包已存入余额").put("ur_money", String.valueOf(reward.opt("ur_money"))));
		});
	}

	private List<JSONObject> mine(String table, Request r) throws Exception {
		int uid = s.user(r).getInt("uid");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject row : BackendServer.rows(s.table(table))) {
			if (row.getInt("uid") == uid) {
				found.add(row);
			}
		}
		return found;
	}

	private JSONObject own(String table, String key, String id, Request r) throws Exception {
		JSONObject row = s.find(table, key, id);
		if (row == null || row.getInt("uid") != s.user(r).getInt("uid")) {
			throw new BackendServer.Refusal("记录不存在");
		}
		return row;
	}
}
