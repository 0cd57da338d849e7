/*
 * Shows a seven-day daily chip bonus screen and credits the chips for the current day of the
 * streak. onCreate binds and sizes the views, works out the streak day from the stored collect day
 * and count, and marks earlier days as collected and the current and next day as Today and
 * Tomorrow. A collect, either a tap on btnCollect or message 3055 on the static rewardHandler at
 * twice the reward, moves the stored day count forward with a wrap after the seventh day. It then
 * adds the chips through PreferenceManager, stores the collect date, sends message 7777 to
 * DashBoard and counts the chip button up on a Timer before the screen closes. State is shared
 * with the rest of the app through the GameConfig singleton (gameLevel, dayOfYear, scaling) and
 * PreferenceManager storage.
 */
package com.torbenia.callbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import com.utils.AppFonts;
import com.utils.GameConfig;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to clicks on both collect buttons, but onClick acts only when the view is btnCollect.
 */
public class DailyBonus extends Activity implements View.OnClickListener {
	/**
	 * Set again on every onCreate by initRewardHandler. Being static, it lets code outside the
	 * activity post message 3055, and the collect flows also use it to schedule the delayed shake
	 * stop and finish.
	 */
	public static Handler rewardHandler;
	/**
	 * GameConfig singleton holding gameLevel, dayOfYear, chipsBeforeBonus and the
	 * scaleWidth/scaleHeight helpers used for all sizing here.
	 */
	GameConfig gameData = GameConfig.getInstance();

	ImageView ivLineTittle;
	TextView tvTittle, tvYouWinTittle, tvYouWinChips, tvChipText;

	Button btnChips, btnCollect, btnDoubleCollect;
	SoundPlayer soundPlayer;
	/**
	 * Streak index 0..6 read from PreferenceManager.getDbCount() in onCreate. A stored 7 is
	 * clamped to 6, and it must stay within 0..6 because it indexes the seven-entry arrays.
	 */
	int dayCount;
	/**
	 * One reward per streak day, index 0 being the first day. Entries are parsed with
	 * Long.parseLong and Long.valueOf, so each must stay a plain decimal number.
	 */
	String rewardStrings[] = { "100", "250", "500", "1000", "1500", "2000",
			"2500" };

	/**
	 * Replaced with a fresh Timer on each startUpdateChips call, and cancelled there or in
	 * releaseViews.
	 */
	Timer updateChipsTimer = new Timer();
	/**
	 * Running value shown on the chip button. The Timer thread writes it and the posted UI
	 * runnable reads it.
	 */
	private long remainingChips;
	/**
	 * The current day's reward, parsed from rewardStrings in onCreate. Both collect flows credit
	 * this amount or twice it.
	 */
	private long rewardIncrement;
	/**
	 * Same value as dayCount once onCreate finishes; it picks the reward and the tile marked
	 * Today.
	 */
	int currentDayNum;

	/**
	 * Static so the visibility listener in hideSystemUi can reapply the same flags whenever the
	 * system bars change.
	 */
	static int systemUiFlags;
	/**
	 * Loaded in onCreate from R.anim.shake_anim. It is started in playRewardEffects and cleared
	 * 1500 ms after a collect or in releaseViews.
	 */
	private Animation shakerAnimation;

