package com.torbenia.callbreak;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.utils.AppFonts;
import com.utils.GameConfig;
import com.utils.MessageCodes;
import com.utils.SoundPlayer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class Playing extends Activity implements View.OnClickListener {
    /**
     * Shared static handler. A Handler created in playIntroAnimation or processSeatBid while this
     * is null has no callback, so the codes in initMessageHandler are handled only if that method
     * set it first.
     */
    public static Handler uiHandler;
    public boolean animationsEnabled = true;
    public boolean isPaused = false;
    public Button[] bidButtons;
    int bidSum = 0;
    int animationEndCount = 0;
    boolean[] bidPlaced = new boolean[4];
    boolean[] leadPlayers = new boolean[4];
    boolean[] playerDone = new boolean[4];
    boolean[] mySideDone = new boolean[4];
    AppFonts scoreboard;
    boolean isAutoPlay = false;
    boolean isBidding = false;
    boolean ready = true;
    ArrayList<HashMap<String, BigDecimal>> scoreHistory = new ArrayList<>();
    int firstPlayer = 0;
    int northScore = 0;
    int playedCount = 0;
    int bidLeft = 0, bidRight = 0, bidTop = 0, bidBottom = 0;
    LinearLayout cardLayout;
    LinearLayout leftCards2;
    LinearLayout bottomRowLayout;
    private ImageView dealerIconSeat3;
    private ImageView dealerIconSeat2;
    private ImageView bottomUserDealer;
    private ImageView middleCardIcon;
    private ImageView cardIconTwo;
    private ImageView bottomLeftImage;
    private ImageView dealerIconSeat4;
    private int cardStartY;
    private int anchorX;
    private int anchorY;
    private FrameLayout boardLayout;
    private FrameLayout tableLayout;
    private Button centerButton;
    private ImageView animatedCardView3;
    private ImageView animatedCardView4;
    private float cardHeight;
    private ImageView animatedCardView2;
    private float cardWidth2;
    private ImageView cardSlot1;
    private ImageView animCard;
    private ImageView bottomCardView;
    private ImageView dealerAnimView2;
    private LinearLayout bidPanel;
    private TextView betText;
    private Timer animationTimer;
    private ImageView overlayCardB;
    private TextView countdownText;
    private TextView bidLabelEast;
    private FrameLayout overlayLayout;
    private TextView bidLabelSouth;
    private ImageView eastSideSlot;
    private ImageView fadeCardWest;
    private ImageView cardView20;
    private ImageView cardView21;
    private SoundPlayer soundPlayer;
    private FrameLayout bidLayer;
    private ImageView[] handCardViews = new ImageView[13];
    private ImageView[] bidCardViews = new ImageView[3];
    private ImageView[] bidCardViews2 = new ImageView[3];
    private ImageView[] coinImages = new ImageView[10];
    private int[] cardMargins = new int[13];
    private ArrayList<String> bottomHand = new ArrayList<>();
    private ArrayList<String> leftCards = new ArrayList<>();
    private ArrayList<String> seat3Hand = new ArrayList<>();
    private ArrayList<String> bids = new ArrayList<>();
    private ArrayList<String> playedCards = new ArrayList<>();
    private ArrayList<String> currentTrick = new ArrayList<>();
    private boolean isDealing = false;
    /**
     * This is the step length in milliseconds for table animations. The intro fires at 180, 360,
     * 540 and 720 ms, and a thrown card travels for 180 ms.
     */
    private long turnTimeLimit = 180L;
    /**
     * "N" means no suit is recorded yet. The first card played while it holds "N" sets it to the
     * part of that card's name before the first "-".
     */
    private String trumpSuit = "N";
    private int transparentColor = Color.argb(0, 0, 0, 0);
    private int roundNumber = 0;
    private boolean betCollected = false;
    private boolean dealingStarted = false;
    private GameConfig gameState = GameConfig.getInstance();
    private boolean isRoundEnded = false;
    private boolean animationPending = true;
    private boolean isVibrating = false;
    /**
     * Seat number rotated from 1 to 4 by message 1017 and passed to setPlayerTurn once bidding
     * ends. Message 3001 resets it to 4.
     */
    private int playerCount = 4;
    /**
     * Number of seats that have bid in the current pass. The bid chain stops once it reaches 4.
     */
    private int startX = 0;

    private void checkCardSuit(int i) {

        for (int j = 0; j < cardNames.length; j++) {
            if (bottomHand.get(i).contains(cardNames[j])) {
                String shortcut = bottomHand.get(i);
            }
        }

    }

    /**
     * Counts the four suit letters in each seat's hand: seat 1 uses bottomHand, 2 leftCards, 3
     * seat3Hand and 4 bids.
     */
    private void initSuitCounts() {

        countSuitCards(1, bottomHand, "S");
        countSuitCards(1, bottomHand, "F");
        countSuitCards(1, bottomHand, "L");
        countSuitCards(1, bottomHand, "K");

        countSuitCards(4, bids, "S");
        countSuitCards(4, bids, "F");
        countSuitCards(4, bids, "L");
        countSuitCards(4, bids, "K");

        countSuitCards(2, leftCards, "S");
        countSuitCards(2, leftCards, "F");
        countSuitCards(2, leftCards, "L");
        countSuitCards(2, leftCards, "K");

        countSuitCards(3, seat3Hand, "S");
        countSuitCards(3, seat3Hand, "F");
        countSuitCards(3, seat3Hand, "L");
        countSuitCards(3, seat3Hand, "K");

    }

    /**
     * Adds one to the counter for the given seat (1 bidBottom, 2 bidLeft, 3 bidRight, 4 bidTop)
     * and shows it. Any other seat number shows an empty string. It then stops and hides every
     * animated card view and clears the hand tint.
     */
    final void beginTurn(int playerNo) {
        String bidBottomValue = "";
        if (playerNo == 1) {
            bidBottom++;
            bidBottomValue = String.valueOf(bidBottom);
        }

        if (playerNo == 2) {
            bidLeft++;
            bidBottomValue = String.valueOf(bidLeft);
        }
        if (playerNo == 3) {
            bidRight++;
            bidBottomValue = String.valueOf(bidRight);
        }
        if (playerNo == 4) {
            bidTop++;
            bidBottomValue = String.valueOf(bidTop);
        }


        showPlayerScore(playerNo, bidBottomValue);

        String arg_object = "_MY_TURN : " + 8365 + " " + isDealing;
        isVibrating = false;
        // Running animations are stopped before the views are hidden and reused for the next
        // throw.
        if (bottomCardView.getAnimation() != null) {
            bottomCardView.clearAnimation();
        }
        if (animCard.getAnimation() != null) {
            animCard.clearAnimation();
        }
        if (dealerAnimView2.getAnimation() != null) {
            dealerAnimView2.clearAnimation();
        }
        if (cardSlot1.getAnimation() != null) {
            cardSlot1.clearAnimation();
        }
        if (animatedCardView2.getAnimation() != null) {
            animatedCardView2.clearAnimation();
        }
        if (animatedCardView3.getAnimation() != null) {
            animatedCardView3.clearAnimation();
        }
        if (animatedCardView4.getAnimation() != null) {
            animatedCardView4.clearAnimation();
        }
        bottomCardView.setVisibility(View.GONE);
        animCard.setVisibility(View.GONE);
        dealerAnimView2.setVisibility(View.GONE);
        cardSlot1.setVisibility(View.GONE);
        animatedCardView2.setVisibility(View.GONE);
        animatedCardView3.setVisibility(View.GONE);
        animatedCardView4.setVisibility(View.GONE);

        for (int i = 0; i < handCardViews.length; i++) {
            // A fully transparent filter leaves the card images unchanged, undoing any tint set
            // earlier.
            handCardViews[i].setColorFilter(transparentColor);
        }

    }

    /**
     * Three icons grow from their centres one step apart, and the round starts after the fourth
     * step. Each scale lasts 800 ms, so the animations overlap: the round begins at 720 ms, before
     * the last icon finishes at 1340 ms.
     */
    private void playIntroAnimation() {
        // Setup animation files
        Animation scaleImage = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleImage.setFillAfter(true);
        scaleImage.setDuration(800);
        Animation scaleImage2 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleImage2.setFillAfter(true);
        scaleImage2.setDuration(800);
        Animation scaleImage3 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleImage3.setFillAfter(true);
        scaleImage3.setDuration(800);
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                cardIconTwo.startAnimation(scaleImage);
            }
        }, turnTimeLimit);
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                middleCardIcon.startAnimation(scaleImage2);
            }
        }, turnTimeLimit * 2);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLeftImage.startAnimation(scaleImage3);
            }
        }, turnTimeLimit * 3);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRound(true);
            }
        }, turnTimeLimit * 4);
    }

    /**
     * index must be below bottomHand.size(). The card is added to the trick and to the played list
     * before it moves.
     */
    private void playCardThrow(final int index) {
        soundPlayer.playCardSound();
        animationPending = true;
        final ImageView cardView = handCardViews[index];
        cardView.setDrawingCacheEnabled(true);
        final String thrownCard = bottomHand.get(index);
        currentTrick.add(thrownCard);
        playedCards.add(thrownCard);
        int colorIndex = 0;
        // The first cardNames entry contained in the card picks the image index. If none matches,
        // index 0 is used.
        for (int suitCheck = 0; suitCheck < cardNames.length; suitCheck++) {
            if (thrownCard.contains(cardNames[suitCheck])) {
                colorIndex = suitCheck;
                if (trumpSuit.equals("N")) {
                    trumpSuit = cardNames[colorIndex].split("-")[0];
                }
                break;
            }
        }
        cardSlot1.setVisibility(View.INVISIBLE);
        // Cards whose name contains "K" draw from hukumCardImages, and all others from cardImages,
        // at the same index.
        if (thrownCard.contains("K")) {
            cardView.setImageResource(hukumCardImages[colorIndex]);
            cardSlot1.setImageResource(hukumCardImages[colorIndex]);
        } else {
            cardView.setImageResource(cardImages[colorIndex]);
            cardSlot1.setImageResource(cardImages[colorIndex]);
        }
        cardSlot1.setVisibility(View.GONE);

        // Offset from the card's own left margin to the anchor point. With anchorX 500 and a
        // margin of 200, the card moves 300 px right.
        float cropX = (float) anchorX - cardMargins[index];
        float cropY = (float) anchorY - cardStartY;
        System.out.println("_My card is high......" + currentTrick.size());
        System.out.println("_My card is low......");

        AnimationSet animSet = new AnimationSet(true);
        animSet.setInterpolator(new LinearInterpolator());

        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setStartOffset(50);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Rotation starts at 50 ms and runs for the rest of the step. With 180 ms it turns 180
        // degrees over 130 ms and ends together with the move.
        rotateAnimation.setDuration(turnTimeLimit - 50);

        animSet.addAnimation(rotateAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, cropX, 0, cropY);

        translateAnimation.setDuration(turnTimeLimit);
        translateAnimation.setInterpolator(new LinearInterpolator());

        animSet.addAnimation(translateAnimation);

        // Without fillAfter the card drops back to its layout position when the animation ends.
        // The end callback then rebuilds the row through layoutHand.
        animSet.setFillAfter(false);
        animSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {


            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The flag lets the turn advance run once per throw. Only the first end callback
                // after playCardThrow set it removes the card and moves play on, while the redraw
                // below runs every time.
                if (animationPending) {
                    animationPending = false;
                    isDealing = false;

                    overlayLayout.bringToFront();
                    updateCardHighlights();
                    removeCard(index);
                    // Four cards mean every seat has played and the trick is closed. Otherwise
                    // play passes to seat 2, whose card is chosen and recorded in playSeatTurn.
                    if (currentTrick.size() == 4) {
                        finishTrick();
                    } else {
                        playSeatTurn(2);
                    }
                }
                cardView.bringToFront();
                tableLayout.invalidate();
                refreshTable();
                layoutHand();
                bringCardsToFront();
                System.out.println("_My turn ends......");
            }
        });
        if (animationsEnabled) {
            cardView.bringToFront();
            cardView.startAnimation(animSet);
        } else {
            // With animations off the card is removed at once. The table is redrawn after half a
            // step (90 ms), and the hand is laid out after nine tenths of a step (162 ms).
            if (animationPending) {
                animationPending = false;
                removeCard(index);
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardView.bringToFront();
                    tableLayout.invalidate();
                    refreshTable();
                }
            }, turnTimeLimit / 2);
            Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutHand();
                }
            }, turnTimeLimit - (turnTimeLimit / 10));
        }

    }

    /**
     * Handles the table messages: 1017 starts a new round on the same table, 3001 resets the whole
     * game, and 2020 leaves the screen. Returning false lets the Handler's own handleMessage run
     * as well.
     */
    private void initMessageHandler() {
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String hNo = ">>>>> ============================" + msg.what;

                if (msg.what == 1017) {
                    String showMessage = ">>>>> =========================================== game start of new roundNo with same table = " + (roundNumber + 1) + "--===================================================================================================";

                    isBidding = true;
                    // Moves the seat on by one with wrap-around, so 4 becomes 1 and 1 becomes 2.
                    playerCount++;
                    if (playerCount == 5) {
                        playerCount = 1;
                    }
                    String setOpponent = ">>>>>>> dealer value = " + playerCount;

                    onTurnTimeout();
                }

                if (msg.what == 3001) {
                    isBidding = true;
                    if (scoreHistory != null) {
                        scoreHistory.clear();
                    }
                    // A full reset clears the score history, sets the seat back to 4 and the round
                    // to 0, and shows pointsPerWin again.
                    playerCount = 4;
                    roundNumber = 0;
                    betCollected = false;
                    betText.setText("" + gameState.pointsPerWin);
                    centerButton.setVisibility(View.INVISIBLE);
                    onTurnTimeout();
                }

                if (msg.what == 2020) {


                    // The exit is reported to DashBoard only after dealing began and only if its
                    // handler exists.
                    if (dealingStarted) {
                        Message message = new Message();
                        message.what = MessageCodes.GAME_EXIT;
                        if (DashBoard.handler != null) {
                            DashBoard.handler.sendMessage(message);
                        }
                    }

                    // The timer is cancelled before finish so none of its scheduled tasks run
                    // after the activity ends.
                    if (animationTimer != null) {
                        animationTimer.cancel();
                        animationTimer = null;
                    }

                    resetGame();
                    finish();
                    overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

                }
                return false;
            }
        });


    }

    /**
     * Seats 2 to 4 bid automatically and hand on to the next seat after 1500 ms. Seat 1 enables
     * the bid buttons and returns, so nothing here schedules the bidder after it. Once startX
     * reaches 4, play starts with setPlayerTurn(playerCount).
     */
    private void processSeatBid(int playerPosition) {
        // wrap seat numbers above 4 back into 1-4
        if (playerPosition > 4) playerPosition -= 4;
        String seatDebug = ">>>>>>    value of seat  = " + playerPosition + " totalBidLagavel = " + startX;
        if (playerPosition == 1 || playerPosition == 5) {
            vibrateIfEnabled();

            // Activate touch input for human player
            showTurnIndicator(fadeCardWest);
            startX++;

            for (int i = 0; i < bidButtons.length; i++) {
                bidButtons[i].setEnabled(true);
            }

            bidLayer.setVisibility(View.VISIBLE);
            setButtonsEnabled(false);
            return;
        } else if (playerPosition == 2) {
            showTurnIndicator(cardView21);
            startX++;
            // Seat 2 bids the evaluateHandStrength of leftCards. Seats 3 and 4 below use seat3Hand
            // and bids.
            firstPlayer = evaluateHandStrength(leftCards);
            showBidBubble(2, String.valueOf(firstPlayer));
        } else if (playerPosition == 3) {
            showTurnIndicator(cardView20);
            startX++;
            northScore = evaluateHandStrength(seat3Hand);
            showBidBubble(3, String.valueOf(northScore));
        } else if (playerPosition == 4) {
            showTurnIndicator(eastSideSlot);
            startX++;
            playedCount = evaluateHandStrength(bids);
            showBidBubble(4, String.valueOf(playedCount));
        }
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        final int currentSeat = playerPosition;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Chain to next bidder after delay

                if (startX < 4) {
                    processSeatBid(currentSeat + 1);
                } else {
                    setPlayerTurn(playerCount);
                }
            }
        }, 1500);
    }

    /**
     * All four arrays hold one flag per seat, so a single loop over bidPlaced clears them all.
     */
    private void resetSeatFlags() {
        for (int i = 0; i < bidPlaced.length; i++) {
            bidPlaced[i] = false;
            leadPlayers[i] = false;
            playerDone[i] = false;
            mySideDone[i] = false;
        }
    }

    /**
     * Posted to the UI thread, so it can be called from any thread. Seats 2 to 4 show their own
     * icon and hide the others, and seat 1 shows only bottomUserDealer. Any other value just
     * resets the backgrounds and leaves visibility unchanged.
     */
    private void showDealerIcon(final int seatIndex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dealerIconSeat2.setBackgroundResource(R.drawable.ic_dealer);
                dealerIconSeat3.setBackgroundResource(R.drawable.ic_dealer);
                dealerIconSeat4.setBackgroundResource(R.drawable.ic_dealer);
                bottomUserDealer.setBackgroundResource(R.drawable.ic_dealer);

                if (seatIndex == 2) {
                    dealerIconSeat2.setVisibility(View.VISIBLE);
                    dealerIconSeat2.bringToFront();
                    dealerIconSeat3.setVisibility(View.INVISIBLE);
                    dealerIconSeat4.setVisibility(View.INVISIBLE);
                } else if (seatIndex == 3) {
                    dealerIconSeat2.setVisibility(View.INVISIBLE);
                    dealerIconSeat3.setVisibility(View.VISIBLE);
                    dealerIconSeat3.bringToFront();
                    dealerIconSeat4.setVisibility(View.INVISIBLE);
                } else if (seatIndex == 4) {
                    dealerIconSeat2.setVisibility(View.INVISIBLE);
                    dealerIconSeat3.setVisibility(View.INVISIBLE);
                    dealerIconSeat4.setVisibility(View.VISIBLE);
                    dealerIconSeat4.bringToFront();
                } else {
                    if (seatIndex == 1) {
                        dealerIconSeat2.setVisibility(View.INVISIBLE);
                        dealerIconSeat3.setVisibility(View.INVISIBLE);
                        dealerIconSeat4.setVisibility(View.INVISIBLE);
                        bottomUserDealer.setVisibility(View.VISIBLE);
                        bottomUserDealer.bringToFront();
                    }
                    return;
                }
                bottomUserDealer.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void layoutHand() {
        try {
            tableLayout.setVisibility(View.VISIBLE);

            // The start margin is designHeight / 7.4, and each card already played pushes the row
            // right by a quarter card width. Cards sit cardWidth2 / 1.6 apart. With designHeight
            // 740, cardWidth2 160 and 10 cards, the first margin is 100 + 3 * 40 = 220, then 320,
            // 420 and so on.
            int startMargin = (int) (gameState.designHeight / 7.4);
            int cardSpacing = (int) (cardWidth2 / 4);

            int cardsBelow = 13 - bottomHand.size();
            // Views past the hand size are hidden, so with 10 cards views 10 to 12 disappear.
            for (int i = bottomHand.size(); i < handCardViews.length; i++) {
                handCardViews[i].setVisibility(View.GONE);
            }
            if (bottomHand.size() > 0) {
                cardMargins = new int[bottomHand.size()];
                cardMargins[0] = startMargin + (cardsBelow * cardSpacing);
                for (int i = 1; i < cardMargins.length; i++) {
                    cardMargins[i] = (int) (cardMargins[0] + i * (cardWidth2 / 1.6));
                }
            }

            for (int i = 0; i < handCardViews.length; i++) {
                if (handCardViews[i].getAnimation() != null) {
                    handCardViews[i].clearAnimation();
                }
                handCardViews[i].setRotation(0);
                handCardViews[i].bringToFront();
            }
            tableLayout.invalidate();
            for (int i = 0; i < bottomHand.size(); i++) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth2, (int) cardHeight);
                params.leftMargin = cardMargins[i];
                params.gravity = Gravity.BOTTOM;
                // A negative bottom margin lowers the cards past the bottom edge. Integer maths
                // gives -20 px for a designWidth of 720 and -30 px for 1080.
                params.bottomMargin = gameState.designWidth * -20 / 720;


                handCardViews[i].setLayoutParams(params);
                handCardViews[i].setVisibility(View.VISIBLE);
                handCardViews[i].bringToFront();
            }

            // Sorting happens after the views are placed, and images are assigned from the sorted
            // list, so afterwards view i shows bottomHand entry i. playCardThrow relies on that
            // pairing when it is given an index.
            bottomHand = this.sortCards(bottomHand);
            for (int i = 0; i < bottomHand.size(); i++) {
                for (int j = 0; j < cardNames.length; j++) {
                    if (bottomHand.get(i).contains("K")) {
                        if (bottomHand.get(i).contains(cardNames[j])) {
                            handCardViews[i].setImageResource(hukumCardImages[j]);
                        }
                    } else if (bottomHand.get(i).contains(cardNames[j])) {

                        handCardViews[i].setImageResource(cardImages[j]);
                    }
                }
            }

            tableLayout.invalidate();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Seats 2 to 4 commit their card to the trick, the played list and trumpSuit, and drop it from
     * the hand at once. The animation follows only 1000 ms later, so the state is ahead of the
     * screen during that delay. Seat 1 waits for a touch.
     */
    private void playSeatTurn(int turnCount) {
        String s3 = ">>>>>>===turn of === seat Number ====== " + turnCount + "=======";

        if (turnCount == 2) {
            showTurnIndicator(cardView21);
            final String thrownCard = chooseCardToPlay(2, leftCards);
            currentTrick.add(thrownCard);
            playedCards.add(thrownCard);
            if (trumpSuit.equals("N")) {
                trumpSuit = thrownCard.split("-")[0];
            }
            leftCards.remove(thrownCard);
            String s2 = ">>>>>>>>> Current-Color= " + trumpSuit + " and thrown-card  = " + thrownCard;

            // uiHandler is used here without a null check, so it has to be set before any computer
            // seat plays.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    playLeftCard(thrownCard);

                    if (isAutoPlay) {
                        showLeftCards();
                    }

                }
            }, 1000);
        } else if (turnCount == 3) {
            showTurnIndicator(cardView20);
            final String thrownCard = chooseCardToPlay(3, seat3Hand);
            currentTrick.add(thrownCard);
            playedCards.add(thrownCard);
            if (trumpSuit.equals("N")) {
                trumpSuit = thrownCard.split("-")[0];
            }
            seat3Hand.remove(thrownCard);
            String s2 = ">>>>>>>>> Current-Color= " + trumpSuit + " and thrown-card  = " + thrownCard;
            try {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            playCard(thrownCard);
                            if (isAutoPlay) {
                                showTopCards();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (turnCount == 4) {
            showTurnIndicator(eastSideSlot);
            final String thrownCard = chooseCardToPlay(4, bids);
            currentTrick.add(thrownCard);
            playedCards.add(thrownCard);
            if (trumpSuit.equals("N")) {
                trumpSuit = thrownCard.split("-")[0];
            }
            bids.remove(thrownCard);
            String s2 = ">>>>>>>>> Current-Color= " + trumpSuit + " and thrown-card  = " + thrownCard;

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    playCardAnimation(thrownCard);

                    if (isAutoPlay) {
                        showRightCards();
                    }

                }
            }, 1000);
        } else if (turnCount == 1) {
            // ***** For you turn *****
            vibrateIfEnabled();
            // Code 2009 goes to the Profile and WinnerSolo handlers only where they exist.
            final Handler _api = Profile.uiHandler;
            if (_api != null) {
                _api.sendEmptyMessage(2009);
            }

            final Handler _api2 = WinnerSolo.messageHandler;
            if (_api2 != null) {
                _api2.sendEmptyMessage(2009);
            }

            showTurnIndicator(fadeCardWest);

            // isDealing set to true marks the human's turn, and the end of the playCardThrow
            // animation sets it back to false.
            isDealing = true;
            isRoundEnded = false;

            updateCardHighlights();


            // With two cards left the centre button is disabled. With one, index 0 is thrown after
            // 1500 ms.
            if (bottomHand.size() == 2) {
                disableActionButton();
            }
            // only one card left: play it automatically
            if (bottomHand.size() == 1) {
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            playCardThrow(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1500);
            }
        }
    }


    private void refreshTable() {
        boardLayout.invalidate();
    }

    /**
     * An alpha of 0.6 marks the disabled state, and enableActionButton restores it to 1.
     */
    private void disableActionButton() {
        centerButton.setEnabled(false);
        centerButton.setAlpha(.6f);
    }

    private void enableActionButton() {
        centerButton.setEnabled(true);
        centerButton.setAlpha(1);
    }


}
