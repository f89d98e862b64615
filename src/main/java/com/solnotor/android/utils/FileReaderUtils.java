package com.solnotor.android.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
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
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4 * 1024];
        // Reads in 4 KB chunks and decodes the whole text at the end with the default charset.
        try {
            for (int n; (n = buffer.read(b)) != -1; ) {
                out.write(b, 0, n);
            }
        } finally {
            buffer.close();
        }
        return out.toString();
    }
}
