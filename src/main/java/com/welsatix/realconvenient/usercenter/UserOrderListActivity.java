/*
 * Shows the user's orders in a fragment container with a private/business tab pair; the business
 * tab appears only for users whose is_seller is 2 or 3. The fragments reach this activity through
 * the static instance and call its public order actions. Each action starts another activity and
 * hands it mOrderCallBack through a static setter or field, and that callback broadcasts
 * "order_change_action". checkUserType installs the private fragment before any tab is checked,
 * and checking the private button then triggers checkRadioButton(1).
 */
package com.welsatix.realconvenient.usercenter;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welsatix.callbackinterface.OrderChangeCallBack;
import com.welsatix.customview.PageIndicatorView;
import com.welsatix.entity.PayEntity;
import com.welsatix.entity.UserInfo;
import com.welsatix.entity.UserOrder;
import com.welsatix.fragment.FragmentBusinessOrderList;
import com.welsatix.fragment.FragmentPrivateOrderList;
import com.welsatix.realconvenient.BaseHaveFragmentActivity;
import com.welsatix.realconvenient.MyOrderPaymentActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.realconvenient.RefoundOrderResonActivity;
import com.welsatix.realconvenient.SendCommentActivity;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

public class UserOrderListActivity extends BaseHaveFragmentActivity
{
	/**
	 * Set in onCreate before initWidget, because checkUserType passes it to the private fragment's
	 * constructor.
	 */
	public static UserOrderListActivity instance = null;
	LinearLayout back;
	private RadioGroup mRadio;
	private RadioButton privateOrder;
	private RadioButton businessOrder;
	private int radioType = 1;
	/**
	 * 0 when no user is loaded, 1 for is_seller 0 or 1, and 2 for is_seller 2 or 3;
	 * checkRadioButton branches on it.
	 */
	private int userType = 0;
	private String num = "";
	private ArrayList<UserOrder> dataList = new ArrayList<UserOrder>();
	private PageIndicatorView orderPageIndicatorView = null;
	private int index = 0;
	FragmentPrivateOrderList privateFragment;
	FragmentBusinessOrderList businessFragment;
	FragmentManager fm;
	FragmentTransaction ft;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_order_list_layout);
		instance = this;
		initWidget();
	}

	private void initWidget()
	{
		back = (LinearLayout) findViewById(R.id.user_order_backLayout);
		mRadio = (RadioGroup) findViewById(R.id.user_order_radiogroup);
		privateOrder = (RadioButton) findViewById(R.id.user_order_private);
		businessOrder = (RadioButton) findViewById(R.id.user_order_business);
		back.setOnClickListener(onClickListener);
		mRadio.setOnCheckedChangeListener(MyCheckChange);
		checkUserType();
		// Checking the button after the listener is attached fires onCheckedChanged, which runs
		// checkRadioButton(1) and sets the tab text colours.
		privateOrder.setChecked(true);
	}

	private void checkUserType()
	{
		UserInfo mUser = applicationRealConvenient.getUserInfo();
		privateFragment = new FragmentPrivateOrderList(instance);
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		// The private list is installed first for every user type, so the container always holds a
		// fragment.
		ft.replace(R.id.user_order_framelayout, privateFragment);
		ft.commitAllowingStateLoss();
		if (BaseUtils.IsNotEmpty(mUser))
		{
			// Other is_seller values leave userType at 0 with no business fragment, and the
			// business button keeps its layout visibility.
			switch (mUser.is_seller)
			{
				case 0:
				case 1:
					setPrivateButtonBg();
					userType = 1;
					businessOrder.setVisibility(View.GONE);
					break;
				case 2:
					userType = 2;
					businessFragment = new FragmentBusinessOrderList();
					businessOrder.setVisibility(View.VISIBLE);
					break;
				case 3:
					userType = 2;
					businessFragment = new FragmentBusinessOrderList();
					businessOrder.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setPrivateButtonBg()
	{
		// GradientDrawable takes the corner radius in pixels.
		float radius = 8;
		int bgcolor = resources.getColor(R.color.orange);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		drawable.setColor(bgcolor);
		privateOrder.setBackgroundDrawable(drawable);
	}

	/**
	 * Shows the fragment for the chosen tab. Private-only users (userType 0 or 1) just get
	 * show(privateFragment). Sellers get a replace, which for type 1 is skipped when the private
	 * list is already in the container, as it is on the first check after checkUserType.
	 */
	@SuppressWarnings("deprecation")
	private void checkRadioButton(int type)
	{
		fm = getSupportFragmentManager();
		// The support library replaces even a fragment with itself, which would rebuild the one
		// shown; so the pending change is made first and the shown fragment is left as it is.
		fm.executePendingTransactions();
		ft = fm.beginTransaction();
		if (userType <= 1)
		{
			ft.show(privateFragment);
		} else if (userType == 2)
		{
			if (type == 1 && fm.findFragmentById(R.id.user_order_framelayout) != privateFragment)
			{
				ft.replace(R.id.user_order_framelayout, privateFragment);
			} else if (type == 2)
			{
				ft.replace(R.id.user_order_framelayout, businessFragment);
			}
		}
		ft.commitAllowingStateLoss();
	}

	RadioGroup.OnCheckedChangeListener MyCheckChange = new RadioGroup.OnCheckedChangeListener()
	{
		public void onCheckedChanged(final RadioGroup group, int checkId)
		{
			switch (checkId)
			{
				case R.id.user_order_private:
					checkRadioButton(1);
					// The checked tab gets white text and the other gets black.
					privateOrder.setTextColor(resources.getColor(R.color.white));
					businessOrder.setTextColor(resources.getColor(R.color.black));
					break;
				case R.id.user_order_business:
					checkRadioButton(2);
					privateOrder.setTextColor(resources.getColor(R.color.black));
					businessOrder.setTextColor(resources.getColor(R.color.white));
					break;
			}
		}
	};
	private View.OnClickListener onClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.user_order_backLayout:
					finish();
					break;
			}
		}
	};

	/**
	 * Given to every child activity started below; any order change those activities report
	 * becomes a single "order_change_action" broadcast sent from this activity's context.
	 */
	OrderChangeCallBack mOrderCallBack = new OrderChangeCallBack()
	{
		@Override
		public void onOrderChange()
		{
			Intent broadIntent = new Intent();
			broadIntent.setAction("order_change_action");
			sendBroadcast(broadIntent);
		}
	};

	/**
	 * 取消订单
	 * 
	 * @param orderId
	 */
	public void cancleThisOrder(String orderId)
	{
		// The order id is handed over through a static field set before the activity starts, not
		// through an Intent extra.
		CancleOrderReasonActivity.orderId = orderId;
		goActivity(CancleOrderReasonActivity.class);
		CancleOrderReasonActivity.setOrderChangeCallBack(mOrderCallBack);
	}

	/**
	 * 支付订单
	 * 
	 * @param order
	 * @param isPaySubscribe
	 *            是否是支付商家订阅金
	 * @param isSeller
	 */
	public void payThisOrder(UserOrder order, boolean isPaySubscribe, boolean isSeller)
	{
		Intent it = new Intent(mActivity, UserOrderSetPayMoneyActivity.class);
		// The whole order travels as the DATA extra, with the two flags under their own keys.
		it.putExtra("DATA", order);
		it.putExtra("DATA_ISSELLER", isSeller);
		it.putExtra("DATA_ISSUBPAY", isPaySubscribe);
		startActivity(it);
		UserOrderSetPayMoneyActivity.setCallBack(mOrderCallBack);
	}

	/*
	 * 私人订单订阅金支付
	 */
	public void subscribePay(UserOrder order)
	{
		Intent it = new Intent(mActivity, MyOrderPaymentActivity.class);
		// Coupons are disabled, and both paymoney and finalPaymoney are the seller subscription
		// amount; the id becomes a string, e.g. 42 gives "42".
		PayEntity pe = new PayEntity();
		pe.businessName = order.getUsername();
		pe.canUseCoupon = false;
		pe.paymoney = order.getSeller_subscription_money();
		pe.payOrderId = order.getId() + "";
		pe.finalPaymoney = order.getSeller_subscription_money();
		pe.payType = 1;
		it.putExtra("DATA", pe);
		startActivity(it);
		MyOrderPaymentActivity.mCallBack = mOrderCallBack;
	}

	/**
	 * 确认订单
	 * 
	 * @param order
	 */
	public void sureThisOrder(UserOrder order)
	{
		// A null order does nothing; otherwise only the order's category info is passed, as DATA.
		if (order != null)
		{
			Intent it = new Intent(mActivity, SendCommentActivity.class);
			it.putExtra("DATA", order.getOrder_category_info());
			startActivity(it);
			SendCommentActivity.setOrderChangeListener(mOrderCallBack);
		}
	}

	/**
	 * 退款
	 * 
	 * @param order
	 */
	public void refoundThisOrder(UserOrder order)
	{
		// A null order does nothing; otherwise the whole order is passed as DATA.
		if (order != null)
		{
			Intent it = new Intent(mActivity, RefoundOrderResonActivity.class);
			it.putExtra("DATA", order);
			startActivity(it);
			RefoundOrderResonActivity.setOrderCallBack(mOrderCallBack);
		}
	}
}
