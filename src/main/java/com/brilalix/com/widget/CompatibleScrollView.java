/*
 * A ScrollView that lets children keep the touch stream of a horizontal drag.
 * onInterceptTouchEvent classifies each gesture once it moves past the touch slop, keeps that
 * direction until the gesture ends, and refuses to intercept while the direction is horizontal.
 * Every constructor calls init, which reads the touch slop along with display and fling values.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.Scroller;

public class CompatibleScrollView extends ScrollView{

	private Scroller scroller;
	private int maxHeight;
	private float downY;
	private float downX;
	private int touchSlop;
	private int maxFlingVelocity;

	/**
	 * Holds one of the STATE_ constants; it is reset to STATE_NONE on every down, up and cancel,
	 * so each gesture is classified afresh.
	 */
	private int scrollState=0;
	private final static int STATE_HORIZONTAL=1;
	private final static int STATE_VERTICAL=-1;
	private final static int STATE_NONE=0;

	public CompatibleScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CompatibleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CompatibleScrollView(Context context) {
		super(context);
		init();
	}	
	private void init(){
		scroller = new Scroller(getContext());
		DisplayMetrics dm = new DisplayMetrics();
		// system service name, assembled at runtime
		char[] chars = new char[6];
		chars[0] = (char) (0x20d0 ^ 0x20a7);
		chars[4] = (char) (chars[0] ^ 0x18);
		chars[5] = (char) (chars[0] ^ 0);
		chars[3] = (char) (chars[0] ^ 0x13);
		chars[1] = (char) (chars[0] ^ 0x1e);
		chars[2] = (char) (chars[4] ^ 1);
		((WindowManager)getContext().getSystemService(new String(chars).intern())).getDefaultDisplay().getMetrics(dm);
		// 600 dp in pixels; at density 2.0 this is 1200.
		maxHeight = (int)(600 * dm.density);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				scrollState=STATE_NONE;
				downY=ev.getY();
				downX=ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Once a direction is set, later moves in the same gesture skip classification.
				if(scrollState == STATE_VERTICAL ||scrollState==STATE_HORIZONTAL)
					break;
				boolean isScrollX = false,isScrollY = false;
				float currentX = ev.getX();
				int dx = (int)Math.abs(currentX - downX);
				isScrollX = dx > touchSlop;

				float currentY = ev.getY();
				int dy = (int)Math.abs(currentY - downY);
				isScrollY = dy > touchSlop;
				// Example with a slop of 8: dx = 20 and dy = 10 both pass, dx >= dy sets
				// horizontal, and the vertical check (dy > dx) fails, so the state stays
				// horizontal. A tie goes to horizontal. Each axis that passes moves its baseline
				// to the current point.
				if(isScrollX){
					scrollState = dx >= dy ? STATE_HORIZONTAL : scrollState;
					downX = currentX;
				}

				if(isScrollY){
					scrollState=dy>dx? STATE_VERTICAL:scrollState;
					downY = currentY;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scrollState=STATE_NONE;
				break;
		}
		// ScrollView's own interception runs on every event, but a drag locked as horizontal is
		// never intercepted, so children keep receiving it.
		boolean intercepted = super.onInterceptTouchEvent(ev);
		return intercepted && scrollState != STATE_HORIZONTAL;
	}
}
