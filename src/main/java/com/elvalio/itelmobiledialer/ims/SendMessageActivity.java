/*
 * Runs a chat screen for one number or a group. onCreate reads the intent extras to choose between
 * a single number and a group built from selectednumbers, then fills the header, options panel and
 * emoticon pad and registers a local broadcast receiver. Outgoing actions such as messages, member
 * changes, renames and group creation become intents on the dialerguiintent action and are handed
 * to LocalBroadcastManager. The loader callbacks at the end take message cursors and decide
 * whether and where the list scrolls, using the pendingScroll flag set by sendMessage and the page
 * counters.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.database.ContactManager;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.dialogues.ConfirmDialogue;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.ActivityVisibilityTracker;
import com.elvalio.itelmobiledialer.util.ContactDataHelper;
import com.elvalio.itelmobiledialer.util.ContactPicker;
import com.elvalio.itelmobiledialer.util.Emoticon;
import com.elvalio.itelmobiledialer.util.Emoticons;
import com.elvalio.itelmobiledialer.util.ImageFileUtil;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Chat screen for one contact or one group. phoneNumber, groupId, isGroup, pendingScroll,
 * composeText, resumed and contactPickPending are static, so every instance shares them and the
 * latest onCreate overwrites them. A chat that comes back in front of another sets its own
 * phoneNumber, groupId and isGroup again, as kept at its last onPause.
 */
public class SendMessageActivity extends FragmentActivity implements android.support.v4.app.ad, PopupWindow.OnDismissListener {
	/**
	 * Created in onCreate and set on messageList; the cursor callbacks at the end pass each
	 * cursor, or null on reset, to it.
	 */
	MessageAdapter messageAdapter;
	
	ImageView stateIcon;
	
	View optionsLayout;
	
	private Handler handler;
	HashSet selectedIds;
	
	/**
	 * listPosition is derived from loadedCount in the cursor callback and is capped at pageSize.
	 */
	int loadedCount, listPosition;
	/**
	 * Stays false until markLoaded runs; while false, the cursor callback posts no scroll at all.
	 */
	boolean loaded;
	
