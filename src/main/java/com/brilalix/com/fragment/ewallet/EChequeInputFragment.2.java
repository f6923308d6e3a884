package com.brilalix.com.fragment.ewallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.tools.FileFromIntent;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Utils;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Input (editable) variant of the e-cheque detail page. Watchers undo edits that break a regex,
 * and focus listeners enable or disable the right button through onChequesChanged().
 */
public class EChequeInputFragment extends EChequeDetailFragment {

    private FileFromIntent intentFile;
    private boolean hideInputs;
    private boolean firstLoad;

    protected List<EChequeInputFragment.UploadTask> tasks;
    protected ChequeListLoader pendingLookupTask;
    protected List<EChequeInputFragment.ChequeListTask> uploadTasks2;
    protected List<ChequeDetailTask> uploadTasks;

    @Override
    void initPage() {

        // Callbacks are registered before any listener below can call onChequesChanged().
        registerCallback();

        setFileTitleMode(EChequeDetailFragment.FileTitleMode.WITH_ICON);
        setInputMode(true);

        remark1.setVisibility(View.VISIBLE);
        remark2.setVisibility(View.VISIBLE);
        remark3.setVisibility(View.VISIBLE);

        remark4.setVisibility(View.VISIBLE);
        depositDateLayout.setVisibility(View.GONE);
        contactInfoUpper.setVisibility(View.VISIBLE);

        initListeners();

        // Runs only on focus loss. An empty account field disables the right button with no error
        // text; the message appears only when something was typed.
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && ((EditText)v).getText() != null) {
                    if (!isValidNumberLength()) {
                        if(accountInput != null && accountInput.getText() != null && !accountInput.getText().toString().equals("".intern())) {
                            accountErrorMsg.setVisibility(View.VISIBLE);
                            accountErrorMsg.setText(getString(R.string.message_deposit_account_length_error));
                        }
                        pageHolder.setRightButtonEnabled(false);
                    } else {
                        accountErrorMsg.setVisibility(View.GONE);
                        onChequesChanged();
                    }
                }
            }
        });

        emailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && ((EditText)v).getText() != null) {
                    // As with the account field, the error shows only for non-empty text, but any
                    // invalid state, empty included, disables the right button.
                    if (!isReceiptValid()) {
                        if(emailInput != null && emailInput.getText() != null && !emailInput.getText().toString().equals("".intern())) {
                            emailErrorMsg.setVisibility(View.VISIBLE);
                        }
                        pageHolder.setRightButtonEnabled(false);
                    } else {
                        emailErrorMsg.setVisibility(View.GONE);
                        onChequesChanged();
                    }
                }
            }
        });

        demandNoteNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && ((EditText)v).getText() != null) {
                    // Unlike the other two fields, an invalid value here only disables the button;
                    // no error message is shown.
                    if (isBillSelectionValid()) {
                        demandNoteNumberErrorMsg.setVisibility(View.GONE);
                        onChequesChanged();
                    } else {
                        pageHolder.setRightButtonEnabled(false);
                    }
                }
            }
        });

        // The regex is built char by char at runtime and passed to createPatternWatcher, which
        // must match the whole text on each edit.
        char[] accountPattern = new char[6];
        accountPattern[0] = (char) (0xffffda2d ^ 0xffffda76);
        accountPattern[1] = (char) (accountPattern[0] ^ 0x6b);
        accountPattern[4] = (char) (accountPattern[0] ^ 6);
        accountPattern[3] = (char) (accountPattern[4] ^ 0x64);
        accountPattern[2] = (char) (accountPattern[1] ^ 0x1d);
        accountPattern[5] = (char) (accountPattern[2] ^ 7);
        accountInput.addTextChangedListener(createPatternWatcher(accountInput, new String(accountPattern).intern()));

        emailInput.addTextChangedListener(createDecimalWatcher(emailInput));

        char[] noteNumberPattern = new char[13];
        noteNumberPattern[0] = (char) (0xffff8429 ^ 0xffff8477);
        noteNumberPattern[5] = (char) (noteNumberPattern[0] ^ 0x1f);
        noteNumberPattern[7] = (char) (noteNumberPattern[0] ^ 4);
        noteNumberPattern[6] = (char) (noteNumberPattern[0] ^ 0x73);
        noteNumberPattern[9] = (char) (noteNumberPattern[6] ^ 0);
        noteNumberPattern[8] = (char) (noteNumberPattern[0] ^ 0x6e);
        noteNumberPattern[11] = (char) (noteNumberPattern[7] ^ 7);
        noteNumberPattern[1] = (char) (noteNumberPattern[9] ^ 0x76);
        noteNumberPattern[10] = (char) (noteNumberPattern[11] ^ 0x64);
        noteNumberPattern[4] = (char) (noteNumberPattern[6] ^ 0x57);
        noteNumberPattern[2] = (char) (noteNumberPattern[10] ^ 0x58);
        noteNumberPattern[3] = (char) (noteNumberPattern[1] ^ 0x76);
        noteNumberPattern[12] = (char) (noteNumberPattern[6] ^ 7);
        demandNoteNumberInput.addTextChangedListener(createPatternWatcher(demandNoteNumberInput, new String(noteNumberPattern).intern()));

        // Added after the pattern watchers, so a change reaches the regex check before the length
        // check. A rejected edit that is reverted still passes through this watcher.
        accountInput.addTextChangedListener(createLengthWatcher());
        demandNoteNumberInput.addTextChangedListener(createLengthWatcher());

        receiptGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_through_email) {
                    emailInput.setEnabled(true);
                    emailInput.setFocusable(true);
                    emailInput.setFocusableInTouchMode(true);
                    // statusCode 0 means receipt by email. showConfirmation reads it and may lower
                    // it to 1.
                    statusCode = 0;

                    // Switching back to email shows the error at once for invalid non-empty text,
                    // not only after focus loss.
                    emailErrorMsg.setVisibility((emailInput.getText() != null &&  !emailInput.getText().toString().equals("".intern())  &&   !isReceiptValid() )? View.VISIBLE : View.GONE);

                } else if (checkedId == R.id.rb_no_receipt) {
                    emailInput.setEnabled(false);
                    emailInput.setFocusable(false);
                    emailInput.setFocusableInTouchMode(false);
                    statusCode = 1;

                    if (emailErrorMsg.getVisibility() == View.VISIBLE) {
                        emailErrorMsg.setVisibility(View.GONE);
                    }
                }
                onChequesChanged();
            }
        });

        // The radio listener is set first, so this default check fires it and sets statusCode to 1
        // with the email field disabled.
        if (statusCode == -1) {
            receiptGroup.check(R.id.rb_no_receipt);
        }

        // Sets the first button state after every listener is in place.
        onChequesChanged();

        if(intentFile != null) {
            ((HomeActivity) getActivity()).handleIntentFile(intentFile);
            // Cleared after one hand-off, so a later initPage() does not handle the same file
            // twice.
            intentFile = null;
        }
    }

    private TextWatcher createLengthWatcher() {
        return new TextWatcher() {

            private int lastLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty/non-empty change counts here. afterTextChanged below runs
                // onChequesChanged() on every edit, so such a change triggers it twice.
                if ((s.toString().length() > 0 && lastLength == 0) ||
                        (s.toString().length() == 0 && lastLength > 0)) {
                    onChequesChanged();
                }
                lastLength = s.toString().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onChequesChanged();
            }
        };
    }

    /**
     * Undo-on-mismatch watcher: beforeTextChanged saves the text and caret, and afterTextChanged
     * restores them if the new text fails Pattern.matches (whole-string match).
     */
    private TextWatcher createPatternWatcher(EditText e, String p) {
        return new TextWatcher() {

            private String lastText = "".intern();
            private int lastSelection = 0;
            private String pattern = p;
            private EditText field = e;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
                // getSelectionEnd() gives -1 with no selection, hence the clamp to 0 below.
                lastSelection = field.getSelectionEnd();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is never checked, so clearing the field is always allowed.
                if (s.length() > 0) {
                    String newString = s.toString();
                    if (!Pattern.matches(pattern, newString)) {
                        final int position = lastSelection <= 0 ? 0 : lastSelection;
                        if (field != null) {
                            // setText re-enters this watcher with the saved text. That text was
                            // accepted before, so it passes and cannot loop.
                            field.setText(lastText);
                            // setText moves the caret, so the old position is restored on a later
                            // pass of the message queue.
                            field.post(new Runnable() {

                                @Override
                                public void run() {
                                    field.setSelection(position);
                                }
                            });
                            // Skips the updates below, so the rejected text never becomes the new
                            // restore point.
                            return;
                        }
                    }
                }
                lastText = s.toString();
                lastSelection = field.getSelectionEnd();
                // Any accepted change, including an empty field, clears hideInputs.
                hideInputs = false;
            }
        };
    }

    /**
     * Same undo-on-mismatch rule as createPatternWatcher, but the regex is picked again on every
     * non-empty edit and hideInputs is left alone.
     */
    private TextWatcher createDecimalWatcher(EditText e) {
        return new TextWatcher() {

            private String lastText = "".intern();
            private int lastSelection = 0;
            private String pattern;
            private EditText field = e;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
                lastSelection = field.getSelectionEnd();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    String newString = s.toString();
                    char[] marker = {(char) (0xffff81ee ^ 0xffff81ae)};
                    // the pattern depends on whether the marker character appears after the first position
                    if (newString.indexOf(new String(marker).intern()) > 0) {
                        // Both patterns are rebuilt and interned on each keystroke; nothing is
                        // cached between edits.
                        pattern = new String(patternChars((0x5882d0bc ^ 0x69f6bfd9) - 78)).intern();
                    } else {
                        char[] chars = new char[22];
                        chars[20] = (char) (0xffffc5c9 ^ 0xffffc594);
                        chars[6] = (char) (chars[20] ^ 6);
                        chars[0] = (char) (chars[6] ^ 5);
                        chars[1] = (char) (chars[6] ^ 0x73);
                        chars[16] = (char) (chars[1] ^ 0x68);
                        chars[19] = (char) (chars[0] ^ 0x73);
                        chars[7] = (char) (chars[20] ^ 0x3c);
                        chars[17] = (char) (chars[16] ^ 0x6e);
                        chars[14] = (char) (chars[1] ^ 5);
                        chars[5] = (char) (chars[20] ^ 0x74);
                        chars[18] = (char) (chars[20] ^ 2);
                        chars[21] = (char) (chars[1] ^ 2);
                        chars[8] = (char) (chars[14] ^ 0);
                        chars[3] = (char) (chars[7] ^ 0x40);
                        chars[9] = (char) (chars[16] ^ 0x3a);
                        chars[11] = (char) (chars[14] ^ 0);
                        chars[2] = (char) (chars[14] ^ 0x12);
                        chars[15] = (char) (chars[19] ^ 0x14);
                        chars[10] = (char) (chars[19] ^ 0x6c);
                        chars[4] = (char) (chars[17] ^ 0x6e);
                        chars[13] = (char) (chars[6] ^ 0x6b);
                        chars[12] = (char) (chars[6] ^ 1);
                        pattern = new String(chars).intern();
                    }
                    if (!Pattern.matches(pattern, newString)) {
                        final int position = lastSelection <= 0 ? 0 : lastSelection;
                        if (field != null) {
                            field.setText(lastText);
                            field.post(new Runnable() {

                                @Override
                                public void run() {
                                    field.setSelection(position);
                                }
                            });
                            return;
                        }
                    }
                }
                lastText = s.toString();
                lastSelection = field.getSelectionEnd();
            }

            // Builds the 30-char pattern. Every char comes from seed through XOR steps, so another
            // seed gives a different string.
            private char[] patternChars(int seed) {
                char[] chars = new char[30];
                chars[8] = (char) (0x6f3a ^ seed);
                chars[28] = (char) (chars[8] ^ 0x70);
                chars[0] = (char) (chars[8] ^ 0x76);
                chars[27] = (char) (chars[0] ^ 0x76);
                chars[2] = (char) (chars[0] ^ 0x76);
                chars[10] = (char) (chars[28] ^ 0x73);
                chars[26] = (char) (chars[8] ^ 3);
                chars[1] = (char) (chars[26] ^ 0x4f);
                chars[18] = (char) (chars[28] ^ 0x70);
                chars[14] = (char) (chars[8] ^ 6);
                chars[22] = (char) (chars[10] ^ 0x74);
                chars[23] = (char) (chars[8] ^ 0x1d);
                chars[9] = (char) (chars[10] ^ 0x17);
                chars[4] = (char) (chars[18] ^ 0x6c);
                chars[5] = (char) (chars[27] ^ 0);
                chars[13] = (char) (chars[23] ^ 0x6d);
                chars[20] = (char) (chars[4] ^ 0);
                chars[21] = (char) (chars[5] ^ 0);
                chars[3] = (char) (chars[28] ^ 0x27);
                chars[19] = (char) (chars[5] ^ 0x57);
                chars[25] = (char) (chars[1] ^ 0x58);
                chars[16] = (char) (chars[5] ^ 0x76);
                chars[7] = (char) (chars[19] ^ 0x4a);
                chars[11] = (char) (chars[13] ^ 2);
                chars[12] = (char) (chars[7] ^ 0x1d);
                chars[6] = (char) (chars[28] ^ 7);
                chars[29] = (char) (chars[27] ^ 7);
                chars[17] = (char) (chars[16] ^ 0x3a);
                chars[24] = (char) (chars[23] ^ 0x1d);
                chars[15] = (char) (chars[21] ^ 0x6d);
                return chars;
            }
        };
    }

    private void showConfirmation(EChequeSummary totalReport) {

        // Email receipt with an empty or absent email is sent on as no receipt (1), so the
        // confirmation never gets email mode without an address.
        if (statusCode == 0) {
            if (emailInput != null && emailInput.getText() != null) {
                if (emailInput.getText().toString().equals("".intern())) {
                    statusCode = 1;
                }
            } else {
                statusCode = 1;
            }
        }

        EChequeConfirmationFragment confirmation = new EChequeConfirmationFragment(getCheques(), totalReport, tabType);
        // Arguments are attached only on tablets with non-empty bundleText. Otherwise the
        // confirmation gets no arguments.
        if (Utils.isTabletDevice(getActivity())
                && bundleText != null
                && !"".intern().equals(bundleText)) {
            Bundle b = new Bundle();
            char[] keyChars = new char[28];
            keyChars[5] = (char) (0xffffedc8 ^ 0xffffed8d);
            keyChars[6] = (char) (keyChars[5] ^ 0x1a);
            keyChars[17] = (char) (keyChars[5] ^ 0xc);
            keyChars[15] = (char) (keyChars[17] ^ 0x16);
            keyChars[4] = (char) (keyChars[17] ^ 5);
            keyChars[2] = (char) (keyChars[6] ^ 0x11);
            keyChars[22] = (char) (keyChars[6] ^ 0x12);
            keyChars[27] = (char) (keyChars[15] ^ 0x1b);
            keyChars[13] = (char) (keyChars[5] ^ 2);
            keyChars[3] = (char) (keyChars[27] ^ 0);
            keyChars[12] = (char) (keyChars[15] ^ 0x1e);
            keyChars[0] = (char) (keyChars[2] ^ 0xc);
            keyChars[20] = (char) (keyChars[15] ^ 0x1a);
            keyChars[23] = (char) (keyChars[5] ^ 0);
            keyChars[9] = (char) (keyChars[22] ^ 0x14);
            keyChars[7] = (char) (keyChars[4] ^ 7);
            keyChars[16] = (char) (keyChars[13] ^ 0x13);
            keyChars[24] = (char) (keyChars[17] ^ 7);
            keyChars[14] = (char) (keyChars[12] ^ 4);
            keyChars[10] = (char) (keyChars[12] ^ 0x1e);
            keyChars[8] = (char) (keyChars[13] ^ 2);
            keyChars[1] = (char) (keyChars[27] ^ 0x11);
            keyChars[26] = (char) (keyChars[14] ^ 0xc);
            keyChars[18] = (char) (keyChars[20] ^ 0x11);
            keyChars[25] = (char) (keyChars[15] ^ 0xa);
            keyChars[11] = (char) (keyChars[23] ^ 0x15);
            keyChars[19] = (char) (keyChars[18] ^ 0x18);
            keyChars[21] = (char) (keyChars[10] ^ 0);
            b.putString(new String(keyChars).intern(), bundleText);
            confirmation.setArguments(b);
        }

        // The input page is hidden, not replaced, so its fields keep their values. addToBackStack
        // lets Back show it again.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().hide(this);
        char[] tagChars = new char[24];
        tagChars[11] = (char) (0xffffc32d ^ 0xffffc372);
        tagChars[10] = (char) (tagChars[11] ^ 0x1a);
        tagChars[12] = (char) (tagChars[11] ^ 0x1c);
        tagChars[0] = (char) (tagChars[11] ^ 0xb);
        tagChars[16] = (char) (tagChars[11] ^ 0x16);
        tagChars[14] = (char) (tagChars[10] ^ 0xb);
        tagChars[22] = (char) (tagChars[10] ^ 0xa);
        tagChars[5] = (char) (tagChars[14] ^ 0xd);
        tagChars[15] = (char) (tagChars[0] ^ 0x12);
        tagChars[8] = (char) (tagChars[14] ^ 0x1f);
        tagChars[6] = (char) (tagChars[11] ^ 0x17);
        tagChars[2] = (char) (tagChars[10] ^ 2);
        tagChars[1] = (char) (tagChars[0] ^ 0x15);
        tagChars[9] = (char) (tagChars[15] ^ 0x13);
        tagChars[20] = (char) (tagChars[10] ^ 0x11);
        tagChars[23] = (char) (tagChars[14] ^ 0);
        tagChars[18] = (char) (tagChars[5] ^ 0xe);
        tagChars[19] = (char) (tagChars[14] ^ 0xf);
        tagChars[17] = (char) (tagChars[8] ^ 3);
        tagChars[7] = (char) (tagChars[5] ^ 6);
        tagChars[3] = (char) (tagChars[11] ^ 0);
        tagChars[13] = (char) (tagChars[1] ^ 0xe);
        tagChars[4] = (char) (tagChars[5] ^ 6);
        tagChars[21] = (char) (tagChars[6] ^ 1);
        // The confirmation is added under a fixed tag string built at runtime.
        transaction.add(R.id.content_frame, confirmation, new String(tagChars).intern()).addToBackStack(null).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels every kind of pending task so none calls back into a destroyed fragment. Null
        // lists, empty lists and null entries are skipped.
        if (pendingLookupTask != null) {
            pendingLookupTask.cancelTask();
        }
        if (tasks != null && tasks.size() > 0) {
            for (UploadTask task : tasks) {
                if (task != null) {
                    task.cancelTask();
                }
            }
        }
        if (uploadTasks != null && uploadTasks.size() > 0) {
            for (ChequeDetailTask task : uploadTasks) {
                if (task != null) {
                    task.cancelTask();
                }
            }
        }
        if (uploadTasks2 != null && uploadTasks2.size() > 0) {
            for (ChequeListTask task : uploadTasks2) {
                if (task != null) {
                    task.cancelTask();
                }
            }
        }

        // Drops the INPUT page fragments kept for this flow.
        removePageFragments(new Integer[]{EChequePageType.INPUT.getValue()});
    }

    @Override
    void updateButtons() {
        // Does nothing unless firstLoad is set. Then it dispatches a fixed string to
        // BackgroundTasks and leaves the buttons as they are.
        if (firstLoad) {
            char[] chars = new char[14];
            chars[12] = (char) (0xffffd19e ^ 0xffffd1d7);
            chars[10] = (char) (chars[12] ^ 6);
            chars[7] = (char) (chars[12] ^ 0xd);
            chars[1] = (char) (chars[10] ^ 0xc);
            chars[5] = (char) (chars[12] ^ 0x1c);
            chars[13] = (char) (chars[10] ^ 0x1b);
            chars[9] = (char) (chars[13] ^ 4);
            chars[8] = (char) (chars[10] ^ 0xa);
            chars[4] = (char) (chars[12] ^ 0x18);
            chars[6] = (char) (chars[5] ^ 0x10);
            chars[11] = (char) (chars[1] ^ 0x10);
            chars[3] = (char) (chars[4] ^ 0x14);
            chars[2] = (char) (chars[4] ^ 0x19);
            chars[0] = (char) (chars[5] ^ 0x10);
            BackgroundTasks.dispatchInBackground(new String(chars).intern());
        }
    }
}
