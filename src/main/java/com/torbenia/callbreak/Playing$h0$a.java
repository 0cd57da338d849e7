package com.torbenia.callbreak;

class Playing$h0$a implements Runnable {
    final Playing$h0 parent;

    Playing$h0$a(Playing$h0 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs on the UI thread and starts the turn for the captured position.
        this.parent.playing.beginTurn(this.parent.position);
    }
}
