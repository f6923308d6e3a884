/*
 * Handles one finished load of favorite promotions for the enclosing fragment by updating its list
 * adapter, log output, empty state and footer. When the loader's noFavorites flag is set, it only
 * sets the footer state. Otherwise it filters the input, then takes one of three branches: null
 * input resets the list, a non-empty valid list replaces the adapter's items and opens the
 * selected detail, and anything else logs an error and may show the empty state. A final log call
 * and a footer decision based on how many valid items there were run after every branch.
 */
package com.brilalix.com.fragment.promotion;

import android.content.Context;

import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.fragment.BasePromotionContentFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader callback bound to one MyFavoritePromotionListFragment. Every UI change goes through the
 * stored fragment reference, so the fragment's adapter, listView, selectedId and promotionList are
 * shared state read and written here.
 */
class MyFavoritePromotionListFragment$4 extends MyFavoritePromotionListFragment.FavoriteListLoader {
	/**
	 * Enclosing fragment, kept so applyPromotions can reach its views and fields after the loader
	 * finishes.
	 */
	final MyFavoritePromotionListFragment fragment;
	
	MyFavoritePromotionListFragment$4(MyFavoritePromotionListFragment fragment, Context context) {
		// FavoriteListLoader is an inner class of the fragment, so its constructor needs an
		// enclosing instance; the qualified super call supplies the same fragment that is stored
		// below.
		fragment.super(context);
		this.fragment = fragment;
	}

