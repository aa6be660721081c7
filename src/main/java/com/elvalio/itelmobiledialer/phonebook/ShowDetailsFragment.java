/*
 * Fragment form of the contact details screen, placed in PhoneBookContainerActivity's
 * fragment_container. Its data bundle (name and _id) comes from j() or, after recreation, from the
 * copy saved under dataKey, and showContact swaps in another contact without rebuilding the view.
 * With no bundle it builds an empty view and records that in the static noArguments flag. The
 * options buttons broadcast a dialer intent and hide the options layout; the dialpad receiver is
 * registered when the view is built and unregistered in z.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.customview.ParallaxScrollView;
import com.elvalio.itelmobiledialer.util.ActivityVisibilityTracker;
import com.elvalio.itelmobiledialer.util.ContactDataHelper;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.util.ArrayList;

public class ShowDetailsFragment extends Fragment implements View.OnClickListener {

	private ImageButton favButton = null;
	private String name = null;
	private Handler mainHandler;
	Long contactId = null;
	ListView phoneNumberList;

	private Bundle arguments;

	/**
	 * Static, so it holds the result of the latest view built by any instance rather than one per
	 * fragment.
	 */
	public static boolean noArguments;

	private TextView displayName;

	String phoneNumber = "";

	LinearLayout optionsLayout = null;

	private ImageButton callButton = null;
	ImageButton smsButton = null;
	ImageButton imsButton = null;

	private ImageView contactImage;
	private Bitmap contactBitmap = null;

	ParallaxScrollView scrollView;

	public static boolean isUpdated = false;

	/**
	 * Registered in a and unregistered in z, so those two calls must run in pairs.
	 */
	private BroadcastReceiver dialpadReceiver = new DialpadFragmentReceiver(this);

	private View rootView;

	final void refreshFavouriteButton() {
		boolean isFavourite = false;
		try {
			// A failed lookup is logged and leaves the star off.
			isFavourite = ContactDataHelper.isFavourite(k(), contactId + "");
		} catch (Exception ex) {
			Log.e("ShowDetailsActivity", "Could not load favourite data. cause ("
					+ ex.getMessage() + ")");
		}
		if (isFavourite) {
			favButton.setBackgroundResource(android.R.drawable.btn_star_big_on);
		} else {
			favButton.setBackgroundResource(android.R.drawable.btn_star_big_off);
		}
	}

	private void sendDialerIntent(String key, String value) {
		Intent i = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		i.putExtra(key, value);
		LocalBroadcastManager.getInstance(k()).a(i);
	}

	@Override
	public final View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.phonebook_show_details, container, false);
		
		Bundle data = null;
		// A bundle from j() wins over saved state; the saved copy is the one d stores under
		// dataKey.
		if (j() != null) {
			data = j();
		} else if (savedInstanceState != null) {
			data = savedInstanceState.getBundle("dataKey");
		}

		if (data == null) {
			noArguments = true;
		} else {
			noArguments = false;
			arguments = data;
			name = arguments.getString("name");
			// A bundle without _id yields -1.
			contactId = arguments.getLong("_id", -1L);
		}

		mainHandler = new Handler(k().getMainLooper());
		optionsLayout = (LinearLayout) rootView.findViewById(R.id.show_options_layout);

		callButton = (ImageButton) optionsLayout.findViewById(R.id.call_button);
		callButton.setOnClickListener(this);

		smsButton = (ImageButton) optionsLayout.findViewById(R.id.sms_button);
		smsButton.setOnClickListener(this);

		imsButton = (ImageButton) optionsLayout.findViewById(R.id.ims_button);
		imsButton.setOnClickListener(this);

		optionsLayout.setVisibility(View.GONE);

		// Registering the dialpad broadcast receiver
		LocalBroadcastManager.getInstance(k()).registerReceiver(dialpadReceiver,
				new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

		displayName = (TextView) rootView.findViewById(R.id.display_name);
		phoneNumberList = (ListView) rootView.findViewById(R.id.phoneno);

		favButton = (ImageButton) rootView.findViewById(R.id.fav);
		favButton.setOnClickListener(new FragmentFavouriteClickListener(this));
		contactImage = (ImageView) rootView.findViewById(R.id.contact_image);
		
		// If arguments were found, create the views properly.
		if(!noArguments){
			scrollView = (ParallaxScrollView) rootView.findViewById(R.id.scrollView);
			
			//Handle the contact image.
			loadContactImage();
		}
		
		if (!noArguments) {
			refreshFavouriteButton();
			

			ArrayList list = ContactDataHelper.getPhoneNumbers(k(),
					contactId + "");

			
			displayName.setText(name);

			phoneNumberList.setAdapter(new FragmentPhoneNumberAdapter(this, k(),
					list));

		}
		return rootView;
	}

	@Override
	public final void d(Bundle outState) {
		super.d(outState);
		if (arguments != null) {
			// Saving the current bundle lets a recreated view reload the same contact, including
			// one set later by showContact.
			outState.putBundle("dataKey", arguments);
		}
	}

	@Override
	public final void e() {
		super.e();
	}

	/**
	 * Needs the view built first, since it writes to displayName, phoneNumberList and favButton
	 * from a; it also replaces arguments so a later save keeps this contact.
	 */
	public final void showContact(Bundle data) {
		isUpdated = true;
		arguments = data;
		name = arguments.getString("name");
		contactId = arguments.getLong("_id", -1L);

		refreshFavouriteButton();
		ArrayList list = ContactDataHelper.getPhoneNumbers(k(),
					contactId + "");
		displayName.setText(name);
		phoneNumberList.setAdapter(new FragmentPhoneNumberAdapter(this, k(),
					list));
		
		loadContactImage();

	}
	
	private void loadContactImage() {
		// Releases above API 14 use getContactPhoto and older ones the legacy loader; a null
		// result keeps whatever image was already shown.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			contactBitmap = ContactDataHelper.getContactPhoto(k(),
					contactId.longValue());
		} else {
			contactBitmap = ContactDataHelper.getLegacyContactPhoto(k(),
					contactId.longValue());
		}
		if(contactBitmap != null){
			contactImage.setImageBitmap(contactBitmap);
		}
		
		// scrollView is set in a only when data existed, so a view first built empty finds it here
		// on its first showContact.
		if(scrollView == null){
			scrollView = (ParallaxScrollView) rootView.findViewById(R.id.scrollView);
		}
		scrollView.setParallaxImage(contactImage);
	}

	@Override
	public void onClick(View v) {
		// Digits are kept as in ShowDetailsActivity, but the fragment stays open and only hides
		// the options layout after sending.
		phoneNumber = phoneNumber.replaceAll("\\D", "");

		switch (v.getId()) {
		case R.id.call_button:
			sendDialerIntent("startcall", phoneNumber);
			Log.d("Call", phoneNumber);
			break;
		case R.id.sms_button:
			sendDialerIntent("startsms", phoneNumber);
			Log.d("Call", phoneNumber);
			break;
		case R.id.ims_button:
			sendDialerIntent("startims", phoneNumber);
			Log.d("Call", phoneNumber);
			break;
		}
		optionsLayout.setVisibility(View.GONE);

	}

	@Override
	public final void x() {
		super.x();
		ActivityVisibilityTracker.activityResumed();
	}

	@Override
	public final void z() {
		// Unregistering the broadcast
		LocalBroadcastManager.getInstance(k()).unregisterReceiver(dialpadReceiver);
		super.z();
	}

}
