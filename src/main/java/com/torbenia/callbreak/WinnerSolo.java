/*
 * Shows a four-seat scoreboard built from round JSON. The JSON arrives as the "data" intent extra,
 * or later as message 6005 on the static messageHandler. onCreate runs a fixed sequence: it
 * creates the handler, binds and sizes the views, reads the extras, draws the seats, sets up the
 * footer buttons, and then applies final visibility overrides. The WiFi flag and the round count
 * (the length of data.result) choose which seat renderer runs and which of Close, Next and Leave
 * appear; round 5 may spin winner rings and open a winner dialog. Buttons finish the activity,
 * some after messaging Playing.uiHandler.
 */
package com.torbenia.callbreak;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torbenia.callbreak.winner.WinnerFragment;
import com.utils.AppFonts;
import com.utils.AppLog;
import com.utils.CircularImageView;
import com.utils.GameConfig;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the three footer buttons share onClick, which compares the clicked
 * view against each button field.
 */
public class WinnerSolo extends FragmentActivity implements View.OnClickListener {
	SoundPlayer clickSound;
	/**
	 * Filled by initWinnerRings from views named winnerRing1..4 and winnerCrown1..4, so index i is
	 * seat i; setupFooterState shows rings by that index.
	 */
	ImageView[] winnerRings = new ImageView[4];
	ImageView[] winnerCrowns = new ImageView[4];

	/**
	 * Null before the first onCreate, after message 2009, and after onDestroy of the instance that
	 * set it.
	 */
	public static Handler messageHandler;
	/**
	 * This instance's own handler, kept so onDestroy clears messageHandler only if no newer
	 * instance has replaced it.
	 */
	private Handler ownHandler;
	boolean adsRemoved = false;
	private ViewPager viewPager;
	PagerAdapter pagerAdapter;
	private TextView tournamentTitle, scoreboardTitle, nextRoundMessage;
	private CircularImageView[] profilePics;
	private Button closeButton, nextButton, leaveButton;
	private ProgressBar[] picLoaders;
	/**
	 * Round JSON read by both seat renderers and by each WinnerFragment the pager creates; the
	 * code reads data.result and data.user.s1..s4 from it, and the data extra also carries
	 * data.win on round 5.
	 */
	private JSONObject roundData;
	private ImageView[] userTags;
	private TextView[] userNames;
	/**
	 * Count of entries in data.result, 0 until one parses. Values up to 4 show the next-round
	 * countdown in the WiFi flow; 5 selects the final-round branches in setupFooterState, onClick
	 * and onCreate.
	 */
	int roundNo = 0;
	boolean isFromWiFi = false;
	/**
	 * Number of pages reported by ScorePagerAdapter; set to 1 wherever round data is read.
	 */
	private int pageCount = 1;
	private boolean showAds = true;
	private boolean isRoundEnd = false;
	Dialog winnerDialog;
	private GameConfig screenConfig = GameConfig.getInstance();
	private CountDownTimer nextRoundTimer;
	/**
	 * Starts at 8000, but setupFooterState (WiFi round end) and scheduleActivityFinish both set it
	 * to 5000 before it is used.
	 */
	int timerMillis = 8000;
	private Handler handler = new Handler();
	/**
	 * Time of the last accepted button click, used by the 2-second debounce in onClick.
	 */
	private long lastClickTime = 0;
	private AlphaAnimation clickAnimation = new AlphaAnimation(1F, 0.5F);
	boolean isFromButton = false;
	/**
	 * Set just before releaseViewImages runs in onDestroy; that method does nothing when called
	 * more than 8 s after this time.
	 */
	private long destroyTime = 0;

