/*
 * Shows a two-button dialog. The title and, for each button, a message and a remark are passed
 * through newInstance into the arguments Bundle. onCreateView inflates the layout from
 * getLayoutId, and onActivityCreated then calls bindViews to read those strings back and fill or
 * hide each text view. After that it wires the two button containers to the positive and negative
 * listeners. The bold flags are read only during bindViews, so they must be set before the view is
 * bound; the listeners are read at click time.
 */
package com.brilalix.com.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.util.Utils;

/**
 * Remarks Dialog
 */
public class RemarksDialogFragment extends DialogFragment {
    /**
     * The bold flags are read once, in bindViews, so changing one later does not restyle text
     * already shown. Of these flags, only btn1MsgBold and btn2MsgBold have public setters; the
     * others stay false unless a subclass changes them.
     */
    protected boolean titleBold = false;
    protected boolean btn1MsgBold = false;
    protected boolean btn1RemarksBold = false;
    protected boolean btn2MsgBold = false;
    protected boolean btn2RemarksBold = false;
    /**
     * Both listeners are read when a button is clicked and may be null, in which case the click
     * only dismisses the dialog.
     */
    protected ActionListener positiveListener;
    protected ActionListener negativeListener;

    /**
     * A callback with no arguments, run just before the dialog dismisses itself.
     */
    public interface ActionListener {
        void onAction();
    }

