/*
 * Search bar screen with a keyword field and a clear button. refresh obtains the input method
 * service under a runtime-built name and then wires three handlers. The GO action hides the
 * keyboard and sends the trimmed, non-empty keyword to the listener. A text watcher toggles the
 * clear button and the field's right padding. The clear button empties the field. The listener is
 * kept in a static field, so every instance shares the last one set.
 */
package com.brilalix.com.fragment.queuing;

import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;

public class QueuingSearchFragment extends BaseContentFragment {

    /**
     * Static, so setOnSearchListener on any instance replaces the listener for all of them, and it
     * stays referenced after the fragment is gone.
     */
    static OnSearchListener onSearchListener;
    InputMethodManager inputMethodManager;
    EditText keywordInput;
    ImageButton clearButton;


    @Override
    public void refresh() {
        FragmentActivity activity = getActivity();
        // The service name is assembled char by char, and each slot is XORed from one filled
        // earlier, so the order of these lines matters.
        char[] serviceChars = new char[12];
        serviceChars[7] = (char) (0xffffc295 ^ 0xffffc2f0);
        serviceChars[6] = (char) (serviceChars[7] ^ 8);
        serviceChars[4] = (char) (serviceChars[6] ^ 0x19);
        serviceChars[3] = (char) (serviceChars[6] ^ 0x18);
        serviceChars[10] = (char) (serviceChars[4] ^ 0x1b);
        serviceChars[5] = (char) (serviceChars[6] ^ 0x32);
        serviceChars[9] = (char) (serviceChars[7] ^ 0xd);
        serviceChars[8] = (char) (serviceChars[10] ^ 0x1b);
        serviceChars[11] = (char) (serviceChars[7] ^ 1);
        serviceChars[1] = (char) (serviceChars[8] ^ 0x1a);
        serviceChars[2] = (char) (serviceChars[1] ^ 0x1e);
        serviceChars[0] = (char) (serviceChars[5] ^ 0x36);
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(new String(serviceChars).intern());

        keywordInput = (EditText) getView().findViewById(R.id.keywordText);
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_GO is consumed. Other actions return false so the default editor
                // handling still runs.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    hideKeyboard();
                    // A whitespace-only entry trims to "" and is not sent, although the keyboard
                    // is still hidden.
                    String keyword = keywordInput.getText().toString().trim();
                    if (keyword != null && !"".equals(keyword) && onSearchListener != null) {
                        onSearchListener.onSearch(keyword);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    // A 30dp right padding keeps the text from running under the clear button. The
                    // float result is truncated: at density 2.0 it is 60px, at 1.5 it is 45px.
                    final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                            getResources().getDisplayMetrics());
                    keywordInput.setPadding(keywordInput.getPaddingLeft(), keywordInput.getPaddingTop(),
                            padding, keywordInput.getPaddingBottom());
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // Empty text uses INVISIBLE, which keeps the button's space in the layout,
                    // unlike the GONE used in the initial check and in the clear handler.
                    keywordInput.setPadding(keywordInput.getPaddingLeft(), keywordInput.getPaddingTop(), 0,
                            keywordInput.getPaddingBottom());
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The watcher above reads clearButton only when the text changes, which happens after this
        // assignment.
        this.clearButton = (ImageButton) getView().findViewById(R.id.deleteButton);
        // The initial visibility matches any text already in the field.
        if (keywordInput.getText().toString().equals(new String(""))) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText triggers afterTextChanged, which makes the button INVISIBLE. The next
                // line then overrides that with GONE.
                keywordInput.setText(new String(""));
                clearButton.setVisibility(View.GONE);
                keywordInput.requestFocus();
            }
        });
    }

    private void hideKeyboard() {
        // Focus is cleared before the soft keyboard is hidden for the field's window.
        keywordInput.clearFocus();

        // hide keyboard
        inputMethodManager.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        onSearchListener = listener;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.layout_queuing_search;
    }

    public interface OnSearchListener {
        void onSearch(String keyword);
    }
}
