/*
 * Shows the end-of-game results for four seats: each player's name, picture, chips won or lost,
 * running total and a trophy for the winners, then moves on to the next game or back out. onCreate
 * inflates the layout, sizes every view from GameConfig's design dimensions in initViews, and
 * reads the "data" extra with one of two JSON readers chosen by the "IsFromWiFi" extra. If a
 * "time" extra is present, a countdown shows the seconds until the next game. Either that
 * countdown or the start-new button then checks the user's chips against GameConfig.pointsPerWin.
 * With enough chips it messages Playing.uiHandler and closes; otherwise it messages both
 * Playing.uiHandler and DashBoard.handler and closes. onDestroy stops the timer and clears images
 * and backgrounds from the view tree.
 */
package com.torbenia.callbreak;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utils.AppFonts;
import com.utils.GameConfig;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinnerScreenSolo extends Activity implements View.OnClickListener {
	private TextView[] userNames, userScores, userTotals;
	private TextView nextRoundMessage;
	private ImageView[] userTagImages, userPictures, userTrophies;
	private ProgressBar[] pictureLoaders;
	private CountDownTimer countDownTimer;

	Button startNewButton, leaveButton;
	LinearLayout bottomLayout;
	/**
	 * Milliseconds the next-game countdown runs; set only in startNextRoundCountdown when the
	 * "time" extra exists.
	 */
	int countdownMillis = 0;
	private SoundPlayer clickHelper;
	FrameLayout adsFrame;
	/**
	 * Read from the "IsFromWiFi" extra in onCreate; true selects showResultsFromWifiJson, which
	 * allows several winners and decodes non-robot pictures, instead of showResultsFromJson.
	 */
	boolean isFromWiFi = false;
	private AlphaAnimation clickAnimation = new AlphaAnimation(1.0f, 0.5f);
	private GameConfig displayScaler = GameConfig.getInstance();

	/**
	 * Time of the last accepted click, from SystemClock.elapsedRealtime; onClick ignores any click
	 * within 2000 ms of it, whichever button was pressed.
	 */
	private long lastClickTime = 0;
	/**
	 * Set in onDestroy just before releaseViewBackgrounds runs, which stops walking the tree once
	 * 8000 ms have passed since this time.
	 */
	private long memoryReleaseStart = 0;


	/**
	 * Layout params are mostly edited in place instead of being set again. This takes effect
	 * because it runs in onCreate, before the first layout pass. Horizontal sizes scale
	 * designHeight against 1280, and most vertical margins scale designWidth against 720.
	 */
	private void initViews() {
		LinearLayout bootValueFrame=(LinearLayout)findViewById(R.id.boot_value_frame);
		TextView bootValueText=(TextView)findViewById(R.id.boot_value_text);
		TextView bootValueText2=(TextView)findViewById(R.id.boot_value_text_title);
		bottomLayout=(LinearLayout)findViewById(R.id.bottomLinear);

		TextView pointsText=(TextView)findViewById(R.id.point_value_text);
		TextView pointsText2=(TextView)findViewById(R.id.point_value_text_title);
		TextView resultsTitle=(TextView)findViewById(R.id.text_result_title);
		TextView soloTournamentTitle=(TextView)findViewById(R.id.solo_tournament_title);
		ImageView titleLine=(ImageView)findViewById(R.id.title_bottom_line);
		LinearLayout scoresLinear1=(LinearLayout)findViewById(R.id.score_frame);
		LinearLayout scoresLinear2=(LinearLayout)findViewById(R.id.user_picture_linear);
		RelativeLayout playerFrames[] = new RelativeLayout[4];
		playerFrames[0] = (RelativeLayout) findViewById(R.id.user1);
		playerFrames[1] = (RelativeLayout) findViewById(R.id.user2);
		playerFrames[2] = (RelativeLayout) findViewById(R.id.user3);
		playerFrames[3] = (RelativeLayout) findViewById(R.id.user4);

		userPictures = new ImageView[4];
		userPictures[0] = (ImageView) findViewById(R.id.user1_pic);
		userPictures[1] = (ImageView) findViewById(R.id.user2_pic);
		userPictures[2] = (ImageView) findViewById(R.id.user3_pic);
		userPictures[3] = (ImageView) findViewById(R.id.user4_pic);

		pictureLoaders = new ProgressBar[4];
		pictureLoaders[0] = (ProgressBar) findViewById(R.id.user1_pic_loader);
		pictureLoaders[1] = (ProgressBar) findViewById(R.id.user2_pic_loader);
		pictureLoaders[2] = (ProgressBar) findViewById(R.id.user3_pic_loader);
		pictureLoaders[3] = (ProgressBar) findViewById(R.id.user4_pic_loader);

		userTagImages = new ImageView[4];
		userTagImages[0] = (ImageView) findViewById(R.id.user1_tag);
		userTagImages[1] = (ImageView) findViewById(R.id.user2_tag);
		userTagImages[2] = (ImageView) findViewById(R.id.user3_tag);
		userTagImages[3] = (ImageView) findViewById(R.id.user4_tag);

		userTrophies = new ImageView[4];
		userTrophies[0] = (ImageView) findViewById(R.id.user1_trophy);
		userTrophies[1] = (ImageView) findViewById(R.id.user2_trophy);
		userTrophies[2] = (ImageView) findViewById(R.id.user3_trophy);
		userTrophies[3] = (ImageView) findViewById(R.id.user4_trophy);

		userNames = new TextView[4];
		userNames[0] = (TextView) findViewById(R.id.user1_name);
		userNames[1] = (TextView) findViewById(R.id.user2_name);
		userNames[2] = (TextView) findViewById(R.id.user3_name);
		userNames[3] = (TextView) findViewById(R.id.user4_name);


		LinearLayout scoresLinear=(LinearLayout)findViewById(R.id.score_linear);

		userScores = new TextView[4];
		userScores[0] = (TextView) findViewById(R.id.user1_score);
		userScores[1] = (TextView) findViewById(R.id.user2_score);
		userScores[2] = (TextView) findViewById(R.id.user3_score);
		userScores[3] = (TextView) findViewById(R.id.user4_score);

		ImageView[] chipIcons=new ImageView[4];
		chipIcons[0] = (ImageView) findViewById(R.id.user1_chips_icon);
		chipIcons[1] = (ImageView) findViewById(R.id.user2_chips_icon);
		chipIcons[2] = (ImageView) findViewById(R.id.user3_chips_icon);
		chipIcons[3] = (ImageView) findViewById(R.id.user4_chips_icon);

		LinearLayout totalLinear=(LinearLayout)findViewById(R.id.total_linear);

		userTotals = new TextView[4];
		userTotals[0] = (TextView) findViewById(R.id.user1_total);
		userTotals[1] = (TextView) findViewById(R.id.user2_total);
		userTotals[2] = (TextView) findViewById(R.id.user3_total);
		userTotals[3] = (TextView) findViewById(R.id.user4_total);

		startNewButton = (Button) findViewById(R.id.button_start_new);
		leaveButton = (Button) findViewById(R.id.button_leave);
		startNewButton.setOnClickListener(this);
		leaveButton.setOnClickListener(this);
		nextRoundMessage = (TextView) findViewById(R.id.next_round_message);

		ImageView closeButton = (ImageView) findViewById(R.id.close_button);

		closeButton.setVisibility(View.INVISIBLE);

		closeButton.setOnClickListener(this);

		GameConfig gameConfig = GameConfig.getInstance();

		RelativeLayout.LayoutParams parameter;
		LinearLayout.LayoutParams linearParameter;
		int w,h;
		// At designHeight 1280 the boot frame is 320 by 320*103/320 = 103. These are new params,
		// so any placement rules the layout gave this frame no longer apply.
		w = gameConfig.designHeight * 320 / 1280;
		h=w*103/320;
		parameter=new RelativeLayout.LayoutParams(w,h);
		bootValueFrame.setLayoutParams(parameter);
		// The close button is a square 80 wide at designHeight 1280, with a 20 right margin and a
		// top margin of designWidth*10/720.
		w=gameConfig.designHeight*80/1280;
		parameter=(RelativeLayout.LayoutParams)closeButton.getLayoutParams();
		parameter.width=w;
		parameter.height=w;
		parameter.rightMargin=gameConfig.designHeight*20/1280;
		parameter.topMargin=gameConfig.designWidth*10/720;

		parameter=(RelativeLayout.LayoutParams)resultsTitle.getLayoutParams();
		parameter.topMargin = gameConfig.designWidth *  40 / 1280;
		parameter=(RelativeLayout.LayoutParams)titleLine.getLayoutParams();
		w=gameConfig.designHeight;
		// At designHeight 1280 the title line is 543 by 543*30/543 = 30, which keeps its 543:30
		// shape at any size.
		int width = w*543/1280;
		int height = width*30/543;
		parameter.width=width;
		parameter.height=height;
		parameter=(RelativeLayout.LayoutParams)scoresLinear1.getLayoutParams();
		parameter.width = gameConfig.designHeight * 920/1280;
		parameter.topMargin=gameConfig.designWidth*20/720;

		linearParameter=(LinearLayout.LayoutParams)scoresLinear2.getLayoutParams();
		w=gameConfig.designWidth;
		linearParameter.topMargin=w*20/720;
		linearParameter.bottomMargin=w*10/720;
		linearParameter=(LinearLayout.LayoutParams)scoresLinear.getLayoutParams();
		linearParameter.height=w*90/720;
		w=gameConfig.designHeight*27/1280;
		for(int i=0;i<4;i++){
			linearParameter=(LinearLayout.LayoutParams)chipIcons[i].getLayoutParams();
			linearParameter.width=w;
			linearParameter.height=w;
			linearParameter.topMargin=gameConfig.designWidth*2/720;
		}
		linearParameter=(LinearLayout.LayoutParams)totalLinear.getLayoutParams();
		linearParameter.height=gameConfig.designWidth*60/720;

		linearParameter=(LinearLayout.LayoutParams)leaveButton.getLayoutParams();
		// Both buttons keep a 260:80 shape, so at designHeight 1280 each is 260 by 80. Only the
		// start button gets 30 side margins, which separate it from the leave button.
		w=gameConfig.designHeight*260/1280;
		linearParameter.height = w*80/260;
		linearParameter.width = w;

		linearParameter=(LinearLayout.LayoutParams)startNewButton.getLayoutParams();
		w=gameConfig.designHeight;
		width=w*260/1280;
		height = width*80/260;
		w=w*30/1280;
		linearParameter.height = height;
		linearParameter.width = width;
		linearParameter.leftMargin=w;
		linearParameter.rightMargin=w;

		linearParameter=(LinearLayout.LayoutParams)nextRoundMessage.getLayoutParams();
		// The height uses 750, not 550, so at designHeight 1280 the message is 550 wide and
		// 550*70/750 = 51 tall.
		w=gameConfig.designHeight*550/1280;
		height=w*70/750;
		linearParameter.height=height;
		linearParameter.width=w;

		RelativeLayout.LayoutParams trophyParams, pictureParams;

		int pictureContainerDimen2 = gameConfig.designHeight * 100 / 1280;
		int pictureBottomMargin2 =  pictureContainerDimen2*8/100;
		int pictureTopMargin2 = pictureContainerDimen2*3/100;
		int pictureRlMargin2 = pictureContainerDimen2*5/100;
		int userTagDimension2 = gameConfig.designHeight * 64 / 1280;
		int userTagDimension2H = userTagDimension2 * 65/64;
		int userTrophyDimension = gameConfig.designHeight * 46 / 1280;
		// At designHeight 1280 the trophy is 46 wide, 46*46/54 = 39 tall, and has a left margin of
		// 46*-20/46 = -20, so it overlaps the picture to its left.
		int userTrophyHeight  = userTrophyDimension * 46/54;
		int userTrophyLeftMargin = userTrophyDimension * -20/46;
		int pictureContainerDimen = gameConfig.designHeight * 50 / 1280;
		int pictureBottomMargin =  pictureContainerDimen*-15/50;
		int pictureRlMargin = pictureContainerDimen*-20/50;

		// Built before the code below reads AppFonts.regular.
		new AppFonts(getApplicationContext());
		int padding = (gameConfig.designHeight * 25 / 1280);
		RelativeLayout.LayoutParams tagParams;
		for (int i = 0; i < playerFrames.length; i++) {

			linearParameter= (LinearLayout.LayoutParams) playerFrames[i].getLayoutParams();
			linearParameter.width = pictureContainerDimen2;
			linearParameter.height = pictureContainerDimen2;
			pictureParams = (RelativeLayout.LayoutParams)userPictures[i].getLayoutParams();
			pictureParams.bottomMargin = pictureBottomMargin2;
			pictureParams.topMargin = pictureTopMargin2;
			pictureParams.leftMargin = pictureRlMargin2;
			pictureParams.rightMargin = pictureRlMargin2;
			pictureLoaders[i].setPadding(padding,padding,padding,padding);
			tagParams = (RelativeLayout.LayoutParams) userTagImages[i].getLayoutParams();
			tagParams.height = userTagDimension2H;
			tagParams.width = userTagDimension2;
			trophyParams = (RelativeLayout.LayoutParams)userTrophies[i].getLayoutParams();
			trophyParams.height = userTrophyHeight;
			trophyParams.width = userTrophyDimension;
			trophyParams.leftMargin = userTrophyLeftMargin;
			userNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(22.0f));
			userNames[i].setTypeface(AppFonts.regular);
			userScores[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(30.0f));
			userScores[i].setTypeface(AppFonts.regular);
			userTotals[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(30.0f));
			userTotals[i].setTypeface(AppFonts.regular);
		}

		parameter=(RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
		parameter.bottomMargin=gameConfig.scaleHeight(20);
		bootValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidth(24.0f));
		bootValueText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidth(24.0f));
		pointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidth(24.0f));
		pointsText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleWidth(24.0f));
		resultsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(50.0f));
		soloTournamentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(30.0f));

		leaveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(22.0f));
		startNewButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(22.0f));
		nextRoundMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameConfig.scaleHeight(27.0f));

		bootValueText.setTypeface(AppFonts.regular, Typeface.BOLD);
		bootValueText2.setTypeface(AppFonts.regular, Typeface.BOLD);
		pointsText.setTypeface(AppFonts.regular, Typeface.BOLD);
		pointsText2.setTypeface(AppFonts.regular, Typeface.BOLD);
		resultsTitle.setTypeface(AppFonts.regular);
		soloTournamentTitle.setTypeface(AppFonts.regular);
		leaveButton.setTypeface(AppFonts.regular);
		startNewButton.setTypeface(AppFonts.regular);
		nextRoundMessage.setTypeface(AppFonts.regular);
		// Only a throw here, such as absent extras making bundle null, hides the boot frame. A
		// missing "boot" or "points" key does not hide it.
		try {
			Bundle bundle = getIntent().getExtras();
			bootValueText.setText(bundle.getString("boot"));
			pointsText.setText(bundle.getString("points"));
		}catch(Exception e){
			bootValueFrame.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles one winner only, taken from the first "win" entry. Seat i reads its name and avatar
	 * from "user"."s(i+1)" and its chips and total from "g(i+1)" in the last element of "result".
	 * The local user always takes seat 0 from PreferenceManager. The method is called only when
	 * extras are non-null.
	 */
	private void showResultsFromJson() {
		if (this.getIntent().getExtras().containsKey("data")) {
			String result = this.getIntent().getExtras().getString("data");
			try {
				JSONObject obj = new JSONObject(result);
				JSONObject dataObject = obj.getJSONObject("data");
				JSONArray resultArray = dataObject.getJSONArray("result");
				String wn=dataObject.getJSONArray("win").getString(0);
				// "win" lists the winning seats as N or "gN"; the first becomes the zero-based index
				// N-1, so "g3" gives 2; index 0 is always the local user.
				int winner=Integer.parseInt(wn.replace("g", ""))-1;
				// One shared try covers the whole loop. A missing key or bad value for any seat
				// ends the loop, and the remaining seats keep their layout defaults.
				for (int i = 0; i < 4; i++) {
					if (i == 0) {
						userNames[i].setText(PreferenceManager.getUserName());
						String pictureUrl = PreferenceManager.getUserPicture();
						if (!pictureUrl.equals("")) {
							// The path is a local file. If decoding returns null, the picture
							// keeps whatever the layout set. A decoded image is stretched to 256
							// by 256 without filtering.
							Bitmap b= BitmapFactory.decodeFile(pictureUrl);
							if(b!=null)try{
								Bitmap bb2=Bitmap.createScaledBitmap(b, 256, 256, false);
								userPictures[i].setImageBitmap(bb2);
						}catch(Exception e){e.printStackTrace();}
						} else
							userPictures[i].setImageResource(PreferenceManager.getAvatarImage());
					} else {

						userNames[i]
								.setText(dataObject.getJSONObject("user")
										.getJSONObject("s" + (i +1)).getString("un"));
						// Here "pp" is read as an int index into avatarResIds; a value
						// outside that array throws and ends the loop.
						userPictures[i].setBackgroundResource(GameConfig.avatarResIds[dataObject.getJSONObject("user")
								.getJSONObject("s" + (i +1)).getInt("pp")]);
					}
					if(winner==i){
						userTrophies[i].setVisibility(View.VISIBLE);
					}
					// The winner is shown four stakes and each other seat one, both from "wc" in
					// the last result. With wc 250 the winner reads "+" plus the formatted 1000
					// and the others "-" plus the formatted 250.
					if(winner==i) {
						int amount= resultArray
								.getJSONObject(resultArray.length() - 1)
								.getJSONObject("g" + (i + 1))
								.getInt("wc");
						userScores[i].setText("+"+PreferenceManager.formatChipCount(amount*4));
					}else{
						userScores[i]
								.setText("-"
										+ PreferenceManager
										.formatChipCount(resultArray
												.getJSONObject(
														resultArray.length() - 1)
												.getJSONObject(
														"g" + (i + 1))
												.getInt("wc")));
					}
					Log.i(">>>>>","   on winner screen..al boot amount..."+resultArray
							.getJSONObject(resultArray.length() - 1).getJSONObject("g" + (i + 1)).getInt("wc"));
					// The total is shown as the raw string from the last result, with no chip
					// formatting.
					userTotals[i]
							.setText(""
									+ resultArray
									.getJSONObject(resultArray.length() - 1)
									.getJSONObject("g" + (i + 1))
									.getString("total"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only computes sizes from designHeight against 1280. At 1280 the banner height is 232 and
	 * then 232*80/232 = 80, and the image is 150 wide by 150*150/224 = 100 tall, with 15 bottom
	 * and left margins.
	 */
	private void setupAdsLayout(){
		adsFrame = (FrameLayout) findViewById(R.id.ads_frame);

		int banner_height = displayScaler.designHeight * 232 / 1280;
		banner_height = banner_height * 80 / 232;


		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adsFrame.getLayoutParams();
		int adimage_width = displayScaler.designHeight * 150 / 1280;
		int adimage_height = adimage_width * 150 / 224;


		FrameLayout.LayoutParams layoutParams1=new FrameLayout.LayoutParams(adimage_width, adimage_height, Gravity.BOTTOM | Gravity.LEFT);
		layoutParams1.bottomMargin=(displayScaler.designHeight*15/1280);
		layoutParams1.leftMargin=(displayScaler.designHeight*15/1280);
	}

	/**
	 * Seat and result keys match showResultsFromJson. In this version every entry of "win" counts
	 * as a winner, and other players' pictures may be encoded data instead of avatar indexes.
	 */
	private void showResultsFromWifiJson() {

		if (getIntent().getExtras().containsKey("data")) {
			String result = getIntent().getExtras().getString("data");
			Log.i(">>>> json :: ",""+result.toString());
			try {
				JSONObject obj = new JSONObject(result);
				JSONObject dataObject = obj.getJSONObject("data");
				Log.i(">>>> data :: ",""+dataObject.toString());
				JSONArray winArray = dataObject.getJSONArray("win");
				Log.i(">>>> result :: ",""+winArray.toString());
				// A round can have several winners, one "gN" entry each
				List<Integer>  winnerAll = new ArrayList<Integer>();
				for(int i = 0; i<winArray.length(); i++){
					Object value = winArray.get(i);
					int winner = Integer.parseInt(value.toString().replace("g", ""))-1;
					winnerAll.add(winner);
					Log.i(">>>>", ">>>> winner of round is "+winner);
				}
				Log.i(">>>>", ">>>> Total Winner (winnerAll Array) :: "+winnerAll.toString());
				for(int i=0;i<4;i++){
					if (i == 0) {
						userNames[i].setText(PreferenceManager.getUserName());
						// This log line reads "s1"."un" from the JSON even though seat 0's name
						// comes from preferences, so a missing "s1" throws and ends the loop
						// before any seat is filled.
						Log.i(">>>>",">>>> Player Name :: "+i+" = "+dataObject.getJSONObject("user")
								.getJSONObject("s" + (i + 1)).getString("un"));
						String pictureUrl = PreferenceManager.getUserPicture();
						if (pictureUrl.equals("")){
							userPictures[i].setImageResource(PreferenceManager.getAvatarImage());
						}else {
							Bitmap b = BitmapFactory.decodeFile(pictureUrl);
							if (b != null) {
								Bitmap bb2 = Bitmap.createScaledBitmap(b, 256, 256, false);
								userPictures[i].setImageBitmap(bb2);
							}
						}
					} else {

						userNames[i]
								.setText(dataObject.getJSONObject("user")
										.getJSONObject("s" + (i + 1)).getString("un"));
						Log.i(">>>>",">>>> Player Name :: "+i+" = "+dataObject.getJSONObject("user")
								.getJSONObject("s" + (i + 1)).getString("un"));
						JSONObject userObj = dataObject.getJSONObject("user").getJSONObject("s" + (i + 1));
						// A robot's "pp" is a string holding an index into avatarResIds; for
						// other players "pp" is either empty, which gives the default avatar, or
						// data handed to PreferenceManager.decodeBitmap.
						if (userObj.has("isRobot")) {
							userPictures[i].setBackgroundResource(GameConfig.avatarResIds[Integer.parseInt(userObj.getString("pp"))]);
						} else {
							if (userObj.getString("pp").equals(""))
								userPictures[i].setImageResource(PreferenceManager.getAvatarImage());
							else
								userPictures[i].setImageBitmap(PreferenceManager.decodeBitmap(userObj.getString("pp")));
						}
					}

					// Every seat is first written as a loss of one stake. The winner loop below
					// overwrites that text for winning seats only.
					userScores[i]
							.setText("-"
									+ PreferenceManager
									.formatChipCount(dataObject.getJSONArray("result")
											.getJSONObject(dataObject.getJSONArray("result").length() - 1)
											.getJSONObject("g" + (i + 1))
											.getInt("wc")));

					// A seat listed twice in "win" passes this test twice and is written twice.
					// The count still includes both entries.
					for(int j = 0; j<winnerAll.size(); j++){
						if(winnerAll.get(j)==i) {
							userTrophies[i].setVisibility(View.VISIBLE);
							int amount= dataObject.getJSONArray("result")
									.getJSONObject(dataObject.getJSONArray("result").length() - 1)
									.getJSONObject("g" + (i + 1))
									.getInt("wc");
							// The four stakes are shared by the winners, whole chips: two winners
							// with wc 250 get 500 each, three get 333.
							userScores[i].setText("+"+PreferenceManager.formatChipCount(amount*4/winnerAll.size()));
						}
					}
					Log.i(">>>>>","   on winner screen..al boot amount..."+dataObject.getJSONArray("result")
							.getJSONObject(dataObject.getJSONArray("result").length() - 1).getJSONObject("g" + (i + 1)).getInt("wc"));
					Log.i(">>>>","  total score of user = "+i+" ;;;score = "+dataObject.getJSONArray("result")
							.getJSONObject(dataObject.getJSONArray("result").length() - 1)
							.getJSONObject("g" + (i + 1))
							.getString("total"));
					userTotals[i]
							.setText(""
									+ dataObject.getJSONArray("result")
									.getJSONObject(dataObject.getJSONArray("result").length() - 1)
									.getJSONObject("g" + (i + 1))
									.getString("total"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.winner_screen_solo);
		displayScaler.logSelectContent("WINNER_SCREEN","ONCREATE","");
		initViews();
		clickHelper = SoundPlayer.create(getApplicationContext());
		// Both branches set the same visibility and differ only in which reader fills the seats.
		// With null extras no seat is filled.
		if (getIntent().getExtras() != null){
			if (getIntent().getExtras().containsKey("IsFromWiFi")) {
				isFromWiFi = getIntent().getExtras().getBoolean("IsFromWiFi");
			}
			if(isFromWiFi) {
				Log.i(">>>>>>","IsFromWiFi in on create: "+isFromWiFi);
				nextRoundMessage.setVisibility(View.GONE);
				startNewButton.setVisibility(View.VISIBLE);
				leaveButton.setVisibility(View.VISIBLE);
				showResultsFromWifiJson();
			}else {
				Log.i(">>>>>>","IsFromWiFi in on create: "+isFromWiFi);
				nextRoundMessage.setVisibility(View.GONE);
				startNewButton.setVisibility(View.VISIBLE);
				leaveButton.setVisibility(View.VISIBLE);
				showResultsFromJson();
			}
		}
		setupAdsLayout();
		hideSystemUi();

		startNextRoundCountdown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// countDownTimer stays null when no "time" extra was given; the catch absorbs the
			// resulting exception.
			countDownTimer.cancel();
		}catch(Exception e){e.printStackTrace();}
		try {
			memoryReleaseStart = SystemClock.elapsedRealtime();
			Log.i("_RELEASING_MEMORY", ": start " + memoryReleaseStart);
			RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
			releaseViewBackgrounds(mainLayout);
			Log.i("_RELEASING_MEMORY",": time taken "+(SystemClock.elapsedRealtime()-memoryReleaseStart));
		}catch(Exception e){e.printStackTrace();}
	}

	static int systemUiFlags;
	/**
	 * Only on API 19 and above. Hides the status and navigation bars with sticky immersive mode.
	 * systemUiFlags is static, so it is shared by every instance of this screen.
	 */
	public void hideSystemUi(){
		if (Build.VERSION.SDK_INT >= 19) {
			systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							systemUiFlags);

			final View decorView = getWindow().getDecorView();
			// Reapplies the same flags whenever system bar visibility changes, so the bars hide
			// again after the user reveals them.
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					decorView.setSystemUiVisibility(systemUiFlags);
				}
			});
		}
	}

	/**
	 * Walks the tree depth-first, last child first. Only leaf views are cleared: an ImageView
	 * loses its image, and every leaf loses its background. A ViewGroup's own background is kept.
	 */
	public void releaseViewBackgrounds(ViewGroup mainLayout) {
		long currentTime = SystemClock.elapsedRealtime();
		// The 8000 ms budget is measured from memoryReleaseStart and checked only on entry to each
		// group. Once it runs out, every group visited after that returns at once.
		if (currentTime - memoryReleaseStart> 8000){
			return;
		}
		if (mainLayout == null)
			return;

		for (int i = mainLayout.getChildCount() - 1; i >= 0; i--) {
			View child = mainLayout.getChildAt(i);

			if (child instanceof ViewGroup) {
				releaseViewBackgrounds((ViewGroup) child);
			} else {
				if(child!=null) {
					try {
						if (child instanceof ImageView) {
							try {
								((ImageView) child).setImageResource(0);
							}catch(Exception e){e.printStackTrace();}
						}
						child.setBackgroundResource(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}


	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Sends message 3001 to Playing's static handler, skipped when that handler is null, and then
	 * closes this screen.
	 */
	private void exitToTable(){
		if(null!= Playing.uiHandler){
			Message message=new Message();
			message.what=3001;
			Playing.uiHandler.sendMessage(message);
		}
		finish();

		// Called straight after finish so the exit animation applies to this screen's close.
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}

	/**
	 * Nothing happens without a "time" extra: there is no timer, and the message stays hidden as
	 * set in onCreate.
	 */
	private void startNextRoundCountdown(){
		if (getIntent().getExtras().containsKey("time")) {
			countdownMillis = getIntent().getExtras().getInt("time");
			countdownMillis = 10000;
			nextRoundMessage.setVisibility(View.VISIBLE);
			nextRoundMessage.setText(getResources().getString(R.string.next_game_starts).replace("##",String.format("%02d",countdownMillis / 1000)));
			// The extra 20 ms keeps a slightly late first tick at 10 whole seconds. For example,
			// 10020 ms less a 5 ms delay is 10015, and 10015/1000 is shown as "10" by %02d.
			countDownTimer = new CountDownTimer(countdownMillis+20, 1000) {
				@Override
				public void onTick(long millis) {
					nextRoundMessage.setText(getResources().getString(R.string.next_game_starts).replace("##",String.format("%02d",millis / 1000)));
				}

				@Override
				public void onFinish() {
					clickHelper.release();
					int userHasChips = (int) PreferenceManager.getChips();
					int tableHasChips = (int) displayScaler.pointsPerWin;
					Log.i(">>>>>","  user chips = "+userHasChips+" table bootvalue = "+tableHasChips);
					// Both values are cast to int before the compare. Equal counts are enough to
					// go back to the table; otherwise 2020 goes to Playing and 3051 to DashBoard
					// before closing.
					if (userHasChips >= tableHasChips ){
						exitToTable();
					}else{
						if (Playing.uiHandler != null) {
							Message msg = new Message();
							msg.what = 2020;
							Playing.uiHandler.sendMessage(msg);
						}

						if (DashBoard.handler!=null){
							Message message=new Message();
							message.what=3051;
							DashBoard.handler.sendMessage(message);
						}

						finish();
						overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
					}
				}
			};
			countDownTimer.start();
		}
	}

	/**
	 * Back is ignored, so only the buttons or the countdown can close this screen.
	 */
	@Override
	public void onBackPressed() {}

	@Override
	public void onClick(View v) {
		// Within 2000 ms of the last accepted click, a click is dropped before any animation or
		// action.
		long elapsedRealtime = SystemClock.elapsedRealtime();
		if (elapsedRealtime-lastClickTime<2000){
			return;
		} else
			lastClickTime=elapsedRealtime;
		v.startAnimation(clickAnimation);
		// close_button is registered as a listener but has no case here, so a click on it only
		// plays the fade and starts the 2 s lockout.
		switch (v.getId()) {
		case R.id.button_start_new:
			v.startAnimation(clickAnimation);
			// The sound player is released before leaving by either path.
			clickHelper.release();
			int userHasChips = (int) PreferenceManager.getChips();
			int tableHasChips = (int) displayScaler.pointsPerWin;
			Log.i(">>>>>","  user chips = "+userHasChips+" table bootvalue = "+tableHasChips);
			if (userHasChips >= tableHasChips ){
				exitToTable();
			}else{
				if (Playing.uiHandler != null) {
					Message msg = new Message();
					msg.what = 2020;
					Playing.uiHandler.sendMessage(msg);
				}

				if (DashBoard.handler!=null){
					Message message=new Message();
					message.what=3051;
					DashBoard.handler.sendMessage(message);
				}

				finish();
				overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
			}
			break;
		// Closes without messaging any handler and without checking chips.
		case R.id.button_leave:
			v.startAnimation(clickAnimation);
			clickHelper.release();
			finish();

			overridePendingTransition(R.anim.none, R.anim.to_lefttoright);

			break;
		}
	}
}
