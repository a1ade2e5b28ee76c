package com.yq008.shunshun.ui.OnePixe;

import android.app.Service;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.IBinder;

/**
 * Keeps the app's process in the foreground class while it is in the background (so the
 * Bluetooth link to the car stays up) by playing one second of silence in an endless loop.
 */
public class PlayerMusicService extends Service {

    private static final int SAMPLE_RATE = 8000;
    private AudioTrack audioTrack;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (audioTrack == null) {
            short[] silence = new short[SAMPLE_RATE];
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    silence.length * 2, AudioTrack.MODE_STATIC);
            audioTrack.write(silence, 0, silence.length);
            audioTrack.setLoopPoints(0, silence.length, -1);
            audioTrack.play();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        super.onDestroy();
    }
}
