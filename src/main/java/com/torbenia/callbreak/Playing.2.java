package com.torbenia.callbreak;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.utils.StringUtils;

import java.util.ArrayList;

/**
 * Activity that deals, bids and picks cards to play. Cards are strings whose "-" fields hold the
 * suit and then the numeric rank, as in trumpSuit + "-" + m + "-1". Ranks run up to 14, and a card
 * containing "K" is drawn from hukumCardImages.
 */
public class Playing extends Activity implements View.OnClickListener {
	AnimationDrawable loadingAnimation;
	private ImageView northSideSlot;
	LinearLayout topbar;
	private ImageView eastSideSlot;
	private ImageView fadeCardWest;
	private LinearLayout bottomBar;
	private ImageView cardView20;
	private ImageView cardView21;
	public Button[] bidButtons;
	int myPlayOrder = 0;
	boolean[] mySideDone = new boolean[4];
	boolean[] bidPlaced = new boolean[4];
	boolean[] leadPlayers = new boolean[4];
	boolean[] playerDone = new boolean[4];
	boolean autoPlayEnabled = true;
	int firstPlayer = 0;
	int northScore = 0;
	int playedCount = 0;
	int bidLeft = 0;
	int bidRight = 0;
	int bidTop = 0;
	int bidBottom = 0;
	int lastTrickIndex = 0;
	private ImageView[] bidCardViews = new ImageView[3];
	private ImageView[] rightSlotViews = new ImageView[3];
	private ImageView[] bidCardViews2 = new ImageView[3];
	public ImageView[] leftCardViews = new ImageView[13];
	public ImageView[] leftHandViews = new ImageView[13];
	public ImageView[] middleCardViews = new ImageView[13];
	private ArrayList<String> allCards = new ArrayList<String>();
	private ArrayList<String> leftCards = new ArrayList<String>();
	private ArrayList<String> seat3Hand = new ArrayList<String>();
	private ArrayList<String> bids = new ArrayList<String>();
	private ArrayList<String> bottomHand = new ArrayList<String>();
	private ArrayList<String> discardPile = new ArrayList<String>();
	private ArrayList<String> currentTrick = new ArrayList<String>();
	private long delayMillis = 180L;
	/**
	 * "N" sends chooseCardToPlay down the path that tries suits in the order K, S, L, F.
	 */
	private String trumpSuit = "N";
	private int transparentColor = Color.argb(0, 0, 0, 0);
	private boolean haveCollectedBet = false;
	private int playerCount = 4;
	
