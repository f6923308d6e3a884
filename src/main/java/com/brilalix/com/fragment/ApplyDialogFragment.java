/*
 * A dialog offers phone, web and cancel buttons. Phone and web each call their listener if one is
 * set and then dismiss; cancel only dismisses. The listeners sit in fields that are read at click
 * time, so setting them at any point before a click takes effect.
 */
package com.brilalix.com.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brilalix.com.R;

public class ApplyDialogFragment extends DialogFragment {

	public interface OnActionListener {
		public void onAction();
	}

	/**
	 * Either field may stay null, and its button then just closes the dialog.
	 */
	protected OnActionListener phoneListener;
	protected OnActionListener webListener;

	public ApplyDialogFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Handlers are wired right after inflation because they only touch the fields and the
		// dialog, not any later state.
		View rootView = inflater.inflate(R.layout.fragment_dialog_join_it, container, false);

		((Button) rootView.findViewById(R.id.phoneBtn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (phoneListener != null) {
					phoneListener.onAction();
				}

				dismiss();
			}
		});

		((Button) rootView.findViewById(R.id.webBtn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webListener != null) {
					webListener.onAction();
				}

				dismiss();
			}
		});

		((Button) rootView.findViewById(R.id.cancelBtn)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return rootView;
	}

	public void setPhoneListener(OnActionListener phoneListener) {
		this.phoneListener = phoneListener;
	}

	public void setWebListener(OnActionListener webListener) {
		this.webListener = webListener;
	}

}
