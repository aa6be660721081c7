package com.elvalio.itelmobiledialer.util;

/**
 * One emoticon: the text typed for it and the drawable shown in its place.
 */
public class Emoticon
{
	public final String text;
	public final int icon;

	public Emoticon(String text, int icon)
	{
		this.text = text;
		this.icon = icon;
	}
}
