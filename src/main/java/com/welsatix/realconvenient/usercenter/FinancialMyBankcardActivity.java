/*
 * Shows the user's bank cards in a pull-to-refresh list, in one of two modes picked by the boolean
 * "DATA" extra. In select mode a tapped card is returned to the caller and the screen closes.
 * Otherwise a long press opens MyDialogActivity to confirm deleting that card. onCreate calls
 * initListView, which binds the list and then calls initWidget, and that starts the first refresh.
 * A refresh asks the server for up to 10 cards from "0", and the load-more button asks from
 * start_id. The shared ajax callback uses loadType to decide whether to replace or extend
 * dataList, and then moves start_id to the last card's ub_id.
 */
package com.welsatix.realconvenient.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welsatix.adapter.BankAdapter;
import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.BankCardInfo;
import com.welsatix.entity.MyDialogCallBack;
import com.welsatix.entity.MyDialogEntity;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.MyDialogActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.io.Serializable;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 *我的银行卡
 * 
 */
public class FinancialMyBankcardActivity extends BaseHaveTopBackActivity
{
    /**
     * Wraps the same dataList instance that the callbacks change, so notifyDataSetChanged is
     * enough to show new contents.
     */
    private BankAdapter adapter = null;

    /**
     * Cards in server order: replaced on a refresh, added to on a load-more.
     */
    private ArrayList<BankCardInfo> dataList = null;

    private PullToRefreshListView pullToRefreshListView;

    private ListView listview;

    private TextView add_card;

    /**
     * Read from the intent once in initWidget, where it sets the title, whether the add button
     * shows and which list listener is attached.
     */
    private boolean  isSelectBank=false;//是否是选择银行卡，否则是我的银行卡

    /**
     * Footer holding the load-more button; it is swapped for loadView while a load-more request
     * runs.
     */
    private View footView;

    private View loadView;

    private final int LOAD_AGAIN = 100;

    private final int LOAD_MORE = 101;

    public static final int OPEN_SELECT_BANK=401;

    /**
     * Result code given to setResult when a card is picked in select mode; the card travels in the
     * "DATA" extra.
     */
    public static final int CLOSE_SELECT_BANK=402;

    /**
     * Set just before each list request so the shared ajax callback knows whether to replace or
     * append.
     */
    private int loadType = LOAD_AGAIN;

    private int scrollX = 0;

    private int scrollY = 0;