	@Override
	protected void applyPromotions(List<PromotionPagingData> promotions) {
		// noFavorites comes from the loader. When it is set, the method skips filtering and
		// logging and only calls setFooterState(false, false).
		if(this.noFavorites) {
			fragment.setFooterState(false, false);
		} else {
			// The filter runs before the null check, so it receives the raw list even when that
			// list is null.
			List<PromotionPagingData> validPromotions = BasePromotionContentFragment.filterValid(promotions);
			if(promotions == null) {
				// Each tag and message array is filled by XOR chains: the first slot comes from a
				// constant and every later slot from a slot already assigned. The assignment order
				// must therefore be kept, because reordering a line would read an unset '\0' slot.
				char[] tagChars = new char[9];
				tagChars[4] = 5512 ^ 5630;
				tagChars[1] = (char)(tagChars[4] ^ 15);
				tagChars[6] = (char)(tagChars[1] ^ 16);
				tagChars[2] = (char)(tagChars[6] ^ 47);
				tagChars[8] = (char)(tagChars[2] ^ 50);
				tagChars[0] = (char)(tagChars[4] ^ 59);
				tagChars[3] = (char)(tagChars[4] ^ 23);
				tagChars[7] = (char)(tagChars[8] ^ 7);
				tagChars[5] = (char)(tagChars[3] ^ 45);
				String tag = (new String(tagChars)).intern();
				char[] messageChars = new char[32];
				messageChars[7] = 18421 ^18389;
				messageChars[11] = (char)(messageChars[7] ^82);
				messageChars[30] = (char)(messageChars[7] ^76);
				messageChars[6] = (char)(messageChars[30] ^24);
				messageChars[4] = (char)(messageChars[30] ^25);
				messageChars[1] = (char)(messageChars[7] ^69);
				messageChars[18] = (char)(messageChars[11] ^32);
				messageChars[0] = (char)(messageChars[11] ^22);
				messageChars[19] = (char)(messageChars[0] ^1);
				messageChars[16] = (char)(messageChars[4] ^85);
				messageChars[20] = (char)(messageChars[0] ^23);
				messageChars[28] = (char)(messageChars[6] ^26);
				messageChars[25] = (char)(messageChars[1] ^88);
				messageChars[2] = (char)(messageChars[11] ^20);
				messageChars[27] = (char)(messageChars[4] ^85);
				messageChars[26] = (char)(messageChars[30] ^81);
				messageChars[12] = (char)(messageChars[26] ^88);
				messageChars[22] = (char)(messageChars[19] ^9);
				messageChars[24] = (char)(messageChars[12] ^69);
				messageChars[15] = (char)(messageChars[2] ^92);
				messageChars[17] = (char)(messageChars[24] ^77);
				messageChars[31] = (char)(messageChars[4] ^25);
				messageChars[23] = (char)(messageChars[12] ^17);
				messageChars[5] = (char)(messageChars[18] ^62);
				messageChars[8] = (char)(messageChars[15] ^72);
				messageChars[10] = (char)(messageChars[26] ^91);
				messageChars[3] = (char)(messageChars[7] ^65);
				messageChars[21] = (char)(messageChars[8] ^7);
				messageChars[14] = (char)(messageChars[23] ^28);
				messageChars[9] = (char)(messageChars[18] ^55);
				messageChars[29] = (char)(messageChars[6] ^1);
				messageChars[13] = (char)(messageChars[14] ^27);
				Logger2.e(tag, (new String(messageChars)).intern());
				// A null input installs a fresh adapter over an empty list and attaches it to
				// listView, so any rows shown before are cleared. DataManager.update is then
				// called with a null second argument.
				fragment.adapter = new PromotionListAdapter<>(fragment.getActivity(), new ArrayList<>());
				fragment.listView.setAdapter(fragment.adapter);
				DataManager.update(fragment.getActivity(), (String)null);
			} else if(validPromotions != null && !validPromotions.isEmpty()) {
				// If the fragment has no adapter yet, this branch does nothing: it does not update
				// items, log or show a detail, although the shared footer step below still runs.
				if(!validPromotions.isEmpty() && fragment.adapter != null) {
					fragment.adapter.setItems(validPromotions);
					// The notify call is what prompts the attached list view to rebuild its rows
					// from the new items.
					fragment.adapter.notifyDataSetChanged();
					char[] tagChars = new char[9];
					tagChars[2] = 16485 ^16419;
					tagChars[5] = (char)(tagChars[2] ^10);
					tagChars[1] = (char)(tagChars[2] ^63);
					tagChars[7] = (char)(tagChars[5] ^63);
					tagChars[3] = (char)(tagChars[1] ^24);
					tagChars[0] = (char)(tagChars[7] ^62);
					tagChars[4] = (char)(tagChars[1] ^15);
					tagChars[8] = (char)(tagChars[1] ^13);
					tagChars[6] = (char)(tagChars[2] ^47);
					String tag = (new String(tagChars)).intern();
					char[] messageChars = new char[43];
					messageChars[25] = -13623 ^-13684;
					messageChars[34] = (char)(messageChars[25] ^41);
					messageChars[26] = (char)(messageChars[25] ^22);
					messageChars[36] = (char)(messageChars[34] ^13);
					messageChars[14] = (char)(messageChars[36] ^65);
					messageChars[29] = (char)(messageChars[36] ^5);
					messageChars[31] = (char)(messageChars[14] ^84);
					messageChars[41] = (char)(messageChars[29] ^73);
					messageChars[23] = (char)(messageChars[41] ^107);
					messageChars[40] = (char)(messageChars[14] ^68);
					messageChars[15] = (char)(messageChars[31] ^53);
					messageChars[7] = (char)(messageChars[15] ^38);
					messageChars[12] = (char)(messageChars[7] ^17);
					messageChars[16] = (char)(messageChars[25] ^3);
					messageChars[4] = (char)(messageChars[36] ^4);
					messageChars[6] = (char)(messageChars[25] ^123);
					messageChars[35] = (char)(messageChars[14] ^100);
					messageChars[38] = (char)(messageChars[6] ^95);
					messageChars[37] = (char)(messageChars[6] ^74);
					messageChars[33] = (char)(messageChars[29] ^13);
					messageChars[5] = (char)(messageChars[14] ^13);
					messageChars[27] = (char)(messageChars[33] ^33);
					messageChars[20] = (char)(messageChars[31] ^84);
					messageChars[28] = (char)(messageChars[26] ^115);
					messageChars[24] = (char)(messageChars[20] ^114);
					messageChars[10] = (char)(messageChars[31] ^50);
					messageChars[17] = (char)(messageChars[24] ^6);
					messageChars[2] = (char)(messageChars[29] ^29);
					messageChars[11] = (char)(messageChars[41] ^76);
					messageChars[0] = (char)(messageChars[41] ^73);
					messageChars[32] = (char)(messageChars[26] ^50);
					messageChars[3] = (char)(messageChars[35] ^52);
					messageChars[30] = (char)(messageChars[23] ^35);
					messageChars[13] = (char)(messageChars[28] ^27);
					messageChars[39] = (char)(messageChars[24] ^27);
					messageChars[18] = (char)(messageChars[0] ^33);
					messageChars[21] = (char)(messageChars[3] ^34);
					messageChars[8] = (char)(messageChars[34] ^9);
					messageChars[22] = (char)(messageChars[39] ^12);
					messageChars[9] = (char)(messageChars[8] ^17);
					messageChars[1] = (char)(messageChars[32] ^53);
					messageChars[42] = (char)(messageChars[27] ^118);
					messageChars[19] = (char)(messageChars[28] ^114);
					// The decoded message is concatenated with fragment.selectedId, so the log
					// line records which promotion will be opened.
					Logger2.d(tag, (new String(messageChars)).intern() + fragment.selectedId);
					// The load can complete after the fragment is no longer attached to its
					// activity. The isAdded guard keeps showSelectedDetail from running in that
					// case.
					if(fragment.isAdded()) {
						fragment.showSelectedDetail();
					}
				}
			} else {
				char[] tagChars = new char[9];
				tagChars[8] = 21942 ^21954;
				tagChars[4] = (char)(tagChars[8] ^2);
				tagChars[0] = (char)(tagChars[8] ^57);
				tagChars[6] = (char)(tagChars[4] ^31);
				tagChars[2] = (char)(tagChars[8] ^50);
				tagChars[3] = (char)(tagChars[6] ^8);
				tagChars[7] = (char)(tagChars[2] ^53);
				tagChars[5] = (char)(tagChars[7] ^63);
				tagChars[1] = (char)(tagChars[5] ^53);
				String tag = (new String(tagChars)).intern();
				char[] messageChars = new char[32];
				messageChars[31] = 24605 ^24676;
				messageChars[26] = (char)(messageChars[31] ^89);
				messageChars[19] = (char)(messageChars[26] ^83);
				messageChars[17] = (char)(messageChars[26] ^82);
				messageChars[23] = (char)(messageChars[19] ^83);
				messageChars[22] = (char)(messageChars[17] ^6);
				messageChars[13] = (char)(messageChars[22] ^7);
				messageChars[24] = (char)(messageChars[17] ^27);
				messageChars[18] = (char)(messageChars[31] ^28);
				messageChars[20] = (char)(messageChars[17] ^7);
				messageChars[16] = (char)(messageChars[26] ^0);
				messageChars[21] = (char)(messageChars[16] ^76);
				messageChars[4] = (char)(messageChars[23] ^85);
				messageChars[14] = (char)(messageChars[20] ^29);
				messageChars[6] = (char)(messageChars[22] ^0);
				messageChars[0] = (char)(messageChars[20] ^17);
				messageChars[30] = (char)(messageChars[16] ^84);
				messageChars[9] = (char)(messageChars[19] ^22);
				messageChars[12] = (char)(messageChars[21] ^9);
				messageChars[8] = (char)(messageChars[6] ^6);
				messageChars[7] = (char)(messageChars[20] ^85);
				messageChars[28] = (char)(messageChars[21] ^1);
				messageChars[15] = (char)(messageChars[7] ^26);
				messageChars[29] = (char)(messageChars[7] ^80);
				messageChars[11] = (char)(messageChars[30] ^6);
				messageChars[27] = (char)(messageChars[24] ^12);
				messageChars[2] = (char)(messageChars[21] ^10);
				messageChars[3] = (char)(messageChars[4] ^20);
				messageChars[1] = (char)(messageChars[31] ^28);
				messageChars[25] = (char)(messageChars[28] ^30);
				messageChars[5] = (char)(messageChars[24] ^5);
				messageChars[10] = (char)(messageChars[12] ^3);
				Logger2.e(tag, (new String(messageChars)).intern());
				// The empty state appears only when the fragment holds no promotions of its own. A
				// list shown earlier stays visible even if this load produced no valid entries.
				if(fragment.promotionList == null || fragment.promotionList.size() == 0) {
					fragment.showEmptyState(false);
				}
			}
			
			// This debug log and the footer update run after every branch above, including the
			// null-input branch and the case where the adapter is null.
			char[] tagChars = new char[9];
			tagChars[5] = -16048 ^-16100;
			tagChars[0] = (char)(tagChars[5] ^1);
			tagChars[7] = (char)(tagChars[5] ^63);
			tagChars[8] = (char)(tagChars[0] ^57);
			tagChars[3] = (char)(tagChars[5] ^45);
			tagChars[1] = (char)(tagChars[8] ^13);
			tagChars[6] = (char)(tagChars[7] ^26);
			tagChars[2] = (char)(tagChars[6] ^47);
			tagChars[4] = (char)(tagChars[3] ^23);
			String tag = (new String(tagChars)).intern();
			char[] messageChars = new char[38];
			messageChars[4] = 22961 ^22979;
			messageChars[37] = (char)(messageChars[4] ^23);
			messageChars[35] = (char)(messageChars[4] ^7);
			messageChars[6] = (char)(messageChars[37] ^38);
			messageChars[22] = (char)(messageChars[35] ^20);
			messageChars[26] = (char)(messageChars[37] ^11);
			messageChars[5] = (char)(messageChars[35] ^85);
			messageChars[16] = (char)(messageChars[6] ^36);
			messageChars[0] = (char)(messageChars[4] ^51);
			messageChars[14] = (char)(messageChars[0] ^32);
			messageChars[23] = (char)(messageChars[6] ^53);
			messageChars[31] = (char)(messageChars[4] ^55);
			messageChars[7] = (char)(messageChars[37] ^13);
			messageChars[9] = (char)(messageChars[7] ^6);
			messageChars[8] = (char)(messageChars[5] ^65);
			messageChars[33] = (char)(messageChars[35] ^16);
			messageChars[27] = (char)(messageChars[37] ^53);
			messageChars[30] = (char)(messageChars[35] ^1);
			messageChars[11] = (char)(messageChars[16] ^2);
			messageChars[12] = (char)(messageChars[23] ^18);
			messageChars[32] = (char)(messageChars[26] ^22);
			messageChars[20] = (char)(messageChars[14] ^21);
			messageChars[15] = (char)(messageChars[23] ^24);
			messageChars[18] = (char)(messageChars[6] ^36);
			messageChars[29] = (char)(messageChars[23] ^5);
			messageChars[2] = (char)(messageChars[14] ^21);
			messageChars[3] = (char)(messageChars[15] ^11);
			messageChars[34] = (char)(messageChars[22] ^2);
			messageChars[1] = (char)(messageChars[18] ^1);
			messageChars[13] = (char)(messageChars[7] ^36);
			messageChars[24] = (char)(messageChars[35] ^85);
			messageChars[17] = (char)(messageChars[30] ^84);
			messageChars[25] = (char)(messageChars[0] ^46);
			messageChars[10] = (char)(messageChars[8] ^6);
			messageChars[36] = (char)(messageChars[32] ^12);
			messageChars[21] = (char)(messageChars[16] ^33);
			messageChars[28] = (char)(messageChars[6] ^44);
			messageChars[19] = (char)(messageChars[4] ^23);
			Logger2.d(tag, (new String(messageChars)).intern());
			// The footer goes to (true, false) only when exactly 10 valid promotions remain after
			// filtering. For example, 10 gives (true, false), while 9, 11 or a null filtered list
			// each give (false, false).
			if(validPromotions != null && validPromotions.size() == 10) {
				fragment.setFooterState(true, false);
			} else {
				fragment.setFooterState(false, false);
			}
			
		}
	}
}
