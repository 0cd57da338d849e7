package com.torbenia.callbreak;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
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
import com.utils.GameConfig;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;
import com.utils.SquareProgressView;
import com.utils.StringUtils;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import org.json.JSONException;

public class Playing extends Activity implements View.OnClickListener {

	public static Handler uiHandler;
	static int frameCounter;

	private TextView bidLabel1;
	private TextView bidLabel2;
	AnimationDrawable loadingAnimation;
	private TextView bidLabel3;
	private TextView bidLabel4;
	private int cardStartY;
	private TextView seatLabel1;
	private TextView seatLabel2;
	private TextView seatLabel3;
	private TextView seatLabel4;
	private int boardCount;
	private FrameLayout tableLayout;
	private SquareProgressView leftProgressView;
	private int cardOffsetY;
	private SquareProgressView timerProgressEast;
	private int endX;
	private SquareProgressView bottomUserProgress;
	private int endX2;
	private Button centerButton;
	private SquareProgressView bottomProgressView;
	private TextView seatValue1;
	private int endY;
	private TextView seatValue2;
	private int endY2;
	private TextView seatValue3;
	private int endY3;
	private TextView seatValue4;
	private ImageView coinImage;
	private ImageView bottomTrickCardB;
	private ImageView bottomTrickCardC;
	private ImageView bottomTrickCardD;
	private TextView infoText;
	private ImageView bottomTrickCardE;
	private TextView hintText;
	LinearLayout bottomRowLayout;
	private ImageView bottomTrickCardF;
	private ImageView overlayCardA;
	private TextView largeBoldLabel1;
	LinearLayout sideRowLayout;
	private ImageView overlayCardB;
	private TextView largeBoldLabel2;
	private ImageView overlayCardC;
	private TextView mediumBoldLabel;
	private ImageView overlayCardD;
	private Timer animTimer;
	private TextView largeBoldLabel3;
	private TextView largeBoldLabel4;
	private FrameLayout overlayLayout;
	private TextView countdownText;
	AppFonts scoreboard;
	private ImageView eastSideSlot;
	private TextView messageText;
	private ImageView fadeCardWest;
	int screenWidth;
	private ImageView cardView20;
	int screenHeight;
	private ImageView cardView21;
	private Button actionButton;
	int cardWidth;
	private SoundPlayer soundPlayer;
	int bidSum = 0;
	boolean animationStopped = false;
	int animationEndCount = 0;
	/**
	 * There is one slot per seat, for four seats.
	 */
	boolean[] fadeCount = new boolean[4];
	boolean[] fadeDone = new boolean[4];
	boolean isAutoPlay = false;
	Random random = new Random();
	boolean isBidding = false;
	boolean autoPlayEnabled = true;
	int currentPlayer = 0;
	/**
	 * This is the duration in ms of the shrink step in the dealing animation.
	 */
	int animationDelay = 350;
	boolean insufficientChips = false;
	int dealCount = 0;
	int handCount = 0;
	int trickCount = 0;
	int turnCount = 0;
	int passCount = 0;
	/**
	 * There is one view per card, sized for a 13-card hand.
	 */
	private ImageView[] handCardViews = new ImageView[13];
	private ImageView[] bidCardViews = new ImageView[3];
	private ImageView[] rightSlotViews = new ImageView[3];
	private ImageView[] bidCardViews2 = new ImageView[3];
	private ImageView[] coinImages = new ImageView[10];
	private ArrayList<String> playedCards = new ArrayList<String>();
	private ArrayList<String> bottomHand = new ArrayList<String>();
	private ArrayList<String> discardPile = new ArrayList<String>();
	private ArrayList<String> currentTrick = new ArrayList<String>();
	private boolean isDealing = false;
	/**
	 * Although it is a time value, this is used as a millisecond delay base in finishTrick.
	 */
	private long turnTimeLimit = 180;
	private int countdownSeconds = 0;
	/**
	 * "N" means no suit is set for the trick, and any card may be played.
	 */
	private String trumpSuit = "N";
	/**
	 * This is a grey tint at alpha 150 of 255 that marks unplayable cards. transparentColor
	 * removes that tint.
	 */
	private int disabledColor = Color.argb(150, 77, 77, 77);
	private int transparentColor = Color.argb(0, 0, 0, 0);
	private int roundNumber = 0;
	private int maxScore = 100;
	private boolean betCollected = false;
	private boolean dealingStarted = false;
	private GameConfig gameState = GameConfig.getInstance();
	private int currentSeat = 0;
	private int playerCount = 4;

