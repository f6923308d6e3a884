/*
 * Shows a menu tree up to three levels deep in a list view by flattening it, depth first, into one
 * list of per-row state records. buildItems makes these records from the top-level MenuData list
 * and their sub menu lists, and gives each row the flat index of the rows above it, so getView can
 * hide a row whose ancestor is collapsed without keeping a separate list of visible rows.
 * toggleExpanded, setExpanded and selectItem change only the expanded and selected flags on those
 * records. refreshData rereads localized titles from a JSON file, copies them onto rows with
 * matching ids, reselects the row whose id equals selectedId and then notifies the list. Rows are
 * drawn through a ViewHolder kept as the view tag, styled by level in getView and bindItem, and
 * given icons through the Universal Image Loader singleton.
 */
package com.brilalix.com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.LeftMenuItem;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileManager;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.Logger2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over a flattened menu tree: every position passed to its accessors is an index into
 * flatItems, not into the top-level menus list.
 */
public class MenuAdapter<T> extends BaseAdapter {


	/**
	 * Used to inflate rows, resolve colors and styles, and reach the default preferences and the
	 * FileManager in refreshData.
	 */
	private Context context = null;

	/**
	 * Top-level menus as last given to the constructor or setMenuData; each entry's sub menu list
	 * must be non-null, because buildItems calls size() on it without checking.
	 */
	private List<MenuData> menus = new LinkedList<MenuData>();

	/**
	 * Rows in display order: each top-level item, then each of its children, with each child
	 * directly followed by its own children; rebuilt wholesale by buildItems, which sets every
	 * expanded and selected flag to false.
	 */
	private List<MenuItemState> flatItems = new ArrayList();

	/**
	 * Row layout; it must contain android.R.id.title, line, sub_line, img_icon and topLine, since
	 * getView reads all five from each inflated row.
	 */
	private int itemLayoutId = R.layout.menu_post_main_list_item;

	private ImageLoader imageLoader;

	/**
	 * Caches loaded icons in memory; built again, with the same settings, on every setMenuData
	 * call.
	 */
	private DisplayImageOptions displayOptions;
	/**
	 * Log tag passed to the Logger2.d calls in refreshData.
	 */
	public static final String TAG = "l";

	/**
	 * Id of the chosen menu entry; refreshData reselects the flat row whose id equals it once
	 * titles have been refreshed.
	 */
	public String selectedId = new String(new char[0]).intern();

	/**
	 * Copies the given entries into its own list, so later changes to the caller's list do not
	 * change the menu, and builds the rows at once so getCount is valid before any refresh.
	 */
	public MenuAdapter(Context context, List<MenuData> menuList) {
		this.context = context;
		menus.addAll(menuList);

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
		buildItems();
	}

	/**
	 * Replaces the whole tree and rebuilds the rows, which drops all expansion and selection; it
	 * does not call notifyDataSetChanged, so the caller must do that for the list to redraw.
	 */
	public void setMenuData(List<MenuData> inList) {
		menus.clear();
		menus.addAll(inList);

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
		buildItems();
	}