    /**
     * Any of the five strings may be null; bindViews treats null as absent and hides the matching
     * views. Each value is stored under a key built from a character array. bindViews must rebuild
     * the identical key string to read the value back, so changing a key on one side needs the
     * same change on the other.
     */
    public static RemarksDialogFragment newInstance(String title, String btn1Msg, String btn1Remarks, String btn2Msg, String btn2Remarks) {
        RemarksDialogFragment dialog = new RemarksDialogFragment();
        Bundle args = new Bundle();
        {char[] $ = new char[5];$[1] = (char)(0x75a ^ 0x733);$[2] = (char)($[1] ^ 0x1d);$[4] = (char)($[1] ^ 0xc);$[3] = (char)($[4] ^ 9);$[0] = (char)($[3] ^ 0x18);args.putString(new String($).intern(), title); }
        {char[] $ = new char[7];$[6] = (char)(0xffffeadb ^ 0xffffeabc);$[1] = (char)($[6] ^ 0x13);$[5] = (char)($[1] ^ 7);$[0] = (char)($[5] ^ 0x11);$[4] = (char)($[1] ^ 0x39);$[3] = (char)($[4] ^ 0x7c);$[2] = (char)($[3] ^ 0x5f);args.putString(new String($).intern(), btn1Msg); }
        {char[] $ = new char[11];$[5] = (char)(0xffff90e7 ^ 0xffff9082);$[3] = (char)($[5] ^ 0x54);$[2] = (char)($[5] ^ 0xb);$[9] = (char)($[2] ^ 5);$[7] = (char)($[5] ^ 4);$[8] = (char)($[3] ^ 0x43);$[1] = (char)($[9] ^ 0x1f);$[0] = (char)($[5] ^ 7);$[6] = (char)($[7] ^ 0xc);$[4] = (char)($[1] ^ 0x26);$[10] = (char)($[4] ^ 0x21);args.putString(new String($).intern(), btn1Remarks); }
        {char[] $ = new char[7];$[3] = (char)(0x4433 ^ 0x4401);$[6] = (char)($[3] ^ 0x55);$[1] = (char)($[6] ^ 0x13);$[4] = (char)($[6] ^ 0x2a);$[2] = (char)($[4] ^ 0x23);$[5] = (char)($[6] ^ 0x14);$[0] = (char)($[6] ^ 5);args.putString(new String($).intern(), btn2Msg); }
        {char[] $ = new char[11];$[5] = (char)(0xccb ^ 0xcae);$[8] = (char)($[5] ^ 0x17);$[4] = (char)($[5] ^ 0x37);$[7] = (char)($[8] ^ 0x13);$[3] = (char)($[4] ^ 0x60);$[1] = (char)($[5] ^ 0x11);$[0] = (char)($[5] ^ 7);$[10] = (char)($[0] ^ 0x11);$[2] = (char)($[5] ^ 0xb);$[6] = (char)($[2] ^ 3);$[9] = (char)($[2] ^ 5);args.putString(new String($).intern(), btn2Remarks); }
        // The arguments are attached here, before the fragment is shown. bindViews calls getString
        // on getArguments() with no null check, so a dialog created without this factory has no
        // Bundle to read.
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog window is created, which is why it sits in
        // onCreate. STYLE_NO_TITLE removes the window title; the layout supplies its own
        // titleView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view itself. The
        // layout must contain every id that bindViews and the click wiring look up; otherwise
        // findViewById returns null and the calls made on the result throw.
        View v = inflater.inflate(getLayoutId(), container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView() is non-null here. The texts are bound before
        // the click handlers are attached.
        bindViews(getView());
        // Button 1 is the positive action. Its listener runs first and the dialog is dismissed
        // afterwards, so the callback runs while the fragment is still attached.
        getView().findViewById(R.id.rl_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onAction();
                }
                dismiss();
            }
        });
        // Button 2 works the same way as button 1 but uses the negative listener.
        getView().findViewById(R.id.rl_btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onAction();
                }
                dismiss();
            }
        });
    }

    /**
     * Fills five texts in two passes. In the first pass, each non-null value is shown in its main
     * view (button texts also in their copy view); a null value sets those views GONE. In the
     * second pass, when a button has a message but no remark, the message moves to its msg_only
     * view and all four two-line views become INVISIBLE. This includes the remark views, which the
     * first pass had set GONE. Example: btn1Msg "OK" with btn1Remarks null gives btn1_msg and its
     * copy "OK", then both turn INVISIBLE while btn1_msg_only shows "OK".
     */
    protected void bindViews(View v) {
        // Each lookup fetches the arguments Bundle again, and each key is rebuilt by one of the
        // decodeString helpers from a computed seed. If a rebuilt key differs from the key written
        // in newInstance, getString returns null and that text is hidden.
        Bundle arguments = getArguments();
        String title = arguments.getString(new String(decodeStringE(1283597893 - 407543676 - 6)).intern());
        arguments = getArguments();
        String btn1Msg = arguments.getString(new String(decodeStringD(1664063740 - 828832747 - 33)).intern());
        arguments = getArguments();
        String btn1Remarks = arguments.getString(new String(decodeStringC(1429065739 - -141054132 - 10)).intern());
        arguments = getArguments();
        String btn2Msg = arguments.getString(new String(decodeStringB((0x6a229892 ^ 0x436cd660) + 123)).intern());
        arguments = getArguments();
        String btn2Remarks = arguments.getString(new String(decodeStringA(-26 - 1510516303 ^ 0xb7b03b94)).intern());

        // The copy views get the same text and bold style as their main counterparts and follow
        // the same visibility.
        TextView btn1MsgCopy = (TextView) v.findViewById(R.id.btn1_msg_copy);
        TextView btn1RemarksCopy = (TextView) v.findViewById(R.id.btn1_remarks_copy);
        TextView btn2MsgCopy = (TextView) v.findViewById(R.id.btn2_msg_copy);
        TextView btn2RemarksCopy = (TextView) v.findViewById(R.id.btn2_remarks_copy);

        // A null title removes the title view from the layout with GONE instead of leaving an
        // empty line.
        TextView titleView = (TextView) v.findViewById(R.id.titleView);
        if (title != null) {
            if (titleBold) {
                titleView.setTypeface(null, Typeface.BOLD);
            }
            titleView.setText(Utils.f(title));
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView btn1Msg_ = (TextView) v.findViewById(R.id.btn1_msg);
        if (btn1Msg != null) {
            if (btn1MsgBold) {
                btn1Msg_.setTypeface(null, Typeface.BOLD);
                btn1MsgCopy.setTypeface(null, Typeface.BOLD);
            }
            btn1Msg_.setText(Utils.f(btn1Msg));
            btn1MsgCopy.setText(Utils.f(btn1Msg));
        } else {
            btn1Msg_.setVisibility(View.GONE);
            btn1MsgCopy.setVisibility(View.GONE);
        }

        TextView btn1Remarks_ = (TextView) v.findViewById(R.id.btn1_remarks);
        if (btn1Remarks != null) {
            if (btn1RemarksBold) {
                btn1Remarks_.setTypeface(null, Typeface.BOLD);
                btn1RemarksCopy.setTypeface(null, Typeface.BOLD);
            }

            btn1Remarks_.setText(Utils.f(btn1Remarks));
            btn1RemarksCopy.setText(Utils.f(btn1Remarks));
        } else {
            btn1Remarks_.setVisibility(View.GONE);
            btn1RemarksCopy.setVisibility(View.GONE);
        }

        TextView btn2Msg_ = (TextView) v.findViewById(R.id.btn2_msg);
        if (btn2Msg != null) {
            if (btn2MsgBold) {
                btn2Msg_.setTypeface(null, Typeface.BOLD);
                btn2MsgCopy.setTypeface(null, Typeface.BOLD);
            }

            btn2Msg_.setText(Utils.f(btn2Msg));
            btn2MsgCopy.setText(Utils.f(btn2Msg));
        } else {
            btn2Msg_.setVisibility(View.GONE);
            btn2MsgCopy.setVisibility(View.GONE);
        }

        TextView btn2Remarks_ = (TextView) v.findViewById(R.id.btn2_remarks);
        if (btn2Remarks != null) {
            if (btn2RemarksBold) {
                btn2Remarks_.setTypeface(null, Typeface.BOLD);
                btn2RemarksCopy.setTypeface(null, Typeface.BOLD);
            }

            btn2Remarks_.setText(Utils.f(btn2Remarks));
            btn2RemarksCopy.setText(Utils.f(btn2Remarks));
        } else {
            btn2Remarks_.setVisibility(View.GONE);
            btn2RemarksCopy.setVisibility(View.GONE);
        }

        // This is the single-line case for button 1: it applies only when there is a message and
        // no remark. INVISIBLE, unlike GONE, keeps the hidden two-line views taking up layout
        // space. When both strings are null, every button 1 text view ends up GONE.
        TextView btn1MsgOnly = (TextView) v.findViewById(R.id.btn1_msg_only);
        if (btn1Remarks == null) {
            if (btn1Msg != null) {
                if (btn1MsgBold) {
                    btn1MsgOnly.setTypeface(null, Typeface.BOLD);
                }
                btn1MsgOnly.setVisibility(View.VISIBLE);
                btn1MsgOnly.setText(Utils.f(btn1Msg));

                btn1Msg_.setVisibility(View.INVISIBLE);
                btn1Remarks_.setVisibility(View.INVISIBLE);
                btn1MsgCopy.setVisibility(View.INVISIBLE);
                btn1RemarksCopy.setVisibility(View.INVISIBLE);
            } else {
                btn1MsgOnly.setVisibility(View.GONE);
            }
        } else {
            btn1MsgOnly.setVisibility(View.GONE);
        }

        // The same single-line rule is applied to button 2.
        TextView btn2MsgOnly = (TextView) v.findViewById(R.id.btn2_msg_only);
        if (btn2Remarks == null) {
            if (btn2Msg != null) {
                if (btn2MsgBold) {
                    btn2MsgOnly.setTypeface(null, Typeface.BOLD);
                }

                btn2MsgOnly.setVisibility(View.VISIBLE);
                btn2MsgOnly.setText(Utils.f(btn2Msg));

                btn2Msg_.setVisibility(View.INVISIBLE);
                btn2Remarks_.setVisibility(View.INVISIBLE);
                btn2MsgCopy.setVisibility(View.INVISIBLE);
                btn2RemarksCopy.setVisibility(View.INVISIBLE);
            } else {
                btn2MsgOnly.setVisibility(View.GONE);
            }
        } else {
            btn2MsgOnly.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are held only in fields and are never written to the arguments Bundle.
     */
    public void setPositiveListener(ActionListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(ActionListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setBtn1MsgBold(boolean btn1MsgBold) {
        this.btn1MsgBold = btn1MsgBold;
    }

    public void setBtn2MsgBold(boolean btn2MsgBold) {
        this.btn2MsgBold = btn2MsgBold;
    }

    /**
     * Builds an 11-character key from one int seed, used for the btn2Remarks lookup. One element
     * is the seed XOR a constant, and each other element is an earlier element XOR a small
     * constant. Because later entries read earlier ones, the order of the assignments matters.
     */
    private char[] decodeStringA(int seed) {
        char[] result = new char[11];
        result[1] = (char)(0x6277 ^ seed);
        result[9] = (char)(result[1] ^ 0x1f);
        result[6] = (char)(result[9] ^ 6);
        result[2] = (char)(result[6] ^ 3);
        result[0] = (char)(result[1] ^ 0x16);
        result[10] = (char)(result[1] ^ 7);
        result[3] = (char)(result[1] ^ 0x46);
        result[8] = (char)(result[2] ^ 0x1c);
        result[4] = (char)(result[2] ^ 0x3c);
        result[7] = (char)(result[8] ^ 0x13);
        result[5] = (char)(result[4] ^ 0x37);
        return result;
    }

    /**
     * A seven-character chain of the same kind, used for the btn2Msg key.
     */
    private char[] decodeStringB(int seed) {
        char[] result = new char[7];
        result[1] = (char)(0x4f19 ^ seed);
        result[3] = (char)(result[1] ^ 0x46);
        result[5] = (char)(result[1] ^ 7);
        result[6] = (char)(result[5] ^ 0x14);
        result[2] = (char)(result[1] ^ 0x1a);
        result[4] = (char)(result[3] ^ 0x7f);
        result[0] = (char)(result[2] ^ 0xc);
        return result;
    }

    /**
     * An 11-character chain of the same kind, used for the btn1Remarks key.
     */
    private char[] decodeStringC(int seed) {
        char[] result = new char[11];
        result[4] = (char)(0x20e7 ^ seed);
        result[3] = (char)(result[4] ^ 0x63);
        result[1] = (char)(result[4] ^ 0x26);
        result[5] = (char)(result[3] ^ 0x54);
        result[0] = (char)(result[1] ^ 0x16);
        result[7] = (char)(result[1] ^ 0x15);
        result[8] = (char)(result[7] ^ 0x13);
        result[2] = (char)(result[1] ^ 0x1a);
        result[10] = (char)(result[3] ^ 0x42);
        result[6] = (char)(result[0] ^ 0xf);
        result[9] = (char)(result[7] ^ 0xa);
        return result;
    }

    /**
     * A seven-character chain of the same kind, used for the btn1Msg key.
     */
    private char[] decodeStringD(int seed) {
        char[] result = new char[7];
        result[5] = (char)(0xffff9c83 ^ seed);
        result[2] = (char)(result[5] ^ 0x1d);
        result[1] = (char)(result[5] ^ 7);
        result[0] = (char)(result[2] ^ 0xc);
        result[4] = (char)(result[5] ^ 0x3e);
        result[3] = (char)(result[2] ^ 0x5f);
        result[6] = (char)(result[2] ^ 9);
        return result;
    }

    /**
     * A five-character chain of the same kind, used for the title key.
     */
    private char[] decodeStringE(int seed) {
        char[] result = new char[5];
        result[4] = (char)(0xffff86a6 ^ seed);
        result[0] = (char)(result[4] ^ 0x11);
        result[2] = (char)(result[4] ^ 0x11);
        result[1] = (char)(result[2] ^ 0x1d);
        result[3] = (char)(result[1] ^ 5);
        return result;
    }

    /**
     * Subclasses can override this to use another layout. The replacement must still provide every
     * view id used in bindViews and onActivityCreated.
     */
    protected int getLayoutId() {
        return R.layout.fragment_dialog_remarks;
    }

}
