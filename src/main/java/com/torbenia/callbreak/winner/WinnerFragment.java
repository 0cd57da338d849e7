/*
 * Fills a four-player score table from a JSON result, where each entry of data.result is one round
 * and its g1 to g4 objects give each player's rtotal and total. Row heights and text sizes are
 * scaled from the shared GameConfig. Any value containing a minus sign gets a different colour.
 * How many rounds there are decides which entries feed the one or two total rows. newInstance must
 * run before the view is built, because bindViews reads the static values it sets.
 */
package com.torbenia.callbreak.winner;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbenia.callbreak.R;
import com.utils.AppFonts;
import com.utils.GameConfig;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows per-round scores for four players from a result JSON. resultData, fonts and screen are
 * static and set by newInstance, so every instance shows the values from the most recent call;
 * onCreate sets screen again for a fragment the system recreates without newInstance.
 */
public class WinnerFragment extends Fragment {
    private static AppFonts fonts;
    private static GameConfig screen;
    private static JSONObject resultData;

    /**
     * Only the page number goes into the arguments Bundle; the result JSON is not put there and is
     * kept only in the static field.
     */
    public static WinnerFragment newInstance(int page, JSONObject resultData1, Context context) {
        WinnerFragment fragment = new WinnerFragment();
        resultData = resultData1;

        fonts = new AppFonts(context);
        screen = GameConfig.getInstance();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments().getInt("page");
        screen = GameConfig.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching because the Fragment framework adds the returned view to
        // container itself.
        ViewGroup tv = (ViewGroup) inflater.inflate(R.layout.winner_solo, container, false);
        bindViews(tv);
        return tv;
    }

