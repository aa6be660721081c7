/*
 * Fills message rows from the cursor's incoming, date, number, text and _id columns. It shares
 * paging state (loaded, currentPage) with SendMessageActivity and MessageLoader, and shares
 * selectedIds and the options popup with the activity. Each row's tag carries the message id from
 * bind to long press.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.util.TextFormatter;
import com.elvalio.mobiledialer.moshiur.service_call.R;

/**
 * The chat's messages, oldest first: received ones at the left under the sender's name, sent ones at
 * the right. Showing the first row of full pages asks for the next older page; a long press opens the
 * message's options popup.
 */
final class MessageAdapter extends android.support.v4.widget.a implements View.OnLongClickListener
{
	private final SendMessageActivity activity;

	MessageAdapter(SendMessageActivity activity)
	{
		super(activity, false);
		this.activity = activity;
	}

	@Override
	public View a(Context context, Cursor cursor, ViewGroup parent)
	{
		View row = LayoutInflater.from(context).inflate(R.layout.ims_message_row, parent, false);
		row.setOnLongClickListener(this);
		return row;
	}

	@Override
	public void a(View row, Context context, Cursor cursor)
	{
		// Only 1 counts as incoming; any other value is laid out as sent.
		boolean incoming = cursor.getInt(cursor.getColumnIndex("incoming")) == 1;
		String when = DateUtils.formatDateTime(context, cursor.getLong(cursor.getColumnIndex("date")),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
		// When this lookup yields null, the info line shows the date and time alone.
		Object sender = activity.nameCache.get(cursor.getString(cursor.getColumnIndex("number")));
		((LinearLayout) row).setGravity(incoming ? Gravity.LEFT : Gravity.RIGHT);
		((TextView) row.findViewById(R.id.message_text)).setText(TextFormatter.format(context, cursor.getString(cursor.getColumnIndex("text"))));
		((TextView) row.findViewById(R.id.message_info)).setText(incoming && sender != null ? sender + ", " + when : when);
		row.setTag(cursor.getLong(cursor.getColumnIndex("_id")));

		// The check passes when the first row is in view, loaded is set, and the cursor holds
		// exactly currentPage full pages, so older messages may remain. On page 2, 100 rows ask
		// for page 3, while 87 rows mean the history is complete.
		if (cursor.getPosition() == 0 && activity.loaded && cursor.getCount() == activity.currentPage * MessageLoader.PAGE_SIZE)
		{
			activity.currentPage++;
			// Loader 0 then loads again with the raised currentPage.
			activity.getLoaderManager().getLoader(0).onContentChanged();
		}
	}

	public boolean onLongClick(View row)
	{
		activity.selectedIds.clear();
		activity.selectedIds.add(row.getTag());
		Rect rect = SendMessageActivity.getScreenRect(row);
		// The popup never goes above layoutOffset + popupMargin: a row top of 40 with an offset of
		// -20 and a floor of 60 gives 60.
		activity.optionsPopup.showAtLocation(row, Gravity.NO_GRAVITY, rect.left - activity.popupOffsetX,
				Math.max(activity.layoutOffset + activity.popupMargin, rect.top + activity.popupOffsetY));
		return true;
	}
}
