package com.elvalio.itelmobiledialer.media;

/**
 * Link quality in percent: the packets received against the packets sent since the last reset.
 * A reset, like a new call, sets both packet counters back to zero.
 * Audio flows at the same packet rate both ways, so a perfect link receives as many as it sends.
 */
public class LinkQualityMonitor
{
	public static int getQuality()
	{
		long sent = AudioSender.packetCount;
		long received = AudioReceiver.packetCount;
		if(sent <= 0)
		{
			return 0;
		}
		return (int)Math.min(100, received * 100 / sent);
	}

	public static void reset()
	{
		AudioSender.packetCount = 0;
		AudioReceiver.packetCount = 0;
	}
}
