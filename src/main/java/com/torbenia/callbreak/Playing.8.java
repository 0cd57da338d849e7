package com.torbenia.callbreak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.utils.AppFonts;
import com.utils.GameConfig;

/**
 * Activity for the card table screen. It implements View.OnClickListener so it can act as the
 * click handler for its own views.
 */
public class Playing extends Activity implements View.OnClickListener {

    public boolean isPaused = false;

    private TextView nameViewNorth, myScoreText, leftMarkText, eastNameLabel, actionText, actionCount, countdownText, betText,
            centerMessageText;
    private Button actionButton, centerButton, rightButton;
    private ImageView statusIconSeat1, statusIconSeat2, statusIconSeat3, statusIconSeat4;
    private ImageView dealerIconSeat1, dealerIconSeat2, dealerIconSeat3, dealerIconSeat4;
    private ImageView dealerIcon, dealerIconNorth, dealerIconEast, dealerIconWest;
    private ImageView southScoreIcon, westScoreIcon, animatedCardView, eastScoreIcon;
    private ImageView backImage, chipsIconBuy, chipIcon, cardIconTwo;
    private ImageView bottomCardView, leftPlayedCard, animatedCardView4, bottomUserDealer, cardSlot1, animatedCardView3, animCard;
    private ImageView bottomLeftImage, bottomCenterImage, bottomRightImage;
    private LinearLayout roundLinear, bidPanel, bottomBar, leftCardRow, rightCardRow;
    private RelativeLayout bidAreaRight, bidAreaBottom, bidAreaLeft, bidAreaTop;
    private TextView player1Score, boardText, player3Score, bidText;
    private FrameLayout bidLayer, centerButtonFrame;

    LinearLayout leftCards2;
    LinearLayout cardLayout;
    LinearLayout bottomRowLayout;
    private ImageView[] handCardViews = new ImageView[13];
    private ImageView bottomTrickCardA, bottomTrickCardB, bottomTrickCardC, bottomTrickCardD, bottomTrickCardE, bottomTrickCardF;
    private ImageView overlayCardA, overlayCardB, overlayCardC, overlayCardD;
    /**
     * Must be assigned before applyLayout runs, because that method sizes every entry.
     */
    public Button[] bidButtons;
    private ImageView[] bidCardViews = new ImageView[3];
    private ImageView[] bidCardViews2 = new ImageView[3];
    private ImageView[] seatNorthCards = new ImageView[3];
    private ImageView[] rightSlotViews = new ImageView[3];

    int lastTrickIndex = 0;

    int slotWidth = 0;


    public ImageView[] leftCardViews = new ImageView[13];
    public ImageView[] leftHandViews = new ImageView[13];
    public ImageView[] middleCardViews = new ImageView[13];

    private ProgressBar player1Progress, leftPicLoader, leftTimerBar,
            bottomPicLoader;
    /**
     * One left offset per hand card. Its length must match handCardViews, because the slot loop
     * indexes both arrays with the same counter.
     */
    private int[] cardMargins = new int[13];
    private GameConfig config = GameConfig.getInstance();
    /**
     * This initializer runs when the activity object is constructed, so GameConfig must already
     * hold designHeight by then. It gives 160 at the reference size.
     */
    private int cardWidth = config.designHeight * 160 / 1280;
    private int cardTopY,cardStartY;
    private float cardHeight;
    private float cardWidth2;
    private int centerOffsetX;

    private int bottomTrickCount,bottomBidCount,bottomProgressValue,anchorX,anchorY,endX,endY,endY2,endY3;
    private int endX2,centerX,midTopY,deckX,deckY,bidDisplayCenterX;


