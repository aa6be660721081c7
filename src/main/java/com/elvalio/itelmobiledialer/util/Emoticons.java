package com.elvalio.itelmobiledialer.util;

import java.util.ArrayList;
import java.util.List;

import com.elvalio.mobiledialer.moshiur.service_call.R;

/**
 * The emoticons of the chat's emoticon pad: icons[i] is the drawable of list.get(i).
 */
public class Emoticons
{
	public static final int[] icons = {R.drawable.emo_smile, R.drawable.emo_sad, R.drawable.emo_wink,
			R.drawable.emo_grin, R.drawable.emo_tongue, R.drawable.emo_surprised};

	public static final List<Emoticon> list = new ArrayList<Emoticon>();

	static
	{
		String[] texts = {":)", ":(", ";)", ":D", ":P", ":O"};
		for (int i = 0; i < texts.length; i++)
		{
			list.add(new Emoticon(texts[i], icons[i]));
		}
	}
}
