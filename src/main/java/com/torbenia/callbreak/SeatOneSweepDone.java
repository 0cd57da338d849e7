/*
 * When run, posts a SeatOneBeginTurn to Playing's UI thread, so beginTurn runs there for the
 * stored position.
 */
package com.torbenia.callbreak;

class SeatOneSweepDone implements Runnable {
    final int position;
    final Playing playing;

    SeatOneSweepDone(Playing playing, int i) {
        this.playing = playing;
        this.position = i;
    }

    /**
     * May run on any thread; beginTurn is always handed to the UI thread.
     */
    @Override
    public void run() {
        this.playing.runOnUiThread(new SeatOneBeginTurn(this));
    }
}
