/*
 * A six-digit passcode entry: six point TextViews inside six frame layouts mirror a hidden
 * EditText that actually holds the text. Each edit runs afterTextChanged, which trims the text to
 * six characters, marks one point per entered character and highlights the frame at the next
 * position. At six characters it calls the input listener; at zero it casts the clear listener to
 * PasscodeClearListener so it can reset frames and refocus. When the field loses focus, every
 * frame is unhighlighted. Listeners are registered through setmInputListener and
 * setmClearListener.
 */
package com.ixdario.ncb.passcode;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdario.ncb.R;
import com.ixdario.ncb.dialog.PasscodeClearListener;

/**
 *
 * The type Passcode input view.
 * 密码输入控件
 */
public class PasscodeInputView extends RelativeLayout {
    /**
     * The Point views.
     * 密码点布局
     */
    public TextView[] pointViews;
    /**
     * The Frame layouts.
     * 密码框布局
     */
    public LinearLayout[] frameLayouts;
    /**
     * The Hidden edit text.
     * 隐藏输入框
     */
    public EditText hiddenEditText;
    /**
     * The Input listener.
     */
    public OnInputListener inputListener;

    /**
     * The Clear listener.
     */
    public OnClearListener clearListener;

    /**
     * The type On clear listener.
     */
    public interface OnClearListener {
    }


    /**
     * The type On input listener.
     * 密码输入完成监听器
     */
    public interface OnInputListener {
        /**
         * Called when afterTextChanged sees exactly six characters; read the value with
         * getPasswordText.
         */
        void onComplete();
    }


    /**
     * Instantiates a new Passcode input view.
     *
     * @param context the context
     */
    public PasscodeInputView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Passcode input view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PasscodeInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Passcode input view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public PasscodeInputView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout to it and returns this view, so the
        // findViewById calls below search the inflated children.
        View passcodeInputView = inflater.inflate(R.layout.view_input_passcode, this);

        TextView tvPointOne = passcodeInputView.findViewById(R.id.tv_input_point_1);
        TextView tvPointTwo = passcodeInputView.findViewById(R.id.tv_input_point_2);
        TextView tvPointThree = passcodeInputView.findViewById(R.id.tv_input_point_3);
        TextView tvPointFour = passcodeInputView.findViewById(R.id.tv_input_point_4);
        TextView tvPointFive = passcodeInputView.findViewById(R.id.tv_input_point_5);
        TextView tvPoint6 = passcodeInputView.findViewById(R.id.tv_input_point_6);

        LinearLayout linerFrame1 = passcodeInputView.findViewById(R.id.ll_input_point_frame_1);
        LinearLayout linerFrame2 = passcodeInputView.findViewById(R.id.ll_input_point_frame_2);
        LinearLayout linerFrame3 = passcodeInputView.findViewById(R.id.ll_input_point_frame_3);
        LinearLayout linerFrame4 = passcodeInputView.findViewById(R.id.ll_input_point_frame_4);
        LinearLayout linerFrame5 = passcodeInputView.findViewById(R.id.ll_input_point_frame_5);
        LinearLayout linerFrame6 = passcodeInputView.findViewById(R.id.ll_input_point_frame_6);

        // Array order defines position: index i shows the (i+1)th character, so the ids must be
        // listed in display order.
        pointViews = new TextView[]{tvPointOne, tvPointTwo, tvPointThree, tvPointFour, tvPointFive,
                tvPoint6};

        frameLayouts = new LinearLayout[]{linerFrame1, linerFrame2, linerFrame3,
                linerFrame4, linerFrame5, linerFrame6};

        // The hidden field receives the real keystrokes; the points and frames only reflect its
        // length.
        hiddenEditText = passcodeInputView.findViewById(R.id.et_hide);
        //不要获取焦点
        hiddenEditText.clearFocus();

        hiddenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputVal = s.toString();

