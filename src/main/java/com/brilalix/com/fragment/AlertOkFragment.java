/*
 * A one-button dialog shows an HTML-parsed title, an optional message, an optional centred layout
 * and an optional custom button label. newInstance stores the title, message and centred flag in
 * the argument Bundle. onCreateView inflates the layout from getLayoutResId, and onActivityCreated
 * then calls bindViews to fill the views from those arguments and from the setter fields. The
 * button runs the positive listener and dismisses. The static show2 uses the shared showing flag
 * to refuse a second dialog while one is up; onDestroy and show2's failure path clear that flag.
 */
package com.brilalix.com.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.util.Utils;
import com.brilalix.com.util.Logger2;

public class AlertOkFragment extends DialogFragment {

	/**
	 * Called from the button's click handler, just before the dialog dismisses itself.
	 */
	public interface OnPositiveListener {
		public void onPositive();
	}

	/**
	 * Shared by every instance. show2 sets it, and it is cleared by any instance's onDestroy or by
	 * a failed show2.
	 */
	private static boolean showing = false;
	/**
	 * Starts as the empty string; bindViews replaces the button label only when this differs from
	 * it.
	 */
	private String buttonText = new String(new char[0]).intern();
	private int buttonTextRes;
	/**
	 * An int id has no unset value, so this flag records whether setButtonTextRes was called at
	 * all.
	 */
	private boolean hasButtonTextRes;
	/**
	 * When set, bindViews zeroes the title margins, centres the title, hides the divider and draws
	 * the title bold.
	 */
	private boolean titleBold = false;

	protected OnPositiveListener positiveListener;

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them;
	 * newInstance passes the state through arguments instead.
	 */
	public AlertOkFragment() {

	}

	/**
	 * Storing values in the argument Bundle rather than fields lets them survive recreation of the
	 * fragment.
	 */
	public static AlertOkFragment newInstance(String title, String message, boolean centered) {
		AlertOkFragment f = new AlertOkFragment();

		Bundle args = new Bundle();
		// The title key is assembled from XOR'd character codes at run time. bindViews builds its
		// lookup key the same way, and both must produce the same string for the title to show.
		char[] buf = new char[5];
		buf[3] = (char)(0x284d^0x2821);
		buf[4] = (char)(buf[3]^9);
		buf[0] = (char)(buf[3]^24);
		buf[2] = (char)(buf[3]^24);
		buf[1] = (char)(buf[0]^29);
		args.putString(new String(buf).intern(), title);
		// The message may be null, for example from the one-argument overload; bindViews then
		// hides the message row and its divider.
		char[] buf2 = new char[7];
		buf2[0] = (char)(0xa90^0xafd);
		buf2[3] = (char)(buf2[0]^30);
		buf2[5] = (char)(buf2[3]^20);
		buf2[6] = (char)(buf2[3]^22);
		buf2[1] = (char)(buf2[5]^2);
		buf2[4] = (char)(buf2[1]^4);
		buf2[2] = (char)(buf2[5]^20);
		args.putString(new String(buf2).intern(), message);
		// Key for the centred flag; bindViews reads it with a default of false.
		char[] buf3 = new char[22];
		buf3[21] = (char)(0x6e65^0x6e17);
		buf3[18] = (char)(buf3[21]^28);
		buf3[19] = (char)(buf3[21]^6);
		buf3[2] = (char)(buf3[21]^54);
		buf3[17] = (char)(buf3[19]^17);
		buf3[10] = (char)(buf3[21]^1);
		buf3[15] = (char)(buf3[21]^28);
		buf3[3] = (char)(buf3[15]^11);
		buf3[7] = (char)(buf3[18]^2);
		buf3[20] = (char)(buf3[18]^11);
		buf3[1] = (char)(buf3[2]^55);
		buf3[8] = (char)(buf3[17]^53);
		buf3[12] = (char)(buf3[8]^36);
		buf3[16] = (char)(buf3[21]^49);
		buf3[9] = (char)(buf3[20]^10);
		buf3[14] = (char)(buf3[3]^10);
		buf3[0] = (char)(buf3[3]^12);
		buf3[13] = (char)(buf3[20]^12);
		buf3[11] = (char)(buf3[13]^0);
		buf3[4] = (char)(buf3[10]^7);
		buf3[6] = (char)(buf3[20]^12);
		buf3[5] = (char)(buf3[19]^21);
		args.putBoolean(new String(buf3).intern(), centered);
		f.setArguments(args);

		return f;
	}