	private void applyTextStyles() {
		seatLabel2.setTextSize(0, gameState.scaleHeight(23f));
		seatLabel3.setTextSize(0, gameState.scaleHeight(23f));
		seatLabel4.setTextSize(0, gameState.scaleHeight(23f));
		seatLabel1.setTextSize(0, gameState.scaleHeight(23f));

		seatValue1.setTextSize(0, gameState.scaleHeight(25f));
		seatValue4.setTextSize(0, gameState.scaleHeight(25f));
		seatValue3.setTextSize(0, gameState.scaleHeight(25f));
		seatValue2.setTextSize(0, gameState.scaleHeight(25f));

		centerButton.setTextSize(0, gameState.scaleWidth(30f));

		countdownText.setTextSize(0, gameState.scaleHeight(30f));
		messageText.setTextSize(0, gameState.scaleHeight(30f));
		largeBoldLabel1.setTextSize(0, gameState.scaleHeight(28f));
		mediumBoldLabel.setTextSize(0, gameState.scaleWidth(24f));
		mediumBoldLabel.setTextSize(0, gameState.scaleWidth(24f));

		largeBoldLabel2.setTextSize(0, gameState.scaleHeight(28f));

		largeBoldLabel3.setTextSize(0, gameState.scaleHeight(28f));
		largeBoldLabel4.setTextSize(0, gameState.scaleHeight(28f));

		infoText.setTextSize(0, gameState.scaleHeight(22f));
		hintText.setTextSize(0, gameState.scaleHeight(25f));
		actionButton.setTextSize(0, gameState.scaleHeight(35f));
		bidLabel1.setTextSize(0, gameState.scaleWidth(30f));
		bidLabel3.setTextSize(0, gameState.scaleWidth(30f));

		bidLabel4.setTextSize(0, gameState.scaleWidth(30f));
		bidLabel2.setTextSize(0, gameState.scaleWidth(30f));

		TextView txtSelectBidTitle = findViewById(R.id.txtSelectBidTitle);
		txtSelectBidTitle.setTextSize(0, gameState.scaleWidth(40f));
		txtSelectBidTitle.setTypeface(AppFonts.font);
		txtSelectBidTitle.setPadding(0, gameState.scaleHeight(15), 0, 0);

		seatLabel2.setTypeface(AppFonts.font, Typeface.BOLD);
		seatLabel3.setTypeface(AppFonts.font, Typeface.BOLD);
		seatLabel4.setTypeface(AppFonts.font, Typeface.BOLD);
		seatLabel1.setTypeface(AppFonts.font, Typeface.BOLD);

		countdownText.setTypeface(AppFonts.font);
		messageText.setTypeface(AppFonts.font);

		seatValue1.setTypeface(AppFonts.font, Typeface.BOLD);
		seatValue4.setTypeface(AppFonts.font, Typeface.BOLD);
		seatValue2.setTypeface(AppFonts.font, Typeface.BOLD);
		seatValue3.setTypeface(AppFonts.font, Typeface.BOLD);

		centerButton.setTypeface(AppFonts.font, Typeface.BOLD);

		infoText.setTypeface(AppFonts.font);

		largeBoldLabel1.setTypeface(AppFonts.font, Typeface.BOLD);
		mediumBoldLabel.setTypeface(AppFonts.font, Typeface.BOLD);

		largeBoldLabel2.setTypeface(AppFonts.font, Typeface.BOLD);

		largeBoldLabel3.setTypeface(AppFonts.font, Typeface.BOLD);
		largeBoldLabel4.setTypeface(AppFonts.font, Typeface.BOLD);
		hintText.setTypeface(AppFonts.font);
		actionButton.setTypeface(AppFonts.font);
		bidLabel1.setTypeface(AppFonts.font);
		bidLabel3.setTypeface(AppFonts.font);
		bidLabel4.setTypeface(AppFonts.font);
		bidLabel2.setTypeface(AppFonts.font);
	}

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

