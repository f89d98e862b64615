/*
 * Runs the login screen, which offers two sign-in forms and slides between them: one takes a phone
 * number and an SMS verification code, the other a user name and a password. Each form joins its
 * two inputs with "#", passes the result through C.getDesStr and sends it with ConnectManager. The
 * callbacks parse the JSON reply, store the UserInfo on the application object and close the
 * screen when uid is positive. Requesting a code starts a Timer whose ticks reach the views only
 * through the handler's messages 1 (countdown) and 2 (reset).
 */
package com.welsatix.realconvenient.usercenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.UserInfo;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.solnotor.android.utils.BaseUtils;
import com.solnotor.android.utils.LG;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;

public class UserLoginActivity extends BaseHaveTopBackActivity
{

	/**
	 * Phone number and received code for the verification-code form; both are read without
	 * trimming.
	 */
	private EditText user_mobile_hint = null;
	private EditText user_verification_code_hint = null;

	/**
	 * User name and password for the password form; both are trimmed before use.
	 */
	private EditText user_name_hint = null;
	private EditText user_psd_hint = null;
	private ImageView iv_bg = null;
	/**
	 * Serves as the code-request button and also as its countdown label; it stays disabled from
	 * the request until the handler receives message 2.
	 */
	private TextView user_get_verification_code = null;
	/**
	 * Links that switch between the forms; only one is visible at a time, and the other appears
	 * 250 ms after a switch.
	 */
	private TextView check_psd_login = null;
	private TextView check_verify_code_login = null;

	private Button login_btn = null;
	private Button login_btn2 = null;

