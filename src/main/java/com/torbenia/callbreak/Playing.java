/*
 * Runs a card game on one device between seat 1, the person holding it, and three computer seats:
 * it shuffles a 52-card deck of "suit-rank-1" names, deals 13 cards to each seat, takes bids,
 * plays out the tricks and sends scores to the WinnerSolo screen. Control moves by delayed Handler
 * posts and animation end listeners: onCreate, onTurnTimeout, startRound, collectBetAmount,
 * dealCards, processSeatBid, then playSeatTurn per seat and finishTrick per full trick. The hands,
 * currentTrick, playedCards, ledSuit and currentSeat are shared state that these steps read and
 * change in that order.
 */
package com.torbenia.callbreak;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.utils.AppFonts;
import com.utils.CoinAnimator;
import com.utils.DebugLog;
import com.utils.GameConfig;
import com.utils.MessageCodes;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;
import com.utils.SquareProgressView;
import com.utils.StringUtils;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that deals, bids and picks cards to play. Cards are strings whose "-" fields hold the
 * suit and then the numeric rank, as in ledSuit + "-" + m + "-1". Ranks run up to 14, and a card
 * containing "K" is drawn from trumpCardIds.
 * Seat 1 uses the bottom widgets (bidAreaBottom, bidLabel1); seats 2 to 4 use the left, top and
 * right widgets. It implements View.OnClickListener so it can act as the click handler for its
 * own views.
 */
public class Playing extends Activity implements View.OnClickListener {

    /**
     * Splits a card name into its fields: index 0 is the suit letter, index 1 the rank from 2 to
     * 14, and index 2 is "1" for every name in cardNames.
     */
    private static final String SEPARATOR_TOKEN = "-";

