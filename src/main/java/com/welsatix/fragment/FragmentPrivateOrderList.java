/*
 * Shows an order screen with a five-tab strip above a container, and each tab swaps a different
 * child order list into that container. initWidget builds one FragmentAllUserOrderList per tab,
 * shows the all-orders list, then calls updateData to set the tab titles and the tap listener. The
 * listener uses index to tell a new tab from a repeat tap. Only a new tab reaches changeFragment,
 * which runs a replace transaction on the activity's support fragment manager.
 */
package com.welsatix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsatix.customview.PageIndicatorEntity;
import com.welsatix.customview.PageIndicatorView;
import com.welsatix.entity.UserOrder;
import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

// 订单
public class FragmentPrivateOrderList extends BaseFragment
{
	View mainView;
	PageIndicatorView orderPageIndicatorView;
	/**
	 * Position of the tab whose list is in the container; it starts at 0 because initWidget shows
	 * allOrder first.
	 */
	private int index = 0;
	private int orderType = 0;// 订单种类：0 全部订单 1 待付款 2 已预约 3 补款 4 评价

	
	FragmentManager fm;
	FragmentTransaction ft;
	private ArrayList<UserOrder> dataList = new ArrayList<UserOrder>();// 数据
	
	FragmentActivity fragmentActivity;
	/**
	 * One child list per tab, built in initWidget; the first constructor argument of each equals
	 * the tab position that shows it.
	 */
	FragmentAllUserOrderList allOrder,noPayOrder,subscribeOrder,suppOrder,evaluateOrder;
	
	public FragmentPrivateOrderList()
	{
	}

	public FragmentPrivateOrderList(FragmentActivity mActivity)
	{
	    this.fragmentActivity = mActivity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// With a null parent the inflated view is returned unattached, and the fragment system
		// adds it to the container.
		mainView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_private_order_list_view, null);
		initWidget();
		return mainView;
	}

	private void initWidget()
	{
	    orderPageIndicatorView = (PageIndicatorView) mainView.findViewById(R.id.private_order_list_orderPageIndicatorView);
	    allOrder = new FragmentAllUserOrderList(0, false);
	    noPayOrder = new FragmentAllUserOrderList(1, false);
	   
	    subscribeOrder = new FragmentAllUserOrderList(2, false);
	    suppOrder = new FragmentAllUserOrderList(3, false);
	    evaluateOrder = new FragmentAllUserOrderList(4, false);
	    
	    // Showing the all-orders list here keeps the container in step with index 0 before any
	    // tap.
	    changeFragment(allOrder);
		updateData();
	}
	
	 public void updateData()
    {
		 // This local list shadows the field of the same name, and its order is the mapping: the
		 // title at position n is the tab whose tap runs case n below.
		 final ArrayList<PageIndicatorEntity> dataList = new ArrayList<PageIndicatorEntity>(); 
		 dataList.add(new PageIndicatorEntity("全部订单"));
		 dataList.add(new PageIndicatorEntity("待付款"));
		 dataList.add(new PageIndicatorEntity("已预约"));
		 dataList.add(new PageIndicatorEntity("补款"));
		 dataList.add(new PageIndicatorEntity("评价"));
		 
		 orderPageIndicatorView.setDataList(dataList);
		 orderPageIndicatorView.setPageIndicatorListener(new PageIndicatorView.PageIndicatorListener()
		 {
			public void clickPageIndicatorPostion(int position)
			{
				// A repeat tap on the shown tab skips the replace, so the current list is not torn
				// down and rebuilt.
				if(index!=position)
				{
					LG.e(getClass(),""+ dataList.get(position).title);
					switch (position)
					{
						case 0:
							changeFragment(allOrder);
							break;
						case 1:
							changeFragment(noPayOrder);
							break;
						case 2:
							changeFragment(subscribeOrder);
							break;
						case 3:
							changeFragment(suppOrder);
							break;
						case 4:
							changeFragment(evaluateOrder);
							break;

						default:
							break;
					}
				}
		
				// Runs on every tap; for example, tapping tab 2 while on 0 swaps in subscribeOrder
				// and sets both fields to 2.
				orderType = position;
				index = position;
			}
		});
    }
	 
	 private View.OnClickListener onClickListener = new View.OnClickListener()
	 {
		 
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.updateView:
					// Rebuilds the five titles and installs a fresh tap listener on the strip.
					updateData();
					break;

				default:
					break;
			}
		}
	};
	private void changeFragment(Fragment fragment)
	{
		// A new transaction is opened on every call because a FragmentTransaction can be committed
		// only once.
		fm = mActivity.getSupportFragmentManager();  //获取FragmentManager
		ft = fm.beginTransaction();  //在v4中获取FragmentTransaction必须通过getSupportFragmentManager，否则会出现找不到fragment的异常
		ft.replace(R.id.private_order_list_listview_fragment, fragment);
		// Unlike commit, this does not throw when the activity has already saved its state, but
		// the swap may then be missing from that saved state.
		ft.commitAllowingStateLoss();   //注意必须提交，否则不会生效
	}
}
