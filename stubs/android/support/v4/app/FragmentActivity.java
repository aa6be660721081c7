// Stand-in for the support library's shortened FragmentActivity: an android.app.Activity whose
// fragment and loader managers are the framework's, seen through the support types.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity
{
	public final FragmentManager c()
	{
		return new FragmentManager(getFragmentManager());
	}

	public final LoaderManager d()
	{
		return new LoaderManager(getLoaderManager());
	}

	// Back first leaves the last fragment transaction on the back stack, as the library's does.
	@Override
	public void onBackPressed()
	{
		if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate())
		{
			super.onBackPressed();
		}
	}
}
