/*
 * Stores the game's per-user state in one private SharedPreferences file: chips, counters,
 * daily-bonus and quest progress, purchase and ad flags, and settings. Static getters read each
 * key with a fixed default, and static setters write each key through one shared editor. The
 * static preferences and editor are assigned only in onCreate, which runs when the platform
 * creates this application object, so every accessor depends on onCreate having run first.
 * onCreate also sets up the global image loader and registers lifecycle callbacks that cancel all
 * notifications when a DashBoard is destroyed. The enabled flag and the cached purchase result
 * live only in memory and reset with each new process.
 */
package com.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;

import com.torbenia.callbreak.DashBoard;
import com.torbenia.callbreak.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Extending MultiDexApplication installs multidex support on older Android versions when this
 * class is the application.
 */
public class PreferenceManager extends androidx.multidex.MultiDexApplication{

    /**
     * Assigned only in onCreate; until then it is null, and every getter below throws a
     * NullPointerException.
     */
    static SharedPreferences preferences;
    /**
     * One editor shared by every setter. Each setter calls commit, which writes synchronously on
     * the calling thread and returns a success flag that is ignored here.
     */
    static SharedPreferences.Editor editor;

    /**
     * Fetched when the class is first initialised, not in onCreate; toAbsoluteUrl reads its
     * baseUrl.
     */
    static GameConfig appConfig=GameConfig.getInstance();
    /**
     * Held only in memory, unlike the preference values, so it starts as false in every new
     * process.
     */
    private static boolean enabled = false;


    public static int getSmartCount() {
        return preferences.getInt("SmartCount", 0);
    }

    public static boolean isSound() {
        // Sound and vibration default to on for a fresh install. The key strings here must match
        // those in setSound and setVibrate exactly, or reads fall back to the default.
        return preferences.getBoolean("SOUND", true);
    }

    public static String getUserName() {
        // Returns Guest until setUserName stores a name.
        return preferences.getString("USER_NAME", "Guest");
    }

    public static String getUserPicture() {
        return preferences.getString("USER_PICTURE", "");
    }

    public static boolean isVibrate() {
        return preferences.getBoolean("VIBRATE", true);
    }

    public static long getHighestChipLevel() {
        return preferences.getLong("highestChipLevel", 0);
    }

    public static boolean isRemoveAdPackPurchased() {
        return preferences.getBoolean("removeAdPackPurchased", false);
    }

