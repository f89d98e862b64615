/*
 * Keeps app-wide settings and session state in static fields, and offers static helpers for the UI
 * and for text. Location, the chosen place, preference flags and screen size live here, and any
 * class can read or overwrite them. The progress dialog, the bottom popup and the toast are each
 * kept in one static field, so a new call reuses or replaces the one before it. The verify code is
 * built by DES-encrypting "uid#username" and hex-encoding the result. The text helpers convert
 * between half-width and full-width characters and round numbers to a given count of decimals.
 */
package com.welsatix.constant;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatix.adapter.MyPopAdapter;
import com.welsatix.common.ButtomSelectCallback;
import com.welsatix.entity.Place;
import com.welsatix.realconvenient.ApplicationRealConvenient;
import com.welsatix.realconvenient.R;
import com.solnotor.algorithm.utils.AlgorithmUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class C
{
	/*
	 * 用于打印调试标记
	 */
	public final static String TAG = "debug_tag";
	public final static String TAG_DOWNLOAD_IMAGE = "DOWNLOAD_IMAGE";
	public final static String TAG_PUSH_NOTICE = "PUSH_NOTICE";

	/*
	 * 默认的Town_ID
	 */
	public final static int DEFAULT_TOWN_ID = 349;

	/*
	 * 被恢复的永远的省市
	 */
	public static Place townPlace;
	/**
	 * Like townPlace and provincePlace, this is a mutable static shared by all callers and stays
	 * null until something assigns it.
	 */
	public static Place cityPlace;
	public static Place provincePlace;

	public final static boolean Allow_In_More_City = false;

	/*
	 * 用以存储用户当前选择的Place
	 */
	public final static String CURRENT_TOWNPLACE_ID = "currentTownPlace";

	/*
	 * 订单用户最大可下单数量
	 */
	public static int USER_MAX_SERVICE = 10;

	/*
	 * DES加密秘钥
	 */
	public final static String DES_KEY = "YOUR_DES_KEY";

	/*
	 * 不同状态订单状态
	 */
	public static String[] ORDER_STATUS =
	{ "未审核 ", "已审核", "分配中  ", "分配完成 ", "订单完结  ", "已取消", "已评价", "补款", "已完款", "退款中", "已退款", "待付款" };

	/*
	 * 常用银行
	 */
	public static String[] BANK_TABLE =
	{ "中国银行", "中国农业银行", "中国工商银行", "中国建设银行", "支付宝" };
	/*
	 * 允许上传最大图片数量
	 */
	public static int MAX_UPLOAD_IMAGE = 5;
	public static int MAX_SHOW_IMAGE = 10;
	public static int MAX_CERTIFICATE_UPLOAD_IMAGE = 5;
	public static int MAX_NET_SIGN_UPLOAD_IMAGE = 6;

	/*
	 * 加载条目数量
	 */
	public final static int LOAD_NUMBER_BUSINESS = 10;
	public final static int LOAD_NUMBER_BUSINESS_CATEGORY = 10;
	public final static int LOAD_NUMBER_ORDER_CATEGORY = 10;
	public final static int LOAD_NUMBER_ORDER = 10;
	public final static int LOAD_NUMBER_ADDRESS = 10;
	public final static int LOAD_NUMBER_COMMENT_LIST = 10;
	public final static int LOAD_NUMBER = 10;
	public final static int LOAD_NUMBER_MESSAGE = 10;
	public final static int LOAD_NUMBER_ACTIVITY = 10;
	/*
	 * 是否更新
	 */
	public static boolean isUpdated = false;

	/*
	 * 用户是否喜欢下载图片
	 */
	public static boolean downLoadImage = true;

	/*
	 * 用户是否推送信息
	 */
	public static boolean pushNotice = true;

	/*
	 * 默认屏幕宽高
	 */
	public static int SCR_W = 480;
	public static int SCR_H = 800;

	/*
	 * 用户当前选择的定位信息
	 */
	public static double latitude = 0.0;
	/**
	 * The location starts at 0.0/0.0 and position is null, so readers should treat these as unset
	 * until a location has been stored.
	 */
	public static double longitude = 0.0;
	public static String position = null;
	public static String districtName = null;

	public static String city = null;
	/*
	 * 用户是否使用你当前位置
	 */
	public static boolean isUseDefault = false;

	/*
	 * 记住密码
	 */
	public static boolean isRememberPassword = true;
	public static String TAG_ISREMEMBERPASSWORD = "TAG_ISREMEMBERPASSWORD";
	public static String TAG_ISAUTOLOGIN = "TAG_ISAUTOLOGIN";

	public static String USER_DEFINE_CATEGORY = "user_define_category";

	/*
	 * 通用进度条弹出框
	 */
	private static AlertDialog customProgressDialog = null;
	/**
	 * Created the first time openButtomSelectView runs and reused after that; only its content
	 * view changes from call to call.
	 */
	private static PopupWindow customPopwindow = null;

	/**
	 * Shows one shared progress dialog. If a dialog is already showing, the call does nothing, so
	 * body and listener from a second call are ignored until closeProgressDialog runs.
	 */
	public static void openProgressDialog(Context context,
			DialogInterface.OnKeyListener listener, Object body)
	{

		// A dialog that exists but is hidden is replaced by a new one rather than shown again.
		if ((customProgressDialog == null) || (!customProgressDialog.isShowing()))
		{
			customProgressDialog = new AlertDialog.Builder(context).create();
			customProgressDialog.setCancelable(true);
			// Window features have to be requested before content is added, so this call must stay
			// ahead of show().
			customProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customProgressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// show() comes before setContentView because showing an AlertDialog installs its
			// default content, which would replace a layout set earlier.
			customProgressDialog.show();
			customProgressDialog.getWindow().setContentView(R.layout.pragress_dialog_layout);
			if (listener != null)
			{
				customProgressDialog.setOnKeyListener(listener);
			}
			// findViewById only finds dialogInfo once the custom layout has been set just above.
			TextView infoView = (TextView) customProgressDialog.findViewById(R.id.dialogInfo);
			// An Integer is treated as a string resource id and a String as literal text; any
			// other body leaves the layout's own text.
			if (body instanceof Integer)
			{
				infoView.setText((Integer) body);
			} else
			{
				if (body instanceof String)
				{
					infoView.setText((String) body);
				}
			}

		}
	}

	/**
	 * Opens a full-screen popup at the bottom of the anchor view's window with one row per string
	 * in datas. Tapping a row reports its index to the callback and then closes the popup; tapping
	 * the area around the list only closes it.
	 */
	public static void openButtomSelectView(Context context, ArrayList<String> datas,
			final ButtomSelectCallback callback,
			View view)
	{
		View contentView = View.inflate(context, R.layout.dialog_buttom_list_view, null);
		final ListView listview = (ListView) contentView.findViewById(R.id.dialog_buttom_list_lv);
		listview.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_anim_in));
		contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
		listview.setAdapter(new MyPopAdapter(datas, context));
		listview.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (callback != null)
				{
					callback.onSelectBack(position);
				}

				// Dismisses through the shared field, which by then holds the popup this listener
				// was attached to.
				customPopwindow.dismiss();
			}
		});
		contentView.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				customPopwindow.dismiss();
			}
		});
		// Size, background and focus are set only once, when the popup is first created; later
		// calls keep them.
		if (customPopwindow == null)
		{
			customPopwindow = new PopupWindow();
			customPopwindow.setWidth(LayoutParams.MATCH_PARENT);
			customPopwindow.setHeight(LayoutParams.MATCH_PARENT);
			// The background drawable lets the popup react to outside touches and the back key,
			// together with the two flags below.
			customPopwindow.setBackgroundDrawable(new BitmapDrawable());
			customPopwindow.setFocusable(true);
			customPopwindow.setOutsideTouchable(true);
		}
		customPopwindow.setContentView(contentView);

		customPopwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		customPopwindow.update();
	}

	/**
	 * Does nothing when no dialog is open. Clearing the field makes the next openProgressDialog
	 * build a new dialog.
	 */
	public static void closeProgressDialog()
	{
		if (customProgressDialog != null)
		{
			customProgressDialog.cancel();
			customProgressDialog = null;
		}

	}

	/*
	 * 通用Toast弹出框
	 */

	private static Toast toast = null;

	/**
	 * Cancels the previous toast first so messages replace each other instead of queueing. A null
	 * context still cancels the old toast but shows nothing. A resId of -1 leaves the icon as the
	 * layout defines it, and time is passed straight to setDuration.
	 */
	public static void showToast(Context context, int resId, Object body, int time)
	{
		if (toast != null)
		{
			toast.cancel();
		}
		if (context != null)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.toast_back, null);
			ImageView imgView = (ImageView) view.findViewById(R.id.tipIconView);
			if (resId != -1)
			{
				imgView.setVisibility(View.VISIBLE);
				imgView.setImageResource(resId);
			}

			TextView textView = (TextView) view.findViewById(R.id.tipTextView);
			// String bodies are shown as text and Integer bodies as string resource ids; any other
			// type leaves the text view as inflated.
			if (body instanceof String)
			{
				textView.setText((String) body);
			} else
			{
				if (body instanceof Integer)
				{
					textView.setText((Integer) body);
				}
			}
			toast = new Toast(context);
			toast.setDuration(time);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(view);
			toast.show();
		}

	}

	public static void showToast(Context context, Object body, int time)
	{
		showToast(context, -1, body, time);
	}

	public static void showToast(Context context, Object body)
	{
		showToast(context, -1, body, 3000);
	}

	/**
	 * Encrypts orig with DES in CBC mode and PKCS5 padding, using a fixed IV, and passes the
	 * ciphertext to AlgorithmUtils.byte2hex. Padding rounds the ciphertext up to a multiple of 8
	 * bytes: a 5-byte input gives 8 bytes and an 8-byte input gives 16. Any exception, including a
	 * key shorter than the 8 bytes DESKeySpec needs, returns the empty string.
	 */
	public static String getDesStr(String orig, String key)
	{

		String result = "";

		try
		{
			byte[] ivBytes =
			{ 0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF };
			IvParameterSpec iv = new IvParameterSpec(ivBytes);
			// Key and input bytes both come from getBytes() with no charset, so they depend on the
			// platform's default encoding.
			DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key1 = keyFactory.generateSecret(desKeySpec);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key1, iv);

			byte[] encryptData = cipher.doFinal(orig.getBytes());

			result = AlgorithmUtils.byte2hex(encryptData);
		} catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * The plain text is uid, '#', username; for example uid 7 and username "amy" give "7#amy"
	 * before encryption.
	 */
	public static String getVerifycode(ApplicationRealConvenient application)
	{
		return getDesStr(application.getUserInfo().uid + "#" + application.getUserInfo().username, DES_KEY);
	}

	/**
	 * Converts to full-width. A space (32) becomes 12288, and every other char below 127 is raised
	 * by 65248, so 'A' (65) becomes 65313. Control chars below 32 are shifted too, chars from 127
	 * up are left alone, and input must not be null.
	 */
	public static String ToSBC(String input)
	{
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] == 32)
			{
				c[i] = (char) 12288;
				continue;
			}
			if (c[i] < 127)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}

	/**
	 * Reverses ToSBC for printable text: 12288 becomes a space, and chars from 65281 to 65374 are
	 * lowered by 65248, so 65313 becomes 'A' (65). All other chars pass through unchanged.
	 */
	public static String ToDBC(String input)
	{
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			if (c[i] == 12288)
			{
				c[i] = (char) 32;
				continue;
			}
			if ((c[i] > 65280) && (c[i] < 65375))
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * Builds a pattern with jingdu zero-padded decimals and rounds HALF_UP. With 2, the pattern is
	 * "0.00" and 2.125f gives "2.13". With 3, 1.5f gives "1.500". With 0 or less, the pattern is
	 * "0" and 2.5f gives "3". Separators follow the default locale.
	 */
	@SuppressLint("NewApi")
	public static String formatFloat(float d, int jingdu)
	{
		String formatdecimal = "0.0";
		if (jingdu <= 0)
		{
			formatdecimal = "0";
		} else
		{
			// The loop starts at 1 because "0.0" already holds the first decimal.
			for (int i = 1; i < jingdu; i++)
			{
				formatdecimal = formatdecimal + "0";
			}
		}
		DecimalFormat df = new DecimalFormat(formatdecimal);
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(d);

	}

	/**
	 * Same pattern building and rounding as the float overload. The text is parsed with
	 * Float.parseFloat, which throws on null or non-numeric input and keeps only float precision:
	 * "12345678.9" with jingdu 1 formats as "12345679.0".
	 */
	@SuppressLint("NewApi")
	public static String formatFloat(String s, int jingdu)
	{
		String formatdecimal = "0.0";
		if (jingdu <= 0)
		{
			formatdecimal = "0";
		} else
		{
			for (int i = 1; i < jingdu; i++)
			{
				formatdecimal = formatdecimal + "0";
			}
		}
		float d = Float.parseFloat(s);
		DecimalFormat df = new DecimalFormat(formatdecimal);
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(d);

	}

}
