/*
 * Drives PatternCollect directly, recording each enrolment result in order and the pattern handed
 * to enroll. Authentication is checked against a fixed stored pattern. The first test feeds dot
 * strings through patternDrawn. The second lays the view out on a 300 by 300 square and sends
 * touch events, so the dots come from coordinates.
 */
package com.qualevik.sdk.authenticator.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import com.qualevik.sdk.authenticator.pattern.PatternCollect.EnrollResult;
import com.qualevik.sdk.authenticator.pattern.PatternCollect.Mode;
import com.qualevik.sdk.authenticator.pattern.PatternCollect.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pattern rules of the pattern view the pattern fragments drive: size limits, weak patterns, the
 * confirmation draw, the dot passed over between two others, and the check of a drawn pattern.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatternRulesTest {

    /**
     * JUnit builds a new instance per test, so each test starts with an empty list.
     */
    private final List<Result> results = new ArrayList<>();
    /**
     * Stays null until the view calls enroll.
     */
    private String enrolled;

    private PatternCollect start(Mode mode, final String stored) {
        PatternCollect view = new PatternCollect(RuntimeEnvironment.application, null);
        view.start(mode, new PatternCollect.Listener() {
            @Override
            public void onEnrollResult(EnrollResult enrollResult) {
                results.add(enrollResult.getResult());
            }
        }, new PatternViewAttributes(), new PatternEnrollListener() {
            @Override
            public void enroll(String pattern) {
                enrolled = pattern;
            }

            @Override
            public boolean validatePattern(String pattern) {
                // In enrolment the stored value is null, so every pattern fails this check.
                return pattern.equals(stored);
            }
        });
        return view;
    }

    private static void touch(PatternCollect view, int action, float x, float y) {
        // Down time and event time of zero with no meta state; the event is recycled once the view
        // has handled it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void enrolmentChecksSizeAndWeaknessThenNeedsAMatchingConfirmation() {
        PatternCollect view = start(Mode.ENROLL, null);
        view.patternDrawn("125");      // fewer dots than the default minimum of 4
        view.patternDrawn("1234");     // one fixed step: too simple
        view.patternDrawn("1254");     // accepted as the first draw
        view.patternDrawn("1256");     // confirmation differs: enrolment starts over
        view.patternDrawn("1254");
        // Still null after a first draw whose confirmation is pending.
        assertNull(enrolled);
        view.patternDrawn("1254");
        assertEquals(Arrays.asList(Result.INVALID_ENROLMENT_MIN_SIZE, Result.INVALID_ENROLMENT_WEAK_PATTERN,
                Result.FIRST_ENROLLMENT_COMPLETE, Result.INVALID_CONFIRMATION_ENROLLMENT,
                Result.FIRST_ENROLLMENT_COMPLETE, Result.ENROLLED), results);
        assertEquals("1254", enrolled);
    }

    @Test
    public void aStrokeOverTheMiddleDotTakesItAndAuthenticationChecksTheStoredPattern() {
        PatternCollect view = start(Mode.AUTHENTICATE, "1235");
        view.layout(0, 0, 300, 300);   // dot centres at 50, 150 and 250
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 50);   // passes over dot 2 on the way
        touch(view, MotionEvent.ACTION_MOVE, 150, 150);
        touch(view, MotionEvent.ACTION_UP, 150, 150);
        // The stroke gave 1, 2, 3, 5 (top left, the passed-over top middle, top right, centre),
        // which matches the stored 1235 and gives VERIFIED; 1236 then gives NOT_VERIFIED.
        view.patternDrawn("1236");
        assertEquals(Arrays.asList(Result.VERIFIED, Result.NOT_VERIFIED), results);
    }
}
