package com.elvalio.itelmobiledialer.media;

/**
 * Link quality in percent: the packets received against the packets sent since the last reset.
 * A counter that went back below its starting point (a new call) counts from zero.
 * Audio flows at the same packet rate both ways, so a perfect link receives as many as it sends.
 */
public class LinkQualityMonitor
{
	private static long sentAtReset;
	private static long receivedAtReset;

	public static int getQuality()
	{
		long sent = AudioSender.packetCount - (AudioSender.packetCount < sentAtReset ? 0 : sentAtReset);
		long received = AudioReceiver.packetCount - (AudioReceiver.packetCount < receivedAtReset ? 0 : receivedAtReset);
		if(sent <= 0)
		{
			return 0;
		}
		return (int)Math.min(100, received * 100 / sent);
	}

	public static void reset()
	{
		sentAtReset = AudioSender.packetCount;
		receivedAtReset = AudioReceiver.packetCount;
	}
}
