/*
 * Renders top-up log rows from a cursor as a list mixed with header rows, using the headerCounts
 * and headerTitles it inherits from CursorListAdapter. getView inflates the item layout for view
 * type 0 and the header layout for any other type. It caches the found child views in a
 * LogItemViewHolder kept as the view's tag. Item rows read number, amount, status, date and _id
 * from the cursor, and look up the contact name and photo by number through ContactDataHelper.
 */
package com.elvalio.itelmobiledialer.topup;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.util.ContactDataHelper;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.text.DateFormat;
import java.util.Date;

final class TopUpLogAdapter extends CursorListAdapter
{
    final TopUpLogReportActivity activity;
    
    /**
     * The cursor and prefix go to CursorListAdapter. The activity supplies the layout inflater,
     * string resources and the Context for contact lookups.
     */
    public TopUpLogAdapter(TopUpLogReportActivity theActivity, Cursor cursor, String prefix) {
        super(cursor,prefix);
        activity = theActivity;
    }
    
    @Override  
    public final View getView(int position, View convertView, ViewGroup parent) {
        LogItemViewHolder holder;
        int type = getItemViewType(position);
        // With an empty cursor no row is built, and the incoming convertView is returned
        // unchanged.
        if (cursor.getCount() <= 0) {
            return convertView;
        }
        
        switch (type) {
            case 0: 
              if (convertView == null) {
                  convertView = activity.getLayoutInflater().inflate(R.layout.mtu_log_items, null);
                  holder = new LogItemViewHolder();
                  holder.viewType = type;
                  holder.nameView = (TextView) convertView.findViewById(R.id.pcl_name);
                  holder.typeIcon = (ImageView) convertView.findViewById(R.id.pcl_type);
                  holder.numberView = (TextView) convertView.findViewById(R.id.pcl_number);
                  holder.textView = (TextView) convertView.findViewById(R.id.pcl_time);
                  holder.contactImage = (ImageView) convertView.findViewById(R.id.contact_image);
                  holder.durationView = (TextView) convertView.findViewById(R.id.pcl_duration);
                  convertView.setTag(holder);
              } else {
                  // A recycled view carries its holder in its tag. If that holder was built for
                  // another view type, the child views are looked up again on the same view
                  // instead of inflating a new one.
                  holder = (LogItemViewHolder) convertView.getTag();
                  if (holder.viewType != type) {
                      holder.viewType = type;
                      holder.nameView = (TextView) convertView.findViewById(R.id.pcl_name);
                      holder.typeIcon = (ImageView) convertView.findViewById(R.id.pcl_type);
                      holder.numberView = (TextView) convertView.findViewById(R.id.pcl_number);
                      holder.textView = (TextView) convertView.findViewById(R.id.pcl_time);
                      holder.contactImage = (ImageView) convertView.findViewById(R.id.contact_image);
                      holder.durationView = (TextView) convertView.findViewById(R.id.pcl_duration);
                  }
              }
              // The cursor row is the list position minus the value headerCounts holds for that
              // position: position 5 with a stored 2 reads row 3.
              cursor.moveToPosition(position - headerCounts.get(position));
              String number = cursor.getString(cursor.getColumnIndex("number"));
              String amount = cursor.getString(cursor.getColumnIndex("amount"));
              int status = cursor.getInt(cursor.getColumnIndex("status"));
              long date = cursor.getLong(cursor.getColumnIndex("date"));
              String name = ContactDataHelper.getContactName(activity,number);
              
              // When no contact name is found, the number moves to the name line and the number
              // line shows the unknown string.
              if (name == null || name.equals("")) {
                  holder.nameView.setText(number);
                  holder.numberView.setText(R.string.unknown);
                  
              } else {
                  holder.nameView.setText(name);
                  holder.numberView.setText(number);
              }
              // Only a short time of day is shown, without the date.
              holder.textView.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(date)));
              // status 1 shows the success icon and 0 the failure icon; every other value,
              // negatives included, shows the pending icon.
              if (status == 1) {
                  holder.typeIcon.setBackgroundResource(R.drawable.ic_mtu_success);
              } else if (status == 0) {
                  holder.typeIcon.setBackgroundResource(R.drawable.ic_mtu_failure);
              } else {
                  holder.typeIcon.setBackgroundResource(R.drawable.ic_mtu_pending);
              }
              // Without a contact photo URI, the pic_phonebook_no_image placeholder is shown.
              Uri imageUri = ContactDataHelper.getContactImageUri(activity,number);
              if (imageUri == null) {
                  holder.contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
              } else {
                  holder.contactImage.setImageURI(imageUri);
              }
              // The duration view shows the amount label string followed directly by the amount
              // column, with no separator added here.
              holder.durationView.setText(activity.getString(R.string.amount) + amount);
              // Stores the row's _id on the holder, which stays with the view as its tag.
              holder.id = cursor.getLong(cursor.getColumnIndex("_id"));
              
              break;

            default: 
                if (convertView == null) {
                   // Holders created here fill only textView; their other view fields stay null.
                   convertView = activity.getLayoutInflater().inflate(R.layout.mtu_log_header, null);
                   holder = new LogItemViewHolder();
                   holder.viewType = type;
                   holder.textView = (TextView) convertView.findViewById(R.id.pcl_header);
                   convertView.setTag(holder);
                } else {
                   holder = (LogItemViewHolder) convertView.getTag();
                   if (holder.viewType != type) {
                     holder.viewType = type;
                     holder.textView = (TextView) convertView.findViewById(R.id.pcl_header);
                   }
                }
                // The header text is taken from headerTitles by list position, not by cursor row.
                holder.textView.setText(headerTitles.get(position));
              
            
        }
        return convertView;
    } 
}
