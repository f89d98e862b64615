/*
 * Opens a reward packet given as a RewardInfo in the "DATA" extra and shows the amount it pays.
 * Tapping open starts an animation, disables the button and sends FinanceRewardOpen with the
 * reward's ur_id. On success the ajax callback sends the ur_money value to the handler, which
 * shows "获得…元" in a bold asset font and passes both inner layouts to the inherited startL2RRock. A
 * bad status or a failed request shows a toast and closes the screen. The other buttons open a
 * share board or close the screen.
 */
package com.welsatix.realconvenient.usercenter;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatix.common.JSONParser;
import com.welsatix.constant.C;
import com.welsatix.entity.RewardInfo;
import com.welsatix.realconvenient.Base3DRotateActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.solnotor.android.utils.BaseUtils;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 打开财富红包
 * 
 */
public class FinancialOpenRedpackageActivity extends Base3DRotateActivity
{
    private TextView btn_exit;

    private TextView btn_open;

    private TextView btn_shared;

    private TextView tip_text2;

    /**
     * Read from the intent in initWidget; a missing reward shows a toast and finishes the screen.
     */
    private RewardInfo currentReward = null;

    /**
     * The open animation last started on main_layout; the handler clears main_layout's animation
     * only when this is set.
     */
    private AnimationSet set;

    private RelativeLayout main_layout;

    private LinearLayout inner_layout;

    private LinearLayout inner_layout2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_reward_open_view);
        initWidget();

    }

    private void initWidget()
    {
        currentReward = (RewardInfo)getIntent().getSerializableExtra("DATA");
        if (currentReward == null)
        {
            C.showToast(mActivity, "红包有误");
            // finish() does not return early, so the view lookups below still run for a missing
            // reward.
            finish();
        }
        btn_exit = (TextView)findViewById(R.id.financial_open_redpackage_exit);
        btn_open = (TextView)findViewById(R.id.financial_redpackage_btn_open);
        btn_shared = (TextView)findViewById(R.id.financial_open_redpackage_shared);
        tip_text2 = (TextView)findViewById(R.id.financial_opened_redpackage_tip);
        main_layout = (RelativeLayout)findViewById(R.id.financial_open_redpackage_mainlayout);
        inner_layout = (LinearLayout)findViewById(R.id.financial_redpackage_inner_layout);
        inner_layout2 = (LinearLayout)findViewById(R.id.financial_opened_redpackage_inner_layout);

        btn_exit.setOnClickListener(myclick);
        btn_open.setOnClickListener(myclick);
        btn_shared.setOnClickListener(myclick);
    }

    /**
     * Loads the font from assets on each call, then enlarges the whole text by 1.5 through a span.
     */
    private void refreshTipData(String tip, TextView tv)
    {
        //设置字体
        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/blackbold.ttf");
        tv.setTypeface(typeface);
        // 设置字体不同大小
        String tiptext = tip;
        SpannableString spannableString = new SpannableString(tiptext);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
        // The span covers index 0 up to the text's length, so every character is drawn at 1.5
        // times the normal size.
        spannableString.setSpan(sizeSpan, 0, tiptext.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    View.OnClickListener myclick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.financial_redpackage_btn_open:
                    //启动动画
                    set = (AnimationSet)AnimationUtils.loadAnimation(mActivity, R.anim.redpackage_open_animation);
                    main_layout.startAnimation(set);
                    // Disabled before the request, so a second tap cannot send another open
                    // request.
                    btn_open.setEnabled(false);
                    ConnectManager.getInstance().FinanceRewardOpen(applicationRealConvenient.getVerify_code(), currentReward.getUr_id(), ajax);
                    break;
                case R.id.financial_open_redpackage_shared:
                    initShare();
                    break;
                case R.id.financial_open_redpackage_exit:
                    finish();
                    break;
            }

        }
    };

    /**
     * Created on the main thread, so the reply's UI updates run on that looper; what == 1 carries
     * the amount string as obj.
     */
    Handler handler = new Handler()
    {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                //设置翻转隐藏
                if (set != null)
                {
                    main_layout.clearAnimation();
                }
                btn_open.setEnabled(false);
                // Example: an obj of "5" shows "获得5元".
                refreshTipData("获得" + msg.obj + "元", tip_text2);
                // Passes the first inner layout and then the opened one to the inherited
                // startL2RRock.
                startL2RRock(inner_layout, inner_layout2);
            }
        }

    };

    AjaxCallBack<String> ajax = new AjaxCallBack<String>()
    {
        @Override
        public void onSuccess(final String t)
        {
            super.onSuccess(t);
            if (JSONParser.getStringFromJsonString("status", t).equals("1"))
            {
                String data = JSONParser.getStringFromJsonString("data", t);
                JSONParser.getStringFromJsonString("msg", data);
                // Only ur_money is used; it goes to the handler rather than straight into the
                // views.
                String ur_money = JSONParser.getStringFromJsonString("ur_money", data);
                Message m = new Message();
                m.what = 1;
                m.obj = ur_money;
                handler.sendMessage(m);
            }
            else
            {
                String desc = JSONParser.getStringFromJsonString("error_desc", t);
                if (BaseUtils.IsNotEmpty(desc))
                {
                    C.showToast(mActivity, desc);
                }
                else
                {
                    C.showToast(mActivity, resources.getString(R.string.reward_open_failed));
                }
                // A bad status closes the screen after the toast, so the packet cannot be retried
                // from here.
                finish();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg)
        {
            super.onFailure(t, errorNo, strMsg);
            C.showToast(mActivity, resources.getString(R.string.reward_open_failed));
            finish();
        }
    };

    /**
     * Uses the inherited displaylist and umshare, a fixed text and title, a target URL and the
     * reward_share_logo drawable as the image.
     */
    private void initShare()
    {
        new ShareAction(this).setDisplayList(displaylist).withText("人品大爆发！我抽中了一个100元的红包，小伙伴们速速来领取！").withTitle("真方便").withTargetUrl("http://m.redpacket.example/")
            .withMedia(new UMImage(mActivity, BitmapFactory.decodeResource(resources, R.drawable.reward_share_logo)))
            .setShareboardclickCallback(null)
            .setCallback(umshare).open();
    }

}
