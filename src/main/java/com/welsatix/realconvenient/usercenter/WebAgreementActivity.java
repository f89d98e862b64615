/*
 * Shows a web page chosen by the intent: the "DATA" extra becomes the top-bar title and the
 * "DATAURL" extra is loaded into the WebView, after initBack sets up the back bar.
 */
package com.welsatix.realconvenient.usercenter;

import android.os.Bundle;
import android.webkit.WebView;

import com.welsatix.realconvenient.BaseHaveTopBackActivity;
import com.welsatix.realconvenient.R;

public class WebAgreementActivity extends BaseHaveTopBackActivity {
	String agreement, agreement_url;
	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_argreement_view);
		agreement = getIntent().getStringExtra("DATA");
		agreement_url = getIntent().getStringExtra("DATAURL");
		initBack();
		titleView.setText(agreement);
		web = (WebView) findViewById(R.id.web_agreement_web);
		web.loadUrl(agreement_url);
	}
}