	/**
	 * Static, so it outlives this activity and is shared with any later instance. onCreate builds
	 * it only while it is null, and resetGame sets it back to null. Every postDelayed on it in the
	 * bid, turn and result flow needs it to be non-null when that line runs.
	 */
	public static Handler uiHandler;
	/**
	 * Holds the system UI flags that enableImmersiveMode applies. The visibility listener reads
	 * this same field, so it re-applies exactly the value set there.
	 */
	static int frameCounter;
	private ImageView dealerIconSeat3;
	private TextView leftNameText;
	private ImageView dealerIconSeat2;
	private TextView topNameText;
	AnimationDrawable loadingAnimation;
	private ImageView bottomUserDealer;
	private TextView rightNameText;
	private TextView bottomNameText;
	/**
	 * Top edge of seat 1's hand row. applyLayout computes designWidth - cardWidth + cardWidth / 7,
	 * which is 720 - 160 + 22 = 582 on a 1280 by 720 design. The deal and the throw measure their
	 * vertical moves from it.
	 */
	private int cardStartY;
	private ImageView bottomAvatar;
	private int cardOffsetY;
	/**
	 * Top of the trick slots for seats 2 and 4. applyLayout puts it midway between the seat frames
	 * and the hand, 321 on a 1280 by 720 design.
	 */
	private int cardTopY;
	private ProgressBar topPicLoader;
	private int midTopY;
	private ProgressBar rightPicLoader;
	/**
	 * Position of seat 1's trick card, cardSlot1: 553 across and 398 down on a 1280 by 720 design.
	 * playCardThrow moves a hand card to this point, and every trick sweep starts cardSlot1 from
	 * here.
	 */
	private int anchorX;
	private int anchorY;
	private TextView leftBidText;
	private Dialog popupDialog;
	private TextView topBidText;
	private int startX2;
	private TextView rightBidText;
	/**
	 * x of seat 2's start view dealerAnimView1, and of the sweep target when seat 2 wins a trick;
	 * 86 on a 1280 wide design.
	 */
	private int endX;
	private FrameLayout tableLayout;
	private TextView bottomBidText;
	/**
	 * y that goes with endX, 323 on a 720 high design.
	 */
	private int endY;
	private FrameLayout boardLayout;
	private SquareProgressView leftProgressView;
	/**
	 * x of seat 4's start view dealerAnimView2 and of its sweep target; it mirrors endX across the
	 * table, giving 1039 on a 1280 wide design.
	 */
	private int endX2;
	private ImageView backgroundImage;
	private SquareProgressView topProgressView;
	/**
	 * Same y as endY, copied in applyLayout.
	 */
	private int endY2;
	private Button secondaryButton;
	private SquareProgressView rightProgressView;
	/**
	 * Top of animCard, where seat 3's played card starts, and the y of the sweep target when seat
	 * 3 wins; 56 on a 720 high design.
	 */
	private int endY3;
	private Button centerButton;
	private SquareProgressView bottomProgressView;
	private FrameLayout bidOverlayLayout;
	private TextView leftScoreText;
	/**
	 * Left edge of seat 2's card in the trick, animatedCardView2. It is half the width minus one
	 * card height, so 640 - 154 = 486 on a 1280 wide design.
	 */
	private int centerOffsetX;
	private ImageView chipsIconBuy;
	private TextView topScoreText;
	private int leftBottomY;
	private TextView rightScoreText;
	private int panelBottomY;
	private ImageView animatedCardView3;
	private TextView bottomScoreText;
	private int tableWidth;
	private ImageView animatedCardView4;
	private ImageView leftTurnIndicator;
	private float cardHeight;
	private ImageView animatedCardView2;
	private ImageView topTurnIndicator;
	private float cardScale;
	private ImageView cardSlot1;
	private ImageView rightTurnIndicator;
	private ImageView animCard;
	private ImageView bottomTurnIndicator;
	private ImageView dealerAnimView1;
	private ImageView dealerAnimView2;
	private ImageView bottomTrickCardA;
	private ImageView bottomTrickCardB;
	private ImageView bottomTrickCardC;
	private LinearLayout bidPanel;
	private ImageView bottomTrickCardD;
	private TextView actionText;
	private ImageView bottomTrickCardE;
	private TextView bidText;
	LinearLayout leftCardRow;
	private ImageView bottomTrickCardF;
	LinearLayout rightCardRow;
	private ImageView overlayCardA;
	private TextView boardText;
	private Timer animTimer;
	LinearLayout topCardRow;
	private ImageView overlayCardB;
	private TextView betText;
	private ImageView overlayCardC;
	private TextView countdownText;
	private ImageView overlayCardD;
	private ImageView trumpSuitIcon;
	private Timer turnTimer;
	private ImageView topCardBack;
	private TextView actionCount;
	private ImageView leftCardBack;
	private TextView bidLabelNorth;
	private ImageView rightCardBack;
	private LinearLayout bottomBar;
	private FrameLayout overlayLayout;
	private ImageView bottomCardBack;
	private TextView bidLabelEast;
	private ImageView bottomRightImage;
	private TextView bottomUserComment;
	private ImageView bottomLeftImage;
	private LinearLayout roundLayout;
	private ImageView topTurnGlow;
	private LinearLayout northSlotLayout;
	int dealerPosition;
	private ImageView leftTurnGlow;
	private LinearLayout eastSlotLayout;
	private Button actionButton;
	int bidValue;
	private RelativeLayout bidAreaRight;
	private RelativeLayout bidAreaBottom;
	private RelativeLayout bidAreaLeft;
	private SoundPlayer soundPlayer;
	private RelativeLayout bidAreaTop;
	private FrameLayout bidLayer;
	private ImageView dealerIconSeat4;
	/**
	 * The 13 bid choices, found by the ids btnBid1 to btnBid13 in initViews. Each button's tag
	 * holds the bid it stands for, and the tap handler parses that tag as an integer.
	 */
	public Button[] bidButtons;
	/**
	 * All 52 card names in four blocks of 13, by suit letter S, F, K and L; in each block rank 14
	 * comes first, then 2 to 13. The three int arrays below are parallel to it, so index i gives
	 * the picture for cardNames[i]: "S-14-1" at index 0 uses card_c_1, and "F-2-1" at index 14
	 * uses card_f_2. Lookups elsewhere scan this array with contains, so every card string must
	 * hold one of these names.
	 */
	final String[] cardNames = {"S-14-1", "S-2-1", "S-3-1", "S-4-1", "S-5-1", "S-6-1", "S-7-1", "S-8-1", "S-9-1", "S-10-1",
			"S-11-1", "S-12-1", "S-13-1", "F-14-1", "F-2-1", "F-3-1", "F-4-1", "F-5-1", "F-6-1", "F-7-1", "F-8-1",
			"F-9-1", "F-10-1", "F-11-1", "F-12-1", "F-13-1", "K-14-1", "K-2-1", "K-3-1", "K-4-1", "K-5-1", "K-6-1",
			"K-7-1", "K-8-1", "K-9-1", "K-10-1", "K-11-1", "K-12-1", "K-13-1", "L-14-1", "L-2-1", "L-3-1", "L-4-1",
			"L-5-1", "L-6-1", "L-7-1", "L-8-1", "L-9-1", "L-10-1", "L-11-1", "L-12-1", "L-13-1"};
	/**
	 * Normal card pictures, indexed like cardNames.
	 */
	final int[] cardIds = {R.drawable.card_c_1, R.drawable.card_c_2, R.drawable.card_c_3, R.drawable.card_c_4,
			R.drawable.card_c_5, R.drawable.card_c_6, R.drawable.card_c_7, R.drawable.card_c_8,
			R.drawable.card_c_9, R.drawable.card_c_10, R.drawable.card_c_11, R.drawable.card_c_12,
			R.drawable.card_c_13, R.drawable.card_f_1, R.drawable.card_f_2, R.drawable.card_f_3,
			R.drawable.card_f_4, R.drawable.card_f_5, R.drawable.card_f_6, R.drawable.card_f_7,
			R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10, R.drawable.card_f_11,
			R.drawable.card_f_12, R.drawable.card_f_13, R.drawable.card_k_1, R.drawable.card_k_2,
			R.drawable.card_k_3, R.drawable.card_k_4, R.drawable.card_k_5, R.drawable.card_k_6,
			R.drawable.card_k_7, R.drawable.card_k_8, R.drawable.card_k_9, R.drawable.card_k_10,
			R.drawable.card_k_11, R.drawable.card_k_12, R.drawable.card_k_13, R.drawable.card_l_1,
			R.drawable.card_l_2, R.drawable.card_l_3, R.drawable.card_l_4, R.drawable.card_l_5,
			R.drawable.card_l_6, R.drawable.card_l_7, R.drawable.card_l_8, R.drawable.card_l_9,
			R.drawable.card_l_10, R.drawable.card_l_11, R.drawable.card_l_12, R.drawable.card_l_13};
	/**
	 * Raised pictures that refreshCardViews puts on the selected card in seat 1's hand, indexed
	 * like cardNames.
	 */
	final int[] selectedCardIds = {R.drawable.card_select_c_1, R.drawable.card_select_c_2,
			R.drawable.card_select_c_3, R.drawable.card_select_c_4, R.drawable.card_select_c_5,
			R.drawable.card_select_c_6, R.drawable.card_select_c_7, R.drawable.card_select_c_8,
			R.drawable.card_select_c_9, R.drawable.card_select_c_10, R.drawable.card_select_c_11,
			R.drawable.card_select_c_12, R.drawable.card_select_c_13, R.drawable.card_select_f_1,
			R.drawable.card_select_f_2, R.drawable.card_select_f_3, R.drawable.card_select_f_4,
			R.drawable.card_select_f_5, R.drawable.card_select_f_6, R.drawable.card_select_f_7,
			R.drawable.card_select_f_8, R.drawable.card_select_f_9, R.drawable.card_select_f_10,
			R.drawable.card_select_f_11, R.drawable.card_select_f_12, R.drawable.card_select_f_13,
			R.drawable.card_select_k_1, R.drawable.card_select_k_2, R.drawable.card_select_k_3,
			R.drawable.card_select_k_4, R.drawable.card_select_k_5, R.drawable.card_select_k_6,
			R.drawable.card_select_k_7, R.drawable.card_select_k_8, R.drawable.card_select_k_9,
			R.drawable.card_select_k_10, R.drawable.card_select_k_11, R.drawable.card_select_k_12,
			R.drawable.card_select_k_13, R.drawable.card_select_l_1, R.drawable.card_select_l_2,
			R.drawable.card_select_l_3, R.drawable.card_select_l_4, R.drawable.card_select_l_5,
			R.drawable.card_select_l_6, R.drawable.card_select_l_7, R.drawable.card_select_l_8,
			R.drawable.card_select_l_9, R.drawable.card_select_l_10, R.drawable.card_select_l_11,
			R.drawable.card_select_l_12, R.drawable.card_select_l_13};
	/**
	 * Pictures for every card whose name contains "K", indexed like cardNames. Each draw routine
	 * tests for "K" and then picks from here instead of from cardIds.
	 */
	final int[] trumpCardIds = {R.drawable.card_hukum_c_1, R.drawable.card_hukum_c_2,
			R.drawable.card_hukum_c_3, R.drawable.card_hukum_c_4, R.drawable.card_hukum_c_5,
			R.drawable.card_hukum_c_6, R.drawable.card_hukum_c_7, R.drawable.card_hukum_c_8,
			R.drawable.card_hukum_c_9, R.drawable.card_hukum_c_10, R.drawable.card_hukum_c_11,
			R.drawable.card_hukum_c_12, R.drawable.card_hukum_c_13, R.drawable.card_hukum_f_1,
			R.drawable.card_hukum_f_2, R.drawable.card_hukum_f_3, R.drawable.card_hukum_f_4,
			R.drawable.card_hukum_f_5, R.drawable.card_hukum_f_6, R.drawable.card_hukum_f_7,
			R.drawable.card_hukum_f_8, R.drawable.card_hukum_f_9, R.drawable.card_hukum_f_10,
			R.drawable.card_hukum_f_11, R.drawable.card_hukum_f_12, R.drawable.card_hukum_f_13,
			R.drawable.card_hukum_k_1, R.drawable.card_hukum_k_2, R.drawable.card_hukum_k_3,
			R.drawable.card_hukum_k_4, R.drawable.card_hukum_k_5, R.drawable.card_hukum_k_6,
			R.drawable.card_hukum_k_7, R.drawable.card_hukum_k_8, R.drawable.card_hukum_k_9,
			R.drawable.card_hukum_k_10, R.drawable.card_hukum_k_11, R.drawable.card_hukum_k_12,
			R.drawable.card_hukum_k_13, R.drawable.card_hukum_l_1, R.drawable.card_hukum_l_2,
			R.drawable.card_hukum_l_3, R.drawable.card_hukum_l_4, R.drawable.card_hukum_l_5,
			R.drawable.card_hukum_l_6, R.drawable.card_hukum_l_7, R.drawable.card_hukum_l_8,
			R.drawable.card_hukum_l_9, R.drawable.card_hukum_l_10, R.drawable.card_hukum_l_11,
			R.drawable.card_hukum_l_12, R.drawable.card_hukum_l_13};
	public boolean isInteractive = true;
	public boolean isFinished = false;
	int turnCount = 0;
	boolean isWaiting = false;
	int trickCount = 0;
	boolean[] bidDone = new boolean[4];
	boolean[] seatPlayed = new boolean[4];
	boolean[] seatTimedOut = new boolean[4];
	boolean[] seatActive = new boolean[4];
	boolean isAnimating = false;
	Random random = new Random();
	boolean firstDeal = true;
	int dealIndex = 0;
	int animationDuration = 350;
	boolean insufficientChips = false;
	ArrayList<HashMap<String, BigDecimal>> leftThresholds = new ArrayList<HashMap<String, BigDecimal>>();
	/**
	 * Tricks won this round by seats 2, 4, 3 and 1 in the order of these four fields. beginTurn
	 * adds to them, resetRoundState sets them to 0, and endRound scores each against the matching
	 * bid.
	 */
	int leftTricksWon = 0;
	int rightTricksWon = 0;
	int topTricksWon = 0;
	int myTricksWon = 0;
	int tricksLeft = 0;
	int tricksTop = 0;
	int tricksRight = 0;
	int tricksBottom = 0;
	int roundIndex = 0;
	int boardCount = 0;
	//Image views for the 13 cards of the current player
	/**
	 * There is one view per card, sized for a 13-card hand.
	 * Each seat holds at most 13 cards, so the per-seat card view arrays have 13 slots.
	 */
	private ImageView[] handCardViews = new ImageView[13];
	/**
	 * Three hidden views added to seat 1's frame by applyLayout; clearViewResources clears their
	 * pictures.
	 */
	private ImageView[] bidCardViews = new ImageView[3];
	private ImageView[] leftBidViews = new ImageView[3];
	private ImageView[] topBidViews = new ImageView[3];
	private ImageView[] rightBidViews = new ImageView[3];
	private ImageView[] chipViews = new ImageView[10];
	/**
	 * Face-up views for another seat's hand, one per card slot. applyLayout creates them, and
	 * showLeftCards draws seat 2's hand into this array.
	 */
	public ImageView[] leftCardViews = new ImageView[13];
	public ImageView[] topCardViews = new ImageView[13];
	public ImageView[] rightCardViews = new ImageView[13];
	/**
	 * Left margins of the hand card views. applyLayout fills all 13; layoutHand then replaces the
	 * array with one sized to the current hand, so any index used on it must stay below
	 * bottomCards.size().
	 */
	private int[] cardMargins = new int[13];
	/**
	 * Seat 1's hand. dealCards fills it one card per deal cycle from discardPile, removeCard takes
	 * played cards out, and layoutHand keeps it sorted so its order matches handCardViews.
	 */
	private ArrayList<String> bottomCards = new ArrayList<String>();
	/**
	 * The whole deck for one deal. initDeck adds 52 names and shuffles them, so resetRoundState
	 * must clear it first; otherwise a second deal would start with 104 names.
	 */
	private ArrayList<String> allCards = new ArrayList<String>();
	/**
	 * Seat 2's hand, filled in initDeck and reduced by playSeatTurn(2) as cards are played.
	 */
	private ArrayList<String> leftCards = new ArrayList<String>();
	/**
	 * Seat 3's hand, filled last by the dealing rules after leftCards and rightCards hold 13 each.
	 */
	private ArrayList<String> seat3Hand = new ArrayList<String>();
	/**
	 * Every card played this round, in play order; startRound clears it. findFollowCard and the
	 * top-card checks in chooseCardToPlay read it to learn which high cards are gone.
	 */
	private ArrayList<String> playedCards = new ArrayList<String>();
	/**
	 * Cards set aside for seat 1 by the dealing rules. dealCards replaces it with an empty list
	 * before initDeck, and playNextCard moves the cards into bottomCards one at a time.
	 */
	private ArrayList<String> discardPile = new ArrayList<String>();
	/**
	 * Cards of the trick in progress, in the order played, so its first card is the lead.
	 * finishTrick clears it after the winner is found.
	 */
	private ArrayList<String> currentTrick = new ArrayList<String>();
	/**
	 * While true, onHandCardClick ignores taps on seat 1's hand.
	 */
	private boolean isRoundEnded = false;
    /**
     * Length in milliseconds of every card move and sweep. It must stay above 50, because each
     * rotation starts 50 ms late and runs for turnTimeLimit - 50 so that it ends with its
     * translation.
     * This is the step length in milliseconds for table animations. The intro fires at 180, 360,
     * 540 and 720 ms, and a thrown card travels for 180 ms.
	 * Although it is a time value, this is used as a millisecond delay base in finishTrick.
	 */
	private long turnTimeLimit = 180L;
	/**
	 * Seconds left before a new round starts. onTurnTimeout sets it to 5, and the startRound timer
	 * counts it down on its own thread.
	 */
	private int countdownSeconds = 0;
	/**
	 * "N" sends chooseCardToPlay down the path that tries suits in the order K, S, L, F.
     * "N" means no suit is recorded yet. The first card played while it holds "N" sets it to the
     * part of that card's name before the first "-".
	 * "N" means no suit is set for the trick, and any card may be played.
	 */
	private String ledSuit = "N";
	private int dimColor = Color.argb(150, 77, 77, 77);
	/**
	 * A fully transparent tint; setting it as a hand card's colour filter removes the dim that
	 * marks the card as unplayable.
	 */
	private int transparentColor = Color.argb(0, 0, 0, 0);
	private int activeAnimations = 0;
	private int maxProgress = 100;
	private boolean isLoading = false;
	private boolean animationStopped = false;
	/**
	 * Set once the boot has been taken for this game; showExitConfirmation chooses its warning
	 * text by it, and the 3001 message clears it.
	 */
	private boolean betCollected = false;
	private GameConfig screenConfig = GameConfig.getInstance();
	private int lastBidCardIndex = 0;
	/**
	 * Index of the hand card raised by the first tap, or -1 when none is. A second tap on the same
	 * index plays the card. animateTrickSweep resets it after each trick.
	 */
	private int lastIndex = -1;
	private boolean dealingDone = false;
	/**
	 * Time of the last accepted tap in elapsedRealtime milliseconds; onHandCardClick drops taps
	 * that arrive within 100 ms of it.
	 */
	private long lastTapTime = 0L;
	/**
	 * One-shot guard for playCardThrow. It is set true when a card is thrown, and whichever path
	 * ends the throw first clears it, so removeCard and the next turn run only once per card.
	 */
	private boolean animationPending = true;
	/**
	 * The on touch listener.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
            // Y of the last press inside the view; a release above it counts as an upward swipe
            // and is handled like a tap.
            int startY = -1;

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				startY = (int) motionEvent.getY();
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				int y = (int) motionEvent.getY();
				if (y < startY) {
					onHandCardClick(view);
				}
			}
			// Returns false so the view's own click handling still runs after a swipe. The 100 ms
			// guard in onHandCardClick keeps the swipe and the click from counting as two taps
			// when they arrive that close together.
			return false;
		}

	};
	/**
	 * The on click listener.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Taps are ignored while bottomCards holds exactly one card or while the overlay is
			// shown.
			if (bottomCards.size() == 1) {
				return;
			}

			if (overlayLayout.getVisibility() == View.VISIBLE) {
				return;
			}
			onHandCardClick(view);

		}

	};
	/**
	 * Holds the dealer's seat, 1 to 4. showDealerIcon, startBidSelection and setPlayerTurn all
	 * read it, and the 1017 message moves it on one seat, wrapping from 4 to 1.
	 */
	private int playerCount = 4;
	private int flipAngle = 0;
	private int cardSpacing = screenConfig.designHeight * 160 / 1280;
	/**
	 * Short fade that onClick starts on every view it handles, as tap feedback.
	 */
	AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.5f);
	/**
	 * Time onDestroy began, in elapsedRealtime milliseconds; releaseViews stops doing anything
	 * once 8 seconds have passed since it.
	 */
	private long lastUpdate = 0L;
	/**
	 * Must be false for a second tap to play the selected card; selectCard and beginTurn set it to
	 * false.
	 */
	private boolean isVibrating = false;

	// Shuffles a full deck and deals the hands.
	private void initDeck()
	{

		// Adds all 52 names; the list must be empty on entry, which resetRoundState ensures before
		// every round.
		for (int i = 0; i < cardNames.length; i++) {
			allCards.add(cardNames[i]);
		}
		String message = ">>>>>>   full deck array = " + allCards;
		// The shuffle sets the deal: both dealing rules walk allCards from front to back, so which
		// cards meet each quota depends on this order.
		Collections.shuffle(allCards);
		String shuffledMessage = ">>>>>>   full deck array,,,,,,,shuffled= " + allCards;
		// insufficientChips is set in deductBetFromChips when the chips left after the boot fall
		// below 10000. That case deals seat 1 with the quota set of distributeEasyCards instead of
		// chooseCardsToGive.
		if (insufficientChips) {
			distributeEasyCards();
		} else {
			chooseCardsToGive();
		}

		// Hands are sorted before the bid lists are built from them. Seat 2 uses leftCards, seat 3
		// uses seat3Hand and seat 4 uses rightCards.
		sortAllHands();
		updateBidList(2, leftCards);
		updateBidList(3, seat3Hand);
		updateBidList(4, rightCards);

	}

	/**
	 * True when any card in the current trick contains "K". findTrickWinner then judges the trick
	 * by "K" cards alone instead of by ledSuit.
	 */
	private boolean isCurrentCallKGiven() {
		boolean isKGiven = false;
		for (int i = 0; i < currentTrick.size(); i++) {
			if (currentTrick.get(i).contains("K")) {
				isKGiven = true;
			}
		}
		return isKGiven;
	}

	/**
	 * Called once per deal cycle from the moveDown1 listener in dealCards, so seat 1's hand grows
	 * by one card while the deck pictures fly on to the other seats.
	 */
	private void playNextCard() {
		// layoutHand still runs when discardPile is empty. In that case bottomCards is left
		// unchanged.
		if (discardPile.size() > 0) {
			bottomCards.add(discardPile.get(0));
			discardPile.remove(0);
		}
		// layoutHand re-spaces and re-sorts the hand on every call, so the new card appears in its
		// sorted place.
		layoutHand();
	}

	// Releases the drawables and listeners held by the table views.
	private void clearViewResources() {
		// All calls share one try block, so the first view that throws stops the rest of the list
		// from being cleared.
		try {
			bidSelectionPopup.setBackgroundResource(0);
			centerButton.setBackgroundResource(0);
			chipsIconBuy.setBackgroundResource(0);
			skipButton.setBackgroundResource(0);
			animCard.setBackgroundResource(0);
			dealerAnimView1.setBackgroundResource(0);
			dealerAnimView2.setBackgroundResource(0);
			cardSlot1.setBackgroundResource(0);
			topTurnGlow.setBackgroundResource(0);
			leftTurnGlow.setBackgroundResource(0);

			bottomRightImage.setBackgroundResource(0);
			bottomLeftImage.setBackgroundResource(0);
			bidAreaLeft.setBackgroundResource(0);
			bidAreaRight.setBackgroundResource(0);
			bidAreaTop.setBackgroundResource(0);
			bidAreaBottom.setBackgroundResource(0);

			dealerIconSeat3.setImageResource(0);
			dealerIconSeat2.setImageResource(0);
			bottomUserDealer.setImageResource(0);
			dealerIconSeat4.setImageResource(0);

			animatedCardView3.setBackgroundResource(0);
			animatedCardView4.setBackgroundResource(0);
			animatedCardView2.setBackgroundResource(0);
			cardSlot1.setBackgroundResource(0);

			bottomTrickCardA.setBackgroundResource(0);
			bottomTrickCardB.setBackgroundResource(0);

			bottomTrickCardC.setImageResource(0);
			bottomTrickCardD.setImageResource(0);
			bottomTrickCardE.setImageResource(0);
			bottomTrickCardF.setImageResource(0);

			overlayCardA.setBackgroundResource(0);
			overlayCardB.setBackgroundResource(0);
			overlayCardC.setBackgroundResource(0);
			overlayCardD.setBackgroundResource(0);

			topCardBack.setBackgroundResource(0);
			leftCardBack.setBackgroundResource(0);
			rightCardBack.setBackgroundResource(0);
			bottomCardBack.setBackgroundResource(0);

			bidPanel.setBackgroundResource(0);
			clickListener = null;
			touchListener = null;

			for (int i = 0; i < bidCardViews.length; i++) {

				bidCardViews[i].setImageResource(0);
				bidCardViews[i].setBackgroundResource(0);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Builds an easy hand: three high trumps, some high cards, more trumps and low
	// cards go to the discard pile; the rest are dealt to the other seats.
	private void distributeEasyCards() {
		DebugLog.log("Card Easy:::");

		int HIGH_CARDS_TO_GIVE = new Random().nextInt(3) + 4; // Choose 6, 5, or 4
														// randomly

		int TRUMP_CARDS_TO_GIVE = 10 - HIGH_CARDS_TO_GIVE - 3;
		// TRUMP_CARDS_TO_GIVE is 7 minus the high-card quota, so 3, 2 or 1; this line is then
		// always 13 - (7 + 3) = 3. The four quotas sum to 13, one full hand for seat 1. For
		// example, a high-card quota of 5 gives 3 high trumps, 5 high cards, 2 trumps and 3
		// others.
		int OTHER_CARDS_TO_GIVE = 13
				- (HIGH_CARDS_TO_GIVE + TRUMP_CARDS_TO_GIVE + 3);

		String message = "Cards::" + "otherCardsToGive "
				+ OTHER_CARDS_TO_GIVE + "::"

				+ "highCardsToGive " + HIGH_CARDS_TO_GIVE
				+ "::" +

				"trumpCardsToGive " + TRUMP_CARDS_TO_GIVE + "::"
				+ "HIGH_TRUMP_CARDS_TO_GIVE 3";
		DebugLog.log(message);
		int givenHighTrumpCards = 0;
		int givenHighCards = 0;
		int givenTrumpCards = 0;
		int givenOtherCards = 0;

		for (int i = 0; i < allCards.size(); i++) {
			int rnk = 0;
			// Field 1 of the split name is the rank; a name without a "-" would throw here and
			// stop the deal.
			String rank = allCards.get(i).split(SEPARATOR_TOKEN)[1];
			rnk = Integer.parseInt(rank);

			message = "Card ranks::: " + rnk;
			DebugLog.log(message);

			// Branches are tried in order, so a "K" card of rank 10 or more fills the three
			// high-trump slots before it can count as a plain trump.
			if (allCards.get(i).contains("K") && rnk >= 10
					&& givenHighTrumpCards < 3) {
				givenHighTrumpCards++;
				discardPile.add(allCards.get(i));
				message = "Card 14:::" + "givenHighTrumpCards "
						+ givenHighTrumpCards;
			} else if (!allCards.get(i).contains("K")
					&& rnk >= 12 && givenHighCards < HIGH_CARDS_TO_GIVE) {
				// Non-"K" cards of rank 12, 13 or 14 go here until the high quota is met. After
				// that such a card cannot go to the low branch, whose rank limit is below 12, so
				// it falls to the other seats.
				givenHighCards++;
				discardPile.add(allCards.get(i));
				message = "Card 14:::" + "givenHighCards " + givenHighCards;
			} else if (allCards.get(i).contains("K")
					&& givenTrumpCards < TRUMP_CARDS_TO_GIVE) {
				/* assign the trump card */
				givenTrumpCards++;
				// Any "K" card left after the high-trump quota, at any rank, until the trump quota
				// is met.
				discardPile.add(allCards.get(i));
				message = "Card 14:::" + "givenTrumpCards " + givenTrumpCards;
			} else if (givenOtherCards < OTHER_CARDS_TO_GIVE && rnk < 12
					&& !allCards.get(i).contains("K")) {
				// Low non-"K" cards, rank 11 or less, up to three of them.
				givenOtherCards++;
				discardPile.add(allCards.get(i));
				message = "Card 14:::" + "givenOtherCards " + givenOtherCards;
			} else {
				// Cards matching no open quota fill leftCards, then rightCards, then seat3Hand, up to 13
				// each. If all three are full, the card is not placed anywhere.
				if (leftCards.size() < 13) {
					message = "Card user Left::: " + allCards.get(i);
					DebugLog.log(message);
					leftCards.add(allCards.get(i));
				} else if (rightCards.size() < 13) {
					message = "Card user Right::: " + allCards.get(i);
					DebugLog.log(message);
					rightCards.add(allCards.get(i));
				} else if (seat3Hand.size() < 13) {
					message = "Card user Top::: " + allCards.get(i);
					DebugLog.log(message);
					seat3Hand.add(allCards.get(i));
				}
				// continue skips the shared log call below, because this branch logs for itself.
				continue;
			}
			DebugLog.log(message);

		}
	}


	private ImageView northSideSlot;
	LinearLayout topbar;
	private ImageView rightTurnGlow;
	private ImageView bottomTurnGlow;
	int myPlayOrder = 0;
	boolean[] mySideDone = new boolean[4];
	boolean[] bidPlaced = new boolean[4];
	boolean[] leadPlayers = new boolean[4];
	boolean[] playerDone = new boolean[4];
	boolean autoPlayEnabled = true;
	int firstPlayer = 0;
	int northScore = 0;
	int playedCount = 0;
	int seatFrameHeight = 0;
	private ImageView[] rightSlotViews = new ImageView[3];
	private ImageView[] bidCardViews2 = new ImageView[3];
	public ImageView[] leftHandViews = new ImageView[13];
	public ImageView[] middleCardViews = new ImageView[13];
	private long delayMillis = 180L;
	private boolean haveCollectedBet = false;
	
	/**
	 * Hides all 13 views first so that slots from an earlier, larger hand do not stay on screen,
	 * then draws leftCards in list order into view i. The hand must hold at most 13 cards, the
	 * length of the view array.
	 */
	private void showLeftCards(){
		for(int i = 0; i< leftCardViews.length; i++){
			leftCardViews[i].setVisibility(View.GONE);
		}
		for(int i = 0; i<leftCards.size(); i++){
			for(int j = 0; j < cardNames.length; j++){
				if(leftCards.get(i).contains(cardNames[j])){

					if(leftCards.get(i).contains("K")){
						leftCardViews[i].setBackgroundResource(trumpCardIds[j]);
					}else{
						leftCardViews[i].setBackgroundResource(cardIds[j]);
					}
					leftCardViews[i].setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	// Gives a fixed number of high, trump and other cards to discardPile; the rest fill the left, right and top hands.
	private void chooseCardsToGive() {
		StringUtils.withTrailingNewline("Card Easy:::");
		// The quotas 6 + 4 + 3 add up to 13, one hand for seat 1. There are enough qualifying
		// cards to fill each quota, so the other 39 cards give seats 2 to 4 thirteen each.
		final int otherCardsToGive = 6;
		final int highCardsToGive = 4;
		final int trumpCardsToGive = 3;
		StringUtils.withTrailingNewline("Cards::otherCardsToGive " + otherCardsToGive + "::HIGH_CARDS_TO_GIVE "
				+ highCardsToGive + "::TRUMP_CARDS_TO_GIVE " + trumpCardsToGive);
		
		int totalGivenHighCards = 0;
		int totalGivenTrumpCards = 0;
		int totalGivenOtherCards = 0;
		
		for(int i = 0; i< allCards.size(); i++){
			int cardRank = Integer.parseInt(allCards.get(i).split("-")[1]);
			StringUtils.withTrailingNewline("Card ranks::: " + cardRank);
			// Only non-"K" cards of rank 13 or 14 count as high here; distributeEasyCards uses 12
			// as its limit.
			if (!allCards.get(i).contains("K") && cardRank >= 13 && totalGivenHighCards < highCardsToGive) {
				
				totalGivenHighCards += 1;
				discardPile.add(allCards.get(i));
				StringUtils.withTrailingNewline("Card 14:::givenHighCards " + totalGivenHighCards);
				
			} else if (cardRank >= 10 && allCards.get(i).contains("K")
					&& totalGivenTrumpCards < trumpCardsToGive) {
				
				// High trumps here are "K" cards of rank 10 to 14, three of them.
				totalGivenTrumpCards += 1;
				discardPile.add(allCards.get(i));
				StringUtils.withTrailingNewline("Card 14:::givenTrumpCards " + totalGivenTrumpCards);
				
			} else if (totalGivenOtherCards < otherCardsToGive) {
				
				// The first six cards that miss both branches above, of any suit or rank,
				// including "K" cards once the high-trump quota is full.
				totalGivenOtherCards += 1;
				discardPile.add(allCards.get(i));
				StringUtils.withTrailingNewline("Card 14:::givenOtherCards " + totalGivenOtherCards);
				
			} else {
				
				// Hands fill in a fixed order: leftCards, then rightCards, then seat3Hand, 13 each. A
				// card arriving after all three are full is placed nowhere.
				if (leftCards.size() < 13) {
					StringUtils.withTrailingNewline("Card user Left::: " + allCards.get(i));
					leftCards.add(allCards.get(i));
				} else if (rightCards.size() < 13) {
					StringUtils.withTrailingNewline("Card user Right::: " + allCards.get(i));
					rightCards.add(allCards.get(i));
				} else if (seat3Hand.size() < 13) {
					StringUtils.withTrailingNewline("Card user Top::: " + allCards.get(i));
					seat3Hand.add(allCards.get(i));
				}
			}
		}
	}
	/**
	 * Same rule as showLeftCards, drawing rightCards into middleCardViews.
	 */
	private void showRightCards(){
		
		for(int i = 0; i< middleCardViews.length; i++){
			middleCardViews[i].setVisibility(View.GONE);
		}
		for(int i = 0; i<rightCards.size(); i++){
			for(int j = 0; j < cardNames.length; j++){
				if(rightCards.get(i).contains(cardNames[j])){
					
					if(rightCards.get(i).contains("K")){
						middleCardViews[i].setBackgroundResource(trumpCardIds[j]);
					}else{
						middleCardViews[i].setBackgroundResource(cardIds[j]);
					}
					middleCardViews[i].setVisibility(View.VISIBLE);
				}
			}
		}
		
	}

	/**
	 * Same rule as showLeftCards, drawing seat3Hand into leftHandViews, the views applyLayout adds
	 * to the top row.
	 */
	private void showTopCards(){
		
		for(int i = 0; i< leftHandViews.length; i++){
			leftHandViews[i].setVisibility(View.GONE);
		}
		for(int i = 0; i<seat3Hand.size(); i++){
			for(int j = 0; j < cardNames.length; j++){
				if(seat3Hand.get(i).contains(cardNames[j])){
					
					if(seat3Hand.get(i).contains("K")){
						leftHandViews[i].setBackgroundResource(trumpCardIds[j]);
					}else{
						leftHandViews[i].setBackgroundResource(cardIds[j]);
					}
					leftHandViews[i].setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * sortCards returns a new list, so each field is reassigned to it; Collections.sort inside
	 * sortCards also leaves the old lists sorted, but nothing keeps them.
	 */
	private void sortAllHands() {
		leftCards = sortCards(leftCards);
		seat3Hand = sortCards(seat3Hand);
		rightCards = sortCards(rightCards);
	}
	
	// The seat after the dealer starts bidding.
	private void startBidSelection() {
		int startingSeat = 0;
		// playerCount holds the dealer's seat, so bidding starts one seat on: dealer 4 gives seat
		// 1, and dealer 1 gives seat 2. Case 5 maps the same as case 1.
		switch (playerCount) {
			case 1:
				startingSeat = 2;
				break;
			case 2:
				startingSeat = 3;
				break;
			case 3:
				startingSeat = 4;
				break;
			case 4:
				startingSeat = 1;
				break;
			case 5:
				startingSeat = 2;
				break;
		}
		processSeatBid(startingSeat);
	}
	
	/**
	 * loadingAnimation must already have been set by highlightSeat, or the stop call throws on
	 * null.
	 */
	private void stopTurnAnimation() {
		this.loadingAnimation.stop();
		this.rightTurnGlow.setVisibility(View.INVISIBLE);
		this.bottomTurnGlow.setVisibility(View.INVISIBLE);
		this.leftTurnGlow.setVisibility(View.INVISIBLE);
		this.topTurnGlow.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Posts message 1033 to the DashBoard handler when one exists; with no handler it does
	 * nothing.
	 */
	private void notifyDashboard() {
		Message msg = new Message();
		msg.what = 1033;
		Handler dashboardHandler = DashBoard.handler;
		if (dashboardHandler != null) {
			dashboardHandler.sendMessage(msg);
		}
	}
	
	// Scores the hand by its trumps and high cards and maps the score to a bid of 1 to 5.
	private int evaluateHandStrength(ArrayList<String> handCards) {
		int handTotalScore = 0;
		int jackCardRank = 11;
		int queenCardRank = 12;
		int kingCardRank = 13;
		int aceCardRank = 14;
		
		// Weights per card: 30 for each "K" card, 35 for each rank 14, 25 for rank 13 and 20 each
		// for ranks 12 and 11. A "K" card of rank 14 scores both 30 and 35.
		int trumpCardsScore = 30;
		int aceCardsScore = 35;
		int kingCardsScore = 25;
		int queenCardsScore = 20;
		int jackCardsScore = 20;
		
		int totalTrumpCards = 0;
		int totalHighCards = 0;
		int totalAceCards = 0;
		int totalQueenCards = 0;
		int totalJackCards = 0;
		
		// The rank tests use contains on the whole name; this works because no name in cardNames
		// holds "14", "13", "12" or "11" except as its rank.
		for (int i = 0; i < handCards.size(); i++) {
			
			if(handCards.get(i).contains("K")) {
				totalTrumpCards += 1;
			}
			if(handCards.get(i).contains(String.valueOf(aceCardRank))) {
				totalHighCards += 1;
			}
			if(handCards.get(i).contains(String.valueOf(kingCardRank))) {
				totalAceCards += 1;
			}
			if(handCards.get(i).contains(String.valueOf(queenCardRank))) {
				totalQueenCards += 1;
			}
			if(handCards.get(i).contains(String.valueOf(jackCardRank))) {
				totalJackCards += 1;
			}
		}
		
		handTotalScore = (totalTrumpCards * trumpCardsScore) + (totalHighCards * aceCardsScore)
				+ (totalAceCards * kingCardsScore) + (totalQueenCards * queenCardsScore)
				+ (totalJackCards * jackCardsScore);
		
		// For example, four "K" cards, two cards of rank 14 and one of rank 13 give 120 + 70 + 25
		// = 215, which is in the 201 to 250 band and bids 3. Above 300 bids 5, and 150 or less
		// bids 1.
		if (handTotalScore > 300) {
			return 5;
		} else if (handTotalScore > 250) {
			return 4;
		} else if (handTotalScore > 200 && handTotalScore <= 250) {
			return 3;
		} else if (handTotalScore > 150 && handTotalScore <= 250) {
			return 2;
		} else {
			return 1;
		}
	}
	
	// Rank of the first card of ledSuit in the hand that is higher than primaryCardValue, or 0.
	private int findTrumpAbove(ArrayList<String> handCards, int primaryCardValue) {
		int trumpRank = 0;
		try {
			// Returns on the first hit, so on a hand sorted by sortCards, where ranks rise within
			// a suit, the result is the lowest ledSuit rank that beats primaryCardValue. Example:
			// S-4, S-10, S-12 with ledSuit "S" and 9 gives 10.
			for (int i = 0; i < handCards.size(); i++) {
				if (handCards.get(i).contains(ledSuit)) {
					String[] cardValues = handCards.get(i).split("-");
					int trumpValue = Integer.parseInt(cardValues[1]);
					if (trumpValue > 0 && primaryCardValue < trumpValue) {
						return trumpValue;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return trumpRank;
	}
	
	/**
	 * Index of the first card of suit ranked above primaryCardValue. It gives 0 both when that
	 * card is at index 0 and when no card qualifies, so the caller in chooseCardToPlay tests the
	 * suit and rank of the card it gets back.
	 */
	private int indexOfSuitAbove(ArrayList<String> handCards, String suit, int primaryCardValue) {
		int suitIndexAbove = 0;
		for (int i = 0; i < handCards.size(); i++) {
			if (handCards.get(i).contains(suit)) {
				String[] cardValues = handCards.get(i).split("-");
				int suitValue = Integer.parseInt(cardValues[1]);
				if (suitValue > primaryCardValue) {
					suitIndexAbove = i;
					break;
				}
			}
		}
		return suitIndexAbove;
	}
	
	// Picks the card to play from the given hand.
	private String chooseCardToPlay(int sequence, ArrayList<String> cardsToPlay) {
		// The flag is read before initSuitCounts(), so the branch follows the value held on
		// entry.
		boolean autoPlay = autoPlayEnabled;
		// Refreshes the void flags from all four hands so hasSuitElsewhere reads the current
		// state.
		initSuitCounts();
		if(autoPlay) {

			ArrayList<String> throwableCard = new ArrayList<String>();
			// sortCards returns a new list in the order S, F, L, K with ranks rising in each suit;
			// the helpers below depend on that order. The chosen card is later removed from
			// cardsToPlay by value in playSeatTurn.
			ArrayList<String> tempAllCards = sortCards(cardsToPlay);
			// Leading a trick: the seat first tries a top card by suit, then a card that has
			// become top because the higher ones were played, and falls back to the first card of
			// the sorted hand.
			if (ledSuit.equals("N")) {
				// Each flag is true when some other seat is void in that suit, per the
				// markSuitIfMissing flags. A suit flagged this way is not led, unless some other
				// seat is also void in "K".
				boolean suitSClosed = hasSuitElsewhere(sequence, "S");
				boolean suitFClosed = hasSuitElsewhere(sequence, "F");
				boolean suitLClosed = hasSuitElsewhere(sequence, "L");
				boolean suitKClosed = hasSuitElsewhere(sequence, "K");
				
				// The 14/13 of "K" comes first. Each other suit is skipped while hasSuitElsewhere
				// reports it closed, unless "K" is closed as well.
				String suitCardK = findHighestOfSuit("K", tempAllCards);
				if (suitCardK != null) { // == found
					throwableCard.add(suitCardK);
				} else {
					String kName1 = findHighestOfSuit("S", tempAllCards);
					if (suitSClosed && !suitKClosed) {
						kName1 = null;
					}
					if (kName1 != null) {
						throwableCard.add(kName1);
					} else {
						String kName2 = findHighestOfSuit("L", tempAllCards);
						if (suitLClosed && !suitKClosed) {
							kName2 = null;
						}
						if (kName2 != null) {
							throwableCard.add(kName2);
						} else {
							String kName3 = findHighestOfSuit("F", tempAllCards);
							if (suitFClosed && !suitKClosed) {
								kName3 = null;
							}
							if (kName3 != null) {
								throwableCard.add(kName3);
							} else {
								String k = findFollowCard("K", tempAllCards);
								if (k != null) { // == found
									throwableCard.add(k);
								} else {
									String k1 = findFollowCard("S", tempAllCards);
									if (suitSClosed && !suitKClosed) {
										k1 = null;
									}
									if (k1 != null) {
										throwableCard.add(k1);
									} else {
										String k2 = findFollowCard("L", tempAllCards);
										if (suitLClosed && !suitKClosed) {
											k2 = null;
										}
										if (k2 != null) {
											throwableCard.add(k2);
										} else {
											String k3 = findFollowCard("F", tempAllCards);
											if (suitFClosed && !suitKClosed) {
												k3 = null;
											}
											if (k3 != null) {
												throwableCard.add(k3);
											} else {
												// any card of the hand
												throwableCard = tempAllCards;
											}
										}
									}
								}
							}
						}
					}
				}

			} else {

				int highCards = 0, highCardK = 0;
				// highCards is the top ledSuit rank in the trick, and highCardK is the top rank
				// of "K" cards not of ledSuit. For example, trick ["S-9-1","K-5-1"] with
				// ledSuit "S" gives 9 and 5. When ledSuit is "K", highCardK stays 0.
				if (currentTrick.size() > 0) {
					for (int i = 0; i < currentTrick.size(); i++) {
						try {
							if (currentTrick.get(i).contains(ledSuit)
									|| currentTrick.get(i).contains("K")) {
								String cardDetails[] = currentTrick.get(i).split(
										"-");
								int cardValue = Integer.valueOf(cardDetails[1]);

								if (currentTrick.get(i).contains(ledSuit)) {
									if (cardValue > highCards) {
										highCards = cardValue;
									}
								} else {
									if (cardValue > highCardK) {
										highCardK = cardValue;
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							break;
						}

					}
				}
				// userHighCard is the seat's highest ledSuit rank above highCards, or 0.
				// userHighSupremeCard is the lowest "K" rank in the sorted hand that beats
				// highCardK, or 0.
				int userHighCard = findMaxBidBelow(tempAllCards, highCards);
				int userHighSupremeCard = getKValueAbove(tempAllCards, highCardK);
				// haveSupremeCard means the hand holds any "K" card; hasSameColor means it holds a
				// ledSuit card and so must follow suit.
				boolean haveSupremeCard = hasHukumCard(tempAllCards);
				boolean hasSameColor = containsTrump(tempAllCards);
				// Each pass may add a candidate, but only throwableCard.get(0) is returned at the
				// end, so the first card added wins unless a later step clears the list.
				for (int i = 0; i < tempAllCards.size(); i++) {
					if (hasSameColor) {
						try {
							String suitCardAbove = tempAllCards.get(indexOfSuitAbove(tempAllCards, ledSuit, highCards));
							// With three cards already in the trick, play the first ledSuit card
							// that beats highCards, provided no other "K" card outranks it.
							if (suitCardAbove.contains(ledSuit)
									&& currentTrick.size() == 3
									&& Integer.parseInt(suitCardAbove.split("-")[1]) > highCards
									&& (highCardK <= 0 || ledSuit.equals("K"))) {
								System.out
										.println(">>>>>>_Throw higher than this..."
												+ tempAllCards
												.get(indexOfSuitAbove(
														tempAllCards, ledSuit,
														highCards)));
								throwableCard.add(tempAllCards.get(indexOfSuitAbove(
										tempAllCards, ledSuit, highCards)));
								continue;
							}
							// When findHighestOfSuit finds a top ledSuit card in the hand and no
							// "K" card is in the trick, or "K" was led, that card goes in as a
							// candidate.
							String thirdSuitApace = findHighestOfSuit(ledSuit, tempAllCards);
							if (thirdSuitApace != null
									&& (!hasHukumCard(currentTrick) || ledSuit.equals("K"))) { // == found
								System.out.println(">>>>>>_Throw ace..."
										+ thirdSuitApace);
								throwableCard.add(thirdSuitApace);
								continue;
							}
							if (tempAllCards.get(i).contains(ledSuit)) {
								// every higher card of the suit has already been played
								boolean checkAllNoHigherThanUserHighCardPlayed = true;
								// userHighCard counts as top remaining only if every higher rank
								// of the suit up to 14, in the form suit-m-1, is already in
								// playedCards.
								for (int m = userHighCard + 1; m <= 14; m++) {
									StringUtils.withTrailingNewline(">>>>> higher cards::::" + ledSuit + "-" + m
											+ "-1");
									if (!playedCards.contains(ledSuit + "-" + m + "-1")) {
										checkAllNoHigherThanUserHighCardPlayed = false;
										break;
									}
								}
								if ((highCardK <= 0 || ledSuit.equals("K"))
										&& checkAllNoHigherThanUserHighCardPlayed && userHighCard > highCards) {
									throwableCard.clear();
									throwableCard.add(findMatchingCard(ledSuit, "" + userHighCard, tempAllCards));
								} else {
									// Falls back to the lowest ledSuit card that beats highCards.
									// The lowest card of the suit is thrown when the current card
									// is below that, when a "K" card already beats the suit, or
									// when no card of the suit can win.
									userHighCard = findTrumpAbove(tempAllCards, highCards);
									int currentTurnCardValue = Integer
											.parseInt(tempAllCards.get(i).split("-")[1]);
									if (currentTurnCardValue < userHighCard
											|| (highCardK > 0 && !ledSuit.equals("K"))
											|| userHighCard <= highCards) {
										// throw the lowest card of the suit
										thirdSuitApace = findLowestOfSuit(tempAllCards, ledSuit);
										throwableCard.add(thirdSuitApace);
										continue;
									}
									throwableCard.clear();
									throwableCard.add(tempAllCards.get(i));
								}
								// Stops the loop after the first card of ledSuit has been
								// handled.
								break;
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					} else if (haveSupremeCard) {
						// No ledSuit card but some "K": each "K" at or above the lowest winning
						// "K" is a candidate. If no "K" beats highCardK, every card is added and
						// the first, the lowest of the first suit, is played.
						try {
							if (tempAllCards.get(i).contains("K")) {
								if (userHighSupremeCard == 0
										|| Integer.parseInt(tempAllCards.get(i).split("-")[1]) >= userHighSupremeCard) {
									throwableCard.add(tempAllCards.get(i));
								}
							} else if (userHighSupremeCard == 0) {
								throwableCard.add(tempAllCards.get(i));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						// With neither ledSuit nor "K" cards, the lowest card of the hand is added
						// on each pass; the first copy is what gets played.
						String haluCard = findLowestCard(tempAllCards);
						throwableCard.add(haluCard);
					}
				}
			}
			// Unless three cards are already down, a 14 of ledSuit among the candidates replaces
			// them all.
			if (currentTrick.size() != 3) {
				try {
					if (containsCard(ledSuit, "14", throwableCard)) {
						String totalUtterCardsStr = findMatchingCard(ledSuit, "14", throwableCard);
						throwableCard.clear();
						throwableCard.add(totalUtterCardsStr);
					} else {
						boolean acePlayed = wasPlayed(ledSuit, "14");
						boolean aceInTrick = containsCard(ledSuit, "14", currentTrick);
						// the 14 of the suit went in an earlier trick, and a 13 can be thrown
						if (acePlayed && !aceInTrick && containsCard(ledSuit, "13", throwableCard)) {
							String totalUtterCardsStr = findMatchingCard(ledSuit, "13", throwableCard);
							throwableCard.clear();
							throwableCard.add(totalUtterCardsStr);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return throwableCard.get(0);
		}else {
			// Path used when autoPlayEnabled is false. Leading works as above, but following suit
			// uses simpler rules without the top-card and played-card checks.
			ArrayList<String> throwableCard = new ArrayList<String>();
			ArrayList<String> tempAllCards = sortCards(cardsToPlay);
			if (ledSuit.equals("N")) {
				boolean suitSClosed = hasSuitElsewhere(sequence, "S");
				boolean suitFClosed = hasSuitElsewhere(sequence, "F");
				boolean suitLClosed = hasSuitElsewhere(sequence, "L");
				boolean suitKClosed = hasSuitElsewhere(sequence, "K");

				String suitCardK = findHighestOfSuit("K", tempAllCards);
				if (suitCardK != null) { // == found
					throwableCard.add(suitCardK);
				} else {
					String kName1 = findHighestOfSuit("S", tempAllCards);
					if (suitSClosed && !suitKClosed) {
						kName1 = null;
					}
					if (kName1 != null) {
						throwableCard.add(kName1);
					} else {
						String kName2 = findHighestOfSuit("L", tempAllCards);
						if (suitLClosed && !suitKClosed) {
							kName2 = null;
						}
						if (kName2 != null) {
							throwableCard.add(kName2);
						} else {
							String kName3 = findHighestOfSuit("F", tempAllCards);
							if (suitFClosed && !suitKClosed) {
								kName3 = null;
							}
							if (kName3 != null) {
								throwableCard.add(kName3);
							} else {
								String k = findFollowCard("K", tempAllCards);
								if (k != null) { // == found
									throwableCard.add(k);
								} else {
									String k1 = findFollowCard("S", tempAllCards);
									if (suitSClosed && !suitKClosed) {
										k1 = null;
									}
									if (k1 != null) {
										throwableCard.add(k1);
									} else {
										String k2 = findFollowCard("L", tempAllCards);
										if (suitLClosed && !suitKClosed) {
											k2 = null;
										}
										if (k2 != null) {
											throwableCard.add(k2);
										} else {
											String k3 = findFollowCard("F", tempAllCards);
											if (suitFClosed && !suitKClosed) {
												k3 = null;
											}
											if (k3 != null) {
												throwableCard.add(k3);
											} else {
												// any card of the hand
												throwableCard = tempAllCards;
											}
										}
									}
								}
							}
						}
					}
				}

			} else {

				int highCards = 0, highCardK = 0;
				if (currentTrick.size() > 0) {
					for (int i = 0; i < currentTrick.size(); i++){
						try {
							if (currentTrick.get(i).contains(ledSuit) || currentTrick.get(i).contains("K")) {
								String cardDetails[] = currentTrick.get(i).split("-");
								int cardValue = Integer.valueOf(cardDetails[1]);

								if (currentTrick.get(i).contains(ledSuit)) {
									if (cardValue > highCards) {
										highCards = cardValue;
									}
								} else if (cardValue > highCardK) {
									highCardK = cardValue;
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							break;
						}
					}
				}
				int trumpHighAbove = findTrumpAbove(tempAllCards, highCards);
				int kHighAbove = getKValueAbove(tempAllCards, highCardK);
				boolean haveSupremeCard = hasHukumCard(tempAllCards);
				boolean hasSameColor = containsTrump(tempAllCards);

				for (int i = 0; i < tempAllCards.size(); i++) {
					if (hasSameColor) {
						try {
							if (currentTrick.size() == 4
									&& (findIndexBelow(tempAllCards, ledSuit, highCards) > 0 && kHighAbove != 0)) {
								throwableCard.add(tempAllCards.get(findIndexBelow(tempAllCards, ledSuit, highCards)));
							} else if (tempAllCards.get(i).contains(ledSuit)) {
								// A ledSuit card at or above the lowest winning rank is taken when
								// no "K" card is in the trick. Example: trick S-9 and hand S-4,
								// S-10 give trumpHighAbove 10; S-4 falls to the else branch and
								// adds S-10, which is played. With hand S-4, S-7 no card wins,
								// trumpHighAbove is 0, and S-4 is played.
								if ((Integer.parseInt(tempAllCards.get(i).split("-")[1]) >= trumpHighAbove)
										&& highCardK <= 0) {
									throwableCard.add(tempAllCards.get(i));
								} else {
									// Plays the last card of ledSuit in the sorted hand.
									int last_index_hukum = findLastIndexContaining(tempAllCards, ledSuit);
									throwableCard.add(tempAllCards.get(last_index_hukum));
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else if (!haveSupremeCard) {
						// No ledSuit and no "K" card in the hand: the lowest card of the hand is
						// thrown.
						String haluCard = findLowestCard(tempAllCards);
						throwableCard.add(haluCard);
					} else {
						try {
							if (tempAllCards.get(i).contains("K")) {
								if (kHighAbove == 0 || Integer.parseInt(tempAllCards.get(i).split("-")[1]) >= kHighAbove) {
									throwableCard.add(tempAllCards.get(i));
								}
							} else if (kHighAbove == 0) {
								throwableCard.add(tempAllCards.get(i));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			return throwableCard.get(0);
		}
	}
	
	// The 13 of the suit when the hand holds both its 14 and 13, else the 14, else null.
	private String findHighestOfSuit(String suitName, ArrayList<String> hand) {
		String highCard = null;
		for (int j = 0; j < hand.size(); j++) {
			if (hand.get(j).split("-")[0].contains(suitName)) {
				if (hand.get(j).split("-")[1].contains("14")) {
					highCard = hand.get(j);
					break;
				}
			}
		}
		if (highCard != null) {
			for (int j = 0; j < hand.size(); j++) {
				if (hand.get(j).split("-")[0].contains(suitName)) {
					if (hand.get(j).split("-")[1].contains("13")) {
						return hand.get(j);
					}
				}
			}
		}
		return highCard;
	}

    private TextView bidLabel3;
    private TextView bidLabel1;
    private TextView bidLabel2;
    private TextView bidLabel4;
    private TextView nameViewNorth;
    private TextView eastNameLabel;
    private TextView leftMarkText;
    private ImageView animatedCardView1;
    private TextView myScoreText;
    private ImageView topMarkText;
    private ImageView bottomMarkText;
    private ImageView playMarkText;
    LinearLayout menubar;
    private Timer animationTimer;
    private LinearLayout roundLinear;
    /**
     * Index into GameConfig.playerNames and avatarResIds for seat 2, chosen in dealRandomCards;
     * topPlayerIndex and rightPlayerIndex do the same for seats 3 and 4. endRound sends these as
     * the seats' pictures.
     */
    int leftPlayerIndex;
    int screenHeight;
    /**
     * When false, the throw routines skip their animations and move play on at once; onResume sets
     * it back to true.
     */
    public boolean animationsEnabled = true;
    /**
     * While true, showHandCards hides seat 1's hand instead of drawing it.
     */
    public boolean isPaused = false;
    int animationEndCount = 0;
    /**
     * When true, the other seats' hands are drawn face up as cards are dealt and played.
     */
    boolean isAutoPlay = false;
    private ImageView[] coinImages = new ImageView[10];
    private ArrayList<String> rightCards = new ArrayList<>();
    /**
     * True only during seat 1's turn to play: playSeatTurn(1) sets it, and selectCard,
     * playCardThrow and resetRoundState clear it. onHandCardClick ignores taps while it is false.
     */
    private boolean isDealing = false;
    /**
     * Round count, raised by onTurnTimeout. Round 1 gets the intro and the boot collection, later
     * rounds deal at once, and endRound picks the winners once it reaches 5.
     */
    private int roundNumber = 0;
    /**
     * Boot each seat pays, copied from pointsPerWin in collectBetAmount; the pot shown and paid
     * out is maxScore * 4.
     */
    private int maxScore = 100;
    /**
     * Set when the boot is collected; leaving the game after that sends GAME_EXIT to DashBoard.
     */
    private boolean dealingStarted = false;
    private GameConfig gameState = GameConfig.getInstance();
    /**
     * Bids made this round. Each seat's bid turn in processSeatBid adds one, and at 4 play starts.
     */
    private int bidsMade = 0;

    /**
     * Scans the cards containing suit and returns the one with the lowest rank.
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
     * Scores one seat's round from its bid, target, and the tricks it won, current.
     */
    private BigDecimal stepTowards(BigDecimal target, BigDecimal current) {
        BigDecimal zero = BigDecimal.ZERO;
        if (current.compareTo(target) == 1) {
            // If current is above target, move it a tenth of the gap towards target
            BigDecimal gap = current.subtract(target, new MathContext(2));
            // Example: bid 3 with 5 tricks gives a gap of 2 and a score of 3 + 0.2 = 3.2, while
            // bid 4 with 2 tricks falls to the last branch and scores -4. MathContext(2) keeps two
            // significant digits, enough for any whole gap of 13 or less.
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
     * The first tap on a card only selects it and redraws the hand with it raised; a second tap on
     * the same index plays it.
     */
    private void selectCard(int index) {
        if (this.lastIndex == index) {
            if (!isVibrating) {
                // These resets prepare playCardThrow: animationPending arms its one-shot guard,
                // and isDealing false blocks further taps until seat 1's next turn.
                this.soundPlayer.playClick();
                animationPending = true;
                isRoundEnded = false;
                isDealing = false;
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

    /**
     * Moves the four boot icons from the seat frames to the screen centre over 500 ms, then hides
     * them, starts the coin animation and shows bidPanel.
     */
    private void collectTrickCards(final int winner, final int playedCount) {
        topMarkText.setVisibility(View.VISIBLE);
        playMarkText.setVisibility(View.VISIBLE);
        bottomMarkText.setVisibility(View.VISIBLE);
        dealerIcon.setVisibility(View.VISIBLE);

        // --- Top mark animation ---
        float topStartX = 0f;
        // The end delta is the screen centre minus the view's absolute position, so the icon's
        // top-left corner ends at the centre: 640 minus its left edge and 360 minus its top on a
        // 1280 by 720 design.
        float topEndX = (gameState.designHeight / 2 - getAbsoluteLeft(topMarkText));
        float topStartY = 0f;
        float topEndY = (gameState.designWidth / 2 - getAbsoluteTop(topMarkText));
        TranslateAnimation moveTop = new TranslateAnimation(topStartX, topEndX, topStartY, topEndY);
        moveTop.setDuration(500);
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
                // Runs 500 ms later on this thread's looper, when the moves have ended; they have
                // fill-after off, so the icons are hidden as they snap back.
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
     * Maps a seat to its void-flag array: 1 mySideDone, 2 bidPlaced, 3 leadPlayers and 4
     * playerDone. Any other number is ignored.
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
     * Marks the seat void in suit when no card in its list contains that letter. It only ever sets
     * flags to true; resetSeatFlags at startRound is what clears them.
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


    private void onHandCardClick(View view) {
        try {
            // --- 1️⃣ Prevent duplicate taps (within 100ms) ---
            long now = SystemClock.elapsedRealtime();
            if (now - this.lastTapTime < 100) return;
            this.lastTapTime = SystemClock.elapsedRealtime();

            // --- 2️⃣ Loop through card views ---
            for (int index = 0; index < this.handCardViews.length; index++) {
                // The loop finds which hand view was tapped; every other view is skipped.
                if (view != this.handCardViews[index]) continue;

                if (this.isRoundEnded) continue;

                String roundEndLog = ">>>>>>>  isroundend = " + this.isRoundEnded;
                // isDealing is true only during seat 1's turn, from playSeatTurn(1) until a card
                // is thrown.
                if (!this.isDealing) {
                    continue;
                }
                String turnLog = ">>>>>>>  IsMyTurns = " + this.isDealing;

                // Disabled views are the cards updateCardHighlights ruled out for this trick, so
                // only legal cards can be selected or played.
                if (this.handCardViews[index].isEnabled()) {
                    selectCard(index);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Turns off all four seat glows and any running glow animation, then starts the frame
     * animation on the given view. loadingAnimation keeps the running drawable so
     * stopTurnAnimation and the next call can stop it.
     */
    private void highlightSeat(ImageView imageView) {
        bottomTurnGlow.setVisibility(View.INVISIBLE);
        leftTurnGlow.setVisibility(View.INVISIBLE);
        topTurnGlow.setVisibility(View.INVISIBLE);
        rightTurnGlow.setVisibility(View.INVISIBLE);

        if (rightTurnGlow.getAnimation() != null) {
            rightTurnGlow.getAnimation().cancel();
            rightTurnGlow.getAnimation().reset();
            rightTurnGlow.clearAnimation();
        }
        if (loadingAnimation != null) loadingAnimation.stop();
        if (leftTurnGlow.getAnimation() != null) {
            leftTurnGlow.getAnimation().cancel();
            leftTurnGlow.getAnimation().reset();
            leftTurnGlow.clearAnimation();
        }
        if (topTurnGlow.getAnimation() != null) {
            topTurnGlow.getAnimation().cancel();
            topTurnGlow.getAnimation().reset();
            topTurnGlow.clearAnimation();
        }
        if (bottomTurnGlow.getAnimation() != null) {
            bottomTurnGlow.getAnimation().cancel();
            bottomTurnGlow.getAnimation().reset();
            bottomTurnGlow.clearAnimation();
        }

        imageView.setBackgroundResource(R.drawable.user_glow_animation);
        imageView.setVisibility(View.VISIBLE);

        loadingAnimation = (AnimationDrawable) imageView.getBackground();
        loadingAnimation.start();
    }


    private void pulseText(TextView textView) {
        // The pivot is RELATIVE_TO_SELF at 0.5, so the text shrinks from three times its size
        // to normal around its own centre.
        ScaleAnimation animation = new ScaleAnimation(3.0f, 1.0f, 3.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(false);
        animation.setDuration(500);
        textView.startAnimation(animation);
    }

    /**
     * Shows seat 2's card flying from its seat to its trick slot, then passes the turn to seat 3
     * or closes the trick. The card is already in currentTrick, added by playSeatTurn one second
     * earlier.
     */
    private void showTrickCard(String card) {
        this.soundPlayer.playCardSound();
        int index = 0;

        updateBidList(2, leftCards);

        animatedCardView2.setVisibility(View.GONE);
        if (animatedCardView2.getAnimation() != null) {
            animatedCardView2.clearAnimation();
        }

        while (index < cardNames.length) {
            if (card.contains(cardNames[index])) {
                if (card.contains("K")) {
                    dealerAnimView1.setBackgroundResource(trumpCardIds[index]);
                    animatedCardView2.setImageResource(trumpCardIds[index]);
                } else {
                    dealerAnimView1.setBackgroundResource(cardIds[index]);
                    animatedCardView2.setImageResource(cardIds[index]);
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
        // The delta from seat 2's start view to its trick slot is centerOffsetX - endX and
        // cardTopY - endY, which is 400 across and -2 down on a 1280 by 720 design.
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
        // With animations off, the set is never started, so the listener below never fires and
        // the trick is closed or passed to seat 3 here.
        if (animationsEnabled) {
            dealerAnimView1.startAnimation(animation);
        } else {
            dealerAnimView1.setVisibility(View.GONE);
            animatedCardView2.setVisibility(View.VISIBLE);
            tableLayout.invalidate();
            bringCardsToFront();
            if (currentTrick.size() == 4) {
                finishTrick();
            } else {
                playSeatTurn(3);
            }
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                dealerAnimView1.setVisibility(View.GONE);
                animatedCardView2.setVisibility(View.VISIBLE);
                overlayLayout.bringToFront();
                // currentTrick at 4 means seat 2 played last, so the trick is scored instead of
                // the turn being passed.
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


    private void showExitConfirmation(final boolean pauseIfSessionActive) {

        // Sends 2009 to the Profile, Store and WinnerSolo handlers that exist; a null handler is
        // skipped.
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

        // Sizes are in pixels, so text sizes follow the screen scale rather than the system font
        // setting.
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.gameState.scaleHeight(40.0f));
        bodyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.gameState.scaleHeight(30.0f));
        btnYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.gameState.scaleHeight(30.0f));
        btnNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.gameState.scaleHeight(30.0f));

        headerText.setTypeface(AppFonts.mainFont);
        bodyText.setTypeface(AppFonts.mainFont);
        btnYes.setTypeface(AppFonts.mainFont);
        btnNo.setTypeface(AppFonts.mainFont);

        headerText.setText("Confirmation");

        btnNo.setVisibility(View.VISIBLE);
        // The message differs once the boot has been taken.
        if (this.betCollected) {
            bodyText.setText(getResources().getString(R.string.exit_message_2));
        } else {
            bodyText.setText(getResources().getString(R.string.exit_message_1));
        }
        btnYes.setText("Yes");
        btnNo.setText("No");

        // Sizes follow a 1280 by 720 design; at exactly that size the frame is 900 by 520.
        int dialogWidth = (this.gameState.designHeight * 900) / 1280;
        int dialogHeight = (this.gameState.designWidth * 520) / 720;
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER));

        int dialogContentWidth = (this.gameState.designHeight * 650) / 1280;
        FrameLayout.LayoutParams mainLinearParams = (FrameLayout.LayoutParams) mainLinear.getLayoutParams();
        mainLinearParams.width = dialogContentWidth;
        mainLinearParams.topMargin = this.gameState.scaleWidth(15);
        mainLinear.setLayoutParams(mainLinearParams);


        // The rule under the title is 543 by 6 on a 1280 wide design, and its height keeps that
        // ratio at other sizes.
        int lineWidth = (this.gameState.designHeight * 543) / 1280;
        int lineHeight = (lineWidth * 6) / 543;
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        lineParams.bottomMargin = 15;
        lineParams.topMargin = 15;
        headerBar.setLayoutParams(lineParams);


        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = (this.gameState.designWidth * 15) / 720;
        messageParams.bottomMargin = messageParams.topMargin;
        bodyText.setLayoutParams(messageParams);

        // Buttons are 177 by 77 on a 1280 wide design; the gap above each is a fifth of its
        // height, 15 px.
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

                // pauseIfSessionActive hides seat 1's hand first; onBackPressed and the back
                // button both pass false.
                if (pauseIfSessionActive) {
                    showHandCards(false);
                }
                if (Playing.this.animTimer != null) {
                    Playing.this.animTimer.cancel();
                    Playing.this.animTimer = null;
                }
                PreferenceManager.dismissDialogSafely(popupDialog);

                // GAME_EXIT goes to DashBoard only after the boot was collected in this game.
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
                // resetGame clears the static uiHandler and drops pending posts, sounds and
                // pictures before the activity finishes.
                resetGame();
                finish();
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundPlayer.playClick();
                PreferenceManager.dismissDialogSafely(popupDialog);
                // The countdown timer was cancelled when the dialog opened, so choosing No starts
                // it again with the seconds left, but only before the first deal, while
                // roundNumber is at most 1.
                if (countdownSeconds > 0 && roundNumber <= 1) {
                    StringUtils.withTrailingNewline(">>>>> calling NewRoundStartIn()......");
                    startRound(true);
                }
            }
        });

        // Cancelling here freezes countdownSeconds at its current value until No restarts the
        // countdown.
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
        }
        if (popupDialog != null && !popupDialog.isShowing()) {
            PreferenceManager.showDialogSafely(popupDialog);
        }
    }


    /**
     * Flies seven coins from the screen centre to bidPanel, counts the pot text up when the first
     * one lands, and calls dealCards three seconds later on the UI thread. Does nothing if the
     * activity is finishing.
     */
    private void runDealAnimation(boolean autoTrigger, int delay) {
        if (!isFinishing()) {
            this.soundPlayer.playCoins();

            CoinAnimator animationHelper = new CoinAnimator();
            animationHelper.prepare(7);

            // 48 px on a 1280 wide design; all seven coins share one params object anchored at the
            // screen centre.
            int coinSize = (this.gameState.designHeight * 48) / 1280;
            FrameLayout.LayoutParams coinParams = new FrameLayout.LayoutParams(coinSize, coinSize);

            coinParams.leftMargin = this.gameState.designHeight / 2;
            coinParams.topMargin = this.gameState.designWidth / 2;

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
                            // Only coin 0 starts the pot count, so it runs once rather than seven
                            // times.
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

            // The deal starts after a fixed 3000 ms, not when the coins land.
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
     * Clears the per-round lists, labels, bids, led suit and animation timer; playedCards and
     * currentTrick are not cleared here. roundNumber survives only when preserveRound is true.
     */
    private void resetRoundState(boolean hidePlayers, boolean preserveRound) {
        bidsMade = 0;
        leftTricksWon = 0;
        topTricksWon = 0;
        rightTricksWon = 0;
        myTricksWon = 0;
        if (allCards.size() > 0) {
            allCards.clear();
        }
        isDealing = false;
        bidsMade = 0;
        isRoundEnded = false;
        ArrayList<String> arrayList = this.bottomCards;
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
        arrayList = this.rightCards;
        if (arrayList != null) {
            arrayList.clear();
        }
        // hidePlayers hides all four dealer icons; showDealerIcon shows the right one again right
        // after.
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
        // Clears the four won and bid labels, which also replaces the text initViews put in them.
        this.myScoreText.setText("");
        this.eastNameLabel.setText("");
        this.nameViewNorth.setText("");
        this.leftMarkText.setText("");
        this.bidLabel1.setVisibility(View.INVISIBLE);
        this.bidLabel3.setVisibility(View.INVISIBLE);
        this.bidLabel2.setVisibility(View.INVISIBLE);
        this.bidLabel4.setVisibility(View.INVISIBLE);
        if (this.bottomCardBack.getAnimation() != null) {
            this.bottomCardBack.clearAnimation();
        }
        if (this.leftCardBack.getAnimation() != null) {
            this.leftCardBack.clearAnimation();
        }
        if (this.topCardBack.getAnimation() != null) {
            this.topCardBack.clearAnimation();
        }
        if (this.rightCardBack.getAnimation() != null) {
            this.rightCardBack.clearAnimation();
        }
        this.bottomCardBack.setVisibility(View.GONE);
        this.leftCardBack.setVisibility(View.GONE);
        this.topCardBack.setVisibility(View.GONE);
        this.rightCardBack.setVisibility(View.GONE);
        // ledSuit goes back to "N" so that the first card of the next trick sets the suit.
        this.ledSuit = "N";
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
            this.animationTimer = null;
        }
        for (int i = 0; i < this.leftHandViews.length; i++) {
            this.leftHandViews[i].setVisibility(View.GONE);
            this.leftCardViews[i].setVisibility(View.GONE);
            this.middleCardViews[i].setVisibility(View.GONE);
        }
    }


    /**
     * Flag slots by suit: S 0, F 1, L 2, K 3. Any other string changes nothing. getSeatFlag reads
     * the same slots.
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
     * True when any of the other three seats is void in suit. Seat 2 checks seats 3, 4 and 1, seat
     * 4 checks 3, 2 and 1, and seat 3 checks 2, 4 and 1. Any other seat number returns false.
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

    /**
     * True when some played card's suit field contains color and its rank field contains cardNo.
     */
    private boolean wasPlayed(String color, String cardNo) {
        for (int i = 0; i < this.playedCards.size(); i++) {
            if (this.playedCards.get(i).split("-")[0].contains(color)) {
                // This is the same contains matching as containsCard, applied to playedCards, so
                // "1" here also matches ranks 10 to 13.
                if (this.playedCards.get(i).split("-")[1].contains(cardNo)) {
                    String foundLog = ".>>>>>>>>>>>>>  uttarcard has this card color = " + color + " cardNo = " + cardNo;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same matching on the given list; callers pass "14" or "13", which match only those ranks.
     */
    private boolean containsCard(String color, String cardNo, ArrayList<String> cards) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).split("-")[0].contains(color) && cards.get(i).split("-")[1].contains(cardNo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown suits, "N" among them, read as not void.
     */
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
        return false;
    }

    /**
     * Adds up getLeft of the view and each parent until the parent is the root view, giving x
     * relative to the root; scrolls and translations are not included.
     */
    private int getAbsoluteLeft(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getLeft();
        }
        return view.getLeft() + getAbsoluteLeft((View) view.getParent());
    }

    int topPlayerIndex;
    LinearLayout bottomRowLayout;
    private TextView bidLabelSouth;
    int rightPlayerIndex;
    private ImageView cardIconTwo;
    private ImageView bottomCardView;
    private int bottomBidCount;
    private int bottomTrickCount;
    private int centerX;
    private int endX3;

    private int bottomSweepX;
    /**
     * Counts rounds without a seat 1 win through recordTrickResult; deductBetFromChips sets it
     * back to 0 once more than ten plays have been counted.
     */
    int currentPlayer = 0;

    /**
     * Seat that led the current trick, set by setPlayerTurn and finishTrick. getWinningPosition
     * maps trick positions from it, and bringCardsToFront orders the card views by it.
     * animateTrickSweep sets it to 0 until finishTrick stores the winner.
     */
    private int currentSeat = 0;

    /**
     * Returns the largest rank above maxBid among entries that contain ledSuit anywhere in the
     * string, or 0 if there is none. For example, ["S-5","S-9","H-12"] with suit "S" and maxBid 6
     * gives 9.
     */
    private int findMaxBidBelow(ArrayList<String> arrayList, int maxBid){
        int bidVal = 0;
        try {

            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).contains(this.ledSuit)) {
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
            return bidVal;
        }
    }
    // index of the last card of suit, which is its highest in a sorted hand
    private int findLastIndexContaining(ArrayList<String> arrayList, String suit) {
        // Starts at 0, so "no match" and "match at index 0" give the same result.
        int val = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).contains(suit)) {
                val = i;
            }
        }
        return val;
    }
    /**
     * Index of the first card of suit ranked below smallestTrump, with 0 both for no match and for
     * a match at index 0.
     */
    private int findIndexBelow(ArrayList<String> arrayList, String suit , int smallestTrump) {
        int indexMatch = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).contains(suit) && Integer.parseInt(arrayList.get(i).split("-")[1]) < smallestTrump) {
                indexMatch = i;
                break;
            }
        }
        return indexMatch;
    }
    /**
     * First card in list order whose suit field contains strSuit and whose rank field contains
     * strRank, or null. The rank test is a substring test, so strRank "4" matches rank 4 and rank
     * 14 alike, and the first of them in the list is returned.
     */
    private String findMatchingCard(String strSuit, String strRank, ArrayList<String> arrayList){
        String strMatch = null;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).split("-")[0].contains(strSuit) && arrayList.get(i).split("-")[1].contains(strRank)) {
                strMatch = arrayList.get(i);
                break;
            }
        }
        return strMatch;
    }
    /**
     * Only answers when wasPlayed reports a 14 for the suit. It looks for the 13 in arrayList. If
     * that is absent, it needs wasPlayed to report the 13 and then looks for the 12. Every other
     * case returns null.
     */
    private String findFollowCard(String suit, ArrayList<String> arrayList){
        if (wasPlayed(suit, "14")) {
            String rank = "13";
            if (!containsCard(suit, "13", arrayList)) {
                if (!wasPlayed(suit, "13")) {
                    return null;
                }
                rank = "12";
                if (!containsCard(suit, "12", arrayList)) {
                    return null;
                }
            }
            return findMatchingCard(suit, rank, arrayList);
        }
        return null;
    }

    private void animateTrickSweep(int seatIndex) {
        // lastIndex -1 makes the next tap on seat 1's hand a fresh selection.
        lastIndex  = -1;
        // currentSeat stays 0 only until finishTrick stores the winner right after this method
        // returns; bringCardsToFront does nothing meanwhile.
        currentSeat = 0;
        if (seatIndex == 1) {
            AnimationSet rotateAnim1 = new AnimationSet(true);
            Animation rotate1 = new RotateAnimation(0.0f, 180.0f, 1, 0.5f, 1, 0.5f);
            rotate1.setStartOffset(50);
            rotate1.setDuration(turnTimeLimit - 50);
            rotateAnim1.addAnimation(rotate1);
            // Seat 1's target x is bottomSweepX, 158 on a 1280 wide design, so cardSlot1 moves 158
            // - 553 = -395 across to the top of seat 1's frame.
            TranslateAnimation trans1 = new TranslateAnimation(0.0f, (float) (this.bottomSweepX - this.anchorX), 0.0f, (float) (getAbsoluteTop(this.bidAreaBottom) - this.anchorY));
            trans1.setDuration(this.turnTimeLimit);
            rotateAnim1.addAnimation(trans1);
            rotateAnim1.setFillAfter(false);

            AnimationSet rotateAnim2 = new AnimationSet(true);
            Animation rotate2 = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
            rotate2.setStartOffset(50);
            rotate2.setDuration(turnTimeLimit - 50);
            rotateAnim2.addAnimation(rotate2);
            TranslateAnimation trans2 = new TranslateAnimation(0.0f, (float) (this.bottomSweepX - this.centerOffsetX), 0.0f, (float) (getAbsoluteTop(this.bidAreaBottom) - this.cardTopY));
            trans2.setDuration(this.turnTimeLimit);
            rotateAnim2.addAnimation(trans2);
            rotateAnim2.setFillAfter(false);

            // Each seat sends all four cards to one target point, and each delta is that target
            // minus the card's own start. Seat 1's target is bottomSweepX and the top of
            // bidAreaBottom. In each seat branch one of the four views only translates and does
            // not rotate.
            TranslateAnimation transAnim = new TranslateAnimation(0.0f, (float) (this.bottomSweepX - this.bottomTrickCount), 0.0f, (float) (getAbsoluteTop(this.bidAreaBottom) - this.bottomBidCount));
            transAnim.setDuration(this.turnTimeLimit);
            transAnim.setFillAfter(false);

            AnimationSet rotateAnim3 = new AnimationSet(true);
            Animation rotate3 = new RotateAnimation(0.0f, -90.0f, 1, 0.5f, 1, 0.5f);
            rotate3.setStartOffset(50);
            rotate3.setDuration(turnTimeLimit - 50);
            rotateAnim3.addAnimation(rotate3);
            TranslateAnimation trans3 = new TranslateAnimation(0.0f, (float) (this.bottomSweepX - this.centerX), 0.0f, (float) (getAbsoluteTop(this.bidAreaBottom) - this.midTopY));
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
            // Seat 2's target is (endX, endY), the point its own played card started from.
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
            // Seat 3's target is (bottomProgressValue, endY3).
            TranslateAnimation translateAnim5 = new TranslateAnimation(0.0f, (float) (bottomProgressValue - anchorX), 0.0f, (float) (endY3 - anchorY));
            translateAnim5.setDuration(turnTimeLimit);
            translateAnim5.setFillAfter(false);

            AnimationSet rotateAnim2 = new AnimationSet(true);
            Animation rotate1 = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
            rotate1.setStartOffset(50);
            rotate1.setDuration(turnTimeLimit - 50);
            rotateAnim2.addAnimation(rotate1);
            TranslateAnimation trans1 = new TranslateAnimation(0.0f, (float) (this.bottomProgressValue - this.centerOffsetX), 0.0f, (float) (this.endY3 - this.cardTopY));
            trans1.setDuration(this.turnTimeLimit);
            rotateAnim2.addAnimation(trans1);
            rotateAnim2.setFillAfter(false);

            AnimationSet rotateAnim3 = new AnimationSet(true);
            Animation rotate2 = new RotateAnimation(0.0f, -180.0f, 1, 0.5f, 1, 0.5f);
            rotate2.setStartOffset(50);
            rotate2.setDuration(turnTimeLimit - 50);
            rotateAnim3.addAnimation(rotate2);
            TranslateAnimation trans2 = new TranslateAnimation(0.0f, (float) (this.bottomProgressValue - this.bottomTrickCount), 0.0f, (float) (this.endY3 - this.bottomBidCount));
            trans2.setDuration(this.turnTimeLimit);
            trans2.setFillAfter(false);
            rotateAnim3.addAnimation(trans2);
            rotateAnim3.setFillAfter(false);

            AnimationSet rotateAnim4 = new AnimationSet(true);
            Animation rotate3 = new RotateAnimation(0.0f, -90.0f, 1, 0.5f, 1, 0.5f);
            rotate3.setStartOffset(50);
            rotate3.setDuration(turnTimeLimit - 50);
            rotateAnim4.addAnimation(rotate3);
            TranslateAnimation trans3 = new TranslateAnimation(0.0f, (float) (this.bottomProgressValue - this.centerX), 0.0f, (float) (this.endY3 - this.midTopY));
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
            // Seat 4's target is (endX2, endY2), the point its own played card started from.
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
        // Plays once for whichever seat branch ran.
        soundPlayer.playCollectSound();

    }
    // updates the saved win statistics when seat 1 won, otherwise counts up currentPlayer
    private void recordTrickResult(int seatIndex, int trickNum) {
        if (seatIndex == 1) {
            GameConfig.launchCount++;
            PreferenceManager.setGameWonCount((long) ((int) PreferenceManager.getGameWonCount() + 1));
            PreferenceManager.setWinCount(PreferenceManager.getWinCount() + 1);
            StringUtils.withTrailingNewline("user won.222..." + PreferenceManager.getGamePlayCount());
            int bestWin = (int) PreferenceManager.getBiggestWin();
            // trickNum is the number of tied winners, so the pot is split: a boot of 500 with two
            // winners pays 2000 / 2 = 1000 chips.
            int winAmount = (maxScore * 4) / trickNum;
            PreferenceManager.setChips(PreferenceManager.getChips() + winAmount);
            if (winAmount > bestWin) {
                PreferenceManager.setBiggestWin((long) winAmount);
            }
            PreferenceManager.setTotalWinnings((long) ((int) PreferenceManager.getTotalWinnings() + (maxScore * 4) / trickNum));
            int totalWinnings = (int) PreferenceManager.getTotalWinnings();
            if (totalWinnings > ((int) PreferenceManager.getHighestWinnings())) {
                PreferenceManager.setHighestWinnings((long) totalWinnings);
            }
            this.notifyDashboard();
            currentPlayer = 0;
        } else {
            currentPlayer++;
        }
    }
    private void updateBidList(int seatIndex, ArrayList<String> arrayList) {
    }

    /**
     * Seat 4's version of showTrickCard: flies its card from (endX2, endY2) to its trick slot at
     * (centerX, midTopY), a move of -399 across and -2 down on a 1280 by 720 design, then passes
     * to seat 1 or closes the trick.
     */
    private void playCardAnimation(String cardString) {
        int i;
        soundPlayer.playCardSound();
        updateBidList(4, rightCards);
        // Clear previous animation and hide the animated card
        if (animatedCardView4.getAnimation() != null) {
            animatedCardView4.clearAnimation();
        }
        animatedCardView4.setVisibility(View.GONE);
        i = 0;
        while (i < cardNames.length) {
            if (cardString.contains(cardNames[i])) {
                // A string that contains "K" takes its image from trumpCardIds; all others use
                // cardIds.
                if (cardString.contains("K")) {
                    dealerAnimView2.setBackgroundResource(trumpCardIds[i]);
                    animatedCardView4.setImageResource(trumpCardIds[i]);
                } else {
                    dealerAnimView2.setBackgroundResource(cardIds[i]);
                    animatedCardView4.setImageResource(cardIds[i]);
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

        dealerAnimView2.setVisibility(View.VISIBLE);
        // With animations off, the static copy is shown at once and no animation runs on
        // dealerAnimView2, so the trick is closed or passed to seat 1 here.
        if (animationsEnabled) {
            dealerAnimView2.startAnimation(animSet);
        } else {
            dealerAnimView2.setVisibility(View.GONE);
            animatedCardView4.setVisibility(View.VISIBLE);
            tableLayout.invalidate();
            bringCardsToFront();
            if (currentTrick.size() == 4) {
                finishTrick();
            } else {
                playSeatTurn(1);
            }
        }
        refreshTable();
        animSet.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation arg0) {
                dealerAnimView2.setVisibility(View.GONE);
                animatedCardView4.setVisibility(View.VISIBLE);
                overlayLayout.bringToFront();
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



    /**
     * Shows the avatar views and clears playedCards and the void flags. It then counts down and
     * collects the boot or deals, or deals at once when requestBids is false.
     */
    private void startRound(boolean requestBids) {
        this.bottomCardView.setVisibility(View.VISIBLE);
        this.cardIconTwo.setVisibility(View.VISIBLE);
        this.bottomLeftImage.setVisibility(View.VISIBLE);
        this.bottomRightImage.setVisibility(View.VISIBLE);


        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
        if (playedCards != null) {
            playedCards.clear();
        }
        resetSeatFlags();
        String info = ">>>>>>>>>>>round no before = " + roundNumber;
        // From round 2 on the store button is shown.
        if (roundNumber > 1) {
            centerButton.setVisibility(View.VISIBLE);
        }
        String info2 = ">>>>>>>>>>>round no after = " + roundNumber;
        // Round number shown in the points label; endRound sends this text as the points extra.
        bidLabelSouth.setText(" " + roundNumber);
        countdownText.bringToFront();
        boardLayout.invalidate();
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText("Game starts in " + countdownSeconds + " Seconds");
        overlayLayout.bringToFront();

        if (requestBids) {
            // Count down once per second before the round starts
            animationTimer = new Timer();
            // Fixed-rate ticks every 1000 ms starting at once, so from 5 the screen shows 4, 3, 2
            // and 1, and the round starts about four seconds later. The decrement runs on the
            // timer thread, while the check and text update run on the UI thread.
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
                                // Round 1 goes through collectBetAmount, which deals after the
                                // coin animation; later rounds deal at once.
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
     * Shows a seat's bid in its bubble for 1.5 seconds and sets its won and bid label to 0 and the
     * bid. seatIndex must be 1 to 4; any other value leaves bidLabel null and throws.
     */
    private void showBidBubble(int seatIndex, String bidText) {
        int[] coords = {0, 0};
        TextView bidLabel = null;
        int x;
        int y;
        TextView playerNameView;
        if (seatIndex == 2) {
            bidAreaTop.getLocationOnScreen(coords);
            x = gameState.designHeight * 165 / 1280;
            y = gameState.designWidth * 260 / 720;
            bidLabel = bidLabel2;
            playerNameView = eastNameLabel;
        } else if (seatIndex == 3) {
            bidAreaLeft.getLocationOnScreen(coords);
            int[] size = {bidLabel3.getMeasuredWidth(), bidLabel3.getMeasuredHeight()};
            // Seats 3 and 4 subtract the bubble's measured size so its bottom-right corner lands
            // on the point; seats 1 and 2 place its top-left corner there.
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
            // Seat 1's hand is drawn again as its bid is shown.
            showHandCards(true);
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
        // Puts the bid into the "##" slot of the i_bid string, with "nil" shown as "00".
        bidLabel.setText(getResources().getString(R.string.i_bid).replace("##", bidText.replace("nil", "00")));
        playerNameView.setText("0 / " + bidText.replace("nil", "00"));
        pulseText(playerNameView);
        bidLabel.setVisibility(View.VISIBLE);
        final TextView bubble = bidLabel;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Hidden only if still visible. The handler was made on the UI thread, so
                // runOnUiThread runs the hide at once.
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

	public static Handler handler;
	private ImageView scoreIcon;
	private ImageView chatIcon;
	private ImageView settingsIcon;
	private ImageView soundIcon;
	private TextView solitaireScoreTextB;
	private FrameLayout gameFrame;
	private FrameLayout cardFrame;
	private ImageView menuIcon;
	private Button leftButton;
	private Button rightButton;
	private int bottomProgressValue;
	private ImageView solitaireCardA;
	private ImageView solitaireCardC;
	private ImageView solitaireCardD;
	private ImageView solitaireCardE;
	private ImageView solitaireCardF;
	private ImageView pointer;
	private TextView pointsText;
	private FrameLayout throwFrame;
	int leftAvatar;
	int topAvatar;
	int rightAvatar;
	public boolean animationEnabled = true;
	public boolean isDontDraw = false;
	int nc=0;
	boolean[] snackbar = new boolean[4];
	boolean touchEnabled = false;
	/**
	 * One map per finished round, with keys user1 to user4 holding each seat's round score;
	 * endRound sums them into totals, and the 3001 message clears it for a new game.
	 */
	ArrayList<HashMap<String, BigDecimal>> roundResults = new ArrayList<HashMap<String, BigDecimal>>();
	/**
	 * Bids per seat: myBid comes from the tapped button, the others from evaluateHandStrength.
	 */
	int myBid=0,leftBid=0,topBid=0,rightBid=0,leftCurrentBid=0,topCurrentBid=0,rightCurrentBid=0,myCurrentBid=0;
	private ImageView[] leftIcons=new ImageView[3];
	private ImageView[] rightIcons=new ImageView[3];
	private ImageView[] cardSlots=new ImageView[10];
	private ArrayList<String> cardValueList = new ArrayList<String>();
	/**
	 * Duration of seat 3's card move in playCard, 180 ms like turnTimeLimit.
	 */
	private long loopDelay=180;
	private String callbreakType="N";
	private int rc = 100;
	private boolean roundEnded=false;

	/**
	 * Scores the round when isLoop is true, builds the seat list and the cumulative results as
	 * JSON, picks winners once round 5 is reached, and starts WinnerSolo with them, after an
	 * interstitial ad when one is loaded. The score button passes isLoop false, which adds no
	 * round.
	 */
	private void endRound(boolean isLoop, final boolean isComeFromButton) throws JSONException {
		String isGet = ">>>>>>>>>round no  = "+roundNumber;
	    BigDecimal a,b,c,d;
		if (isLoop) {
		 	roundEnded=true;
        	stopTurnAnimation();
			String au = ">>>>>   my bid  TotalMyBid= " +myBid+" cuurrent bid = "+ myCurrentBid;
			String ds = ">>>>>   leftbid         = " + leftBid+" cuurrent bid = "+ leftCurrentBid;
			String ab = ">>>>>   top bid             = " + topBid + " cuurrent bid = "+ topCurrentBid;
			String ashd = ">>>>>   right bid          = " + rightBid + " cuurrent bid = "+ rightCurrentBid;
			// Each seat's round score is stepTowards(bid, tricks won): the bid when met exactly,
			// the bid plus a tenth per extra trick, or minus the bid when short.
			a = stepTowards(new BigDecimal(myBid),new BigDecimal(myTricksWon));
            b = stepTowards(new BigDecimal(leftBid),new BigDecimal(leftTricksWon));
            c = stepTowards(new BigDecimal(topBid), new BigDecimal(topTricksWon));
            d = stepTowards(new BigDecimal(rightBid), new BigDecimal(rightTricksWon));
            if (a.compareTo(b) == 1 && a.compareTo(c) == 1 && a.compareTo(d) == 1) {
            }

			HashMap<String, BigDecimal> hashMap = new HashMap<String, BigDecimal>();
			hashMap.put("user1", a);
			hashMap.put("user2", b);
			hashMap.put("user3", c);
			hashMap.put("user4", d);

			roundResults.add(hashMap);
		} else {
			// Without a finished round nothing is added to roundResults; these zeros only feed the
			// log line below.
			a = BigDecimal.ZERO;
			b = a;
			c = a;
			d = a;
		}
		String au = ">>>>   my score = " + a + " leftscore = " + b + " topscore = " + c + " rightscore = " + d;

		final JSONObject user = new JSONObject();
		try {
			JSONObject member1 = new JSONObject();
			// Seat 1 sends its avatar and shown name; seats 2 to 4 send their picture index and
			// name from GameConfig.playerNames. chips is 1 for every seat.
			member1.put("pp", PreferenceManager.getAvatarImage());
			member1.put("un", bottomUserName.getText().toString());
			member1.put("chips", 1);
			user.put("s1", member1);

			JSONObject member2 = new JSONObject();
			member2.put("pp", leftPlayerIndex);
			member2.put("un", GameConfig.playerNames[leftPlayerIndex]);
			member2.put("chips", 1);
			user.put("s2", member2);

			JSONObject member3 = new JSONObject();
			member3.put("pp", topPlayerIndex);
			member3.put("un",GameConfig.playerNames[topPlayerIndex]);
			member3.put("chips", 1);
			user.put("s3", member3);

			JSONObject member4 = new JSONObject();
			member4.put("pp", rightPlayerIndex);
			member4.put("un", GameConfig.playerNames[rightPlayerIndex]);
			member4.put("chips", 1);
			user.put("s4", member4);

		} catch (JSONException e) {
		}

		JSONArray result = new JSONArray();

		String isGet1 = "_JSONDATA_G : result size : "+roundResults.size();

		double[] a25 = new double[4];
		// For round i, rtotal is that round's score and total is the sum of rounds 0 to i, so the
		// last entry holds the running game total per seat.
		for (int i = 0; i < roundResults.size(); i++) {
			try {
				HashMap<String, BigDecimal> map = roundResults.get(i);
				JSONObject rppp = new JSONObject();
				for (int j = 0; j < map.size(); j++) {

					JSONObject member = new JSONObject();
					member.put("rtotal", map.get("user" + (j + 1)));

					BigDecimal gertTotal = BigDecimal.ZERO;

					for (int k = 0; k <= i; k++) {
						gertTotal = gertTotal.add(roundResults.get(k).get("user" + (j + 1)));
					}

					member.put("total", gertTotal);
					// a25 gets each seat's game total only when roundNumber is exactly 5.
					if (roundNumber == 5) {
						member.put("wc", maxScore);
						a25[j]=gertTotal.doubleValue();
					}

					rppp.put("g" + (j + 1), member);
				}
				result.put(rppp);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		String g = "_JSONDATA_G : " + result.toString();

		// With an ad loaded, the result screen is started from the ad's close callback; otherwise
		// it starts at once. Both branches build the same extras.
		if (DashBoard.adManager != null && DashBoard.adManager.isAdLoaded()) {
            gameState.showAd(this, new AdManager.AdCloseCallback() {
				@Override
				public void onAdClosed() {
					JSONObject jsonObject = new JSONObject();
					Intent winnerSolo = new Intent(Playing.this, WinnerSolo.class);
					winnerSolo.putExtra("isFromButton", isComeFromButton);
					try {
						JSONObject data = new JSONObject();
						data.put("user",user);
						data.put("result",result);
						if (isLoop) {
							if (roundNumber >= 5) {
								JSONArray win = new JSONArray();
								double[] qw = new double[4];
								System.arraycopy(a25,0,qw,0,a25.length);
								// a25 is copied to qw first, so qw keeps seat order while the sort
								// leaves the highest total in the last slot, copied to a29[3].
								Arrays.sort(a25);
								double[] a29 = new double[4];
								System.arraycopy(a25,0,a29,0,a25.length);
								// seats whose total equals the highest total
								ArrayList<Integer> arrayList = new ArrayList<>();
								int j = 0;
								// Example: totals 3.2, -4, 5 and 5 give a highest of 5, so seats 3
								// and 4 win and win holds 3 and 4. Only seat 1, when among the
								// winners, updates the saved stats, with the pot split by the
								// number of winners.
								for (int k = 0; a25.length > k; k++) {
									if (qw[k]== a29[3]) {
										String maxIndex = ">>>>   h = " + k;
										j = k+1;
										arrayList.add(j);
									}
								}
								String gamedtaa = ">>>>victory" + arrayList.toString();
								for (int i = 0; i < arrayList.size(); i++) {
									if (arrayList.get(i) == 1) {
										recordTrickResult(arrayList.get(i), arrayList.size());
									}
									String s = "g" + (arrayList.get(i));

									String gertData = ">>>> winner = "+j+"  winnerS= "+s;

									win.put(arrayList.get(i));
								}

								data.put("win", win);
								data.put("game", "new");
								// roundEnded is set by any scored round, so both extra times go
								// with a finished game.
								if (roundEnded) {
									winnerSolo.putExtra("time2", 8000);
									winnerSolo.putExtra("time3", 8000);
								}
							} else {
								data.put("game", "rematch");
							}
						} else {
							data.put("game", "rematch");
						}
						data.put("time",8000);
						jsonObject.put("data",data);
					} catch (JSONException e) { }

					if (isLoop) {
						winnerSolo.putExtra("showAds", gameState.vibrateOn);
					}

					winnerSolo.putExtra("IsFromWiFi", false);
					// The pot, boot times four, sent as text.
					winnerSolo.putExtra("boot", String.valueOf(maxScore * 4));
					winnerSolo.putExtra("points", bidLabelSouth.getText().toString());
					winnerSolo.putExtra("data", String.valueOf(jsonObject));
					winnerSolo.putExtra("IsRoundEnd", roundEnded);
					startActivity(winnerSolo);
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							enableActionButton();
						}
					};

					// The action button comes back one second after the result screen is started.
					// uiHandler is static and must already exist here.
					uiHandler.postDelayed(runnable, 1000);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
				}
			});
		} else {
			JSONObject jsonObject = new JSONObject();
			Intent winnerSolo = new Intent(Playing.this, WinnerSolo.class);
			winnerSolo.putExtra("isFromButton", isComeFromButton);
			JSONObject data = new JSONObject();
			data.put("user",user);
			data.put("result",result);
			if (isLoop) {
				if (roundNumber >= 5) {
					JSONArray win = new JSONArray();
					double[] qw = new double[4];
					System.arraycopy(a25,0,qw,0,a25.length);
					Arrays.sort(a25);
					double[] a29 = new double[4];
					System.arraycopy(a25,0,a29,0,a25.length);
					// seats whose total equals the highest total
					ArrayList<Integer> arrayList = new ArrayList<>();
					int j = 0;
					for (int k = 0; a25.length > k; k++) {
						if (qw[k]== a29[3]) {
							String maxIndex = ">>>>   h = " + k;
							j = k+1;
							arrayList.add(j);
						}
					}
					String gamedtaa = ">>>>victory" + arrayList.toString();
					for (int i = 0; i < arrayList.size(); i++) {
						if (arrayList.get(i) == 1) {
							recordTrickResult(arrayList.get(i), arrayList.size());
						}
						String s = "g" + (arrayList.get(i));

						String gertData = ">>>> winner = "+j+"  winnerS= "+s;

						win.put(arrayList.get(i));
					}

					data.put("win", win);
					data.put("game", "new");
					if (roundEnded) {
						winnerSolo.putExtra("time2", 8000);
						winnerSolo.putExtra("time3", 8000);
					}
				} else {
					data.put("game", "rematch");
				}
			} else {
				data.put("game", "rematch");
			}
			data.put("time",8000);
			jsonObject.put("data",data);

			if (isLoop) {
				winnerSolo.putExtra("showAds", gameState.vibrateOn);
			}

			winnerSolo.putExtra("IsFromWiFi", false);
			winnerSolo.putExtra("boot", String.valueOf(maxScore * 4));
			winnerSolo.putExtra("points", bidLabelSouth.getText().toString());
			winnerSolo.putExtra("data", String.valueOf(jsonObject));
			winnerSolo.putExtra("IsRoundEnd", roundEnded);
			startActivity(winnerSolo);
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					enableActionButton();
				}
			};

			uiHandler.postDelayed(runnable, 1000);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}

	}

	/**
	 * Serves as "can follow suit": true when the hand holds a ledSuit card. With ledSuit "N"
	 * nothing matches, since no name contains that letter.
	 */
	private boolean containsTrump(ArrayList<String> cards) {
		for (int a =0; a < cards.size(); a++){
			// This is a substring match, so a card counts as trump if ledSuit appears
			// anywhere in its name.
			if (cards.get(a).contains(ledSuit)) {
				return true;
			}
		}
		return false;
	}

    private int getAbsoluteTop(View view) {
		// Adds up the top offsets of the view and its parents up to the root view.
		if(view.getParent() == view.getRootView())
			return view.getTop();
		else
			return view.getTop() + getAbsoluteTop((View) view.getParent());
	}

	/**
	 * First "K" rank above min in list order, which on a sorted hand is the lowest "K" that beats
	 * min; 0 when none does or when parsing fails. Example: K-3, K-8, K-12 with min 5 gives 8.
	 */
	private int getKValueAbove(ArrayList<String> cardList, int min) {
		try {
			int max = 0;

			try {
				for (int a = 0; a < cardList.size(); a++) {
					if (cardList.get(a).contains("K")) {
						int value = Integer.parseInt(cardList.get(a).split("-")[1]);
						if (value > 0) {
							if (min < value) {
								return value;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			}

			return max;
		} catch (Throwable e) {
			return 0;
		}
	}

	/**
	 * Returns a new list grouped by suit in the order S, F, L, K, each group by rising rank.
	 * Removing "-" and the suit letter turns "S-10-1" into 101 and "S-2-1" into 21, so number
	 * order is rank order while the last digit is 1; the number is split back as two digits plus
	 * one for length 3, else one plus one. Other suit letters are dropped, and the input list is
	 * also sorted in place.
	 */
	private ArrayList<String> sortCards(ArrayList<String> cardList) {
		ArrayList<String> newcardList = new ArrayList<>();
		if (cardList != null) {
			Collections.sort(cardList);
			ArrayList<Integer> arrayList = new ArrayList<>();

			for (int i = 0; i < cardList.size(); i++) {
				if (cardList.get(i).startsWith("S")) {
					arrayList.add(Integer.valueOf(cardList.get(i).replace("-", "").replace("S", "")));
				}
			}

			Collections.sort(arrayList);

			for (int i = 0; i < arrayList.size(); i++) {
				String s = String.valueOf(arrayList.get(i));
				if (s.length() == 3) {
					String value = s.substring(0, 2) + "-" + s.charAt(2);
					newcardList.add("S-" + value);
				} else {
					String value = s.charAt(0) + "-" + s.charAt(1);
					newcardList.add("S-" + value);
				}

			}

			arrayList = new ArrayList<>();

			for (int i = 0; i < cardList.size(); i++) {
				if (cardList.get(i).startsWith("F")) {
					arrayList.add(Integer.valueOf(cardList.get(i).replace("-", "").replace("F", "")));
				}
			}

			Collections.sort(arrayList);

			for (int i = 0; i < arrayList.size(); i++) {
				String s = String.valueOf(arrayList.get(i));
				if (s.length() == 3) {
					String value = s.substring(0, 2) + "-" + s.charAt(2);
					newcardList.add("F-" + value);
				} else {
					String value = s.charAt(0) + "-" + s.charAt(1);
					newcardList.add("F-" + value);
				}

			}

			arrayList = new ArrayList<>();

			for (int i = 0; i < cardList.size(); i++) {
				if (cardList.get(i).startsWith("L")) {
					arrayList.add(Integer.valueOf(cardList.get(i).replace("-", "").replace("L", "")));
				}
			}

			Collections.sort(arrayList);

			for (int i = 0; i < arrayList.size(); i++) {
				String s = String.valueOf(arrayList.get(i));
				if (s.length() == 3) {
					String value = s.substring(0, 2) + "-" + s.charAt(2);
					newcardList.add("L-" + value);
				} else {
					String value = s.charAt(0) + "-" + s.charAt(1);
					newcardList.add("L-" + value);
				}

			}

			arrayList = new ArrayList<>();
			for (int i = 0; i < cardList.size(); i++) {
				if (cardList.get(i).startsWith("K")) {
					arrayList.add(Integer.valueOf(cardList.get(i).replace("-", "").replace("K", "")));
				}
			}

			Collections.sort(arrayList);

			for (int i = 0; i < arrayList.size(); i++) {
				String s = String.valueOf(arrayList.get(i));
				if (s.length() == 3) {
					String value = s.substring(0, 2) + "-" + s.charAt(2);
					newcardList.add("K-" + value);
				} else {
					String value = s.charAt(0) + "-" + s.charAt(1);
					newcardList.add("K-" + value);
				}

			}
		}

		return newcardList;
	}

	/**
	 * Picks the seat that leads the first trick, one after the dealer in num, stores it in
	 * currentSeat and starts its turn. Dealer 4 gives seat 1, dealer 1 or 5 gives seat 2, and any
	 * other value gives 0, which playSeatTurn ignores.
	 */
	private void setPlayerTurn(int num) {

		switch (num) {
			case 2:
				currentSeat = 3;
				break;

			case 3:
				currentSeat = 4;
				break;
			case 4:
				currentSeat = 1;
				break;
			case 1:
			case 5:
				currentSeat = 2;
				break;
			default:
				currentSeat = 0;
				break;
		}

		playSeatTurn(currentSeat);
	}

	/**
	 * Writes "won / bid" into the seat's label and pulses it; the parameter hides the field of the
	 * same name. A seat outside 1 to 4 leaves textView null and throws.
	 */
	private void showPlayerScore(int currentSeat, String tex) {
		TextView textView = null;
		int da = 0;
		if ( currentSeat == 2) {
			textView = eastNameLabel;
			da = leftBid;
		} else if (currentSeat == 3) {
			textView = leftMarkText;
			da = topBid;

		} else if (currentSeat == 4) {
			textView = nameViewNorth;
			da = rightBid;

		} else if (currentSeat == 1) {
			textView = myScoreText;
			da = myBid;
		}

		textView.setText(tex + " / " + da);
		pulseText(textView);
	}
	/**
	 * Seat 3's version of showTrickCard: flies its card from animCard at (bottomProgressValue,
	 * endY3) to its trick slot at (bottomTrickCount, bottomBidCount), then passes to seat 4 or
	 * closes the trick.
	 */
	private void playCard(String s) {
		soundPlayer.playCardSound();

		updateBidList(3,cardValueList);

		if(animatedCardView3.getAnimation()!=null){
			animatedCardView3.clearAnimation();
		}

		animatedCardView3.setVisibility(View.GONE);

		// Every name contained in s sets the image, so the last match in cardNames wins. K cards
		// take their image from trumpCardIds.
		for ( int a =0; a < cardNames.length; a++) {
			if (s.contains(cardNames[a])) {
				if ( s.contains("K")) {
					animCard.setBackgroundResource(trumpCardIds[a]);
					animatedCardView3.setImageResource(trumpCardIds[a]);
				} else {
					animCard.setBackgroundResource(cardIds[a]);
					animatedCardView3.setImageResource(cardIds[a]);
				}
			}
		}

		// On a 1280 by 720 design the move is 553 - 575 = -22 across and 236 - 56 = 180 down.
		float fromX = bottomTrickCount - bottomProgressValue;
		float fromY = bottomBidCount - endY3;

        AnimationSet animationSet=new AnimationSet(true);

		RotateAnimation rotateAnimation=new RotateAnimation(0,180f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setStartOffset(50);
		rotateAnimation.setDuration(loopDelay-50);
		animationSet.addAnimation(rotateAnimation);

		TranslateAnimation anim = new TranslateAnimation(0, fromX, 0, fromY);
        anim.setDuration(loopDelay);
		animationSet.addAnimation(anim);
		animationSet.setFillAfter(false);
		overlayLayout.bringToFront();
		boardLayout.invalidate();
        tableLayout.invalidate();
        animCard.setVisibility(View.VISIBLE);
        if (animationEnabled) {
			animCard.startAnimation(animationSet);
		}else{
			animCard.setVisibility(View.GONE);
			animatedCardView3.setVisibility(View.VISIBLE);
			tableLayout.invalidate();
			bringCardsToFront();
			if (currentTrick.size() == 4) {
				finishTrick();
			} else {
				playSeatTurn(4);
			}
		}
		refreshTable();

        // The listener is attached after start but still fires at the end, since the animation
        // runs on later frames. It fires only when animationEnabled started the animation; else
        // the branch above moves play on.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                	animCard.setVisibility(View.GONE);
                	animatedCardView3.setVisibility(View.VISIBLE);
                	overlayLayout.bringToFront();
        			tableLayout.invalidate();

                	if (currentTrick.size() == 4) {
						finishTrick();
					} else {
						playSeatTurn(4);
					}

                	bringCardsToFront();
                } catch (Exception e) {
                	e.printStackTrace();
        		}
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

	}

	/**
	 * Back and score buttons are turned off while seat 1 picks a bid and turned on again once a
	 * bid button is tapped.
	 */
	private void setButtonsEnabled(boolean bool){
		backButton.setEnabled(bool);
		scoreButton.setEnabled(bool);
	}


	private int parseCardValue(String cardName) {
		return Integer.parseInt(cardName.split("-")[1]);
	}

	/**
	 * Lowest rank across all suits, the first one on ties; the list must not be empty.
	 */
	private String findLowestCard(ArrayList<String> cardList) {
		int low = Integer.parseInt(cardList.get(0).split("-")[1]);
		String lowStr = cardList.get(0);

		for (int a =0; a < cardList.size(); a++){
			int cardValue = Integer.valueOf(cardList.get(a).split("-")[1]);
			if ( cardValue < low) {
				lowStr = cardList.get(a);
				low = cardValue;
			}

		}

		return lowStr;
	}

	private void bringCardsToFront() {
		View viewToFront;

        // Raises the played-card views in a rotation set by currentSeat, and the last one raised
        // ends on top. For seat 1 the order is 1, 2, 3, 4. Seats outside 1 to 4 change nothing.
        if ( currentSeat == 1) {
		  	cardSlot1.bringToFront();
		  	animatedCardView2.bringToFront();
		  	animatedCardView3.bringToFront();
		  	viewToFront=animatedCardView4;
        } else if (currentSeat == 2) {
        	animatedCardView2.bringToFront();
        	animatedCardView3.bringToFront();
        	animatedCardView4.bringToFront();
		  	viewToFront=cardSlot1;
		}else if (currentSeat == 3) {
		  	animatedCardView3.bringToFront();
        	animatedCardView4.bringToFront();
		  	cardSlot1.bringToFront();
		  	viewToFront=animatedCardView2;
		} else if (currentSeat == 4) {
            animatedCardView4.bringToFront();
		  	cardSlot1.bringToFront();
        	animatedCardView2.bringToFront();
			viewToFront=animatedCardView3;
		} else{
	        return;
        }

		viewToFront.bringToFront();
        tableLayout.invalidate();

    }

    /**
     * Counts the pot text up from 0 to bet over 500 ms, then sets the text again at 600 ms to
     * maxScore * 4, after the count has ended; runDealAnimation passes that same value as bet.
     */
    private void animateBet(final int bet){
        final ValueAnimator valueAnimator=new ValueAnimator();
        valueAnimator.setObjectValues(0,bet);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                betText.setText(getResources().getString(R.string.bet).replace("####",PreferenceManager.formatWithCommas(""+animation.getAnimatedValue())));
            }
        });
        valueAnimator.start();
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            betText.setText(getResources().getString(R.string.bet).replace("####",PreferenceManager.formatWithCommas(""+maxScore *4)));
                        }
                    });
                }
            }, 600);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears any animation on the four card backs and shows or hides them together.
     */
    private void setSeatIconsVisible(boolean b) {
		if(bottomCardBack.getAnimation()!=null){
			bottomCardBack.clearAnimation();
		}
		if(leftCardBack.getAnimation()!=null){
			leftCardBack.clearAnimation();
		}
		if(topCardBack.getAnimation()!=null){
			topCardBack.clearAnimation();
		}
		if(rightCardBack.getAnimation()!=null){
			rightCardBack.clearAnimation();
		}

		bottomCardBack.setVisibility(b?View.VISIBLE:View.GONE);
        leftCardBack.setVisibility(b?View.VISIBLE:View.GONE);
        topCardBack.setVisibility(b?View.VISIBLE:View.GONE);
        rightCardBack.setVisibility(b?View.VISIBLE:View.GONE);
    }


	private TextView bidSelectedTopText;
	private TextView bidSelectedBottomText;
	private TextView bidSelectedLeftText;
	private ImageView topUserImage;
	private TextView bidSelectedRightText;
	private ImageView leftUserImage;
	private ImageView rightUserImage;
	private ImageView bottomUserImage;
	private TextView bottomUserName;
	private TextView topUserName;
	private TextView leftUserName;
	private TextView rightUserName;
	private ImageView backButton;
	private Button scoreButton;
	private SquareProgressView bottomUserProgress;
	private Button chipButton;
	private FrameLayout chipsFrame;
	private TextView rightUserBids;
	private ImageView chipsBuyIcon;
	private TextView leftUserBids;
	private TextView topUserBids;
	private ImageView bidLabelNorthIcon;
	private ImageView topUserBootAmount;
	private ImageView leftUserBootAmount;
	private ImageView rightUserBootAmount;
	private ImageView topAnimCard;
	private TextView privateLabel;
	private TextView maintenanceText;
	LinearLayout leftCards2;
	private ImageView bottomAnimCard;
	LinearLayout cardLayout;
	private ImageView dealerIcon2;
	private TextView bidLabelWest;
	private TextView messageText;
	private ImageView rightUserTurnBg;
	private TextView watchModeText;
	private ImageView bottomUserTurnBg;
	private ImageView topUserTurnBg;
	private LinearLayout leftUserCardLinear;
	private ImageView leftUserTurnBg;
	private LinearLayout rightUserCardLinear;
	private Button skipButton;
	private RelativeLayout rightUserFrame;
	private RelativeLayout bottomUserFrame;
	//Sound Player Class Object reference
	private SoundPlayer player;
	private RelativeLayout leftUserFrame;
	private FrameLayout bidSelectionPopup;
	//Cards of the current trick
	private ArrayList<String> uttarcards = currentTrick;
	//Turn time limit for every player
	private long timeHoldd = 180L;
	private View.OnClickListener cardClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A tap is ignored while bottomCards holds exactly one card or the table info overlay
			// is visible. Otherwise the tapped view goes to onHandCardClick.
			if (bottomCards.size() == 1) {
				return;
			}
			if (overlayLayout.getVisibility() == View.VISIBLE) {
				return;
			}
			onHandCardClick(view);
		}
	};
	private int turnPlayer = 4;
	private int bidCount = 0;
	private AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);

	/**
	 * Returns the winning position of the current trick for the given suit,
	 * relative to the current seat.
	 */
	private int getWinningPosition(String mainSuit) {
		// uttarcards is the same list object as currentTrick, which is only added to and cleared
		// and never reassigned, so both names always hold the same cards.
		String cardsLog = ">>>>>> uttarcards = " + uttarcards;

		ArrayList<String> Uttar = new ArrayList<String>();
		// Keeps only cards whose name contains mainSuit. When mainSuit is ledSuit the lead card is
		// among them, and when it is "K" findTrickWinner has already seen one, so Uttar is not
		// empty.
		for (int i = 0; i < uttarcards.size(); i++) {
			if (uttarcards.get(i).contains(mainSuit))
				Uttar.add(uttarcards.get(i));
		}
		int win = parseCardValue(Uttar.get(0));
		String a3 = "N";
		// find max value
		for (int i = 0; i < Uttar.size(); i++) {
			// Takes the highest rank, keeping the later card on a tie.
			if (parseCardValue(Uttar.get(i)) >= win) {
				win = parseCardValue(Uttar.get(i));
				a3 = Uttar.get(i);
			}
		}
		String asdf =  "WWWWWW WINNING CARD:: " + a3;
		// Trick position p, counting from 0, was played by seat ((currentSeat - 1 + p) mod 4) + 1,
		// since play goes round 1, 2, 3, 4. With currentSeat 3, the card at index 1 came from seat
		// 4. Every branch reads index 3, so the trick must hold four cards.
		if (currentSeat == 1) {
			if (uttarcards.get(3).equals(a3))
				return 4;
			else if (uttarcards.get(2).equals(a3))
				return 3;
			else if (uttarcards.get(1).equals(a3))
				return 2;
			else if (uttarcards.get(0).equals(a3))
				return 1;
			else
				return 1;
		} else if (currentSeat == 2) {
			
		
			if (uttarcards.get(3).equals(a3))
				return 1;
			else if (uttarcards.get(2).equals(a3))
				return 4;
			else if (uttarcards.get(1).equals(a3))
				return 3;
			else if (uttarcards.get(0).equals(a3))
				return 2;
			else
				return 1;
		} else if (currentSeat == 3) {
		
			if (uttarcards.get(3).equals(a3))
				return 2;
			else if (uttarcards.get(2).equals(a3))
				return 1;
			else if (uttarcards.get(1).equals(a3))
				return 4;
			else if (uttarcards.get(0).equals(a3))
				return 3;
			else
				return 1;
		} else if (currentSeat == 4) {
			
			
			if (uttarcards.get(3).equals(a3))
				return 3;
			else if (uttarcards.get(2).equals(a3))
				return 2;
			else if (uttarcards.get(1).equals(a3))
				return 1;
			else if (uttarcards.get(0).equals(a3))
				return 4;
			else
				return 1;
		} else {
			return 1;
		}
	}

	/**
	 * Initialize view of the Layout
	 **/
	private void initViews() {

		leftCards2 = (LinearLayout) findViewById(R.id.leftCards);
		cardLayout = (LinearLayout) findViewById(R.id.rightCards);
		bottomRowLayout = (LinearLayout) findViewById(R.id.topCards);
		roundLinear = (LinearLayout) findViewById(R.id.roundLinear);

		overlayLayout = (FrameLayout) findViewById(R.id.table_info_frame);
		boardLayout = (FrameLayout) findViewById(R.id.main_frame);
		tableLayout = (FrameLayout) findViewById(R.id.playing_frame);
		//layer imageViews
		animatedCardView3 = (ImageView) findViewById(R.id.top_card);
		animatedCardView4 = (ImageView) findViewById(R.id.right_card);
		animatedCardView2 = (ImageView) findViewById(R.id.left_card);
		cardSlot1 = (ImageView) findViewById(R.id.bottom_card);
		bottomCardView = (ImageView) findViewById(R.id.middle_card);
		cardIconTwo = (ImageView) findViewById(R.id.middle_card2);

		bottomLeftImage = (ImageView) findViewById(R.id.left_anim_card);
		topAnimCard = (ImageView) findViewById(R.id.top_anim_card);

		bottomRightImage = (ImageView) findViewById(R.id.right_anim_card);
		bottomAnimCard = (ImageView) findViewById(R.id.bottom_anim_card);


		animCard = (ImageView) findViewById(R.id.top_card_top);
		dealerAnimView2 = (ImageView) findViewById(R.id.right_card_right);
		dealerAnimView1 = (ImageView) findViewById(R.id.left_card_left);

		overlayCardA = (ImageView) findViewById(R.id.top_card_turn);
		overlayCardB = (ImageView) findViewById(R.id.left_card_turn);
		overlayCardC = (ImageView) findViewById(R.id.right_card_turn);
		overlayCardD = (ImageView) findViewById(R.id.bottom_card_turn);
		//Deck cards flown to the seats while dealing
		bottomTrickCardA = (ImageView) findViewById(R.id.deck_card_a);
		bottomTrickCardB = (ImageView) findViewById(R.id.deck_card_b);
		bottomTrickCardC = (ImageView) findViewById(R.id.deck_card_left);
		bottomTrickCardD = (ImageView) findViewById(R.id.deck_card_top);
		bottomTrickCardE = (ImageView) findViewById(R.id.deck_card_right);
		bottomTrickCardF = (ImageView) findViewById(R.id.deck_card_bottom);
		countdownText = (TextView) findViewById(R.id.countdown_text);

		topCardBack = (ImageView) findViewById(R.id.top_card_hide);
		leftCardBack = (ImageView) findViewById(R.id.left_card_hide);
		rightCardBack = (ImageView) findViewById(R.id.right_card_hide);
		bottomCardBack = (ImageView) findViewById(R.id.bottom_card_hide);
		bidPanel = (LinearLayout) findViewById(R.id.boot_value_frame);
		betText = (TextView) findViewById(R.id.boot_value_text);
		bidLabelNorth = (TextView) findViewById(R.id.boot_value_text_title);
		bidLabelEast = (TextView) findViewById(R.id.lable_col);
		chipIcon = (ImageView) findViewById(R.id.bet_amount_chip);
		bidLabelSouth = (TextView) findViewById(R.id.point_value_text);

		bidLabelWest = (TextView) findViewById(R.id.point_value_text_title);
		dealerIconSeat3 = (ImageView) findViewById(R.id.top_user_dealer);
		dealerIconSeat2 = (ImageView) findViewById(R.id.left_user_dealer);
		dealerIconSeat4 = (ImageView) findViewById(R.id.right_user_dealer);
		bottomUserDealer = (ImageView) findViewById(R.id.bottom_user_dealer);
		
		dealerIconSeat3.setVisibility(View.INVISIBLE);
		dealerIconSeat2.setVisibility(View.INVISIBLE);
		dealerIconSeat4.setVisibility(View.INVISIBLE);
		bottomUserDealer.setVisibility(View.INVISIBLE);

		//Information Panel at Bottom to show bet value and zoom value
		bidPanel.setVisibility(View.VISIBLE);
		
		
		topCardBack.setBackgroundResource(R.drawable.back_card);
		leftCardBack.setBackgroundResource(R.drawable.back_card);
		rightCardBack.setBackgroundResource(R.drawable.back_card);
		bottomCardBack.setBackgroundResource(R.drawable.back_card);
		

		bottomCardView.setVisibility(View.GONE);
		cardIconTwo.setVisibility(View.GONE);
		topAnimCard.setVisibility(View.GONE);
		bottomLeftImage.setVisibility(View.GONE);
		bottomRightImage.setVisibility(View.GONE);
		bottomAnimCard.setVisibility(View.GONE);

		rightCardBack.setVisibility(View.GONE);
		bottomCardBack.setVisibility(View.GONE);
		leftCardBack.setVisibility(View.GONE);
		//Card slots
		
		for(int i=0;i<handCardViews.length;i++){
			Resources resources = getResources();
			// Hand views come from the ids my_card_1 to my_card_13, looked up by name.
			handCardViews[i] = (ImageView) findViewById(resources.getIdentifier("my_card_"+(i+1), "id", getPackageName()));
		}
	
		//Bottom Area
		bottomTurnGlow = (ImageView) findViewById(R.id.bottom_user_turn_bg);
		bidAreaBottom = (RelativeLayout) findViewById(R.id.bottom_user_frame);
		bottomUserImage = (ImageView) findViewById(R.id.bottom_user_image);
		bottomPicLoader = (ProgressBar) findViewById(R.id.bottom_pic_loader);
		bottomUserName = (TextView) findViewById(R.id.bottom_user_name);
		bottomUserProgress = (SquareProgressView) findViewById(R.id.bottom_user_prgoress);
		
		dealerIcon = (ImageView) findViewById(R.id.bottom_user_boot_amount);
		
		myScoreText = (TextView) findViewById(R.id.bottom_user_bids);
		//RelativeLayout for Every players contains turn frames and bet values
		//Top Area
		topTurnGlow = (ImageView) findViewById(R.id.top_user_turn_bg);
		bidAreaTop = (RelativeLayout) findViewById(R.id.top_user_frame);
		topUserImage = (ImageView) findViewById(R.id.top_user_image);
		player1Progress = (ProgressBar) findViewById(R.id.top_pic_loader);
		topUserName = (TextView) findViewById(R.id.top_user_name);
		topProgressView = (SquareProgressView) findViewById(R.id.top_user_progress);
		topMarkText = (ImageView) findViewById(R.id.top_user_boot_amount);
		//Left Area
		leftTurnGlow = (ImageView) findViewById(R.id.left_user_turn_bg);
		bidAreaLeft = (RelativeLayout) findViewById(R.id.left_user_frame);
		leftUserImage = (ImageView) findViewById(R.id.left_user_image);
		leftPicLoader = (ProgressBar) findViewById(R.id.left_pic_loader);
		leftUserName = (TextView) findViewById(R.id.left_user_name);
		leftProgressView = (SquareProgressView) findViewById(R.id.left_user_progress);
		playMarkText = (ImageView) findViewById(R.id.left_user_boot_amount);
		//Right Area
		rightTurnGlow = (ImageView) findViewById(R.id.right_user_turn_bg);
		bidAreaRight = (RelativeLayout) findViewById(R.id.right_user_frame);
		rightUserImage = (ImageView) findViewById(R.id.right_user_image);
		leftTimerBar = (ProgressBar) findViewById(R.id.right_pic_loader);
		rightUserName = (TextView) findViewById(R.id.right_user_name);
		rightProgressView = (SquareProgressView) findViewById(R.id.right_user_prgoress);
		topProgressView = (SquareProgressView) findViewById(R.id.top_user_progress);
		bottomUserProgress = (SquareProgressView) findViewById(R.id.bottom_user_prgoress);

		//Progress views for showing user timer turns
		rightProgressView.setColor(getResources().getColor(R.color.user_progressbar));
		topProgressView.setColor(getResources().getColor(R.color.user_progressbar));
		leftProgressView.setColor(getResources().getColor(R.color.user_progressbar));
		bottomUserProgress.setColor(getResources().getColor(R.color.user_progressbar));
		// Timer outlines are 3 dp on large and extra-large screens and 2 dp otherwise.
		if (isLargeScreen()) {
			topProgressView.setWidthInDp(3);
		} else {
			topProgressView.setWidthInDp(2);
		}
		if (isLargeScreen()) {
			rightProgressView.setWidthInDp(3);
		} else {
			rightProgressView.setWidthInDp(2);
		}
		if (isLargeScreen()) {
			leftProgressView.setWidthInDp(3);
		} else {
			leftProgressView.setWidthInDp(2);
		}
		if (isLargeScreen()) {
			bottomUserProgress.setWidthInDp(3);
		} else {
			bottomUserProgress.setWidthInDp(2);
		}

		nameViewNorth = (TextView) findViewById(R.id.right_user_bids);
		eastNameLabel = (TextView) findViewById(R.id.left_user_bids);
		leftMarkText = (TextView) findViewById(R.id.top_user_bids);
		nameViewNorth.setText("");
		eastNameLabel.setText("");
		leftMarkText.setText("");
		bottomMarkText = (ImageView) findViewById(R.id.right_user_boot_amount);
		// These texts are replaced by resetRoundState, which onCreate reaches through
		// onTurnTimeout right after initViews.
		myScoreText.setText("fgfg");
		eastNameLabel.setText("sdff");
		nameViewNorth.setText("dff");
		leftMarkText.setText("dfsf");
		bidAreaBottom.setVisibility(View.VISIBLE);
		bidAreaTop.setVisibility(View.VISIBLE);
		bidAreaLeft.setVisibility(View.VISIBLE);
		bidAreaRight.setVisibility(View.VISIBLE);

		maintenanceText = (TextView) findViewById(R.id.maintenance_text);
		maintenanceText.setVisibility(View.GONE);
		leftCardRow = (LinearLayout) findViewById(R.id.left_user_card_linear);
		bottomBar = (LinearLayout) findViewById(R.id.top_user_card_linear);
		rightCardRow = (LinearLayout) findViewById(R.id.right_user_card_linear);
		centerButtonFrame = (FrameLayout) findViewById(R.id.chips_frame);
		chipsIconBuy = (ImageView) findViewById(R.id.chips_icon_buy);
		backButton = (ImageView) findViewById(R.id.back_btn);
		centerButton = (Button) findViewById(R.id.chip_btn);
		scoreButton = (Button) findViewById(R.id.score_button);
		scoreButton.setEnabled(true);
		privateLabel = (TextView) findViewById(R.id.private_lable);
		skipButton = (Button) findViewById(R.id.skip);
		messageText = (TextView) findViewById(R.id.message_text);
		watchModeText = (TextView) findViewById(R.id.watch_mode_text);
		watchModeText.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);

		bidLabel3 = (TextView) findViewById(R.id.txtBidSelectedTop);
		bidLabel1 = (TextView) findViewById(R.id.txtBidSelectedBottom);
		bidLabel2 = (TextView) findViewById(R.id.txtBidSelectedLeft);
		bidLabel4 = (TextView) findViewById(R.id.txtBidSelectedRight);
		bidSelectionPopup = (FrameLayout) findViewById(R.id.bid_selection_popup);

		//Bid buttons 1 to 13
		bidButtons = new Button[13];
		for (int i = 0; i < bidButtons.length; i++) {
			Resources resources = getResources();
			bidButtons[i] = (Button) findViewById(resources.getIdentifier("btnBid" + (i + 1), "id", getPackageName()));
			bidButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Bid taps are ignored while the table info overlay is shown.
					if (overlayLayout.getVisibility() == View.VISIBLE) {
						return;
					}
					view.startAnimation(alphaAnimation);
					soundPlayer.play();
					Button button = (Button) view;
					bidSelectionPopup.setVisibility(View.GONE);
					setButtonsEnabled(true);
					showBidBubble(1, button.getTag().toString());
					// The tag must be a numeric string. showBidBubble has already used it above, so a
					// non-numeric tag throws only after the bid is shown.
					myBid = Integer.parseInt(button.getTag().toString());
					if (uiHandler == null) {
						uiHandler = new Handler();
					}
					//Continue with the next bid, or start playing once all four have bid
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// bidsMade below 4 means seat 1 was not the last bidder, so bidding
							// goes on at seat 2; otherwise play starts with the seat after the
							// dealer.
							if (bidsMade < 4) {
								processSeatBid(2);
							} else {
								setPlayerTurn(playerCount);
							}
						}
					}, 1500L);
				}
			});
		}

		// Ten coin views are added to boardLayout and hidden; runDealAnimation uses the first
		// seven.
		for (int i = 0; i < coinImages.length; i++) {
			coinImages[i] = new ImageView(getApplicationContext());
			coinImages[i].setImageResource(R.drawable.coin_icon);
			boardLayout.addView(coinImages[i]);
			coinImages[i].setVisibility(View.GONE);
		}

		// applyLayout runs after every view is found, because it sizes them and adds child views
		// to their rows.
		applyLayout();
		applyTextStyles();
		topUserName.setText("CallBreak");
		rightUserName.setText("CrazyTwo");
		leftUserName.setText("Pop Bubble");
		dealerIcon.setVisibility(View.INVISIBLE);
		topMarkText.setVisibility(View.INVISIBLE);
		playMarkText.setVisibility(View.INVISIBLE);
		bottomMarkText.setVisibility(View.INVISIBLE);
		tableLayout.setVisibility(View.GONE);
		bidLabel3.setVisibility(View.INVISIBLE);
		bidLabel1.setVisibility(View.INVISIBLE);
		bidLabel2.setVisibility(View.INVISIBLE);
		bidLabel4.setVisibility(View.INVISIBLE);

		backButton.setOnClickListener(this);
		centerButton.setOnClickListener(this);
		scoreButton.setOnClickListener(this);
		bottomUserImage.setOnClickListener(this);
		leftUserImage.setOnClickListener(this);
		topUserImage.setOnClickListener(this);
		rightUserImage.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		bidLabel3.setOnClickListener(this);
		bidLabel2.setOnClickListener(this);
		bidLabel1.setOnClickListener(this);
		bidLabel4.setOnClickListener(this);

		for (int i = 0; i < handCardViews.length; i++) {
			// Taps and upward swipes both lead to onHandCardClick.
			handCardViews[i].setOnClickListener(cardClickListener);
			handCardViews[i].setOnTouchListener(touchListener);
		}
		centerButton.setText("" + PreferenceManager.formatChipCount(PreferenceManager.getChips()));
		bidSelectionPopup.setVisibility(View.GONE);
		setButtonsEnabled(true);
	}

	/**
	 * Removes the played card from seat 1's hand by index and lays the hand out again. The index
	 * must still match bottomCards, which layoutHand's sorting keeps in step with the views.
	 */
	private void removeCard(int selectedPos){
		
		cardSlot1.setVisibility(View.VISIBLE);
		cardSlot1.bringToFront();
		try{
			bottomCards.remove(selectedPos);	
		}catch(Exception e){
			e.printStackTrace();	
		}
		
		  
		try{
		layoutHand();
		}catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	   
	    tableLayout.invalidate();
		
	}

	/**
	 * Sorts the current player's cards and shows them with their images,
	 * king cards with the hukum images; otherwise hides all card views.
	 */
	private void showHandCards(boolean show) {
		if (!isPaused && show) {
			bottomCards = sortCards(bottomCards);
			for (int inCount = 0; inCount < bottomCards.size(); inCount++) {
				for (int i = 0; i < cardNames.length && inCount <= handCardViews.length; i++) {
					if (bottomCards.get(inCount).contains(cardNames[i])) {
						try {
							handCardViews[inCount].setImageResource(cardIds[i]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// This second pass gives "K" cards their trumpCardIds picture over the plain one set
			// above.
			for (int inCount = 0; inCount < bottomCards.size(); inCount++) {

				for (int i = 0; i < cardNames.length; i++) {
					if (bottomCards.get(inCount).contains("K")) {
						if (inCount > handCardViews.length) {
							break;
						}
						if (bottomCards.get(inCount).contains(cardNames[i])) {

							try {
								handCardViews[inCount].setImageResource(trumpCardIds[i]);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}
			}
			// All 13 views are made visible, whatever the hand size.
			for (int i = 0; i < handCardViews.length; i++) {
				handCardViews[i].setVisibility(View.VISIBLE);
			}
			return;
		}
		for (int i = 0; i < handCardViews.length; i++) {
			handCardViews[i].setVisibility(View.GONE);
		}
	}

	/**
	 * True when any card in the list contains "K".
	 */
	private boolean hasHukumCard(ArrayList<String> pCards) {
		boolean isHukum = false;
		try {
			for (int panelC = 0; panelC < pCards.size(); panelC++) {
				if (pCards.get(panelC).contains("K")) {
					isHukum = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isHukum = false;
		}
		return isHukum;
	}



    ArrayList<HashMap<String, BigDecimal>> scoreHistory = new ArrayList<>();

    private float cardWidth2;

    private boolean isRestoring = false;

    /**
     * Stops the timers, clears the static uiHandler, dismisses the dialog, clears the session
     * fields in GameConfig, releases sounds and drops view pictures; both callers finish the
     * activity next.
     */
    private void resetGame() {
        gameState.tutorialDone = true;
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
        if (uiHandler != null) {
            // removeCallbacksAndMessages(null) drops every pending bid, turn and result post, so
            // none of them runs against the closing screen.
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
        for (int a = 0; a < bottomCards.size(); a++) {
            for (int b = 0; b < cardNames.length; b++) {
                if (bottomCards.get(a).contains(cardNames[b])) {
                    handCardViews[a].setImageResource(cardIds[b]);
                }
            }
        }
        // This pass must run after the plain one so that cards containing "K" end up with their
        // trumpCardIds picture; swapping the loops would undo that.
        for (int c = 0; c < bottomCards.size(); c++) {
            for (int d = 0; d < cardNames.length; d++) {
                if (bottomCards.get(c).contains("K")) {
                    if (bottomCards.get(c).contains(cardNames[d])) {
                        handCardViews[c].setImageResource(trumpCardIds[d]);
                    }
                }
            }
        }
        // A position of -1 means no card is selected, so only the images are refreshed. Any other
        // value must be below bottomCards.size().
        if (position != -1) {
            int countbottomMargin = gameState.designWidth*15/720;
            // Every card is first reset to normal size so that a previously selected card drops
            // back. bottomCards must hold at most 13 entries, the length of handCardViews and
            // cardMargins.
            for (int e = 0; e < bottomCards.size(); e++) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth2, (int) cardHeight);
                params.leftMargin = cardMargins[e];
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = gameState.designWidth*-20/720;
                handCardViews[e].setLayoutParams(params);
            }
            // the selected card is drawn larger and raised above the rest of the hand
            for (int i = 0; i < cardNames.length; i++) {
                if (bottomCards.get(position).contains(cardNames[i])) {
                    handCardViews[position].setImageResource(selectedCardIds[i]);
                    // The raised card is 20 px wider and taller and sits at -10 instead of -20
                    // from the bottom, so it stands above the rest of the hand.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth2 + 20, (int) cardHeight + 20);
                    params.leftMargin = cardMargins[position];
                    params.gravity = Gravity.BOTTOM;
                    params.bottomMargin = gameState.designWidth*-10/720;
                    handCardViews[position].setLayoutParams(params);
                }
            }
        }
    }

    private TextView centerMessageText;
    private ImageView statusIconSeat1, statusIconSeat2, statusIconSeat3, statusIconSeat4;
    private ImageView dealerIconSeat1;
    private ImageView dealerIcon, dealerIconNorth, dealerIconEast, dealerIconWest;
    private ImageView southScoreIcon, westScoreIcon, animatedCardView;
    private ImageView backImage, chipIcon;
    private ImageView leftPlayedCard;
    private ImageView bottomCenterImage;
    private TextView player1Score;
    private FrameLayout centerButtonFrame;
    private ImageView[] seatNorthCards = new ImageView[3];

    int slotWidth = 0;

    private ProgressBar player1Progress, leftPicLoader, leftTimerBar,
            bottomPicLoader;
    private GameConfig config = GameConfig.getInstance();
    /**
     * 160 on a 1280 wide design; applyLayout uses it for cardStartY.
     */
    private int cardWidth = config.designHeight * 160 / 1280;
    private int deckX, deckY, bidDisplayCenterX;


    /**
     * Sizes and positions the table views relative to the screen size.
     */
    @SuppressLint("WrongViewCast")
    private void applyLayout() {
        // Sizes follow a 1280 by 720 design: designHeight scales horizontal values against 1280
        // and designWidth vertical ones against 720. The worked numbers in this method are for
        // exactly that size.
        cardStartY = config.designWidth - cardWidth + (cardWidth / 7);
        FrameLayout.LayoutParams gameTxtParams = (FrameLayout.LayoutParams) findViewById(R.id.gametxt).getLayoutParams();
        gameTxtParams.width = config.designHeight * 500 / 1280;
        gameTxtParams.height = gameTxtParams.width * 126 / 500;

        slotWidth = config.designHeight * 124 / 1280;
        seatFrameHeight = slotWidth * 175 / 124;

        // A card is 130 by 154.
        int cardWidthCalc = config.designHeight * 130 / 1280;
        int cardHeightCalc = cardWidthCalc * 154 / 130;
        cardHeight = cardHeightCalc;
        cardWidth2 = cardWidthCalc;
        // Seat 2's trick card sits one card height left of centre: 640 - 154 = 486.
        centerOffsetX = config.designHeight / 2 - cardHeightCalc;
        int titleHeight = config.designWidth * 40 / 720 + seatFrameHeight;
        // Midway between the seat frames, 40 + 175 = 215, and the hand top 582, less half a card:
        // 215 + 183 - 77 = 321.
        cardTopY = (int) (titleHeight + (cardStartY - titleHeight) / 2 - cardHeight / 2.0f);

        FrameLayout.LayoutParams slot1Params = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slot1Params.leftMargin = centerOffsetX;
        slot1Params.topMargin = cardTopY;
        animatedCardView2.setLayoutParams(slot1Params);

        double slot2Spacing = cardWidthCalc;
        // cardStep, 86.67, is two thirds of a card width; it sets seat 2's x, the first hand
        // spacing and how far left of centre seat 1's trick card sits.
        double cardStep = slot2Spacing / 1.5D;
        endX = (int) cardStep;
        endY = config.designWidth * 323 / 720;

        FrameLayout.LayoutParams slot2Params = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slot2Params.leftMargin = endX;
        slot2Params.topMargin = endY;
        dealerAnimView1.setLayoutParams(slot2Params);
        centerX = config.designHeight / 2;
        midTopY = cardTopY;

        FrameLayout.LayoutParams slot3Params = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slot3Params.leftMargin = centerX;
        slot3Params.topMargin = midTopY;
        animatedCardView4.setLayoutParams(slot3Params);
        double rightX = config.designHeight - cardHeightCalc;
        // Seat 4 mirrors seat 2: 1280 - 154 - 86.67 gives 1039.
        endX2 = (int) (rightX - cardStep);
        endY2 = endY;


        FrameLayout.LayoutParams slot4Params = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slot4Params.leftMargin = endX2;
        slot4Params.topMargin = endY2;
        dealerAnimView2.setLayoutParams(slot4Params);
        double slot5MarginX = config.designHeight / 2;
        // Seat 1's trick card: 640 - 86.67 gives 553 across, and 321 + 77 plus a fraction gives
        // 398 down.
        anchorX = (int) (slot5MarginX - cardStep);
        anchorY = (int) (cardTopY + (cardHeight / 2.0f + cardHeight / 2020.0f));

        FrameLayout.LayoutParams middleSlotParams = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        middleSlotParams.leftMargin = anchorX;
        middleSlotParams.topMargin = anchorY;
        cardSlot1.setLayoutParams(middleSlotParams);

        bottomTrickCount = anchorX;
        // Seat 3's trick card has seat 1's x and a top of 321 + 69.3 - 154, giving 236.
        bottomBidCount = (int) (cardTopY + (cardHeight / 2.0f - cardHeight / 20.0f) - cardHeight);

        FrameLayout.LayoutParams trickAreaParams = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        trickAreaParams.topMargin = bottomBidCount;
        trickAreaParams.leftMargin = bottomTrickCount;
        animatedCardView3.setLayoutParams(trickAreaParams);
        int slot6Center = config.designHeight / 2;
        int halfCardWidth = cardWidthCalc / 2;
        // Seat 3's played card starts at 575 across and 56 down, half a card left of centre near
        // the top.
        bottomProgressValue = slot6Center - halfCardWidth;
        endY3 = config.designWidth * 56 / 720;

        FrameLayout.LayoutParams slot6Params = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slot6Params.leftMargin = bottomProgressValue;
        slot6Params.topMargin = endY3;
        animCard.setLayoutParams(slot6Params);

        int firstCardX = (int) (config.designHeight / 5.7d);
        // First hand spacing: 224 plus 86.67 per card, so card 12 starts at 1264; layoutHand later
        // replaces these margins.
        cardMargins[0] = firstCardX;
        for (int i = 1; i < cardMargins.length; i++) {
            cardMargins[i] = (int) (cardMargins[0] + i * cardStep);
        }
        int slotSpacing = (cardMargins[12] + cardWidthCalc - firstCardX) / 2;
        for (int slotCount = 0; slotCount < handCardViews.length; slotCount++) {
            FrameLayout.LayoutParams slotParams = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
            slotParams.leftMargin = cardMargins[slotCount];
            slotParams.gravity = Gravity.BOTTOM;
            slotParams.bottomMargin = config.designWidth * -10 / 720;
            handCardViews[slotCount].setLayoutParams(slotParams);
        }

        deckX = config.designHeight / 2 - halfCardWidth;
        int halfCardHeight = cardHeightCalc / 2;
        deckY = config.designWidth / 2 - halfCardHeight;
        // Deck position for the deal: 575 across and (720 - 154) / 2 + 154 - 77 = 360 down, with
        // its top edge on the vertical centre.
        deckY = (config.designWidth - cardHeightCalc) / 2 + cardHeightCalc - halfCardHeight;

        FrameLayout.LayoutParams slotAParams = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slotAParams.leftMargin = deckX;
        slotAParams.topMargin = deckY;
        bottomTrickCardA.setLayoutParams(slotAParams);
        bottomTrickCardB.setLayoutParams(slotAParams);
        bottomTrickCardE.setLayoutParams(slotAParams);
        bottomTrickCardC.setLayoutParams(slotAParams);
        bottomTrickCardD.setLayoutParams(slotAParams);
        bottomTrickCardF.setLayoutParams(slotAParams);

        FrameLayout.LayoutParams slotBParams = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slotBParams.leftMargin = deckX;
        slotBParams.topMargin = deckY;
        overlayCardA.setLayoutParams(slotBParams);
        overlayCardB.setLayoutParams(slotBParams);
        overlayCardC.setLayoutParams(slotBParams);
        overlayCardD.setLayoutParams(slotBParams);

        overlayCardA.setBackgroundResource(R.drawable.back_card);
        overlayCardB.setBackgroundResource(R.drawable.back_card);
        overlayCardC.setBackgroundResource(R.drawable.back_card);
        overlayCardD.setBackgroundResource(R.drawable.back_card);

        int cardWidth378 = config.designHeight * 378 / 1280;
        int cardHeight254 = cardWidth378 * 254 / 378;
        new FrameLayout.LayoutParams(cardWidth378, cardHeight254);

        int cardW2 = config.designHeight * 514 / 1280;
        int cardHeight2 = cardW2 * 265 / 514;
        new FrameLayout.LayoutParams(cardW2, cardHeight2);

        int cardWidth90 = config.designHeight * 90 / 1280;
        int cardHeight123 = cardWidth90 * 123 / 90;

        new LinearLayout.LayoutParams(cardWidth90, cardHeight123);
        // Builds 13 overlapping face-up views per side row, each overlapping the last by half a
        // width.
        for (int i = 0; i < leftHandViews.length; i++) {

            LinearLayout.LayoutParams cardParams;
            if (i != 0) {
                cardParams = new LinearLayout.LayoutParams(cardWidth90, cardHeight123);
                cardParams.leftMargin = -(cardWidth90 / 2);
            } else {
                cardParams = new LinearLayout.LayoutParams(cardWidth90, cardHeight123);
            }
            leftHandViews[i] = new ImageView(getApplicationContext());
            leftCardViews[i] = new ImageView(getApplicationContext());
            middleCardViews[i] = new ImageView(getApplicationContext());

            leftHandViews[i].setLayoutParams(cardParams);
            leftCardViews[i].setLayoutParams(cardParams);
            middleCardViews[i].setLayoutParams(cardParams);

            leftHandViews[i].setBackgroundResource(R.drawable.card_c_1);
            leftCardViews[i].setBackgroundResource(R.drawable.card_c_1);
            middleCardViews[i].setBackgroundResource(R.drawable.card_c_1);

            bottomBar.addView(leftHandViews[i]);
            leftCardRow.addView(leftCardViews[i]);
            rightCardRow.addView(middleCardViews[i]);

            leftHandViews[i].setVisibility(View.GONE);
            leftCardViews[i].setVisibility(View.GONE);
            middleCardViews[i].setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bottomBarParams.topMargin = config.designWidth * 20 / 720;
        bottomBar.setLayoutParams(bottomBarParams);

        FrameLayout.LayoutParams leftCardRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        leftCardRowParams.topMargin = config.designWidth * 225 / 720;
        leftCardRowParams.leftMargin = config.designHeight * 20 / 1280;
        leftCardRow.setLayoutParams(leftCardRowParams);

        FrameLayout.LayoutParams rightCardRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        rightCardRowParams.topMargin = config.designWidth * 225 / 720;
        rightCardRowParams.rightMargin = config.designHeight * 20 / 1280;
        rightCardRow.setLayoutParams(rightCardRowParams);

        double bidAreaBaseWidth = config.designHeight * 129 / 1280;
        int bidAreaWidth = (int) (bidAreaBaseWidth * 1.3);
        double bidAreaBaseHeight = cardWidthCalc * 61 / 129;
        int bidAreaHeight = (int) (bidAreaBaseHeight * 1.5);

        FrameLayout.LayoutParams bidAreaBottomParams = new FrameLayout.LayoutParams(bidAreaWidth, bidAreaHeight, Gravity.BOTTOM | Gravity.LEFT);
        bidAreaBottomParams.leftMargin = config.designHeight * 165 / 1280;
        bidAreaBottomParams.bottomMargin = config.designWidth * 175 / 720;

        RelativeLayout.LayoutParams bidAreaBottomRelativeParams = (RelativeLayout.LayoutParams) bidAreaBottom.getLayoutParams();
        bidAreaBottomRelativeParams.height = seatFrameHeight;
        bidAreaBottomRelativeParams.width = slotWidth;
        bidAreaBottomRelativeParams.leftMargin = config.designHeight * 40 / 1280;
        bidAreaBottomRelativeParams.bottomMargin = config.designWidth * 30 / 720;

        FrameLayout.LayoutParams bidAreaLeftParams = (FrameLayout.LayoutParams) bidAreaLeft.getLayoutParams();
        bidAreaLeftParams.height = seatFrameHeight;
        bidAreaLeftParams.width = slotWidth;
        bidAreaLeftParams.topMargin = config.designWidth * 20 / 720;

        FrameLayout.LayoutParams leftSlotParams = new FrameLayout.LayoutParams(bidAreaWidth, bidAreaHeight, Gravity.TOP | Gravity.RIGHT);
        leftSlotParams.rightMargin = config.designHeight * 575 / 1280;
        leftSlotParams.topMargin = config.designWidth * 125 / 720;

        FrameLayout.LayoutParams bidAreaTopParams = new FrameLayout.LayoutParams(bidAreaWidth, bidAreaHeight, Gravity.TOP | Gravity.LEFT);
        bidAreaTopParams.leftMargin = config.designHeight * 165 / 1280;
        bidAreaTopParams.topMargin = config.designWidth * 260 / 720;

        RelativeLayout.LayoutParams bidAreaTopRelativeParams = (RelativeLayout.LayoutParams) bidAreaTop.getLayoutParams();
        bidAreaTopRelativeParams.height = seatFrameHeight;
        bidAreaTopRelativeParams.width = slotWidth;
        bidAreaTopRelativeParams.leftMargin = config.designHeight * 40 / 1280;

        int dealerIconWidth = config.designHeight * 180 / 1280;
        int dealerIconHeight = dealerIconWidth * 230 / 180;
        FrameLayout.LayoutParams dealerIconParams = (FrameLayout.LayoutParams) dealerIconSeat2.getLayoutParams();
        dealerIconParams.height = dealerIconHeight;
        dealerIconParams.width = dealerIconWidth;
        dealerIconParams.leftMargin = config.designHeight * 12 / 1280;

        FrameLayout.LayoutParams dealerIconParams2 = (FrameLayout.LayoutParams) dealerIconSeat4.getLayoutParams();
        dealerIconParams2.height = dealerIconHeight;
        dealerIconParams2.width = dealerIconWidth;
        dealerIconParams2.topMargin = config.designWidth * -5 / 720;

        FrameLayout.LayoutParams dealerIconParams3 = (FrameLayout.LayoutParams) dealerIconSeat3.getLayoutParams();
        dealerIconParams3.height = dealerIconHeight;
        dealerIconParams3.width = dealerIconWidth;
        dealerIconParams3.rightMargin = -(config.designHeight * 1) / 1280;

        RelativeLayout.LayoutParams dealerIconParams4 = (RelativeLayout.LayoutParams) bottomUserDealer.getLayoutParams();
        dealerIconParams4.height = dealerIconHeight;
        dealerIconParams4.width = dealerIconWidth;
        dealerIconParams4.leftMargin = config.designHeight * 12 / 1280;
        dealerIconParams4.bottomMargin = config.designWidth * 5 / 720;

        String debugText = ">>>>>>>  mydata.height =  " + config.designWidth;
        // A design 1536 units high gets a bottom margin of 10 design units for seat 1's dealer
        // icon instead of 5.
        if (config.designWidth == 1536) {
            dealerIconParams4.bottomMargin = config.designWidth * 10 / 720;
        }

        FrameLayout.LayoutParams rightSlotParams = new FrameLayout.LayoutParams(bidAreaWidth, bidAreaHeight, Gravity.TOP | Gravity.RIGHT);
        rightSlotParams.rightMargin = config.designHeight * 155 / 1280;
        rightSlotParams.topMargin = config.designWidth * 275 / 720;

        FrameLayout.LayoutParams bidAreaRightParams = (FrameLayout.LayoutParams) bidAreaRight.getLayoutParams();
        bidAreaRightParams.height = seatFrameHeight;
        bidAreaRightParams.width = slotWidth;
        bidAreaRightParams.rightMargin = config.designHeight * 28 / 1280;

        int loaderPadding = config.designHeight * 15 / 1280;
        player1Progress.setPadding(loaderPadding, loaderPadding,
                loaderPadding, loaderPadding);
        leftPicLoader.setPadding(loaderPadding, loaderPadding,
                loaderPadding, loaderPadding);
        leftTimerBar.setPadding(loaderPadding, loaderPadding,
                loaderPadding, loaderPadding);
        bottomPicLoader.setPadding(loaderPadding, loaderPadding,
                loaderPadding, loaderPadding);

        RelativeLayout.LayoutParams bottomLeftParams =
                (RelativeLayout.LayoutParams) bottomLeftImage.getLayoutParams();

        RelativeLayout.LayoutParams bottomCenterParams =
                (RelativeLayout.LayoutParams) bottomCardView.getLayoutParams();

        RelativeLayout.LayoutParams bottomCardIconParams =
                (RelativeLayout.LayoutParams) cardIconTwo.getLayoutParams();

        RelativeLayout.LayoutParams bottomRightParams =
                (RelativeLayout.LayoutParams) bottomRightImage.getLayoutParams();
        // Avatar views are 100 by 100 design units, with a top margin of 3 percent of the height.
        int imageWidth = config.designHeight * 100 / 1280;
        int imageHeight = config.designWidth * 100 / 720;
        bottomLeftParams.height = imageHeight;
        bottomCardIconParams.height = imageHeight;
        bottomRightParams.height = imageHeight;
        bottomCenterParams.height = imageHeight;
        bottomLeftParams.width = imageWidth;
        bottomCardIconParams.width = imageWidth;
        bottomRightParams.width = imageWidth;
        bottomCenterParams.width = imageWidth;
        int imageTopMargin = imageHeight * 3 / 100;
        bottomLeftParams.topMargin = imageTopMargin;
        bottomCardIconParams.topMargin = imageTopMargin;
        bottomRightParams.topMargin = imageTopMargin;
        bottomCenterParams.topMargin = imageTopMargin;

        int myScoreTxt = config.designHeight * 46 / 1280 * 45 / 46;

        RelativeLayout.LayoutParams nameViewNorthParams = (RelativeLayout.LayoutParams) nameViewNorth.getLayoutParams();
        nameViewNorthParams.height = config.scaleWidth(40);
        nameViewNorthParams.topMargin = config.scaleWidth(5);
        nameViewNorth.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        nameViewNorth.setPadding(0, 0, 0, config.scaleWidth(2));

        RelativeLayout.LayoutParams myScoreTxtParams = (RelativeLayout.LayoutParams) myScoreText.getLayoutParams();
        myScoreTxtParams.height = config.scaleWidth(40);
        myScoreTxtParams.topMargin = config.scaleWidth(5);
        myScoreText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        myScoreText.setPadding(0, 0, 0, config.scaleWidth(2));

        RelativeLayout.LayoutParams mLeftMarkTxtParams = (RelativeLayout.LayoutParams) leftMarkText.getLayoutParams();
        mLeftMarkTxtParams.height = config.scaleWidth(40);
        mLeftMarkTxtParams.topMargin = config.scaleWidth(5);
        leftMarkText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        leftMarkText.setPadding(0, 0, 0, config.scaleWidth(2));

        RelativeLayout.LayoutParams mEastNameLabelParams = (RelativeLayout.LayoutParams) eastNameLabel.getLayoutParams();
        mEastNameLabelParams.height = config.scaleWidth(40);
        mEastNameLabelParams.topMargin = config.scaleWidth(5);
        eastNameLabel.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        eastNameLabel.setPadding(0, 0, 0, config.scaleWidth(2));

        int card87 = config.designHeight * 87 / 1280;
        int cardHeight105 = card87 * 105 / 87;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(card87, cardHeight105, Gravity.LEFT | Gravity.CENTER_VERTICAL);

        int ff = config.designHeight * 39 / 1280;

        // Three hidden views per seat frame share one params object, 87 by 105 on a 1280 wide
        // design.
        for (int i = 0; i < bidCardViews.length; i++) {
            bidCardViews[i] = new ImageView(getApplicationContext());
            bidCardViews[i].setLayoutParams(layoutParams);
            bidAreaBottom.addView(bidCardViews[i]);
            bidCardViews[i].setVisibility(View.INVISIBLE);

            bidCardViews2[i] = new ImageView(getApplicationContext());
            bidCardViews2[i].setLayoutParams(layoutParams);
            bidAreaTop.addView(bidCardViews2[i]);
            bidCardViews2[i].setVisibility(View.INVISIBLE);

            seatNorthCards[i] = new ImageView(getApplicationContext());
            seatNorthCards[i].setLayoutParams(layoutParams);
            bidAreaLeft.addView(seatNorthCards[i]);
            seatNorthCards[i].setVisibility(View.INVISIBLE);

            rightSlotViews[i] = new ImageView(getApplicationContext());
            rightSlotViews[i].setLayoutParams(layoutParams);
            bidAreaRight.addView(rightSlotViews[i]);
            rightSlotViews[i].setVisibility(View.INVISIBLE);
        }
        bidAreaRight.invalidate();
        bidAreaBottom.invalidate();
        bidAreaLeft.invalidate();
        bidAreaTop.invalidate();

        ((RelativeLayout.LayoutParams) bottomUserName.getLayoutParams()).topMargin = config.designWidth * 5 / 720;
        ((RelativeLayout.LayoutParams) leftUserName.getLayoutParams()).topMargin = config.designWidth * 5 / 720;
        ((RelativeLayout.LayoutParams) rightUserName.getLayoutParams()).topMargin = config.designWidth * 5 / 720;
        ((RelativeLayout.LayoutParams) topUserName.getLayoutParams()).topMargin = config.designWidth * 5 / 720;

        double cardHeightD = cardHeightCalc;
        // The card backs shown at each seat during the deal come to 65 by 90 on a 1280 by 720
        // design.
        float dealerSize = (int) (cardHeightD / 1.7d);
        int dealerW = (int) (130.0F * dealerSize / 178.0F);
        int dealerH = (int) dealerSize;

        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(dealerW, dealerH);
        int ev = ff / 10;
        double startX = cardHeightD / 1.5d;
        double halfDealer = cardHeightD / 1.2d;
        double dealerGap = cardHeightD - halfDealer;
        float dealerHalfH = dealerSize / 2.0F;
        double halfOffset = halfDealer / 2.0d;
        layoutParams5.leftMargin = (int) (ev + startX);
        layoutParams5.topMargin = (int) (config.designWidth - dealerGap - dealerHalfH - halfOffset);
        bottomCardBack.setLayoutParams(layoutParams5);

        FrameLayout.LayoutParams layoutParams51 = new FrameLayout.LayoutParams(dealerW, dealerH);
        double sideTopY = config.designWidth / 2 - dealerHalfH;
        double sideTopOffset = halfDealer / 1.9d;
        layoutParams51.leftMargin = (int) (ff / 2 + startX);
        layoutParams51.topMargin = (int) (sideTopY - sideTopOffset);
        leftCardBack.setLayoutParams(layoutParams51);

        FrameLayout.LayoutParams layoutParams52 = new FrameLayout.LayoutParams(dealerW, dealerH);
        layoutParams52.leftMargin = config.designHeight / 2 + ff / 12;
        layoutParams52.topMargin = (int) (cardHeightD - dealerGap - dealerHalfH - halfOffset);
        topCardBack.setLayoutParams(layoutParams52);

        FrameLayout.LayoutParams layoutParams53 = new FrameLayout.LayoutParams(dealerW, dealerH);
        double rightIconX = config.designHeight - ff;
        double iconSize = ff;
        double rightTopY = config.designWidth / 2 - dealerHalfH;
        layoutParams53.leftMargin = (int) (rightIconX - iconSize / 3.2d);
        layoutParams53.topMargin = (int) (rightTopY - sideTopOffset);
        rightCardBack.setLayoutParams(layoutParams53);

        int dealerIconDim = config.designHeight * 48 / 1280;
        new FrameLayout.LayoutParams(dealerIconDim, dealerIconDim, Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParamsdealerIcon = (RelativeLayout.LayoutParams) dealerIcon.getLayoutParams();
        layoutParamsdealerIcon.width = dealerIconDim;
        layoutParamsdealerIcon.height = dealerIconDim;

        RelativeLayout.LayoutParams layoutParamsdealerIconWest = (RelativeLayout.LayoutParams) playMarkText.getLayoutParams();
        layoutParamsdealerIconWest.width = dealerIconDim;
        layoutParamsdealerIconWest.height = dealerIconDim;

        RelativeLayout.LayoutParams layoutParamsdealerIconEast = (RelativeLayout.LayoutParams) bottomMarkText.getLayoutParams();
        layoutParamsdealerIconEast.width = dealerIconDim;
        layoutParamsdealerIconEast.height = dealerIconDim;

        RelativeLayout.LayoutParams layoutParamsdealerIconNorth = (RelativeLayout.LayoutParams) topMarkText.getLayoutParams();
        layoutParamsdealerIconNorth.width = dealerIconDim;
        layoutParamsdealerIconNorth.height = dealerIconDim;

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) chipIcon.getLayoutParams();
        params1.leftMargin = params1.topMargin = config.designWidth * 5 / 720;
        params1.width = (int) config.scaleHeight(25.0F);
        params1.height = (int) (config.scaleHeight(25.0F) * 20.0F) / 21;

        int bidBtnW = config.designHeight * 310 / 1280;
        int bidAreaBottomHeight = bidBtnW * 150 / 310;
        // Seat 1's sweep target x: 3 + 310 / 2 = 158 on a 1280 wide design.
        bottomSweepX = ev + bidBtnW / 2;

        int floatingBtnW = config.designHeight * 84 / 1280;
        int floatingBtnH = floatingBtnW * 83 / 84;
        LinearLayout.LayoutParams floatingBtnParam = new LinearLayout.LayoutParams(floatingBtnW, floatingBtnH);
        backButton.setLayoutParams(floatingBtnParam);

        FrameLayout.LayoutParams positionLayoutParams = new FrameLayout.LayoutParams(floatingBtnW, floatingBtnH);
        positionLayoutParams.leftMargin = floatingBtnW / 20;


        int position1W = config.designHeight * 30 / 1280;
        int position1H = position1W * 31 / 30;

        FrameLayout.LayoutParams position1Params = new FrameLayout.LayoutParams(position1W, position1H, Gravity.TOP | Gravity.RIGHT);
        position1Params.rightMargin = -(position1W / 4);
        position1Params.topMargin = -(position1H / 4);

        int position2BtnW = config.designHeight * 84 / 1280;
        int position2BtnH = position2BtnW * 83 / 84;
        FrameLayout.LayoutParams layoutParams122 = new FrameLayout.LayoutParams(position2BtnW, position2BtnH);
        layoutParams122.leftMargin = position2BtnW / 20;

        int position2W = config.designHeight * 30 / 1280;
        int position2H = position2W * 31 / 30;
        FrameLayout.LayoutParams layoutParams222 = new FrameLayout.LayoutParams(position2W, position2H, Gravity.TOP | Gravity.RIGHT);
        layoutParams222.rightMargin = -(position2W / 4);
        layoutParams222.topMargin = -(position2H / 4);

        int pp = config.designHeight * 307 / 1280;
        int ppp = pp * 83 / 307;

        LinearLayout.LayoutParams centerFrameParams = new LinearLayout.LayoutParams(pp, ppp);
        centerButtonFrame.setLayoutParams(centerFrameParams);

        FrameLayout.LayoutParams frameLayoutParams1 = new FrameLayout.LayoutParams(pp, ppp, Gravity.CENTER);
        bidAreaRightParams.bottomMargin = config.designWidth * 4 / 720;
        centerButton.setLayoutParams(frameLayoutParams1);

        int af = config.designHeight * 37 / 1280;
        int af2 = af * 34 / 37;
        FrameLayout.LayoutParams bottomLayout = new FrameLayout.LayoutParams(af, af2, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        bottomLayout.leftMargin = config.designHeight * 22 / 1280;
        chipsIconBuy.setLayoutParams(bottomLayout);

        int rightLayout1W = config.designHeight * 88 / 1280;
        int rightLayout1H = rightLayout1W * 89 / 88;
        LinearLayout.LayoutParams rightLayout1 = new LinearLayout.LayoutParams(rightLayout1W, rightLayout1H);
        rightLayout1.leftMargin = rightLayout1W / 17;

        int rightLayoutW = config.designHeight * 84 / 1280;
        int rightLayoutH = rightLayoutW * 83 / 84;
        LinearLayout.LayoutParams rightLayout = new LinearLayout.LayoutParams(rightLayoutW, rightLayoutH);
        rightLayout.rightMargin = config.scaleHeight(15);
        scoreButton.setLayoutParams(rightLayout);

        FrameLayout.LayoutParams betTextParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        betTextParam.bottomMargin = config.designWidth * 155 / 720;
        betText.setLayoutParams(betTextParam);

        int trickHeight = config.designHeight * 330 / 1280 * 115 / 330;
        LinearLayout.LayoutParams trickParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        trickParam.gravity = Gravity.TOP | Gravity.LEFT;
        trickParam.leftMargin = config.designHeight * 30 / 1280;
        trickParam.topMargin = config.scaleWidth(2);
        bidPanel.setLayoutParams(trickParam);

        ((LinearLayout.LayoutParams) countdownText.getLayoutParams()).width = config.scaleHeight(220);

        ((LinearLayout.LayoutParams) roundLinear.getLayoutParams()).rightMargin = config.designHeight * 110 / 1280;

        ((FrameLayout.LayoutParams) findViewById(R.id.bidButtons).getLayoutParams()).topMargin = config.scaleWidth(13);

        int messageHeight = config.designWidth * 75 / 720;
        // Half the reference width, centred, then pushed 100 units down. maintenanceText below uses
        // the same box pushed 250 units down.
        FrameLayout.LayoutParams loaderLayoutParams = new FrameLayout.LayoutParams(config.designHeight / 2, messageHeight, Gravity.CENTER);
        loaderLayoutParams.topMargin = config.designWidth * 100 / 720;
        watchModeText.setLayoutParams(loaderLayoutParams);

        FrameLayout.LayoutParams loaderLayoutParams2 = new FrameLayout.LayoutParams(config.designHeight / 2, messageHeight, Gravity.CENTER);
        loaderLayoutParams2.topMargin = config.designWidth * 250 / 720;
        maintenanceText.setLayoutParams(loaderLayoutParams2);

        int rewardW = config.designHeight * 75 / 1280;
        int rewardH = rewardW * 76 / 75;
        new FrameLayout.LayoutParams(rewardW, rewardH);

        int bidBtnParamW = config.designHeight * 84 / 1280;
        int bidBtnParamH = bidBtnParamW * 83 / 84;
        LinearLayout.LayoutParams bidButtonParams = new LinearLayout.LayoutParams(bidBtnParamW, bidBtnParamH);
        bidButtonParams.leftMargin = bidBtnParamW / 7;
        bidButtonParams.topMargin = bidBtnParamH / 7;
        bidButtonParams.bottomMargin = bidBtnParamH / 6;

        int linear2Size = config.designHeight * 50 / 1280;
        LinearLayout.LayoutParams layoutParamsbids_button_linear2 = new LinearLayout.LayoutParams(linear2Size, linear2Size);
        layoutParamsbids_button_linear2.rightMargin = layoutParamsbids_button_linear2.leftMargin = config.designHeight * 10 / 1280;

        int linear3Width = config.designHeight * 365 / 1280;
        new LinearLayout.LayoutParams(linear3Width, LinearLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout.LayoutParams layoutParamsbid_text = (FrameLayout.LayoutParams) bidSelectionPopup.getLayoutParams();
        int bidLayerWidth = config.designHeight * 837 / 1280;
        layoutParamsbid_text.height = bidLayerWidth * 377 / 837;
        layoutParamsbid_text.width = bidLayerWidth;

        LinearLayout.LayoutParams layoutParamsbid_selection_title_line = (LinearLayout.LayoutParams) ((ImageView) findViewById(R.id.bid_selection_title_line)).getLayoutParams();
        int titleLineWidth = config.designHeight * 293 / 1280;
        layoutParamsbid_selection_title_line.height = titleLineWidth * 14 / 293;
        layoutParamsbid_selection_title_line.width = titleLineWidth;
        layoutParamsbid_selection_title_line.bottomMargin = config.designWidth * 10 / 720;

        LinearLayout.LayoutParams layoutParamsbids_button_linear1 = (LinearLayout.LayoutParams) findViewById(R.id.bids_button_linear1).getLayoutParams();
        layoutParamsbids_button_linear1.bottomMargin = config.designWidth * 30 / 720;

        // Each bid button is 79 px square on a 1280 wide design, with text sized by
        // scaleHeight(30).
        int k = config.designHeight * 79 / 1280;
        for (int i = 0; i < bidButtons.length; i++) {
            LinearLayout.LayoutParams layoutParamsbids_button = (LinearLayout.LayoutParams) bidButtons[i].getLayoutParams();
            layoutParamsbids_button.width = k;
            layoutParamsbids_button.height = k;
            layoutParamsbids_button.rightMargin = config.designHeight * 15 / 1280;

            bidButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeight(30.0F));
            bidButtons[i].setTypeface(AppFonts.regular);
        }

        ((FrameLayout.LayoutParams) leftCards2.getLayoutParams()).bottomMargin = this.config.scaleWidth(150);

        ((FrameLayout.LayoutParams) cardLayout.getLayoutParams()).bottomMargin = this.config.scaleWidth(150);

        ((FrameLayout.LayoutParams) bottomRowLayout.getLayoutParams()).leftMargin = this.config.scaleWidth(20);

        // This loop runs last, so leftCardViews, middleCardViews and leftHandViews end up holding
        // the views added here to leftCards2, cardLayout and bottomRowLayout; those are the views
        // the three show methods draw into.
        for (int i = 0; i < leftCardViews.length; i++) {
            leftCardViews[i]    = new ImageView(this);
            middleCardViews[i]  = new ImageView(this);
            leftHandViews[i]    = new ImageView(this);

            leftCards2.addView(leftCardViews[i]);
            cardLayout.addView(middleCardViews[i]);
            bottomRowLayout.addView(leftHandViews[i]);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.config.scaleHeight(80), this.config.scaleWidth(90));
            if (i != 0)
                params.leftMargin = -this.config.scaleHeight(40);

            leftCardViews[i].setLayoutParams(params);
            middleCardViews[i].setLayoutParams(params);
            leftHandViews[i].setLayoutParams(params);
        }
    }

    /**
     * Seat 1's hand size at which finishTrick ends the round instead of starting another trick; it
     * starts at 0, so play runs until the hand is empty.
     */
    int bidSum = 0;
    AppFonts scoreboard;
    /**
     * Passed to resetRoundState as preserveRound: false on the first round from onCreate, and true
     * once a 1017 or 3001 message has arrived.
     */
    boolean isBidding = false;
    boolean ready = true;
    private ImageView middleCardIcon;

    private void checkCardSuit(int i) {

        for (int j = 0; j < cardNames.length; j++) {
            if (bottomCards.get(i).contains(cardNames[j])) {
                String shortcut = bottomCards.get(i);
            }
        }

    }

    /**
     * Counts the four suit letters in each seat's hand: seat 1 uses bottomCards, 2 leftCards, 3
     * seat3Hand and 4 rightCards.
     */
    private void initSuitCounts() {

        markSuitIfMissing(1, bottomCards, "S");
        markSuitIfMissing(1, bottomCards, "F");
        markSuitIfMissing(1, bottomCards, "L");
        markSuitIfMissing(1, bottomCards, "K");

        markSuitIfMissing(4, rightCards, "S");
        markSuitIfMissing(4, rightCards, "F");
        markSuitIfMissing(4, rightCards, "L");
        markSuitIfMissing(4, rightCards, "K");

        markSuitIfMissing(2, leftCards, "S");
        markSuitIfMissing(2, leftCards, "F");
        markSuitIfMissing(2, leftCards, "L");
        markSuitIfMissing(2, leftCards, "K");

        markSuitIfMissing(3, seat3Hand, "S");
        markSuitIfMissing(3, seat3Hand, "F");
        markSuitIfMissing(3, seat3Hand, "L");
        markSuitIfMissing(3, seat3Hand, "K");

    }

    /**
     * Adds one to the tricks won by the given seat (1 myTricksWon, 2 leftTricksWon, 3 topTricksWon,
     * 4 rightTricksWon) and shows it. Any other seat number shows an empty string. It then stops
     * and hides every animated card view and clears the hand tint.
     */
    final void beginTurn(int playerNo) {
        String tricksWonText = "";
        if (playerNo == 1) {
            myTricksWon++;
            tricksWonText = String.valueOf(myTricksWon);
        }

        if (playerNo == 2) {
            leftTricksWon++;
            tricksWonText = String.valueOf(leftTricksWon);
        }
        if (playerNo == 3) {
            topTricksWon++;
            tricksWonText = String.valueOf(topTricksWon);
        }
        if (playerNo == 4) {
            rightTricksWon++;
            tricksWonText = String.valueOf(rightTricksWon);
        }


        showPlayerScore(playerNo, tricksWonText);

        String arg_object = "_MY_TURN : " + 8365 + " " + isDealing;
        isVibrating = false;
        if (dealerAnimView1.getAnimation() != null) {
            dealerAnimView1.clearAnimation();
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
        dealerAnimView1.setVisibility(View.GONE);
        animCard.setVisibility(View.GONE);
        dealerAnimView2.setVisibility(View.GONE);
        cardSlot1.setVisibility(View.GONE);
        animatedCardView2.setVisibility(View.GONE);
        animatedCardView3.setVisibility(View.GONE);
        animatedCardView4.setVisibility(View.GONE);

        for (int i = 0; i < handCardViews.length; i++) {
            handCardViews[i].setColorFilter(transparentColor);
        }

    }

    /**
     * Reveals the three opponent avatars one after another by scaling them up from nothing, then
     * starts the round. Fill-after keeps each at full size once its scale ends.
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
        // A plain handler is made when uiHandler is null, so the posts below have a target.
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
                bottomCardView.startAnimation(scaleImage2);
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
     * index must be below bottomCards.size(). The card is added to the trick and to the played list
     * before it moves.
     */
    private void playCardThrow(final int index) {
        soundPlayer.playCardSound();
        animationPending = true;
        final ImageView cardView = handCardViews[index];
        cardView.setDrawingCacheEnabled(true);
        final String thrownCard = bottomCards.get(index);
        currentTrick.add(thrownCard);
        playedCards.add(thrownCard);
        int colorIndex = 0;
        // Finds the card's index in cardNames for its picture; when it is the first card of a
        // trick, ledSuit takes its suit letter.
        for (int suitCheck = 0; suitCheck < cardNames.length; suitCheck++) {
            if (thrownCard.contains(cardNames[suitCheck])) {
                colorIndex = suitCheck;
                if (ledSuit.equals("N")) {
                    ledSuit = cardNames[colorIndex].split("-")[0];
                }
                break;
            }
        }
        cardSlot1.setVisibility(View.INVISIBLE);
        // Cards whose name contains "K" draw from trumpCardIds, and all others from cardIds,
        // at the same index.
        if (thrownCard.contains("K")) {
            cardView.setImageResource(trumpCardIds[colorIndex]);
            cardSlot1.setImageResource(trumpCardIds[colorIndex]);
        } else {
            cardView.setImageResource(cardIds[colorIndex]);
            cardSlot1.setImageResource(cardIds[colorIndex]);
        }
        cardSlot1.setVisibility(View.GONE);

        // Delta from the hand slot to seat 1's trick slot. With a full hand on a 1280 by 720
        // design, card 0 at 172 moves 553 - 172 = 381 across and 398 - 582 = -184 up.
        float cropX = (float) anchorX - cardMargins[index];
        float cropY = (float) anchorY - cardStartY;
        System.out.println("_My card is high......" + currentTrick.size());
        System.out.println("_My card is low......");

        AnimationSet animSet = new AnimationSet(true);
        // Linear timing keeps the spin and the slide in step.
        animSet.setInterpolator(new LinearInterpolator());

        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setStartOffset(50);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(turnTimeLimit - 50);

        animSet.addAnimation(rotateAnimation);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, cropX, 0, cropY);

        translateAnimation.setDuration(turnTimeLimit);
        translateAnimation.setInterpolator(new LinearInterpolator());

        animSet.addAnimation(translateAnimation);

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
                // Only the first end clears the guard and moves play on; any later end call just
                // redraws.
                if (animationPending) {
                    animationPending = false;
                    isDealing = false;

                    overlayLayout.bringToFront();
                    // isDealing is false by now, so updateCardHighlights disables every hand card
                    // before the hand is redrawn.
                    updateCardHighlights();
                    removeCard(index);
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
            // With animations off the card is removed and play moved on at once. The table is
            // redrawn after half a step (90 ms), and the hand is laid out after nine tenths of a
            // step (162 ms).
            if (animationPending) {
                animationPending = false;
                isDealing = false;
                removeCard(index);
                if (currentTrick.size() == 4) {
                    finishTrick();
                } else {
                    playSeatTurn(2);
                }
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
     * Handles messages sent to the static uiHandler: 1017 moves the dealer one seat on and starts
     * another round of the same game, 3001 starts a fresh game with seat 4 dealing, and 2020
     * leaves the table.
     */
    private void initMessageHandler() {
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String hNo = ">>>>> ============================" + msg.what;

                if (msg.what == 1017) {
                    String showMessage = ">>>>> =========================================== game start of new roundNo with same table = " + (roundNumber + 1) + "--===================================================================================================";

                    isBidding = true;
                    // The dealer goes 1, 2, 3, 4 and back to 1.
                    playerCount++;
                    if (playerCount == 5) {
                        playerCount = 1;
                    }
                    String setOpponent = ">>>>>>> dealer value = " + playerCount;

                    onTurnTimeout();
                }

                if (msg.what == 3001) {
                    // isBidding true makes resetRoundState keep roundNumber, which is set to 0
                    // here, so onTurnTimeout raises it to 1 and runs the intro and boot collection
                    // again.
                    isBidding = true;
                    if (roundResults != null) {
                        roundResults.clear();
                    }
                    playerCount = 4;
                    roundNumber = 0;
                    betCollected = false;
                    betText.setText("" + gameState.pointsPerWin);
                    centerButton.setVisibility(View.INVISIBLE);
                    onTurnTimeout();
                }

                if (msg.what == 2020) {


                    if (dealingStarted) {
                        Message message = new Message();
                        message.what = MessageCodes.GAME_EXIT;
                        if (DashBoard.handler != null) {
                            DashBoard.handler.sendMessage(message);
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
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });


    }

    /**
     * Seats 2 to 4 bid automatically and hand on to the next seat after 1500 ms. Seat 1 enables
     * the bid buttons and returns, so nothing here schedules the bidder after it. Once bidsMade
     * reaches 4, play starts with setPlayerTurn(playerCount).
     */
    private void processSeatBid(int playerPosition) {
        // wrap seat numbers above 4 back into 1-4
        if (playerPosition > 4) playerPosition -= 4;
        String seatDebug = ">>>>>>    value of seat  = " + playerPosition + " totalBidLagavel = " + bidsMade;
        if (playerPosition == 1 || playerPosition == 5) {
            vibrateIfEnabled();

            // Activate touch input for human player
            highlightSeat(bottomTurnGlow);
            // Seat 1's bid is counted when its turn opens, before a button is tapped, so the bid
            // button handler sees the final count.
            bidsMade++;

            for (int i = 0; i < bidButtons.length; i++) {
                bidButtons[i].setEnabled(true);
            }

            bidSelectionPopup.setVisibility(View.VISIBLE);
            setButtonsEnabled(false);
            return;
        } else if (playerPosition == 2) {
            highlightSeat(leftTurnGlow);
            bidsMade++;
            // Seat 2 bids the evaluateHandStrength of leftCards. Seats 3 and 4 below use seat3Hand
            // and rightCards.
            leftBid = evaluateHandStrength(leftCards);
            showBidBubble(2, String.valueOf(leftBid));
        } else if (playerPosition == 3) {
            highlightSeat(topTurnGlow);
            bidsMade++;
            topBid = evaluateHandStrength(seat3Hand);
            showBidBubble(3, String.valueOf(topBid));
        } else if (playerPosition == 4) {
            highlightSeat(rightTurnGlow);
            bidsMade++;
            rightBid = evaluateHandStrength(rightCards);
            showBidBubble(4, String.valueOf(rightBid));
        }
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        final int currentSeat = playerPosition;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Chain to next bidder after delay

                if (bidsMade < 4) {
                    // Example with dealer 1: bids go 2, 3, 4, then 4 + 1 = 5 wraps to seat 1,
                    // whose button handler finds bidsMade at 4 and calls setPlayerTurn(1), so seat
                    // 2 leads.
                    processSeatBid(currentSeat + 1);
                } else {
                    setPlayerTurn(playerCount);
                }
            }
        }, 1500);
    }

    /**
     * Clears every seat's void flags; startRound calls it once per round.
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
     * Shows the dealer icon on the given seat only, running the change on the UI thread. A seat
     * outside 1 to 4 changes only the backgrounds.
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

    /**
     * Lays seat 1's hand out from the left margin, hides the unused views and redraws each card's
     * picture.
     */
    private void layoutHand() {
        try {
            tableLayout.setVisibility(View.VISIBLE);

            // Example on a 1280 wide design: start 172, step 81.25 and a shift of 32 for each card
            // already played, so a hand of 10 starts at 172 + 3 * 32 = 268 and stays near the
            // middle.
            int startMargin = (int) (gameState.designHeight / 7.4);
            int cardSpacing = (int) (cardWidth2 / 4);

            int cardsBelow = 13 - bottomCards.size();
            for (int i = bottomCards.size(); i < handCardViews.length; i++) {
                handCardViews[i].setVisibility(View.GONE);
            }
            if (bottomCards.size() > 0) {
                cardMargins = new int[bottomCards.size()];
                cardMargins[0] = startMargin + (cardsBelow * cardSpacing);
                for (int i = 1; i < cardMargins.length; i++) {
                    cardMargins[i] = (int) (cardMargins[0] + i * (cardWidth2 / 1.6));
                }
            }

            // Animations are cleared and rotation reset so a thrown card's view is back in its
            // slot without any transform.
            for (int i = 0; i < handCardViews.length; i++) {
                if (handCardViews[i].getAnimation() != null) {
                    handCardViews[i].clearAnimation();
                }
                handCardViews[i].setRotation(0);
                handCardViews[i].bringToFront();
            }
            tableLayout.invalidate();
            for (int i = 0; i < bottomCards.size(); i++) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cardWidth2, (int) cardHeight);
                params.leftMargin = cardMargins[i];
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = gameState.designWidth * -20 / 720;


                handCardViews[i].setLayoutParams(params);
                handCardViews[i].setVisibility(View.VISIBLE);
                handCardViews[i].bringToFront();
            }

            // Sorting happens after the views are placed, and images are assigned from the sorted
            // list, so afterwards view i shows bottomCards entry i. playCardThrow relies on that
            // pairing when it is given an index.
            bottomCards = this.sortCards(bottomCards);
            for (int i = 0; i < bottomCards.size(); i++) {
                for (int j = 0; j < cardNames.length; j++) {
                    if (bottomCards.get(i).contains("K")) {
                        if (bottomCards.get(i).contains(cardNames[j])) {
                            handCardViews[i].setImageResource(trumpCardIds[j]);
                        }
                    } else if (bottomCards.get(i).contains(cardNames[j])) {

                        handCardViews[i].setImageResource(cardIds[j]);
                    }
                }
            }

            tableLayout.invalidate();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Seats 2 to 4 commit their card to the trick, the played list and ledSuit, and drop it from
     * the hand at once. The animation follows only 1000 ms later, so the state is ahead of the
     * screen during that delay. Seat 1 waits for a touch.
     */
    private void playSeatTurn(int turnCount) {
        String s3 = ">>>>>>===turn of === seat Number ====== " + turnCount + "=======";

        if (turnCount == 2) {
            highlightSeat(leftTurnGlow);
            final String thrownCard = chooseCardToPlay(2, leftCards);
            currentTrick.add(thrownCard);
            playedCards.add(thrownCard);
            if (ledSuit.equals("N")) {
                ledSuit = thrownCard.split("-")[0];
            }
            leftCards.remove(thrownCard);
            String s2 = ">>>>>>>>> Current-Color= " + ledSuit + " and thrown-card  = " + thrownCard;

            // uiHandler must be non-null here; the card appears 1000 ms after the seat's glow
            // starts.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    showTrickCard(thrownCard);

                    if (isAutoPlay) {
                        showLeftCards();
                    }

                }
            }, 1000);
        } else if (turnCount == 3) {
            highlightSeat(topTurnGlow);
            final String thrownCard = chooseCardToPlay(3, seat3Hand);
            currentTrick.add(thrownCard);
            playedCards.add(thrownCard);
            if (ledSuit.equals("N")) {
                ledSuit = thrownCard.split("-")[0];
            }
            seat3Hand.remove(thrownCard);
            String s2 = ">>>>>>>>> Current-Color= " + ledSuit + " and thrown-card  = " + thrownCard;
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
            highlightSeat(rightTurnGlow);
            final String thrownCard = chooseCardToPlay(4, rightCards);
            currentTrick.add(thrownCard);
            playedCards.add(thrownCard);
            if (ledSuit.equals("N")) {
                ledSuit = thrownCard.split("-")[0];
            }
            rightCards.remove(thrownCard);
            String s2 = ">>>>>>>>> Current-Color= " + ledSuit + " and thrown-card  = " + thrownCard;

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
            // Sends 2009 to the Profile and WinnerSolo handlers that exist.
            final Handler _api = Profile.uiHandler;
            if (_api != null) {
                _api.sendEmptyMessage(2009);
            }

            final Handler _api2 = WinnerSolo.messageHandler;
            if (_api2 != null) {
                _api2.sendEmptyMessage(2009);
            }

            highlightSeat(bottomTurnGlow);

            // Opens seat 1's input: onHandCardClick accepts taps only while isDealing is true.
            isDealing = true;
            isRoundEnded = false;

            // Dims the cards that cannot legally be played before any tap lands.
            updateCardHighlights();


            // With two cards left the store button is turned off; enableActionButton brings it
            // back after the result screen opens.
            if (bottomCards.size() == 2) {
                disableActionButton();
            }
            // only one card left: play it automatically
            if (bottomCards.size() == 1) {
                // The click listener ignores taps when one card is left; this plays that card
                // after 1500 ms.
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

    private void disableActionButton() {
        centerButton.setEnabled(false);
        // Alpha 0.6 shows the button as off.
        centerButton.setAlpha(.6f);
    }

    private void enableActionButton() {
        centerButton.setEnabled(true);
        centerButton.setAlpha(1);
    }



	private TextView seatLabel1;
	private TextView seatLabel2;
	private TextView seatLabel3;
	private TextView seatLabel4;
	private SquareProgressView timerProgressEast;
	private TextView seatValue1;
	private TextView seatValue2;
	private TextView seatValue3;
	private TextView seatValue4;
	private ImageView coinImage;
	private TextView infoText;
	private TextView hintText;
	private TextView largeBoldLabel1;
	LinearLayout sideRowLayout;
	private TextView largeBoldLabel2;
	private TextView mediumBoldLabel;
	private TextView largeBoldLabel3;
	private TextView largeBoldLabel4;
	boolean[] fadeCount = new boolean[4];
	boolean[] fadeDone = new boolean[4];
	/**
	 * Length of the shrink in cardDistribute, 350 ms; the move in that set is 120 ms.
	 */
	int animationDelay = 350;
	int dealCount = 0;
	int handCount = 0;
	int passCount = 0;
	/**
	 * Grey at about 60 percent opacity, used to dim unplayable hand cards.
	 */
	private int disabledColor = Color.argb(150, 77, 77, 77);

	/**
	 * Text sizes use unit 0, which is pixels, scaled to the screen, and the labels get the shared
	 * font.
	 */
	private void applyTextStyles() {
		centerButton.setTextSize(0, gameState.scaleWidth(30f));

		countdownText.setTextSize(0, gameState.scaleHeight(30f));
		messageText.setTextSize(0, gameState.scaleHeight(30f));

		bidLabel1.setTextSize(0, gameState.scaleWidth(30f));
		bidLabel3.setTextSize(0, gameState.scaleWidth(30f));

		bidLabel4.setTextSize(0, gameState.scaleWidth(30f));
		bidLabel2.setTextSize(0, gameState.scaleWidth(30f));

		TextView txtSelectBidTitle = findViewById(R.id.txtSelectBidTitle);
		txtSelectBidTitle.setTextSize(0, gameState.scaleWidth(40f));
		txtSelectBidTitle.setTypeface(AppFonts.font);
		txtSelectBidTitle.setPadding(0, gameState.scaleHeight(15), 0, 0);

		countdownText.setTypeface(AppFonts.font);
		messageText.setTypeface(AppFonts.font);

		centerButton.setTypeface(AppFonts.font, Typeface.BOLD);

		bidLabel1.setTypeface(AppFonts.font);
		bidLabel3.setTypeface(AppFonts.font);
		bidLabel4.setTypeface(AppFonts.font);
		bidLabel2.setTypeface(AppFonts.font);
	}

	/**
	 * Clears and hides the four card backs in the centre.
	 */
	private void clearCardAnimations() {
		try {
			if (overlayCardD.getAnimation() != null) {
				overlayCardD.clearAnimation();
			}
			if (overlayCardB.getAnimation() != null) {
				overlayCardB.clearAnimation();
			}
			if (overlayCardA.getAnimation() != null) {
				overlayCardA.clearAnimation();
			}
			if (overlayCardC.getAnimation() != null) {
				overlayCardC.clearAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		overlayCardD.setVisibility(View.GONE);
		overlayCardB.setVisibility(View.GONE);
		overlayCardA.setVisibility(View.GONE);
		overlayCardC.setVisibility(View.GONE);
	}

	// Dims and disables the hand cards that may not be played on the current trick.
	private void updateCardHighlights() {

		// While dealing is on and ledSuit is "N", every hand card is enabled. That is the state
		// after finishTrick resets ledSuit, so whoever leads may play any card.
		if (isDealing) {
			if (ledSuit.equals("N")) {
				for (int cardIdx = 0; cardIdx < bottomCards.size(); cardIdx++) {
					handCardViews[cardIdx].setColorFilter(transparentColor);
					handCardViews[cardIdx].setEnabled(true);
				}
			} else {
				int currentMaxTrump = 0;
				int currentMaxK = 0;

				if (currentTrick.size() > 0) {
					String currentCard = currentTrick.get(0);
					try {
						for (int i = 0; i < currentTrick.size(); i++) {
							if (currentTrick.get(i).contains(ledSuit)
									|| currentTrick.get(i).contains("K")) {
								int cardValue = Integer.valueOf(currentTrick
										.get(i).split("-")[1]);
								// A card that matches both ledSuit and "K" is counted only
								// toward the trump maximum.
								if (currentTrick.get(i).contains(ledSuit)) {
									if (cardValue > currentMaxTrump) {
										currentMaxTrump = cardValue;
									}
								} else {
									if (cardValue > currentMaxK) {
										currentMaxK = cardValue;
									}
								}

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				// Example: ledSuit "S" and trick S-9, K-5 give currentMaxTrump 9 and currentMaxK
				// 5. With S-4, S-10 and S-12 in hand, nextCardValue is 10, but because a "K" is in
				// the trick every "S" card is enabled; without the K-5, S-4 would be dimmed. If no
				// "S" card beats 9, nextCardValue is 0 and all of them are enabled.
				int nextCardValue = findTrumpAbove(bottomCards, currentMaxTrump);
				int nextTrumpValue = getKValueAbove(bottomCards, currentMaxK);

				boolean hasKCards = hasHukumCard(bottomCards);
				boolean hasTrumpCards = containsTrump(bottomCards);

				for (int cardIdx = 0; cardIdx < bottomCards.size(); cardIdx++) {
					try {

						// If the hand holds a ledSuit card, only those cards can be enabled.
						// They qualify at nextCardValue or above, or at any value once a "K" card
						// is in the trick.
						if (hasTrumpCards) {
							if (bottomCards.get(cardIdx).contains(ledSuit)) {
								if (Integer.parseInt(bottomCards.get(cardIdx)
										.split("-")[1]) >= nextCardValue
										|| currentMaxK > 0) {
									handCardViews[cardIdx]
											.setColorFilter(transparentColor);
									handCardViews[cardIdx].setEnabled(true);

								} else {
									handCardViews[cardIdx]
											.setColorFilter(disabledColor);
									handCardViews[cardIdx].setEnabled(false);
								}
							} else {
								handCardViews[cardIdx]
										.setColorFilter(disabledColor);
								handCardViews[cardIdx].setEnabled(false);

							}
						} else {

							// Without ledSuit cards, "K" cards are limited by nextTrumpValue. A
							// value of 0 enables every card, including non-"K" ones.
							if (hasKCards) {
								if (bottomCards.get(cardIdx).contains("K")) {
									if (nextTrumpValue == 0
											|| Integer.parseInt(bottomCards
											.get(cardIdx).split("-")[1]) >= nextTrumpValue) {
										handCardViews[cardIdx]
												.setColorFilter(transparentColor);
										handCardViews[cardIdx].setEnabled(true);

									} else {
										handCardViews[cardIdx]
												.setColorFilter(disabledColor);
										handCardViews[cardIdx].setEnabled(false);

									}
								} else {
									if (nextTrumpValue == 0) {
										handCardViews[cardIdx]
												.setColorFilter(transparentColor);
										handCardViews[cardIdx].setEnabled(true);

									} else {
										handCardViews[cardIdx]
												.setColorFilter(disabledColor);
										handCardViews[cardIdx].setEnabled(false);

									}
								}
							} else {
								handCardViews[cardIdx]
										.setColorFilter(transparentColor);
								handCardViews[cardIdx].setEnabled(true);

							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		} else {
			// Outside seat 1's turn every card is disabled but left undimmed.
			for (int cardIdx = 0; cardIdx < bottomCards.size(); cardIdx++) {
				handCardViews[cardIdx].setColorFilter(transparentColor);
				handCardViews[cardIdx].setEnabled(false);
			}

		}

	}

	/**
	 * Waits half a step, 90 ms, finds the winner, sweeps the cards to them and lets them lead the
	 * next trick, or ends the round once seat 1's hand is down to bidSum cards.
	 */
	private void finishTrick() {
		try {
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The winner is taken and the sweep started before currentTrick is cleared and
					// ledSuit reset. Doing these the other way round would resolve an empty
					// trick.
					int winner = findTrickWinner();
					animateTrickSweep(winner);

					String win = ">>>>>>------------- total uttarcards  = "
							+ currentTrick + ":::: winner is = " + winner
							+ "------------------------------";
					currentTrick.clear();
					ledSuit = "N";
					currentSeat = winner;

					// While seat 1 still holds more than bidSum cards the winner leads the next
					// trick.
					if (bottomCards.size() > bidSum) {
						playSeatTurn(winner);

					} else {
						try {
							// The round ends turnTimeLimit + 300 = 480 ms later, after the 180 ms
							// sweep has finished.
							uiHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										endRound(true, false);
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}, turnTimeLimit + 300);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}, turnTimeLimit / 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops animTimer, clears the seat glows and hides the four timer outlines.
	 */
	private void resetTimerViews() {

		if (animTimer != null) {
			animTimer.cancel();
			animTimer = null;
		}

		try {
			if (rightTurnGlow.getAnimation() != null) {
				rightTurnGlow.clearAnimation();
			}
			if (leftTurnGlow.getAnimation() != null) {
				leftTurnGlow.clearAnimation();
			}
			if (topTurnGlow.getAnimation() != null) {

				topTurnGlow.clearAnimation();
			}
			if (bottomTurnGlow.getAnimation() != null) {
				bottomTurnGlow.clearAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		rightProgressView.setVisibility(View.GONE);
		leftProgressView.setVisibility(View.GONE);
		bottomUserProgress.setVisibility(View.GONE);
		topProgressView.setVisibility(View.GONE);
		leftTurnGlow.setVisibility(View.INVISIBLE);
		rightTurnGlow.setVisibility(View.INVISIBLE);

		topTurnGlow.setVisibility(View.INVISIBLE);
		bottomTurnGlow.setVisibility(View.INVISIBLE);

	}

	/**
	 * Takes the boot from the player's chips, animates the four boots to the centre and marks the
	 * game as started; the deal follows through collectTrickCards and runDealAnimation.
	 */
	private void collectBetAmount() {
		try {
			animationEndCount = 0;
			countdownText.setText("Collecting Bet Amount");
			countdownText.setVisibility(View.VISIBLE);
			overlayLayout.bringToFront();
			// maxScore is copied from pointsPerWin before deductBetFromChips charges it.
			maxScore = (int) (gameState.pointsPerWin);
			String boot = ">>>>>>  bootvalue = " + maxScore;
			deductBetFromChips();
			int totalBet = maxScore * 4;
			collectTrickCards(maxScore, totalBet);
			betCollected = true;
			dealingStarted = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deals by an animation loop: each cycle of about 360 ms flies one deck picture to seat 1,
	 * then left, top and right, and seat 1's card moves from discardPile to bottomCards at the end
	 * of the first move.
	 */
	private void dealCards() {
		countdownText.setText("Dealing cards");
		// A fresh discardPile must exist before initDeck fills it.
		discardPile = new ArrayList<String>();

		initDeck();
		clearCardAnimations();
		AnimationSet cardDistribute = new AnimationSet(true);
		Animation shrinkAnim = new ScaleAnimation(1, 0.1f, 1, 0.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		shrinkAnim.setFillAfter(true);
		shrinkAnim.setDuration(animationDelay);
		cardDistribute.addAnimation(shrinkAnim);
		// Down from the deck to seat 1's hand row: cardStartY - deckY, 582 - 360 = 222 on a 1280
		// by 720 design.
		TranslateAnimation moveDown1 = new TranslateAnimation(0, 0, 0, cardStartY - deckY);
		moveDown1.setDuration(120);
		cardDistribute.addAnimation(moveDown1);
		cardDistribute.setFillAfter(false);
		cardDistribute.setDuration(120);

		// Up to the top seat: 56 - 360 = -304.
		TranslateAnimation moveDown2Anim = new TranslateAnimation(0, 0, 0, endY3 - deckY);
		moveDown2Anim.setDuration(80);
		moveDown2Anim.setFillAfter(false);

		AnimationSet rotateLeft = new AnimationSet(true);
		RotateAnimation rotateLeftAnim = new RotateAnimation(0, -(90), Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateLeftAnim.setDuration(80);
		rotateLeft.addAnimation(rotateLeftAnim);

		AnimationSet rotateRight = new AnimationSet(true);
		RotateAnimation rotateRightAnim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateRightAnim.setDuration(80);
		rotateRight.addAnimation(rotateRightAnim);

		// To the left seat: 86 - 575 across and 323 - 360 down.
		TranslateAnimation moveLeft = new TranslateAnimation(0, endX - deckX, 0, endY - deckY);
		moveLeft.setDuration(80);
		rotateLeft.addAnimation(moveLeft);
		rotateLeft.setFillAfter(false);
		rotateLeft.setDuration(80);

		// To the right seat: 1039 - 575 across and 323 - 360 down.
		TranslateAnimation moveRight = new TranslateAnimation(0, endX2 - deckX, 0, endY2 - deckY);
		moveRight.setDuration(80);
		rotateRight.addAnimation(moveRight);
		rotateRight.setFillAfter(false);
		rotateRight.setDuration(80);

		tableLayout.invalidate();
		refreshTable();

		if (bottomTrickCardD.getAnimation() != null) {
			bottomTrickCardD.clearAnimation();
		}

		if (bottomTrickCardE.getAnimation() != null) {
			bottomTrickCardE.clearAnimation();
		}

		if (bottomTrickCardF.getAnimation() != null) {
			bottomTrickCardF.clearAnimation();
		}
		if (bottomTrickCardC.getAnimation() != null) {
			bottomTrickCardC.clearAnimation();
		}

		bottomTrickCardC.setAnimation(null);
		bottomTrickCardC.setVisibility(View.VISIBLE);
		bottomTrickCardE.setAnimation(null);
		bottomTrickCardE.setVisibility(View.VISIBLE);
		bottomTrickCardF.setAnimation(null);
		bottomTrickCardF.setVisibility(View.VISIBLE);
		bottomTrickCardD.setAnimation(null);
		bottomTrickCardD.setVisibility(View.VISIBLE);

		bottomTrickCardD.setVisibility(View.VISIBLE);
		bottomTrickCardF.setVisibility(View.VISIBLE);
		bottomTrickCardE.setVisibility(View.VISIBLE);
		bottomTrickCardC.setVisibility(View.VISIBLE);

		animationStopped = false;
		animationEndCount = 0;
		String cardDistributeP = "isAnimStop : cardDistribute : "
				+ animationStopped;

		soundPlayer.play();

		// Starts the first cycle; from here each end listener starts the next move, so the deal
		// runs for 13 cycles.
		bottomTrickCardF.startAnimation(cardDistribute);
		moveDown1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				bottomTrickCardF.bringToFront();
				countdownText.bringToFront();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (bottomTrickCardF.getAnimation() != null) {
					bottomTrickCardF.clearAnimation();
				}
				animationEndCount = animationEndCount + 1;
				if (animationStopped == false) {
					// The card moved at the end of the twelfth cycle makes 13, and the left move
					// still runs once more; its listener then starts bidding. The else branches
					// below run only when animationStopped is true.
					if (bottomCards.size() >= 13) {

						if (bottomTrickCardF.getAnimation() != null) {
							bottomTrickCardF.clearAnimation();
						}
						bottomTrickCardF.setVisibility(View.GONE);
						bottomTrickCardB.setVisibility(View.GONE);
						countdownText.setVisibility(View.GONE);

					} else {
						soundPlayer.play();
						playNextCard();
						bottomTrickCardC.startAnimation(rotateLeft);
					}

				} else {
					animationEndCount = 0;
					countdownText.setVisibility(View.GONE);

					if (bottomTrickCardF.getAnimation() != null) {
						bottomTrickCardF.clearAnimation();
					}

					bottomTrickCardF.setVisibility(View.GONE);
					bottomTrickCardB.setVisibility(View.GONE);
				}

			}
		});
		moveLeft.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (bottomTrickCardC.getAnimation() != null) {
					bottomTrickCardC.clearAnimation();
				}
				animationEndCount = animationEndCount + 1;

				if (animationStopped == false) {

					// Bidding starts only here, after the left move that follows seat 1's
					// thirteenth card.
					if (bottomCards.size() >= 13) {

						if (bottomTrickCardC.getAnimation() != null) {
							bottomTrickCardC.clearAnimation();
						}
						setSeatIconsVisible(false);

						bottomTrickCardC.setVisibility(View.GONE);
						bottomTrickCardB.setVisibility(View.GONE);
						animationEndCount = 0;
						countdownText.setVisibility(View.GONE);
						startBidSelection();
					} else {
						soundPlayer.play();
						bottomTrickCardD.startAnimation(moveDown2Anim);
					}

				} else {
					animationEndCount = 0;
					countdownText.setVisibility(View.GONE);
					if (bottomTrickCardC.getAnimation() != null) {
						bottomTrickCardC.clearAnimation();
					}
					if (isAutoPlay) {
						showLeftCards();
					}

					bottomTrickCardC.setVisibility(View.GONE);
					bottomTrickCardB.setVisibility(View.GONE);

				}

			}
		});
		moveDown2Anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (bottomTrickCardD.getAnimation() != null) {
					bottomTrickCardD.clearAnimation();
				}
				animationEndCount = animationEndCount + 1;
				if (animationStopped == false) {
					if (bottomCards.size() >= 13) {

						if (bottomTrickCardD.getAnimation() != null) {
							bottomTrickCardD.clearAnimation();
						}
						setSeatIconsVisible(false);
						bottomTrickCardD.setVisibility(View.GONE);
						bottomTrickCardB.setVisibility(View.GONE);
						animationEndCount = 0;
						countdownText.setVisibility(View.GONE);

					} else {
						soundPlayer.play();
						bottomTrickCardE.startAnimation(rotateRight);
					}

				} else {
					animationEndCount = 0;
					countdownText.setVisibility(View.GONE);

					if (bottomTrickCardD.getAnimation() != null) {
						bottomTrickCardD.clearAnimation();
					}
					if (isAutoPlay) {
						showTopCards();
					}

					bottomTrickCardD.setVisibility(View.GONE);
					bottomTrickCardB.setVisibility(View.GONE);

				}
			}
		});
		moveRight.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (bottomTrickCardE.getAnimation() != null) {
					bottomTrickCardE.clearAnimation();
				}
				animationEndCount = animationEndCount + 1;

				if (animationStopped == false) {
					if (bottomCards.size() >= 13) {

						if (bottomTrickCardE.getAnimation() != null) {
							bottomTrickCardE.clearAnimation();
						}

						bottomTrickCardE.setVisibility(View.GONE);
						bottomTrickCardB.setVisibility(View.GONE);
						animationEndCount = 0;
						countdownText.setVisibility(View.GONE);

					} else {

						soundPlayer.play();
						bottomTrickCardF.startAnimation(cardDistribute);

					}

				} else {
					animationEndCount = 0;
					countdownText.setVisibility(View.GONE);

					if (bottomTrickCardE.getAnimation() != null) {
						bottomTrickCardE.clearAnimation();
					}
					if (isAutoPlay) {
						showRightCards();
					}
					bottomTrickCardE.setVisibility(View.GONE);
					bottomTrickCardB.setVisibility(View.GONE);

				}

			}
		});

	}

	private void deductBetFromChips() {

		// Once the saved play count passes ten, currentPlayer is reset while below 5 and
		// autoPlayEnabled turns on.
		PreferenceManager.setSmartCount((PreferenceManager.getSmartCount() + 1));
		if (PreferenceManager.getSmartCount() > 10) {
			if (currentPlayer < 5) {
				currentPlayer = 0;
				autoPlayEnabled = true;
			}

		}

		long currentChips = PreferenceManager.getChips();
		// Example: 15000 chips and a boot of 500 leave 14500, so dealing is normal; 10400 chips
		// leave 9900, below 10000, so insufficientChips is set and initDeck uses
		// distributeEasyCards.
		long remaining = currentChips - maxScore;
		StringUtils.withTrailingNewline(">>>>> Befor collecting........."
				+ currentChips);
		if (remaining < 10000) {
			insufficientChips = true;
			gameState.logLowChipsEvent();
		} else {
			insufficientChips = false;
		}
		PreferenceManager.setChips(remaining);
		String collected = ">>>>>>>>  now chips of user = "
				+ PreferenceManager.getChips();
		centerButton.setText(""
				+ PreferenceManager.formatChipCount(PreferenceManager.getChips()));
		PreferenceManager
				.setGamePlayCount((int) PreferenceManager.getGamePlayCount() + 1);

		notifyDashboard();

	}

	/**
	 * Vibrates for 400 ms at the start of seat 1's bid and play turns when the vibrate setting is
	 * on.
	 */
	private void vibrateIfEnabled() {
		if (PreferenceManager.isVibrate()) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(400);
		}
	}

	/**
	 * Starts a round: sets the countdown to 5 seconds, resets the round state, shows the dealer,
	 * then runs the intro for round 1 or starts later rounds with no countdown.
	 */
	private void onTurnTimeout() {

		clearCardAnimations();
		// 5000 / 1000 gives 5 whole seconds, and the rounding keeps it at 5.
		countdownSeconds = 5000;
		countdownSeconds /= 1000;
		countdownSeconds = Math.round(countdownSeconds);

		// On the first call from onCreate isBidding is false, so roundNumber drops to 0 and
		// becomes 1 below; the 1017 and 3001 messages set it true so the count is kept.
		resetRoundState(true, isBidding);
		showDealerIcon(playerCount);
		roundNumber++;
		if (roundNumber >= 2) {
			startRound(false);
		} else {
			playIntroAnimation();
		}
	}

	private int findTrickWinner() {
		// A "K" card anywhere in the trick makes "K" the deciding suit instead of ledSuit.
		boolean hasKCards = isCurrentCallKGiven();

		return getWinningPosition(hasKCards ? "K" : ledSuit);
	}

	// Sticky immersive full-screen flags, re-applied whenever the system bars reappear.
	public void enableImmersiveMode() {
		// The flags are applied only on API 19 and later.
		if (Build.VERSION.SDK_INT >= 19) {
			frameCounter = 5894;

			getWindow().getDecorView().setSystemUiVisibility(frameCounter);

			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {

					decorView.setSystemUiVisibility(frameCounter);
				}
			});
		}
	}


	private TextView player3Score;


	private AppFonts appFonts;
	
private GameConfig gameConfig=GameConfig.getInstance();








public void releaseViews(ViewGroup layout) {
	
	// Only release views within a short time after onDestroy started
	if((SystemClock.elapsedRealtime() - lastUpdate)>8000)return;
	if (layout == null) {
		return;
	}
	// Walks the children from last to first, recursing into groups and clearing each plain view's
	// picture and background.
	for (int i = layout.getChildCount()-1; i >= 0; i--) {
		View view = layout.getChildAt(i);
		if (view instanceof ViewGroup) {
			releaseViews((ViewGroup) view);
		} else if(null!=view){
			try {
				if (view instanceof ImageView) {
					try {
						((ImageView) view).setImageResource(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				view.setBackgroundResource(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}








	public void dealRandomCards() {
	
		
		// Picks three distinct indices in 0..25, so playerNames and avatarResIds must each hold at
		// least 26 entries.
		leftPlayerIndex = random.nextInt(26);
		
		leftUserName.setText(""+GameConfig.playerNames[leftPlayerIndex]);
		// These avatar views are hidden here and scaled in later by playIntroAnimation.
		cardIconTwo.setBackgroundResource(GameConfig.avatarResIds[leftPlayerIndex]);
		
		
		cardIconTwo.setVisibility(View.INVISIBLE);
		
		
		// Draws again until the index differs from seat 2's, so no two seats share a name.
		do 
		{
			topPlayerIndex = random.nextInt(26);
		}while(topPlayerIndex==leftPlayerIndex);
		
		topUserName.setText(""+GameConfig.playerNames[topPlayerIndex]);
		bottomCardView.setBackgroundResource(GameConfig.avatarResIds[topPlayerIndex]);
		
		
		bottomCardView.setVisibility(View.INVISIBLE);
		
		do 
		{
			rightPlayerIndex = random.nextInt(26);
		}while(topPlayerIndex==rightPlayerIndex || rightPlayerIndex==leftPlayerIndex);
		
		rightUserName.setText(""+GameConfig.playerNames[rightPlayerIndex]);
		bottomLeftImage.setBackgroundResource(GameConfig.avatarResIds[rightPlayerIndex]);
		
		
		bottomLeftImage.setVisibility(View.INVISIBLE);
		
		
		// An empty user picture shows the avatar drawable; any other value is decoded as a file path.
		if(PreferenceManager.getUserPicture().equals("")){
			bottomRightImage.setImageResource(PreferenceManager.getAvatarImage());
		} 
		else{
			Bitmap bitmap = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
			
			if(bitmap!=null)
			try { 
				// The decoded picture is scaled to 256 by 256 pixels.
				bottomRightImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 256, 256, false));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		bottomUserName.setText(""+PreferenceManager.getNameWithInitial(PreferenceManager.getUserName()));

		
	}

	public boolean isLargeScreen() {
	    int screenType = this.getResources().getConfiguration().screenLayout;
	    screenType = screenType & Configuration.SCREENLAYOUT_SIZE_MASK;
	    return screenType == Configuration.SCREENLAYOUT_SIZE_LARGE
	            || screenType == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Back opens the same exit dialog as the back button.
	 */
	@Override
	public void onBackPressed() {
		showExitConfirmation(false);
		setButtonsEnabled(true);
	}

	/**
	 * Handles this activity's own views: back opens the exit dialog, the chip button opens Store,
	 * seat 1's picture opens Profile, and the score button shows results without scoring a round.
	 */
	@Override
	public void onClick(View v) {
		v.startAnimation(fadeAnimation);
		if (v==backButton) { 
			soundPlayer.playClick();
			showExitConfirmation(false);
			setButtonsEnabled(true);
		}
		else if(v==centerButton){
			gameConfig.logSelectContent("PLAYING_ACTIVITY", "ONCLICK","STORE");			
			soundPlayer.playClick();
			
			startActivity(new Intent(Playing.this.getApplicationContext(), Store.class));
			
			overridePendingTransition(R.anim.activity_transition_in,R.anim.activity_transition_out);
		}
		else if(v==bottomUserImage){
			gameConfig.logSelectContent("PLAYING_ACTIVITY", "ONCLICK","BOTTOM_USER_IMAGE");
			soundPlayer.playClick();
			 Intent profileScreen= new Intent(this.getApplicationContext(), Profile.class);
			 profileScreen.putExtra("MyProfile", true);
			 profileScreen.putExtra("FromWhere", true);
			 profileScreen.putExtra("user", 0);
	            startActivity(profileScreen);
	            overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
		}
		else if(v==scoreButton){
			gameConfig.logSelectContent("PLAYING_ACTIVITY", "ONCLICK","SCORE_SCREEN");
			soundPlayer.playClick();
			try {
				// isLoop false sends the current totals without adding a round.
				endRound(false, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.playing_screen);
		 appFonts = new AppFonts(getApplicationContext());
		 
		 gameConfig.tutorialDone = true;
		
		
		// uiHandler is static, so a handler left by an earlier instance is kept.
		if(uiHandler==null){
			initMessageHandler();
		}
		try{
			gameConfig.logSelectContent("PLAY_ACTIVITY", "ONCREATE", "");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		

		soundPlayer  = SoundPlayer.create(getApplicationContext());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// initViews must run before onTurnTimeout, which uses the views it finds.
		initViews(); 

		betText.setText(""+gameConfig.pointsPerWin);
		onTurnTimeout();
		
		// Saved before this game's boot is taken, since the deduction happens later in
		// collectBetAmount.
		gameConfig.chipsAtGameStart = PreferenceManager.getChips();
		
		dealRandomCards();
		enableImmersiveMode();
	}
	
	

	/**
	 * lastUpdate opens the 8-second window in which releaseViews does its work.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			
			lastUpdate = SystemClock.elapsedRealtime();
	
			String startMessage = "_RELEASING_MEMORY : start " + lastUpdate;
			
			releaseViews(boardLayout);
			
			String timeTakenMessage = "_RELEASING_MEMORY : time taken " + (SystemClock.elapsedRealtime() - lastUpdate);
		} catch(Exception e){
			e.printStackTrace();
		}
	
		
		StringUtils.withTrailingNewline(">>>>> onDestroy.........");
		
	}




	

	

	@Override
	protected void onPause() {
		super.onPause();
		isLoading = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isLoading){
			
			isLoading=false;
		}
		
		
		animationsEnabled=true;
		
		// Hands the current uiHandler to GameConfig.
		gameConfig.handler = uiHandler;
		
		
		
		 // Re-reads the chip count each time the screen comes back.
		 centerButton.setText(""+PreferenceManager.formatChipCount(PreferenceManager.getChips()));
		 
		 try{
			 ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancelAll();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 
		 
		 
		 
		 gameConfig = GameConfig.getInstance(); 
		 
		 tableLayout.invalidate();
		 boardLayout.invalidate();
		 
		
	}

   

	@Override
	public void reportFullyDrawn(){
		super.reportFullyDrawn(); 
	}
}
