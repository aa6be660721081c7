package com.elvalio.itelmobiledialer.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the key tones of the call screen's dial pad: 0 to 9 for the digits, 10 for star, 11 for hash.
 */
public class DtmfTonePlayer
{
	private final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);

	public void playTone(int key)
	{
		// ToneGenerator numbers its DTMF tones the same way: TONE_DTMF_0 is 0, TONE_DTMF_S (star)
		// 10 and TONE_DTMF_P (hash) 11.
		toneGenerator.startTone(ToneGenerator.TONE_DTMF_0 + key, 150);
	}
}
