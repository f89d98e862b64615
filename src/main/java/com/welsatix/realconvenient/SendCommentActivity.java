/*
 * Lets the user rate and comment on the services of one order, then submit the comment to the
 * server. onCreate reads the order's category list from the "DATA" intent extra and builds one
 * checkbox per category. Each checkbox's listener flips the matching entry's selected flag, and
 * the send handler later reads those flags, so the list is the shared state between them. On
 * success the activity finishes and notifies the static order-change callback, which the caller
 * must register with setOrderChangeListener before launching this screen, because onDestroy clears
 * it.
 */
package com.welsatix.realconvenient;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welsatix.callbackinterface.OrderChangeCallBack;
import com.welsatix.common.SingleResultCallBack;
import com.welsatix.constant.C;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.realconvenient.usercenter.UserOrderListActivity;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

public class SendCommentActivity extends BaseHaveTopBackActivity {

	/**
	 * Static so the launching screen can register it before this activity exists; it is reset to
	 * null in onDestroy.
	 */
	private static OrderChangeCallBack mCallBack = null;
	
	/**
	 * Taken from the first list entry, so every entry is assumed to belong to the same order.
	 */
	private String orderId = "";
	
	private RatingBar business_hj = null;
	private RatingBar business_cp = null;
	private RatingBar business_fw = null;
	
	private TextView business_hj_content = null;
	private TextView business_cp_content = null;
	private TextView business_fw_content = null;
	
	private EditText send_comment_hint = null;
	private Button send_comment = null;
	
	private LinearLayout user_order_service_list = null;
	
	private ArrayList<CategoryInfo> dataList = null;
	
	public static void setOrderChangeListener(OrderChangeCallBack orderchange){
		mCallBack = orderchange;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mx_send_comment_view);
		// May be null when the extra is missing; initCheckBoxGroup then builds no checkboxes.
		dataList = (ArrayList<CategoryInfo>)getIntent().getSerializableExtra("DATA");
		initBack();
		titleView.setText(""+resources.getString(R.string.send_comment));
		
		user_order_service_list = (LinearLayout)findViewById(R.id.user_order_service_list);
		
		business_hj = (RatingBar)findViewById(R.id.business_hj);
		business_cp = (RatingBar)findViewById(R.id.business_cp);
		business_fw = (RatingBar)findViewById(R.id.business_fw);
		
		business_hj_content = (TextView)findViewById(R.id.business_hj_content);
		business_cp_content = (TextView)findViewById(R.id.business_cp_content);
		business_fw_content = (TextView)findViewById(R.id.business_fw_content);
		
		send_comment_hint = (EditText)findViewById(R.id.send_comment_hint);
		send_comment = (Button)findViewById(R.id.send_comment);
		
