/*
 * Shows the alert text of a JPush notification, read from the launching intent's extras under
 * JPushInterface.EXTRA_ALERT, on a simple notice screen. The back text, the back arrow and the OK
 * button all just close it.
 */
package com.welsatix.jpush;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welsatix.realconvenient.R;

public class NoticeActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks for a 32-bit RGBA window surface.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.notice_layout);
		TextView backView = (TextView)findViewById(R.id.backView);
		ImageView backArrowView = (ImageView)findViewById(R.id.backArrowView);
		backView.setOnClickListener(onClickListener);
		backArrowView.setOnClickListener(onClickListener);
		TextView okView = (TextView) findViewById(R.id.okView);
		okView.setOnClickListener(onClickListener);
		TextView noticeView = (TextView) findViewById(R.id.noticeView);
		if(getIntent() != null){
			Bundle bundle = getIntent().getExtras();
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			noticeView.setText(content);
		}
		
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// All three controls share one branch that finishes the activity. Clicks from any
			// other view fall through and do nothing.
			switch(v.getId()){
			case R.id.backView:
			case R.id.backArrowView:
			case R.id.okView:
				finish();
				break;
			}
			
		}
	};

}
