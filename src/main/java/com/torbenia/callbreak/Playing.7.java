package com.torbenia.callbreak;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.utils.GameConfig;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class Playing extends Activity implements View.OnClickListener {
    private GameConfig gameState = GameConfig.getInstance();
    private ImageView bottomCardView;
    private ImageView cardIconTwo;
    private ImageView bottomLeftImage;
    private ImageView bottomRightImage;
    public boolean animationsEnabled = true;
    public boolean isPaused = false;
    private Timer animationTimer;
    public static Handler uiHandler;
    ArrayList<HashMap<String, BigDecimal>> scoreHistory = new ArrayList<>();
    private Timer animTimer;
    private SoundPlayer soundPlayer;
    private Dialog popupDialog;

    private float cardWidth2;
    private float cardHeight;

    private ImageView[] handCardViews = new ImageView[13];
    private ImageView[] bidCardViews2 = new ImageView[3];
    private int[] cardMargins = new int[13];
    private ArrayList<String> playedCards = new ArrayList<>();//arraylist of present hand cards

    private boolean isRestoring = false;

    private void resetGame() {
        gameState.tutorialDone = true;
        // Timers and pending handler callbacks are stopped before the views and sounds below are
        // cleared.
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        if (bottomRightImage.getAnimation() != null) {
            bottomRightImage.clearAnimation();
        }
        if (cardIconTwo.getAnimation() != null) {
            cardIconTwo.clearAnimation();
        }
        if (bottomCardView.getAnimation() != null) {
            bottomCardView.clearAnimation();
        }
        if (bottomLeftImage.getAnimation() != null) {
            bottomLeftImage.clearAnimation();
        }

        try {
            if (popupDialog != null && popupDialog.isShowing()) {
                PreferenceManager.dismissDialogSafely(popupDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isPaused = false;

        // Session identity and history are wiped only on a full reset, not while restoring.
        if (!isRestoring) {
            gameState.deviceId = "";
            gameState.userId = "";
            gameState.sessionId = "";
            gameState.userName = "";
            gameState.history.clear();
            uiHandler = null;
            isRestoring = false;
            if (animTimer != null) {
                animTimer.cancel();
                animTimer = null;
            }
        }

        // Each cleanup step has its own try, so a failure in one does not skip the rest.
        try {
            soundPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            clearViewResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCardViews(int position) {
        int randomInt = 0;
        for (int a = 0; a < playedCards.size(); a++) {
            for (int b = 0; b < cardNames.length; b++) {
                // A card name can be contained in several entries of cardNames, so the last
                // matching entry in array order sets the image.
                if (playedCards.get(a).contains(cardNames[b])) {
                    handCardViews[a].setImageResource(cardImages[b]);
                }
            }
        }
        // This pass must run after the plain one so that cards containing "K" end up with their
        // hukumCardImages picture; swapping the loops would undo that.
        for (int c = 0; c < playedCards.size(); c++) {
            for (int d = 0; d < cardNames.length; d++) {
                if (playedCards.get(c).contains("K")) {
                    if (playedCards.get(c).contains(cardNames[d])) {
                        handCardViews[c].setImageResource(hukumCardImages[d]);
                    }
                }
            }
        }
        // A position of -1 means no card is selected, so only the images are refreshed. Any other
        // value must be below playedCards.size().
        if (position != -1) {
            int countbottomMargin = gameState.designWidth*15/720;
            // Every card is first reset to normal size so that a previously selected card drops
            // back. playedCards must hold at most 13 entries, the length of handCardViews and
            // cardMargins.
            for (int e = 0; e < playedCards.size(); e++) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth2, (int) cardHeight);
                params.leftMargin = cardMargins[e];
                params.gravity = Gravity.BOTTOM;
                // This scales with designWidth: at 720 the offset is -20, and at 1080 it is -30.
                params.bottomMargin = gameState.designWidth*-20/720;
                handCardViews[e].setLayoutParams(params);
            }
            // the selected card is drawn larger and raised above the rest of the hand
            for (int randInt = randomInt; randInt < cardNames.length; randInt++) {
                if (playedCards.get(position).contains(cardNames[randInt])) {
                    handCardViews[position].setImageResource(selectedCardImages[randInt]);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth2 + 20, (int) cardHeight + 20);
                    params.leftMargin = cardMargins[position];
                    params.gravity = Gravity.BOTTOM;
                    // An offset of -10 against -20 for the other cards lifts this one by 10 units
                    // at designWidth 720.
                    params.bottomMargin = gameState.designWidth*-10/720;
                    handCardViews[position].setLayoutParams(params);
                }
            }
        }
    }
}
