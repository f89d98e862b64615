/*
 * Message centre with four tabs (order, recharge, withdraw and lottery) backed by four fragments
 * that share one container. All four are added once in initWidget and then toggled by hide and
 * show in changeFragment rather than replaced, so each keeps its views while hidden. The
 * PageIndicatorView supplies tab titles in the same order as the listener's switch. index
 * remembers the last tapped position so that tapping the current tab does nothing.
 */
package com.welsatix.realconvenient.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welsatix.customview.PageIndicatorEntity;
import com.welsatix.customview.PageIndicatorView;
import com.welsatix.entity.UserOrder;
import com.welsatix.fragment.FragmentActivityMessage;
import com.welsatix.fragment.FragmentRechargeMessage;
import com.welsatix.fragment.FragmentWithdrawMessage;
import com.welsatix.fragment.NewFragmentOrderMessage;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;
import com.solnotor.android.utils.LG;

import java.util.ArrayList;

public class MyMessageActivity extends BaseHaveTopBackActivity {
    PageIndicatorView orderPageIndicatorView;
    /**
     * Position of the last tapped tab; it starts at 0 to match the order fragment that is shown
     * first.
     */
    private int index = 0;
    private ArrayList<UserOrder> dataList = new ArrayList<UserOrder>();
    NewFragmentOrderMessage fragmentOrder;
    FragmentRechargeMessage fragmentRecharge;
    FragmentWithdrawMessage fragmentWithdraw;
    FragmentActivityMessage fragmentActivity;
    FragmentManager fm;
    /**
     * fm and ft are reassigned before each use, so ft only ever holds the most recent transaction.
     */
    FragmentTransaction ft;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The four tabs are added anew below, so fragments saved by an earlier instance are not restored.
        super.onCreate(null);
        setContentView(R.layout.my_message_list_view);
        initWidget();
    }

    private void initWidget() {
        initBack();
        titleView.setText("消息中心");
        orderPageIndicatorView=(PageIndicatorView) findViewById(R.id.my_message_list_view_orderPageIndicatorView);
        fragmentOrder=new NewFragmentOrderMessage();
        fragmentRecharge=new FragmentRechargeMessage();
        fragmentWithdraw=new FragmentWithdrawMessage();
        fragmentActivity=new FragmentActivityMessage();
        fm=getSupportFragmentManager();
        // All four fragments go into the same container in one transaction and overlap until
        // changeFragment hides all but one.
        ft=fm.beginTransaction();
        ft.add(R.id.my_message_list_view_framelayout, fragmentOrder);
        ft.add(R.id.my_message_list_view_framelayout, fragmentRecharge);
        ft.add(R.id.my_message_list_view_framelayout, fragmentWithdraw);
        ft.add(R.id.my_message_list_view_framelayout, fragmentActivity);
        // commitAllowingStateLoss does not throw if state was already saved; the transaction may
        // then be lost on restore.
        ft.commitAllowingStateLoss();

        // This second transaction is committed after the add, and pending transactions run in
        // commit order, so the hides apply to fragments already added and only the order tab is
        // left visible.
        changeFragment(fragmentOrder);
        updateData();
    }

    public void updateData() {
        // Title order must match the switch cases below: 0 order, 1 recharge, 2 withdraw, and 3
        // lottery, which maps to fragmentActivity.
        final ArrayList<PageIndicatorEntity> dataList=new ArrayList<PageIndicatorEntity>();
        dataList.add(new PageIndicatorEntity(resources.getString(R.string.notice_message_order)));
        dataList.add(new PageIndicatorEntity(resources.getString(R.string.notice_message_recharge)));
        dataList.add(new PageIndicatorEntity(resources.getString(R.string.notice_message_withdraw)));
        dataList.add(new PageIndicatorEntity(resources.getString(R.string.notice_message_lottery)));
        orderPageIndicatorView.setDataList(dataList);
        orderPageIndicatorView.setPageIndicatorListener(new PageIndicatorView.PageIndicatorListener() {
            @Override
            public void clickPageIndicatorPostion(int position) {
                // A repeat tap skips the transaction. With index 2, tapping position 2 does
                // nothing, while tapping position 3 shows fragmentActivity.
                if (index != position) {
                    LG.e(getClass(), "" + dataList.get(position).title);

                    switch (position) {
                        case 0:
                            changeFragment(fragmentOrder);
                            break;
                        case 1:
                            changeFragment(fragmentRecharge);
                            break;
                        case 2:
                            changeFragment(fragmentWithdraw);
                            break;
                        case 3:
                            changeFragment(fragmentActivity);
                            break;
                    }
                }
                // Recorded after switching so that the next tap is compared against the tab now
                // shown.
                index = position;
            }
        });
    }
    /**
     * Hides every fragment and shows only f in one transaction, so exactly one tab is visible
     * whichever was shown before. f must be one of the four fragments added in initWidget.
     */
    private void changeFragment(Fragment f) {
        fm=getSupportFragmentManager();
        ft=fm.beginTransaction();
        ft.hide(fragmentOrder);
        ft.hide(fragmentRecharge);
        ft.hide(fragmentWithdraw);
        ft.hide(fragmentActivity);
        ft.show(f);
        ft.commitAllowingStateLoss();
    }


    private  View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
}
