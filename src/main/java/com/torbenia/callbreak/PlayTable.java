/*
 * Shows a grid of table tiles, first built from the rank arrays in the shared GameConfig and
 * replaced when a server table list arrives through the message handler. Tapping a tile goes
 * through launchTable, which uses getBootValue to pick a stake from the player's chips. If the
 * stake is positive, it is stored in the shared config and the Playing screen starts; otherwise an
 * out-of-chips dialog offers the Store. The handler is built in onCreate and written into the
 * shared config on every resume. onDestroy dismisses the stored message dialog and then clears
 * image and background resources under main_frame, within an 8 second budget.
 */
package com.torbenia.callbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;

import com.utils.AppFonts;
import com.utils.GameConfig;
import com.utils.LoadingDialog;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the close button; the tiles and dialog buttons use their own
 * anonymous listeners.
 */
public class PlayTable extends Activity implements OnClickListener {
    /**
     * Static, so it is shared by all instances; the decor view listener in hideSystemUi reapplies
     * whatever value it last held.
     */
    static int uiVisibilityFlags;
    TableAdapter adapter;
    TextView title;
    ImageView closeButton;
    private GridView tableList;
    private ArrayList<HashMap<String, String>> tableData = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Tile and Select clicks call launchTable only while this equals 1.
     */
    private int selectable = 1;
    private Handler handler;
    private GameConfig appData = GameConfig.getInstance();
    private SoundPlayer clickSound;
    /**
     * One shared instance, started on whichever tile, button or close view was tapped; it fades
     * from full to half opacity.
     */
    private AlphaAnimation clickAnimation = new AlphaAnimation(1.0f, 0.5f);
    /**
     * Time of the last accepted close-button click, on the elapsedRealtime clock; onClick uses it
     * to ignore repeats within one second.
     */
    private long lastCloseClickTime = 0L;
    /**
     * Throttle stamp for launchTable; the message dialog's Buy Chips button also pushes it two
     * seconds into the future.
     */
    private long nextAllowedActionTime = 0L;
    /**
     * Set in onDestroy just before recycleViews, which stops descending once 8000 ms have passed
     * since this stamp.
     */
    private long releaseStartTime= 0L;
    /**
     * Lazily created message dialog reused by showMessageDialog and dismissed in onDestroy;
     * showOutOfChipsDialog uses its own local dialog instead.
     */
    private Dialog dialog;

    /**
     * Binds each row map to a tile; it holds the list it was given by reference, so later changes
     * to tableData show up after the next layout pass.
     */
    private class TableAdapter extends BaseAdapter {
        ArrayList<HashMap<String, String>> data;

        TableAdapter(ArrayList<HashMap<String, String>> items) {
            this.data = items;
        }

        public int getCount() {
            return this.data.size();
        }

