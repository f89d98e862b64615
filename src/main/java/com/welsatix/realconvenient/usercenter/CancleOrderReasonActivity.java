/*
 * Dialog-style screen that collects a reason and cancels an order on the server. The caller sets
 * the static orderId and, optionally, the static callback before launching it. Tapping either
 * outer area or the cancel button closes it without a request. Confirming with a non-empty reason
 * shows a progress dialog and sends the cancel request; on success the callback is notified and
 * the screen closes, and on failure it stays open with the progress dialog closed.
 */
package com.welsatix.realconvenient.usercenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welsatix.callbackinterface.OrderChangeCallBack;
import com.welsatix.common.SingleResultCallBack;
import com.welsatix.constant.C;
import com.welsatix.realconvenient.BaseActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;

@SuppressLint("SimpleDateFormat")
public class CancleOrderReasonActivity extends BaseActivity implements
        View.OnClickListener{
    
    private EditText cancle_order_reason_edittext = null;
    private Button select_date_time_ok = null;
    private Button select_date_time_cancle = null;
    
    private LinearLayout outside_linearlayout = null;
    private LinearLayout outside_linearlayout_down = null;

    /**
     * Static and public so the launching screen can set it before starting this activity.
     */
    public static String orderId = "";
    public static OrderChangeCallBack mCallBack = null;
    
    public static void setOrderChangeCallBack(OrderChangeCallBack callBack){
        mCallBack = callBack;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancle_order_reason_view);
        findView();
    }

    private void findView() {
        outside_linearlayout = (LinearLayout)findViewById(R.id.outside_linearlayout);
        outside_linearlayout_down = (LinearLayout)findViewById(R.id.outside_linearlayout_down);
        
        cancle_order_reason_edittext = (EditText) findViewById(R.id.cancle_order_reason_edittext);
        
        select_date_time_ok = (Button)findViewById(R.id.select_date_time_ok);
        select_date_time_cancle = (Button) findViewById(R.id.select_date_time_cancle);
        
        select_date_time_ok.setOnClickListener(this);
        
        // The two outer layouts act as the area around the dialog, so a tap there dismisses it
        // like the cancel button.
        outside_linearlayout.setOnClickListener(this);
        outside_linearlayout_down.setOnClickListener(this);
        
        select_date_time_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.outside_linearlayout:
        case R.id.outside_linearlayout_down:
            finish();
            break;
        case R.id.select_date_time_ok:
            String cancle_reason = cancle_order_reason_edittext.getText().toString();
            // An empty reason only shows a toast and sends nothing.
            if(BaseUtils.IsNotEmpty(cancle_reason)){
                cancleThisOrder(orderId,cancle_reason);
            }else{
            	C.showToast(mActivity,"取消订单的原因不能为空!");
            }
            break;
        case R.id.select_date_time_cancle:
            finish();
            break;
        }
    }
    
    public void cancleThisOrder(String orderId,String cancle_reason){
		// Opened before the request and closed in both the success and failure handlers, so it
		// never stays up after a reply.
		C.openProgressDialog(mActivity, null, "正在取消该订单，请稍等...");
        SingleResultCallBack ajaxCallBack = new SingleResultCallBack(mActivity,"",false,"msg");
        ajaxCallBack.setSuccessAjax(new SingleResultCallBack.SuccessAjax() {
			public void excuteSuccess() {
			    C.closeProgressDialog();
			    UserOrderListActivity instance = UserOrderListActivity.instance;
			    // Notified before finish() so the order list can refresh while this screen closes.
			    if(mCallBack != null){
			        mCallBack.onOrderChange();
			    }
				finish();
			}
		});
		ajaxCallBack.setFailedAjax(new SingleResultCallBack.FailedAjax() {
			@Override
			public void excuteFailed() {
				C.closeProgressDialog();
			}
		});
		ConnectManager.getInstance().cancleUserOrder(applicationRealConvenient.getVerify_code(),
				orderId+"", cancle_reason,ajaxCallBack);
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
      // Clears the static callback so it does not outlive this screen; it must be set again before
      // the next launch.
      mCallBack  = null;
    }

}
