/*
 * Horizontally scrolling tab strip built from PageIndicatorEntity titles. setDataList stores the
 * list and rebuilds one TextView per title, each as wide as the screen divided by the number of
 * titles. selectedPosition is the shared state: a tap sets it, refreshClickView restyles every tab
 * from it, and the listener then receives the tapped position.
 */
package com.welsatix.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsatix.realconvenient.R;

import java.util.ArrayList;

public class PageIndicatorView extends HorizontalScrollView {
    private Context context = null;
    private ArrayList<PageIndicatorEntity> dataList = null;
    private ArrayList<TextView> textViewList = null;
    private LinearLayout mainLayout = null;
    private String pressTitleColor = "#F98A00";
    private String normalTitleColor = "#080808";
    private int selectedPosition = 0;
    private Drawable pressBg = null;
    private Drawable normalBg = null;
    private PageIndicatorListener pageIndicatorListener = null;

    public PageIndicatorView(Context context) {
        super(context);
        this.context = context;
        initPageIndicator();
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPageIndicator();
    }

    public void initPageIndicator() {
        mainLayout = new LinearLayout(context);
        addView(mainLayout);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);

        pressBg = context.getResources().getDrawable(R.drawable.press_layer_list_bg);
        normalBg = context.getResources().getDrawable(R.drawable.normal_layer_list_bg);
    }

    public void refreshLayout() {
        // A null or empty list returns early and leaves the tabs from the previous build in place.
        if (dataList != null && dataList.size() > 0) {
            mainLayout.removeAllViews();
            // A fresh list replaces the old one, so refreshClickView walks only the new tabs.
            textViewList = new ArrayList<TextView>();

            // Integer division of the screen width, not of this view's width: 1080px over 4 titles
            // gives 270px per tab, and any remainder is dropped.
            int width = context.getResources().getDisplayMetrics().widthPixels / dataList.size();
            // A single params object is shared by every tab, since all tabs get the same size.
            FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            for (int i = 0; i < dataList.size(); i++) {
                TextView textView = new TextView(context);
                textView.setText("" + dataList.get(i).title);

                textView.setLayoutParams(textLayoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor(normalTitleColor));
                textView.setBackgroundDrawable(normalBg);

                // Each listener carries its own index, which becomes selectedPosition on tap.
                textView.setOnClickListener(new PageIndicatorOnClickListener(i));

                textViewList.add(textView);
                mainLayout.addView(textView);
            }

            // Restyles with the kept selectedPosition; if that index is at or past the new count,
            // no tab is highlighted.
            refreshClickView();
        }
    }

    class PageIndicatorOnClickListener implements View.OnClickListener {
        public int position;

        public PageIndicatorOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The selection is updated and restyled before the listener runs, so the listener sees
            // the new highlight.
            selectedPosition = position;
            refreshClickView();

            if (pageIndicatorListener != null) {
                pageIndicatorListener.clickPageIndicatorPostion(position);
            }
        }

    }

    private void refreshClickView() {
        if (textViewList != null && textViewList.size() > 0) {
            for (int i = 0; i < textViewList.size(); i++) {
                // Every tab is reset each time, so exactly one tab, or none, shows the pressed
                // color and background.
                if (i == selectedPosition) {
                    textViewList.get(selectedPosition).setTextColor(Color.parseColor(pressTitleColor));
                    textViewList.get(selectedPosition).setBackgroundDrawable(pressBg);
                } else {
                    textViewList.get(i).setTextColor(Color.parseColor(normalTitleColor));
                    textViewList.get(i).setBackgroundDrawable(normalBg);
                }
            }
        }
    }

    /**
     * 设置dataList
     * 
     * @param dataList
     */
    public void setDataList(ArrayList<PageIndicatorEntity> dataList) {
        // Rebuilds immediately, so passing the same list again after changing it re-creates all
        // tabs.
        this.dataList = dataList;

        refreshLayout();
    }

    /**
     * 设置pageIndicatorListener
     * 
     * @param pageIndicatorListener
     */
    public void setPageIndicatorListener(
            PageIndicatorListener pageIndicatorListener) {
        this.pageIndicatorListener = pageIndicatorListener;
    }


    public interface PageIndicatorListener {
        /**
         * Gets the zero-based index of the tapped tab.
         */
        void clickPageIndicatorPostion(int position);
    }
}