	/**
	 * Left-aligned by default.
	 */
	public static AlertOkFragment newInstance(String title, String message) {
		return newInstance(title, message, false);
	}

	/**
	 * Title only: the null message makes bindViews collapse the message area.
	 */
	public static AlertOkFragment newInstance(String title) {
		return newInstance(title, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout supplies its own title view, so the window title bar is removed.
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Subclasses may swap the layout, but bindViews still looks up positiveBtn, titleView,
		// messageView, divider and qrcode_alert_divider in it.
		return inflater.inflate(getLayoutResId(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is available here because onCreateView has already returned the root.
		bindViews(getView());
		// With no listener set, a click only closes the dialog.
		getView().findViewById(R.id.positiveBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (positiveListener != null) {
					positiveListener.onPositive();
				}

				dismiss();
			}
		});
	}

	/**
	 * Override point used by onCreateView.
	 */
	protected int getLayoutResId() {
		return R.layout.fragment_alert_ok;
	}

	/**
	 * bindViews reads this once, so it must be set before onActivityCreated.
	 */
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
	
	public void setTitleBold(boolean titleBold) {
		this.titleBold = titleBold;
	}

	/**
	 * Applied after setButtonText in bindViews, so it wins when both are set.
	 */
	public void setButtonTextRes(int buttonTextRes) {
		this.hasButtonTextRes = true;
		this.buttonTextRes = buttonTextRes;
	}

	protected void bindViews(View rootView) {
		Bundle args = getArguments();
		// Rebuilds the three argument keys at run time; a key that does not match what newInstance
		// wrote reads back as null or false.
		char[] buf = new char[5];
		buf[1] = (char)(0x6ec0^0x6ea9);
		buf[2] = (char)(buf[1]^29);
		buf[3] = (char)(buf[2]^24);
		buf[4] = (char)(buf[2]^17);
		buf[0] = (char)(buf[3]^24);
		String title = args.getString(new String(buf).intern());
		Bundle args2 = getArguments();
		char[] buf2 = new char[7];
		buf2[1] = (char)(0xffffbebd^0xffffbed8);
		buf2[6] = (char)(buf2[1]^0);
		buf2[0] = (char)(buf2[6]^8);
		buf2[5] = (char)(buf2[0]^10);
		buf2[2] = (char)(buf2[0]^30);
		buf2[4] = (char)(buf2[5]^6);
		buf2[3] = (char)(buf2[2]^0);
		String message = args2.getString(new String(buf2).intern());
		Bundle args3 = getArguments();
		char[] buf3 = new char[22];
		buf3[15] = (char)(0x6129^0x6147);
		buf3[7] = (char)(buf3[15]^2);
		buf3[10] = (char)(buf3[15]^29);
		buf3[4] = (char)(buf3[15]^26);
		buf3[20] = (char)(buf3[7]^9);
		buf3[9] = (char)(buf3[15]^1);
		buf3[3] = (char)(buf3[4]^17);
		buf3[16] = (char)(buf3[20]^38);
		buf3[11] = (char)(buf3[4]^29);
		buf3[19] = (char)(buf3[3]^17);
		buf3[17] = (char)(buf3[9]^10);
		buf3[5] = (char)(buf3[11]^8);
		buf3[13] = (char)(buf3[11]^0);
		buf3[0] = (char)(buf3[15]^7);
		buf3[21] = (char)(buf3[17]^23);
		buf3[1] = (char)(buf3[15]^29);
		buf3[14] = (char)(buf3[19]^27);
		buf3[12] = (char)(buf3[3]^17);
		buf3[6] = (char)(buf3[12]^29);
		buf3[8] = (char)(buf3[9]^63);
		buf3[2] = (char)(buf3[6]^45);
		buf3[18] = (char)(buf3[15]^0);
		boolean centered = args3.getBoolean(new String(buf3).intern(), false);
		TextView titleView = (TextView) rootView.findViewById(R.id.titleView);
		// With a null title, the layout's own text stays in place.
		if (title != null) {
			titleView.setText(Utils.parseHtml(title));
			// Layout gravity centres the view inside its LinearLayout parent and text gravity
			// centres the lines within it; the cast expects that parent type.
			if (centered) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
				params.gravity = Gravity.CENTER_HORIZONTAL;
				titleView.setLayoutParams(params);
				titleView.setGravity(Gravity.CENTER_HORIZONTAL);
			}
		}

		TextView messageView = (TextView) rootView.findViewById(R.id.messageView);
		if (message != null) {
			messageView.setText(Utils.parseHtml(message));
			if (centered) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageView.getLayoutParams();
				params.gravity = Gravity.CENTER_HORIZONTAL;
				messageView.setLayoutParams(params);
				messageView.setGravity(Gravity.CENTER_HORIZONTAL);
			}
		} else {
			// No message means the divider above it is hidden too.
			rootView.findViewById(R.id.divider).setVisibility(View.GONE);
			messageView.setVisibility(View.GONE);
		}
		
