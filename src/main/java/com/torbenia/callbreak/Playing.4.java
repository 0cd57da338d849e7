package com.torbenia.callbreak;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utils.GameConfig;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;
import com.utils.StringUtils;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for one hand played by four seats. Seat 1 uses the bottom widgets (bidAreaBottom,
 * bidLabel1); seats 2 to 4 use the top, left and right widgets.
 */
public class Playing extends Activity implements View.OnClickListener {
    private ImageView animatedCardView2;
    private ImageView animatedCardView3;
    private ImageView animatedCardView4;
    public boolean animationsEnabled = true;
    private Timer animationTimer;
    int bidEast;
    private TextView bidLabel1;
    private TextView bidLabel2;
    private TextView bidLabel3;
    private TextView bidLabel4;
    LinearLayout bottomRowLayout;
    private TextView bidLabelSouth;
    int bidSouth;
    private int countdownSeconds = 0;
    private TextView countdownText;
    private Button centerButton;
    private ImageView dealerAnimView2;
    private TextView eastNameLabel;
    private FrameLayout boardLayout;
    private ImageView cardIconTwo;
    private ImageView bottomLeftImage;
    private ImageView bottomRightImage;
    private ImageView bottomCardView;

    int animationEndCount = 0;

    private int cardTopY;
    private int bottomBidCount;
    private int bottomTrickCount;
    private int centerX;
    private int centerOffsetX;
    private int midTopY;

    private FrameLayout tableLayout;
    private int anchorY;
    private int anchorX;
    private int endY;
    private int endX;
    private int endY2;
    private int endX2;
    private int endY3;
    private int endX3;

    public boolean isPaused = false;

    private int rightMarkCount;

    private LinearLayout bidPanel;
    private TextView leftMarkText;

    private TextView nameViewNorth;
    private TextView myScoreText;

    private ImageView cardSlot1;

    boolean isAutoPlay = false;

    private RelativeLayout bidAreaBottom;

    private RelativeLayout bidAreaRight;

    private RelativeLayout bidAreaLeft;

    private RelativeLayout bidAreaTop;
    int currentPlayer = 0;
    int lastTrickIndex = 0;
    int screenWidth;

    private SoundPlayer soundPlayer;
    private FrameLayout overlayLayout;

    private ImageView[] bidCardViews = new ImageView[3];
    private ImageView[] bidCardViews2 = new ImageView[3];

    private ImageView[] coinImages = new ImageView[10];

    private ArrayList<String> bids = new ArrayList<>();
    private ArrayList<String> bottomHand = new ArrayList<>();
    private ArrayList<String> discardPile = new ArrayList<>();
    private ArrayList<String> currentTrick = new ArrayList<>();

    /**
     * Length in milliseconds of every card move and sweep. It must stay above 50, because each
     * rotation starts 50 ms late and runs for turnTimeLimit - 50 so that it ends with its
     * translation.
     */
    private long turnTimeLimit = 180L;

    private String trumpSuit = "N";
    private int roundNumber = 0;
    private int maxScore = 100;

    private boolean betCollected = false;

    private GameConfig gameState = GameConfig.getInstance();

    private int currentSeat = 0;
    private int lastIndex = -1;

