/*
 * Generates one chosen test signal on its own thread and feeds it to a PlayAudioTrack at 44100 Hz,
 * mono, 16-bit, until another thread clears the isPlay flag. run creates and initializes the
 * track, then playSound picks a generator by soundId: filtered pink noise, white noise,
 * square-wave sweeps, a fixed 150 Hz square wave, or a 600 Hz sine tone. The noise paths fill a
 * float block, scale it into the shared short buffer through writeNoise, and hand that buffer to
 * the track. The square-wave paths refill a one-second short array with loadsquare and play it in
 * chunks. Each branch loops while isPlay holds and releases the track once its loop ends.
 */
package com.priderio.app.smartheadset.android.activities;

import android.media.AudioFormat;
import android.util.Log;

import com.priderio.app.smartheadset.android.utils.AudioUtils;

public class PlayAudioThread extends Thread {
    private static final String TAG_S = "PlayAudioThread";
    private static final String TAG = "BurningActivity";
    private PlayAudioTrack myAudioTrack;
    /**
     * Shared 16-bit output block, filled by writeNoise and read by play. It starts at 1024 samples
     * and grows only when a noise block is longer.
     */
    private short[] buffer = new short[1024];
    /**
     * Running peaks for pink-noise normalization. They start outside [-1, 1] so the first samples
     * replace them. They are never reset, so each block is scaled by the largest peaks seen since
     * this thread was created.
     */
    private float maxInput = -2f;
    private float minInput = 2f;
    /**
     * Volatile, so a false written by pausePlay or stopPlay on another thread is seen by the
     * playing loop without locking.
     */
    private volatile boolean isPlay = true;
    private int soundId = 0;

	/**
     * 音频播放线程的构造函数
     */
    public PlayAudioThread(int soundId) {
        this.soundId = soundId;
    }

	/**
	 * 音频播放线程的运行
	 */
	@Override
	public void run() {
		// Thread的方法，一定要有，线程开始
		this.startPlay(soundId);
	}

