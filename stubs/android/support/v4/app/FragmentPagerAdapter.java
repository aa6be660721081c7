// Stand-in for the support library's FragmentPagerAdapter: each page is a stand-in Fragment added,
// through the activity's fragment manager, into the ViewPager that shows it.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter
{
	private final FragmentManager manager;
	private Fragment[] pages;

	public FragmentPagerAdapter(FragmentManager manager)
	{
		this.manager = manager;
	}

	public abstract int getCount();

	public abstract Fragment getItem(int position);

	// Returns the page's fragment; the first call adds it to the pager, replacing an earlier page under its tag.
	public Object a(ViewGroup container, int position)
	{
		if (pages == null)
		{
			pages = new Fragment[getCount()];
		}
		if (pages[position] == null)
		{
			pages[position] = getItem(position);
			String tag = "android:switcher:" + container.getId() + ":" + position;
			android.app.FragmentTransaction transaction = manager.manager.beginTransaction();
			android.app.Fragment old = manager.manager.findFragmentByTag(tag);
			if (old != null)
			{
				transaction.remove(old);
			}
			transaction.add(container.getId(), pages[position], tag).commitAllowingStateLoss();
		}
		return pages[position];
	}
}
