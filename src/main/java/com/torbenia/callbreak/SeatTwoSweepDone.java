/*
 * When run, posts a SeatTwoBeginTurn to Playing's UI thread, so beginTurn runs there for the
 * stored position.
 */
package com.torbenia.callbreak;

class SeatTwoSweepDone implements Runnable {
    final int position;
    final Playing playing;

    SeatTwoSweepDone(Playing playing, int i) {
        this.playing = playing;
        this.position = i;
    }

    /**
     * May run on any thread; beginTurn is always handed to the UI thread.
     */
    @Override
    public void run() {
        this.playing.runOnUiThread(new SeatTwoBeginTurn(this));
    }
}
