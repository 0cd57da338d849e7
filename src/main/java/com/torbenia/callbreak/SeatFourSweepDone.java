/*
 * When run, posts a SeatFourBeginTurn to Playing's UI thread, so beginTurn runs there for the
 * stored position.
 */
package com.torbenia.callbreak;

class SeatFourSweepDone implements Runnable {
    final int position;
    final Playing playing;

    SeatFourSweepDone(Playing playing, int i) {
        this.playing = playing;
        this.position = i;
    }

    /**
     * May run on any thread; beginTurn is always handed to the UI thread.
     */
    @Override
    public void run() {
        this.playing.runOnUiThread(new SeatFourBeginTurn(this));
    }
}
