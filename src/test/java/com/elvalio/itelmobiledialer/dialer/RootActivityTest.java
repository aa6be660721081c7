/*
 * Clicks each of the four tabs in turn. It checks that the tab's screen becomes the
 * LocalActivityManager's current activity and that the screen's decor view is the first child of
 * tab_content. It relies on the LocalActivityHost shadow to run the embedded screens.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.elvalio.itelmobiledialer.LocalActivityHost;
import com.elvalio.itelmobiledialer.ims.IMSFragmentActivity;
import com.elvalio.itelmobiledialer.ims.ImsStatusChangeFragment;
import com.elvalio.itelmobiledialer.phonebook.PhoneBookContainerActivity;
import com.elvalio.itelmobiledialer.stubs.ProfilePictureServerStandIn;
import com.elvalio.itelmobiledialer.stubs.TopUpServerStandIn;
import com.elvalio.itelmobiledialer.topup.MobileTopUpActivity;
import com.elvalio.itelmobiledialer.topup.TopUpConstants;
import com.elvalio.itelmobiledialer.topup.TopUpLogReportActivity;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalActivityHost.class)
public class RootActivityTest
{
	@Test
	public void eachTabShowsItsScreen() throws Exception
	{
		// Both server addresses are set before the root activity is built, so the top-up and
		// status screens load from these servers when their tabs open.
		TopUpConstants.baseUrl = new TopUpServerStandIn(Collections.singletonMap("Operator", List.of("10"))).baseUrl();
		ImsStatusChangeFragment.profilePictureUrl = new ProfilePictureServerStandIn().url();
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup)root.findViewById(R.id.tabs);
		// Listed in the order of the tab views, so child i of tabs opens screens[i].
		Class<?>[] screens = {PhoneBookContainerActivity.class, IMSFragmentActivity.class, MobileTopUpActivity.class,
				TopUpLogReportActivity.class};

		for(int i = 0; i < screens.length; i++)
		{
			tabs.getChildAt(i).performClick();
			assertEquals(screens[i], root.getLocalActivityManager().getCurrentActivity().getClass());
			assertEquals(root.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(),
					((ViewGroup)root.findViewById(R.id.tab_content)).getChildAt(0));
		}
	}
}
