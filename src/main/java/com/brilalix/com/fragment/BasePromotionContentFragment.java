/*
 * Pages promotions from DataManager into a ListView, opens one promotion in a detail fragment, and
 * runs a banner flipper above the list. refresh() wires the list and its loading/retry footer,
 * resets paging and starts the first load. Each PromotionPageLoader result either replaces the
 * list as a first page or is appended, advances pageOffset by its row count, and through
 * setFooterState decides whether scrolling to the bottom may fetch more. The hasMore and
 * autoLoadEnabled flags together stop scroll events from scheduling another next-page request
 * while one is pending. Subclasses supply the promotion type, category, titles and click hooks,
 * while PackDetailFragment reads and writes selectedId, detailFragment and the adapter through its
 * parent reference.
 */
package com.brilalix.com.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.PromotionAPIData;
import com.brilalix.com.data.PromotionOffsetData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.fragment.promotion.PromotionDetailFragment;
import com.brilalix.com.fragment.promotion.PromotionListAdapter;
import com.brilalix.com.manager.BannerController;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.widget.StaticViewFlipper;
import com.ixdario.uaf.offlineauth.ActivityDao;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePromotionContentFragment extends
		BaseContentFragment {
	/**
	 * Gate checked by loadNextPage. It is cleared as soon as a next-page request is scheduled, set
	 * again by setFooterState only when a load failed so the retry row works, and set by onScroll
	 * when the user drags to the bottom while hasMore is true.
	 */
	protected boolean autoLoadEnabled = true;
	/**
	 * Footer row shown after a failed load; tapping it calls loadNextPage, which runs because
	 * setFooterState left autoLoadEnabled true on error.
	 */
	protected LinearLayout retryLayout;
	/**
	 * Number of rows received since the last reset. It is sent as the offset of the next request
	 * and grows by each result's size in PromotionPageLoader.onResult; zero means the next result
	 * replaces the list instead of being appended.
	 */
	public int pageOffset = 0;
	/**
	 * Rows requested per call, normally 10; refresh2 multiplies it so that one request can fetch
	 * again every row already shown.
	 */
	public int pageSize = 10;
	/**
	 * True when the last page came back full, meaning a non-zero multiple of 10 rows. loadNextPage
	 * clears it so later scroll callbacks cannot trigger another load until a result arrives.
	 */
	private boolean hasMore = true;
	protected BannerController bannerManager;
	protected ActivityDao offlineAuth;
	/**
	 * The list loader currently in use; every path that starts a loader calls cancelPageTask
	 * first, so an older loader is cancelled before a new one is stored here.
	 */
	protected PromotionPageLoader pageTask;
	/**
	 * Backing list created anew for each first-page result and handed to a new adapter; later
	 * pages go through adapter.addItems rather than being added here directly. onScroll logs its
	 * size, or a placeholder while it is null.
	 */
	public List<PromotionPagingData> promotionList;
	public PromotionListAdapter<PromotionPagingData> adapter;
	/**
	 * Detail fragment currently shown over this list, or null. openDetail sets it;
	 * PackDetailFragment.goBack and the end of showSelectedDetail clear it.
	 */
	public BaseFragment detailFragment;
	/**
	 * Id of the promotion whose detail is shown. Both null and the empty string mean none, and
	 * every reader checks for both before use.
	 */
	public String selectedId;
	public ListView listView;
	/**
	 * Offset loader started by loadOffset; cancelOffsetTask cancels it and clears it.
	 */
	protected OffsetLoader offsetTask;
	private LinearLayout loadingLayout;
	private TextView loadingTitle;
	private View footerView;
	/**
	 * Kept so the listener built in setupFooter stays referenced; a new one replaces it on every
	 * setupFooter call.
	 */
	private AbsListView.OnScrollListener scrollListener;

	/**
	 * Handed to BannerController in initBanner.
	 */
	protected abstract BaseFragment getPageFragment();

	/**
	 * Used only when the promotion type matches the filtered type in PromotionPageLoader; the
	 * default passes null.
	 */
	public String getFilterTag() {
		return null;
	}

	/**
	 * Keys both the DataManager change listener and the banner controller.
	 */
	protected abstract String getCategory();

	/**
	 * Chooses the request in PromotionPageLoader. An empty type makes it skip the request and
	 * report a null result, which onResult treats as a failed load.
	 */
	protected abstract String getPromotionType();

	public String getFilterValue() {
		return null;
	}

	/**
	 * Used for analytics, as a value in the detail arguments, and in the external-link test before
	 * a favorite is toggled.
	 */
	protected abstract String getAnalyticsTitle();

	protected abstract String getScreenName();

	/**
	 * Stored in the detail fragment's arguments and passed to toggleFavorite.
	 */
	protected abstract String getFooterTitle();

	/**
	 * Called by the detail's refresh2 when paging is enabled, after selectedId has been set to the
	 * shown promotion.
	 */
	protected abstract void onDetailReady();

	/**
	 * Receives banner taps forwarded by the controller created in initBanner.
	 */
	protected abstract void onBannerClick(BannerData data);

	/**
	 * No-op by default. It runs after a detail has been closed, from PackDetailFragment.goBack and
	 * from showSelectedDetail.
	 */
	protected void onAfterLoad() {

	}

	/**
	 * refresh calls this before initData, so the first result replaces the list and the request
	 * size is back to 10 after an earlier refresh2 enlarged it.
	 */
	public void resetPaging() {
		pageOffset = 0;
		pageSize = 10;
	}

	/**
	 * Detail view for one promotion that talks back to the list fragment through parent, reading
	 * its titles and type and writing its selectedId and detailFragment.
	 */
	public static class PackDetailFragment extends PromotionDetailFragment {
		Context context;
		BasePromotionContentFragment parent;
		int position;

		/**
		 * Leaves context, parent and position unset. Every method below that dereferences parent
		 * or context relies on the four-argument constructor, which is the one
		 * createDetailFragment uses.
		 */
		public PackDetailFragment() {
			super();
		}

		public PackDetailFragment(Context context, PromotionPagingData data,
				int position, BasePromotionContentFragment parent) {
			super();
			this.context = context;
			promotionData = data;
			this.position = position;
			this.parent = parent;
		}

		/**
		 * Shows no dialog: it only fills the fragment arguments, using the parent's footer title.
		 * createDetailFragment calls it before the fragment is added, which matters because
		 * Fragment.setArguments is only accepted before the fragment is attached.
		 */
		public void showJoinDialog() {

			String footerTitle = parent.getFooterTitle();
			buildArguments(footerTitle);
		}

		/**
		 * Copies the promotion's display fields into a fresh Bundle, one putString per field, then
		 * installs it with setArguments. Each key is assembled from a char array and interned, so
		 * whatever code reads these arguments must use exactly the same key strings. context must
		 * be non-null, because the period text is built from two string resources.
		 */
		public void buildArguments(final String footerTitle) {
			Bundle args = new Bundle();
			String detailTitle = promotionData.getDetailTitle();
			// The period text joins the start and expiry values, using one resource as the
			// separator and another as the label.
			String period = promotionData
					.getStartExpireString(
							context.getString(R.string.promotion_periodseparate),
							context.getString(R.string.promotion_period));
			String detailImage = promotionData.getDetailimagesBig();
			String detailContent = promotionData.getDetailContent();
			String leafletImage = promotionData.getLeafletImageBig();
			String shareUrl = promotionData.getShareUrl();
			String shareContent = promotionData.getShareContent();

			// Key for the share text. Every key below follows the same pattern: one seed character
			// comes from a constant XOR, the rest are XORed from entries already set, and the
			// result is interned.
			char[] shareContentKey = new char[12];
			shareContentKey[11] = (char) (0xffffa3d1 ^ 0xffffa3a5);
			shareContentKey[10] = (char) (shareContentKey[11] ^ 0x1a);
			shareContentKey[3] = (char) (shareContentKey[11] ^ 6);
			shareContentKey[7] = (char) (shareContentKey[11] ^ 0x1a);
			shareContentKey[0] = (char) (shareContentKey[10] ^ 0x1d);
			shareContentKey[9] = (char) (shareContentKey[10] ^ 0xb);
			shareContentKey[5] = (char) (shareContentKey[0] ^ 0x30);
			shareContentKey[1] = (char) (shareContentKey[5] ^ 0x2b);
			shareContentKey[6] = (char) (shareContentKey[9] ^ 0xa);
			shareContentKey[2] = (char) (shareContentKey[5] ^ 0x22);
			shareContentKey[8] = (char) (shareContentKey[9] ^ 0x11);
			shareContentKey[4] = (char) (shareContentKey[9] ^ 0);
			args.putString(new String(shareContentKey).intern(), shareContent);
			char[] detailTitleKey = new char[4];
			detailTitleKey[0] = (char) (0xffffc87a ^ 0xffffc814);
			detailTitleKey[3] = (char) (detailTitleKey[0] ^ 0xb);
			detailTitleKey[1] = (char) (detailTitleKey[3] ^ 4);
			detailTitleKey[2] = (char) (detailTitleKey[0] ^ 3);
			args.putString(new String(detailTitleKey).intern(), detailTitle);
			char[] titleKey = new char[9];
			titleKey[8] = (char) (0xffffc02e ^ 0xffffc04b);
			titleKey[1] = (char) (titleKey[8] ^ 0xc);
			titleKey[2] = (char) (titleKey[8] ^ 0x16);
			titleKey[6] = (char) (titleKey[2] ^ 7);
			titleKey[7] = (char) (titleKey[6] ^ 0x18);
			titleKey[0] = (char) (titleKey[8] ^ 9);
			titleKey[4] = (char) (titleKey[2] ^ 0x27);
			titleKey[3] = (char) (titleKey[7] ^ 0x18);
			titleKey[5] = (char) (titleKey[6] ^ 0x1d);
			args.putString(new String(titleKey).intern(),
					promotionData.getTitle());
			char[] periodKey = new char[6];
			periodKey[3] = (char) (0xfffff58d ^ 0xfffff5e4);
			periodKey[0] = (char) (periodKey[3] ^ 0x19);
			periodKey[1] = (char) (periodKey[0] ^ 0x15);
			periodKey[4] = (char) (periodKey[3] ^ 6);
			periodKey[5] = (char) (periodKey[4] ^ 0xb);
			periodKey[2] = (char) (periodKey[5] ^ 0x16);
			args.putString(new String(periodKey).intern(), period);
			char[] imageKey = new char[4];
			imageKey[3] = (char) (0x3eef ^ 0x3e81);
			imageKey[0] = (char) (imageKey[3] ^ 7);
			imageKey[1] = (char) (imageKey[3] ^ 0xd);
			imageKey[2] = (char) (imageKey[1] ^ 0xc);
			args.putString(new String(imageKey).intern(), detailImage);
			char[] contentKey = new char[4];
			contentKey[3] = (char) (0x9ab ^ 0x9c8);
			contentKey[2] = (char) (contentKey[3] ^ 0x10);
			contentKey[1] = (char) (contentKey[2] ^ 0x16);
			contentKey[0] = (char) (contentKey[2] ^ 0x17);
			args.putString(new String(contentKey).intern(), detailContent);
			char[] leafletKey = new char[6];
			leafletKey[3] = (char) (0xffffd34c ^ 0xffffd338);
			leafletKey[0] = (char) (leafletKey[3] ^ 4);
			leafletKey[2] = (char) (leafletKey[0] ^ 3);
			leafletKey[4] = (char) (leafletKey[3] ^ 0x11);
			leafletKey[1] = (char) (leafletKey[0] ^ 0x1f);
			leafletKey[5] = (char) (leafletKey[3] ^ 6);
			args.putString(new String(leafletKey).intern(), leafletImage);
			char[] shareUrlKey = new char[8];
			shareUrlKey[7] = (char) (0xffffb6d0 ^ 0xffffb69c);
			shareUrlKey[1] = (char) (shareUrlKey[7] ^ 0x24);
			shareUrlKey[5] = (char) (shareUrlKey[1] ^ 0x3d);
			shareUrlKey[4] = (char) (shareUrlKey[5] ^ 0x30);
			shareUrlKey[6] = (char) (shareUrlKey[7] ^ 0x1e);
			shareUrlKey[3] = (char) (shareUrlKey[1] ^ 0x1a);
			shareUrlKey[0] = (char) (shareUrlKey[3] ^ 1);
			shareUrlKey[2] = (char) (shareUrlKey[5] ^ 0x34);
			args.putString(new String(shareUrlKey).intern(), shareUrl);
			char[] idKey = new char[2];
			idKey[0] = (char) (0xffffe820 ^ 0xffffe849);
			idKey[1] = (char) (idKey[0] ^ 0xd);
			args.putString(new String(idKey).intern(), promotionData.getId());
			char[] footerTitleKey = new char[4];
			footerTitleKey[0] = (char) (0x1115 ^ 0x1161);
			footerTitleKey[1] = (char) (footerTitleKey[0] ^ 0xd);
			footerTitleKey[3] = (char) (footerTitleKey[0] ^ 0x11);
			footerTitleKey[2] = (char) (footerTitleKey[0] ^ 4);
			args.putString(new String(footerTitleKey).intern(), footerTitle);
			char[] canApplyKey = new char[8];
			canApplyKey[3] = (char) (0xa9b ^ 0xada);
			canApplyKey[5] = (char) (canApplyKey[3] ^ 0x31);
			canApplyKey[2] = (char) (canApplyKey[5] ^ 0x1e);
			canApplyKey[4] = (char) (canApplyKey[5] ^ 0);
			canApplyKey[6] = (char) (canApplyKey[2] ^ 2);
			canApplyKey[1] = (char) (canApplyKey[6] ^ 0xd);
			canApplyKey[7] = (char) (canApplyKey[3] ^ 0x38);
			canApplyKey[0] = (char) (canApplyKey[2] ^ 0xd);
			// The can-apply flag is stored as a string, exactly as the promotion returns it.
			args.putString(new String(canApplyKey).intern(), promotionData.getCanApply());
			char[] analyticsKey = new char[8];
			analyticsKey[5] = (char) (0xffff9eab ^ 0xffff9ec4);
			analyticsKey[7] = (char) (analyticsKey[5] ^ 0xa);
			analyticsKey[4] = (char) (analyticsKey[5] ^ 0x2c);
			analyticsKey[3] = (char) (analyticsKey[7] ^ 0x10);
			analyticsKey[0] = (char) (analyticsKey[7] ^ 8);
			analyticsKey[6] = (char) (analyticsKey[3] ^ 0x11);
			analyticsKey[2] = (char) (analyticsKey[6] ^ 0xa);
			analyticsKey[1] = (char) (analyticsKey[4] ^ 0x26);
			// The analytics title comes from the parent, so this line fails if parent was never
			// set.
			args.putString(new String(analyticsKey).intern(), parent.getAnalyticsTitle());


			// Replaces any earlier Bundle as a whole, so calling buildArguments again discards the
			// values written before.
			setArguments(args);
		}

		/**
		 * This and the next three click handlers do nothing while promotionData is null. This one
		 * opens the contact list built from the promotion's contact info.
		 */
		@Override
		public void onTelClick(View v) {
			if (promotionData != null) {
				openContactList(promotionData.getContactInfo(), this);
			}
		}

		/**
		 * Opens the terms and conditions list of the current promotion.
		 */
		@Override
		public void onClauseClick(View v) {
			if (promotionData != null) {
				openClauseList(promotionData.getDetailTc(), this);
			}
		}

		/**
		 * Despite its name, dials the promotion's apply phone number.
		 */
		@Override
		public void onJoinClick(View v) {
			if (promotionData != null) {
				dialPhone(promotionData.getApplyTel());
			}
		}

		/**
		 * Despite its name, opens the apply URL as a web page, passing the promotion type along.
		 */
		@Override
		public void onCancelClick(View v) {
			if (promotionData != null) {

				openWebPage(promotionData.getApplyUrl(),
						promotionData.getType(), this);
			}
		}

		/**
		 * There is no null guard here, so promotionData must be set. The favorite is toggled only
		 * for promotions that are not external links, keyed by the parent's footer title and the
		 * promotion id. The superclass handler runs in both cases.
		 */
		@Override
		public void onFavoriteClick(View v) {
			boolean external = isExternalLink(parent.getAnalyticsTitle(),
					promotionData.getType());
			if (!external) {
				toggleFavorite(parent.getFooterTitle(),
						promotionData.getId(), v);
			}
			super.onFavoriteClick(v);
		}

		/**
		 * Each time the detail becomes visible it reloads through refresh2, which also reports the
		 * parent's screen.
		 */
		@Override
		public void onVisible() {
			super.onVisible();
			refresh2();
		}

		/**
		 * After the superclass goBack, resets the parent's selection to the empty string and drops
		 * its detail reference, so showSelectedDetail and restoreSelection see nothing selected.
		 * It then clears the header navigation and runs the subclass hook.
		 */
		@Override
		public void goBack() {
			super.goBack();
			parent.selectedId = "";
			parent.detailFragment = null;
			parent.updateHeader();
			parent.onAfterLoad();
		}

		/**
		 * With paging enabled, the detail records its own id as the parent's selection and lets
		 * the subclass react through onDetailReady. Otherwise it pushes fresh data for the already
		 * selected id, taken from the parent's adapter, into the parent's detail fragment. Both
		 * branches end by tracking the parent's screen.
		 */
		@Override
		public void refresh2() {
			if (getHomeActivity().pagingEnabled) {
				// Debug log of the promotion type and analytics title before the selection
				// changes.
				char[] prefixChars = new char[12];
				prefixChars[4] = (char) (0x5e9d ^ 0x5efa);
				prefixChars[1] = (char) (prefixChars[4] ^ 0xf);
				prefixChars[10] = (char) (prefixChars[1] ^ 0xf);
				prefixChars[5] = (char) (prefixChars[1] ^ 0xd);
				prefixChars[3] = (char) (prefixChars[1] ^ 6);
				prefixChars[2] = (char) (prefixChars[4] ^ 6);
				prefixChars[0] = (char) (prefixChars[3] ^ 0x2d);
				prefixChars[11] = (char) (prefixChars[3] ^ 0x4e);
				prefixChars[7] = (char) (prefixChars[0] ^ 0xf);
				prefixChars[6] = (char) (prefixChars[2] ^ 5);
				prefixChars[9] = (char) (prefixChars[11] ^ 0x4e);
				prefixChars[8] = (char) (prefixChars[3] ^ 0xf);
				String prefix = new String(prefixChars).intern();
				String type = parent.getPromotionType();
				char[] labelChars = new char[32];
				labelChars[11] = (char) (0x5ec5 ^ 0x5ea2);
				labelChars[15] = (char) (labelChars[11] ^ 2);
				labelChars[30] = (char) (labelChars[15] ^ 0x48);
				labelChars[23] = (char) (labelChars[11] ^ 2);
				labelChars[17] = (char) (labelChars[15] ^ 0x17);
				labelChars[16] = (char) (labelChars[11] ^ 1);
				labelChars[28] = (char) (labelChars[11] ^ 3);
				labelChars[27] = (char) (labelChars[23] ^ 0xa);
				labelChars[9] = (char) (labelChars[15] ^ 0x15);
				labelChars[1] = (char) (labelChars[30] ^ 0xd);
				labelChars[0] = (char) (labelChars[15] ^ 0x5f);
				labelChars[29] = (char) (labelChars[16] ^ 3);
				labelChars[31] = (char) (labelChars[9] ^ 0x4e);
				labelChars[26] = (char) (labelChars[28] ^ 0x27);
				labelChars[21] = (char) (labelChars[27] ^ 0x4f);
				labelChars[7] = (char) (labelChars[26] ^ 0x2f);
				labelChars[13] = (char) (labelChars[27] ^ 0x4f);
				labelChars[5] = (char) (labelChars[21] ^ 0x41);
				labelChars[14] = (char) (labelChars[29] ^ 0x17);
				labelChars[18] = (char) (labelChars[15] ^ 0);
				labelChars[10] = (char) (labelChars[17] ^ 0x13);
				labelChars[8] = (char) (labelChars[5] ^ 0x41);
				labelChars[20] = (char) (labelChars[1] ^ 0x48);
				labelChars[12] = (char) (labelChars[11] ^ 2);
				labelChars[25] = (char) (labelChars[26] ^ 0x36);
				labelChars[19] = (char) (labelChars[7] ^ 0x1f);
				labelChars[6] = (char) (labelChars[0] ^ 0x53);
				labelChars[2] = (char) (labelChars[10] ^ 5);
				labelChars[22] = (char) (labelChars[8] ^ 0x4d);
				labelChars[3] = (char) (labelChars[14] ^ 0x17);
				labelChars[24] = (char) (labelChars[31] ^ 0x50);
				labelChars[4] = (char) (labelChars[10] ^ 0x15);
				Logger2.logDebug(TAG, prefix + type
						+ new String(labelChars).intern()
						+ parent.getAnalyticsTitle());
				// Storing the id here is what later lets the parent's showSelectedDetail and
				// restoreSelection find this promotion.
				parent.selectedId = promotionData.getId();
				char[] updatePrefixChars = new char[21];
				updatePrefixChars[13] = (char) (0xfffff4c3 ^ 0xfffff4b1);
				updatePrefixChars[3] = (char) (updatePrefixChars[13] ^ 0x13);
				updatePrefixChars[8] = (char) (updatePrefixChars[13] ^ 0x15);
				updatePrefixChars[14] = (char) (updatePrefixChars[8] ^ 2);
				updatePrefixChars[5] = (char) (updatePrefixChars[13] ^ 0x1e);
				updatePrefixChars[17] = (char) (updatePrefixChars[14] ^ 0);
				updatePrefixChars[6] = (char) (updatePrefixChars[8] ^ 0x17);
				updatePrefixChars[20] = (char) (updatePrefixChars[5] ^ 0x4c);
				updatePrefixChars[16] = (char) (updatePrefixChars[6] ^ 2);
				updatePrefixChars[4] = (char) (updatePrefixChars[14] ^ 0xc);
				updatePrefixChars[2] = (char) (updatePrefixChars[13] ^ 6);
				updatePrefixChars[11] = (char) (updatePrefixChars[4] ^ 0x58);
				updatePrefixChars[0] = (char) (updatePrefixChars[2] ^ 0x10);
				updatePrefixChars[7] = (char) (updatePrefixChars[0] ^ 5);
				updatePrefixChars[12] = (char) (updatePrefixChars[4] ^ 0x49);
				updatePrefixChars[1] = (char) (updatePrefixChars[6] ^ 0x15);
				updatePrefixChars[15] = (char) (updatePrefixChars[20] ^ 0x46);
				updatePrefixChars[19] = (char) (updatePrefixChars[14] ^ 0xd);
				updatePrefixChars[18] = (char) (updatePrefixChars[0] ^ 0x17);
				updatePrefixChars[10] = (char) (updatePrefixChars[13] ^ 0x51);
				updatePrefixChars[9] = (char) (updatePrefixChars[15] ^ 3);
				String updatePrefix = new String(updatePrefixChars).intern();
				String updateType = parent.getPromotionType();
				char[] updateLabelChars = new char[16];
				updateLabelChars[7] = (char) (0x4196 ^ 0x41fa);
				updateLabelChars[8] = (char) (updateLabelChars[7] ^ 0x28);
				updateLabelChars[5] = (char) (updateLabelChars[8] ^ 0x25);
				updateLabelChars[4] = (char) (updateLabelChars[7] ^ 0x18);
				updateLabelChars[0] = (char) (updateLabelChars[5] ^ 0x5b);
				updateLabelChars[1] = (char) (updateLabelChars[5] ^ 0x41);
				updateLabelChars[9] = (char) (updateLabelChars[5] ^ 0);
				updateLabelChars[15] = (char) (updateLabelChars[5] ^ 0x5f);
				updateLabelChars[11] = (char) (updateLabelChars[15] ^ 0x5f);
				updateLabelChars[3] = (char) (updateLabelChars[15] ^ 0x5b);
				updateLabelChars[2] = (char) (updateLabelChars[9] ^ 5);
				updateLabelChars[12] = (char) (updateLabelChars[0] ^ 0x73);
				updateLabelChars[13] = (char) (updateLabelChars[5] ^ 5);
				updateLabelChars[6] = (char) (updateLabelChars[0] ^ 0x53);
				updateLabelChars[10] = (char) (updateLabelChars[9] ^ 0x15);
				updateLabelChars[14] = (char) (updateLabelChars[8] ^ 0x69);
				Logger2.logDebug(TAG, updatePrefix + updateType
						+ new String(updateLabelChars).intern()
						+ parent.selectedId);
				// The subclass reacts only after selectedId holds the new id, so it can read it.
				parent.onDetailReady();
			} else {
				// In this branch selectedId is only read, so it must already hold an id; the
				// paging branch above is the only place in this class that assigns a non-empty
				// one.
				char[] prefixChars = new char[21];
				prefixChars[15] = (char) (0xfffff999 ^ 0xfffff9ff);
				prefixChars[3] = (char) (prefixChars[15] ^ 7);
				prefixChars[8] = (char) (prefixChars[3] ^ 6);
				prefixChars[20] = (char) (prefixChars[15] ^ 0x46);
				prefixChars[7] = (char) (prefixChars[20] ^ 0x41);
				prefixChars[10] = (char) (prefixChars[8] ^ 0x44);
				prefixChars[2] = (char) (prefixChars[7] ^ 0x15);
				prefixChars[11] = (char) (prefixChars[8] ^ 0x55);
				prefixChars[18] = (char) (prefixChars[10] ^ 0x50);
				prefixChars[1] = (char) (prefixChars[18] ^ 0x16);
				prefixChars[16] = (char) (prefixChars[10] ^ 0x51);
				prefixChars[0] = (char) (prefixChars[2] ^ 0x10);
				prefixChars[13] = (char) (prefixChars[8] ^ 0x15);
				prefixChars[9] = (char) (prefixChars[8] ^ 2);
				prefixChars[14] = (char) (prefixChars[2] ^ 0x11);
				prefixChars[19] = (char) (prefixChars[13] ^ 0x1a);
				prefixChars[4] = (char) (prefixChars[3] ^ 8);
				prefixChars[12] = (char) (prefixChars[16] ^ 0x52);
				prefixChars[17] = (char) (prefixChars[10] ^ 0x46);
				prefixChars[5] = (char) (prefixChars[3] ^ 0xd);
				prefixChars[6] = (char) (prefixChars[14] ^ 0x15);
				String prefix = new String(prefixChars).intern();
				String type = parent.getPromotionType();
				char[] labelChars = new char[16];
				labelChars[0] = (char) (0xffffb886 ^ 0xffffb8bc);
				labelChars[8] = (char) (labelChars[0] ^ 0x7e);
				labelChars[13] = (char) (labelChars[8] ^ 0x20);
				labelChars[12] = (char) (labelChars[13] ^ 0x2d);
				labelChars[2] = (char) (labelChars[12] ^ 0x2d);
				labelChars[7] = (char) (labelChars[8] ^ 0x28);
				labelChars[15] = (char) (labelChars[2] ^ 0x5a);
				labelChars[9] = (char) (labelChars[0] ^ 0x5b);
				labelChars[14] = (char) (labelChars[2] ^ 0x49);
				labelChars[6] = (char) (labelChars[14] ^ 0x44);
				labelChars[5] = (char) (labelChars[6] ^ 8);
				labelChars[4] = (char) (labelChars[9] ^ 0x15);
				labelChars[10] = (char) (labelChars[6] ^ 0x1d);
				labelChars[1] = (char) (labelChars[8] ^ 0x64);
				labelChars[3] = (char) (labelChars[13] ^ 1);
				labelChars[11] = (char) (labelChars[10] ^ 0x15);
				Logger2.logDebug(TAG, prefix + type
						+ new String(labelChars).intern()
						+ parent.selectedId);
				// The parent's adapter must exist. The loop does not stop at the first match, so
				// duplicate ids each push their data and the last one wins.
				for (PromotionPagingData data : parent.adapter.getItems()) {
					if (data.getId().equals(parent.selectedId)) {
						// The isAdded check skips a detail that has already been removed; the cast
						// requires a PromotionDetailFragment.
						if (parent.detailFragment != null
								&& parent.detailFragment.isAdded())
							((PromotionDetailFragment) parent.detailFragment)
									.onPromotionData(data);
					}
				}

			}
			// Reached from both branches, so every refresh of the detail reports the screen once.
			parent.trackScreen();
		}

		/**
		 * Replaces the shown promotion and binds the views again with the parent's screen name and
		 * analytics title. The list side calls this to update an open detail after a reload.
		 */
		@Override
		public void onPromotionData(PromotionPagingData data) {
			promotionData = data;
			bindPromotion(data, context, parent.getScreenName(),
					parent.getAnalyticsTitle(), data.getType());
		}
	}

	/**
	 * Starts the first page and subscribes to category changes so the banners are rebuilt after
	 * each download. Any exception from either step is logged with the promotion type and
	 * swallowed; if startPageLoad throws, the listener is never registered.
	 */
	protected void initData() {
		try {

			startPageLoad();
			// A new listener is added on every call, and refresh2 adds another; whether repeated
			// listeners are merged is up to DataManager.
			DataManager.addChangeListener(getCategory(), new BannerReloadListener());
		} catch (Exception ex) {
			// The failure is logged with the promotion type and the exception message and not
			// rethrown.
			char[] tagChars = new char[9];
			tagChars[6] = (char) (0xffffbf4e ^ 0xffffbf21);
			tagChars[5] = (char) (tagChars[6] ^ 0x1d);
			tagChars[3] = (char) (tagChars[6] ^ 0xa);
			tagChars[0] = (char) (tagChars[5] ^ 0x30);
			tagChars[1] = (char) (tagChars[0] ^ 0x23);
			tagChars[2] = (char) (tagChars[0] ^ 0x31);
			tagChars[4] = (char) (tagChars[2] ^ 0x23);
			tagChars[8] = (char) (tagChars[0] ^ 0x2d);
			tagChars[7] = (char) (tagChars[5] ^ 0x1f);
			String tag = new String(tagChars).intern();
			String type = getPromotionType();
			char[] msgChars = new char[27];
			msgChars[22] = (char) (0xffff8b51 ^ 0xffff8b38);
			msgChars[20] = (char) (msgChars[22] ^ 0x19);
			msgChars[6] = (char) (msgChars[22] ^ 0x1d);
			msgChars[21] = (char) (msgChars[20] ^ 4);
			msgChars[15] = (char) (msgChars[20] ^ 0x50);
			msgChars[10] = (char) (msgChars[22] ^ 8);
			msgChars[2] = (char) (msgChars[20] ^ 0x1e);
			msgChars[14] = (char) (msgChars[10] ^ 0x15);
			msgChars[9] = (char) (msgChars[15] ^ 0x54);
			msgChars[5] = (char) (msgChars[21] ^ 0x1d);
			msgChars[26] = (char) (msgChars[22] ^ 0x49);
			msgChars[24] = (char) (msgChars[15] ^ 0x4e);
			msgChars[11] = (char) (msgChars[22] ^ 0x49);
			msgChars[0] = (char) (msgChars[26] ^ 0);
			msgChars[25] = (char) (msgChars[5] ^ 0x53);
			msgChars[12] = (char) (msgChars[15] ^ 0x47);
			msgChars[18] = (char) (msgChars[26] ^ 0x43);
			msgChars[1] = (char) (msgChars[9] ^ 0x1b);
			msgChars[8] = (char) (msgChars[14] ^ 0x15);
			msgChars[7] = (char) (msgChars[2] ^ 0x2a);
			msgChars[4] = (char) (msgChars[20] ^ 0x1e);
			msgChars[3] = (char) (msgChars[12] ^ 0x2e);
			msgChars[23] = (char) (msgChars[12] ^ 8);
			msgChars[19] = (char) (msgChars[12] ^ 2);
			msgChars[16] = (char) (msgChars[21] ^ 0x11);
			msgChars[13] = (char) (msgChars[22] ^ 6);
			msgChars[17] = (char) (msgChars[6] ^ 0xc);
			Logger2.logError(tag, type + new String(msgChars).intern() + ex.getMessage());
		}
	}

	/**
	 * Subclasses may override this to build their own header; PackDetailFragment.goBack calls it
	 * after a detail closes.
	 */
	protected void updateHeader() {
		getHomeActivity().clearNavigation();
	}

	/**
	 * Does nothing unless the fragment is attached, since the fragment manager and the host
	 * activity are needed below.
	 */
	protected void openDetail(PromotionPagingData packdata, int position) {
		if (isAdded()) {
			// createDetailFragment builds the detail and fills its arguments before the
			// transaction is committed.
			detailFragment = createDetailFragment(packdata, position);
			// The list is hidden rather than removed, so its views, adapter and scroll position
			// survive. The back-stack entry lets Back undo both the hide and the add. commit()
			// runs asynchronously, so the detail is not yet attached when the lines below execute.
			getFragmentManager().beginTransaction()
					.hide(this)
					.add(R.id.content_frame, detailFragment)
					.addToBackStack(null)
					.commit();
			// Navigation stays locked while the detail is open; goBack and showSelectedDetail
			// clear it again.
			getHomeActivity().lockNavigation();
			trackScreen();
			String analyticsTitle = getAnalyticsTitle();
			// Concatenating with an empty string turns a null id into the text null instead of
			// throwing.
			String id = packdata.getId() + "";
			char[] actionChars = new char[9];
			actionChars[8] = (char) (0xffffb5c5 ^ 0xffffb5ae);
			actionChars[1] = (char) (actionChars[8] ^ 0x1f);
			actionChars[3] = (char) (actionChars[8] ^ 6);
			actionChars[4] = (char) (actionChars[8] ^ 0x28);
			actionChars[0] = (char) (actionChars[8] ^ 0x22);
			actionChars[2] = (char) (actionChars[0] ^ 0x2c);
			actionChars[6] = (char) (actionChars[4] ^ 0x2a);
			actionChars[7] = (char) (actionChars[8] ^ 8);
			actionChars[5] = (char) (actionChars[6] ^ 5);
			// Sends the analytics title, the id and a fixed action label to a background
			// dispatcher, so the open event does not wait on the UI thread.
			BackgroundTasks.dispatchInBackgroundWithArgs(
					analyticsTitle, id,
					new String(actionChars).intern());
		}
	}

	/**
	 * Overridable factory; the default also fills the arguments through showJoinDialog.
	 * showSelectedDetail and PackDetailFragment.refresh2 cast the stored result to
	 * PromotionDetailFragment, so overrides must return that type.
	 */
	protected BaseFragment createDetailFragment(PromotionPagingData data,
						    int position) {
		PackDetailFragment fragment = new PackDetailFragment(getActivity(), data, position, this);
		fragment.showJoinDialog();
		return fragment;
	}

	/**
	 * Cancels any running loader before starting the first-page loader with a progress dialog, so
	 * pageTask always refers to the newest list load.
	 */
	protected void startPageLoad() {
		cancelPageTask();
		pageTask = new PromotionFirstPageLoader(this, getHomeActivity());
		pageTask.withDialog().executeParallel();
	}

	/**
	 * Rebuilds the banners every time a download finishes, whether or not the changed flag is set;
	 * the start callback does nothing.
	 */
	public class BannerReloadListener implements FileDownloader.ChangeListener {

		@Override
		public void onStart2() {

		}

		@Override
		public void onFinish(boolean changed) {

				initBanner();
		}
	}

	/**
	 * A null or empty input gives null rather than an empty list, while a non-empty input whose
	 * items all fail isValid gives an empty list, so callers must handle both. The input is left
	 * unchanged. Example: three items with the second invalid give a new list holding the first
	 * and third.
	 */
	public static List<PromotionPagingData> filterValid(
			List<PromotionPagingData> list) {
		if (list != null && list.size() > 0) {
			List<PromotionPagingData> result = new ArrayList<PromotionPagingData>();
			for (PromotionPagingData data : list) {
				if (data.isValid()) {
					result.add(data);
				}
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Loads one page at pageOffset and pageSize. Both fields are read when the background work
	 * runs, not when the task is created, so changes in between alter the request.
	 */
	public class PromotionPageLoader extends
			ManagedAsyncTask<Void, Void, List<PromotionPagingData>> {

		public PromotionPageLoader(Context context) {
			super(context, DataManager.PROMOTION_TASK);

		}

		/**
		 * Picks the request by promotion type and returns the API result, or null when no request
		 * was made or the API object is null. Exceptions are left to ManagedAsyncTask.
		 */
		@Override
		protected List<PromotionPagingData> runInBackground(Void... params) throws Exception {
			char[] tagChars = new char[9];
			tagChars[8] = (char) (0xffffac6b ^ 0xffffac04);
			tagChars[7] = (char) (tagChars[8] ^ 2);
			tagChars[6] = (char) (tagChars[8] ^ 0);
			tagChars[0] = (char) (tagChars[7] ^ 0x2f);
			tagChars[4] = (char) (tagChars[6] ^ 0x3f);
			tagChars[3] = (char) (tagChars[4] ^ 0x35);
			tagChars[1] = (char) (tagChars[3] ^ 4);
			tagChars[5] = (char) (tagChars[1] ^ 0x13);
			tagChars[2] = (char) (tagChars[1] ^ 0x12);
			String tag = new String(tagChars).intern();
			char[] msgChars = new char[16];
			msgChars[0] = (char) (0xffffa6f8 ^ 0xffffa69c);
			msgChars[15] = (char) (msgChars[0] ^ 0x44);
			msgChars[7] = (char) (msgChars[0] ^ 0xf);
			msgChars[5] = (char) (msgChars[15] ^ 0x41);
			msgChars[14] = (char) (msgChars[0] ^ 0x5e);
			msgChars[9] = (char) (msgChars[14] ^ 0x48);
			msgChars[3] = (char) (msgChars[9] ^ 0x1c);
			msgChars[12] = (char) (msgChars[0] ^ 0xa);
			msgChars[13] = (char) (msgChars[7] ^ 0xf);
			msgChars[4] = (char) (msgChars[3] ^ 0x2c);
			msgChars[11] = (char) (msgChars[14] ^ 0x4f);
			msgChars[8] = (char) (msgChars[0] ^ 3);
			msgChars[1] = (char) (msgChars[9] ^ 0x1d);
			msgChars[10] = (char) (msgChars[11] ^ 0x1a);
			msgChars[2] = (char) (msgChars[13] ^ 0x2d);
			msgChars[6] = (char) (msgChars[2] ^ 0x2a);
			// Debug log of the type being loaded.
			Logger2.logDebug(tag, new String(msgChars).intern() + getPromotionType());
			// this type is loaded with the extra filter arguments
			char[] filteredTypeChars = new char[14];
			filteredTypeChars[8] = (char) (0xffffca31 ^ 0xffffca55);
			filteredTypeChars[4] = (char) (filteredTypeChars[8] ^ 0x36);
			filteredTypeChars[0] = (char) (filteredTypeChars[8] ^ 0x1d);
			filteredTypeChars[3] = (char) (filteredTypeChars[4] ^ 0x20);
			filteredTypeChars[10] = (char) (filteredTypeChars[3] ^ 0x14);
			filteredTypeChars[11] = (char) (filteredTypeChars[8] ^ 2);
			filteredTypeChars[7] = (char) (filteredTypeChars[0] ^ 0x17);
			filteredTypeChars[9] = (char) (filteredTypeChars[10] ^ 0x29);
			filteredTypeChars[5] = (char) (filteredTypeChars[9] ^ 0x20);
			filteredTypeChars[12] = (char) (filteredTypeChars[3] ^ 0x17);
			filteredTypeChars[1] = (char) (filteredTypeChars[12] ^ 0);
			filteredTypeChars[13] = (char) (filteredTypeChars[5] ^ 0x1d);
			filteredTypeChars[6] = (char) (filteredTypeChars[9] ^ 0x3a);
			filteredTypeChars[2] = (char) (filteredTypeChars[9] ^ 0x2e);
			// Only the single type built in this array uses getPromotions with the subclass's
			// filter tag and value; every other non-empty type uses getPromotionPage.
			boolean filtered = new String(filteredTypeChars).intern().equals(getPromotionType());
			PromotionAPIData<List<PromotionPagingData>> api = null;
			if (filtered) {
				api = DataManager.getInstance().getPromotions(
						getPromotionType(), Integer.toString(pageOffset),
						Integer.toString(pageSize), getFilterTag(),
						getFilterValue());
			} else {
				// An empty type issues no request: api stays null, the result is null, and
				// onResult treats that as a failed load.
				if (!"".equals(getPromotionType())) {
					api = DataManager.getInstance().getPromotionPage(
							getPromotionType(),
							Integer.toString(pageOffset),
							Integer.toString(pageSize));
				}
			}

			// A null API object is reported as null rather than dereferenced.
			return api != null ? api.getResult() : null;
		}

		/**
		 * Runs with the loader's result. A null result logs a warning and ensures the list has an
		 * adapter, creating an empty one if needed, so the list always has an adapter after the
		 * first attempt. A non-null result is added to the list and the footer state is then
		 * updated.
		 */
		@Override
		protected void onResult(List<PromotionPagingData> result) {
			if (result == null) {
				char[] tagChars = new char[9];
				tagChars[8] = (char) (0x4aee ^ 0x4a81);
				tagChars[6] = (char) (tagChars[8] ^ 0);
				tagChars[7] = (char) (tagChars[8] ^ 2);
				tagChars[1] = (char) (tagChars[8] ^ 0xe);
				tagChars[5] = (char) (tagChars[8] ^ 0x1d);
				tagChars[4] = (char) (tagChars[8] ^ 0x3f);
				tagChars[2] = (char) (tagChars[6] ^ 0x1c);
				tagChars[0] = (char) (tagChars[5] ^ 0x30);
				tagChars[3] = (char) (tagChars[1] ^ 4);
				String tag = new String(tagChars).intern();
				char[] msgChars = new char[23];
				msgChars[0] = (char) (0x2675 ^ 0x2611);
				msgChars[14] = (char) (msgChars[0] ^ 0x10);
				msgChars[5] = (char) (msgChars[0] ^ 8);
				msgChars[16] = (char) (msgChars[0] ^ 0xd);
				msgChars[22] = (char) (msgChars[14] ^ 0x18);
				msgChars[15] = (char) (msgChars[14] ^ 0x54);
				msgChars[13] = (char) (msgChars[22] ^ 0);
				msgChars[3] = (char) (msgChars[5] ^ 0xd);
				msgChars[18] = (char) (msgChars[13] ^ 0x4c);
				msgChars[12] = (char) (msgChars[13] ^ 0x19);
				msgChars[1] = (char) (msgChars[15] ^ 0x45);
				msgChars[9] = (char) (msgChars[16] ^ 0x1b);
				msgChars[11] = (char) (msgChars[15] ^ 0x53);
				msgChars[4] = (char) (msgChars[16] ^ 0x1c);
				msgChars[6] = (char) (msgChars[12] ^ 1);
				msgChars[20] = (char) (msgChars[12] ^ 0);
				msgChars[2] = (char) (msgChars[18] ^ 0x46);
				msgChars[7] = (char) (msgChars[15] ^ 0x1a);
				msgChars[19] = (char) (msgChars[4] ^ 0x1b);
				msgChars[17] = (char) (msgChars[16] ^ 0x1a);
				msgChars[21] = (char) (msgChars[5] ^ 0);
				msgChars[10] = (char) (msgChars[15] ^ 0x45);
				msgChars[8] = (char) (msgChars[12] ^ 0x55);
				Logger2.logWarning(tag, new String(msgChars).intern());
				// listView is null until refresh has run, so the adapter step is skipped in that
				// case.
				if (listView != null) {
					if (listView.getAdapter() == null) {
						if (adapter == null) {
							adapter = new PromotionListAdapter<PromotionPagingData>(
									getActivity(),
									new ArrayList<PromotionPagingData>());
						}
						listView.setAdapter(adapter);
					}
				}
			} else {
				// Size is read once; it is logged and later added to pageOffset.
				int resultSize = result.size();
				char[] tagChars = new char[9];
				tagChars[8] = (char) (0xffffeb7f ^ 0xffffeb10);
				tagChars[7] = (char) (tagChars[8] ^ 2);
				tagChars[2] = (char) (tagChars[7] ^ 0x1e);
				tagChars[1] = (char) (tagChars[8] ^ 0xe);
				tagChars[6] = (char) (tagChars[8] ^ 0);
				tagChars[4] = (char) (tagChars[1] ^ 0x31);
				tagChars[5] = (char) (tagChars[6] ^ 0x1d);
				tagChars[0] = (char) (tagChars[7] ^ 0x2f);
				tagChars[3] = (char) (tagChars[2] ^ 0x16);
				String tag = new String(tagChars).intern();
				char[] msgChars = new char[24];
				msgChars[21] = (char) (0xffffdc29 ^ 0xffffdc04);
				msgChars[11] = (char) (msgChars[21] ^ 0x5e);
				msgChars[3] = (char) (msgChars[21] ^ 0x4c);
				msgChars[12] = (char) (msgChars[11] ^ 6);
				msgChars[10] = (char) (msgChars[21] ^ 0x48);
				msgChars[9] = (char) (msgChars[12] ^ 7);
				msgChars[0] = (char) (msgChars[11] ^ 0x17);
				msgChars[4] = (char) (msgChars[3] ^ 0x14);
				msgChars[13] = (char) (msgChars[3] ^ 0xd);
				msgChars[15] = (char) (msgChars[12] ^ 0x55);
				msgChars[8] = (char) (msgChars[4] ^ 0x55);
				msgChars[20] = (char) (msgChars[11] ^ 0x53);
				msgChars[6] = (char) (msgChars[21] ^ 0x59);
				msgChars[19] = (char) (msgChars[15] ^ 0x45);
				msgChars[1] = (char) (msgChars[4] ^ 0x10);
				msgChars[17] = (char) (msgChars[6] ^ 0x1d);
				msgChars[7] = (char) (msgChars[4] ^ 0x4f);
				msgChars[2] = (char) (msgChars[15] ^ 0x46);
				msgChars[14] = (char) (msgChars[19] ^ 0x11);
				msgChars[16] = (char) (msgChars[17] ^ 0x1a);
				msgChars[23] = (char) (msgChars[6] ^ 0x54);
				msgChars[22] = (char) (msgChars[8] ^ 0x1e);
				msgChars[18] = (char) (msgChars[16] ^ 9);
				msgChars[5] = (char) (msgChars[1] ^ 9);
				Logger2.logInfo(tag, new String(msgChars).intern()
						+ resultSize);
				// Offset zero marks a first page or a full reload, so the old list and adapter are
				// replaced. Any other offset appends to the existing adapter, which must already
				// exist from an earlier first page.
				if (pageOffset == 0) {
					promotionList = new ArrayList<PromotionPagingData>();
					promotionList.addAll(result);
					adapter = new PromotionListAdapter<PromotionPagingData>(
							getActivity(), promotionList);
					// Unlike the null branch, this assumes listView was set by refresh.
					listView.setAdapter(adapter);
				} else {
					adapter.addItems(result);
				}
				adapter.notifyDataSetChanged();
				// Example: offset 20 plus 10 new rows makes the next request start at 30. An empty
				// result leaves the offset unchanged.
				pageOffset += resultSize;
			}
			// hasMore is true when the size is 10 or any non-zero multiple of 10, because && binds
			// tighter than ||; 0 or 7 rows give false. The error flag is true only for a null
			// result, so an empty list counts as success with no further pages.
			setFooterState(result != null
					&& (result.size() == 10 || result.size() != 0
							&& result.size() % 10 == 0), result == null);
		}
	}

	/**
	 * Wires the list again on every call: new offline store, list lookup and item-click listener,
	 * then footer, paging reset and first load. The footer is added before initData starts the
	 * load; older platform versions only accept footers added before the list's first setAdapter.
	 */
	@Override
	public void refresh() {
		super.refresh();
		offlineAuth = new ActivityDao(getActivity());
		// getView() must be non-null, so refresh can only run once the fragment's view exists.
		listView = (ListView) getView().findViewById(R.id.promotion_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's tag must hold its PromotionPagingData, so the adapter has to tag each
				// row view. The footer is added as non-selectable and so does not reach this
				// listener.
				PromotionPagingData itemData = (PromotionPagingData) view.getTag();
				openDetail(itemData, position);
			}
		});
		// Order matters: footer first, then the paging reset so the first result replaces the
		// list, then the load itself.
		setupFooter();
		resetPaging();
		initData();
	}

	/**
	 * Skips silently while detached. An existing footer is removed first so that repeated refresh
	 * calls do not stack footers. A new footer view and scroll listener are then created and
	 * attached to the list.
	 */
	protected final void setupFooter() {
		if (isAdded() && getActivity() != null) {
			if (listView != null && footerView != null) {
				listView.removeFooterView(footerView);
			}
			footerView = getActivity().getLayoutInflater().inflate(
					R.layout.paging_progress_bar, null);
			loadingLayout = (LinearLayout) footerView
					.findViewById(R.id.loadingLayout);
			retryLayout = (LinearLayout) footerView
					.findViewById(R.id.retryLayout);
			loadingTitle = (TextView) footerView
					.findViewById(R.id.loadingTitle);

			// Retry re-enters loadNextPage, which runs only while autoLoadEnabled is true, as it
			// is after a failed load.
			retryLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadNextPage();// start page load again
				}
			});
			// scrollState mirrors the last value from onScrollStateChanged and starts at 0, the
			// idle state, so onScroll calls made while the list is at rest never start a load.
			scrollListener = new AbsListView.OnScrollListener() {
				private int scrollState = 0;

				// Logs the full paging state on every scroll callback, then decides whether to
				// fetch the next page.
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					char[] tagChars = new char[9];
					tagChars[6] = (char) (0x31de ^ 0x31b2);
					tagChars[4] = (char) (tagChars[6] ^ 0x1e);
					tagChars[0] = (char) (tagChars[4] ^ 0x1d);
					tagChars[1] = (char) (tagChars[0] ^ 1);
					tagChars[2] = (char) (tagChars[0] ^ 0x3c);
					tagChars[5] = (char) (tagChars[2] ^ 0x3c);
					tagChars[8] = (char) (tagChars[0] ^ 0x4f);
					tagChars[3] = (char) (tagChars[0] ^ 0xc);
					tagChars[7] = (char) (tagChars[6] ^ 0);
					String tag = new String(tagChars).intern() + getPromotionType();
					StringBuilder message = new StringBuilder();
					char[] visibilityLabel = new char[5];
					visibilityLabel[0] = (char) (0x67ec ^ 0x679a);
					visibilityLabel[2] = (char) (visibilityLabel[0] ^ 5);
					visibilityLabel[1] = (char) (visibilityLabel[2] ^ 0x1a);
					visibilityLabel[3] = (char) (visibilityLabel[2] ^ 0x5e);
					visibilityLabel[4] = (char) (visibilityLabel[2] ^ 0x4d);
					message.append(new String(visibilityLabel).intern())
							.append(view.getVisibility() == View.VISIBLE);
					char[] hasMoreLabel = new char[10];
					hasMoreLabel[5] = (char) (0xffffba7b ^ 0xffffba28);
					hasMoreLabel[9] = (char) (hasMoreLabel[5] ^ 0x6d);
					hasMoreLabel[8] = (char) (hasMoreLabel[9] ^ 0x13);
					hasMoreLabel[1] = (char) (hasMoreLabel[9] ^ 0x1e);
					hasMoreLabel[6] = (char) (hasMoreLabel[5] ^ 0x30);
					hasMoreLabel[7] = (char) (hasMoreLabel[6] ^ 0x11);
					hasMoreLabel[3] = (char) (hasMoreLabel[8] ^ 0x4c);
					hasMoreLabel[2] = (char) (hasMoreLabel[5] ^ 0x30);
					hasMoreLabel[4] = (char) (hasMoreLabel[8] ^ 0x43);
					hasMoreLabel[0] = (char) (hasMoreLabel[7] ^ 0x49);
					message.append(new String(hasMoreLabel).intern())
							.append(hasMore);
					char[] firstLabel = new char[7];
					firstLabel[3] = (char) (0x361c ^ 0x366f);
					firstLabel[2] = (char) (firstLabel[3] ^ 0x42);
					firstLabel[1] = (char) (firstLabel[2] ^ 0x11);
					firstLabel[4] = (char) (firstLabel[2] ^ 0x45);
					firstLabel[6] = (char) (firstLabel[3] ^ 0x4d);
					firstLabel[5] = (char) (firstLabel[1] ^ 0xd);
					firstLabel[0] = (char) (firstLabel[1] ^ 0x1b);
					message.append(new String(firstLabel).intern())
							.append(firstVisibleItem);
					char[] visibleCountLabel = new char[11];
					visibleCountLabel[5] = (char) (0x5fe6 ^ 0x5faf);
					visibleCountLabel[1] = (char) (visibleCountLabel[5] ^ 0x69);
					visibleCountLabel[4] = (char) (visibleCountLabel[5] ^ 0x3a);
					visibleCountLabel[0] = (char) (visibleCountLabel[5] ^ 0x72);
					visibleCountLabel[7] = (char) (visibleCountLabel[5] ^ 0x2c);
					visibleCountLabel[10] = (char) (visibleCountLabel[7] ^ 0x5b);
					visibleCountLabel[9] = (char) (visibleCountLabel[10] ^ 0x13);
					visibleCountLabel[3] = (char) (visibleCountLabel[10] ^ 0x57);
					visibleCountLabel[6] = (char) (visibleCountLabel[0] ^ 0x4f);
					visibleCountLabel[8] = (char) (visibleCountLabel[10] ^ 0x53);
					visibleCountLabel[2] = (char) (visibleCountLabel[5] ^ 0x3f);
					message.append(new String(visibleCountLabel).intern())
							.append(visibleItemCount);
					char[] totalLabel = new char[9];
					totalLabel[2] = (char) (0x6415 ^ 0x6461);
					totalLabel[1] = (char) (totalLabel[2] ^ 0x54);
					totalLabel[3] = (char) (totalLabel[1] ^ 0x4f);
					totalLabel[8] = (char) (totalLabel[2] ^ 0x4a);
					totalLabel[7] = (char) (totalLabel[2] ^ 0x59);
					totalLabel[4] = (char) (totalLabel[1] ^ 0x54);
					totalLabel[5] = (char) (totalLabel[3] ^ 0xe);
					totalLabel[6] = (char) (totalLabel[2] ^ 0x18);
					totalLabel[0] = (char) (totalLabel[5] ^ 0x5a);
					message.append(new String(totalLabel).intern())
							.append(totalItemCount);
					char[] sizeLabel = new char[8];
					sizeLabel[4] = (char) (0x674f ^ 0x672e);
					sizeLabel[1] = (char) (sizeLabel[4] ^ 0x41);
					sizeLabel[0] = (char) (sizeLabel[1] ^ 0x1b);
					sizeLabel[2] = (char) (sizeLabel[1] ^ 0x4d);
					sizeLabel[6] = (char) (sizeLabel[1] ^ 0xd);
					sizeLabel[7] = (char) (sizeLabel[2] ^ 0x53);
					sizeLabel[5] = (char) (sizeLabel[4] ^ 0x15);
					sizeLabel[3] = (char) (sizeLabel[4] ^ 0x22);
					message.append(new String(sizeLabel).intern());
					Object size;
					// While no first page has arrived, a short placeholder is logged instead of a
					// size.
					if (promotionList == null) {
						char[] noListChars = new char[2];
						noListChars[0] = (char) (0x2016 ^ 0x203b);
						noListChars[1] = (char) (noListChars[0] ^ 0x1c);
						size = new String(noListChars).intern();
					} else {
						size = promotionList.size();
					}
					message.append(size);
					char[] offsetLabel = new char[10];
					offsetLabel[7] = (char) (0x41fd ^ 0x4189);
					offsetLabel[2] = (char) (offsetLabel[7] ^ 0x1b);
					offsetLabel[3] = (char) (offsetLabel[7] ^ 0x12);
					offsetLabel[4] = (char) (offsetLabel[2] ^ 9);
					offsetLabel[5] = (char) (offsetLabel[2] ^ 0x1c);
					offsetLabel[9] = (char) (offsetLabel[2] ^ 0x51);
					offsetLabel[8] = (char) (offsetLabel[3] ^ 0x4b);
					offsetLabel[0] = (char) (offsetLabel[5] ^ 0x48);
					offsetLabel[1] = (char) (offsetLabel[2] ^ 0x4f);
					offsetLabel[6] = (char) (offsetLabel[0] ^ 0x5e);
					message.append(new String(offsetLabel).intern())
							.append(pageOffset);
					char[] pageSizeLabel = new char[7];
					pageSizeLabel[6] = (char) (0xffffab97 ^ 0xffffaba9);
					pageSizeLabel[5] = (char) (pageSizeLabel[6] ^ 0x13);
					pageSizeLabel[0] = (char) (pageSizeLabel[5] ^ 0x16);
					pageSizeLabel[4] = (char) (pageSizeLabel[6] ^ 0x53);
					pageSizeLabel[1] = (char) (pageSizeLabel[0] ^ 0x1b);
					pageSizeLabel[3] = (char) (pageSizeLabel[0] ^ 0x52);
					pageSizeLabel[2] = (char) (pageSizeLabel[1] ^ 0x4c);
					Logger2.logInfo(tag, message.append(new String(pageSizeLabel).intern())
							.append(pageSize).toString());
					// Loads the next page only when more rows are expected, the last row is on
					// screen and the list is being scrolled. Example: first 5 plus visible 6
					// equals total 11, which meets the bottom test. Setting autoLoadEnabled first
					// overrides the block left by a successful load; loadNextPage then clears
					// hasMore, so later callbacks skip this branch until setFooterState runs.
					if (hasMore) {
						if (firstVisibleItem + visibleItemCount == totalItemCount) {
							if (scrollState != 0) {
								autoLoadEnabled = true;
								loadNextPage();
							}
						}

					}

				}

				// Logs the new state and stores it for the bottom test in onScroll.
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					char[] tagChars = new char[9];
					tagChars[8] = (char) (0x6972 ^ 0x691d);
					tagChars[6] = (char) (tagChars[8] ^ 0);
					tagChars[7] = (char) (tagChars[8] ^ 2);
					tagChars[2] = (char) (tagChars[7] ^ 0x1e);
					tagChars[4] = (char) (tagChars[2] ^ 0x23);
					tagChars[3] = (char) (tagChars[6] ^ 0xa);
					tagChars[5] = (char) (tagChars[4] ^ 0x22);
					tagChars[0] = (char) (tagChars[2] ^ 0x31);
					tagChars[1] = (char) (tagChars[8] ^ 0xe);
					String tag = new String(tagChars).intern();
					char[] prefixChars = new char[21];
					prefixChars[5] = (char) (0xffffd531 ^ 0xffffd55e);
					prefixChars[0] = (char) (prefixChars[5] ^ 0);
					prefixChars[9] = (char) (prefixChars[0] ^ 0x1b);
					prefixChars[7] = (char) (prefixChars[5] ^ 3);
					prefixChars[17] = (char) (prefixChars[0] ^ 8);
					prefixChars[6] = (char) (prefixChars[9] ^ 0x18);
					prefixChars[3] = (char) (prefixChars[17] ^ 4);
					prefixChars[2] = (char) (prefixChars[0] ^ 0x3c);
					prefixChars[8] = (char) (prefixChars[0] ^ 0x3c);
					prefixChars[11] = (char) (prefixChars[5] ^ 0x1b);
					prefixChars[19] = (char) (prefixChars[0] ^ 0xb);
					prefixChars[14] = (char) (prefixChars[2] ^ 0x3b);
					prefixChars[12] = (char) (prefixChars[14] ^ 0xd);
					prefixChars[13] = (char) (prefixChars[11] ^ 0x37);
					prefixChars[10] = (char) (prefixChars[11] ^ 0x15);
					prefixChars[18] = (char) (prefixChars[5] ^ 0xa);
					prefixChars[20] = (char) (prefixChars[17] ^ 0x47);
					prefixChars[4] = (char) (prefixChars[20] ^ 0x52);
					prefixChars[16] = (char) (prefixChars[13] ^ 0x2d);
					prefixChars[15] = (char) (prefixChars[0] ^ 0xe);
					prefixChars[1] = (char) (prefixChars[8] ^ 0x3d);
					String prefix = new String(prefixChars).intern();
					String type = getPromotionType();
					char[] separatorChars = new char[2];
					separatorChars[0] = (char) (0x3e98 ^ 0x3ea2);
					separatorChars[1] = (char) (separatorChars[0] ^ 0x1a);
					Logger2.logInfo(tag, prefix + type
							+ new String(separatorChars).intern() + scrollState);
					// Assigns the listener's own field, not the parameter, hence the explicit
					// this.
					this.scrollState = scrollState;
				}
			};
			// Replaces any scroll listener set by an earlier setupFooter call.
			listView.setOnScrollListener(scrollListener);

			// isSelectable false keeps the footer out of item clicks and selection; its retry row
			// handles its own click.
			listView.addFooterView(footerView, null, false);
		}

	}

	/**
	 * Runs only while autoLoadEnabled is true. Both flags are cleared at once, so neither scroll
	 * nor retry can queue a second request, and the footer switches from retry to loading. The
	 * loader starts after a one-second delay on a Handler bound to the calling thread's looper, so
	 * this must be called from a looper thread such as the main thread.
	 */
	protected void loadNextPage() {
		if (autoLoadEnabled) {
			autoLoadEnabled = false;
			hasMore = false;
			setRetryVisibility(View.GONE);
			setLoadingVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// The next-page loader runs without a dialog, unlike the first-page and reload
					// loaders.
					cancelPageTask();
					pageTask = new PromotionPageLoader(getHomeActivity());
					pageTask.executeParallel();
				}
			}, 1000);

		}
	}

	/**
	 * Ends a load cycle: loading is hidden, retry is shown only on error, and hasMore is stored.
	 * autoLoadEnabled takes the error flag, so after a success further loads wait for onScroll to
	 * enable them, while after a failure the retry row can call loadNextPage directly.
	 */
	public void setFooterState(boolean hasMore, boolean error) {
		setLoadingVisibility(View.GONE);
		setRetryVisibility(error ? View.VISIBLE : View.GONE);
		this.hasMore = hasMore;
		this.autoLoadEnabled = error;
	}

	/**
	 * Only the three View visibility constants are applied; any other int is ignored. This setter
	 * and setRetryVisibility do nothing until setupFooter has run.
	 */
	private void setLoadingVisibility(int state) {
		if (loadingLayout != null) {
			switch (state) {
			case View.GONE:
			case View.VISIBLE:
			case View.INVISIBLE:
				loadingLayout.setVisibility(state);
				break;
			}

		}

	}

	/**
	 * Unlike setLoadingVisibility, passes any value straight to the view.
	 */
	public void setRetryVisibility(int state) {
		if (retryLayout != null) {
			retryLayout.setVisibility(state);
		}
	}

	/**
	 * With paging enabled, fetches every row shown so far again as one first page starting at
	 * offset 0; otherwise the base refresh runs.
	 */
	@Override
	public void refresh2() {
		if (getHomeActivity().pagingEnabled) {
			if (loadingTitle != null)
				loadingTitle.setText(getString(R.string.label_loading));
			// The row count before the reset, passed to the reload loader and logged.
			int count = pageOffset;
			// multi is the number of 10-row pages needed to cover pageOffset rows, with a minimum
			// of 1. Example: pageOffset 23 and pageSize 10 give multi 3, pageSize 30 and limit 30.
			// Example: pageOffset 0 gives multi 0, raised to 1, so pageSize stays 10.
			int multi = (int) Math.ceil((double) pageOffset / 10);
			if (multi <= 0)
				multi = 1;
			// The factor multiplies the current pageSize, which the reload loader sets back to 10
			// after a non-empty load.
			pageSize *= multi;
			// Copied into a final local so the anonymous loader below can capture it.
			final int limit = pageSize;
			// Offset zero makes the reload request start at the first row.
			pageOffset = 0;
			char[] tagChars = new char[9];
			tagChars[7] = (char) (0xffffa1f8 ^ 0xffffa195);
			tagChars[2] = (char) (tagChars[7] ^ 0x1e);
			tagChars[0] = (char) (tagChars[7] ^ 0x2f);
			tagChars[3] = (char) (tagChars[0] ^ 0x27);
			tagChars[6] = (char) (tagChars[3] ^ 0xa);
			tagChars[8] = (char) (tagChars[3] ^ 0xa);
			tagChars[5] = (char) (tagChars[0] ^ 0x30);
			tagChars[1] = (char) (tagChars[5] ^ 0x13);
			tagChars[4] = (char) (tagChars[7] ^ 0x3d);
			String tag = new String(tagChars).intern();
			char[] prefixChars = new char[12];
			prefixChars[8] = (char) (0xffffdf95 ^ 0xffffdff4);
			prefixChars[9] = (char) (prefixChars[8] ^ 0xf);
			prefixChars[10] = (char) (prefixChars[8] ^ 6);
			prefixChars[2] = (char) (prefixChars[10] ^ 6);
			prefixChars[4] = (char) (prefixChars[10] ^ 0);
			prefixChars[1] = (char) (prefixChars[9] ^ 6);
			prefixChars[11] = (char) (prefixChars[10] ^ 0x47);
			prefixChars[5] = (char) (prefixChars[11] ^ 0x45);
			prefixChars[7] = (char) (prefixChars[8] ^ 0x2d);
			prefixChars[0] = (char) (prefixChars[4] ^ 0x24);
			prefixChars[6] = (char) (prefixChars[4] ^ 3);
			prefixChars[3] = (char) (prefixChars[1] ^ 6);
			String prefix = new String(prefixChars).intern();
			String type = getPromotionType();
			char[] countLabelChars = new char[8];
			countLabelChars[3] = (char) (0xf2b ^ 0xf59);
			countLabelChars[1] = (char) (countLabelChars[3] ^ 0x52);
			countLabelChars[2] = (char) (countLabelChars[1] ^ 0x50);
			countLabelChars[7] = (char) (countLabelChars[1] ^ 0x1e);
			countLabelChars[6] = (char) (countLabelChars[1] ^ 0xd);
			countLabelChars[4] = (char) (countLabelChars[1] ^ 0x45);
			countLabelChars[5] = (char) (countLabelChars[6] ^ 0x5b);
			countLabelChars[0] = (char) (countLabelChars[4] ^ 0x5f);
			String countLabel = new String(countLabelChars).intern();
			char[] offsetLabelChars = new char[10];
			offsetLabelChars[2] = (char) (0xffff8ece ^ 0xffff8ea1);
			offsetLabelChars[4] = (char) (offsetLabelChars[2] ^ 9);
			offsetLabelChars[5] = (char) (offsetLabelChars[4] ^ 0x15);
			offsetLabelChars[6] = (char) (offsetLabelChars[4] ^ 3);
			offsetLabelChars[3] = (char) (offsetLabelChars[2] ^ 9);
			offsetLabelChars[8] = (char) (offsetLabelChars[2] ^ 0x42);
			offsetLabelChars[9] = (char) (offsetLabelChars[4] ^ 0x58);
			offsetLabelChars[7] = (char) (offsetLabelChars[4] ^ 0x12);
			offsetLabelChars[1] = (char) (offsetLabelChars[2] ^ 0x4f);
			offsetLabelChars[0] = (char) (offsetLabelChars[6] ^ 0x5e);
			String offsetLabel = new String(offsetLabelChars).intern();
			int offset = pageOffset;
			char[] limitLabelChars = new char[9];
			limitLabelChars[6] = (char) (0x7ba1 ^ 0x7bd5);
			limitLabelChars[8] = (char) (limitLabelChars[6] ^ 0x4a);
			limitLabelChars[7] = (char) (limitLabelChars[8] ^ 0x13);
			limitLabelChars[3] = (char) (limitLabelChars[7] ^ 0x44);
			limitLabelChars[2] = (char) (limitLabelChars[3] ^ 5);
			limitLabelChars[0] = (char) (limitLabelChars[2] ^ 0x57);
			limitLabelChars[1] = (char) (limitLabelChars[7] ^ 0xd);
			limitLabelChars[4] = (char) (limitLabelChars[3] ^ 4);
			limitLabelChars[5] = (char) (limitLabelChars[8] ^ 0x57);
			Logger2.logDebug(tag, prefix + type + countLabel + count
					+ offsetLabel + offset
					+ new String(limitLabelChars).intern() + pageSize);
			// Any running loader is cancelled before the reload takes its place.
			cancelPageTask();
			pageTask = new PromotionFullReloadLoader(this, getHomeActivity(), count, limit) {
				@Override
				protected List<PromotionPagingData> runInBackground(
						Void... params) throws Exception {
					// reload everything shown so far as one page
					pageSize = limit;
					// Delegates to the inherited request once pageSize has been set to limit.
					return super.runInBackground(params);
				}

			};
			pageTask.withDialog().executeParallel();
			setCopyright();
			trackEvent();
			DataManager.addChangeListener(getCategory(), new BannerReloadListener());
		} else {

			// Without paging, the superclass refresh is used instead.
			super.refresh2();
		}
	}

	/**
	 * Updates the open detail after the list has been reloaded. The adapter must exist, and
	 * detailFragment must be a PromotionDetailFragment because of the casts. The first row with
	 * the selected id is pushed into the detail, which then tries contacts, then clauses, then the
	 * apply web page, stopping at the first that succeeds; each outcome is only logged.
	 */
	public void showSelectedDetail() {
		if (isAdded() && detailFragment != null && selectedId != null) {
			if (!"".equals(selectedId)) {
				// Returns right after the first match, so later duplicates are ignored.
				for (PromotionPagingData data : adapter.getItems()) {
					if (data.getId().equals(selectedId)) {
						((PromotionDetailFragment) detailFragment)
								.onPromotionData(data);
						char[] tagChars = new char[9];
						tagChars[1] = (char) (0xffffe6db ^ 0xffffe6ba);
						tagChars[3] = (char) (tagChars[1] ^ 4);
						tagChars[5] = (char) (tagChars[1] ^ 0x13);
						tagChars[2] = (char) (tagChars[1] ^ 0x12);
						tagChars[6] = (char) (tagChars[3] ^ 0xa);
						tagChars[7] = (char) (tagChars[5] ^ 0x1f);
						tagChars[8] = (char) (tagChars[1] ^ 0xe);
						tagChars[4] = (char) (tagChars[8] ^ 0x3f);
						tagChars[0] = (char) (tagChars[5] ^ 0x30);
						String tag = new String(tagChars).intern();
						char[] msgChars = new char[47];
						msgChars[44] = (char) (0x1851 ^ 0x1878);
						msgChars[29] = (char) (msgChars[44] ^ 0x4e);
						msgChars[35] = (char) (msgChars[44] ^ 0x48);
						msgChars[25] = (char) (msgChars[35] ^ 0);
						msgChars[5] = (char) (msgChars[44] ^ 0x4c);
						msgChars[40] = (char) (msgChars[35] ^ 0x15);
						msgChars[37] = (char) (msgChars[5] ^ 9);
						msgChars[41] = (char) (msgChars[37] ^ 0);
						msgChars[15] = (char) (msgChars[37] ^ 0x1e);
						msgChars[16] = (char) (msgChars[15] ^ 0x1c);
						msgChars[20] = (char) (msgChars[15] ^ 0x17);
						msgChars[1] = (char) (msgChars[40] ^ 0x11);
						msgChars[34] = (char) (msgChars[40] ^ 0);
						msgChars[4] = (char) (msgChars[15] ^ 0);
						msgChars[8] = (char) (msgChars[4] ^ 0x17);
						msgChars[21] = (char) (msgChars[41] ^ 0x1f);
						msgChars[23] = (char) (msgChars[1] ^ 0x45);
						msgChars[36] = (char) (msgChars[25] ^ 8);
						msgChars[27] = (char) (msgChars[40] ^ 0x15);
						msgChars[0] = (char) (msgChars[20] ^ 7);
						msgChars[10] = (char) (msgChars[34] ^ 0x10);
						msgChars[45] = (char) (msgChars[27] ^ 0x4c);
						msgChars[13] = (char) (msgChars[16] ^ 0x1a);
						msgChars[42] = (char) (msgChars[34] ^ 0x11);
						msgChars[14] = (char) (msgChars[1] ^ 0x10);
						msgChars[22] = (char) (msgChars[13] ^ 0x4e);
						msgChars[18] = (char) (msgChars[0] ^ 3);
						msgChars[12] = (char) (msgChars[35] ^ 4);
						msgChars[19] = (char) (msgChars[0] ^ 5);
						msgChars[38] = (char) (msgChars[35] ^ 0x35);
						msgChars[26] = (char) (msgChars[16] ^ 0x1a);
						msgChars[39] = (char) (msgChars[23] ^ 0x49);
						msgChars[24] = (char) (msgChars[19] ^ 3);
						msgChars[2] = (char) (msgChars[36] ^ 0xf);
						msgChars[17] = (char) (msgChars[22] ^ 0x6a);
						msgChars[7] = (char) (msgChars[40] ^ 0x1a);
						msgChars[31] = (char) (msgChars[23] ^ 0x54);
						msgChars[28] = (char) (msgChars[20] ^ 0x4b);
						msgChars[9] = (char) (msgChars[21] ^ 0x16);
						msgChars[43] = (char) (msgChars[12] ^ 0x4d);
						msgChars[33] = (char) (msgChars[29] ^ 2);
						msgChars[6] = (char) (msgChars[17] ^ 0x70);
						msgChars[46] = (char) (msgChars[25] ^ 0x5f);
						msgChars[32] = (char) (msgChars[40] ^ 0x30);
						msgChars[30] = (char) (msgChars[28] ^ 0x4b);
						msgChars[11] = (char) (msgChars[41] ^ 0x3e);
						msgChars[3] = (char) (msgChars[16] ^ 1);
						Logger2.logDebug(tag, new String(msgChars).intern()
								+ data.getDetailTitle());
						// The three attempts are tried in a fixed order and only one runs per
						// call.
						if (((PromotionDetailFragment) detailFragment)
								.tryOpenContacts(data.getContactInfo(), this)) {
							char[] resultTagChars = new char[9];
							resultTagChars[1] = (char) (0x7dd9 ^ 0x7db8);
							resultTagChars[8] = (char) (resultTagChars[1] ^ 0xe);
							resultTagChars[6] = (char) (resultTagChars[8] ^ 0);
							resultTagChars[3] = (char) (resultTagChars[6] ^ 0xa);
							resultTagChars[4] = (char) (resultTagChars[1] ^ 0x31);
							resultTagChars[0] = (char) (resultTagChars[6] ^ 0x2d);
							resultTagChars[5] = (char) (resultTagChars[3] ^ 0x17);
							resultTagChars[2] = (char) (resultTagChars[8] ^ 0x1c);
							resultTagChars[7] = (char) (resultTagChars[2] ^ 0x1e);
							String resultTag = new String(resultTagChars).intern();
							char[] resultChars = new char[21];
							resultChars[7] = (char) (0x145e ^ 0x142b);
							resultChars[3] = (char) (resultChars[7] ^ 0x11);
							resultChars[5] = (char) (resultChars[3] ^ 1);
							resultChars[16] = (char) (resultChars[3] ^ 0x10);
							resultChars[1] = (char) (resultChars[7] ^ 0x10);
							resultChars[12] = (char) (resultChars[3] ^ 0xa);
							resultChars[11] = (char) (resultChars[1] ^ 0xa);
							resultChars[19] = (char) (resultChars[16] ^ 0x13);
							resultChars[20] = (char) (resultChars[19] ^ 2);
							resultChars[0] = (char) (resultChars[11] ^ 1);
							resultChars[8] = (char) (resultChars[0] ^ 0x1c);
							resultChars[17] = (char) (resultChars[19] ^ 0x37);
							resultChars[18] = (char) (resultChars[5] ^ 4);
							resultChars[14] = (char) (resultChars[20] ^ 4);
							resultChars[4] = (char) (resultChars[0] ^ 0x3c);
							resultChars[13] = (char) (resultChars[14] ^ 0x15);
							resultChars[9] = (char) (resultChars[13] ^ 0x1a);
							resultChars[15] = (char) (resultChars[3] ^ 7);
							resultChars[10] = (char) (resultChars[16] ^ 0x37);
							resultChars[2] = (char) (resultChars[0] ^ 0xb);
							resultChars[6] = (char) (resultChars[4] ^ 0x26);
							Logger2.logDebug(resultTag, new String(resultChars).intern());
						} else if (((PromotionDetailFragment) detailFragment)
								.tryOpenClause(data.getDetailTc(), this)) {
							char[] resultTagChars = new char[9];
							resultTagChars[4] = (char) (0xffff905f ^ 0xffff900f);
							resultTagChars[0] = (char) (resultTagChars[4] ^ 0x12);
							resultTagChars[7] = (char) (resultTagChars[0] ^ 0x2f);
							resultTagChars[6] = (char) (resultTagChars[7] ^ 2);
							resultTagChars[1] = (char) (resultTagChars[7] ^ 0xc);
							resultTagChars[3] = (char) (resultTagChars[6] ^ 0xa);
							resultTagChars[2] = (char) (resultTagChars[6] ^ 0x1c);
							resultTagChars[5] = (char) (resultTagChars[1] ^ 0x13);
							resultTagChars[8] = (char) (resultTagChars[2] ^ 0x1c);
							String resultTag = new String(resultTagChars).intern();
							char[] resultChars = new char[20];
							resultChars[5] = (char) (0xfffff102 ^ 0xfffff167);
							resultChars[7] = (char) (resultChars[5] ^ 0x10);
							resultChars[6] = (char) (resultChars[7] ^ 1);
							resultChars[4] = (char) (resultChars[7] ^ 0x27);
							resultChars[16] = (char) (resultChars[7] ^ 0x25);
							resultChars[18] = (char) (resultChars[4] ^ 0x35);
							resultChars[19] = (char) (resultChars[4] ^ 0x37);
							resultChars[8] = (char) (resultChars[6] ^ 6);
							resultChars[9] = (char) (resultChars[6] ^ 0x1a);
							resultChars[1] = (char) (resultChars[6] ^ 0x11);
							resultChars[3] = (char) (resultChars[18] ^ 3);
							resultChars[15] = (char) (resultChars[8] ^ 0x17);
							resultChars[10] = (char) (resultChars[15] ^ 0x26);
							resultChars[12] = (char) (resultChars[3] ^ 5);
							resultChars[2] = (char) (resultChars[4] ^ 0x37);
							resultChars[11] = (char) (resultChars[18] ^ 0xb);
							resultChars[0] = (char) (resultChars[12] ^ 0xf);
							resultChars[14] = (char) (resultChars[6] ^ 7);
							resultChars[13] = (char) (resultChars[3] ^ 0x11);
							resultChars[17] = (char) (resultChars[10] ^ 0x22);
							Logger2.logDebug(resultTag, new String(resultChars).intern());
						} else if (((PromotionDetailFragment) detailFragment)
								.tryOpenWebPage(data.getApplyUrl(),
										data.getType(), this)) {
							char[] resultTagChars = new char[9];
							resultTagChars[8] = (char) (0x4bd5 ^ 0x4bba);
							resultTagChars[4] = (char) (resultTagChars[8] ^ 0x3f);
							resultTagChars[0] = (char) (resultTagChars[8] ^ 0x2d);
							resultTagChars[7] = (char) (resultTagChars[8] ^ 2);
							resultTagChars[6] = (char) (resultTagChars[4] ^ 0x3f);
							resultTagChars[2] = (char) (resultTagChars[6] ^ 0x1c);
							resultTagChars[1] = (char) (resultTagChars[2] ^ 0x12);
							resultTagChars[5] = (char) (resultTagChars[8] ^ 0x1d);
							resultTagChars[3] = (char) (resultTagChars[4] ^ 0x35);
							String resultTag = new String(resultTagChars).intern();
							char[] resultChars = new char[22];
							resultChars[18] = (char) (0x6dea ^ 0x6dba);
							resultChars[9] = (char) (resultChars[18] ^ 0x3e);
							resultChars[17] = (char) (resultChars[18] ^ 0x32);
							resultChars[10] = (char) (resultChars[9] ^ 0x2f);
							resultChars[12] = (char) (resultChars[10] ^ 0x31);
							resultChars[8] = (char) (resultChars[10] ^ 0x33);
							resultChars[11] = (char) (resultChars[12] ^ 0);
							resultChars[13] = (char) (resultChars[17] ^ 0xe);
							resultChars[14] = (char) (resultChars[18] ^ 0x29);
							resultChars[6] = (char) (resultChars[9] ^ 0x1a);
							resultChars[15] = (char) (resultChars[11] ^ 0x27);
							resultChars[2] = (char) (resultChars[8] ^ 0x17);
							resultChars[20] = (char) (resultChars[12] ^ 0x17);
							resultChars[19] = (char) (resultChars[6] ^ 0x15);
							resultChars[0] = (char) (resultChars[17] ^ 0xc);
							resultChars[16] = (char) (resultChars[13] ^ 9);
							resultChars[21] = (char) (resultChars[17] ^ 7);
							resultChars[7] = (char) (resultChars[2] ^ 0x10);
							resultChars[3] = (char) (resultChars[21] ^ 1);
							resultChars[4] = (char) (resultChars[6] ^ 0x26);
							resultChars[1] = (char) (resultChars[4] ^ 0x37);
							resultChars[5] = (char) (resultChars[19] ^ 4);
							Logger2.logDebug(resultTag, new String(resultChars).intern());
						} else {
							char[] resultTagChars = new char[9];
							resultTagChars[1] = (char) (0xffffd5a1 ^ 0xffffd5c0);
							resultTagChars[3] = (char) (resultTagChars[1] ^ 4);
							resultTagChars[0] = (char) (resultTagChars[3] ^ 0x27);
							resultTagChars[5] = (char) (resultTagChars[3] ^ 0x17);
							resultTagChars[7] = (char) (resultTagChars[0] ^ 0x2f);
							resultTagChars[4] = (char) (resultTagChars[1] ^ 0x31);
							resultTagChars[6] = (char) (resultTagChars[3] ^ 0xa);
							resultTagChars[8] = (char) (resultTagChars[1] ^ 0xe);
							resultTagChars[2] = (char) (resultTagChars[0] ^ 0x31);
							String resultTag = new String(resultTagChars).intern();
							char[] resultChars = new char[18];
							resultChars[4] = (char) (0xffff8518 ^ 0xffff857d);
							resultChars[1] = (char) (resultChars[4] ^ 0x2a);
							resultChars[9] = (char) (resultChars[1] ^ 0x3b);
							resultChars[17] = (char) (resultChars[9] ^ 7);
							resultChars[8] = (char) (resultChars[4] ^ 0);
							resultChars[12] = (char) (resultChars[8] ^ 0xb);
							resultChars[10] = (char) (resultChars[8] ^ 0x10);
							resultChars[3] = (char) (resultChars[17] ^ 0x1d);
							resultChars[11] = (char) (resultChars[3] ^ 0x1c);
							resultChars[6] = (char) (resultChars[12] ^ 0xa);
							resultChars[14] = (char) (resultChars[1] ^ 0x2e);
							resultChars[7] = (char) (resultChars[8] ^ 0x37);
							resultChars[2] = (char) (resultChars[11] ^ 0x52);
							resultChars[16] = (char) (resultChars[14] ^ 4);
							resultChars[13] = (char) (resultChars[7] ^ 2);
							resultChars[15] = (char) (resultChars[14] ^ 6);
							resultChars[5] = (char) (resultChars[17] ^ 0x16);
							resultChars[0] = (char) (resultChars[12] ^ 0x20);
							Logger2.logDebug(resultTag, new String(resultChars).intern());
						}
						// A match ends the method here, so the close-down steps below run only
						// when no row matched.
						return;
					}
				}
				// No row with the selected id remains, so the detail is closed. A warning naming
				// the id is logged and this fragment's goBack runs; if the detail reports it had
				// loaded, goBack runs a second time and the detail's loaded flag is cleared.
				char[] tagChars = new char[9];
				tagChars[5] = (char) (0xffffd7d2 ^ 0xffffd7a0);
				tagChars[2] = (char) (tagChars[5] ^ 1);
				tagChars[1] = (char) (tagChars[2] ^ 0x12);
				tagChars[3] = (char) (tagChars[5] ^ 0x17);
				tagChars[0] = (char) (tagChars[5] ^ 0x30);
				tagChars[7] = (char) (tagChars[2] ^ 0x1e);
				tagChars[4] = (char) (tagChars[7] ^ 0x3d);
				tagChars[6] = (char) (tagChars[2] ^ 0x1c);
				tagChars[8] = (char) (tagChars[3] ^ 0xa);
				String tag = new String(tagChars).intern();
				char[] prefixChars = new char[36];
				prefixChars[14] = (char) (0xbc6 ^ 0xbb2);
				prefixChars[15] = (char) (prefixChars[14] ^ 0x54);
				prefixChars[26] = (char) (prefixChars[14] ^ 0x1d);
				prefixChars[28] = (char) (prefixChars[26] ^ 0x2d);
				prefixChars[12] = (char) (prefixChars[15] ^ 0x4e);
				prefixChars[19] = (char) (prefixChars[12] ^ 0);
				prefixChars[9] = (char) (prefixChars[19] ^ 0xd);
				prefixChars[17] = (char) (prefixChars[15] ^ 0x4f);
				prefixChars[5] = (char) (prefixChars[9] ^ 0x16);
				prefixChars[31] = (char) (prefixChars[9] ^ 2);
				prefixChars[10] = (char) (prefixChars[28] ^ 0x25);
				prefixChars[6] = (char) (prefixChars[14] ^ 0x18);
				prefixChars[16] = (char) (prefixChars[6] ^ 0xa);
				prefixChars[4] = (char) (prefixChars[17] ^ 0xe);
				prefixChars[24] = (char) (prefixChars[31] ^ 0x15);
				prefixChars[23] = (char) (prefixChars[26] ^ 0xc);
				prefixChars[11] = (char) (prefixChars[5] ^ 0x1b);
				prefixChars[18] = (char) (prefixChars[23] ^ 0x10);
				prefixChars[33] = (char) (prefixChars[14] ^ 0x10);
				prefixChars[27] = (char) (prefixChars[33] ^ 8);
				prefixChars[2] = (char) (prefixChars[31] ^ 4);
				prefixChars[1] = (char) (prefixChars[31] ^ 5);
				prefixChars[22] = (char) (prefixChars[26] ^ 0xd);
				prefixChars[29] = (char) (prefixChars[5] ^ 0x14);
				prefixChars[0] = (char) (prefixChars[11] ^ 0x4d);
				prefixChars[13] = (char) (prefixChars[0] ^ 0x4c);
				prefixChars[34] = (char) (prefixChars[27] ^ 0x41);
				prefixChars[32] = (char) (prefixChars[26] ^ 0x20);
				prefixChars[3] = (char) (prefixChars[16] ^ 0);
				prefixChars[21] = (char) (prefixChars[18] ^ 0x55);
				prefixChars[35] = (char) (prefixChars[21] ^ 0x1e);
				prefixChars[20] = (char) (prefixChars[23] ^ 1);
				prefixChars[8] = (char) (prefixChars[0] ^ 3);
				prefixChars[7] = (char) (prefixChars[0] ^ 0x57);
				prefixChars[30] = (char) (prefixChars[0] ^ 0x57);
				prefixChars[25] = (char) (prefixChars[27] ^ 0xd);
				String prefix = new String(prefixChars).intern();
				String id = selectedId;
				char[] suffixChars = new char[37];
				suffixChars[20] = (char) (0x427e ^ 0x421f);
				suffixChars[13] = (char) (suffixChars[20] ^ 0x20);
				suffixChars[22] = (char) (suffixChars[20] ^ 0x23);
				suffixChars[14] = (char) (suffixChars[22] ^ 0x21);
				suffixChars[16] = (char) (suffixChars[14] ^ 0xa);
				suffixChars[27] = (char) (suffixChars[13] ^ 0x34);
				suffixChars[24] = (char) (suffixChars[14] ^ 0);
				suffixChars[3] = (char) (suffixChars[13] ^ 0x20);
				suffixChars[28] = (char) (suffixChars[3] ^ 0x15);
				suffixChars[2] = (char) (suffixChars[13] ^ 0x22);
				suffixChars[32] = (char) (suffixChars[3] ^ 0x22);
				suffixChars[30] = (char) (suffixChars[20] ^ 0xe);
				suffixChars[12] = (char) (suffixChars[24] ^ 0xd);
				suffixChars[33] = (char) (suffixChars[24] ^ 0xf);
				suffixChars[8] = (char) (suffixChars[30] ^ 8);
				suffixChars[29] = (char) (suffixChars[8] ^ 0x13);
				suffixChars[15] = (char) (suffixChars[8] ^ 0x13);
				suffixChars[23] = (char) (suffixChars[15] ^ 0x15);
				suffixChars[4] = (char) (suffixChars[24] ^ 0xf);
				suffixChars[1] = (char) (suffixChars[24] ^ 0x43);
				suffixChars[34] = (char) (suffixChars[4] ^ 5);
				suffixChars[26] = (char) (suffixChars[32] ^ 1);
				suffixChars[21] = (char) (suffixChars[2] ^ 0x11);
				suffixChars[18] = (char) (suffixChars[2] ^ 0xd);
				suffixChars[0] = (char) (suffixChars[28] ^ 0x4f);
				suffixChars[31] = (char) (suffixChars[27] ^ 0x1b);
				suffixChars[5] = (char) (suffixChars[1] ^ 0x4c);
				suffixChars[11] = (char) (suffixChars[4] ^ 3);
				suffixChars[17] = (char) (suffixChars[21] ^ 0x1d);
				suffixChars[36] = (char) (suffixChars[0] ^ 0x50);
				suffixChars[10] = (char) (suffixChars[23] ^ 0x5f);
				suffixChars[9] = (char) (suffixChars[23] ^ 0x4c);
				suffixChars[19] = (char) (suffixChars[30] ^ 0x2d);
				suffixChars[7] = (char) (suffixChars[29] ^ 0x1a);
				suffixChars[6] = (char) (suffixChars[5] ^ 5);
				suffixChars[35] = (char) (suffixChars[30] ^ 0xc);
				suffixChars[25] = (char) (suffixChars[28] ^ 0x1f);
				Logger2.logWarning(tag, prefix + id + new String(suffixChars).intern());
				goBack();

				if (((PromotionDetailFragment) detailFragment).isLoaded()) {
					char[] loadedTagChars = new char[9];
					loadedTagChars[7] = (char) (0x707c ^ 0x7011);
					loadedTagChars[3] = (char) (loadedTagChars[7] ^ 8);
					loadedTagChars[5] = (char) (loadedTagChars[7] ^ 0x1f);
					loadedTagChars[0] = (char) (loadedTagChars[5] ^ 0x30);
					loadedTagChars[8] = (char) (loadedTagChars[5] ^ 0x1d);
					loadedTagChars[4] = (char) (loadedTagChars[5] ^ 0x22);
					loadedTagChars[1] = (char) (loadedTagChars[0] ^ 0x23);
					loadedTagChars[2] = (char) (loadedTagChars[1] ^ 0x12);
					loadedTagChars[6] = (char) (loadedTagChars[7] ^ 2);
					String loadedTag = new String(loadedTagChars).intern();
					char[] loadedChars = new char[93];
					loadedChars[68] = (char) (0x13cb ^ 0x13a4);
					loadedChars[36] = (char) (loadedChars[68] ^ 0x2e);
					loadedChars[50] = (char) (loadedChars[36] ^ 0x34);
					loadedChars[27] = (char) (loadedChars[68] ^ 0xe);
					loadedChars[59] = (char) (loadedChars[68] ^ 4);
					loadedChars[42] = (char) (loadedChars[27] ^ 0x23);
					loadedChars[90] = (char) (loadedChars[68] ^ 6);
					loadedChars[16] = (char) (loadedChars[59] ^ 8);
					loadedChars[58] = (char) (loadedChars[68] ^ 0xc);
					loadedChars[12] = (char) (loadedChars[68] ^ 0);
					loadedChars[47] = (char) (loadedChars[50] ^ 0x16);
					loadedChars[81] = (char) (loadedChars[59] ^ 4);
					loadedChars[2] = (char) (loadedChars[50] ^ 0x1c);
					loadedChars[51] = (char) (loadedChars[58] ^ 0x17);
					loadedChars[46] = (char) (loadedChars[36] ^ 0x20);
					loadedChars[73] = (char) (loadedChars[12] ^ 0x18);
					loadedChars[84] = (char) (loadedChars[2] ^ 0x1d);
					loadedChars[54] = (char) (loadedChars[68] ^ 1);
					loadedChars[20] = (char) (loadedChars[27] ^ 0);
					loadedChars[34] = (char) (loadedChars[2] ^ 6);
					loadedChars[40] = (char) (loadedChars[81] ^ 0);
					loadedChars[83] = (char) (loadedChars[20] ^ 0xe);
					loadedChars[79] = (char) (loadedChars[42] ^ 0x32);
					loadedChars[5] = (char) (loadedChars[2] ^ 7);
					loadedChars[28] = (char) (loadedChars[16] ^ 0xf);
					loadedChars[75] = (char) (loadedChars[50] ^ 1);
					loadedChars[8] = (char) (loadedChars[54] ^ 0x1c);
					loadedChars[45] = (char) (loadedChars[20] ^ 0x23);
					loadedChars[43] = (char) (loadedChars[47] ^ 2);
					loadedChars[63] = (char) (loadedChars[45] ^ 0x23);
					loadedChars[60] = (char) (loadedChars[79] ^ 0x50);
					loadedChars[55] = (char) (loadedChars[46] ^ 0x22);
					loadedChars[4] = (char) (loadedChars[83] ^ 0x2a);
					loadedChars[66] = (char) (loadedChars[73] ^ 0x57);
					loadedChars[7] = (char) (loadedChars[81] ^ 0xa);
					loadedChars[3] = (char) (loadedChars[16] ^ 0x10);
					loadedChars[21] = (char) (loadedChars[47] ^ 0xd);
					loadedChars[15] = (char) (loadedChars[4] ^ 0x24);
					loadedChars[86] = (char) (loadedChars[68] ^ 0);
					loadedChars[25] = (char) (loadedChars[81] ^ 0x4f);
					loadedChars[89] = (char) (loadedChars[75] ^ 0x18);
					loadedChars[87] = (char) (loadedChars[8] ^ 0x1c);
					loadedChars[61] = (char) (loadedChars[81] ^ 0xe);
					loadedChars[33] = (char) (loadedChars[51] ^ 0x54);
					loadedChars[65] = (char) (loadedChars[4] ^ 0x2b);
					loadedChars[88] = (char) (loadedChars[75] ^ 0x54);
					loadedChars[14] = (char) (loadedChars[68] ^ 0x1b);
					loadedChars[24] = (char) (loadedChars[89] ^ 0x57);
					loadedChars[76] = (char) (loadedChars[61] ^ 9);
					loadedChars[91] = (char) (loadedChars[14] ^ 7);
					loadedChars[78] = (char) (loadedChars[84] ^ 0x54);
					loadedChars[72] = (char) (loadedChars[79] ^ 0x1f);
					loadedChars[92] = (char) (loadedChars[60] ^ 0x54);
					loadedChars[82] = (char) (loadedChars[34] ^ 2);
					loadedChars[31] = (char) (loadedChars[7] ^ 0xb);
					loadedChars[22] = (char) (loadedChars[8] ^ 0x11);
					loadedChars[64] = (char) (loadedChars[47] ^ 0xa);
					loadedChars[13] = (char) (loadedChars[60] ^ 0x4e);
					loadedChars[38] = (char) (loadedChars[46] ^ 0x15);
					loadedChars[62] = (char) (loadedChars[40] ^ 8);
					loadedChars[37] = (char) (loadedChars[61] ^ 2);
					loadedChars[19] = (char) (loadedChars[64] ^ 0x1b);
					loadedChars[69] = (char) (loadedChars[51] ^ 0x54);
					loadedChars[11] = (char) (loadedChars[91] ^ 0x30);
					loadedChars[56] = (char) (loadedChars[42] ^ 0x2e);
					loadedChars[71] = (char) (loadedChars[78] ^ 0x48);
					loadedChars[1] = (char) (loadedChars[91] ^ 0x50);
					loadedChars[52] = (char) (loadedChars[81] ^ 0x1b);
					loadedChars[17] = (char) (loadedChars[2] ^ 0x1d);
					loadedChars[29] = (char) (loadedChars[51] ^ 0x18);
					loadedChars[30] = (char) (loadedChars[56] ^ 5);
					loadedChars[9] = (char) (loadedChars[69] ^ 0x45);
					loadedChars[26] = (char) (loadedChars[17] ^ 0x17);
					loadedChars[41] = (char) (loadedChars[45] ^ 0x2c);
					loadedChars[70] = (char) (loadedChars[88] ^ 0x53);
					loadedChars[32] = (char) (loadedChars[87] ^ 9);
					loadedChars[0] = (char) (loadedChars[19] ^ 0x51);
					loadedChars[57] = (char) (loadedChars[37] ^ 0xa);
					loadedChars[44] = (char) (loadedChars[9] ^ 0x17);
					loadedChars[74] = (char) (loadedChars[16] ^ 0x43);
					loadedChars[39] = (char) (loadedChars[12] ^ 6);
					loadedChars[53] = (char) (loadedChars[17] ^ 0x1b);
					loadedChars[49] = (char) (loadedChars[15] ^ 0x23);
					loadedChars[6] = (char) (loadedChars[82] ^ 0x19);
					loadedChars[85] = (char) (loadedChars[7] ^ 0xc);
					loadedChars[67] = (char) (loadedChars[81] ^ 0x1b);
					loadedChars[80] = (char) (loadedChars[29] ^ 0x1e);
					loadedChars[77] = (char) (loadedChars[66] ^ 0x45);
					loadedChars[18] = (char) (loadedChars[76] ^ 0x2a);
					loadedChars[48] = (char) (loadedChars[83] ^ 4);
					loadedChars[35] = (char) (loadedChars[87] ^ 0);
					loadedChars[23] = (char) (loadedChars[3] ^ 0x1b);
					loadedChars[10] = (char) (loadedChars[67] ^ 0x10);
					Logger2.logWarning(loadedTag, new String(loadedChars).intern());
					goBack();
					((PromotionDetailFragment) detailFragment).setLoaded(false);
				}
				// Finally restores navigation, reports the list screen, runs the hook, and clears
				// the selection so later calls do nothing.
				getHomeActivity().clearNavigation();
				trackScreen();
				onAfterLoad();
				selectedId = "";
				detailFragment = null;
			}
		}
	}

	/**
	 * Only unfinished tasks are cancelled, but the field is always cleared, so pageTask is null
	 * afterwards until a caller assigns a new task.
	 */
	public void cancelPageTask() {
		if (pageTask != null) {
			if (pageTask.getStatus() != AsyncTask.Status.FINISHED) {
				pageTask.cancelTask();
			}
		}
		pageTask = null;
	}

	/**
	 * Tracking failures, such as a null host activity, are caught and dropped so they cannot break
	 * navigation.
	 */
	public final void trackScreen() {
		try {

			getHomeActivity().trackScreen(getScreenName());
		} catch (Exception ex) {
			// tracking errors are ignored
		}
	}

	/**
	 * Same swallowing as trackScreen, for the analytics event.
	 */
	public final void trackEvent() {
		try {
			getHomeActivity().trackEvent(getAnalyticsTitle());
		} catch (Exception ex) {
			// tracking errors are ignored
		}
	}

	/**
	 * Fetches the offset data for one promotion id. loadOffset stores a
	 * PromotionDetailOffsetLoader in a field of this type, so that class must extend this one.
	 */
	class OffsetLoader extends
			ManagedAsyncTask<Void, Void, PromotionOffsetData> {
		private String promotionId;

		public OffsetLoader(Context context, String id) {
			super(context, DataManager.OFFSET_TASK);
			promotionId = id;

		}

		/**
		 * Only delegates to the base class.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Any exception from the request, including a null response object, is logged and turns
		 * into a null result instead of propagating.
		 */
		@Override
		protected PromotionOffsetData runInBackground(Void... params) {
			PromotionOffsetData data = null;
			try {
				data = DataManager.getInstance().getOffset(promotionId).getResult();
			} catch (Exception ex) {
				char[] tagChars = new char[9];
				tagChars[3] = (char) (0xffff8f66 ^ 0xffff8f03);
				tagChars[8] = (char) (tagChars[3] ^ 0xa);
				tagChars[5] = (char) (tagChars[8] ^ 0x1d);
				tagChars[6] = (char) (tagChars[8] ^ 0);
				tagChars[2] = (char) (tagChars[3] ^ 0x16);
				tagChars[7] = (char) (tagChars[6] ^ 2);
				tagChars[0] = (char) (tagChars[8] ^ 0x2d);
				tagChars[4] = (char) (tagChars[7] ^ 0x3d);
				tagChars[1] = (char) (tagChars[5] ^ 0x13);
				String tag = new String(tagChars).intern();
				char[] msgChars = new char[64];
				msgChars[61] = (char) (0x64a5 ^ 0x64d0);
				msgChars[3] = (char) (msgChars[61] ^ 0x25);
				msgChars[51] = (char) (msgChars[3] ^ 0x3f);
				msgChars[55] = (char) (msgChars[3] ^ 0x35);
				msgChars[4] = (char) (msgChars[51] ^ 0x1d);
				msgChars[58] = (char) (msgChars[51] ^ 0x1d);
				msgChars[5] = (char) (msgChars[51] ^ 0);
				msgChars[12] = (char) (msgChars[58] ^ 0x36);
				msgChars[46] = (char) (msgChars[12] ^ 0x64);
				msgChars[43] = (char) (msgChars[55] ^ 0xb);
				msgChars[30] = (char) (msgChars[3] ^ 0x70);
				msgChars[6] = (char) (msgChars[61] ^ 0x18);
				msgChars[11] = (char) (msgChars[58] ^ 0x1c);
				msgChars[21] = (char) (msgChars[43] ^ 0x1a);
				msgChars[8] = (char) (msgChars[58] ^ 6);
				msgChars[38] = (char) (msgChars[3] ^ 0x3b);
				msgChars[29] = (char) (msgChars[11] ^ 5);
				msgChars[27] = (char) (msgChars[21] ^ 0x15);
				msgChars[45] = (char) (msgChars[8] ^ 0x4e);
				msgChars[17] = (char) (msgChars[29] ^ 0xd);
				msgChars[31] = (char) (msgChars[30] ^ 0x44);
				msgChars[33] = (char) (msgChars[38] ^ 0x22);
				msgChars[16] = (char) (msgChars[61] ^ 0x3a);
				msgChars[2] = (char) (msgChars[27] ^ 0x15);
				msgChars[23] = (char) (msgChars[45] ^ 0x43);
				msgChars[63] = (char) (msgChars[6] ^ 0x19);
				msgChars[54] = (char) (msgChars[38] ^ 0xc);
				msgChars[44] = (char) (msgChars[51] ^ 0xb);
				msgChars[39] = (char) (msgChars[54] ^ 0);
				msgChars[18] = (char) (msgChars[2] ^ 0x12);
				msgChars[42] = (char) (msgChars[29] ^ 0x1e);
				msgChars[48] = (char) (msgChars[21] ^ 0x15);
				msgChars[53] = (char) (msgChars[38] ^ 0x4b);
				msgChars[0] = (char) (msgChars[18] ^ 0x21);
				msgChars[40] = (char) (msgChars[31] ^ 0x16);
				msgChars[22] = (char) (msgChars[3] ^ 0x12);
				msgChars[26] = (char) (msgChars[44] ^ 0x30);
				msgChars[41] = (char) (msgChars[21] ^ 0x1b);
				msgChars[34] = (char) (msgChars[26] ^ 0x3a);
				msgChars[24] = (char) (msgChars[3] ^ 0x19);
				msgChars[19] = (char) (msgChars[24] ^ 0x3a);
				msgChars[60] = (char) (msgChars[46] ^ 0x53);
				msgChars[56] = (char) (msgChars[55] ^ 0x11);
				msgChars[49] = (char) (msgChars[21] ^ 0x1a);
				msgChars[35] = (char) (msgChars[51] ^ 0x2d);
				msgChars[9] = (char) (msgChars[40] ^ 0x1b);
				msgChars[13] = (char) (msgChars[9] ^ 8);
				msgChars[32] = (char) (msgChars[12] ^ 0x2b);
				msgChars[1] = (char) (msgChars[13] ^ 4);
				msgChars[50] = (char) (msgChars[35] ^ 0x2c);
				msgChars[7] = (char) (msgChars[2] ^ 0x1b);
				msgChars[57] = (char) (msgChars[51] ^ 0x4f);
				msgChars[36] = (char) (msgChars[1] ^ 4);
				msgChars[52] = (char) (msgChars[5] ^ 0x1b);
				msgChars[37] = (char) (msgChars[32] ^ 0xc);
				msgChars[62] = (char) (msgChars[61] ^ 0x19);
				msgChars[14] = (char) (msgChars[63] ^ 0);
				msgChars[10] = (char) (msgChars[0] ^ 0x28);
				msgChars[20] = (char) (msgChars[5] ^ 0xa);
				msgChars[25] = (char) (msgChars[5] ^ 0xb);
				msgChars[47] = (char) (msgChars[17] ^ 5);
				msgChars[15] = (char) (msgChars[7] ^ 0xe);
				msgChars[59] = (char) (msgChars[50] ^ 0xb);
				msgChars[28] = (char) (msgChars[5] ^ 0x1c);
				Logger2.logError(tag, new String(msgChars).intern());
			}
			return data;
		}

		/**
		 * Does not repeat the request: it passes a null result straight to onResult, the same as a
		 * failed fetch.
		 */
		@Override
		public void retry() {
			onResult(null);
		}
	}

	/**
	 * Same rule as cancelPageTask: cancel only unfinished tasks, always clear the field.
	 */
	public void cancelOffsetTask() {
		if (offsetTask != null) {
			if (offsetTask.getStatus() != AsyncTask.Status.FINISHED) {
				offsetTask.cancelTask();
			}
		}
		offsetTask = null;
	}

	/**
	 * Chooses which promotion's offset to load. An id in the fragment arguments wins and returns
	 * early, but only once a list is loaded. Otherwise a non-empty selectedId is used. With
	 * neither, nothing is loaded.
	 */
	protected void restoreSelection() {
		Bundle args = getArguments();
		if (args != null && promotionList != null) {// by param first
			char[] containsKeyChars = new char[10];
			containsKeyChars[3] = (char) (0xffffca75 ^ 0xffffca2a);
			containsKeyChars[5] = (char) (containsKeyChars[3] ^ 0xb);
			containsKeyChars[2] = (char) (containsKeyChars[3] ^ 6);
			containsKeyChars[1] = (char) (containsKeyChars[5] ^ 0x11);
			containsKeyChars[7] = (char) (containsKeyChars[2] ^ 0x14);
			containsKeyChars[9] = (char) (containsKeyChars[3] ^ 0x1b);
			containsKeyChars[4] = (char) (containsKeyChars[3] ^ 0x16);
			containsKeyChars[0] = (char) (containsKeyChars[3] ^ 0x14);
			containsKeyChars[8] = (char) (containsKeyChars[1] ^ 0xc);
			containsKeyChars[6] = (char) (containsKeyChars[3] ^ 0x1a);
			// The id is then read under its own key; a null id is passed on to loadOffset as it
			// is.
			if (args.containsKey(new String(containsKeyChars).intern())) {
				char[] idKeyChars = new char[10];
				idKeyChars[0] = (char) (0x776b ^ 0x7720);
				idKeyChars[6] = (char) (idKeyChars[0] ^ 0xe);
				idKeyChars[9] = (char) (idKeyChars[6] ^ 1);
				idKeyChars[2] = (char) (idKeyChars[9] ^ 0x1d);
				idKeyChars[4] = (char) (idKeyChars[9] ^ 0xd);
				idKeyChars[3] = (char) (idKeyChars[6] ^ 0x1a);
				idKeyChars[5] = (char) (idKeyChars[2] ^ 0xd);
				idKeyChars[8] = (char) (idKeyChars[3] ^ 0x16);
				idKeyChars[1] = (char) (idKeyChars[3] ^ 0x1a);
				idKeyChars[7] = (char) (idKeyChars[2] ^ 0x14);
				String id = args.getString(new String(idKeyChars).intern());
				loadOffset(id);
				return;
			}
		}
		if (selectedId != null) {
			if (!"".equals(selectedId)) {
				loadOffset(selectedId);
			}
		}
	}

	/**
	 * Cancels any previous offset load, then starts a new one with a progress dialog; the id fills
	 * both constructor parameters.
	 */
	public void loadOffset(String id) {
		cancelOffsetTask();
		offsetTask = new PromotionDetailOffsetLoader(this, getHomeActivity(), id, id);
		offsetTask.withDialog().executeParallel();
	}

	/**
	 * Returns null instead of throwing when the view is gone or the found view is not a
	 * StaticViewFlipper.
	 */
	protected StaticViewFlipper findAdvFlipper() {
		try {

			return (StaticViewFlipper) getView().findViewById(
					R.id.adv_flipper);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Replaces bannerManager on each call with a controller whose banner taps go to the subclass's
	 * onBannerClick, then shows the banners. Failures are logged with their message. If the
	 * constructor throws, the previous controller is kept; if showBanners throws, the new one has
	 * already been stored.
	 */
	protected void initBanner() {
		try {
			bannerManager = new BannerController(getHomeActivity(),
					findAdvFlipper(), getAnalyticsTitle(), getCategory(),
					getPageFragment()) {
				@Override
				public void onBannerOpen(BannerData data) {
					// The qualified this reaches the fragment's method from inside the anonymous
					// controller.
					BasePromotionContentFragment.this.onBannerClick(data);
				}
			};
			bannerManager.showBanners();
		} catch (Exception ex) {
			char[] tagChars = new char[9];
			tagChars[4] = (char) (0x66cd ^ 0x669d);
			tagChars[0] = (char) (tagChars[4] ^ 0x12);
			tagChars[3] = (char) (tagChars[4] ^ 0x35);
			tagChars[2] = (char) (tagChars[3] ^ 0x16);
			tagChars[7] = (char) (tagChars[3] ^ 8);
			tagChars[5] = (char) (tagChars[4] ^ 0x22);
			tagChars[1] = (char) (tagChars[4] ^ 0x31);
			tagChars[8] = (char) (tagChars[2] ^ 0x1c);
			tagChars[6] = (char) (tagChars[5] ^ 0x1d);
			String tag = new String(tagChars).intern();
			char[] msgChars = new char[34];
			msgChars[17] = (char) (0xffffc731 ^ 0xffffc70a);
			msgChars[8] = (char) (msgChars[17] ^ 0x5e);
			msgChars[16] = (char) (msgChars[17] ^ 0x49);
			msgChars[25] = (char) (msgChars[8] ^ 6);
			msgChars[6] = (char) (msgChars[17] ^ 0x1b);
			msgChars[20] = (char) (msgChars[6] ^ 0x4f);
			msgChars[7] = (char) (msgChars[25] ^ 0x10);
			msgChars[13] = (char) (msgChars[8] ^ 0xb);
			msgChars[9] = (char) (msgChars[8] ^ 0x11);
			msgChars[15] = (char) (msgChars[16] ^ 0x17);
			msgChars[21] = (char) (msgChars[8] ^ 0x11);
			msgChars[18] = (char) (msgChars[13] ^ 0x4e);
			msgChars[29] = (char) (msgChars[18] ^ 0x49);
			msgChars[4] = (char) (msgChars[15] ^ 0xa);
			msgChars[14] = (char) (msgChars[25] ^ 0xd);
			msgChars[24] = (char) (msgChars[21] ^ 0xc);
			msgChars[30] = (char) (msgChars[18] ^ 0x4f);
			msgChars[26] = (char) (msgChars[25] ^ 6);
			msgChars[19] = (char) (msgChars[18] ^ 0x47);
			msgChars[32] = (char) (msgChars[18] ^ 0xd);
			msgChars[11] = (char) (msgChars[6] ^ 0x42);
			msgChars[2] = (char) (msgChars[4] ^ 1);
			msgChars[10] = (char) (msgChars[2] ^ 0x4e);
			msgChars[5] = (char) (msgChars[4] ^ 0x1b);
			msgChars[27] = (char) (msgChars[20] ^ 0x1f);
			msgChars[0] = (char) (msgChars[4] ^ 0xc);
			msgChars[3] = (char) (msgChars[20] ^ 1);
			msgChars[12] = (char) (msgChars[13] ^ 0xf);
			msgChars[22] = (char) (msgChars[27] ^ 0x50);
			msgChars[33] = (char) (msgChars[8] ^ 0x5b);
			msgChars[31] = (char) (msgChars[30] ^ 1);
			msgChars[1] = (char) (msgChars[16] ^ 0x13);
			msgChars[23] = (char) (msgChars[7] ^ 0x16);
			msgChars[28] = (char) (msgChars[30] ^ 0x1b);
			Logger2.logError(tag, new String(msgChars).intern() + ex.getMessage());
		}
	}

	/**
	 * Despite its name, calls refresh on the controller, the same call onHiddenChanged makes when
	 * the fragment is shown. A null controller is skipped and errors are logged.
	 */
	public final void pauseBanner() {
		try {
			if (bannerManager != null)
				bannerManager.refresh();
		} catch (Exception ex) {
			char[] tagChars = new char[9];
			tagChars[7] = (char) (0xffff9e0d ^ 0xffff9e60);
			tagChars[5] = (char) (tagChars[7] ^ 0x1f);
			tagChars[0] = (char) (tagChars[5] ^ 0x30);
			tagChars[6] = (char) (tagChars[0] ^ 0x2d);
			tagChars[3] = (char) (tagChars[5] ^ 0x17);
			tagChars[2] = (char) (tagChars[7] ^ 0x1e);
			tagChars[1] = (char) (tagChars[5] ^ 0x13);
			tagChars[4] = (char) (tagChars[5] ^ 0x22);
			tagChars[8] = (char) (tagChars[7] ^ 2);
			String tag = new String(tagChars).intern();
			char[] msgChars = new char[36];
			msgChars[30] = (char) (0xffffcfdd ^ 0xffffcfa9);
			msgChars[6] = (char) (msgChars[30] ^ 0x54);
			msgChars[11] = (char) (msgChars[6] ^ 0x54);
			msgChars[9] = (char) (msgChars[11] ^ 7);
			msgChars[32] = (char) (msgChars[11] ^ 0x1b);
			msgChars[10] = (char) (msgChars[6] ^ 0x45);
			msgChars[29] = (char) (msgChars[6] ^ 0x50);
			msgChars[28] = (char) (msgChars[29] ^ 0x15);
			msgChars[4] = (char) (msgChars[11] ^ 0x1b);
			msgChars[13] = (char) (msgChars[29] ^ 0x12);
			msgChars[23] = (char) (msgChars[29] ^ 4);
			msgChars[12] = (char) (msgChars[30] ^ 0x54);
			msgChars[20] = (char) (msgChars[4] ^ 0x4f);
			msgChars[24] = (char) (msgChars[32] ^ 0x4f);
			msgChars[16] = (char) (msgChars[29] ^ 0x1e);
			msgChars[19] = (char) (msgChars[30] ^ 0x4f);
			msgChars[18] = (char) (msgChars[30] ^ 6);
			msgChars[7] = (char) (msgChars[16] ^ 0x1c);
			msgChars[1] = (char) (msgChars[20] ^ 0x41);
			msgChars[35] = (char) (msgChars[9] ^ 0x4d);
			msgChars[17] = (char) (msgChars[4] ^ 0xa);
			msgChars[3] = (char) (msgChars[12] ^ 0x4e);
			msgChars[15] = (char) (msgChars[6] ^ 0x4e);
			msgChars[0] = (char) (msgChars[29] ^ 0x13);
			msgChars[5] = (char) (msgChars[29] ^ 4);
			msgChars[27] = (char) (msgChars[29] ^ 0x13);
			msgChars[25] = (char) (msgChars[27] ^ 6);
			msgChars[2] = (char) (msgChars[12] ^ 0x4e);
			msgChars[22] = (char) (msgChars[9] ^ 0x1c);
			msgChars[34] = (char) (msgChars[2] ^ 0x43);
			msgChars[8] = (char) (msgChars[32] ^ 0xa);
			msgChars[21] = (char) (msgChars[23] ^ 0x13);
			msgChars[26] = (char) (msgChars[11] ^ 0xc);
			msgChars[31] = (char) (msgChars[12] ^ 0x49);
			msgChars[14] = (char) (msgChars[5] ^ 0x15);
			msgChars[33] = (char) (msgChars[16] ^ 0);
			Logger2.logError(tag, new String(msgChars).intern()
					+ ex.getMessage());
		}
	}

	/**
	 * Resets the flipper, as onHiddenChanged does on hide. The view is looked up twice, once for
	 * the null test and once for the call.
	 */
	public final void startBanner() {
		try {
			if (findAdvFlipper() != null) {
				BannerController.resetFlipper(findAdvFlipper(),
						getActivity());
			}
		} catch (Exception ex) {
			char[] tagChars = new char[9];
			tagChars[7] = (char) (0xffff8962 ^ 0xffff890f);
			tagChars[0] = (char) (tagChars[7] ^ 0x2f);
			tagChars[5] = (char) (tagChars[7] ^ 0x1f);
			tagChars[8] = (char) (tagChars[5] ^ 0x1d);
			tagChars[6] = (char) (tagChars[8] ^ 0);
			tagChars[1] = (char) (tagChars[5] ^ 0x13);
			tagChars[3] = (char) (tagChars[5] ^ 0x17);
			tagChars[2] = (char) (tagChars[0] ^ 0x31);
			tagChars[4] = (char) (tagChars[7] ^ 0x3d);
			String tag = new String(tagChars).intern();
			char[] msgChars = new char[45];
			msgChars[37] = (char) (0xffff904d ^ 0xffff9028);
			msgChars[35] = (char) (msgChars[37] ^ 0x1d);
			msgChars[20] = (char) (msgChars[35] ^ 0x16);
			msgChars[34] = (char) (msgChars[37] ^ 0);
			msgChars[23] = (char) (msgChars[37] ^ 4);
			msgChars[7] = (char) (msgChars[37] ^ 0x16);
			msgChars[0] = (char) (msgChars[20] ^ 0xd);
			msgChars[5] = (char) (msgChars[34] ^ 0x11);
			msgChars[19] = (char) (msgChars[20] ^ 0xf);
			msgChars[10] = (char) (msgChars[5] ^ 4);
			msgChars[40] = (char) (msgChars[23] ^ 8);
			msgChars[25] = (char) (msgChars[7] ^ 0x1a);
			msgChars[33] = (char) (msgChars[19] ^ 0x41);
			msgChars[15] = (char) (msgChars[5] ^ 0x1a);
			msgChars[44] = (char) (msgChars[7] ^ 0x4d);
			msgChars[16] = (char) (msgChars[20] ^ 0xb);
			msgChars[9] = (char) (msgChars[0] ^ 0xc);
			msgChars[3] = (char) (msgChars[5] ^ 0x1a);
			msgChars[22] = (char) (msgChars[35] ^ 0x15);
			msgChars[29] = (char) (msgChars[9] ^ 0x4f);
			msgChars[28] = (char) (msgChars[34] ^ 0x5e);
			msgChars[24] = (char) (msgChars[33] ^ 0x54);
			msgChars[39] = (char) (msgChars[35] ^ 0xc);
			msgChars[8] = (char) (msgChars[44] ^ 0x4a);
			msgChars[21] = (char) (msgChars[19] ^ 8);
			msgChars[1] = (char) (msgChars[37] ^ 4);
			msgChars[6] = (char) (msgChars[20] ^ 0x4e);
			msgChars[18] = (char) (msgChars[34] ^ 0x45);
			msgChars[2] = (char) (msgChars[33] ^ 0x4e);
			msgChars[13] = (char) (msgChars[0] ^ 2);
			msgChars[42] = (char) (msgChars[18] ^ 0x4e);
			msgChars[4] = (char) (msgChars[20] ^ 1);
			msgChars[14] = (char) (msgChars[19] ^ 0xf);
			msgChars[41] = (char) (msgChars[37] ^ 0xa);
			msgChars[30] = (char) (msgChars[42] ^ 9);
			msgChars[32] = (char) (msgChars[39] ^ 0);
			msgChars[31] = (char) (msgChars[41] ^ 0);
			msgChars[43] = (char) (msgChars[39] ^ 0x59);
			msgChars[38] = (char) (msgChars[25] ^ 0x19);
			msgChars[12] = (char) (msgChars[30] ^ 5);
			msgChars[27] = (char) (msgChars[12] ^ 0xc);
			msgChars[11] = (char) (msgChars[23] ^ 0x41);
			msgChars[36] = (char) (msgChars[15] ^ 0xd);
			msgChars[26] = (char) (msgChars[2] ^ 1);
			msgChars[17] = (char) (msgChars[36] ^ 0x11);
			Logger2.logError(tag, new String(msgChars).intern()
					+ ex.getMessage());
		}
	}

	/**
	 * Fires when openDetail hides this fragment and again when popping the back stack shows it.
	 * Hiding resets the flipper; showing refreshes the controller, which exists only once
	 * initBanner has run.
	 */
	@Override
	public void onHiddenChanged(boolean hide) {
		super.onHiddenChanged(hide);
		char[] tagChars = new char[9];
		tagChars[4] = (char) (0x2d3 ^ 0x283);
		tagChars[0] = (char) (tagChars[4] ^ 0x12);
		tagChars[7] = (char) (tagChars[0] ^ 0x2f);
		tagChars[1] = (char) (tagChars[7] ^ 0xc);
		tagChars[8] = (char) (tagChars[0] ^ 0x2d);
		tagChars[6] = (char) (tagChars[0] ^ 0x2d);
		tagChars[2] = (char) (tagChars[7] ^ 0x1e);
		tagChars[5] = (char) (tagChars[1] ^ 0x13);
		tagChars[3] = (char) (tagChars[0] ^ 0x27);
		String tag = new String(tagChars).intern();
		char[] msgChars = new char[13];
		msgChars[5] = (char) (0x19c1 ^ 0x1989);
		msgChars[4] = (char) (msgChars[5] ^ 0x26);
		msgChars[2] = (char) (msgChars[4] ^ 0x4e);
		msgChars[11] = (char) (msgChars[4] ^ 0x54);
		msgChars[7] = (char) (msgChars[2] ^ 0x44);
		msgChars[3] = (char) (msgChars[2] ^ 0x4f);
		msgChars[1] = (char) (msgChars[7] ^ 0x54);
		msgChars[8] = (char) (msgChars[7] ^ 0);
		msgChars[10] = (char) (msgChars[1] ^ 0x5e);
		msgChars[0] = (char) (msgChars[7] ^ 0x47);
		msgChars[12] = (char) (msgChars[8] ^ 0x44);
		msgChars[9] = (char) (msgChars[3] ^ 0xa);
		msgChars[6] = (char) (msgChars[10] ^ 7);
		Logger2.logInfo(tag, new String(msgChars).intern() + hide);
		if (hide) {
			if (findAdvFlipper() != null) {
				BannerController.resetFlipper(findAdvFlipper(),
						getActivity());
			}
		} else {
			if (bannerManager != null)
				bannerManager.refresh();
		}
	}
}
