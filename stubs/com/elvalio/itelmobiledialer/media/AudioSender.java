// Stand-in for the dialer engine's RTP audio sender (not part of this project): it holds only the
// count of packets sent, which the call screen resets and the link-quality monitor reads.
package com.elvalio.itelmobiledialer.media;

public class AudioSender
{
	public static volatile long packetCount;
}
