// Stand-in for the support library's shortened CursorAdapter a, handing on to android.widget.CursorAdapter.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

/**
 * Extends the framework CursorAdapter rather than the support library's own copy of it.
 */
public abstract class a extends CursorAdapter
{
	public a(Context context, boolean autoRequery)
	{
		super(context, null, autoRequery);
	}

	public abstract void a(View view, Context context, Cursor cursor);

	public abstract View a(Context context, Cursor cursor, ViewGroup parent);

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		a(view, context, cursor);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		return a(context, cursor, parent);
	}

	public Cursor b(Cursor cursor)
	{
		return swapCursor(cursor);
	}
}
