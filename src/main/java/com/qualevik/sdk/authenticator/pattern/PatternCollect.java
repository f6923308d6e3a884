/*
 * Handles the touch input, the drawing and the enrol or verify logic of the pattern grid in one
 * view. start() must run first: it sets the mode, the listener that receives the outcomes and the
 * PatternEnrollListener that checks or stores patterns, and until a mode is set touches are
 * ignored. Touch events build a list of dot indices 0 to 8. ACTION_UP turns that list into a digit
 * string for patternDrawn, and onDraw renders the same list, coloured by the error flag that each
 * outcome sets.
 */
package com.qualevik.sdk.authenticator.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern view. The user joins dots with one stroke; the dots are reported as a string of their
 * 1-based numbers in reading order ("1235").
 * ENROLL: the pattern is drawn twice; when both match, the listener's enroll() gets it.
 * AUTHENTICATE: each pattern drawn is checked with validatePattern().
 * The outcome of every stroke goes to Listener.onEnrollResult.
 */
public class PatternCollect extends View {

    public enum Mode {
        ENROLL,
        AUTHENTICATE
    }

    public enum Result {
        ENROLLED,
        FIRST_ENROLLMENT_COMPLETE,
        INVALID_CONFIRMATION_ENROLLMENT,
        INVALID_ENROLMENT_MIN_SIZE,
        INVALID_ENROLMENT_MAX_SIZE,
        INVALID_ENROLMENT_WEAK_PATTERN,
        VERIFIED,
        NOT_VERIFIED,
        CANCELLED,
        ERROR
    }

    public interface Listener {
        void onEnrollResult(EnrollResult enrollResult);
    }

    public static class EnrollResult {

        private final Mode mode;
        private final Result result;

        public EnrollResult(Mode mode, Result result) {
            this.mode = mode;
            this.result = result;
        }

        public Mode getMode() {
            return mode;
        }

        public Result getResult() {
            return result;
        }
    }

    private static final int GRID = 3;

    private PatternViewAttributes parameters = new PatternViewAttributes();
    private Mode mode;
    private Listener listener;
    private PatternEnrollListener enrollListener;

    /**
     * Dot indices 0 to 8 in the order they were joined, numbered row by row. It never holds
     * duplicates, because addDot checks before adding.
     */
    private final List<Integer> path = new ArrayList<>();
    /**
     * The first accepted enrolment stroke, waiting for its confirmation; null while none is
     * pending.
     */
    private String firstEnrollment;
    private boolean error;
    /**
     * -1 means no finger is down, which tells onDraw to skip the line that trails to the finger.
     */
    private float touchX = -1;
    private float touchY = -1;

    public PatternCollect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParameters(PatternViewAttributes parameters) {
        // A null keeps the current attributes, so the defaults stay in place when start is given
        // none.
        if (parameters != null) {
            this.parameters = parameters;
        }
        invalidate();
    }

    public void start(Mode mode, Listener listener, PatternViewAttributes parameters, PatternEnrollListener enrollListener) {
        this.mode = mode;
        this.listener = listener;
        this.enrollListener = enrollListener;
        setParameters(parameters);
        // Calling start again drops any pending first enrolment.
        firstEnrollment = null;
        clearPath();
    }

    private void clearPath() {
        path.clear();
        error = false;
        touchX = -1;
        touchY = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The view is square and uses the smaller side. If that side is 0, for instance when one
        // dimension is unspecified, the larger side is used instead, so the view is not measured
        // as empty.
        int side = Math.min(width, height);
        if (side == 0) {
            side = Math.max(width, height);
        }
        setMeasuredDimension(side, side);
    }

    private float cell() {
        // Side of one cell in pixels: a 300-pixel view with a scale of 0.9 gives 90 per cell.
        return Math.min(getWidth(), getHeight()) * parameters.getScale() / GRID;
    }

    private float centerX(int dot) {
        // Dot 5 lies in column 2 and row 1, so its centre is 2.5 cells across and 1.5 cells down.
        return (dot % GRID + 0.5f) * cell();
    }

    private float centerY(int dot) {
        return (dot / GRID + 0.5f) * cell();
    }

