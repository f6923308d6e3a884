/*
 * Base for a list adapter whose rows are grouped into sections, where subclasses supply the row
 * views and the mapping between rows and sections. getView marks each row that opens a section
 * before passing it to configureView, and getHeaderState uses the same mapping to tell a pinned
 * header how to draw. Because getView is final, subclasses change row views only through
 * getItemView and configureView.
 */
package com.brilalix.com.tools.AmazingListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedAdapter extends BaseAdapter {
	public static final String TAG = "a";

	int itemViewType = 1;
	int sectionViewType = 1;

	boolean pinnedHeader = false;
	Listener listener;

	public interface Listener {
	}

	void setListener(Listener listener) {
		this.listener = listener;
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);

	public abstract int getSectionForPosition(int position);

	public abstract int getSectionPosition(int section);

	protected abstract void configureView(View view, int position, boolean section);

	// 0 when there is nothing to show, 2 when the position is the last one before the next section, 1 otherwise
	public int getHeaderState(int position) {
		if (position >= 0 && getCount() != 0) {
			int section = getSectionForPosition(position);
			int next = section + 1;
			// A -1 from getSectionPosition means there is no next section, so rows of the last
			// section never return 2. For example, if section 1 starts at position 5, position 4
			// returns 2.
			int sectionPosition = getSectionPosition(next);
			boolean itemIsSection = (sectionPosition != -1) && (position == (sectionPosition - 1));
			if (itemIsSection) {
				return 2;
			} else {
				return 1;
			}
		} else {
			return 0;
		}
	}

	public abstract void configurePinnedHeader(View pinnedView, int section, int itemsCount);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = getItemView(position, convertView, parent);

		int section = getSectionForPosition(position);

		int sectionPosition = getSectionPosition(section);

		boolean itemIsSection = sectionPosition == position;

		configureView(view, position, itemIsSection);

		return view;
	}

}
