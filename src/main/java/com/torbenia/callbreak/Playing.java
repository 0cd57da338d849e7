package com.torbenia.callbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.utils.DebugLog;
import com.utils.GameConfig;
import com.utils.ScreenConfig;
import com.utils.SoundPlayer;
import com.utils.SquareProgressView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

// The Playing activity: its view and state fields, the card resource tables,
// and the deck setup and clean-up helpers.
public class Playing extends Activity implements View.OnClickListener {

    /**
     * Card names are split on this token. Field 1 is the rank, 2 to 14.
     */
    private static final String SEPARATOR_TOKEN = "-";

	public static Handler uiHandler;
	static int frameCounter;
	private ImageView dealerIconSeat3;
	private TextView leftNameText;
	private ImageView dealerIconSeat2;
	private TextView topNameText;
	AnimationDrawable loadingAnimation;
	private ImageView bottomUserDealer;
	private TextView rightNameText;
	private ImageView leftAvatar;
	private TextView bottomNameText;
	private ImageView topAvatar;
	private ImageView rightAvatar;
	private int cardStartY;
	private ImageView bottomAvatar;
	private int cardOffsetY;
	private ProgressBar leftPicLoader;
	private int cardTopY;
	private ProgressBar topPicLoader;
	private int midTopY;
	private ProgressBar rightPicLoader;
	private int anchorX;
	private ProgressBar bottomPicLoader;
	private int anchorY;
	private TextView leftBidText;
	private int startX;
	private Dialog popupDialog;
	private TextView topBidText;
	private int startX2;
	private TextView rightBidText;
	private int endX;
	private FrameLayout tableLayout;
	private TextView bottomBidText;
	private int endY;
	private FrameLayout boardLayout;
	private SquareProgressView leftProgressView;
	private int endX2;
	private ImageView backgroundImage;
	private SquareProgressView topProgressView;
	private int endY2;
	private Button secondaryButton;
	private SquareProgressView rightProgressView;
	private int endY3;
	private Button centerButton;
	private SquareProgressView bottomProgressView;
	private int cardWidth;
	private FrameLayout bidOverlayLayout;
	private TextView leftScoreText;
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
	private ImageView northScoreIcon;
	private TextView actionCount;
	private ImageView slotView15;
	private TextView bidLabelNorth;
	private ImageView eastScoreIcon;
	private LinearLayout bottomBar;
	private FrameLayout overlayLayout;
	private ImageView slotView17;
	private TextView bidLabelEast;
	GameConfig gameState;
	private ImageView bottomRightImage;
	private TextView bottomUserComment;
	private ImageView bottomLeftImage;
	private LinearLayout roundLayout;
	int currentPlayer;
	private ImageView cardView20;
	private LinearLayout northSlotLayout;
	int dealerPosition;
	private ImageView cardView21;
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
	public Button[] bidButtons;
	/**
	 * cardNames, cardIds, selectedCardIds and trumpCardIds are parallel 52-entry tables in the
	 * same suit order. Within each suit, the rank 14 entry comes first and pairs with the _1
	 * drawable. For example, index 13 "F-14-1" matches card_f_1. Reordering one table breaks the
	 * others.
	 */
	final String[] cardNames = {"S-14-1", "S-2-1", "S-3-1", "S-4-1", "S-5-1", "S-6-1", "S-7-1", "S-8-1", "S-9-1", "S-10-1",
			"S-11-1", "S-12-1", "S-13-1", "F-14-1", "F-2-1", "F-3-1", "F-4-1", "F-5-1", "F-6-1", "F-7-1", "F-8-1",
			"F-9-1", "F-10-1", "F-11-1", "F-12-1", "F-13-1", "K-14-1", "K-2-1", "K-3-1", "K-4-1", "K-5-1", "K-6-1",
			"K-7-1", "K-8-1", "K-9-1", "K-10-1", "K-11-1", "K-12-1", "K-13-1", "L-14-1", "L-2-1", "L-3-1", "L-4-1",
			"L-5-1", "L-6-1", "L-7-1", "L-8-1", "L-9-1", "L-10-1", "L-11-1", "L-12-1", "L-13-1"};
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
	/**
	 * These four per-seat arrays are indexed by seat, matching playerCount 4.
	 */
	boolean[] bidDone = new boolean[4];
	boolean[] seatPlayed = new boolean[4];
	boolean[] seatTimedOut = new boolean[4];
	boolean[] seatActive = new boolean[4];
	boolean isAnimating = false;
	Random random = new Random();
	boolean isDealing = false;
	boolean firstDeal = true;
	int dealIndex = 0;
	int animationDuration = 350;
	boolean insufficientChips = false;
	ArrayList<HashMap<String, BigDecimal>> leftThresholds = new ArrayList<HashMap<String, BigDecimal>>();
	int bidLeft = 0;
	int bidTop = 0;
	int bidRight = 0;
	int bidBottom = 0;
	int tricksLeft = 0;
	int tricksTop = 0;
	int tricksRight = 0;
	int tricksBottom = 0;
	int roundIndex = 0;
	int boardCount = 0;
	/**
	 * Each seat holds at most 13 cards, so the per-seat card view arrays have 13 slots.
	 */
	private ImageView[] handCardViews = new ImageView[13];
	private ImageView[] bidCardViews = new ImageView[3];
	private ImageView[] leftBidViews = new ImageView[3];
	private ImageView[] topBidViews = new ImageView[3];
	private ImageView[] rightBidViews = new ImageView[3];
	private ImageView[] chipViews = new ImageView[10];
	public ImageView[] leftCardViews = new ImageView[13];
	public ImageView[] topCardViews = new ImageView[13];
	public ImageView[] rightCardViews = new ImageView[13];
	private int[] cardMargins = new int[13];
	private ArrayList<String> playedCards = new ArrayList<String>();
	private ArrayList<String> allCards = new ArrayList<String>();
	private ArrayList<String> leftCards = new ArrayList<String>();
	private ArrayList<String> seat3Hand = new ArrayList<String>();
	private ArrayList<String> bids = new ArrayList<String>();
	private ArrayList<String> bottomHand = new ArrayList<String>();
	private ArrayList<String> discardPile = new ArrayList<String>();
	private ArrayList<String> currentTrick = new ArrayList<String>();
	private boolean isRoundEnded = false;
	private long turnTimeLimit = 180L;
	private int countdownSeconds = 0;
	private String trumpSuit = "N";
	/**
	 * Alpha 150 of 255 makes the dim overlay about 59 percent opaque.
	 */
	private int dimColor = Color.argb(150, 77, 77, 77);
	private int transparentColor = Color.argb(0, 0, 0, 0);
	private int activeAnimations = 0;
	private int maxProgress = 100;
	private boolean isLoading = false;
	private boolean animationStopped = false;
	private boolean betCollected = false;
	private ScreenConfig screenConfig = ScreenConfig.getInstance();
	private int lastBidCardIndex = 0;
	private int lastIndex = -1;
	private boolean dealingDone = false;
	private long lastTapTime = 0L;
	private boolean animationPending = true;
	private boolean isBidding = false;
	/**
	 * The on touch listener.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
            int startY = -1;
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				startY = (int) motionEvent.getY();
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				int y = (int) motionEvent.getY();
				if (y < startY) {
					handleCardTap(view);
				}
			}
			// Returning false leaves the event unconsumed, so other handlers on the view still
			// receive it.
			return false;
		}

	};
	/**
	 * The on click listener.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Taps are ignored while playedCards holds exactly one card or while the overlay is
			// shown.
			if (playedCards.size() == 1) {
				return;
			}

			if (overlayLayout.getVisibility() == View.VISIBLE) {
				return;
			}
			handleCardTap(view);

		}

	};
	private int playerCount = 4;
	private int flipAngle = 0;
	/**
	 * Scales 160 from a 1280-wide reference to the actual screen width. For example, 1920 gives
	 * 1920*160/1280 = 240. Multiplying first keeps the integer result exact. The value is read
	 * once, when the activity object is built.
	 */
	private int cardSpacing = screenConfig.screenWidth * 160 / 1280;
	/**
	 * Fades from full to half opacity.
	 */
	AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.5f);
	private long lastUpdate = 0L;
	private boolean isVibrating = false;

	// Shuffles a full deck and deals the hands.
	private void initDeck()
	{

		for (int i = 0; i < cardNames.length; i++) {
			allCards.add(cardNames[i]);
		}
		String message = ">>>>>>   full deck array = " + allCards;
		// The deck is shuffled before dealing, so the first-come quota logic in the deal picks
		// cards at random.
		Collections.shuffle(allCards);
		String shuffledMessage = ">>>>>>   full deck array,,,,,,,shuffled= " + allCards;
		// With insufficientChips set, the easy deal is used in place of chooseCardsToGive.
		if (insufficientChips) {
			distributeEasyCards();
		} else {
			chooseCardsToGive();
		}

		// Hands are sorted before the bid lists are built from them. Seat 2 uses leftCards, seat 3
		// uses seat3Hand and seat 4 uses bids.
		sortAllHands();
		updateBidList(2, leftCards);
		updateBidList(3, seat3Hand);
		updateBidList(4, bids);

	}

	private boolean isCurrentCallKGiven() {
		boolean isKGiven = false;
		for (int i = 0; i < currentTrick.size(); i++) {
			// Only the suit field can contain "K", because the other two fields are digits. An
			// empty trick returns false.
			if (currentTrick.get(i).contains("K")) {
				isKGiven = true;
			}
		}
		return isKGiven;
	}

	private void playNextCard() {
		// layoutHand still runs when discardPile is empty. In that case playedCards is left
		// unchanged.
		if (discardPile.size() > 0) {
			playedCards.add(discardPile.get(0));
			discardPile.remove(0);
		}
		layoutHand();
	}

	// Releases the drawables and listeners held by the table views.
	private void clearViewResources() {
		// One try block covers every step. The first view that throws skips all later clearing,
		// including nulling the listeners.
		try {
			bidLayer.setBackgroundResource(0);
			actionButton.setBackgroundResource(0);
			centerButton.setBackgroundResource(0);
			chipsIconBuy.setBackgroundResource(0);
			secondaryButton.setBackgroundResource(0);
			animCard.setBackgroundResource(0);
			dealerAnimView1.setBackgroundResource(0);
			dealerAnimView2.setBackgroundResource(0);
			cardSlot1.setBackgroundResource(0);
			cardView20.setBackgroundResource(0);
			cardView21.setBackgroundResource(0);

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

			northScoreIcon.setBackgroundResource(0);
			slotView15.setBackgroundResource(0);
			eastScoreIcon.setBackgroundResource(0);
			slotView17.setBackgroundResource(0);

			bidPanel.setBackgroundResource(0);
			actionText.setBackgroundResource(0);
			// Nulling these fields does not detach them from views they were already set on.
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

		// The three quotas plus the three high trumps always add up to 13. With HIGH_CARDS_TO_GIVE
		// 5, trumps are 10-5-3 = 2 and others are 13-(5+2+3) = 3. Others is 3 for any draw.
		int HIGH_CARDS_TO_GIVE = new Random().nextInt(3) + 4; // Choose 6, 5, or 4
														// randomly

		int TRUMP_CARDS_TO_GIVE = 10 - HIGH_CARDS_TO_GIVE - 3;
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

		// Every quota can always be filled from a full 52-card deck. Five "K" cards rank 10 or
		// higher cover the three high trumps, nine non-"K" cards rank 12 or higher cover at most
		// six high cards, and 30 low non-"K" cards cover three others. So discardPile ends with 13
		// cards and each other seat ends with 13.
		for (int i = 0; i < allCards.size(); i++) {
			int rnk = 0;
			// Names have the form suit-rank-1, so "K-10-1" yields rank 10. A name without a
			// numeric second field would make parseInt throw.
			String rank = allCards.get(i).split(SEPARATOR_TOKEN)[1];
			rnk = Integer.parseInt(rank);

			message = "Card ranks::: " + rnk;
			DebugLog.log(message);

			// Branch order matters. A "K" card ranked 10 or higher counts as a high trump while
			// that quota is open, and only afterwards can it fall through to the plain trump
			// quota.
			if (allCards.get(i).contains("K") && rnk >= 10
					&& givenHighTrumpCards < 3) {
				givenHighTrumpCards++;
				discardPile.add(allCards.get(i));
				message = "Card 14:::" + "givenHighTrumpCards "
						+ givenHighTrumpCards;
			} else if (!allCards.get(i).contains("K")
					&& rnk >= 12 && givenHighCards < HIGH_CARDS_TO_GIVE) {
				givenHighCards++;
				discardPile.add(allCards.get(i));
				message = "Card 14:::" + "givenHighCards " + givenHighCards;
			} else if (allCards.get(i).contains("K")
					&& givenTrumpCards < TRUMP_CARDS_TO_GIVE) {
				/* assign the trump card */
				givenTrumpCards++;
				discardPile.add(allCards.get(i));
				message = "Card 14:::" + "givenTrumpCards " + givenTrumpCards;
			} else if (givenOtherCards < OTHER_CARDS_TO_GIVE && rnk < 12
					&& !allCards.get(i).contains("K")) {
				givenOtherCards++;
				discardPile.add(allCards.get(i));
				message = "Card 14:::" + "givenOtherCards " + givenOtherCards;
			} else {
				// Cards matching no open quota fill leftCards, then bids, then seat3Hand, up to 13
				// each. If all three are full, the card is not placed anywhere.
				if (leftCards.size() < 13) {
					message = "Card user Left::: " + allCards.get(i);
					DebugLog.log(message);
					leftCards.add(allCards.get(i));
				} else if (bids.size() < 13) {
					message = "Card user Right::: " + allCards.get(i);
					DebugLog.log(message);
					bids.add(allCards.get(i));
				} else if (seat3Hand.size() < 13) {
					message = "Card user Top::: " + allCards.get(i);
					DebugLog.log(message);
					seat3Hand.add(allCards.get(i));
				}
				// The continue skips the shared log call below, which only reports cards added to
				// discardPile.
				continue;
			}
			DebugLog.log(message);

		}
	}

}