	/**
	 * Rereads the left-menu items, picks a title language from preferences, copies the localized
	 * titles onto flat rows by id, reselects selectedId and redraws the list.
	 */
	public void refreshData(List<T> inList) {
		// The JSON file name is put together one character at a time at runtime; the file's
		// contents are what parseLeftMenuItems reads below.
		FileManager fm = FileManager.getInstance(context);
		char[] nameChars = new char[12];
		nameChars[7] = (char) (0xffff8a03 ^ 0xffff8a6d);
		nameChars[9] = (char) (nameChars[7] ^ 0xb);
		nameChars[8] = (char) (nameChars[7] ^ 0x23);
		nameChars[1] = (char) (nameChars[9] ^ 0xa);
		nameChars[5] = (char) (nameChars[8] ^ 0x2c);
		nameChars[4] = (char) (nameChars[1] ^ 0x22);
		nameChars[11] = (char) (nameChars[8] ^ 0x38);
		nameChars[2] = (char) (nameChars[8] ^ 0x3e);
		nameChars[0] = (char) (nameChars[8] ^ 0x1d);
		nameChars[3] = (char) (nameChars[9] ^ 0x11);
		nameChars[10] = (char) (nameChars[4] ^ 0x23);
		nameChars[6] = (char) (nameChars[0] ^ 0x39);
		String jsonDuty = fm.readJsonFile(new String(nameChars).intern());
		List<LeftMenuItem> leftItems = DataManager.getInstance().parseLeftMenuItems(jsonDuty);
		// Holds only the items whose title was localized; it stays empty when the stored language
		// matches none of the five codes below, and then no row title changes.
		List aItemList = new ArrayList();
		// Debug pass only: logs each parsed id and title, with a prefix and a one-character
		// separator built at runtime.
		for (LeftMenuItem bItem : leftItems) {
			char[] logChars = new char[30];
			logChars[1] = (char) (0x63ea ^ 0x6385);
			logChars[28] = (char) (logChars[1] ^ 0x42);
			logChars[3] = (char) (logChars[1] ^ 0x1b);
			logChars[9] = (char) (logChars[1] ^ 0x22);
			logChars[12] = (char) (logChars[1] ^ 0x1a);
			logChars[21] = (char) (logChars[1] ^ 0x4f);
			logChars[15] = (char) (logChars[9] ^ 0x28);
			logChars[17] = (char) (logChars[3] ^ 0x4e);
			logChars[11] = (char) (logChars[1] ^ 1);
			logChars[0] = (char) (logChars[28] ^ 0x5d);
			logChars[6] = (char) (logChars[17] ^ 0x5f);
			logChars[29] = (char) (logChars[0] ^ 0x4e);
			logChars[16] = (char) (logChars[17] ^ 0x57);
			logChars[5] = (char) (logChars[0] ^ 0x3c);
			logChars[18] = (char) (logChars[3] ^ 0x54);
			logChars[14] = (char) (logChars[28] ^ 0x59);
			logChars[25] = (char) (logChars[0] ^ 0x1c);
			logChars[27] = (char) (logChars[25] ^ 0x4c);
			logChars[2] = (char) (logChars[17] ^ 0x49);
			logChars[7] = (char) (logChars[29] ^ 0x58);
			logChars[8] = (char) (logChars[14] ^ 0);
			logChars[23] = (char) (logChars[2] ^ 0x1a);
			logChars[20] = (char) (logChars[9] ^ 0x29);
			logChars[19] = (char) (logChars[2] ^ 0x1a);
			logChars[26] = (char) (logChars[28] ^ 0x48);
			logChars[10] = (char) (logChars[7] ^ 3);
			logChars[22] = (char) (logChars[14] ^ 0);
			logChars[4] = (char) (logChars[6] ^ 0x45);
			logChars[24] = (char) (logChars[9] ^ 0x39);
			logChars[13] = (char) (logChars[12] ^ 0x3c);
			String logPrefix = new String(logChars).intern();
			String itemId = bItem.getId();
			char[] sepChars = {(char) (0x5820 ^ 0x5800)};
			Logger2.d(TAG, logPrefix + itemId + new String(sepChars).intern() + bItem.getTitle());
		}

		// The preference key is built at runtime; when it is unset, the current Locale's
		// toString() is used as the language.
		SharedPreferences sp = LocalPrefsStore.getDefaultPrefs(this.context);
		char[] keyChars = new char[19];
		keyChars[1] = (char) (0x5dce ^ 0x5dbc);
		keyChars[7] = (char) (keyChars[1] ^ 0x1c);
		keyChars[2] = (char) (keyChars[1] ^ 0x17);
		keyChars[12] = (char) (keyChars[2] ^ 4);
		keyChars[5] = (char) (keyChars[12] ^ 0x13);
		keyChars[8] = (char) (keyChars[12] ^ 2);
		keyChars[9] = (char) (keyChars[1] ^ 0x17);
		keyChars[0] = (char) (keyChars[9] ^ 0x15);
		keyChars[14] = (char) (keyChars[9] ^ 2);
		keyChars[11] = (char) (keyChars[14] ^ 0xb);
		keyChars[6] = (char) (keyChars[1] ^ 0x17);
		keyChars[16] = (char) (keyChars[2] ^ 0xe);
		keyChars[3] = (char) (keyChars[7] ^ 8);
		keyChars[18] = (char) (keyChars[2] ^ 0x1c);
		keyChars[13] = (char) (keyChars[18] ^ 0x17);
		keyChars[4] = (char) (keyChars[18] ^ 0x1c);
		keyChars[15] = (char) (keyChars[13] ^ 0x31);
		keyChars[10] = (char) (keyChars[0] ^ 0x2f);
		keyChars[17] = (char) (keyChars[14] ^ 2);
		String language = sp.getString(new String(keyChars).intern(), Locale.getDefault().toString());

		// Five language codes are built here and compared case-insensitively with the stored
		// language just below.
		char[] firstCode = new char[5];
		firstCode[1] = (char) (0xffffe0d8 ^ 0xffffe090);
		firstCode[4] = (char) (firstCode[1] ^ 3);
		firstCode[0] = (char) (firstCode[4] ^ 0x11);
		firstCode[3] = (char) (firstCode[4] ^ 3);
		firstCode[2] = (char) (firstCode[3] ^ 0x17);
		char[] secondCode = new char[5];
		secondCode[0] = (char) (0x535 ^ 0x56f);
		secondCode[4] = (char) (secondCode[0] ^ 0xd);
		secondCode[1] = (char) (secondCode[4] ^ 0x1f);
		secondCode[3] = (char) (secondCode[1] ^ 0x1c);
		secondCode[2] = (char) (secondCode[0] ^ 5);
		char[] thirdCode = new char[5];
		thirdCode[3] = (char) (0x4cec ^ 0x4caf);
		thirdCode[2] = (char) (thirdCode[3] ^ 0x1c);
		thirdCode[4] = (char) (thirdCode[2] ^ 0x11);
		thirdCode[0] = (char) (thirdCode[2] ^ 5);
		thirdCode[1] = (char) (thirdCode[3] ^ 0xb);
		char[] fourthCode = new char[2];
		fourthCode[1] = (char) (0x65bf ^ 0x65f1);
		fourthCode[0] = (char) (fourthCode[1] ^ 0xb);
		char[] fifthCode = new char[5];
		fifthCode[1] = (char) (0x21fe ^ 0x21b0);
		fifthCode[4] = (char) (fifthCode[1] ^ 0x1d);
		fifthCode[0] = (char) (fifthCode[1] ^ 0xb);
		fifthCode[2] = (char) (fifthCode[4] ^ 0xc);
		fifthCode[3] = (char) (fifthCode[1] ^ 0x1b);

		// A match on either of the first two codes uses getTitleZht, the third uses getTitleZhs,
		// and the fourth or fifth uses getTitleEn; each branch overwrites title on the parsed
		// objects before collecting them.
		if (new String(firstCode).intern().equalsIgnoreCase(language)
				|| new String(secondCode).intern().equalsIgnoreCase(language)
				) {
			for (LeftMenuItem bItem : leftItems) {
				bItem.setTitle(bItem.getTitleZht());
				aItemList.add(bItem);
			}
		} else if (new String(thirdCode).intern().equalsIgnoreCase(language)) {
			for (LeftMenuItem bItem : leftItems) {
				bItem.setTitle(bItem.getTitleZhs());
				aItemList.add(bItem);
			}
		} else if (new String(fourthCode).intern().equalsIgnoreCase(language)
				|| new String(fifthCode).intern().equalsIgnoreCase(language)) {
			for (LeftMenuItem bItem : leftItems) {
				bItem.setTitle(bItem.getTitleEn());
				aItemList.add(bItem);
			}
		}

		// Each flat row's data id must be non-null, since equals is called on it for every parsed
		// item.
		for (int i = 0; i < flatItems.size(); i++) {
			MenuItemState bb = flatItems.get(i);
			MenuData old = bb.data;
			char[] oldChars = new char[20];
			oldChars[14] = (char) (0x19e1 ^ 0x1995);
			oldChars[17] = (char) (oldChars[14] ^ 0x54);
			oldChars[19] = (char) (oldChars[14] ^ 0x4a);
			oldChars[3] = (char) (oldChars[19] ^ 0x4a);
			oldChars[11] = (char) (oldChars[17] ^ 0);
			oldChars[18] = (char) (oldChars[14] ^ 0x59);
			oldChars[16] = (char) (oldChars[14] ^ 0x11);
			oldChars[1] = (char) (oldChars[3] ^ 0x18);
			oldChars[6] = (char) (oldChars[18] ^ 0x5e);
			oldChars[9] = (char) (oldChars[1] ^ 5);
			oldChars[4] = (char) (oldChars[19] ^ 0x72);
			oldChars[10] = (char) (oldChars[3] ^ 0x10);
			oldChars[5] = (char) (oldChars[3] ^ 0x1d);
			oldChars[2] = (char) (oldChars[16] ^ 4);
			oldChars[0] = (char) (oldChars[2] ^ 0x27);
			oldChars[8] = (char) (oldChars[5] ^ 0x49);
			oldChars[15] = (char) (oldChars[1] ^ 0);
			oldChars[7] = (char) (oldChars[9] ^ 0x1d);
			oldChars[12] = (char) (oldChars[10] ^ 0x10);
			oldChars[13] = (char) (oldChars[5] ^ 0);
			String oldPrefix = new String(oldChars).intern();
			String oldId = old.getId();
			char[] oldSepChars = {(char) (0xffffdca5 ^ 0xffffdc85)};
			// Logs the row's id and current title before any replacement.
			Logger2.d(TAG, oldPrefix + oldId + new String(oldSepChars).intern() + old.getTitle());

			// The inner loop has no break, so when two parsed items share an id, the later one's
			// title is the one kept.
			for (int j = 0; j < aItemList.size(); j++) {
				// The cast requires each parsed LeftMenuItem to be a MenuData, or it throws
				// ClassCastException.
				MenuData now = (MenuData) aItemList.get(j);
				if (old.getId().equals(now.getId())) {
					char[] prefixChars = new char[10];
					prefixChars[9] = (char) (0x7028 ^ 0x7016);
					prefixChars[2] = (char) (prefixChars[9] ^ 0x6a);
					prefixChars[7] = (char) (prefixChars[9] ^ 0x5a);
					prefixChars[4] = (char) (prefixChars[2] ^ 0x1c);
					prefixChars[3] = (char) (prefixChars[4] ^ 0xb);
					prefixChars[5] = (char) (prefixChars[4] ^ 0x68);
					prefixChars[0] = (char) (prefixChars[7] ^ 0x29);
					prefixChars[6] = (char) (prefixChars[7] ^ 0xd);
					prefixChars[8] = (char) (prefixChars[9] ^ 0x13);
					prefixChars[1] = (char) (prefixChars[5] ^ 0x61);
					String prefix = new String(prefixChars).intern();
					String oldId1 = old.getId();
					char[] midChars = new char[19];
					midChars[13] = (char) (0xffffdae2 ^ 0xffffdaaf);
					midChars[4] = (char) (midChars[13] ^ 0x39);
					midChars[2] = (char) (midChars[13] ^ 0x39);
					midChars[14] = (char) (midChars[4] ^ 0x11);
					midChars[16] = (char) (midChars[4] ^ 1);
					midChars[1] = (char) (midChars[2] ^ 0x54);
					midChars[15] = (char) (midChars[4] ^ 0x1a);
					midChars[18] = (char) (midChars[4] ^ 0x4a);
					midChars[6] = (char) (midChars[18] ^ 0x5b);
					midChars[7] = (char) (midChars[13] ^ 0x77);
					midChars[17] = (char) (midChars[18] ^ 0x13);
					midChars[9] = (char) (midChars[14] ^ 0x29);
					midChars[11] = (char) (midChars[7] ^ 0x5c);
					midChars[10] = (char) (midChars[9] ^ 0x29);
					midChars[5] = (char) (midChars[13] ^ 0x21);
					midChars[12] = (char) (midChars[1] ^ 0x54);
					midChars[8] = (char) (midChars[4] ^ 0x54);
					midChars[3] = (char) (midChars[4] ^ 0x1d);
					midChars[0] = (char) (midChars[6] ^ 0x5e);
					String mid = new String(midChars).intern();
					String nowTitle = now.getTitle();
					char[] endChars = new char[12];
					endChars[7] = (char) (0x14ab ^ 0x14c2);
					endChars[9] = (char) (endChars[7] ^ 0x1d);
					endChars[4] = (char) (endChars[9] ^ 0x15);
					endChars[6] = (char) (endChars[9] ^ 0x38);
					endChars[2] = (char) (endChars[7] ^ 0x2f);
					endChars[1] = (char) (endChars[6] ^ 0x6c);
					endChars[8] = (char) (endChars[2] ^ 0x35);
					endChars[0] = (char) (endChars[8] ^ 0x48);
					endChars[3] = (char) (endChars[4] ^ 0xd);
					endChars[11] = (char) (endChars[3] ^ 0x52);
					endChars[5] = (char) (endChars[2] ^ 0x32);
					endChars[10] = (char) (endChars[2] ^ 0x6b);
					Logger2.log(TAG, prefix
							+ oldId1 + mid + nowTitle + new String(endChars).intern()
							+ old.getTitle());
					// Writes to the same MenuData object that menus holds, because buildItems
					// stores references and not copies, so the new title also survives a later
					// buildItems call.
					old.setTitle(now.getTitle());
				}
			}
			/**
			 * 判断是否是当前选中的数据，是，则刷新
			 *
			 */
			char[] selectedChars = new char[21];
			selectedChars[14] = (char) (0xfffff86a ^ 0xfffff81e);
			selectedChars[18] = (char) (selectedChars[14] ^ 0x13);
			selectedChars[16] = (char) (selectedChars[14] ^ 0x1d);
			selectedChars[1] = (char) (selectedChars[18] ^ 0xe);
			selectedChars[20] = (char) (selectedChars[16] ^ 0x57);
			selectedChars[0] = (char) (selectedChars[18] ^ 0xf);
			selectedChars[9] = (char) (selectedChars[16] ^ 0x24);
			selectedChars[11] = (char) (selectedChars[14] ^ 0x1a);
			selectedChars[19] = (char) (selectedChars[16] ^ 0x44);
			selectedChars[13] = (char) (selectedChars[19] ^ 0x7e);
			selectedChars[15] = (char) (selectedChars[20] ^ 0x4c);
			selectedChars[17] = (char) (selectedChars[16] ^ 7);
			selectedChars[6] = (char) (selectedChars[16] ^ 0xe);
			selectedChars[4] = (char) (selectedChars[0] ^ 4);
			selectedChars[12] = (char) (selectedChars[6] ^ 0x12);
			selectedChars[7] = (char) (selectedChars[12] ^ 0x1d);
			selectedChars[10] = (char) (selectedChars[13] ^ 0x36);
			selectedChars[3] = (char) (selectedChars[20] ^ 0x56);
			selectedChars[8] = (char) (selectedChars[18] ^ 0x13);
			selectedChars[5] = (char) (selectedChars[18] ^ 0xe);
			selectedChars[2] = (char) (selectedChars[17] ^ 9);
			// Logs selectedId once per row, with a prefix built at runtime.
			Logger2.d(TAG, new String(selectedChars).intern() + this.selectedId);
			// selectItem first clears every row's flags, so any expansion the user made is
			// replaced by the path down to the selected row; if several rows share the id, the
			// last one wins, and if none matches, the existing flags stay as they are.
			if (old.getId().equals(this.selectedId)) {
				this.selectItem(i);
			}
		}

		// Needed so the list redraws the new titles and flags; selectItem itself does not notify.
		this.notifyDataSetChanged();
	}

