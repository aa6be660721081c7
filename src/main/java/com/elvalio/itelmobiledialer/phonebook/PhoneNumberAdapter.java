/*
 * Activity counterpart of the fragment's number list. The constructor makes this adapter the click
 * listener of the activity's phoneNumberList, and a tap stores the tapped number in the activity
 * and makes its options layout visible.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Lists the contact's numbers. Tapping one picks it and shows the call / SMS / IMS options.
 */
final class PhoneNumberAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
	
	final ShowDetailsActivity activity;
	
	PhoneNumberAdapter(ShowDetailsActivity activity, Context context, ArrayList<String> numbers) {
		super(context, android.R.layout.simple_list_item_1, numbers);
		this.activity = activity;
		activity.phoneNumberList.setOnItemClickListener(this);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.phoneNumber = getItem(position);
		activity.optionsLayout.setVisibility(View.VISIBLE);
		// Called on each tap, after the chosen number has been stored.
		activity.phoneNumberList.setClickable(false);
	}
}
