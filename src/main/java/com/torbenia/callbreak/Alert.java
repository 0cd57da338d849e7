/*
 * An alert screen that fills its text from a map passed in the launching Intent and sizes its
 * views from GameConfig dimensions. Tapping its single button plays a click, sends message 2006
 * carrying the Intent's code to the shared config handler if one exists, and closes the screen.
 * config.rated is true while the screen is open and is cleared when the button is tapped or the
 * activity is destroyed. On destroy it clears images and backgrounds of its view tree.
 */
package com.torbenia.callbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.AppFonts;
import com.utils.GameConfig;
import com.utils.SoundPlayer;

import java.util.HashMap;

public class Alert extends Activity {
    /**
     * Filled from the Intent's "Code" extra and sent back as arg1 when the button is tapped; stays
     * 0 when the extra is absent, since getInt defaults to 0.
     */
    int code = 0;
    GameConfig config = GameConfig.getInstance();
    SoundPlayer clickSound;
    /**
     * Static, so every instance shares it; the visibility listener re-applies whatever value was
     * last stored here.
     */
    static int systemUiFlags;

    @SuppressLint("SetTextI18n")
    private void bindAlertContent(HashMap<String, String> obj) {

        LinearLayout mainFrame = findViewById(R.id.main_linear);
        TextView title = findViewById(R.id.title);
        TextView message = findViewById(R.id.message);
        ImageView line = findViewById(R.id.line);
        Button btn = findViewById(R.id.button);

        // Widths scale against a 1280 base: with designHeight 1280 the frame is 550 px, and with
        // 720 it is 550*720/1280 = 309 after integer division.
        int wFrame = 550*config.designHeight / 1280;

        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(wFrame, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER));

        int wLine = 543*config.designHeight / 1280;
        // Keeps the divider's 543:30 ratio; with designHeight 1280, wLine is 543 and hLine is 30,
        // which is also used for its top and bottom margins.
        int hLine = 30*wLine / 543;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wLine,hLine);
        params.topMargin = params.bottomMargin = hLine;

        line.setLayoutParams(params);

        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        // Vertical margin scales against a 720 base, giving 15 px when designWidth is 720.
        msgParams.topMargin = msgParams.bottomMargin = 15 * config.designWidth / 720;

        message.setLayoutParams(msgParams);

        int wBtn = 195*config.designHeight / 1280;
        // Keeps the button at 195:85; with designHeight 1280 it is 195x85 and the top margin is
        // 85/3 = 28.
        int hBtn = 85*wBtn / 195 ;
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams( wBtn,  hBtn);
        btnParams.topMargin = hBtn/3;
        btn.setLayoutParams(btnParams);

        // A failure in scaling or font setup only prints a trace; the layout sizes set above stay
        // in place and the text is still bound below.
        try {

            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scaleHeight(40));
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scaleHeight(30));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.scaleHeight(30));

            title.setTypeface(AppFonts.typeface);
            message.setTypeface(AppFonts.typeface);
            btn.setTypeface(AppFonts.typeface);

        } catch (Exception e) {
            e.printStackTrace();
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSound.play();

                // What 2006 marks this alert's dismissal for whatever handler is registered in
                // config; when none is registered the tap still closes the screen.
                Message message = new Message();
                message.what = 2006;
                message.arg1 = code;
                if (config.handler != null) {
                    config.handler.sendMessage(message);
                }

                config.rated = false;
                finish();
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }
        });

        // Prefixing "" turns a missing key into the text "null" instead of throwing, though a null
        // map itself would still throw here.
        title.setText(""+obj.get("title"));
        message.setText(""+obj.get("message"));
        btn.setText(""+obj.get("btn"));


    }

    @Override
    public void onBackPressed() {
        // back press is ignored while the alert is shown
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alert);

        hideSystemUi();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        clickSound = SoundPlayer.getInstance(getApplicationContext());
        config.rated=true;
        HashMap<String, String> obj = (HashMap<String, String>) getIntent().getSerializableExtra("DATA");
        code = getIntent().getExtras().getInt("Code");

        bindAlertContent(obj);


    }

    public void hideSystemUi() {
        // Below API 19 nothing is hidden and no listener is attached.
        if (Build.VERSION.SDK_INT >= 19) {

            systemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
            final View decorView = getWindow().getDecorView();
            // Whenever the system bars reappear, the listener immediately applies the hidden flags
            // again.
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
     * Zero until onDestroy sets it, so calls made before then return at once unless device uptime
     * is still under 8 seconds.
     */
    private long releaseStartMillis = 0;

    // clears images and backgrounds of all child views, only within 8 seconds of the release start
    public void releaseViews(ViewGroup viewGroup) {

        // Limits release work to 8 seconds after onDestroy stamps the start time; later calls do
        // nothing.
        if(SystemClock.elapsedRealtime() - releaseStartMillis > 8000L) {
            return;
        }

        if(viewGroup == null)
            return;

        // Walks children from last to first and recurses into nested groups depth-first.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            final View child = viewGroup.getChildAt(i);

            if (child instanceof ViewGroup) {
                releaseViews((ViewGroup) child);

            } else if (child != null) {
                try {
                    if(child instanceof ImageView) {
                        try {
                            ((ImageView) child).setImageResource(0);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs for every leaf view, ImageViews included, after any image has been
                    // cleared.
                    child.setBackgroundResource(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag again so it is reset even when the activity ends without the button
        // being tapped.
        config.rated = false;

        try {
            //releasing objects
            releaseStartMillis = SystemClock.elapsedRealtime();
            FrameLayout rootLayout = findViewById(R.id.main_frame) ;
            releaseViews(rootLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
