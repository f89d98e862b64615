/*
 * Adds a shared title bar with back and right-hand areas on top of the fragment-handling base;
 * subclasses call initBack after setting a layout that contains the bar's views.
 */
package com.welsatix.realconvenient;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseHaveTopBackActivity extends BaseHaveFragmentActivity {

    protected LinearLayout backLayout = null;
    protected LinearLayout rightLayout = null;
    protected TextView titleView = null;
    protected TextView rightText = null;
    protected ImageView rightImage = null;
    protected ImageView leftImage = null;
    protected TextView leftText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initBack() {
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
        leftImage = (ImageView) findViewById(R.id.backArrowView);
        leftText = (TextView) findViewById(R.id.backView);
        rightImage = (ImageView) findViewById(R.id.rightimage);

        rightText = (TextView) findViewById(R.id.righttext);
        // INVISIBLE hides the right area but keeps its space; rightLayout must exist in the layout
        // or this line throws.
        rightLayout.setVisibility(View.INVISIBLE);
        titleView = (TextView) findViewById(R.id.titleView);
        // Tapping anywhere in backLayout finishes the activity.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