                //大于最大位数直接截取
                if (inputVal.length() > 6) {
                    // Writing the trimmed text back runs this watcher again with six characters;
                    // setSelection keeps the cursor at the end. For example, pasting 8 digits
                    // keeps the first 6.
                    inputVal = inputVal.substring(0, 6);
                    hiddenEditText.setText(inputVal);
                    hiddenEditText.setSelection(inputVal.length());
                }

                // Points are updated before the frames, and both before any listener runs, so
                // listeners see the display already matching the text.
                updatePoints(inputVal);
                getFocus();


                //如果等于6，通知输入完成
                if (inputVal.length() == 6) {
                    if (inputListener != null) {
                        inputListener.onComplete();
                    }
                } else if (inputVal.length() == 0) {
                    if (clearListener != null) {
                        // The clear listener must be a PasscodeClearListener, otherwise this cast
                        // throws ClassCastException; OnClearListener itself declares no methods.
                        PasscodeClearListener listener = (PasscodeClearListener) clearListener;
                        listener.resetFrames();
                        //回到输入框
                        listener.focusInput();
                    }
                }
            }
        });


        // Gaining focus highlights the next empty frame; losing it clears all highlights.
        hiddenEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获得焦点
                if (hasFocus) {
                    getFocus();
                } else {
                    //失去焦点
                    resetFrames();

                }
            }
        });
    }

    /**
     * 聚焦
     */
    public void focusInput(){
        // Requesting focus fires the focus listener, which highlights the frame for the current
        // length.
        hiddenEditText.requestFocus();
    }


    /**
     * 更新正确passcode显示框
     *
     * @param passcodeInputStr 输入的passcode
     */
    public final void updatePoints(String passcodeInputStr) {

        //输入的位数不得大于总位数，否则数组越界
        if (passcodeInputStr.length() > pointViews.length) {
            // Strings longer than the point count leave the points unchanged.
            return;
        }

        //遍历点位置，填充，记录当前的第几个位置
        for (int i = 0; i < pointViews.length; i++) {

            // For example, with "123", points 0 to 2 get the mask character and points 3 to 5 are
            // cleared.
            if ((i + 1) > passcodeInputStr.length()) {
                pointViews[i].setText("");
            } else {
                // One mask character, built by XOR-ing two constants, is shown for each entered
                // digit instead of the digit itself.
                char[] pointChars = {(char) (0x2d7a ^ 0x8b5)};
                pointViews[i].setText(new String(pointChars).intern());
            }
        }

    }


    /**
     * 刷新框焦点
     */
    private void getFocus() {
        // Highlights the frame whose index equals the current length, which is the next empty
        // slot; at length 6 no index matches, so every frame is unfocused.
        String passcodeStr = hiddenEditText.getText().toString();
        for (int i = 0; i < frameLayouts.length; i++) {
            //表示框的位置
            if (i == passcodeStr.length()) {
                frameLayouts[i].setBackgroundResource(R.drawable.passcode_frame_on_focus);
            } else {
                frameLayouts[i].setBackgroundResource(R.drawable.passcode_frame_un_focus);
            }
        }
    }


    /**
     * 获取输入的passcode
     * @return 输入的passcode
     */
    public String getPasswordText(){
        // Returns the raw hidden text, which holds at most six characters once the watcher has
        // trimmed it.
        return hiddenEditText.getText().toString();
    }

    public void setmClearListener(OnClearListener mClearListener) {
        this.clearListener = mClearListener;
    }

    public void setmInputListener(OnInputListener mInputListener) {
        this.inputListener = mInputListener;
    }

    /**
     * 重新设置所有输入框样式
     */
    public void resetFrames() {
        // Applies the same unfocused drawable that getFocus uses for frames other than the current
        // one.
        for (LinearLayout linearLayout : frameLayouts) {
            linearLayout.setBackgroundResource(R.drawable.passcode_frame_un_focus);
        }
    }

    public void clearInput(){
        // Empty text runs afterTextChanged with length 0, which clears the points and notifies the
        // clear listener if one is set.
        hiddenEditText.setText("");
    }

}
