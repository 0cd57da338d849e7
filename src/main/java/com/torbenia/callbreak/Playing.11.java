package com.torbenia.callbreak;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.AppFonts;
import com.utils.GameConfig;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;
import com.utils.StringUtils;
import java.util.Random;
import org.json.JSONException;

public class Playing extends Activity implements View.OnClickListener
{  
	
	
	Random random = new Random();

	
	boolean autoPlayEnabled = true;

	private TextView betText;
	
	LinearLayout cardLayout;
	
	public boolean animationsEnabled=true;

	private ImageView bottomLeftImage;

	private ImageView bottomRightImage;


	private ImageView cardIconTwo;

	
	private TextView bottomUserName;

	private TextView player3Score;
	
	private ImageView[] bidCardViews2 = new ImageView[3];
	
    
	private ImageView[] coinImages= new ImageView[10];


	private TextView bidText, boardText;

	private FrameLayout boardLayout, tableLayout;
	
	
	
	

	
	private Button scoreButton,
		centerButton;
	private ImageView backButton, bottomCardView;


	private AppFonts appFonts;

	int bidEast, bidSouth, screenWidth;

	private SoundPlayer soundPlayer;



	
	private long turnTimeLimit=180;
	
private GameConfig gameConfig=GameConfig.getInstance();



public static Handler uiHandler;


private AlphaAnimation fadeAnimation=new AlphaAnimation(1.0f, 0.5f);



private long lastUpdate=0;

private boolean isLoading = false;








/**
 * Does nothing until onDestroy sets lastUpdate; while it is still 0, the elapsed-time check above
 * returns early once the device has been up for more than 8 seconds.
 */
public void releaseViews(ViewGroup layout) {
	
	// Only release views within a short time after onDestroy started
	if((SystemClock.elapsedRealtime() - lastUpdate)>8000)return;
	if (layout == null) {
		return;
	}
	// Walks children last to first and recurses into nested groups, so only leaf views lose their
	// image and background resources.
	for (int i = layout.getChildCount()-1; i >= 0; i--) {
		View view = layout.getChildAt(i);
		if (view instanceof ViewGroup) {
			releaseViews((ViewGroup) view);
		} else if(null!=view){
			try {
				if (view instanceof ImageView) {
					try {
						((ImageView) view).setImageResource(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				view.setBackgroundResource(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}








	public void dealRandomCards() {
	
		
		// Picks three distinct indices in 0..25, so playerNames and playerIcons must each hold at
		// least 26 entries.
		screenWidth = random.nextInt(26);
		
		bidText.setText(""+GameConfig.playerNames[screenWidth]);
		cardIconTwo.setBackgroundResource(GameConfig.playerIcons[screenWidth]);
		
		
		cardIconTwo.setVisibility(View.INVISIBLE);
		
		
		// Redraws until the index differs from the first pick.
		do 
		{
			bidEast = random.nextInt(26);
		}while(bidEast==screenWidth);
		
		player3Score.setText(""+GameConfig.playerNames[bidEast]);
		bottomCardView.setBackgroundResource(GameConfig.playerIcons[bidEast]);
		
		
		bottomCardView.setVisibility(View.INVISIBLE);
		
		// Must differ from both earlier picks; with 26 choices this loop always ends.
		do 
		{
			bidSouth = random.nextInt(26);
		}while(bidEast==bidSouth || bidSouth==screenWidth);
		
		boardText.setText(""+GameConfig.playerNames[bidSouth]);
		bottomLeftImage.setBackgroundResource(GameConfig.playerIcons[bidSouth]);
		
		
		bottomLeftImage.setVisibility(View.INVISIBLE);
		
		
		// An empty D() shows the drawable from J(); any other value is decoded as a file path.
		if(PreferenceManager.D().equals("")){
			bottomRightImage.setImageResource(PreferenceManager.J());
		} 
		else{
			Bitmap bitmap = BitmapFactory.decodeFile(PreferenceManager.D());
			
			// decodeFile returns null when the file can't be read, and the image is then left
			// unchanged.
			if(bitmap!=null)
			try { 
				bottomRightImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 256, 256, false));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		bottomUserName.setText(""+PreferenceManager.d(PreferenceManager.C()));

		
	}

	public boolean isLargeScreen() {
	    int screenType = this.getResources().getConfiguration().screenLayout;
	    screenType = screenType & Configuration.SCREENLAYOUT_SIZE_MASK;
	    return screenType == Configuration.SCREENLAYOUT_SIZE_LARGE
	            || screenType == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Back is handled like backButton and does not call super, so the activity is not finished
	 * here.
	 */
	@Override
	public void onBackPressed() {
		setGameInteractive(false);
		setButtonsEnabled(true);
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(fadeAnimation);
		if (v==backButton) { 
			soundPlayer.playClick();
			setGameInteractive(false);
			setButtonsEnabled(true);
		}
		else if(v==centerButton){
			gameConfig.logSelectContent("PLAYING_ACTIVITY", "ONCLICK","STORE");			
			soundPlayer.playClick();
			
			startActivity(new Intent(Playing.this.getApplicationContext(), Store.class));
			
			overridePendingTransition(R.anim.activity_transition_in,R.anim.activity_transition_out);
		}
		else if(v==bottomRightImage){
			gameConfig.logSelectContent("PLAYING_ACTIVITY", "ONCLICK","BOTTOM_USER_IMAGE");
			soundPlayer.playClick();
			 Intent profileScreen= new Intent(this.getApplicationContext(), Profile.class);
			 profileScreen.putExtra("MyProfile", true);
			 profileScreen.putExtra("FromWhere", true);
			 profileScreen.putExtra("user", 0);
	            startActivity(profileScreen);
	            overridePendingTransition(R.anim.from_righttoleft,R.anim.none);
		}
		else if(v==scoreButton){
			gameConfig.logSelectContent("PLAYING_ACTIVITY", "ONCLICK","SCORE_SCREEN");
			soundPlayer.playClick();
			try {
				endRound(false, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.playing_screen);
		 appFonts = new AppFonts(getApplicationContext());
		 
		 gameConfig.tutorialDone = true;
		
		
		// uiHandler is static, so it is built once and reused by later instances of this activity.
		if(uiHandler==null){
			initMessageHandler();
		}
		try{
			gameConfig.logSelectContent("PLAY_ACTIVITY", "ONCREATE", "");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		

		soundPlayer  = SoundPlayer.create(getApplicationContext());
		getWindow().addFlags(128);
		// Views must exist before the text setup and dealRandomCards below touch them.
		initViews(); 

		betText.setText(""+gameConfig.pointsPerWin);
		onTurnTimeout();
		
		gameConfig.timestamp = PreferenceManager.c();
		
		dealRandomCards();
		restoreViews();
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			
			// Must be set before releaseViews, which skips all work more than 8 seconds after this
			// time.
			lastUpdate = SystemClock.elapsedRealtime();
	
			String startMessage = "_RELEASING_MEMORY : start " + lastUpdate;
			
			releaseViews(boardLayout);
			
			String timeTakenMessage = "_RELEASING_MEMORY : time taken " + (SystemClock.elapsedRealtime() - lastUpdate);
		} catch(Exception e){
			e.printStackTrace();
		}
	
		
		StringUtils.withTrailingNewline(">>>>> onDestroy.........");
		
	}




	

	

	@Override
	protected void onPause() {
		super.onPause();
		isLoading = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isLoading){
			
			isLoading=false;
		}
		
		
		animationsEnabled=true;
		
		// Points the shared config at this activity's handler each time the screen comes back.
		gameConfig.handler = uiHandler;
		
		
		
		 centerButton.setText(""+PreferenceManager.formatChipCount(PreferenceManager.c()));
		 
		 try{
			 ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancelAll();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		 
		 
		 
		 
		 gameConfig = GameConfig.getInstance(); 
		 
		 tableLayout.invalidate();
		 boardLayout.invalidate();
		 
		
	}

   

	@Override
	public void reportFullyDrawn(){
		super.reportFullyDrawn(); 
	}
}