    /**
     * Sizes and positions the table views relative to the screen size.
     */
    @SuppressLint("WrongViewCast")
    private void applyLayout() {
        // Every size below scales a 1280 x 720 reference: horizontal values use designHeight /
        // 1280 and vertical ones designWidth / 720. All view fields and bidButtons must be bound
        // before this runs. Each call creates and adds new child views, so it is meant to run
        // once. At the reference size cardStartY is 720 - 160 + 22 = 582.
        cardStartY = config.designWidth - cardWidth + (cardWidth / 7);
        FrameLayout.LayoutParams gameTxtParams = (FrameLayout.LayoutParams) findViewById(R.id.gametxt).getLayoutParams();
        gameTxtParams.width = config.designHeight * 500 / 1280;
        gameTxtParams.height = gameTxtParams.width * 126 / 500;

        slotWidth = config.designHeight * 124 / 1280;
        // Keeps the 124 : 175 aspect of the bid area slot, giving 175 at the reference size. It is
        // reused below as the height of all four bid areas.
        lastTrickIndex = slotWidth * 175 / 124;

        int cardWidthCalc = config.designHeight * 130 / 1280;
        int cardHeightCalc = cardWidthCalc * 154 / 130;
        cardHeight = cardHeightCalc;
        cardWidth2 = cardWidthCalc;
        // Half the reference width minus one card height: 640 - 154 = 486.
        centerOffsetX = config.designHeight / 2 - cardHeightCalc;
        int titleHeight = config.designWidth * 40 / 720 + lastTrickIndex;
        // Centres a card vertically in the band between titleHeight (40 + 175 = 215) and
        // cardStartY (582): 215 + 183 - 77 = 321. The band height is halved in int arithmetic
        // before the float step.
        cardTopY = (int) (titleHeight + (cardStartY - titleHeight) / 2 - cardHeight / 2.0f);

        FrameLayout.LayoutParams slot1Params = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slot1Params.leftMargin = centerOffsetX;
        slot1Params.topMargin = cardTopY;
        bottomCardView.setLayoutParams(slot1Params);

        double slot2Spacing = cardWidthCalc;
        double cardStep = slot2Spacing / 1.5D;
        // cardStep is two thirds of a card width (130 / 1.5 = 86.67). endX keeps only the whole
        // part, 86.
        endX = (int) cardStep;
        endY = config.designWidth * 323 / 720;

        FrameLayout.LayoutParams slot2Params = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slot2Params.leftMargin = endX;
        slot2Params.topMargin = endY;
        leftPlayedCard.setLayoutParams(slot2Params);
        centerX = config.designHeight / 2;
        midTopY = cardTopY;

        FrameLayout.LayoutParams slot3Params = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slot3Params.leftMargin = centerX;
        slot3Params.topMargin = midTopY;
        animatedCardView4.setLayoutParams(slot3Params);
        double rightX = config.designHeight - cardHeightCalc;
        // Mirror of endX measured from the right edge: 1280 - 154 - 86.67 gives 1039.
        endX2 = (int) (rightX - cardStep);
        endY2 = endY;


        FrameLayout.LayoutParams slot4Params = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slot4Params.leftMargin = endX2;
        slot4Params.topMargin = endY2;
        bottomUserDealer.setLayoutParams(slot4Params);
        double slot5MarginX = config.designHeight / 2;
        // anchorX is 640 - 86.67, giving 553.
        anchorX = (int) (slot5MarginX - cardStep);
        // anchorY lands about half a card below cardTopY: 321 + 77.08 gives 398.
        anchorY = (int) (cardTopY + (cardHeight / 2.0f + cardHeight / 2020.0f));

        FrameLayout.LayoutParams middleSlotParams = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        middleSlotParams.leftMargin = anchorX;
        middleSlotParams.topMargin = anchorY;
        cardSlot1.setLayoutParams(middleSlotParams);

        bottomTrickCount = anchorX;
        // About half a card above cardTopY, less a tenth of a card: 321 + 77 - 7.7 - 154 gives
        // 236.
        bottomBidCount = (int) (cardTopY + (cardHeight / 2.0f - cardHeight / 20.0f) - cardHeight);

        FrameLayout.LayoutParams trickAreaParams = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        trickAreaParams.topMargin = bottomBidCount;
        trickAreaParams.leftMargin = bottomTrickCount;
        animatedCardView3.setLayoutParams(trickAreaParams);
        int slot6Center = config.designHeight / 2;
        int halfCardWidth = cardWidthCalc / 2;
        // Centres a card horizontally: 640 - 65 = 575.
        bottomProgressValue = slot6Center - halfCardWidth;
        endY3 = config.designWidth * 56 / 720;

        FrameLayout.LayoutParams slot6Params = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slot6Params.leftMargin = bottomProgressValue;
        slot6Params.topMargin = endY3;
        animCard.setLayoutParams(slot6Params);

        // The first hand card starts at 1280 / 5.7, giving 224.
        int firstCardX = (int) (config.designHeight / 5.7d);
        cardMargins[0] = firstCardX;
        // Hand card i sits cardStep (two thirds of a card width) right of card i - 1, so
        // neighbours overlap by a third. At the reference size the offsets are 224, 310, 397 and
        // so on up to 1264.
        for (int i = 1; i < cardMargins.length; i++) {
            cardMargins[i] = (int) (cardMargins[0] + i * cardStep);
        }
        int slotSpacing = (cardMargins[12] + cardWidthCalc - firstCardX) / 2;
        for (int slotCount = 0; slotCount < handCardViews.length; slotCount++) {
            FrameLayout.LayoutParams slotParams = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
            slotParams.leftMargin = cardMargins[slotCount];
            slotParams.gravity = Gravity.BOTTOM;
            // The negative bottom margin lets each hand card hang 10 reference units below the
            // bottom edge of its parent.
            slotParams.bottomMargin = config.designWidth * -10 / 720;
            handCardViews[slotCount].setLayoutParams(slotParams);
        }

        deckX = config.designHeight / 2 - halfCardWidth;
        int halfCardHeight = cardHeightCalc / 2;
        deckY = config.designWidth / 2 - halfCardHeight;
        // Puts the card's top edge on the vertical midline: (720 - 154) / 2 + 154 - 77 = 360 at
        // the reference size.
        deckY = (config.designWidth - cardHeightCalc) / 2 + cardHeightCalc - halfCardHeight;

        FrameLayout.LayoutParams slotAParams = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slotAParams.leftMargin = deckX;
        slotAParams.topMargin = deckY;
        // All six trick cards share one params object, so changing a margin on any of them moves
        // all six together. They start stacked at (deckX, deckY).
        bottomTrickCardA.setLayoutParams(slotAParams);
        bottomTrickCardB.setLayoutParams(slotAParams);
        bottomTrickCardE.setLayoutParams(slotAParams);
        bottomTrickCardC.setLayoutParams(slotAParams);
        bottomTrickCardD.setLayoutParams(slotAParams);
        bottomTrickCardF.setLayoutParams(slotAParams);

        FrameLayout.LayoutParams slotBParams = new FrameLayout.LayoutParams(cardWidthCalc, cardHeightCalc);
        slotBParams.leftMargin = deckX;
        slotBParams.topMargin = deckY;
        // The four overlay cards share their own params object, separate from the trick cards', so
        // the two groups can be moved independently.
        overlayCardA.setLayoutParams(slotBParams);
        overlayCardB.setLayoutParams(slotBParams);
        overlayCardC.setLayoutParams(slotBParams);
        overlayCardD.setLayoutParams(slotBParams);

        overlayCardA.setBackgroundResource(R.drawable.back_card);
        overlayCardB.setBackgroundResource(R.drawable.back_card);
        overlayCardC.setBackgroundResource(R.drawable.back_card);
        overlayCardD.setBackgroundResource(R.drawable.back_card);

        int cardWidth378 = config.designHeight * 378 / 1280;
        int cardHeight254 = cardWidth378 * 254 / 378;
        new FrameLayout.LayoutParams(cardWidth378, cardHeight254);

        int cardW2 = config.designHeight * 514 / 1280;
        int cardHeight2 = cardW2 * 265 / 514;
        new FrameLayout.LayoutParams(cardW2, cardHeight2);

        int cardWidth90 = config.designHeight * 90 / 1280;
        int cardHeight123 = cardWidth90 * 123 / 90;

        new LinearLayout.LayoutParams(cardWidth90, cardHeight123);
        for (int i = 0; i < leftHandViews.length; i++) {

            LinearLayout.LayoutParams cardParams;
            if (i != 0) {
                cardParams = new LinearLayout.LayoutParams(cardWidth90, cardHeight123);
                // Each card after the first is pulled back by half its width, so the row overlaps
                // by half a card. The first card keeps a zero margin so the row starts at its own
                // edge.
                cardParams.leftMargin = -(cardWidth90 / 2);
            } else {
                cardParams = new LinearLayout.LayoutParams(cardWidth90, cardHeight123);
            }
            leftHandViews[i] = new ImageView(getApplicationContext());
            leftCardViews[i] = new ImageView(getApplicationContext());
            middleCardViews[i] = new ImageView(getApplicationContext());

            leftHandViews[i].setLayoutParams(cardParams);
            leftCardViews[i].setLayoutParams(cardParams);
            middleCardViews[i].setLayoutParams(cardParams);

            leftHandViews[i].setBackgroundResource(R.drawable.card_c_1);
            leftCardViews[i].setBackgroundResource(R.drawable.card_c_1);
            middleCardViews[i].setBackgroundResource(R.drawable.card_c_1);

            bottomBar.addView(leftHandViews[i]);
            leftCardRow.addView(leftCardViews[i]);
            rightCardRow.addView(middleCardViews[i]);

            // GONE rather than INVISIBLE, so hidden cards take no room and the visible ones close
            // up in the row.
            leftHandViews[i].setVisibility(View.GONE);
            leftCardViews[i].setVisibility(View.GONE);
            middleCardViews[i].setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        bottomBarParams.topMargin = config.designWidth * 20 / 720;
        bottomBar.setLayoutParams(bottomBarParams);

        FrameLayout.LayoutParams leftCardRowParams = new FrameLayout.LayoutParams(-2, -2, Gravity.LEFT | Gravity.TOP);
        leftCardRowParams.topMargin = config.designWidth * 225 / 720;
        leftCardRowParams.leftMargin = config.designHeight * 20 / 1280;
        leftCardRow.setLayoutParams(leftCardRowParams);

        FrameLayout.LayoutParams rightCardRowParams = new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT | Gravity.TOP);
        rightCardRowParams.topMargin = config.designWidth * 225 / 720;
        rightCardRowParams.rightMargin = config.designHeight * 20 / 1280;
        rightCardRow.setLayoutParams(rightCardRowParams);

        double bidAreaBaseWidth = config.designHeight * 129 / 1280;
        int bidAreaWidth = (int) (bidAreaBaseWidth * 1.3);
        double bidAreaBaseHeight = cardWidthCalc * 61 / 129;
        int bidAreaHeight = (int) (bidAreaBaseHeight * 1.5);

        FrameLayout.LayoutParams bidAreaBottomParams = new FrameLayout.LayoutParams(bidAreaWidth, bidAreaHeight, Gravity.BOTTOM | Gravity.LEFT);
        bidAreaBottomParams.leftMargin = config.designHeight * 165 / 1280;
        bidAreaBottomParams.bottomMargin = config.designWidth * 175 / 720;

        RelativeLayout.LayoutParams bidAreaBottomRelativeParams = (RelativeLayout.LayoutParams) bidAreaBottom.getLayoutParams();
        bidAreaBottomRelativeParams.height = lastTrickIndex;
        bidAreaBottomRelativeParams.width = slotWidth;
        bidAreaBottomRelativeParams.leftMargin = config.designHeight * 40 / 1280;
        bidAreaBottomRelativeParams.bottomMargin = config.designWidth * 30 / 720;

        FrameLayout.LayoutParams bidAreaLeftParams = (FrameLayout.LayoutParams) bidAreaLeft.getLayoutParams();
        bidAreaLeftParams.height = lastTrickIndex;
        bidAreaLeftParams.width = slotWidth;
        bidAreaLeftParams.topMargin = config.designWidth * 20 / 720;

        FrameLayout.LayoutParams leftSlotParams = new FrameLayout.LayoutParams(bidAreaWidth, bidAreaHeight, Gravity.TOP | Gravity.RIGHT);
        leftSlotParams.rightMargin = config.designHeight * 575 / 1280;
        leftSlotParams.topMargin = config.designWidth * 125 / 720;

        FrameLayout.LayoutParams bidAreaTopParams = new FrameLayout.LayoutParams(bidAreaWidth, bidAreaHeight, Gravity.TOP | Gravity.LEFT);
        bidAreaTopParams.leftMargin = config.designHeight * 165 / 1280;
        bidAreaTopParams.topMargin = config.designWidth * 260 / 720;

        RelativeLayout.LayoutParams bidAreaTopRelativeParams = (RelativeLayout.LayoutParams) bidAreaTop.getLayoutParams();
        bidAreaTopRelativeParams.height = lastTrickIndex;
        bidAreaTopRelativeParams.width = slotWidth;
        bidAreaTopRelativeParams.leftMargin = config.designHeight * 40 / 1280;

        int dealerIconWidth = config.designHeight * 180 / 1280;
        int dealerIconHeight = dealerIconWidth * 230 / 180;
        FrameLayout.LayoutParams dealerIconParams = (FrameLayout.LayoutParams) dealerIconSeat2.getLayoutParams();
        dealerIconParams.height = dealerIconHeight;
        dealerIconParams.width = dealerIconWidth;
        dealerIconParams.leftMargin = config.designHeight * 12 / 1280;

        FrameLayout.LayoutParams dealerIconParams2 = (FrameLayout.LayoutParams) dealerIconSeat4.getLayoutParams();
        dealerIconParams2.height = dealerIconHeight;
        dealerIconParams2.width = dealerIconWidth;
        dealerIconParams2.topMargin = config.designWidth * -5 / 720;

        FrameLayout.LayoutParams dealerIconParams3 = (FrameLayout.LayoutParams) dealerIconSeat3.getLayoutParams();
        dealerIconParams3.height = dealerIconHeight;
        dealerIconParams3.width = dealerIconWidth;
        dealerIconParams3.rightMargin = -(config.designHeight * 1) / 1280;

        RelativeLayout.LayoutParams dealerIconParams4 = (RelativeLayout.LayoutParams) dealerIconSeat1.getLayoutParams();
        dealerIconParams4.height = dealerIconHeight;
        dealerIconParams4.width = dealerIconWidth;
        dealerIconParams4.leftMargin = config.designHeight * 12 / 1280;
        dealerIconParams4.bottomMargin = config.designWidth * 5 / 720;

        String debugText = ">>>>>>>  mydata.height =  " + config.designWidth;
        // Only when designWidth is exactly 1536 does the bottom margin use 10 reference units
        // instead of 5, giving 1536 * 10 / 720 = 21.
        if (config.designWidth == 1536) {
            dealerIconParams4.bottomMargin = config.designWidth * 10 / 720;
        }

        FrameLayout.LayoutParams rightSlotParams = new FrameLayout.LayoutParams(bidAreaWidth, bidAreaHeight, Gravity.TOP | Gravity.RIGHT);
        rightSlotParams.rightMargin = config.designHeight * 155 / 1280;
        rightSlotParams.topMargin = config.designWidth * 275 / 720;

        FrameLayout.LayoutParams bidAreaRightParams = (FrameLayout.LayoutParams) bidAreaRight.getLayoutParams();
        bidAreaRightParams.height = lastTrickIndex;
        bidAreaRightParams.width = slotWidth;
        bidAreaRightParams.rightMargin = config.designHeight * 28 / 1280;

        int loaderPadding = config.designHeight * 15 / 1280;
        player1Progress.setPadding(loaderPadding, loaderPadding,
                loaderPadding, loaderPadding);
        leftPicLoader.setPadding(loaderPadding, loaderPadding,
                loaderPadding, loaderPadding);
        leftTimerBar.setPadding(loaderPadding, loaderPadding,
                loaderPadding, loaderPadding);
        bottomPicLoader.setPadding(loaderPadding, loaderPadding,
                loaderPadding, loaderPadding);

        RelativeLayout.LayoutParams bottomLeftParams =
                (RelativeLayout.LayoutParams) bottomLeftImage.getLayoutParams();

        RelativeLayout.LayoutParams bottomCenterParams =
                (RelativeLayout.LayoutParams) bottomCenterImage.getLayoutParams();

        RelativeLayout.LayoutParams bottomCardIconParams =
                (RelativeLayout.LayoutParams) cardIconTwo.getLayoutParams();

        RelativeLayout.LayoutParams bottomRightParams =
                (RelativeLayout.LayoutParams) bottomRightImage.getLayoutParams();
        int imageWidth = config.designHeight * 100 / 1280;
        int imageHeight = config.designWidth * 100 / 720;
        bottomLeftParams.height = imageHeight;
        bottomCardIconParams.height = imageHeight;
        bottomRightParams.height = imageHeight;
        bottomCenterParams.height = imageHeight;
        bottomLeftParams.width = imageWidth;
        bottomCardIconParams.width = imageWidth;
        bottomRightParams.width = imageWidth;
        bottomCenterParams.width = imageWidth;
        // Three percent of the image height: 100 * 3 / 100 = 3 at the reference size.
        int imageTopMargin = imageHeight * 3 / 100;
        bottomLeftParams.topMargin = imageTopMargin;
        bottomCardIconParams.topMargin = imageTopMargin;
        bottomRightParams.topMargin = imageTopMargin;
        bottomCenterParams.topMargin = imageTopMargin;

        int myScoreTxt = config.designHeight * 46 / 1280 * 45 / 46;

        // The name and score labels are 40 scaled units tall. Their text is pinned to the bottom
        // edge, sitting 2 units above it.
        RelativeLayout.LayoutParams nameViewNorthParams = (RelativeLayout.LayoutParams) nameViewNorth.getLayoutParams();
        nameViewNorthParams.height = config.scaleWidth(40);
        nameViewNorthParams.topMargin = config.scaleWidth(5);
        nameViewNorth.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        nameViewNorth.setPadding(0, 0, 0, config.scaleWidth(2));

        RelativeLayout.LayoutParams myScoreTxtParams = (RelativeLayout.LayoutParams) myScoreText.getLayoutParams();
        myScoreTxtParams.height = config.scaleWidth(40);
        myScoreTxtParams.topMargin = config.scaleWidth(5);
        myScoreText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        myScoreText.setPadding(0, 0, 0, config.scaleWidth(2));

        RelativeLayout.LayoutParams mLeftMarkTxtParams = (RelativeLayout.LayoutParams) leftMarkText.getLayoutParams();
        mLeftMarkTxtParams.height = config.scaleWidth(40);
        mLeftMarkTxtParams.topMargin = config.scaleWidth(5);
        leftMarkText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        leftMarkText.setPadding(0, 0, 0, config.scaleWidth(2));

        RelativeLayout.LayoutParams mEastNameLabelParams = (RelativeLayout.LayoutParams) eastNameLabel.getLayoutParams();
        mEastNameLabelParams.height = config.scaleWidth(40);
        mEastNameLabelParams.topMargin = config.scaleWidth(5);
        eastNameLabel.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        eastNameLabel.setPadding(0, 0, 0, config.scaleWidth(2));

        int card87 = config.designHeight * 87 / 1280;
        int cardHeight105 = card87 * 105 / 87;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(card87, cardHeight105, Gravity.LEFT | Gravity.CENTER_VERTICAL);

        RelativeLayout.LayoutParams statusIconParams1 = (RelativeLayout.LayoutParams) statusIconSeat1.getLayoutParams();
        RelativeLayout.LayoutParams statusIconParams2 = (RelativeLayout.LayoutParams) statusIconSeat2.getLayoutParams();
        RelativeLayout.LayoutParams statusIconParams3 = (RelativeLayout.LayoutParams) statusIconSeat3.getLayoutParams();
        RelativeLayout.LayoutParams statusIconParams4 = (RelativeLayout.LayoutParams) statusIconSeat4.getLayoutParams();

        int ff = config.designHeight * 39 / 1280;
        statusIconParams1.width = ff;
        statusIconParams1.height = ff;
        statusIconParams4.width = ff;
        statusIconParams4.height = ff;
        statusIconParams3.width = ff;
        statusIconParams3.height = ff;
        statusIconParams2.width = ff;
        statusIconParams2.height = ff;

        int statusIconTop = config.designWidth * 70 / 720;
        statusIconParams1.topMargin = statusIconTop;
        statusIconParams3.topMargin = statusIconTop;
        statusIconParams4.topMargin = statusIconTop;
        statusIconParams2.topMargin = statusIconTop;

        // The negative margin pulls each status icon 15 reference units past its anchor edge. Seat
        // 2 takes it on the right; the others take it on the left.
        int df = config.designHeight * -15 / 1280;
        statusIconParams1.leftMargin = df;
        statusIconParams3.leftMargin = df;
        statusIconParams4.leftMargin = df;
        statusIconParams2.rightMargin = df;

        // One params object is shared by all twelve bid card views. They are added INVISIBLE, so
        // they keep their space in the layout but draw nothing.
        for (int i = 0; i < bidCardViews.length; i++) {
            bidCardViews[i] = new ImageView(getApplicationContext());
            bidCardViews[i].setLayoutParams(layoutParams);
            bidAreaBottom.addView(bidCardViews[i]);
            bidCardViews[i].setVisibility(View.INVISIBLE);

            bidCardViews2[i] = new ImageView(getApplicationContext());
            bidCardViews2[i].setLayoutParams(layoutParams);
            bidAreaTop.addView(bidCardViews2[i]);
            bidCardViews2[i].setVisibility(View.INVISIBLE);

            seatNorthCards[i] = new ImageView(getApplicationContext());
            seatNorthCards[i].setLayoutParams(layoutParams);
            bidAreaLeft.addView(seatNorthCards[i]);
            seatNorthCards[i].setVisibility(View.INVISIBLE);

            rightSlotViews[i] = new ImageView(getApplicationContext());
            rightSlotViews[i].setLayoutParams(layoutParams);
            bidAreaRight.addView(rightSlotViews[i]);
            rightSlotViews[i].setVisibility(View.INVISIBLE);
        }
        bidAreaRight.invalidate();
        bidAreaBottom.invalidate();
        bidAreaLeft.invalidate();
        bidAreaTop.invalidate();

        ((RelativeLayout.LayoutParams) player1Score.getLayoutParams()).topMargin = config.designWidth * 5 / 720;
        ((RelativeLayout.LayoutParams) bidText.getLayoutParams()).topMargin = config.designWidth * 5 / 720;
        ((RelativeLayout.LayoutParams) boardText.getLayoutParams()).topMargin = config.designWidth * 5 / 720;
        ((RelativeLayout.LayoutParams) player3Score.getLayoutParams()).topMargin = config.designWidth * 5 / 720;

        double cardHeightD = cardHeightCalc;
        // The value is truncated to whole units before being stored as a float: 154 / 1.7 = 90.6
        // becomes 90, so dealerW = 130 * 90 / 178 = 65.
        float dealerSize = (int) (cardHeightD / 1.7d);
        int dealerW = (int) (130.0F * dealerSize / 178.0F);
        int dealerH = (int) dealerSize;

        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(dealerW, dealerH);
        int ev = ff / 10;
        double startX = cardHeightD / 1.5d;
        double halfDealer = cardHeightD / 1.2d;
        double dealerGap = cardHeightD - halfDealer;
        float dealerHalfH = dealerSize / 2.0F;
        double halfOffset = halfDealer / 2.0d;
        // The south icon lands at x = 3 + 102.7, giving 105, and y = 720 - 25.7 - 45 - 64.2,
        // giving 585, at the reference size.
        layoutParams5.leftMargin = (int) (ev + startX);
        layoutParams5.topMargin = (int) (config.designWidth - dealerGap - dealerHalfH - halfOffset);
        southScoreIcon.setLayoutParams(layoutParams5);

        FrameLayout.LayoutParams layoutParams51 = new FrameLayout.LayoutParams(dealerW, dealerH);
        double sideTopY = config.designWidth / 2 - dealerHalfH;
        double sideTopOffset = halfDealer / 1.9d;
        layoutParams51.leftMargin = (int) (ff / 2 + startX);
        // The west icon's top is 315 - 67.5, giving 247. The east icon below uses the same offset,
        // so both side icons sit at one height.
        layoutParams51.topMargin = (int) (sideTopY - sideTopOffset);
        westScoreIcon.setLayoutParams(layoutParams51);

        FrameLayout.LayoutParams layoutParams52 = new FrameLayout.LayoutParams(dealerW, dealerH);
        layoutParams52.leftMargin = config.designHeight / 2 + ff / 12;
        // This uses the same vertical formula as the south icon but measures from cardHeightD
        // instead of designWidth, which puts the icon near the top: 154 - 25.7 - 45 - 64.2 gives
        // 19.
        layoutParams52.topMargin = (int) (cardHeightD - dealerGap - dealerHalfH - halfOffset);
        animatedCardView.setLayoutParams(layoutParams52);

        FrameLayout.LayoutParams layoutParams53 = new FrameLayout.LayoutParams(dealerW, dealerH);
        double rightIconX = config.designHeight - ff;
        double iconSize = ff;
        double rightTopY = config.designWidth / 2 - dealerHalfH;
        // This is 1241 - 12.2, giving 1228, at the reference size.
        layoutParams53.leftMargin = (int) (rightIconX - iconSize / 3.2d);
        layoutParams53.topMargin = (int) (rightTopY - sideTopOffset);
        eastScoreIcon.setLayoutParams(layoutParams53);

        int dealerIconDim = config.designHeight * 48 / 1280;
        new FrameLayout.LayoutParams(dealerIconDim, dealerIconDim, Gravity.CENTER);

        RelativeLayout.LayoutParams layoutParamsdealerIcon = (RelativeLayout.LayoutParams) dealerIcon.getLayoutParams();
        layoutParamsdealerIcon.width = dealerIconDim;
        layoutParamsdealerIcon.height = dealerIconDim;

        RelativeLayout.LayoutParams layoutParamsdealerIconWest = (RelativeLayout.LayoutParams) dealerIconWest.getLayoutParams();
        layoutParamsdealerIconWest.width = dealerIconDim;
        layoutParamsdealerIconWest.height = dealerIconDim;

        RelativeLayout.LayoutParams layoutParamsdealerIconEast = (RelativeLayout.LayoutParams) dealerIconEast.getLayoutParams();
        layoutParamsdealerIconEast.width = dealerIconDim;
        layoutParamsdealerIconEast.height = dealerIconDim;

        RelativeLayout.LayoutParams layoutParamsdealerIconNorth = (RelativeLayout.LayoutParams) dealerIconNorth.getLayoutParams();
        layoutParamsdealerIconNorth.width = dealerIconDim;
        layoutParamsdealerIconNorth.height = dealerIconDim;

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) chipIcon.getLayoutParams();
        // Height follows a 21 : 20 ratio to the width. The cast runs before the division by 21, so
        // the result is an int.
        params1.leftMargin = params1.topMargin = config.designWidth * 5 / 720;
        params1.width = (int) config.scaleHeightFloat(25.0F);
        params1.height = (int) (config.scaleHeightFloat(25.0F) * 20.0F) / 21;

