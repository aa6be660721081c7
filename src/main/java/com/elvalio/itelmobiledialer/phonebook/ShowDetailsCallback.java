package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;

/**
 * Implemented by a screen that shows a contact's details itself; data holds name and _id (long).
 */
public interface ShowDetailsCallback {
	void showDetails(Bundle data);
}
