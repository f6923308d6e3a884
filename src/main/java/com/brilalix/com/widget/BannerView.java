/*
 * Lays its children side by side in a horizontal strip and pages between them by scrolling, one
 * page per view width. A drag moves the strip directly, and on release the fling velocity or the
 * nearest page picks the target. scrollToScreen then animates there through the Scroller, which
 * computeScroll advances frame by frame. currentScreen is the shared page index: setCurrentScreen
 * and scrollToScreen clamp it to the child range, and onMeasure applies it once as the first
 * scroll offset. A ScreenChangeListener, if set, is told about page changes.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.brilalix.com.util.Logger2;

/**
 * Viewgroup for banner.
 * 
 */
public class BannerView extends ViewGroup {

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // interface
    // ////////////////////////////////////////////////////////////////////////////////////////////
    public interface ScreenChangeListener {
        /**
         * Called by scrollToScreen with the new, lower index when it moves backward.
         */
        void onScreenLeft(int currentScreen);

        /**
         * Called by scrollToScreen with the target when it moves forward, and by setCurrentScreen
         * on every jump.
         */
        void onScreenSelected(int currentScreen);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // variable
    // ////////////////////////////////////////////////////////////////////////////////////////////
    public final String tag;
    private VelocityTracker velocityTracker;    //used to calculate a touch gesture velocity
    /**
     * X of the last processed touch; onTouchEvent diffs successive moves against it, while
     * onInterceptTouchEvent sets it only on down, so its check measures travel from the down
     * point.
     */
    private float lastTouchX;
    /**
     * Minimum horizontal travel in pixels before a move is taken from the children as a drag.
     */
    private int touchSlop;
    /**
     * Upper clamp, in pixels per second, applied when the release velocity is computed.
     */
    private int maxFlingVelocity;
    protected Scroller scroller;    //used to animate scrolls
    /**
     * Index of the page shown or being scrolled to; scrollToScreen updates it as soon as an
     * animation starts, not when it ends.
     */
    protected int currentScreen;
    
    private int initialScreen = 0;
    /**
     * Stays true until the first onMeasure applies the offset for currentScreen; protected so
     * subclasses can set it again to request that scroll.
     */
    protected boolean needsInitialScroll = true;
    
    
    /**
     * touchState is 0 when idle and this value during a drag or an unfinished animation; while
     * nonzero, onInterceptTouchEvent keeps the events from the children.
     */
    private static final int TOUCH_STATE_SETTLING = 1;
    private int touchState = 0;
    /**
     * When false, onTouchEvent consumes every event without scrolling, but interception still
     * takes place.
     */
    private boolean allowTouch = true;
	public void setAllowTouch(boolean allowTouch) {
		this.allowTouch = allowTouch;
	}

    protected ScreenChangeListener callback;

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // constructor
    // ////////////////////////////////////////////////////////////////////////////////////////////
    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the tag from character codes, then sets up the scroller and touch thresholds.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        char[] tagChars = new char[15];
        tagChars[13] = (char) (0x1950 ^ 0x1925);
        tagChars[11] = (char) (tagChars[13] ^ 0xc);
        tagChars[14] = (char) (tagChars[13] ^ 1);
        tagChars[0] = (char) (tagChars[11] ^ 0x2e);
        tagChars[2] = (char) (tagChars[11] ^ 0xb);
        tagChars[5] = (char) (tagChars[0] ^ 0x27);
        tagChars[6] = (char) (tagChars[14] ^ 0x15);
        tagChars[9] = (char) (tagChars[14] ^ 0x38);
        tagChars[10] = (char) (tagChars[0] ^ 0x36);
        tagChars[7] = (char) (tagChars[2] ^ 0x11);
        tagChars[1] = (char) (tagChars[13] ^ 0x1a);
        tagChars[8] = (char) (tagChars[5] ^ 0x15);
        tagChars[3] = (char) (tagChars[0] ^ 0x3c);
        tagChars[12] = (char) (tagChars[13] ^ 0x1a);
        tagChars[4] = (char) (tagChars[8] ^ 0x16);
        tag = new String(tagChars).intern();
        initScroller();
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // initialization
    // ////////////////////////////////////////////////////////////////////////////////////////////
 
