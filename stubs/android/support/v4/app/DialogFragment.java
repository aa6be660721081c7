// Stand-in for the support library's DialogFragment: a stand-in Fragment that shows the Dialog from
// onCreateDialog while started, and leaves the back stack when it is dismissed.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public abstract class DialogFragment extends Fragment implements DialogInterface.OnDismissListener
{
	private Dialog dialog;
	private int backStackId;
	private boolean dismissed;

	public void a(y transaction, String tag)
	{
		transaction.transaction.add(this, tag);
		backStackId = transaction.b();
	}

	public abstract Dialog onCreateDialog(Bundle savedInstanceState);

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		dialog = onCreateDialog(savedInstanceState);
		dialog.setOnDismissListener(this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		dialog.show();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		dialog.hide();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		dismissed = true;
		dialog.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		if (dismissed)
		{
			return;
		}
		dismissed = true;
		getFragmentManager().popBackStack(backStackId, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
