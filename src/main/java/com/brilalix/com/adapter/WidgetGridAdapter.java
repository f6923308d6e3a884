/*
 * Backs a dashboard grid of WidgetData cells whose content can be chosen, edited, deleted and
 * hidden. getView binds each cell through a WidgetHolder, whose WidgetCell sends taps, long
 * presses, edit and delete actions back into the adapter. A tap on an empty cell opens a choice
 * dialog, and the edit action on an FX cell opens an edit dialog. Both dialogs end in
 * replaceWidget, which rewrites the existing WidgetData in place and redraws the grid. Subclasses
 * supply the choices through getArgumentPairs, and an optional WidgetActionListener hears about
 * taps and long presses.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilalix.com.R;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.WidgetChoiceDialogFragment;
import com.brilalix.com.fragment.WidgetFxEditDialogFragment;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.fragment.dashboard.WidgetCell;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BaseWidget;
import com.brilalix.com.widget.dynamicGrid.DynamicGridAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public abstract class WidgetGridAdapter extends DynamicGridAdapter {

	/**
	 * Positions drawn invisible while keeping their place in the grid. The set is null until the
	 * first hidePosition call, and isHidden treats null as nothing hidden.
	 */
	private HashSet<Integer> hiddenPositions;
	private boolean editMode = false;
	/**
	 * Held in fields so the positive-button listeners can read the dialog's selection after it is
	 * shown. Each new dialog replaces the previous reference.
	 */
	WidgetFxEditDialogFragment editDialog; 
	WidgetChoiceDialogFragment choiceDialog;
	private WidgetActionListener itemClickListener;

	public WidgetGridAdapter(Context context, List<?> items, int columnCount) {
		super(context, items, columnCount);
	}

	/**
	 * Adding a position twice has no further effect, since the set keeps each position once.
	 * clearHiddenPositions shows them all again. Neither call redraws the grid.
	 */
	public void hidePosition(int position) {
		if (hiddenPositions == null)
			hiddenPositions = new HashSet<Integer>();
		hiddenPositions.add(position);
	}

	public void clearHiddenPositions() {
		hiddenPositions = new HashSet<Integer>();
	}

	private boolean isHidden(int position) {
		if (hiddenPositions == null)
			return false;
		return hiddenPositions.contains(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WidgetHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_widget, null);
			holder = new WidgetHolder(convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (WidgetHolder) convertView.getTag();
			// A recycled view keeps its holder, so the position is updated before binding. The
			// cell's listeners read this field, so edit and delete act on the item now shown, not
			// the one the view was first made for.
			holder.setPosition(position);
		}
		// INVISIBLE rather than GONE keeps the cell's space, so the other cells of the grid do not
		// shift.
		convertView.setVisibility(isHidden(position) ? View.INVISIBLE : View.VISIBLE);
		holder.bindItem(position);
		return convertView;
	}

	/**
	 * Only FX widgets can be edited; for any other code this does nothing. The item is flagged as
	 * being edited before the dialog opens.
	 */
	public void editWidget(int position) {
		final WidgetData item = (WidgetData) getItem(position);
		if (item.getCode() == DashboardWidgets.CODE_FX) {
			item.setBeingEdited(true);
			showEditDialog(item, getContext());
		}
	}

	private void showEditDialog(final WidgetData item,final Context context) {
			// Each of the four optional values is read the same way. If the map holds one key, a
			// second key is looked up, the stored object is turned into a NameValuePair, and its
			// value is kept. A missing key leaves that value null.
			Map<String, Object> argumentMap = item.getArgumentMap();
			try {
				// argument keys and fragment tags are assembled at runtime
				char[] firstKey = new char[9];
				firstKey[4] = (char) (0x2a29 ^ 0x2a47);
				firstKey[0] = (char) (firstKey[4] ^ 0xf);
				firstKey[5] = (char) (firstKey[4] ^ 0x1d);
				firstKey[3] = (char) (firstKey[5] ^ 0x1a);
				firstKey[8] = (char) (firstKey[4] ^ 0x17);
				firstKey[6] = (char) (firstKey[8] ^ 0xd);
				firstKey[2] = (char) (firstKey[4] ^ 0xf);
				firstKey[7] = (char) (firstKey[0] ^ 0x23);
				firstKey[1] = (char) (firstKey[7] ^ 0x25);
				boolean hasFirstArgument = argumentMap.containsKey(new String(firstKey).intern());
				String fourthArgument = null;
				String firstArgument;
				if (hasFirstArgument) {
					char[] firstLookup = new char[9];
					firstLookup[0] = (char) (0xffffd4d2 ^ 0xffffd4b3);
					firstLookup[4] = (char) (firstLookup[0] ^ 0xf);
					firstLookup[2] = (char) (firstLookup[4] ^ 0xf);
					firstLookup[5] = (char) (firstLookup[2] ^ 0x12);
					firstLookup[1] = (char) (firstLookup[0] ^ 6);
					firstLookup[7] = (char) (firstLookup[4] ^ 0x2c);
					firstLookup[8] = (char) (firstLookup[1] ^ 0x1e);
					firstLookup[3] = (char) (firstLookup[7] ^ 0x2b);
					firstLookup[6] = (char) (firstLookup[8] ^ 0xd);
					firstArgument = Utils.toNameValuePair(argumentMap.get(new String(firstLookup).intern())).getValue();
				} else {
					firstArgument = null;
				}

				char[] secondKey = new char[13];
				secondKey[7] = (char) (0xfffff46c ^ 0xfffff41e);
				secondKey[5] = (char) (secondKey[7] ^ 0x31);
				secondKey[3] = (char) (secondKey[5] ^ 0x30);
				secondKey[0] = (char) (secondKey[3] ^ 0x15);
				secondKey[12] = (char) (secondKey[0] ^ 0x1f);
				secondKey[10] = (char) (secondKey[0] ^ 8);
				secondKey[11] = (char) (secondKey[12] ^ 0x1a);
				secondKey[9] = (char) (secondKey[7] ^ 0x17);
				secondKey[8] = (char) (secondKey[9] ^ 0x17);
				secondKey[1] = (char) (secondKey[12] ^ 0x10);
				secondKey[4] = (char) (secondKey[12] ^ 0xd);
				secondKey[2] = (char) (secondKey[3] ^ 1);
				secondKey[6] = (char) (secondKey[3] ^ 6);
				String secondArgument;
				if (argumentMap.containsKey(new String(secondKey).intern())) {
					char[] secondLookup = new char[13];
					secondLookup[2] = (char) (0xffffab36 ^ 0xffffab44);
					secondLookup[9] = (char) (secondLookup[2] ^ 0x17);
					secondLookup[6] = (char) (secondLookup[9] ^ 0x10);
					secondLookup[4] = (char) (secondLookup[2] ^ 6);
					secondLookup[8] = (char) (secondLookup[2] ^ 0);
					secondLookup[1] = (char) (secondLookup[2] ^ 0x1b);
					secondLookup[11] = (char) (secondLookup[4] ^ 0x17);
					secondLookup[12] = (char) (secondLookup[4] ^ 0xd);
					secondLookup[5] = (char) (secondLookup[11] ^ 0x20);
					secondLookup[3] = (char) (secondLookup[8] ^ 1);
					secondLookup[10] = (char) (secondLookup[9] ^ 0xb);
					secondLookup[0] = (char) (secondLookup[9] ^ 3);
					secondLookup[7] = (char) (secondLookup[12] ^ 0xb);
					secondArgument = Utils.toNameValuePair(argumentMap.get(new String(secondLookup).intern())).getValue();
				} else {
					secondArgument = null;
				}

				char[] thirdKey = new char[14];
				thirdKey[13] = (char) (0xffffb3eb ^ 0xffffb392);
				thirdKey[6] = (char) (thirdKey[13] ^ 0x3a);
				thirdKey[5] = (char) (thirdKey[13] ^ 0x1d);
				thirdKey[9] = (char) (thirdKey[5] ^ 0x16);
				thirdKey[11] = (char) (thirdKey[6] ^ 0x2d);
				thirdKey[12] = (char) (thirdKey[11] ^ 0xd);
				thirdKey[8] = (char) (thirdKey[6] ^ 0x31);
				thirdKey[10] = (char) (thirdKey[6] ^ 0x26);
				thirdKey[4] = (char) (thirdKey[12] ^ 0xd);
				thirdKey[0] = (char) (thirdKey[8] ^ 1);
				thirdKey[1] = (char) (thirdKey[10] ^ 0);
				thirdKey[2] = (char) (thirdKey[11] ^ 0xd);
				thirdKey[7] = (char) (thirdKey[9] ^ 7);
				thirdKey[3] = (char) (thirdKey[13] ^ 0x16);
				String thirdArgument;
				if (argumentMap.containsKey(new String(thirdKey).intern())) {
					char[] thirdLookup = new char[14];
					thirdLookup[10] = (char) (0xffffa86f ^ 0xffffa80a);
					thirdLookup[5] = (char) (thirdLookup[10] ^ 1);
					thirdLookup[7] = (char) (thirdLookup[10] ^ 0x10);
					thirdLookup[0] = (char) (thirdLookup[10] ^ 0x16);
					thirdLookup[1] = (char) (thirdLookup[7] ^ 0x10);
					thirdLookup[3] = (char) (thirdLookup[1] ^ 0xa);
					thirdLookup[8] = (char) (thirdLookup[1] ^ 0x17);
					thirdLookup[9] = (char) (thirdLookup[0] ^ 1);
					thirdLookup[11] = (char) (thirdLookup[8] ^ 0x1c);
					thirdLookup[12] = (char) (thirdLookup[10] ^ 6);
					thirdLookup[2] = (char) (thirdLookup[8] ^ 0x11);
					thirdLookup[13] = (char) (thirdLookup[0] ^ 0xa);
					thirdLookup[6] = (char) (thirdLookup[8] ^ 0x31);
					thirdLookup[4] = (char) (thirdLookup[7] ^ 0x1b);
					thirdArgument = Utils.toNameValuePair(argumentMap.get(new String(thirdLookup).intern())).getValue();
				} else {
					thirdArgument = null;
				}

				char[] fourthKey = new char[3];
				fourthKey[2] = (char) (0xffffe764 ^ 0xffffe736);
				fourthKey[1] = (char) (fourthKey[2] ^ 0x2a);
				fourthKey[0] = (char) (fourthKey[1] ^ 0x1e);
				if (argumentMap.containsKey(new String(fourthKey).intern())) {
					char[] fourthLookup = new char[3];
					fourthLookup[0] = (char) (0x6f1a ^ 0x6f7c);
					fourthLookup[1] = (char) (fourthLookup[0] ^ 0x1e);
					fourthLookup[2] = (char) (fourthLookup[0] ^ 0x34);
					fourthArgument = Utils.toNameValuePair(argumentMap.get(new String(fourthLookup).intern())).getValue();
				}

				editDialog = WidgetFxEditDialogFragment.newInstance(firstArgument, secondArgument, thirdArgument, fourthArgument);
				// The dialog stays open after the positive button, so the listener below can
				// refuse a selection and keep the user editing.
				editDialog.setDismissOnPositive(false);
				editDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
					
					@Override
					public void onClick() {
						final NameValuePair[] pairs = editDialog.getSelectedValues();
						String msg = getContext().getResources().getString(R.string.label_min_checked_warning);
						// At least three selected values are needed. With three pairs, the FX
						// widget is rebuilt from them, the item is updated in place and the dialog
						// closes. Two or fewer, or a null selection, leave the edit dialog open
						// and show the warning instead.
						if(pairs!=null && pairs.length>2){
							// The loading mask is pushed before the widget is rebuilt and removed
							// only after the dialog is dismissed, so it covers the whole update.
							LoadingMask.getInstance().pushDefault().refreshTop();
							final WidgetData itemData = DashboardWidgets.createWidget(DashboardWidgets.CODE_FX, pairs);
							replaceWidget(item, itemData);
							editDialog.dismiss();
							LoadingMask.getInstance().removeDefault().refreshTop();
						} else {
							AlertDialogFragment dialogFragment = AlertDialogFragment.create(msg);
							dialogFragment.setNegativeVisible(false);
							// The alert is shown through the edit dialog's own fragment manager so
							// it appears over that dialog. It has only a positive button, whose
							// listener does nothing.
							FragmentManager fragmentManager = editDialog.getFragmentManager();
							char[] alertTag = new char[6];
							alertTag[5] = (char) (0xffffc7b1 ^ 0xffffc7d6);
							alertTag[0] = (char) (alertTag[5] ^ 3);
							alertTag[4] = (char) (alertTag[0] ^ 0xb);
							alertTag[3] = (char) (alertTag[0] ^ 8);
							alertTag[1] = (char) (alertTag[4] ^ 6);
							alertTag[2] = (char) (alertTag[4] ^ 0xe);
							dialogFragment.show(fragmentManager, new String(alertTag).intern());
							dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
								@Override
								public void onClick() {
								}
							});
						}
					}
				});
				// context must be a FragmentActivity; otherwise the cast throws, the catch below
				// drops the exception and no dialog appears. Any exception while reading the
				// arguments ends the same way.
				FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
				char[] editTag = new char[18];
				editTag[16] = (char) (0xffffe66b ^ 0xffffe604);
				editTag[13] = (char) (editTag[16] ^ 6);
				editTag[9] = (char) (editTag[16] ^ 0xb);
				editTag[15] = (char) (editTag[9] ^ 8);
				editTag[3] = (char) (editTag[15] ^ 5);
				editTag[7] = (char) (editTag[3] ^ 0x1d);
				editTag[11] = (char) (editTag[13] ^ 0x1d);
				editTag[10] = (char) (editTag[13] ^ 0);
				editTag[5] = (char) (editTag[13] ^ 0xe);
				editTag[0] = (char) (editTag[3] ^ 0xf);
				editTag[17] = (char) (editTag[15] ^ 0xb);
				editTag[4] = (char) (editTag[5] ^ 3);
				editTag[2] = (char) (editTag[5] ^ 0x30);
				editTag[8] = (char) (editTag[17] ^ 0x22);
				editTag[12] = (char) (editTag[5] ^ 0x23);
				editTag[14] = (char) (editTag[15] ^ 0xd);
				editTag[6] = (char) (editTag[11] ^ 0x11);
				editTag[1] = (char) (editTag[16] ^ 0x17);
				editDialog.show(fm, new String(editTag).intern());

			} catch (Exception e) {
			}
	}
	
	public void handleItemClick(final int position) {
		final WidgetData item = (WidgetData) getItem(position);
		// Taps come here only outside edit mode (WidgetCell drops them while editing). A code 0
		// cell opens the chooser; a tap on another cell goes to its widget on show.
		if (item.getCode() == DashboardWidgets.CODE_EMPTY) {
			showChoiceDialog(item, getContext());
		} else if (!editMode) {
			BaseWidget widget = DashboardWidgets.createWidgetView(getContext(), item);
			if (widget != null)
				widget.onReset();
		}
	}

	private void showChoiceDialog(final WidgetData item, final Context context) {
		try {
			choiceDialog = WidgetChoiceDialogFragment.newInstance(item.getCode());
			// The choices come from the subclass, so each call can offer a different list.
			choiceDialog.setItems(getArgumentPairs(context));
			choiceDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

				@Override
				public void onClick() {
					final NameValuePair pair = choiceDialog.getSelectedItem();
					// A null selection, or one with an empty value, is ignored and the cell stays
					// as it was. Otherwise the value must parse as an integer widget code.
					if (pair != null && !"".equals(pair.getValue())) {
						// The chosen type is recorded and the cell is rebuilt with that code and
						// no arguments. The whole grid is then saved so the choice persists.
						DashboardWidgets.keepChosenType(context, pair);
						WidgetData itemData = DashboardWidgets.createWidget(Integer.valueOf(pair.getValue()),
								new NameValuePair[] {});
						replaceWidget(item, itemData);
						DashboardWidgets.saveWidgets(getItems(), context);
					}
				}
			});
			// As with the edit dialog, context must be a FragmentActivity. Any exception while
			// building or showing this dialog is caught and dropped.
			FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
			char[] tagChars = new char[18];
			tagChars[2] = (char) (0x32a7 ^ 0x32c8);
			tagChars[9] = (char) (tagChars[2] ^ 8);
			tagChars[7] = (char) (tagChars[2] ^ 6);
			tagChars[13] = (char) (tagChars[9] ^ 0xe);
			tagChars[3] = (char) (tagChars[9] ^ 0xe);
			tagChars[0] = (char) (tagChars[7] ^ 0xa);
			tagChars[12] = (char) (tagChars[3] ^ 0x2d);
			tagChars[17] = (char) (tagChars[0] ^ 4);
			tagChars[15] = (char) (tagChars[3] ^ 5);
			tagChars[6] = (char) (tagChars[9] ^ 0x30);
			tagChars[16] = (char) (tagChars[15] ^ 3);
			tagChars[5] = (char) (tagChars[7] ^ 0xc);
			tagChars[10] = (char) (tagChars[13] ^ 0xc);
			tagChars[8] = (char) (tagChars[2] ^ 0xb);
			tagChars[1] = (char) (tagChars[17] ^ 0xf);
			tagChars[11] = (char) (tagChars[8] ^ 0x10);
			tagChars[14] = (char) (tagChars[15] ^ 0xd);
			tagChars[4] = (char) (tagChars[3] ^ 0xa);
			choiceDialog.show(fm, new String(tagChars).intern());
		} catch (Exception e) {
		}
	}

	/**
	 * Updates the existing WidgetData rather than swapping the list element, so its position and
	 * identity in the grid stay the same. The arguments are cleared before copying, so none from
	 * the old widget remain. notifyDataSetChanged then redraws the cells.
	 */
	private void replaceWidget(WidgetData item, final WidgetData itemData) {
		item.setCode(itemData.getCode());
		item.getArgumentMap().clear();
		item.getArgumentMap().putAll(itemData.getArgumentMap());
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		// Copies the flag into every WidgetData so each can carry the edit state; bindItem also
		// passes isEditMode to the cell. No redraw is triggered here.
		this.editMode = editMode;
		for (Object o : getItems()) {
			if (o instanceof WidgetData) {
				((WidgetData) o).setEditModel(editMode);
			}
		}
	}

	private class WidgetHolder {
		private int position;
		private WidgetCell cell;

		private WidgetHolder(View convertView, int position) {
			this.position = position;
			// Without a view or a context, the holder is left without a cell.
			if (convertView == null || getContext() == null){
				return;
			}
			cell = new WidgetCell(getContext(), convertView);
			cell.setOnWidgetCellListener(new WidgetCell.OnWidgetCellListener() {

				@Override
				public void onCellTap() {
					// ignore further clicks for one second
					if (!DashboardWidgets.mapLoaded) {
						DashboardWidgets.mapLoaded = true;
						handleItemClick(WidgetHolder.this.position);
						if (itemClickListener != null) {
							itemClickListener.onItemClicked();
						}
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								DashboardWidgets.mapLoaded = false;
							}
						}, 1000L);
					}
				}

				@Override
				public void onCellLongPress() {
					if (itemClickListener != null) {
						itemClickListener.onItemChanged();
					}
				}

				@Override
				public void onEditClick() {
					// Reads the holder's current position, so after recycling the edit targets the
					// item now shown.
					editWidget(WidgetHolder.this.position);
				}

				@Override
				public void onDeleteClick() {
					final WidgetData item = (WidgetData) getItem(WidgetHolder.this.position);
					// Deleting turns the cell into an empty widget in place, keeping its slot in
					// the grid.
					WidgetData itemData = DashboardWidgets.createWidget(DashboardWidgets.CODE_EMPTY, new NameValuePair[] {});
					replaceWidget(item, itemData);
					List list = getItems();
					boolean hasFX = false;
					boolean hasNBU = false;
					// Example: cells [STOCK, STOCK2, EMPTY]. Deleting cell 0 gives [EMPTY, STOCK2,
					// EMPTY], so hasFX is false and hasNBU is true. The loop below then turns cell
					// 1 into a STOCK widget with no arguments: [EMPTY, STOCK, EMPTY].
					for (Object widgetData : list) {
						if (((WidgetData) widgetData).getCode() == DashboardWidgets.CODE_STOCK) {
							hasFX = true;
							break;
						}
					}
					for (Object widgetData : list) {
						if (((WidgetData) widgetData).getCode() == DashboardWidgets.CODE_STOCK2) {
							hasNBU = true;
							break;
						}
					}
					// without a code 4 widget, every code 10 widget is turned into a code 4 widget
					if (!hasFX && hasNBU) {
						for (int i = 0; i < list.size(); i++) {
							WidgetData widgetData = (WidgetData) list.get(i);
							if (widgetData.getCode() == DashboardWidgets.CODE_STOCK2) {
								WidgetData newData = DashboardWidgets.createWidget(DashboardWidgets.CODE_STOCK, new NameValuePair[] {});
								replaceWidget(widgetData, newData);
							}
						}
					}
				}
			});
		}

		public void setPosition(int position) {
			this.position = position;
		}

		private void bindItem(int position) {
			WidgetData item = (WidgetData) getItem(position);
			// The item is read fresh on each bind, so in-place changes from replaceWidget show on
			// the next redraw.
			cell.updateWidget(item, isEditMode());
		}
	}

	/**
	 * Supplies the entries for the choice dialog shown on an empty cell. Each pair's value should
	 * be a widget code written as an integer, since the positive listener parses it with
	 * Integer.valueOf.
	 */
	public abstract List<NameValuePair> getArgumentPairs(Context context);

	/**
	 * Only sets each item's refresh flag, skipping entries that are not WidgetData. Returns early
	 * when there are no items, and does not redraw.
	 */
	public void markAllForRefresh() {
		if (getItems() == null)
			return;
		for (Object o : getItems()) {
			if (o instanceof WidgetData)
				((WidgetData) o).setRefresh(true);
		}
	}

	/**
	 * Holds one listener at a time, so a new call replaces the previous one. Passing null turns
	 * notifications off, since each use checks for null.
	 */
	public void setOnItemClickListener(WidgetActionListener listener) {
		itemClickListener = listener;
	}

	/**
	 * onItemClicked follows a tap that got past the one-second guard; onItemChanged follows a long
	 * press.
	 */
	public interface WidgetActionListener {
		void onItemClicked();

		void onItemChanged();
	}
}
