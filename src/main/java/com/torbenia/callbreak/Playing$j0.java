package com.torbenia.callbreak;

class Playing$j0 implements Runnable {
    final int position;
    final Playing playing;

    Playing$j0(Playing playing, int i) {
        this.playing = playing;
        this.position = i;
    }

    /**
     * May run on any thread; beginTurn is always handed to the UI thread.
     */
    @Override
    public void run() {
        this.playing.runOnUiThread(new Playing$j0$a(this));
    }
}