	private void initMessageHandler() {

		// messageHandler is static and is shared with whatever posts to it. Each onCreate binds it
		// to the new instance. Message 2009 clears its queue and resets it to null before
		// finishing, and onDestroy resets it while it is still this instance's.
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Only 2009 and 6005 are handled; returning false afterwards lets the Handler's
				// own handleMessage run too, which does nothing for a plain Handler.
				switch (msg.what) {
				case 2009:

					if (messageHandler != null) {
						messageHandler.removeCallbacksAndMessages(null);
					}
					messageHandler = null;
					finish();
					overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					break;


				// Replaces the round data with msg.obj's text and redraws the seats, resetting
				// pageCount and roundNo the same way as readIntentExtras. If parsing fails, the
				// redraw still runs with the previous roundData. The footer buttons are left as
				// they were.
				case 6005:
					try {
						JSONObject json = new JSONObject(msg.obj.toString());
						String LOG = "HANDLER...SCORE...DATA_CHECK : json data " + json;
						pageCount = 1;

						roundData = json;
						// Example: a result array of three entries gives roundNo 3.
						roundNo = roundData.getJSONObject("data").getJSONArray("result").length();


						LOG = "HANDLER...SCORE...roundno = " + roundNo;
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					if (isFromWiFi) {
						populateScoreboardWithPictures();
					}
					else {
						populateScoreboard();
					}

					break;

				}

				return false;
			}
		});

	}

	/**
	 * Posts a finish 5 s later, but only at round end; the WiFi flag is checked again when the
	 * runnable runs. onCreate calls this only after both IsRoundEnd and IsFromWiFi have been read
	 * from the extras.
	 */
	private void scheduleActivityFinish() {
		// Overwrites the shared timerMillis as well; setupFooterState later sets it to 5000 again
		// for its countdown.
		timerMillis = 5000;
		if (isRoundEnd) {
			String LOG = ">>>>......activityFinishTimer.......time =" + timerMillis;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFromWiFi) {
						finish();
						overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					}

				}
			}, timerMillis);
		}

	}

	/**
	 * Compares the player's chips with screenConfig.pointsPerWin, both cast to int. With enough
	 * chips it sends 3001 to Playing.uiHandler and finishes; otherwise it sets
	 * screenConfig.premium, sends 2020 and finishes. Example: 400 chips against 500 takes the
	 * second branch; exactly 500 takes the first. Both paths skip the send when the handler is
	 * null but still finish.
	 */
	private void handleContinue() {
		int userChips = (int) PreferenceManager.getChips();
		int boot_value = (int) screenConfig.pointsPerWin;
		String LOG = ">>>>>  user chips = " + userChips + " table bootvalue = " + boot_value;

		if (userChips >= boot_value) {
			startNewGameAndFinish();

		}
		else {
			screenConfig.premium = true;

			if (Playing.uiHandler != null) {
				Message message = new Message();

				message.what = 2020;

				Playing.uiHandler.sendMessage(message);
			}
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
		}
	}

	/**
	 * Binds nextRoundMessage and the four ring and crown pairs. It must run before bindViews,
	 * which reads nextRoundMessage's layout params. Ring and crown views are looked up by resource
	 * name, so the layout needs ids winnerRing1..4 and winnerCrown1..4.
	 */
	private void initWinnerRings() {

		new AppFonts(getApplicationContext());
		nextRoundMessage = (TextView) findViewById(R.id.next_round_message);

		nextRoundMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(30.0F));
		nextRoundMessage.setTypeface(AppFonts.typeface);
		for (int i = 0; i < winnerRings.length; i++) {
			int id1 = getResources().getIdentifier("winnerRing" + (i + 1), "id", getPackageName());
			winnerRings[i] = (ImageView) findViewById(id1);

			int id2 = getResources().getIdentifier("winnerCrown" + (i + 1), "id", getPackageName());
			winnerCrowns[i] = (ImageView) findViewById(id2);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) winnerRings[i].getLayoutParams();
			// Rings and crowns are square, 140 units scaled by screen height.
			params.width = params.height = screenConfig.scaleHeight(140);
			params.rightMargin = screenConfig.scaleHeight(3);

			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) winnerCrowns[i].getLayoutParams();
			params1.width = params1.height = screenConfig.scaleHeight(140);
		}
	}

	/**
	 * Assumes getIntent().getExtras() is non-null; onCreate checks that before calling. It runs
	 * after bindViews, so the time2 margin set here replaces the 15-unit bottom margin bindViews
	 * gave the dummy view.
	 */
	private void readIntentExtras() {

		if (getIntent().getExtras().containsKey("time2")) {

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.dummy).getLayoutParams();
			// Example: designWidth 720 gives 5 px; 1080 gives 7 (5400/720 = 7.5, cut by integer
			// division).
			params.bottomMargin = 5 * screenConfig.designWidth / 720;
		}
		if (getIntent().getExtras().containsKey("showAds")) {

			showAds = getIntent().getExtras().getBoolean("showAds");
		}
		String LOG = ">>>>>>>>>>>>>>>>   showAds = " + showAds;

		if (getIntent().getExtras().containsKey("IsRoundEnd")) {

			isRoundEnd = getIntent().getExtras().getBoolean("IsRoundEnd");
		}
		LOG = ">>>>>>>>>>>>>>>>   IsRoundEnd = " + isRoundEnd;
		if (getIntent().getExtras().containsKey("data")) {

			String json = getIntent().getExtras().getString("data");
			LOG = "_DATA_CHECK : json " + json;
			try {
				JSONObject jsonObj = new JSONObject(json);
				LOG = "_DATA_CHECK : json data " + jsonObj;
				pageCount = 1;

				roundData = jsonObj;
				// A parse failure leaves roundNo at its old value (0 on first load), so the
				// round-5 branches are skipped.
				roundNo = roundData.getJSONObject("data").getJSONArray("result").length();


				LOG = ">>>>>>>    roundno = " + roundNo;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("WrongViewCast")
	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		tournamentTitle = (TextView) findViewById(R.id.solo_tournament_title);

		scoreboardTitle = (TextView) findViewById(R.id.title_scoreboard);

		LinearLayout bottomLinear = (LinearLayout) findViewById(R.id.bottomLinear);
		closeButton = (Button) findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);
		leaveButton = (Button) findViewById(R.id.button_leave);
		leaveButton.setOnClickListener(this);

		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(26.0F));
		nextButton.setTypeface(AppFonts.typeface);
		leaveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(26.0F));
		leaveButton.setTypeface(AppFonts.typeface);

		RelativeLayout[] user_profiles = new RelativeLayout[4];
		user_profiles[0] = (RelativeLayout) findViewById(R.id.user1_frame);
		user_profiles[1] = (RelativeLayout) findViewById(R.id.user2_frame);
		user_profiles[2] = (RelativeLayout) findViewById(R.id.user3_frame);
		user_profiles[3] = (RelativeLayout) findViewById(R.id.user4_frame);

		profilePics = new CircularImageView[4];
		profilePics[0] = (CircularImageView) findViewById(R.id.user1_pic);
		profilePics[1] = (CircularImageView) findViewById(R.id.user2_pic);
		profilePics[2] = (CircularImageView) findViewById(R.id.user3_pic);
		profilePics[3] = (CircularImageView) findViewById(R.id.user4_pic);

		picLoaders = new ProgressBar[4];
		picLoaders[0] = (ProgressBar) findViewById(R.id.user1_pic_loader);
		picLoaders[1] = (ProgressBar) findViewById(R.id.user2_pic_loader);
		picLoaders[2] = (ProgressBar) findViewById(R.id.user3_pic_loader);
		picLoaders[3] = (ProgressBar) findViewById(R.id.user4_pic_loader);
		userTags = new ImageView[4];
		userTags[0] = (ImageView) findViewById(R.id.user1_tag);
		userTags[1] = (ImageView) findViewById(R.id.user2_tag);
		userTags[2] = (ImageView) findViewById(R.id.user3_tag);
		userTags[3] = (ImageView) findViewById(R.id.user4_tag);
		userNames = new TextView[4];
		userNames[0] = (TextView) findViewById(R.id.user1_name);
		userNames[1] = (TextView) findViewById(R.id.user2_name);
		userNames[2] = (TextView) findViewById(R.id.user3_name);
		userNames[3] = (TextView) findViewById(R.id.user4_name);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.scoreboard_table);
		GameConfig gameConfig = GameConfig.getInstance();

		new AppFonts(getApplicationContext());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		int closeButtonSize = 80;
		// Example: designHeight 1920 gives an 80*1920/1280 = 120 px square close button and a 30
		// px right margin.
		params.width = params.height = closeButtonSize * gameConfig.designHeight / 1280;
		params.rightMargin = 20 * gameConfig.designHeight / 1280;
		params.topMargin = 10 * gameConfig.designWidth / 720;

		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
		// Keeps the 260:80 button shape. For designHeight 1920: 260*1920/1280 = 390 wide, and
		// 390*80/260 = 120 high.
		params1.height = 260 * gameConfig.designHeight / 1280 * 80 / 260;
		params1.width = 260 * gameConfig.designHeight / 1280;
		params1.leftMargin = 30 * gameConfig.designHeight / 1280;
		params1.rightMargin = 30 * gameConfig.designHeight / 1280;
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) nextRoundMessage.getLayoutParams();
		// For designHeight 1920: 550*1920/1280 = 825 wide, and 825*70/750 = 77 high after
		// truncation.
		params2.height = 550 * gameConfig.designHeight / 1280 * 70 / 750;
		params2.width = 550 * gameConfig.designHeight / 1280;
		params2.rightMargin = 20 * gameConfig.designHeight / 1280;
		LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) leaveButton.getLayoutParams();
		params3.height = 260 * gameConfig.designHeight / 1280 * 80 / 260;
		params3.width = 260 * gameConfig.designHeight / 1280;
		params3.leftMargin = 40 * gameConfig.designHeight / 1280;
		RelativeLayout.LayoutParams params9 = (RelativeLayout.LayoutParams) findViewById(R.id.dummy).getLayoutParams();
		// readIntentExtras may later change this margin when the time2 extra is present.
		params9.bottomMargin = 15 * gameConfig.designWidth / 720;

		// Frame size for each seat's picture: 165 px at designHeight 1920. The tag keeps a 64:65
		// shape, e.g. 96 wide and 97 high (6240/64 = 97.5, truncated).
		int imageWidth = (110) * gameConfig.designHeight / 1280;
		int picOffset = 8 * imageWidth / 110;
		int loaderPadding = 3 * imageWidth / 110;
		int tagPadding = 5 * imageWidth / 110;
		int loaderPaddingOne = 2 * imageWidth / 110;
		int tagWidth = 64 * gameConfig.designHeight / 1280;
		int tagHeight = 65 * tagWidth / 64;

		LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) findViewById(R.id.row1).getLayoutParams();
		params8.height = 150 * gameConfig.designWidth / 720;
		params8 = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
		// With designWidth 720, the first row is 150 px high and the pager 460 px.
		params8.height = 460 * gameConfig.designWidth / 720;

		int picLoaderPadding = 30 * gameConfig.designHeight / 1280;
		// Each of the four seats gets the same square frame, loader padding and tag size; all the
		// per-seat arrays are index-aligned with seats 0..3.
		for (int i = 0; i < user_profiles.length; i++) {

			RelativeLayout.LayoutParams userFrameParams = (RelativeLayout.LayoutParams) user_profiles[i].getLayoutParams();
			userFrameParams.width = imageWidth;
			userFrameParams.height = imageWidth;
			RelativeLayout.LayoutParams picParams = (RelativeLayout.LayoutParams) profilePics[i].getLayoutParams();
			picLoaders[i].setPadding(picLoaderPadding, picLoaderPadding, picLoaderPadding, picLoaderPadding);

			RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams) userTags[i].getLayoutParams();
			tagParams.height = tagHeight;
			tagParams.width = tagWidth;
			userNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(20.0F));
			userNames[i].setTypeface(AppFonts.typeface);
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
		lp.width = 1040 * gameConfig.designHeight / 1280;
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) bottomLinear.getLayoutParams();
		lp1.topMargin = gameConfig.scaleWidth(30);

		for (int j = 0; j < userNames.length; j++) {

			userNames[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(20.0F));
			userNames[j].setTypeface(AppFonts.typeface);
		}
		scoreboardTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidth(45.0F));

		scoreboardTitle.setTypeface(AppFonts.typeface);

		tournamentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidth(44.0F));

		tournamentTitle.setTypeface(AppFonts.typeface);

	}

	/**
	 * Seat 0 is always the local user, taken from preferences. Seats 1..3 come from
	 * data.user.s2..s4, using "un" for the name and "pp" as an index into avatarResIds. The
	 * four sN objects are all read before any seat is drawn. Any exception stops the loop and
	 * leaves later seats as they were.
	 */
	private void populateScoreboard() {
		String LOG = "" + "SCoreboard Data " + roundData;
		try {
			JSONObject[] all = new JSONObject[4];

			all[0] = roundData.getJSONObject("data").getJSONObject("user").getJSONObject("s1");

			all[1] = roundData.getJSONObject("data").getJSONObject("user").getJSONObject("s2");
			all[2] = roundData.getJSONObject("data").getJSONObject("user").getJSONObject("s3");
			all[3] = roundData.getJSONObject("data").getJSONObject("user").getJSONObject("s4");

			LOG = ">>>>    all = " + Arrays.toString(all);

			for (int i = 0; i < all.length; i++) {

				if (i == 0) {
					userNames[i].setText(PreferenceManager.getUserName());

					// decodeFile yields no bitmap for an unreadable path, which then shows the
					// avatar as an empty path does.
					Bitmap picture = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
					if (!PreferenceManager.getUserPicture().equals("") && picture != null) {

						// Scaled to a fixed 256x256 without filtering before display.
						Bitmap bitmap = Bitmap.createScaledBitmap(picture, 256, 256, false);

						profilePics[i].setImageBitmap(bitmap);
					}
					else {
						profilePics[i].setImageResource(PreferenceManager.getAvatarImage());
					}
				}
				else {
					userNames[i].setText(PreferenceManager.getNameWithInitial(all[i].getString("un")));
					profilePics[i].setImageResource(GameConfig.avatarResIds[all[i].getInt("pp")]);

				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void setupFooterState() {

		// WiFi flow: Next and Leave are hidden. At round end Close is hidden too and a 5-second
		// countdown is shown; otherwise only Close remains.
		if (isFromWiFi) {
			nextButton.setVisibility(View.GONE);
			leaveButton.setVisibility(View.GONE);
			if (isRoundEnd) {
				closeButton.setVisibility(View.GONE);
				String LOG = ">>>>>   ...timer = " + timerMillis;
				timerMillis = 5000;
				// The countdown text appears only when roundNo is 4 or less, which includes 0
				// after a failed parse; later rounds hide it.
				if (roundNo <= 4) {
					// Replaces ## with two-digit seconds: 5000/1000 = 5 shows as 05.
					nextRoundMessage.setText("" + getResources().getString(R.string.next_round_starts)
							.replace("##", String.format("%02d", timerMillis / 1000)));
				}
				else {
					nextRoundMessage.setVisibility(View.GONE);
				}
				// Runs 5020 ms with 1-second ticks. The extra 20 ms keeps a tick that fires a few
				// ms after start reading 5 (5015/1000), where 4995/1000 would give 4. onFinish
				// does nothing; the screen is closed by scheduleActivityFinish's delayed runnable.
				nextRoundTimer = new CountDownTimer(timerMillis + 20, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {

						if (roundNo <= 4) {
							nextRoundMessage.setText(
									"" + getResources().getString(R.string.next_round_starts).replace("##",
											String.format("%02d", millisUntilFinished / 1000)));
						}
						else {
							nextRoundMessage.setVisibility(View.GONE);
						}

					}

					@Override
					public void onFinish() {

					}
				}.start();
				return;
			}
			nextRoundMessage.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);

		}
		else {
			nextRoundMessage.setVisibility(View.GONE);
			System.out.println("_Round number::: " + roundNo);

			// Non-WiFi final round (roundNo 5): winners come from the data extra's data.win, and
			// only when the time2 extra is also present. Close, Next and Leave are left for
			// onCreate to set afterwards.
			if (roundNo == 5) {

				if (getIntent().getExtras().containsKey("time2") && getIntent().getExtras().containsKey("data")) {
					String json = getIntent().getExtras().getString("data");
					try {
						JSONObject obj = new JSONObject(json);

						JSONArray winData = obj.getJSONObject("data").getJSONArray("win");
						ArrayList<Integer> winners = new ArrayList<>();
						// One animation instance is started on every winner's ring, so all rings
						// turn together: one full turn every 8 s about the view's centre,
						// repeating at constant speed.
						RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);

						anim.setDuration(8000);
						anim.setRepeatCount(Animation.INFINITE);
						anim.setInterpolator(new LinearInterpolator());
						// winner entries look like "g1".."g4"; convert to seat indexes
						for (int i = 0; i < winData.length(); i++) {
							winners.add(Integer.parseInt(winData.get(i).toString().replace("g", "")) - 1);
						}
						// A sole winner at seat 0 (the local user) hides Next and Leave and opens
						// the winner dialog; e.g. win ["g1"] gives [0]. Shared wins such as
						// ["g1","g3"] give [0, 2] and only show rings at those seats.
						if (winners.size() == 1 && winners.get(0) == 0) {
							nextButton.setVisibility(View.GONE);
							leaveButton.setVisibility(View.GONE);
							showWinnerDialog();

						}

						for (int i = 0; i < winners.size(); i++) {

							// Each winner index must be 0..3 to address winnerRings.
							winnerRings[winners.get(i)].setVisibility(View.VISIBLE);
							winnerRings[winners.get(i)].startAnimation(anim);
						}

					}
					catch (JSONException e) {
						e.printStackTrace();
					}

				}

				return;
			}
			// Non-WiFi rounds before 5: Next and Leave are shown and Close is hidden.
			closeButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.VISIBLE);
			leaveButton.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * WiFi variant of populateScoreboard. Seat 0 is drawn the same way. Other seats with an
	 * isRobot key use pp as a numeric string index into avatarResIds, and the rest pass a
	 * non-empty pp to PreferenceManager.decodeBitmap. A missing sN key throws before any seat is
	 * drawn; a failure inside the loop leaves later seats unchanged.
	 */
	private void populateScoreboardWithPictures() {
		try {

			String LOG = "";
			JSONObject[] all = new JSONObject[4];

			all[0] = roundData.getJSONObject("data").getJSONObject("user").getJSONObject("s1");
			all[1] = roundData.getJSONObject("data").getJSONObject("user").getJSONObject("s2");
			all[2] = roundData.getJSONObject("data").getJSONObject("user").getJSONObject("s3");
			all[3] = roundData.getJSONObject("data").getJSONObject("user").getJSONObject("s4");

			LOG = ">>>>    all = " + Arrays.toString(all);

			for (int i = 0; i < all.length; i++) {

				if (i == 0) {
					userNames[i].setText(PreferenceManager.getUserName());
					Bitmap picture = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
					if (!PreferenceManager.getUserPicture().equals("") && picture != null) {
						Bitmap bitmap = Bitmap.createScaledBitmap(picture, 256, 256, false);

						profilePics[i].setImageBitmap(bitmap);

					}
					else {

						profilePics[i].setImageResource(PreferenceManager.getAvatarImage());
					}
				}
				else {
					userNames[i].setText(PreferenceManager.getNameWithInitial(all[i].getString("un")));
					LOG = ">>>>>  all user pp data = " + i + " = i =....data =" + all[i].getString("pp") + "=............";

					if (all[i].has("isRobot")) {

						profilePics[i].setImageResource(GameConfig.avatarResIds[Integer.parseInt(all[i].getString("pp"))]);

					}
					else {
						// An empty pp falls back to the local user's avatar image.
						if (!all[i].getString("pp").equals("")) {

							profilePics[i].setImageBitmap(PreferenceManager.decodeBitmap(all[i].getString("pp")));
						}
						else {
							profilePics[i].setImageResource(PreferenceManager.getAvatarImage());

						}
					}

				}
			}

		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * The dialog is not cancelable, and back is disabled, so only Continue or Exit closes it;
	 * onDestroy dismisses it when the screen closes otherwise.
	 */
	private void showWinnerDialog() {

		// Built fresh on each call and kept in winnerDialog so the Continue and Exit handlers and
		// onDestroy can dismiss it.
		winnerDialog = new Dialog(this, R.style.Theme_Transparent);
		winnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		winnerDialog.setContentView(R.layout.winner);
		winnerDialog.setCancelable(false);
		winnerDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout profileFrame = (FrameLayout) winnerDialog.findViewById(R.id.profileFrame);
		CircularImageView imgWinner = (CircularImageView) winnerDialog.findViewById(R.id.imgWinner);
		LinearLayout bottomLinear = (LinearLayout) winnerDialog.findViewById(R.id.bottomLinear);
		ImageView imgRing = (ImageView) winnerDialog.findViewById(R.id.imgRing);
		ImageView winnerCrown = (ImageView) winnerDialog.findViewById(R.id.winnerCrown);
		Button btnCongratulation = (Button) winnerDialog.findViewById(R.id.btnYouWinTag);

		Button btnExit = (Button) winnerDialog.findViewById(R.id.btnExit);
		Button btnCountinue = (Button) winnerDialog.findViewById(R.id.btnCountinue);

		btnCountinue.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(26));
		btnExit.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleHeight(26));
		btnCountinue.setTypeface(AppFonts.typeface);
		btnExit.setTypeface(AppFonts.typeface);

		// Same picture choice as seat 0 on the scoreboard: the decoded file scaled to 256x256, or
		// the stored avatar when the path is empty or cannot be decoded. An exception leaves the
		// image set in the layout.
		try {

			Bitmap picture = BitmapFactory.decodeFile(PreferenceManager.getUserPicture());
			if (PreferenceManager.getUserPicture().equals("") || picture == null) {

				imgWinner.setImageResource(PreferenceManager.getAvatarImage());

			}
			else {

				Bitmap bitmap = Bitmap.createScaledBitmap(picture, 256, 256, false);

				imgWinner.setImageBitmap(bitmap);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Frame, picture, ring and crown are sized from design units through scaleHeight; ring and
		// crown share 255 units, against the picture's 190.
		int layWidth = screenConfig.scaleHeight(250);
		int layHeight = screenConfig.scaleHeight(260);

		LinearLayout.LayoutParams profilelayoutParams = (LinearLayout.LayoutParams) profileFrame.getLayoutParams();

		profilelayoutParams.width = layWidth;
		profilelayoutParams.height = layHeight;

		int imageWidth = screenConfig.scaleHeight(190);

		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imgWinner.getLayoutParams();
		imageParams.height = imageWidth;
		imageParams.width = imageWidth;

		int ringWidth = screenConfig.scaleHeight(255);

		FrameLayout.LayoutParams imgRingParams = (FrameLayout.LayoutParams) imgRing.getLayoutParams();
		imgRingParams.height = ringWidth;
		imgRingParams.width = ringWidth;

		int winnerCrownWidth = screenConfig.scaleHeight(255);

		FrameLayout.LayoutParams winnerCrownParam = (FrameLayout.LayoutParams) winnerCrown.getLayoutParams();
		winnerCrownParam.height = winnerCrownWidth;
		winnerCrownParam.width = winnerCrownWidth;

		FrameLayout.LayoutParams youWinTagParams = (FrameLayout.LayoutParams) btnCongratulation.getLayoutParams();
		youWinTagParams.width = screenConfig.scaleHeight(300);
		// The negative bottom margin moves the tag below its normal position by that many pixels.
		youWinTagParams.bottomMargin = -screenConfig.scaleWidth(17);

		int btnWidthFromCode = screenConfig.scaleHeight(210);
		int btnHeightFromCode = screenConfig.scaleWidth(60);

		LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) btnExit.getLayoutParams();
		btnParams.width = btnWidthFromCode;
		btnParams.height = btnHeightFromCode;

		LinearLayout.LayoutParams btnParams2 = (LinearLayout.LayoutParams) btnCountinue.getLayoutParams();
		btnParams2.width = btnWidthFromCode;
		btnParams2.height = btnHeightFromCode;
		btnParams2.leftMargin = screenConfig.scaleHeight(90);

		LinearLayout.LayoutParams bottomLinearLayoutParams = (LinearLayout.LayoutParams) bottomLinear.getLayoutParams();
		bottomLinearLayoutParams.topMargin = screenConfig.scaleHeight(60);

		btnCountinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Continue stops the countdown and dismisses the dialog, then handleContinue
				// decides between a new game and leaving.
				if (nextRoundTimer != null) {
					nextRoundTimer.cancel();
				}

				PreferenceManager.dismissDialogSafely(winnerDialog);

				clickSound.play();
				handleContinue();
			}
		});

		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(clickAnimation);
				clickSound.play();
				PreferenceManager.dismissDialogSafely(winnerDialog);
				// Exit sends 2020 to Playing.uiHandler when it exists, then finishes regardless.
				if (Playing.uiHandler != null) {
					Message message = new Message();

					message.what = 2020;

					Playing.uiHandler.sendMessage(message);
				}
				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

			}
		});
		RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		anim.setDuration(8000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		imgRing.startAnimation(anim);

		// Not shown if the activity is already finishing; the dialog is still built and its ring
		// animation started.
		if (!isFinishing()) {
			winnerDialog.show();
		}
	}

	/**
	 * Sends 3001 to Playing.uiHandler when it exists, then finishes either way with the
	 * none/to_lefttoright transition pair that most exits here use.
	 */
	private void startNewGameAndFinish() {
		if (Playing.uiHandler != null) {

			Message msg = new Message();
			msg.what = 3001;

			Playing.uiHandler.sendMessage(msg);
		}
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	/**
	 * Shared by all instances; hideSystemUi stores the flags here so its listener can reapply
	 * them.
	 */
	static int systemUiFlags;

	/**
	 * Walks the tree depth-first from the last child. It clears each leaf ImageView's image and
	 * every leaf's background with resource 0; ViewGroups themselves keep their backgrounds. A
	 * failure on one view is caught and the walk continues. Before onDestroy sets destroyTime it
	 * is 0, so the time check measures from boot and the call returns at once unless the device
	 * booted less than 8 s ago.
	 */
	public void releaseViewImages(ViewGroup vg) {
		if (SystemClock.elapsedRealtime() - destroyTime > 8000) {
			return;
		}
		if (vg == null) {
			return;
		}
		for (int i = vg.getChildCount() - 1; i >= 0; i--) {
			View v = vg.getChildAt(i);

			if (v instanceof ViewGroup) {
				releaseViewImages((ViewGroup) v);
			}
			else {
				if (v == null) {
					continue;
				}
				try {

					if (v instanceof ImageView) {
						try {
							((ImageView) v).setImageResource(0);

						}
						catch (Exception e) {
							e.printStackTrace();
						}

					}
					v.setBackgroundResource(0);

				}
				catch (Exception e) {
					e.printStackTrace();

				}

			}
		}

	}

	/**
	 * On API 19 and above, hides the status and navigation bars in sticky immersive mode. The
	 * listener reapplies the same flags whenever system UI visibility changes, such as after the
	 * user reveals the bars. Below API 19 nothing is changed.
	 */
	public void hideSystemUi() {

		if (Build.VERSION.SDK_INT >= 19) {
			systemUiFlags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);

			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(
					new View.OnSystemUiVisibilityChangeListener() {

						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							decorView.setSystemUiVisibility(systemUiFlags);

						}
					});
		}

	}

	@Override
	public void onBackPressed() {
		// back navigation is disabled on this screen
		return;
	}

	@Override
	public void onClick(View v) {

		// One 2-second debounce covers all three buttons. A click at 10000 ms sets lastClickTime;
		// one at 11500 ms is ignored, and one at 12000 ms is accepted.
		if (SystemClock.elapsedRealtime() - lastClickTime < 2000L) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		v.startAnimation(clickAnimation);

		// The clicked view matches at most one of the three buttons, so only one branch below
		// runs.
		if (v == closeButton) {
			clickSound.play();
			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

		}
		if (v == nextButton) {
			if (nextRoundTimer != null) {
				nextRoundTimer.cancel();
			}
			v.startAnimation(clickAnimation);

			clickSound.play();

			AppLog.log(">>>>>>> Continue button clicked.....");
			// Round 5 goes through the chips check in handleContinue. Earlier rounds send empty
			// message 1017 to Playing.uiHandler and finish with the activity_transition pair.
			if (roundNo == 5) {
				handleContinue();
			}
			else {

				if (Playing.uiHandler != null) {
					AppLog.log(">>>>>>> Continue button clicked..and sending message...");
					Playing.uiHandler.sendEmptyMessage(1017);

				}
				else {
					AppLog.log(">>>>>>> Playing handler is null.....");
				}
				finish();
				overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);

			}

		}
		if (v == leaveButton) {
			v.startAnimation(clickAnimation);
			clickSound.play();
			AppLog.log(">>>>>>> Exit button clicked....." + isFromWiFi);
			// Leave sends 2020 only outside the WiFi flow; in both flows the screen finishes.
			if (!isFromWiFi) {

				if (Playing.uiHandler != null) {
					AppLog.log(">>>>>>> Continue button clicked..and sending message...");
					Message message = new Message();

					message.what = 2020;
					Playing.uiHandler.sendMessage(message);

				}
				else {
					AppLog.log(">>>>>>> Playing handler is null.....");
				}
			}

			finish();
			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideSystemUi();
		setContentView(R.layout.winnerscreensolo);
		screenConfig.logSelectContent("SCORE_SCREEN", "ONCREATE", "");

		clickSound = SoundPlayer.create(getApplicationContext());

		// A new handler is made for every instance, as an earlier one may not be destroyed yet.
		initMessageHandler();
		// Remembered so onDestroy can tell whether messageHandler still belongs to this instance.
		ownHandler = messageHandler;
		initWinnerRings();

		// Keeps the screen on while this window is shown, including through the countdown and the
		// delayed finish.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		bindViews();

		if (getIntent().getExtras() != null) {
			readIntentExtras();
			if (getIntent().getExtras().containsKey("IsFromWiFi")) {
				isFromWiFi = getIntent().getExtras().getBoolean("IsFromWiFi");
				if (isFromWiFi) {
					scheduleActivityFinish();
				}
			}
		}

		// The adapter is built with the framework FragmentManager from getFragmentManager,
		// matching the android.app.Fragment that getItem returns.
		pagerAdapter = new ScorePagerAdapter(getFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		// On any page change, the title is reset to the scoreboard title.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				scoreboardTitle.setText("" + getResources().getString(R.string.scoreboard_title));
			}
		});
		// Seat drawing follows the WiFi flag. With no extras, isFromWiFi stays false and roundData
		// null, so populateScoreboard's catch leaves the seats as laid out.
		if (!isFromWiFi) {
			populateScoreboard();

		}
		else {
			populateScoreboardWithPictures();
		}
		setupFooterState();

		// Read after setupFooterState, so it affects only the overrides below.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isFromButton")) {

			isFromButton = getIntent().getExtras().getBoolean("isFromButton");

		}

		tournamentTitle.setVisibility(android.view.View.GONE);
		// Replaces the title's layout params with a zero height and weight 2.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0F);
		scoreboardTitle.setLayoutParams(lp);
		scoreboardTitle.setText("" + (getResources().getString(R.string.scoreboard_title)));
		// adsRemoved is set only when both the purchase flag and the restore-button flag are true.
		if (PreferenceManager.isRemoveAdPurchased() && PreferenceManager.isRestoreBtnClicked()) {

			adsRemoved = true;
		}
		String LOG = ">>>>>>> showAds =" + showAds + ";... !!!removeadPurchase= " + adsRemoved + ";; IsRoundEnd=  "
				+ isRoundEnd + ";  !!!PreferenceManager.GetRestoreBtnClicked()" + !PreferenceManager.isRestoreBtnClicked();

		if (!isFromWiFi)
			nextRoundMessage.setVisibility(View.GONE);
		// These checks run after setupFooterState and override its choices. isFromButton wins over
		// the others. Round 5 hides Close, and the WiFi flow hides it only at round end, when the
		// screen closes by itself; both leave Next and Leave as already set.
		if (isFromButton) {
			nextButton.setVisibility(View.GONE);
			leaveButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);

		}
		else if (isFromWiFi || roundNo == 5) {

			closeButton.setVisibility(isFromWiFi && !isRoundEnd ? View.VISIBLE : View.GONE);
		}
		else {
			// The remaining case, a non-WiFi round before 5 without isFromButton, repeats what
			// setupFooterState already set.
			nextButton.setVisibility(View.VISIBLE);
			leaveButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.GONE);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

			if (nextRoundTimer != null) {
				nextRoundTimer.cancel();
			}
		}
		catch (Exception e) {

			e.printStackTrace();
		}

		roundData = null;
		if (messageHandler == ownHandler) {
			messageHandler = null;
		}
		if (winnerDialog != null) {
			winnerDialog.dismiss();
		}
		clickSound.release();

		try {

			destroyTime = SystemClock.elapsedRealtime();
			releaseViewImages(findViewById(R.id.main_layout));
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Marks ads as enabled while this screen is started; onStop clears it.
		screenConfig.adsEnabled = true;
	}

	@Override
	public void onStop() {

		super.onStop();

		// Clears the ads flag set in onStart once the screen is no longer visible.
		screenConfig.adsEnabled = false;

	}

	/**
	 * Serves pageCount pages (1, as set here). Each page is a new WinnerFragment built from
	 * roundData as it is when the pager asks for that page.
	 */
	private class ScorePagerAdapter extends androidx.legacy.app.FragmentPagerAdapter {

		public ScorePagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int p) {

			return WinnerFragment.newInstance(p, roundData, getApplicationContext());

		}

		@Override
		public int getCount() {

			return pageCount;
		}

	}
}
