/*
 * A click calls ImsStatusChangeFragment.openImageChooser with the fragment this listener was built
 * for.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class UploadImageClickListener implements View.OnClickListener
{
	private final ImsStatusChangeFragment fragment;

	UploadImageClickListener(ImsStatusChangeFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		ImsStatusChangeFragment.openImageChooser(fragment);
	}
}