	/**
	 * 播放主操作流程 申请播放用的资源 加工要播放的音频 将加工的声音写到输出流中去播放 循环读入音频数据的加工与写入 停止播放，释放资源
	 */
	private void startPlay(int soundId) {
		Log.i(TAG, TAG_S + "  Create new thread");
		// This 44100 Hz rate matches the sps value loadsquare assumes, so one filled square array
		// lasts one second.
		this.myAudioTrack = new PlayAudioTrack(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // 播放所需资源的初始化
        this.myAudioTrack.init();

        // 加工更新音频数据，并写入输出流
        this.playSound(soundId);
	}

    /**
     * 暂停播放
     */
    public void pausePlay(){
        this.isPlay = false;
    }

    /**
     * 停止播放
     */
    public void stopPlay(){
        this.isPlay = false;
    }

    /**
     * 根据soundId播放对应声音数据的方法
     */
    private void playSound(int soundId){
        // Pink noise: six one-pole filters with different decay rates are summed with a direct
        // white term, which tilts white noise toward low frequencies. b6 is assigned after
        // noise[i], so each sample adds the previous sample's 0.115926 * white term.
        if(soundId == AudioUtils.AUDIO_PINK_NOISE){
            float white = 0f;
            float b0 = 0f;
            float b1 = 0f;
            float b2 = 0f;
            float b3 = 0f;
            float b4 = 0f;
            float b5 = 0f;
            float b6 = 0f;
            // 获取输出合适的音频信号大小
            int playSize = myAudioTrack.getPrimePlaySize();
            // 先分配合适的缓存音频数据的空间大小
            float[] noise = new float[playSize];
            while(isPlay){
                // 加工出合适的音频数据
                for(int i = 0; i < playSize && isPlay; i++){
                    white = 2f * (float) (Math.random() - 0.5);
                    b0 = 0.99886f * b0 + 0.0555179f * white;
                    b1 = 0.99332f * b1 + 0.0750759f * white;
                    b2 = 0.969f * b2 + 0.153852f * white;
                    b3 = 0.8665f * b3 + 0.310486f * white;
                    b4 = 0.55f * b4 + 0.5329522f * white;
                    b5 = -0.7616f * b5 - 0.016898f * white;
                    noise[i] = b0 + b1 + b2 + b3 + b4 + b5 + b6 + 0.5362f * white;
                    b6 = 0.115926f * white;
                }
                noise = normalizePostFilter(noise);
                writeNoise(noise);
                // 将数据写入输出流进行播放
                myAudioTrack.play(buffer, 0, noise.length);
            }
            // 停止与释放播放资源
            if(!isPlay){
                myAudioTrack.release();
            }
        }else if(soundId == AudioUtils.AUDIO_WHITE_NOISE){
            // White noise: Math.random() is in [0, 1), so each sample is uniform in [-1, 1) and
            // needs no normalization before writeNoise.
            int playSize = myAudioTrack.getPrimePlaySize();
            while(isPlay){
                float[] noise = new float[playSize];
                for(int i= 0; i < playSize && isPlay; i++){
                    noise[i] = (float) (2 * (Math.random() - 0.5));
                }
                writeNoise(noise);
                myAudioTrack.play(buffer, 0, noise.length);
                byte[] playbuffer =new byte[buffer.length*2];
                for (int i = 0; i < noise.length; i++)
                 {
                     for (int j = 0; j < 2; j++)
                    {
                     int y=(1-j)*8;
                     playbuffer[i * 2 + j] = (byte) (buffer[i] >>> y & 0xff);
                  }
               }
            }
            // 停止与释放播放资源
            if(!isPlay){
                myAudioTrack.release();
            }
        }else if(soundId == AudioUtils.AUDIO_SCAN){
            // Sweep up from 100 to 195 Hz in 5 Hz steps, then down from 200 to 105 Hz. Each
            // frequency plays one full second of loadsquare output.
            short[] square_buffer =new short[44100];
            while(isPlay){
                for(int j = 100; (j < 200) && isPlay; j+=5){
                    loadsquare(square_buffer, j);
                    // 1260 divides 44100 exactly into 35 chunks, so the last chunk ends at the
                    // array end. Checking isPlay between chunks lets a stop take effect within
                    // 1260 samples, about 29 ms.
                    for(int k =0; (k < square_buffer.length) && isPlay; k+= 1260){
                        myAudioTrack.play(square_buffer, k, 1260);
                    }
                }

                for(int m = 200; (m > 100) && isPlay; m-=5){
                    loadsquare(square_buffer, m);
                    for(int n =0; (n < square_buffer.length) && isPlay; n+= 1260){
                        myAudioTrack.play(square_buffer, n, 1260);
                    }
                }
            }
            // 停止与释放播放资源
            if(!isPlay){
                myAudioTrack.release();
            }
        }else if(soundId == AudioUtils.AUDIO_SCAN_150){
            // Fixed 150 Hz: 44100 / 150 = 294 samples per period, so the integer period in
            // loadsquare gives exactly 150 Hz.
            short[] square_buffer =new short[44100];
            while(isPlay){
                loadsquare(square_buffer, 150);
                for(int k =0; (k < square_buffer.length) && isPlay; k+= 1260){
                    myAudioTrack.play(square_buffer, k, 1260);
                }
            }
            // 停止与释放播放资源
            if(!isPlay){
                myAudioTrack.release();
            }
        } else if (soundId == AudioUtils.AUDIO_SCAN_100_10K) {
            short[] square_buffer = new short[44100];
            while(isPlay) {
                int n = 5;
                // The step grows with the frequency. Upward it plays 100 to 200 in steps of 5,
                // then 300 to 1000 in steps of 100, then 2000 to 9000 in steps of 1000. The step
                // changes only after the current tone has played, which is why 200 and 1000 are
                // both reached.
                for (int j = 100; (j < 10000) && isPlay; j += n){
                    loadsquare(square_buffer, j);
                    for(int k = 0; (k < square_buffer.length) && isPlay; k += 1260){
                        myAudioTrack.play(square_buffer, k, 1260);
                    }
                    if (j >= 200 && j < 1000) n = 100;
                    else if (j >= 1000) n = 1000;
                }
                n = 1000;
                // Downward it plays 10000 to 1000 in steps of 1000, then 900 to 200 in steps of
                // 100, then 195 to 105 in steps of 5, mirroring the rising pass.
                for(int i = 10000; (i > 100) && isPlay; i -= n) {
                    loadsquare(square_buffer, i);
                    for (int l = 0; (l < square_buffer.length) && isPlay; l += 1260) {
                        myAudioTrack.play(square_buffer, l, 1260);
                    }
                    if (i <= 1000 && i > 200) n = 100;
                    else if (i <= 200) n = 5;
                }
            }
            // 停止与释放播放资源
            if(!isPlay){
                myAudioTrack.release();
            }
        } else if (soundId == AudioUtils.AUDIO_SINE_WAVE) {
            while(isPlay) {
                // Rebuilt on each pass with identical content. Each block ends after 30 whole
                // cycles, so consecutive blocks join at phase zero.
                byte[] sine_buffer = writeSineWave(600);
                myAudioTrack.play_bytebuf(sine_buffer, 0, sine_buffer.length);
            }

            // 停止与释放播放资源
            if(!isPlay){
                myAudioTrack.release();
            }
        }
    }

    /**
     * 归一化音频数据
     * @param noise 要进行归一化的音频数据
     * @return 归一化后的音频数据
     */
    private float[] normalizePostFilter(float[] noise){
        // 在归一化数组之前，先调整增益
        for(int i = 0; i < noise.length; i++){
            // Multiplying by 10^(1/20) ≈ 1.122 raises the level by 1 dB before the peaks are
            // measured.
            noise[i] = noise[i] * (float) Math.pow(10, 1f / 20);
        }
        // 找到要加工处理的音频数据的最大和最小值
        for(int j=0; j < noise.length; j++){
            if(noise[j] < minInput)
                minInput = noise[j];
            if(noise[j] > maxInput)
                maxInput = noise[j];
        }
        // Positive samples scale by 1/max and non-positive ones by -1/min, so the peaks map to +1
        // and -1. For example, with max 2.5 and min -3.0, a sample of 1.25 becomes 0.5 and -1.5
        // becomes -0.5.
        float maxPositiveScale = 1f / maxInput;
        float maxNegativeScale = -1f / minInput;
        // 归一化数组
        for(int k = 0; k < noise.length; k++){
            if(noise[k] > 0.0F){
                noise[k] *= maxPositiveScale;
            }else{
                noise[k] *= maxNegativeScale;
            }
        }
        return noise;
    }

    /**
     * 写正弦波数据
     */
    public byte[] writeSineWave(int iPerSec) {
        //common data
        double wt = 0;                    //initial angle
        double PI = 3.14159265;    //pi

        //write sine wave
        byte[] sine_buf = new byte[4410];//store
        for(int i=0;i<sine_buf.length;i++) {
            /**
             * bytes has range : -128 to 127, so sin generate data from -1 to 1 needs * 127
             */
            sine_buf[i]=(byte)(127*Math.sin(wt));
            // The phase steps by 2π·iPerSec/88200 per byte. For 600 this is 88200 / 600 = 147
            // bytes per cycle, so the 4410 bytes hold exactly 30 cycles, ranging from -127 to 127.
            wt += 2.0*PI*iPerSec/88200;    // angle increase per sample

            // Wrapping keeps the angle bounded without changing sin's value.
            if(wt > 2.0*PI)
                wt -= 2.0 * PI;
        }
        return sine_buf;
    }
    /**
     * 写入噪音数据
     * @param noise 要写入的噪音数据
     */
    private void writeNoise(float[] noise){
        /**
         * shorts have range : -32768 to 32767, so float data from -1 to 1 needs * 32767
         */
        if(buffer.length < noise.length){
            buffer = new short[noise.length];
        }

        for(int i = 0; i < noise.length; i++){
            // A float of ±1 maps to ±32767. Both callers pass values within [-1, 1], so the cast
            // does not overflow.
            buffer[i] = (short)(noise[i] * 32767);
        }
    }

    /**
     * Fills sig[0..44099] with one second of square wave: -25000 for the first 20% of each period
     * and +25000 for the rest. The period is the integer 44100 / freq, so at 195 Hz it is 226
     * samples, low for 45 and high for 181. sig must hold at least 44100 samples, and freq must be
     * 1 to 44100, or sps/freq becomes zero and the modulo throws ArithmeticException.
     */
    private void loadsquare(short[] sig,int freq)
    {
        double duty = 0.2; //duty cycle in scale 0->1.0
        int sps = 44100; //sample rate in samples per sec
        int amp1 = 25000;    //amplitude of signal in samples
        int dutyc = (int)((double) sps / freq * duty);//duty c
        for(int i = 0; i < sps; i++)
        {
            if((i%(sps/freq)) < dutyc)
                sig[i] = (short)(-1 *amp1);
            if((i%(sps/freq)) >= dutyc)
                sig[i] = (short)(1 *amp1);
        }
    }
}
