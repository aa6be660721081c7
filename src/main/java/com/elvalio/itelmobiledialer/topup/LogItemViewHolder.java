package com.elvalio.itelmobiledialer.topup;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the top-up log, its view type and its entry id. A header row uses textView
 * only.
 */
final class LogItemViewHolder
{
    int viewType;
    TextView nameView;
    TextView numberView;
    TextView textView;
    TextView durationView;
    ImageView typeIcon;
    ImageView contactImage;
    long id;
}
