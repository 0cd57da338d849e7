package com.torbenia.callbreak;

class Playing$j0$a implements Runnable {
    final Playing$j0 parent;

    Playing$j0$a(Playing$j0 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs on the UI thread and starts the turn for the captured position.
        this.parent.playing.beginTurn(this.parent.position);
    }
}
