/*
 * Mutable holder of image display options with public fields and defaults: zoomModel starts as
 * DisplayConst.ZOOM_THUMBNAIL, bitmapConfig as ARGB_8888, and defaultRes as -1.
 */
package com.solnotor.disply.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class DisplayConfig {
    public ImageView imageView=null;
    public String path=null;
    public String url=null;
    public int defaultRes=-1;
    public int w=0;
    public int h=0;
    public int zoomModel= DisplayConst.ZOOM_THUMBNAIL;
    public boolean isAlpha=true;
    public int angle=0;
    public Bitmap.Config bitmapConfig= Bitmap.Config.ARGB_8888;
}
