/*
 * Shows two order lists one at a time inside a child container and switches between them with a
 * two-tab page indicator. initWidget builds both list fragments once, shows the first, then fills
 * the indicator through updateData. A tab tap replaces the container's content only when the
 * tapped position differs from the one last stored in index, so the stored position must stay in
 * step with what is displayed.
 */
package com.welsatix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsatix.customview.PageIndicatorEntity;
import com.welsatix.customview.PageIndicatorView;
import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

public class FragmentBusinessOrderList extends BaseFragment {
	View mainView;
	PageIndicatorView orderPageIndicatorView;
	FragmentTransaction ft;
	FragmentManager fm;

	// Child fragment
	FragmentAllUserOrderList businessAllOrder,businessSuppOrder;
	// INT DATA
	int index = 0;
	/**
	 * Both index and orderType are overwritten with the tapped position after every click; for
	 * example, tapping tab 1 leaves both at 1.
	 */
	int orderType = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_business_order_list_view, null);
		initWidget();
		return mainView;
	}

	private void initWidget() {
		orderPageIndicatorView = (PageIndicatorView) mainView.findViewById(R.id.business_order_list_orderPageIndicatorView);
		// The two lists are created once per view creation and reused, so switching tabs puts the
		// same instances back instead of building new ones.
		businessAllOrder = new FragmentAllUserOrderList(0, true) ;
		businessSuppOrder = new FragmentAllUserOrderList(3, true); 
		// Showing the first list here matches index's starting value of 0, so the first tap on tab
		// 0 does no redundant replace.
		changeFragment(businessAllOrder) ;
		updateData();
	}

	public void updateData() {
		final ArrayList<PageIndicatorEntity> dataList = new ArrayList<PageIndicatorEntity>();
		dataList.add(new PageIndicatorEntity("全部订单"));
		dataList.add(new PageIndicatorEntity("收款"));
		// The same final list is captured by the listener below, so a tapped position indexes
		// straight into it for logging.
		orderPageIndicatorView.setDataList(dataList);
		orderPageIndicatorView.setPageIndicatorListener(new PageIndicatorView.PageIndicatorListener() {

			@Override
			public void clickPageIndicatorPostion(int position) {
				// Re-tapping the current tab skips the replace; with index 0 and position 0
				// nothing is swapped.
				if (index != position) {
					// 切换列表
					LG.e(getClass(), "" + dataList.get(position).title);
					switch (position) {
					case 0:
						changeFragment(businessAllOrder);
						break;
					case 1:
						changeFragment(businessSuppOrder);
						break;
					default:
						break;
					}
				}
				orderType =  position;
				index = position;
			}
		});
	}

	// SET CHILD VIEW
	private void changeFragment(Fragment f) {
		// Uses the activity's support fragment manager rather than this fragment's child manager,
		// and the container id is resolved in that manager's host.
		fm = mActivity.getSupportFragmentManager();
		ft = fm.beginTransaction();
		ft.replace(R.id.business_order_list_listview_fragment, f);
		// commitAllowingStateLoss lets the switch go through even after the activity has saved its
		// state, at the cost that this change may be lost if that state is restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * A tap on the updateView id re-runs updateData, which rebuilds the tab list and installs a
	 * fresh listener.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.updateView:
				updateData();
				break;
			default:
				break;
			}
		}
	};
}
