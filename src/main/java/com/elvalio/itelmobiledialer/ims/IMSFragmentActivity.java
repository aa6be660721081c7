package com.elvalio.itelmobiledialer.ims;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.elvalio.mobiledialer.moshiur.service_call.R;

/**
 * The IMS screen: three tabs over a pager holding the IM contacts, the conversations and the
 * user's own status (ImsStatusChangeFragment). A tab click or a swipe changes the page.
 */
public class IMSFragmentActivity extends FragmentActivity implements View.OnClickListener
{
	ImsListFragment firstPage;
	ImsListFragment secondPage;
	TextView leftTab;
	TextView middleTab;
	TextView rightTab;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ims_tabs);
		leftTab = (TextView) findViewById(R.id.left_tab);
		middleTab = (TextView) findViewById(R.id.middle_tab);
		rightTab = (TextView) findViewById(R.id.right_tab);
		leftTab.setOnClickListener(this);
		middleTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		firstPage = ImsListFragment.newInstance(false);
		secondPage = ImsListFragment.newInstance(true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.a(new FragmentPagerAdapter(c())
		{
			@Override
			public int getCount()
			{
				return 3;
			}

			@Override
			public Fragment getItem(int position)
			{
				return position == 0 ? firstPage : position == 1 ? secondPage : new ImsStatusChangeFragment();
			}
		});
		viewPager.a(new TabPageChangeListener(this));
	}

	@Override
	public void onClick(View tab)
	{
		viewPager.a(tab == leftTab ? 0 : tab == middleTab ? 1 : 2);
	}

	/** The lists are shown: a keyboard left open on the status page is hidden. */
	static void onFirstTabsSelected(IMSFragmentActivity activity)
	{
		((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.viewPager.getWindowToken(), 0);
	}

	/** The status page is shown: a keyboard left open on the lists is hidden. */
	static void onLastTabSelected(IMSFragmentActivity activity)
	{
		onFirstTabsSelected(activity);
	}
}
