/*
 * Runs the in-game shop screen, which sells five packs: four chip packs and, at index 4 of the
 * parallel skuIds, chipAmounts and prices arrays, a remove-ads pack. onCreate shows a loading
 * dialog and lays out the pack views against a 1280x720 reference. It then binds the billing
 * service in the com.android.vending package to fetch live prices and sets up IabHelper, whose
 * setup callback dismisses the loading dialog and checks owned items. A tap on a pack frame or buy
 * button stores that pack's chip amount in selectedAmount and launches the purchase flow;
 * purchaseListener then records pack flags, credits selectedAmount to the saved balance, tells
 * DashBoard through message 1033, shows a result dialog and consumes every pack except remove-ads.
 * createServiceConnection must run before setupBilling, and initViews fills packFrames before
 * layoutViews reads them.
 */
package com.torbenia.callbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.inappbilling.util.IabHelper;
import com.inappbilling.util.IabResult;
import com.inappbilling.util.Inventory;
import com.inappbilling.util.Purchase;

import com.utils.AppFonts;
import com.utils.GameConfig;
import com.utils.LoadingDialog;
import com.utils.PreferenceManager;
import com.utils.SoundPlayer;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity itself is the click listener for the five pack frames, the five buy buttons and the
 * offer-wall icon; onClick tells them apart by object identity.
 */