    /** Index of the dot under the point, or -1. */
    private int dotAt(float x, float y) {
        // The hit radius is the larger of the touch and inner ratios times the cell side. The
        // first dot in index order within that radius wins.
        float radius = cell() * Math.max(parameters.getTouchRadiusRatio(), parameters.getInnerRadiusRatio());
        for (int dot = 0; dot < GRID * GRID; dot++) {
            float dx = x - centerX(dot);
            float dy = y - centerY(dot);
            if (dx * dx + dy * dy <= radius * radius) {
                return dot;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mode == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke clears the previous path and the error colour, then falls through
                // to the move case, so the first dot touched is added.
                clearPath();
                // fall through
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                addDot(dotAt(touchX, touchY));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = -1;
                touchY = -1;
                // A tap that touched no dot reports nothing.
                if (!path.isEmpty()) {
                    patternDrawn(toPatternString(path));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports CANCELLED but keeps any pending first enrolment.
                clearPath();
                report(Result.CANCELLED);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Adds a dot, and the dot passed over on the way to it (the middle of a row, column or diagonal). */
    private void addDot(int dot) {
        // Points off every dot, and dots already in the path, are ignored, so each dot counts at
        // most once per stroke.
        if (dot < 0 || path.contains(dot)) {
            return;
        }
        if (!path.isEmpty()) {
            int last = path.get(path.size() - 1);
            int rowSum = last / GRID + dot / GRID;
            int colSum = last % GRID + dot % GRID;
            // When both sums are even, the two dots are two apart in each direction where they
            // differ, with a dot halfway between. From 0 to 8 the sums are 2 and 2, giving middle
            // 4. From 0 to 5 the row sum is 1, so no dot is inserted.
            if (rowSum % 2 == 0 && colSum % 2 == 0) {
                int middle = (rowSum / 2) * GRID + colSum / 2;
                if (!path.contains(middle)) {
                    path.add(middle);
                }
            }
        }
        path.add(dot);
    }

    private static String toPatternString(List<Integer> dots) {
        StringBuilder builder = new StringBuilder();
        for (int dot : dots) {
            // Indices are written 1-based, so the path [0, 4, 8] becomes "159". Each index is a
            // single digit, so the string's length equals the number of dots.
            builder.append(dot + 1);
        }
        return builder.toString();
    }

    /** A pattern is too simple when its dots follow each other at one fixed step (a plain row-by-row run or line). */
    private static boolean isWeak(String pattern) {
        if (pattern.length() < 3) {
            return true;
        }
        // The step is taken between character codes. "123", "147", "159" and "321" keep one step
        // and count as weak, while "1235" does not. Any pattern with fewer than 3 dots is weak as
        // well.
        int step = pattern.charAt(1) - pattern.charAt(0);
        for (int i = 2; i < pattern.length(); i++) {
            if (pattern.charAt(i) - pattern.charAt(i - 1) != step) {
                return false;
            }
        }
        return true;
    }

    /** Handles one finished stroke. */
    void patternDrawn(String pattern) {
        try {
            if (mode == Mode.ENROLL) {
                enrollPattern(pattern);
            } else {
                // In AUTHENTICATE mode every stroke is checked. Any RuntimeException from the
                // check or from the enrolment is caught below and reported as ERROR, drawn in the
                // error colour.
                error = !enrollListener.validatePattern(pattern);
                report(error ? Result.NOT_VERIFIED : Result.VERIFIED);
            }
        } catch (RuntimeException e) {
            error = true;
            report(Result.ERROR);
        }
    }

    private void enrollPattern(String pattern) {
        if (firstEnrollment == null) {
            Result check = null;
            // The minimum length is the configured column count, so with 3 columns "12" is
            // rejected; the maximum is getMaxPathLength. The checks run in the order minimum,
            // maximum, weakness, and only the first failure is reported.
            if (pattern.length() < parameters.getGridColumns()) {
                check = Result.INVALID_ENROLMENT_MIN_SIZE;
            } else if (pattern.length() > parameters.getMaxPathLength()) {
                check = Result.INVALID_ENROLMENT_MAX_SIZE;
            } else if (isWeak(pattern)) {
                check = Result.INVALID_ENROLMENT_WEAK_PATTERN;
            }
            if (check != null) {
                // The rejected path stays on screen in the error colour until the next touch down
                // clears it.
                error = true;
                report(check);
                return;
            }
            // The first valid stroke is kept, and the grid is cleared for the confirmation stroke.
            firstEnrollment = pattern;
            clearPath();
            report(Result.FIRST_ENROLLMENT_COMPLETE);
        } else if (firstEnrollment.equals(pattern)) {
            firstEnrollment = null;
            // ENROLLED is reported before enroll() runs, so if enroll throws, the listener
            // receives ERROR after ENROLLED.
            report(Result.ENROLLED);
            enrollListener.enroll(pattern);
        } else {
            // A confirmation that differs starts the enrolment again
            firstEnrollment = null;
            error = true;
            report(Result.INVALID_CONFIRMATION_ENROLLMENT);
        }
    }

    private void report(Result result) {
        // With no listener the outcome is dropped, but state changes such as firstEnrollment still
        // take effect.
        if (listener != null) {
            listener.onEnrollResult(new EnrollResult(mode, result));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cell();
        // The lines and the selected dots read the same error flag, so a rejected stroke is drawn
        // wholly in error colours.
        Paint linePaint = error ? parameters.getErrorStrokePaint() : parameters.getPrimaryStrokePaint();
        for (int i = 1; i < path.size(); i++) {
            int from = path.get(i - 1);
            int to = path.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        // While the finger is down, a line runs from the last dot to the finger.
        if (!path.isEmpty() && touchX >= 0) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int dot = 0; dot < GRID * GRID; dot++) {
            boolean selected = path.contains(dot);
            Paint fill = !selected ? parameters.getGridFillPaint()
                    : (error ? parameters.getErrorFillPaint() : parameters.getCorrectFillPaint());
            // Here the ratio times the cell side is a diameter and is halved to get the radius.
            // dotAt uses the same product as a radius, so a touch registers up to twice as far out
            // as the drawn inner dot.
            canvas.drawCircle(centerX(dot), centerY(dot), cell * parameters.getInnerRadiusRatio() / 2, fill);
            if (selected) {
                canvas.drawCircle(centerX(dot), centerY(dot), cell * parameters.getOuterRadiusRatio() / 2,
                        error ? parameters.getErrorStrokePaint() : parameters.getSelectedStrokePaint());
            }
        }
    }
}
