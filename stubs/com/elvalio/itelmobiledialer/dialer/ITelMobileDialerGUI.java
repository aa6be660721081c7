// Stand-in for the dialer engine's GUI bridge (the SIP and RTP client is not part of this project):
// it holds only the registration status text that the screens read.
package com.elvalio.itelmobiledialer.dialer;

public class ITelMobileDialerGUI
{
	public static String statusText = "";
}
