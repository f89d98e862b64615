/*
 * Shows business comments as rows with a user name, a star score and the comment text. Each row's
 * child views are looked up through the shared ViewHolder.get helper rather than through a holder
 * class of its own.
 */
package com.welsatix.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welsatix.common.ViewHolder;
import com.welsatix.entity.CommentInfo;
import com.welsatix.realconvenient.R;

import java.util.ArrayList;

public class BusinessCommentListAdapter extends ABaseAdapter<CommentInfo> {
	public BusinessCommentListAdapter(Activity mActivity, ArrayList<CommentInfo> dataList) {
		super(mActivity, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null)
			convertView = inflater.inflate(R.layout.business_comment_list_item_view, null);

		TextView business_comment_user_name = ViewHolder.get(convertView, R.id.business_comment_user_name);
		RatingBar business_comment_user_score = ViewHolder.get(convertView, R.id.business_comment_user_score);
		TextView business_comment_user_content = ViewHolder.get(convertView, R.id.business_comment_user_content);
		ImageView view = ViewHolder.get(convertView, R.id.business_comment_user_head);
		// The bar is set to interactive and then every touch is consumed, so it shows the score
		// without letting the user change it.
		business_comment_user_score.setIsIndicator(false);
		business_comment_user_score.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		CommentInfo entity = (CommentInfo) getItem(position);
		// Text and rating are set only when getItem returns an entry.
		if (entity != null) {
			business_comment_user_name.setText("" + entity.username);
			business_comment_user_content.setText("" + entity.content );
			business_comment_user_score.setRating(entity.marks);
		}

		return convertView;
	}
}