        /**
         * Returns the position itself rather than the row map, so callers must index tableData
         * themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        public View getView(final int position, View convertView, ViewGroup parent) {
            FrameLayout.LayoutParams params;
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.playontablelist, parent, false);
                holder = new ViewHolder();
                holder.frame  = convertView.findViewById(R.id.mainFrame);
                holder.contentLinear = convertView.findViewById(R.id.main_linear);
                holder.divider      = convertView.findViewById(R.id.divider);
                holder.nameText	 	    = convertView.findViewById(R.id.name);
                holder.initialValueText = convertView.findViewById(R.id.txtInitialBootValue);
                holder.valueText	   = convertView.findViewById(R.id.value);
                ImageView img		   = convertView.findViewById(R.id.user_chips_img);
                holder.selectButton    = convertView.findViewById(R.id.select);

                // Sizes are scaled from a 720 by 1280 reference; multiplying before dividing
                // limits integer truncation, e.g. a designWidth of 1080 gives 1080*260/720 = 390
                // px.
                int height = appData.designWidth *260 /720;
                int width  = appData.designHeight *230 /1280;

                // The layout params are changed in place, which takes effect because the view has
                // not been laid out yet.
                params = (FrameLayout.LayoutParams) holder.contentLinear.getLayoutParams();
                params.width = width;
                params.topMargin = appData.designWidth *20/720;
                params.height = height;

                // The outer frame is 290 reference units tall against the inner column's 260, with
                // the same width, which leaves room for the 20-unit top margin set above.
                height = appData.designWidth *290 /720;
                params = (FrameLayout.LayoutParams) holder.frame.getLayoutParams();
                params.width = width;
                params.height = height;

                width  = appData.designHeight *150 /1280;
                height = appData.designWidth *63 /720;
                params = (FrameLayout.LayoutParams) holder.selectButton.getLayoutParams();
                params.width = width;
                params.height = height;
                holder.selectButton.setLayoutParams(params);

                width = appData.designHeight *190 /1280;
                height = appData.designWidth *2 /720;
                LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) holder.divider.getLayoutParams();
                lParams.width  = width;
                lParams.height = height;

                // Text sizes are set in raw pixels from the scaled value, so the system font scale
                // does not change them.
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(25));
                holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(25));
                holder.initialValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(22));
                holder.selectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(25));

                holder.nameText.setTypeface(AppFonts.typeface);
                holder.valueText.setTypeface(AppFonts.typeface);
                holder.initialValueText.setTypeface(AppFonts.typeface);
                holder.selectButton.setTypeface(AppFonts.typeface);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Concatenating with an empty string turns a missing key into the text "null"; default
            // rows hold the rank label here, server rows hold the "bv" value.
            holder.nameText.setText(""+this.data.get(position).get("name"));
            holder.valueText.setText(""+this.data.get(position).get("boot_value"));
            // A new listener replaces the old one on each bind, so a recycled view launches its
            // current position and not the one it was first built for.
            holder.selectButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    v.startAnimation(clickAnimation);
                    clickSound.playClick();
                    appData.logSelectContent("PLAYONTABLE","ONCLICK","CLICKED POSITION = "+position);
                    if (selectable == 1)
                        launchTable(position);
                }
            });
            // Listeners
            convertView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    v.startAnimation(clickAnimation);
                    appData.logSelectContent("PLAYONTABLE","ONCLICK","CLICKED POSITION = "+position);
                    clickSound.playClick();
                    if (selectable == 1)
                        launchTable(position);
                }
            });
            // The wave animation is loaded and started on every bind, so tiles animate again each
            // time they scroll back into view.
            Animation animxml = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wave);
            animxml.setStartOffset(50);
            convertView.startAnimation(animxml);
            return convertView;
        }

        /**
         * Holds the child views found on inflation so rebinding skips findViewById.
         */
        class ViewHolder {
            FrameLayout frame;
            LinearLayout contentLinear;
            View divider;
            TextView nameText;
            TextView initialValueText;
            TextView valueText;
            Button selectButton;
        }
    }

    /**
     * Rejects calls within 1000 ms of the stamp; the stamp is set before the chip check, so
     * repeated taps on an unaffordable table are also limited to one dialog per second.
     */
    private void launchTable(int position){
        if (SystemClock.elapsedRealtime() - nextAllowedActionTime < 1000L)
            return;
        
        nextAllowedActionTime= SystemClock.elapsedRealtime();
        // Zero means the chips do not cover any stake for this position.
        long bootValue = getBootValue(position);
        if(bootValue >0) {
            HashMap<String, String> addData = new HashMap<>();
            // Sent as a Serializable HashMap extra under "Detail", holding only the chosen boot
            // value as a string.
            addData.put("boot_value", "" + bootValue);

            // The stake and table name go into the shared config before Playing starts; position
            // must be a valid index into tableData.
            appData.pointsPerWin = bootValue;
            HashMap<String, String> dataItem = tableData.get(position);
            appData.referrer = dataItem.get("name");

            Intent i = new Intent(getApplicationContext(), Playing.class);
            i.putExtra("Detail", addData);
            startActivity(i);
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            // This screen is finished, so backing out of Playing does not return to the table
            // list.
            finish();
        }else{
            showOutOfChipsDialog();
        }
   }

