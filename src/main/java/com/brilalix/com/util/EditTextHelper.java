/*
 * Restricts what can be typed into an EditText in two independent ways. addPatternFilter, and its
 * alias setInputRules, append a PatternInputFilter. That filter compiles a regular expression from
 * the chosen character groups plus a caller fragment, and rejects any inserted text that does not
 * fully match it. addCountWatcher, and its alias setMaxLength, attach a LengthLimitWatcher. The
 * watcher weighs each character and trims newly inserted text from its end until the weighted
 * total fits the limit. It also forwards the three text events to an optional TextChangeListener
 * when that listener enables them.
 */
package com.brilalix.com.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextHelper {

	private static final String TAG = "h";

	/**
	 * InputFilter whose whole decision rests on one regular expression, compiled once in the
	 * constructor and reused for every insertion.
	 */
	private static class PatternInputFilter implements InputFilter {

		private Pattern pattern;

		final String partA;
		final String partB;
		final String partC;
		String regex;

		/**
		 * The expression is a fixed opening fragment, then the digit, letter and symbol fragments
		 * for each flag that is true, then customPattern verbatim, then a fixed closing fragment.
		 * A false flag contributes nothing. customPattern is not escaped, so any regex
		 * metacharacters in it act as syntax rather than as literal characters.
		 */
		public PatternInputFilter(boolean digit, boolean letter, boolean symbol, String customPattern) {
			char[] partAChars = new char[3];
			partAChars[0] = (char) (0xffff9641 ^ 0xffffd841);
			partAChars[2] = (char) (partAChars[0] ^ 0xffffd1a5);
			partAChars[1] = (char) (partAChars[0] ^ 0x4e2d);
			partA = new String(partAChars).intern();
			char[] partBChars = new char[6];
			partBChars[4] = (char) (0x21db ^ 0x21f6);
			partBChars[2] = (char) (partBChars[4] ^ 0x57);
			partBChars[3] = (char) (partBChars[4] ^ 0x6c);
			partBChars[5] = (char) (partBChars[2] ^ 0x20);
			partBChars[0] = (char) (partBChars[5] ^ 0x3b);
			partBChars[1] = (char) (partBChars[4] ^ 0);
			partB = new String(partBChars).intern();
			char[] partCChars = new char[3];
			partCChars[0] = (char) (0x3cd9 ^ 0x3ce9);
			partCChars[1] = (char) (partCChars[0] ^ 0x1d);
			partCChars[2] = (char) (partCChars[1] ^ 0x14);
			partC = new String(partCChars).intern();

			// Pattern is assembled from the enabled character groups plus the custom part
			StringBuilder builder = new StringBuilder();
			char[] startChars = { (char) (0x2886 ^ 0x28dd) };
			builder.append(new String(startChars).intern());
			String digitPart;
			if (digit) {
				char[] chars = new char[3];
				chars[1] = (char) (0x4286 ^ 0x42ab);
				chars[2] = (char) (chars[1] ^ 0xffff9f88);
				chars[0] = (char) (chars[2] ^ 0xffffd1a5);
				digitPart = new String(chars).intern();
			} else {
				digitPart = "";
			}
			builder.append(digitPart);
			String letterPart;
			if (letter) {
				char[] chars = new char[6];
				chars[3] = (char) (0x6180 ^ 0x61c1);
				chars[2] = (char) (chars[3] ^ 0x3b);
				chars[0] = (char) (chars[2] ^ 0x1b);
				chars[4] = (char) (chars[0] ^ 0x4c);
				chars[5] = (char) (chars[3] ^ 0x1b);
				chars[1] = (char) (chars[2] ^ 0x57);
				letterPart = new String(chars).intern();
			} else {
				letterPart = "";
			}
			builder.append(letterPart);
			String symbolPart;
			if (symbol) {
				char[] chars = new char[3];
				chars[2] = (char) (0xffff928b ^ 0xffff92b2);
				chars[0] = (char) (chars[2] ^ 9);
				chars[1] = (char) (chars[0] ^ 0x1d);
				symbolPart = new String(chars).intern();
			} else {
				symbolPart = "";
			}
			builder.append(symbolPart);
			// StringBuilder.append of a null String would append the four characters "null", so
			// null is turned into an empty fragment first.
			if (customPattern == null) {
				customPattern = "";
			}
			builder.append(customPattern);
			char[] endChars = new char[2];
			endChars[1] = (char) (0xffffc527 ^ 0xffffc50c);
			endChars[0] = (char) (endChars[1] ^ 0x76);
			regex = builder.append(new String(endChars).intern()).toString();

			char[] logChars = new char[37];
			logChars[36] = (char) (0xfffffeb8 ^ 0xfffffe86);
			logChars[34] = (char) (logChars[36] ^ 0x50);
			logChars[7] = (char) (logChars[34] ^ 0x4e);
			logChars[32] = (char) (logChars[34] ^ 0xb);
			logChars[14] = (char) (logChars[32] ^ 0x21);
			logChars[33] = (char) (logChars[36] ^ 0x4c);
			logChars[2] = (char) (logChars[7] ^ 0x54);
			logChars[18] = (char) (logChars[2] ^ 0);
			logChars[24] = (char) (logChars[14] ^ 0x36);
			logChars[26] = (char) (logChars[7] ^ 0xe);
			logChars[16] = (char) (logChars[26] ^ 0x49);
			logChars[20] = (char) (logChars[24] ^ 0x1b);
			logChars[15] = (char) (logChars[7] ^ 0x49);
			logChars[30] = (char) (logChars[18] ^ 0);
			logChars[8] = (char) (logChars[32] ^ 0x26);
			logChars[3] = (char) (logChars[14] ^ 0x30);
			logChars[23] = (char) (logChars[26] ^ 0x4b);
			logChars[19] = (char) (logChars[20] ^ 0x2f);
			logChars[6] = (char) (logChars[33] ^ 0x15);
			logChars[10] = (char) (logChars[8] ^ 0x2a);
			logChars[12] = (char) (logChars[32] ^ 0xb);
			logChars[35] = (char) (logChars[18] ^ 0x59);
			logChars[17] = (char) (logChars[30] ^ 0x1d);
			logChars[5] = (char) (logChars[12] ^ 0);
			logChars[29] = (char) (logChars[36] ^ 0x5f);
			logChars[0] = (char) (logChars[26] ^ 0x5d);
			logChars[25] = (char) (logChars[33] ^ 0x5c);
			logChars[11] = (char) (logChars[16] ^ 0x22);
			logChars[9] = (char) (logChars[18] ^ 0x1c);
			logChars[31] = (char) (logChars[7] ^ 0x54);
			logChars[1] = (char) (logChars[12] ^ 0xb);
			logChars[13] = (char) (logChars[25] ^ 0x49);
			logChars[22] = (char) (logChars[3] ^ 0);
			logChars[21] = (char) (logChars[19] ^ 0x2a);
			logChars[28] = (char) (logChars[14] ^ 0x34);
			logChars[4] = (char) (logChars[23] ^ 0xc);
			logChars[27] = (char) (logChars[28] ^ 0x5e);
			// The expression is logged before compiling, so it is still recorded when
			// Pattern.compile throws on an invalid combination; that exception leaves the
			// constructor and stops addPatternFilter before setFilters runs.
			Logger2.d(TAG, new String(logChars).intern() + regex);
			pattern = Pattern.compile(regex);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
				int dend) {
			// The whole source sequence is matched, not the resulting field text, and start and
			// end are not used; matches() requires every character to fit, so a pasted block is
			// accepted or rejected as a unit. Returning "" drops the insertion, while returning
			// null keeps it unchanged.
			Matcher matcher = pattern.matcher(source);
			if (!matcher.matches()) {
				return "";
			} else {
				return null;
			}
		}
	}

	/**
	 * A null field returns without change.
	 */
	public static void addPatternFilter(EditText editText, boolean digit, boolean letter, boolean symbol,String customPattern) {
		if (editText == null) {
			return;
		}
		// Existing filters keep their order and the new one is placed last; calling this twice
		// stacks two pattern filters, and an insertion must then satisfy both.
		InputFilter[] filter = editText.getFilters();
		if (filter != null && editText.getFilters().length > 0) {
			InputFilter[] additionFilter = new InputFilter[editText.getFilters().length + 1];
			for (int i = 0; i < editText.getFilters().length; i++) {
				additionFilter[i] = editText.getFilters()[i];
			}
			additionFilter[additionFilter.length - 1] = new PatternInputFilter(digit, letter, symbol, customPattern);
			editText.setFilters(additionFilter);
		} else {
			// A null or empty filter array is replaced by a one-element array holding only the new
			// filter.
			InputFilter[] newFilter = new InputFilter[1];
			newFilter[0] = new PatternInputFilter(digit, letter, symbol, customPattern);
			editText.setFilters(newFilter);
		}
	}

	/**
	 * Each on* callback is invoked only when its matching is*Enabled method returns true, and that
	 * method is asked again on every text event.
	 */
	public interface TextChangeListener {

		boolean isBeforeTextEnabled();

		boolean isTextChangedEnabled();

		boolean isAfterTextEnabled();

		void onAfterText(Editable s);

		void onTextChanged2(CharSequence s, int start, int before, int count);

		void onBeforeText(CharSequence s, int start, int count, int after);
	}

	/**
	 * Enforces a weighted length limit after each edit by deleting characters backwards from the
	 * end of the latest change.
	 */
	private static class LengthLimitWatcher implements TextWatcher {

		private int maxLength;
		/**
		 * End index of the latest change, start + count from onTextChanged; afterTextChanged
		 * deletes from just before this position.
		 */
		private int cursorEnd = 0;
		private boolean countWide;
		private TextChangeListener listener;

		/**
		 * @param maxLength max length of text
		 */
		public LengthLimitWatcher(int maxLength, boolean countWideEnabled, TextChangeListener listener) {
			this.listener = listener;
			countWide = countWideEnabled;
			setMaxLength(maxLength);
		}

		/**
		 * Negative limits are clamped to 0, and a limit of 0 trims any text down to empty.
		 */
		public final void setMaxLength(int len) {
			if (len >= 0) {
				maxLength = len;
			} else {
				maxLength = 0;
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (listener != null && listener.isBeforeTextEnabled()) {
				listener.onBeforeText(s, start, count, after);
			}
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// For an insertion this points just past the inserted characters, so trimming removes
			// the newest input first rather than older text.
			cursorEnd = start + count;
			if (listener != null && listener.isTextChangedEnabled()) {
				listener.onTextChanged2(s, start, before, count);
			}
		}

		/**
		 * Example with maxLength 5 and countWide false: "abcd" plus "xy" typed at 4 gives
		 * cursorEnd 6 and weight 6, so index 5 is deleted and "abcdx" (weight 5) ends the loop.
		 * The loop always ends because empty text weighs 0.
		 */
		public void afterTextChanged(Editable s) {
			while (countLength(s) > maxLength) {
				// Once the start of the text is reached, deletion wraps to the last character, so
				// trimming continues from the end of the field.
				if (cursorEnd <= 0) {
					cursorEnd = s.length();
				}
				cursorEnd--;
				s.delete(cursorEnd, cursorEnd + 1);
			}
			if (listener != null && listener.isAfterTextEnabled()) {
				listener.onAfterText(s);
			}
		}

		/**
		 * With countWide set, characters for which Utils.isCjkChar is true weigh 3 and others 1.
		 * Otherwise printable ASCII (32 to 126) weighs 1 and every other character weighs 2, so
		 * "aé" weighs 3.
		 */
		protected int countLength(CharSequence s) {
			int length = s.length();
			int result = 0;
			for (int i = 0; i < length; i++) {
				char c = s.charAt(i);
				if (countWide) {
					if (!Utils.isCjkChar(c)) {
						result++;
					} else {
						result += 3;
					}
				} else {
					if (c >= 32 && c <= 126) {
						result++;
					} else {
						result += 2;
					}
				}
			}
			return result;
		}
	}

	/** The same as addPatternFilter (the form the booking screens call). */
	public static void setInputRules(EditText editText, boolean digit, boolean letter, boolean symbol, String customPattern) {
		addPatternFilter(editText, digit, letter, symbol, customPattern);
	}

	/** The same as addCountWatcher (the form the booking screens call). */
	public static void setMaxLength(EditText editText, int maxLength, boolean countWideEnabled, TextChangeListener listener) {
		addCountWatcher(editText, maxLength, countWideEnabled, listener);
	}

	/**
	 * Each call adds another watcher, and each watcher trims independently to its own limit.
	 */
	public static void addCountWatcher(EditText editText, int maxLength, boolean countWideEnabled, TextChangeListener listener) {
		editText.addTextChangedListener(new LengthLimitWatcher(maxLength, countWideEnabled, listener));
	}
}
