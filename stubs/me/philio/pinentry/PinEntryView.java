// Stand-in for pinentryview's PinEntryView (a library version whose listener API, PinEntryView.b
// with a(String), and clear method a() no registry serves): a digit entry field that reports
// when all digits are entered.
package me.philio.pinentry;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PinEntryView extends EditText {

    /** Called when every digit has been entered. */
    public interface b {
        void a(String pin);
    }

    private static final int DIGITS = 6;
    private b listener;

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == DIGITS && listener != null) {
                    listener.a(s.toString());
                }
            }
        });
    }

    public void setOnPinEnteredListener(b listener) {
        this.listener = listener;
    }

    /** Clears the entered digits. */
    public void a() {
        setText("");
    }
}
