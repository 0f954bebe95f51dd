/*
 * Draws a round dial split into six see-through pie slices, one for each daily period from Dawn to
 * Night, each labelled with its name and time. On every draw, onDraw sizes a square from the view
 * and its parent. It then calls getSalatTimesForToday with the pager's current page, which refills
 * the six time strings and six start angles held in fields. Each slice runs clockwise from one
 * start angle to the next, and Night closes the ring back to Dawn. Each label is turned to its
 * slice's middle angle and written line by line through drawLines.
 */
package ws.submission.Salat.Daily;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class PercentView extends View {

    Paint paint;
    RectF rect;
    /**
     * Offset of the dial square inside the view, worked out again on each draw. Only one of left
     * and top can be non-zero, depending on which side is longer.
     */
    private int left;
    private int top;
    /**
     * Time strings shown under each label, in the order Dawn, Sunrise, Noon, Afternoon, Sunset,
     * Night. getSalatTimesForToday fills them, and they are uppercased with the English locale
     * when drawn.
     */
    private String hour1;
    private String hour2;
    private String hour3;
    private String hour4;
    private String hour5;
    private String hour6;
    /**
     * Start angles in degrees, in the same order as the hour fields. They use Canvas.drawArc's
     * reading: zero at the right of the circle, growing clockwise. Each slice ends at the next
     * field's angle.
     */
    private float angle1;
    private float angle2;
    private float angle3;
    private float angle4;
    private float angle5;
    private float angle6;
    private Paint mPaintDial;
    private Typeface myTypeface;
    private Paint mPaintText;
    /**
     * Set by the four-argument constructor, but getSalatTimesForToday replaces it on every draw.
     * The slices therefore always show the list loaded for the pager's page.
     */
    private ArrayList<SalatDailyObject> salatDailyObjectArrayList;

    public PercentView(Context context) {
        super(context);
        init(context);
    }

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PercentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PercentView(Context context, AttributeSet attrs, ArrayList<SalatDailyObject> salatDailyObjectArrayList) {
        super(context, attrs);
        init(context);
        this.salatDailyObjectArrayList = salatDailyObjectArrayList;
    }

    /**
     * Setup shared by every constructor. The text paint draws white, fully opaque, anti-aliased
     * text with a small black shadow offset 2 px right and 1 px up.
     */
    private void init(Context context) {
        paint = new Paint();
        rect = new RectF();

        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setColor(Color.WHITE);
        mPaintText.setAlpha(255);
        mPaintText.setShadowLayer(2.0f, 2.0f, -1.0f, Color.BLACK);
        mPaintText.setAntiAlias(true);
        mPaintText.setDither(true);

        // The bold face is read from the app assets each time the view is built. Its size is set
        // later in onDraw from the dial size.
        myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/HelveticaNeue-Bold.ttf");
        mPaintText.setTypeface(myTypeface);

    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The parent's shape chooses which branch runs, while the side of the dial comes from this
        // view's own size.
        int displayheight = ((View) getParent()).getHeight();
        int displaywidth = ((View) getParent()).getWidth();

        // the dial is a square sized by the shorter side of the view, centered on the longer one
        if (displayheight > displaywidth) {
            displaywidth = getWidth();
            displayheight = getHeight();

            int mSize = displaywidth;
            left = 0;
            // Portrait example: a view of 1080 by 1920 gives side 1080 and top (1920 - 1080) / 2 =
            // 420. That makes rect run from 0,420 to 1080,1500, with text size 1080 / 25 = 43.2.
            top = (displayheight - displaywidth) / 2;
            mPaintText.setTextSize(mSize / 25.0f);
        } else {
            // Also taken when the parent's height equals its width. The side is this view's height
            // and the square is centred across, e.g. a 1920 by 1080 view gives left 420 and top 0.
            displaywidth = getHeight();

            int mSize = displaywidth;
            left = (getWidth() - displaywidth) / 2;
            top = 0;
            mPaintText.setTextSize(mSize / 25.0f);
        }
        rect.set(left, top, displaywidth + left, displaywidth + top);

        //center of the rect
        int xCtr = (int) ((rect.left + rect.right) / 2);
        int yCtr = (int) ((rect.top + rect.bottom) / 2);
        //radius of Circle for drawing of the text
        int radius = (int) ((rect.right - rect.left) / 10);

        // Reads a static pager from the fragment, so that pager must be set before the first draw.
        // The page index chooses the date whose times are loaded.
        Integer position = DailySalatViewPagerFragment.pager.getCurrentItem();
        // Must run before any slice is drawn, since it sets every hour and angle field read below.
        getSalatTimesForToday(position, getContext());

        // One paint is reused for all six slices. setColor also sets alpha from the colour, so
        // alpha 64 has to come after it to keep each fill about a quarter opaque.
        Paint p = new Paint();

        //--------Dawn-----------
        if (angle1 > angle2) {
            p.setColor(Color.YELLOW);
            p.setAlpha(64);
            // Taken when Dawn's angle is past Sunrise's, so the slice crosses the zero line. The
            // sweep adds the rest of the circle to the end angle, e.g. 350 to 20 gives 10 + 20 =
            // 30 degrees. The true argument closes the arc through the centre as a pie slice.
            canvas.drawArc(rect, angle1, (360 - angle1) + angle2, true, p);

            //middle angle of the arc in radians, 0.15 for positioning of the text on the circle
            float angleTextMiddle = (angle1 + ((360 - angle1) + angle2) / 2) * (float) Math.PI / 180 + 0.15f;
            // restore undoes the rotation below, so each label starts from an unturned canvas.
            canvas.save();
            // Turns the canvas by the slice's middle angle in degrees around the label point, so
            // the text runs outward along the radius. For 350 to 20 this turns by 350 + 15 = 365,
            // the same as 5.
            canvas.rotate(angle1 + ((360 - angle1) + angle2) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle)));
            // The label point lies radius px from the centre, at the middle angle plus 0.15 rad,
            // and the first line's baseline starts there.
            drawLines(canvas, "Dawn \n" + hour1.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle)), mPaintText);
            canvas.restore();
        } else {
            p.setColor(Color.YELLOW);
            p.setAlpha(64);
            // No wrap, so the sweep is just end minus start, e.g. 60 to 90 draws 30 degrees with
            // the label turned 75. Equal angles give a zero sweep and an empty slice, though the
            // label is still drawn.
            canvas.drawArc(rect, angle1, angle2 - angle1, true, p);

            float angleTextMiddle1 = (angle1 + (angle2 - angle1) / 2) * (float) Math.PI / 180 + 0.15f;
            canvas.save();
            canvas.rotate(angle1 + (angle2 - angle1) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)));
            drawLines(canvas, "Dawn \n" + hour1.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)), mPaintText);
            canvas.restore();
        }
        //------------------------

        //---------------Sunrise-----------------

        if (angle2 > angle3) {
            // Sunrise follows the same two cases, from angle2 to angle3 in red.
            p.setColor(Color.RED);
            p.setAlpha(64);
            canvas.drawArc(rect, angle2, (360 - angle2) + (angle3), true, p);
            float angleTextMiddle1 = (angle2 + ((360 - angle2) + angle3) / 2) * (float) Math.PI / 180 + 0.15f;
            canvas.save();
            canvas.rotate(angle2 + ((360 - angle2) + angle3) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)));
            drawLines(canvas, "Sunrise\n" + hour2.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)), mPaintText);
            canvas.restore();

        } else {

            p.setColor(Color.RED);
            p.setAlpha(64);
            canvas.drawArc(rect, angle2, angle3 - angle2, true, p);

            float angleTextMiddle1 = (angle2 + (angle3 - angle2) / 2) * (float) Math.PI / 180 + 0.15f;
            canvas.save();
            canvas.rotate(angle2 + (angle3 - angle2) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)));
            drawLines(canvas, "Sunrise\n" + hour2.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)), mPaintText);
            canvas.restore();
        }
        //----------------------------------------------

        // -------------------Noon----------------------

        if (angle3 > angle4) {
            // Noon spans angle3 to angle4 in magenta, with the same wrap test.
            p.setColor(Color.MAGENTA);
            p.setAlpha(64);
            canvas.drawArc(rect, angle3, (360 - angle3) + (angle4), true, p);
            float angleTextMiddle1 = (angle3 + ((360 - angle3) + angle4) / 2) * (float) Math.PI / 180 + 0.15f;
            canvas.save();
            canvas.rotate(angle3 + ((360 - angle3) + angle4) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)));
            drawLines(canvas, "Noon\n" + hour3.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)), mPaintText);
            canvas.restore();

        } else {
            p.setColor(Color.MAGENTA);
            p.setAlpha(64);
            canvas.drawArc(rect, angle3, angle4 - angle3, true, p);

            float angleTextMiddle1 = (angle3 + (angle4 - angle3) / 2) * (float) Math.PI / 180 + 0.15f;
            canvas.save();
            canvas.rotate(angle3 + (angle4 - angle3) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)));
            drawLines(canvas, "Noon\n" + hour3.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)), mPaintText);
            canvas.restore();
        }
        //-------------------------------------------

        //------------------------Afternoon-----------------

        if (angle4 > angle5) {
            // Afternoon spans angle4 to angle5 in blue.
            p.setColor(Color.BLUE);
            p.setAlpha(64);
            canvas.drawArc(rect, angle4, (360 - angle4) + (angle5), true, p);
            float angleTextMiddle1 = (angle4 + ((360 - angle4) + angle5) / 2) * (float) Math.PI / 180 + 0.15f;
            canvas.save();
            canvas.rotate(angle4 + ((360 - angle4) + angle5) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)));
            drawLines(canvas, "Afternoon\n" + hour4.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)), mPaintText);
            canvas.restore();

        } else {
            p.setColor(Color.BLUE);
            p.setAlpha(64);
            canvas.drawArc(rect, angle4, angle5 - angle4, true, p);

            float angleTextMiddle1 = (angle4 + (angle5 - angle4) / 2) * (float) Math.PI / 180 + 0.15f;
            canvas.save();
            canvas.rotate(angle4 + (angle5 - angle4) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)));
            drawLines(canvas, "Afternoon\n" + hour4.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)), mPaintText);
            canvas.restore();
        }
        //--------------------------------------------------

        // ---------------------Sunset-------------------------

        if (angle5 > angle6) {
            // Sunset spans angle5 to angle6 in cyan, so its end is also Night's start.
            p.setColor(Color.CYAN);
            p.setAlpha(64);
            canvas.drawArc(rect, angle5, (360 - angle5) + (angle6), true, p);
            float angleTextMiddle1 = (angle5 + ((360 - angle5) + angle6) / 2) * (float) Math.PI / 180 + 0.15f;
            canvas.save();
            canvas.rotate(angle5 + ((360 - angle5) + angle6) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)));
            drawLines(canvas, "Sunset\n" + hour5.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)), mPaintText);
            canvas.restore();

        } else {
            p.setColor(Color.CYAN);
            p.setAlpha(64);
            canvas.drawArc(rect, angle5, angle6 - angle5, true, p);

            float angleTextMiddle1 = (angle5 + (angle6 - angle5) / 2) * (float) Math.PI / 180 + 0.15f;
            canvas.save();
            canvas.rotate(angle5 + (angle6 - angle5) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)));
            drawLines(canvas, "Sunset\n" + hour5.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)), mPaintText);
            canvas.restore();
        }

        //-----------------------------------------

        //-------------------------Night---------------------

        if (angle6 > angle1) {
            p.setColor(Color.GREEN);
            p.setAlpha(64);
            // Night closes the ring from angle6 back to Dawn's angle1. Whenever angle1 is below
            // angle6 this is the wrapping case, e.g. 300 to 60 sweeps 60 + 60 = 120 degrees, with
            // the label turned 360.
            canvas.drawArc(rect, angle6, (360 - angle6) + (angle1), true, p);
            float angleTextMiddle1 = (angle6 + ((360 - angle6) + angle1) / 2) * (float) Math.PI / 180 + 0.15f;
            canvas.save();
            canvas.rotate(angle6 + ((360 - angle6) + angle1) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)));
            drawLines(canvas, "Night\n" + hour6.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)), mPaintText);
            canvas.restore();

        } else {
            p.setColor(Color.GREEN);
            p.setAlpha(64);
            canvas.drawArc(rect, angle6, angle1 - angle6, true, p);

            float angleTextMiddle1 = (angle6 + (angle1 - angle6) / 2) * (float) Math.PI / 180 + 0.15f;
            canvas.save();
            canvas.rotate(angle6 + (angle1 - angle6) / 2, (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)));
            drawLines(canvas, "Night\n" + hour6.toUpperCase(Locale.ENGLISH), (float) (xCtr + radius * Math.cos(angleTextMiddle1)),
                    (float) (yCtr + radius * Math.sin(angleTextMiddle1)), mPaintText);
            canvas.restore();

        }

        //-----------------------------------------

    }

    /**
     * Loads the list for the given pager index and copies each period's time string and angle into
     * the fields. Each getter runs twice on the same list, once for the text and once for the
     * angle. The context is only handed on to the loader.
     */
    public void getSalatTimesForToday(Integer position, Context context) {

        //get Dates for calculation of the degrees for each prayer
        salatDailyObjectArrayList = SalatDailyObject.getSalatTimesForDate(position, context);
        hour1 = SalatDailyObject.getDawnPrayer(salatDailyObjectArrayList).salatDateString;
        hour2 = SalatDailyObject.getSunrise(salatDailyObjectArrayList).salatDateString;
        hour3 = SalatDailyObject.getNoonPrayer(salatDailyObjectArrayList).salatDateString;
        hour4 = SalatDailyObject.getAfternoonPrayer(salatDailyObjectArrayList).salatDateString;
        hour5 = SalatDailyObject.getSunsetPrayer(salatDailyObjectArrayList).salatDateString;
        hour6 = SalatDailyObject.getNightPrayer(salatDailyObjectArrayList).salatDateString;

        angle1 = SalatDailyObject.getDawnPrayer(salatDailyObjectArrayList).angle;
        angle2 = SalatDailyObject.getSunrise(salatDailyObjectArrayList).angle;
        angle3 = SalatDailyObject.getNoonPrayer(salatDailyObjectArrayList).angle;
        angle4 = SalatDailyObject.getAfternoonPrayer(salatDailyObjectArrayList).angle;
        angle5 = SalatDailyObject.getSunsetPrayer(salatDailyObjectArrayList).angle;
        angle6 = SalatDailyObject.getNightPrayer(salatDailyObjectArrayList).angle;

        //angles past a full circle are wrapped back to the origin
        if (angle1 >= 360) {
            // Only one subtraction is made, so an angle from 360 up to below 720 lands in 0 to
            // 360, e.g. 370 becomes 10. This keeps the start-greater-than-end test in onDraw
            // meaning that a slice crosses zero.
            angle1 -= 360;
        }
        if (angle2 >= 360) {
            angle2 -= 360;
        }
        if (angle3 >= 360) {
            angle3 -= 360;
        }
        if (angle4 >= 360) {
            angle4 -= 360;
        }
        if (angle5 >= 360) {
            angle5 -= 360;
        }
        if (angle6 >= 360) {
            angle6 -= 360;
        }

    }

    /** Draws the label's lines one under another, as drawText keeps a line break on one line. */
    private void drawLines(Canvas canvas, String text, float x, float y, Paint paint) {
        // Splitting on the line break gives the name first, then the time. For "Dawn \n" the name
        // keeps its trailing space.
        for (String line : text.split("\n")) {
            canvas.drawText(line, x, y, paint);
            // Each next line moves down by the text size in px, not by the font's full line height
            // with spacing.
            y += paint.getTextSize();
        }
    }
}