public class Store extends Activity implements
        OnClickListener {
    LinearLayout myChipsLayout;
    /**
     * Shared GameConfig instance: scales sizes from its design dimensions, formats numbers, logs
     * analytics events and, from onResume, holds mainHandler.
     */
    GameConfig uiScale = GameConfig.getInstance();
    ServiceConnection serviceConnection;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; querySkuDetails reads it.
     */
    com.android.vending.billing.IInAppBillingService billingService;
    /**
     * Filled in layoutViews with "0" to "4", so packIndexes[i] is pack index i as text; passed on
     * to onPurchaseSuccess.
     */
    String[] packIndexes;
    /**
     * Created in setupBilling and set to null in onDestroy; onActivityResult, onBackPressed,
     * message 2009 and both purchase click paths use it.
     */
    IabHelper billingHelper;
    ListView listView;
    TextView title1,title2,title3,title4,title5;
    TextView priceText1,priceText2,priceText3,priceText4,priceText5;
    ImageView bgImage1,bgImage2,bgImage3,bgImage4,bgImage5;
    Animation heartbeatAnimation;
    TextView titleView, chipsText;
    ImageView closeButton,chipsIcon1,chipsIcon2,chipsIcon3,chipsIcon4,chipsIcon5,
            removeAdsIcon1,removeAdsIcon2,removeAdsIcon3,chipsIcon,offerWallIcon;
    ImageView dividerLine;
    /**
     * Overwritten with the getSkuDetails reply bundle in querySkuDetails.
     */
    Bundle skuDetails = new Bundle();

    LoadingDialog loadingDialog;
    AppFonts appFonts;
    SoundPlayer soundPlayer;
    /**
     * Static so code outside this instance can post to it; assigned in initHandler, copied to
     * uiScale.handler in onResume and nulled in onDestroy.
     */
    public static Handler mainHandler;
    /**
     * Ordered like skuIds, chipAmounts and prices, so buyButtons[i] buys pack i.
     */
    int[] buyButtonIds={R.id.txt_btn_buy1,R.id.txt_btn_buy2,R.id.txt_btn_buy3,R.id.txt_btn_buy4 ,R.id.txt_btn_buy5};
    /**
     * Filled in initViews from the ids frm_1 to frm_5, index i matching pack i.
     */
    FrameLayout[] packFrames = new FrameLayout[5];
    TextView[] buyButtons = new TextView[5];
    /**
     * Built once by showMessageDialog and reused on later calls, so only one instance of that
     * dialog can be on screen.
     */
    private android.app.Dialog alertDialog;

    /**
     * Drawn by ChipPackAdapter by position; a position at or past its length hides the image.
     */
    int[] chipImages={R.drawable.chips,
            R.drawable.chips,				R.drawable.chips,
            R.drawable.chips,
            R.drawable.chips,
    };
    /**
     * Chips per pack, by pack index. Entry 4 belongs to the remove-ads pack: onPurchaseSuccess
     * compares selectedAmount with it (50000) to decide that no chips are credited, so it must
     * differ from entries 0 to 3.
     */
    long chipAmounts[] = {
            5000000,		1500000,
            500000,		100000,
            50000,

    };
    /**
     * Prices shown until querySkuDetails replaces entries with the price strings returned by the
     * billing service.
     */
    String prices[] = {
            "$9.99",		"$4.99",		"$2.99",		"$0.99",		"$2.99",

    };
    /**
     * Product ids, by pack index. They are lowercased when queried and matched case-insensitively
     * against returned ids; entry 4 is the one pack that is never consumed.
     */
    String skuIds[] = {
            "callbreakfreecell4",		"callbreakfreecell3",
            "callbreakfreecell2",
            "callbreakfreecell1",		"callbreakfreecellremoveads",

    };
    /**
     * Set from chipAmounts on each pack tap, before the network check, and read by
     * onPurchaseSuccess and grantChips, so the amount credited is the one for the last pack
     * tapped.
     */
    long selectedAmount = 100;

    /**
     * Builds a new alert2 dialog on each call and shows it unless the activity is finishing.
     * Success gets a single Ok button; failure relabels it Cancel and sets up a second button that
     * is then hidden with GONE. Its only caller, onPurchaseCancelled, passes false.
     */
    private void showPurchaseResultDialog(boolean purchaseStatus) {
        final android.app.Dialog dialog = new android.app.Dialog(Store.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert2);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        FrameLayout main_frame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout main_linear = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        ImageView image = (ImageView) dialog.findViewById(R.id.line);
        TextView msgTxt = (TextView) dialog.findViewById(R.id.message);
        Button bt1 = (Button) dialog.findViewById(R.id.button1);
        Button bt2 = (Button) dialog.findViewById(R.id.button2);
        LinearLayout linear = (LinearLayout) dialog.findViewById(R.id.buttonsLinear);
        // Text sizes are in raw pixels scaled by uiScale, so they follow the screen size rather
        // than the system font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(40));
        msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(30));
        bt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(30));
        title.setTypeface(AppFonts.typeface);
        msgTxt.setTypeface(AppFonts.typeface);
        bt1.setTypeface(AppFonts.typeface);
        title.setText("Purchase");
        bt1.setText("Ok");
        if (purchaseStatus) {
            // The later setText replaces the first, so a success dialog reads "Purchase Success".
            msgTxt.setText("Purchase success.\n" +
                    "Chips added in your account.");
            msgTxt.setText("Purchase Success");
        } else {
            bt1.setText("Cancel");
            bt2.setText("Free Chips");
            // Hidden with GONE, the button takes no layout space and cannot be tapped, though its
            // size and listener are still set below.
            bt2.setVisibility(View.GONE);
            title.setText("Purchase Failed");
            msgTxt.setText("Your chips could not be added.\n" +
                    "Please try again");
            // Failure buttons are 217x90 at design scale: with designHeight 1280 the width is 217,
            // the height 90*217/217 = 90, the top margin 18 and, for bt2, the left margin 21.
            int width = (217 * uiScale.designHeight) / 1280;
            int height = (90*width)/217;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.topMargin = height / 5;
            bt1.setLayoutParams(params);
            params = new LinearLayout.LayoutParams(width, height);
            params.topMargin = height / 5;
            params.leftMargin = width / 10;
            bt2.setLayoutParams(params);
            bt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(30));
            bt2.setTypeface(AppFonts.typeface);
            bt2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundPlayer.play();
                    PreferenceManager.dismissDialogSafely(dialog);
                    onFreeChipsRequested();
                }
            });


        }
        // The frame is 900x520 on a 1280x720 design; with designHeight 1920 and designWidth 1080
        // it becomes 1350x780.
        int width = 900 * uiScale.designHeight / 1280;
        int height = 520 * uiScale.designWidth / 720;
        FrameLayout.LayoutParams params = new LayoutParams(width, height, Gravity.CENTER);
        main_frame.setLayoutParams(params);
        width = 650 * uiScale.designHeight / 1280;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) main_linear.getLayoutParams();
        layoutParams.width = width;
        layoutParams.topMargin = uiScale.scaleWidth(15);
        main_linear.setLayoutParams(layoutParams);
        // The separator keeps a 400:5 ratio, so at width 400 it is 5 px tall; its 15 px margins
        // are not scaled.
        width = 400 * uiScale.designHeight / 1280;
        height = width * 5 / 400;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
        params1.bottomMargin = 15;
        params1.topMargin = 15;
        image.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.bottomMargin = params2.topMargin = 15 * uiScale.designWidth / 720;
        msgTxt.setLayoutParams(params2);

        // Only the success case resizes bt1, to 177 wide and 77*width/177 tall, with a top margin
        // of a fifth of that height.
        if(purchaseStatus) {
            width = 177 * uiScale.designHeight / 1280;
            height = width * 77 / 177;
            LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(width, height);
            params4.topMargin = height / 5;
            bt1.setLayoutParams(params4);
        }
        ((LinearLayout.LayoutParams) linear.getLayoutParams()).topMargin = uiScale.scaleWidth(30);
        bt1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                soundPlayer.play();
                dialog.dismiss();
            }
        });
        // The dialog is only shown while the activity is not finishing, so a result arriving
        // during close is dropped silently.
        if(isFinishing()) {

        } else {
            dialog.show();
        }
    }

    /**
     * Reuses the single alertDialog. The first call creates it and always continues; later calls
     * continue only when the activity is neither finishing nor (from API 17) destroyed and the
     * dialog is not already showing, so a second message while one is visible is dropped. Any
     * exception during these checks also cancels the call. With purchaseStatus true, message must
     * be non-null; an empty message keeps the default success text.
     */
    private void showMessageDialog(boolean purchaseStatus,String message) {
        boolean isDialogShowingRequest=true;
        try {
            if(alertDialog!=null){
                // isDestroyed exists from API 17 (JELLY_BEAN_MR1), so older versions check only
                // isFinishing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if(isFinishing()||isDestroyed()||alertDialog.isShowing()){
                        isDialogShowingRequest=false;
                    }
                }else{
                    if(isFinishing()||alertDialog.isShowing()){
                        isDialogShowingRequest=false;
                    }
                }
            }else{
                alertDialog=new android.app.Dialog(Store.this,R.style.Theme_Transparent);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.alert2);
                alertDialog.setCancelable(false);
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            }

        } catch (Exception e) {
            isDialogShowingRequest=false;
            e.printStackTrace();
        }
        if(!isDialogShowingRequest)
            return;
        FrameLayout main_frame = (FrameLayout) alertDialog.findViewById(R.id.main_frame);
        LinearLayout main_linear = (LinearLayout) alertDialog.findViewById(R.id.main_linear);
        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        ImageView image = (ImageView) alertDialog.findViewById(R.id.line);
        TextView msgTxt = (TextView) alertDialog.findViewById(R.id.message);
        Button bt1 = (Button) alertDialog.findViewById(R.id.button1);
        LinearLayout linear = (LinearLayout) alertDialog.findViewById(R.id.buttonsLinear);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(35));
        msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(30));
        bt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(30));
        title.setTypeface(AppFonts.typeface, Typeface.BOLD);
        msgTxt.setTypeface(AppFonts.typeface);
        bt1.setTypeface(AppFonts.typeface);
        title.setText("Message");
        bt1.setText("Ok");
        if (purchaseStatus) {
            msgTxt.setText("Purchase success.\n" +
                    "Chips added in your account.");
            // onPurchaseSuccess passes "Ads removed successfully" for the remove-ads pack and an
            // empty string for chip packs, which keeps the default text.
            if(!message.equals("")){
                msgTxt.setText(""+message);
            }
            title.setText("Purchase Success");
        } else {
            msgTxt.setText("Your chips could not be added.\n" +
                    "Please try again");
        }
        // Sizes are recomputed from uiScale on every call, even when the dialog was built on an
        // earlier one.
        int width = 900 * uiScale.designHeight / 1280;
        int height = 520 * uiScale.designWidth / 720;
        FrameLayout.LayoutParams params = new LayoutParams(width, height, Gravity.CENTER);
        main_frame.setLayoutParams(params);
        width = 650 * uiScale.designHeight / 1280;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) main_linear.getLayoutParams();
        layoutParams.width = width;
        layoutParams.topMargin = uiScale.scaleWidth(15);
        main_linear.setLayoutParams(layoutParams);
        // This separator is wider than in the other dialogs: 543x6 at design scale.
        width = 543 * uiScale.designHeight / 1280;
        height = width * 6 / 543;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
        params1.bottomMargin = 15;
        params1.topMargin = 15;
        image.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.bottomMargin = params2.topMargin = 15 * uiScale.designWidth / 720;
        msgTxt.setLayoutParams(params2);
        width = 177 * uiScale.designHeight / 1280;
        height = width * 77 / 177;
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(width, height);
        params4.topMargin = height / 5;
        bt1.setLayoutParams(params4);
        ((LinearLayout.LayoutParams) linear.getLayoutParams()).topMargin = uiScale.scaleWidth(30);
        bt1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                soundPlayer.play();
                // The dialog may already be closed when the button is pressed, so it is dismissed
                // only while showing.
                if(alertDialog!=null){
                    if(alertDialog.isShowing())
                        PreferenceManager.dismissDialogSafely(alertDialog);
                }

            }
        });
        // Shown through PreferenceManager.showDialogSafely, and only when not already visible.
        if(alertDialog!=null&&!alertDialog.isShowing())
          PreferenceManager.showDialogSafely(alertDialog);
    }

    /**
     * Shows a one-off alert2 dialog with the given title and message and an Ok button. A true
     * buyChipsstatus also shows a Buy Chips button that opens another Store activity on top of
     * this one; both callers in onClick pass false, so only Ok appears. Nothing is shown while the
     * activity is finishing.
     */
    private void showBuyChipsDialog(boolean buyChipsstatus, String message,String title1) {
        final android.app.Dialog dialog = new android.app.Dialog(Store.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert2);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        FrameLayout main_frame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout main_linear = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        ImageView image = (ImageView) dialog.findViewById(R.id.line);
        TextView msgTxt = (TextView) dialog.findViewById(R.id.message);
        Button bt1 = (Button) dialog.findViewById(R.id.button1);
        Button bt2 = (Button) dialog.findViewById(R.id.button2);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(40));
        msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(30));
        bt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(30));
        bt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(30));
        title.setTypeface(AppFonts.typeface);
        msgTxt.setTypeface(AppFonts.typeface);
        bt1.setTypeface(AppFonts.typeface);
        bt2.setTypeface(AppFonts.typeface);
        // Concatenating with "" turns a null argument into the text "null" instead of throwing.
        title.setText(""+title1);
        msgTxt.setText(""+message);
        bt1.setText("Ok");
        bt2.setText("Buy Chips");
        int width = 900 * uiScale.designHeight / 1280;
        int height = 520 * uiScale.designWidth / 720;
        FrameLayout.LayoutParams params = new LayoutParams(width, height, Gravity.CENTER);
        main_frame.setLayoutParams(params);
        width = 650 * uiScale.designHeight / 1280;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) main_linear.getLayoutParams();
        layoutParams.width = width;
        layoutParams.topMargin = uiScale.scaleWidth(15);
        main_linear.setLayoutParams(layoutParams);
        width = 400 * uiScale.designHeight / 1280;
        height = width * 5 / 400;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
        params1.bottomMargin = 15;
        params1.topMargin = 15;
        image.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.bottomMargin = params2.topMargin = 15 * uiScale.designWidth / 720;
        msgTxt.setLayoutParams(params2);
        // Both buttons share the 177x77 design size; bt2 adds a left margin of a tenth of the
        // width, 17 px at width 177.
        width = 177 * uiScale.designHeight / 1280;
        height = width * 77 / 177;
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(width, height);
        params4.topMargin = height / 5;
        bt1.setLayoutParams(params4);
        params4 = new LinearLayout.LayoutParams(width, height);
        params4.topMargin = height / 5;
        params4.leftMargin = width / 10;
        bt2.setLayoutParams(params4);
        ((LinearLayout.LayoutParams) dialog.findViewById(R.id.buttonsLinear).getLayoutParams()).topMargin = uiScale.scaleWidth(30);
        if(buyChipsstatus)
        { bt2.setVisibility(View.VISIBLE); }
        else{
            bt2.setVisibility(View.GONE);
        }
        bt1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                soundPlayer.play();
                dialog.dismiss();
            }
        });
        bt2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the new Store starts with a right-to-left
                // slide-in.
                dialog.dismiss();
                soundPlayer.play();
                Intent intent = new Intent(getApplicationContext(), Store.class);
                startActivity(intent);
                overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
            }
        });
        if(isFinishing()){
        }else{
            dialog.show();
        }
    }

    /**
     * Binds the store layout views, sets text sizes and fonts, and wires the five pack frames to
     * onClick. layoutViews is called at the end because it reads the layout params of packFrames,
     * buyButtons and the icons bound here. The layout must contain the ids frm_1 to frm_5, or the
     * loop fails on a null frame.
     */
    private void initViews() {
        FrameLayout main_frame=(FrameLayout)findViewById(R.id.main_frame);

        titleView = (TextView) findViewById(R.id.title);
        closeButton = (ImageView) findViewById(R.id.close);
        dividerLine = (ImageView) findViewById(R.id.line);
        chipsText = (TextView) findViewById(R.id.chips_text);
        myChipsLayout = (LinearLayout) findViewById(R.id.my_chips_linear);
        chipsIcon = (ImageView) findViewById(R.id.chips_icon);
        offerWallIcon = (ImageView) findViewById(R.id.offerWall);

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(45));
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(35));


        titleView.setTypeface(AppFonts.typeface);
        chipsText.setTypeface(AppFonts.typeface);
        // onResume overwrites this text with the comma-formatted balance, so what is set here
        // shows only until the first resume.
        chipsText.setText("" + uiScale.scaleHeight(PreferenceManager.getChips()));
        bgImage1=(ImageView)findViewById(R.id.imgbg);
        title1=(TextView)findViewById(R.id.txt_title1);
        priceText1=(TextView)findViewById(R.id.txt_title10);
        chipsIcon1=(ImageView)findViewById(R.id.imgchips1);
        removeAdsIcon1=(ImageView)findViewById(R.id.imgRemovead1);

        bgImage2=(ImageView)findViewById(R.id.imgbg2);
        title2=(TextView)findViewById(R.id.txt_title2);
        priceText2=(TextView)findViewById(R.id.txt_title20);
        chipsIcon2=(ImageView)findViewById(R.id.imgchips2);
        removeAdsIcon2=(ImageView)findViewById(R.id.imgRemovead2);

        bgImage3=(ImageView)findViewById(R.id.imgbg3);
        title3=(TextView)findViewById(R.id.txt_title3);
        priceText3=(TextView)findViewById(R.id.txt_title30);
        chipsIcon3=(ImageView)findViewById(R.id.imgchips3);

        bgImage4=(ImageView)findViewById(R.id.imgbg4);
        title4=(TextView)findViewById(R.id.txt_title4);
        priceText4=(TextView)findViewById(R.id.txt_title40);
        chipsIcon4=(ImageView)findViewById(R.id.imgchips4);

        bgImage5=(ImageView)findViewById(R.id.imgbg5);
        title5=(TextView)findViewById(R.id.txt_title5);
        priceText5=(TextView)findViewById(R.id.txt_title50);
        chipsIcon5=(ImageView)findViewById(R.id.imgchips5);
        removeAdsIcon3=(ImageView)findViewById(R.id.imgRemovead3);

        for(int i=0;i<packFrames.length;i++){
            // Ids are looked up by name: frm_1 for packFrames[0] up to frm_5 for packFrames[4].
            int id=getResources().getIdentifier("frm_"+(i+1), "id", getPackageName());
            packFrames[i] = (FrameLayout) findViewById(id);
            packFrames[i].setOnClickListener(this);
        }

        layoutViews();
        // Close finishes with the same slide-out transition that onBackPressed uses.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPlayer.play();
                finish();
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }
        });


    }

    /**
     * Sizes every store view from the real display size in pixels against a 1280x720 reference,
     * unlike the dialogs, which use uiScale design sizes. Most params are fetched with
     * getLayoutParams and changed in place without setLayoutParams. This works because the method
     * runs from onCreate, before the first layout pass. On a 1920x1080 display the close button is
     * 126 wide and 126*83/84 = 124 tall, with right and top margins of 15.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({ "WrongViewCast", "SetTextI18n", "RtlHardcoded" })
    private void layoutViews() {
        int deviceWidth=getResources().getDisplayMetrics().widthPixels;
        int deviceHeight=getResources().getDisplayMetrics().heightPixels;
        int width = 84 * deviceWidth / 1280;
        int height = width * 83 / 84;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.RIGHT);
        params.rightMargin = deviceWidth * 10 / 1280;
        params.topMargin = deviceHeight * 10 / 720;
        closeButton.setLayoutParams(params);
        // Pushes the pack list container 15 reference pixels below the header.
        LinearLayout.LayoutParams linearparams=(LinearLayout.LayoutParams)findViewById(R.id.listfrm).getLayoutParams();
        linearparams.topMargin= deviceHeight*15/720;
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        titleView.setLayoutParams(params);
        width = 30 * deviceWidth / 1280;
        // The 30/30 ratio keeps the chips icon square; its right margin is half its width.
        height = width * 30 / 30;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
        params1.rightMargin = width / 2;
        chipsIcon.setLayoutParams(params1);
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = deviceHeight*10/720;
        myChipsLayout.setLayoutParams(params);
        // The divider keeps an 850:18 ratio; on a 1280-wide display it is 850x18.
        width = 850 * deviceWidth/1280;
        height = width * 18/850;
        params = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = deviceHeight*10/720;
        dividerLine.setLayoutParams(params);

        // Each buy button is 165x60 at 1280 width (247x89 at 1920), centred, with a bottom margin
        // of 40 reference pixels. Its text starts as the default price, and querySkuDetails later
        // replaces it.
        for(int i=0;i<5;i++){
            buyButtons[i] = (TextView) findViewById(buyButtonIds[i]);
            LinearLayout.LayoutParams  params2 = (LinearLayout.LayoutParams ) buyButtons[i].getLayoutParams();
            int buy_width = 165 * deviceWidth / 1280;
            int buy_height = buy_width * 60 / 165;
            params2.width = buy_width;
            params2.height = buy_height;
            params2.gravity = Gravity.CENTER_HORIZONTAL;
            params2.bottomMargin=40*deviceHeight/720;
            buyButtons[i].setText(""+prices[i]);
            buyButtons[i].setOnClickListener(this);
            buyButtons[i].setTypeface(AppFonts.typeface, Typeface.BOLD);
            buyButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(32));
        }
        // Offer-wall icon, 171:129 ratio, pinned top-left; it has this activity as its listener,
        // but onClick returns at once for it.
        FrameLayout.LayoutParams  params2 = (FrameLayout.LayoutParams ) offerWallIcon.getLayoutParams();
        int buy_width = 171 * deviceWidth / 1280;
        int buy_height = buy_width * 129 / 171;
        params2.width = buy_width;
        params2.height = buy_height;
        params2.gravity = Gravity.TOP|Gravity.LEFT;
        params2.topMargin=30*deviceHeight/720;
        params2.leftMargin=30 * deviceWidth / 1280;
        offerWallIcon.setOnClickListener(this);

        LinearLayout.LayoutParams  linearParam;
        // Every pack column is 275 of 1280 reference pixels wide. The background is 250 wide and
        // 250*280/221 = 316 tall on a 1280-wide display, and that width and height are reused for
        // all five backgrounds.
        linearParam = (LinearLayout.LayoutParams) packFrames[0].getLayoutParams();
        linearParam.width = 275*deviceWidth/1280;
        width=250*deviceWidth/1280;
        height=width*280/221;

        params2 = (FrameLayout.LayoutParams) bgImage1.getLayoutParams();
        params2.width = width;
        params2.height = height;
        params2.gravity = Gravity.CENTER;
        //Title1
        linearParam = (LinearLayout.LayoutParams) title1.getLayoutParams();
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        linearParam.topMargin = 30*deviceHeight/720;
        //Title10
        linearParam = (LinearLayout.LayoutParams) priceText1.getLayoutParams();
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        // The negative top margin pulls the price text 40 reference pixels up into the space above
        // it.
        linearParam.topMargin=-40*deviceHeight/720;
        //Title2,title3,title4,title5
        linearParam = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) title1.getLayoutParams());
        linearParam.topMargin = uiScale.scaleWidth(140);
        title2.setLayoutParams(new LinearLayout.LayoutParams(linearParam));
        title3.setLayoutParams(new LinearLayout.LayoutParams(linearParam));
        title4.setLayoutParams(new LinearLayout.LayoutParams(linearParam));
        title5.setLayoutParams(linearParam);
        //CHIPS ICON
        linearParam = (LinearLayout.LayoutParams) chipsIcon1.getLayoutParams();
        linearParam.width = LayoutParams.WRAP_CONTENT;
        linearParam.height = LayoutParams.WRAP_CONTENT;
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        //removeADs
        params2 = (FrameLayout.LayoutParams) removeAdsIcon1.getLayoutParams();
        // All three remove-ads badges share this 198:62 size and are pinned top-left; the first
        // sits 20 reference pixels down, the others 25.
        int removead_width = 198 * deviceWidth / 1280;
        int removead_height = removead_width * 62 / 198;
        params2.width = removead_width;
        params2.height = removead_height;
        params2.gravity = Gravity.LEFT|Gravity.TOP;
        params2.topMargin=20*deviceHeight/720;
        //SECOND PACK
        linearParam = (LinearLayout.LayoutParams) packFrames[1].getLayoutParams();
        linearParam.width = 275*deviceWidth/1280;
        linearParam.leftMargin=20*deviceWidth/1280;
        linearParam.rightMargin=20*deviceWidth/1280;
        //BG
        params2 = (FrameLayout.LayoutParams) bgImage2.getLayoutParams();
        params2.width = width;
        params2.height = height;
        params2.gravity = Gravity.CENTER;
        //Title2
        linearParam = (LinearLayout.LayoutParams) title2.getLayoutParams();
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        linearParam.topMargin = 140*deviceHeight/720;
        //Title20
        linearParam = (LinearLayout.LayoutParams) priceText2.getLayoutParams();
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        linearParam.topMargin=-40*deviceHeight/720;
        //CHIPS ICON
        linearParam = (LinearLayout.LayoutParams) chipsIcon2.getLayoutParams();
        linearParam.width = LayoutParams.WRAP_CONTENT;
        linearParam.height = LayoutParams.WRAP_CONTENT;
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        //REMOVE ADS
        params2 = (FrameLayout.LayoutParams) removeAdsIcon2.getLayoutParams();
        params2.width = removead_width;
        params2.height = removead_height;
        params2.gravity = Gravity.LEFT|Gravity.TOP;
        params2.topMargin=25*deviceHeight/720;
        //THIRD PACK
        linearParam = (LinearLayout.LayoutParams) packFrames[2].getLayoutParams();
        linearParam.width = 275*deviceWidth/1280;
        //BG
        params2 = (FrameLayout.LayoutParams) bgImage3.getLayoutParams();
        params2.width = width;
        params2.height = height;
        params2.gravity = Gravity.CENTER;
        //Title3
        linearParam = (LinearLayout.LayoutParams) title3.getLayoutParams();
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        linearParam.topMargin =  140*deviceHeight/720;
        //Title30
        linearParam = (LinearLayout.LayoutParams) priceText3.getLayoutParams();
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        linearParam.topMargin=-40*deviceHeight/720;
        // CHIPS ICON
        linearParam = (LinearLayout.LayoutParams) chipsIcon3.getLayoutParams();
        linearParam.width = LayoutParams.WRAP_CONTENT;
        linearParam.height = LayoutParams.WRAP_CONTENT;
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        //FOURTH PACK
        linearParam = (LinearLayout.LayoutParams) packFrames[3].getLayoutParams();
        linearParam.width = 275*deviceWidth/1280;
        //BG
        params2 = (FrameLayout.LayoutParams) bgImage4.getLayoutParams();
        params2.width = width;
        params2.height = height;
        params2.gravity = Gravity.CENTER;
        //Title4
        linearParam = (LinearLayout.LayoutParams) title4.getLayoutParams();
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        // Packs 4 and 5 place their titles 60 reference pixels down instead of 140.
        linearParam.topMargin = 60 * deviceHeight/720;
        //Title40
        linearParam = (LinearLayout.LayoutParams) priceText4.getLayoutParams();
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        linearParam.topMargin=-40*deviceHeight/720;
        //CHIPS ICON
        linearParam = (LinearLayout.LayoutParams) chipsIcon4.getLayoutParams();
        linearParam.width = LayoutParams.WRAP_CONTENT;
        linearParam.height = LayoutParams.WRAP_CONTENT;
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        //FIFTH PACK
        linearParam = (LinearLayout.LayoutParams) packFrames[4].getLayoutParams();
        linearParam.width=275*deviceWidth/1280;
        linearParam.leftMargin=20*deviceWidth/1280;
        //BG
        params2 = (FrameLayout.LayoutParams) bgImage5.getLayoutParams();
        params2.width = width;
        params2.height = height;
        params2.gravity = Gravity.CENTER;
        //Title5
        linearParam = (LinearLayout.LayoutParams) title5.getLayoutParams();
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        linearParam.topMargin = 60*deviceHeight/720;
        //Title50
        linearParam = (LinearLayout.LayoutParams) priceText5.getLayoutParams();
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;
        linearParam.topMargin=7*deviceHeight/720;
        // CHIPS ICON
        params2 = (FrameLayout.LayoutParams) chipsIcon5.getLayoutParams();
        int chipsicon_width = 120 * deviceWidth / 1280;
        int chipsicon_height = chipsicon_width * 100 / 120;
        params2.width = chipsicon_width;
        params2.height = chipsicon_height;
        params2.gravity = Gravity.CENTER_HORIZONTAL;
        params2.topMargin=80*deviceHeight/720;
        // REMOVE ADS 2
        params2 = (FrameLayout.LayoutParams) removeAdsIcon3.getLayoutParams();

        params2.width = removead_width;
        params2.height = removead_height;
        params2.gravity = Gravity.LEFT|Gravity.TOP;
        params2.topMargin=25*deviceHeight/720;

        //BUY button of pack 5
        linearParam = (LinearLayout.LayoutParams) buyButtons[4].getLayoutParams();
        int buy_width1 = 165 * deviceWidth / 1280;
        int buy_height1 = buy_width1 * 60 / 165;
        linearParam.width = buy_width1;
        linearParam.height = buy_height1;
        linearParam.topMargin = 35*deviceHeight/720;
        linearParam.gravity = Gravity.CENTER_HORIZONTAL;


        // Packs 0 to 3 show their chip amount, formatted by uiScale.numberFormat, in both the
        // title and the price text, for example chipAmounts[1], 1500000, for pack 1. Pack 5 has no
        // chip amount, so its price text is emptied and hidden and its title keeps what the layout
        // sets.
        priceText1.setText(""+uiScale.numberFormat.format(chipAmounts[0])+"");
        priceText2.setText(""+uiScale.numberFormat.format(chipAmounts[1])+"");
        priceText3.setText(""+uiScale.numberFormat.format(chipAmounts[2])+"");
        priceText4.setText(""+uiScale.numberFormat.format(chipAmounts[3])+"");
        priceText5.setText("");
        title1.setText(""+uiScale.numberFormat.format(chipAmounts[0])+"");
        title2.setText(""+uiScale.numberFormat.format(chipAmounts[1])+"");
        title3.setText(""+uiScale.numberFormat.format(chipAmounts[2])+"");
        title4.setText(""+uiScale.numberFormat.format(chipAmounts[3])+"");
        priceText5.setVisibility(View.GONE);
        title1.setTypeface(AppFonts.typeface, Typeface.BOLD);
        title2.setTypeface(AppFonts.typeface, Typeface.BOLD);
        title3.setTypeface(AppFonts.typeface, Typeface.BOLD);
        title4.setTypeface(AppFonts.typeface, Typeface.BOLD);
        title5.setTypeface(AppFonts.typeface, Typeface.BOLD);

        priceText1.setTypeface(AppFonts.typeface, Typeface.BOLD);
        priceText2.setTypeface(AppFonts.typeface, Typeface.BOLD);
        priceText3.setTypeface(AppFonts.typeface, Typeface.BOLD);
        priceText4.setTypeface(AppFonts.typeface, Typeface.BOLD);
        priceText5.setTypeface(AppFonts.typeface, Typeface.BOLD);
        title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(27));
        title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(27));
        title3.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(27));
        title4.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(27));
        title5.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(27));

        // The offer-wall icon pulses with the heartbeat animation while the screen is shown.
        heartbeatAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.heartbeat);
        offerWallIcon.startAnimation(heartbeatAnimation);

        packIndexes = new String[5];
        packIndexes[0] = "0";
        packIndexes[1] = "1";
        packIndexes[2] = "2";
        packIndexes[3] = "3";
        packIndexes[4] = "4";
    }

    /**
     * Creates mainHandler on the thread running onCreate, the main thread, so its messages run on
     * the UI thread. Returning false lets the Handler's own handleMessage run as well, which does
     * nothing for a plain Handler. Messages other than 2009 are ignored.
     */
    private void initHandler() {
        mainHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what) {
                    // Message 2009 closes the store. The isFinishing check stops a repeat message
                    // from finishing twice or calling billingHelper.dispose() again.
                    case 2009:
                        if(!isFinishing()) {
                            finish();
                            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
                            billingHelper.dispose();
                        }

                        break;
                }
                return false;
            }
        });
    }

    /**
     * billingService is non-null only between onServiceConnected and onServiceDisconnected.
     * onDestroy unbinds either way.
     */
    private void createServiceConnection() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                // Wraps the binder in the billing service interface that querySkuDetails calls.
                billingService = com.android.vending.billing.IInAppBillingService.Stub.asInterface(service);
                System.out.println("SKU onServiceConnected");
                ArrayList<String> skus = new ArrayList<String>();
                // The bundle key ITEM_ID_LIST carries the lowercased ids of all five packs in one
                // request.
                for (int i = 0; i < skuIds.length; i++) {
                    skus.add(skuIds[i].toLowerCase());
                }

                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skus);

                // Service connection callbacks arrive on the main thread, so runOnUiThread inside
                // querySkuDetails runs the query at once rather than later.
                querySkuDetails(querySkus);
                System.out.println("SKU onServiceConnected1111");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                System.out.println("SKU onServiceDisconnected");
                billingService = null;
            }
        };
    }

    /**
     * Asks the bound service for details of the given product ids, with API version 3 and type
     * "inapp", then copies each returned price into prices and the matching buy button. A response
     * code of 0 means success; any other code leaves the defaults. Any exception, such as a failed
     * remote call or a JSON entry without price or productId, is printed, and the remaining
     * entries are skipped.
     */
    private void querySkuDetails(final Bundle querySkus) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    skuDetails = billingService.getSkuDetails(3,
                            getPackageName(), "inapp", querySkus);
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    String responseCode = "WWWWWWWWWWWWWWWWWW:: getSkuDetails2222222222222222222222:: "
                            + response;

                    if (response == 0) {
                        // DETAILS_LIST holds one JSON string per product the service knows.
                        ArrayList<String> responseList = skuDetails
                                .getStringArrayList("DETAILS_LIST");
                        for (int ij = 0; ij < responseList.size(); ij++) {
                            String thisResponse = responseList.get(ij);
                            JSONObject object = new JSONObject(
                                    thisResponse.toString());
                            System.out.println("SKU DETAIL:::"
                                    + object.toString());
                            String price = object.getString("price");
                            String prodId = object.getString("productId");

                            // Worked case: an entry whose productId is callbreakfreecell1 matches
                            // k = 3, so prices[3] and buyButtons[3] take its price. An id that is
                            // not in skuIds changes nothing.
                            for (int k = 0; k < skuIds.length; k++) {

                                if (prodId
                                        .equalsIgnoreCase(skuIds[k])) {
                                    prices[k] = price;
                                    // buyButtons and skuIds both hold five entries; the bound
                                    // check keeps an added sku from indexing past the buttons.
                                    if (k < buyButtons.length)
                                        buyButtons[k].setText("" + prices[k]);
                                    break;
                                }
                            }
                        }


                        listView.setAdapter(new ChipPackAdapter());
                        System.out.println("SKU onServiceConnected22222");


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Opens two billing channels. The raw service bind, whose serviceConnection must already
     * exist, serves prices, and IabHelper serves purchases, consumption and the inventory check.
     * The loading dialog shown in onCreate is dismissed in the setup callback whether setup
     * succeeds or fails.
     */
    private void setupBilling() {
        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection,
                Context.BIND_AUTO_CREATE);

        // The app's public key is read from a string resource and handed to IabHelper.
        String base64EncodedPublicKey =getResources().getString(R.string.inapp_key);

        billingHelper = new IabHelper(
                this, base64EncodedPublicKey);

        // Turns on IabHelper's debug logging.
        billingHelper.enableDebugLogging(true);
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {

                    showError("Problem setting up in-app billing: " + result);
                    loadingDialog.dismissSafely();
                    return;
                }
                try{
                    loadingDialog.dismissSafely();
                    // inventoryListener is a field initialiser, so it already exists when setup
                    // finishes. An exception from starting the query shows a general setup error.
                    billingHelper.queryInventoryAsync(inventoryListener);

                } catch(Exception e) {
                    showError("Problem setting up In-App Billing");
                }


            }
        });
    }

    /**
     * result.isFailure() is treated as failure and reported. Otherwise only the first owned sku found is
     * handed to billingHelper with purchaseFinishedListener, and the loop stops after it. The
     * remove-ads sku is found but not passed on.
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // A null result is not treated as failure, and the inventory is checked anyway.
            if (result != null && result.isFailure()) {

                showError("Failed to query inventory: " + result);
                return;
            }
            String log = inventory == null ? ">>>>>>??????????==INVENTORY::::is null ::" + inventory
                    : ">>>>>>??????????==INVENTORY: is not null:::" + inventory;
            try{

                // Packs are checked from index 0, the largest, so if several are owned only the
                // first found is handled, and the rest wait for a later inventory check.
                for (int i = 0; i < skuIds.length; i++) {
                    String val = skuIds[i];
                    String log_sku = ">>>>>>  sku = " + val;
                    if (inventory.hasPurchase(val)) {
                        String log_inside_if = ">>>>>>  sku in if condition = " + val;
                        // Entry 4 stays owned, so it still counts as purchased at the next check;
                        // reaching it also stops the loop.
                        if (!val.equals(skuIds[4])) {
                            billingHelper.consumeAsync(inventory.getPurchase(val),
                                    purchaseFinishedListener);
                        }
                        break;
                    }
                }
            }
            catch(Exception e){

                String exception=">>>>>> exception  @ mGotInventoryListener ::"+e.toString();
                String log_null=">>>>>>??????????==INVENTORY RESULT::::is null ::"+result;

            }


        }
    };

    /**
     * result.isSuccess() true counts as success. Anything else shows an error alert.
     */
    IabHelper.OnConsumeFinishedListener purchaseFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result != null) {
                String mes = "YYYYYYYYY mConsumeFinishedListener " + result;
            }
            // Consumption only frees the item to be bought again. Chips and flags were already
            // granted in purchaseListener, so a consume error does not take them back.
            if (result.isSuccess()) {

                System.out.println("consume success");
            } else {
                showError("Error while consuming: " + result);
            }

        }
    };

    /**
     * result.isFailure() is treated as failure, and the loop below runs only on success. Because skuIds
     * are distinct, at most one entry matches info.getSku().
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {

        // Compared with 7 to choose between the two failure messages.
        int click_attempts = 0;

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {

            if (result != null) {
                String mes = "YYYYYYYYY:: " + result;
            }
            // A failed or cancelled flow ends here with the failure dialog, or with a plain error
            // alert when click_attempts equals 7; no flags or chips change.
            if (result.isFailure()) {

                if (click_attempts == 7) {
                    showError("There is some problem purchasing this pack");
                } else {
                    onPurchaseCancelled( "Error purchasing: " + result);
                }
                return;
            }

            // Finds the pack index i for the purchased sku, then acts in order: grantChips(i)
            // records flags, the loading dialog is shown, onPurchaseSuccess dismisses it and
            // credits selectedAmount, and finally every pack except index 4 is consumed so it can
            // be bought again.
            for (int i = 0; i < skuIds.length; i++) {
                String val = skuIds[i];
                if (info.getSku().toString()
                        .equalsIgnoreCase(val)) {
                    grantChips(i);
                    try{
                        loadingDialog.show();
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    // When info.getOrderId() is null or empty, info.getToken() is passed as the payment id
                    // instead.
                    String item_id = info.getOrderId();
                    if(item_id==null || item_id.equals("")){
                        onPurchaseSuccess(info.getToken(),packIndexes[i], info, i);
                    }else{
                        onPurchaseSuccess(item_id,packIndexes[i], info, i);
                    }


                    if (!val.equals(skuIds[4])) {
                        billingHelper.consumeAsync(info,
                                purchaseFinishedListener);
                    }
                }
            }


        }
    };
    /**
     * Records which pack was bought in PreferenceManager flags and logs a payment-success event
     * with selectedAmount. Index 4 sets the three remove-ads flags. Indexes 0 to 3 each set one
     * quest flag to 1 and clear one pack flag: 3 pairs with QuestPackOne, 2 with QuestPackThree, 1
     * with QuestPackFive and 0 with QuestPackTen. Other indexes only log.
     */
    private void grantChips(int packageIndex){
        if(packageIndex == 4){
            PreferenceManager.setQuestRemoveAds(1);
            PreferenceManager.setRemoveAdPurchased(true);
            PreferenceManager.setRemoveAdPackPurchased(true);
        }

        // Index 4 matches none of these branches, so it sets no quest-pack flag.
        if(packageIndex == 3){
            PreferenceManager.setQuestPackOne(1);
            PreferenceManager.setPack099Purchased(false);
        }else if(packageIndex == 2){
            PreferenceManager.setQuestPackThree(1);
            PreferenceManager.setPack299Purchased(false);
        }else if(packageIndex == 1){
            PreferenceManager.setQuestPackFive(1);
            PreferenceManager.setPack499Purchased(false);
        }else if(packageIndex == 0){
            PreferenceManager.setQuestPackTen(1);
            PreferenceManager.setPack999Purchased(false);
        }

        uiScale.logSelectContent("BUYCHIPS", "PAYMENT_SUCCESS", selectedAmount+"");
    }
    private void onFreeChipsRequested(){
    }
    /**
     * Sends message 1033 to DashBoard.handler after the chip balance or remove-ads state changes;
     * nothing is sent when that handler is null.
     */
    private void notifyDashboard(){
        Message message = new Message();
        message.what = 1033;
        if (DashBoard.handler != null)
            DashBoard.handler.sendMessage(message);
    }

    /**
     * Kept in a field so the visibility listener can re-apply the same flags.
     */
    static int systemUiFlags;
    public void enableImmersiveMode() {
        // IMMERSIVE_STICKY exists from API 19, so older versions keep the default system bars.
        if (Build.VERSION.SDK_INT >= 19) {
            // sticky immersive full screen with the navigation bar hidden
            systemUiFlags= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
            final View decorView = getWindow().getDecorView();

            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int arg0) {
                    // re-apply the flags whenever the system bars change
                    decorView.setSystemUiVisibility(systemUiFlags);


                }
            });
        }
    }
    /**
     * Shows the failure dialog; the error text is not shown to the user.
     */
    void onPurchaseCancelled( String error) {
        showPurchaseResultDialog(false);
        error = "Purchase Cancel:: " + error;
    }
    /**
     * Completes a purchase after grantChips. Indexes 0, 1 and 4 set the remove-ads purchased flag,
     * index 4 also sets the restore flag, and indexes 2 and 3 change neither. Unless
     * selectedAmount equals chipAmounts[4], it is added to the saved balance: after a tap on pack
     * 1, a balance of 20000 becomes 1520000 and DashBoard is notified. The remove-ads amount
     * credits nothing and gets its own message.
     */
    public void onPurchaseSuccess(String paymentId, String purchasedPackageIndex, Purchase info, int index) {
        loadingDialog.dismissSafely();
        // This empty branch lets packs 2 and 3 leave the remove-ads flags untouched.
        if(index == 2 || index == 3){

        }else {
            PreferenceManager.setRemoveAdPurchased(true);
            if (index == 4) {
                PreferenceManager.setRestoreBtnClicked(true);
            }
        }
        // Read just before writing, so the credit is added to the latest saved balance.
        long balance = PreferenceManager.getChips();

        if(selectedAmount != chipAmounts[4]) {
            PreferenceManager.setChips(balance + selectedAmount);
            notifyDashboard();
        }

        // DashBoard is notified once on either path. The result dialog goes through
        // showMessageDialog, so it is dropped if one is already showing.
        if(selectedAmount == chipAmounts[4]){
            showMessageDialog(true, "Ads removed successfully");
            notifyDashboard();
        }else
            showMessageDialog(true,"");

        String log_after_balance= ">>>>> my chips ...after addded.." + PreferenceManager.getChips();
    }
    /**
     * A plain platform AlertDialog with one OK button, skipped when the activity is finishing.
     */
    void showErrorAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        if(isFinishing())
            return;
        bld.create().show();

    }
    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a missing
     * connectivity service or a null list gives false. It checks link state only, not whether a
     * server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        if (conManager != null) {
            NetworkInfo[] allNwInfo = conManager.getAllNetworkInfo();


            if (allNwInfo != null) {

                for (NetworkInfo ni : allNwInfo) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Adds an "Error: " prefix and shows the text through showErrorAlert.
     */
    void showError(String error) {
        showErrorAlert("Error: " + error);
    }

    /**
     * The purchase flow is launched with request code 10001. IabHelper handles that result and
     * calls purchaseListener; any result it does not handle goes to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back finishes without calling super, disposes billingHelper, logs the event and slides the
     * screen out.
     */
    @Override
    public void onBackPressed() {
        finish();
        billingHelper.dispose();
        uiScale.logSelectContent("BUYCHIPS", "backPressed", "backpressed");
        overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
    }

    /**
     * The offer-wall icon does nothing. Otherwise the loop finds pack i for either its frame or
     * its buy button, so both start the same purchase. selectedAmount is set before the network
     * check, and launch errors are only printed.
     */
    @Override
    public void onClick(View v) {
        if(v==offerWallIcon){
            return;
        }
        for(int i=0;i<buyButtons.length;i++) {
            if (v == buyButtons[i]||v==packFrames[i]) {
                soundPlayer.play();
                String sku = skuIds[i];
                selectedAmount = chipAmounts[i];
                if (isNetworkAvailable()) {
                    // A remove-ads pack already bought shows a message instead of a second
                    // purchase; the break ends the loop without launching.
                    if( i == 4 && PreferenceManager.isRemoveAdPackPurchased()) {
                        showBuyChipsDialog(false, "You have Already purchase this package\nPlease restore game", "Message");
                        break;
                    }
                    uiScale.logSelectContent("BUYCHIPS", "PRICECLICK", "" + chipAmounts[i]);
                    try {

                        if (billingHelper != null) {
                            // Request code 10001 is the one onActivityResult forwards to
                            // IabHelper.
                            billingHelper.launchPurchaseFlow(
                                    this, sku, 10001,
                                    purchaseListener);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{
                    // Offline taps get a No Internet message with only the Ok button.
                    showBuyChipsDialog(false, "Please check your Internet Connection.","No Internet");
                }
                break;
            }
        }
    }

    /**
     * Order matters here. The layout is set before initViews binds its views, the loading dialog
     * is shown before billing setup so the setup callback can dismiss it, and
     * createServiceConnection precedes setupBilling because bindService needs the connection.
     * Billing setup errors are printed, and the screen stays open.
     */
    @SuppressLint({ "NewApi", "InlinedApi" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);
        boolean removeAdPurchased= PreferenceManager.isRemoveAdPurchased();
        uiScale.logSelectContent("BUYCHIPS", "ONCREATE", "SCREEN START");
        // Keeps the screen on while the store is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            // Calls the activity's own onTrimMemory with TRIM_MEMORY_RUNNING_LOW before the views
            // and billing are set up.
            onTrimMemory(Application.TRIM_MEMORY_RUNNING_LOW);
        }catch(Exception e) {
            e.printStackTrace();
        }

        appFonts = new AppFonts(this);
        soundPlayer = SoundPlayer.create(getApplicationContext());
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        initViews();
        initHandler();
        enableImmersiveMode();
        try {
            createServiceConnection();
            setupBilling();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * mainHandler is static and would outlive this activity, so it is cleared here. The service is
     * unbound whether or not it is connected.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            mainHandler = null;

            if(serviceConnection!=null) {
                // Unbinding pairs with the bindService call in setupBilling.
                unbindService(serviceConnection);
            }
            // billingHelper is dropped here without dispose; onBackPressed and message 2009
            // dispose it before finishing.
            billingHelper = null;
            // views are only cleared when the billing teardown succeeded
            try{
                FrameLayout main_frame=(FrameLayout)findViewById(R.id.main_frame);
                // Setting resource 0 detaches the background and image drawables from these views.
                main_frame.setBackgroundResource(0);
                closeButton.setImageResource(0);
                dividerLine.setBackgroundResource(0);
                chipsIcon.setBackgroundResource(0);
            }catch (Exception e) {}
        }catch(Exception e){
            e.printStackTrace();
        }
        // Asks the runtime for a garbage collection; it is only a request.
        System.gc();
        try {
            onTrimMemory(Application.TRIM_MEMORY_COMPLETE);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume hands mainHandler to uiScale and refreshes the balance text, so a balance
        // changed while the screen was away is shown when it comes back.
        uiScale.handler = mainHandler;
        chipsText.setText(""+PreferenceManager.formatWithCommas(""+PreferenceManager.getChips()));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onStop() {
        super.onStop();
        try {
            // When the store goes out of view, calls onTrimMemory with TRIM_MEMORY_UI_HIDDEN and
            // requests a garbage collection.
            onTrimMemory(Application.TRIM_MEMORY_UI_HIDDEN);
        }catch(Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * List adapter with one row per sku; each row shows a chip image, a label and a buy button
     * with the current price. Rows 0 and 1 show their amount plus " + Remove Ads", in line with
     * onPurchaseSuccess setting the remove-ads flag for those indexes, and row 4 reads "Remove
     * Ads". Its buy button repeats the onClick purchase path, except that an already bought
     * remove-ads pack sets the restore flag and returns quietly, and an offline tap does nothing.
     */
    private class ChipPackAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Five rows, one per skuIds entry.
            return skuIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // The holder is stored as the row's tag, so a recycled row skips the size and font
            // setup below.
            PackViewHolder holder;
            if (convertView == null) {
                holder = new PackViewHolder();
                holder.frame  = (FrameLayout) convertView.findViewById(R.id.main_frame);
                holder.chipsIcon = (ImageView) convertView.findViewById(R.id.chips_icon);
                holder.chipsText = (TextView) convertView.findViewById(R.id.chips_text);
                holder.chipsIcon.setVisibility(View.GONE);
                int height;
                FrameLayout.LayoutParams params;
                int width;
                LinearLayout.LayoutParams params1;
                //Set properties
                height = (76 * uiScale.designWidth) / 720;
                params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
                holder.frame.setLayoutParams(params);
                //chip image
                width = (130 * uiScale.designHeight) / 1280;
                height = width * 76 / 130;
                params1 = new LinearLayout.LayoutParams(width, height);
                params1.rightMargin = width / 5;
                params1.leftMargin = width / 20;
                holder.chipImage.setLayoutParams(params1);
                // chip icon
                width = (21 * uiScale.designHeight) / 1280;
                height = width * 22 / 21;
                params1 = new LinearLayout.LayoutParams(width, height);
                params1.rightMargin = width / 4;
                holder.chipsIcon.setLayoutParams(params1);
                //buy button
                width = (173 * uiScale.designHeight) / 1280;
                height = width * 65 / 173;
                params1 = new LinearLayout.LayoutParams(width, height);
                params1.leftMargin = width / 10;
                holder.buyButton.setLayoutParams(params1);
                // chips text
                holder.chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(28));
                holder.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale.scaleHeight(27));
                holder.chipsText.setTypeface(AppFonts.typeface);
                holder.buyButton.setTypeface(AppFonts.typeface);

                convertView.setTag(holder);
            } else {
                holder = (PackViewHolder) convertView.getTag();
            }

            // chipImages has as many entries as skuIds, so the image is hidden only if more skus
            // are added.
            if( position  >= chipImages.length){
                holder.chipImage.setVisibility(View.INVISIBLE);
            }else{
                holder.chipImage.setImageResource(chipImages[position]);
            }
            if(position==0||position==1)
                holder.chipsText.setText( ""+PreferenceManager.formatWithCommas(""+chipAmounts[position])+" + Remove Ads");
            else if (position==4){
                holder.chipsText.setText( "Remove Ads");
            }
            else
                holder.chipsText.setText("" + PreferenceManager.formatWithCommas("" + chipAmounts[position]));
            // Reads prices at bind time, so rows show the service prices once querySkuDetails has
            // run.
            holder.buyButton.setText("" + prices[position]);
            holder.buyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundPlayer.play();
                    String sku = skuIds[position];
                    // As in onClick, the amount is stored before the network check and read later
                    // by onPurchaseSuccess.
                    selectedAmount = chipAmounts[position];
                    if (isNetworkAvailable()) {
                        if( position == 4 && PreferenceManager.isRemoveAdPurchased()) {
                            PreferenceManager.setRestoreBtnClicked(true);
                            return;
                        }
                        uiScale.logSelectContent("BUYCHIPS", "PRICECLICK", "" + chipAmounts[position]);
                        try {
                            if (billingHelper != null) {
                                billingHelper.launchPurchaseFlow(Store.this, sku, 10001,purchaseListener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            return convertView;

        }

        /**
         * Views of one row, cached on the row through setTag.
         */
        class PackViewHolder {
            FrameLayout frame;
            ImageView chipsIcon, chipImage;
            TextView chipsText;
            Button buyButton;
        }
    }
}
