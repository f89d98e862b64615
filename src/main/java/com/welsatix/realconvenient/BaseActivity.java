/*
 * Base activity that sets up shared state in onCreate: it keeps this activity as mActivity, caches
 * its resources and application object, and registers it with AppManager. It also stores the image
 * cache path, creates an ORMOpearationDao with DAOs for CategoryInfo and Place, and sets the
 * static sp. Subclasses must call super.onCreate before touching these fields. The helper methods
 * start activities, show or close one loading dialog, open the SMS composer, and ask to exit
 * through MyDialogActivity. Public share listeners give toasts for share results and turn SMS
 * board clicks into sendSMS.
 */
package com.welsatix.realconvenient;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.j256.ormlite.dao.Dao;
import com.welsatix.common.CacheM;
import com.welsatix.constant.C;
import com.welsatix.customview.LoadingDialogView;
import com.welsatix.database.ORMOpearationDao;
import com.welsatix.entity.CategoryInfo;
import com.welsatix.entity.MyDialogCallBack;
import com.welsatix.entity.MyDialogEntity;
import com.welsatix.entity.Place;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.solnotor.android.utils.AppManager;
import com.solnotor.android.utils.LG;
import com.solnotor.data.utils.DataSP;

/**
 *         Activity基类
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Holds this activity so that the anonymous listeners below, where this would mean the
     * listener, can use it as a Context; it is set in onCreate, so those listeners must not run
     * before then.
     */
    protected Activity mActivity;
    /**
     * Static, so every instance shares one reference; each onCreate reassigns it from the
     * application's getSoftwareSP.
     */
    protected static DataSP sp;

    protected ApplicationRealConvenient applicationRealConvenient;
    protected Resources resources;
    protected boolean isNaviAuthSuccess = false;
    protected String IMAGE_PATH = null;
    protected ORMOpearationDao ormOpearationDao = null;
    protected Dao<CategoryInfo, Integer> categoryInfodao = null;
    protected Dao<Place, Integer> placeDao = null;
    /**
     * Null when no dialog is held; showLockLoadingDialog replaces it and closeLoadingDialog resets
     * it to null after dismissing.
     */
    private LoadingDialogView loadingDialogView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        mActivity = this;
        resources = mActivity.getResources();
        applicationRealConvenient = (ApplicationRealConvenient) mActivity
                .getApplication();
        // Registering here is what lets openExit's finishAllActivity reach this activity.
        AppManager.getAppManager().addActivity(mActivity);
        IMAGE_PATH = CacheM.getImageCachePath(mActivity);
        // A new ORMOpearationDao for each activity; both DAOs come from it, and openExit closes
        // its data helper before the process ends.
        ormOpearationDao = new ORMOpearationDao(mActivity);
        categoryInfodao = ormOpearationDao.getDao(CategoryInfo.class);
        placeDao = ormOpearationDao.getDao(Place.class);
        sp = applicationRealConvenient.getSoftwareSP();
        LG.i(getClass(),
                "当前所在Activity------------>" + mActivity.getClass().getName());
    }

    protected void goActivity(Class<?> clazz) {
        startActivity(new Intent(mActivity, clazz));
    }

    /**
     * 显示一个LoadingDialogView
     */
    public void showLockLoadingDialog(String msg, int time) {
        // 如果正在显示，则不需要再次显示
        if (loadingDialogView == null || !loadingDialogView.isShowing()) {
            // A new dialog is built only when none is held or the held one is hidden; a zero time
            // becomes 3, so time 0 shows with 3 and time 5 with 5, and a null msg is shown as
            // "null".
            loadingDialogView = new LoadingDialogView(mActivity, "" + msg);
            loadingDialogView.showLoading(false, time == 0 ? 3 : time);
        }
    }

    /**
     * 关闭LoadingDialogView
     */
    public void closeLoadingDialog() {
        // Dismisses only a showing dialog; a hidden one stays referenced until the next
        // showLockLoadingDialog replaces it.
        if (loadingDialogView != null && loadingDialogView.isShowing()) {
            loadingDialogView.dismiss();
            loadingDialogView = null;
        }
    }

    /**
     * 启动发送信息界面
     *
     * @param smsBody
     */
    public void sendSMS(String smsBody) {
        // The smsto: URI carries no number, so the composer opens with no recipient and with
        // sms_body filled in.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

    /***
     * 询问是否退出的对话框
     *
     * @param activity
     */
    protected void openExit(final Activity activity) {
        MyDialogEntity mMyDialogEntity = new MyDialogEntity();
        Intent it = new Intent(mActivity, MyDialogActivity.class);
        mMyDialogEntity.setShowContent(true);
        mMyDialogEntity.setContent("你确定要把我关掉?");
        mMyDialogEntity.setShowEditText(false);
        mMyDialogEntity.setTitle("退出");
        // Handed over through a static setter before startActivity launches the dialog screen.
        MyDialogCallBack back = new MyDialogCallBack() {

            @Override
            public void okcallback(String text) {
                // Closes the database helper first, then finishes every activity AppManager
                // tracks, then ends the process with status 0.
                ormOpearationDao.closeDataHelper();
                AppManager.getAppManager().finishAllActivity();
                System.exit(0);
            }

            @Override
            public void cancelcallback() {
            }
        };
        MyDialogActivity.setCallBack(back);
        // 将信息传递过去
        it.putExtra("DATA", mMyDialogEntity);
        startActivity(it);

    }

    // 分享相关====================================================================================================


    public final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS};


    /**
     * 通用的分享回调
     */
    public UMShareListener umshare = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA media) {
            // SMS results return with no toast; each of the other five listed platforms gets its
            // own success toast, and an unlisted platform gets none.
            if (media == SHARE_MEDIA.SMS) {
                return;

            } else if (media == SHARE_MEDIA.QQ) {
                C.showToast(mActivity, "QQ分享成功");
            } else if (media == SHARE_MEDIA.QZONE) {
                C.showToast(mActivity, "QQ空间分享成功");
            } else if (media == SHARE_MEDIA.SINA) {
                C.showToast(mActivity, "新浪微博分享成功");
            } else if (media == SHARE_MEDIA.WEIXIN) {
                C.showToast(mActivity, "微信分享成功");
            } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                C.showToast(mActivity, "朋友圈分享成功");
            }
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable t) {
            C.showToast(mActivity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            C.showToast(mActivity, "取消分享");
        }
    };
    /**
     * 通用的分享面板点击回调
     */
    public ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Only an SMS click is handled: it opens the composer with the fixed service text, and
            // clicks on other platforms do nothing here.
            if (share_media == SHARE_MEDIA.SMS) {
                sendSMS("真方便为您提供省钱、省时、省力、更省心的居家服务！");
            }
        }
    };

    /**
     * 通用的分享面板点击回调
     */
    public ShareBoardlistener businessSmsShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Behaves like shareBoardlistener: an SMS click sends the same fixed text and other
            // platforms are ignored.
            if (share_media == SHARE_MEDIA.SMS) {
                sendSMS("真方便为您提供省钱、省时、省力、更省心的居家服务！");
            }
        }
    };


}