	/**
	 * Counts btnChips up from startAmount by incrementAmount every 100 ms after a 300 ms delay.
	 * The callers pass the total read before the credit and a quarter of the credit, so the new
	 * total is reached in about four ticks. The timer does not stop by itself when the total is
	 * reached; it ticks until cancelled.
	 */
	private void startUpdateChips(long startAmount, final long incrementAmount) {
		// Reset before the new timer starts, so each count-up begins from the caller's starting
		// total.
		remainingChips = startAmount;
		// Cancels any earlier count-up so that two timers never advance remainingChips together.
		if (updateChipsTimer != null) {
			updateChipsTimer.cancel();
		}
		updateChipsTimer = new Timer();
		try {
			// TimerTask.run executes on the Timer's own background thread, not the UI thread.
			updateChipsTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					// Views may only be changed on the UI thread, so the text update is posted
					// there instead of being set from the timer thread.
					runOnUiThread(new Runnable() {
						@Override
						@SuppressLint("SetTextI18n")
						public void run() {
							// Once the running value passes the stored total, the button shows
							// the stored total instead, so the count never overshoots. Take a
							// start of 1000, a reward of 250 and a step of 62: the button counts
							// 1062, 1124, 1186, 1248, and from then on reads the stored 1250.
							btnChips.setText(""
									+ ((remainingChips > PreferenceManager.getChips()) ? ""
											+ PreferenceManager.formatChipCount(PreferenceManager
													.getChips())
											: "" + PreferenceManager.formatChipCount(remainingChips)));
						}
					});
					// Runs right after the post, so the posted runnable usually reads the value
					// after this step. That is why the first shown value is already start plus one
					// step.
					remainingChips += incrementAmount;

				}
			}, 300, 100);
		} catch (Exception e) {
			// If scheduling throws, the count-up is dropped: the button is hidden and emptied and
			// the timer is cancelled.
			e.printStackTrace();
			btnChips.setVisibility(View.GONE);
			btnChips.setText("");
			if (updateChipsTimer != null) {
				updateChipsTimer.cancel();
			}
		}
	}

	/**
	 * Plays the reward visuals. It configures a small dust system at once, then after 150 ms
	 * shakes the chip button and builds one coin particle system per streak day up to and
	 * including the current one.
	 */
	private void playRewardEffects() {

		// Leonids system with at most 4 dust particles, each living 1000 ms.
		ParticleSystem particles = new ParticleSystem(
				DailyBonus.this, 4, R.drawable.dust, 1000);

		particles.setSpeedByComponentsRange(-0.025f, 0.025f,
				-0.06f, -0.08f);

		particles.setAcceleration(0.00001f, 30);

		particles.setInitialRotationRange(0, 360);

		// Alpha goes from 255 to 0 between 750 ms and 1250 ms of each particle's life, so the dust
		// fades only near the end.
		particles.addModifier(new AlphaModifier(255, 0,

		750L, 1250L));
		// Grows each dust particle from half to one and a half times its size over its first 1250
		// ms.
		particles.addModifier(new ScaleModifier(

		0.5f, 1.5f, 0L, 1250L));

		// No-argument Handler binds to the calling thread's looper. Both callers run on the UI
		// thread, so the delayed runnable already runs there.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The shake is cleared by the runnable each collect flow posts at 1500 ms.
						btnChips.startAnimation(shakerAnimation);

						// Inclusive bound: dayCount 0 builds one coin system and dayCount 6 builds
						// seven, so later streak days get more coins.
						for (int i = 0; i <= dayCount; i++) {

							// Each coin system holds up to 10 particles living 1000 ms, with a 250
							// ms fade-out and a scale from 0 to 0.75 over 750 ms.
							ParticleSystem particles = new ParticleSystem(
									DailyBonus.this, 10,
									R.drawable.coin_icon, 1000);

							particles.setSpeedByComponentsRange(-0.2f,
									0.2f, -0.2f, 0.04f);

							particles.setAcceleration(

							0.00006f, 90);

							particles.setInitialRotationRange(0, 360);

							particles.setRotationSpeed(150f);
							particles.setFadeOut(250L);
							particles.addModifier(new ScaleModifier(

							0f, 0.75f, 0L, 750L));
						}
					}
				});

			}
		}, 150);

	}

	/**
	 * Looks up every view the screen uses and gives the per-day tiles their fonts, sizes and first
	 * visibility. It must run before applyLayoutParams and updateRewardViews, which read the
	 * fields filled here.
	 */
	@SuppressLint("SetTextI18n")
	private void bindViews() {

		LinearLayout lnMain2 = (LinearLayout) findViewById(R.id.lnMaincenter);
		// Index i in each per-day array is tile i+1 in the layout, so index 0 is the first day.
		lnReward[0] = (LinearLayout) findViewById(R.id.lnfrmreward1);
		lnReward[1] = (LinearLayout) findViewById(R.id.lnfrmreward2);
		lnReward[2] = (LinearLayout) findViewById(R.id.lnfrmreward3);
		lnReward[3] = (LinearLayout) findViewById(R.id.lnfrmreward4);
		lnReward[4] = (LinearLayout) findViewById(R.id.lnfrmreward5);
		lnReward[5] = (LinearLayout) findViewById(R.id.lnfrmreward6);
		lnReward[6] = (LinearLayout) findViewById(R.id.lnfrmreward7);

		// The Today labels are found by building the id name todaytxt1..todaytxt7 and resolving it
		// through getIdentifier, instead of listing seven R.id fields.
		for (int i = 0; i < tvToday.length; i++) {
			tvToday[i] = (TextView) findViewById(getResources().getIdentifier(
					"todaytxt" + (i + 1), "id", getPackageName()));

		}

		frmInner[0] = (FrameLayout) findViewById(R.id.frmInner1);
		frmInner[1] = (FrameLayout) findViewById(R.id.frmInner2);
		frmInner[2] = (FrameLayout) findViewById(R.id.frmInner3);
		frmInner[3] = (FrameLayout) findViewById(R.id.frmInner4);
		frmInner[4] = (FrameLayout) findViewById(R.id.frmInner5);
		frmInner[5] = (FrameLayout) findViewById(R.id.frmInner6);
		frmInner[6] = (FrameLayout) findViewById(R.id.frmInner7);

		tvCongras[0] = (TextView) findViewById(R.id.tvCongras1);
		tvCongras[1] = (TextView) findViewById(R.id.tvCongras2);
		tvCongras[2] = (TextView) findViewById(R.id.tvCongras3);
		tvCongras[3] = (TextView) findViewById(R.id.tvCongras4);
		tvCongras[4] = (TextView) findViewById(R.id.tvCongras5);
		tvCongras[5] = (TextView) findViewById(R.id.tvCongras6);
		tvCongras[6] = (TextView) findViewById(R.id.tvCongras7);

		tvInnerChip[0] = (TextView) findViewById(R.id.tvinnerchip1);
		tvInnerChip[1] = (TextView) findViewById(R.id.tvinnerchip2);
		tvInnerChip[2] = (TextView) findViewById(R.id.tvinnerchip3);
		tvInnerChip[3] = (TextView) findViewById(R.id.tvinnerchip4);
		tvInnerChip[4] = (TextView) findViewById(R.id.tvinnerchip5);
		tvInnerChip[5] = (TextView) findViewById(R.id.tvinnerchip6);
		tvInnerChip[6] = (TextView) findViewById(R.id.tvinnerchip7);

		ivMiddle[0] = (ImageView) findViewById(R.id.ivmiddlemain1);
		ivMiddle[1] = (ImageView) findViewById(R.id.ivmiddlemain2);
		ivMiddle[2] = (ImageView) findViewById(R.id.ivmiddlemain3);
		ivMiddle[3] = (ImageView) findViewById(R.id.ivmiddlemain4);
		ivMiddle[4] = (ImageView) findViewById(R.id.ivmiddlemain5);
		ivMiddle[5] = (ImageView) findViewById(R.id.ivmiddlemain6);
		ivMiddle[6] = (ImageView) findViewById(R.id.ivmiddlemain7);

		ivToday[0] = (ImageView) findViewById(R.id.ivtoday1);
		ivToday[1] = (ImageView) findViewById(R.id.ivtoday2);
		ivToday[2] = (ImageView) findViewById(R.id.ivtoday3);
		ivToday[3] = (ImageView) findViewById(R.id.ivtoday4);
		ivToday[4] = (ImageView) findViewById(R.id.ivtoday5);
		ivToday[5] = (ImageView) findViewById(R.id.ivtoday6);
		ivToday[6] = (ImageView) findViewById(R.id.ivtoday7);

		tvDay[0] = (TextView) findViewById(R.id.tvday1);
		tvDay[1] = (TextView) findViewById(R.id.tvday2);
		tvDay[2] = (TextView) findViewById(R.id.tvday3);
		tvDay[3] = (TextView) findViewById(R.id.tvday4);
		tvDay[4] = (TextView) findViewById(R.id.tvday5);
		tvDay[5] = (TextView) findViewById(R.id.tvday6);
		tvDay[6] = (TextView) findViewById(R.id.tvday7);

		tvTittle = (TextView) findViewById(R.id.tvTittle);

		// Sizes are given in raw pixels from gameData.scaleHeight, so the text follows the game's
		// screen scaling and not the system font scale.
		tvTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(38));
		tvTittle.setTypeface(AppFonts.typeface);

		ivLineTittle = (ImageView) findViewById(R.id.ivlinetittle);

		// Runs over rewardStrings.length, which is 7, so tvDay, tvCongras, tvInnerChip and ivToday
		// must all hold seven entries.
		for (int i = 0; i < rewardStrings.length; i++) {

			tvDay[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					gameData.scaleHeight(28));
			tvDay[i].setTypeface(AppFonts.typeface,
							android.graphics.Typeface.BOLD_ITALIC);

			tvCongras[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					gameData.scaleHeight(18));
			tvCongras[i].setTypeface(AppFonts.typeface,
							android.graphics.Typeface.BOLD_ITALIC);
			// Every tile starts with its congratulation and today image hidden and its day label
			// gone; updateRewardViews then shows the current day's congratulation.
			tvCongras[i].setVisibility(View.INVISIBLE);

			tvInnerChip[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					gameData.scaleHeight(20));
			tvInnerChip[i].setTypeface(AppFonts.typeface);
			// Each tile's label is built from its reward, for example index 2 reads 500 Chips.
			tvInnerChip[i].setText(rewardStrings[i] + " Chips");
			ivToday[i].setVisibility(View.INVISIBLE);
			tvDay[i].setVisibility(View.GONE);

		}

		// btnChips shows the running chip total; onResume sets its first text and startUpdateChips
		// animates it.
		btnChips = (Button) findViewById(R.id.btnchip);
		btnChips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(25));
		btnChips.setTypeface(AppFonts.typeface);

		LinearLayout lnYouWin = (LinearLayout) findViewById(R.id.lnYouWin);

		tvYouWinTittle = (TextView) findViewById(R.id.tvyouwintittle);

		tvYouWinTittle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(28));
		tvYouWinTittle.setTypeface(AppFonts.typeface);

		for (int i = 0; i < tvToday.length; i++) {
			tvToday[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					gameData.scaleHeight(18));
			tvToday[i].setTypeface(AppFonts.typeface,
					android.graphics.Typeface.BOLD_ITALIC);
		}

		tvYouWinChips = (TextView) findViewById(R.id.tvyouwinchip);
		tvYouWinChips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(28));
		tvYouWinChips.setTypeface(AppFonts.typeface,
				android.graphics.Typeface.BOLD);

		tvChipText = (TextView) findViewById(R.id.tvchiptext);
		tvChipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(28));
		tvChipText.setTypeface(AppFonts.typeface);

		btnCollect = (Button) findViewById(R.id.btncollect);
		btnCollect.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(25));
		btnCollect.setTypeface(AppFonts.typeface);
		// Clicks go to onClick, which handles btnCollect only.
		btnCollect.setOnClickListener(this);

		btnDoubleCollect = (Button)

		findViewById(R.id.dcollect);
		btnDoubleCollect.setTextSize(TypedValue.COMPLEX_UNIT_PX,

		gameData.scaleHeight(25));
		btnDoubleCollect.setTypeface(AppFonts.typeface);
		btnDoubleCollect.setOnClickListener(this);

	}

	/**
	 * Builds the static rewardHandler on the UI thread's looper. Its only case, message 3055,
	 * credits twice rewardIncrement. It must run before any click, because onClick posts its
	 * delayed steps through rewardHandler.
	 */
	private void initRewardHandler() {

		// Messages other than 3055 fall through the switch and do nothing.
		rewardHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				// Message 3055 repeats the collect flow of onClick with twice the reward, for the
				// double collect posted through the static rewardHandler.
				switch (message.what) {

				case 3055:
					// Only btnCollect is disabled here, which stops a second credit through a tap
					// on it.
					btnCollect.setEnabled(false);

					gameData
							.logSelectContent("DailyBonus", "onclick", "DailyBonus Collect Click");

					playRewardEffects();
					soundPlayer.play();

					// Moves the stored streak to the next day, wrapping after the seventh: 5
					// becomes 6, and 6 becomes 7 and then 0.
					gameData.gameLevel += 1;
					if (gameData.gameLevel > 6) {
						gameData.gameLevel = 0;
					}

					// Stored twice with the same value, here and again after the chips are set.
					PreferenceManager.setDbCount(gameData.gameLevel);

					// Read before the credit so the count-up starts from the old total.
					long previousAmount = PreferenceManager.getChips();

					// Step for the count-up is a quarter of the doubled reward per tick, using
					// integer division. For example, 500 / 4 = 125 and 200 / 4 = 50.
					long updateAmount = rewardIncrement * 2 / 4;
					// Credits twice the day's reward. For a day worth 500 the total rises by 1000.
					PreferenceManager.setChips(PreferenceManager.getChips()
							+ rewardIncrement * 2);

					PreferenceManager.setDbCount(gameData.gameLevel);
					// Stores the collect day of the year; the next onCreate compares it to today
					// to keep or reset the streak.
					PreferenceManager.setDbCollectDay(gameData.dayOfYear);
					PreferenceManager.setDbCollected(true);

					// Calendar.DATE is the day of the month, stored apart from the day of the year
					// above.
					PreferenceManager.setDbDate(Calendar.getInstance().get(Calendar.DATE));
					// Clears any pending chip amount once the bonus is credited.
					PreferenceManager.setPendingChips(0);
					// startUpdateChips counts up from the old total to the new stored total.
					startUpdateChips(previousAmount, updateAmount);

					// Stops the shake at 1500 ms, just before the finish at 1800 ms.
					rewardHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (btnChips.getAnimation() != null) {
								btnChips.clearAnimation();
							}
						}
					}, 1500);

					// Closes the screen after the effects and count-up have had time to play, with
					// a custom exit transition.
					rewardHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

							finish();
							overridePendingTransition(R.anim.none,
									R.anim.to_lefttoright);
						}
					}, 1800);
					// Only sent when DashBoard has set its static handler; otherwise the credit is
					// stored but DashBoard is not told.
					if (DashBoard.handler != null) {
						Message msg = new Message();
						msg.what = 7777;
						// DashBoard receives the doubled reward credited above.
						msg.obj = rewardIncrement * 2;
						DashBoard.handler.sendMessage(msg);
					}
					break;
				}
				// Returning false lets Handler.handleMessage run afterwards; the plain Handler
				// built here does nothing more there.
				return false;
			}
		});
	}

	/**
	 * Sets margins, sizes and gravity for the screen from the GameConfig scale helpers. Most
	 * params are changed in place without setLayoutParams, which takes effect because this runs in
	 * onCreate before the first layout pass. Each cast must match the view's parent type in the
	 * layout, or it throws ClassCastException.
	 */
	@SuppressLint("WrongViewCast")
	private void applyLayoutParams() {

		// Main Layout
		FrameLayout.LayoutParams mainLayoutParams = (FrameLayout.LayoutParams)

		findViewById(R.id.linearMAin).getLayoutParams();
		// Vertical margins use scaleWidth and horizontal sizes use scaleHeight throughout; keep
		// that pairing when adding views.
		mainLayoutParams.topMargin = gameData.scaleWidth(80);

		LinearLayout.LayoutParams mainCenterLayoutParams = (LinearLayout.LayoutParams)

		findViewById(R.id.lnMaincenter).getLayoutParams();
		mainCenterLayoutParams.topMargin = gameData.scaleWidth(50);

		LinearLayout.LayoutParams mainCenterLayoutParams2 = (LinearLayout.LayoutParams)

		findViewById(R.id.lnMaincenter2).getLayoutParams();
		mainCenterLayoutParams2.topMargin = gameData.scaleWidth(50);

		// Frame Params
		LinearLayout.LayoutParams frameParams1 = (LinearLayout.LayoutParams)

		findViewById(R.id.frmInner1).getLayoutParams();
		// The seven inner frames get the same top margin and centre gravity.
		frameParams1.topMargin = gameData.scaleWidth(10);
		frameParams1.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams frameParams2 = (LinearLayout.LayoutParams)

		findViewById(R.id.frmInner2).getLayoutParams();
		frameParams2.topMargin = gameData.scaleWidth(10);
		frameParams2.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams frameParams3 = (LinearLayout.LayoutParams)

		findViewById(R.id.frmInner3).getLayoutParams();
		frameParams3.topMargin = gameData.scaleWidth(10);
		frameParams3.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams frameParams4 = (LinearLayout.LayoutParams)

		findViewById(R.id.frmInner4).getLayoutParams();
		frameParams4.topMargin = gameData.scaleWidth(10);
		frameParams4.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams frameParams5 = (LinearLayout.LayoutParams)

		findViewById(R.id.frmInner5).getLayoutParams();
		frameParams5.topMargin = gameData.scaleWidth(10);
		frameParams5.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams frameParams6 = (LinearLayout.LayoutParams)

		findViewById(R.id.frmInner6).getLayoutParams();
		frameParams6.topMargin = gameData.scaleWidth(10);
		frameParams6.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams frameParams7 = (LinearLayout.LayoutParams)

		findViewById(R.id.frmInner7).getLayoutParams();
		frameParams7.topMargin = gameData.scaleWidth(10);
		frameParams7.gravity = Gravity.CENTER;

		// Main Reward Layout
		LinearLayout.LayoutParams rewardLayoutParams1 = (LinearLayout.LayoutParams)

		findViewById(R.id.lnfrmreward1).getLayoutParams();
		// The same left margin on each tile spaces the seven rewards evenly in their row.
		rewardLayoutParams1.leftMargin = gameData.scaleHeight(20);

		LinearLayout.LayoutParams rewardLayoutParams2 =
				(LinearLayout.LayoutParams)
		findViewById(R.id.lnfrmreward2).getLayoutParams();
		rewardLayoutParams2.leftMargin = gameData.scaleHeight(20);

		LinearLayout.LayoutParams rewardLayoutParams3 =
				(LinearLayout.LayoutParams)
		findViewById(R.id.lnfrmreward3).getLayoutParams();
		rewardLayoutParams3.leftMargin = gameData.scaleHeight(20);

		LinearLayout.LayoutParams rewardLayoutParams4 =
				(LinearLayout.LayoutParams)
		findViewById(R.id.lnfrmreward4).getLayoutParams();
		rewardLayoutParams4.leftMargin = gameData.scaleHeight(20);

		LinearLayout.LayoutParams rewardLayoutParams5 =
				(LinearLayout.LayoutParams)
		findViewById(R.id.lnfrmreward5).getLayoutParams();
		rewardLayoutParams5.leftMargin = gameData.scaleHeight(20);

		LinearLayout.LayoutParams rewardLayoutParams6 =
				(LinearLayout.LayoutParams)

		findViewById(R.id.lnfrmreward6).getLayoutParams();
		rewardLayoutParams6.leftMargin = gameData.scaleHeight(20);

		LinearLayout.LayoutParams rewardLayoutParams7 =
				(LinearLayout.LayoutParams)
		findViewById(R.id.lnfrmreward7).getLayoutParams();
		rewardLayoutParams7.leftMargin = gameData.scaleHeight(20);

		// Middle Layout
		FrameLayout.LayoutParams middleLayoutParams1 = (FrameLayout.LayoutParams)
		findViewById(R.id.ivmiddlemain1).getLayoutParams();

		// The first tile image is 179 wide against 177 for tiles two to six.
		middleLayoutParams1.width = gameData.scaleHeight(179);
		middleLayoutParams1.height = (gameData.scaleWidth(187));
		middleLayoutParams1.topMargin = gameData.scaleWidth(10);

		FrameLayout.LayoutParams middleLayoutParams2 = (FrameLayout.LayoutParams)

		findViewById(R.id.ivmiddlemain2).getLayoutParams();
		middleLayoutParams2.width = gameData.scaleHeight(177);
		middleLayoutParams2.height = (gameData.scaleWidth(187));
		middleLayoutParams2.topMargin = gameData.scaleWidth(10);

		FrameLayout.LayoutParams middleLayoutParams3 = (FrameLayout.LayoutParams)

		findViewById(R.id.ivmiddlemain3).getLayoutParams();
		middleLayoutParams3.width = gameData.scaleHeight(177);
		middleLayoutParams3.height = (gameData.scaleWidth(187));
		middleLayoutParams3.topMargin = gameData.scaleWidth(10);

		FrameLayout.LayoutParams middleLayoutParams4 = (FrameLayout.LayoutParams)

		findViewById(R.id.ivmiddlemain4).getLayoutParams();
		middleLayoutParams4.width = gameData.scaleHeight(177);
		middleLayoutParams4.height = (gameData.scaleWidth(187));
		middleLayoutParams4.topMargin = gameData.scaleWidth(10);

		FrameLayout.LayoutParams middleLayoutParams5 = (FrameLayout.LayoutParams)

		findViewById(R.id.ivmiddlemain5).getLayoutParams();
		middleLayoutParams5.width = gameData.scaleHeight(177);
		middleLayoutParams5.height = (gameData.scaleWidth(187));
		middleLayoutParams5.topMargin = gameData.scaleWidth(10);

		FrameLayout.LayoutParams middleLayoutParams6 = (FrameLayout.LayoutParams)

		findViewById(R.id.ivmiddlemain6).getLayoutParams();
		middleLayoutParams6.width = gameData.scaleHeight(177);
		middleLayoutParams6.height = (gameData.scaleWidth(187));
		middleLayoutParams6.topMargin = gameData.scaleWidth(10);

		FrameLayout.LayoutParams middleLayoutParams7 = (FrameLayout.LayoutParams)

		findViewById(R.id.ivmiddlemain7).getLayoutParams();
		// The seventh tile image is narrower (162) and one unit shorter (186) than the others.
		middleLayoutParams7.width = gameData.scaleHeight(162);
		middleLayoutParams7.height = (gameData.scaleWidth(186));
		middleLayoutParams7.topMargin = gameData.scaleWidth(10);

		// Day Text
		LinearLayout.LayoutParams tvDayParams1 = (LinearLayout.LayoutParams)

		findViewById(R.id.tvday1).getLayoutParams();
		// Day labels share the 142 width used for the congratulation and Today labels, so the text
		// lines up across a tile.
		tvDayParams1.width = gameData.scaleHeight(142);

		LinearLayout.LayoutParams tvDayParams2 = (LinearLayout.LayoutParams)

		findViewById(R.id.tvday2).getLayoutParams();
		tvDayParams2.width = gameData.scaleHeight(142);

		LinearLayout.LayoutParams tvDayParams3 = (LinearLayout.LayoutParams)

		findViewById(R.id.tvday3).getLayoutParams();
		tvDayParams3.width = gameData.scaleHeight(142);

		LinearLayout.LayoutParams tvDayParams4 = (LinearLayout.LayoutParams)

		findViewById(R.id.tvday4).getLayoutParams();
		tvDayParams4.width = gameData.scaleHeight(142);

		LinearLayout.LayoutParams tvDayParams5 = (LinearLayout.LayoutParams)

		findViewById(R.id.tvday5).getLayoutParams();
		tvDayParams5.width = gameData.scaleHeight(142);

		LinearLayout.LayoutParams tvDayParams6 = (LinearLayout.LayoutParams)

		findViewById(R.id.tvday6).getLayoutParams();
		tvDayParams6.width = gameData.scaleHeight(142);

		LinearLayout.LayoutParams tvDayParams7 = (LinearLayout.LayoutParams)

		findViewById(R.id.tvday7).getLayoutParams();
		tvDayParams7.width = gameData.scaleHeight(142);

		// Congratulations

		FrameLayout.LayoutParams tvCongratsParams1 = (FrameLayout.LayoutParams)

		findViewById(R.id.tvCongras1).getLayoutParams();
		// Pushed 120 down so the congratulation text sits over the lower part of its tile; tile
		// two uses a left margin of 3 instead of 4.
		tvCongratsParams1.topMargin = gameData.scaleWidth(120);
		tvCongratsParams1.leftMargin = gameData.scaleHeight(4);
		tvCongratsParams1.width = gameData.scaleHeight(142);

		FrameLayout.LayoutParams tvCongratsParams2 = (FrameLayout.LayoutParams)

		findViewById(R.id.tvCongras2).getLayoutParams();
		tvCongratsParams2.topMargin = gameData.scaleWidth(120);
		tvCongratsParams2.leftMargin = gameData.scaleHeight(3);
		tvCongratsParams2.width = gameData.scaleHeight(142);

		FrameLayout.LayoutParams tvCongratsParams3 = (FrameLayout.LayoutParams)

		findViewById(R.id.tvCongras3).getLayoutParams();
		tvCongratsParams3.topMargin = gameData.scaleWidth(120);
		tvCongratsParams3.leftMargin = gameData.scaleHeight(4);
		tvCongratsParams3.width = gameData.scaleHeight(142);

		FrameLayout.LayoutParams tvCongratsParams4 = (FrameLayout.LayoutParams)

		findViewById(R.id.tvCongras4).getLayoutParams();
		tvCongratsParams4.topMargin = gameData.scaleWidth(120);
		tvCongratsParams4.leftMargin = gameData.scaleHeight(4);
		tvCongratsParams4.width = gameData.scaleHeight(142);

		FrameLayout.LayoutParams tvCongratsParams5 = (FrameLayout.LayoutParams)

		findViewById(R.id.tvCongras5).getLayoutParams();
		tvCongratsParams5.topMargin = gameData.scaleWidth(120);
		tvCongratsParams5.leftMargin = gameData.scaleHeight(4);
		tvCongratsParams5.width = gameData.scaleHeight(142);

		FrameLayout.LayoutParams tvCongratsParams6 = (FrameLayout.LayoutParams)
		findViewById(R.id.tvCongras6).getLayoutParams();
		tvCongratsParams6.topMargin = gameData.scaleWidth(120);
		tvCongratsParams6.leftMargin = gameData.scaleHeight(4);
		tvCongratsParams6.width = gameData.scaleHeight(142);

		FrameLayout.LayoutParams tvCongratsParams7 = (FrameLayout.LayoutParams)
		findViewById(R.id.tvCongras7).getLayoutParams();
		tvCongratsParams7.topMargin = gameData.scaleWidth(120);
		tvCongratsParams7.leftMargin = gameData.scaleHeight(4);
		tvCongratsParams7.width = gameData.scaleHeight(142);

		// Same margin and width for each of the seven Today labels, done in a loop since they are
		// already in tvToday.
		for (TextView todayText : tvToday) {
			FrameLayout.LayoutParams tvTodayParams = (FrameLayout.LayoutParams)
			todayText.getLayoutParams();
			tvTodayParams.topMargin = gameData.scaleWidth(15);
			tvTodayParams.width = gameData.scaleHeight(142);


		}

		// Inner Chips
		FrameLayout.LayoutParams innerChip1 = (FrameLayout.LayoutParams)
		findViewById(R.id.tvinnerchip1).getLayoutParams();

		// Chip labels pin to the bottom of their frame; tile one uses a left margin of 11 against
		// 13 for the rest.
		innerChip1.width = gameData.scaleHeight(126);
		innerChip1.height = gameData.scaleWidth(29);
		innerChip1.leftMargin = gameData.scaleHeight(11);
		innerChip1.topMargin = gameData.scaleHeight(90);
		innerChip1.bottomMargin = (gameData.scaleWidth(10));
		innerChip1.gravity = Gravity.BOTTOM;

		FrameLayout.LayoutParams innerChip2 = (FrameLayout.LayoutParams)
		findViewById(R.id.tvinnerchip2).getLayoutParams();

		innerChip2.width = gameData.scaleHeight(126);
		innerChip2.height = (gameData.scaleWidth(29));
		innerChip2.leftMargin = gameData.scaleHeight(13);
		innerChip2.topMargin = gameData.scaleHeight(90);
		innerChip2.bottomMargin = (gameData.scaleWidth(10));
		innerChip2.gravity = (Gravity.BOTTOM);

		FrameLayout.LayoutParams innerChip3 = (FrameLayout.LayoutParams)
		findViewById(R.id.tvinnerchip3).getLayoutParams();

		innerChip3.width = gameData.scaleHeight(126);
		innerChip3.height = (gameData.scaleWidth(29));
		innerChip3.leftMargin = gameData.scaleHeight(13);
		innerChip3.topMargin = gameData.scaleHeight(90);
		innerChip3.bottomMargin = (gameData.scaleWidth(10));
		innerChip3.gravity = (Gravity.BOTTOM);

		FrameLayout.LayoutParams innerChip4 = (FrameLayout.LayoutParams)
		findViewById(R.id.tvinnerchip4).getLayoutParams();

		innerChip4.width = gameData.scaleHeight(126);
		innerChip4.height = (gameData.scaleWidth(29));
		innerChip4.leftMargin = gameData.scaleHeight(13);
		innerChip4.topMargin = gameData.scaleHeight(90);
		innerChip4.bottomMargin = (gameData.scaleWidth(10));
		innerChip4.gravity = (Gravity.BOTTOM);

		FrameLayout.LayoutParams innerChip5 = (FrameLayout.LayoutParams)
		findViewById(R.id.tvinnerchip5).getLayoutParams();

		innerChip5.width = gameData.scaleHeight(126);
		innerChip5.height = (gameData.scaleWidth(29));
		innerChip5.leftMargin = gameData.scaleHeight(13);
		innerChip5.topMargin = gameData.scaleHeight(90);
		innerChip5.bottomMargin = (gameData.scaleWidth(10));
		innerChip5.gravity = (Gravity.BOTTOM);

		FrameLayout.LayoutParams innerChip6 = (FrameLayout.LayoutParams)
		findViewById(R.id.tvinnerchip6).getLayoutParams();

		innerChip6.width = gameData.scaleHeight(126);
		innerChip6.height = (gameData.scaleWidth(29));
		innerChip6.leftMargin = gameData.scaleHeight(13);
		innerChip6.topMargin = gameData.scaleHeight(90);
		innerChip6.bottomMargin = (gameData.scaleWidth(10));
		innerChip6.gravity = (Gravity.BOTTOM);

		FrameLayout.LayoutParams innerChip7 = (FrameLayout.LayoutParams)
		findViewById(R.id.tvinnerchip7).getLayoutParams();

		innerChip7.width = gameData.scaleHeight(126);
		innerChip7.height = (gameData.scaleWidth(29));
		innerChip7.leftMargin = gameData.scaleHeight(13);
		innerChip7.topMargin = gameData.scaleHeight(90);
		innerChip7.bottomMargin = (gameData.scaleWidth(10));
		innerChip7.gravity = (Gravity.BOTTOM);

		// Today Image
		FrameLayout.LayoutParams todayImage1 = (FrameLayout.LayoutParams)
		findViewById(R.id.ivtoday1).getLayoutParams();

		// Today icons are square: width and height both come from scaleHeight(57).
		todayImage1.width = gameData.scaleHeight(57);
		todayImage1.height = gameData.scaleHeight(57);

		todayImage1.topMargin = gameData.scaleWidth(11);

		FrameLayout.LayoutParams todayImage2 = (FrameLayout.LayoutParams)
		findViewById(R.id.ivtoday2).getLayoutParams();

		todayImage2.width = gameData.scaleHeight(57);
		todayImage2.height = gameData.scaleHeight(57);

		todayImage2.topMargin = gameData.scaleWidth(11);

		FrameLayout.LayoutParams todayImage3 = (FrameLayout.LayoutParams)
		findViewById(R.id.ivtoday3).getLayoutParams();

		todayImage3.width = gameData.scaleHeight(57);
		todayImage3.height = gameData.scaleHeight(57);

		todayImage3.topMargin = gameData.scaleWidth(11);

		FrameLayout.LayoutParams todayImage4 = (FrameLayout.LayoutParams)
		findViewById(R.id.ivtoday4).getLayoutParams();

		todayImage4.width = gameData.scaleHeight(57);
		todayImage4.height = gameData.scaleHeight(57);

		todayImage4.topMargin = gameData.scaleWidth(11);

		FrameLayout.LayoutParams todayImage5 = (FrameLayout.LayoutParams)
		findViewById(R.id.ivtoday5).getLayoutParams();

		todayImage5.width = gameData.scaleHeight(57);
		todayImage5.height = gameData.scaleHeight(57);

		todayImage5.topMargin = gameData.scaleWidth(11);

		FrameLayout.LayoutParams todayImage6 = (FrameLayout.LayoutParams)
		findViewById(R.id.ivtoday6).getLayoutParams();

		todayImage6.width = gameData.scaleHeight(57);
		todayImage6.height = gameData.scaleHeight(57);

		todayImage6.topMargin = gameData.scaleWidth(11);

		FrameLayout.LayoutParams todayImage7 = (FrameLayout.LayoutParams)
		findViewById(R.id.ivtoday7).getLayoutParams();

		todayImage7.width = gameData.scaleHeight(57);
		todayImage7.height = gameData.scaleHeight(57);

		todayImage7.topMargin = gameData.scaleWidth(11);

		// Title Text

		FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams)
		findViewById(R.id.tvTittle).getLayoutParams();
		// The title line image below sits 75 down, under this title's 20 margin.
		titleLayoutParams.topMargin = gameData.scaleWidth(20);

		// Line Title
		FrameLayout.LayoutParams titleLineLayoutParams = (FrameLayout.LayoutParams)
		findViewById(R.id.ivlinetittle).getLayoutParams();
		titleLineLayoutParams.topMargin = gameData.scaleWidth(75);

		titleLineLayoutParams.width = gameData.scaleHeight(750);
		titleLineLayoutParams.height = gameData.scaleWidth(17);

		// Chips Button

		int btnWidth = gameData.designHeight * 271 / 1280;
		// Keeps the 271:90 shape: a width of 152 gives 152 * 90 / 271 = 50.
		int btnHeight = btnWidth * 90 / 271;

		FrameLayout.LayoutParams chipBtnLayoutParams = new FrameLayout.LayoutParams(
				btnWidth, btnHeight);
		chipBtnLayoutParams.topMargin = gameData.scaleWidth(15);
		chipBtnLayoutParams.leftMargin = gameData.scaleHeight(15);
		// Replaces the XML params with new ones of the computed size rather than editing them.
		btnChips.setLayoutParams(chipBtnLayoutParams);
		btnChips.setPadding(0, 0, 0, gameData.scaleHeight(12));
		btnChips.setGravity(Gravity.CENTER);

		// Bottom Linearlayout

		FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams)
		findViewById(R.id.lnYouWin).getLayoutParams();
		// Lifts the bottom block holding the collect buttons 90 up from the screen edge.
		bottomLayoutParams.bottomMargin = gameData.scaleWidth(90);

		LinearLayout.LayoutParams collectBtnLayoutParams = (LinearLayout.LayoutParams)
		findViewById(R.id.btncollect).getLayoutParams();
		collectBtnLayoutParams.height = gameData.scaleWidth(80);
		collectBtnLayoutParams.bottomMargin = gameData.scaleWidth(20);

		// Side padding only, so the Collect text has room inside the button's scaled height.
		btnCollect.setPadding(gameData.scaleHeight(10), 0,
				gameData.scaleHeight(10), 0);

		LinearLayout.LayoutParams dCollectBtnLayoutParams = (LinearLayout.LayoutParams)
		findViewById(R.id.dcollect).getLayoutParams();
		dCollectBtnLayoutParams.height = gameData.scaleWidth(80);
		dCollectBtnLayoutParams.bottomMargin = gameData.scaleWidth(20);

		btnDoubleCollect.setPadding(gameData.scaleHeight(10), 0,
				gameData.scaleHeight(10), 0);
	}

	/**
	 * Called from onDestroy. It drops the tile backgrounds and cancels the chip timer so no more
	 * text updates are posted once the screen is gone.
	 */
	private void releaseViews() {
		// Release view backgrounds and stop the chip timer

		for (int i = 0; i < 7; i++) {
			// Fixed bound of 7 matches the per-day array sizes.
			ivToday[i].setBackgroundResource(0);
			ivMiddle[i].setBackgroundResource(0);
			tvInnerChip[i].setBackgroundResource(0);
		}
		ivLineTittle.setBackgroundResource(0);
		btnChips.setBackgroundResource(0);
		btnCollect.setBackgroundResource(0);
		if (btnChips.getAnimation() != null) {
			btnChips.clearAnimation();
		}
		// Without this cancel the Timer would keep ticking after the screen is destroyed.
		if (updateChipsTimer != null) {
			updateChipsTimer.cancel();
		}

	}

	/**
	 * Declared after the methods but set up at construction, before onCreate, so bindViews can
	 * fill them. Each holds seven entries, one per streak day.
	 */
	ImageView ivMiddle[] = new ImageView[7];
	TextView tvDay[] = new TextView[7];
	TextView tvCongras[] = new TextView[7];
	TextView tvInnerChip[] = new TextView[7];
	ImageView[] ivToday = new ImageView[7];
	FrameLayout[] frmInner = new FrameLayout[7];
	LinearLayout[] lnReward = new LinearLayout[7];
	TextView[] tvToday = new TextView[7];

	//Update rewardView
	@SuppressLint("SetTextI18n")
	private void updateRewardViews() {

		// Texts come from the current day's reward; the double button shows it times two, for
		// example 500 gives 1000.
		btnCollect.setText("Collect "  + rewardStrings[currentDayNum] + " Chips");

		btnDoubleCollect.setText(((Long.parseLong(rewardStrings[currentDayNum])) *
				2) + "\n Chips");

		// Only tiles 0..dayCount are touched; later tiles keep their XML state. Because
		// currentDayNum equals dayCount, the Today branch is always the last pass.
		for (int i = 0; i <= dayCount; i++) {

			if (i == currentDayNum) {

				tvCongras[i].setVisibility(View.VISIBLE);
				tvToday[i].setVisibility(View.VISIBLE);

				tvToday[i].setText("Today");
				// Tomorrow goes on the next tile, or wraps to tile 0 on the last day. With
				// dayCount 2 it marks tile 3. With dayCount 6, tile 0 was set to Collected on the
				// first pass and is overwritten with Tomorrow here.
				if (dayCount != 6) {

					(tvToday[i + 1]).setText("Tomorrow");
					(tvToday[i + 1]).setVisibility(View.VISIBLE);

				} else {
					(tvToday[0]).setText("Tomorrow");
					(tvToday[0]).setVisibility(View.VISIBLE);
				}
				// All three branches set the same background.
				if (i == 0) {
					ivMiddle[i].setBackgroundResource(R.drawable.dailyrewardbk);
				} else if (i == 6) {
					ivMiddle[i].setBackgroundResource(R.drawable.dailyrewardbk);
				} else {
					ivMiddle[i].setBackgroundResource(R.drawable.dailyrewardbk);
				}
				tvInnerChip[i].setBackgroundResource(R.drawable.btn);

			} else {
				if (i == 0) {
					ivMiddle[i].setBackgroundResource(R.drawable.dailyrewardbk);
				} else {
					ivMiddle[i].setBackgroundResource(R.drawable.dailyrewardbk);
				}
				tvInnerChip[i].setBackgroundResource(R.drawable.btn);
				// Earlier days read Collected and are dimmed to 60% opacity.
				tvToday[i].setText("Collected");
				lnReward[i].setAlpha(0.6f);

			}

		}

	}

	/**
	 * On API 19 and later, hides the status and navigation bars in sticky immersive mode. The
	 * listener reapplies the same flags whenever the visibility changes, so the bars hide again
	 * after the user reveals them.
	 */
	public void hideSystemUi() {
		if (Build.VERSION.SDK_INT >= 19) {
			systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
			final View decorView = getWindow().getDecorView();
			decorView
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int i) {
							decorView.setSystemUiVisibility(systemUiFlags);
						}
					});
		}
	}

	/**
	 * Credits rewardIncrement once, then follows the same steps, timing and messages as message
	 * 3055 with the single amount.
	 */
	@Override
	public void onClick(View view) {
		// Only btnCollect is handled here. The flow matches message 3055 in initRewardHandler,
		// which credits twice the reward.
		if (view == btnCollect) {
			// Disabled first so repeated taps during the 1800 ms before finish cannot credit
			// again.
			btnCollect.setEnabled(false);
			gameData
					.logSelectContent("DailyBonus", "onclick", "DailyBonus Collect Click");

			playRewardEffects();
			soundPlayer.play();

			gameData.gameLevel += 1;
			if (gameData.gameLevel > 6) {
				gameData.gameLevel = 0;
			}

			PreferenceManager.setDbCount(gameData.gameLevel);

			long previousAmount = PreferenceManager.getChips();

			// Integer division: a reward of 100 gives a step of 25, and 250 gives 62.
			long updateAmount = rewardIncrement / 4;
			PreferenceManager.setChips(PreferenceManager.getChips()
					+ rewardIncrement);

			PreferenceManager.setDbCount(gameData.gameLevel);
			PreferenceManager.setDbCollectDay(gameData.dayOfYear);
			PreferenceManager.setDbCollected(true);

			PreferenceManager.setDbDate(Calendar.getInstance().get(
							Calendar.DATE));
			PreferenceManager.setPendingChips(0);
			startUpdateChips(previousAmount, updateAmount);

			// Relies on rewardHandler having been created by initRewardHandler in onCreate.
			rewardHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (btnChips.getAnimation() != null) {
						btnChips.clearAnimation();
					}
				}
			}, 1500);

			rewardHandler.postDelayed(new Runnable() {
				@Override
				public void run() {

					finish();
					overridePendingTransition(R.anim.none,
							R.anim.to_lefttoright);
				}
			}, 1800);
			// msg.obj holds rewardIncrement autoboxed to a Long.
			if (DashBoard.handler != null) {
				Message msg = new Message();
				msg.what = 7777;
				msg.obj = rewardIncrement;
				DashBoard.handler.sendMessage(msg);
			}

		}
	}

	/**
	 * Order matters: the system bars are hidden, the layout is set, fonts are set up, views are
	 * bound and sized, the handler is built, and then the streak day is worked out and the tiles
	 * drawn.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before setContentView, so the immersive flags are on the decor view from the
		// start.
		hideSystemUi();
		setContentView(R.layout.dailybonus);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Constructed before bindViews, which reads AppFonts.typeface.
		new AppFonts(this);

		shakerAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake_anim);
		soundPlayer = SoundPlayer.getInstance(getApplicationContext());

		bindViews();
		applyLayoutParams();

		// Must come before any click, since onClick posts through rewardHandler.
		initRewardHandler();

		// A stored 0 is treated as no earlier collection, so the streak check is skipped.
		int collectDay = PreferenceManager.getDbCollectDay();

		// The streak resets unless the last collection was yesterday (also across a year change)
		if ((collectDay != 0)) {
			// Keeps the streak only when the last collect was exactly one day before: collected on
			// day 100 and opened on day 101 keeps it, while day 102, or day 100 again, resets it
			// to 0.
			if (((gameData.dayOfYear - collectDay) != 1)) {
				// Across a year change, day 1 following day 365 or 366 still counts as the next
				// day.
				if (!((gameData.dayOfYear == 1) && (collectDay == 365))
						&& !((gameData.dayOfYear == 1) && (collectDay == 366))) {

					gameData.gameLevel = 0;
					PreferenceManager.setDbCount(gameData.gameLevel);
				}
			}

		}
		// Read after the possible reset, so a broken streak shows the first day.
		dayCount = PreferenceManager.getDbCount();

		// A stored 7 is shown as the last day, and gameLevel is set to 6 so the next collect wraps
		// to 0.
		if (dayCount == 7) {

			dayCount = 6;
			gameData.gameLevel = dayCount;
		}

		// currentDayNum must be set before updateRewardViews and before the reward is parsed, both
		// of which index by it.
		currentDayNum = dayCount;

		// The day's reward as a number, for example index 3 gives 1000.
		rewardIncrement = Long.valueOf(rewardStrings[currentDayNum]);
		updateRewardViews();

	}

	/**
	 * releaseViews runs after super.onDestroy and cancels the chip timer there.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		releaseViews();
	}

	/**
	 * Runs after onCreate and on each return to the screen, setting the chip button from the
	 * stored total.
	 */
	@Override
	@SuppressLint("SetTextI18n")
	protected void onResume() {
		super.onResume();

		// Snapshot of the total before any collect.
		gameData.chipsBeforeBonus = PreferenceManager.getChips();
		// Shows the stored total at once; after a collect, startUpdateChips takes over the button
		// text.
		btnChips.setText(""
				+ PreferenceManager.formatChipCount(PreferenceManager.getChips()));

	}

}
