/*
 * Runs the game's main menu screen. onCreate maps the screen onto a 1280x720 design frame, binds
 * in-app billing, lays out the views, installs the message handler and decides whether to open the
 * daily-bonus screen; onClick then routes taps to play, store, profile, settings and rating
 * actions. All pop-up dialogs reuse the alert2 layout and are sized from gameData.designHeight
 * (the 1280 axis) and gameData.designWidth (the 720 axis). Other screens reach this one through
 * the static handler, whose message codes refresh the chip count or open the bonus, profile and
 * out-of-chips flows. onResume republishes that handler to gameData, and onDestroy releases
 * billing, dialogs and sound and then clears it.
 */
package com.torbenia.callbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.inappbilling.util.IabHelper;
import com.nineoldandroids.animation.ObjectAnimator;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.utils.AppFonts;
import com.utils.AppInitializer;
import com.utils.CircularImageView;
import com.utils.CoinAnimationView;
import com.utils.CoinBurstView;
import com.utils.CoinFallView;
import com.utils.CoinPopView;
import com.utils.CoinSpinView;
import com.utils.GameConfig;
import com.utils.MessageCodes;
import com.utils.OnClearFromRecentService;
import com.utils.PreferenceManager;
import com.utils.RecordStore;
import com.utils.ReminderReceiver;
import com.utils.SoundPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

import org.json.JSONObject;

public class DashBoard extends Activity implements View.OnClickListener {
	/**
	 * Static so code outside this activity can reach it. initAds creates it, and the share button
	 * calls showAd on it.
	 */
	@SuppressLint("StaticFieldLeak")
	public static AdManager adManager;
	/**
	 * The immersive-mode flags. hideSystemUi sets them, and its visibility listener reapplies them
	 * whenever the system bars come back.
	 */
	static int systemUiFlags;
	/**
	 * initHandler replaces this in onCreate with a handler that dispatches message codes.
	 * onDestroy sets it to null, so any sender must check for null first, as the out-of-chips OK
	 * button does.
	 */
	public static Handler handler = new Handler();
	RotateAnimation rotateAnimation;
	RotateAnimation rotateAnimation2;
	RotateAnimation rotateAnimation3;
	ObjectAnimator animator;
	AlarmManager alarmManager;
	private FrameLayout profileFrame;
	private FrameLayout mainFrame;
	private CircularImageView profileImage;
	private TextView profileName;
	private TextView addedChips;
	private Button chipButton;
	private LinearLayout topMenuRight;
	private ImageView settingButton;
	private ImageView playNormalButton;
	private ImageView playOnTableButton;
	private ImageView howToPlayButton;
	private ImageView playNowIcon;
	private ImageView playOnTableIcon;
	private IInAppBillingService billingService;
	private IabHelper iabHelper;
	private ImageView removeAdsButton;
	private Dialog getChipsDialog;
	ImageView playWifiButton;
	/**
	 * Set to true in the CHECK_CHIPS branch once the login and sync checks pass. Nothing in this
	 * class sets it back to false, so every later check skips the second checkSync call.
	 */
	private boolean outOfChipsHandled;
	ServiceConnection billingConnection;
	TextView versionText;
	private Dialog outOfChipsDialog;
	Timer timer;
	ImageView videoAdFrame;
	private Dialog noChipsDialog;
	ImageView shareFrame;
	private Dialog infoDialog;
	AppFonts appFonts;
	SoundPlayer clickSound;
	FrameLayout rateUsFrame;
	Point coinPosition1, coinPosition2, coinPosition3, coinPosition4,
			coinPosition5;
	CoinAnimationView coinView1;
	CoinBurstView coinView2;
	CoinSpinView coinView3;
	CoinFallView coinView4;
	CoinPopView coinView5;
	RecordStore recordStore;
	boolean exitRequested = false;
	/**
	 * Ten coin images built in initViews and given shared layout params in layoutViews. No code in
	 * this class adds them to a parent.
	 */
	ImageView[] coinIcons = new ImageView[10];
	boolean resumeFlag = false;
	GameConfig gameData = GameConfig.getInstance();
	/**
	 * Holds the day records loaded from RecordStore in onCreate. Each map holds day, month, year
	 * and day-of-year as decimal strings, under gameData's suffix keys, in the format saveRecord
	 * writes.
	 */
	ArrayList<HashMap<String, String>> savedRecords = new ArrayList<HashMap<String, String>>();
	Bundle billingBundle = new Bundle();
	/**
	 * When the billing service connects, these ids are queried for details in lowercase.
	 * purchaseListener also checks them against the inventory, and owning any one of them sets
	 * both the purchased flag and the ads-removed flag.
	 */
	String[] productIds = new String[] { "callbreakfreecell4",
			"callbreakfreecell3", "callfreecellremoveads" };
	boolean rateShown = false;
	/**
	 * onCreate indexes this with gameData.selectedIndex, so that index must stay between 0 and 3
	 * or the lookup throws.
	 */
	int[] levelBootValues = { 120, 240, 480, 960 };
	Dialog exitDialog = null;
	IabHelper.QueryInventoryFinishedListener purchaseListener;
	/**
	 * Time of the last accepted click, in elapsedRealtime milliseconds. onClick ignores taps that
	 * come within 1200 ms of it, and onResume can set it 500 ms into the future after a tutorial.
	 */
	private long lastClickTime;
	/**
	 * Fades the tapped view from full to half opacity. The dialog buttons and the menu views share
	 * this one instance.
	 */
	private AlphaAnimation clickAnimation;
	private Timer timer2;

	/**
	 * States passed to openDailyBonus. READY sends zero pending chips to the bonus screen, while
	 * COLLECTED sends the pending amount stored in preferences.
	 */
	private static final int DAILY_BONUS_READY = 0;
	private static final int DAILY_BONUS_COLLECTED = 1;

	static {
		new HashMap<>();
	}