    private void bindViews(ViewGroup tv) {

        final LinearLayout row2 = tv.findViewById(R.id.row2);
        final LinearLayout row3 = tv.findViewById(R.id.row3);
        final LinearLayout row4 = tv.findViewById(R.id.row4);
        final LinearLayout row5 = tv.findViewById(R.id.row5);
        final LinearLayout row7 = tv.findViewById(R.id.row7);
        final LinearLayout row6 = tv.findViewById(R.id.row6);
        final LinearLayout row8 = tv.findViewById(R.id.row8);

        // row7 comes before row6 here, which does not matter because every row gets the same
        // height below.
        final LinearLayout[] rows = {row2, row3, row4, row5, row7, row6, row8};
        final TextView round1title = tv.findViewById(R.id.round1title);
        final TextView round2title = tv.findViewById(R.id.round2title);
        final TextView round3title = tv.findViewById(R.id.round3title);
        final TextView round4title = tv.findViewById(R.id.round4title);
        final TextView round5title = tv.findViewById(R.id.round5title);

        final TextView total1 = tv.findViewById(R.id.total1);
        final TextView total2 = tv.findViewById(R.id.total2);


        final TextView user1_r1 = tv.findViewById(R.id.user1_r1);
        final TextView user2_r1 = tv.findViewById(R.id.user2_r1);
        final TextView user3_r1 = tv.findViewById(R.id.user3_r1);
        final TextView user4_r1 = tv.findViewById(R.id.user4_r1);

        final TextView user1_r2 = tv.findViewById(R.id.user1_r2);
        final TextView user2_r2 = tv.findViewById(R.id.user2_r2);
        final TextView user3_r2 = tv.findViewById(R.id.user3_r2);
        final TextView user4_r2 = tv.findViewById(R.id.user4_r2);

        final TextView user1_r3 = tv.findViewById(R.id.user1_r3);
        final TextView user2_r3 = tv.findViewById(R.id.user2_r3);
        final TextView user3_r3 = tv.findViewById(R.id.user3_r3);
        final TextView user4_r3 = tv.findViewById(R.id.user4_r3);

        final TextView user1_r4 = tv.findViewById(R.id.user1_r4);
        final TextView user2_r4 = tv.findViewById(R.id.user2_r4);
        final TextView user3_r4 = tv.findViewById(R.id.user3_r4);
        final TextView user4_r4 = tv.findViewById(R.id.user4_r4);

        final TextView user1_r5 = tv.findViewById(R.id.user1_r5);
        final TextView user2_r5 = tv.findViewById(R.id.user2_r5);
        final TextView user3_r5 = tv.findViewById(R.id.user3_r5);
        final TextView user4_r5 = tv.findViewById(R.id.user4_r5);

        final TextView[] titleViews = {round1title, round2title, round3title, round4title, round5title, total1, total2};
        final TextView[] scoreRow1 = {user1_r1, user2_r1, user3_r1, user4_r1};
        final TextView[] scoreRow2 = {user1_r2, user2_r2, user3_r2, user4_r2};
        final TextView[] scoreRow3 = {user1_r3, user2_r3, user3_r3, user4_r3};
        final TextView[] scoreRow4 = {user1_r4, user2_r4, user3_r4, user4_r4};
        final TextView[] scoreRow5 = {user1_r5, user2_r5, user3_r5, user4_r5};

        final  TextView[][] textViewArr = {scoreRow1, scoreRow2, scoreRow3, scoreRow4, scoreRow5};

        final TextView user1_t1 = tv.findViewById(R.id.user1_t1);
        final TextView user2_t1 = tv.findViewById(R.id.user2_t1);
        final TextView user3_t1 = tv.findViewById(R.id.user3_t1);
        final TextView user4_t1 = tv.findViewById(R.id.user4_t1);

        final TextView user1_t2 = tv.findViewById(R.id.user1_t2);
        final TextView user2_t2 = tv.findViewById(R.id.user2_t2);
        final TextView user3_t2 = tv.findViewById(R.id.user3_t2);
        final TextView user4_t2 = tv.findViewById(R.id.user4_t2);

        final TextView[] t1 = {user1_t1, user2_t1, user3_t1, user4_t1};
        final TextView[] t2 = {user1_t2, user2_t2, user3_t2, user4_t2};

        final  List<TextView[]>  totalTextViewArr = new ArrayList<>();

        ArrayList<TextView[]> allTextView = new ArrayList<>();

        allTextView.add(scoreRow1);
        allTextView.add(scoreRow2);
        allTextView.add(scoreRow3);
        allTextView.add(scoreRow4);
        allTextView.add(scoreRow5);

        totalTextViewArr.add(t1);
        totalTextViewArr.add(t2);


        for(int i = 0; i < rows.length; i++) {
            LinearLayout.LayoutParams rparams = (LinearLayout.LayoutParams) rows[i].getLayoutParams();
            // Height comes from the design width rather than scaleHeight: for a designWidth of
            // 1280, 56 * 1280 = 71680, and integer division by 720 gives 99 px. Multiplying first
            // keeps 56 / 720 from truncating to zero.
            int heightpx = (56 * screen.designWidth) / 720;
            rparams.height = heightpx;
        }
        for (int i=0; i< titleViews.length; i++)
        {
            // Indexes 5 and 6 are total1 and total2, the last two entries of titleViews.
            if(i==5||i==6) // it is for total score text size
            {
                titleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(35));
            }
            else {
                titleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(24));
            }
            titleViews[i].setTypeface(AppFonts.typeface);

        }

        // allTextView holds the same five arrays as textViewArr, so this gives every round cell
        // the round text size.
        for (int i=0; i< allTextView.size(); i++)
        {
            for (int j=0; j<allTextView.get(i).length; j++)
            {
                allTextView.get(i)[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(24));
                allTextView.get(i)[j].setTypeface(AppFonts.typeface);

            }

        }
        // Total cells use the larger size, 35 scaled, matching the total titles.
        for (int i=0; i< totalTextViewArr.size(); i++)
        {
            for (int j=0; j<totalTextViewArr.get(i).length; j++)
            {
                totalTextViewArr.get(i)[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleHeight(35));
                totalTextViewArr.get(i)[j].setTypeface(AppFonts.typeface);

            }

        }
        try
        {
            // A missing key, a wrong type or a null resultData throws, and the catch stops the
            // filling at that cell; cells already set keep their values and the rest keep the
            // layout's defaults.
            JSONObject jo = resultData.getJSONObject("data");

            JSONArray array = jo.getJSONArray("result");

            // An empty result array skips the loop entirely, so no title, score or total is
            // written and row7 and row8 stay visible.
            for(int i=0; i<array.length(); i++)
            {
                // Entry i fills title i and row i of textViewArr, so entry 0 is labelled Round 1
                // and its scores go into the user*_r1 views.
                titleViews[i].setText("Round "+(i+1));
                for (int j=0; j<4; j++)
                {
                    // jsres does not depend on j and is fetched again for each of the four
                    // players; as j runs from 0 to 3, player j reads key g1 to g4.
                    JSONObject jsres = array.getJSONObject(i);
                    String rt = jsres.getJSONObject("g"+(j+1)).getString("rtotal");
                    textViewArr[i][j].setText(rt);
                    // A score counts as negative when its string contains '-', so the test works
                    // on the text as sent, without parsing a number.
                    if(rt.contains("-"))
                    {
                        textViewArr[i][j].setTextColor(getResources().getColor(R.color.text_color_y));
                    }
                    else
                    {
                        textViewArr[i][j].setTextColor(getResources().getColor(R.color.white));
                    }

                    // The totals are rewritten with the same values on every pass of both loops,
                    // because they read only the last one or two entries rather than entry i.
                    if(array.length()<5)
                    {
                        if(array.length() > 0)
                        {
                            // With fewer than five rounds only one total row is used: row7 and
                            // row8 are hidden and t1 shows the total of the last entry. For three
                            // rounds, t1[j] takes result[2].g(j+1).total.
                            row7.setVisibility(View.GONE);
                            row8.setVisibility(View.GONE);

                            JSONObject arrayObject = array.getJSONObject(array.length()-1);
                            String total = arrayObject.getJSONObject("g"+(j+1)).getString("total");
                            if (total.contains("-"))
                            {
                                t1[j].setTextColor(getResources().getColor(R.color.text_color_y));
                            }
                            else
                            {
                                t1[j].setTextColor(getResources().getColor(R.color.white));
                            }
                            t1[j].setText(total);
                            StringUtils.withTrailingNewline("Users scoress:::::"+total);
                        }
                    }
                    else
                    {
                        // With five or more entries, t1 shows the second-to-last entry's total and
                        // t2 the last one's; for five entries these are result[3] and result[4].
                        JSONObject arrayObject = array.getJSONObject(array.length()-2);
                        String total = arrayObject.getJSONObject("g"+(j+1)).getString("total");
                        if (total.contains("-"))
                        {
                            t1[j].setTextColor(getResources().getColor(R.color.text_color_y));
                        }
                        else
                        {
                            t1[j].setTextColor(getResources().getColor(R.color.white));
                        }
                        t1[j].setText(total);

                        JSONObject lastEntry = array.getJSONObject(array.length()-1);
                        String lastTotal = lastEntry.getJSONObject("g"+(j+1)).getString("total");
                        if (lastTotal.contains("-"))
                        {
                            t2[j].setTextColor(getResources().getColor(R.color.text_color_y));
                        }
                        else
                        {
                            t2[j].setTextColor(getResources().getColor(R.color.white));
                        }
                        t2[j].setText(lastTotal);

                    }

                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
