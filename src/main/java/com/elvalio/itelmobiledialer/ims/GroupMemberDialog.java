package com.elvalio.itelmobiledialer.ims;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.elvalio.itelmobiledialer.util.ContactDataHelper;

/**
 * Lists a group chat's members, by name and number, under the group's name.
 */
public class GroupMemberDialog extends DialogFragment
{
	/**
	 * Packs the numbers and group name into a Bundle under "numbers" and "groupname", the keys
	 * onCreateDialog reads back.
	 */
	static GroupMemberDialog newInstance(String[] numbers, String groupName, String groupId)
	{
		Bundle arguments = new Bundle();
		arguments.putStringArray("numbers", numbers);
		arguments.putString("groupname", groupName);
		GroupMemberDialog dialog = new GroupMemberDialog();
		dialog.e(arguments);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String[] numbers = j().getStringArray("numbers");
		String[] members = new String[numbers.length];
		for (int i = 0; i < numbers.length; i++)
		{
			String name = ContactDataHelper.getContactName(k(), numbers[i]);
			// A number with a phone book name shows as "Name (15550100)"; one without shows as the
			// bare number.
			members[i] = name == null ? numbers[i] : name + " (" + numbers[i] + ")";
		}
		// The null listener leaves the rows with no action of their own; tapping one only closes
		// the dialog.
		return new AlertDialog.Builder(k()).setTitle(j().getString("groupname")).setItems(members, null).create();
	}
}
