package com.torbenia.callbreak;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utils.PreferenceManager;
import com.utils.SoundPlayer;
import com.utils.SquareProgressView;
import java.util.ArrayList;

/**
 *
 * Represents the Playing Screen Activity of the Game
 */

public class Playing extends Activity implements View.OnClickListener {

	public static Handler uiHandler;
	private ImageView dealerIconSeat3;
	private TextView bidSelectedTopText;
	private ImageView dealerIconSeat2;
	private TextView bidSelectedBottomText;
	private ImageView bottomUserDealer;
	private TextView bidSelectedLeftText;
	private ImageView topUserImage;
	private TextView bidSelectedRightText;
	private ImageView leftUserImage;
	private ImageView rightUserImage;
	private ImageView bottomUserImage;
	private ProgressBar topPicLoader;
	private ProgressBar leftPicLoader;
	private ProgressBar rightPicLoader;
	private ProgressBar bottomPicLoader;
	private TextView bottomUserName;
	private TextView topUserName;
	private TextView leftUserName;
	private FrameLayout boardLayout;
	private TextView rightUserName;
	private FrameLayout tableLayout;
	private SquareProgressView rightProgressView;
	private ImageView backButton;
	private SquareProgressView topProgressView;
	private Button scoreButton;
	private SquareProgressView bottomUserProgress;
	private Button chipButton;
	private SquareProgressView leftProgressView;
	private FrameLayout chipsFrame;
	private TextView rightUserBids;
	private ImageView chipsBuyIcon;
	private TextView leftUserBids;
	private TextView topUserBids;
	private ImageView animatedCardView3;
	private TextView bidText;
	private ImageView animatedCardView4;
	private ImageView bidLabelNorthIcon;
	private ImageView animatedCardView2;
	private ImageView topUserBootAmount;
	private ImageView cardSlot1;
	private ImageView leftUserBootAmount;
	private ImageView animCard;
	private ImageView rightUserBootAmount;
	private ImageView dealerAnimView1;
	private ImageView dealerAnimView2;
	private ImageView bottomCardView;
	private ImageView cardIconTwo;
	private ImageView bottomLeftImage;
	private LinearLayout bidPanel;
	private ImageView topAnimCard;
	private TextView privateLabel;
	private ImageView bottomRightImage;
	private TextView maintenanceText;
	LinearLayout leftCards2;
	private ImageView bottomAnimCard;
	LinearLayout cardLayout;
	private ImageView overlayCardA;
	private TextView betText;
	LinearLayout bottomRowLayout;
	private ImageView overlayCardB;
	private TextView bidLabelNorth;
	private ImageView overlayCardC;
	private TextView bidLabelEast;
	private ImageView overlayCardD;
	private ImageView dealerIcon2;
	private ImageView northScoreIcon;
	private TextView bidLabelSouth;
	private ImageView slotView15;
	private TextView bidLabelWest;
	private ImageView eastScoreIcon;
	private LinearLayout roundLinear;
	private FrameLayout overlayLayout;
	private ImageView slotView17;
	private TextView messageText;
	private ImageView rightUserTurnBg;
	private TextView watchModeText;
	private ImageView bottomUserTurnBg;
	private LinearLayout bottomBar;
	private ImageView topUserTurnBg;
	private LinearLayout leftUserCardLinear;
	private ImageView leftUserTurnBg;
	private LinearLayout rightUserCardLinear;
	private Button skipButton;
	private RelativeLayout rightUserFrame;
	private RelativeLayout bottomUserFrame;
	private RelativeLayout bidAreaTop;
	//Sound Player Class Object reference
	private SoundPlayer player;
	private RelativeLayout leftUserFrame;
	private FrameLayout bidSelectionPopup;
	private ImageView dealerIconSeat4;
	public Button[] bidButtons;
	public boolean isPaused = false;
	boolean[] leadPlayers = new boolean[4];
	int myBid = 0;
	//Image views for the 13 cards of the current player
	private ImageView[] handCardViews = new ImageView[13];
	private ImageView[] bidCardViews2 = new ImageView[3];
	private ImageView[] coinImages = new ImageView[10];
	private ArrayList<String> playedCards = new ArrayList<String>();
	//Cards of the current trick
	private ArrayList<String> uttarcards = new ArrayList<String>();
	//Turn time limit for every player
	private long timeHoldd = 180L;
	private int currentSeat = 0;
	private View.OnClickListener cardClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A tap is ignored while playedCards holds exactly one card or the table info overlay
			// is visible. Otherwise the tapped view goes to playCard.
			if (playedCards.size() == 1) {
				return;
			}
			if (overlayLayout.getVisibility() == View.VISIBLE) {
				return;
			}
			playCard(view);
		}
	};
	private int turnPlayer = 4;
	private int bidCount = 0;
	/**
	 * Fades from full to half opacity, used as tap feedback on the bid buttons.
	 */
	private AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);

	/**
	 * Returns the winning position of the current trick for the given suit,
	 * relative to the current seat.
	 */
	private int getWinningPosition(String mainSuit) {
		String cardsLog = ">>>>>> uttarcards = " + uttarcards;

		// Only cards containing mainSuit take part. If no card in uttarcards contains it, Uttar
		// stays empty and get(0) below throws IndexOutOfBoundsException.
		ArrayList<String> Uttar = new ArrayList<String>();
		for (int i = 0; i < uttarcards.size(); i++) {
			if (uttarcards.get(i).contains(mainSuit))
				Uttar.add(uttarcards.get(i));
		}
		int win = parseCardValue(Uttar.get(0));
		String a3 = "N";
		// find max value
		for (int i = 0; i < Uttar.size(); i++) {
			// The >= lets a later card of equal value replace an earlier one, so ties go to the
			// card played later.
			if (parseCardValue(Uttar.get(i)) >= win) {
				win = parseCardValue(Uttar.get(i));
				a3 = Uttar.get(i);
			}
		}
		String asdf =  "WWWWWW WINNING CARD:: " + a3;
		// uttarcards needs at least four entries here. Trick index i maps to position ((i +
		// currentSeat - 1) % 4) + 1. For example, with currentSeat 3 a winner at index 2 gives (2
		// + 2) % 4 + 1 = 1. Indices are checked from 3 down, so if the same card string appears
		// twice, the later one decides.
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
			// Any currentSeat outside 1 to 4 reports position 1.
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

		northScoreIcon = (ImageView) findViewById(R.id.top_card_hide);
		slotView15 = (ImageView) findViewById(R.id.left_card_hide);
		eastScoreIcon = (ImageView) findViewById(R.id.right_card_hide);
		slotView17 = (ImageView) findViewById(R.id.bottom_card_hide);
		bidPanel = (LinearLayout) findViewById(R.id.boot_value_frame);
		betText = (TextView) findViewById(R.id.boot_value_text);
		bidLabelNorth = (TextView) findViewById(R.id.boot_value_text_title);
		bidLabelEast = (TextView) findViewById(R.id.lable_col);
		dealerIcon2 = (ImageView) findViewById(R.id.bet_amount_chip);
		bidLabelSouth = (TextView) findViewById(R.id.point_value_text);

		bidLabelWest = (TextView) findViewById(R.id.point_value_text_title);
		dealerIconSeat3 = (ImageView) findViewById(R.id.top_user_dealer);
		dealerIconSeat2 = (ImageView) findViewById(R.id.left_user_dealer);
		dealerIconSeat4 = (ImageView) findViewById(R.id.right_user_dealer);
		bottomUserDealer = (ImageView) findViewById(R.id.bottom_user_dealer);
		
		// INVISIBLE rather than GONE keeps each dealer icon's space, so showing one later does not
		// shift the seat layout.
		dealerIconSeat3.setVisibility(View.INVISIBLE);
		dealerIconSeat2.setVisibility(View.INVISIBLE);
		dealerIconSeat4.setVisibility(View.INVISIBLE);
		bottomUserDealer.setVisibility(View.INVISIBLE);

		//Information Panel at Bottom to show bet value and zoom value
		bidPanel.setVisibility(View.VISIBLE);
		
		
		northScoreIcon.setBackgroundResource(R.drawable.back_card);
		slotView15.setBackgroundResource(R.drawable.back_card);
		eastScoreIcon.setBackgroundResource(R.drawable.back_card);
		slotView17.setBackgroundResource(R.drawable.back_card);
		

		bottomCardView.setVisibility(View.GONE);
		cardIconTwo.setVisibility(View.GONE);
		topAnimCard.setVisibility(View.GONE);
		bottomLeftImage.setVisibility(View.GONE);
		bottomRightImage.setVisibility(View.GONE);
		bottomAnimCard.setVisibility(View.GONE);

		eastScoreIcon.setVisibility(View.GONE);
		slotView17.setVisibility(View.GONE);
		slotView15.setVisibility(View.GONE);
		//Card slots
		
		for(int i=0;i<handCardViews.length;i++){
			Resources resources = getResources();
			// my_card_1 to my_card_13 are looked up by name. All thirteen must exist, since later
			// loops use every entry without a null check.
			handCardViews[i] = (ImageView) findViewById(resources.getIdentifier("my_card_"+(i+1), "id", getPackageName()));
		}
	
		//Bottom Area
		bottomUserTurnBg = (ImageView) findViewById(R.id.bottom_user_turn_bg);
		bottomUserFrame = (RelativeLayout) findViewById(R.id.bottom_user_frame);
		bottomUserImage = (ImageView) findViewById(R.id.bottom_user_image);
		bottomPicLoader = (ProgressBar) findViewById(R.id.bottom_pic_loader);
		bottomUserName = (TextView) findViewById(R.id.bottom_user_name);
		bottomUserProgress = (SquareProgressView) findViewById(R.id.bottom_user_prgoress);
		
		bidLabelNorthIcon = (ImageView) findViewById(R.id.bottom_user_boot_amount);
		
		bidText = (TextView) findViewById(R.id.bottom_user_bids);
		//RelativeLayout for Every players contains turn frames and bet values
		//Top Area
		topUserTurnBg = (ImageView) findViewById(R.id.top_user_turn_bg);
		bidAreaTop = (RelativeLayout) findViewById(R.id.top_user_frame);
		topUserImage = (ImageView) findViewById(R.id.top_user_image);
		topPicLoader = (ProgressBar) findViewById(R.id.top_pic_loader);
		topUserName = (TextView) findViewById(R.id.top_user_name);
		topProgressView = (SquareProgressView) findViewById(R.id.top_user_progress);
		topUserBootAmount = (ImageView) findViewById(R.id.top_user_boot_amount);
		//Left Area
		leftUserTurnBg = (ImageView) findViewById(R.id.left_user_turn_bg);
		leftUserFrame = (RelativeLayout) findViewById(R.id.left_user_frame);
		leftUserImage = (ImageView) findViewById(R.id.left_user_image);
		leftPicLoader = (ProgressBar) findViewById(R.id.left_pic_loader);
		leftUserName = (TextView) findViewById(R.id.left_user_name);
		leftProgressView = (SquareProgressView) findViewById(R.id.left_user_progress);
		leftUserBootAmount = (ImageView) findViewById(R.id.left_user_boot_amount);
		//Right Area
		rightUserTurnBg = (ImageView) findViewById(R.id.right_user_turn_bg);
		rightUserFrame = (RelativeLayout) findViewById(R.id.right_user_frame);
		rightUserImage = (ImageView) findViewById(R.id.right_user_image);
		rightPicLoader = (ProgressBar) findViewById(R.id.right_pic_loader);
		rightUserName = (TextView) findViewById(R.id.right_user_name);
		rightProgressView = (SquareProgressView) findViewById(R.id.right_user_prgoress);
		topProgressView = (SquareProgressView) findViewById(R.id.top_user_progress);
		bottomUserProgress = (SquareProgressView) findViewById(R.id.bottom_user_prgoress);

		//Progress views for showing user timer turns
		rightProgressView.setColor(getResources().getColor(R.color.user_progressbar));
		topProgressView.setColor(getResources().getColor(R.color.user_progressbar));
		leftProgressView.setColor(getResources().getColor(R.color.user_progressbar));
		bottomUserProgress.setColor(getResources().getColor(R.color.user_progressbar));
		// Tablets get a 3 dp timer stroke, other devices 2 dp.
		if (isTablet()) {
			topProgressView.setWidthInDp(3);
		} else {
			topProgressView.setWidthInDp(2);
		}
		if (isTablet()) {
			rightProgressView.setWidthInDp(3);
		} else {
			rightProgressView.setWidthInDp(2);
		}
		if (isTablet()) {
			leftProgressView.setWidthInDp(3);
		} else {
			leftProgressView.setWidthInDp(2);
		}
		if (isTablet()) {
			bottomUserProgress.setWidthInDp(3);
		} else {
			bottomUserProgress.setWidthInDp(2);
		}

		rightUserBids = (TextView) findViewById(R.id.right_user_bids);
		leftUserBids = (TextView) findViewById(R.id.left_user_bids);
		topUserBids = (TextView) findViewById(R.id.top_user_bids);
		rightUserBids.setText("");
		leftUserBids.setText("");
		topUserBids.setText("");
		rightUserBootAmount = (ImageView) findViewById(R.id.right_user_boot_amount);
		bidText.setText("fgfg");
		leftUserBids.setText("sdff");
		rightUserBids.setText("dff");
		topUserBids.setText("dfsf");
		bottomUserFrame.setVisibility(View.VISIBLE);
		bidAreaTop.setVisibility(View.VISIBLE);
		leftUserFrame.setVisibility(View.VISIBLE);
		rightUserFrame.setVisibility(View.VISIBLE);

		maintenanceText = (TextView) findViewById(R.id.maintenance_text);
		maintenanceText.setVisibility(View.GONE);
		leftUserCardLinear = (LinearLayout) findViewById(R.id.left_user_card_linear);
		bottomBar = (LinearLayout) findViewById(R.id.top_user_card_linear);
		rightUserCardLinear = (LinearLayout) findViewById(R.id.right_user_card_linear);
		chipsFrame = (FrameLayout) findViewById(R.id.chips_frame);
		chipsBuyIcon = (ImageView) findViewById(R.id.chips_icon_buy);
		backButton = (ImageView) findViewById(R.id.back_btn);
		chipButton = (Button) findViewById(R.id.chip_btn);
		scoreButton = (Button) findViewById(R.id.score_button);
		scoreButton.setEnabled(true);
		privateLabel = (TextView) findViewById(R.id.private_lable);
		skipButton = (Button) findViewById(R.id.skip);
		messageText = (TextView) findViewById(R.id.message_text);
		watchModeText = (TextView) findViewById(R.id.watch_mode_text);
		watchModeText.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);

		bidSelectedTopText = (TextView) findViewById(R.id.txtBidSelectedTop);
		bidSelectedBottomText = (TextView) findViewById(R.id.txtBidSelectedBottom);
		bidSelectedLeftText = (TextView) findViewById(R.id.txtBidSelectedLeft);
		bidSelectedRightText = (TextView) findViewById(R.id.txtBidSelectedRight);
		bidSelectionPopup = (FrameLayout) findViewById(R.id.bid_selection_popup);

		//Bid buttons 1 to 13
		bidButtons = new Button[13];
		for (int i = 0; i < bidButtons.length; i++) {
			Resources resources = getResources();
			// btnBid1 to btnBid13 must all exist in the layout, because the result is used without
			// a null check and a missing id fails on setOnClickListener.
			bidButtons[i] = (Button) findViewById(resources.getIdentifier("btnBid" + (i + 1), "id", getPackageName()));
			bidButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Bid taps are ignored while the table info overlay is visible.
					if (overlayLayout.getVisibility() == View.VISIBLE) {
						return;
					}
					view.startAnimation(alphaAnimation);
					player.play();
					Button button = (Button) view;
					bidSelectionPopup.setVisibility(View.GONE);
					updateBidViews(true);
					showBid(1, button.getTag().toString());
					// The tag must be a numeric string. showBid has already used it above, so a
					// non-numeric tag throws only after the bid is shown.
					myBid = Integer.parseInt(button.getTag().toString());
					// uiHandler is static and shared by every Playing instance. It is created on
					// first use here, and new Handler() binds to the looper of the calling thread,
					// which for a click is the main thread.
					if (uiHandler == null) {
						uiHandler = new Handler();
					}
					//Continue with the next bid, or start playing once all four have bid
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (bidCount < 4) {
								nextBid(2);
							} else {
								startTurn(turnPlayer);
							}
						}
					}, 1500L);
				}
			});
		}

		// Ten coin views are created once and added to boardLayout hidden.
		for (int i = 0; i < coinImages.length; i++) {
			coinImages[i] = new ImageView(getApplicationContext());
			coinImages[i].setImageResource(R.drawable.coin_icon);
			boardLayout.addView(coinImages[i]);
			coinImages[i].setVisibility(View.GONE);
		}

		// Runs after every view field above is assigned and before the seat names, visibilities
		// and listeners below are set.
		initTable();
		initPlayers();
		topUserName.setText("CallBreak");
		rightUserName.setText("CrazyTwo");
		leftUserName.setText("Pop Bubble");
		bidLabelNorthIcon.setVisibility(View.INVISIBLE);
		topUserBootAmount.setVisibility(View.INVISIBLE);
		leftUserBootAmount.setVisibility(View.INVISIBLE);
		rightUserBootAmount.setVisibility(View.INVISIBLE);
		tableLayout.setVisibility(View.GONE);
		bidSelectedTopText.setVisibility(View.INVISIBLE);
		bidSelectedBottomText.setVisibility(View.INVISIBLE);
		bidSelectedLeftText.setVisibility(View.INVISIBLE);
		bidSelectedRightText.setVisibility(View.INVISIBLE);

		backButton.setOnClickListener(this);
		chipButton.setOnClickListener(this);
		scoreButton.setOnClickListener(this);
		bottomUserImage.setOnClickListener(this);
		leftUserImage.setOnClickListener(this);
		topUserImage.setOnClickListener(this);
		rightUserImage.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		bidSelectedTopText.setOnClickListener(this);
		bidSelectedLeftText.setOnClickListener(this);
		bidSelectedBottomText.setOnClickListener(this);
		bidSelectedRightText.setOnClickListener(this);

		// All 13 hand views share one click listener and one touch listener.
		for (int i = 0; i < handCardViews.length; i++) {
			handCardViews[i].setOnClickListener(cardClickListener);
			handCardViews[i].setOnTouchListener(cardTouchListener);
		}
		// The chip button shows the stored chip count as formatted by PreferenceManager.
		chipButton.setText("" + PreferenceManager.formatChips(PreferenceManager.getChips()));
		bidSelectionPopup.setVisibility(View.GONE);
		updateBidViews(true);
	}

	private void removeCard(int selectedPos){
		
		// The card slot is shown and raised above its siblings before the hand is laid out again.
		cardSlot1.setVisibility(View.VISIBLE);
		cardSlot1.bringToFront();
		try{
			// An out-of-range selectedPos is caught and logged, and the hand is still laid out
			// from the unchanged list.
			playedCards.remove(selectedPos);	
		}catch(Exception e){
			e.printStackTrace();	
		}
		
		  
		try{
		layoutHand();
		}catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	   
	    // Schedules a redraw of the table after the hand changed.
	    tableLayout.invalidate();
		
	}

	/**
	 * Sorts the current player's cards and shows them with their images,
	 * king cards with the hukum images; otherwise hides all card views.
	 */
	private void showHandCards(boolean show) {
		if (!isPaused && show) {
			// Sorting first makes view index inCount match the card's place in the sorted hand.
			playedCards = sortCards(playedCards);
			for (int inCount = 0; inCount < playedCards.size(); inCount++) {
				// A hand with more than 13 cards has no view for the extra ones. That access
				// throws and is caught, so those cards get no image.
				for (int i = 0; i < cardNames.length && inCount <= handCardViews.length; i++) {
					// Matching uses contains, so if several entries of cardNames fit one card, the
					// last match sets the image.
					if (playedCards.get(inCount).contains(cardNames[i])) {
						try {
							handCardViews[inCount].setImageResource(cardImages[i]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Cards containing "K" get the hukum image in place of the one set above, so this pass
			// must run after the first.
			for (int inCount = 0; inCount < playedCards.size(); inCount++) {

				for (int i = 0; i < cardNames.length; i++) {
					if (playedCards.get(inCount).contains("K")) {
						if (inCount > handCardViews.length) {
							break;
						}
						if (playedCards.get(inCount).contains(cardNames[i])) {

							try {
								handCardViews[inCount].setImageResource(hukumCardImages[i]);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}
			}
			// All 13 views are made visible whatever the hand size. Views past the end of the hand
			// keep their previous image.
			for (int i = 0; i < handCardViews.length; i++) {
				handCardViews[i].setVisibility(View.VISIBLE);
			}
			return;
		}
		// Reached when paused or when show is false. Every hand card view is hidden.
		for (int i = 0; i < handCardViews.length; i++) {
			handCardViews[i].setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true as soon as any card string contains "K". An empty list gives false, and a null
	 * list throws inside the try and also gives false.
	 */
	private boolean isHukummCardExist(ArrayList<String> pCards) {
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


}
