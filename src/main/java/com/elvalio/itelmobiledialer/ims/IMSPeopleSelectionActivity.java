package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.database.ContactManager;
import com.elvalio.mobiledialer.moshiur.service_call.R;

import java.util.HashSet;

/**
 * Picks IM contacts for the chat: all of them to add people (request 1001, with a group name), or
 * the group's "members" to remove some (1002). Done returns the checked ones as "selectednumbers"
 * and the typed "groupname".
 */
public class IMSPeopleSelectionActivity extends Activity implements View.OnClickListener
{
	/** Numbers whose picture changed: the next row shown for each fetches it again. */
	public static HashSet<String> imageRefreshNumbers = new HashSet<String>();
	ProfileImageUploader imageLoader;
	private ImsContactSelectionAdapter adapter;
	private EditText groupNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ims_people_selection);
		imageLoader = new ProfileImageUploader(this);
		String[] members = getIntent().getStringArrayExtra("members");
		groupNameView = (EditText) findViewById(R.id.group_name);
		groupNameView.setVisibility(members == null ? View.VISIBLE : View.GONE);
		adapter = new ImsContactSelectionAdapter(this);
		adapter.b(ContactManager.getInstance(this).getImContacts(members));
		((ListView) findViewById(R.id.contact_list)).setAdapter(adapter);
		findViewById(R.id.done_button).setOnClickListener(this);
	}

	public void onClick(View view)
	{
		if (!adapter.getSelectedNumbers().isEmpty())
		{
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectednumbers", adapter.getSelectedNumbers())
					.putExtra("groupname", groupNameView.getText().toString()));
		}
		finish();
	}
}
