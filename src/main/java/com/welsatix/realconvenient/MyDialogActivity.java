/*
 * Shows a dialog-styled screen whose text, title and input field are configured from a
 * serializable "DATA" intent extra, and hands the trimmed field text to a statically registered
 * callback when OK is pressed. Because the callback is static, setCallBack must be called before
 * the OK tap, and one registration is shared by every instance. Exit and cancel only close the
 * screen and never call back.
 */
package com.welsatix.realconvenient;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatix.constant.C;
import com.welsatix.entity.MyDialogCallBack;
import com.welsatix.entity.MyDialogEntity;
import com.solnotor.android.utils.BaseUtils;

public class MyDialogActivity extends BaseActivity {
	private LinearLayout main_layout;
	private TextView btn_calcel, btn_ok, btn_exit, content, title;
	private EditText edit;
	private MyDialogEntity mEntity;
	/**
	 * Static and never cleared here, so it stays registered after this screen finishes and is
	 * reused by the next instance.
	 */
	private static MyDialogCallBack mCallback;

	public static final void setCallBack(MyDialogCallBack callback) {

		mCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog_view);
		initWidget();
	}

	private void initWidget() {
		main_layout = (LinearLayout) findViewById(R.id.my_dialog_mainlayout);
		btn_calcel = (TextView) findViewById(R.id.my_dialog_btn_cancel);
		btn_ok = (TextView) findViewById(R.id.my_dialog_btn_ok);
		btn_exit = (TextView) findViewById(R.id.my_dialog_exit);
		content = (TextView) findViewById(R.id.my_dialog_content);
		title = (TextView) findViewById(R.id.my_dialog_title);
		edit = (EditText) findViewById(R.id.my_dialog_edit);
		btn_calcel.setOnClickListener(myclick);
		btn_ok.setOnClickListener(myclick);
		btn_exit.setOnClickListener(myclick);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int windowWidth = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		// The panel width is set to 90% of the screen width; for example, a 1080 px wide display
		// gives 972 px.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) main_layout.getLayoutParams();
		params.width = (int) (windowWidth * 0.9);

		main_layout.setLayoutParams(params);
		// Runs after the views are looked up, because it writes into them.
		refreshData();
	}

	/**
	 * Without a "DATA" extra nothing is configured and mEntity stays null, so the OK handler then
	 * skips the empty-input check.
	 */
	private void refreshData() {
		MyDialogEntity entity = (MyDialogEntity) getIntent()
				.getSerializableExtra("DATA");
		if (entity != null) {
			mEntity = entity;
			if (entity.isShowContent()) {
				content.setVisibility(View.VISIBLE);
				content.setText(entity.getContent() + "");
			} else {
				content.setVisibility(View.GONE);
			}
			if (entity.isShowEditText()) {
				if (BaseUtils.IsNotEmpty(entity.getEditHint())) {
					edit.setHint(entity.getEditHint() + "");
				}
				edit.setVisibility(View.VISIBLE);
			} else {
				edit.setVisibility(View.GONE);
			}
			if (BaseUtils.IsNotEmpty(entity.getTitle())) {
				title.setText(entity.getTitle() + "");
			}
			if (BaseUtils.IsNotEmpty(entity.getEditTextInputType())) {
				edit.setInputType(entity.getEditTextInputType());
			}
			if (entity.isEditEnable()) {
				edit.setEnabled(true);
			} else {
				edit.setEnabled(false);
			}
			if (BaseUtils.IsNotEmpty(entity.getEditinput())) {
				edit.setText(entity.getEditinput());
			} else {
				edit.setText("");
			}
		}
	}

	View.OnClickListener myclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_dialog_exit:
				finish();
				break;
			case R.id.my_dialog_btn_ok: {
				// The input is trimmed, so whitespace-only text counts as empty when the field is
				// shown.
				String input = edit.getText().toString().trim();
				if (mEntity != null && mEntity.isShowEditText()) {
					if (BaseUtils.IsNotEmpty(input)) {
						if (mCallback != null) {
							mCallback.okcallback(input);
						}
						finish();
					} else {
						C.showToast(mActivity, "输入不能为空");
					}
				} else {
					// With no visible field, the trimmed text is passed on unchecked and may be
					// empty.
					if (mCallback != null) {
						mCallback.okcallback(input);
					}
					finish();
				}
			}
				break;
			case R.id.my_dialog_btn_cancel:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
