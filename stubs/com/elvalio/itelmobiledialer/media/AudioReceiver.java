// Stand-in for the dialer engine's RTP audio receiver (not part of this project): it holds only the
// count of packets received, which the call screen resets and the link-quality monitor reads.
package com.elvalio.itelmobiledialer.media;

public class AudioReceiver
{
	public static volatile long packetCount;
}
