/*
 * Shows one contact as a full activity: name, favourite star, phone number list and a header photo
 * stretched to screen width and cropped to a centred band about 160dp tall. Contact id, name and
 * lookup key come from the starting intent. Dragging downwards widens the visible band step by
 * step, and lifting the finger restores the first crop. The call, SMS and IMS buttons send a local
 * broadcast with the digits of phoneNumber and finish the activity; the dialpad receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.util.ActivityVisibilityTracker;
import com.elvalio.itelmobiledialer.util.ContactDataHelper;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ShowDetailsActivity extends Activity implements GestureDetector.OnGestureListener,
		View.OnClickListener {

	private ImageButton favButton = null;
	private String name = null;
	private Handler mainHandler;
	private String lookupKey = null;
	Long contactId = null;
	ListView phoneNumberList;

	String phoneNumber = "";

	LinearLayout optionsLayout = null;
	private LinearLayout detailsLayout = null;

	private ImageButton callButton = null;
	private ImageButton smsButton = null;
	private ImageButton imsButton = null;

	private ImageView contactImage;
	private Bitmap contactBitmap = null;

	/**
	 * Photo height after scaling to screen width; with imageOffset it decides which rows of
	 * contactBitmap are visible.
	 */
	private float scaledImageHeight;
	/**
	 * Rows cut from both the top and the bottom of the scaled photo; the visible height is the
	 * scaled height minus twice this value.
	 */
	private int imageOffset;

	private float screenWidth;
	private float screenHeight;

	private GestureDetector gestureDetector;

	/**
	 * The first crop, kept so lifting the finger can restore it without cropping again.
	 */
	private Bitmap croppedBitmap = null;
	
	/**
	 * Set by any scroll and cleared on finger up, so the snap back happens only after a drag.
	 */
	private boolean scrolled = false;

	private BroadcastReceiver dialpadReceiver = new DialpadReceiver(
			ShowDetailsActivity.this);

	/**
	 * Scales by densityDpi / 160, so at 320 dpi 160dp becomes 320 px; results below 1 are raised
	 * to 1 so a size is never zero.
	 */
	private static float dpToPx(float dp, Context context) {
		float pixels = dp
				* (context.getResources().getDisplayMetrics().densityDpi / 160f);
		if (pixels < 1) {
			pixels = 1;
		}
		return pixels;
	}

	final void refreshFavouriteButton() {
		boolean isFavourite = false;
		try {
			// A failed lookup is logged and leaves the star off, so the screen still opens.
			isFavourite = ContactDataHelper.isFavourite(ShowDetailsActivity.this, contactId
					+ "");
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
		// The extra key names the action (startcall, startsms or startims) and its value is the
		// number.
		Intent i = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		i.putExtra(key, value);
		LocalBroadcastManager.getInstance(this).a(i);
	}

	@Override
	public void onBackPressed() {
		// Back first hides the options layout and makes the number list clickable again; only when
		// the layout is already hidden does the activity close.
		if (optionsLayout.getVisibility() == View.VISIBLE) {
			optionsLayout.setVisibility(View.GONE);
			phoneNumberList.setClickable(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Strips every non-digit, so "+1 (555) 123" is sent as "1555123"; since each button then
		// finishes the activity, one click sends one broadcast.
		phoneNumber = phoneNumber.replaceAll("\\D", "");

		switch (v.getId()) {
		case R.id.call_button:
			sendDialerIntent("startcall", phoneNumber);
			finish();
			Log.d("Call", phoneNumber);
			break;
		case R.id.sms_button:
			sendDialerIntent("startsms", phoneNumber);
			finish();
			Log.d("Call", phoneNumber);
			break;
		case R.id.ims_button:
			sendDialerIntent("startims", phoneNumber);
			finish();
			Log.d("Call", phoneNumber);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonebook_show_details);
		
		mainHandler = new Handler(getMainLooper());

		name = getIntent().getStringExtra("name");
		// With no _id extra the id is -1, and that is what the favourite, number and photo lookups
		// receive.
		contactId = getIntent().getLongExtra("_id", -1);
		lookupKey = getIntent().getStringExtra("lookup");

		optionsLayout = (LinearLayout) findViewById(R.id.show_options_layout);

		callButton = (ImageButton) optionsLayout.findViewById(R.id.call_button);
		callButton.setOnClickListener(this);

		smsButton = (ImageButton) optionsLayout.findViewById(R.id.sms_button);
		smsButton.setOnClickListener(this);

		imsButton = (ImageButton) optionsLayout.findViewById(R.id.ims_button);
		imsButton.setOnClickListener(this);

		optionsLayout.setVisibility(View.GONE);

		detailsLayout = (LinearLayout) findViewById(R.id.show_details);

		// Registering the dialpad broadcast receiver
		LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver,
				new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

		favButton = (ImageButton) findViewById(R.id.fav);
		favButton.setOnClickListener(new FavouriteClickListener(this));

		refreshFavouriteButton();

		ArrayList list = ContactDataHelper
				.getPhoneNumbers(ShowDetailsActivity.this, contactId + "");

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// Display.getSize exists only from API 13; older releases read the width and height
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;

		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		gestureDetector = new GestureDetector(this, this);

		contactImage = (ImageView) findViewById(R.id.contact_image);
		
		//setting the contact image minimum height to 160dp
		contactImage.setMinimumHeight((int)dpToPx(160, this));
		
		Uri contactPhotoUri = ContactDataHelper.getPhotoUri(ShowDetailsActivity.this,
				contactId);
		// A missing photo URI and a decode that returns null both fall back to the placeholder
		// drawable, so contactBitmap is never null below.
		if (contactPhotoUri == null) {
			contactBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.pic_phonebook_no_image);
		} else {
			BufferedInputStream buf = null;
			try {
				buf = new BufferedInputStream(getContentResolver()
						.openInputStream(contactPhotoUri));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			contactBitmap = ContactDataHelper.decode(buf);
			if (contactBitmap == null) {
				contactBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.pic_phonebook_no_image);
			}
		}
		
		// Only narrower images are enlarged: 540x600 on a 1080-wide screen gives factor 2 and a
		// scaled height of 1200. Wider images keep factor 1, and the scaling call below squeezes
		// them to screen width while keeping their height.
		float scaleFactor = 1;
		if (contactBitmap.getWidth() < screenWidth) {
			scaleFactor = screenWidth / contactBitmap.getWidth();
		}

		scaledImageHeight = scaleFactor * contactBitmap.getHeight();

		contactBitmap = Bitmap.createScaledBitmap(contactBitmap,
				(int) (screenWidth), (int) scaledImageHeight, false);

		// Centres a 160dp band: at 480 dpi that is 480 px, so a 1200 px image gets offset (1200 -
		// 480) / 2 = 360 and a crop 480 px tall. Images shorter than the band get offset 0 and are
		// shown whole.
		imageOffset = (int) ((scaledImageHeight - dpToPx(160, this)) / 2);
		if(imageOffset <= 0){
			imageOffset = 0;
		}

		croppedBitmap = Bitmap.createBitmap(contactBitmap, 0, imageOffset,
				contactBitmap.getWidth(),
				contactBitmap.getHeight() - (imageOffset * 2));

		contactImage.setImageBitmap(croppedBitmap);

		TextView displayName = (TextView) findViewById(R.id.display_name);
		phoneNumberList = (ListView) findViewById(R.id.phoneno);

		displayName.setText(name);
		phoneNumberList.setAdapter(new PhoneNumberAdapter(
				ShowDetailsActivity.this, ShowDetailsActivity.this, list));

	}

	@Override
	protected void onDestroy() {
		// Unregistering the broadcast
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true here makes the detector keep reporting the rest of the gesture, including
		// the scrolls handled below.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Paired with activityLeft in onUserLeaveHint.
	    ActivityVisibilityTracker.activityResumed();
	  }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		scrolled = true;
		// Each downward scroll event (negative distanceY) lowers the offset by 5dp, 15 px at 480
		// dpi, adding twice that to the visible height; it stops once the offset is below one
		// step, so the crop stays inside the bitmap.
		int shiftFactor = (int) dpToPx(5, this);
		if (distanceY < 0 && imageOffset >= shiftFactor) {
			imageOffset -= shiftFactor;

			contactImage.setImageBitmap(Bitmap.createBitmap(contactBitmap, 0, imageOffset,
					contactBitmap.getWidth(),
					contactBitmap.getHeight() - (imageOffset * 2)));

		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.d("Debug", "on Up");
			if(scrolled){
				scrolled = false;
				
				//Snapping back into place
				imageOffset = (int) ((scaledImageHeight - dpToPx(160, this)) / 2);

				contactImage.setImageBitmap(croppedBitmap);
			}

		}

		// Every event, including the finger up handled above, still goes to the gesture detector.
		return this.gestureDetector.onTouchEvent(event);
	}
	

	@Override
	protected void onUserLeaveHint() {
	    super.onUserLeaveHint();
	    ActivityVisibilityTracker.activityLeft();
	}

}
