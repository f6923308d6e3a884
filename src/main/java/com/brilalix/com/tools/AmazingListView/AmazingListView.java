package com.brilalix.com.tools.AmazingListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list of rows grouped in sections (e.g. districts by region). Its adapter is an
 * AmazingListView.a: the sectioned adapter AppSdkClient under its short member names.
 */
public class AmazingListView extends ListView {

	public AmazingListView(Context context) {
		super(context);
	}

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The sectioned adapter with the short names its subclasses implement:
	 * a(position, convertView, parent) builds a row, a(view, position, firstOfSection) shows or
	 * hides the section title of a row, c(section) is the first row of a section, d(position) the
	 * section of a row, b(position) the header state and a(view, section, count) fills a pinned
	 * header.
	 */
	public static abstract class a extends AppSdkClient {

		public abstract View a(int position, View convertView, ViewGroup parent);

		protected abstract void a(View view, int position, boolean firstOfSection);

		public abstract int c(int section);

		public abstract int d(int position);

		public abstract void a(View pinnedView, int section, int itemsCount);

		public int b(int position) {
			return getHeaderState(position);
		}

		@Override
		public final View getItemView(int position, View convertView, ViewGroup parent) {
			return a(position, convertView, parent);
		}

		@Override
		public final int getSectionForPosition(int position) {
			return d(position);
		}

		@Override
		public final int getSectionPosition(int section) {
			return c(section);
		}

		@Override
		protected final void configureView(View view, int position, boolean section) {
			a(view, position, section);
		}

		@Override
		public final void configurePinnedHeader(View pinnedView, int section, int itemsCount) {
			a(pinnedView, section, itemsCount);
		}
	}
}
