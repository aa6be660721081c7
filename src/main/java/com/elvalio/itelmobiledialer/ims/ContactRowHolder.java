/*
 * Groups one contact row's views, from name to photo and checkbox, in one object.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactRowHolder
{
	TextView nameView;
	ImageView stateView;
	TextView statusView;
	TextView notificationView;
	ImageView contactImageView;
	CheckBox checkBox;
}
