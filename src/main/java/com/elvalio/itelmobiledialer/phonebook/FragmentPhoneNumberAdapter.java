/*
 * Shows a contact's numbers, one simple_list_item_1 row each, for the details fragment and acts on
 * a tap. The constructor makes this adapter the click listener of the fragment's phoneNumberList,
 * and a tap writes the chosen number into the fragment and reveals its options layout.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Lists the contact's numbers in the pane. Tapping one picks it and shows the call / SMS / IMS
 * options.
 */
final class FragmentPhoneNumberAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
	
	final ShowDetailsFragment fragment;
	
	FragmentPhoneNumberAdapter(ShowDetailsFragment fragment, FragmentActivity activity, ArrayList<String> numbers) {
		super(activity, android.R.layout.simple_list_item_1, numbers);
		this.fragment = fragment;
		fragment.phoneNumberList.setOnItemClickListener(this);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItem reads the numbers list passed to the constructor, so the tapped position is that
		// list's index.
		fragment.phoneNumber = getItem(position);
		fragment.optionsLayout.setVisibility(View.VISIBLE);
		fragment.phoneNumberList.setClickable(false);
	}
}
