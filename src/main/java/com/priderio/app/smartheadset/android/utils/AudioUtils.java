/*
 * Integer ids for the test-audio types (0 to 5) and for app types (10, 11), plus per-type volume
 * levels given as fractions between 0 and 1.
 */
package com.priderio.app.smartheadset.android.utils;

public class AudioUtils {

	public static final int AUDIO_PINK_NOISE = 0;
	public static final int AUDIO_SCAN = 1;
	public static final int AUDIO_SCAN_150 = 2;
	public static final int AUDIO_SCAN_100_10K = 3;
	public static final int AUDIO_SINE_WAVE = 4;
	public static final int AUDIO_WHITE_NOISE = 5;
	
	public static final int APP_TYPE_DUOMI = 10;
	public static final int APP_TYPE_SYSTEM = 11;
	
	public static final double VOLUME_PINK = 0.6;
	public static final double VOLUME_SCAN = 0.3;
	public static final double VOLUME_SCAN_150 = 0.2;
	public static final double VOLUME_SINE_WAVE = 0.3;
	
}
