/*
 * Every public sound maps to one ToneGenerator tone and length. playTone checks the sound setting
 * on each call, so toggling it takes effect at once. Screens either create a player they release
 * themselves or share the lazily made singleton.
 */
package com.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short sound effects played as tones, so no sound files are needed. Every sound is silent while
 * the sound setting (PreferenceManager.isSound) is off, and once the player is released.
 */
public class SoundPlayer {
    /**
     * The shared player made by the first getInstance call.
     */
    private static SoundPlayer instance;
    private ToneGenerator toneGenerator;

    private SoundPlayer() {
        // Volume 80 on the 0 to 100 ToneGenerator scale, played on the music stream.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
    }

    /**
     * A player of the caller's own, which the caller releases when its screen goes away.
     */
    public static SoundPlayer create(Context context) {
        return new SoundPlayer();
    }

    /**
     * One player shared by the screens that never release theirs.
     */
    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    private void playTone(int tone, int durationMs) {
        // A released player has a null generator and stays silent.
        if (toneGenerator != null && PreferenceManager.isSound()) {
            toneGenerator.startTone(tone, durationMs);
        }
    }

    public void play() {
        playTone(ToneGenerator.TONE_PROP_BEEP, 100);
    }

    public void playClick() {
        playTone(ToneGenerator.TONE_DTMF_D, 40);
    }

    public void playCardSound() {
        playTone(ToneGenerator.TONE_DTMF_3, 60);
    }

    public void playCollectSound() {
        playTone(ToneGenerator.TONE_PROP_ACK, 200);
    }

    public void playCoins() {
        playTone(ToneGenerator.TONE_CDMA_PIP, 300);
    }

    /**
     * Calling it again does nothing. Afterwards every play method is silent for this player.
     */
    public void release() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