	/**
	 * Containers of the two forms; exactly one is VISIBLE after any switch.
	 */
	private LinearLayout psd_layout = null;
	private LinearLayout verify_code_layout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.user_login_view);
		super.onCreate(savedInstanceState);
		// Must follow setContentView, because every findViewById in initWidget reads that layout.
		initWidget();
	}

	private void initWidget()
	{
		initBack();
		titleView.setText("真方便登陆");

		psd_layout = (LinearLayout) findViewById(R.id.user_login_psd_layout);
		verify_code_layout = (LinearLayout) findViewById(R.id.user_login_verify_code_layout);

		check_psd_login = (TextView) findViewById(R.id.login_view_check_psd);
		check_verify_code_login = (TextView) findViewById(R.id.login_view_check_verify_code);

		user_name_hint = (EditText) findViewById(R.id.login_psd_user_name);
		user_psd_hint = (EditText) findViewById(R.id.user_psd_user_psd);

		user_mobile_hint = (EditText) findViewById(R.id.user_mobile_hint);
		user_verification_code_hint = (EditText) findViewById(R.id.user_verification_code_hint);

		login_btn = (Button) findViewById(R.id.login_btn);

		login_btn2 = (Button) findViewById(R.id.login_psd_btn);

		iv_bg = (ImageView) findViewById(R.id.login_view_iv_bg);

		user_get_verification_code = (TextView) findViewById(R.id.user_get_verification_code);
		// All five clickable views share one listener, which dispatches on the view id.
		login_btn.setOnClickListener(onClickListener);

		login_btn2.setOnClickListener(onClickListener);

		check_psd_login.setOnClickListener(onClickListener);
		check_verify_code_login.setOnClickListener(onClickListener);

		user_get_verification_code.setOnClickListener(onClickListener);
		// Runs last because it reads iv_bg's layout params, and iv_bg is only looked up above.
		initBackgroundWidth();
	}

	/**
	 * Sizes the background image to the full window width while keeping its aspect ratio: for a
	 * 720x400 bitmap on a 1080-pixel-wide screen, scale is 1.5 and the view becomes 1080x600.
	 */
	private void initBackgroundWidth()
	{

		Bitmap bg = BitmapFactory.decodeResource(resources, R.drawable.zfb_bg);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int winWidth = dm.widthPixels;
		int bgWidth = bg.getWidth();
		bg.getScaledWidth(dm);
		int bgHeight = bg.getHeight();
		// The float cast keeps the fraction; integer division would give 1 for 1080/720.
		float scale = (float) winWidth / bgWidth;
		// Assumes iv_bg sits in a RelativeLayout; with any other parent this cast throws.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();
		params.width = winWidth;
		params.height = (int) (bgHeight * scale);
		iv_bg.setLayoutParams(params);
	}

	/**
	 * Seconds left in the code countdown; the Timer thread writes it, and it is reset to 60 both
	 * when a request succeeds and when the count runs out.
	 */
	private int start = 60;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there; the Timer thread
	 * sends it messages and never touches the views itself.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Message 1 carries the remaining seconds in arg1; message 2 re-enables the button and
			// restores its label.
			if (msg.what == 1)
			{
				user_get_verification_code.setText("重新获取(" + msg.arg1 + ")");
			} else if (msg.what == 2)
			{
				user_get_verification_code.setEnabled(true);
				user_get_verification_code.setText("获取验证码");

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
				case R.id.login_view_check_verify_code:
					AnimationSet rightin = (AnimationSet) AnimationUtils.loadAnimation(mActivity,
							R.anim.push_right_out);
					AnimationSet rightout = (AnimationSet) AnimationUtils.loadAnimation(mActivity,
							R.anim.push_right_in);
					psd_layout.startAnimation(rightout);
					verify_code_layout.startAnimation(rightin);
					// Visibility flips at once while the animations play; the link back is shown
					// only after a 250 ms delay, so for that moment neither link is visible.
					psd_layout.setVisibility(View.GONE);
					verify_code_layout.setVisibility(View.VISIBLE);
					check_verify_code_login.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							check_psd_login.setVisibility(View.VISIBLE);
						}
					}, 250);
					break;
				case R.id.login_view_check_psd:
					AnimationSet leftin = (AnimationSet) AnimationUtils.loadAnimation(mActivity,
							R.anim.push_left_in);
					AnimationSet leftout = (AnimationSet) AnimationUtils.loadAnimation(mActivity,
							R.anim.push_left_out);

					verify_code_layout.startAnimation(leftout);
					psd_layout.startAnimation(leftin);
					psd_layout.setVisibility(View.VISIBLE);
					verify_code_layout.setVisibility(View.GONE);
					check_psd_login.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							check_verify_code_login.setVisibility(View.VISIBLE);
						}
					}, 250);
					break;
				// Verification-code login: both fields must be non-empty, but the number is not
				// checked for 11 digits here, as it is when a code is requested.
				case R.id.login_btn:
				{
					// 验证码登陆
					String user_mobile = user_mobile_hint.getText().toString();
					String user_verification_code = user_verification_code_hint.getText().toString();
					if (BaseUtils.IsNotEmpty(user_mobile))
					{
						if (BaseUtils.IsNotEmpty(user_verification_code))
						{
							C.openProgressDialog(mActivity, null, "正在登录,请稍等...");
							// Phone and code are joined with "#", e.g. "13800000000#1234", before
							// going to C.getDesStr; the result is sent by getLoginResult, and
							// ajaxCallBack handles the reply.
							String verify_code = C.getDesStr(user_mobile + "#" + user_verification_code,
									"<DES_KEY>");
							ConnectManager.getInstance().getLoginResult(verify_code, ajaxCallBack);
						} else
						{
							C.showToast(mActivity, "请先输入验证码!");
						}
					} else
					{
						C.showToast(mActivity, "请先输入您的手机号!");
					}
					break;
				}

				case R.id.user_get_verification_code:

					String use_mobile = user_mobile_hint.getText().toString();

					if (BaseUtils.IsNotEmpty(use_mobile))
					{
						// Requires exactly eleven ASCII digits and nothing else, so
						// "+8613800000000" or a number with spaces is rejected.
						if (use_mobile.matches("[0-9]{11}"))
						{

							String phone_verify_code = C.getDesStr(use_mobile, "<DES_KEY>");
							AjaxCallBack<String> verifyCodeAjax = new AjaxCallBack<String>()
							{
								public void onSuccess(String t)
								{
									super.onSuccess(t);
									LG.i(getClass(), "获取验证码:" + t);
									// Status "1" means the code was sent: the msg inside data is
									// shown and the countdown starts. Any other status shows
									// error_desc, or a fallback text, and resets the button
									// through message 2.
									if (JSONParser.getStringFromJsonString("status", t).equals("1"))
									{
										String data = JSONParser.getStringFromJsonString("data", t);
										String msg = JSONParser.getStringFromJsonString("msg", data);
										C.showToast(mActivity, msg);
										user_get_verification_code.setEnabled(false);

										// The task runs at once and then every second: the first
										// tick shows 59, and the 60th tick shows 0, resets start
										// to 60, cancels the task and sends message 2.
										Timer timer = new Timer();
										start = 60;
										timer.schedule(new TimerTask()
										{
											@Override
											public void run()
											{
												start--;
												Message msg = new Message();
												msg.what = 1;
												msg.arg1 = start;
												handler.sendMessage(msg);
												if (start <= 0)
												{
													start = 60;
													cancel();
													handler.sendEmptyMessage(2);
												}
											}
										}, 0, 1000);
									} else
									{
										String msg = JSONParser.getStringFromJsonString("error_desc", t);
										if (BaseUtils.IsNotEmpty(msg))
										{
											C.showToast(mActivity, msg);
										} else
										{
											C.showToast(mActivity, "验证码获取失败");
										}
										handler.sendEmptyMessage(2);
									}
								}

								public void onFailure(Throwable t, int errorNo, String strMsg)
								{
									super.onFailure(t, errorNo, strMsg);
									C.showToast(mActivity, "验证码获取失败");
									handler.sendEmptyMessage(2);
								}
							};
							// The request is sent before the label changes to the sending text;
							// the button stays disabled until a callback either starts the
							// countdown or sends message 2.
							ConnectManager.getInstance().getLoginCode(phone_verify_code, verifyCodeAjax);
							user_get_verification_code.setText("发送中...");
							user_get_verification_code.setEnabled(false);
							C.showToast(mActivity, "正在获取验证码,请稍等...");
						} else
						{
							C.showToast(mActivity, "请先输入正确的手机号码!");
						}

					} else
					{
						C.showToast(mActivity, "请先输入您的手机号!");
					}
					break;
				case R.id.login_psd_btn:
				{
					// Both values are trimmed, so input made only of spaces counts as empty.
					String user_name = user_name_hint.getText().toString().trim();
					String user_psd = user_psd_hint.getText().toString().trim();
					if (BaseUtils.IsNotEmpty(user_name) && BaseUtils.IsNotEmpty(user_psd))
					{
						C.openProgressDialog(mActivity, null, "正在登陆...");
						// Joins name and password with "#" as the code login does, but sends
						// through getUserNameLoginResult and is answered in userLoginAjax.
						String verify_code = C.getDesStr(user_name + "#" + user_psd, "<DES_KEY>");
						ConnectManager.getInstance().getUserNameLoginResult(verify_code, userLoginAjax);
					} else
					{
						C.showToast(mActivity, "用户名或密码不能为空");
					}
					break;
				}
			}
		}
	};

	/**
	 * Handles the verification-code login reply; the progress dialog is closed first, so it closes
	 * on every success path, including a parse exception caught below.
	 */
	AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>()
	{
		@Override
		public void onSuccess(String t)
		{
			super.onSuccess(t);
			C.closeProgressDialog();
			LG.e(getClass(), "登陆返回==>" + t + "-");
			try
			{
				// A null or empty reply goes straight to the error branch without being parsed for
				// status.
				if (BaseUtils.IsNotEmpty(t)
						&& JSONParser.getStringFromJsonString("status", t).equals("1"))
				{
					String data = JSONParser.getStringFromJsonString("data", t);
					String user_info = JSONParser.getStringFromJsonString("user", data);
					UserInfo userInfo = JSONParser.JSON2Object(user_info, UserInfo.class);
					LG.i(getClass(), "userinfo == >" + userInfo);
					// Login counts only when the nested data.user object parses to a UserInfo with
					// uid above 0; it is stored on the application object before finish() closes
					// the screen.
					if ((userInfo != null) && (userInfo.uid > 0))
					{
						applicationRealConvenient.setUserInfo(userInfo);
						finish();
						C.showToast(mActivity, "登录成功!");
					} else
					{
						C.showToast(mActivity, "登录失败!");
					}
				} else
				{
					String alert = JSONParser.getStringFromJsonString("error_desc", t) + "";
					if (BaseUtils.IsNotEmpty(alert))
					{
						C.showToast(mActivity, alert + "");
					} else
					{
						C.showToast(mActivity, "登录失败!JsonError");
					}
				}
			} catch (Exception e)
			{
				// Any exception while parsing ends here, so the callback finishes with a message
				// instead of propagating the exception.
				e.printStackTrace();
				C.showToast(mActivity, "登陆失败!Exception");
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg)
		{
			super.onFailure(t, errorNo, strMsg);
			C.closeProgressDialog();
			C.showToast(mActivity, "登陆失败!onFailure");
			LG.e(getClass(), t + "-" + errorNo + "-" + strMsg);
		}
	};

	/**
	 * Handles the password login reply with the same success rule as ajaxCallBack, but parses
	 * without that callback's empty check and try block, and closes the progress dialog only after
	 * the message is shown.
	 */
	AjaxCallBack<String> userLoginAjax = new AjaxCallBack<String>()
	{
		public void onSuccess(String t)
		{
			super.onSuccess(t);
			LG.i(getClass(), "用户名登陆-->" + t);
			if (JSONParser.getStringFromJsonString("status", t).equals("1"))
			{
				String data = JSONParser.getStringFromJsonString("data", t);
				String user_info = JSONParser.getStringFromJsonString("user", data);
				UserInfo userInfo = JSONParser.JSON2Object(user_info, UserInfo.class);
				LG.i(getClass(), "userinfo == >" + userInfo);
				if ((userInfo != null) && (userInfo.uid > 0))
				{
					applicationRealConvenient.setUserInfo(userInfo);
					finish();
					C.showToast(mActivity, "登录成功!");
				} else
				{
					C.showToast(mActivity, "登录失败!");
				}
			} else
			{
				String alert = JSONParser.getStringFromJsonString("error_desc", t) + "";
				if (BaseUtils.IsNotEmpty(alert))
				{
					C.showToast(mActivity, alert + "");
				} else
				{
					C.showToast(mActivity, "登录失败!");
				}
			}
			C.closeProgressDialog();
		}

		// On a network failure the screen stays open, so the user can try again.
		public void onFailure(Throwable t, int errorNo, String strMsg)
		{
			super.onFailure(t, errorNo, strMsg);
			C.showToast(mActivity, "登陆失败");
			C.closeProgressDialog();
		}
	};
}
