/*
 * Shows one list of ContactManager rows and opens SendMessageActivity for a tapped one.
 * newInstance stores the page kind in the arguments Bundle, building the view creates the adapter
 * and ListView, refresh() reads that flag and hands the adapter a new cursor, and bindRow fills
 * each row from named columns. A non-null groupid column marks a group row throughout: it gets no
 * presence icon and no picture fetch, and a click passes the group id, name and members instead of
 * one number.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.database.ContactManager;
import com.elvalio.itelmobiledialer.util.TextFormatter;
import com.elvalio.mobiledialer.moshiur.service_call.R;

/**
 * A page of the IMS screen: the IM contacts with presence and status note, or (argument
 * "conversations") the conversations with their last message, each with its unread count. A row
 * opens its chat; refresh() reads the store again.
 */
public final class ImsListFragment extends Fragment implements AdapterView.OnItemClickListener
{
	/**
	 * Null until the view is built; refresh() checks it before handing over a cursor.
	 */
	private android.support.v4.widget.a adapter;
	private ProfileImageUploader imageLoader;

	/**
	 * The flag is kept under "conversations" and read back by refresh() on every reload.
	 */
	static ImsListFragment newInstance(boolean conversations)
	{
		ImsListFragment page = new ImsListFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean("conversations", conversations);
		page.e(arguments);
		return page;
	}

	@Override
	public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		imageLoader = new ProfileImageUploader(k());
		adapter = new android.support.v4.widget.a(k(), false)
		{
			@Override
			public void a(View view, Context context, Cursor cursor)
			{
				bindRow(view, context, cursor);
			}

			@Override
			public View a(Context context, Cursor cursor, ViewGroup parent)
			{
				View row = LayoutInflater.from(context).inflate(R.layout.ims_contact_selection_row, parent, false);
				// Rows here open a chat rather than being picked, so the layout's checkbox is
				// hidden.
				row.findViewById(R.id.checkBoxSelection).setVisibility(View.GONE);
				return row;
			}
		};
		ListView list = new ListView(k());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public final void x()
	{
		refresh();
	}

	public final void refresh()
	{
		// Before the view exists there is no adapter, so a call made then does nothing.
		if (adapter != null)
		{
			ContactManager store = ContactManager.getInstance(k());
			// getImContacts(null) is the same call the picker makes when it is given no member
			// list.
			adapter.changeCursor(j().getBoolean("conversations") ? store.getConversations() : store.getImContacts(null));
		}
	}

	private void bindRow(View row, Context context, Cursor cursor)
	{
		String number = cursor.getString(cursor.getColumnIndex("number"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		boolean group = !cursor.isNull(cursor.getColumnIndex("groupid"));
		((TextView) row.findViewById(R.id.name)).setText(name == null || name.length() == 0 ? number : name);
		((TextView) row.findViewById(R.id.status)).setText(TextFormatter.format(context, cursor.getString(cursor.getColumnIndex("presencenote"))));
		ImageView state = (ImageView) row.findViewById(R.id.state);
		// Groups show no presence icon, though the icon is still set from the row's presencestate.
		state.setVisibility(group ? View.GONE : View.VISIBLE);
		state.setBackgroundResource(presenceIcon(cursor.getInt(cursor.getColumnIndex("presencestate"))));
		int unread = cursor.getInt(cursor.getColumnIndex("unread"));
		TextView notification = (TextView) row.findViewById(R.id.notification);
		// The badge appears only for a positive count: 3 shows "3", and 0 hides it.
		notification.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		notification.setText(String.valueOf(unread));
		// For a group, null makes loadImage show the placeholder and start no fetch.
		imageLoader.loadImage(group ? null : number, (ImageView) row.findViewById(R.id.contact_image), false);
	}

	/**
	 * Maps the stored presence code to a platform icon: 1 online, 2 busy, 3 away, and any other
	 * value offline.
	 */
	static int presenceIcon(int presenceState)
	{
		switch (presenceState)
		{
		case 1:
			return android.R.drawable.presence_online;
		case 2:
			return android.R.drawable.presence_busy;
		case 3:
			return android.R.drawable.presence_away;
		default:
			return android.R.drawable.presence_offline;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Cursor cursor = (Cursor) adapter.getItem(position);
		Intent intent = new Intent(k(), SendMessageActivity.class);
		String groupId = cursor.getString(cursor.getColumnIndex("groupid"));
		if (groupId == null)
		{
			intent.putExtra("number", cursor.getString(cursor.getColumnIndex("number")));
		}
		else
		{
			intent.putExtra("groupid", groupId).putExtra("groupname", cursor.getString(cursor.getColumnIndex("name")));
			// The members column holds numbers joined by commas, so "111,222" becomes {"111",
			// "222"}.
			intent.putExtra("selectednumbers", cursor.getString(cursor.getColumnIndex("members")).split(","));
		}
		startActivity(intent);
	}
}
