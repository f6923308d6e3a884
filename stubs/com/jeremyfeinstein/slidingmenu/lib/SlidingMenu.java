/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), which no
 * registry serves. Only the members that the app calls. A frame that holds a left ("behind") menu,
 * an optional right ("secondary") menu and the content above them; showing a menu slides the
 * content aside with an animation and shows the menu under it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts the two menu frames under the content frame and moves only the content, with a 250 ms
 * translation, under a black fade layer that returns to the content when clicked. The state value
 * 0, 1 or 2 decides which menu is visible and which open and close listeners fire.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private static final int DURATION = 250;

    private final FrameLayout behind;
    private final FrameLayout secondary;
    private final FrameLayout above;
    private final View fade;
    private int mode = LEFT;
    /**
     * The touch mode is only stored and nothing here reads it, unlike the library, where it
     * decides where a drag can open a menu.
     */
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float fadeDegree;
    private int shadowWidth;
    /**
     * The shadow drawables and width are kept but never drawn, while the library paints the shadow
     * beside the content.
     */
    private Drawable shadow;
    private Drawable secondaryShadow;
    /** 0 = content shown, 1 = left menu shown, 2 = right menu shown */
    private int state;
    private OnOpenListener openListener, secondaryOpenListener;
    private OnCloseListener closeListener, secondaryCloseListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        secondary = new FrameLayout(context);
        above = new FrameLayout(context);
        fade = new View(context);
        fade.setBackgroundColor(Color.BLACK);
        fade.setAlpha(0f);
        fade.setVisibility(GONE);
        fade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        behind.setVisibility(INVISIBLE);
        secondary.setVisibility(INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        above.addView(fade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The slide style is ignored and nothing is attached to the activity, unlike the library,
     * whose constructor attaches the menu to the activity window.
     */
    public SlidingMenu(Activity activity, int slideStyle) {
        this(activity);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        above.addView(fade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return above.getChildCount() > 1 ? above.getChildAt(0) : null;
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, behind, false));
    }

    public View getMenu() {
        return behind.getChildCount() > 0 ? behind.getChildAt(0) : null;
    }

    public void setSecondaryMenu(View view) {
        secondary.removeAllViews();
        secondary.addView(view);
    }

    public void setSecondaryMenu(int layoutResId) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutResId, secondary, false));
    }

    public View getSecondaryMenu() {
        return secondary.getChildCount() > 0 ? secondary.getChildAt(0) : null;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    /** The part of the content that stays visible when a menu is open, in pixels. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        ViewGroup.LayoutParams lp = behind.getLayoutParams();
        LayoutParams left = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        left.rightMargin = offset;
        behind.setLayoutParams(left);
        LayoutParams right = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        right.leftMargin = offset;
        secondary.setLayoutParams(right);
    }

    public int getBehindOffset() {
        return behindOffset;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth((int) getResources().getDimension(resId));
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = getResources().getDrawable(resId);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setSecondaryOnOpenListner(OnOpenListener listener) {
        secondaryOpenListener = listener;
    }

    public void setSecondaryOnCloseListner(OnCloseListener listener) {
        secondaryCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return state != 0;
    }

    public boolean isSecondaryMenuShowing() {
        return state == 2;
    }

    private int menuWidth() {
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, w - behindOffset);
    }

    /** Slides the content to the right and shows the left menu. */
    public void showMenu() {
        if (mode == RIGHT || state == 1) return;
        int old = state;
        state = 1;
        behind.setVisibility(VISIBLE);
        secondary.setVisibility(INVISIBLE);
        slide(menuWidth());
        if (old == 2 && secondaryCloseListener != null) secondaryCloseListener.onClose();
        if (openListener != null) openListener.onOpen();
    }

    /** Slides the content to the left and shows the right menu. */
    public void showSecondaryMenu() {
        if (mode == LEFT || state == 2) return;
        int old = state;
        state = 2;
        secondary.setVisibility(VISIBLE);
        behind.setVisibility(INVISIBLE);
        slide(-menuWidth());
        if (old == 1 && closeListener != null) closeListener.onClose();
        if (secondaryOpenListener != null) secondaryOpenListener.onOpen();
    }

    /** Slides the content back over the menus. */
    public void showContent() {
        if (state == 0) return;
        int old = state;
        state = 0;
        slide(0);
        if (old == 1 && closeListener != null) closeListener.onClose();
        if (old == 2 && secondaryCloseListener != null) secondaryCloseListener.onClose();
    }

    public void toggle() {
        if (state == 0) showMenu(); else showContent();
    }

    private void slide(final float x) {
        fade.setVisibility(x == 0 ? GONE : VISIBLE);
        fade.animate().alpha(x == 0 ? 0f : fadeDegree).setDuration(DURATION).start();
        above.animate().translationX(x).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (x == 0) {
                    behind.setVisibility(INVISIBLE);
                    secondary.setVisibility(INVISIBLE);
                }
            }
        }).start();
    }

    /**
     * Touches are never intercepted, so a menu opens only through calls and never by dragging,
     * unlike the library, where a swipe drags the content aside.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
