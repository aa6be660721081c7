// Stand-in for the support library's shortened Loader f: an android.content.AsyncTaskLoader that
// loads when started; a subclass returns its data (a Cursor, say) from loadInBackground().
package android.support.v4.content;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class f extends AsyncTaskLoader<Object>
{
	public f(Context context)
	{
		super(context);
	}

	@Override
	protected void onStartLoading()
	{
		forceLoad();
	}
}
