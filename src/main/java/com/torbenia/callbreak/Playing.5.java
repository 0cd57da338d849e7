package com.torbenia.callbreak;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import com.utils.GameConfig;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Playing extends Activity implements View.OnClickListener{
	public static Handler handler;
	private ImageView scoreIcon;
	private ImageView chatIcon;
	private ImageView settingsIcon;
	private ImageView soundIcon;
	private int bottomTrickCount;
	private TextView solitaireScoreTextB;
	private int bottomBidCount;
	private FrameLayout gameFrame;
	private FrameLayout cardFrame;
	private ImageView menuIcon;
	private Button leftButton;
	private Button rightButton;
	private int bottomProgressValue;
	private TextView nameViewNorth;
	private TextView eastNameLabel;
	private TextView leftMarkText;
	private int endY3;
	private ImageView animatedCardView3;
	private TextView myScoreText;
	private ImageView animatedCardView4;
	private ImageView animatedCardView2;
	private ImageView solitaireCardA;
	private ImageView animCard;
	private ImageView solitaireCardC;
	private ImageView solitaireCardD;
	private ImageView solitaireCardE;
	private ImageView solitaireCardF;
	private ImageView pointer;
	private TextView betText;
	private TextView pointsText;
	private FrameLayout throwFrame;
	private LinearLayout bottomBar;
	int leftAvatar;
	int topAvatar;
	int rightAvatar;
	private SoundPlayer soundPlayer;
	public boolean animationEnabled = true;
	public boolean isDontDraw = false;
	int nc=0;
	boolean[] snackbar = new boolean[4];
	boolean touchEnabled = false;
	/**
	 * One map per scored round, appended in play order.
	 */
	ArrayList<HashMap<String, BigDecimal>> roundResults = new ArrayList<HashMap<String, BigDecimal>>();
	int myBid=0,leftBid=0,topBid=0,rightBid=0,leftCurrentBid=0,topCurrentBid=0,rightCurrentBid=0,myCurrentBid=0;
	private ImageView[] leftIcons=new ImageView[3];
	private ImageView[] rightIcons=new ImageView[3];
	private ImageView[] cardSlots=new ImageView[10];
	private ArrayList<String> cardValueList = new ArrayList<String>();
	/**
	 * A full trick holds four cards.
	 */
	private ArrayList<String> currentTrick = new ArrayList<String>();
	/**
	 * Length in ms of one card throw. The rotation in playCard subtracts 50 from it, so it must
	 * stay at least 50.
	 */
	private long loopDelay=180;
	private String callbreakType="N";
	private int roundNumber=0,rc=100;
	private GameConfig gameState = GameConfig.getInstance();
	private int currentSeat=0;
	private boolean roundEnded=false;

	private void endRound(boolean isLoop, final boolean isComeFromButton) throws JSONException {
		String isGet = ">>>>>>>>>round no  = "+roundNumber;
	    BigDecimal a,b,c,d;
		// Only a finished round adds to roundResults. Otherwise every score shown is zero and the
		// history is left as it is.
		if (isLoop) {
		 	roundEnded=true;
        	stopTurnAnimation();
			String au = ">>>>>   my bid  TotalMyBid= " +myBid+" cuurrent bid = "+ myCurrentBid;
			String ds = ">>>>>   leftbid         = " + leftBid+" cuurrent bid = "+ leftCurrentBid;
			String ab = ">>>>>   top bid             = " + topBid + " cuurrent bid = "+ topCurrentBid;
			String ashd = ">>>>>   right bid          = " + rightBid + " cuurrent bid = "+ rightCurrentBid;
			a = calculateScore(new BigDecimal(myBid),new BigDecimal(myCurrentBid));
            b = calculateScore(new BigDecimal(leftBid),new BigDecimal(leftCurrentBid));
            c = calculateScore(new BigDecimal(topBid), new BigDecimal(topCurrentBid));
            d = calculateScore(new BigDecimal(rightBid), new BigDecimal(rightCurrentBid));
            if (a.compareTo(b) == 1 && a.compareTo(c) == 1 && a.compareTo(d) == 1) {
            }

			// Keys user1 to user4 follow seat order: own, left, top, right. The s1 to s4 and g1 to
			// g4 entries use the same order.
			HashMap<String, BigDecimal> hashMap = new HashMap<String, BigDecimal>();
			hashMap.put("user1", a);
			hashMap.put("user2", b);
			hashMap.put("user3", c);
			hashMap.put("user4", d);

			roundResults.add(hashMap);
		} else {
			a = BigDecimal.ZERO;
			b = a;
			c = a;
			d = a;
		}
		String au = ">>>>   my score = " + a + " leftscore = " + b + " topscore = " + c + " rightscore = " + d;

		final JSONObject user = new JSONObject();
		try {
			JSONObject member1 = new JSONObject();
			member1.put("pp", PreferenceManager.getAvatarImage());
			member1.put("un", solitaireScoreTextB.getText().toString());
			member1.put("chips", 1);
			user.put("s1", member1);

			JSONObject member2 = new JSONObject();
			member2.put("pp", leftAvatar);
			member2.put("un", GameConfig.playerNames[leftAvatar]);
			member2.put("chips", 1);
			user.put("s2", member2);

			JSONObject member3 = new JSONObject();
			member3.put("pp", topAvatar);
			member3.put("un",GameConfig.playerNames[topAvatar]);
			member3.put("chips", 1);
			user.put("s3", member3);

			JSONObject member4 = new JSONObject();
			member4.put("pp", rightAvatar);
			member4.put("un", GameConfig.playerNames[rightAvatar]);
			member4.put("chips", 1);
			user.put("s4", member4);

		} catch (JSONException e) {
		}

		JSONArray result = new JSONArray();

		String isGet1 = "_JSONDATA_G : result size : "+roundResults.size();

		double[] a25 = new double[4];
		// Builds one entry per finished round, each holding g1 to g4. "total" is the running sum
		// over rounds 0 to i, so round scores 3.1 then -2 give totals 3.1 and 1.1.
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
					// a25 is filled only when roundNumber is exactly 5. Each pass overwrites it,
					// so after the loop it holds the totals through the last round.
					if (roundNumber == 5) {
						member.put("wc", rc);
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

		// When an ad is loaded, the result screen opens only after the ad closes. The other branch
		// builds the same intent at once, so both branches must be changed together.
		if (DashBoard.adManager != null && DashBoard.adManager.isAdLoaded()) {
            gameState.openDialog(this, new AdManager.AdCloseCallback() {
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
								// a25 is sorted in place, so the seat order survives only in qw.
								// a29[3] is the highest total.
								Arrays.sort(a25);
								double[] a29 = new double[4];
								System.arraycopy(a25,0,a29,0,a25.length);
								// seats whose total equals the highest total
								ArrayList<Integer> arrayList = new ArrayList<>();
								int j = 0;
								// Collects every 1-based seat whose total equals the highest, so
								// ties give several winners: totals {5.2, 3, 5.2, -1} give [1, 3].
								for (int k = 0; a25.length > k; k++) {
									if (qw[k]== a29[3]) {
										String maxIndex = ">>>>   h = " + k;
										j = k+1;
										arrayList.add(j);
									}
								}
								String gamedtaa = ">>>>victory" + arrayList.toString();
								for (int i = 0; i < arrayList.size(); i++) {
									// Only seat 1, the seat filled from myBid, records the result,
									// and it is told how many seats share the win.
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
					} catch (JSONException e) { }

					if (isLoop) {
						winnerSolo.putExtra("showAds", gameState.vibrateOn);
					}

					winnerSolo.putExtra("IsFromWiFi", false);
					winnerSolo.putExtra("boot", String.valueOf(rc * 4));
					winnerSolo.putExtra("points", pointsText.getText().toString());
					// The whole result is passed as one JSON string under "data".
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
					// handler is static and must already exist here.
					handler.postDelayed(runnable, 1000);
					// Must follow startActivity to apply to that transition.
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
			winnerSolo.putExtra("boot", String.valueOf(rc * 4));
			winnerSolo.putExtra("points", pointsText.getText().toString());
			winnerSolo.putExtra("data", String.valueOf(jsonObject));
			winnerSolo.putExtra("IsRoundEnd", roundEnded);
			startActivity(winnerSolo);
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					enableActionButton();
				}
			};

			handler.postDelayed(runnable, 1000);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}

	}

	private boolean containsTrump(ArrayList<String> cards) {
		for (int a =0; a < cards.size(); a++){
			// This is a substring match, so a card counts as trump if callbreakType appears
			// anywhere in its name.
			if (cards.get(a).contains(callbreakType)) {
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
	 * Returns the rank of the first K card in list order whose rank exceeds min, not the smallest
	 * such rank. Returns 0 when none does or a name fails to parse.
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
	 * The output holds suits in the order S, F, L, K. Cards with any other first letter are
	 * dropped.
	 */
	private ArrayList<String> sortCards(ArrayList<String> cardList) {
		ArrayList<String> newcardList = new ArrayList<>();
		if (cardList != null) {
			// Sorts the caller's list in place as a side effect. A null list gives an empty
			// result.
			Collections.sort(cardList);
			ArrayList<Integer> arrayList = new ArrayList<>();

			// Cards look like "S-12-3". Dropping the dashes and the suit gives 123, so integer
			// order sorts by rank, then by the last digit: "S-9-1" (91) comes before "S-12-3"
			// (123).
			for (int i = 0; i < cardList.size(); i++) {
				if (cardList.get(i).startsWith("S")) {
					arrayList.add(Integer.valueOf(cardList.get(i).replace("-", "").replace("S", "")));
				}
			}

			Collections.sort(arrayList);

			for (int i = 0; i < arrayList.size(); i++) {
				String s = String.valueOf(arrayList.get(i));
				// Three digits means a two-digit rank, rebuilt as "12-3". Two digits rebuild as
				// "9-1". This holds only while the last field is one digit.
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
	 * Hands the turn to the seat after num: 1 to 2, 2 to 3, 3 to 4, 4 to 1. 5 acts as 1, and
	 * anything else gives seat 0.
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
	 * Shows "<tex> / <bid>" for seats 1 to 4, where seat 2 is left, 3 is top and 4 is right. Any
	 * other seat leaves textView null.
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
		animateText(textView);
	}
	private void playCard(String s) {
		soundPlayer.playCardSound();

		updateBidList(3,cardValueList);

		if(animatedCardView3.getAnimation()!=null){
			animatedCardView3.clearAnimation();
		}

		animatedCardView3.setVisibility(View.GONE);

		// Every name contained in s sets the image, so the last match in cardNames wins. K cards
		// take their image from hukumCardImages.
		for ( int a =0; a < cardNames.length; a++) {
			if (s.contains(cardNames[a])) {
				if ( s.contains("K")) {
					animCard.setBackgroundResource(hukumCardImages[a]);
					animatedCardView3.setImageResource(hukumCardImages[a]);
				} else {
					animCard.setBackgroundResource(cardImages[a]);
					animatedCardView3.setImageResource(cardImages[a]);
				}
			}
		}

		float fromX = bottomTrickCount - bottomProgressValue;
		float fromY = bottomBidCount - endY3;

        AnimationSet animationSet=new AnimationSet(true);

		// The rotation starts 50 ms late and runs for loopDelay - 50. With 180 ms it spins from 50
		// to 180 ms and ends together with the move.
		RotateAnimation rotateAnimation=new RotateAnimation(0,180f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		rotateAnimation.setStartOffset(50);
		rotateAnimation.setDuration(loopDelay-50);
		animationSet.addAnimation(rotateAnimation);

		TranslateAnimation anim = new TranslateAnimation(0, fromX, 0, fromY);
        anim.setDuration(loopDelay);
		animationSet.addAnimation(anim);
		// The moving copy does not stay in place. The end listener hides it and shows
		// animatedCardView3 instead.
		animationSet.setFillAfter(false);
		throwFrame.bringToFront();
		gameFrame.invalidate();
        cardFrame.invalidate();
        animCard.setVisibility(View.VISIBLE);
        if (animationEnabled) {
			animCard.startAnimation(animationSet);
		}else{
			animCard.setVisibility(View.GONE);
			animatedCardView3.setVisibility(View.VISIBLE);
			cardFrame.invalidate();
			bringCardsToFront();
		}
		refreshTable();

        // The listener is attached after start but still fires at the end, since the animation
        // runs on later frames. It fires only when animationEnabled started the animation.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                	animCard.setVisibility(View.GONE);
                	animatedCardView3.setVisibility(View.VISIBLE);
                	throwFrame.bringToFront();
        			cardFrame.invalidate();

                	// Four cards means the trick is complete. Otherwise seat 4 plays next.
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

	private void setButtonsEnabled(boolean bool){
		menuIcon.setEnabled(bool);
		rightButton.setEnabled(bool);
		soundIcon.setEnabled(bool);
		chatIcon.setEnabled(bool);
		scoreIcon.setEnabled(bool);
		settingsIcon.setEnabled(bool);
	}


	/**
	 * The rank is the second dash-separated field, for example 12 in "S-12-3".
	 */
	private int parseCardValue(String cardName) {
		return Integer.parseInt(cardName.split("-")[1]);
	}

	private String findLowestCard(ArrayList<String> cardList) {
		// The list must not be empty. On equal ranks, the first card is kept.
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
        // ends on top. For seat 1 the order is A, 2, 3, 4. Seats outside 1 to 4 change nothing.
        if ( currentSeat == 1) {
		  	solitaireCardA.bringToFront();
		  	animatedCardView2.bringToFront();
		  	animatedCardView3.bringToFront();
		  	viewToFront=animatedCardView4;
        } else if (currentSeat == 2) {
        	animatedCardView2.bringToFront();
        	animatedCardView3.bringToFront();
        	animatedCardView4.bringToFront();
		  	viewToFront=solitaireCardA;
		}else if (currentSeat == 3) {
		  	animatedCardView3.bringToFront();
        	animatedCardView4.bringToFront();
		  	solitaireCardA.bringToFront();
		  	viewToFront=animatedCardView2;
		} else if (currentSeat == 4) {
            animatedCardView4.bringToFront();
		  	solitaireCardA.bringToFront();
        	animatedCardView2.bringToFront();
			viewToFront=animatedCardView3;
		} else{
	        return;
        }

		viewToFront.bringToFront();
        cardFrame.invalidate();

    }

    /**
     * Counts the bet text up from 0 to bet over 500 ms. At 600 ms, after the count has ended, it
     * sets the text to rc * 4.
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
                            betText.setText(getResources().getString(R.string.bet).replace("####",PreferenceManager.formatWithCommas(""+rc *4)));
                        }
                    });
                }
            }, 600);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Running animations are cleared first, since a view with an animation still running keeps
     * being drawn after it is set to GONE.
     */
    private void setSeatIconsVisible(boolean b) {
		if(solitaireCardF.getAnimation()!=null){
			solitaireCardF.clearAnimation();
		}
		if(solitaireCardC.getAnimation()!=null){
			solitaireCardC.clearAnimation();
		}
		if(solitaireCardD.getAnimation()!=null){
			solitaireCardD.clearAnimation();
		}
		if(solitaireCardE.getAnimation()!=null){
			solitaireCardE.clearAnimation();
		}

		solitaireCardF.setVisibility(b?View.VISIBLE:View.GONE);
        solitaireCardC.setVisibility(b?View.VISIBLE:View.GONE);
        solitaireCardD.setVisibility(b?View.VISIBLE:View.GONE);
        solitaireCardE.setVisibility(b?View.VISIBLE:View.GONE);
    }

}
