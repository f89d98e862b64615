/*
 * Carries what a payment step needs: a type code, amounts before and after discounts, an order id,
 * a payment URL, a prompt text, a coupon flag, and the request parameters as AjaxParams. A label
 * table maps type codes to display names. Callers fill it through setters and read it back when
 * starting payment.
 */
package com.welsatix.entity;

import java.io.Serializable;

import net.tsz.afinal.http.AjaxParams;

/**
 * 支付准备数据实体
 */
public class PayEntity implements Serializable {
	/**
	 * The labels line up with the payType codes offset by one: payType 1 matches payTypeStr[0] and
	 * payType 7 matches payTypeStr[6].
	 */
	public String[] payTypeStr = new String[] { "预约支付", "补款", "话费充值", "流量充值",
			"固话/宽带充值", "加油卡充值", "水电气缴费" };

	/**
	 * payType defaults to 1, the booking payment.
	 */
	public int payType = 1;// 1:预约支付 2:补 款 3：话费充值 4：流量充值 5 ：固话/宽带充值 6：加油卡充值 7：水电气缴费
	public float paymoney;
	public String payOrderId;
	public String payUrl;
	public String businessName;// 提示语
	/**
	 * finalPaymoney is kept apart from paymoney so the original amount stays available after a
	 * coupon changes the payable amount.
	 */
	public float finalPaymoney;
	public boolean canUseCoupon;//是否使用优惠卷
	/**
	 * The request parameters ride along with the entity, so the same object holds both the display
	 * data and what will be sent.
	 */
	public AjaxParams params;

	public boolean isCanUseCoupon() {
		return canUseCoupon;
	}

	public float getFinalPaymoney() {
		return finalPaymoney;
	}

	public void setFinalPaymoney(float finalPaymoney) {
		this.finalPaymoney = finalPaymoney;
	}

	public AjaxParams getParams() {
		return params;
	}

	public void setParams(AjaxParams params) {
		this.params = params;
	}

	public void setCanUseCoupon(boolean canUseCoupon) {
		this.canUseCoupon = canUseCoupon;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	/**
	 * The float is widened to double on return, which exposes its binary error: 0.1f comes back as
	 * 0.10000000149011612, so format or round before display.
	 */
	public double getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(float paymoney) {
		this.paymoney = paymoney;
	}

	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

}