    /**
     * Init scroller and touch.
     */
    private void initScroller() {
        Context context = getContext();
        scroller = new Scroller(context);
        // initialScreen is 0, so a new view starts on the first page.
        currentScreen = initialScreen;
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * @param currentScreen index of current screen
     */
    public void setCurrentScreen(int currentScreen) {
        // Stops any running animation first, so computeScroll cannot pull the view back toward the
        // old target after the jump.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        char[] logTagChars = new char[5];
        logTagChars[4] = (char) (0xffffa17b ^ 0xffffa158);
        logTagChars[3] = (char) (logTagChars[4] ^ 0x66);
        logTagChars[1] = (char) (logTagChars[4] ^ 0x62);
        logTagChars[0] = (char) (logTagChars[1] ^ 0x11);
        logTagChars[2] = (char) (logTagChars[4] ^ 0x64);
        String logTag = new String(logTagChars).intern();
        char[] messageChars = new char[5];
        messageChars[1] = (char) (0x16ca ^ 0x168b);
        messageChars[3] = (char) (messageChars[1] ^ 4);
        messageChars[0] = (char) (messageChars[3] ^ 0x15);
        messageChars[2] = (char) (messageChars[1] ^ 6);
        messageChars[4] = (char) (messageChars[2] ^ 0x64);
        Logger2.log(logTag, new String(messageChars).intern() + getChildCount());
        // Clamp example: with 3 children, 5 becomes 2 and -1 becomes 0; with no children min gives
        // -1 and max lifts it to 0.
        this.currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
        // Jumps without animation; before layout getWidth is 0, so the offset stays 0 until
        // measuring or a later jump.
        scrollTo(this.currentScreen * getWidth(), 0);
        if (callback != null) {
            callback.onScreenSelected(currentScreen);
        }
        invalidate();
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    public void scrollToScreen(int whichScreen) {
        int screen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // Nothing happens when the strip already sits at the target offset: no animation, no
        // callback and no change to currentScreen.
        if (getScrollX() != (screen * getWidth())) {

            char[] logTagChars = new char[7];
            logTagChars[5] = (char) (0xffffff54 ^ 0xffffff18);
            logTagChars[4] = (char) (logTagChars[5] ^ 0);
            logTagChars[6] = (char) (logTagChars[5] ^ 0x6f);
            logTagChars[1] = (char) (logTagChars[6] ^ 0x60);
            logTagChars[0] = (char) (logTagChars[5] ^ 0x1f);
            logTagChars[2] = (char) (logTagChars[1] ^ 0x11);
            logTagChars[3] = (char) (logTagChars[1] ^ 0xc);
            String logTag = new String(logTagChars).intern();
            char[] messageChars = new char[8];
            messageChars[7] = (char) (0x58a0 ^ 0x5891);
            messageChars[6] = (char) (messageChars[7] ^ 0x12);
            messageChars[3] = (char) (messageChars[6] ^ 0x6c);
            messageChars[4] = (char) (messageChars[7] ^ 0x7d);
            messageChars[5] = (char) (messageChars[3] ^ 3);
            messageChars[1] = (char) (messageChars[4] ^ 0xf);
            messageChars[0] = (char) (messageChars[1] ^ 0x10);
            messageChars[2] = (char) (messageChars[4] ^ 0x1e);
            Logger2.log(logTag, new String(messageChars).intern() + getChildCount());
            // Duration is 2 ms per pixel: from 0 with width 480, one page forward gives delta 480
            // and 960 ms; going back gives -480, and abs keeps the duration positive.
            final int delta = screen * getWidth() - getScrollX();
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);

            // Compares against the old currentScreen before it is overwritten below; an equal
            // index fires neither callback.
            if (screen < currentScreen) {
                if (callback != null) {
                    callback.onScreenLeft(screen);
                }
            } else if (screen > currentScreen) {
                if (callback != null) {
                    callback.onScreenSelected(screen);
                }
            }

            currentScreen = screen;
            invalidate();
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // view group
    // ////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs; each frame scrolls and asks for
        // another draw, repeating until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int pageWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child gets the parent's own specs, so under an exact width every page is as
            // wide as this view.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Done once, during the first measure, using the spec width because getWidth is not yet
        // known to setCurrentScreen at that point.
        if (needsInitialScroll) {
            int scrollPos = pageWidth * currentScreen;
            scrollTo(scrollPos, 0);
            needsInitialScroll = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children sit left to right at their measured widths; GONE children are skipped and take
        // no space.
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag or settle is underway, every further move is intercepted at once without
        // rechecking the slop; the action is compared unmasked here.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(ev.getX() - lastTouchX);
                boolean xMoved = xDiff > touchSlop;
                if (xMoved) {
                    // Scroll if the user moved far enough along the X axis
                    touchState = TOUCH_STATE_SETTLING;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // Remember location of down touch
                lastTouchX = ev.getX();
                // A down during an unfinished animation starts intercepting right away, so the
                // moving strip can be caught.
                touchState = scroller.isFinished() ? 0 : 1;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release the drag
                touchState = 0;
                break;
        }
        // Returning true routes the rest of the gesture to this view's onTouchEvent instead of the
        // child.
        if(touchState == 0){
            return false;
        }else{
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        
    	if(!allowTouch){
    		return true;
    	}
    	// Every event, the down included, is fed to the tracker so the release velocity covers the
    	// whole gesture.
    	trackVelocity(ev);

        final int action = ev.getAction();
        final int screenWidth = getWidth();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the animation leaves the strip wherever it currently is, under the
                // finger.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastTouchX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                // Moving the finger left gives a positive delta and scrolls toward later pages;
                // scrollBy is not clamped, so the strip can be dragged past the first or last page
                // until release.
                float deltaX = lastTouchX - x;
                lastTouchX = x;
                scrollBy((int) deltaX, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // decide which screen to show
                final VelocityTracker velocityTracker1 = velocityTracker;
                // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                velocityTracker1.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker1.getXVelocity();
                char[] logTagChars = new char[5];
                logTagChars[0] = (char) (0xffffc86b ^ 0xffffc83b);
                logTagChars[4] = (char) (logTagChars[0] ^ 0x28);
                logTagChars[1] = (char) (logTagChars[0] ^ 0x11);
                logTagChars[3] = (char) (logTagChars[1] ^ 4);
                logTagChars[2] = (char) (logTagChars[1] ^ 6);
                String logTag = new String(logTagChars).intern();
                char[] messageChars = new char[5];
                messageChars[3] = (char) (0xffff8ef2 ^ 0xffff8eb7);
                messageChars[1] = (char) (messageChars[3] ^ 4);
                messageChars[0] = (char) (messageChars[1] ^ 0x11);
                messageChars[4] = (char) (messageChars[1] ^ 0x39);
                messageChars[2] = (char) (messageChars[1] ^ 6);
                Logger2.log(logTag, new String(messageChars).intern() + currentScreen);

                // Positive velocity is a rightward fling and goes back a page; on the first page
                // it fails here and falls through to the nearest-page case.
                if ((velocity > 300) && (currentScreen > 0)) {

                    scrollToScreen(currentScreen - 1);

                }else if (velocity < -300) {
                	// On the last page a leftward fling scrolls to currentScreen itself, which
                	// snaps any overscroll back.
                	if (currentScreen < getChildCount() - 1)
                		scrollToScreen(currentScreen + 1);
                	else if ((currentScreen + 1) >= getChildCount()){
                		scrollToScreen(currentScreen);
                	}
                }else {
                    // Rounds to the nearest page: width 480, scrollX 700 gives (700+240)/480 = 1;
                    // scrollX 730 gives 970/480 = 2.
                    scrollToScreen((getScrollX() + screenWidth / 2) / screenWidth);
                }

                // release the drag
                touchState = 0;
                // The tracker is released at the end of each gesture; the next event obtains a
                // fresh one.
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////
    // util
    // ////////////////////////////////////////////////////////////////////////////////////////////

    public void setCallback(ScreenChangeListener callback) {
        this.callback = callback;
    }
}
