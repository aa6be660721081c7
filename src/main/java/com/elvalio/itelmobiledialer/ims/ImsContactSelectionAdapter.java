/*
 * Shows a contact list from a cursor with one checkbox per row, and tracks which numbers the user
 * has picked. Each row shows a name (or the number when there is no name), a presence icon, a
 * formatted presence note, a photo and an unread badge. The three-argument a method inflates a row
 * and stores its child views in a holder on the row's tag. The other a method reads the current
 * cursor row into that holder, so rows must come from the first method before they are bound. Each
 * bind sets the checkbox from selectedNumbers, so recycled rows show the right state.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.database.ContactManager;
import com.elvalio.itelmobiledialer.util.TextFormatter;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.util.ArrayList;

final class ImsContactSelectionAdapter extends android.support.v4.widget.a {
    final IMSPeopleSelectionActivity activity;
    /**
     * Numbers of the checked rows. A row is drawn checked exactly when its number is in this list,
     * compared with equals.
     */
    ArrayList selectedNumbers = null;

    public ImsContactSelectionAdapter(IMSPeopleSelectionActivity activity) {
        super(activity, false);
        this.activity = activity;
        this.selectedNumbers = new ArrayList();
    }

    /**
     * Fills a row made by the three-argument a method, whose tag must be a ContactRowHolder. The
     * cursor must have the columns number, presencestate, presencenote and name.
     */
    @Override
    public final void a(View view, Context context, Cursor cursor) {
        ContactRowHolder contactRowHolder = (ContactRowHolder) view.getTag();
        final String number = cursor.getString(cursor.getColumnIndex("number"));
        int presenceState = cursor.getInt(cursor.getColumnIndex("presencestate"));
        String presenceNote = cursor.getString(cursor.getColumnIndex("presencenote"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        // A null or empty name falls back to the number, so every row gets a label.
        boolean hasName = name != null && !name.equals("");
        if (hasName) {
            contactRowHolder.nameView.setText(name);
        } else {
            contactRowHolder.nameView.setText(number);
        }
        contactRowHolder.statusView.setText(TextFormatter.format(context, presenceNote));
        // Presence codes map as 1 online, 3 away and 2 busy; any other value, 0 included, shows
        // offline.
        if (presenceState == 1) {
            contactRowHolder.stateView.setBackgroundResource(android.R.drawable.presence_online);
        } else if (presenceState == 3) {
            contactRowHolder.stateView.setBackgroundResource(android.R.drawable.presence_away);
        } else if (presenceState == 2) {
            contactRowHolder.stateView.setBackgroundResource(android.R.drawable.presence_busy);
        } else {
            contactRowHolder.stateView.setBackgroundResource(android.R.drawable.presence_offline);
        }
        // A number marked for refresh gets its image reloaded once
        if (IMSPeopleSelectionActivity.imageRefreshNumbers.contains(number)) {
            this.activity.imageLoader.loadImage(number, contactRowHolder.contactImageView, true);
            // The refresh set is static on the activity, so this removal is seen by every reader.
            // Only the first bind after a number is added passes true.
            IMSPeopleSelectionActivity.imageRefreshNumbers.remove(number);
        } else {
            this.activity.imageLoader.loadImage(number, contactRowHolder.contactImageView, false);
        }
        // The count is turned into a string and parsed back. For example, 3 shows a badge reading
        // "3", while 0 or less hides the badge with GONE so it takes no space.
        String unreadCount = String.valueOf(ContactManager.getInstance(this.activity).getUnreadMessageCount(number));
        if (Integer.parseInt(unreadCount) > 0) {
            contactRowHolder.notificationView.setVisibility(View.VISIBLE);
            contactRowHolder.notificationView.setText(unreadCount);
        } else {
            contactRowHolder.notificationView.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind because a recycled row may now hold a different
        // number. The checkbox listener is attached before setChecked below, so restoring the
        // state also reaches the new listener whenever the state changes.
        view.setOnClickListener(new RowClickListener(this, contactRowHolder));
        contactRowHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, number));
        if (this.selectedNumbers.contains(number)) {
            contactRowHolder.checkBox.setChecked(true);
        } else {
            contactRowHolder.checkBox.setChecked(false);
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later changes and any change they make
     * affects which rows are drawn checked.
     */
    public final ArrayList getSelectedNumbers() {
        return this.selectedNumbers;
    }

    /**
     * Inflates the row with no parent and keeps its six child views in a holder set as the tag, so
     * binding needs no findViewById.
     */
    @Override
    public final View a(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.ims_contact_selection_row, null);
        ContactRowHolder contactRowHolder = new ContactRowHolder();
        contactRowHolder.nameView = (TextView) view.findViewById(R.id.name);
        contactRowHolder.stateView = (ImageView) view.findViewById(R.id.state);
        contactRowHolder.statusView = (TextView) view.findViewById(R.id.status);
        contactRowHolder.notificationView = (TextView) view.findViewById(R.id.notification);
        contactRowHolder.contactImageView = (ImageView) view.findViewById(R.id.contact_image);
        contactRowHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBoxSelection);
        view.setTag(contactRowHolder);
        return view;
    }
}
