// Stand-in for the support library's shortened FragmentManager, handing on to android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager
{
	final android.app.FragmentManager manager;

	FragmentManager(android.app.FragmentManager manager)
	{
		this.manager = manager;
	}

	public y a()
	{
		return new y(manager.beginTransaction());
	}

	public Fragment a(int id)
	{
		return (Fragment) manager.findFragmentById(id);
	}

	public Fragment a(String tag)
	{
		return (Fragment) manager.findFragmentByTag(tag);
	}
}
