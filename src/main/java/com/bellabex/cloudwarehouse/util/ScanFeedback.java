package com.bellabex.cloudwarehouse.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short beep after a successful scan.
 */
public class ScanFeedback {

    private static ToneGenerator toneGenerator;

    public static void beep() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public static void play() {
        beep();
    }
}