        int bidBtnW = config.designHeight * 310 / 1280;
        int bidAreaBottomHeight = bidBtnW * 150 / 310;
        // 3 + 310 / 2 = 158 at the reference size.
        bidDisplayCenterX = ev + bidBtnW / 2;

        int floatingBtnW = config.designHeight * 84 / 1280;
        int floatingBtnH = floatingBtnW * 83 / 84;
        LinearLayout.LayoutParams floatingBtnParam = new LinearLayout.LayoutParams(floatingBtnW, floatingBtnH);
        backImage.setLayoutParams(floatingBtnParam);

        double d = floatingBtnW;
        // Two and a half button widths wide: 84 * 2.5 = 210 by 83.
        FrameLayout.LayoutParams actionButtonParam = new FrameLayout.LayoutParams((int) (d * 2.5d), floatingBtnH, Gravity.TOP | Gravity.LEFT);
        actionButtonParam.topMargin = actionButtonParam.leftMargin = config.designWidth * 15 / 720;
        actionButton.setLayoutParams(actionButtonParam);
        FrameLayout.LayoutParams positionLayoutParams = new FrameLayout.LayoutParams(floatingBtnW, floatingBtnH);
        positionLayoutParams.leftMargin = floatingBtnW / 20;


        int position1W = config.designHeight * 30 / 1280;
        int position1H = position1W * 31 / 30;

