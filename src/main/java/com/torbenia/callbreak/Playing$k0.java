package com.torbenia.callbreak;

class Playing$k0 implements Runnable {
    final int position;
    final Playing playing;

    Playing$k0(Playing playing, int i) {
        this.playing = playing;
        this.position = i;
    }

    /**
     * May run on any thread; beginTurn is always handed to the UI thread.
     */
    @Override
    public void run() {
        this.playing.runOnUiThread(new Playing$k0$a(this));
    }
}
