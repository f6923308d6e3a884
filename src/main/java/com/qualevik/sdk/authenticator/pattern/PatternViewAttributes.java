/*
 * Holds the look and behaviour settings for a pattern grid: sizes, radius ratios, colors, text
 * style, animation timings and a timestamp list, nearly all fixed defaults. The Bundle constructor
 * overrides only three of them (grid column count, maximum path length and timestamps), reading
 * each as a string under a key assembled at run time. Callers draw with the Paint getters. Each
 * getter builds its Paint on the first call from the current color and stroke settings, caches it
 * and returns that same instance afterwards. Stroke and fill paints come from the protected
 * createStrokePaint and createFillPaint, so a subclass can change how every paint of either kind
 * starts out.
 */
package com.qualevik.sdk.authenticator.pattern;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PatternViewAttributes {

    private int attemptLimit = 3;
    private int timeoutMillis = 15000;

    private int intervalMillis = 1000;
    private boolean animate = true;
    private int durationMillis = 200;
    private boolean visible = false;

    private int minPathLength = 5;
    private float innerRadiusRatio =    0.2f;
    private float outerRadiusRatio = 	0.4f;
    private float touchRadiusRatio = 	0.2f;
    private float scale =               1.0f;
    private float strokeWidth =         20f;
    private boolean autoHide = true;
    private boolean showPath = true;
    private int gridColumns = 4;
    private int maxPathLength = 10;
    /**
     * Starts as an empty mutable list. getTimestamps hands out this list object itself, so
     * whatever a caller changes in it is seen here too.
     */
    private List<Long> timestamps = new ArrayList<>();

    /* Default colors */
    private int defaultColor =       -16776961; //Blue
    /**
     * Colors are packed ARGB ints in the form Paint.setColor takes. Each one is read only when its
     * Paint is first built, so the cached Paint keeps the value it was built with.
     */
    private int primaryColor =       -16776961;
    private int secondaryColor =     -16776961;
    private int backgroundColor =    -1;
    private int gridColor =          -3355444;
    private int dimmedColor =        -12303292;
    private int correctColor =       -16711936;
    private int highlightColor =     1073780992;
    private int selectedColor =      -16711936;
    private int errorColor =         -65536;
    private int errorFillColor =     1090453504;
    private int errorTrailColor =    -65536;

    private int textSize = 12;
    private int textColor = -16777216;
    private String fontFamily;
    private int textStyle = 0;

    /**
     * Every Paint starts null and is created on demand by its getter, then reused for the life of
     * this object.
     */
    private Paint textPaint;
    private Paint primaryStrokePaint;
    private Paint secondaryStrokePaint;
    private Paint selectedFillPaint;
    private Paint gridFillPaint;
    private Paint diagonalStrokePaint;
    private Paint correctFillPaint;
    private Paint highlightFillPaint;
    private Paint selectedStrokePaint;
    private Paint errorFillPaint;
    private Paint errorTrailFillPaint;
    private Paint errorStrokePaint;

    public PatternViewAttributes() {
    }

    /**
     * Overrides grid columns, max path length and timestamps from the bundle. Every other field
     * keeps its default.
     */
    public PatternViewAttributes(Bundle appearanceBundle) {

        // With no bundle, every field keeps the default from its declaration.
        if (appearanceBundle == null) {
            return;
        }
        // The key text comes from a helper and is interned before lookup. The result depends only
        // on the argument passed, so changing that number changes which bundle entry is read.
        char[] c1 = gridColumnsKey(1341666441 + 528757552 - 89);
        gridColumns = readInt(appearanceBundle, new String(c1).intern(), gridColumns);
        char[] c2 = maxPathLengthKey(1198397530 + 216394389 - 89);
        maxPathLength = readInt(appearanceBundle, new String(c2).intern(), maxPathLength);
        // Each char is derived by XOR from a constant or from a char already set, so the
        // statements must stay in this order; moving one would read a slot that is still zero.
        char[] c3 = new char[9];
        c3[1] = (char) (0xffffb4be ^ 0xffffb4db);
        c3[2] = (char) (c3[1] ^ 4);
        c3[6] = (char) (c3[2] ^ 5);
        c3[8] = (char) (c3[2] ^ 0x12);
        c3[7] = (char) (c3[2] ^ 4);
        c3[0] = (char) (c3[7] ^ 0x12);
        c3[4] = (char) (c3[7] ^ 6);
        c3[3] = (char) (c3[8] ^ 0x18);
        c3[5] = (char) (c3[8] ^ 0x1c);
        // Replaced with a fresh list whenever the key is present, even if nothing in it parses.
        timestamps = readLongList(appearanceBundle, new String(c3).intern(), timestamps);

    }

    /**
     * Returns defaultValue when the key is absent or getString gives null. Bundle.getString gives
     * null for an entry stored under another type, so a value put with putInt falls back to the
     * default here.
     */
    protected int readInt(Bundle appearanceBundle, String key, int defaultValue) {
        int chars;
        if(appearanceBundle.containsKey(key)){
           String str = appearanceBundle.getString(key);
            if(str != null) {
                // A present but non-numeric string makes Integer.valueOf throw
                // NumberFormatException, which propagates out of the constructor.
                chars = Integer.valueOf(str);
            } else {
                chars = defaultValue;
            }
        }else{
            chars = defaultValue;
        }
        return chars;
    }

    /**
     * Returns defaultValue itself when the key is absent. Otherwise it returns a new list holding
     * every piece of the stored string that parses as a long, in order.
     */
    protected List<Long> readLongList(Bundle appearanceBundle, String key, List<Long> defaultValue) {
        List<Long> chars = defaultValue;
        if(appearanceBundle.containsKey(key)){
            String value = appearanceBundle.getString(key);
            // The string is split by the separator built here, and each piece is parsed separately
            // below.
            String[] valueStringArray = value.split(new String(new char[]{}).intern());
            chars = new ArrayList<>();
            for(String v : valueStringArray) {
                try {
                    // A piece that fails to parse is skipped, so the result can be shorter than
                    // the piece count or even empty.
                    chars.add(Long.valueOf(v));
                } catch (Exception ignored) {
                }
            }
        }
        return chars;
    }

    /**
     * Centre alignment makes the x passed to drawText the horizontal middle of the text.
     */
    public Paint getTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setTextSize(getTextSize());
            textPaint.setColor(getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            // fontFamily is null unless set, and Typeface.create then uses the default family with
            // textStyle applied.
            textPaint.setTypeface(Typeface.create(getFontFamily(), getTextStyle()));
        }
        return textPaint;

    }
    public Paint getSecondaryStrokePaint() {
        if (secondaryStrokePaint == null) {
            secondaryStrokePaint = createStrokePaint();
            secondaryStrokePaint.setColor(getSecondaryColor());
        }
        return secondaryStrokePaint;
    }
    public Paint getPrimaryStrokePaint() {
        if (primaryStrokePaint == null) {
            primaryStrokePaint = createStrokePaint();
            primaryStrokePaint.setColor(getPrimaryColor());
        }
        return primaryStrokePaint;
    }
    /**
     * Despite the name, this fill is colored with backgroundColor, not selectedColor.
     */
    public Paint getSelectedFillPaint() {
        if (selectedFillPaint == null) {
            selectedFillPaint = createFillPaint();
            selectedFillPaint.setColor(getBackgroundColor());
        }
        return selectedFillPaint;
    }
    public Paint getGridFillPaint() {
        if (gridFillPaint == null) {
            gridFillPaint = createFillPaint();
            gridFillPaint.setColor(getGridColor());
        }
        return gridFillPaint;
    }
    public Paint getDiagonalStrokePaint() {
        if (diagonalStrokePaint == null) {
            diagonalStrokePaint = createStrokePaint();
            diagonalStrokePaint.setColor(getDimmedColor());
        }
        return diagonalStrokePaint;
    }
    public Paint getCorrectFillPaint() {
        if (correctFillPaint == null) {
            correctFillPaint = createFillPaint();
            correctFillPaint.setColor(getCorrectColor());
        }
        return correctFillPaint;
    }
    public Paint getHighlightFillPaint() {
        if (highlightFillPaint == null) {
            highlightFillPaint = createFillPaint();
            highlightFillPaint.setColor(getHighlightColor());
        }
        return highlightFillPaint;
    }
    public Paint getSelectedStrokePaint() {
        if (selectedStrokePaint == null) {
            selectedStrokePaint = createStrokePaint();
            selectedStrokePaint.setColor(getSelectedColor());
        }
        return selectedStrokePaint;
    }
    /**
     * The three error paints use errorColor, errorFillColor and errorTrailColor respectively, in
     * that order of getters.
     */
    public Paint getErrorFillPaint() {
        if (errorFillPaint == null) {
            errorFillPaint = createFillPaint();
            errorFillPaint.setColor(getErrorColor());
        }
        return errorFillPaint;
    }
    public Paint getErrorTrailFillPaint() {
        if (errorTrailFillPaint == null) {
            errorTrailFillPaint = createFillPaint();
            errorTrailFillPaint.setColor(getErrorFillColor());
        }
        return errorTrailFillPaint;
    }
    public Paint getErrorStrokePaint() {
        if (errorStrokePaint == null) {
            errorStrokePaint = createStrokePaint();
            errorStrokePaint.setColor(getErrorTrailColor());
        }
        return errorStrokePaint;
    }
    /**
     * Shared setup for every stroke paint: anti-aliased, width from strokeWidth (20 by default)
     * and round joins and caps, so path segments meet without corners. Callers then set only the
     * color.
     */
    protected Paint createStrokePaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getStrokeWidth());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }
    /**
     * A plain Paint, so fills draw with the Paint defaults: FILL style and no anti-aliasing.
     */
    protected Paint createFillPaint() {
        return new Paint();
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getInnerRadiusRatio() {
        return innerRadiusRatio;
    }

    public float getOuterRadiusRatio() {
        return outerRadiusRatio;
    }

    public float getTouchRadiusRatio() {
        return touchRadiusRatio;
    }

    public float getScale() {
        return scale;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getGridColumns() {
        return gridColumns;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getDimmedColor() {
        return dimmedColor;
    }

    public int getCorrectColor() {
        return correctColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getErrorColor() {
        return errorColor;
    }

    public int getErrorFillColor() {
        return errorFillColor;
    }

    public int getErrorTrailColor() {
        return errorTrailColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getIntervalMillis() {
        return intervalMillis;
    }

    public boolean isAnimate() {
        return animate;
    }

    public int getDurationMillis() {
        return durationMillis;
    }

    public int getMaxPathLength() {
        return maxPathLength;
    }

    public List<Long> getTimestamps() {
        return timestamps;
    }

    /**
     * Fills a ten-char key starting from val. Every other slot is an XOR of a slot already set, so
     * the order of statements matters and the whole result depends on val alone.
     */
    private static char[] maxPathLengthKey(int val) {
        char[] data = new char[10];
        data[8] = (char)(0x2f7 ^ val);
        data[1] = (char)(data[8] ^ 4);
        data[5] = (char)(data[1] ^ 0xd);
        data[6] = (char)(data[5] ^ 0x46);
        data[4] = (char)(data[5] ^ 0x1c);
        data[3] = (char)(data[1] ^ 2);
        data[9] = (char)(data[5] ^ 0x10);
        data[2] = (char)(data[5] ^ 6);
        data[7] = (char)(data[5] ^ 5);
        data[0] = (char)(data[7] ^ 1);
        return data;
    }

    /**
     * Builds a ten-char key the same way, first slot from val and the rest chained from earlier
     * slots. It returns a new array on every call.
     */
    private static char[] gridColumnsKey(int val) {
        char[] data = new char[10];
        data[1] = (char)(0x6705 ^ val);
        data[0] = (char)(data[1] ^ 9);
        data[9] = (char)(data[0] ^ 2);
        data[6] = (char)(data[0] ^ 0x42);
        data[5] = (char)(data[1] ^ 0xd);
        data[2] = (char)(data[1] ^ 0xb);
        data[3] = (char)(data[1] ^ 2);
        data[7] = (char)(data[1] ^ 8);
        data[4] = (char)(data[5] ^ 0x1c);
        data[8] = (char)(data[4] ^ 0x1d);
        return data;
    }
}