	public DashBoard() {
		new Random();
		purchaseListener = new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(com.inappbilling.util.IabResult result, com.inappbilling.util.Inventory inventory) {
				// A failed query shows an error alert and stops. A null result is not treated as a
				// failure, so the loop below still runs.
				if (result != null && result.isFailure()) {
					showError("Failed to query inventory: " + result);
					return;
				}

				// Stops at the first owned product. Any exception here, such as a null inventory,
				// is swallowed and leaves both purchase flags unchanged.
				try {
					for (String sku : productIds) {
						if (inventory.hasPurchase(sku)) {
							PreferenceManager.setPurchased(true);
							PreferenceManager.setAdsRemoved(true);
							return;
						}
					}
				} catch (Exception e) {
				}
			}
		};
		new Handler();
		lastClickTime = 0L;
		clickAnimation = new AlphaAnimation(1.0f, 0.5f);
		timer2 = null;
	}

	/**
	 * Builds a 4x5 colour matrix that keeps each channel as it is and adds level to the red, green
	 * and blue offsets, leaving alpha alone. For example, level 20 turns a pixel (100, 150, 250)
	 * into (120, 170, 255), because channel results clamp at 255. onCreate applies level 20 to
	 * three menu buttons to brighten them.
	 */
	public static ColorMatrixColorFilter makeBrightnessFilter(int level) {

		float[] mat = { 1f, 0f, 0f, 0f, level, 0f, 1f, 0f, 0f, level, 0f, 0f,
				1f, 0f, level, 0f, 0f, 0f, 1f, 0f };

		ColorMatrix matrix = new ColorMatrix();
		matrix.set(mat);

		ColorMatrix cmatrix = new ColorMatrix();
		cmatrix.set(matrix);

		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cmatrix);

		return filter;
	}

	/**
	 * Posts its work to the UI thread and asks the bound service for details of the given ids,
	 * using billing API version 3 and the "inapp" type. A response code of 0 means success; each
	 * DETAILS_LIST entry is then parsed as JSON and its price and productId are read. The returned
	 * bundle replaces billingBundle. Any failure, including a service set to null by a disconnect
	 * or malformed JSON, is printed and then dropped.
	 */
	private void queryPurchases(final Bundle querySkus) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					billingBundle = billingService.getSkuDetails(3, getPackageName(),
							"inapp", querySkus);
					int response = billingBundle.getInt("RESPONSE_CODE");
					if (response == 0) {
						ArrayList<String> responseList = billingBundle
								.getStringArrayList("DETAILS_LIST");

						for (int i = 0; i < responseList.size(); i++) {
							String thisResponse = responseList.get(i);
							JSONObject object = new JSONObject(
									thisResponse.toString());
							String price = object.getString("price");
							String id = object.getString("productId");

							for (int k = 0; k < productIds.length; k++) {
								if (id.equalsIgnoreCase(productIds[k])) {
									break;
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * infoDialog is created once and reused. A later call returns without any change when the
	 * activity is finishing, is destroyed (checked only on API 17 and up, where isDestroyed
	 * exists) or the dialog is already showing, so only one message can show at a time. An
	 * exception during these checks also ends the call.
	 */
	private void showMessageDialog(final String title, String message,
			String okText) {
		boolean open = false;
		try {
			if (infoDialog == null) {
				infoDialog = new Dialog(DashBoard.this,
						R.style.Theme_Transparent);
				infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				infoDialog.setContentView(R.layout.alert2);
				infoDialog.setCancelable(false);
				infoDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
				open = true;
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (isFinishing() || isDestroyed()
							|| infoDialog.isShowing()) {
						return;
					} else
						open = true;
				} else {
					if (isFinishing() || infoDialog.isShowing()) {
						return;
					} else
						open = true;
				}
			}
		} catch (Exception e) {
			open = false;
			e.printStackTrace();
		}
		if (open == false)
			return;

		FrameLayout main_frame = (FrameLayout) infoDialog
				.findViewById(R.id.main_frame);
		LinearLayout md_linear = (LinearLayout) infoDialog
				.findViewById(R.id.main_linear);

		TextView title_txt = (TextView) infoDialog.findViewById(R.id.title);
		ImageView line_img = (ImageView) infoDialog.findViewById(R.id.line);
		TextView msg_txt = (TextView) infoDialog.findViewById(R.id.message);
		Button ok_btn = (Button) infoDialog.findViewById(R.id.button1);

		title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(40.0f));
		msg_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));
		ok_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));

		title_txt.setTypeface(AppFonts.typeface);
		msg_txt.setTypeface(AppFonts.typeface);
		ok_btn.setTypeface(AppFonts.typeface);
		// Concatenating with "" turns a null argument into the text "null" instead of throwing.
		title_txt.setText("" + title);
		msg_txt.setText("" + message);
		ok_btn.setText("" + okText);

		// On a 1920x1080 landscape screen, designHeight is 1920 and designWidth is 1080. The frame
		// is then 1920*900/1280 = 1350 pixels wide and 1080*520/720 = 780 pixels high.
		int width = gameData.designHeight * 900 / 1280;
		int height = gameData.designWidth * 520 / 720;
		main_frame.setLayoutParams(new FrameLayout.LayoutParams(width, height,
				Gravity.CENTER));

		width = gameData.designHeight * 650 / 1280;

		FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) md_linear
				.getLayoutParams();
		frameParams.width = width;
		frameParams.topMargin = (gameData.scaleWidth(15));
		md_linear.setLayoutParams(frameParams);

		// The divider keeps a 543:30 aspect ratio. On a 1920 screen it is 814 pixels wide and
		// 814*30/543 = 44 pixels high, and that height is also used as its top and bottom margins.
		width = gameData.designHeight * 543 / 1280;
		height = (width * 30) / 543;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.bottomMargin = height;
		params.topMargin = height;
		line_img.setLayoutParams(params);

		width = gameData.designWidth * 15 / 720;
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = width;
		params.bottomMargin = width;
		msg_txt.setLayoutParams(params);

		// The OK button keeps a 177:77 ratio. On a 1920 screen it is 265 by 115 pixels, with a top
		// margin of 115/5 = 23 pixels.
		width = gameData.designHeight * 177 / 1280;
		height = (width * 77) / 177;
		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		ok_btn.setLayoutParams(params);

		LinearLayout.LayoutParams buttonsParams = (LinearLayout.LayoutParams) infoDialog
				.findViewById(R.id.buttonsLinear).getLayoutParams();
		// These are the view's own params, changed in place, so the new margin applies on the next
		// layout pass without calling setLayoutParams.
		buttonsParams.topMargin = gameData.scaleWidth(30);

		// Each call replaces this listener, so the reused dialog always dismisses itself through
		// the latest one.
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSound.play();

				PreferenceManager.dismissDialogSafely(infoDialog);
			}
		});
		PreferenceManager.showDialogSafely(infoDialog);
	}

	/**
	 * Builds a new dialog on every call, so several prompts can stack on top of each other. When
	 * notnow is true, the second button shows as "Not Now" along with the close icon; otherwise
	 * only OK shows. What the clicks do depends on the title text: the title "Rate our App"
	 * relabels the buttons Rate and Feedback and makes them open the store page and a feedback
	 * e-mail.
	 */
	private void showPromptDialog(boolean notnow, String msg, final String title) {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert2);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout main_frame = (FrameLayout) dialog
				.findViewById(R.id.main_frame);
		LinearLayout md_linear = (LinearLayout) dialog
				.findViewById(R.id.main_linear);

		TextView title_txt = (TextView) dialog.findViewById(R.id.title);
		ImageView line_img = (ImageView) dialog.findViewById(R.id.line);
		TextView msg_txt = (TextView) dialog.findViewById(R.id.message);
		final Button ok_btn = (Button) dialog.findViewById(R.id.button1);
		Button cancel_btn = (Button) dialog.findViewById(R.id.button2);
		Button cancel_btn2 = (Button) dialog.findViewById(R.id.button11);
		final ImageView close = (ImageView) dialog.findViewById(R.id.close);

		title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(40.0f));
		msg_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));
		ok_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));
		cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));
		cancel_btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));

		title_txt.setTypeface(AppFonts.typeface);
		msg_txt.setTypeface(AppFonts.typeface);
		ok_btn.setTypeface(AppFonts.typeface);
		cancel_btn.setTypeface(AppFonts.typeface);
		cancel_btn2.setTypeface(AppFonts.typeface);
		// The third button in the shared layout is always hidden in this dialog.
		cancel_btn2.setVisibility(View.GONE);

		title_txt.setText("" + title);

		msg_txt.setText("" + msg);
		ok_btn.setText("OK");
		cancel_btn.setText("Buy Chips");

		int width = gameData.designHeight * 900 / 1280;
		int height = gameData.designWidth * 520 / 720;
		main_frame.setLayoutParams(new FrameLayout.LayoutParams(width, height,
				Gravity.CENTER));

		width = gameData.designHeight * 650 / 1280;

		FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) md_linear
				.getLayoutParams();
		frameParams.width = width;
		frameParams.topMargin = (gameData.scaleWidth(15));
		md_linear.setLayoutParams(frameParams);

		width = gameData.designHeight * 84 / 1280;
		height = (width * 83) / 84;

		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(width,
				height, Gravity.RIGHT | Gravity.TOP);
		params2.topMargin = gameData.designWidth * 40 / 720;
		close.setLayoutParams(params2);

		width = gameData.designHeight * 400 / 1280;
		height = (width * 4) / 400;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// These are fixed 15-pixel margins that are not scaled to the screen, unlike the sizes
		// around them.
		params.bottomMargin = 15;
		params.topMargin = 15;
		line_img.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (gameData.designWidth * 30 / 720);
		params.rightMargin = (gameData.designWidth * 30 / 720);
		params.topMargin = (gameData.designWidth * 15 / 720);
		params.bottomMargin = (gameData.designWidth * 15 / 720);

		msg_txt.setLayoutParams(params);

		width = gameData.designHeight * 177 / 1280;
		height = (width * 77) / 177;
		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		ok_btn.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		params.leftMargin = width / 10;
		cancel_btn.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		params.leftMargin = width / 10;
		cancel_btn2.setLayoutParams(params);

		LinearLayout.LayoutParams buttonsParams = (LinearLayout.LayoutParams) dialog
				.findViewById(R.id.buttonsLinear).getLayoutParams();
		buttonsParams.topMargin = gameData.scaleWidth(30);

		// A rate prompt shown with notnow false hides the Feedback button, because this branch
		// runs before the title check.
		if (notnow) {
			cancel_btn.setVisibility(View.VISIBLE);
			cancel_btn.setText("Not Now");
			close.setVisibility(View.VISIBLE);
		} else {
			cancel_btn.setVisibility(View.GONE);
		}
		if (title.equals("Rate our App")) {
			cancel_btn.setText("Feedback");
			ok_btn.setText("Rate");
			cancel_btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					gameData.scaleHeight(26.0f));
			cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					gameData.scaleHeight(26.0f));
			ok_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					gameData.scaleHeight(26.0f));
		}

		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSound.play();
				v.startAnimation(clickAnimation);
				dialog.dismiss();
				// With no network, setRated is not called, so checkRateReminder can offer the
				// prompt again later. A no-internet prompt opens in place of this dismissed one.
				if (title.equals("Rate our App")) {
					if (isNetworkAvailable()) {
						PreferenceManager.setRated(true);
						openMarketPage();
					} else {
						showPromptDialog(
								false,
								getString(R.string.No_internet_msg),
								getString(R.string.No_internet_title));
					}
				} else if (title.equalsIgnoreCase(getString(R.string.daily_bonus_title))) {
					PreferenceManager.getDbCount();
				}
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(clickAnimation);
				dialog.dismiss();
				clickSound.play();
				if (title.equals("Rate our App")) {
					sendFeedbackEmail();
				}
			}
		});

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				clickSound.play();
				v.startAnimation(clickAnimation);
			}
		});

		if (!isFinishing())
			dialog.show();
	}

	/**
	 * Scales a length on the 720 axis as designWidth*x/720, truncated by integer division; for
	 * example, 1080*117/720 = 175. Calls to scaleHeight with no receiver in this class use this
	 * method, not gameData.scaleHeight.
	 */
	private int scaleHeight(int x) {
		return gameData.designWidth
				* x / 720;
	}

	/**
	 * Uses the same create-once, reuse-and-guard pattern as showMessageDialog, with a second
	 * button, Buy Chips, that opens Store. In premium mode the Buy button is hidden, and OK passes
	 * control back to the CHECK_CHIPS handler path.
	 */
	private void showOutOfChipsDialog(final String title, String message, String okText) {
		boolean open = false;
		try {

			if (outOfChipsDialog == null) {
				outOfChipsDialog = new Dialog(DashBoard.this,
						R.style.Theme_Transparent);
				outOfChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				outOfChipsDialog.setContentView(R.layout.alert2);
				outOfChipsDialog.setCancelable(false);
				outOfChipsDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
				open = true;
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (isFinishing() || isDestroyed()
							|| outOfChipsDialog.isShowing()) {
						return;
					} else
						open = true;
				} else {
					if (isFinishing() || outOfChipsDialog.isShowing()) {
						return;

					} else
						open = true;
				}
			}
		} catch (Exception e) {
			open = false;
			e.printStackTrace();
		}
		if (open == false)
			return;

		FrameLayout main_frame = (FrameLayout) outOfChipsDialog
				.findViewById(R.id.main_frame);
		LinearLayout md_linear = (LinearLayout) outOfChipsDialog
				.findViewById(R.id.main_linear);

		TextView title_txt = (TextView) outOfChipsDialog
				.findViewById(R.id.title);
		ImageView line_img = (ImageView) outOfChipsDialog
				.findViewById(R.id.line);
		TextView msg_txt = (TextView) outOfChipsDialog
				.findViewById(R.id.message);
		Button ok_btn = (Button) outOfChipsDialog.findViewById(R.id.button1);
		Button cancel_btn = (Button) outOfChipsDialog
				.findViewById(R.id.button2);

		title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(40.0f));
		msg_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));
		ok_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));
		cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));

		title_txt.setTypeface(AppFonts.typeface);
		msg_txt.setTypeface(AppFonts.typeface);
		ok_btn.setTypeface(AppFonts.typeface);
		cancel_btn.setTypeface(AppFonts.typeface);

		title_txt.setText("" + title);
		msg_txt.setText("" + message);
		ok_btn.setText("" + okText);
		cancel_btn.setText("Buy Chips");
		// Shown again on every call, because the reused dialog may still have it hidden from an
		// earlier premium call.
		cancel_btn.setVisibility(View.VISIBLE);

		int width = gameData.designHeight * 900 / 1280;
		int height = gameData.designWidth * 520 / 720;
		main_frame.setLayoutParams(new FrameLayout.LayoutParams(width, height,
				Gravity.CENTER));

		width = gameData.designHeight * 650 / 1280;

		FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) md_linear
				.getLayoutParams();
		frameParams.width = width;
		frameParams.topMargin = (gameData.scaleWidth(15));
		md_linear.setLayoutParams(frameParams);

		width = gameData.designHeight * 543 / 1280;
		height = (width * 30) / 543;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.bottomMargin = height;
		params.topMargin = height;
		line_img.setLayoutParams(params);

		width = gameData.designWidth * 15 / 720;
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = width;
		params.bottomMargin = width;
		msg_txt.setLayoutParams(params);

		// These buttons are larger than in the other dialogs, with a 207:97 ratio. On a 1920
		// screen they are 310 by 310*97/207 = 145 pixels.
		width = gameData.designHeight * 207 / 1280;
		height = (width * 97) / 207;
		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		ok_btn.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		params.leftMargin = width / 10;
		cancel_btn.setLayoutParams(params);

		LinearLayout.LayoutParams buttonsParams = (LinearLayout.LayoutParams) outOfChipsDialog
				.findViewById(R.id.buttonsLinear).getLayoutParams();
		buttonsParams.topMargin = gameData.scaleWidth(30);
		if (gameData.premium)
			cancel_btn.setVisibility(View.GONE);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSound.play();

				PreferenceManager.dismissDialogSafely(outOfChipsDialog);
				// premium is cleared before CHECK_CHIPS is posted, so the handler's default branch
				// takes the non-premium path and opens the get-chips dialog instead of this one
				// again. The message is handled later on the handler's looper, after this click
				// returns.
				if (gameData.premium) {
					gameData.premium = false;
					Message msg = new Message();
					msg.what = MessageCodes.CHECK_CHIPS;
					// Copied to a local and checked for null, because onDestroy sets the static
					// field to null.
					Handler currentHandler = handler;
					if (currentHandler != null)
						currentHandler.sendMessage(msg);
				}
			}
		});

		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PreferenceManager.dismissDialogSafely(outOfChipsDialog);
				clickSound.play();
				Intent intent = new Intent(getApplicationContext(), Store.class);
				startActivity(intent);
				overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			}
		});
		PreferenceManager.showDialogSafely(outOfChipsDialog);

	}

	/**
	 * Scales a length on the 1280 axis as designHeight*x/1280; for example, 1920*24/1280 = 36.
	 */
	private int scaleWidth(int x) {
		return gameData.designHeight
				* x / 1280;
	}

	@SuppressLint({ "CutPasteId", "SetTextI18n" })
	private void showGetChipsDialog(final String msg) {

		if (getChipsDialog != null) {
			if (getChipsDialog.isShowing()) {
				getChipsDialog.dismiss();
			}
			getChipsDialog = null;
		}

		getChipsDialog = new Dialog(this, R.style.Theme_Transparent);
		getChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getChipsDialog.setCancelable(false);
		getChipsDialog.setContentView(R.layout.get_chips_dialog);
		FrameLayout.LayoutParams framep1 = (FrameLayout.LayoutParams) videoAdFrame
				.findViewById(R.id.videoAdframe).getLayoutParams();
		framep1.rightMargin = (gameData.designHeight
				* 30 / 1280);
		framep1.gravity = Gravity.BOTTOM;

		Button button1 = (Button) getChipsDialog
				.findViewById(R.id.button1);
		button1.setTypeface(gameData.typeface, Typeface.BOLD);
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleWidth(24));
		button1.setText("Get Chips");
		Button button2 = (Button) getChipsDialog
				.findViewById(R.id.button2);
		button2.setTypeface(gameData.typeface, Typeface.BOLD);
		button2.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleWidth(24));
		button2.setText("Free Chips");
		Button button3 = (Button) getChipsDialog
				.findViewById(R.id.button3);
		button3.setTypeface(gameData.typeface, Typeface.BOLD);
		button3.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleWidth(24));
		button3.setText("Buy Now");
		Button button4 = (Button) getChipsDialog
				.findViewById(R.id.close);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getChipsDialog
				.findViewById(R.id.button1).getLayoutParams();
		// For example, scaleRound(65, 1.2) = 78, and scaleHeight(78) on a 1080 short side gives
		// 1080*78/720 = 117 pixels.
		layoutParams.height = scaleHeight(scaleRound(65, 1.2));
		layoutParams.width = scaleWidth(scaleRound(245, 0.7));

		layoutParams.bottomMargin = scaleHeight(scaleRound(30, 1.2));
		layoutParams.topMargin = scaleHeight(scaleRound(30, 1.2));
		layoutParams = (LinearLayout.LayoutParams) getChipsDialog
				.findViewById(R.id.button2).getLayoutParams();
		layoutParams.height = scaleHeight(scaleRound(65, 1.2));
		layoutParams.width = scaleWidth(scaleRound(245, 0.7));
		layoutParams = (LinearLayout.LayoutParams) getChipsDialog
				.findViewById(R.id.button3).getLayoutParams();
		layoutParams.height = scaleHeight(scaleRound(65, 1.2));
		layoutParams.width = scaleWidth(scaleRound(245, 0.7));
		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) getChipsDialog
				.findViewById(R.id.line).getLayoutParams();
		layoutParams1.topMargin = scaleHeight(210);
		layoutParams1.height = (gameData.scaleWidth(25));

		// scaleRound(600, 1.2) = 720, so on a 1920 long side the line is 1920*720/1280 = 1080
		// pixels wide.
		layoutParams1.width = scaleWidth(scaleRound(600, 1.2));

		layoutParams1 = (FrameLayout.LayoutParams) getChipsDialog
				.findViewById(R.id.line1).getLayoutParams();
		layoutParams1.topMargin = scaleHeight(70);
		layoutParams1.height = (gameData.scaleWidth(25));

		layoutParams1.width = scaleWidth(scaleRound(600, 1.2));

		// The close icon is a square 84/1280 of the long side, placed at the top right with small
		// scaled margins.
		int dw = gameData.designHeight * 84 / 1280;

		layoutParams1 = new FrameLayout.LayoutParams(dw, dw, Gravity.RIGHT
				| Gravity.TOP);
		layoutParams1.rightMargin = (gameData.designHeight * 18 / 1280);
		layoutParams1.topMargin = (gameData.designWidth * 14 / 720);
		button4.setLayoutParams(layoutParams1);

		// One listener serves both Get Chips and the close icon, so both only dismiss the dialog.
		View.OnClickListener okListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSound.play();
				getChipsDialog.dismiss();

			}
		};
		button1.setOnClickListener(okListener);
		button4.setOnClickListener(okListener);
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSound.play();
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSound.play();

				getChipsDialog.dismiss();
				Intent intent = new Intent(getApplication(),
						Store.class);
				startActivity(intent);
				overridePendingTransition(R.anim.from_righttoleft,
						R.anim.none);
			}
		});

		if (!isFinishing()) {
			getChipsDialog.show();
		}

	}

	/**
	 * Returns true when today falls before the stored install date; for example, an install
	 * day-of-year of 100 and a current day-of-year of 50 in the same year returns true. Otherwise
	 * it returns true only when a saved record matches all four fields: day, month, year and
	 * day-of-year. Every record must hold those four keys as decimal strings. A missing or
	 * non-numeric value makes Integer.valueOf throw NumberFormatException, out of this method and
	 * out of onCreate.
	 */
	private boolean hasRecordForToday() {
		int savedDay, savedMonth, savedYear, savedDayOfYear;

		if (gameData.year < PreferenceManager
				.getInstallYear()) {
			return true;
		}

		else if (gameData.year == PreferenceManager
				.getInstallYear()
				&& gameData.dayOfYear < PreferenceManager
						.getInstallDay()) {
			return true;
		}
		if (savedRecords.size() > 0) {

			for (int i = 0; i < savedRecords.size(); i++) {
				savedDay = Integer.valueOf(savedRecords.get(i).get(
						gameData.daySuffix));
				savedMonth = Integer.valueOf(savedRecords.get(i).get(
						gameData.monthSuffix));
				savedYear = Integer.valueOf(savedRecords.get(i).get(
						gameData.yearSuffix));
				savedDayOfYear = Integer.valueOf(savedRecords.get(i).get(
						gameData.dateSuffix));

				if (gameData.day == savedDay
						&& gameData.month == savedMonth
						&& gameData.year == savedYear
						&& gameData.dayOfYear == savedDayOfYear) {
					return true;
				}
			}
		}
		return false;
	}

	@SuppressLint("SetTextI18n")
	private void initViews() {

		playNowIcon = (ImageView) findViewById(R.id.icn_playNow);
		playOnTableIcon = (ImageView) findViewById(R.id.icn_playontable);
		shareFrame = (ImageView) findViewById(R.id.ShareFrame);

		rateUsFrame = (FrameLayout) findViewById(R.id.rateUsFrame);
		removeAdsButton = (ImageView) findViewById(R.id.removeAdsImg);

		removeAdsButton.setOnClickListener(this);

		rateUsFrame.setOnClickListener(this);

		shareFrame.setOnClickListener(this);
		playWifiButton = (ImageView) findViewById(R.id.playwifi);
		playWifiButton.setOnClickListener(this);
		mainFrame = (FrameLayout) findViewById(R.id.main_framee);
		videoAdFrame = (ImageView) findViewById(R.id.videoAdframe);
		videoAdFrame.setOnClickListener(this);

		profileFrame = (FrameLayout) findViewById(R.id.profile_frame);
		profileName = (TextView) findViewById(R.id.profile_name);
		profileImage = (CircularImageView) findViewById(R.id.profile_image);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.pic_loader);
		profileImage.setVisibility(View.VISIBLE);
		chipButton = (Button) findViewById(R.id.chip_btn);
		addedChips = (TextView) findViewById(R.id.added_chips);
		addedChips.setVisibility(View.GONE);
		topMenuRight = (LinearLayout) findViewById(R.id.top_menu_right);
		settingButton = (ImageView) findViewById(R.id.setting_btn);
		playNormalButton = (ImageView) findViewById(R.id.play_normal);
		playOnTableButton = (ImageView) findViewById(R.id.play_on_table);
		howToPlayButton = (ImageView) findViewById(R.id.howtoplay);
		versionText = (TextView) findViewById(R.id.version);
		// Shows whatever gameData.appVersion holds at this point. showVersionName and
		// showVersionNameChecked overwrite the text later in onCreate.
		versionText.setText(gameData.appVersion);
		for (int i = 0; i < coinIcons.length; i++) {
			coinIcons[i] = new ImageView(getApplicationContext());
			coinIcons[i].setImageResource(R.drawable.coin_icon);
			coinIcons[i].setVisibility(View.GONE);
		}
		applyTextStyles();
		layoutViews();

		profileFrame.setOnClickListener(this);
		profileImage.setOnClickListener(this);
		profileName.setOnClickListener(this);
		chipButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		playNormalButton.setOnClickListener(this);
		howToPlayButton.setOnClickListener(this);
		playOnTableButton.setOnClickListener(this);
		playNowIcon.setOnClickListener(this);
		playOnTableIcon.setOnClickListener(this);
		refreshProfile();
		chipButton.setText("" + PreferenceManager.formatChipCount(PreferenceManager.getChips()));

		Animation shakeAnim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.magic_box_shake);
		shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.special_anim);
		shakeAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake_anim);
	}

	/**
	 * The bonus screen receives the amount in the "PendingChips" extra, which is 0 unless the
	 * bonus was already collected.
	 */
	private void openDailyBonus(int dailyBonusState) {
		int pendingChips = 0;
		if (dailyBonusState == DAILY_BONUS_COLLECTED) {
			pendingChips = PreferenceManager.getPendingChips();
		}

		Intent dailyBonusIntent = new Intent(this, DailyBonus.class);
		dailyBonusIntent.putExtra("PendingChips", pendingChips);
		startActivity(dailyBonusIntent);
	}

	@SuppressLint({ "WrongViewCast", "RtlHardcoded" })
	private void layoutViews() {
		int dw = gameData.designHeight * 300
				/ 1280;
		int dh = gameData.designHeight * 300
				/ 1280;

		// On a 1920 long side, dh = 1920*300/1280 = 450 and height = 450*80/233 = 154. The profile
		// name's bottom margin is then 154*19/80 = 36 pixels.
		int height = (dh * 80) / 233;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				dh, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
		profileFrame.setLayoutParams(layoutParams);

		dh = (height * 720) / 720;
		dw = gameData.designHeight * 137
				/ 1280;

		layoutParams = new FrameLayout.LayoutParams(dw,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.LEFT);
		layoutParams.leftMargin = gameData.designHeight * 150 / 1280;
		int nameBottomMargin = layoutParams.bottomMargin = (height * 19) / 80;

		profileName.setLayoutParams(layoutParams);

		dw = gameData.designHeight * 137 / 1280;
		int dh2 = (dw * 6) / 80;
		layoutParams = new FrameLayout.LayoutParams(dw, dh2, Gravity.BOTTOM
				| Gravity.LEFT);
		layoutParams.bottomMargin = nameBottomMargin;
		layoutParams.leftMargin = gameData.designHeight * 75 / 1280;

		dw = gameData.designHeight * 560 / 1280;
		dh = (dw * 160) / 291;
		layoutParams = (FrameLayout.LayoutParams) addedChips.getLayoutParams();
		layoutParams.leftMargin =  gameData.designHeight * 380/ 1280;
		layoutParams.topMargin =  gameData.designHeight * 291 / 1280;
		layoutParams.width = dw;
		layoutParams = new FrameLayout.LayoutParams(dw, dh,
				Gravity.CENTER);

		chipButton.setLayoutParams(layoutParams);
		chipButton.setPadding(gameData.scaleHeight(10), 0, 0, 0);
		chipButton.setGravity(Gravity.CENTER);
		dw = (int) gameData.scaleHeight(150.0f);
		((FrameLayout.LayoutParams) addedChips.getLayoutParams()).topMargin = dw;

		dw = gameData.designHeight * 110 / 1280;
		int dw3 = gameData.designHeight * 81 / 1280;
		int dh3 = (dw3 * 81) / 81;
		new FrameLayout.LayoutParams(dw3, dh3);
		layoutParams = new FrameLayout.LayoutParams(dw3, dh3);
		layoutParams.leftMargin = dw3 / 10;

		dw = gameData.designHeight * 30 / 1280;
		dh = (dw * 31) / 30;
		layoutParams = new FrameLayout.LayoutParams(dw, dh, Gravity.RIGHT
				| Gravity.TOP);
		layoutParams.rightMargin = -(dw / 4);
		layoutParams.topMargin = -(dh / 4);

		dw = gameData.designHeight * 205 / 1280;
		dh = (dw * 119) / 205;
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				dw, dh);
		linearParams.rightMargin = gameData.designHeight * 15 / 1280;

		int dw2 = gameData.designHeight * 130 / 1280;
		dh2 = (dw2 * 130) / 130;

		// These params belong to playOnTableButton and are also set on three other buttons, so all
		// four share one object and always get the same size and margins. The cast requires the
		// button's parent to be a FrameLayout.
		layoutParams = (FrameLayout.LayoutParams) playOnTableButton
				.getLayoutParams();

		layoutParams.width = (gameData.scaleHeight(350));
		layoutParams.height = (gameData.scaleWidth(350));
		layoutParams.topMargin = gameData.scaleWidth(15);
		layoutParams.leftMargin = layoutParams.rightMargin = gameData
				.scaleHeight(20);
		playOnTableButton.setLayoutParams(layoutParams);
		howToPlayButton.setLayoutParams(layoutParams);
		playWifiButton.setLayoutParams(layoutParams);
		playNormalButton.setLayoutParams(layoutParams);
		dw = (gameData.designHeight * 292 / 1280)
				* 285 / 292;
		dh = (gameData.designHeight * 292 / 1280)
				* 280 / 292;

		dw = gameData.designHeight * 154 / 1280;
		dh = (dw * 172) / 154;
		layoutParams = (FrameLayout.LayoutParams) playNowIcon
				.getLayoutParams();
		layoutParams.width = dw;
		layoutParams.height = dh;
		playNowIcon.setLayoutParams(layoutParams);
		dh = gameData.designHeight * 114 / 1280;
		dw = gameData.designHeight * 139 / 1280;
		dh = (dw * 114) / 139;
		layoutParams = (FrameLayout.LayoutParams) playOnTableIcon
				.getLayoutParams();
		layoutParams.width = dw;
		layoutParams.height = dh;
		layoutParams.topMargin = (gameData.scaleWidth(20));
		playOnTableIcon.setLayoutParams(layoutParams);

		new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP
						| Gravity.CENTER_HORIZONTAL).topMargin = gameData.designWidth * 145 / 720;
		layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.LEFT);
		layoutParams.leftMargin = gameData.designHeight * 150 / 1280;
		layoutParams.bottomMargin = gameData.designWidth * 20 / 720;

		// This is the object chipButton received above, changed in place. It moves the button to
		// the top right at 350x100 scaled units and overrides the CENTER gravity set earlier.
		layoutParams = (FrameLayout.LayoutParams) chipButton.getLayoutParams();
		layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		layoutParams.width = gameData.scaleHeight(350);
		layoutParams.height = gameData.scaleWidth(100);

		dw = gameData.designHeight * 160 / 1280;
		dh = (dw * 46) / 160;
		new FrameLayout.LayoutParams(dw, dh).gravity = Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL;

		dw = 160 * gameData.designHeight / 1280;
		dh = (gameData.designHeight * 160 / 1280) * 132 / 160;

		dw2 = gameData.designHeight * 45 / 1280;
		dh2 = dw2;

		FrameLayout.LayoutParams frameParams2 = new FrameLayout.LayoutParams(
				dw2, dh2);
		frameParams2.rightMargin = dw2 / 4;
		frameParams2.bottomMargin = dw2 / 4;
		frameParams2.gravity = Gravity.CENTER;

		frameParams2 = new FrameLayout.LayoutParams(dw2, dh2);
		frameParams2.leftMargin = dw2 / 4;
		frameParams2.topMargin = dw2 / 4;
		frameParams2.gravity = Gravity.CENTER;

		// coin icons share one set of layout params
		int coinLeft = gameData.designHeight * 150 / 1280;
		int coinTop = gameData.designWidth * 645 / 720;
		dh = gameData.designWidth * 40 / 720;
		dw = gameData.designHeight * 48 / 1280;
		layoutParams = new FrameLayout.LayoutParams(dw, dw);
		layoutParams.leftMargin = coinLeft;
		layoutParams.topMargin = coinTop;
		for (ImageView coinIcon : coinIcons) {
			coinIcon.setLayoutParams(layoutParams);
		}

		layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.RIGHT);
		layoutParams.rightMargin = gameData.designHeight * 20 / 1280;
		layoutParams.bottomMargin = gameData.designWidth * 20 / 720;
		dw = gameData.designHeight * 32 / 1280;
		dh = (dw * 33) / 32;
		linearParams = new LinearLayout.LayoutParams(dw, dh);
		linearParams.rightMargin = linearParams.leftMargin = dw / 3;
		dh = (gameData.designHeight * 166 / 1280) * 64 / 166;

		layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL);
		layoutParams.bottomMargin = gameData.designWidth * 20 / 720;
		dw = gameData.designHeight * 155 / 1280;
		dh = (dw * 43) / 145;
		new LinearLayout.LayoutParams(dw, dh);

		dw = gameData.designHeight * 64 / 1280;
		dh = (dw * 64) / 64;
		linearParams = new LinearLayout.LayoutParams(dw, dh);
		linearParams.leftMargin = dw / 6;

		dw = gameData.designWidth * 125 / 720;

		layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, dw, Gravity.TOP);
		layoutParams.topMargin = (gameData.designWidth * 125 / 720);
		// The cast requires ShareFrame's parent to be a LinearLayout; any other parent makes this
		// throw ClassCastException while the screen is being built.
		LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) findViewById(
				R.id.ShareFrame).getLayoutParams();
		lp.height = lp.width = (gameData.scaleHeight(100));
		lp.gravity = Gravity.BOTTOM;
		lp =(LinearLayout.LayoutParams) findViewById(
				R.id.rateUsFrame).getLayoutParams();
		lp.height = lp.width = (gameData.scaleHeight(100));
		lp.leftMargin = gameData.scaleHeight(5);
		lp.bottomMargin = gameData.scaleWidth(3);
		lp.leftMargin =  gameData.scaleHeight(5);
		lp.rightMargin =  gameData.scaleHeight(5);
		lp.bottomMargin =gameData.scaleWidth(3);
	}

	/**
	 * Uses the same create-once, reuse-and-guard pattern as the other shared dialogs. Yes ends the
	 * whole process, and No only dismisses the dialog.
	 */
	private void showExitDialog() {

		boolean open = false;
		try {
			if (exitDialog == null) {
				exitDialog = new Dialog(DashBoard.this,
						R.style.Theme_Transparent);
				exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				exitDialog.setContentView(R.layout.alert2);
				exitDialog.setCancelable(false);
				exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
				open = true;
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (isFinishing() || isDestroyed()
							|| exitDialog.isShowing()) {
						return;
					} else
						open = true;
				} else {
					if (isFinishing() || exitDialog.isShowing()) {
						return;
					} else
						open = true;
				}
			}
		} catch (Exception e) {
			open = false;
			e.printStackTrace();
		}
		if (open == false)
			return;

		FrameLayout main_frame = (FrameLayout) exitDialog
				.findViewById(R.id.main_frame);
		LinearLayout md_linear = (LinearLayout) exitDialog
				.findViewById(R.id.main_linear);

		TextView title_txt = (TextView) exitDialog.findViewById(R.id.title);
		ImageView line_img = (ImageView) exitDialog.findViewById(R.id.line);
		TextView msg_txt = (TextView) exitDialog.findViewById(R.id.message);
		Button ok_btn = (Button) exitDialog.findViewById(R.id.button1);
		Button cancel_btn = (Button) exitDialog.findViewById(R.id.button2);

		title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(40.0f));
		msg_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));
		ok_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));
		cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));

		title_txt.setTypeface(AppFonts.typeface);
		msg_txt.setTypeface(AppFonts.typeface);
		ok_btn.setTypeface(AppFonts.typeface);
		cancel_btn.setTypeface(AppFonts.typeface);

		title_txt.setText("Confirm Exit");

		cancel_btn.setVisibility(View.VISIBLE);

		msg_txt.setText("Are you sure you want to quit this great game?");

		ok_btn.setText("Yes");
		cancel_btn.setText("No");

		int width = gameData.designHeight * 900 / 1280;
		int height = gameData.designWidth * 520 / 720;
		main_frame.setLayoutParams(new FrameLayout.LayoutParams(width,
				height, Gravity.CENTER));

		width = gameData.designHeight * 650 / 1280;

		FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) md_linear
				.getLayoutParams();
		frameParams.width = width;
		frameParams.topMargin = (gameData.scaleWidth(15));
		md_linear.setLayoutParams(frameParams);

		width = gameData.designHeight * 543 / 1280;
		height = (width * 30) / 543;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		// Like the prompt dialog, this dialog uses fixed 15-pixel divider margins.
		params.bottomMargin = 15;
		params.topMargin = 15;
		line_img.setLayoutParams(params);

		width = gameData.designWidth * 15 / 720;
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = width;
		params.bottomMargin = width;
		msg_txt.setLayoutParams(params);

		width = gameData.designHeight * 177 / 1280;
		height = (width * 77) / 177;
		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		ok_btn.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		params.leftMargin = width / 10;
		cancel_btn.setLayoutParams(params);

		LinearLayout.LayoutParams buttonsParams = (LinearLayout.LayoutParams) exitDialog
				.findViewById(R.id.buttonsLinear).getLayoutParams();
		buttonsParams.topMargin = gameData.scaleWidth(30);

		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(clickAnimation);
				clickSound.play();

				// The app-running flag is written before the process is killed, because
				// killProcess can end the process before onDestroy, which also writes it, gets a
				// chance to run.
				PreferenceManager.dismissDialogSafely(exitDialog);
				PreferenceManager.setAppRunning(false);

				PreferenceManager.setAppRunning(false);

				finish();
				overridePendingTransition(R.anim.none,
						R.anim.to_lefttoright);
				Process.killProcess(Process.myPid());
				System.exit(0);
			}
		});

		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(clickAnimation);
				clickSound.play();
				PreferenceManager.dismissDialogSafely(exitDialog);
			}
		});
		PreferenceManager.showDialogSafely(exitDialog);
	}

	/**
	 * Creates the handler on the looper of the thread that calls this method, which is the main
	 * thread when called from onCreate. The callback returns false, so Handler.handleMessage also
	 * runs; that method does nothing in the base class.
	 */
	private void initHandler() {

		handler = new Handler(new Handler.Callback() {
			@Override
			@SuppressLint("SetTextI18n")
			public boolean handleMessage(Message msg) {
				switch (msg.what) {

				case 7777: // daily bonus collected
					// Saves today's record on a background thread, so that hasRecordForToday finds
					// it on the next launch. The in-memory savedRecords list is not updated here.
					new UserDataSaveTask().execute(new String[0]);

					// msg.obj must be a Long holding the chips collected. Any other type throws
					// ClassCastException, and a null value throws NullPointerException when it is
					// unboxed.
					long chips1 = (Long) msg.obj;
					chipButton.setText("" + PreferenceManager.formatChipCount(PreferenceManager.getChips()));

					showPromptDialog(false, "You have collected "
							+ PreferenceManager.formatChipCount(chips1)
							+ " Chips. Come Back Tomorrow for More..!",
							getString(R.string.daily_bonus_title));
					break;

				case 1023: // open own profile
					Intent intent = new Intent(getApplicationContext(),
							Profile.class);
					// msg.obj must not be null; its toString result is passed to Profile as the
					// DATA extra.
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("MyProfile", true);
					intent.putExtra("FromWhere", false);
					startActivity(intent);
					overridePendingTransition(R.anim.from_righttoleft,
							R.anim.none);
					break;

				case 1047:
				case 2006:
					break;

				case 1033: // chip count changed
					chipButton.setText("" + PreferenceManager.formatChipCount(PreferenceManager
							.getChips()));
					topMenuRight.invalidate();
					break;

				case 2009:
					// An arg1 of 2 opens the no-chips dialog, and 1 only reads obj.
					int val = msg.arg1;

					if (val == 1) {
						((Boolean) msg.obj).booleanValue();
					} else if (val == 2) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showNoChipsDialog();
							}
						});
					}
					break;

				case 1078: // server bonus response
					try {
						// When err is false, nothing is shown. When err is true, the server's
						// title and msg appear in the shared info dialog. A missing key throws a
						// JSONException, which is printed.
						JSONObject object = new JSONObject(msg.obj.toString());
						if (!object.getBoolean("err")) {
							object.getJSONObject("data").getInt("bonus");
						} else {
							String bonusMsg = object.getString("msg");
							String bonusTitle = object.getString("title");
							showMessageDialog(bonusTitle, bonusMsg, "OK");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case 3051: // not enough chips for the table
					showOutOfChipsDialog("Out Of Chips",
							"You have not enough chips to play in this table.",
							"Ok");
					break;

				default:
					if (msg.what == MessageCodes.CHECK_CHIPS) {
						try {
							if (PreferenceManager.isLoggedIn()
									&& PreferenceManager.checkSync()) {
								outOfChipsHandled = true;
							}
							// Example: chipsAtGameStart 500, chips 200 and lastUpdate 100 give 500 - (200
							// - 100) = 400. Only the magnitude is formatted. lastUpdate is zeroed
							// so the next check starts from zero.
							long diff = (gameData.chipsAtGameStart - (PreferenceManager.getChips() - gameData.lastUpdate));
							gameData.lastUpdate = 0;
							System.out.println("Difference::::" + diff);
							// A premium player first gets the out-of-chips dialog. Its OK button
							// clears premium and posts CHECK_CHIPS again, so the second pass ends
							// in the get-chips dialog.
							if (gameData.premium) {
								showOutOfChipsDialog("Out Of Chips",
										"You have not enough chips to play in this table.",
										"Ok");
							} else {
								showGetChipsDialog(diff > 0 ? gameData
										.formatCompact(Math.abs(diff))
										: gameData.formatCompact(Math.abs(diff)));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (!outOfChipsHandled) {
								PreferenceManager.checkSync();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Must run before setupBilling, because the bindService call there uses this connection
	 * object.
	 */
	private void initBillingConnection() {
		billingConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				// Once the service is bound, the product ids are sent in lowercase for a details
				// query.
				billingService = IInAppBillingService.Stub.asInterface(service);

				System.out.println(">>>>>>>>>>>SKU onServiceConnected");
				ArrayList<String> skuList = new ArrayList<String>();
				for (int i = 0; i < productIds.length; i++)
					skuList.add(productIds[i].toLowerCase());
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				queryPurchases(querySkus);

				System.out.println(">>>>>>>>>>>>     SKU onServiceConnected1111");

			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				System.out.println(">>>>>>SKU onServiceDisconnected");
				// After a disconnect, any later queryPurchases call fails and is caught inside its
				// own catch block.
				billingService = null;

			}
		};
	}

	/**
	 * Uses the same create-once, reuse-and-guard pattern as the other shared dialogs, and adds a
	 * visible close icon. Buy Chips dismisses it and opens Store. The close icon only dismisses
	 * it.
	 */
	private void showNoChipsDialog() {
		boolean open = false;
		try {
			if (noChipsDialog == null) {
				noChipsDialog = new Dialog(DashBoard.this,
						R.style.Theme_Transparent);
				noChipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				noChipsDialog.setContentView(R.layout.alert2);
				noChipsDialog.setCancelable(false);
				noChipsDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
				open = true;
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (isFinishing() || isDestroyed()
							|| noChipsDialog.isShowing()) {
						return;
					} else
						open = true;
				} else {
					if (isFinishing() || noChipsDialog.isShowing()) {
						return;
					} else
						open = true;
				}
			}
		} catch (Exception e) {
			open = false;
			e.printStackTrace();
		}
		if (open == false)
			return;

		FrameLayout main_frame = (FrameLayout) noChipsDialog
				.findViewById(R.id.main_frame);
		LinearLayout md_linear = (LinearLayout) noChipsDialog
				.findViewById(R.id.main_linear);

		TextView title_txt = (TextView) noChipsDialog.findViewById(R.id.title);
		ImageView line_img = (ImageView) noChipsDialog.findViewById(R.id.line);
		ImageView close = (ImageView) noChipsDialog.findViewById(R.id.close);
		TextView msg_txt = (TextView) noChipsDialog.findViewById(R.id.message);
		Button ok_btn = (Button) noChipsDialog.findViewById(R.id.button1);
		Button cancel_btn = (Button) noChipsDialog.findViewById(R.id.button2);

		title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(40.0f));
		msg_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));
		ok_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));
		cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));

		title_txt.setTypeface(AppFonts.typeface);
		msg_txt.setTypeface(AppFonts.typeface);
		ok_btn.setTypeface(AppFonts.typeface);
		cancel_btn.setTypeface(AppFonts.typeface);

		title_txt.setText("Out of Chips");
		msg_txt.setText("You don't have enough chips! Buy more chips to play!");
		ok_btn.setText("Buy Chips");
		cancel_btn.setText("Free Chips");
		cancel_btn.setVisibility(View.VISIBLE);

		int width = gameData.designHeight * 900 / 1280;
		int height = gameData.designWidth * 520 / 720;
		main_frame.setLayoutParams(new FrameLayout.LayoutParams(width, height,
				Gravity.CENTER));

		width = gameData.designHeight * 650 / 1280;

		FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) md_linear
				.getLayoutParams();
		frameParams.width = width;
		frameParams.topMargin = (gameData.scaleWidth(15));
		md_linear.setLayoutParams(frameParams);

		width = gameData.designHeight * 543 / 1280;
		height = (width * 30) / 543;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.bottomMargin = 15;
		params.topMargin = 15;
		line_img.setLayoutParams(params);

		width = gameData.designWidth * 15 / 720;
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = width;
		params.bottomMargin = width;
		msg_txt.setLayoutParams(params);

		width = gameData.designHeight * 207 / 1280;
		height = (width * 97) / 207;
		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		ok_btn.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = height / 5;
		params.leftMargin = width / 10;
		cancel_btn.setLayoutParams(params);

		width = gameData.designHeight * 84 / 1280;
		height = (width * 83) / 84;
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(width,
				height, Gravity.RIGHT | Gravity.TOP);
		closeParams.topMargin = gameData.designWidth * 10 / 720;
		close.setLayoutParams(closeParams);

		LinearLayout.LayoutParams buttonsParams = (LinearLayout.LayoutParams) noChipsDialog
				.findViewById(R.id.buttonsLinear).getLayoutParams();
		buttonsParams.topMargin = gameData.scaleWidth(30);
		close.setVisibility(View.VISIBLE);

		// Free Chips only plays the click sound; the dialog stays open.
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickSound.play();
			}
		});
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					PreferenceManager.dismissDialogSafely(noChipsDialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
				clickSound.play();
				Intent intent = new Intent(getApplicationContext(), Store.class);
				startActivity(intent);
				overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					PreferenceManager.dismissDialogSafely(noChipsDialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		PreferenceManager.showDialogSafely(noChipsDialog);
	}

	private void applyTextStyles() {
		profileName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(30.0f));
		chipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(32.0f));
		addedChips.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(32.0f));
		versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				gameData.scaleHeight(25.0f));

		profileName.setTypeface(AppFonts.typeface);
		addedChips.setTypeface(AppFonts.typeface);
		chipButton.setTypeface(AppFonts.typeface);
		versionText.setTypeface(AppFonts.typeface);

	}

	/**
	 * An empty picture path shows the stored avatar resource. Otherwise the file is decoded and
	 * scaled to 256x256, ignoring its aspect ratio. An unreadable file makes decodeFile return
	 * null, and createScaledBitmap then throws; that exception, like one from a null path, is
	 * caught and the previous image stays.
	 */
	private void refreshProfile() {
		profileName.setText(PreferenceManager
				.getNameWithInitial(PreferenceManager.getUserName()));
		try {
			if (PreferenceManager
					.getUserPicture().equals("")) {
				profileImage
						.setImageResource(PreferenceManager
								.getAvatarImage());
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(PreferenceManager
						.getUserPicture());
				bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
				profileImage.setImageBitmap(bitmap);
				gameData.logBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		topMenuRight.invalidate();
	}

	/**
	 * For each level, scans its thresholds from highest to lowest and keeps the first boot the
	 * player can cover three times over. Later levels overwrite earlier matches, so the last level
	 * with any affordable boot wins. For example, with thresholds {100, 500, 1000} and 1600 chips:
	 * 3000 is more than 1600, but 1500 is not, so the boot is 500. The 3L factor makes the product
	 * a long.
	 */
	private void startPlaying() {
		long currentPoints = PreferenceManager.getChips();
		long tempBootValue = 0;
		String level = "";
		// highest boot value of each level that the player can cover three times
		for (int i = 0; i < gameData.rankThresholds.length; i++) {
			for (int j = gameData.rankThresholds[i].length - 1; j >= 0; j--) {
				if (gameData.rankThresholds[i][j] * 3L <= currentPoints) {
					tempBootValue = gameData.rankThresholds[i][j];
					level = gameData.rankNames[i];
					break;
				}
			}
		}
		// If no boot is affordable three times over, but the chips still cover the first level's
		// lowest boot once, that boot is used as a fallback.
		if (tempBootValue == 0
				&& currentPoints >= gameData.rankThresholds[0][0]) {
			tempBootValue = gameData.rankThresholds[0][0];
			level = gameData.rankNames[0];
		}
		if (tempBootValue > 0) {

			// The chosen boot is stored in gameData before Playing starts.
			gameData.pointsPerWin = tempBootValue;

			Intent myIntent = new Intent(getApplicationContext(), Playing.class);
			startActivity(myIntent);
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		} else {
			showNoChipsDialog();
		}
	}

	/**
	 * Tries the store app's market: link first. If no app handles it, startActivity throws
	 * ActivityNotFoundException, and the web URL of the same listing opens instead. The rate
	 * prompt's Rate button calls this.
	 */
	private void openMarketPage() {
		try {

			Uri uri = Uri.parse("market://details?id=" + "com.torbenia.freecell");
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(myAppLinkToMarket);

		} catch (Exception anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ "com.torbenia.freecell")));
		}
	}

	/**
	 * Called from the how-to-play button when the other app is not installed and a network is
	 * available.
	 */
	private void openMarketPageAlt() {
		try {

			Uri uri = Uri.parse("market://details?id=" + "com.torbenia.freecell");
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(myAppLinkToMarket);

		} catch (Exception anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ "com.torbenia.freecell")));
		}

	}

	/**
	 * Called from the rate-us button once a network is found.
	 */
	private void openMarketPageFallback() {
		try {

			Uri uri = Uri.parse("market://details?id=" + "com.torbenia.freecell");
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(myAppLinkToMarket);

		} catch (Exception anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ "com.torbenia.freecell")));
		}

	}

	/**
	 * The bind intent names the store package explicitly, which Android 5.0 and later require for
	 * binding to a service. IabHelper then starts its setup; on success it queries the inventory
	 * in the background and passes the result to purchaseListener. Setup failures appear as an
	 * alert.
	 */
	private void setupBilling() {
		Intent billingIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		billingIntent.setPackage("com.android.vending");
		bindService(billingIntent, billingConnection, Context.BIND_AUTO_CREATE);
		String base64EncodedPublicKey = getResources().getString(
				R.string.inapp_key);
		iabHelper = new IabHelper(DashBoard.this,
				base64EncodedPublicKey);

		iabHelper.enableDebugLogging(true);
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(com.inappbilling.util.IabResult result) {
				if (!result.isSuccess()) {
					showError("Problem setting up in-app billing: " + result);
					return;
				}

				try {
					iabHelper.queryInventoryAsync(purchaseListener);
				} catch (Exception e) {
					showError("Problem setting up In-App Billing");
				}
			}
		});
	}

	/**
	 * Writes the same four keys that hasRecordForToday reads, with values as decimal strings. It
	 * runs on UserDataSaveTask's background thread, and any failure is printed and ignored.
	 */
	private void saveRecord() {

		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put(gameData.daySuffix, "" + gameData.day);
			hashMap.put(gameData.monthSuffix, "" + gameData.month);
			hashMap.put(gameData.yearSuffix, "" + gameData.year);
			hashMap.put(gameData.dateSuffix, "" + gameData.dayOfYear);
			recordStore.save(hashMap);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void playFadeAnimation() {
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
	}

	private void initAds() {
		// Only onAdClosed acts. When exitRequested is set, closing an ad finishes the activity and
		// kills the process, the same way the exit dialog's Yes does.
		GameAdListener adsListener = new GameAdListener() {
			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdShown(String zoneId) {
			}

			@Override
			public void onAdClosed() {
				if (exitRequested) {
					finish();
					overridePendingTransition(R.anim.none,
							R.anim.to_lefttoright);
					Process.killProcess(Process.myPid());
					System.exit(0);
				}
			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onComplete() {

			}
		};
		adManager = new AdManager(DashBoard.this, adsListener);
	}

	/**
	 * Opens a mailto: chooser. The subject includes gameData.locale, which showVersionName fills
	 * with the app's version name.
	 */
	private void sendFeedbackEmail() {
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.fromParts("mailto", "feedback@mail.example", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Callbreak Freecell Feedback(Android V"
				+ gameData.locale + " )");
		startActivity(Intent.createChooser(intent, "Send email..."));
	}

	/**
	 * Sets the time to 13:00 today; seconds and milliseconds keep their current values. If that
	 * time has already passed, AlarmManager fires the alarm at once and then once a day. Request
	 * code 13 keeps this PendingIntent separate from the evening one (code 21), because both wrap
	 * the same receiver intent. Any alarm already registered is cancelled first, so there is never
	 * more than one.
	 */
	private void scheduleMorningReminder() {

		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 13);
		calendar.set(Calendar.MINUTE, 0);

		Intent morningIntent = new Intent(this, ReminderReceiver.class);
		PendingIntent morningPendingIntent = PendingIntent.getBroadcast(
				this, 13, morningIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		boolean isMorningAlarmSet = (PendingIntent.getBroadcast(
				this, 13, morningIntent, PendingIntent.FLAG_NO_CREATE) != null);
		if (isMorningAlarmSet) {
			alarmManager.cancel(morningPendingIntent);
		}

		morningPendingIntent = PendingIntent.getBroadcast(
				this, 13, morningIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY,
				morningPendingIntent
		);

	}

	/**
	 * onCreate calls this on the first run and again whenever the day of the month changes.
	 */
	private void scheduleReminders() {
		scheduleMorningReminder();
		scheduleEveningReminder();
	}

	/**
	 * Same as the morning reminder, but at 21:00 with request code 21.
	 */
	private void scheduleEveningReminder() {

		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		calendar.set(Calendar.MINUTE, 0);

		Intent eveningIntent = new Intent(this, ReminderReceiver.class);
		PendingIntent eveningPendingIntent = PendingIntent.getBroadcast(
				this, 21, eveningIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		boolean isEveningAlarmSet = (PendingIntent.getBroadcast(
				this, 21, eveningIntent, PendingIntent.FLAG_NO_CREATE) != null);
		if (isEveningAlarmSet) {
			alarmManager.cancel(eveningPendingIntent);
		}

		eveningPendingIntent = PendingIntent.getBroadcast(
				this, 21, eveningIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(
				AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY,
				eveningPendingIntent
		);

	}

	/**
	 * Stores the version name in gameData.locale, which the feedback e-mail subject uses, and
	 * shows it. Failures are printed, and the text keeps its earlier value.
	 */
	private void showVersionName() {
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			gameData.locale = pinfo.versionName;
			versionText.setText("" + pinfo.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the version name in gameData.appVersion, which initViews shows on the next launch of
	 * this screen.
	 */
	private void showVersionNameChecked() {
		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			gameData.appVersion = versionName;
			versionText.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Increments the stored counter on every call, which is once per onCreate. Every fifth value
	 * (5, 10, 15 and so on) shows the rate prompt unless the app is marked as rated. For example,
	 * a stored 9 becomes 10, and the prompt shows.
	 */
	private void checkRateReminder() {
		rateShown = PreferenceManager.isRated();

		int popCount = (int) PreferenceManager.getRatePopCount() + 1;
		PreferenceManager.setRatePopCount(popCount);

		if ((popCount % 5 == 0) && !rateShown) {

			showPromptDialog(true, "If you love our app, please take a moment to rate it in the Play Store", "Rate our App");

		}
	}

	/**
	 * Scales and rounds to the nearest integer; for example, (600, 1.2) gives 720.
	 */
	int scaleRound(double x, double prop) {
		return (int) Math.round(x * prop);
	}

	/**
	 * Available from API 19 up. Sticky immersive mode hides both bars, and the listener reapplies
	 * the flags after any visibility change, so the bars hide again.
	 */
	public void hideSystemUi() {

		if (Build.VERSION.SDK_INT >= 19) {
			systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

			getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);

			final View decorView = getWindow().getDecorView();
			decorView
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int flag) {
							decorView.setSystemUiVisibility(systemUiFlags);
						}
					});
		}
	}

	/**
	 * Walks the view tree depth-first, from the last child to the first. It clears the image of
	 * every leaf ImageView and the background of every leaf view, and leaves the backgrounds of
	 * ViewGroups untouched. onDestroy runs it over the main frame.
	 */
	public void recycleViews(ViewGroup viewGroup) {
		long elapsed = SystemClock.elapsedRealtime() - 0;
		if (elapsed > 8000)
			return;
		if (viewGroup == null) {
			return;
		}
		int count = viewGroup.getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			final View child = viewGroup.getChildAt(i);
			if (child instanceof ViewGroup) {
				recycleViews((ViewGroup) child);
			} else {
				if (child != null) {

					try {

						if (child instanceof ImageView) {
							try {
								((ImageView) child).setImageResource(0);
								((ImageView) child).setImageBitmap(null);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						child.setBackgroundResource(0);
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * A plain alert with an OK button. It is skipped while the activity is finishing.
	 */
	void showAlert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		if (!isFinishing())
			bld.create().show();

	}

	void showError(String message) {
		showAlert("Error: " + message);
	}

	/**
	 * Returns true if any network reports the CONNECTED state.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
			if (allNetworkInfo != null) {
				for (int i = 0; i < allNetworkInfo.length; i++) {
					if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * A successful result for request code 5 adds one to the share quest counter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 5 && resultCode == RESULT_OK) {
			PreferenceManager.setQuestShare(PreferenceManager
					.getQuestShare() + 1);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always asks for confirmation through the exit dialog instead of closing the screen.
		showExitDialog();
	}

	@Override
	public void onClick(View v) {
		// For example, if a tap is accepted at 10000 ms, a tap at 11000 ms is ignored and one at
		// 11200 ms is accepted.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1200L)
			return;
		lastClickTime = SystemClock.elapsedRealtime();
		clickSound.play();
		v.startAnimation(clickAnimation);
		Intent intent;

		if (v == profileFrame || v == profileImage || v == profileName) {
			v.startAnimation(clickAnimation);
			gameData.logSelectContent("DASHBOARD", "ONCLICK", "PROFILEIMAGE");
			clickSound.play();
			intent = new Intent(getApplicationContext(), Profile.class);
			intent.putExtra("MyProfile", true);
			intent.putExtra("FromWhere", false);
		} else if (v == shareFrame) {
			// The share frame only shows an ad and opens no activity.
			adManager.showAd("");
			return;
		} else if (v == removeAdsButton) {
			removeAdsButton.startAnimation(clickAnimation);
			gameData.logSelectContent("DASHBOARD", "ONCLICK", "HELP-HOTSPOT");
			clickSound.play();
			intent = new Intent(getApplicationContext(), Store.class);
		} else if (v == chipButton) {
			chipButton.startAnimation(clickAnimation);
			gameData.logSelectContent("DASHBOARD", "ONCLICK", "CHIPSTORE");
			clickSound.play();
			intent = new Intent(getApplicationContext(), Store.class);
		} else if (v == settingButton) {
			settingButton.startAnimation(clickAnimation);
			gameData.logSelectContent("DASHBOARD", "ONCLICK", "SETTING");
			clickSound.play();
			intent = new Intent(getApplicationContext(), Setting.class);
		} else if (v == rateUsFrame) {
			clickSound.play();
			if (isNetworkAvailable()) {

				openMarketPageFallback();
				return;
			} else {

				String text = "No network is available. Please check your network connections..";
				Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
		} else if (v == playNormalButton || v == playNowIcon) {
			gameData.logSelectContent("DASHBOARD", "ONCLICK",
					"PLAY NOW OPTION");
			clickSound.play();
			playNormalButton.startAnimation(clickAnimation);
			startPlaying();

			return;
		} else if (v == playOnTableButton || v == playOnTableIcon) {
			playOnTableButton.startAnimation(clickAnimation);
			gameData.logSelectContent("DASHBOARD", "ONCLICK", "PlayTable");
			clickSound.play();

			intent = new Intent(getApplicationContext(), PlayTable.class);
		} else if (v == howToPlayButton) {

			howToPlayButton.startAnimation(clickAnimation);
			gameData.logSelectContent("DASHBOARD", "ONCLICK", "PLAY_ONLINE");
			clickSound.play();
			// Launches the other app if it is installed. Otherwise it opens the store page when
			// there is a network, or shows the no-internet prompt when there is not.
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.torbenia.freecell");
			if (launchIntent != null) {
				startActivity(launchIntent);
			} else {
				if (isNetworkAvailable()) {
					openMarketPageAlt();
				} else {
					showPromptDialog(false, getString(R.string.No_internet_msg), getString(R.string.No_internet_title));
				}
			}
			return;
		} else {
			// The video-ad frame only logs the event.
			if (v == videoAdFrame) {
				gameData.logSelectContent("DASHBOARD", "ONCLICK", "VideoADs");
				clickSound.play();
			}
			return;
		}
		// Only the branches that set intent reach this point; every other branch returns earlier.
		startActivity(intent);
		overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
	}

	/**
	 * The steps run in a fixed order: the layout is set before the window flags, screen metrics
	 * are read before any sizing, fonts and sound are set up before initViews, records are loaded
	 * before hasRecordForToday, and the date fields are filled before the daily-bonus decision.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		hideSystemUi();
		gameData.analytics = FirebaseAnalytics.getInstance(this);
		new AppInitializer(getApplicationContext());

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		gameData.designWidth = displaymetrics.heightPixels;
		gameData.designHeight = displaymetrics.widthPixels;

		// Either way, designHeight gets the longer side and designWidth the shorter one. This
		// replaces the values assigned just above.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			gameData.designWidth = displaymetrics.widthPixels;
			gameData.designHeight = displaymetrics.heightPixels;

		} else {
			gameData.designWidth = displaymetrics.heightPixels;
			gameData.designHeight = displaymetrics.widthPixels;

		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Created before initViews, because applyTextStyles reads AppFonts.typeface.
		appFonts = new AppFonts(getApplicationContext());
		gameData.typeface = AppFonts.typeface;

		clickSound = SoundPlayer.create(getApplicationContext());

		try {

			// Billing failures are printed, and the menu is still built.
			initBillingConnection();

			setupBilling();

		} catch (Exception e) {
			String tag = ">>>>   exception at cathch in initapp  ,,,error =="
					+ e.toString();
			e.printStackTrace();
		}

		initViews();

		initHandler();

		playFadeAnimation();

		showVersionName();

		initAds();

		// Each coin view starts at point (300, 1000) with the design size. None is attached here,
		// and onResume removes any that are attached.
		coinPosition1 = new Point(300, 1000);
		coinPosition2 = new Point(300, 1000);
		coinPosition3 = new Point(300, 1000);
		coinPosition4 = new Point(300, 1000);
		coinPosition5 = new Point(300, 1000);

		coinView1 = new CoinAnimationView(getApplicationContext(),
				coinPosition1, gameData.designHeight,
				gameData.designWidth);
		coinView2 = new CoinBurstView(getApplicationContext(), coinPosition2,
				gameData.designHeight, gameData.designWidth);
		coinView3 = new CoinSpinView(getApplicationContext(), coinPosition3,
				gameData.designHeight, gameData.designWidth);
		coinView4 = new CoinFallView(getApplicationContext(), coinPosition4,
				gameData.designHeight, gameData.designWidth);
		coinView5 = new CoinPopView(getApplicationContext(), coinPosition5,
				gameData.designHeight, gameData.designWidth);
		try {
			Intent intent2 = new Intent(getBaseContext(),
					OnClearFromRecentService.class);
			startService(intent2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		recordStore = new RecordStore(getApplicationContext());
		savedRecords = recordStore.load();

		gameData.gameLevel = PreferenceManager.getDbCount();

		Calendar calendar = Calendar.getInstance();
		gameData.day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero, so 1 is added to match the month numbers stored in
		// records.
		gameData.month = calendar.get(Calendar.MONTH) + 1;
		gameData.year = calendar.get(Calendar.YEAR);
		gameData.dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

		// An install day of 0 means it has never been set, so the install date is stored only
		// once, on the first run.
		if (PreferenceManager.getInstallDay() == 0) {
			PreferenceManager.setInstallDay(gameData.dayOfYear);
			PreferenceManager.setInstallYear(gameData.year);
		}

		boolean recordForToday = hasRecordForToday();

		// These checks compare only the day of the month, so the 5th of one month counts the same
		// as the 5th of the next.
		if (PreferenceManager.getDbDate() == 0) {
			PreferenceManager.setDbDate(gameData.day);
			PreferenceManager.setFirstDay(true);
			scheduleReminders();
		}

		if (gameData.day != (PreferenceManager.getDate())) {
			PreferenceManager.setDate(gameData.day);

			PreferenceManager.setDayCounter(0);
			scheduleReminders();
		}

		// The bonus screen opens as ready when the day differs from the stored bonus date and no
		// record exists for today. Otherwise it opens with the pending chips if the bonus is not
		// yet collected. If neither applies, the bonus notification flag is cleared.
		if ((gameData.day != PreferenceManager.getDbDate())
				&& (recordForToday == false)) {
			openDailyBonus(DAILY_BONUS_READY);
		} else if (!PreferenceManager
				.isDbCollected()) {
			openDailyBonus(DAILY_BONUS_COLLECTED);
		} else if (PreferenceManager.isBonusNotified()) {
			PreferenceManager.setBonusNotified(false);
		}

		showVersionNameChecked();

		checkRateReminder();

		int minBoot = levelBootValues[gameData.selectedIndex];

		// Brightens the three menu buttons by 20 on each colour channel.
		playNormalButton.setColorFilter(makeBrightnessFilter(20));
		howToPlayButton.setColorFilter(makeBrightnessFilter(20));
		playOnTableButton.setColorFilter(makeBrightnessFilter(20));
		int loginSync = (PreferenceManager
				.isLoggedIn() && PreferenceManager
				.checkSync()) ? 1 : 0;

		if ((gameData.vibrateOn && loginSync == 0)) {
			PreferenceManager.checkSync();
		}

		Intent intent2 = new Intent(getBaseContext(),
				OnClearFromRecentService.class);
		startService(intent2);
	}

	/**
	 * Cancels the animations, releases billing, timers, dialogs and sound, marks the app as not
	 * running, clears the view images and finally clears the static handler.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
		}

		if (rotateAnimation != null) {
			rotateAnimation.reset();
			rotateAnimation.cancel();
		}
		if (rotateAnimation2 != null) {
			rotateAnimation2.reset();
			rotateAnimation2.cancel();
		}
		if (rotateAnimation3 != null) {
			rotateAnimation3.reset();
			rotateAnimation3.cancel();
		}
		try {
			if (iabHelper != null) {
				iabHelper.dispose();
			}
			// The binding made in onCreate is released whether or not the service is connected.
			if (billingConnection != null) {
				// unbindService throws IllegalArgumentException if the bind never registered. The
				// catch block then also skips setting iabHelper to null.
				unbindService(billingConnection);
			}
			iabHelper = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (timer != null) {
			timer.cancel();
			timer = new Timer();
		}
		try {
			if (timer2 != null) {
				timer2.cancel();
				timer2 = new Timer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (exitDialog != null) {
				if (exitDialog.isShowing())
					PreferenceManager.dismissDialogSafely(exitDialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (noChipsDialog != null) {
				if (noChipsDialog.isShowing())
					PreferenceManager.dismissDialogSafely(noChipsDialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (infoDialog != null) {
				if (infoDialog.isShowing())
					PreferenceManager.dismissDialogSafely(infoDialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			clickSound.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

		PreferenceManager.setAppRunning(false);
		if (timer2 != null) {
			timer2.cancel();
			timer2 = null;
		}
		try {
			recycleViews((FrameLayout) findViewById(R.id.main_framee));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// After this, senders that check for null skip their messages.
		handler = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a tutorial, taps are blocked for 1200 + 500 = 1700 ms from this point.
		if (gameData.tutorialDone) {
			gameData.tutorialDone = false;
			lastClickTime = SystemClock.elapsedRealtime() + 500;
		}
		// Publishes the callback handler to gameData, so code that uses gameData.handler sends its
		// messages here.
		gameData.handler = handler;
		if (resumeFlag) {
			resumeFlag = false;

			SystemClock.elapsedRealtime();
		}

		// indexOfChild returns -1 when the view is not a child, so the remove runs only for
		// attached coin views.
		if (mainFrame.indexOfChild(coinView1) > -1) {
			mainFrame.removeView(coinView1);
		}
		if (mainFrame.indexOfChild(coinView2) > -1) {
			mainFrame.removeView(coinView2);
		}
		if (mainFrame.indexOfChild(coinView3) > -1) {
			mainFrame.removeView(coinView3);
		}
		if (mainFrame.indexOfChild(coinView4) > -1) {
			mainFrame.removeView(coinView4);
		}
		if (mainFrame.indexOfChild(coinView5) > -1) {
			mainFrame.removeView(coinView5);
		}

		profileName.setText(PreferenceManager
				.getNameWithInitial(PreferenceManager.getUserName()));
		if (PreferenceManager
				.getUserPicture().equals("")) {

			profileImage.setImageResource(PreferenceManager
					.getAvatarImage());
		} else {
			// Unlike refreshProfile, this path skips a null bitmap, but an empty-string check on a
			// null picture path would throw here.
			Bitmap bitmap = BitmapFactory.decodeFile(PreferenceManager
					.getUserPicture());
			if (bitmap != null) {
				try {

					bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
					profileImage.setImageBitmap(bitmap);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			if (Build.VERSION.SDK_INT >= 17) {
				// Calls this activity's own onTrimMemory with the UI-hidden level each time the
				// screen stops.
				onTrimMemory(TRIM_MEMORY_UI_HIDDEN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("StaticFieldLeak")
	class UserDataSaveTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			saveRecord();
			return null;
		}
	}
}