        FrameLayout.LayoutParams position1Params = new FrameLayout.LayoutParams(position1W, position1H, Gravity.TOP | Gravity.RIGHT);
        position1Params.rightMargin = -(position1W / 4);
        position1Params.topMargin = -(position1H / 4);

        int position2BtnW = config.designHeight * 84 / 1280;
        int position2BtnH = position2BtnW * 83 / 84;
        FrameLayout.LayoutParams layoutParams122 = new FrameLayout.LayoutParams(position2BtnW, position2BtnH);
        layoutParams122.leftMargin = position2BtnW / 20;

        int position2W = config.designHeight * 30 / 1280;
        int position2H = position2W * 31 / 30;
        FrameLayout.LayoutParams layoutParams222 = new FrameLayout.LayoutParams(position2W, position2H, Gravity.TOP | Gravity.RIGHT);
        layoutParams222.rightMargin = -(position2W / 4);
        layoutParams222.topMargin = -(position2H / 4);

        int pp = config.designHeight * 307 / 1280;
        int ppp = pp * 83 / 307;

        LinearLayout.LayoutParams centerFrameParams = new LinearLayout.LayoutParams(pp, ppp);
        centerButtonFrame.setLayoutParams(centerFrameParams);

        FrameLayout.LayoutParams frameLayoutParams1 = new FrameLayout.LayoutParams(pp, ppp, Gravity.CENTER);
        // This edits the params object fetched from bidAreaRight above, so that view needs no new
        // setLayoutParams call.
        bidAreaRightParams.bottomMargin = config.designWidth * 4 / 720;
        centerButton.setLayoutParams(frameLayoutParams1);

