package com.torbenia.callbreak;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.AppFonts;
import com.utils.CoinAnimator;
import com.utils.GameConfig;
import com.utils.MessageCodes;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;
import com.utils.StringUtils;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Timer;

/*
 * This file holds one section of the Playing activity. The section covers the
 * card-play animations, seat flags, bid and trick bookkeeping, the exit
 * confirmation dialog and small layout helpers.
 */
public class Playing extends Activity
        implements View.OnClickListener {
    private ImageView dealerIconSeat3;
    private TextView bidLabel3;
    private ImageView dealerIconSeat2;
    private TextView bidLabel1;
    AnimationDrawable loadingAnimation;
    private ImageView bottomUserDealer;
    private TextView bidLabel2;
    private TextView bidLabel4;
    private int centerOffsetX;
    private int cardTopY;
    private Dialog popupDialog;
    private FrameLayout boardLayout;
    private FrameLayout tableLayout;
    private int endX;
    private Button actionButton;
    private TextView nameViewNorth;
    private int endY;
    private TextView eastNameLabel;
    private TextView leftMarkText;
    private ImageView animatedCardView1;
    private TextView myScoreText;
    private ImageView topMarkText;
    private ImageView animatedCardView2;
    private ImageView bottomMarkText;
    private ImageView playMarkText;
    private ImageView dealerIcon;
    private ImageView dealerAnimView1;
    private ImageView dealerAnimView2;
    private LinearLayout bidPanel;
    LinearLayout menubar;
    private Timer animationTimer;
    private ImageView animatedCardView3;
    private Timer animTimer;
    private ImageView northScoreIcon;
    private ImageView slotView15;
    private ImageView eastScoreIcon;
    private LinearLayout roundLinear;
    private FrameLayout overlayLayout;
    private ImageView slotView17;
    private ImageView fadeCardWest;
    private ImageView cardView21;
    int screenWidth;
    private ImageView eastSideSlot;
    private ImageView cardView20;
    int screenHeight;
    private SoundPlayer soundPlayer;
    private ImageView dealerIconSeat4;
    public boolean animationsEnabled = true;
    public boolean isPaused = false;
    int animationEndCount = 0;
    boolean[] mySideDone = new boolean[4];
    boolean[] bidPlaced = new boolean[4];
    boolean[] leadPlayers = new boolean[4];
    boolean[] playerDone = new boolean[4];
    boolean isAutoPlay = false;
    int bidLeft = 0;
    int bidRight = 0;
    int bidTop = 0;
    int bidBottom = 0;
    private ImageView[] handCardViews = new ImageView[13];
    private ImageView[] bidCardViews = new ImageView[3];
    private ImageView[] bidCardViews2 = new ImageView[3];
    private ImageView[] coinImages = new ImageView[10];
    public ImageView[] leftCardViews = new ImageView[13];
    public ImageView[] leftHandViews = new ImageView[13];
    public ImageView[] middleCardViews = new ImageView[13];
    private ArrayList<String> playedCards = new ArrayList<>();
    private ArrayList<String> allCards = new ArrayList<>();
    private ArrayList<String> leftCards = new ArrayList<>();
    private ArrayList<String> seat3Hand = new ArrayList<>();
    private ArrayList<String> bids = new ArrayList<>();
    private ArrayList<String> bottomHand = new ArrayList<>();
    private ArrayList<String> currentTrick = new ArrayList<>();
    private boolean isDealing = false;
    private long turnTimeLimit = 180L;
    private int countdownSeconds = 0;
    private String trumpSuit = "N";
    private int roundNumber = 0;
    private int maxScore = 100;
    private boolean betCollected = false;
    private boolean dealingStarted = false;
    private GameConfig gameState = GameConfig.getInstance();
    private int lastIndex = -1;
    private boolean isRoundEnded = false;
    private long lastTapTime = 0L;
    private boolean animationPending = true;
    private boolean isVibrating = false;
    private int startX = 0;

    /**
     * Returns the card of the given suit with the lowest rank parsed after "-". If no card of that
     * suit ranks below 14, index 0 is returned whatever its suit. An empty hand throws
     * IndexOutOfBoundsException.
     */
    private String findLowestOfSuit(ArrayList<String> hand, String suit) {
        int lowestRank = 14;
        int lowestIndex = 0;
        for (int i = 0; i < hand.size(); i++) {
            if (hand.get(i).contains(suit)) {
                int rank = Integer.parseInt(hand.get(i).split("-")[1]);
                if (rank < lowestRank) {
                    lowestRank = rank;
                    lowestIndex = i;
                }
            }
        }
        return hand.get(lowestIndex);
    }

    /**
     * Moves current a tenth of the way down to target, or mirrors target when current is below it.
     * For example, target 10 and current 20 give gap 10, step 1 and result 11. Target 0 and
     * current 123 round the gap to two significant digits (1.2E+2) and return 12. Target 5 and
     * current 3 return -5. Dividing by 10 always terminates, so divide cannot throw here.
     */
    private BigDecimal stepTowards(BigDecimal target, BigDecimal current) {
        BigDecimal zero = BigDecimal.ZERO;
        // compareTo returns only -1, 0 or 1, so testing for 1 is the same as testing for greater
        // than.
        if (current.compareTo(target) == 1) {
            // If current is above target, move it a tenth of the gap towards target
            BigDecimal gap = current.subtract(target, new MathContext(2));
            current = target.add(gap.divide(new BigDecimal(10)));
        } else if (current.compareTo(target) == 0) {
            // exactly at target - stay
        } else {
            // current below target: the negated target is returned
            current = target.negate();
        }
        return current;
    }

    /**
     * Play takes two taps. The first tap on a card only records its index and refreshes the hand
     * views; a second tap on the same index plays it. isDealing is cleared before the throw, so
     * onHandCardClick ignores further taps until it is set again.
     */
    private void selectCard(int index) {
        if (this.lastIndex == index) {
            if (!isVibrating) {
                this.soundPlayer.playClick();
                animationPending = true;
                isRoundEnded = false;
                isDealing = false;
                // checkCardSuit has to run before playCardThrow, with the same index.
                checkCardSuit(index);
                String checkLog = ">>>>>>>>    check card = " + index;
                playCardThrow(index);
            }
        } else {
            isVibrating = false;
            this.lastIndex = index;

            refreshCardViews(index);
        }
    }

    private void collectTrickCards(final int winner, final int playedCount) {
        topMarkText.setVisibility(View.VISIBLE);
        playMarkText.setVisibility(View.VISIBLE);
        bottomMarkText.setVisibility(View.VISIBLE);
        dealerIcon.setVisibility(View.VISIBLE);

        // --- Top mark animation ---
        float topStartX = 0f;
        // Each end point is the centre minus the view's absolute position, so the view's top-left
        // lands at the centre. designHeight is the horizontal extent and designWidth the vertical
        // one, matching the 1280 and 720 ratios in the dialog layout.
        float topEndX = (gameState.designHeight / 2 - getAbsoluteLeft(topMarkText));
        float topStartY = 0f;
        float topEndY = (gameState.designWidth / 2 - getAbsoluteTop(topMarkText));
        TranslateAnimation moveTop = new TranslateAnimation(topStartX, topEndX, topStartY, topEndY);
        moveTop.setDuration(500);
        // Without fill-after, each view snaps back when its move ends, which is why the runnable
        // below hides them.
        moveTop.setFillAfter(false);

        // --- Play mark animation ---
        float playStartX = 0f;
        float playEndX = (gameState.designHeight / 2 - getAbsoluteLeft(playMarkText));
        float playStartY = 0f;
        float playEndY = (gameState.designWidth / 2 - getAbsoluteTop(playMarkText));
        TranslateAnimation movePlay = new TranslateAnimation(playStartX, playEndX, playStartY, playEndY);
        movePlay.setDuration(500);
        movePlay.setFillAfter(false);

        // --- Bottom mark animation ---
        float bottomStartX = 0f;
        float bottomEndX = (gameState.designHeight / 2 - getAbsoluteLeft(bottomMarkText));
        float bottomStartY = 0f;
        float bottomEndY = (gameState.designWidth / 2 - getAbsoluteTop(bottomMarkText));
        TranslateAnimation moveBottom = new TranslateAnimation(bottomStartX, bottomEndX, bottomStartY, bottomEndY);
        moveBottom.setDuration(500);
        moveBottom.setFillAfter(false);

        // --- Dealer icon animation ---
        float dealerStartX = 0f;
        float dealerEndX = (gameState.designHeight / 2 - getAbsoluteLeft(dealerIcon));
        float dealerStartY = 0f;
        float dealerEndY = (gameState.designWidth / 2 - getAbsoluteTop(dealerIcon));
        TranslateAnimation moveDealer = new TranslateAnimation(dealerStartX, dealerEndX, dealerStartY, dealerEndY);
        moveDealer.setDuration(500);
        moveDealer.setFillAfter(false);

        // --- Start animations ---
        topMarkText.startAnimation(moveTop);
        playMarkText.startAnimation(movePlay);
        bottomMarkText.startAnimation(moveBottom);
        dealerIcon.startAnimation(moveDealer);

        // --- Delay and execute logic ---
        new Handler().postDelayed(new Runnable() {
            public void run() {
                topMarkText.setVisibility(View.INVISIBLE);
                playMarkText.setVisibility(View.INVISIBLE);
                bottomMarkText.setVisibility(View.INVISIBLE);
                dealerIcon.setVisibility(View.INVISIBLE);

                runDealAnimation(false, 0);
                bidPanel.setVisibility(View.VISIBLE);
            }
        }, 500);
    }


    /**
     * Maps playerType 1 to mySideDone, 2 to bidPlaced, 3 to leadPlayers and 4 to playerDone. Any
     * other value is ignored. hasSuitElsewhere relies on this same mapping.
     */
    private void setSuitFlag(int playerType, String suit, boolean value) {
        if (playerType == 1) {
            setSeatFlag(this.mySideDone, suit, value);
        } else if (playerType == 2) {
            setSeatFlag(this.bidPlaced, suit, value);
        } else if (playerType == 4) {
            setSeatFlag(this.playerDone, suit, value);
        } else if (playerType == 3) {
            setSeatFlag(this.leadPlayers, suit, value);
        }
    }

    /**
     * Sets the seat's flag only when no card in cards contains suit, so an empty list sets it. It
     * never clears a flag.
     */
    private void markSuitIfMissing(int player, ArrayList<String> cards, String suit) {
        boolean found = false;
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).contains(suit)) {
                found = true;
            }
        }
        if (!found) {
            setSuitFlag(player, suit, true);
        }
    }


    /**
     * Taps within 100 ms of the previous one are dropped. lastTapTime is updated even when the tap
     * is later ignored. elapsedRealtime is monotonic, so wall-clock changes do not affect the
     * check.
     */
    private void onHandCardClick(View view) {
        try {
            // --- 1️⃣ Prevent duplicate taps (within 100ms) ---
            long now = SystemClock.elapsedRealtime();
            if (now - this.lastTapTime < 100) return;
            this.lastTapTime = SystemClock.elapsedRealtime();

            // --- 2️⃣ Loop through card views ---
            for (int index = 0; index < this.handCardViews.length; index++) {
                if (view != this.handCardViews[index]) continue;

                // Taps are ignored once the round has ended or while isDealing is false. Taps on
                // disabled card views are ignored too.
                if (this.isRoundEnded) continue;

                String roundEndLog = ">>>>>>>  isroundend = " + this.isRoundEnded;
                if (!this.isDealing) {
                    continue;
                }
                String turnLog = ">>>>>>>  IsMyTurns = " + this.isDealing;

                if (this.handCardViews[index].isEnabled()) {
                    selectCard(index);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Stops any glow and animation on the four seat views and hides them, then starts the glow on
     * imageView alone.
     */
    private void highlightSeat(ImageView imageView) {
        fadeCardWest.setVisibility(View.INVISIBLE);
        cardView21.setVisibility(View.INVISIBLE);
        cardView20.setVisibility(View.INVISIBLE);
        eastSideSlot.setVisibility(View.INVISIBLE);

        if (eastSideSlot.getAnimation() != null) {
            eastSideSlot.getAnimation().cancel();
            eastSideSlot.getAnimation().reset();
            eastSideSlot.clearAnimation();
        }
        // The previous AnimationDrawable is stopped before it is replaced, or it would keep
        // running on a hidden view.
        if (loadingAnimation != null) loadingAnimation.stop();
        if (cardView21.getAnimation() != null) {
            cardView21.getAnimation().cancel();
            cardView21.getAnimation().reset();
            cardView21.clearAnimation();
        }
        if (cardView20.getAnimation() != null) {
            cardView20.getAnimation().cancel();
            cardView20.getAnimation().reset();
            cardView20.clearAnimation();
        }
        if (fadeCardWest.getAnimation() != null) {
            fadeCardWest.getAnimation().cancel();
            fadeCardWest.getAnimation().reset();
            fadeCardWest.clearAnimation();
        }

        imageView.setBackgroundResource(R.drawable.user_glow_animation);
        imageView.setVisibility(View.VISIBLE);

        // The cast requires user_glow_animation to be an animation-list; any other drawable throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) imageView.getBackground();
        loadingAnimation.start();
    }


    private void pulseText(TextView textView) {
        // Pivot type 1 is RELATIVE_TO_SELF at 0.5, so the text shrinks from three times its size
        // to normal around its own centre.
        ScaleAnimation animation = new ScaleAnimation(3.0f, 1.0f, 3.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        animation.setFillAfter(false);
        animation.setDuration(500);
        textView.startAnimation(animation);
    }

    private void showTrickCard(String card) {
        this.soundPlayer.playCardSound();
        int index = 0;

        updateBidList(2, leftCards);

        animatedCardView2.setVisibility(View.GONE);
        if (animatedCardView2.getAnimation() != null) {
            animatedCardView2.clearAnimation();
        }

        // The loop does not stop at a match, so if several cardNames occur in card the last one
        // decides the image. Cards containing "K" use the hukum image set.
        while (index < cardNames.length) {
            if (card.contains(cardNames[index])) {
                if (card.contains("K")) {
                    dealerAnimView1.setBackgroundResource(hukumCardImages[index]);
                    animatedCardView2.setImageResource(hukumCardImages[index]);
                } else {
                    dealerAnimView1.setBackgroundResource(cardImages[index]);
                    animatedCardView2.setImageResource(cardImages[index]);
                }
            }
            index++;
        }

        // Bring overlay and update layout
        overlayLayout.bringToFront();
        boardLayout.invalidate();
        tableLayout.invalidate();
        refreshTable();

        // --- Animation end point ---
        float endX1 = (float) (centerOffsetX - endX);
        float endY1 = (float) (cardTopY - endY);

        bringCardsToFront();
        System.out.println("_My left card low....");

        // --- Animation set ---
        AnimationSet animation = new AnimationSet(true);

        // Smooth rotation
        RotateAnimation rotate = new RotateAnimation(
                0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // With the default turnTimeLimit of 180 ms, the rotation waits 50 ms and runs 130 ms. It
        // therefore ends together with the 180 ms translation.
        rotate.setStartOffset(50);
        rotate.setDuration(turnTimeLimit - 50);
        animation.addAnimation(rotate);

        // Ease-in-out movement (slow start, fast middle, slow end)
        TranslateAnimation translate = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, endX1,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, endY1);
        translate.setDuration(turnTimeLimit);
        animation.addAnimation(translate);

        animation.setFillAfter(false);

        // Start animation
        dealerAnimView1.setVisibility(View.VISIBLE);
        // With animations off, the set is never started, so the listener below never fires.
        // Neither finishTrick nor playSeatTurn is reached from this call.
        if (animationsEnabled) {
            dealerAnimView1.startAnimation(animation);
        } else {
            dealerAnimView1.setVisibility(View.GONE);
            animatedCardView2.setVisibility(View.VISIBLE);
            tableLayout.invalidate();
            bringCardsToFront();
        }
        // Attaching the listener after startAnimation still catches the end, because the animation
        // begins on a later frame.
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                dealerAnimView1.setVisibility(View.GONE);
                animatedCardView2.setVisibility(View.VISIBLE);
                overlayLayout.bringToFront();
                // Four cards mean every seat has played, so the trick is closed; otherwise seat 3
                // plays next.
                if (currentTrick.size() == 4) {
                    finishTrick();
                } else {
                    playSeatTurn(3);
                }
                tableLayout.invalidate();
                System.out.println("_My left card ends....");
                bringCardsToFront();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }


    /**
     * Sends code 2009 to the other screens' handlers when they exist, then shows the exit dialog.
     * The dialog is built once and reused. Sizes, texts and both click listeners are set again on
     * every call, replacing the previous listeners.
     */
    private void showExitConfirmation(final boolean pauseIfSessionActive) {

        Handler h = Profile.uiHandler;
        if (h != null) {
            h.sendEmptyMessage(2009);
        }

        h = Store.mainHandler;
        if (h != null) {
            h.sendEmptyMessage(2009);
        }
        h = WinnerSolo.messageHandler;
        if (h != null) {
            h.sendEmptyMessage(2009);
        }

        if (popupDialog == null) {
            popupDialog = new Dialog(this, R.style.Theme_Transparent);
            popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            popupDialog.setContentView(R.layout.alert2);
            popupDialog.setCancelable(false);
            popupDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        }


        FrameLayout mainLayout = ((FrameLayout) popupDialog.findViewById(R.id.main_frame));
        LinearLayout mainLinear = ((LinearLayout) popupDialog.findViewById(R.id.main_linear));
        TextView headerText = ((TextView) popupDialog.findViewById(R.id.title));
        ImageView headerBar = ((ImageView) popupDialog.findViewById(R.id.line));
        TextView bodyText = ((TextView) popupDialog.findViewById(R.id.message));
        Button btnYes = ((Button) popupDialog.findViewById(R.id.button1));
        Button btnNo = ((Button) popupDialog.findViewById(R.id.button2));

        // Unit 0 is pixels, so text sizes follow the screen scale rather than the system font
        // setting.
        headerText.setTextSize(0, this.gameState.scaleHeight(40.0f));
        bodyText.setTextSize(0, this.gameState.scaleHeight(30.0f));
        btnYes.setTextSize(0, this.gameState.scaleHeight(30.0f));
        btnNo.setTextSize(0, this.gameState.scaleHeight(30.0f));

        headerText.setTypeface(AppFonts.mainFont);
        bodyText.setTypeface(AppFonts.mainFont);
        btnYes.setTypeface(AppFonts.mainFont);
        btnNo.setTypeface(AppFonts.mainFont);

        headerText.setText("Confirmation");

        btnNo.setVisibility(View.VISIBLE);
        if (this.betCollected) {
            bodyText.setText(getResources().getString(R.string.exit_message_2));
        } else {
            bodyText.setText(getResources().getString(R.string.exit_message_1));
        }
        btnYes.setText("Yes");
        btnNo.setText("No");

        // Sizes follow a 1280 by 720 design; at exactly that size the frame is 900 by 520. Gravity
        // 17 centres it.
        int dialogWidth = (this.gameState.designHeight * 900) / 1280;
        int dialogHeight = (this.gameState.designWidth * 520) / 720;
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight, 17));

        int dialogContentWidth = (this.gameState.designHeight * 650) / 1280;
        FrameLayout.LayoutParams mainLinearParams = (FrameLayout.LayoutParams) mainLinear.getLayoutParams();
        mainLinearParams.width = dialogContentWidth;
        mainLinearParams.topMargin = this.gameState.scaleWidth(15);
        mainLinear.setLayoutParams(mainLinearParams);


        int lineWidth = (this.gameState.designHeight * 543) / 1280;
        // Keeps the 543:6 aspect of the line image, so a lineWidth of 543 gives a height of 6.
        int lineHeight = (lineWidth * 6) / 543;
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        lineParams.bottomMargin = 15;
        lineParams.topMargin = 15;
        headerBar.setLayoutParams(lineParams);


        // -2 is WRAP_CONTENT.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(-2, -2);
        messageParams.topMargin = (this.gameState.designWidth * 15) / 720;
        messageParams.bottomMargin = messageParams.topMargin;
        bodyText.setLayoutParams(messageParams);

        // Buttons keep a 177:77 ratio. At a width of 1280 they are 177 by 77, with a 15 px top
        // margin and a 17 px gap between them.
        int buttonWidth = (this.gameState.designHeight * 177) / 1280;
        int buttonHeight = (buttonWidth * 77) / 177;

        LinearLayout.LayoutParams btnYesParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        int buttonVerticalMargin = buttonHeight / 5;
        btnYesParams.topMargin = buttonVerticalMargin;
        btnYes.setLayoutParams(btnYesParams);

        LinearLayout.LayoutParams btnNoParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        btnNoParams.topMargin = buttonVerticalMargin;
        btnNoParams.leftMargin = buttonWidth / 10;
        btnNo.setLayoutParams(btnNoParams);

        ((LinearLayout.LayoutParams) popupDialog.findViewById(R.id.buttonsLinear).getLayoutParams()).topMargin = this.gameState.scaleWidth(30);

        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundPlayer.playClick();

                if (pauseIfSessionActive) {
                    refreshCards(false);
                }
                if (Playing.this.animTimer != null) {
                    Playing.this.animTimer.cancel();
                    Playing.this.animTimer = null;
                }
                PreferenceManager.dismissDialogSafely(popupDialog);

                // The dashboard hears GAME_EXIT only once dealing has started. Both timers are
                // stopped before resetGame and finish.
                if (dealingStarted) {

                    Message msg = new Message();
                    msg.what = MessageCodes.GAME_EXIT;
                    Handler dashboardHandler = DashBoard.handler;
                    if (dashboardHandler != null) {
                        dashboardHandler.sendMessage(msg);
                    }
                }

                if (animationTimer != null) {
                    animationTimer.cancel();
                    animationTimer = null;
                }
                resetGame();
                finish();
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundPlayer.playClick();
                PreferenceManager.dismissDialogSafely(popupDialog);
                // No restarts the round countdown only while a countdown is running and at most
                // one round has been played.
                if (countdownSeconds > 0 && roundNumber <= 1) {
                    StringUtils.withTrailingNewline(">>>>> calling NewRoundStartIn()......");
                    startRound(true);
                }
            }
        });

        // Stops the animation timer while the dialog is showing; the field keeps the cancelled
        // Timer.
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
        }
        // Shows the dialog only if it is not already visible, so repeated calls do not stack it.
        if (popupDialog != null && !popupDialog.isShowing()) {
            PreferenceManager.showDialogSafely(popupDialog);
        }
    }


    /**
     * Flies seven coins from the centre to the bid panel, then deals the cards 3 s later whether
     * or not the coins have landed. Nothing runs once the activity is finishing.
     */
    private void runDealAnimation(boolean autoTrigger, int delay) {
        if (!isFinishing()) {
            this.soundPlayer.playCoins();

            CoinAnimator animationHelper = new CoinAnimator();
            animationHelper.prepare(7);

            int coinSize = (this.gameState.designHeight * 48) / 1280;
            FrameLayout.LayoutParams coinParams = new FrameLayout.LayoutParams(coinSize, coinSize);

            coinParams.leftMargin = this.gameState.designHeight / 2;
            coinParams.topMargin = this.gameState.designWidth / 2;

            // Only the first seven of the ten coin views are used, and they share one LayoutParams
            // instance.
            for (int i = 0; i < 7; i++) {
                this.coinImages[i].setLayoutParams(coinParams);
            }

            animationHelper.setPath(this.gameState.designHeight / 2, getAbsoluteLeft(bidPanel),
                    this.gameState.designWidth / 2, getAbsoluteTop(bidPanel));

            for (int j = 0; j < 7; j++) {
                coinImages[j].setVisibility(View.VISIBLE);
                coinImages[j].startAnimation(animationHelper.animations[j]);
                final int index = j;
                animationHelper.animations[j].setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        try {
                            coinImages[index].setVisibility(View.GONE);
                            // Only coin 0 triggers the bet animation, so it runs once per deal;
                            // with a maxScore of 100 it receives 400.
                            if (index == 0) {
                                animateBet(maxScore * 4);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dealCards();
                        }
                    });
                }
            }, 3000);
        }
    }

    /**
     * Clears the per-round lists, labels, bids, trump and animation timer; bottomHand and
     * currentTrick are not cleared here. roundNumber survives only when preserveRound is true.
     */
    private void resetRoundState(boolean hidePlayers, boolean preserveRound) {
        startX = 0;
        bidLeft = 0;
        bidRight = 0;
        bidTop = 0;
        bidBottom = 0;
        if (allCards.size() > 0) {
            allCards.clear();
        }
        isDealing = false;
        startX = 0;
        isRoundEnded = false;
        ArrayList<String> arrayList = this.playedCards;
        if (arrayList != null) {
            arrayList.clear();
        }
        arrayList = this.leftCards;
        if (arrayList != null) {
            arrayList.clear();
        }
        arrayList = this.seat3Hand;
        if (arrayList != null) {
            arrayList.clear();
        }
        arrayList = this.bids;
        if (arrayList != null) {
            arrayList.clear();
        }
        if (hidePlayers) {
            this.dealerIconSeat2.setVisibility(View.INVISIBLE);
            this.dealerIconSeat3.setVisibility(View.INVISIBLE);
            this.dealerIconSeat4.setVisibility(View.INVISIBLE);
            this.bottomUserDealer.setVisibility(View.INVISIBLE);
        }
        if (!preserveRound) {
            this.roundNumber = 0;
        }
        resetTimerViews();
        this.myScoreText.setText("");
        this.eastNameLabel.setText("");
        this.nameViewNorth.setText("");
        this.leftMarkText.setText("");
        this.bidLabel1.setVisibility(View.INVISIBLE);
        this.bidLabel3.setVisibility(View.INVISIBLE);
        this.bidLabel2.setVisibility(View.INVISIBLE);
        this.bidLabel4.setVisibility(View.INVISIBLE);
        if (this.slotView17.getAnimation() != null) {
            this.slotView17.clearAnimation();
        }
        if (this.slotView15.getAnimation() != null) {
            this.slotView15.clearAnimation();
        }
        if (this.northScoreIcon.getAnimation() != null) {
            this.northScoreIcon.clearAnimation();
        }
        if (this.eastScoreIcon.getAnimation() != null) {
            this.eastScoreIcon.clearAnimation();
        }
        this.slotView17.setVisibility(View.GONE);
        this.slotView15.setVisibility(View.GONE);
        this.northScoreIcon.setVisibility(View.GONE);
        this.eastScoreIcon.setVisibility(View.GONE);
        this.trumpSuit = "N";
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
            this.animationTimer = null;
        }
        // All three arrays hold 13 views, so leftHandViews.length bounds each of them. Every view
        // must already be bound.
        for (int i = 0; i < this.leftHandViews.length; i++) {
            this.leftHandViews[i].setVisibility(View.GONE);
            this.leftCardViews[i].setVisibility(View.GONE);
            this.middleCardViews[i].setVisibility(View.GONE);
        }
    }


    /**
     * The suit letters S, F, L and K map to indices 0 to 3, the same indices getSeatFlag reads.
     * Any other string leaves the array unchanged.
     */
    private void setSeatFlag(boolean[] seatArray, String suit, boolean value) {
        if (suit.equals("S")) {
            seatArray[0] = value;
        } else if (suit.equals("F")) {
            seatArray[1] = value;
        } else if (suit.equals("L")) {
            seatArray[2] = value;
        } else if (suit.equals("K")) {
            seatArray[3] = value;
        }
    }

    /**
     * Returns true when the flag for suit is set in any of the other three seats' arrays, using
     * the same mapping as setSuitFlag. A playerType of 1 or any other value returns false.
     */
    private boolean hasSuitElsewhere(int playerType, String suit) {
        boolean sameSuit;
        if (playerType == 2) {
            sameSuit = getSeatFlag(this.leadPlayers, suit);
            boolean playMySide = getSeatFlag(this.playerDone, suit);
            boolean playSide = getSeatFlag(this.mySideDone, suit);
            if (sameSuit || playMySide || playSide) {
                return true;
            }
        } else if (playerType == 4) {
            sameSuit = getSeatFlag(this.leadPlayers, suit);
            boolean betMySide = getSeatFlag(this.bidPlaced, suit);
            boolean playSide = getSeatFlag(this.mySideDone, suit);
            if (sameSuit || betMySide || playSide) {
                return true;
            }
        } else if (playerType == 3) {
            sameSuit = getSeatFlag(this.bidPlaced, suit);
            boolean betSmIde = getSeatFlag(this.playerDone, suit);
            boolean playSide = getSeatFlag(this.mySideDone, suit);
            if (sameSuit || betSmIde || playSide) {
                return true;
            }
        }
        return false;
    }

    private boolean hasUttarCard(String color, String cardNo) {
        for (int i = 0; i < this.bottomHand.size(); i++) {
            if (this.bottomHand.get(i).split("-")[0].contains(color)) {
                // This is the same contains matching as containsCard, applied to bottomHand, so
                // "1" here also matches ranks 10 to 13.
                if (this.bottomHand.get(i).split("-")[1].contains(cardNo)) {
                    String foundLog = ".>>>>>>>>>>>>>  uttarcard has this card color = " + color + " cardNo = " + cardNo;
                    return true;
                }
            }
        }
        return false;
    }

    private boolean containsCard(String color, String cardNo, ArrayList<String> cards) {
        for (int i = 0; i < cards.size(); i++) {
            // Both parts are matched with contains rather than equals, so a cardNo of "1" also
            // matches ranks 10 to 13. A card with no "-" throws ArrayIndexOutOfBoundsException.
            if (cards.get(i).split("-")[0].contains(color) && cards.get(i).split("-")[1].contains(cardNo)) {
                return true;
            }
        }
        return false;
    }

    private boolean getSeatFlag(boolean[] seatFlags, String suit) {
        if (suit.equals("S")) {
            return seatFlags[0];
        }
        if (suit.equals("F")) {
            return seatFlags[1];
        }
        if (suit.equals("L")) {
            return seatFlags[2];
        }
        if (suit.equals("K")) {
            return seatFlags[3];
        }
        // An unknown suit reads as false.
        return false;
    }

    /**
     * Sums getLeft up the parent chain and stops when the parent is the root view, so the root's
     * own left offset is never added. Values are 0 until layout has run.
     */
    private int getAbsoluteLeft(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        }
        return view.getLeft() + getAbsoluteLeft((View) view.getParent());
    }
}
