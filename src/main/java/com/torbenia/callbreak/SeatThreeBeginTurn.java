/*
 * Created by SeatThreeSweepDone; it calls beginTurn on that object's Playing for the position it
 * captured.
 */
package com.torbenia.callbreak;

class SeatThreeBeginTurn implements Runnable {
    final SeatThreeSweepDone parent;

    SeatThreeBeginTurn(SeatThreeSweepDone parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs on the UI thread and starts the turn for the captured position.
        this.parent.playing.beginTurn(this.parent.position);
    }
}
