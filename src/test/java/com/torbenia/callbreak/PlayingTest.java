/*
 * Drives Playing, the card table, in two ways. playRound plays whole rounds through the views as a
 * user would, with the test standing in for DashBoard by installing a DashBoard.handler that
 * records message codes. The rule tests instead use reflection (field, call) to set Playing's
 * private hand, trick, bids and tricks, then call updateCardHighlights, findTrickWinner,
 * chooseCardToPlay or endRound directly. Cards are strings of the form suit-rank-1, and suit K is
 * trump, as legal shows. Static state in GameConfig, Playing and DashBoard outlives an activity,
 * so it is set again before each test.
 */
package com.torbenia.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.utils.GameConfig;
import com.utils.MessageCodes;
import com.utils.PreferenceManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The table: a round played from DashBoard's Play Now as the player plays it (bid button, two
 * taps per card), then the rules the game rests on. The deal is random and the rules are private
 * methods, so the rule tests set a hand and a trick on the open table through reflection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayingTest {
  /**
   * Indexed by seat minus one: 1 bottom (the player), 2 left, 3 top, 4 right. Each label reads
   * "tricks / bid" once the seat has bid.
   */
  private static final int[] BIDS_OF_SEAT = {R.id.bottom_user_bids, R.id.left_user_bids, R.id.top_user_bids,
      R.id.right_user_bids};
  /** Messages Playing sends to DashBoard.handler, when the test stands in for DashBoard. */
  private final List<Integer> toDashBoard = new ArrayList<>();
  /** The other seats' "tricks / bid" labels when the player was asked to bid. */
  private final List<String> labelsAtBid = new ArrayList<>();

  @Before
  public void setUp() {
    // In-memory state outlives a test in the same JVM; a new process starts without it.
    GameConfig.getInstance().analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
    // Playing.uiHandler is what the tests use to send a table its messages. Clearing it before and
    // after each test keeps one test's messages away from a table built by another.
    Playing.uiHandler = null;
    DashBoard.adManager = null;
  }

  @After
  public void tearDown() {
    Playing.uiHandler = null;
  }

  private static void idle(long millis) {
    // Moves the main looper's clock forward and runs every post due in that span; idle(0) runs
    // only what is due now.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  private static boolean visible(Playing playing, int id) {
    return playing.findViewById(id).getVisibility() == View.VISIBLE;
  }

  private static String text(Playing playing, int id) {
    return ((TextView) playing.findViewById(id)).getText().toString();
  }

  /** The table as DashBoard's Play Now opens it (no extras), with DashBoard.handler recording. */
  private Playing open(long boot) {
    GameConfig.getInstance().pointsPerWin = boot;
    // The callback returns List.add's result, which is always true, so every message counts as
    // handled; only msg.what is kept.
    DashBoard.handler = new Handler(Looper.getMainLooper(), msg -> toDashBoard.add(msg.what));
    return Robolectric.buildActivity(Playing.class, new Intent(RuntimeEnvironment.getApplication(), Playing.class))
        .setup().get();
  }

  /**
   * Plays as the player does until the round's scores go to WinnerSolo: the bid button when the
   * bid popup shows, and on the player's turn (the glow on the bottom seat) the first card that
   * can be tapped, tapped twice (raise, then play).
   */
  private Intent playRound(Playing playing, int bid) throws InterruptedException {
    // At least 20 ms of looper time per step bounds a round at about 100 s of simulated time.
    // Running out throws rather than spinning forever.
    for (int step = 0; step < 5000; step++) {
      idle(20);
      if (text(playing, R.id.countdown_text).startsWith("Game starts")) {
        // A real sleep is needed here, because looper idling does not move a Timer thread, which
        // runs on wall-clock time.
        Thread.sleep(20); // the countdown ticks on a java.util.Timer thread
      }
      // The other seats' labels are saved before the bid click. Empty labels mean those seats had
      // not yet bid, as in a first round where the player bids first.
      if (visible(playing, R.id.bid_selection_popup)) {
        labelsAtBid.clear();
        for (int seat = 1; seat < 4; seat++) {
          labelsAtBid.add(text(playing, BIDS_OF_SEAT[seat]));
        }
        // The button is found by its resource name "btnBid" plus the bid, so only bids that have
        // such a button in the layout can be used.
        playing.findViewById(playing.getResources().getIdentifier("btnBid" + bid, "id", playing.getPackageName()))
            .performClick();
      } else if (visible(playing, R.id.bottom_user_turn_bg)) {
        // Cards are tried from my_card_1 upward, so the player always plays the lowest-numbered
        // card that is visible and enabled, which keeps the play within the rules.
        for (int i = 1; i <= 13; i++) {
          View card = playing.findViewById(playing.getResources().getIdentifier("my_card_" + i, "id",
              playing.getPackageName()));
          if (card.getVisibility() == View.VISIBLE && card.isEnabled()) {
            card.performClick();
            // The first tap raises the card; after 150 ms the second tap plays it.
            idle(150);
            card.performClick();
            break;
          }
        }
      }
      // Any started activity ends the loop; at the end of a round that activity is WinnerSolo.
      Intent next = shadowOf(playing).getNextStartedActivity();
      if (next != null) {
        return next;
      }
    }
    throw new AssertionError("the round did not end");
  }

  private static double score(int bid, int tricks) {
    // Under the bid a seat scores minus the bid; otherwise it scores the bid plus a tenth per
    // extra trick. Bid 3 with 5 tricks gives 3.2, and bid 2 with 1 trick gives -2.
    return tricks < bid ? -bid : bid + (tricks - bid) / 10.0;
  }

  @Test
  public void playNowPlaysARoundToTheScores() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PreferenceManager.setUserName("Asha Verma");
    // Starting from Login gives DashBoard the same intent and state it gets in the app.
    Login login = Robolectric.buildActivity(Login.class,
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    idle(300);
    DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, shadowOf(login).getNextStartedActivity())
        .setup().get();
    idle(1800); // DashBoard takes no click in its first moments
    // Drops anything DashBoard started by itself, so the next intent read comes from Play Now.
    shadowOf(dashBoard).getNextStartedActivity();
    dashBoard.findViewById(R.id.play_normal).performClick();
    Intent intent = shadowOf(dashBoard).getNextStartedActivity();
    assertEquals(Playing.class.getName(), intent.getComponent().getClassName());
    // Play Now sets the boot to 25000 without going through PlayTable.
    assertEquals(25000L, GameConfig.getInstance().pointsPerWin);

    Playing playing = Robolectric.buildActivity(Playing.class, intent).setup().get();
    Intent scores = playRound(playing, 2);

    // The boot left the chips, DashBoard's balance followed, and the pot of four boots is shown.
    assertEquals(75000L, PreferenceManager.getChips());
    // With a starting balance of 100000, one boot of 25000 leaves 75000. The still-open DashBoard
    // shows the new figure, and the pot of 4 × 25000 = 100000 is shown as the bet and sent to
    // WinnerSolo as "boot".
    assertEquals("75,000", ((Button) dashBoard.findViewById(R.id.chip_btn)).getText().toString());
    assertEquals("Bet: 100,000", text(playing, R.id.boot_value_text));
    // Bids went round from the seat after the dealer (seat 4), so the player bid first.
    assertEquals(Arrays.asList("", "", ""), labelsAtBid);
    // Thirteen tricks: every card left the hand, and the seats' "tricks / bid" labels add up to 13.
    for (int i = 1; i <= 13; i++) {
      assertEquals(View.GONE, playing.findViewById(playing.getResources().getIdentifier("my_card_" + i, "id",
          playing.getPackageName())).getVisibility());
    }
    int[] tricks = new int[4];
    int[] bids = new int[4];
    for (int seat = 0; seat < 4; seat++) {
      String[] label = text(playing, BIDS_OF_SEAT[seat]).split(" / ");
      tricks[seat] = Integer.parseInt(label[0]);
      bids[seat] = Integer.parseInt(label[1]);
    }
    assertEquals(13, tricks[0] + tricks[1] + tricks[2] + tricks[3]);
    assertEquals(2, bids[0]);
    for (int seat = 1; seat < 4; seat++) {
      assertTrue("bid " + bids[seat], bids[seat] >= 1 && bids[seat] <= 5);
    }

    assertEquals(WinnerSolo.class.getName(), scores.getComponent().getClassName());
    assertEquals("100000", scores.getStringExtra("boot"));
    JSONObject data = new JSONObject(scores.getStringExtra("data")).getJSONObject("data");
    // The stored user name reaches WinnerSolo shortened to its first word, a space and the next
    // word's initial with a dot.
    assertEquals("Asha V.", data.getJSONObject("user").getJSONObject("s1").getString("un"));
    // A round that ends before round five is marked "rematch"; fifthRound below shows "new" after
    // the fifth.
    assertEquals("rematch", data.getString("game"));
    JSONArray result = data.getJSONArray("result");
    assertEquals(1, result.length());
    for (int seat = 0; seat < 4; seat++) {
      JSONObject g = result.getJSONObject(0).getJSONObject("g" + (seat + 1));
      // Each seat's score g1 to g4 is worked out again from its own label. After one round the
      // running total equals that round's score.
      assertEquals(score(bids[seat], tricks[seat]), g.getDouble("rtotal"), 1e-9);
      assertEquals(g.getDouble("rtotal"), g.getDouble("total"), 1e-9);
    }
  }

  // --- The rules, on an open table whose hand and trick are set through reflection ---

  private static Field field(String name) throws NoSuchFieldException {
    // Finds a field declared on Playing itself, not an inherited one, and opens it for reading and
    // writing.
    Field field = Playing.class.getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }

  private static Object call(Playing playing, String name, Object... args) throws Exception {
    // Matches by name only, ignoring parameter types, so every name used here must belong to a
    // single method; int arguments are boxed and unboxed by invoke.
    for (Method method : Playing.class.getDeclaredMethods()) {
      if (method.getName().equals(name)) {
        method.setAccessible(true);
        return method.invoke(playing, args);
      }
    }
    throw new NoSuchMethodException(name);
  }

  /** "S-12 K-2" is the cards S-12-1, K-2-1. */
  private static ArrayList<String> cards(String names) {
    ArrayList<String> cards = new ArrayList<>();
    // The string is trimmed and split on runs of spaces. The empty check drops the one empty token
    // that a blank string splits into, so cards("") is an empty list, which stands for an empty
    // trick.
    for (String name : names.trim().split(" +")) {
      if (!name.isEmpty()) {
        cards.add(name + "-1");
      }
    }
    return cards;
  }

  /** Puts the trick on the table: the led suit is its first card's, "N" when nothing is led. */
  @SuppressWarnings("unchecked")
  private static void setTrick(Playing playing, List<String> trick) throws Exception {
    ArrayList<String> currentTrick = (ArrayList<String>) field("currentTrick").get(playing);
    currentTrick.clear();
    currentTrick.addAll(trick);
    // The led suit is the first card's prefix before "-", for example "S" for S-10-1.
    field("ledSuit").set(playing, trick.isEmpty() ? "N" : trick.get(0).split("-")[0]);
  }

  private static void assertAllowed(Playing playing, String hand, String trick, String allowed) throws Exception {
    field("bottomCards").set(playing, cards(hand));
    setTrick(playing, cards(trick));
    field("isDealing").set(playing, true);
    // The test reads the enabled state of my_card_1 onward in hand order and expects exactly the
    // allowed cards, in the same order.
    call(playing, "updateCardHighlights");
    List<String> enabled = new ArrayList<>();
    List<String> held = cards(hand);
    for (int i = 0; i < held.size(); i++) {
      if (playing.findViewById(playing.getResources().getIdentifier("my_card_" + (i + 1), "id",
          playing.getPackageName())).isEnabled()) {
        enabled.add(held.get(i));
      }
    }
    assertEquals("hand " + hand + ", trick " + trick, cards(allowed), enabled);
  }

  @Test
  public void onlyTheCardsTheRulesAllowCanBeTapped() throws Exception {
    Playing playing = open(5000);
    // Leading: any card.
    assertAllowed(playing, "S-3 S-9 S-12 F-5 K-2", "", "S-3 S-9 S-12 F-5 K-2");
    // Follow the led suit, beating the highest card if you can.
    assertAllowed(playing, "S-3 S-9 S-12 F-5 K-2", "S-10", "S-12");
    // S-13 is on the trick and no spade in the hand beats it, so every spade is allowed and
    // nothing else.
    assertAllowed(playing, "S-3 S-9 S-12 F-5 K-2", "S-10 S-13", "S-3 S-9 S-12");
    // With trump led, K-9 beats K-5 and K-2 does not, so only K-9 can be played.
    assertAllowed(playing, "S-3 K-2 K-9", "K-5", "K-9");
    // Once the trick is trumped, any card of the led suit.
    assertAllowed(playing, "S-3 S-9 S-12 F-5 K-2", "S-10 K-4", "S-3 S-9 S-12");
    // No card of the led suit: trump, overtrumping if you can, else any card.
    assertAllowed(playing, "F-5 L-3 K-2 K-9", "S-10", "K-2 K-9");
    // K-6 has trumped the trick: K-9 can overtrump it and K-2 cannot, so only K-9 is allowed.
    assertAllowed(playing, "F-5 L-3 K-2 K-9", "S-10 K-6", "K-9");
    // No trump in the hand beats K-12, so every card is allowed, not only the trumps.
    assertAllowed(playing, "F-5 L-3 K-2 K-9", "S-10 K-12", "F-5 L-3 K-2 K-9");
    assertAllowed(playing, "F-5 L-3", "S-10 K-12", "F-5 L-3");
  }

  private static void assertWinner(Playing playing, int leader, String trick, int winner) throws Exception {
    setTrick(playing, cards(trick));
    field("currentSeat").set(playing, leader);
    // findTrickWinner returns a 1-based seat counted from currentSeat as the leader, with the
    // cards played in seat order.
    assertEquals("led by seat " + leader + ": " + trick, winner, call(playing, "findTrickWinner"));
  }

  @Test
  public void theTrickGoesToTheHighestTrumpElseTheHighestOfTheLedSuit() throws Exception {
    Playing playing = open(5000);
    // Cards are played by the leader, then the seats after it (1 bottom, 2 left, 3 top, 4 right).
    assertWinner(playing, 1, "S-5 S-12 S-3 F-14", 2);
    assertWinner(playing, 4, "F-2 F-10 L-14 F-3", 1);
    // Seat 3's K-2, the only trump, beats every spade, including seat 4's S-14.
    assertWinner(playing, 1, "S-5 S-12 K-2 S-14", 3);
    // Led by seat 3, the cards fall to seats 3, 4, 1 and 2, so K-9, the highest trump, belongs to
    // seat 1.
    assertWinner(playing, 3, "S-5 K-3 K-9 S-14", 1);
    // Led by seat 2, the trumps K-4, K-13 and K-2 fall to seats 2, 4 and 1, so seat 4's K-13 wins.
    assertWinner(playing, 2, "K-4 S-14 K-13 K-2", 4);
  }

  /** The cards the rules let a seat holding hand play on trick. */
  private static List<String> legal(List<String> hand, List<String> trick) {
    // Acts as a reference for the rules: it finds the highest led-suit rank and the highest trump
    // rank on the trick, then narrows the hand in steps. A card that beats the trick in the led
    // suit counts only while no trump is on it.
    if (trick.isEmpty()) {
      return hand;
    }
    String led = trick.get(0).split("-")[0];
    int highLed = 0;
    int highTrump = 0;
    for (String card : trick) {
      int rank = Integer.parseInt(card.split("-")[1]);
      if (card.startsWith(led)) {
        highLed = Math.max(highLed, rank);
      } else if (card.startsWith("K")) {
        highTrump = Math.max(highTrump, rank);
      }
    }
    List<String> follow = new ArrayList<>();
    List<String> beat = new ArrayList<>();
    List<String> trumps = new ArrayList<>();
    List<String> overtrumps = new ArrayList<>();
    for (String card : hand) {
      int rank = Integer.parseInt(card.split("-")[1]);
      if (card.startsWith(led)) {
        follow.add(card);
        if (rank > highLed && highTrump == 0) {
          beat.add(card);
        }
      } else if (card.startsWith("K")) {
        trumps.add(card);
        if (rank > highTrump) {
          overtrumps.add(card);
        }
      }
    }
    if (!follow.isEmpty()) {
      return beat.isEmpty() ? follow : beat;
    }
    // A seat that holds trumps but none above the trick's highest trump may play any card; with no
    // trump on the trick, every trump counts as an overtrump, since each rank is above 0.
    return trumps.isEmpty() || overtrumps.isEmpty() ? hand : overtrumps;
  }

  @Test
  @SuppressWarnings("unchecked")
  public void theComputerSeatsPlayByTheSameRules() throws Exception {
    Playing playing = open(5000);
    // A seat that can beat the trick in the led suit plays the card of that suit that beats it.
    playing.autoPlayEnabled = false;
    setTrick(playing, cards("L-6"));
    // L-6 is led and seat 2 holds L-4 and L-7; L-7 is the only card of the led suit that beats it.
    assertEquals("L-7-1", call(playing, "chooseCardToPlay", 2, cards("S-4 S-8 S-12 F-2 F-3 F-5 F-8 F-11 L-4 L-7 K-4 K-13")));
    ArrayList<String> deck = new ArrayList<>(Arrays.asList(playing.cardNames));
    ArrayList<String> played = (ArrayList<String>) field("playedCards").get(playing);
    // The fixed seed makes the 150 deals, and any failure among them, repeatable.
    Random random = new Random(11);
    for (int deal = 0; deal < 150; deal++) {
      Collections.shuffle(deck, random);
      List<ArrayList<String>> hands = new ArrayList<>();
      for (int seat = 0; seat < 4; seat++) {
        // The deck is dealt 13 cards to each seat, in index order.
        hands.add(new ArrayList<>(deck.subList(13 * seat, 13 * seat + 13)));
      }
      // The player's hand goes in as the same list the loop removes from, so Playing sees it
      // shrink trick by trick.
      field("bottomCards").set(playing, hands.get(0));
      call(playing, "resetSeatFlags");
      // Cleared for each deal and filled as cards fall, so it holds only this deal's cards.
      played.clear();
      playing.autoPlayEnabled = deal % 3 != 0;
      int leader = random.nextInt(4);
      for (int t = 0; t < 13; t++) {
        List<String> trick = new ArrayList<>();
        for (int k = 0; k < 4; k++) {
          setTrick(playing, trick);
          // Seats are 0-based here and passed to Playing as seat + 1.
          int seat = (leader + k) % 4;
          List<String> hand = hands.get(seat);
          List<String> allowed = legal(hand, trick);
          // The player's seat plays a random legal card; each computer seat's random pick is
          // replaced by chooseCardToPlay's choice, which must be one of the allowed cards.
          String card = allowed.get(random.nextInt(allowed.size()));
          if (seat > 0) {
            card = (String) call(playing, "chooseCardToPlay", seat + 1, hand);
            assertTrue("seat " + (seat + 1) + " holding " + hand + " played " + card + " on " + trick,
                allowed.contains(card));
          }
          hand.remove(card);
          trick.add(card);
          played.add(card);
        }
        setTrick(playing, trick);
        field("currentSeat").set(playing, leader + 1);
        // currentSeat takes the 1-based leader, and the 1-based winner minus one leads the next
        // trick.
        leader = (Integer) call(playing, "findTrickWinner") - 1;
      }
    }
  }

  /** Ends the round on the open table, as the last trick does, and returns the data WinnerSolo gets. */
  private static JSONObject endRound(Playing playing) throws Exception {
    call(playing, "highlightSeat", playing.findViewById(R.id.bottom_user_turn_bg));
    call(playing, "endRound", true, false);
    Intent scores = shadowOf(playing).getNextStartedActivity();
    assertEquals(WinnerSolo.class.getName(), scores.getComponent().getClassName());
    // Returns the inner "data" object of the JSON that WinnerSolo receives.
    return new JSONObject(scores.getStringExtra("data")).getJSONObject("data");
  }

  @Test
  public void eachSeatScoresMinusItsBidUnderItElseTheBidAndATenthPerExtraTrick() throws Exception {
    Playing playing = open(5000);
    // Bids as the bid button and the computer seats set them; tricks as the sweeps count them.
    playing.myBid = 3;
    playing.leftBid = 2;
    playing.topBid = 4;
    playing.rightBid = 1;
    playing.myTricksWon = 5;
    playing.leftTricksWon = 1;
    playing.topTricksWon = 4;
    playing.rightTricksWon = 3;
    JSONObject round = endRound(playing).getJSONArray("result").getJSONObject(0);
    // Seat 1 bid 3 and took 5, which gives 3 + 0.2; seat 2 bid 2 and took 1, which gives -2. Seat
    // 3 took exactly its 4, and seat 4 bid 1 and took 3, which gives 1.2.
    assertEquals(3.2, round.getJSONObject("g1").getDouble("rtotal"), 1e-9);
    assertEquals(-2, round.getJSONObject("g2").getDouble("rtotal"), 1e-9);
    assertEquals(4, round.getJSONObject("g3").getDouble("rtotal"), 1e-9);
    assertEquals(1.2, round.getJSONObject("g4").getDouble("rtotal"), 1e-9);
  }

  /** Four rounds already scored (totals 10, 8.9, 6, 4), then the fifth with the given bids and tricks. */
  private static JSONObject fifthRound(Playing playing, int[] bids, int[] tricks) throws Exception {
    playing.roundResults.clear();
    // Each row is one round, with seat 1 to 4 in the columns. Adding the columns gives 10, 8.9, 6
    // and 4; the scores are kept as BigDecimal, so the sums stay exact decimals.
    double[][] earlier = {{3, 2, 1.5, 1}, {2.5, 2.4, 1.5, 1}, {2.5, 2.5, 1.5, 1}, {2, 2, 1.5, 1}};
    for (double[] scores : earlier) {
      HashMap<String, BigDecimal> round = new HashMap<>();
      for (int seat = 0; seat < 4; seat++) {
        round.put("user" + (seat + 1), BigDecimal.valueOf(scores[seat]));
      }
      playing.roundResults.add(round);
    }
    // Round five is the last of a game, so endRound picks the winners and marks the game "new".
    field("roundNumber").set(playing, 5);
    playing.myBid = bids[0];
    playing.leftBid = bids[1];
    playing.topBid = bids[2];
    playing.rightBid = bids[3];
    playing.myTricksWon = tricks[0];
    playing.leftTricksWon = tricks[1];
    playing.topTricksWon = tricks[2];
    playing.rightTricksWon = tricks[3];
    JSONObject data = endRound(playing);
    assertEquals("new", data.getString("game"));
    assertEquals(5, data.getJSONArray("result").length());
    return data;
  }

  @Test
  public void afterTheFifthRoundTheHighestTotalWinsAndThePlayersShareOfThePotIsCredited() throws Exception {
    Playing playing = open(5000);
    field("maxScore").set(playing, 5000);
    // The balance that a 100000 start leaves after one boot of 5000.
    PreferenceManager.setChips(95000);

    // The player alone on top (10 + 3 = 13): the whole pot of four boots, and the win is recorded.
    JSONObject data = fifthRound(playing, new int[] {3, 2, 2, 1}, new int[] {3, 4, 3, 3});
    assertEquals("[1]", data.getJSONArray("win").toString());
    assertEquals(13, data.getJSONArray("result").getJSONObject(4).getJSONObject("g1").getDouble("total"), 1e-9);
    assertEquals(115000L, PreferenceManager.getChips());
    assertEquals(1L, PreferenceManager.getGameWonCount());
    assertEquals(20000L, PreferenceManager.getBiggestWin());
    idle(0);
    // idle(0) delivers the message, and 1033 is the last code DashBoard received.
    assertEquals(Integer.valueOf(1033), toDashBoard.get(toDashBoard.size() - 1));

    // A tie on top (13 and 8.9 + 4.1): the winners share the pot.
    data = fifthRound(playing, new int[] {3, 4, 2, 1}, new int[] {3, 5, 2, 3});
    assertEquals("[1,2]", data.getJSONArray("win").toString());
    assertEquals(125000L, PreferenceManager.getChips());
    assertEquals(2L, PreferenceManager.getGameWonCount());

    // Another seat on top: nothing for the player.
    data = fifthRound(playing, new int[] {3, 4, 2, 1}, new int[] {0, 6, 4, 3});
    assertEquals("[2]", data.getJSONArray("win").toString());
    assertEquals(125000L, PreferenceManager.getChips());
    assertEquals(2L, PreferenceManager.getGameWonCount());
  }

  @Test
  public void aGameIsFiveRoundsForOneBootAndANewGameTakesTheNext() throws Exception {
    Playing playing = open(5000);
    playRound(playing, 1);
    // The first round takes one boot of 5000 from the 100000 start.
    assertEquals(95000L, PreferenceManager.getChips());
    assertTrue(toDashBoard.contains(1033));
    assertTrue(visible(playing, R.id.right_user_dealer));

    // Next round (WinnerSolo's Next): the deal moves on to the player, who now bids last; no boot.
    Playing.uiHandler.sendEmptyMessage(1017);
    playRound(playing, 1);
    assertEquals(95000L, PreferenceManager.getChips());
    assertEquals(" 2", text(playing, R.id.point_value_text));
    assertTrue(visible(playing, R.id.bottom_user_dealer));
    assertFalse(visible(playing, R.id.right_user_dealer));
    // The player now bids last, so all three other seats have bid, with no tricks yet.
    for (String label : labelsAtBid) {
      assertTrue(label, label.startsWith("0 / "));
    }
    Intent scores = null;
    for (int round = 3; round <= 5; round++) {
      Playing.uiHandler.sendEmptyMessage(1017);
      scores = playRound(playing, 1);
    }

    // After the fifth round: the winners, and the pot for the player if among them.
    JSONObject data = new JSONObject(scores.getStringExtra("data")).getJSONObject("data");
    assertEquals(5, data.getJSONArray("result").length());
    assertEquals("new", data.getString("game"));
    JSONArray win = data.getJSONArray("win");
    // The word boundaries make seat 1 match only as a whole number in the winners' list.
    boolean playerWon = win.toString().matches(".*\\b1\\b.*");
    // A winning player gets the 20000 pot split among the winners by integer division, for example
    // 10000 each for two winners.
    assertEquals(95000L + (playerWon ? 20000 / win.length() : 0), PreferenceManager.getChips());
    assertEquals(playerWon ? 1L : 0L, PreferenceManager.getGameWonCount());

    // New game (WinnerSolo after round five): round 1 again, for a new boot.
    long chips = PreferenceManager.getChips();
    // 3001 starts a new game: the round count goes back to 1 and another boot is taken.
    Playing.uiHandler.sendEmptyMessage(3001);
    playRound(playing, 1);
    assertEquals(chips - 5000, PreferenceManager.getChips());
    assertEquals(" 1", text(playing, R.id.point_value_text));

    // Leave: the table closes and tells DashBoard.
    toDashBoard.clear();
    // 2020 makes the table close, and it sends DashBoard GAME_EXIT as its only message.
    Playing.uiHandler.sendEmptyMessage(2020);
    idle(100);
    assertTrue(playing.isFinishing());
    assertEquals(Arrays.asList(MessageCodes.GAME_EXIT), toDashBoard);
  }

  @Test
  public void seatThreesBidBubbleAndTheBootPanelSitWhereTheLayoutPutsThem() throws Exception {
    Playing playing = open(5000);
    // The boot panel keeps its own width in the top bar; the spacer after it takes the free room.
    assertEquals(playing.findViewById(R.id.point_value_text).getRight(),
        playing.findViewById(R.id.boot_value_frame).getWidth());
    // Seat 3's bubble ends at its corner of the table, whatever the player's bubble holds.
    call(playing, "showBidBubble", 1, "12");
    call(playing, "showBidBubble", 3, "3");
    idle(0);
    // The second call comes after idle(0) has run pending layout, so the check sees the placement
    // made with measured sizes.
    call(playing, "showBidBubble", 3, "3");
    View bubble = playing.findViewById(R.id.txtBidSelectedTop);
    GameConfig config = GameConfig.getInstance();
    assertEquals(config.designHeight * 575 / 1280, (int) bubble.getX() + bubble.getWidth());
    assertEquals(config.designWidth * 125 / 720, (int) bubble.getY() + bubble.getHeight());
    // The round's countdown, started on idle, ticks on a java.util.Timer thread: stop it here.
    ((java.util.Timer) field("animationTimer").get(playing)).cancel();
  }

  @Test
  public void backAsksToLeaveAndTheButtonsOpenTheirScreens() throws Exception {
    Playing playing = open(5000);
    idle(1000);

    // Back shows a confirmation dialog. Its button2 closes the dialog and keeps the table, while
    // button1, used at the end, leaves.
    playing.onBackPressed();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(playing.getString(R.string.exit_message_1), ((TextView) dialog.findViewById(R.id.message)).getText()
        .toString());
    dialog.findViewById(R.id.button2).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(playing.isFinishing());

    playing.findViewById(R.id.chip_btn).performClick();
    assertEquals(Store.class.getName(), shadowOf(playing).getNextStartedActivity().getComponent().getClassName());
    playing.findViewById(R.id.bottom_user_image).performClick();
    Intent profile = shadowOf(playing).getNextStartedActivity();
    assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
    assertTrue(profile.getBooleanExtra("MyProfile", false));
    playing.findViewById(R.id.score_button).performClick();
    Intent scores = shadowOf(playing).getNextStartedActivity();
    assertEquals(WinnerSolo.class.getName(), scores.getComponent().getClassName());
    assertTrue(scores.getBooleanExtra("isFromButton", false));
    // The score button opens WinnerSolo marked isFromButton; before any round has ended, its
    // result list is empty.
    assertEquals(0, new JSONObject(scores.getStringExtra("data")).getJSONObject("data").getJSONArray("result").length());

    playing.onBackPressed();
    dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.button1).performClick();
    assertTrue(playing.isFinishing());
  }
}