    // onCreate method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playontable);
        appData.logSelectContent("PLAYONTABLE","ONCREATE","");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadingDialog = new LoadingDialog(this);
        new AppFonts(getApplicationContext());
        clickSound = SoundPlayer.getInstance(getApplicationContext());
        initViews();
        initHandler();
        animateTitle();
        loadDefaultTables();
        hideSystemUi();
    }

    /**
     * Walks the position's thresholds from the last index down and returns the first one the chips
     * cover three times. For thresholds {100, 500, 1000} and 1600 chips: 3000 > 1600, then 1500 <=
     * 1600, so 500.
     */
    private long getBootValue(int position) {
        long chips = PreferenceManager.getChips();
        // The position indexes rankThresholds directly, whether the grid holds default rows or
        // server rows.
        for(int i = appData.rankThresholds[position].length-1;i>=0;i--){
            if(appData.rankThresholds[position][i] * 3 <= chips){
                return appData.rankThresholds[position][i];
            }
        }
        // Only the first table accepts a stake covered once instead of three times; with the
        // example thresholds, 150 chips gives 100 here, while 90 chips falls through to 0.
        if(position==0 && chips>= appData.rankThresholds[position][0]){
            return appData.rankThresholds[position][0];
        }
        return 0;
    }

    @SuppressLint({"RtlHardcoded", "SetTextI18n"})
    private void showOutOfChipsDialog() {
        final Dialog dialog = new Dialog(PlayTable.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert2);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        // Changes the window's attribute object directly to set the open and close animation.
        window.getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        FrameLayout wholeFrame = dialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear = dialog.findViewById(R.id.main_linear);
        TextView titleText  = dialog.findViewById(R.id.title);
        ImageView line = dialog.findViewById(R.id.line);
        ImageView closeBtn = dialog.findViewById(R.id.close);
        TextView messageTxt = dialog.findViewById(R.id.message);
        Button button1 = dialog.findViewById(R.id.button1);
        Button button2 = dialog.findViewById(R.id.button2);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(40));
        messageTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(30));
        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(30));
        button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(30));
        titleText.setTypeface(AppFonts.typeface);
        messageTxt.setTypeface(AppFonts.typeface);
        button1.setTypeface(AppFonts.typeface);
        button2.setTypeface(AppFonts.typeface);

        titleText.setText("Out Of Chips");
        messageTxt.setText("You have not enough chips to play in this table.");
        button1.setText("Ok");
        button2.setText("Buy Chips");

        // The dialog frame is 900/1280 of designHeight wide and 500/720 of designWidth tall,
        // centred in its parent.
        int i1 = appData.designHeight * 900 / 1280;
        int i2 = appData.designWidth * 500 / 720;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(i1, i2, Gravity.CENTER);
        wholeFrame.setLayoutParams(params);

        i1 = appData.designHeight * 650 / 1280;

        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mainLinear.getLayoutParams();
        params1.width = i1;
        params1.topMargin = appData.scaleWidth(15);
        mainLinear.setLayoutParams(params1);

        i1 = appData.designHeight * 400 / 1280;
        // Keeps the divider at a 400:5 ratio; a width of 400 px gives a 5 px height.
        i2 = i1 * 5 / 400;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(i1, i2);
        // These margins are raw pixels and are not scaled with the design size.
        lParams.bottomMargin = 15;
        lParams.topMargin    = 15;
        line.setLayoutParams(lParams);

        lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.topMargin = lParams.bottomMargin = appData.designWidth *15/720;
        messageTxt.setLayoutParams(lParams);

        i1 = appData.designHeight * 217 / 1280;
        // Buttons keep a 217:90 ratio; the top margin is a fifth of the height, and the second
        // button sits a tenth of the width to the right.
        i2 = i1 * 90 / 217;
        lParams = new LinearLayout.LayoutParams(i1, i2);
        lParams.topMargin = i2 / 5;
        button1.setLayoutParams(lParams);

        lParams = new LinearLayout.LayoutParams(i1, i2);
        lParams.topMargin  = i2 / 5;
        lParams.leftMargin = i1 / 10;
        button2.setLayoutParams(lParams);

        i1 = appData.designHeight * 84 / 1280;
        i2 = i1 * 83 / 84;

        // The close icon keeps an 84:83 ratio and is pinned to the top right.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(i1, i2, Gravity.RIGHT|Gravity.TOP);
        params2.topMargin = appData.designWidth *40/720;
        closeBtn.setLayoutParams(params2);

        View buttonsLinear = dialog.findViewById(R.id.buttonsLinear);
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) buttonsLinear.getLayoutParams();
        params3.topMargin = appData.scaleWidth(30);


        // Replaces the "Ok" label set above, so the first button reads and acts as the store link,
        // while the close icon is the only way to dismiss without leaving.
        button1.setText("Buy Chips");
        closeBtn.setVisibility(View.VISIBLE);
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                clickSound.playClick();
                Intent i = new Intent(getApplicationContext(), Store.class);
                startActivity(i);
                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickSound.playClick();
                dialog.dismiss();
            }
        });

        // Showing a dialog for an activity that is finishing can fail because its window is going
        // away, so the dialog is shown only while this screen is alive.
        if(!this.isFinishing())
            dialog.show();
    }

    // initHandler method
    private void initHandler() {
        // Created on the thread running onCreate, so messages are handled on the UI thread. Codes
        // 1041, 1042 and 1018 need a non-null msg.obj, because each reads it with toString.
        this.handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                String sResponse;
                switch (msg.what) {
                    // A server table list: the loading dialog closes and the grid is rebuilt from
                    // the JSON.
                    case 1041:
                        loadingDialog.dismissSafely();
                        sResponse = msg.obj.toString();
                        loadTables(sResponse);
                        break;
                    // An error reply is shown only when "err" is true; a reply with "err" false is
                    // ignored, and parse failures are printed.
                    case 1042:
                        loadingDialog.dismissSafely();
                        sResponse = msg.obj.toString();
                        try {
                            JSONObject obj = new JSONObject(sResponse);
                            boolean error = obj.getBoolean("err");
                            String sMessage, sTitle;
                            if (error) {
                                sMessage = obj.getString("msg");
                                sTitle = obj.getString("title");
                                showMessageDialog(sTitle,sMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Starts Playing with the raw response under "DATA" and "TUT" set to 0, then
                    // finishes this screen.
                    case 1018:
                        loadingDialog.dismissSafely();
                        sResponse = msg.obj.toString();
                        Intent i = new Intent(getApplicationContext(), Playing.class);
                        i.putExtra("TUT", 0);
                        i.putExtra("DATA", sResponse);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                        break;
                    // These codes only close the loading dialog; 2006 and any other code are
                    // ignored.
                    case 1060:
                    case 2010:
                    case 2005:
                        loadingDialog.dismissSafely();
                        break;
                    case 2006:
                        break;
                }
                // Returning false lets the Handler also call its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }

    /**
     * On "err" false, clears tableData and refills it with one map per array entry, renaming the
     * short keys. Any missing key throws inside the loop, so the list keeps only the rows parsed
     * so far and the adapter is not reset.
     */
    private void loadTables(String sResponse) {
        try {
            JSONObject obj = new JSONObject(sResponse);
            boolean error = obj.getBoolean("err");
            if (!error) {
                JSONArray jsonArray = obj.getJSONArray("data");
                tableData.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataJson = jsonArray.getJSONObject(i);
                    HashMap<String, String> item = new HashMap<>();
                    item.put("boot_value", dataJson.getString("bv"));
                    item.put("count",      dataJson.getString("count"));
                    item.put("max_chip",   dataJson.getString("mc"));
                    item.put("_id",        dataJson.getString("_id"));
                    item.put("name",       dataJson.getString("name"));
                    tableData.add(item);
                }
            }
            // Also runs when "err" is true, so the grid is rebuilt over the unchanged list.
            tableList.setAdapter(new TableAdapter(tableData));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    private void showMessageDialog(String sTitle, String sMessage){
        boolean show = true;
        try {
            if (dialog == null) {
                dialog = new Dialog(this, R.style.Theme_Transparent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert2);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                window.getAttributes().windowAnimations =  R.style.PauseDialogAnimation;
            }else{
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    if(isFinishing() || isDestroyed() || dialog.isShowing())
                        show = false;
                }else if(isFinishing() || dialog.isShowing())
                    show = false;
            }
        }catch (Exception e){
            e.printStackTrace();
            show = false;
        }
        if(!show)
            return;

        FrameLayout wholeFrame = dialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear= dialog.findViewById(R.id.main_linear);
        TextView titleText 	   = dialog.findViewById(R.id.title);
        ImageView line 		   = dialog.findViewById(R.id.line);
        TextView messageTxt    = dialog.findViewById(R.id.message);
        Button button1         = dialog.findViewById(R.id.button1);
        Button button2		   = dialog.findViewById(R.id.button2);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(40));
        messageTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(30));
        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(30));
        button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.scaleHeight(30));
        titleText.setTypeface(AppFonts.typeface);
        messageTxt.setTypeface(AppFonts.typeface);
        button1.setTypeface(AppFonts.typeface);
        button2.setTypeface(AppFonts.typeface);

        // Text, sizes and listeners are reapplied on every call, so the reused dialog always shows
        // the latest title and message.
        titleText.setText(""+sTitle);
        messageTxt.setText(""+sMessage);
        button1.setText("Ok");
        button2.setText("Buy Chips");
        button2.setVisibility(View.VISIBLE);

        // This frame is 520/720 of designWidth tall, taller than the out-of-chips frame's 500.
        int i1 = (appData.designHeight *900/1280);
        int i2 = (appData.designWidth*520/720);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(i1, i2, Gravity.CENTER);
        wholeFrame.setLayoutParams(params);
        i1 = appData.designHeight *650/1280;
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(i1, FrameLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER;
        mainLinear.setLayoutParams(params1);

        i1 = appData.designHeight *543/1280;
        // The divider keeps a 543:30 ratio, and its top and bottom margins equal its own height.
        i2 = i1 * 30 / 543;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(i1, i2);
        lParams.bottomMargin = i2;
        lParams.topMargin    = i2;
        line.setLayoutParams(lParams);
        lParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.topMargin    = lParams.bottomMargin = appData.designWidth *15/720;
        messageTxt.setLayoutParams(lParams);

        i1 = appData.designHeight *177/1280;
        i2 = i1 * 77/177;
        lParams = new LinearLayout.LayoutParams(i1, i2);
        lParams.topMargin    = i2/5;
        button1.setLayoutParams(lParams);
        lParams = new LinearLayout.LayoutParams(i1, i2);
        lParams.topMargin    = i2/5;
        lParams.leftMargin   = i1/10;
        button2.setLayoutParams(lParams);

        View buttonsLinear = dialog.findViewById(R.id.buttonsLinear);
        LinearLayout.LayoutParams params3= (LinearLayout.LayoutParams) buttonsLinear.getLayoutParams();
        params3.topMargin = appData.scaleWidth(30);

        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickSound.playClick();
                PreferenceManager.dismissDialogSafely(dialog);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Buying chips blocks launchTable for three seconds: the stamp is two seconds
                // ahead, so elapsed minus stamp stays under 1000 until t+3000.
                nextAllowedActionTime= SystemClock.elapsedRealtime()+2000;
                PreferenceManager.dismissDialogSafely(dialog);
                clickSound.playClick();
                Intent i = new Intent(getApplicationContext(), Store.class);
                startActivity(i);
                overridePendingTransition(R.anim.activity_transition_in, R.anim.activity_transition_out);
            }
        });
        PreferenceManager.showDialogSafely(dialog);
    }

    // loadDefaultTables method
    private void loadDefaultTables() {
        tableData.clear();
        for (int i = 0; i < this.appData.rankNames.length; i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("boot_value", appData.rankLabels[i]);
            item.put("name", appData.rankNames[i]);
            tableData.add(item);
        }
        this.adapter = new TableAdapter(tableData);
        tableList.setAdapter(this.adapter);
    }

    // animateTitle method
    private void animateTitle() {
        // Called from onCreate on the UI thread, so the runnable runs at once. The title slides
        // down from a negative offset and fades in over 1000 ms; a designHeight of 1280 gives a
        // start offset of -150 px.
        runOnUiThread(new Runnable() {
            public void run() {
                title.setVisibility(View.VISIBLE);
                final com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
                set.playTogether(new com.nineoldandroids.animation.Animator[]{
                        ObjectAnimator.ofFloat(title, "translationY", new float[]{-(appData.designHeight * 150 / 1280), 0f}),
                		ObjectAnimator.ofFloat(title, "alpha", new float[]{0f, .65f, 1f})});
                set.setDuration(1000);
                set.start();
                set.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                    }

                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                    }
                });
            }
        });
    }

    // initViews method
    private void initViews() {
        // Must run before animateTitle and loadDefaultTables in onCreate, because both use the
        // title and tableList fields set here.
        title 		= this.findViewById(R.id.title);
        closeButton = findViewById(R.id.close);
        LinearLayout mainLinear = findViewById(R.id.mainLayout);
        tableList 	= findViewById(R.id.table_list);
        ImageView line = findViewById(R.id.horizontal_line);

        closeButton.setOnClickListener(this);
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appData.scaleHeight(50));
        this.title.setTypeface(AppFonts.typeface);

        // The close button keeps an 84:83 ratio, with small scaled right and top margins.
        int i1 = (84 * appData.designHeight) / 1280;
        int i2 = (i1 * 83) / 84;
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(i1, i2, Gravity.RIGHT|Gravity.TOP);
        lParams.rightMargin = 5 * appData.designHeight / 1280;
        lParams.topMargin   = 14 * appData.designWidth / 720;
        closeButton.setLayoutParams(lParams);

        lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        this.title.setLayoutParams(lParams);

        lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
        lParams.topMargin = 80 * appData.designWidth / 720;
        mainLinear.setLayoutParams(lParams);

        i1 = (appData.designHeight *177) / 1280;
        i2 = (i1 * 8) / 177;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(i1, i2);
        params.topMargin = i2;

        i1 = (appData.designHeight *136)/1280;
        i2 = (i1 *67)/136;
        params = new LinearLayout.LayoutParams(i1 , i2);
        params.topMargin  = 12 * appData.designWidth / 720;

        // A weight of 1 lets the grid take the rest of the column; the side margins are scaled
        // from designWidth and the spacing from designHeight.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin 	= params.rightMargin =  100*appData.designWidth/720;
        params.bottomMargin = 20 * appData.designWidth/720;
        tableList.setLayoutParams(params);
        tableList.setHorizontalSpacing( 20 * appData.designHeight / 1280);
        tableList.setVerticalSpacing( 15 * appData.designHeight / 1280);

        // The divider's existing params are changed in place, using the same 543:30 ratio as the
        // message dialog divider.
        lParams	= (FrameLayout.LayoutParams) line.getLayoutParams();
        i1 = (appData.designHeight * 543) / 1280;
        lParams.height = (i1 * 30) / 543;
        lParams.width = i1;
        lParams.topMargin = 80 * appData.designWidth / 720;
    }

    // hideSystemUi method
    public void hideSystemUi() {
        // On API 19 and up, sets immersive sticky fullscreen flags; the listener reapplies them
        // each time the system changes visibility, such as when a swipe reveals the bars.
        if (Build.VERSION.SDK_INT >= 19) {
            uiVisibilityFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiVisibilityFlags);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    decorView.setSystemUiVisibility(uiVisibilityFlags);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, not only in onCreate, so the shared field points back to this
        // handler each time this screen returns to the foreground.
        appData.handler = handler;
    }

    @Override
    protected void onDestroy() {
        // The stored message dialog is dismissed first; then the view tree under main_frame is
        // cleared, with the timestamp starting the 8 second budget.
        super.onDestroy();
        try{
            if(dialog!=null && dialog.isShowing())
                PreferenceManager.dismissDialogSafely(dialog);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            releaseStartTime = SystemClock.elapsedRealtime();
            recycleViews( (FrameLayout)this.findViewById(R.id.main_frame) );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // recycleViews method
    public void recycleViews(ViewGroup viewGroup) {
        // The budget is checked on every recursive call, so a large tree is left partly cleared
        // once 8000 ms pass. If called before onDestroy sets the stamp, it is 0 and the call
        // returns at once, unless the device booted less than 8 seconds ago.
        if ((SystemClock.elapsedRealtime() - this.releaseStartTime) > 8000)
            return;
        if (viewGroup == null) {
            return;
        }
        // Children are walked from last to first; ViewGroups are only descended into, so only leaf
        // views lose their backgrounds, and ImageViews also lose their images.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                recycleViews((ViewGroup) child);
            } else if (child != null) {
                try {
                    if (child instanceof ImageView) {
                        try {
                            ((ImageView) child).setImageResource(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    child.setBackgroundResource(0);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Does not call super; it finishes directly so the same slide-out transition as the close
     * button is used.
     */
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    }

    /**
     * The one-second throttle and stamp apply to any view routed here, before the close button is
     * checked.
     */
    public void onClick(View v) {
        if ((SystemClock.elapsedRealtime() - this.lastCloseClickTime) < 1000)
            return;
        this.lastCloseClickTime = SystemClock.elapsedRealtime();
        if (v == closeButton) {
            clickSound.playClick();
            v.startAnimation(clickAnimation);
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        }
    }
}
