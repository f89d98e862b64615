/*
 * Progress dialog that shows a message in a custom layout and can start out non-cancelable,
 * becoming cancelable after a delay.
 */
package com.welsatix.customview;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.welsatix.realconvenient.R;

/**
 * 加载对话框
 */
public class LoadingDialogView extends ProgressDialog {
    private String message = "...数据加载中";

    public LoadingDialogView(Context context,String message) {

        super(context);
        // A null message keeps the default text.
        if(message!=null){
            this.message = message;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pregess);
        TextView msgTv = (TextView) findViewById(R.id.laoding_process_dialog_msg);
        msgTv.setText(message);
    }

    public void showLoading(boolean isCancle,int timeCanCancle) {
        setCancelable(isCancle);
        setCanceledOnTouchOutside(isCancle);
        show();
        // Only back-key cancelling is turned back on after timeCanCancle seconds; cancelling by
        // touching outside stays off. The Handler binds to the calling thread's looper, so this
        // must be called from a looper thread such as the main thread.
        if(!isCancle){
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    setCancelable(true);
                }
            }, timeCanCancle*1000);
        }
    }
}