        int af = config.designHeight * 37 / 1280;
        int af2 = af * 34 / 37;
        FrameLayout.LayoutParams bottomLayout = new FrameLayout.LayoutParams(af, af2, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        bottomLayout.leftMargin = config.designHeight * 22 / 1280;
        chipsIconBuy.setLayoutParams(bottomLayout);

        int rightLayout1W = config.designHeight * 88 / 1280;
        int rightLayout1H = rightLayout1W * 89 / 88;
        LinearLayout.LayoutParams rightLayout1 = new LinearLayout.LayoutParams(rightLayout1W, rightLayout1H);
        rightLayout1.leftMargin = rightLayout1W / 17;

        int rightLayoutW = config.designHeight * 84 / 1280;
        int rightLayoutH = rightLayoutW * 83 / 84;
        LinearLayout.LayoutParams rightLayout = new LinearLayout.LayoutParams(rightLayoutW, rightLayoutH);
        rightLayout.rightMargin = config.scaleHeight(15);
        rightButton.setLayoutParams(rightLayout);

        FrameLayout.LayoutParams betTextParam = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        betTextParam.bottomMargin = config.designWidth * 155 / 720;
        betText.setLayoutParams(betTextParam);

        int trickHeight = config.designHeight * 330 / 1280 * 115 / 330;
        LinearLayout.LayoutParams trickParam = new LinearLayout.LayoutParams(-2, -2, 51f);
        trickParam.leftMargin = config.designHeight * 30 / 1280;
        trickParam.topMargin = config.scaleWidth(2);
        bidPanel.setLayoutParams(trickParam);

        ((LinearLayout.LayoutParams) countdownText.getLayoutParams()).width = config.scaleHeight(220);

        int wwwww = config.designHeight * 330 / 1280;
        int wwwwww = wwwww * 115 / 330;

        ((LinearLayout.LayoutParams) roundLinear.getLayoutParams()).rightMargin = config.designHeight * 110 / 1280;

        ((FrameLayout.LayoutParams) findViewById(R.id.bidButtons).getLayoutParams()).topMargin = config.scaleWidth(13);

        int messageHeight = config.designWidth * 75 / 720;
        // Half the reference width, centred, then pushed 100 units down. actionCount below uses
        // the same box pushed 250 units down.
        FrameLayout.LayoutParams loaderLayoutParams = new FrameLayout.LayoutParams(config.designHeight / 2, messageHeight, Gravity.CENTER);
        loaderLayoutParams.topMargin = config.designWidth * 100 / 720;
        centerMessageText.setLayoutParams(loaderLayoutParams);

        FrameLayout.LayoutParams loaderLayoutParams2 = new FrameLayout.LayoutParams(config.designHeight / 2, messageHeight, Gravity.CENTER);
        loaderLayoutParams2.topMargin = config.designWidth * 250 / 720;
        actionCount.setLayoutParams(loaderLayoutParams2);

        // actionText gets a 330 x 115 box placed at (804, 195) at the reference size.
        FrameLayout.LayoutParams loaderLayoutParams3 = new FrameLayout.LayoutParams(wwwww, wwwwww, Gravity.TOP | Gravity.LEFT);
        loaderLayoutParams3.leftMargin = config.designHeight * 804 / 1280;
        loaderLayoutParams3.topMargin = config.designWidth * 195 / 720;
        actionText.setLayoutParams(loaderLayoutParams3);

        int rewardW = config.designHeight * 75 / 1280;
        int rewardH = rewardW * 76 / 75;
        new FrameLayout.LayoutParams(rewardW, rewardH);

        int bidBtnParamW = config.designHeight * 84 / 1280;
        int bidBtnParamH = bidBtnParamW * 83 / 84;
        LinearLayout.LayoutParams bidButtonParams = new LinearLayout.LayoutParams(bidBtnParamW, bidBtnParamH);
        bidButtonParams.leftMargin = bidBtnParamW / 7;
        bidButtonParams.topMargin = bidBtnParamH / 7;
        bidButtonParams.bottomMargin = bidBtnParamH / 6;

        int linear2Size = config.designHeight * 50 / 1280;
        LinearLayout.LayoutParams layoutParamsbids_button_linear2 = new LinearLayout.LayoutParams(linear2Size, linear2Size);
        layoutParamsbids_button_linear2.rightMargin = layoutParamsbids_button_linear2.leftMargin = config.designHeight * 10 / 1280;

        int linear3Width = config.designHeight * 365 / 1280;
        new LinearLayout.LayoutParams(linear3Width, -2);

        FrameLayout.LayoutParams layoutParamsbid_text = (FrameLayout.LayoutParams) bidLayer.getLayoutParams();
        int bidLayerWidth = config.designHeight * 837 / 1280;
        // Keeps the 837 : 377 aspect of the bid panel.
        layoutParamsbid_text.height = bidLayerWidth * 377 / 837;
        layoutParamsbid_text.width = bidLayerWidth;

        LinearLayout.LayoutParams layoutParamsbid_selection_title_line = (LinearLayout.LayoutParams) ((ImageView) findViewById(R.id.bid_selection_title_line)).getLayoutParams();
        int titleLineWidth = config.designHeight * 293 / 1280;
        layoutParamsbid_selection_title_line.height = titleLineWidth * 14 / 293;
        layoutParamsbid_selection_title_line.width = titleLineWidth;
        layoutParamsbid_selection_title_line.bottomMargin = config.designWidth * 10 / 720;

        LinearLayout.LayoutParams layoutParamsbids_button_linear1 = (LinearLayout.LayoutParams) findViewById(R.id.bids_button_linear1).getLayoutParams();
        layoutParamsbids_button_linear1.bottomMargin = config.designWidth * 30 / 720;

        int k = config.designHeight * 79 / 1280;
        for (int i = 0; i < bidButtons.length; i++) {
            LinearLayout.LayoutParams layoutParamsbids_button = (LinearLayout.LayoutParams) bidButtons[i].getLayoutParams();
            layoutParamsbids_button.width = k;
            layoutParamsbids_button.height = k;
            layoutParamsbids_button.rightMargin = config.designHeight * 15 / 1280;

            // The text size is given in raw pixels so it follows the same scaling as the button's
            // 79-unit square.
            bidButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, config.scaleHeightFloat(30.0F));
            bidButtons[i].setTypeface(AppFonts.regular);
        }

