// Stand-in for the dialer engine's SIP provider (the SIP client is not part of this project): it
// holds only the registration state and the instant-messaging flag that the screens read.
package com.elvalio.itelmobiledialer.signalling;

public class SIPProvider
{
	public static boolean registered;
	private static final SIPProvider instance = new SIPProvider();
	public boolean IM;

	public static SIPProvider getInstance()
	{
		return instance;
	}
}
