package com.torbenia.callbreak;

class Playing$i0$a implements Runnable {
    final Playing$i0 parent;

    Playing$i0$a(Playing$i0 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs on the UI thread and starts the turn for the captured position.
        this.parent.playing.beginTurn(this.parent.position);
    }
}
