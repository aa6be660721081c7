package com.elvalio.itelmobiledialer.dialogues;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks which of a contact's numbers to use. Started with "Action" and "ListOfNumbers", a Bundle whose
 * "PhoneList" holds the contact's name and then its numbers; returns "Return Action" (the same
 * action) and "NumberPicked". Cancelling returns nothing.
 */
public class ConfirmDialogue extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener
{
	private String[] numbers;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		List<?> phoneList = (List<?>) getIntent().getBundleExtra("ListOfNumbers").getSerializable("PhoneList");
		numbers = phoneList.subList(1, phoneList.size()).toArray(new String[0]);
		new AlertDialog.Builder(this).setTitle((String) phoneList.get(0)).setItems(numbers, this).setOnCancelListener(this).show();
	}

	public void onClick(DialogInterface dialog, int which)
	{
		Intent result = new Intent().putExtra("Return Action", getIntent().getStringExtra("Action"));
		setResult(RESULT_OK, result.putExtra("NumberPicked", numbers[which]));
		finish();
	}

	public void onCancel(DialogInterface dialog)
	{
		finish();
	}
}
