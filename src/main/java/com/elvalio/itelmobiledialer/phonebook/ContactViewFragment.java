package com.elvalio.itelmobiledialer.phonebook;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

/**
 * Page listing the device's contacts by name. A tapped contact opens in the activity's own details
 * pane when the activity is a ShowDetailsCallback, else in ShowDetailsActivity.
 */
public class ContactViewFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	private SimpleCursorAdapter adapter;
	
	/** Which contacts the page lists: a selection on Contacts, its values added to args; null lists all. */
	String getSelection(ArrayList<String> args) {
		return null;
	}
	
	@Override
	public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(k());
		adapter = new SimpleCursorAdapter(k(), android.R.layout.simple_list_item_1, null,
				new String[] {Contacts.DISPLAY_NAME}, new int[] {android.R.id.text1}, 0);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		refreshContacts();
		return list;
	}
	
	public final void refreshContacts() {
		ArrayList<String> args = new ArrayList<String>();
		String selection = getSelection(args);
		adapter.changeCursor(k().getContentResolver().query(Contacts.CONTENT_URI,
				new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY}, selection,
				args.toArray(new String[args.size()]), Contacts.DISPLAY_NAME + " COLLATE NOCASE"));
	}
	
	@Override
	public final void z() {
		adapter.changeCursor(null);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = adapter.getCursor();
		cursor.moveToPosition(position);
		Bundle data = new Bundle();
		data.putString("name", cursor.getString(1));
		data.putLong("_id", id);
		if (k() instanceof ShowDetailsCallback) {
			((ShowDetailsCallback) k()).showDetails(data);
		} else {
			startActivity(new Intent(k(), ShowDetailsActivity.class).putExtras(data)
					.putExtra("lookup", cursor.getString(2)));
		}
	}
}