    /**
     * Paging cursor sent by loadmore: the ub_id of the last card in dataList, or "0" when the list
     * is empty.
     */
    private String start_id="0";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before initListView, because every findViewById there reads this layout.
        setContentView(R.layout.finance_bank_card_view);
        initListView();

    }

    /**
     * Needs listview to be assigned already, which is why it runs only from the end of
     * initListView.
     */
    private void initWidget()
    {
        initBack();
        dataList = new ArrayList<BankCardInfo>();
        adapter = new BankAdapter(mActivity, dataList);
        listview.setAdapter(adapter);
        footView = LayoutInflater.from(mActivity).inflate(R.layout.foot_layout, null);
        loadView = LayoutInflater.from(mActivity).inflate(R.layout.foot_load_more_layout, null);
        Button loadMoreView = (Button)footView.findViewById(R.id.loadMoreView);
        add_card = (TextView)findViewById(R.id.financial_bank_add_card);
        loadMoreView.setOnClickListener(myclick);
        add_card.setOnClickListener(myclick);
        // A missing extra defaults to false, which means the card-management mode with the add
        // button and long-press delete.
        isSelectBank=getIntent().getBooleanExtra("DATA", false);

        if(isSelectBank)
        {
            titleView.setText("选择银行卡");
            add_card.setVisibility(View.GONE);
            // Only select mode gets item clicks; only management mode gets long clicks, so a tap
            // never deletes and a long press never selects.
            listview.setOnItemClickListener(myitemclick);
        }
        else
        {
            titleView.setText("我的银行卡");
            add_card.setVisibility(View.VISIBLE);
            listview.setOnItemLongClickListener(mylongclick);
        }
        // Starts the first load; the pull-to-refresh view reports it through onUpdateListener,
        // which sends the request.
        pullToRefreshListView.setRefreshing(true);

    }

    private void initListView()
    {
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.finance_mybank_pulltorefreshlistview);
        // The rows come from this inner ListView; the item listeners treat position 0 as the
        // header, so card index is position - 1.
        listview = pullToRefreshListView.getRefreshableView();
        listview.setCacheColorHint(mActivity.getResources().getColor(R.color.cacheColor));
        listview.setDivider(resources.getDrawable(R.color.mx_divider_line_bg));//设置listview分割线
        listview.setSelector(resources.getDrawable(R.color.transparent));//设置listview的点击颜色透明
        listview.setClickable(true);
        listview.setDividerHeight(1);
        // Registered before initWidget calls setRefreshing, so the first refresh reaches this
        // listener.
        pullToRefreshListView.setOnRefreshListener(onUpdateListener);
        initWidget();
    }

    View.OnClickListener myclick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.financial_bank_add_card:
                    startActivity(new Intent(mActivity,FinanceMyBankAddActivity.class));break;
                case R.id.loadMoreView:
                    loadmore();
                    break;
            }

        }
    };

    /**
     * 当选择银行卡时的处理
     *
     */
    AdapterView.OnItemClickListener myitemclick=new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            Intent it=new Intent();

            // Converts the row position to a list index. Example: the third card is at position 3,
            // so dataList.get(2) is returned; position 0 falls back to the first card.
            if(position > 0)
            {
                it.putExtra("DATA", (Serializable)dataList.get(position-1));
            }
            else
            {
                it.putExtra("DATA", (Serializable)dataList.get(0));
            }
            // The caller reads the chosen BankCardInfo from the "DATA" extra of this result.
            setResult(CLOSE_SELECT_BANK, it);
            finish();
        }
    };
    /**
     * 删除银行卡功能
     */
    AdapterView.OnItemLongClickListener mylongclick=new AdapterView.OnItemLongClickListener()
    {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
        {
            // Same header offset as in select mode: a long press at position 1 targets dataList
            // index 0.
            final int mPosiiotn=position-1;
            MyDialogEntity entity = new MyDialogEntity();
            entity.setShowContent(true);
            entity.setShowEditText(false);
            entity.setContent("是否删除："+dataList.get(mPosiiotn).ub_bank_type_name);
            entity.setEditEnable(false);
            entity.setTitle(resources.getString(R.string.warm_tip));
            // The callback is set on MyDialogActivity before the dialog is started, so confirming
            // in it runs okcallback here.
            MyDialogActivity.setCallBack(new MyDialogCallBack()
            {
                @Override
                public void okcallback(String s)
                {
                    if (BaseUtils.isNetworkAvailable(mActivity))
                    {
                        // The progress dialog is closed again in both deleteajax branches.
                        C.openProgressDialog(mActivity, null, resources.getString(R.string.loading));
                        // Deletes by the card's ub_id; deleteajax handles the reply and reloads
                        // the list.
                        ConnectManager.getInstance().FinanceDeleteBank(applicationRealConvenient.getVerify_code(),dataList.get(mPosiiotn).getUb_id(), deleteajax);
                    }
                    else
                    {
                        C.showToast(mActivity, resources.getString(R.string.networkNotAvaiable));
                    }
                }
                @Override
                public void cancelcallback()
                {
                }
            });
            Intent it = new Intent(mActivity,MyDialogActivity.class);
            it.putExtra("DATA", entity);
            startActivity(it);
            // Returns false, so the long press is reported as not consumed.
            return false;
        }
    };


    /**
     * 启动加载更多
     */
    private void loadmore()
    {
        if (listview != null)
        {
            // Replaces the load-more button with the loading footer while the request runs;
            // closeNotHaveData swaps them back.
            listview.removeFooterView(footView);
            listview.addFooterView(loadView);
            // Tells ajax to append the results instead of replacing dataList.
            loadType = LOAD_MORE;
            if (BaseUtils.isNetworkAvailable(mActivity))
            {
                // Asks for up to 10 cards starting from start_id, the ub_id of the last card
                // shown.
                ConnectManager.getInstance().getFinanceBankList(applicationRealConvenient.getVerify_code(), "10", start_id, "", "", "", "", ajax);
            }
            else
            {
                C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
                // With no network, the load-more button is restored at once, because no callback
                // will come to do it.
                closeNotHaveData();
            }
        }
    }

    /**
     * 下拉函数的调用
     */
    private PullToRefreshBase.OnRefreshListener<ListView> onUpdateListener = new PullToRefreshBase.OnRefreshListener<ListView>()
    {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView)
        {
            try
            {
                // A failure while formatting or setting the last-updated label is caught so the
                // reload below still runs.
                String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            loadType = LOAD_AGAIN;
            if (BaseUtils.isNetworkAvailable(mActivity))
            {
                // A refresh always starts from "0", whatever start_id holds, so the whole first
                // page is fetched again.
                ConnectManager.getInstance().getFinanceBankList(applicationRealConvenient.getVerify_code(), "10", "0", "", "", "", "", ajax);
            }
            else
            {
                C.showToast(mActivity, resources.getString(R.string.hint_networkuseless));
                // With no network, the header is closed here because no callback will close it.
                closeHeadView();
            }
        }
    };

    /**
     * 关闭下拉状态
     */
    private void closeHeadView()
    {
        // Runs after a 500 ms delay on the list's view, then ends the refresh animation and
        // redraws the rows.
        pullToRefreshListView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (pullToRefreshListView != null)
                {
                    pullToRefreshListView.onRefreshComplete();
                }
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 500);
    }

    /**
     * 关闭没有更多的数据
     */
    private void closeNotHaveData()
    {
        // Removing both footers before adding footView leaves the load-more button attached only
        // once, whichever footer was showing.
        listview.removeFooterView(footView);
        listview.removeFooterView(loadView);
        listview.addFooterView(footView);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(pullToRefreshListView!=null)
        {
            // Runs on every return to the screen, for example after adding a card, so the list is
            // reloaded each time.
            pullToRefreshListView.setRefreshing();
        }
    }

    /**
     * Shared by refresh and load-more; loadType, set by the caller just before the request, picks
     * how results are merged.
     */
    AjaxCallBack<String> ajax = new AjaxCallBack<String>()
    {
        @Override
        public void onSuccess(final String t)
        {
            super.onSuccess(t);
            LG.i(getClass(), "我的银行卡信息===>" + t);
            // A "status" of "1" means success; the cards are read from the "list" field nested
            // inside "data".
            if (JSONParser.getStringFromJsonString("status", t).equals("1"))
            {
                String data = JSONParser.getStringFromJsonString("data", t);
                String list = JSONParser.getStringFromJsonString("list", data);
                ArrayList<BankCardInfo> banks = JSONParser.JSON2Array(list, BankCardInfo.class);
                // 如果是刷新
                if (loadType == LOAD_AGAIN)
                {
                    // Cleared even when no cards come back, so cards removed on the server also
                    // disappear from the list.
                    dataList.clear();
                    if (banks != null && banks.size() > 0)
                    {
                        dataList.addAll(banks);
                    }
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    if (banks != null && banks.size() > 0)
                    {
                        dataList.addAll(banks);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // An empty load-more page leaves dataList as it was and only shows the
                        // no-more-data message.
                        C.showToast(mActivity, resources.getString(R.string.noMoreDataShow));
                    }
                }
            }
            else
            {
                // Uses the server's error_desc when it is not empty, and a generic string resource
                // otherwise.
                String desc = JSONParser.getStringFromJsonString("error_desc", t);
                if (BaseUtils.IsNotEmpty(desc))
                {
                    C.showToast(mActivity, desc);
                }
                else
                {
                    C.showToast(mActivity, resources.getString(R.string.error_error_desc));
                }
            }

            // Moves the paging cursor. Example: if the last card now has ub_id "57", the next
            // loadmore sends "57" as the start.
            if(dataList!=null&&dataList.size()>0)
            {
                start_id=dataList.get(dataList.size()-1).getUb_id();
            }
            else
            {
                start_id="0";
            }
            // Runs whatever the status was, so the refresh header and footer are always reset
            // after a reply.
            closeHeadView();
            closeNotHaveData();
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg)
        {
            super.onFailure(t, errorNo, strMsg);
            C.showToast(mActivity, resources.getString(R.string.error_onfailed));
            closeHeadView();
            closeNotHaveData();
        }
    };


    /**
     * Handles the delete reply; on success it starts a full refresh instead of removing the row
     * locally.
     */
    AjaxCallBack<String> deleteajax = new AjaxCallBack<String>()
    {
        @Override
        public void onSuccess(final String t)
        {
            super.onSuccess(t);
            LG.i(getClass(), "删除银行卡信息===>" + t);
            C.closeProgressDialog();
            if (JSONParser.getStringFromJsonString("status", t).equals("1"))
            {
                String data = JSONParser.getStringFromJsonString("data", t);
                String msg= JSONParser.getStringFromJsonString("msg", data);
                // Starts a reload from the first page, so the deleted card goes and start_id is
                // worked out again.
                pullToRefreshListView.setRefreshing(true);
                // Shows the server's msg if there is one, otherwise the built-in delete-succeeded
                // string.
                if(BaseUtils.IsNotEmpty(msg))
                {
                    C.showToast(mActivity, msg);
                }
                else
                {
                    C.showToast(mActivity, resources.getString(R.string.bankcarddeletesucceed));
                }
            }
            else
            {
                String desc = JSONParser.getStringFromJsonString("error_desc", t);
                if (BaseUtils.IsNotEmpty(desc))
                {
                    C.showToast(mActivity, desc);
                }
                else
                {
                    C.showToast(mActivity, resources.getString(R.string.error_error_desc));
                }
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg)
        {
            super.onFailure(t, errorNo, strMsg);
            C.closeProgressDialog();
            C.showToast(mActivity, resources.getString(R.string.error_onfailed));
        }
    };
}