		// Must run after the views above are looked up, since it attaches listeners to them.
		initCheckBoxGroup(dataList);
	}
	
	@SuppressWarnings("deprecation")
	public void initCheckBoxGroup(ArrayList<CategoryInfo> dataList){
		// With a null or empty list the send button gets no listener, so tapping it does nothing;
		// the rating listeners are still attached below.
		if(dataList != null && dataList.size() > 0){
			orderId = dataList.get(0).order_id;
			// One params object is shared by all checkboxes, giving each a 5-unit top and bottom
			// margin.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = 5;
			layoutParams.topMargin = 5;
			for(int i = 0; i < dataList.size(); i++){
				CheckBox checkBox = new CheckBox(mActivity);
				checkBox.setText(""+dataList.get(i).name);
				checkBox.setButtonDrawable(resources.getDrawable(R.drawable.checked_bg));
				checkBox.setLayoutParams(layoutParams);
				checkBox.setBackgroundDrawable(null);
				// The initial checked state mirrors the model. The CheckBox toggles itself on
				// click and ViewOnclickListener toggles the flag, so the two stay in step.
				checkBox.setChecked(dataList.get(i).selected);
				checkBox.setOnClickListener(new ViewOnclickListener(i));
				user_order_service_list.addView(checkBox);
			}
			send_comment.setOnClickListener(onClickListener);
		}
		business_hj.setOnRatingBarChangeListener(onRatingBarChangeListener);
		business_cp.setOnRatingBarChangeListener(onRatingBarChangeListener);
		business_fw.setOnRatingBarChangeListener(onRatingBarChangeListener);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch(v.getId()){
            case R.id.send_comment:{
                String comment_content = send_comment_hint.getText().toString();
                // Builds a "#"-joined list of the selected category ids. For example, with ids 3
                // and 7 selected, the first pass gives "3" because the string is still empty, and
                // the second gives "3#7".
                String comment_cid = "";
                for(int i = 0; i < dataList.size(); i++){
                    if(dataList.get(i).selected){
                        if(BaseUtils.IsNotEmpty(comment_cid)){
                            comment_cid = comment_cid +"#"+ dataList.get(i).cid;
                        }else{
                            comment_cid = comment_cid +""+ dataList.get(i).cid;
                        }
                    }
                }
                // Content is checked before categories, so an empty comment is reported first even
                // when nothing is selected.
                if(!BaseUtils.IsNotEmpty(comment_content)){
                    C.showToast(mActivity,"点评内容不能为空!");
                    return;
                }
                if(!BaseUtils.IsNotEmpty(comment_cid)){
                    C.showToast(mActivity,"请先选择你要点评的服务类别!");
                    return;
                }
                // getRating returns a float; the cast truncates, so 3.5 becomes 3.
                int datalevel_business_hj = (int)business_hj.getRating();
                int datalevel_business_cp = (int)business_cp.getRating();
                int service_score = (int)business_fw.getRating();
                SingleResultCallBack singleResultCallBack = new SingleResultCallBack(mActivity,"",false,"msg");
                singleResultCallBack.setSuccessAjax(new SingleResultCallBack.SuccessAjax() {
                    @Override
                    public void excuteSuccess() {
                        // finish() only schedules destruction, so onDestroy has not yet cleared
                        // mCallBack when it is called just below.
                        finish();
                        if(UserOrderListActivity.instance != null && mCallBack != null){
                            mCallBack.onOrderChange();
                        }
                    }
                });
                ConnectManager.getInstance().sendCommentOrderService(applicationRealConvenient.getVerify_code(),
                        comment_cid+"", comment_content, orderId+"",service_score+"",singleResultCallBack);
            }
            }
        }
    };
	
	RatingBar.OnRatingBarChangeListener onRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener(){
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
            // Ignores changes made in code, so only user taps update the label.
            if(!fromUser){
                return;
            }
            String ratingContent = "";
            // Exact float comparisons: 5, 4 and 3 get their own labels, and anything else, such as
            // 0, 2 or 4.5, gets the last label.
            if(rating == 5){
            	ratingContent = "赞一个";
            }else if(rating == 4){
            	ratingContent = "满意";
            }else if(rating == 3){
            	ratingContent = "一般";
            }else{
            	ratingContent = "不满意";
            }
            // The shared listener picks the text view to update from the id of the bar that
            // changed.
            switch(ratingBar.getId()){
            case R.id.business_hj:
            	business_hj_content.setText(ratingContent);
            	break;
            case R.id.business_cp:
            	business_cp_content.setText(ratingContent);
            	break;
            case R.id.business_fw:
            	business_fw_content.setText(ratingContent);
            }
        }
    };
    
	/**
	 * Holds the index of its checkbox's entry in dataList, which must not be reordered while the
	 * screen is shown.
	 */
	class ViewOnclickListener implements View.OnClickListener {
		int pos = 0;
		public ViewOnclickListener(int pos){
			this.pos = pos;
		}
		@Override
		public void onClick(View v) {
			if(dataList.get(pos) != null){
				dataList.get(pos).selected = !dataList.get(pos).selected;
			}
		}
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Drops the static reference so the registered screen is not held after this one is gone.
	    mCallBack = null;
	}
}
