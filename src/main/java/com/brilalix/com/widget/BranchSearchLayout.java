/*
 * A search bar made of a keyword field, a clear button and a cancel button. Pressing the
 * keyboard's Go action hides the soft keyboard and passes the trimmed keyword to the registered
 * OnSearchListener, skipping empty input. A text watcher shows the clear button while the field
 * has text, and clicking the button empties the field and puts focus back on it. Only the
 * attribute-set constructor inflates the layout and looks up views; the context-only constructor
 * leaves every view field null. The cancel button is public for the host to wire up.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.R;

public class BranchSearchLayout extends LinearLayout {
	/**
	 * Looked up after the text watcher is registered; the watcher only runs on later edits, by
	 * which time this field is set.
	 */
	ImageButton deleteButton;
	public EditText keywordEditText;
	public TextView cancelButton;
	public BranchSearchLayout(Context context) {
		super(context);
	}
	
	private InputMethodManager inputMethodManager;
	
	public BranchSearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// system service names, assembled at runtime
		char[] chars = new char[15];
		chars[2] = (char) (0xffffdefe ^ 0xffffde87);
		chars[6] = (char) (chars[2] ^ 0x26);
		chars[7] = (char) (chars[6] ^ 0x36);
		chars[10] = (char) (chars[2] ^ 0x15);
		chars[4] = (char) (chars[10] ^ 0x19);
		chars[5] = (char) (chars[10] ^ 0x18);
		chars[3] = (char) (chars[7] ^ 6);
		chars[13] = (char) (chars[2] ^ 0x1c);
		chars[1] = (char) (chars[4] ^ 0x14);
		chars[9] = (char) (chars[3] ^ 9);
		chars[11] = (char) (chars[1] ^ 0);
		chars[14] = (char) (chars[3] ^ 0x1d);
		chars[8] = (char) (chars[7] ^ 7);
		chars[12] = (char) (chars[14] ^ 6);
		chars[0] = (char) (chars[8] ^ 2);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(new String(chars).intern());
		inflater.inflate(R.layout.layout_branch_search, this);
		char[] otherChars = new char[12];
		otherChars[7] = (char) (0xffffdaa9 ^ 0xffffdacc);
		otherChars[0] = (char) (otherChars[7] ^ 0xc);
		otherChars[11] = (char) (otherChars[0] ^ 0xd);
		otherChars[2] = (char) (otherChars[0] ^ 0x19);
		otherChars[4] = (char) (otherChars[11] ^ 0x10);
		otherChars[6] = (char) (otherChars[2] ^ 0x1d);
		otherChars[8] = (char) (otherChars[0] ^ 0x1d);
		otherChars[5] = (char) (otherChars[6] ^ 0x32);
		otherChars[10] = (char) (otherChars[4] ^ 0x1b);
		otherChars[9] = (char) (otherChars[5] ^ 0x37);
		otherChars[1] = (char) (otherChars[10] ^ 1);
		otherChars[3] = (char) (otherChars[2] ^ 5);
		// Kept in a field so hideKeyboard can dismiss the soft keyboard later.
		inputMethodManager = (InputMethodManager) context.getSystemService(new String(otherChars).intern());
		keywordEditText = (EditText) findViewById(R.id.keywordText);
		keywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Go action is consumed; other actions return false so the editor's
				// default handling still runs.
				if(actionId == EditorInfo.IME_ACTION_GO){
					hideKeyboard();
					String keyword = keywordEditText.getText().toString().trim();
					// Trimming means input such as "   " counts as empty: the keyboard is still
					// hidden but no search fires. setOnSearchListener must have been called before
					// the user presses Go, because the listener is called without a null check.
					if(keyword != null && !"".equals(keyword)){
						searchListener.onSearch(keyword);
					}
					return true;
				}
				return false;
			}
		});
		keywordEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field makes the button INVISIBLE, which keeps its space, while the
				// initial state and the clear click use GONE.
				if (s.length() != 0){
					deleteButton.setVisibility(View.VISIBLE);
				}else{
					deleteButton.setVisibility(View.INVISIBLE);
				}
			}
		});
		deleteButton = (ImageButton) findViewById(R.id.deleteButton);
		// The initial visibility depends on any text the field already has right after inflation.
		deleteButton.setVisibility(!keywordEditText.getText().toString().equals("")?View.VISIBLE:View.GONE);
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText("") fires the watcher, which sets INVISIBLE; the next line then sets
				// GONE, so GONE is the final state.
				keywordEditText.setText("");
				deleteButton.setVisibility(View.GONE);
				keywordEditText.requestFocus();
			}
		});
		
		cancelButton = (TextView) findViewById(R.id.booking_cancel_button);
	}
	
	/**
	 * Clearing focus first and then hiding the keyboard through the field's window token dismisses
	 * it for this window; flag 0 requests no special hide behaviour.
	 */
	private void hideKeyboard(){
    	keywordEditText.clearFocus();
		inputMethodManager.hideSoftInputFromWindow(keywordEditText.getWindowToken(), 0);
    }
	
	/**
	 * Package-private and assigned through setOnSearchListener; only one listener is held, and
	 * each call replaces the previous one.
	 */
	OnSearchListener searchListener;
	public void setOnSearchListener(OnSearchListener listener){
		searchListener = listener;
	}
	
	public interface OnSearchListener {
		public void onSearch(String keyword);
	}
}
