/*
 * Screen for the comment list: it sets the layout and title, shows the loading view, then puts a
 * new FragmentBusinessCommentList into the list container.
 */
package com.welsatix.realconvenient;

import android.os.Bundle;

import com.welsatix.fragment.FragmentBusinessCommentList;

public class BusinessCommentListActivity extends BaseHaveTopBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_comment_view);
		initBack();
		titleView.setText("用户评论列表");
		showUpdateing(R.id.business_comment_list_fragment);
		FragmentBusinessCommentList fragment = new FragmentBusinessCommentList();
		showSuccessData(R.id.business_comment_list_fragment, fragment);
	}
}
