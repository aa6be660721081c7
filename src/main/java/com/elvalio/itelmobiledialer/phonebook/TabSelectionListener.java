package com.elvalio.itelmobiledialer.phonebook;

/**
 * Told the pager position of the page that was selected.
 */
public interface TabSelectionListener {
	void onTabSelected(int position);
}
