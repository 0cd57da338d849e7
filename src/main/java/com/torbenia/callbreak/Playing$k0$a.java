package com.torbenia.callbreak;

class Playing$k0$a implements Runnable {
    final Playing$k0 parent;

    Playing$k0$a(Playing$k0 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Runs on the UI thread and starts the turn for the captured position.
        this.parent.playing.beginTurn(this.parent.position);
    }
}
