package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.ims.IMSFragmentActivity;
import com.elvalio.itelmobiledialer.phonebook.PhoneBookContainerActivity;
import com.elvalio.itelmobiledialer.topup.MobileTopUpActivity;
import com.elvalio.itelmobiledialer.topup.TopUpLogReportActivity;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.util.ArrayList;

/**
 * The launcher: a row of tabs over the screen of the selected tab. Each tab's activity runs inside
 * this one, so its getParent() is this activity, and keeps its state while another tab shows.
 */
public class RootActivity extends ActivityGroup implements View.OnClickListener
{
	private LinearLayout tabs;
	private final ArrayList<Class<? extends Activity>> tabActivities = new ArrayList<Class<? extends Activity>>();
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_root);
		tabs = (LinearLayout) findViewById(R.id.tabs);
		addTab("Phone book", PhoneBookContainerActivity.class);
		addTab("IMS", IMSFragmentActivity.class);
		addTab("Top-up", MobileTopUpActivity.class);
		addTab("Top-up log", TopUpLogReportActivity.class);
		showTab(0);
	}

	private void addTab(CharSequence label, Class<? extends Activity> activity)
	{
		TextView tab = new TextView(this);
		tab.setText(label);
		tab.setPadding(0, 16, 0, 16);
		tab.setGravity(android.view.Gravity.CENTER);
		tab.setOnClickListener(this);
		tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tabActivities.add(activity);
	}

	private void showTab(int index)
	{
		Class<? extends Activity> activity = tabActivities.get(index);
		View screen = getLocalActivityManager().startActivity(activity.getName(), new Intent(this, activity)).getDecorView();
		ViewGroup tabContent = (ViewGroup) findViewById(R.id.tab_content);
		tabContent.removeAllViews();
		tabContent.addView(screen);
		currentTab = index;
		refresh();
	}

	/**
	 * Marks the tab that is shown as selected.
	 */
	public void refresh()
	{
		for (int i = 0; i < tabs.getChildCount(); i++)
		{
			TextView tab = (TextView) tabs.getChildAt(i);
			tab.setBackgroundResource(i == currentTab ? R.drawable.viewpager_tab_background_middle_selected
					: R.drawable.viewpager_tab_background_middle);
			tab.setTextColor(getResources().getColor(i == currentTab ? R.color.white : android.R.color.darker_gray));
		}
	}

	/**
	 * Tapping the shown tab again works like back inside it, without leaving the app.
	 */
	@Override
	public void onClick(View tab)
	{
		int index = tabs.indexOfChild(tab);
		if (index != currentTab)
		{
			showTab(index);
		}
		else if (getLocalActivityManager().getCurrentActivity() instanceof PhoneBookContainerActivity)
		{
			((PhoneBookContainerActivity) getLocalActivityManager().getCurrentActivity()).dismissOptionsOrBack();
		}
	}

	@Override
	public void onBackPressed()
	{
		getLocalActivityManager().getCurrentActivity().onBackPressed();
	}

	/**
	 * Back from a tab with nothing left to close leaves the app.
	 */
	public void handleBackPressed()
	{
		super.onBackPressed();
	}
}