	public String getSelectedId() {
		return selectedId;
	}

	/**
	 * Only stores the id; no row is marked until refreshData runs or selectItem is called.
	 */
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	@Override
	public int getCount() {
		// Counts hidden rows too: collapsed rows stay in the list and are drawn with their title
		// set to GONE.
		return this.flatItems.size();
	}

	@Override
	public Object getItem(int paramInt) {
		// Returns the row's MenuItemState record, not its MenuData; getMenuData gives the data
		// itself.
		return this.flatItems.get(paramInt);
	}

	public MenuData getMenuData(int paramInt) {
		return this.flatItems.get(paramInt).data;
	}

	public boolean isExpanded(int paramInt) {
		return this.flatItems.get(paramInt).expanded;
	}


	public boolean hasChildren(int paramInt) {
		return this.flatItems.get(paramInt).hasSubMenu;
	}

	@Override
	public long getItemId(int paramInt) {
		// The id is the flat position, so ids shift whenever buildItems runs.
		return paramInt;
	}

	@Override
	public int getItemViewType(int paramInt) {
		// The view type is the row's menu level, so rows of levels 0, 1 and 2 are told apart here
		// and in getView's switch.
		return this.flatItems.get(paramInt).data.getLevel();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Works out whether the row is visible from its ancestors' expanded flags, reuses or
		// inflates the row view, styles it by level, then hides the title and lines of invisible
		// rows.
		MenuItemState menuItemState = this.flatItems.get(position);
		ViewHolder viewHolder;
		View returnedView = convertView;
		ImageView imgView = null;

		boolean hasSubMenu = menuItemState.hasSubMenu;
		int level = menuItemState.data.getLevel();

		boolean toShow = false;
		int parentPos = menuItemState.parentPos;
		int grandParentPos = menuItemState.grandParentPos;


		// A level-2 row is visible only when the row at grandParentPos (its level-1 parent) is
		// expanded; other rows are visible when they are top-level or their top-level parent is
		// expanded. Example: rows A, A1, A1a with A1 expanded show A1a even if A is collapsed,
		// though collapsing A through setExpanded also collapses A1.
		if (grandParentPos != -1) {
			if (this.flatItems.get(grandParentPos).expanded) {
				toShow = true;
				// The log tag and suffix come from helper methods whose seed argument sets the
				// first character, and every other character is derived from it.
				char[] chars = grandParentTagChars(538996849 - -1060260924 + 123);
				String prefix1 = new String(chars).intern();
				int grandparentPos1 = menuItemState.grandParentPos;
				char[] chars1 = grandParentSuffixChars((0x7e546404 ^ 0x35ab9575) - 46);
				String suffix1 = new String(chars1).intern();
				Logger2.log(prefix1 + position, grandparentPos1 + suffix1);
			}
		}
		else {
			if (parentPos == -1) {
				toShow = true;
			}
			else {
				if (this.flatItems.get(parentPos).expanded) {
					toShow = true;
					char[] chars2 = parentTagChars((0x39c1d59f ^ 0x2aaab14d) - 65);
					String prefix2 = new String(chars2).intern();
					int posResp2 = menuItemState.parentPos;
					char[] chars3 = parentSuffixChars(-93 - 301050573 ^ 0xa2f3c68b);
					String suffix2 = new String(chars3).intern();
					Logger2.log(prefix2 + position, posResp2 + suffix2);
				}
			}
		}


		// Read before the view is bound; it chooses the styling branch of the switch below.
		int mneItem = getItemViewType(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The service name is built at runtime; it has to resolve to the layout inflater,
			// because the result is cast to LayoutInflater.
			char[] chars = serviceNameChars((0x228c292f ^ 0x27757b15) - 79);
			String sResult = new String(chars);
			returnedView = ((LayoutInflater) this.context.getSystemService(sResult.intern())).inflate(this.itemLayoutId, parent, false);
			viewHolder.title = ((TextView) returnedView.findViewById(android.R.id.title));
			viewHolder.line = returnedView
					.findViewById(R.id.line);
			viewHolder.subLine = returnedView.findViewById(R.id.sub_line);
			viewHolder.icon = ((ImageView) returnedView
					.findViewById(R.id.img_icon));
			viewHolder.topLine =returnedView.findViewById(R.id.topLine);
			returnedView.setTag(viewHolder);
		} else {
			// A recycled row keeps the visibility and styles of whatever row it last showed, which
			// is why everything below is set again on each call.
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// The top divider is shown only on the first row of the list.
		if (position == 0) {
			viewHolder.topLine.setVisibility(View.VISIBLE);
		} else {
			viewHolder.topLine.setVisibility(View.GONE);
		}
		// Only visible rows update the title's selected state; a hidden row keeps whatever its
		// recycled view carried.
		if (toShow) {
			viewHolder.title.setSelected(menuItemState.expanded);
		}

		switch (mneItem) {
			case 0:
				viewHolder.subLine.setVisibility(View.GONE);
				viewHolder.line.setVisibility(View.VISIBLE);
				// With highlightSelected, top-level rows use the highlighted style and the
				// selector background; otherwise they get a level background. bindItem runs
				// afterwards and sets the background again, so its choice is the one that shows.
				if (this.highlightSelected) {
					viewHolder.title
							.setTextAppearance(this.context, R.style.MainMenuStyle);
					viewHolder.title
							.setBackgroundResource(R.drawable.main_menu_bg_selecter);
				} else {
					viewHolder.title
							.setTextAppearance(this.context, R.style.MainMenuStyle_NoHighlight);
					if (level == 0) {
						viewHolder.title.setBackgroundResource(R.drawable.menu_cell_level1);
					} else if (level == 1) {
						viewHolder.title.setBackgroundResource(R.drawable.menu_cell_level2);
					}

				}
				// Only level-0 rows show an icon; bindItem loads the normal or highlighted image
				// into it.
				viewHolder.icon.setVisibility(View.VISIBLE);
				imgView = viewHolder.icon;
				bindItem(menuItemState.data,
						viewHolder.title, imgView,
						hasSubMenu, menuItemState.expanded,
						menuItemState.selected, menuItemState.data.getLevel());
				break;
			// Level 1 and level 2 rows show the sub divider, hide the icon and pass a null icon,
			// so bindItem loads no image for them.
			case 1:
				viewHolder.subLine.setVisibility(View.VISIBLE);
				viewHolder.line.setVisibility(View.GONE);
				viewHolder.title.setTextAppearance(this.context, R.style.SubMenuStyle);
				if (viewHolder.icon != null) {
					viewHolder.icon.setVisibility(View.GONE);
				}
				bindItem(menuItemState.data,
						viewHolder.title, null,
						hasSubMenu, menuItemState.expanded,
						menuItemState.selected, menuItemState.data.getLevel());
				break;
			case 2:
				viewHolder.subLine.setVisibility(View.VISIBLE);
				viewHolder.line.setVisibility(View.GONE);
				viewHolder.title.setTextAppearance(this.context, R.style.SubMenuStyle);
				if (viewHolder.icon != null) {
					viewHolder.icon.setVisibility(View.GONE);
				}
				bindItem(menuItemState.data,
						viewHolder.title, null,
						hasSubMenu, menuItemState.expanded,
						menuItemState.selected, menuItemState.data.getLevel());
				break;

			// Deeper levels only get the sub style and a hidden icon; line and subLine keep what
			// the recycled view had.
			default:
				viewHolder.title.setTextAppearance(this.context, R.style.SubMenuStyle);
				if (viewHolder.icon != null) {
					viewHolder.icon.setVisibility(View.GONE);
				}
				bindItem(menuItemState.data,
						viewHolder.title, null,
						hasSubMenu, menuItemState.expanded,
						menuItemState.selected, menuItemState.data.getLevel());
				break;
		}
		// Hidden rows still take a slot in the list, with their title and both dividers set to
		// GONE.
		if (toShow) {
			viewHolder.title.setVisibility(View.VISIBLE);
		} else {
			viewHolder.title.setVisibility(View.GONE);
			viewHolder.line.setVisibility(View.GONE);
			viewHolder.subLine.setVisibility(View.GONE);
		}

		return returnedView;
	}


	/**
	 * Sets text color, background, icon and expand arrow from the selected, hasSubMenu and
	 * expanded flags, then the text; it does nothing at all when textView is null.
	 */
	private void bindItem(MenuData item, TextView textView, ImageView icon, boolean hasSubMenu, boolean expanded, boolean selected, int level) {
		String itemText = item.getTitle();

		if (textView == null) {
			return;
		}

		// It is a selected item without sub menu
		if (selected && !hasSubMenu) {
			// A selected leaf always gets the "on" color, the red cell and the highlighted icon.
			textView.setTextColor(this.context.getResources().getColor(R.color.main_menu_text_on));
			textView.setBackgroundResource(R.drawable.menu_cell_red);
			if (icon != null){
				imageLoader.displayImage(item.getIconUrlHighlight(), icon, displayOptions);
			}
		} else if (selected && hasSubMenu) {

			// A selected row with a sub menu gets the red highlight only when highlightSelected is
			// set; otherwise it is drawn like an unselected row of levels 0 or 1.
			if (this.highlightSelected) {
				textView.setTextColor(this.context.getResources().getColor(R.color.main_menu_text_on));
				textView.setBackgroundResource(R.drawable.menu_cell_red);
				if (icon != null){
					imageLoader.displayImage(item.getIconUrlHighlight(), icon, displayOptions);
				}
			} else {
				textView.setTextColor(this.context.getResources().getColor(R.color.main_menu_text_off));

				if (level == 0) {
					textView.setBackgroundResource(R.drawable.menu_cell_level1);
				} else if (level == 1) {
					textView.setBackgroundResource(R.drawable.menu_cell_level2);
				}

				if (icon != null){
					imageLoader.displayImage(item.getIconUrl(),icon,displayOptions);
				}
			}
		} else {
			// Unselected rows get the normal icon, the "off" color and a background per level 0, 1
			// or 2; other levels keep their current background.
			if (icon != null){
				imageLoader.displayImage(item.getIconUrl(),icon,displayOptions);
			}
			textView.setTextColor(this.context.getResources().getColor(R.color.main_menu_text_off));

			if (level == 0) {
				textView.setBackgroundResource(R.drawable.menu_cell_level1);
			} else if (level == 1) {
				textView.setBackgroundResource(R.drawable.menu_cell_level2);
			} else if (level == 2) {
				textView.setBackgroundResource(R.drawable.menu_cell_level3);
			}

		}

		// The arrow appears only on level 0 and 1 rows that have a sub menu, pointing up when
		// expanded; every other row has its compound drawables cleared, which also clears arrows
		// left on recycled views.
		if (item.getLevel() == 0) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasSubMenu ? expanded ? R.drawable.pre_menu_arrow_up : R.drawable.pre_menu_arrow_down : 0, 0);
		} else if (item.getLevel() == 1) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, hasSubMenu ? expanded ? R.drawable.pre_menu_level2_arrow_up : R.drawable.pre_menu_level2_arrow_down : 0, 0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		textView.setText(itemText);
	}

	/**
	 * Flattens menus into flatItems and works out each row's ancestor indexes. Example: menus A
	 * (children A1 with two children, and A2) and B give rows 0 A, 1 A1, 2 A1a, 3 A1b, 4 A2, 5 B;
	 * A1 and A2 get parentPos 0, A1a and A1b get parentPos 0 and grandParentPos 1.
	 */
	public void buildItems() {
		this.flatItems.clear();
		// Running totals of child and grandchild rows added for earlier top-level items, so
		// top-level item i lands at flat index i + childCount + grandChildCount; in the example B
		// is at 1 + 2 + 2 = 5.
		int childCount = 0;
		int grandChildCount = 0;
		for (int i = 0; i < this.menus.size(); i++) {
			MenuData parentMenu = this.menus.get(i);
			MenuItemState parentItem = new MenuItemState();
			parentItem.parentPos = -1;
			parentItem.grandParentPos = -1;
			// Top-level rows have no siblingCount and get -1; other rows store the size of their
			// own list.
			parentItem.siblingCount = -1;
			parentItem.selected = false;
			parentItem.expanded = false;
			parentItem.topLevel = true;
			// A top-level sub menu list must be non-null, unlike the deeper lists, which are
			// null-checked below.
			parentItem.hasSubMenu = parentMenu.getSubMenuDataList().size() > 0;
			parentItem.childCount = parentMenu.getSubMenuDataList().size();
			parentItem.data = parentMenu;

			this.flatItems.add(parentItem);

			List<MenuData> children = parentMenu.getSubMenuDataList();
			// positions are computed from the counts before this top-level item; the totals are updated afterwards
			int nextChildCount = childCount;
			int nextGrandChildCount = grandChildCount;
			for (int j = 0; j < children.size(); j++) {
				MenuData childMenu = children.get(j);
				MenuItemState childItem = new MenuItemState();
				// Equals the flat index of the top-level row just added, so every child of one
				// top-level item shares the same parentPos.
				childItem.parentPos = (i + childCount + grandChildCount);
				childItem.grandParentPos = -1;
				childItem.siblingCount = children.size();
				childItem.selected = false;
				childItem.expanded = false;
				childItem.topLevel = false;
				// When a child's sub menu list is null, hasSubMenu stays false and childCount
				// stays 0.
				if (childMenu.getSubMenuDataList() != null) {
					childItem.hasSubMenu = childMenu.getSubMenuDataList()
							.size() > 0;
					childItem.childCount = childMenu.getSubMenuDataList()
							.size();
				}

				childItem.data = childMenu;

				this.flatItems.add(childItem);

				++nextChildCount;

				List<MenuData> grandchildren = childMenu.getSubMenuDataList();
				if (grandchildren != null) {
					// Counts this child's grandchildren on top of the running total, which is
					// committed only after the loop so every grandchild of one child uses the same
					// base.
					int grandChildTotal = nextGrandChildCount;
					for (int k = 0; k < grandchildren.size(); k++) {
						MenuData grandchildMenu = grandchildren.get(k);
						MenuItemState grandchildItem = new MenuItemState();
						grandchildItem.parentPos = childItem.parentPos;
						// This is the flat index of child j itself: i + j + 1 for the parent and
						// earlier siblings, plus earlier children and grandchildren; for A1a this
						// is 0 + 0 + 1 + 0 + 0 = 1.
						grandchildItem.grandParentPos = (i + j + 1 + childCount + nextGrandChildCount);
						grandchildItem.siblingCount = grandchildren.size();
						grandchildItem.selected = false;
						grandchildItem.expanded = false;
						grandchildItem.topLevel = false;
						if (grandchildMenu.getSubMenuDataList() != null) {
							grandchildItem.hasSubMenu = grandchildMenu
									.getSubMenuDataList().size() > 0;
							grandchildItem.childCount = grandchildMenu
									.getSubMenuDataList().size();
						}

						grandchildItem.data = grandchildMenu;

						this.flatItems.add(grandchildItem);
						++grandChildTotal;
					}
					nextGrandChildCount = grandChildTotal;
				}
			}
			// Totals move on only once a whole top-level item is done, matching the base the
			// position formulas above use.
			childCount = nextChildCount;
			grandChildCount = nextGrandChildCount;

		}


	}

	/**
	 * Display state of one flat row, with the flat indexes of the rows above it; rebuilt with
	 * false flags by buildItems.
	 */
	public class MenuItemState {
		public MenuData data;

		/**
		 * Flat index of the top-level row above a level 1 or level 2 row; -1 on top-level rows.
		 */
		public int parentPos;

		/**
		 * Set only on level-2 rows, as the flat index of the level-1 row directly above; -1 on all
		 * others.
		 */
		public int grandParentPos;

		/**
		 * Number of direct sub items only; setExpanded without updateAll uses it to find how many
		 * rows follow.
		 */
		public int childCount;

		public int siblingCount;

		public boolean expanded;

		public boolean selected;

		public boolean hasSubMenu;

		public boolean topLevel;

	}

	/**
	 * Views of one inflated row, looked up once and stored as the row's tag for reuse.
	 */
	public static class ViewHolder {
		public TextView title;
		public View line;
		public View subLine;
		public ImageView icon;
		public View topLine;
	}

	/**
	 * Expands or collapses an item that has a sub menu; collapsing also collapses the items below it.
	 *
	 * @param updateAll true: collapse every following item up to the next top-level item; false: collapse the next childCount items.
	 */
	public void setExpanded(int position, boolean expanded, boolean updateAll) {
		// Rows without a sub menu are left as they are, and nothing is logged for them.
		MenuItemState item = this.flatItems.get(position);
		if (item.hasSubMenu) {
			item.expanded = expanded;
			// The log tag and message parts below are built one character at a time at runtime.
			char[] tagChars = new char[6];
			tagChars[2] = (char) (0xfffff410 ^ 0xfffff454);
			tagChars[3] = (char) (tagChars[2] ^ 5);
			tagChars[4] = (char) (tagChars[2] ^ 0x17);
			tagChars[5] = (char) (tagChars[4] ^ 0x17);
			tagChars[1] = (char) (tagChars[4] ^ 0);
			tagChars[0] = (char) (tagChars[2] ^ 5);
			String sResp1 = new String(tagChars).intern();
			String sResp1Value;

			if (expanded) {
				char[] chars = new char[6];
				chars[5] = (char) (0xfffffd5a ^ 0xfffffd3e);
				chars[4] = (char) (chars[5] ^ 0xa);
				chars[0] = (char) (chars[5] ^ 1);
				chars[3] = (char) (chars[4] ^ 0xb);
				chars[1] = (char) (chars[0] ^ 0x1d);
				chars[2] = (char) (chars[5] ^ 0x14);
				sResp1Value = new String(chars).intern();
			} else {
				char[] chars1 = new char[8];
				chars1[7] = (char) (0xffffc4e0 ^ 0xffffc485);
				chars1[4] = (char) (chars1[7] ^ 4);
				chars1[2] = (char) (chars1[4] ^ 0xd);
				chars1[3] = (char) (chars1[7] ^ 9);
				chars1[1] = (char) (chars1[3] ^ 3);
				chars1[0] = (char) (chars1[7] ^ 6);
				chars1[5] = (char) (chars1[0] ^ 0x13);
				chars1[6] = (char) (chars1[2] ^ 0x1f);
				sResp1Value = new String(chars1).intern();
			}

			char[] chars2 = {(char) (0xffff9900 ^ 0xffff9920)};
			Logger2.log(sResp1, new String(new char[0]).intern() + sResp1Value + new String(chars2).intern() + position);

			char[] chars3 = new char[9];
			chars3[7] = (char) (0x4b40 ^ 0x4b2e);
			chars3[0] = (char) (chars3[7] ^ 0x2f);
			chars3[5] = (char) (chars3[7] ^ 0x1e);
			chars3[8] = (char) (chars3[7] ^ 0xa);
			chars3[1] = (char) (chars3[8] ^ 0x37);
			chars3[4] = (char) (chars3[1] ^ 0x2b);
			chars3[6] = (char) (chars3[5] ^ 0x15);
			chars3[3] = (char) (chars3[7] ^ 0xb);
			chars3[2] = (char) (chars3[1] ^ 0x17);
			String sResp4 = new String(chars3).intern();
			char[] chars4 = new char[12];
			chars4[4] = (char) (0xffffed6c ^ 0xffffed00);
			chars4[7] = (char) (chars4[4] ^ 5);
			chars4[6] = (char) (chars4[7] ^ 0x1a);
			chars4[3] = (char) (chars4[6] ^ 0x12);
			chars4[0] = (char) (chars4[7] ^ 0x1d);
			chars4[5] = (char) (chars4[6] ^ 0x53);
			chars4[2] = (char) (chars4[0] ^ 0);
			chars4[10] = (char) (chars4[6] ^ 0x53);
			chars4[11] = (char) (chars4[6] ^ 0x4e);
			chars4[1] = (char) (chars4[11] ^ 0x52);
			chars4[8] = (char) (chars4[3] ^ 0x1b);
			chars4[9] = (char) (chars4[7] ^ 0xc);
			String sResp4Value = (new String(chars4).intern() + this.flatItems.size());
			Logger2.log(sResp4, sResp4Value);
			// Collapsing cascades to the rows that follow, so no child stays expanded under a
			// collapsed parent; expanding changes only this row.
			if (!item.expanded) {
				int nextPos = position + 1;
				// The scan moves forward until the next level-0 row, but it stops at size - 1, so
				// the final row is never in range. Example: collapsing A at 0 in the six-row list
				// from buildItems stops at 5 (B), covering rows 1 to 4.
				if (updateAll) {
					while ((nextPos < (this.flatItems.size()-1)) && (this.flatItems.get(nextPos).data.getLevel() != 0))
						nextPos++;
				} else{
					// Assumes the direct children follow contiguously; for A1 at 1 with childCount
					// 2 this gives 4, covering rows 2 and 3.
					nextPos = position + item.childCount + 1;
				}

				char[] chars5 = new char[15];
				chars5[3] = (char) (0xffffe214 ^ 0xffffe246);
				chars5[9] = (char) (chars5[3] ^ 7);
				chars5[4] = (char) (chars5[3] ^ 6);
				chars5[6] = (char) (chars5[3] ^ 0);
				chars5[8] = (char) (chars5[6] ^ 0x11);
				chars5[10] = (char) (chars5[8] ^ 0x11);
				chars5[11] = (char) (chars5[10] ^ 1);
				chars5[12] = (char) (chars5[6] ^ 0x1b);
				chars5[2] = (char) (chars5[10] ^ 0x13);
				chars5[14] = (char) (chars5[3] ^ 0x17);
				chars5[1] = (char) (chars5[11] ^ 7);
				chars5[13] = (char) (chars5[14] ^ 0x13);
				chars5[0] = (char) (chars5[1] ^ 7);
				chars5[7] = (char) (chars5[0] ^ 0x16);
				chars5[5] = (char) (chars5[6] ^ 0x72);
				String sResp5 = new String(chars5).intern();
				char[] chars6 = new char[9];
				chars6[3] = (char) (0xffffba75 ^ 0xffffba23);
				chars6[8] = (char) (chars6[3] ^ 0x76);
				chars6[7] = (char) (chars6[8] ^ 0x66);
				chars6[5] = (char) (chars6[8] ^ 0x63);
				chars6[2] = (char) (chars6[7] ^ 3);
				chars6[0] = (char) (chars6[3] ^ 0x76);
				chars6[1] = (char) (chars6[0] ^ 0x72);
				chars6[6] = (char) (chars6[2] ^ 1);
				chars6[4] = (char) (chars6[8] ^ 0x75);
				String sResp5Sep = new String(chars6).intern();
				char[] chars7 = new char[9];
				chars7[8] = (char) (0xffffe7a2 ^ 0xffffe782);
				chars7[3] = (char) (chars7[8] ^ 0x66);
				chars7[7] = (char) (chars7[8] ^ 0x66);
				chars7[5] = (char) (chars7[3] ^ 0x15);
				chars7[2] = (char) (chars7[7] ^ 0x15);
				chars7[6] = (char) (chars7[8] ^ 0x61);
				chars7[0] = (char) (chars7[6] ^ 0x61);
				chars7[4] = (char) (chars7[6] ^ 7);
				chars7[1] = (char) (chars7[5] ^ 0x12);
				Logger2.log(sResp5, (position + 1) + sResp5Sep + updateAll + new String(chars7).intern() + nextPos);

				// Each recursive call collapses one row and, through the childCount branch, its
				// own children; rows with no sub menu return at once.
				for (int j = position + 1; j < nextPos; j++) {
					char[] chars8 = new char[14];
					chars8[1] = (char) (0x7f97 ^ 0x7fd8);
					chars8[4] = (char) (chars8[1] ^ 0x6f);
					chars8[5] = (char) (chars8[4] ^ 0x72);
					chars8[0] = (char) (chars8[4] ^ 0x6c);
					chars8[7] = (char) (chars8[1] ^ 0xc);
					chars8[10] = (char) (chars8[7] ^ 0x10);
					chars8[12] = (char) (chars8[7] ^ 0x15);
					chars8[2] = (char) (chars8[0] ^ 0xd);
					chars8[13] = (char) (chars8[12] ^ 0x13);
					chars8[8] = (char) (chars8[1] ^ 0x1a);
					chars8[11] = (char) (chars8[5] ^ 0x1b);
					chars8[3] = (char) (chars8[2] ^ 5);
					chars8[9] = (char) (chars8[8] ^ 7);
					chars8[6] = (char) (chars8[4] ^ 0x65);
					String prefix15 = new String(chars8).intern();
					char[] chars9 = new char[7];
					chars9[2] = (char) (0x9e1 ^ 0x9b2);
					chars9[0] = (char) (chars9[2] ^ 0x73);
					chars9[5] = (char) (chars9[2] ^ 0);
					chars9[3] = (char) (chars9[0] ^ 0x64);
					chars9[1] = (char) (chars9[5] ^ 0x12);
					chars9[4] = (char) (chars9[5] ^ 0x12);
					chars9[6] = (char) (chars9[3] ^ 0);
					Logger2.log(prefix15, j + new String(chars9).intern());
					setExpanded(j, false, false);
				}
			}
		}
	}

	/**
	 * Flips the row's expanded flag and collapses everything below it up to the next top-level
	 * row; it does not notify the list, so the caller must redraw.
	 */
	public void toggleExpanded(int position) {
		MenuItemState item = this.flatItems.get(position);
		char[] chars = new char[23];
		chars[16] = (char) (0xffffb23d ^ 0xffffb259);
		chars[0] = (char) (chars[16] ^ 0x47);
		chars[9] = (char) (chars[0] ^ 3);
		chars[12] = (char) (chars[9] ^ 0x49);
		chars[4] = (char) (chars[0] ^ 0x40);
		chars[10] = (char) (chars[12] ^ 0xa);
		chars[14] = (char) (chars[9] ^ 0x4b);
		chars[2] = (char) (chars[10] ^ 0xb);
		chars[19] = (char) (chars[2] ^ 9);
		chars[5] = (char) (chars[2] ^ 3);
		chars[6] = (char) (chars[12] ^ 0);
		chars[1] = (char) (chars[5] ^ 8);
		chars[22] = (char) (chars[4] ^ 0x59);
		chars[7] = (char) (chars[9] ^ 0x4e);
		chars[3] = (char) (chars[4] ^ 6);
		chars[17] = (char) (chars[16] ^ 0x44);
		chars[21] = (char) (chars[10] ^ 2);
		chars[13] = (char) (chars[4] ^ 0);
		chars[8] = (char) (chars[10] ^ 4);
		chars[20] = (char) (chars[5] ^ 0x1f);
		chars[18] = (char) (chars[3] ^ 1);
		chars[11] = (char) (chars[22] ^ 0x56);
		chars[15] = (char) (chars[10] ^ 6);
		String sResp1 = new String(chars).intern();
		char[] chars1 = new char[4];
		chars1[2] = (char) (0xffffd570 ^ 0xffffd503);
		chars1[3] = (char) (chars1[2] ^ 0x49);
		chars1[1] = (char) (chars1[2] ^ 0x1c);
		chars1[0] = (char) (chars1[1] ^ 0x1f);
		String sResp2 = new String(chars1).intern();
		char[] chars2 = new char[28];
		chars2[26] = (char) (0x1bab ^ 0x1b96);
		chars2[4] = (char) (chars2[26] ^ 0x53);
		chars2[18] = (char) (chars2[4] ^ 2);
		chars2[22] = (char) (chars2[26] ^ 0x48);
		chars2[13] = (char) (chars2[18] ^ 0x18);
		chars2[8] = (char) (chars2[26] ^ 0x49);
		chars2[21] = (char) (chars2[18] ^ 3);
		chars2[20] = (char) (chars2[21] ^ 0x2c);
		chars2[9] = (char) (chars2[8] ^ 0x15);
		chars2[6] = (char) (chars2[22] ^ 0x31);
		chars2[12] = (char) (chars2[26] ^ 0x5c);
		chars2[15] = (char) (chars2[21] ^ 0xc);
		chars2[27] = (char) (chars2[12] ^ 0x41);
		chars2[14] = (char) (chars2[20] ^ 0x6d);
		chars2[5] = (char) (chars2[8] ^ 1);
		chars2[3] = (char) (chars2[8] ^ 0x11);
		chars2[24] = (char) (chars2[9] ^ 0x15);
		chars2[25] = (char) (chars2[20] ^ 0x63);
		chars2[17] = (char) (chars2[8] ^ 0x1d);
		chars2[19] = (char) (chars2[5] ^ 0x11);
		chars2[11] = (char) (chars2[21] ^ 3);
		chars2[16] = (char) (chars2[11] ^ 4);
		chars2[0] = (char) (chars2[19] ^ 0x5f);
		chars2[2] = (char) (chars2[22] ^ 0x18);
		chars2[23] = (char) (chars2[26] ^ 0x53);
		chars2[7] = (char) (chars2[20] ^ 0x22);
		chars2[10] = (char) (chars2[23] ^ 0x28);
		chars2[1] = (char) (chars2[20] ^ 0x63);
		Logger2.log(sResp1, sResp2 + position + new String(chars2).intern() + item.childCount);
		// Passes updateAll as true, so collapsing a top-level row also collapses all of its
		// level-1 rows.
		setExpanded(position, !item.expanded, true);
	}


	/**
	 * Marks one row selected and expands the path to it after clearing every row's selected and
	 * expanded flags; it does not notify the list.
	 */
	public void selectItem(int position) {

		// first reset the selection and expansion of all items
		for (int i = 0; i < this.flatItems.size(); i++) {
			MenuItemState menuItemState = this.flatItems.get(i);
			menuItemState.selected = false;
			menuItemState.expanded = false;
		}

		// set up the expansions and state
		MenuItemState item = this.flatItems.get(position);
		item.selected = true;
		// For a level-2 row this expands the level-1 row directly above it.
		if (item.grandParentPos != -1) {
			MenuItemState grandParentItem = this.flatItems
					.get(item.grandParentPos);
			if (grandParentItem.hasSubMenu) {
				grandParentItem.expanded = true;
			}
		}

		// Expands the chosen row itself when it has children and is not at level 2; together with
		// the check at the end this covers both level-0 and level-1 rows.
		if (item.grandParentPos == -1 && item.hasSubMenu) {
			item.expanded = true;
		}

		// Expands the top-level row above any level 1 or level 2 row, so a level-2 selection opens
		// both of its ancestors.
		if (item.parentPos != -1) {
			MenuItemState parentItem = this.flatItems.get(item.parentPos);
			if (parentItem.hasSubMenu) {
				parentItem.expanded = true;
			}
		}

		if (item.parentPos == -1 && item.hasSubMenu) {
			item.expanded = true;
		}
	}

	/**
	 * Yields the suffix that getView appends after the parent index in its log line; the array it
	 * returns is empty.
	 */
	private static char[] parentSuffixChars(int seed) {
		return new char[0];
	}

	/**
	 * Builds getView's parent log tag; the seed is XORed into the first character, and every other
	 * character is derived from that one.
	 */
	private static char[] parentTagChars(int seed) {
		char[] chars = new char[4];
		chars[1] = (char) (0x64c1 ^ seed);
		chars[2] = (char) (chars[1] ^ 3);
		chars[0] = (char) (chars[1] ^ 0);
		chars[3] = (char) (chars[2] ^ 0x73);
		return chars;
	}

	/**
	 * Builds the system service name that getView passes to getSystemService, deriving every
	 * character from the seeded first one.
	 */
	private static char[] serviceNameChars(int seed) {
		char[] chars = new char[15];
		chars[14] = (char) (0x5199 ^ seed);
		chars[10] = (char) (chars[14] ^ 0x1e);
		chars[9] = (char) (chars[14] ^ 0x14);
		chars[12] = (char) (chars[10] ^ 0x18);
		chars[7] = (char) (chars[12] ^ 0x1d);
		chars[5] = (char) (chars[9] ^ 0x12);
		chars[13] = (char) (chars[14] ^ 0x17);
		chars[3] = (char) (chars[14] ^ 0x1d);
		chars[2] = (char) (chars[7] ^ 0x10);
		chars[1] = (char) (chars[3] ^ 0xe);
		chars[4] = (char) (chars[14] ^ 7);
		chars[0] = (char) (chars[10] ^ 0);
		chars[8] = (char) (chars[3] ^ 1);
		chars[6] = (char) (chars[4] ^ 0x2a);
		chars[11] = (char) (chars[6] ^ 0x3e);
		return chars;
	}

	/**
	 * Builds getView's level-2 log tag the same way, from one seeded character.
	 */
	private static char[] grandParentTagChars(int seed) {
		char[] chars = new char[5];
		chars[1] = (char) (0xffffbd7c ^ seed);
		chars[0] = (char) (chars[1] ^ 0x1d);
		chars[4] = (char) (chars[0] ^ 0x69);
		chars[3] = (char) (chars[0] ^ 4);
		chars[2] = (char) (chars[1] ^ 0x11);
		return chars;
	}

	private static char[] grandParentSuffixChars(int seed) {
		return new char[0];
	}

	/**
	 * Read by getView for level-0 styling and by bindItem for selected rows with a sub menu; when
	 * true, those rows get the highlighted text and background.
	 */
	private boolean highlightSelected;
}
