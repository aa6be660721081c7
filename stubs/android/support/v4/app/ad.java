// Stand-in for the support library's shortened LoaderManager.LoaderCallbacks.
package android.support.v4.app;

import android.support.v4.content.f;

public interface ad
{
	f a_(int id);

	void a(f loader, Object data);

	void a(f loader);
}
