/*
 * Sends user feedback, with optional contact details, to the server. The submit button first
 * checks that a user is logged in and otherwise shows a toast and opens the login screen. submit
 * rejects empty content, opens a progress dialog and sends the request, clearing both fields on
 * success and showing a toast on failure.
 */
package com.welsatix.realconvenient.usercenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsatix.common.SingleResultCallBack;
import com.welsatix.constant.C;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.LG;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity extends BaseHaveTopBackActivity {
	
	private EditText contentEditText = null;
	private EditText contactEditText = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_layout);
        
        initBack();
        titleView.setText("意见反馈");
        
        TextView submitView = (TextView)findViewById(R.id.submitView);
        submitView.setOnClickListener(onClickListener);
        
        contentEditText = (EditText)findViewById(R.id.feedbackView);
        contactEditText = (EditText)findViewById(R.id.contactView);
    }
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.submitView:
			    // Without a logged-in user the request is never sent; the user is redirected to
			    // log in instead.
			    if(applicationRealConvenient.getUserInfo() == null){
                    C.showToast(mActivity,""+resources.getString(R.string.login_now));
                    goActivity(UserLoginActivity.class);
                }else{
				    submit();
                }
				break;
			}
		}
	};
	
	private void submit(){
		String contentStr = contentEditText.getText().toString();
		String contactStr = contactEditText.getText().toString();
		// Only an exactly empty string is rejected, so whitespace-only content is sent; the
		// contact field is never checked.
		if(contentStr.equals("")){
			C.showToast(FeedBackActivity.this, R.string.contentIsNull, 0);
		}else{
			try {
				C.openProgressDialog(FeedBackActivity.this, onKeyListener, R.string.submitDataing);
				
				SingleResultCallBack singleResultCallBack = new SingleResultCallBack(mActivity,"",true,"msg");
				
				singleResultCallBack.setFailedAjax(new SingleResultCallBack.FailedAjax() {
					
					@Override
					public void excuteFailed() {
						C.showToast(FeedBackActivity.this, R.string.submitFail, 0);
					}
				});
				singleResultCallBack.setSuccessAjax(new SingleResultCallBack.SuccessAjax() {
					
					@Override
					public void excuteSuccess() {
						contentEditText.setText("");
						contactEditText.setText("");
						C.showToast(FeedBackActivity.this, R.string.submitSuccess, 0);
					}
				});
				ConnectManager.getInstance().sendFeedBackResult(applicationRealConvenient.getVerify_code(),contentStr, contactStr,singleResultCallBack);
			} catch (Exception e) {
				LG.e(getClass(), "提交信息反馈异常--->"+e.toString());
			}
		}
		
	}
	
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			
			// Returning false leaves every key event unhandled, so the progress dialog keeps its
			// default key behavior.
			return false;
		}
	};
	
	
}
