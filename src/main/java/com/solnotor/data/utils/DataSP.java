package com.solnotor.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnotor.algorithm.utils.Algorithm;

/**
 * Preferences store whose values are kept encrypted by the given algorithm.
 */
public class DataSP {
    private final SharedPreferences preferences;
    private final Algorithm algorithm;

    public DataSP(Context context, String name, Algorithm algorithm) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.algorithm = algorithm;
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, algorithm.getEncrypt(value)).commit();
    }

    public void setValue(String key, int value) {
        setValue(key, String.valueOf(value));
    }

    public String getValue(String key, String defValue) {
        String stored = preferences.getString(key, null);
        String value = stored == null ? null : algorithm.getDecrypt(stored);
        return value == null ? defValue : value;
    }

    public int getIValue(String key, int defValue) {
        try {
            return Integer.parseInt(getValue(key, String.valueOf(defValue)));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
