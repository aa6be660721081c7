package com.elvalio.itelmobiledialer.ims;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The emoticon pad's icons; a click appends the emoticon's text to the message.
 */
final class EmoticonAdapter extends BaseAdapter implements View.OnClickListener
{
	private final SendMessageActivity activity;
	private final int[] icons;

	EmoticonAdapter(SendMessageActivity activity, int[] icons)
	{
		this.activity = activity;
		this.icons = icons;
	}

	public int getCount()
	{
		return icons.length;
	}

	public Object getItem(int position)
	{
		// The item is the icon's drawable id, boxed; the position serves as its stable id.
		return icons[position];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view may have shown another icon, so the image, tag and listener are all set
		// again below.
		ImageView icon = convertView == null ? new ImageView(activity) : (ImageView) convertView;
		icon.setImageResource(icons[position]);
		// The position rides in the tag because one listener serves every icon; for example,
		// tapping the third icon passes 2 to insertEmoticon.
		icon.setTag(position);
		icon.setOnClickListener(this);
		return icon;
	}

	public void onClick(View icon)
	{
		activity.insertEmoticon((Integer) icon.getTag());
	}
}