    /**
     * Set by the cursor callback: true when fewer than a page of messages was loaded, false
     * otherwise.
     */
    boolean scrollToBottom;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ims_message);
		// Keeps the soft keyboard closed when the chat opens, even though the input field exists.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		handler = new Handler();
		
		contactManager = ContactManager.getInstance(this);
		
		groupId = getIntent().getStringExtra("groupid");
		groupName = getIntent().getStringExtra("groupname");
		
		// A group name that is null or empty falls back to the fixed label "Group".
		if(groupName == null || groupName.length() == 0)
			groupName = "Group";
		phoneNumber = getIntent().getStringExtra("number");
		phoneNumber = contactManager.normalizeNumber(phoneNumber);
		boolean createGroup = getIntent().getBooleanExtra("create_group", false);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// These convert dp to pixels. At density 2, 40 dp becomes 80 px, so popupOffsetX is -80,
		// popupOffsetY is -380 and popupMargin is 10.
		popupOffsetX = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
		popupOffsetY = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, dm);
		popupMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
		
		optionsPopup = new StatusOptionsPopup(this);
        optionsPopup.setOnDismissListener(this);
        
		nameCache = new HashMap();
		
		// The number is read again without normalizing, so the branch below tests the raw extra. A
		// null number means a group chat built from selectednumbers. If both extras are missing,
		// isGroup keeps its previous static value.
		phoneNumber = getIntent().getStringExtra("number");
		
		if (phoneNumber == null) {
			String[] selectedNumbers = getIntent().getStringArrayExtra("selectednumbers");
			
			if(selectedNumbers != null) {
				isGroup = true;
				memberNumbers = new String[selectedNumbers.length];
				Log.d("MobileDialer", "Group members ");
				// Each member number is normalized so that it matches the keys used by
				// ContactManager and nameCache.
				for(int i = 0; i < selectedNumbers.length; i++) {
					memberNumbers[i] = contactManager.normalizeNumber(selectedNumbers[i]);
					Log.d("MobileDialer", "" + memberNumbers[i]);
				}
			}
		} else {
			isGroup = false;
			phoneNumber = contactManager.normalizeNumber(phoneNumber);
		}
		
		//show options layout
		
		showOptionsLayout = (LinearLayout) findViewById(R.id.show_options_layout);
		showOptionsLayout.setVisibility(View.GONE);
		
		findViewById(R.id.emo_pad).setVisibility(View.GONE);
		
		messageInput = (EditText) findViewById(R.id.message_out);
		messageInput.setOnEditorActionListener(new SendOnEditorActionListener(this));
		
		messageList = (ListView) findViewById(R.id.message_list);
		messageList.requestFocus();
		messageAdapter = new MessageAdapter(this);
		messageList.setAdapter(messageAdapter);
		
		d().a(0, this);
		
		sendButton = (ImageButton) findViewById(R.id.button_send);
		sendButton.setOnClickListener(new SendClickListener(this));
		
		emoticonPad = (GridView) findViewById(R.id.emo_pad);
		
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = 0;
		
		// Display.getSize exists from API 13 (HONEYCOMB_MR2); older devices use the deprecated
		// getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
		} else {
			screenWidth = display.getWidth();
		}
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int columnWidth = 50;
		// Each column is 50 dp wide. For a 1080 px screen at density 3 this gives 1080 / 150 =
		// 7.2, which the int cast cuts to 7 columns.
		int numColumns = (int) (screenWidth / (metrics.density * columnWidth));
		emoticonPad.setNumColumns(numColumns);
		emoticonPad.setAdapter(new EmoticonAdapter(this, Emoticons.icons));
		
		emoticonButton = (ImageButton) findViewById(R.id.button_emoticon);
		emoticonButton.setOnClickListener(new EmoticonClickListener(this));
		
		stateIcon = (ImageView) findViewById(R.id.state);
		nameView = (TextView) findViewById(R.id.name);
		numberView = (TextView) findViewById(R.id.number);
				
		if (isGroup)
			stateIcon.setVisibility(View.GONE);
		
		// This sets the icon first. The presence check further down replaces it only for codes 1
		// to 4.
		if (contactManager.getOnlineState(phoneNumber) == 1)
			stateIcon.setImageResource(android.R.drawable.presence_online);
		else
			stateIcon.setImageResource(android.R.drawable.presence_offline);
		
		 if (!isGroup) {
				
			 // A contact name is shown with the number under it. Without a name, the number is
			 // shown with the "unknown" string under it. Either way nameCache maps the number to
			 // what is displayed.
			 String contactName = ContactDataHelper.getContactName(this, phoneNumber);
				if (contactName != null && contactName.equals("") == false) {
					nameView.setText(contactName);
					numberView.setText(phoneNumber);
					nameCache.put(phoneNumber, contactName);
				} else {
					nameView.setText(phoneNumber);
					numberView.setText(R.string.unknown);
					nameCache.put(phoneNumber, phoneNumber);
				}
			} else {
				updateRecipientNames();
				
				// A null groupId means the group does not exist yet, so input is disabled with a
				// wait hint.
				if (groupId == null) {
					nameView.setText(groupName);
					
					messageInput.setEnabled(false);
					messageInput.setHint("Please wait...");
				} else {
					groupName = ContactManager.getInstance(this).getGroupName(groupId);
					nameView.setText(groupName);
				}
			}
		 
		 // Presence codes map to icons as follows: 1 online, 2 busy, 3 away, 4 offline. Any other
		 // value keeps the icon chosen above.
		 int onlineStatus = contactManager.getPresenceStatus(phoneNumber);
			
			if (onlineStatus == 1) {
				stateIcon.setImageResource(android.R.drawable.presence_online);
			} else if (onlineStatus == 4) {
				stateIcon.setImageResource(android.R.drawable.presence_offline);
			} else if (onlineStatus == 2) {
				stateIcon.setImageResource(android.R.drawable.presence_busy);
			} else if (onlineStatus == 3) {
				stateIcon.setImageResource(android.R.drawable.presence_away);
		}
		
		contactInfoBar = (LinearLayout) findViewById(R.id.contact_info_bar);
		contactInfoBar.setOnClickListener(new ContactInfoClickListener(this));
		
		menuButton = (ImageView) findViewById(R.id.imageViewMenu);
		menuButton.setOnClickListener(new MenuClickListener(this));
		
		optionsLayout = findViewById(R.id.include_options_layout);
		
		//option layout
		TextView addPeopleView = (TextView) findViewById(R.id.textViewAddPeople);
		TextView leaveChatView = (TextView) findViewById(R.id.textViewLeaveChat);
		TextView removePeopleView = (TextView) findViewById(R.id.textViewRemovePeople);
		TextView changeGroupNameView = (TextView) findViewById(R.id.textViewChangeGroupName);
	
		// One-to-one chats keep only the add-people option, which onActivityResult turns into a
		// new group.
		if (isGroup == false) {
			leaveChatView.setVisibility(View.GONE);
			removePeopleView.setVisibility(View.GONE);
			changeGroupNameView.setVisibility(View.GONE);
		}
		
		// The rights are read only for a known group. Otherwise canSend and canRemoveMembers keep
		// their field default of true.
		if (groupId != null) {
		canRemoveMembers = ContactManager.getInstance(this).getCanRemoveMembers(groupId) == 1;
		canSend = ContactManager.getInstance(this).getCanSend(groupId) == 1;
		}
		
		// Without send rights, the menu button and the whole sending row are hidden.
		// showSendingControls makes both visible again.
		if (!canSend) {
			menuButton.setVisibility(View.GONE);
			findViewById(R.id.message_sending_layout).setVisibility(View.GONE);
		}
			
		if (!canRemoveMembers)
			removePeopleView.setVisibility(View.GONE);
	
		optionsLayout = findViewById(R.id.include_options_layout);
		
		addPeopleView.setOnClickListener(new AddPeopleClickListener(this));
		removePeopleView.setOnClickListener(new RemovePeopleClickListener(this));
		leaveChatView.setOnClickListener(new LeaveChatClickListener(this));
		changeGroupNameView.setOnClickListener(new ChangeGroupNameClickListener(this));
			
		// The compose extra pre-fills the input, for example text carried over from a contact
		// pick.
		if (getIntent().hasExtra("compose")) {
			initialText = getIntent().getStringExtra("compose");
			messageInput.setText(initialText);
		}
		
		// This receiver is registered here and unregistered in onDestroy, so each instance holds
		// exactly one registration.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("com.elvalio.itelmobiledialer.messageintent"));
		
        // The intent uses the same action as the receiver registered above and carries
        // changestatus set to true.
        Intent i = new Intent("com.elvalio.itelmobiledialer.messageintent");
        i.putExtra("changestatus", true);
        LocalBroadcastManager.getInstance(this).a(i);
		
        // Both calls post through handler, so handler must already exist at this point, which it
        // does from the start of onCreate.
        setStatusText(ITelMobileDialerGUI.statusText);
		setActiveIndicator(SIPProvider.registered);
		
		layoutOffset = ImageFileUtil.getLayoutOffset(this);
		
		// Creating a group is deferred by 100 ms to a DelayedStartRunnable instead of running
		// inside onCreate.
		if (createGroup) {
			handler.postDelayed(new DelayedStartRunnable(this), 100);
			
		}
		
		selectedIds = new HashSet();
	}
	
	boolean emoticonShown = false;
	private volatile boolean active = true;
	
	/**
	 * The emoticon text is always appended at the end, wherever the cursor was, and the cursor is
	 * then moved to the end. index must be valid for Emoticons.list.
	 */
	public final void insertEmoticon(int index)
    {
        Emoticon emoticon = Emoticons.list.get(index);
        
        String text = messageInput.getText() + emoticon.text;
        
        messageInput.setText(text);
        messageInput.setSelection(messageInput.length());
    }
	
	String groupName;
    
	int currentPage = 1;
	private int previousPage = 1;
	/**
	 * This is the page size used by the cursor callback to cap listPosition and to choose
	 * scrollToBottom.
	 */
	private final int pageSize = 50;
	
	ListView messageList;
	EditText messageInput;
	private LinearLayout showOptionsLayout;
	
	private ImageView avatarView;
	
	private ImageButton sendButton;
	private ImageButton emoticonButton;
	
	GridView emoticonPad;
	
	TextView nameView;
	private TextView numberView;
	
	int popupOffsetX, popupOffsetY, popupMargin, popupPadding, layoutOffset;
	private LinearLayout contactInfoBar;
	
	String[] memberNumbers;
	
	/**
	 * Static, so it is shared by every chat instance.
	 */
	public static Long contactId;
	
	private final int contactPickCode = 100;
	private String initialText = "";
	
	/**
	 * Maps a normalized number to its displayed label, which is the contact name or else the
	 * number itself.
	 */
	HashMap nameCache;
	
	ContactManager contactManager;
	
	public static boolean resumed = false;
	
	public static String groupId = "";
	
	public static String pendingNumber = "";

	public static String composeText = "";
	
	public static boolean pendingScroll = false;
	
	/**
	 * Builds the member line with ", " between entries but not after the last one. For members 111
	 * and 222 where only 111 has a contact name N, the result is "N, 222". memberNumbers must be
	 * non-null.
	 */
	void updateRecipientNames() {
		String newNumbers = "";
		
		for (int i = 0; i < memberNumbers.length; i++) {
			String number = memberNumbers[i], name;
			
			String separator = (i < memberNumbers.length - 1) ? ", " : "";
			
			name = ContactDataHelper.getContactName(this, number);
			
			if (name != null && name.equals("") == false) {
				newNumbers += name + separator;
				nameCache.put(number, name);
			} else {
				newNumbers += number + separator;
				nameCache.put(number, number);
			}
		}
			
		numberView.setText(newNumbers);
	}
	
	public static String phoneNumber = "";

	public static boolean isGroup = false;
	
	/**
	 * Only GONE counts as hidden here, so an INVISIBLE panel is switched to GONE.
	 */
	final void toggleOptionsLayout() {
		if(optionsLayout.getVisibility() == View.GONE) {
			optionsLayout.setVisibility(View.VISIBLE);
		} else {
			optionsLayout.setVisibility(View.GONE);
		}
	}
	
	private BroadcastReceiver messageReceiver = new MessageReceiver(this);
	
	ImageView menuButton;
	
	private boolean canRemoveMembers = true, canSend = true;
	
	public StatusOptionsPopup optionsPopup;
    
    @Override
    public void onDismiss()
    {
        // The flag is cleared before the picker starts, so a later dismissal does not open the
        // picker again. The result comes back with contactPickCode.
        if (contactPickPending)
        {
        	contactPickPending = false;
        	Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, contactPickCode);
        }
    }
	
	/**
	 * The extra named by actionName holds a two-element array: an id first, then a payload such as
	 * message text, a group name or joined numbers.
	 */
	private void sendGuiIntent(String actionName, String groupId, String selectedNumbers)
	{
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra(actionName, new String[] { groupId, selectedNumbers });
		LocalBroadcastManager.getInstance(this).a(intent);
	}
	
	// Sends a single string extra to the dialer GUI.
	static void sendGuiExtra(SendMessageActivity activity, String key, String value)
	{
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra(key, value);
		LocalBroadcastManager.getInstance(activity).a(intent);
	}
	
	// Asks the dialer GUI to create a group from the given numbers.
	static void requestGroupCreation(SendMessageActivity activity, String[] numbers, String name)
	{
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		// The numbers are joined through ImageFileUtil.join with ";" and placed first in the
		// array, with the group name second.
		intent.putExtra("creategroup", new String[] { ImageFileUtil.join(";", numbers), name });
		LocalBroadcastManager.getInstance(activity).a(intent);
	}
	
	/**
	 * The name is changed locally right after the intent is built, without waiting for any reply.
	 */
	static void changeGroupName(SendMessageActivity activity, String name)
	{
		activity.sendGuiIntent("changegroupname", groupId, name);
		activity.groupName = name;
		activity.nameView.setText(name);
	}
	
	static void showGroupMemberDialog(SendMessageActivity activity, String[] numbers)
	{
		// Any existing fragment tagged "dialog" is looked up first, so that the member dialog
		// below is shown under that same tag.
		android.support.v4.app.y transaction = activity.c().a();
		Fragment previous = activity.c().a("dialog");
		if (previous != null) {
			transaction.b(previous);
		}
		transaction.a((String) null);
		GroupMemberDialog.newInstance(numbers, activity.groupName, groupId).a(transaction, "dialog");
	}
	
	static void showSendingControls(SendMessageActivity activity)
	{
		activity.menuButton.setVisibility(View.VISIBLE);
		activity.findViewById(R.id.message_sending_layout).setVisibility(View.VISIBLE);
	}
	
	static void markLoaded(SendMessageActivity activity)
	{
		activity.loaded = true;
	}
	
	// Sends the typed text to the contact or the group, if registered.
	static void sendMessage(SendMessageActivity activity)
	{
		// The emoticon pad is hidden on every send attempt, whether or not a message goes out.
		activity.findViewById(R.id.emo_pad).setVisibility(View.GONE);
		
		if (SIPProvider.registered) {
			// Empty input is ignored, and the text is cleared only after a message was handed off.
			if (!activity.messageInput.getText().toString().equals("")) {
				// This tells the next cursor callback to scroll to the end so the sent message is
				// visible.
				pendingScroll = true;
				
				// A null groupId means a one-to-one chat, addressed by the normalized shared
				// phoneNumber.
				if (groupId == null) {
					activity.sendGuiIntent("outgoingmessage", activity.contactManager.normalizeNumber(phoneNumber), activity.messageInput.getText().toString());
				} else {
					activity.sendGuiIntent("outgoinggroupmessage", groupId, activity.messageInput.getText().toString());
				}
				
				activity.messageInput.setText("");
			}
		} else {
			// When not registered, only a toast is shown and the typed text stays in place.
			Toast.makeText(activity, R.string.dialer_not_registered, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1001 returns chosen numbers. In a group they are added as members. In a
		// one-to-one chat, this screen closes and a new chat opens to create a group.
		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> selectedNumbers = data.getStringArrayListExtra("selectednumbers");
				String newGroupName = data.getStringExtra("groupname");
				
				if(isGroup) {
					//add members
					sendGuiIntent("addgroupmember", groupId, ImageFileUtil.join(";", selectedNumbers.toArray(new String[selectedNumbers.size()])));
				} else {
					//new group
					finish();
					
					// The current contact is added, so the new group includes the person this chat
					// was with.
					selectedNumbers.add(phoneNumber);
					
					Log.d("MobileDialer", "Selected numbers " + selectedNumbers);
					
					Intent intent = new Intent(this, SendMessageActivity.class);
					
					intent.putExtra("selectednumbers", selectedNumbers.toArray(new String[selectedNumbers.size()]));
					intent.putExtra("groupname", newGroupName);
					intent.putExtra("create_group", true);
					
					startActivity(intent);
				}
			}
		} else if (requestCode == 1002) {
			
			if (resultCode == RESULT_OK) {
				// Request 1002 returns the numbers to remove, joined with ";" into the payload
				// slot.
				ArrayList<String> selectedNumbers = data.getStringArrayListExtra("selectednumbers");
				
				//remove members
				sendGuiIntent("removegroupmember", groupId, ImageFileUtil.join(";", selectedNumbers.toArray(new String[selectedNumbers.size()])));
			}
		} else if (requestCode == contactPickCode) {
			if (resultCode == RESULT_OK) {
				List<String> selectedPhoneList = new LinkedList<String>();
				Uri uri = data.getData();
				
				selectedPhoneList = ContactPicker.getInstance().getPhoneNumbers(this, uri);
				
				// With fewer than two entries nothing is opened. With exactly two, the entry at
				// index 1 is used. With more, a ConfirmDialogue lets the user pick one.
				int numberCount = selectedPhoneList.size();
				
				if (numberCount < 2)
					Toast.makeText(this, R.string.no_number_found, Toast.LENGTH_LONG).show();
				else if (numberCount == 2) {
					Intent intent = new Intent(this, SendMessageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					// Every non-digit is stripped, so "+1 (555) 010" becomes "1555010".
					intent.putExtra("number", selectedPhoneList.get(1).replaceAll("\\D", ""));
					// The shared composeText is carried into the new chat as its compose extra.
					intent.putExtra("compose", composeText);
					
					startActivity(intent);
				} else {
					Bundle b = new Bundle();
					b.putSerializable("PhoneList", (Serializable)selectedPhoneList);
					
					Intent intent = new Intent(this, ConfirmDialogue.class);
					intent.putExtra("Action", "PickFromMultipleContactsForText");
					intent.putExtra("ListOfNumbers", b);
					
					startActivityForResult(intent, 0);
				}
			} else if (resultCode == RESULT_CANCELED)
				Toast.makeText(SendMessageActivity.this, "No contacts selected.", Toast.LENGTH_SHORT).show();
		}
		
		// This check runs after every request code, including the ConfirmDialogue started with
		// request 0. Any result with Return Action set to PickFromMultipleContactsForText opens a
		// chat for the picked number.
		if (data != null && data.hasExtra("Return Action")) {
			String action = data.getStringExtra("Return Action");
			
			if (action.equals("PickFromMultipleContactsForText")) {
				String selectedNumber = data.getStringExtra("NumberPicked");
				Intent intent = new Intent(this, SendMessageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("number", selectedNumber.replaceAll("\\D", ""));
				intent.putExtra("compose", composeText);
				
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		// Clears the shared static number so a later instance does not inherit it, unless another
		// chat is already in front with its own.
		if (!resumed)
			phoneNumber = "";
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// onPause of this screen runs before the next screen's onCreate can overwrite the shared
		// statics, so the values saved here are still this chat's.
		resumed = false;
		ownNumber = phoneNumber;
		ownGroupId = groupId;
		ownIsGroup = isGroup;
	}
	
	private String ownNumber, ownGroupId;
	private boolean ownIsGroup;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// onRestart runs before onStart and onResume, so the statics hold this chat's values again
		// before it is shown.
		phoneNumber = ownNumber;
		groupId = ownGroupId;
		isGroup = ownIsGroup;
	}
	
	@Override
	protected void onResume() {
		// resumed is set before super.onResume, so onDestroy of another chat already sees it as
		// true.
		resumed = true;
		
		super.onResume();
		
		// The show-options row is hidden each time the screen returns.
		showOptionsLayout.setVisibility(View.GONE);
		
		ActivityVisibilityTracker.activityResumed();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each menu preparation toggles the options panel; the standard menu result is still
		// returned.
		toggleOptionsLayout();
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	public final void setStatusText(String str)
	{
		// The text is posted through handler, so this can be called from any thread. The change
		// happens later, on the thread that created handler in onCreate.
		handler.post(new SetStatusTextRunnable(this, str));
	}
	
	public final void setActiveIndicator(boolean isActive)
	{
		// The active or inactive drawable is chosen now and applied later through handler, like
		// setStatusText.
		int resid = isActive ? R.drawable.active : R.drawable.inactive;
		handler.post(new SetStatusIconRunnable(this, resid));
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the emoticon pad first, then the options panel, and leaves the screen only
		// when both are hidden.
		if (emoticonPad.getVisibility() == View.VISIBLE)
			emoticonPad.setVisibility(View.GONE);
		else if (optionsLayout.getVisibility() == View.VISIBLE)
			optionsLayout.setVisibility(View.GONE);
		else
			super.onBackPressed();
	}
	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		
		ActivityVisibilityTracker.activityLeft();
	}
	
	/**
	 * Returns the view's bounds in screen coordinates. A view at (10, 20) sized 100 by 50 gives
	 * left 10, top 20, right 110, bottom 70. A null view, or a NullPointerException while reading
	 * the location, gives null.
	 */
	public static Rect getScreenRect(View v){
        int[] location = new int[2];
        if(v != null){
            try{
                v.getLocationOnScreen(location);
            }catch(NullPointerException npe){
                return null;
            }
            Rect rect = new Rect();
            rect.left = location[0];
            rect.top = location[1];
            rect.right = rect.left + v.getWidth();
            rect.bottom = rect.top + v.getHeight();
            return rect;
        }else{
            return null;
        }
    }
	
	 Rect anchorRect, popupRect;
	 
	 public static boolean contactPickPending = false;
	 
	@Override
	public final android.support.v4.content.f a_(int id) {
		// The id is ignored: every call builds a new MessageLoader with this activity passed in
		// both arguments.
		return new MessageLoader(this, this);
	}

	@Override
	public final void a(android.support.v4.content.f loader, Object data) {
		Cursor cursor = (Cursor) data;
		
		// A null cursor changes nothing, including pendingScroll and previousPage.
		if (cursor != null) {
			messageAdapter.b(cursor);
			
				// With pageSize 50, loading 30 messages gives listPosition 30 and scrollToBottom
				// true, while loading 120 gives listPosition 50 and scrollToBottom false.
				if (loadedCount < pageSize) {
					listPosition = loadedCount;
					scrollToBottom = true;
				} else {
					listPosition = pageSize;
					scrollToBottom = false;
				}
			
			Log.d("Position", listPosition + "");
			
			if (loaded) {
				// A pending scroll after a send takes priority over the paging cases and records
				// the cursor count in lastCount.
				if (pendingScroll) {
					messageList.post(new ScrollToEndRunnable(this));
				
				lastCount = cursor.getCount();
			
				}
				else if (currentPage != previousPage && loadedCount != lastCount) {
					messageList.post(new ScrollToPositionRunnable(this));
				
				lastCount = cursor.getCount();
				}
				
				else if (currentPage != previousPage && loadedCount == lastCount) {
					scrollToBottom = true;
					messageList.post(new ScrollToLastRunnable(this));
				} else if (currentPage == previousPage && loadedCount == previousPage) {
					scrollToBottom = true;
				}
			}
				
				// Both are reset after every non-null cursor, so a pending scroll applies only to
				// the next result, and the next page comparison starts from the current page.
				pendingScroll = false;
			previousPage = currentPage;
		}
	}

	@Override
	public final void a(android.support.v4.content.f loader) {
		messageAdapter.b(null);
	}
	
	/**
	 * This is the cursor count recorded at the last scroll to the end or to a position, compared
	 * against loadedCount.
	 */
	private int lastCount = 0;
}
