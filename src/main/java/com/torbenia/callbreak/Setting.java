/*
 * Runs the settings screen of the card game: vibration, sound and push toggles, a feedback email,
 * opening the store, and restoring a purchase. onCreate builds the layout, scales every view from
 * GameConfig design sizes, then binds the in-app billing service and starts the IabHelper setup.
 * Toggle changes are written straight to PreferenceManager, while clicks go through one debounced
 * handler. The billing connection object must exist before setupBilling binds with it, and the
 * service's SKU query runs only after the connection callback stores the binder. On destroy, the
 * view tree is walked to clear image and background resources.
 */
package com.torbenia.callbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.inappbilling.util.IabHelper;
import com.inappbilling.util.IabResult;
import com.inappbilling.util.Inventory;

import com.utils.AppFonts;
import com.utils.GameConfig;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class Setting extends Activity implements OnClickListener,OnCheckedChangeListener
{ 
	/**
	 * Bound in initViews and compared by reference in onCheckedChanged to tell which toggle
	 * changed.
	 */
	private CheckBox vibrateCheck,soundCheck,pushCheck;
	private SoundPlayer clickSound;
	/**
	 * Null until onServiceConnected runs and set back to null on disconnect, so queryInventory
	 * only works between those callbacks.
	 */
	private IInAppBillingService billingService;
	private IabHelper billingHelper;
	ServiceConnection billingConnection;
	private GameConfig screenInfo=GameConfig.getInstance();
	/**
	 * SKUs sent to getSkuDetails; onServiceConnected lowercases them first, and queryInventory
	 * compares results ignoring case, so mixed-case entries still match.
	 */
	String[] skuList = {"callbreakfreecellremoveads"};
	Bundle inventoryBundle=new Bundle();
	/**
	 * Static so the visibility-change listener in applyImmersiveMode can reapply the same flags
	 * later.
	 */
	static int uiVisibilityFlags;
	IabHelper.QueryInventoryFinishedListener
	inventoryListener	=	new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Only a failed query is reported; a successful inventory result is not read here.
			if (result != null && result.isFailure()) {
				showError("Failed to query inventory: " + result);
			}
		}
	};
	 
	/**
	 * Asks the bound billing service for details of the given SKUs and walks the returned product
	 * list. Because it calls billingService directly, it must run only after onServiceConnected
	 * has stored the binder.
	 */
	private void queryInventory(final Bundle querySkus)
	{
		runOnUiThread(new Runnable() 
		{ 
			@Override
			public void run() 
			{ 
				try 
				{
					// API version 3 with the "inapp" item type; the result replaces the
					// inventoryBundle field.
					inventoryBundle = billingService.getSkuDetails(3, getPackageName(),
							"inapp", querySkus); 

					 
					// A response code of 0 is the billing API's OK value; any other code skips
					// parsing.
					int responseCode = inventoryBundle.getInt("RESPONSE_CODE");

					if (responseCode == 0) 
					{ 
						ArrayList<String> responseList = inventoryBundle.getStringArrayList("DETAILS_LIST"); 
						for (int i = 0; i < responseList.size(); i++) 
						{ 
							// Each DETAILS_LIST entry is a JSON string whose productId names the
							// SKU.
							JSONObject object = new JSONObject(responseList.get(i));
							String sku = object.getString("productId");

							// look for the returned product among the known SKUs
							for (String mSku : skuList) 
							{
								if (sku.equalsIgnoreCase(mSku))
								{
									break;
								}
							}
						}
					}

				}
				catch (Exception e) 
				{ 
					// RemoteException from the service and JSONException from parsing both end
					// here, so a failed query only prints a trace.
					e.printStackTrace();
				}
			} 
		});

	}
	@SuppressLint("SetTextI18n")
	private void showStyledDialog(String message, String title)
	{
		final Dialog dialog = new Dialog(this,R.style.Theme_Transparent);  
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		dialog.setContentView(R.layout.alert2);
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations=R.style.PauseDialogAnimation;

		FrameLayout main_frame=(FrameLayout)dialog.findViewById(R.id.main_frame);
		LinearLayout main_linear=(LinearLayout)dialog.findViewById(R.id.main_linear);
		TextView title_text=(TextView)dialog.findViewById(R.id.title);
		ImageView line=(ImageView)dialog.findViewById(R.id.line);
		TextView message_text=(TextView)dialog.findViewById(R.id.message);
		Button button1=(Button)dialog.findViewById(R.id.button1);
		Button button2=(Button)dialog.findViewById(R.id.button2);

		title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenInfo.scaleHeight(40));
		message_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenInfo.scaleHeight(30));
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenInfo.scaleHeight(30));
		button2.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenInfo.scaleHeight(30));


		title_text.setTypeface(AppFonts.typeface);
		message_text.setTypeface(AppFonts.typeface);
		button1.setTypeface(AppFonts.typeface);
		button2.setTypeface(AppFonts.typeface);

		title_text.setText(""+title);
		message_text.setText(""+message);
		button1.setText("Ok");
		button2.setText("Buy Chips");

		// Frame size scales from a 1280 by 720 design; with designHeight 1280 and designWidth 720
		// it is 900 by 520 px.
		int width=screenInfo.designHeight*900/1280;
		int height=screenInfo.designWidth*520/720;
		FrameLayout.LayoutParams  params=new FrameLayout.LayoutParams(width,height,Gravity.CENTER);
		main_frame.setLayoutParams(params);

		width=screenInfo.designHeight*650/1280;
		params=(FrameLayout.LayoutParams)main_linear.getLayoutParams();
		params.width=width;
		params.topMargin=screenInfo.scaleWidth(15);
		main_linear.setLayoutParams(params); 


		width=screenInfo.designHeight*300/1280;
		// The divider keeps a 160:15 ratio; at width 300 the height is 300*15/160 = 28 px after
		// integer division.
		height=(width*15/160);
		LinearLayout.LayoutParams parms=new LinearLayout.LayoutParams(width,height);
		parms.bottomMargin=15;
		parms.topMargin=15;
		line.setLayoutParams(parms);


		parms=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		parms.topMargin=parms.bottomMargin=screenInfo.designWidth*15/720;
		message_text.setLayoutParams(parms);


		width=screenInfo.designHeight*177/1280;
		// Buttons keep a 177:77 ratio; at designHeight 1280 that is 177 by 77 px, with a top
		// margin of 77/5 = 15 and a left gap of 177/10 = 17.
		height=(width*77/177);
		parms=new LinearLayout.LayoutParams(width,height);
		parms.topMargin=height/5;
		button1.setLayoutParams(parms);

		parms=new LinearLayout.LayoutParams(width,height);
		parms.topMargin=height/5;
		parms.leftMargin=width/10;
		button2.setLayoutParams(parms);


		View linear=dialog.findViewById(R.id.buttonsLinear);
		parms=(LinearLayout.LayoutParams)linear.getLayoutParams();
		parms.topMargin=screenInfo.scaleWidth(30);

		// Only the OK button is visible, so the store button's listener below is not reachable
		// from this dialog.
		button2.setVisibility(View.GONE);
		button1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				clickSound.playClick(); 
				dialog.dismiss();

			}
		});

		button2.setOnClickListener(new OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				dialog.dismiss();
				clickSound.playClick(); 
				Intent intent=new Intent(getApplicationContext(),Store.class);
				startActivity(intent);
				overridePendingTransition(R.anim.from_righttoleft,R.anim.none); 

			}
		});

		// Showing a dialog on a finishing activity would fail, so it is skipped then.
		if(!isFinishing())
			dialog.show();
	}



	 /**
	  * Assigns billingConnection, which setupBilling passes to bindService, so this has to run
	  * first.
	  */
	 private void createServiceConnection()
	 {
		 billingConnection = new ServiceConnection()
		 {
	
		 @Override 
		 public void onServiceConnected(ComponentName name,IBinder service) 
		 { 
			 billingService = IInAppBillingService.Stub.asInterface(service); 
			 System.out.println(">>>>>>>>>>>SKU onServiceConnected");
			 ArrayList<String> slist=new ArrayList<String>();
			 // Lowercased copies go into ITEM_ID_LIST, the key the billing service reads SKUs
			 // from.
			 for (String mSku : skuList)
				 slist.add(mSku.toLowerCase());
			 Bundle inputSku=new Bundle();
			 inputSku.putStringArrayList("ITEM_ID_LIST",slist);
			 queryInventory(inputSku); 

			 System.out.println(">>>>>>>>>>>>     SKU onServiceConnected1111"); 
		 }
	
		 @Override
		 public void onServiceDisconnected(ComponentName name)
		 {
			 System.out.println(">>>>>>SKU onServiceDisconnected");
			 // Clearing the binder makes a later queryInventory throw inside its try block instead
			 // of calling a dead service.
			 billingService = null;

		 } 
		 };
	 } 

	/**
	 * Decides the restore outcome from purchase state loaded by PreferenceManager, not from the
	 * billing service. If a purchase is recorded, every ads flag and both status values are set,
	 * then a success dialog is shown; otherwise a not-purchased dialog appears.
	 */
	private void restorePurchases()
	{
	
		PreferenceManager.loadPurchaseState();

		if(PreferenceManager.hasPurchase())
		{
				PreferenceManager.setAdsRemoved(true);
				PreferenceManager.setBannerAdsRemoved(true);
				PreferenceManager.setFullScreenAdsRemoved(true);
				
				
				showStyledDialog("Remove Ads Successfully","Restore"); 
				PreferenceManager.setRemoveAdsStatus(1);	
			   	 	PreferenceManager.setPurchaseStatus(1);
			   	
				
			}
	
		else
		{
			showStyledDialog("You have not purchased any Pack","Restore");

		
		}    
	}

	 /**
	  * Binds the billing service by explicit action and package, then starts IabHelper setup with
	  * the app's key from resources. Setup finishes asynchronously; on success it queries
	  * inventory through inventoryListener, and on failure it shows an error and stops.
	  */
	 private void setupBilling()  
	 { 
		 Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		 serviceIntent.setPackage("com.android.vending");
		 bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE); 
		 String base64EncodedPublicKey= getResources().getString(R.string.inapp_key); 
			
		 // Create the helper, passing it our context and the public key to verify signatures with
			 billingHelper = new IabHelper(this, base64EncodedPublicKey);

		 // enable debug logging (for a production application, you should set this to false).
			 billingHelper.enableDebugLogging(true);  
			 
			
			 billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
			 {
				 @Override
				 public void onIabSetupFinished(IabResult result)
				 {
				
					 if (!result.isSuccess()) { 
						 showError("Problem setting up in-app billing: " + result);
						 return;
					 }
					 else
					 {
				
						 try
						 {
							
							 // Runs only after a successful setup; an exception here becomes a
							 // generic alert instead of a crash.
							 billingHelper.queryInventoryAsync(inventoryListener);
						 }
						 catch(Exception e)
						 {
							 showError("Problem setting up In-App Billing");

						 }
					 }
				 }
			 });
	 }
	@SuppressLint("RtlHardcoded")
	private void initViews()
	{
		FrameLayout frame=(FrameLayout)findViewById(R.id.frame1);
		FrameLayout main_frame=(FrameLayout)findViewById(R.id.main_frame);
		TextView title=(TextView)findViewById(R.id.title);
		ImageView close=(ImageView)findViewById(R.id.close);
		TextView vibrate_text=(TextView)findViewById(R.id.vibrate_text);
		vibrateCheck=(CheckBox)findViewById(R.id.vibrate_check);
		TextView sound_text=(TextView)findViewById(R.id.sound_text);
		soundCheck=(CheckBox)findViewById(R.id.sound_check);
		TextView push_text=(TextView)findViewById(R.id.push_text);
		pushCheck=(CheckBox)findViewById(R.id.push_check);

		TextView feedback_text=(TextView)findViewById(R.id.feedback_text);
		ImageView feedback_arrow=(ImageView)findViewById(R.id.feedback_arrow);
		ImageView restore_arrow=(ImageView)findViewById(R.id.restore_arrow);
		ImageView removead_arrow=(ImageView)findViewById(R.id.removead_arrow);
	
		TextView restore_text=(TextView)findViewById(R.id.restore_text);
		TextView removead_text=(TextView)findViewById(R.id.removead_text);
		frame.setOnClickListener(this);
		close.setOnClickListener(this);
		feedback_text.setOnClickListener(this);
		feedback_arrow.setOnClickListener(this);
		removead_arrow.setOnClickListener(this);
		restore_arrow.setOnClickListener(this);
		
		removead_text.setOnClickListener(this);
		restore_text.setOnClickListener(this);
		main_frame.setOnClickListener(this);

		// Checkbox states are loaded before the listeners are attached, so these initial
		// setChecked calls neither play a click nor write preferences back.
		vibrateCheck.setChecked(PreferenceManager.isVibrate()); 
		soundCheck.setChecked(PreferenceManager.isSound());
		pushCheck.setChecked(PreferenceManager.isPushNoti());
		vibrateCheck.setOnCheckedChangeListener(this);
		soundCheck.setOnCheckedChangeListener(this);
		pushCheck.setOnCheckedChangeListener(this);



		int topMargin,rightMargin,width,height;
		FrameLayout.LayoutParams  params;
		LinearLayout.LayoutParams parms;

		width=(screenInfo.designHeight*84/1280);
		// The close button is 84 by 83 px at designHeight 1280, placed 18 px from the right and 14
		// px from the top at designWidth 720.
		height=(width*83/84);
		rightMargin=(screenInfo.designHeight*18/1280);
		topMargin=(screenInfo.designWidth*14/720);
		params=new FrameLayout.LayoutParams(width,height,Gravity.RIGHT|Gravity.TOP);
		params.rightMargin=rightMargin;
		params.topMargin=topMargin;
		close.setLayoutParams(params);


		// This height is a fixed pixel count and does not scale with the screen.
		height=146;
		params=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,height,Gravity.TOP);
		title.setGravity(Gravity.FILL_HORIZONTAL|Gravity.TOP);
		title.setLayoutParams(params);

		width=(screenInfo.designHeight*450/1280);
		height=width*2/450;
		params=new FrameLayout.LayoutParams(width,height,Gravity.RIGHT|Gravity.TOP);
		params.topMargin=(screenInfo.designWidth*115/720);
	 

		// One params object is shared by all five labels; they all wrap their content.
		parms=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		vibrate_text.setLayoutParams(parms);
		sound_text.setLayoutParams(parms);
		push_text.setLayoutParams(parms);
		removead_text.setLayoutParams(parms);
		restore_text.setLayoutParams(parms);
	 
		parms=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
		rightMargin=(screenInfo.designHeight*50/1280);
		parms.rightMargin=rightMargin;
		feedback_text.setLayoutParams(parms);
	 
		width=(screenInfo.designHeight*338/1280);
		height=(width*75/338);
		parms=new LinearLayout.LayoutParams(width,height);
		parms.topMargin=parms.bottomMargin=screenInfo.designWidth*9/720;
		 

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenInfo.scaleHeight(40));
		vibrate_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenInfo.scaleHeight(30));
		sound_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenInfo.scaleHeight(30));
		push_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenInfo.scaleHeight(30));
		feedback_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenInfo.scaleHeight(30));
		removead_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenInfo.scaleHeight(30));
		restore_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenInfo.scaleHeight(30));

		title.setTypeface(AppFonts.typeface,Typeface.BOLD);
		vibrate_text.setTypeface(AppFonts.typeface,Typeface.BOLD);
		sound_text.setTypeface(AppFonts.typeface,Typeface.BOLD);
		push_text.setTypeface(AppFonts.typeface,Typeface.BOLD);
		feedback_text.setTypeface(AppFonts.typeface,Typeface.BOLD);
		removead_text.setTypeface(AppFonts.typeface,Typeface.BOLD);
		restore_text.setTypeface(AppFonts.typeface,Typeface.BOLD);


	}



	/**
	 * Fades a tapped view from full to half opacity on the close path.
	 */
	private AlphaAnimation clickAnimation=new AlphaAnimation(1,0.5f);
	private void sendFeedbackEmail()
	{
		// SENDTO with a mailto URI limits the chooser to email apps; the subject carries
		// screenInfo.locale.
		Intent i = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto","support@mail.example", null));
		i.putExtra(Intent.EXTRA_SUBJECT, "Callbreak Freecell Feedback(Android V"+screenInfo.locale + " )");
		startActivity(Intent.createChooser(i, "Send email..."));
	}

	/**
	 * Hides the status and navigation bars on API 19 and above. The listener puts the flags back
	 * whenever the system changes UI visibility, so the bars hide again after appearing.
	 */
	public void applyImmersiveMode() {
		if (Build.VERSION.SDK_INT >= 19) {
			uiVisibilityFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(
					uiVisibilityFlags);
			final View decorView = getWindow().getDecorView();
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					decorView.setSystemUiVisibility(uiVisibilityFlags);
				}
			});
		}
	}
	/**
	 * Time of the last accepted click, used to drop repeat taps.
	 */
	private long lastClickTime=0;

	@Override
	public void onClick(View v) 
	{
		// Clicks within 1000 ms of the last accepted one are dropped without updating the time; a
		// tap at 600 ms and one at 1100 ms after an accepted click: the first is ignored, the
		// second accepted.
		if(SystemClock.elapsedRealtime() - lastClickTime < 1000)
		{
			return;
		}

		lastClickTime = SystemClock.elapsedRealtime();
		switch (v.getId())
		{
		// No break here: the close icon falls through and leaves the screen exactly like a tap on
		// the outer frame.
		case R.id.close:

		case R.id.frame1:
			v.startAnimation(clickAnimation);
			clickSound.playClick();
			finish(); 
			overridePendingTransition(R.anim.none,R.anim.to_lefttoright);
			break;

		case R.id.feedback_arrow:
		case R.id.feedback_text:
			screenInfo.logSelectContent("SETTING_SCREEN","ONCLICK","FEEDBACK");
			clickSound.playClick();
			sendFeedbackEmail();
			break;
 

	 
		case R.id.restore_arrow:
		case R.id.restore_text:

			screenInfo.logSelectContent("SETTING_SCREEN","ONCLICK","RESTORE");
			clickSound.playClick();
			// Restore is only attempted when some network is connected; otherwise a no-internet
			// dialog is shown.
			if(isNetworkConnected())
			{
				restorePurchases();
			}
			else
			{
				showStyledDialog("Please check your Internet Connection.","No Internet");
			}
			break;

		case R.id.removead_arrow:
		case R.id.removead_text:
			screenInfo.logSelectContent("SETTING_SCREEN","ONCLICK","removead");
			clickSound.playClick();
			Intent intent =new Intent(getApplicationContext(),Store.class);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_transition_in,R.anim.activity_transition_out);  
			break;

		default:
			break;
		}
	}
	 /**
	  * Prefixes "Error: " and shows the text in a plain alert.
	  */
	 void showError(String error) {  

		 showAlert("Error: " + error);

	 }
	 void showAlert(String item) {
		 AlertDialog.Builder bld = new AlertDialog.Builder(this);
		 bld.setMessage(item);
		 bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
			 }
		 });
		 // As in showStyledDialog, no dialog is shown once the activity is finishing.
		 if(!isFinishing())
			 bld.create().show();
	 }
	 
	 
	 /**
	  * Returns true as soon as any network reported by ConnectivityManager is CONNECTED, and false
	  * when the service or its list is null.
	  */
	 public boolean isNetworkConnected()
		{
			boolean status = false;
			ConnectivityManager connectivity = (ConnectivityManager) this
			.getSystemService(Context.CONNECTIVITY_SERVICE);


			if (connectivity != null) 
			{ 
				NetworkInfo[] info = connectivity.getAllNetworkInfo();

				if (info != null)
				{
					for (int i = 0; i < info.length; i++) 
					{
						if (info[i].getState() == NetworkInfo.State.CONNECTED)
						{
							status = true;

							break;
						}
					}

				}
			}
			return status;
		}

	 
	@Override
	public void onBackPressed()
	{
		// Uses the same exit animation as the close button so both ways out look alike.
		finish();
		overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
	}


	/**
	 * Plays a click and saves the new state of whichever toggle changed; events from other buttons
	 * are ignored.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{

		if(buttonView==vibrateCheck)
		{
			clickSound.playClick();
			PreferenceManager.setVibrate(isChecked);
		
		} 
		else if(buttonView==soundCheck)
		{
			clickSound.playClick();
			PreferenceManager.setSound(isChecked);
		}
		else if(buttonView==pushCheck)
		{
			clickSound.playClick();
			PreferenceManager.setPushNoti(isChecked);
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.settings);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		applyImmersiveMode();
		// Assigned before initViews attaches listeners, since every click and toggle handler plays
		// this sound.
		clickSound=SoundPlayer.getInstance(getApplicationContext()); 

		try
		{
			// An analytics failure is caught so the screen still opens.
			screenInfo.logSelectContent("SETTING_SCREEN","ONCREATE","");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		initViews();
	    
		 try
		 {
			 // Order matters: setupBilling binds with the connection created here. A billing
			 // failure is only printed, leaving the settings usable.
			 createServiceConnection();
			 setupBilling(); 
	
		 }
		 catch(Exception e)
		 {
		  e.printStackTrace(); 
		 }

	}
	/**
	 * Walks the tree depth first from the last child back, clearing image and background resources
	 * on non-group views. It returns at once when more than 8000 ms have passed since destroyTime,
	 * so it only acts soon after onDestroy stamps that time.
	 */
	public void releaseViews(ViewGroup parent)
	{
		if((SystemClock.elapsedRealtime()-destroyTime)>8000)
		{
			return;
		}
		if(parent==null)
		{
			return;
		}
		final int child_count=parent.getChildCount();
		for(int i=child_count-1;i>=0;i--)
		{
			View child=parent.getChildAt(i);
			if(child instanceof ViewGroup)
			{
				releaseViews((ViewGroup)child);
			}
			else if(child !=null)
			{
				try
				{
					if(child instanceof ImageView)
					{
						try
						{
							((ImageView)child).setImageResource(0);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					child.setBackgroundResource(0);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	private long destroyTime=0;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try 
		{

			// Stamped just before the call so releaseViews passes its 8000 ms time check.
			destroyTime=SystemClock.elapsedRealtime();
			FrameLayout frame=(FrameLayout)findViewById(R.id.frame1);
			releaseViews(frame);
			
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
