/*
 * Shows a list of bank branches, one row per item, with a localized name and address, distance,
 * phone, fax, a queuing button and a feature list. getView inflates a fresh row for each position
 * and passes it to a BranchViewHolder, which finds the child views and then fills them in bind.
 * Callers configure the adapter through setters: the queuing branch id list must be set before any
 * row binds, and the listeners, distance flag and button text are read at bind or click time.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.util.LocationUtils;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BranchServcieInfoLayout;

import java.util.ArrayList;
import java.util.List;

public class BranchAdapter<T> extends BaseAdapter {

	private List<T> items = new ArrayList<T>();
	private Context context;

	private OnBranchClickListener branchClickListener;
	private OnQueuingBtnClickListener queuingClickListener;
	/**
	 * No setter changes this here, so every row uses the branch list item layout.
	 */
	private int layoutId = R.layout.list_item_branch;
	private boolean showDistance = true;

	/**
	 * Holds the branch ids whose rows show the queuing button, compared as strings.
	 */
	private ArrayList<String> bocBranchIds;
	private String queuingBtnText;

	public BranchAdapter(Context context) {
		this.context = context;
	}

	public void setBranchIds(ArrayList<String> bocBranchIds) {
		this.bocBranchIds = bocBranchIds;
	}

	public String getQueuingBtnText() {
		return queuingBtnText;
	}

	public void setQueuingBtnText(String queuingBtnText) {
		this.queuingBtnText = queuingBtnText;
	}

	/**
	 * Copies the given list, so later changes to the caller's list do not reach the adapter;
	 * getItems hands back this internal copy.
	 */
	public void setItems(List<T> items) {
		this.items = new ArrayList<T>(items);
	}

	public List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Items are cast to BranchData, so T must be BranchData or a subtype, or rendering throws
		// ClassCastException.
		final BranchData data = (BranchData) items.get(position);
		// A new row is inflated on every call and convertView is not reused, so no view state from
		// another position carries over.
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		BranchViewHolder holder = new BranchViewHolder(context, view, data);
		holder.bind(data, position);
		return view;
	}

	public void setShowDistance(boolean showDistance) {
		this.showDistance = showDistance;
	}

	public void setOnBranchClickListener(OnBranchClickListener listener) {
		branchClickListener = listener;
	}

	public void setOnQueuingBtnClickListener(OnQueuingBtnClickListener listener) {
		queuingClickListener = listener;
	}

	public class BranchViewHolder {

		private View containerView;
		private TextView nameView;
		private TextView addressView;
		private TextView distanceView;
		private TextView phoneView;
		private TextView faxView;
		private TextView queuingButton;
		private ImageView divider;
		private BranchServcieInfoLayout featureListView;

		public BranchViewHolder(Context context, View view, final BranchData data) {
			containerView = view.findViewById(R.id.branch_view);
			nameView = (TextView) view.findViewById(R.id.branch_name);
			addressView = (TextView) view.findViewById(R.id.branch_address);
			distanceView = (TextView) view.findViewById(R.id.branch_distance);
			phoneView = (TextView) view.findViewById(R.id.branch_phone);
			faxView = (TextView) view.findViewById(R.id.branch_fax);
			queuingButton = (TextView) view.findViewById(R.id.queuing_btn);
			divider = (ImageView) view.findViewById(R.id.divider);
			featureListView = (BranchServcieInfoLayout) view.findViewById(R.id.featureList);

			// On small screens the button is narrowed: width and margins are raw pixels (200 wide,
			// 12 right, 8 bottom), while the text size of 12 is in scaled pixels.
			if(Utils.isSmallScreen(context)) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) queuingButton.getLayoutParams();
				layoutParams.width = 200;
				layoutParams.setMargins(0, 0, 12, 8);
				queuingButton.setLayoutParams(layoutParams);
				queuingButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				queuingButton.setPadding(0,0,0,0);
			}

		}

		public void bind(final BranchData data, final int position) {
			String branchName = "";
			String branchAddress = "";
			// Checks Simplified Chinese before Traditional Chinese and falls back to English.
			if (Utils.isSimplifiedChinese()) {
				branchName = data.getNameZhs();
				branchAddress = data.getAddressZhs();
			} else if (Utils.isTraditionalChinese()) {
				branchName = data.getNameZht();
				branchAddress = data.getAddressZht();
			} else {
				branchName = data.getNameEn();
				branchAddress = data.getAddressEn();
			}
			containerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is looked up again by position when the click happens, not taken
					// from the bound data.
					if (branchClickListener != null) {
						BranchData data = (BranchData) getItem(position);
						branchClickListener.onBranchClick(v, data, position);
					}
				}
			});
			nameView.setText(Utils.formatText(branchName));
			addressView.setText(branchAddress);

			if (showDistance) {
				// A distance of exactly 0 hides the text but keeps its space, because INVISIBLE
				// views still take part in layout.
				if (data.getDistanceFloat() == 0) {
					distanceView.setVisibility(View.INVISIBLE);
				} else {
					String distanceString = LocationUtils.formatDistance(context, Float.valueOf(data.getDistanceFloat()));
					distanceView.setText(distanceString);
				}
			} else {
				distanceView.setVisibility(View.INVISIBLE);
			}

			// Builds three fixed text pieces from character codes; the label is piece one, the
			// phone number, piece two, the number again, then piece three, passed through
			// Utils.formatText.
			char[] cs = new char[13];
			cs[4] = (char) (0x3fbb ^ 0x3fc9);
			cs[9] = (char) (cs[4] ^ 6);
			cs[3] = (char) (cs[4] ^ 0x1a);
			cs[12] = (char) (cs[4] ^ 0x48);
			cs[7] = (char) (cs[3] ^ 0x55);
			cs[1] = (char) (cs[4] ^ 0x13);
			cs[11] = (char) (cs[4] ^ 0x1e);
			cs[5] = (char) (cs[4] ^ 0x17);
			cs[10] = (char) (cs[11] ^ 9);
			cs[2] = (char) (cs[5] ^ 0x45);
			cs[6] = (char) (cs[5] ^ 3);
			cs[8] = (char) (cs[1] ^ 0x46);
			cs[0] = (char) (cs[2] ^ 0x1c);
			char[] cs1 = new char[2];
			cs1[0] = (char) (0xffffae66 ^ 0xffffae41);
			cs1[1] = (char) (cs1[0] ^ 0x19);
			char[] cs2 = new char[4];
			cs2[3] = (char) (0xffffc9b4 ^ 0xffffc98a);
			cs2[0] = (char) (cs2[3] ^ 2);
			cs2[2] = (char) (cs2[0] ^ 0x5d);
			cs2[1] = (char) (cs2[0] ^ 0x13);
			phoneView.setText(Utils.formatText(new String(cs).intern() + data.getPhone() + new String(cs1).intern() + data.getPhone() + new String(cs2).intern()));
			phoneView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The adapter's context is cast to FragmentActivity, so tapping the phone
					// needs the adapter built with such an activity.
					Utils.callPhone((FragmentActivity) context, data.getPhone());
				}
			});
			faxView.setText(data.getFax());

			phoneView.setVisibility(View.VISIBLE);
			faxView.setVisibility(View.VISIBLE);
			// Phone and fax are shown first, then hidden with GONE, which frees their space, when
			// the value is null or empty.
			if(data.getPhone() == null || data.getPhone().equals("")) {
				phoneView.setVisibility(View.GONE);
			}

			if(data.getFax() == null || data.getFax().equals("")) {
				faxView.setVisibility(View.GONE);
			}

			// setBranchIds must have run before this line, since the list is read without a null
			// check; branch id 123 shows the button only if the list holds "123".
			queuingButton.setVisibility(bocBranchIds.contains(""+data.getBocbranchid()) ? View.VISIBLE : View.GONE);
			queuingButton.setText(queuingBtnText);
			queuingButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (queuingClickListener != null) {
						BranchData data = (BranchData) getItem(position);
						queuingClickListener.onQueuingBtnClick(view, data, position);
					}
				}
			});

			// The feature list must not be null; when it is empty, the feature list and divider
			// keep the visibility the layout gives them.
			List<FeatureData> features = data.getFeatureList();
			if (!features.isEmpty()) {
				featureListView.setData(features);
				featureListView.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
			}
			// Position 0 gives isEvenRow true, which picks a drawable whose name ends in odd;
			// position 1 picks one ending in even.
			setItemBackground(containerView,
					position % 2 == 0,
					data.isSelected());
		}
	}

	public static final void setItemBackground(View view, boolean isEvenRow, boolean isCurrentBranch) {
		if (isCurrentBranch) {
			if (isEvenRow) {
				view.setBackgroundResource(R.drawable.branch_list_selected_bg_odd);
			} else {
				view.setBackgroundResource(R.drawable.branch_list_selected_bg_even);
			}
		} else {
			if (isEvenRow) {
				view.setBackgroundResource(R.drawable.listview_item_background_odd_selectable);
			} else {
				view.setBackgroundResource(R.drawable.listview_item_background_even_selectable);
			}
		}

	}

	/**
	 * Called for a tap anywhere on a branch row, with the tapped view, its item and its position.
	 */
	public interface OnBranchClickListener {
		public void onBranchClick(View v, BranchData data, int position);
	}

	public interface OnQueuingBtnClickListener {
		public void onQueuingBtnClick(View v, BranchData data, int position);
	}
}