    /**
     * Returns the largest rank above maxBid among entries that contain trumpSuit anywhere in the
     * string, or 0 if there is none. For example, ["S-5","S-9","H-12"] with suit "S" and maxBid 6
     * gives 9.
     */
    private int findMaxBidBelow(ArrayList<String> arrayList, int maxBid){
        int bidVal = 0;
        try {

            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).contains(this.trumpSuit)) {
                    int bidVel = Integer.parseInt(arrayList.get(i).split("-")[1]);
                    if (bidVel > bidVal && maxBid < bidVel) {
                        bidVal = bidVel;
                    }
                }
            }
            return  bidVal;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // A return inside finally overrides any exception, so a malformed entry (no "-" or a
            // non-numeric rank) ends the scan and the best value found so far is returned.
            return bidVal;
        }
    }
    // the comparison runs against the stored index, not against the highest value seen
    private int findLastIndexContaining(ArrayList<String> arrayList, String trumpSuit) {
        // Starts at 0, so "no match" and "match at index 0" give the same result. A non-numeric
        // rank throws out of this method, because nothing here catches it.
        int val = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).contains(trumpSuit) && Integer.parseInt(arrayList.get(i).split("-")[1]) > val) {
                val = i;
            }
        }
        return val;
    }
    /**
     * Returns the first index whose rank is below smallestTrump. As above, 0 also means nothing
     * matched.
     */
    private int findIndexBelow(ArrayList<String> arrayList, String trumpSuit , int smallestTrump) {
        int indexMatch = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).contains(trumpSuit) && Integer.parseInt(arrayList.get(i).split("-")[1]) < smallestTrump) {
                indexMatch = i;
                break;
            }
        }
        return indexMatch;
    }
    private String findMatchingCard(String strSuit, String strRank, ArrayList<String> arrayList){
        String strMatch = null;
        for (int i = 0; i < arrayList.size(); i++) {
            // Both the suit and the rank are tested with contains, not equality, so a rank of "3"
            // would also match an entry whose rank is "13".
            if (arrayList.get(i).split("-")[0].contains(strSuit) && arrayList.get(i).split("-")[1].contains(strRank)) {
                strMatch = arrayList.get(i);
                break;
            }
        }
        return strMatch;
    }
    /**
     * Only answers when hasRank reports a 14 for the suit. It looks for the 13 in arrayList. If
     * that is absent, it needs hasRank to report the 13 and then looks for the 12. Every other
     * case returns null.
     */
    private String findFollowCard(String trumpSuit, ArrayList<String> arrayList){
        if (hasRank(trumpSuit, "14")) {
            String rank = "13";
            if (!hasRankInList(trumpSuit, "13", arrayList)) {
                if (!hasRank(trumpSuit, "13")) {
                    return null;
                }
                rank = "12";
                if (!hasRankInList(trumpSuit, "12", arrayList)) {
                    return null;
                }
            }
            return findMatchingCard(trumpSuit, rank, arrayList);
        }
        return null;
    }

    private void animateTrickSweep(int seatIndex) {
        // These are reset before any sweep, including for a seatIndex outside 1 to 4. Such a
        // seatIndex starts no animation and schedules no callback, but still plays the sound.
        lastIndex  = -1;
        currentSeat = 0;
        if (seatIndex == 1) {
            AnimationSet rotateAnim1 = new AnimationSet(true);
            // Pivot type 1 is relative to the view itself, so each card turns about its own centre
            // while it slides.
            Animation rotate1 = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
            rotate1.setStartOffset(50);
            rotate1.setDuration(turnTimeLimit - 50);
            rotateAnim1.addAnimation(rotate1);
            TranslateAnimation trans1 = new TranslateAnimation(0.0f, (float) (this.rightMarkCount - this.anchorX), 0.0f, (float) (getAbsoluteTop(this.bidAreaBottom) - this.anchorY));
            trans1.setDuration(this.turnTimeLimit);
            rotateAnim1.addAnimation(trans1);
            // No fill-after, so the four views snap back to their table positions when the sweep
            // ends. The delayed callback below is timed to run at the same moment.
            rotateAnim1.setFillAfter(false);

            AnimationSet rotateAnim2 = new AnimationSet(true);
            Animation rotate2 = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
            rotate2.setStartOffset(50);
            rotate2.setDuration(turnTimeLimit - 50);
            rotateAnim2.addAnimation(rotate2);
            TranslateAnimation trans2 = new TranslateAnimation(0.0f, (float) (this.rightMarkCount - this.centerOffsetX), 0.0f, (float) (getAbsoluteTop(this.bidAreaBottom) - this.cardTopY));
            trans2.setDuration(this.turnTimeLimit);
            rotateAnim2.addAnimation(trans2);
            rotateAnim2.setFillAfter(false);

            // Each seat sends all four cards to one target point, and each delta is that target
            // minus the card's own start. Seat 1's target is rightMarkCount and the top of
            // bidAreaBottom. In each seat branch one of the four views only translates and does
            // not rotate.
            TranslateAnimation transAnim = new TranslateAnimation(0.0f, (float) (this.rightMarkCount - this.bottomTrickCount), 0.0f, (float) (getAbsoluteTop(this.bidAreaBottom) - this.bottomBidCount));
            transAnim.setDuration(this.turnTimeLimit);
            transAnim.setFillAfter(false);

            AnimationSet rotateAnim3 = new AnimationSet(true);
            Animation rotate3 = new RotateAnimation(0.0f, -90.0f, 1, 0.5f, 1, 0.5f);
            rotate3.setStartOffset(50);
            rotate3.setDuration(turnTimeLimit - 50);
            rotateAnim3.addAnimation(rotate3);
            TranslateAnimation trans3 = new TranslateAnimation(0.0f, (float) (this.rightMarkCount - this.centerX), 0.0f, (float) (getAbsoluteTop(this.bidAreaBottom) - this.midTopY));
            trans3.setDuration(this.turnTimeLimit);
            rotateAnim3.addAnimation(trans3);
            rotateAnim3.setFillAfter(false);

            cardSlot1.startAnimation(rotateAnim1);
            animatedCardView2.startAnimation(rotateAnim2);
            animatedCardView3.startAnimation(transAnim);
            animatedCardView4.startAnimation(rotateAnim3);

            // Schedule overlay clear after animation ends
            new Handler().postDelayed(new SeatOneSweepDone(this, seatIndex), turnTimeLimit);

        } else if(seatIndex == 2){
            AnimationSet rotateAnim5 = new AnimationSet(true);
            Animation rotateAnimOne = new RotateAnimation(0, -90, 1, 0.5f, 1, 0.5f);
            rotateAnimOne.setStartOffset(50);
            rotateAnimOne.setDuration(turnTimeLimit - 50);
            rotateAnim5.addAnimation(rotateAnimOne);
            // Seat 2's target is (endX, endY).
            TranslateAnimation transOne = new TranslateAnimation(0, (float) (this.endX - this.anchorX), 0, (float) (this.endY - this.anchorY));
            transOne.setDuration(this.turnTimeLimit);
            rotateAnim5.addAnimation(transOne);
            rotateAnim5.setFillAfter(false);

            AnimationSet rotateAnim6 = new AnimationSet(true);
            Animation rotateAnimTwo = new RotateAnimation(0, -180, 1, 0.5f, 1, 0.5f);
            rotateAnimTwo.setStartOffset(50);
            rotateAnimTwo.setDuration(turnTimeLimit - 50);
            rotateAnim6.addAnimation(rotateAnimTwo);
            TranslateAnimation transTwo = new TranslateAnimation(0, (float) (this.endX - this.centerOffsetX), 0, (float) (this.endY - this.cardTopY));
            transTwo.setDuration(this.turnTimeLimit);
            rotateAnim6.addAnimation(transTwo);
            rotateAnim6.setFillAfter(false);

            AnimationSet rotateAnim7 = new AnimationSet(true);
            Animation rotateAnimThree = new RotateAnimation(0, 90, 1, 0.5f, 1, 0.5f);
            rotateAnimThree.setStartOffset(50);
            rotateAnimThree.setDuration(turnTimeLimit - 50);
            rotateAnim7.addAnimation(rotateAnimThree);
            TranslateAnimation transThree = new TranslateAnimation(0, (float) (this.endX - this.bottomTrickCount), 0, (float) (this.endY - this.bottomBidCount));
            transThree.setDuration(this.turnTimeLimit);
            transThree.setFillAfter(false);
            rotateAnim7.addAnimation(transThree);
            rotateAnim7.setFillAfter(false);

            TranslateAnimation transAnim2 = new TranslateAnimation(0, (float) (this.endX - this.centerX), 0, (float) (this.endY - this.midTopY));
            transAnim2.setDuration(this.turnTimeLimit);
            transAnim2.setFillAfter(false);

            this.cardSlot1.startAnimation(rotateAnim5);
            this.animatedCardView2.startAnimation(rotateAnim6);
            this.animatedCardView3.startAnimation(rotateAnim7);
            this.animatedCardView4.startAnimation(transAnim2);
            new Handler().postDelayed(new SeatTwoSweepDone(this, seatIndex), turnTimeLimit);

        }else if(seatIndex == 3){
            // Seat 3's target is (endX3, endY3).
            TranslateAnimation translateAnim5 = new TranslateAnimation(0.0f, (float) (endX3 - anchorX), 0.0f, (float) (endY3 - anchorY));
            translateAnim5.setDuration(turnTimeLimit);
            translateAnim5.setFillAfter(false);

            AnimationSet rotateAnim2 = new AnimationSet(true);
            Animation rotate1 = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
            rotate1.setStartOffset(50);
            rotate1.setDuration(turnTimeLimit - 50);
            rotateAnim2.addAnimation(rotate1);
            TranslateAnimation trans1 = new TranslateAnimation(0.0f, (float) (this.endX3 - this.centerOffsetX), 0.0f, (float) (this.endY3 - this.cardTopY));
            trans1.setDuration(this.turnTimeLimit);
            rotateAnim2.addAnimation(trans1);
            rotateAnim2.setFillAfter(false);

            AnimationSet rotateAnim3 = new AnimationSet(true);
            Animation rotate2 = new RotateAnimation(0.0f, -180.0f, 1, 0.5f, 1, 0.5f);
            rotate2.setStartOffset(50);
            rotate2.setDuration(turnTimeLimit - 50);
            rotateAnim3.addAnimation(rotate2);
            TranslateAnimation trans2 = new TranslateAnimation(0.0f, (float) (this.endX3 - this.bottomTrickCount), 0.0f, (float) (this.endY3 - this.bottomBidCount));
            trans2.setDuration(this.turnTimeLimit);
            trans2.setFillAfter(false);
            rotateAnim3.addAnimation(trans2);
            rotateAnim3.setFillAfter(false);

            AnimationSet rotateAnim4 = new AnimationSet(true);
            Animation rotate3 = new RotateAnimation(0.0f, -90.0f, 1, 0.5f, 1, 0.5f);
            rotate3.setStartOffset(50);
            rotate3.setDuration(turnTimeLimit - 50);
            rotateAnim4.addAnimation(rotate3);
            TranslateAnimation trans3 = new TranslateAnimation(0.0f, (float) (this.endX3 - this.centerX), 0.0f, (float) (this.endY3 - this.midTopY));
            trans3.setDuration(this.turnTimeLimit);
            trans3.setFillAfter(false);
            rotateAnim4.addAnimation(trans3);

            this.cardSlot1.startAnimation(translateAnim5);
            this.animatedCardView2.startAnimation(rotateAnim2);
            this.animatedCardView3.startAnimation(rotateAnim3);
            this.animatedCardView4.startAnimation(rotateAnim4);

            // Schedule overlay clear after animation ends
            new Handler().postDelayed(new SeatThreeSweepDone(this, seatIndex), turnTimeLimit);
        } else if(seatIndex == 4){
            AnimationSet rotateAnim5 = new AnimationSet(true);
            Animation rotateAnimOne = new RotateAnimation(0, 90, 1, 0.5f, 1, 0.5f);
            rotateAnimOne.setStartOffset(50);
            rotateAnimOne.setDuration(turnTimeLimit - 50);
            rotateAnim5.addAnimation(rotateAnimOne);
            // Seat 4's target is (endX2, endY2).
            TranslateAnimation transOne = new TranslateAnimation(0, (float) (this.endX2 - this.anchorX), 0, (float) (this.endY2 - this.anchorY));
            transOne.setDuration(this.turnTimeLimit);
            transOne.setFillAfter(false);
            rotateAnim5.addAnimation(transOne);
            rotateAnim5.setFillAfter(false);

            TranslateAnimation transAnim2 = new TranslateAnimation(0, (float) (this.endX2 - this.centerOffsetX), 0, (float) (this.endY2 - this.cardTopY));
            transAnim2.setDuration(this.turnTimeLimit);
            transAnim2.setFillAfter(false);

            AnimationSet rotateAnim6 = new AnimationSet(true);
            Animation rotateAnimTwo = new RotateAnimation(0, -90, 1, 0.5f, 1, 0.5f);
            rotateAnimTwo.setStartOffset(50);
            rotateAnimTwo.setDuration(turnTimeLimit - 50);
            rotateAnim6.addAnimation(rotateAnimTwo);
            TranslateAnimation transTwo = new TranslateAnimation(0, (float) (this.endX2 - this.bottomTrickCount),
                    0, (float) (this.endY2 - this.bottomBidCount));
            transTwo.setDuration(this.turnTimeLimit);
            transTwo.setFillAfter(false);
            rotateAnim6.addAnimation(transTwo);
            rotateAnim6.setFillAfter(false);

            AnimationSet rotateAnim7 = new AnimationSet(true);
            Animation rotateAnimThree = new RotateAnimation(0, -180, 1, 0.5f, 1, 0.5f);
            rotateAnimThree.setStartOffset(50);
            rotateAnimThree.setDuration(turnTimeLimit - 50);
            rotateAnim7.addAnimation(rotateAnimThree);
            TranslateAnimation transThree = new TranslateAnimation(0, (float) (this.endX2 - this.centerX),
                    0, (float) (this.endY2 - this.midTopY));
            transThree.setDuration(this.turnTimeLimit);
            transThree.setFillAfter(false);
            rotateAnim7.addAnimation(transThree);

            this.cardSlot1.startAnimation(rotateAnim5);
            this.animatedCardView2.startAnimation(transAnim2);
            this.animatedCardView3.startAnimation(rotateAnim6);
            this.animatedCardView4.startAnimation(rotateAnim7);
            new Handler().postDelayed(new SeatFourSweepDone(this, seatIndex), turnTimeLimit);
        }
        soundPlayer.playCollectSound();

    }
    // updates the saved win statistics when seat 1 won, otherwise counts up currentPlayer
    private void recordTrickResult(int seatIndex, int trickNum) {
        if (seatIndex == 1) {
            GameConfig.launchCount++;
            // The stored counters are read through an int cast before they are incremented.
            PreferenceManager.setGamesWon((long) ((int) PreferenceManager.getGamesWon() + 1));
            PreferenceManager.setWinCount(PreferenceManager.getWinCount() + 1);
            StringUtils.withTrailingNewline("user won.222..." + PreferenceManager.getGamesPlayed());
            int bestWin = (int) PreferenceManager.getBestWin();
            // This uses integer division, so trickNum must be non-zero or it throws. For example,
            // maxScore 100 and trickNum 5 give 400 / 5 = 80.
            int winAmount = (maxScore * 4) / trickNum;
            if (winAmount > bestWin) {
                PreferenceManager.setBestWin((long) winAmount);
            }
            PreferenceManager.setTotalWinnings((long) ((int) PreferenceManager.getTotalWinnings() + (maxScore * 4) / trickNum));
            int totalWinnings = (int) PreferenceManager.getTotalWinnings();
            // This tracks the highest running total, which is separate from the best single win
            // stored above.
            if (totalWinnings > ((int) PreferenceManager.getHighestWinnings())) {
                PreferenceManager.setHighestWinnings((long) totalWinnings);
            }
            this.notifyDashboard();
            // A win by seat 1 resets the count kept in currentPlayer.
            currentPlayer = 0;
        } else {
            currentPlayer++;
        }
    }
    private void updateBidList(int seatIndex, ArrayList<String> arrayList) {
    }

    /**
     * Moves the card played from (endX2, endY2) to the centre of the table (centerX, midTopY). The
     * moving copy is dealerAnimView2, and animatedCardView4 is the copy that stays at the centre.
     */
    private void playCardAnimation(String cardString) {
        int i;
        soundPlayer.playCardSound();
        updateBidList(4, bids);
        // Clear previous animation and hide the animated card
        if (animatedCardView4.getAnimation() != null) {
            animatedCardView4.clearAnimation();
        }
        // Visibility 8 is GONE and 0 is VISIBLE.
        animatedCardView4.setVisibility(8);
        i = 0;
        // The loop does not break, so when several names are contained in cardString, the last
        // matching index sets the image.
        while (i < cardNames.length) {
            if (cardString.contains(cardNames[i])) {
                // A string that contains "K" takes its image from hukumCardImages; all others use
                // cardImages.
                if (cardString.contains("K")) {
                    dealerAnimView2.setBackgroundResource(hukumCardImages[i]);
                    animatedCardView4.setImageResource(hukumCardImages[i]);
                } else {
                    dealerAnimView2.setBackgroundResource(cardImages[i]);
                    animatedCardView4.setImageResource(cardImages[i]);
                }
            }
            i++;
        }
        int targetX = centerX;
        int targetY = midTopY;
        int startX = endX2;
        int startY = endY2;

        int deltaX = targetX - startX;
        int deltaY = targetY - startY;

        // Bring animated card view to front
        bringCardsToFront();

        // Create animation set with rotation and translation
        AnimationSet animSet = new AnimationSet(true);
        Animation rotation = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
        rotation.setStartOffset(50);
        rotation.setDuration(turnTimeLimit - 50);
        animSet.addAnimation(rotation);
        TranslateAnimation translation = new TranslateAnimation(0.0f, deltaX, 0.0f, deltaY);
        translation.setDuration(turnTimeLimit);
        animSet.addAnimation(translation);
        animSet.setFillAfter(false);

        overlayLayout.bringToFront();
        boardLayout.invalidate();
        tableLayout.invalidate();

        dealerAnimView2.setVisibility(0);
        // With animations off, the static copy is shown at once and no animation runs on
        // dealerAnimView2.
        if (animationsEnabled) {
            dealerAnimView2.startAnimation(animSet);
        } else {
            dealerAnimView2.setVisibility(8);
            animatedCardView4.setVisibility(0);
            tableLayout.invalidate();
            bringCardsToFront();
        }
        refreshTable();
        animSet.setAnimationListener(new Animation.AnimationListener() {

            // The moving copy does not keep its end position (fill-after is false), so it is
            // hidden and the centre copy is shown in its place.
            public void onAnimationEnd(Animation arg0) {
                dealerAnimView2.setVisibility(8);
                animatedCardView4.setVisibility(0);
                overlayLayout.bringToFront();
                // Four cards in the trick means every seat has played. Otherwise the turn passes
                // to seat 1.
                if (currentTrick.size() == 4) {
                    finishTrick();
                } else {
                    playSeatTurn(1);
                }
                tableLayout.invalidate();
                bringCardsToFront();
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
    }



    private void startRound(boolean requestBids) {
        this.bottomCardView.setVisibility(View.VISIBLE);
        this.cardIconTwo.setVisibility(View.VISIBLE);
        this.bottomLeftImage.setVisibility(View.VISIBLE);
        this.bottomRightImage.setVisibility(View.VISIBLE);


        // Cancels any countdown already running so that two timers never tick at the same time.
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
        if (bottomHand != null) {
            bottomHand.clear();
        }
        resetSeatFlags();
        String info = ">>>>>>>>>>>round no before = " + roundNumber;
        // The centre button appears only from round 2 onward.
        if (roundNumber > 1) {
            centerButton.setVisibility(View.VISIBLE);
        }
        String info2 = ">>>>>>>>>>>round no after = " + roundNumber;
        bidLabelSouth.setText(" " + roundNumber);
        countdownText.bringToFront();
        boardLayout.invalidate();
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText("Game starts in " + countdownSeconds + " Seconds");
        overlayLayout.bringToFront();

        // With requestBids false, cards are dealt at once and there is no countdown.
        if (requestBids) {
            // Count down once per second before the round starts
            animationTimer = new Timer();
            // The first tick fires immediately (delay 0) and then one fires every 1000 ms. The
            // tick runs on the timer thread, so the UI work is posted to the main thread. For
            // example, starting at 5 shows 4 at once and finishes about 4 s later. Starting at 0
            // drops to -1 on the first tick and finishes at once.
            animationTimer.scheduleAtFixedRate(new TimerTask() {

                public void run() {
                    countdownSeconds--;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (countdownSeconds <= 0) {
                                if (animationTimer != null) {
                                    animationTimer.cancel();
                                    animationTimer = null;
                                }
                                StringUtils.withTrailingNewline(">>>>> timer finished......");
                                countdownText.setVisibility(View.GONE);
                                // Rounds 1 and earlier collect the bet before dealing. Later
                                // rounds go straight to dealing.
                                if (roundNumber >= 2) {
                                    dealCards();
                                } else {
                                    collectBetAmount();
                                }
                            } else {
                                countdownText.setText("Game starts in " + countdownSeconds + " Seconds");
                            }
                        }
                    });
                }
            }, 0, 1000);
        } else {
            dealCards();
        }
    }
    /**
     * seatIndex must be between 1 and 4. Any other value leaves bidLabel and playerNameView null.
     */
    private void showBidBubble(int seatIndex, String bidText) {
        int[] coords = {0, 0};
        TextView bidLabel = null;
        int x;
        int y;
        TextView playerNameView;
        if (seatIndex == 2) {
            bidAreaTop.getLocationOnScreen(coords);
            // Positions are scaled from a 1280 x 720 landscape layout: x uses designHeight / 1280
            // and y uses designWidth / 720. For example, designHeight 1920 gives x = 1920 * 165 /
            // 1280 = 247 after integer division.
            x = gameState.designHeight * 165 / 1280;
            y = gameState.designWidth * 260 / 720;
            bidLabel = bidLabel2;
            playerNameView = eastNameLabel;
        } else if (seatIndex == 3) {
            bidAreaLeft.getLocationOnScreen(coords);
            // Subtracting the measured size anchors the bubble by its bottom-right corner. Before
            // the first layout pass the measured size is 0.
            int[] size = {bidLabel1.getMeasuredWidth(), bidLabel1.getMeasuredHeight()};
            x = gameState.designHeight * 575 / 1280 - size[0];
            y = gameState.designWidth * 125 / 720 - size[1];
            bidLabel = bidLabel3;
            playerNameView = leftMarkText;
        } else if (seatIndex == 4) {
            bidAreaRight.getLocationOnScreen(coords);
            int[] size = {bidLabel4.getMeasuredWidth(), bidLabel4.getMeasuredHeight()};
            x = gameState.designHeight * 1125 / 1280 - size[0];
            y = gameState.designWidth * 320 / 720 - size[1];
            bidLabel = bidLabel4;
            playerNameView = nameViewNorth;
        } else if (seatIndex == 1) {
            refreshCards(true);
            bidAreaBottom.getLocationOnScreen(coords);
            x = gameState.designHeight * 162 / 1280;
            y = gameState.designWidth * 510 / 720;
            bidLabel = bidLabel1;
            playerNameView = myScoreText;
        } else {
            playerNameView = null;
            y = 0;
            x = 0;
        }
        bidLabel.setX((float) x);
        bidLabel.setY((float) y);
        // "##" in the string resource is replaced by the bid, and a bid of "nil" is shown as "00".
        bidLabel.setText(getResources().getString(R.string.i_bid).replace("##", bidText.replace("nil", "00")));
        playerNameView.setText("0 / " + bidText.replace("nil", "00"));
        refreshLabel(playerNameView);
        bidLabel.setVisibility(View.VISIBLE);
        final TextView bubble = bidLabel;
        // The bubble hides itself after 1500 ms, but only if it is still visible. The hide is
        // posted to the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (bubble.getVisibility() == View.VISIBLE) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            bubble.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }, 1500);
    }
}
