// Stand-in for the support library's shortened LoaderManager, handing on to android.app.LoaderManager.
package android.support.v4.app;

import android.content.Loader;
import android.os.Bundle;
import android.support.v4.content.f;

public class LoaderManager
{
	final android.app.LoaderManager manager;

	LoaderManager(android.app.LoaderManager manager)
	{
		this.manager = manager;
	}

	public void a(int id, final ad callbacks)
	{
		// The args Bundle is always null; the framework's LoaderManager runs the loader.
		manager.initLoader(id, null, new android.app.LoaderManager.LoaderCallbacks<Object>()
		{
			@Override
			public Loader<Object> onCreateLoader(int loaderId, Bundle args)
			{
				return callbacks.a_(loaderId);
			}

			@Override
			public void onLoadFinished(Loader<Object> loader, Object data)
			{
				callbacks.a((f) loader, data);
			}

			@Override
			public void onLoaderReset(Loader<Object> loader)
			{
				callbacks.a((f) loader);
			}
		});
	}
}
