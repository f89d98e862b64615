package com.solnotor.android.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class FileReaderUtils {

    /***
     * this function is read a assets directory file to the string and return.
     *
     * @param context
     * @param file_name
     * @throws IOException
     */
    public static String getAssetsText(Context context, String file_name) throws IOException {
        // Appending "" turns a null name into the file name "null". Open errors propagate as
        // IOException.
        InputStream buffer = context.getResources().getAssets().open(file_name + "");
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[4 * 1024];
        // Reads in 4 KB chunks and decodes each chunk separately with the default charset.
        for (int n; (n = buffer.read(b)) != -1; ) {
            out.append(new String(b, 0, n));
        }
        String param = out.toString();
        return param;
    }
}