    public static boolean isRemoveAdPurchased() {
        return preferences.getBoolean("removeAdPurchased", false);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getAvatarImage() {
        // The key is spelled AVATR_IMAGE in both this getter and setAvatarImage; changing either
        // spelling would orphan the stored value. The default is a drawable resource id, so the
        // stored int is used as a resource id, separate from the AVATAR_INDEX value.
        return preferences.getInt("AVATR_IMAGE", R.drawable.default_avatar);
    }

    public static boolean isRestored() {
        return preferences.getBoolean("restored", false);
    }

    public static boolean isShowHourlyBonus() {
        return preferences.getBoolean("isShowHourlyBonus", false);
    }

    public static int getAvatarIndex() {
        return preferences.getInt("AVATAR_INDEX", 0);
    }

    public static Bitmap decodeBitmap(String encodedString){
        // Base64.DEFAULT accepts the standard alphabet, with line breaks allowed. Text that is not
        // valid Base64 makes decode throw IllegalArgumentException, and nothing here catches it.
        byte[] decodedString = Base64.decode(encodedString, Base64.DEFAULT);
        // decodeByteArray returns null instead of throwing when the bytes are not a supported
        // image, so callers must handle a null bitmap.
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    public static Double roundTwoDecimals(double d) {
        // "###.##" keeps at most two decimals and drops trailing zeros, so 3.10 becomes 3.1.
        // DecimalFormat rounds half-even by default. Locale.US keeps the dot that Double.valueOf
        // parses, whatever the device locale.
        DecimalFormat twoDForm = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
        // Example: 7.126 formats to "7.13", which Double.valueOf parses back to 7.13.
        return Double.valueOf(twoDForm.format(d));
    }

    // Below one million the count is grouped with commas, above it is cut to two decimals with an M, B or T suffix.
    public static String formatChipCount(long chips) {
        // Works on the absolute value and adds the minus sign back at the end, so positive and
        // negative counts share one path. Example: -2500 becomes 2500, formats to "2,500" and
        // returns "-2,500".
        try {
            boolean isNegative = false;
            if (chips < 0) {
                chips = -chips;
                isNegative = true;
            }
            double amount;
            String abreviationString;
            // Tiers are checked from largest to smallest, so each count falls into exactly one.
            // The trillion suffix "T" has no leading space, unlike " B" and " M". A long is at
            // most about 9.22e18, so amount stays below 1e7, and String.valueOf prints it without
            // an exponent.
            if (chips >= 1000000000000L) {
                amount = chips / 1e12;
                abreviationString = "T";
            } else if (chips >= 1000000000) {
                amount = chips / 1e9;
                abreviationString = " B";
            } else if (chips >= 1000000) {
                amount = chips / 1e6;
                abreviationString = " M";
            } else {
                // Below a million no suffix is added: 999999 becomes "999,999".
                String amountText = formatWithCommas(String.valueOf(chips));
                if (isNegative) {
                    return "-" + amountText;
                }
                return amountText;
            }
            // The double's text is split at its decimal point so the fraction can be cut rather
            // than rounded. Example: 1234567 gives amount 1.234567, parts "1" and "234567", and
            // the result "1.23 M". 1239000 also gives "1.23 M", not 1.24.
            String[] checker = String.valueOf(amount).split("\\.");
            String result;
            if (checker.length > 1) {
                try {
                    int index = 2;
                    // A one-digit fraction cannot be cut to two digits, so the cut length shrinks
                    // to fit. Example: 2000000 gives amount 2.0, parts "2" and "0", index 1, and
                    // the result "2.0 M".
                    if (String.valueOf(checker[1]).length() < 2) {
                        index = String.valueOf(checker[1]).length();
                    }
                    result = String.valueOf(checker[0]) + "." + String.valueOf(checker[1].substring(0, index)) + abreviationString;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // If slicing fails, falls back to roundTwoDecimals, which rounds instead of
                    // truncating and drops a trailing zero.
                    result = String.valueOf(roundTwoDecimals(amount)) + "" + abreviationString;
                }
            } else {
                result = String.valueOf(roundTwoDecimals(amount)) + "" + abreviationString;
            }
            if (isNegative) {
                result = "-" + result;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // On an unexpected failure only the plain digits come back, with no grouping or
            // suffix. If the sign was flipped, chips already holds the absolute value here.
            return String.valueOf(chips);
        }
    }

    public static void setAvatarIndex(int index) {
        editor.putInt("AVATAR_INDEX", index).commit();
    }

    // Dismisses the dialog only while its activity is still alive.
    public static final void dismissDialogSafely(Dialog dialog) {
        // The cast assumes the dialog's context is a ContextWrapper and unwraps its base context
        // to find the owning activity. If the context is not a ContextWrapper, the cast throws,
        // the outer catch swallows it, and the dialog is left as it was.
        try {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            Activity activity;
            if(context instanceof Activity){
                // Activity.isDestroyed exists only from API 17, so older devices can check only
                // isFinishing. Both checks keep the dialog's window from being touched while its
                // activity is being torn down.
                if (Build.VERSION.SDK_INT >= 17) {
                    activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        if (!activity.isDestroyed()) {
                            // The isShowing check makes a repeated call a no-op instead of a
                            // second dismiss.
                            if (dialog.isShowing())
                                dialog.dismiss();
                        }

                    }
                } else {
                    activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            }else{
                // When no activity sits behind the dialog, there is no lifecycle to check, so the
                // dialog is dismissed directly inside its own catch.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void setDbCollected(boolean collected) {
        // Daily-bonus state is spread over several keys (SetDBcollected, DB_COUNT, DB_COLLECT_DAY,
        // DB_DATE). Each setter commits only its own key, so updating them together takes separate
        // writes, not one atomic write.
        editor.putBoolean("SetDBcollected", collected).commit();
    }

    public static long getBiggestWin() {
        return preferences.getLong("BiggestWin", 0L);
    }

    public static String formatWithCommas(String number) {
        // Parses the string as a long and groups it with US commas: "1234567" becomes "1,234,567".
        // Non-numeric, out-of-range or null text makes Long.valueOf throw NumberFormatException.
        NumberFormat formatter2 = NumberFormat.getNumberInstance(Locale.US);
        return   formatter2.format(Long.valueOf(number));
    }


    public static void setDbCount(int count) {
        editor.putInt("DB_COUNT", count).commit();
    }

    public static void setBiggestWin(long biggestWin) {
        editor.putLong("BiggestWin", biggestWin).commit();
    }

    // Shows the dialog only while its activity is still alive.
    public static final void showDialogSafely(Dialog dialog) {
        // Follows the same steps as dismissDialogSafely: it unwraps the base context, checks
        // isFinishing, and checks isDestroyed from API 17. It shows the dialog only when the
        // dialog is not already showing, so two calls show it once. Without an activity behind it,
        // the dialog is shown directly.
        try {
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            Activity activity;
            if(context instanceof Activity){
                if (Build.VERSION.SDK_INT >= 17) {
                    activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        if (!activity.isDestroyed()) {
                            if (!dialog.isShowing())
                                dialog.show();
                        }

                    }
                } else {
                    activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        if (!dialog.isShowing())
                            dialog.show();
                    }
                }
            }else{
                try {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public static void setRated(boolean rated) {
        editor.putBoolean("IsRated", rated).commit();
    }

    public static long getChips() {
        // A new install starts with 100000 chips until setChips stores a value.
        return preferences.getLong("CHIPS", 100000L);
    }

    public static String getNameWithInitial(String fullName) {
        // Splits on runs of whitespace and keeps the first word plus the initial of the second:
        // "Ana Lee Ray" gives "Ana L.". An empty string gives one empty part and returns "".
        // Leading whitespace makes the first part empty, so " Ana Lee" gives " A.". A null name
        // throws NullPointerException.
        String nameParts[] = fullName.split("\\s+");
        String tempName = "";
        if(nameParts!=null && nameParts.length>0){
            tempName = nameParts[0];
            if(nameParts.length>=2){
                tempName = nameParts[0]+" "+nameParts[1].charAt(0)+".";
            }
        }
        return tempName;
    }

    public static void setDbCollectDay(int day) {
        editor.putInt("DB_COLLECT_DAY", day).commit();
    }

    public static void setChips(long chips) {
        editor.putLong("CHIPS", chips).commit();
    }

    public static void setPushNoti(boolean pushNoti) {
        editor.putBoolean("PUSH_NOTI", pushNoti).commit();
    }

    public static int getDbCount() {
        return preferences.getInt("DB_COUNT", 0);
    }

    public static String getFirstName(String fullName) {
        // Returns the first whitespace-separated word whatever the word count, so "Ana Lee" gives
        // "Ana". Leading whitespace or an empty string yields an empty first part and returns "".
        String nameParts[] = fullName.split("\\s+");
        String tempName = "";
        if(nameParts!=null && nameParts.length>0){
            tempName = nameParts[0];
            if(nameParts.length>=2){
                tempName = nameParts[0];
            }
        }
        return tempName;
    }

    public static void setDbDate(int day) {
        editor.putInt("DB_DATE", day).commit();
    }

    public static void setGameLaunchCount(long count) {
        editor.putLong("GameLaunchCount", count).commit();
    }

    public static void setPack499Purchased(boolean flag) {
        editor.putBoolean("pack_4.99", flag).commit();
    }

    public static int getDbCollectDay() {
        return preferences.getInt("DB_COLLECT_DAY", 0);
    }


    public static String toAbsoluteUrl(String relativeUrl) {
        // A string containing "http" anywhere, not only at the start, is returned unchanged.
        // Anything else is appended to appConfig.baseUrl with no separator added, so "img/a.png"
        // needs the base URL to end in a slash. A null argument throws NullPointerException.
        if(relativeUrl.contains("http")){
            String updateImage = relativeUrl;
            return updateImage;
        }else{
            String updateImage = appConfig.baseUrl + relativeUrl;
            return updateImage;
        }
    }

    public static void setDate(int date) {
        editor.putInt("DATE",date).commit();
    }

    public static void setGamePlayCount(long count) {
        editor.putLong("GamePlayCount", count).commit();
    }

    public static void setPack099Purchased(boolean flag) {
        editor.putBoolean("pack_0.99", flag).commit();
    }

    public static int getDbDate() {
        return preferences.getInt("DB_DATE", 0);
    }

    public static void setInstallDay(int day) {
        editor.putInt("INSTALL_DAY", day).commit();
    }

    public static void setGameWonCount(long count) {
        editor.putLong("GameWonCount", count).commit();
    }

    public static void setDeviceId(String deviceId) {
        editor.putString("DEVICE_ID", deviceId).commit();
    }

    public static void setPack999Purchased(boolean flag) {
        editor.putBoolean("pack_9.99", flag).commit();
    }

    public static void setInstallYear(int year) {
        editor.putInt("INSTALL_YEAR", year).commit();
    }

    public static void setHighestChipLevel(long highestChipLevel) {
        editor.putLong("highestChipLevel", highestChipLevel).commit();
    }

    public static void setUserLanguage(String lang) {
        editor.putString("USER_LANGUAGE", lang).commit();
    }

    public static void setPack299Purchased(boolean flag) {
        editor.putBoolean("pack_2.99", flag).commit();
    }

    public static boolean isDbCollected() {
        return preferences.getBoolean("SetDBcollected", false);
    }

    public static int getDate() {
        return preferences.getInt("DATE",0);
    }

    public static void setPendingChips(int chips) {
        // Pending chips are stored as an int, unlike the long chip total, so they are limited to
        // the int range.
        editor.putInt("PendingChips", chips).commit();
    }

    public static void setLdate(long ldate) {
        editor.putLong("ldate", ldate).commit();
    }

    public static void setUserName(String userName) {
        editor.putString("USER_NAME", userName).commit();
    }

    public static void setRestoreBtnClicked(boolean isRestoreBtnClicked) {
        editor.putBoolean("GetRestoreBtnClicked", isRestoreBtnClicked).commit();
    }

    public static String getStoredDeviceId() {
        return preferences.getString("DEVICE_ID", "");
    }

    public static void setQuestPackFive(int count) {
        editor.putInt("quest_PackFiveDoller", count).commit();
    }

    public static void setUserPicture(String userPicture) {
        editor.putString("USER_PICTURE", userPicture).commit();
    }

    public static void setSound(boolean isEnabled) {
        editor.putBoolean("SOUND", isEnabled).commit();
    }

    public static long getGameLaunchCount(){
        return preferences.getLong("GameLaunchCount",0L);
    }

    public static void setQuestPackOne(int count) {
        editor.putInt("quest_PackOneDoller", count).commit();
    }

    public static void setVibrate(boolean vibrate) {
        editor.putBoolean("VIBRATE", vibrate).commit();
    }

    public static long getGamePlayCount(){
        return preferences.getLong("GamePlayCount",0L);
    }

    public static void setQuestPackTen(int count) {
        editor.putInt("quest_PackTenDoller", count).commit();
    }

    public static void setRemoveAdPackPurchased(boolean removeAdPackPurchased) {
        editor.putBoolean("removeAdPackPurchased", removeAdPackPurchased).commit();
    }

    public static long getGameWonCount(){
        return preferences.getLong("GameWonCount", 0L);
    }

    public static void setQuestPackThree(int count) {
        editor.putInt("quest_PackThreeDoller", count).commit();
    }

    public static void setRemoveAdPurchased(boolean removeAdPurchased) {
        editor.putBoolean("removeAdPurchased", removeAdPurchased).commit();
    }

    public static String getStoredUserId() {
        return preferences.getString("ID", "");
    }

    public static void setQuestRemoveAdsClaimLife(int count) {
        editor.putInt("quest_removeads_calim_life", count).commit();
    }

    public static void setEnabled(boolean enabled) {
        // Assigns the static field, not the parameter it shadows, and writes nothing to
        // preferences.
        PreferenceManager.enabled = enabled;
    }

    public static int getInstallDay() {
        return preferences.getInt("INSTALL_DAY",0);
    }

    public static void setQuestRemoveAds(int count) {
        editor.putInt("quest_RemoveAds", count).commit();
    }

    public static void ignoreFlag(boolean enabled) {
    }

    public static int getInstallYear() {
        return preferences.getInt("INSTALL_YEAR", 0);
    }

    public static void setQuestShare(int count) {
        editor.putInt("quest_share", count).commit();
    }

    public static void setRestored(boolean restored) {
        editor.putBoolean("restored", restored).commit();
    }

    public static void setQuestWonGame(int count) {
        editor.putInt("quest_wongame", count).commit();
    }

    public static void setShowHourlyBonus(boolean isShowHourlyBonus) {
        editor.putBoolean("isShowHourlyBonus", isShowHourlyBonus).commit();
    }

    public static boolean isAchievementNoti() {
        // Achievement and quest notifications default to off, while isPushNoti defaults to on.
        return preferences.getBoolean("ACHIVEMENT_NOTI", false);
    }

    public static void setSmartCount(int smartCount) {
        editor.putInt("SmartCount", smartCount).commit();
    }

    public static boolean isQuestNoti() {
        return preferences.getBoolean("QUEST_NOTI", false);
    }

    public static void setPlayingBonusCollectCount(int collectCount) {
        editor.putInt("playing_bonus_collect_count", collectCount).commit();
    }

    public static boolean isRated() {
        return preferences.getBoolean("IsRated", false);
    }

    public static long getLdate() {
        return preferences.getLong("ldate",0);
    }

    public static void setAvatarImage(int avatarImage) {
        editor.putInt("AVATR_IMAGE", avatarImage).commit();
    }

    public static String getLoginType() {
        return preferences.getString("LOGIN_TYPE", "");
    }

    public static int getPendingChips() {
        return preferences.getInt("PendingChips",0);
    }

    public static boolean isPushNoti() {
        return preferences.getBoolean("PUSH_NOTI", true);
    }

    public static int getQuestShare() {
        return preferences.getInt("quest_share",0);
    }

    public static int getQuestWonGame(){
        return preferences.getInt("quest_wongame",0);
    }

    public static int getQuestWonToday(){
        return preferences.getInt("quest_won_today",0);
    }

    public static boolean isRestoreBtnClicked(){
        return preferences.getBoolean("GetRestoreBtnClicked",false);
    }

    public static boolean isAppRunning() {
        return preferences.getBoolean("AppRunning", false);
    }

    public static void setAppRunning(boolean running) {
        editor.putBoolean("AppRunning", running).commit();
    }

    public static long getRatePopCount() {
        return preferences.getLong("RatePopCount", 0L);
    }

    public static void setRatePopCount(long count) {
        editor.putLong("RatePopCount", count).commit();
    }

    public static void setFirstDay(boolean firstDay) {
        editor.putBoolean("FirstDay", firstDay).commit();
    }

    public static void setDayCounter(int counter) {
        editor.putInt("DayCounter", counter).commit();
    }

    public static boolean isBonusNotified() {
        return preferences.getBoolean("BonusNotified", false);
    }

    public static void setBonusNotified(boolean notified) {
        editor.putBoolean("BonusNotified", notified).commit();
    }

    public static void setPurchased(boolean purchased) {
        editor.putBoolean("Purchased", purchased).commit();
    }

    public static void setAdsRemoved(boolean removed) {
        editor.putBoolean("AdsRemoved", removed).commit();
    }

    public static void setBannerAdsRemoved(boolean removed) {
        editor.putBoolean("BannerAdsRemoved", removed).commit();
    }

    public static void setFullScreenAdsRemoved(boolean removed) {
        editor.putBoolean("FullScreenAdsRemoved", removed).commit();
    }

    public static void setRemoveAdsStatus(int status) {
        editor.putInt("RemoveAdsStatus", status).commit();
    }

    public static void setPurchaseStatus(int status) {
        editor.putInt("PurchaseStatus", status).commit();
    }

    /**
     * Set by loadPurchaseState from the stored purchase flags, which only a completed or found
     * purchase sets; read by hasPurchase.
     */
    private static boolean purchaseFound = false;

    public static void loadPurchaseState() {
        // Any one of three stored flags counts: the Purchased key written by setPurchased, or
        // either remove-ads flag. The result is cached, so a later setPurchased or
        // setRemoveAdPurchased does not change hasPurchase until this method runs again. It must
        // run after onCreate because it reads preferences.
        purchaseFound = preferences.getBoolean("Purchased", false) || isRemoveAdPurchased() || isRemoveAdPackPurchased();
    }

    public static boolean hasPurchase() {
        // Returns the cached value, which stays false until loadPurchaseState has run in this
        // process.
        return purchaseFound;
    }

    public static long getWinCount() {
        return preferences.getLong("WinCount", 0L);
    }

    public static void setWinCount(long count) {
        editor.putLong("WinCount", count).commit();
    }

    public static long getTotalWinnings() {
        return preferences.getLong("TotalWinnings", 0L);
    }

    public static void setTotalWinnings(long winnings) {
        editor.putLong("TotalWinnings", winnings).commit();
    }

    public static long getHighestWinnings() {
        return preferences.getLong("HighestWinnings", 0L);
    }

    public static void setHighestWinnings(long winnings) {
        editor.putLong("HighestWinnings", winnings).commit();
    }

    /**
     * There is no account server: a user counts as logged in only when a login type is stored,
     * and nothing in the app stores one.
     */
    public static boolean isLoggedIn() {
        // An absent LOGIN_TYPE key returns the default "" and so reads as logged out.
        return !getLoginType().equals("");
    }

    /**
     * Nothing is synced with a server; the stored values are the only copy, so they are in sync
     * exactly when they belong to a logged-in account.
     */
    public static boolean checkSync() {
        // Delegates entirely to isLoggedIn, so the two always agree.
        return isLoggedIn();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any static accessor is used. MODE_PRIVATE limits the file to this app.
        // Changing the file name would start every value over from its default.
        preferences = getSharedPreferences("MindiPreference",MODE_PRIVATE);
        // The editor is created once and reused by every setter for the life of the process.
        editor = preferences.edit();
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder optionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        // RGB_565 uses two bytes per pixel instead of four and drops alpha, halving the memory of
        // decoded images.
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        // IN_SAMPLE_INT downsamples by whole-number factors while decoding, so large images shrink
        // before they take up memory.
        optionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        optionsBuilder.cacheOnDisk(true);
        com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions = optionsBuilder.build();

        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder configBuilder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getApplicationContext());
        configBuilder.defaultDisplayImageOptions(defaultOptions);
        // WeakMemoryCache holds bitmaps through weak references that the garbage collector can
        // clear. denyCacheImageMultipleSizesInMemory keeps one size per image URI in that cache.
        configBuilder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());
        configBuilder.denyCacheImageMultipleSizesInMemory();
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration universalImageLoader = configBuilder.build();

        // The loader is a process-wide singleton and must be initialised here before any screen
        // asks it to display an image.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(universalImageLoader);

        try {
            // Wrapped in try so that a failure registering this callback does not stop the rest of
            // onCreate.
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    try {
                        // This callback cancels notifications only when a DashBoard is destroyed.
                        if (activity instanceof DashBoard) {
                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // cancelAll removes every notification this app has posted, not only
                            // those tied to DashBoard.
                            notificationManager.cancelAll();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // A second callback with the same DashBoard check is registered as well, so each destroyed
        // DashBoard triggers cancelAll twice, first from the callback above. This one has no try
        // around its body.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity,Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Like the callback above, only a destroyed DashBoard cancels the notifications.
                if (activity instanceof DashBoard) {
                    NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancelAll();
                }
            }
        });
    }

}
