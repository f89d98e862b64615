package com.solnotor.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;

/**
 * Small helpers used across the app.
 */
public class BaseUtils {

    /** Text that holds more than blanks and is not the word "null". */
    public static boolean IsNotEmpty(String str) {
        return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
    }

    public static boolean IsNotEmpty(Object obj) {
        return obj != null && IsNotEmpty(obj.toString());
    }

    public static boolean IsNotEmpty(double value) {
        return value != 0;
    }

    public static boolean isNumber(String str) {
        return str != null && str.trim().matches("-?\\d+(\\.\\d+)?");
    }

    public static String formatDouble(double value) {
        return new DecimalFormat("0.0").format(value);
    }

    public static String getTrim(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String cutStringByLength(String str, int length) {
        return str == null || str.length() <= length ? str : str.substring(0, length);
    }

    public static String cutStringByLengthWithSuffix(String str, int length, String suffix) {
        return str == null || str.length() <= length ? str : str.substring(0, length) + suffix;
    }

    public static String getColorHtmlText(String text, String color) {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }

    /** The city part of an address: the text up to and with the first 市, else the whole address. */
    public static String getCityFromString(String address) {
        if (address == null) {
            return "";
        }
        int end = address.indexOf('市');
        return end < 0 ? address : address.substring(0, end + 1);
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 0 no network, 1 wifi, 2 a 2G mobile network, 3 a faster mobile network. */
    public static int getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        int sub = info.getSubtype();
        return sub == TelephonyManager.NETWORK_TYPE_GPRS || sub == TelephonyManager.NETWORK_TYPE_EDGE
                || sub == TelephonyManager.NETWORK_TYPE_CDMA ? 2 : 3;
    }

    public static void callTelephone(String tel, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    public static void closeSoftKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
