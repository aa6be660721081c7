// Stand-in for the support library's DialogFragment: a stand-in Fragment that shows the Dialog from
// onCreateDialog (holding the fragment's view, if any) while started, and leaves when it is dismissed.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener
{
	private Dialog dialog;
	private int backStackId = -1;
	private boolean dismissed;

	public void a(y transaction, String tag)
	{
		transaction.transaction.add(this, tag);
		backStackId = transaction.b();
	}

	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new Dialog(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		dialog = onCreateDialog(savedInstanceState);
		if (getView() != null)
		{
			dialog.setContentView(getView());
		}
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
		if (backStackId >= 0)
		{
			getFragmentManager().popBackStack(backStackId, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		else
		{
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