	/**
	 * Hides all 13 slots first so slots past the hand size stay hidden. Card i goes to slot i, so
	 * a hand of more than 13 overruns leftCardViews. If a card contains several cardNames entries,
	 * the last match sets the image.
	 */
	private void showLeftCards(){
		for(int i = 0; i< leftCardViews.length; i++){
			leftCardViews[i].setVisibility(View.GONE);
		}
		for(int i = 0; i<leftCards.size(); i++){
			for(int j = 0; j < cardNames.length; j++){
				if(leftCards.get(i).contains(cardNames[j])){

					if(leftCards.get(i).contains("K")){
						leftCardViews[i].setBackgroundResource(hukumCardImages[j]);
					}else{
						leftCardViews[i].setBackgroundResource(cardImages[j]);
					}
					leftCardViews[i].setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	// Gives a fixed number of high, trump and other cards to discardPile; the rest fill the left, right and top hands.
	private void chooseCardsToGive() {
		StringUtils.withTrailingNewline("Card Easy:::");
		final int otherCardsToGive = 6;
		final int highCardsToGive = 4;
		final int trumpCardsToGive = 3;
		StringUtils.withTrailingNewline("Cards::otherCardsToGive " + otherCardsToGive + "::HIGH_CARDS_TO_GIVE "
				+ highCardsToGive + "::TRUMP_CARDS_TO_GIVE " + trumpCardsToGive);
		
		int totalGivenHighCards = 0;
		int totalGivenTrumpCards = 0;
		int totalGivenOtherCards = 0;
		
		// The order of allCards decides the deal, because each card takes the first quota it fits.
		// With 52 cards and every quota filled, 13 go to discardPile and 39 to the three hands.
		for(int i = 0; i< allCards.size(); i++){
			// A rank that does not parse as an int throws NumberFormatException and stops the deal
			// partway through.
			int cardRank = Integer.parseInt(allCards.get(i).split("-")[1]);
			StringUtils.withTrailingNewline("Card ranks::: " + cardRank);
			// Once 4 high cards are taken, further non-K cards of rank 13 or 14 fall through to
			// the other quota.
			if (!allCards.get(i).contains("K") && cardRank >= 13 && totalGivenHighCards < highCardsToGive) {
				
				totalGivenHighCards += 1;
				discardPile.add(allCards.get(i));
				StringUtils.withTrailingNewline("Card 14:::givenHighCards " + totalGivenHighCards);
				
			} else if (cardRank >= 10 && allCards.get(i).contains("K")
					&& totalGivenTrumpCards < trumpCardsToGive) {
				
				totalGivenTrumpCards += 1;
				discardPile.add(allCards.get(i));
				StringUtils.withTrailingNewline("Card 14:::givenTrumpCards " + totalGivenTrumpCards);
				
			} else if (totalGivenOtherCards < otherCardsToGive) {
				
				totalGivenOtherCards += 1;
				discardPile.add(allCards.get(i));
				StringUtils.withTrailingNewline("Card 14:::givenOtherCards " + totalGivenOtherCards);
				
			} else {
				
				// Hands fill in a fixed order: leftCards, then bids, then seat3Hand, 13 each. A
				// card arriving after all three are full is placed nowhere.
				if (leftCards.size() < 13) {
					StringUtils.withTrailingNewline("Card user Left::: " + allCards.get(i));
					leftCards.add(allCards.get(i));
				} else if (bids.size() < 13) {
					StringUtils.withTrailingNewline("Card user Right::: " + allCards.get(i));
					bids.add(allCards.get(i));
				} else if (seat3Hand.size() < 13) {
					StringUtils.withTrailingNewline("Card user Top::: " + allCards.get(i));
					seat3Hand.add(allCards.get(i));
				}
			}
		}
	}
	/**
	 * Same rule as showLeftCards, drawing bids into middleCardViews.
	 */
	private void showRightCards(){
		
		for(int i = 0; i< middleCardViews.length; i++){
			middleCardViews[i].setVisibility(View.GONE);
		}
		for(int i = 0; i<bids.size(); i++){
			for(int j = 0; j < cardNames.length; j++){
				if(bids.get(i).contains(cardNames[j])){
					
					if(bids.get(i).contains("K")){
						middleCardViews[i].setBackgroundResource(hukumCardImages[j]);
					}else{
						middleCardViews[i].setBackgroundResource(cardImages[j]);
					}
					middleCardViews[i].setVisibility(View.VISIBLE);
				}
			}
		}
		
	}

	/**
	 * Same rule as showLeftCards, drawing seat3Hand into leftHandViews.
	 */
	private void showTopCards(){
		
		for(int i = 0; i< leftHandViews.length; i++){
			leftHandViews[i].setVisibility(View.GONE);
		}
		for(int i = 0; i<seat3Hand.size(); i++){
			for(int j = 0; j < cardNames.length; j++){
				if(seat3Hand.get(i).contains(cardNames[j])){
					
					if(seat3Hand.get(i).contains("K")){
						leftHandViews[i].setBackgroundResource(hukumCardImages[j]);
					}else{
						leftHandViews[i].setBackgroundResource(cardImages[j]);
					}
					leftHandViews[i].setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	private void sortAllHands() {
		// Each field is reassigned to what sortCards returns.
		leftCards = sortCards(leftCards);
		seat3Hand = sortCards(seat3Hand);
		bids = sortCards(bids);
	}
	
	// The seat after the dealer starts bidding.
	private void startBidSelection() {
		int startingSeat = 0;
		// For example, playerCount 4 starts at seat 1 and 5 starts at seat 2.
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
		// A playerCount outside 1..5 leaves startingSeat at 0.
		processSeatBid(startingSeat);
	}
	
	private void stopTurnAnimation() {
		// loadingAnimation must already be set, or this throws NullPointerException.
		this.loadingAnimation.stop();
		this.eastSideSlot.setVisibility(View.INVISIBLE);
		this.fadeCardWest.setVisibility(View.INVISIBLE);
		this.cardView21.setVisibility(View.INVISIBLE);
		this.cardView20.setVisibility(View.INVISIBLE);
	}
	
	private void notifyDashboard() {
		Message msg = new Message();
		msg.what = 1033;
		Handler dashboardHandler = DashBoard.handler;
		// When DashBoard has no handler, the message is dropped.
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
		
		for (int i = 0; i < handCards.size(); i++) {
			
			if(handCards.get(i).contains("K")) {
				totalTrumpCards += 1;
			}
			// contains() tests the whole card string, so a "K" card of rank 14 scores both 30 and
			// 35.
			if(handCards.get(i).contains(String.valueOf(aceCardRank))) {
				totalHighCards += 1;
			}
			// Cards containing 13 weigh 25, while those containing 12 or 11 weigh 20 each.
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
		
		// Thresholds are >300 for 5, >250 for 4, >200 for 3 and >150 for 2. For example, four "K"
		// cards below 11 plus two other 14s give 120 + 70 = 190, a bid of 2.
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
	
	// Rank of the first card of trumpSuit in the hand that is higher than primaryCardValue, or 0.
	private int findTrumpAbove(ArrayList<String> handCards, int primaryCardValue) {
		int trumpRank = 0;
		try {
			for (int i = 0; i < handCards.size(); i++) {
				// Takes the first match in list order, which is not necessarily the lowest rank
				// above primaryCardValue.
				if (handCards.get(i).contains(trumpSuit)) {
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
	 * Index of the first card of suit ranked above primaryCardValue. When none qualifies it
	 * returns 0, the same as a match at index 0, so callers then get the first card of the hand.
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
		// The flag is read before updateTurnState(), so the branch follows the value held on
		// entry.
		boolean autoPlay = autoPlayEnabled;
		updateTurnState();
		if(autoPlay) {

			ArrayList<String> throwableCard = new ArrayList<String>();
			ArrayList<String> tempAllCards = sortCards(cardsToPlay);
			if (trumpSuit.equals("N")) {
				boolean secondRowClosed0 = isSuitClosed(sequence, "S");
				boolean thirdRowClosed9 = isSuitClosed(sequence, "F");
				boolean fourthRowClosed0 = isSuitClosed(sequence, "L");
				boolean fiftRowClosed = isSuitClosed(sequence, "K");
				
				// The 14/13 of "K" comes first. Each other suit is skipped while isSuitClosed
				// reports it closed, unless "K" is closed as well.
				String suitCardK = findHighestOfSuit("K", tempAllCards);
				if (suitCardK != null) { // == found
					throwableCard.add(suitCardK);
				} else {
					String kName1 = findHighestOfSuit("S", tempAllCards);
					if (secondRowClosed0 && !fiftRowClosed) {
						kName1 = null;
					}
					if (kName1 != null) {
						throwableCard.add(kName1);
					} else {
						String kName2 = findHighestOfSuit("L", tempAllCards);
						if (fourthRowClosed0 && !fiftRowClosed) {
							kName2 = null;
						}
						if (kName2 != null) {
							throwableCard.add(kName2);
						} else {
							String kName3 = findHighestOfSuit("F", tempAllCards);
							if (thirdRowClosed9 && !fiftRowClosed) {
								kName3 = null;
							}
							if (kName3 != null) {
								throwableCard.add(kName3);
							} else {
								// Second pass over the same suit order and the same closed-suit
								// rule, using findFollowCard.
								String k = findFollowCard("K", tempAllCards);
								if (k != null) { // == found
									throwableCard.add(k);
								} else {
									String k1 = findFollowCard("S", tempAllCards);
									if (secondRowClosed0 && !fiftRowClosed) {
										k1 = null;
									}
									if (k1 != null) {
										throwableCard.add(k1);
									} else {
										String k2 = findFollowCard("L", tempAllCards);
										if (fourthRowClosed0 && !fiftRowClosed) {
											k2 = null;
										}
										if (k2 != null) {
											throwableCard.add(k2);
										} else {
											String k3 = findFollowCard("F", tempAllCards);
											if (thirdRowClosed9 && !fiftRowClosed) {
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
				// highCards is the top trumpSuit rank in the trick, and highCardK is the top rank
				// of "K" cards not of trumpSuit. For example, trick ["S-9-1","K-5-1"] with
				// trumpSuit "S" gives 9 and 5. When trumpSuit is "K", highCardK stays 0.
				if (currentTrick.size() > 0) {
					for (int i = 0; i < currentTrick.size(); i++) {
						try {
							if (currentTrick.get(i).contains(trumpSuit)
									|| currentTrick.get(i).contains("K")) {
								String cardDetails[] = currentTrick.get(i).split(
										"-");
								int cardValue = Integer.valueOf(cardDetails[1]);

								if (currentTrick.get(i).contains(trumpSuit)) {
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
							// A bad rank stops the scan and keeps the highs found so far.
							break;
						}

					}
				}
				int userHighCard = findMaxBidBelow(tempAllCards, highCards);
				int userHighSupremeCard = getKValueAbove(tempAllCards, highCardK);
				boolean haveSupremeCard = hasKing(tempAllCards);
				boolean hasSameColor = containsTrump(tempAllCards);
				// Candidates are only appended, and the caller receives just the first one.
				// Repeated adds on later passes do not change the result.
				for (int i = 0; i < tempAllCards.size(); i++) {
					if (hasSameColor) {
						try {
							String suitCardAbove = tempAllCards.get(indexOfSuitAbove(tempAllCards, trumpSuit, highCards));
							// With three cards already in the trick, play the first trumpSuit card
							// that beats highCards, provided no other "K" card outranks it.
							if (suitCardAbove.contains(trumpSuit)
									&& currentTrick.size() == 3
									&& Integer.parseInt(suitCardAbove.split("-")[1]) > highCards
									&& (highCardK <= 0 || trumpSuit.equals("K"))) {
								System.out
										.println(">>>>>>_Throw higher than this..."
												+ tempAllCards
												.get(indexOfSuitAbove(
														tempAllCards, trumpSuit,
														highCards)));
								throwableCard.add(tempAllCards.get(indexOfSuitAbove(
										tempAllCards, trumpSuit, highCards)));
								continue;
							}
							String thirdSuitApace = findHighestOfSuit(trumpSuit, tempAllCards);
							if (thirdSuitApace != null
									&& (!hasKing(currentTrick) || trumpSuit.equals("K"))) { // == found
								System.out.println(">>>>>>_Throw ace..."
										+ thirdSuitApace);
								throwableCard.add(thirdSuitApace);
								continue;
							}
							if (tempAllCards.get(i).contains(trumpSuit)) {
								// every higher card of the suit has already been played
								boolean checkAllNoHigherThanUserHighCardPlayed = true;
								// userHighCard counts as top remaining only if every higher rank
								// of the suit up to 14, in the form suit-m-1, is already in
								// bottomHand.
								for (int m = userHighCard + 1; m <= 14; m++) {
									StringUtils.withTrailingNewline(">>>>> higher cards::::" + trumpSuit + "-" + m
											+ "-1");
									if (!bottomHand.contains(trumpSuit + "-" + m + "-1")) {
										checkAllNoHigherThanUserHighCardPlayed = false;
										break;
									}
								}
								if ((highCardK <= 0 || trumpSuit.equals("K"))
										&& checkAllNoHigherThanUserHighCardPlayed && userHighCard > highCards) {
									throwableCard.clear();
									throwableCard.add(findMatchingCard(trumpSuit, "" + userHighCard, tempAllCards));
								} else {
									userHighCard = findTrumpAbove(tempAllCards, highCards);
									int currentTurnCardValue = Integer
											.parseInt(tempAllCards.get(i).split("-")[1]);
									if (currentTurnCardValue < userHighCard
											|| (highCardK > 0 && !trumpSuit.equals("K"))
											|| userHighCard <= highCards) {
										// throw the lowest card of the suit
										thirdSuitApace = findLowestOfSuit(tempAllCards, trumpSuit);
										throwableCard.add(thirdSuitApace);
										continue;
									}
									throwableCard.clear();
									throwableCard.add(tempAllCards.get(i));
								}
								// Stops the loop after the first card of trumpSuit has been
								// handled.
								break;
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					} else if (haveSupremeCard) {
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
						String haluCard = findLowestCard(tempAllCards);
						throwableCard.add(haluCard);
					}
				}
			}
			// Unless three cards are already down, a 14 of trumpSuit among the candidates replaces
			// them all.
			if (currentTrick.size() != 3) {
				try {
					if (hasRankInList(trumpSuit, "14", throwableCard)) {
						String totalUtterCardsStr = findMatchingCard(trumpSuit, "14", throwableCard);
						throwableCard.clear();
						throwableCard.add(totalUtterCardsStr);
					} else {
						boolean hasAce = hasRank(trumpSuit, "14");
						boolean aceInTrick = hasRankInList(trumpSuit, "14", currentTrick);
						// a 14 of the suit is held but not yet in the trick, and a 13 can be thrown
						if (hasAce && !aceInTrick && hasRankInList(trumpSuit, "13", throwableCard)) {
							String totalUtterCardsStr = findMatchingCard(trumpSuit, "13", throwableCard);
							throwableCard.clear();
							throwableCard.add(totalUtterCardsStr);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// An empty hand, or no candidate at all, makes get(0) throw IndexOutOfBoundsException.
			return throwableCard.get(0);
		}else {
			ArrayList<String> throwableCard = new ArrayList<String>();
			ArrayList<String> tempAllCards = sortCards(cardsToPlay);
			if (trumpSuit.equals("N")) {
				boolean secondRowClosed0 = isSuitClosed(sequence, "S");
				boolean thirdRowClosed9 = isSuitClosed(sequence, "F");
				boolean fourthRowClosed0 = isSuitClosed(sequence, "L");
				boolean fiftRowClosed = isSuitClosed(sequence, "K");

				String suitCardK = findHighestOfSuit("K", tempAllCards);
				if (suitCardK != null) { // == found
					throwableCard.add(suitCardK);
				} else {
					String kName1 = findHighestOfSuit("S", tempAllCards);
					if (secondRowClosed0 && !fiftRowClosed) {
						kName1 = null;
					}
					if (kName1 != null) {
						throwableCard.add(kName1);
					} else {
						String kName2 = findHighestOfSuit("L", tempAllCards);
						if (fourthRowClosed0 && !fiftRowClosed) {
							kName2 = null;
						}
						if (kName2 != null) {
							throwableCard.add(kName2);
						} else {
							String kName3 = findHighestOfSuit("F", tempAllCards);
							if (thirdRowClosed9 && !fiftRowClosed) {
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
									if (secondRowClosed0 && !fiftRowClosed) {
										k1 = null;
									}
									if (k1 != null) {
										throwableCard.add(k1);
									} else {
										String k2 = findFollowCard("L", tempAllCards);
										if (fourthRowClosed0 && !fiftRowClosed) {
											k2 = null;
										}
										if (k2 != null) {
											throwableCard.add(k2);
										} else {
											String k3 = findFollowCard("F", tempAllCards);
											if (thirdRowClosed9 && !fiftRowClosed) {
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
							if (currentTrick.get(i).contains(trumpSuit) || currentTrick.get(i).contains("K")) {
								String cardDetails[] = currentTrick.get(i).split("-");
								int cardValue = Integer.valueOf(cardDetails[1]);

								if (currentTrick.get(i).contains(trumpSuit)) {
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
				boolean haveSupremeCard = hasKing(tempAllCards);
				boolean hasSameColor = containsTrump(tempAllCards);

				for (int i = 0; i < tempAllCards.size(); i++) {
					if (hasSameColor) {
						try {
							if (currentTrick.size() == 4
									&& (findIndexBelow(tempAllCards, trumpSuit, highCards) > 0 && kHighAbove != 0)) {
								throwableCard.add(tempAllCards.get(findIndexBelow(tempAllCards, trumpSuit, highCards)));
							} else if (tempAllCards.get(i).contains(trumpSuit)) {
								if ((Integer.parseInt(tempAllCards.get(i).split("-")[1]) >= trumpHighAbove)
										&& highCardK <= 0) {
									throwableCard.add(tempAllCards.get(i));
								} else {
									// Plays the last card of trumpSuit in the sorted hand.
									int last_index_hukum = findLastIndexContaining(tempAllCards, trumpSuit);
									throwableCard.add(tempAllCards.get(last_index_hukum));
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else if (!haveSupremeCard) {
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
		// The 13 is only searched for once a 14 is found, so a hand with a lone 13 of the suit
		// yields null.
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
}
