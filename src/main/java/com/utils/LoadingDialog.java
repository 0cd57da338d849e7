/*
 * Wraps a non-cancelable transparent Dialog that shows an animated loading image above a hidden
 * message line. The constructor builds the views and sizes them from GameConfig's design
 * dimensions. show displays the dialog and starts the frame animation, and dismissSafely closes it
 * only while the hosting Activity is still usable.
 */
package com.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbenia.callbreak.R;

public class LoadingDialog {
    AnimationDrawable animation;
    GameConfig config = GameConfig.getInstance();
    Dialog dialog;
    ImageView imageView;
    TextView messageView;
    Typeface typeface;

    /**
     * Every step shares one try, so a failure part way leaves the later fields null. show
     * tolerates a null dialog, but dismissSafely reads dialog without a check.
     */
    public LoadingDialog(Activity context) {
        try {
            this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FaberSansPro75reduced.ttf");
            this.dialog = new Dialog(context, R.style.Theme_Transparent);
            // The no-title feature has to be requested before the dialog gets
            // content.
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.loading_dialog);
            this.imageView = this.dialog.findViewById(R.id.loading_image);
            this.messageView = this.dialog.findViewById(R.id.loading_message);
            this.messageView.setVisibility(View.GONE);
            this.messageView.setTypeface(this.typeface);
            this.dialog.setCancelable(false);
            // The image keeps a 286:113 ratio scaled to designHeight and is centred.
            // At designHeight 1920 it is 429 x 169.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((this.config.designHeight * 286) / 1280, (((this.config.designHeight * 286) / 1280) * 113) / 286, Gravity.CENTER);
            // The image is raised and the message lowered by the same 38 px on the 720 base. With
            // designWidth 1080 each moves 41040 / 720 = 57 px from the centre, in opposite
            // directions.
            params.topMargin = -((this.config.designWidth * 38) / 720);
            this.imageView.setLayoutParams(params);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            params.bottomMargin = -((this.config.designWidth * 38) / 720);
            this.messageView.setLayoutParams(params);
            // The image background must be an AnimationDrawable, otherwise this cast throws and is
            // caught above, and show tries again.
            this.animation = (AnimationDrawable) this.imageView.getBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only while the dialog is showing and, when its base context is an Activity, that
     * Activity is not finishing. On API 17 and above it must also not be destroyed, since
     * Activity.isDestroyed exists only from that level. Any other context falls through to a plain
     * dismiss, guarded by isShowing and a catch.
     */
    public void dismissSafely() {
        ContextWrapper contextWrapper = (ContextWrapper) this.dialog.getContext();
        Context baseContext = contextWrapper.getBaseContext();
        if (baseContext instanceof Activity) {
            Activity activity = (Activity) baseContext;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!activity.isFinishing() && !activity.isDestroyed() && this.dialog.isShowing()) {
                    try {
                        this.dialog.dismiss();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            } else if (activity.isFinishing() || !this.dialog.isShowing()) {
                return;
            } else {
                try {
                    this.dialog.dismiss();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void show() {
        try {
            if (this.dialog != null && !this.dialog.isShowing()) {
                try {
                    this.messageView.setVisibility(View.GONE);
                    this.dialog.show();
                } catch (Exception e3) {
                }
                // The animation is fetched again if the constructor could not get it. It starts
                // even when dialog.show threw above, because that error is dropped silently.
                if (this.animation == null) {
                    this.animation = (AnimationDrawable) this.imageView.getBackground();
                }
                this.animation.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
