/*
 * Holds app-wide settings and helpers in one lazily created shared instance that callers reach
 * through getInstance. Most state is public mutable fields that other classes read and write
 * directly, such as the design screen size, chip counts, flags and the date taken at construction.
 * The scale methods map lengths from a 720 x 1280 base to designWidth and designHeight, and
 * formatNumber and formatCompact turn chip counts into display text. The log methods pass events
 * to Firebase Analytics and Crashlytics Answers.
 */
package com.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Base64;

import com.torbenia.callbreak.AdManager;
import com.torbenia.callbreak.DashBoard;
import com.torbenia.callbreak.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class GameConfig {
    /**
     * Avatar drawables picked by index: 39 entries in the listed order, with avatar29 placed last.
     */
    public static int[] avatarResIds = {R.drawable.avatar1, R.drawable.avatar2, R.drawable.avatar3, R.drawable.avatar4, R.drawable.avatar5, R.drawable.avatar6, R.drawable.avatar7, R.drawable.avatar8, R.drawable.avatar10, R.drawable.avatar11, R.drawable.avatar12, R.drawable.avatar13, R.drawable.avatar14, R.drawable.avatar15, R.drawable.avatar16, R.drawable.avatar17, R.drawable.avatar18, R.drawable.avatar19, R.drawable.avatar20, R.drawable.avatar21, R.drawable.avatar22, R.drawable.avatar23, R.drawable.avatar24, R.drawable.avatar25, R.drawable.avatar26, R.drawable.avatar27, R.drawable.avatar28, R.drawable.avatar30, R.drawable.avatar31, R.drawable.avatar32, R.drawable.avatar33, R.drawable.avatar34, R.drawable.avatar35, R.drawable.avatar36, R.drawable.avatar37, R.drawable.avatar38, R.drawable.avatar39, R.drawable.avatar40, R.drawable.avatar29};
    private static GameConfig instance = null;
    public static int launchCount = 0;
    /**
     * Forty names, one more than avatarResIds holds, so an index valid here can be out of range
     * there.
     */
    public static String[] playerNames = {"Olivia", "Gloria", "Marie", "Teresa", "Sara", "Janice", "Shirley", "Laura", "Rebecca", "Sharon", "Cynthia", "Kathleen", "Angela", "Brenda", "Pamela", "Debra", "Janet", "Rachel", "Carolyn", "Emma", "Timothy", "James", "John", "Robert", "Michael", "William", "David", "Richard", "Joseph", "Thomas", "Edward", "Ronald", "Daniel", "Matthew", "Anthony", "Donald", "Mark", "Paul", "Steven", "Andrew"};
    public String appVersion = "1.0";
    public FirebaseAnalytics analytics;
    public long launchTime;
    public int dayOfYear;
    public String deviceId;
    public boolean enabled;
    public long lastUpdate;
    public String locale;
    public String sessionId;
    public String userName;
    /**
     * Sends select_content with itemId under group_id, contentType under item_location_id and
     * category under content_type. analytics is not assigned in this class, so it must be set
     * before the first call or logEvent throws a NullPointerException.
     */
    public void logSelectContent(String itemId, String contentType, String category) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", itemId);
        bundle.putString("item_location_id", contentType);
        bundle.putString("content_type", category);
        this.analytics.logEvent("select_content", bundle);
    }

    public boolean debug = false;
    /**
     * Rounds half-even to at most two decimals, so 1.234567 gives 1.23, then parses the text back
     * into a double. Locale.US keeps the dot that Double.valueOf parses.
     */
    private double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(twoDForm.format(d)).doubleValue();
    }


    public long chipsBeforeBonus;
    public Typeface typeface;
    public boolean vibrateOn = true;
    public String userId;

    /**
     * Tags the custom event with the Offline Game mode and the user id that PreferenceManager
     * returns at call time.
     */
    public void logLowChipsEvent() {
        Answers.getInstance().logCustom(new CustomEvent("Low Chips Logic").putCustomAttribute("GameMode", "Offline Game").putCustomAttribute("Device ID", PreferenceManager.getStoredUserId()));
    }

    /**
     * Images up to 100 x 100 are returned as given; larger ones are scaled to exactly 100 x 100
     * regardless of aspect ratio. PNG is lossless, so quality 50 is ignored.
     */
    private String compressImage(String encodedImage) {
        // If the decoded bytes are not an image, decodeByteArray returns null and the size check
        // below throws.
        byte[] imageAsBytes = Base64.decode(encodedImage.getBytes(), Base64.DEFAULT);
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inPurgeable = true;
        Bitmap original_bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length, bitmapFactoryOptions);
        if (original_bitmap.getHeight() <= 100 && original_bitmap.getWidth() <= 100) {
            return encodedImage;
        }
        // filter false samples the nearest pixels instead of blending them.
        Bitmap actual_bitmap = Bitmap.createScaledBitmap(original_bitmap, 100, 100, false);
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        actual_bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayBitmapStream);
        byte[] pngBytes = byteArrayBitmapStream.toByteArray();
        System.gc();
        // NO_WRAP gives one unbroken line, unlike the DEFAULT flag in logBitmap, which inserts
        // line breaks.
        return Base64.encodeToString(pngBytes, Base64.NO_WRAP);
    }

    public static GameConfig getInstance() {
        if (instance == null) {
            ensureInstance();
        }
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        return instance;
    }

    /**
     * Below 1000 the digits are returned as they are, and negative numbers always take that
     * branch. Larger values are divided into K, M, B or T units. A whole unit count keeps one
     * decimal, so 2000 gives 2.0K. Anything else goes through roundTwoDecimals, so 1500 gives 1.5K
     * and 1234567 gives 1.23M.
     */
    public String formatCompact(long num) {
        try {
            double value;
            String suffix;
            if (num >= 1000000000000L) {
                value = num / 1.0E12d;
                suffix = "T";
            } else if (num >= 1000000000) {
                value = num / 1.0E9d;
                suffix = "B";
            } else if (num >= 1000000) {
                value = num / 1000000.0d;
                suffix = "M";
            } else if (num < 1000) {
                return String.valueOf(num);
            } else {
                value = ((double) num) / 1000;
                suffix = "K";
            }
            // Times ten with remainder zero means a whole unit count: 2.0 gives 20, remainder 0,
            // but 1.5 gives 15, remainder 5. scaled / 10 stays a double, hence the trailing .0.
            double scaled = value * 10;
            if (scaled % 10 == 0) {
                return (scaled / 10) + suffix;
            }
            return roundTwoDecimals(value) + suffix;
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(num);
        }
    }

    /**
     * Creates the object only when none exists, so repeated calls keep the same instance.
     */
    private static void ensureInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
    }
    public long pointsPerWin = 100;
    /**
     * With these defaults every scale factor is 1.
     */
    public int designWidth = 720;
    public int designHeight = 1280;

    /**
     * Float scaling keeps fractions, so with designHeight 1920 a value of 7 gives 10.5. A zero
     * designHeight is first reset to 1280 in the shared field, and the value then comes back
     * unchanged.
     */
    public float scaleHeight(float value) {
        if (designHeight == 0) {
            designHeight = 1280;
        }
        return (designHeight * value) / 1280.0f;
    }

    /**
     * Integer scaling truncates: with designWidth 1080, 100 gives 150 and 7 gives 7560 / 720 = 10.
     * A zero designWidth is not guarded here and yields 0.
     */
    public int scaleWidth(int value) {
        return (designWidth * value) / 720;
    }


    public String referrer;
    /**
     * Prefix for relative image paths (PreferenceManager.toAbsoluteUrl). There is no server, so
     * it is empty and a relative path stays as given.
     */
    public String baseUrl = "";

    /**
     * With designHeight 1920 and value 7 this gives 13440 / 1280 = 10. A zero designHeight returns
     * 0 rather than being reset.
     */
    public int scaleHeight(int value) {
        return (designHeight * value) / 1280;
    }

    /**
     * Encodes as PNG at quality 90, prints the raw bytes to standard output and runs their Base64
     * text through compressImage.
     */
    public void logBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, bao);
        byte[] ba = bao.toByteArray();
        System.out.println("byte array:" + Arrays.toString(ba));
        compressImage(Base64.encodeToString(ba, Base64.DEFAULT));
    }

    public Handler handler;

    /**
     * Below one million the number is written in full with grouping, so 999999 gives 999,999 where
     * the locale groups with commas. From one million up, formatCompact shortens it, so 1000000
     * gives 1.0M.
     */
    public String formatNumber(long num) {
        if (num < 1000000) {
            return numberFormat.format(num);
        }
        return formatCompact(num);
    }

    public int month;

    public float scaleWidth(float value) {
        if (designWidth == 0) {
            designWidth = 720;
        }
        return (designWidth * value) / 720.0f;
    }
    /**
     * rankNames, rankThresholds and rankLabels are parallel arrays of eight rising entries. Index
     * i gives a name, its threshold in element [i][0], and that same threshold as display text.
     */
    public final String[] rankNames = {"Rookie", "Talented", "Big Dog", "Expert", "Master", "Star", "Pro", "Whales"};

    public final long[][] rankThresholds = new long[][]{new long[]{5000}, new long[]{10000}, new long[]{25000}, new long[]{50000}, new long[]{100000}, new long[]{250000}, new long[]{500000}, new long[]{1000000}};

    public final String[] rankLabels = new String[]{"5000", "10,000", "25,000", "50,000", "100,000", "250,000", "500,000", "1,000,000"};

    public String dateSuffix = "_date";

    public String monthSuffix = "_month";

    public String yearSuffix = "_year";

    public String daySuffix = "_day";
    public boolean tutorialDone = false;
    public int day;
    public int selectedIndex = 0;
    public int year;
    public int gameLevel;
    public boolean rated;

    /**
     * Hands cb to the static DashBoard.adManager with an empty first argument. Any exception, such
     * as a null adManager, is printed and swallowed, and this method then does not call cb itself.
     */
    public void showAd(Activity act, AdManager.AdCloseCallback cb) {
        try {
            DashBoard.adManager.showAdWithCallback("", cb);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public boolean premium = false;
    public long chipsAtGameStart;
    public boolean adsEnabled = true;


    /**
     * Groups digits in threes using the default locale's separator and shows no fraction digits.
     */
    public NumberFormat numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
    private Calendar calendar;
    String label = "";


    /**
     * The date is captured once and not refreshed later. Calendar.MONTH counts from zero, so the
     * +1 stores January as 1.
     */
    public GameConfig() {
        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
    }
    public ArrayList<HashMap<String, String>> history = new ArrayList();


}
