package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Shows a message or status note with each emoticon's text drawn as its icon. A null text gives "".
 */
public class TextFormatter
{
	public static CharSequence format(Context context, String text)
	{
		if (text == null)
		{
			return "";
		}
		SpannableString formatted = new SpannableString(text);
		for (Emoticon emoticon : Emoticons.list)
		{
			int length = emoticon.text.length();
			for (int at = text.indexOf(emoticon.text); at >= 0; at = text.indexOf(emoticon.text, at + length))
			{
				formatted.setSpan(new ImageSpan(context, emoticon.icon), at, at + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return formatted;
	}
}