		// While dealing is on and trumpSuit is "N", every hand card is enabled. That is the state
		// after finishTrick resets trumpSuit, so whoever leads may play any card.
		if (isDealing) {
			if (trumpSuit.equals("N")) {
				// handCardViews has 13 slots, so the hand must never hold more than 13 cards here.
				for (int cardIdx = 0; cardIdx < playedCards.size(); cardIdx++) {
					handCardViews[cardIdx].setColorFilter(transparentColor);
					handCardViews[cardIdx].setEnabled(true);
				}
			} else {
				// These stay 0 when the trick is empty. Card strings are read as "<suit>-<value>",
				// and the number after the dash is compared.
				int currentMaxTrump = 0;
				int currentMaxK = 0;

				if (currentTrick.size() > 0) {
					String currentCard = currentTrick.get(0);
					// A card string without a numeric part after "-" stops the scan. The maxima
					// then keep whatever was found before that card.
					try {
						for (int i = 0; i < currentTrick.size(); i++) {
							if (currentTrick.get(i).contains(trumpSuit)
									|| currentTrick.get(i).contains("K")) {
								int cardValue = Integer.valueOf(currentTrick
										.get(i).split("-")[1]);
								// A card that matches both trumpSuit and "K" is counted only
								// toward the trump maximum.
								if (currentTrick.get(i).contains(trumpSuit)) {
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

				int nextCardValue = findTrumpAbove(playedCards, currentMaxTrump);
				int nextTrumpValue = getKValueAbove(playedCards, currentMaxK);

				boolean hasKCards = hasKing(playedCards);
				boolean hasTrumpCards = containsTrump(playedCards);

				for (int cardIdx = 0; cardIdx < playedCards.size(); cardIdx++) {
					// Each card is wrapped separately, so a card whose value cannot be parsed
					// keeps its previous tint and enabled state. The other cards are still
					// updated.
					try {

						// If the hand holds a trumpSuit card, only those cards can be enabled.
						// They qualify at nextCardValue or above, or at any value once a "K" card
						// is in the trick.
						if (hasTrumpCards) {
							if (playedCards.get(cardIdx).contains(trumpSuit)) {
								if (Integer.parseInt(playedCards.get(cardIdx)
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

							// Without trumpSuit cards, "K" cards are limited by nextTrumpValue. A
							// value of 0 enables every card, including non-"K" ones.
							if (hasKCards) {
								if (playedCards.get(cardIdx).contains("K")) {
									if (nextTrumpValue == 0
											|| Integer.parseInt(playedCards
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
			// Outside dealing, cards are shown untinted but are all disabled, so no card can be
			// tapped.
			for (int cardIdx = 0; cardIdx < playedCards.size(); cardIdx++) {
				handCardViews[cardIdx].setColorFilter(transparentColor);
				handCardViews[cardIdx].setEnabled(false);
			}

		}

	}

	private void finishTrick() {
		try {
			// turnTimeLimit is used here as milliseconds, so the trick stays on screen for 180 / 2
			// = 90 ms before it is resolved.
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The winner is taken and the sweep started before currentTrick is cleared and
					// trumpSuit reset. Doing these the other way round would resolve an empty
					// trick.
					int winner = findTrickWinner();
					animateTrickSweep(winner);

					String win = ">>>>>>------------- total uttarcards  = "
							+ currentTrick + ":::: winner is = " + winner
							+ "------------------------------";
					currentTrick.clear();
					trumpSuit = "N";
					currentSeat = winner;

					// Play passes to the trick winner while the hand still holds more cards than
					// bidSum. Otherwise the round ends after turnTimeLimit + 300 ms, which is 480
					// ms with the default of 180.
					if (playedCards.size() > bidSum) {
						playSeatTurn(winner);

					} else {
						try {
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

	private void resetTimerViews() {

		// After cancel, a java.util.Timer cannot schedule again. It is nulled so that a new one
		// has to be created.
		if (animTimer != null) {
			animTimer.cancel();
			animTimer = null;
		}

		try {
			if (eastSideSlot.getAnimation() != null) {
				eastSideSlot.clearAnimation();
			}
			if (cardView21.getAnimation() != null) {
				cardView21.clearAnimation();
			}
			if (cardView20.getAnimation() != null) {

				cardView20.clearAnimation();
			}
			if (fadeCardWest.getAnimation() != null) {
				fadeCardWest.clearAnimation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		timerProgressEast.setVisibility(View.GONE);
		leftProgressView.setVisibility(View.GONE);
		bottomUserProgress.setVisibility(View.GONE);
		bottomProgressView.setVisibility(View.GONE);
		// The card slots are set to INVISIBLE rather than GONE, so they keep their layout space.
		// The progress views are removed from the layout.
		cardView21.setVisibility(View.INVISIBLE);
		eastSideSlot.setVisibility(View.INVISIBLE);

		cardView20.setVisibility(View.INVISIBLE);
		fadeCardWest.setVisibility(View.INVISIBLE);

	}

	private void collectBetAmount() {
		try {
			animationEndCount = 0;
			countdownText.setText("Collecting Bet Amount");
			countdownText.setVisibility(View.VISIBLE);
			overlayLayout.bringToFront();
			maxScore = (int) (gameState.pointsPerWin);
			String boot = ">>>>>>  bootvalue = " + maxScore;
			deductBetFromChips();
			// This is one boot per seat for four seats: a boot of 100 gives a pot of 400.
			int totalBet = maxScore * 4;
			distributeBet(maxScore, totalBet);
			// These flags are set only if every step above completed without an exception.
			betCollected = true;
			dealingStarted = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dealing runs as a loop of four animation legs on different cards: F moves down, C rotates
	 * left, D moves down and E rotates right, then F starts again. Each leg starts the next one
	 * from its end listener.
	 */
	private void dealCards() {
		countdownText.setText("Dealing cards");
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
		TranslateAnimation moveDown1 = new TranslateAnimation(0, 0, 0, cardStartY - cardOffsetY);
		moveDown1.setDuration(120);
		cardDistribute.addAnimation(moveDown1);
		// fillAfter is false, so each card snaps back to the deck position and can be animated
		// again on the next pass.
		cardDistribute.setFillAfter(false);
		cardDistribute.setDuration(120);

		TranslateAnimation moveDown2Anim = new TranslateAnimation(0, 0, 0, endY3 - cardOffsetY);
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

		TranslateAnimation moveLeft = new TranslateAnimation(0, endX - boardCount, 0, endY - cardOffsetY);
		moveLeft.setDuration(80);
		rotateLeft.addAnimation(moveLeft);
		rotateLeft.setFillAfter(false);
		rotateLeft.setDuration(80);

		TranslateAnimation moveRight = new TranslateAnimation(0, endX2 - boardCount, 0, endY2 - cardOffsetY);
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

		// Stale animations are dropped and all four deck cards are made visible before the first
		// leg starts.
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

		bottomTrickCardF.startAnimation(cardDistribute);
		// The listeners are on the translate children rather than the sets. Their durations must
		// stay equal to their set's (120 ms and 80 ms) so each leg ends when its listener fires.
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
					// The loop stops once the hand holds 13 cards. Of the four legs, only the left
					// leg calls startBidSelection, so bidding starts only when the count is
					// reached at that leg.
					if (playedCards.size() >= 13) {

						if (bottomTrickCardF.getAnimation() != null) {
							bottomTrickCardF.clearAnimation();
						}
						bottomTrickCardF.setVisibility(View.GONE);
						bottomTrickCardB.setVisibility(View.GONE);
						countdownText.setVisibility(View.GONE);

					} else {
						soundPlayer.play();
						// In the loop, the next card is taken only at the end of the F leg.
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

					if (playedCards.size() >= 13) {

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
					if (playedCards.size() >= 13) {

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
					if (playedCards.size() >= 13) {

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

		// The counter grows on every bet collection. Once it passes 10, currentPlayer is reset to
		// 0 and autoPlayEnabled is turned back on, but only if currentPlayer was below 5.
		PreferenceManager.setSmartCount((PreferenceManager.getSmartCount() + 1));
		if (PreferenceManager.getSmartCount() > 10) {
			if (currentPlayer < 5) {
				currentPlayer = 0;
				autoPlayEnabled = true;
			}

		}

		long currentChips = PreferenceManager.getChips();
		long remaining = currentChips - maxScore;
		StringUtils.withTrailingNewline(">>>>> Befor collecting........."
				+ currentChips);
		// The new balance is stored even when it falls below 10000. In that case only the flag is
		// set. For example, 10050 chips minus a boot of 100 gives 9950, which is flagged.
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

	private void vibrateIfEnabled() {
		// This buzzes for 400 ms, but only when vibration is turned on in preferences.
		if (PreferenceManager.isVibrate()) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(400);
		}
	}

	private void onTurnTimeout() {

		clearCardAnimations();
		// The result here is 5: 5000 divided by 1000 gives 5, and rounding an int leaves it as 5.
		countdownSeconds = 5000;
		countdownSeconds /= 1000;
		countdownSeconds = Math.round(countdownSeconds);

		setTurnActive(true, isBidding);
		showDealerIcon(playerCount);
		roundNumber++;
		// roundNumber is incremented before this test. The first timeout (0 to 1) plays the intro
		// animation, and every later one starts a round directly.
		if (roundNumber >= 2) {
			startRound(false);
		} else {
			playIntroAnimation();
		}
	}

	private int findTrickWinner() {
		// A "K" card anywhere in the trick makes "K" the deciding suit instead of trumpSuit.
		boolean hasKCards = hasKSuitCard();

		return getWinningPosition(hasKCards ? "K" : trumpSuit);
	}

	// Sticky immersive full-screen flags, re-applied whenever the system bars reappear.
	public void enableImmersiveMode() {
		if (Build.VERSION.SDK_INT >= 19) {
			// The same flag value is kept in a static field so the listener below can apply it
			// again whenever the system bars reappear. The API 19 check keeps these flags off
			// older devices.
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
}
