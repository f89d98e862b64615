package com.solnotor.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeConversion {

    /** The current time as digits only, in the pickers' MMddHHmm form. */
    public static String getSystemAppNumberTime() {
        return new SimpleDateFormat("MMddHHmm", Locale.CHINA).format(new Date());
    }

    /** Unix seconds as text in the given pattern; what is no number comes back as it was. */
    public static String timeStampToTime(String seconds, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (Exception e) {
            return seconds;
        }
    }
}