		// This divider is always hidden, whatever the arguments are.
		rootView.findViewById(R.id.qrcode_alert_divider).setVisibility(View.GONE);
		
		// Runs after centring, so it overrides the title margins either way and also hides the
		// divider.
		if (titleBold) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			titleView.setLayoutParams(params);
			
			rootView.findViewById(R.id.divider).setVisibility(View.GONE);
			
			titleView.getPaint().setFakeBoldText(true);
		}

		// An empty label leaves the layout's default button text.
		if (!buttonText.equals(new String(new char[0]).intern())) {
			if (getView().findViewById(R.id.positiveBtn) instanceof Button) {
				((Button) getView().findViewById(R.id.positiveBtn)).setText(buttonText);
			}
		}

		// Set last, so a resource label replaces any string set with setButtonText.
		if (hasButtonTextRes) {
			((Button) getView().findViewById(R.id.positiveBtn)).setText(buttonTextRes);
		}
	}

	public void setPositiveListener(OnPositiveListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	@Override
	public void onDestroy() {
		// Reopens show2 for the next dialog.
		showing = false;
		super.onDestroy();
	}

	/**
	 * Example: the first call sets showing and adds a dialog. A second call while that dialog
	 * lives returns at once, and a call after it is destroyed shows again. A null text falls back
	 * to the load-failure string, which becomes the title.
	 */
	public synchronized static void show2(final FragmentActivity context, String messageText) {
		try {
			if (context == null) {
				return;
			}
			if (showing == true) {
				return;
			} else {
				showing = true;
			}

			if (messageText == null) {
				messageText = context.getString(R.string.label_loading_fail);
			}

			AlertOkFragment fragment = newInstance(messageText);

			// commitAllowingStateLoss lets the add go through even after the activity saved its
			// state. executePendingTransactions then makes the dialog appear before this method
			// returns.
			FragmentManager fm = context.getSupportFragmentManager();
			if (fm != null) {
				FragmentTransaction ft = fm.beginTransaction();
				char[] buf = new char[23];
				buf[11] = (char)(0xfffffd52^0xfffffd3b);
				buf[22] = (char)(buf[11]^14);
				buf[6] = (char)(buf[11]^29);
				buf[21] = (char)(buf[22]^8);
				buf[15] = (char)(buf[21]^26);
				buf[3] = (char)(buf[11]^7);
				buf[18] = (char)(buf[11]^0);
				buf[10] = (char)(buf[18]^61);
				buf[9] = (char)(buf[21]^1);
				buf[2] = (char)(buf[11]^7);
				buf[8] = (char)(buf[9]^1);
				buf[13] = (char)(buf[10]^49);
				buf[16] = (char)(buf[10]^32);
				buf[12] = (char)(buf[11]^4);
				buf[20] = (char)(buf[22]^11);
				buf[5] = (char)(buf[13]^6);
				buf[4] = (char)(buf[3]^11);
				buf[14] = (char)(buf[2]^1);
				buf[1] = (char)(buf[10]^59);
				buf[17] = (char)(buf[15]^49);
				buf[19] = (char)(buf[9]^15);
				buf[7] = (char)(buf[13]^12);
				buf[0] = (char)(buf[12]^14);
				ft.add(fragment, new String(buf).intern()).commitAllowingStateLoss();
				fm.executePendingTransactions();
			}
		} catch (Exception e) {
			showing = false;
			char[] buf = new char[6];
			buf[1] = (char)(0xffffaefa^0xffffae93);
			buf[4] = (char)(buf[1]^6);
			buf[2] = (char)(buf[4]^14);
			buf[0] = (char)(buf[1]^45);
			buf[3] = (char)(buf[0]^40);
			buf[5] = (char)(buf[2]^6);
			String tag = new String(buf).intern();
			char[] buf2 = new char[42];
			buf2[23] = (char)(0xffffd57c^0xffffd513);
			buf2[29] = (char)(buf2[23]^27);
			buf2[28] = (char)(buf2[29]^27);
			buf2[4] = (char)(buf2[28]^44);
			buf2[22] = (char)(buf2[4]^47);
			buf2[39] = (char)(buf2[22]^2);
			buf2[2] = (char)(buf2[22]^3);
			buf2[14] = (char)(buf2[4]^6);
			buf2[19] = (char)(buf2[4]^7);
			buf2[1] = (char)(buf2[2]^7);
			buf2[34] = (char)(buf2[23]^10);
			buf2[13] = (char)(buf2[14]^43);
			buf2[35] = (char)(buf2[14]^53);
			buf2[18] = (char)(buf2[22]^30);
			buf2[7] = (char)(buf2[18]^28);
			buf2[9] = (char)(buf2[23]^12);
			buf2[15] = (char)(buf2[7]^28);
			buf2[27] = (char)(buf2[2]^8);
			buf2[12] = (char)(buf2[28]^0);
			buf2[30] = (char)(buf2[18]^82);
			buf2[25] = (char)(buf2[34]^95);
			buf2[21] = (char)(buf2[2]^14);
			buf2[38] = (char)(buf2[28]^0);
			buf2[36] = (char)(buf2[27]^19);
			buf2[10] = (char)(buf2[28]^27);
			buf2[11] = (char)(buf2[28]^6);
			buf2[41] = (char)(buf2[36]^74);
			buf2[37] = (char)(buf2[29]^29);
			buf2[24] = (char)(buf2[28]^8);
			buf2[3] = (char)(buf2[18]^5);
			buf2[31] = (char)(buf2[21]^4);
			buf2[32] = (char)(buf2[21]^25);
			buf2[16] = (char)(buf2[7]^28);
			buf2[33] = (char)(buf2[34]^6);
			buf2[5] = (char)(buf2[37]^6);
			buf2[0] = (char)(buf2[32]^11);
			buf2[40] = (char)(buf2[14]^104);
			buf2[17] = (char)(buf2[18]^29);
			buf2[26] = (char)(buf2[16]^82);
			buf2[20] = (char)(buf2[19]^45);
			buf2[8] = (char)(buf2[41]^91);
			buf2[6] = (char)(buf2[2]^1);
			Logger2.log(tag, new String(buf2).intern() + e.getMessage());
		}
	}
	
}
