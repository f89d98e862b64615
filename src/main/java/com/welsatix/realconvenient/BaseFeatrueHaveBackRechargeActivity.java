/*
 * Builds recharge amount buttons inside a GridLayout, for screens that also carry the back title
 * bar. initWidget must run after a layout holding the title bar and recharge views is set, because
 * initBack calls a method on rightLayout. Amounts arrive as strings or as the p field of FlowInfo
 * items. Each amount becomes a RadioButton styled by the orange selector and sized to fit three
 * across. The buttons are collected in rbList and wired to the caller's click listener.
 */
package com.welsatix.realconvenient;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welsatix.entity.FlowInfo;
import com.solnotor.android.utils.BaseUtils;

import java.util.ArrayList;

public class BaseFeatrueHaveBackRechargeActivity extends
        BaseHaveTopBackActivity {

    protected LinearLayout fisrt_level_layout = null;
    protected GridLayout grid = null;
    protected Button btn_rechargeNow = null;

    protected Button btn_search = null;
    protected EditText et_tel = null;
    /**
     * Replaced by each createButton call, so it holds only the buttons of the latest call, while
     * earlier buttons stay in the grid.
     */
    protected ArrayList<RadioButton> rbList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initWidget() {
        initBack();
        grid = (GridLayout) findViewById(R.id.featrue_base_recharge_gridlayout);
        btn_rechargeNow = (Button) findViewById(R.id.featrue_base_recharge_rechargenow);
        btn_search = (Button) findViewById(R.id.featrue_base_search);
        et_tel = (EditText) findViewById(R.id.featrue_base_recharge_et);
        fisrt_level_layout = (LinearLayout) findViewById(R.id.featrue_base_firstlevel_layout);

    }

    /**
     * 创建充值面值按钮
     *
     * @param list
     * @param grid
     */
    protected void createButton(ArrayList<FlowInfo> list, GridLayout grid,
                                View.OnClickListener myclick) {
        // Copies each item's p in list order and delegates; an empty list yields an empty rbList
        // and adds no buttons.
        String[] strs = new String[list.size()];
        for (int i = 0; i < strs.length; i++) {
            strs[i] = list.get(i).p;
        }
        createButton(strs, grid, myclick);
    }

    /**
     * 创建充值面值按钮
     *
     * @param money
     * @param grid
     */
    @SuppressLint("NewApi")
    protected void createButton(String[] money, GridLayout grid,
                                View.OnClickListener myclick) {
        rbList = new ArrayList<>();
        for (int i = 0; i < money.length; i++) {
            RadioButton cb = createAButton(money[i], myclick);
            rbList.add(cb);
            grid.addView(cb);
        }
    }

    /**
     * Width example: on a 1080 px display with cbMargin at 30 px, buttonwidth is (1080 - 6*30)/3 =
     * 300, and three buttons with a left and right margin each take 3*(300+60) = 1080, the full
     * width.
     */
    protected RadioButton createAButton(String text, View.OnClickListener myclick) {
        WindowManager wm = mActivity.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int cbMargin = BaseUtils.dipToPx(mActivity, 10);
        int cbPadding = BaseUtils.dipToPx(mActivity, 10);
        int buttonwidth = (int) ((width - 6.0 * cbMargin) / 3);
        RadioButton cb = new RadioButton(mActivity);
        cb.setText(text);
        cb.setTextSize(15);
        cb.setTextColor(resources.getColor(R.color.black));
        cb.setPadding(cbPadding, cbPadding, cbPadding, cbPadding);
        cb.setGravity(Gravity.CENTER);
        cb.setBackgroundDrawable(resources
                .getDrawable(R.drawable.featrue_button_orange_selector));
        // The radio mark is replaced by a transparent drawable, so the orange selector background
        // is the button's only visual.
        cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        GridLayout.LayoutParams mparams = new GridLayout.LayoutParams();

        mparams.width = buttonwidth;
        mparams.height = LayoutParams.WRAP_CONTENT;
        mparams.setMargins(cbMargin, cbMargin, cbMargin, cbMargin);
        cb.setLayoutParams(mparams);
        cb.setChecked(false);
        cb.setOnClickListener(myclick);
        return cb;
    }

}
