/*
 * Shows the promotion list for the monthly savings plan, using the banner category and promotion
 * type given here. The parent tab fragment stores itself in listFragment, and once the promotion
 * details are ready this fragment refreshes itself and then that parent. The screen name comes
 * from the home activity's menu entry for the promotion type.
 */
package com.brilalix.com.fragment.monthlysavingsplan.phone;

import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.BasePromotionContentFragment;
import com.brilalix.com.util.AppConstants;

public class MonthlySavingsPlanOverviewFragment extends BasePromotionContentFragment {
	/**
	 * Set by the parent tab fragment before this fragment is shown; until then it stays null.
	 */
	public BaseFragment listFragment;

	@Override
	protected BaseFragment getPageFragment() {
		return listFragment;
	}

	@Override
	protected String getCategory() {
		return AppConstants.monthlySavingsPlanBanner;
	}

	@Override
	protected String getPromotionType() {
		// Builds the 18-character promotion type with chained XOR steps; getScreenName uses the
		// same value as its menu key.
		char[] chars = new char[18];
		chars[8] = (char) (0xffff8f39 ^ 0xffff8f78);
		chars[11] = (char) (chars[8] ^ 0xf);
		chars[17] = (char) (chars[8] ^ 0xf);
		chars[13] = (char) (chars[17] ^ 0x1d);
		chars[6] = (char) (chars[13] ^ 0xa);
		chars[12] = (char) (chars[6] ^ 0x1e);
		chars[2] = (char) (chars[12] ^ 9);
		chars[3] = (char) (chars[2] ^ 0x1a);
		chars[10] = (char) (chars[17] ^ 7);
		chars[7] = (char) (chars[11] ^ 0x1d);
		chars[0] = (char) (chars[12] ^ 0xa);
		chars[14] = (char) (chars[12] ^ 0x17);
		chars[9] = (char) (chars[12] ^ 0x11);
		chars[16] = (char) (chars[6] ^ 0x18);
		chars[4] = (char) (chars[3] ^ 0x1c);
		chars[15] = (char) (chars[11] ^ 2);
		chars[5] = (char) (chars[11] ^ 2);
		chars[1] = (char) (chars[0] ^ 2);
		return new String(chars).intern();
	}

	@Override
	protected void onBannerClick(BannerData banner) {
	}

	@Override
	protected void onDetailReady() {
		// This fragment refreshes before its parent, so the parent's refresh sees this fragment's
		// state after its own refresh.
		refresh2();

		// The parent is refreshed only if it has been set.
		if (getPageFragment() != null) {
			getPageFragment().refresh2();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_promotion_list;
	}

	@Override
	protected String getAnalyticsTitle() {
		// Builds a 20-character analytics title the same way, each char derived from one set
		// earlier.
		char[] chars = new char[20];
		chars[13] = (char) (0x235b ^ 0x233c);
		chars[10] = (char) (chars[13] ^ 0x11);
		chars[5] = (char) (chars[13] ^ 0xb);
		chars[11] = (char) (chars[10] ^ 0x1f);
		chars[16] = (char) (chars[13] ^ 0x17);
		chars[0] = (char) (chars[5] ^ 1);
		chars[19] = (char) (chars[11] ^ 7);
		chars[4] = (char) (chars[19] ^ 6);
		chars[12] = (char) (chars[10] ^ 0x18);
		chars[3] = (char) (chars[4] ^ 0x1c);
		chars[2] = (char) (chars[16] ^ 0x1e);
		chars[8] = (char) (chars[16] ^ 3);
		chars[1] = (char) (chars[10] ^ 0x19);
		chars[6] = (char) (chars[2] ^ 0x17);
		chars[7] = (char) (chars[12] ^ 0x31);
		chars[18] = (char) (chars[11] ^ 8);
		chars[15] = (char) (chars[4] ^ 0x37);
		chars[14] = (char) (chars[0] ^ 0x1e);
		chars[17] = (char) (chars[5] ^ 0);
		chars[9] = (char) (chars[4] ^ 9);
		return new String(chars).intern();
	}

	@Override
	protected String getScreenName() {
		String screenName = "";
		try {
			// Any exception here, including a missing menu entry for the promotion type, is
			// swallowed, and the empty string is returned instead.
			screenName = getHomeActivity().findMenuData(getPromotionType()).getTitle();
		} catch (Exception ex) {
		}
		return screenName;
	}

	@Override
	public String getFooterTitle() {
		// Builds the 18-character footer title by the same chained XOR scheme, starting from
		// chars[17].
		char[] chars = new char[18];
		chars[17] = (char) (0xffff8fb6 ^ 0xffff8fd8);
		chars[16] = (char) (chars[17] ^ 0xf);
		chars[0] = (char) (chars[17] ^ 3);
		chars[15] = (char) (chars[16] ^ 0xd);
		chars[4] = (char) (chars[17] ^ 6);
		chars[7] = (char) (chars[4] ^ 0x3b);
		chars[10] = (char) (chars[4] ^ 1);
		chars[8] = (char) (chars[7] ^ 0x32);
		chars[5] = (char) (chars[8] ^ 0xd);
		chars[3] = (char) (chars[7] ^ 0x27);
		chars[12] = (char) (chars[16] ^ 6);
		chars[2] = (char) (chars[17] ^ 0);
		chars[6] = (char) (chars[17] ^ 0x17);
		chars[1] = (char) (chars[5] ^ 3);
		chars[14] = (char) (chars[17] ^ 0x3e);
		chars[11] = (char) (chars[14] ^ 0x3e);
		chars[9] = (char) (chars[7] ^ 0x25);
		chars[13] = (char) (chars[11] ^ 0x1d);
		return new String(chars).intern();
	}
}
