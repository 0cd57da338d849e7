/*
 * Created by SeatTwoSweepDone; it calls beginTurn on that object's Playing for the position it
 * captured.
 */
package com.torbenia.callbreak;

class SeatTwoBeginTurn implements Runnable {
    final SeatTwoSweepDone parent;

    SeatTwoBeginTurn(SeatTwoSweepDone parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs on the UI thread and starts the turn for the captured position.
        this.parent.playing.beginTurn(this.parent.position);
    }
}
