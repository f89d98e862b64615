package com.welsatix.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The choices of the bottom pop-up list.
 */
public class MyPopAdapter extends TextListAdapter<String> {

	public MyPopAdapter(ArrayList<String> datas, Context context) {
		super(context, datas, android.R.layout.simple_list_item_1, android.R.id.text1);
	}

	@Override
	CharSequence textOf(String item) {
		return item;
	}
}
