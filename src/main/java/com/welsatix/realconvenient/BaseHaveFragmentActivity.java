/*
 * Swaps a status fragment (network unavailable, updating, no data, update failed) or a caller's
 * content fragment into a container view chosen by id. Each show method builds a new fragment,
 * sets its title or click listener, and replaces whatever the container held. A flag set in
 * onCreate and cleared in onDestroy gates every commit, so calls made after destruction starts
 * change nothing on screen.
 */
package com.welsatix.realconvenient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welsatix.fragment.FragmentNotHaveData;
import com.welsatix.fragment.FragmentNotworkNotAvailable;
import com.welsatix.fragment.FragmentUpdateFail;
import com.welsatix.fragment.FragmentUpdating;

/**
 * 含有FragmentActivity的基类
 */
public class BaseHaveFragmentActivity extends BaseActivity {
    /**
     * True from onCreate until onDestroy; while it is false the show methods still build the
     * fragment but commit nothing.
     */
    protected boolean isAllowCommitFragment = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAllowCommitFragment = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so no replace is committed once teardown has begun.
        isAllowCommitFragment = false;
        super.onDestroy();
    }

    /**
     * @param switchViewId 显示的界面
     * @param myOnclick    现实网络错误的点击按钮的回调
     */
    protected void showNetworkNotAvailable(int switchViewId,
                                           View.OnClickListener myOnclick) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        FragmentNotworkNotAvailable fragmentNotworkNotAvailable = new FragmentNotworkNotAvailable();
        fragmentNotworkNotAvailable.setOnClickListener(myOnclick);
        // commitAllowingStateLoss lets the replace go through even after onSaveInstanceState, at
        // the cost that the change may be absent when the activity is restored from saved state.
        if (isAllowCommitFragment) {
            fragmentTransaction.replace(switchViewId,
                    fragmentNotworkNotAvailable);
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * @param switchViewId 显示的界面
     * @param content      显示更新的内容
     */
    protected void showUpdateing(int switchViewId, String content) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        FragmentUpdating fragmentUpdateing = new FragmentUpdating();
        // Concatenating with "" turns a null content into the text "null" instead of passing null.
        fragmentUpdateing.setTitle("" + content);
        if (isAllowCommitFragment) {
            fragmentTransaction.replace(switchViewId, fragmentUpdateing);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * @param switchViewId 显示的界面
     */
    protected void showUpdateing(int switchViewId) {
        // Delegates with an empty title.
        showUpdateing(switchViewId, "");
    }

    /**
     * @param switchViewId 显示的界面
     * @param content      显示更新的内容
     */
    protected void showNotHaveData(int switchViewId, String content) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Same pattern as showUpdateing, using a FragmentNotHaveData whose title is set the same
        // way.
        FragmentNotHaveData fragmentUpdateing = new FragmentNotHaveData();
        fragmentUpdateing.setTitle("" + content);
        if (isAllowCommitFragment) {
            fragmentTransaction.replace(switchViewId, fragmentUpdateing);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * @param switchViewId 显示的界面
     * @param myOnclick    点击按钮所执行的回调
     */
    protected void showUpdateFail(int switchViewId,
                                  View.OnClickListener myOnclick) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        FragmentUpdateFail fragmentUpdateFail = new FragmentUpdateFail();
        // As in showNetworkNotAvailable, the caller's listener goes to the fragment and the
        // replace is gated by the same flag.
        fragmentUpdateFail.setOnClickListener(myOnclick);
        if (isAllowCommitFragment) {
            fragmentTransaction.replace(switchViewId, fragmentUpdateFail);
            fragmentTransaction.commitAllowingStateLoss();

        }
    }

    /**
     * @param switchViewId 显示的界面
     * @param fragment     要显示的Fragment
     */
    protected void showSuccessData(int switchViewId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // The caller's fragment is put into the container as given, with no setup applied.
        if (isAllowCommitFragment) {
            fragmentTransaction.replace(switchViewId, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

}
