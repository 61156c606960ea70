package com.priderio.app.smartheadset.android.activities;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes PCM data to an AudioTrack in stream mode on the music stream.
 */
public class PlayAudioTrack {
	private int sampleRate;
	private int channelConfig;
	private int audioFormat;
	private int minBufferSize;
	private AudioTrack audioTrack;

	public PlayAudioTrack(int sampleRate, int channelConfig, int audioFormat) {
		this.sampleRate = sampleRate;
		this.channelConfig = channelConfig;
		this.audioFormat = audioFormat;
	}

	public void init() {
		minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
				audioFormat, minBufferSize * 2, AudioTrack.MODE_STREAM);
		audioTrack.play();
	}

	/**
	 * The number of 16-bit samples that fill the track's minimum buffer once.
	 */
	public int getPrimePlaySize() {
		return minBufferSize / 2;
	}

	/**
	 * The samples go out as their PCM bytes, so every sound takes the same write path.
	 */
	public void play(short[] data, int offset, int length) {
		ByteBuffer bytes = ByteBuffer.allocate(length * 2).order(ByteOrder.nativeOrder());
		bytes.asShortBuffer().put(data, offset, length);
		play_bytebuf(bytes.array(), 0, length * 2);
	}

	public void play_bytebuf(byte[] data, int offset, int length) {
		audioTrack.write(data, offset, length);
	}

	public void release() {
		audioTrack.stop();
		audioTrack.release();
	}
}
