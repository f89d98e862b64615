package com.welsatix.adapter;

import android.content.Context;

import com.welsatix.entity.ReceiptAdress;
import com.welsatix.realconvenient.R;

import java.util.List;

/**
 * The user's addresses; the default one is marked.
 */
public class AddressListAdapter extends TextListAdapter<ReceiptAdress> {

	public AddressListAdapter(Context context, List<ReceiptAdress> list) {
		super(context, list, R.layout.user_address_list_item, R.id.left_city_textview);
	}

	@Override
	CharSequence textOf(ReceiptAdress item) {
		return (item.is_default == 1 ? "[默认] " : "") + (item.city_full_name == null ? "" : item.city_full_name) + item.address;
	}
}