        ((FrameLayout.LayoutParams) leftCards2.getLayoutParams()).bottomMargin = this.config.scaleWidth(150);

        ((FrameLayout.LayoutParams) cardLayout.getLayoutParams()).bottomMargin = this.config.scaleWidth(150);

        ((FrameLayout.LayoutParams) bottomRowLayout.getLayoutParams()).leftMargin = this.config.scaleWidth(20);

        // Rebuilds the three 13-card rows inside leftCards2, cardLayout and bottomRowLayout.
        // Afterwards the arrays hold these views, not the ones made in the earlier loop.
        for (int i = 0; i < leftCardViews.length; i++) {
            leftCardViews[i]    = new ImageView(this);
            middleCardViews[i]  = new ImageView(this);
            leftHandViews[i]    = new ImageView(this);

            leftCards2.addView(leftCardViews[i]);
            cardLayout.addView(middleCardViews[i]);
            bottomRowLayout.addView(leftHandViews[i]);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.config.scaleHeight(80), this.config.scaleWidth(90));
            // Same half-card overlap as above, here with scaled 80 x 90 cards pulled back by 40.
            if (i != 0)
                params.leftMargin = -this.config.scaleHeight(40);

            leftCardViews[i].setLayoutParams(params);
            middleCardViews[i].setLayoutParams(params);
            leftHandViews[i].setLayoutParams(params);
        }
    }
}
