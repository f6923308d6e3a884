/*
 * Shows the details of a credit-card promotion: refresh fills a name and a description from the
 * fragment arguments and wires the join, favorite, share and clause controls. Join opens the
 * nested JoinItDialogFragment with a phone entry in its arguments. Share asks for confirmation
 * through AlertDialogFragment, then calls sendMail. The clause control swaps in a
 * ClauseDetailFragment on the back stack. Every Bundle key and dialog tag is assembled at run time
 * by XOR chains over char arrays, as are the intent action, MIME type and extra names in sendMail,
 * which uses the three static helpers for its longer strings.
 */
package com.brilalix.com.fragment.promotion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.Utils;

public class CreditcardPromotionDetailFragment extends BaseFragment {

	/**
	 * These three views are looked up again on every refresh call, so they are null until the
	 * first refresh and then point into the current layout.
	 */
	private TextView descView;
	private TextView joinView;
	private TextView nameView;

	@Override
	public void refresh() {
		// getArguments() is dereferenced without a null check, so the fragment must be given
		// arguments before refresh runs.
		Bundle args = getArguments();
		// Argument keys are assembled character by character
		char[] titleKey = new char[4];
		titleKey[3] = (char) (0xffffd058 ^ 0xffffd03d);
		titleKey[2] = (char) (titleKey[3] ^ 8);
		titleKey[1] = (char) (titleKey[3] ^ 4);
		titleKey[0] = (char) (titleKey[3] ^ 0xb);
		final String title = args.getString(new String(titleKey).intern());
		char[] descriptionKey = new char[4];
		descriptionKey[0] = (char) (0x175d ^ 0x1739);
		descriptionKey[3] = (char) (descriptionKey[0] ^ 7);
		descriptionKey[2] = (char) (descriptionKey[0] ^ 0x17);
		descriptionKey[1] = (char) (descriptionKey[2] ^ 0x16);
		final String description = args.getString(new String(descriptionKey).intern());

		// getView() is the view inflated from getLayoutResID. Each id looked up in refresh must
		// exist in that layout, or the following setText or setOnClickListener call throws
		// NullPointerException.
		nameView = (TextView) getView().findViewById(R.id.name);
		// The raw argument text goes through Utils.parseHtml before display. The unparsed strings
		// are kept in the final locals for the share action.
		nameView.setText(Utils.parseHtml(title));

		descView = (TextView) getView().findViewById(R.id.desc);
		descView.setText(Utils.parseHtml(description));

		Utils.enableLinks(nameView);
		Utils.enableLinks(descView);

		joinView = (TextView) getView().findViewById(R.id.joinBtn);
		joinView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showJoinItDialog();
			}
		});

		((ImageView) getView().findViewById(R.id.favoriteBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The favorite dialog shows only the resource message. Its positive listener is
				// empty, so confirming triggers no further work here.
				AlertDialogFragment dialog = AlertDialogFragment.create(getString(R.string.promotion_favorite_title));
				dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
					@Override
					public void onClick() {
						// Nothing to do on confirm
					}
				});
				char[] tag = new char[6];
				tag[5] = (char) (0xffffd8d2 ^ 0xffffd8b5);
				tag[4] = (char) (tag[5] ^ 8);
				tag[2] = (char) (tag[5] ^ 6);
				tag[3] = (char) (tag[5] ^ 0xb);
				tag[1] = (char) (tag[4] ^ 6);
				tag[0] = (char) (tag[4] ^ 0xb);
				// The tag names this dialog inside the FragmentManager, so it can later be found
				// by tag.
				dialog.show(getFragmentManager(), new String(tag).intern());
			}
		});

		((ImageView) getView().findViewById(R.id.shareBtn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialogFragment dialog = AlertDialogFragment.create(getString(R.string.promotion_share_title));
				dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
					@Override
					public void onClick() {
						// title and description are the final locals read at the top of refresh.
						// The mail therefore carries the argument text as passed in, not the
						// HTML-parsed text shown on screen.
						sendMail(getActivity(), title, description);
					}
				});
				char[] tag = new char[6];
				tag[3] = (char) (0xffff8a17 ^ 0xffff8a7b);
				tag[4] = (char) (tag[3] ^ 3);
				tag[1] = (char) (tag[3] ^ 5);
				tag[0] = (char) (tag[1] ^ 0xd);
				tag[5] = (char) (tag[3] ^ 0xb);
				tag[2] = (char) (tag[4] ^ 0xe);
				dialog.show(getFragmentManager(), new String(tag).intern());
			}
		});

		((TextView) getView().findViewById(R.id.clauseView)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The clause screen gets its heading and body from string resources, not from this
				// fragment's arguments. Each key is built below and stored in a fresh Bundle.
				BaseFragment detailFragment = new ClauseDetailFragment();
				Bundle detailBundle = new Bundle();
				char[] clauseTitleKey = new char[5];
				clauseTitleKey[4] = (char) (0xffffdb18 ^ 0xffffdb7d);
				clauseTitleKey[3] = (char) (clauseTitleKey[4] ^ 9);
				clauseTitleKey[0] = (char) (clauseTitleKey[3] ^ 0x18);
				clauseTitleKey[1] = (char) (clauseTitleKey[4] ^ 0xc);
				clauseTitleKey[2] = (char) (clauseTitleKey[4] ^ 0x11);
				detailBundle.putString(new String(clauseTitleKey).intern(), getString(R.string.promotion_clause));
				char[] clauseContentKey = new char[14];
				clauseContentKey[5] = (char) (0xfffff0e8 ^ 0xfffff08d);
				clauseContentKey[3] = (char) (clauseContentKey[5] ^ 0x10);
				clauseContentKey[1] = (char) (clauseContentKey[5] ^ 9);
				clauseContentKey[6] = (char) (clauseContentKey[5] ^ 0x3a);
				clauseContentKey[8] = (char) (clauseContentKey[3] ^ 0x1a);
				clauseContentKey[12] = (char) (clauseContentKey[8] ^ 1);
				clauseContentKey[10] = (char) (clauseContentKey[3] ^ 1);
				clauseContentKey[2] = (char) (clauseContentKey[12] ^ 0xf);
				clauseContentKey[11] = (char) (clauseContentKey[6] ^ 0x3a);
				clauseContentKey[4] = (char) (clauseContentKey[1] ^ 0x1f);
				clauseContentKey[13] = (char) (clauseContentKey[4] ^ 7);
				clauseContentKey[0] = (char) (clauseContentKey[1] ^ 0xf);
				clauseContentKey[7] = (char) (clauseContentKey[4] ^ 0x10);
				clauseContentKey[9] = (char) (clauseContentKey[6] ^ 0x31);
				detailBundle.putString(new String(clauseContentKey).intern(), getString(R.string.promotion_clause_content));
				detailFragment.setArguments(detailBundle);
				// replace swaps whatever is in content_frame, and addToBackStack(null) records the
				// transaction, so Back restores this promotion detail.
				getFragmentManager().beginTransaction().replace(R.id.content_frame, detailFragment).addToBackStack(null).commit();
			}
		});
		// Runs only after every view is filled and every listener is attached.
		getHomeActivity().onContentLoaded();
	}

	/**
	 * Builds a chooser-wrapped intent. Its action comes from decodeActionChars and its type from a
	 * local XOR chain. The subject and body extra names come from decodeSubjectKeyChars and
	 * decodeTextKeyChars. Each seed is a plain int expression, and each helper uses only the low
	 * 16 bits of seed XOR constant for its first char. context must be able to start activities,
	 * and the chooser is titled with label_send_mail.
	 */
	public static void sendMail(Context context, String subject, String text) {
		Intent sendMail = new Intent(new String(decodeActionChars(760570676 + 1031890831 + 16)).intern());
		char[] type = new char[10];
		type[0] = (char) (0xffffd6ad ^ 0xffffd6dd);
		type[1] = (char) (type[0] ^ 0x1c);
		type[8] = (char) (type[0] ^ 8);
		type[4] = (char) (type[0] ^ 0x1e);
		type[3] = (char) (type[4] ^ 7);
		type[6] = (char) (type[4] ^ 0x1a);
		type[5] = (char) (type[0] ^ 0x5f);
		type[2] = (char) (type[8] ^ 0x19);
		type[7] = (char) (type[3] ^ 0xc);
		type[9] = (char) (type[2] ^ 0x15);
		sendMail.setType(new String(type).intern());
		sendMail.putExtra(new String(decodeSubjectKeyChars(92548306 - -941373480 + 52)).intern(), subject);
		sendMail.putExtra(new String(decodeTextKeyChars(76 - 1338243598 ^ 0xac3588da)).intern(), text);
		context.startActivity(Intent.createChooser(sendMail, context.getResources().getString(R.string.label_send_mail)));
	}

	/**
	 * Prepares arguments for JoinItDialogFragment: a phone entry whose value is built from chars,
	 * and a web entry set to the literal "". onCreateView rebuilds both key strings with its own
	 * XOR chains. Each pair must come out as the same string, or the dialog reads null for that
	 * field.
	 */
	private void showJoinItDialog() {
		DialogFragment dialogFragment = new JoinItDialogFragment();
		Bundle args = new Bundle();
		char[] phoneKey = new char[5];
		phoneKey[2] = (char) (0xfffff22e ^ 0xfffff241);
		phoneKey[1] = (char) (phoneKey[2] ^ 7);
		phoneKey[4] = (char) (phoneKey[1] ^ 0xd);
		phoneKey[3] = (char) (phoneKey[4] ^ 0xb);
		phoneKey[0] = (char) (phoneKey[4] ^ 0x15);
		char[] phoneValue = new char[6];
		phoneValue[1] = (char) (0xffffc694 ^ 0xffffc6a6);
		phoneValue[0] = (char) (phoneValue[1] ^ 3);
		phoneValue[2] = (char) (phoneValue[1] ^ 1);
		phoneValue[3] = (char) (phoneValue[1] ^ 6);
		phoneValue[4] = (char) (phoneValue[2] ^ 6);
		phoneValue[5] = (char) (phoneValue[3] ^ 2);
		args.putString(new String(phoneKey).intern(), new String(phoneValue).intern());
		char[] webKey = new char[3];
		webKey[2] = (char) (0xffffaab0 ^ 0xffffaad2);
		webKey[1] = (char) (webKey[2] ^ 7);
		webKey[0] = (char) (webKey[1] ^ 0x12);
		args.putString(new String(webKey).intern(), "");
		dialogFragment.setArguments(args);
		// The 12-char tag identifies this dialog in the FragmentManager, in the same way as the
		// alert dialog tags in refresh.
		char[] tag = new char[12];
		tag[3] = (char) (0x2541 ^ 0x252f);
		tag[0] = (char) (tag[3] ^ 4);
		tag[9] = (char) (tag[0] ^ 6);
		tag[6] = (char) (tag[3] ^ 0x2a);
		tag[7] = (char) (tag[9] ^ 5);
		tag[11] = (char) (tag[3] ^ 9);
		tag[4] = (char) (tag[3] ^ 0x27);
		tag[10] = (char) (tag[7] ^ 6);
		tag[2] = (char) (tag[3] ^ 7);
		tag[8] = (char) (tag[9] ^ 0xd);
		tag[5] = (char) (tag[6] ^ 0x30);
		tag[1] = (char) (tag[8] ^ 0xe);
		dialogFragment.show(getFragmentManager(), new String(tag).intern());
	}

	@Override
	public int getLayoutResID() {
		// This layout must supply name, desc, joinBtn, favoriteBtn, shareBtn and clauseView for
		// refresh to work.
		return R.layout.fragment_creditcard_promotion_detail;
	}

	@Override
	public boolean navigateIfTargetSet() {
		return true;
	}

	/**
	 * Dialog with phone, web and cancel buttons. phoneNumber and webUrl are filled once, in
	 * onCreateView, from the arguments set by showJoinItDialog.
	 */
	public static class JoinItDialogFragment extends DialogFragment {
		private String phoneNumber;
		private String webUrl;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// setStyle is called in onCreate because the style must be set before the dialog is
			// created. It drops the title bar and uses the Holo light dialog theme.
			int style = DialogFragment.STYLE_NO_TITLE;
			int theme = android.R.style.Theme_Holo_Light_Dialog;
			setStyle(style, theme);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_dialog_join_it, container, false);
			// Without arguments, both fields stay null and the buttons act on null values.
			if (getArguments() != null) {
				Bundle arguments = getArguments();
				char[] phoneKey = new char[5];
				phoneKey[4] = (char) (0x7a6e ^ 0x7a0b);
				phoneKey[0] = (char) (phoneKey[4] ^ 0x15);
				phoneKey[1] = (char) (phoneKey[0] ^ 0x18);
				phoneKey[2] = (char) (phoneKey[0] ^ 0x1f);
				phoneKey[3] = (char) (phoneKey[4] ^ 0xb);
				phoneNumber = arguments.getString(new String(phoneKey).intern());
				char[] webKey = new char[3];
				webKey[2] = (char) (0xffff828d ^ 0xffff82ef);
				webKey[1] = (char) (webKey[2] ^ 7);
				webKey[0] = (char) (webKey[1] ^ 0x12);
				// This reads from the same arguments Bundle as the phone lookup, fetched again
				// through getArguments().
				webUrl = getArguments().getString(new String(webKey).intern());
			}

			((Button) view.findViewById(R.id.phoneBtn)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					callPhone(view);
					// The dialog is dismissed after Utils.callPhone returns, so the action is
					// started first.
					dismiss();
				}
			});

			((Button) view.findViewById(R.id.webBtn)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openWebsite(view);
					// The dialog is dismissed even when openWebsite skips its work for an empty or
					// null webUrl.
					dismiss();
				}
			});

			((Button) view.findViewById(R.id.cancelBtn)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();
				}
			});
			return view;
		}

		public void callPhone(View view) {
			// phoneNumber is passed as stored, which can be null when the dialog had no arguments.
			Utils.callPhone(getActivity(), phoneNumber);
		}

		public void openWebsite(View view) {
			// Both null and empty values are skipped before parsing.
			if (webUrl != null && !"".equals(webUrl)) {
				Uri.parse(webUrl);
			}
		}
	}

	// Builds the characters of an obfuscated string from the given seed
	private static char[] decodeTextKeyChars(int seed) {
		char[] chars = new char[25];
		chars[21] = (char) (0xffff8eb0 ^ seed);
		chars[14] = (char) (chars[21] ^ 0x7a);
		chars[7] = (char) (chars[21] ^ 0x7a);
		chars[4] = (char) (chars[7] ^ 0x41);
		chars[13] = (char) (chars[7] ^ 0x5a);
		chars[8] = (char) (chars[4] ^ 0x06);
		chars[1] = (char) (chars[8] ^ 0x07);
		chars[18] = (char) (chars[4] ^ 0x1d);
		chars[10] = (char) (chars[21] ^ 0x20);
		chars[3] = (char) (chars[18] ^ 0x00);
		chars[20] = (char) (chars[10] ^ 0x5a);
		chars[5] = (char) (chars[13] ^ 0x1d);
		chars[16] = (char) (chars[20] ^ 0x56);
		chars[12] = (char) (chars[16] ^ 0x16);
		chars[0] = (char) (chars[4] ^ 0x0e);
		chars[19] = (char) (chars[3] ^ 0x13);
		chars[23] = (char) (chars[16] ^ 0x20);
		chars[17] = (char) (chars[19] ^ 0x15);
		chars[11] = (char) (chars[7] ^ 0x4b);
		chars[2] = (char) (chars[11] ^ 0x01);
		chars[24] = (char) (chars[7] ^ 0x7a);
		chars[22] = (char) (chars[2] ^ 0x21);
		chars[6] = (char) (chars[0] ^ 0x05);
		chars[9] = (char) (chars[14] ^ 0x40);
		chars[15] = (char) (chars[14] ^ 0x4b);
		return chars;
	}

	// Builds the characters of an obfuscated string from the given seed
	private static char[] decodeActionChars(int seed) {
		// chars[0] is derived from the seed and the remaining 25 elements chain from earlier ones.
		// Both sendMail's seed sum and every constant here must stay unchanged for the intent
		// action to come out the same.
		char[] chars = new char[26];
		chars[0] = (char) (0xffffcab2 ^ seed);
		chars[14] = (char) (chars[0] ^ 0x4f);
		chars[13] = (char) (chars[0] ^ 0x15);
		chars[23] = (char) (chars[13] ^ 0x31);
		chars[10] = (char) (chars[0] ^ 0x15);
		chars[5] = (char) (chars[10] ^ 0x1d);
		chars[22] = (char) (chars[23] ^ 0x16);
		chars[4] = (char) (chars[0] ^ 0x0e);
		chars[20] = (char) (chars[23] ^ 0x2b);
		chars[6] = (char) (chars[22] ^ 0x37);
		chars[8] = (char) (chars[14] ^ 0x47);
		chars[3] = (char) (chars[6] ^ 0x16);
		chars[25] = (char) (chars[6] ^ 0x20);
		chars[24] = (char) (chars[22] ^ 0x1d);
		chars[17] = (char) (chars[5] ^ 0x1d);
		chars[2] = (char) (chars[23] ^ 0x21);
		chars[19] = (char) (chars[5] ^ 0x06);
		chars[16] = (char) (chars[5] ^ 0x0a);
		chars[1] = (char) (chars[16] ^ 0x0d);
		chars[9] = (char) (chars[23] ^ 0x2b);
		chars[21] = (char) (chars[0] ^ 0x4f);
		chars[15] = (char) (chars[24] ^ 0x2f);
		chars[7] = (char) (chars[5] ^ 0x47);
		chars[18] = (char) (chars[14] ^ 0x47);
		chars[11] = (char) (chars[0] ^ 0x04);
		chars[12] = (char) (chars[24] ^ 0x20);
		return chars;
	}

	// Builds the characters of an obfuscated string from the given seed
	private static char[] decodeSubjectKeyChars(int seed) {
		char[] chars = new char[28];
		// The seed sets chars[27] first, and the other 27 elements chain back to it through
		// elements already assigned. The result names the subject extra read by the receiving app.
		chars[27] = (char) (0x657a ^ seed);
		chars[0] = (char) (chars[27] ^ 0x35);
		chars[26] = (char) (chars[27] ^ 0x17);
		chars[4] = (char) (chars[0] ^ 0x0e);
		chars[22] = (char) (chars[0] ^ 0x34);
		chars[17] = (char) (chars[4] ^ 0x1b);
		chars[12] = (char) (chars[26] ^ 0x2d);
		chars[20] = (char) (chars[17] ^ 0x5a);
		chars[14] = (char) (chars[0] ^ 0x4f);
		chars[21] = (char) (chars[22] ^ 0x06);
		chars[16] = (char) (chars[14] ^ 0x56);
		chars[9] = (char) (chars[0] ^ 0x0f);
		chars[25] = (char) (chars[16] ^ 0x3d);
		chars[3] = (char) (chars[9] ^ 0x1c);
		chars[11] = (char) (chars[21] ^ 0x36);
		chars[6] = (char) (chars[4] ^ 0x0b);
		chars[5] = (char) (chars[16] ^ 0x11);
		chars[23] = (char) (chars[3] ^ 0x30);
		chars[19] = (char) (chars[25] ^ 0x24);
		chars[13] = (char) (chars[5] ^ 0x1d);
		chars[18] = (char) (chars[16] ^ 0x0a);
		chars[1] = (char) (chars[25] ^ 0x2b);
		chars[10] = (char) (chars[1] ^ 0x1a);
		chars[24] = (char) (chars[14] ^ 0x64);
		chars[8] = (char) (chars[3] ^ 0x1b);
		chars[15] = (char) (chars[4] ^ 0x0a);
		chars[7] = (char) (chars[15] ^ 0x4b);
		chars[2] = (char) (chars[8] ^ 0x0d);
		return chars;
	}
}
