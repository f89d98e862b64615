/*
 * Shows the about screen: app description, version entry, agreement, social link, share action and
 * phone numbers, all routed through one click listener. Tapping the agreement hides the scrolling
 * content and shows an embedded web view in its place. Both the top back button and the hardware
 * back key check whether that web view is visible; if it is, they switch back to the content
 * instead of leaving. Dialing a number goes through a confirmation dialog first, and sharing opens
 * a share board built from a fixed text, title, target URL and bundled image.
 */
package com.welsatix.realconvenient.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welsatix.common.CheckVersionManager;
import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.solnotor.android.utils.BaseUtils;

/**
 * 关于我们
 *
 */
public class AboutActivity extends BaseHaveTopBackActivity {

    protected TextView about_us_agreement = null;
    protected TextView about_us_appupdate = null;
    protected TextView about_us_zs = null;
    protected TextView about_us_weibo = null;
    protected TextView about_us_share = null;
    
    private TextView content = null;
    
    protected TextView about_us_ts = null;
    protected WebView about_us_webview = null;

    /**
     * Both phone entries on the screen dial this same number.
     */
    protected String phone = "01234567890";
    
    private ScrollView content_layout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);

        initBack();
        titleView.setText("关于我们");
        content_layout = (ScrollView)findViewById(R.id.about_us_content_layout);
        content = (TextView)findViewById(R.id.about_us_content);
        
        about_us_share = (TextView)findViewById(R.id.about_us_share);
        // The share text view is hidden, so sharing is reached through rightLayout, which is made
        // visible on the next line.
        about_us_share.setVisibility(View.GONE);
        rightLayout.setVisibility(View.VISIBLE);
        
        about_us_weibo = (TextView)findViewById(R.id.about_us_weibo);
        content.setText(resources.getString(R.string.aboutInfo));
        
        about_us_agreement = (TextView)findViewById(R.id.about_us_agreement);
        about_us_appupdate = (TextView)findViewById(R.id.about_us_appupdate);
        about_us_zs = (TextView)findViewById(R.id.about_us_zs_phone);
        about_us_ts = (TextView)findViewById(R.id.about_us_ts_phone);
        about_us_webview = (WebView)findViewById(R.id.about_us_webview);
        about_us_agreement.setText(resources.getString(R.string.about_us_agreement));
        // The version label also acts as the update-check button through the shared listener.
        about_us_appupdate.setText(getVersion());
        about_us_agreement.setOnClickListener(onClickListener);
        about_us_appupdate.setOnClickListener(onClickListener);
        backLayout.setOnClickListener(onClickListener);
        about_us_ts.setOnClickListener(onClickListener);
        about_us_zs.setOnClickListener(onClickListener);
        about_us_weibo.setOnClickListener(onClickListener);
        rightLayout.setOnClickListener(onClickListener);
    }

    /**
     * Falls back to the plain app_update string if the package lookup throws; otherwise appends
     * "V" and the version name, so a version name of "2.1" gives app_update + "V2.1".
     */
    public String getVersion() {
        String version = getString(R.string.app_update);
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
            version = getString(R.string.app_update) +"V"+ version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.about_us_appupdate:
                	// Passes true and null to CheckVersionManager.checkVersion.
                	CheckVersionManager.checkVersion(mActivity, true, null);
                    break;
                case R.id.backLayout:
                    // While the agreement page is showing, back restores the about content and
                    // title instead of closing the activity.
                    if(about_us_webview.getVisibility() == View.VISIBLE){
        				titleView.setText("关于我们");
        				about_us_webview.setVisibility(View.GONE);
        				content_layout.setVisibility(View.VISIBLE);
                    }else{
                    	AboutActivity.this.finish();
                    }
                    break;
                case R.id.about_us_share:
                	share();
                	break;
                case R.id.rightLayout:
                    share();
                    break;
                case R.id.about_us_weibo:
                	// Opens the social page with a generic VIEW intent, leaving the choice of app
                	// to the system.
                	Intent intent =new Intent();  
                	intent.setAction("android.intent.action.VIEW");  
                	Uri content_url = Uri.parse("http://weibo.example/homeservice");  
                	intent.setData(content_url);  
                	mActivity.startActivity(intent); 
                	break;
                case R.id.about_us_agreement:
    				content_layout.setVisibility(View.GONE);
    				titleView.setText(""+resources.getString(R.string.about_us_agreement));
    				// The web view is made visible and brought to the front before loading, so it
    				// covers the hidden content area.
    				about_us_webview.setVisibility(View.VISIBLE);
    				about_us_webview.loadUrl("http://www.homeservice.example/agreement");
                    about_us_webview.bringToFront(); 
                    break;
                case R.id.about_us_ts_phone:
                case R.id.about_us_zs_phone:
                    callphone();
                    break;
                default:
                    break;
            }
        }
    };
    
    private void share(){
		// Uses the inherited displaylist and umshare for the target platforms and the result
		// callback.
		new ShareAction(this).setDisplayList(displaylist)
		.withText("真方便为您提供省钱、省时、省力、更省心的居家服务！")
		.withTitle("真方便")
		.withTargetUrl("http://m.homeservice.example/")
		.withMedia(new UMImage(mActivity,BitmapFactory.decodeResource(resources, R.drawable.ic_share)))
		.setShareboardclickCallback(null)
		.setCallback(umshare).open();
    }

    /**
     * Asks for confirmation before dialing; cancelling only closes the dialog.
     */
    private void callphone() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        alert.setTitle("提示");
        alert.setMessage("你确定要拨打此号码吗?");
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseUtils.callTelephone(phone, mActivity);
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = false;
    	// Mirrors the backLayout handling: when the web view is visible the key is not passed to
    	// super, so the activity stays open and the content returns.
    	if(keyCode == KeyEvent.KEYCODE_BACK && about_us_webview != null && about_us_webview.getVisibility() == View.VISIBLE){
			titleView.setText("关于");
			about_us_webview.setVisibility(View.GONE);
			content_layout.setVisibility(View.VISIBLE);
    	}else{
    		result = super.onKeyDown(keyCode, event);
    	}
		return result;
	}
    
}
