/*
 * Tablet promotion screen that shows a list of items beside a detail pane, with four containers
 * (details, contact, clause and apply web page) swapped by visibility so that one of them is shown
 * at a time. refresh looks up the views and wires every button, then calls loadAdvertisements; its
 * download callback ItemsLoadListener runs loadItems, which builds the adapter and simulates a
 * click on the chosen row. That click runs selectItemAt, showItemDetail and showItemView, which
 * bind or clear the detail pane. The selection fields and the applyTel and applyUrl values written
 * by bindDetail are shared state that the favorite, share, save and apply handlers read later.
 * menuId decides which optional buttons appear and which path applyNow takes, so setMenuId must be
 * called before refresh for those choices to apply. Subclasses supply the list url, cached items,
 * favorite keys and banner settings by overriding methods whose defaults here return null or
 * false, or do nothing.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.ActivityDetailData;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.EWalletIntroData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.branch.BranchMapInfoFragment;
import com.brilalix.com.fragment.branch.BranchRegionalMapInfoFragment;
import com.brilalix.com.fragment.branch.phone.NearByBranchFragment;
import com.brilalix.com.fragment.branch.tablet.BranchFragment;
import com.brilalix.com.fragment.promotion.PromotionDialogFragment;
import com.brilalix.com.manager.BannerController;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.manager.ShareHelper;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.NetworkCheckTask;
import com.brilalix.com.util.SaveImageHandler;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BOCWebView;
import com.brilalix.com.widget.PromotionClauseLayout;
import com.brilalix.com.widget.PromotionContactLayout;
import com.brilalix.com.widget.StaticViewFlipper;
import com.ixdario.uaf.offlineauth.ActivityDao;
import com.ixdario.uaf.offlineauth.FavoriteStore;
import com.ixdario.uaf.offlineauth.FavoriteRecord;
import com.google.gson.reflect.TypeToken;
import com.androidquery.AQuery;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

/**
 * T is the row model type. In the code here, only PromotionPagingData rows are bound and shown in
 * detail, and loadItems casts every item that is not an EWalletIntroData to PromotionPagingData,
 * so any other T fails there with a ClassCastException once a selected id is set.
 */
public abstract class PromotionDetailFragment<T> extends BaseContentFragment {

    /**
     * Used as the log tag for every Logger2 call in this class, and as the prefix of the longer
     * tags built in loadItems.
     */
    private final static String logTag = "PromotionDetailFragment";
    protected ListView promotionList;
    RelativeLayout contactContainer;
    RelativeLayout clauseContainer;
    LinearLayout detailsContainer;
    RelativeLayout applyWebContainer;
    LinearLayout listTitleLayout;
    LinearLayout clauseTitleLayout;
    TextView clauseTitleView;
    LinearLayout applyWebInfoTitleLayout;
    TextView applyWebInfoTitleView;
    protected PromotionContactLayout promotionContactLayout;
    protected PromotionClauseLayout promotionClauseLayout;
    /**
     * Current row model. selectItemAt and showItemDetail write it, and showItemDetail(null) and
     * the empty-list path in loadItems set it back to null. The favorite button does nothing while
     * it is null.
     */
    protected T selectedItem;
    protected ImageView favoriteButton;
    protected ImageView savePicButton;
    protected BannerController bannerManager;
    /**
     * Copied from the bound PromotionPagingData in bindDetail, so they always describe the last
     * item whose detail was drawn. showApplyWebView later loads applyUrl, so it is null until some
     * item has been bound.
     */
    public String applyTel, applyUrl;
    /**
     * Holds only the most recent task created by showApplyWebView. onDestroy cancels that one.
     */
    NetworkCheckTask webLoadTask;
    /**
     * Replaced by a new Handler on each tap of the contact-branch button, so it refers to the
     * latest tap only.
     */
    private Handler delayHandler;
    private TabHost tabHost;
    /**
     * Kept so that showRetryDialog can dismiss a dialog that is still visible before it adds a new
     * one.
     */
    private AlertDialogFragment retryDialog;
    /**
     * Index of the chosen row, or -1 for none. The list click listener and loadItems set it, and
     * resetSelection puts it back to -1. loadItems treats -1 or any value past the end of the list
     * as "use row 0".
     */
    public int selectedPosition = -1;
    /**
     * Starts empty and is compared against several fixed ids in refresh, showApplyWebView and
     * applyNow. A null value, which setMenuId allows, makes each of those checks take its default
     * branch. onDestroy sets it back to empty.
     */
    private String menuId = "".intern();
    /**
     * The id of selected item.
     */
    public String selectedId = "".intern();
    /**
     * Item list and its adapter.
     */
    protected List<T> items;
    /**
     * Built again on every loadItems call around the new items list. The list click listener
     * writes the selected row into it so that getView draws the highlight.
     */
    protected PromotionListAdapter listAdapter;
    /**
     * Selected promotion. Specific to the detail fragment
     */
    protected PromotionPagingData selectedPromotion;
    /**
     * If true, the list scrolls to the target row after the items are loaded.
     */
    protected boolean keepSelection = false;

    /**
     * @return the menuId
     */
    public String getMenuId2() {
	// Returns the field as it is, which may be null or empty. Callers such as showApplyWebView and
	// initBanner check for or pass on that value.
	return menuId;
    }

    /**
     * Must run before refresh, because refresh reads menuId once to decide the save and
     * contact-branch buttons.
     */
    public void setMenuId(String menuId) {
	this.menuId = menuId;
    }

    @Override
    public void refresh() {
	// Every lookup here goes through getView(), so refresh may run only after the view has been
	// created. Each call attaches fresh listeners and replaces the earlier ones.
	promotionList = (ListView) getView().findViewById(R.id.promotion_list);
	promotionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The highlight drawable follows the parity of the adapter position: odd positions get
		// selected_bg_even and even ones get selected_bg_odd. For example, position 3 gives 3 % 2
		// = 1 and so the _even drawable. getView uses the same mapping, so a recycled row keeps
		// the same look.
		if (position % 2 > 0) {
		    view.setBackgroundResource(R.drawable.promotion_list_selected_bg_even);
		} else {
		    view.setBackgroundResource(R.drawable.promotion_list_selected_bg_odd);

		}

		// The ListView only has children for the visible rows, and child i stands for adapter
		// position firstPosition + i. For example, with the first visible position at 5, child 2
		// is position 7. The clicked row is skipped so that its highlight stays.
		int firstPosition = parent.getFirstVisiblePosition();
		for (int i = 0; i < parent.getChildCount(); i++) {
		    View child = parent.getChildAt(i);

		    if (position != firstPosition + i) {
			if (i % 2 > 0) {
			    child.setBackgroundDrawable(PromotionDetailFragment.this.getResources().getDrawable(
						R.drawable.listview_item_background_even_selectable));
			} else {
			    child.setBackgroundDrawable(PromotionDetailFragment.this.getResources().getDrawable(
						R.drawable.listview_item_background_odd_selectable));
			}
		    }
		}
		// The selection is stored in three places: on the view, in the adapter (so that getView
		// redraws it after recycling) and in the field. Only then does selectItemAt bind the
		// detail, so anything it calls already sees the new position.
		view.setSelected(true);
		listAdapter.setSelectedPosition(position);
		selectedPosition = position;
		selectItemAt(position);
	    }
	});
	contactContainer = (RelativeLayout) getView().findViewById(R.id.tablet_contact_layout);
	clauseContainer = (RelativeLayout) getView().findViewById(R.id.tablet_clause_layout);
	detailsContainer = (LinearLayout) getView().findViewById(R.id.tablet_details_layout);
	applyWebContainer = (RelativeLayout) getView().findViewById(R.id.tablet_apply_web_layout);
	listTitleLayout = (LinearLayout) getView().findViewById(R.id.list_title_layout);
	clauseTitleLayout = (LinearLayout) getView().findViewById(R.id.list_clause_title_layout);
	clauseTitleView = (TextView) clauseTitleLayout.findViewById(R.id.list_clause_title);

	applyWebInfoTitleLayout = (LinearLayout) getView().findViewById(R.id.list_apply_web_info_title_layout);
	applyWebInfoTitleView=(TextView) applyWebInfoTitleLayout.findViewById(R.id.list_clause_title);

	promotionContactLayout = (PromotionContactLayout) getView().findViewById(R.id.tablet_promotion_contact);
	promotionClauseLayout = (PromotionClauseLayout) getView().findViewById(R.id.tablet_promotion_clause);

	// Starting state: the details pane is the only one showing. Every later toggle sets all four
	// containers, so exactly one of them ends up visible.
	promotionContactLayout.setVisibility(View.VISIBLE);

	contactContainer.setVisibility(View.GONE);
	clauseContainer.setVisibility(View.GONE);
	detailsContainer.setVisibility(View.VISIBLE);
	applyWebContainer.setVisibility(View.GONE);

	// Tapping the list title goes back to the details pane. It then calls Utils.showDelayedImage
	// for both the portrait and the landscape top image, as showDetails does.
	listTitleLayout.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		contactContainer.setVisibility(View.GONE);
		clauseContainer.setVisibility(View.GONE);
		detailsContainer.setVisibility(View.VISIBLE);
		applyWebContainer.setVisibility(View.GONE);
		Utils.showDelayedImage(R.id.topImage, getHomeActivity());
		Utils.showDelayedImage(R.id.topImageLandscape, getHomeActivity());
	    }
	});

	// Goes through showDetails, so it has the same effect as tapping the list title.
	clauseTitleLayout.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		showDetails();
	    }
	});

	// Reloads web_info_view from a fixed address, then switches to the details pane.
	// ApplyLinkListener triggers this same handler with performClick. The null check covers
	// layouts that lack the web view, and in that case only the pane switch happens.
	applyWebInfoTitleLayout.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		BOCWebView wb=(BOCWebView)getView().findViewById(R.id.web_info_view);
		if(wb!=null){
	              wb.setupWebView();
	              // The address is assembled into a new char array on every tap and interned
	              // before loadUrl.
	              char[] cs = new char[11];
	              cs[4] = (char) (0x56bb ^ 0x56cf);
	              cs[1] = (char) (cs[4] ^ 0x16);
	              cs[0] = (char) (cs[4] ^ 0x15);
	              cs[2] = (char) (cs[1] ^ 0xd);
	              cs[3] = (char) (cs[4] ^ 1);
	              cs[10] = (char) (cs[0] ^ 0xa);
	              cs[7] = (char) (cs[0] ^ 0xd);
	              cs[9] = (char) (cs[1] ^ 0xc);
	              cs[5] = (char) (cs[4] ^ 0x4e);
	              cs[6] = (char) (cs[3] ^ 0x17);
	              cs[8] = (char) (cs[2] ^ 0xe);
	              wb.loadUrl(new String(cs).intern());
		}
		
		contactContainer.setVisibility(View.GONE);
		clauseContainer.setVisibility(View.GONE);
		detailsContainer.setVisibility(View.VISIBLE);
		applyWebContainer.setVisibility(View.GONE);
		Utils.showDelayedImage(R.id.topImage, getHomeActivity());
		Utils.showDelayedImage(R.id.topImageLandscape, getHomeActivity());
	    }
	});

	// A TabHost found by id has to be set up before tabs can be added to it, so setup() runs
	// before both addTab calls.
	tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
	tabHost.setup();
	String enjoyLabel = getActivity().getString(R.string.promotion_enjoy_preferential);
	// The tab tag is built here and passed to addTab. onTabChanged later compares incoming ids
	// against a fixed tag that is built the same way.
	char[] cs = new char[22];
	cs[0] = (char) (0xffffe6b7 ^ 0xffffe6c7);
	cs[3] = (char) (cs[0] ^ 0x1d);
	cs[13] = (char) (cs[0] ^ 0x11);
	cs[9] = (char) (cs[13] ^ 0x3e);
	cs[4] = (char) (cs[13] ^ 0xe);
	cs[17] = (char) (cs[4] ^ 0x30);
	cs[18] = (char) (cs[9] ^ 0x2b);
	cs[6] = (char) (cs[4] ^ 6);
	cs[20] = (char) (cs[17] ^ 0x3d);
	cs[12] = (char) (cs[20] ^ 0x16);
	cs[19] = (char) (cs[17] ^ 0x3e);
	cs[15] = (char) (cs[20] ^ 0xe);
	cs[7] = (char) (cs[13] ^ 0xe);
	cs[1] = (char) (cs[13] ^ 0x13);
	cs[10] = (char) (cs[15] ^ 8);
	cs[21] = (char) (cs[7] ^ 0x5e);
	cs[16] = (char) (cs[0] ^ 3);
	cs[5] = (char) (cs[0] ^ 4);
	cs[2] = (char) (cs[9] ^ 0x30);
	cs[8] = (char) (cs[6] ^ 7);
	cs[14] = (char) (cs[7] ^ 6);
	cs[11] = (char) (cs[13] ^ 4);
	// The first tab shows the promotion_details_tab1 content under the string label loaded from
	// resources. updateTabTitles later finds this indicator as child 0 of the tab widget.
	addTab(enjoyLabel, new String(cs).intern(), R.id.promotion_details_tab1);
	String detailsLabel = getActivity().getString(R.string.promotion_preferential_details);
	char[] cs1 = new char[22];
	cs1[8] = (char) (0xffff9997 ^ 0xffff99f9);
	cs1[13] = (char) (cs1[8] ^ 0xf);
	cs1[17] = (char) (cs1[8] ^ 0x31);
	cs1[0] = (char) (cs1[17] ^ 0x2f);
	cs1[6] = (char) (cs1[0] ^ 0x19);
	cs1[14] = (char) (cs1[0] ^ 0x19);
	cs1[1] = (char) (cs1[14] ^ 0x1b);
	cs1[12] = (char) (cs1[13] ^ 0x15);
	cs1[2] = (char) (cs1[8] ^ 1);
	cs1[9] = (char) (cs1[0] ^ 0x2f);
	cs1[4] = (char) (cs1[14] ^ 6);
	cs1[15] = (char) (cs1[14] ^ 5);
	cs1[11] = (char) (cs1[17] ^ 0x3a);
	cs1[16] = (char) (cs1[1] ^ 1);
	cs1[18] = (char) (cs1[14] ^ 0x1d);
	cs1[7] = (char) (cs1[6] ^ 6);
	cs1[19] = (char) (cs1[9] ^ 0x3e);
	cs1[21] = (char) (cs1[11] ^ 0x57);
	cs1[10] = (char) (cs1[19] ^ 5);
	cs1[20] = (char) (cs1[4] ^ 0xd);
	cs1[3] = (char) (cs1[0] ^ 0x1d);
	cs1[5] = (char) (cs1[19] ^ 0x15);
	// The second tab's content is the web view that bindDetail configures. updateTabTitles relies
	// on it being child 1.
	addTab(detailsLabel, new String(cs1).intern(), R.id.details_tab2_content_webview);

	// When the new tab id equals one fixed tag, the top images are shown again through
	// Utils.showDelayedImage. Any other tab change does nothing.
	tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	    @Override
	    public void onTabChanged(String tabId) {
		char[] cs = new char[22];
		cs[18] = (char) (0x1460 ^ 0x1414);
		cs[6] = (char) (cs[18] ^ 0x1d);
		cs[1] = (char) (cs[18] ^ 6);
		cs[8] = (char) (cs[18] ^ 0x1a);
		cs[7] = (char) (cs[1] ^ 0x1d);
		cs[5] = (char) (cs[1] ^ 6);
		cs[9] = (char) (cs[18] ^ 0x2b);
		cs[21] = (char) (cs[8] ^ 0x5f);
		cs[20] = (char) (cs[18] ^ 0x16);
		cs[0] = (char) (cs[8] ^ 0x1e);
		cs[16] = (char) (cs[21] ^ 0x42);
		cs[13] = (char) (cs[9] ^ 0x3e);
		cs[3] = (char) (cs[5] ^ 0x19);
		cs[15] = (char) (cs[0] ^ 0x1c);
		cs[12] = (char) (cs[5] ^ 0);
		cs[4] = (char) (cs[6] ^ 6);
		cs[11] = (char) (cs[1] ^ 0x17);
		cs[19] = (char) (cs[6] ^ 8);
		cs[17] = (char) (cs[8] ^ 0x31);
		cs[10] = (char) (cs[7] ^ 0xb);
		cs[14] = (char) (cs[10] ^ 0xd);
		cs[2] = (char) (cs[4] ^ 0);
		if (tabId.equals(new String(cs).intern())) {
		    Utils.showDelayedImage(R.id.topImage, getHomeActivity());
		    Utils.showDelayedImage(R.id.topImageLandscape, getHomeActivity());
		}
	    }
	});

	// The save button is shown only for one menu id
	savePicButton = (ImageView) getView().findViewById(R.id.savePicBtn);
	// A null menuId skips the comparison and falls to the outer else, which hides and disables the
	// button just as a non-matching id does.
	if (menuId != null) {
	    char[] cs2 = new char[18];
	    cs2[3] = (char) (0xffffa678 ^ 0xffffa62c);
	    cs2[13] = (char) (cs2[3] ^ 7);
	    cs2[8] = (char) (cs2[13] ^ 0x12);
	    cs2[11] = (char) (cs2[3] ^ 0x1a);
	    cs2[17] = (char) (cs2[3] ^ 0x1a);
	    cs2[6] = (char) (cs2[17] ^ 0x17);
	    cs2[5] = (char) (cs2[13] ^ 0x1f);
	    cs2[4] = (char) (cs2[5] ^ 4);
	    cs2[2] = (char) (cs2[13] ^ 0x1d);
	    cs2[9] = (char) (cs2[17] ^ 0x18);
	    cs2[12] = (char) (cs2[3] ^ 0x13);
	    cs2[15] = (char) (cs2[11] ^ 2);
	    cs2[10] = (char) (cs2[5] ^ 5);
	    cs2[0] = (char) (cs2[2] ^ 3);
	    cs2[7] = (char) (cs2[13] ^ 0);
	    cs2[14] = (char) (cs2[12] ^ 0x17);
	    cs2[1] = (char) (cs2[5] ^ 3);
	    cs2[16] = (char) (cs2[5] ^ 0xd);
	    // The button is visible and clickable only when menuId equals this one fixed id. The
	    // listener is attached only on that branch.
	    if (menuId.equals(new String(cs2).intern())) {
		savePicButton.setVisibility(View.VISIBLE);
		savePicButton.setEnabled(true);
		savePicButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			// The dialog title is the save_to_gallery resource used as a String.format pattern,
			// filled with the title of the menu item under a fixed id. The string resource must
			// therefore hold one format placeholder.
			String alertMsg = getString(R.string.save_to_gallery);
			char[] cs4 = new char[18];
			cs4[1] = (char) (0x2126 ^ 0x2169);
			cs4[5] = (char) (cs4[1] ^ 3);
			cs4[9] = (char) (cs4[1] ^ 0x19);
			cs4[6] = (char) (cs4[5] ^ 0x15);
			cs4[3] = (char) (cs4[9] ^ 2);
			cs4[10] = (char) (cs4[9] ^ 0x1f);
			cs4[11] = (char) (cs4[5] ^ 2);
			cs4[14] = (char) (cs4[10] ^ 0x19);
			cs4[15] = (char) (cs4[10] ^ 5);
			cs4[2] = (char) (cs4[14] ^ 0x1e);
			cs4[7] = (char) (cs4[15] ^ 0x1f);
			cs4[8] = (char) (cs4[5] ^ 0xd);
			cs4[12] = (char) (cs4[8] ^ 6);
			cs4[4] = (char) (cs4[12] ^ 0xf);
			cs4[16] = (char) (cs4[1] ^ 0xe);
			cs4[13] = (char) (cs4[15] ^ 0x1f);
			cs4[0] = (char) (cs4[2] ^ 3);
			cs4[17] = (char) (cs4[8] ^ 0xf);
			AlertDialogFragment dialog = AlertDialogFragment.createWithTitleMessage(
				String.format(alertMsg, getHomeActivity().getMenuItem(new String(cs4).intern()).getTitle()), // title
				null, // message
				getString(R.string.label_confirm4) // positive btn
			);

			// Download images to photo gallery
			dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
			    @Override
			    public void onButtonClick() {
				// These values are read when the user confirms, so the image saved belongs to
				// whichever promotion is selected at that moment, not when the dialog opened. The
				// download is started by SaveImageHandler.startSave.
				FragmentActivity activity = getActivity();
				String downloadImageUrl = selectedPromotion.getDownloadImageUrl();
				HomeActivity homeActivity = getHomeActivity();
				char[] cs = new char[18];
				cs[11] = (char) (0xffff9e04 ^ 0xffff9e4a);
				cs[1] = (char) (cs[11] ^ 1);
				cs[14] = (char) (cs[1] ^ 0x1f);
				cs[6] = (char) (cs[11] ^ 0x17);
				cs[0] = (char) (cs[11] ^ 3);
				cs[17] = (char) (cs[11] ^ 0);
				cs[16] = (char) (cs[14] ^ 0x11);
				cs[12] = (char) (cs[6] ^ 0x1e);
				cs[8] = (char) (cs[17] ^ 0xf);
				cs[9] = (char) (cs[6] ^ 0xf);
				cs[4] = (char) (cs[12] ^ 0xf);
				cs[15] = (char) (cs[6] ^ 0x15);
				cs[7] = (char) (cs[17] ^ 0x1d);
				cs[10] = (char) (cs[1] ^ 6);
				cs[2] = (char) (cs[6] ^ 0x17);
				cs[5] = (char) (cs[4] ^ 4);
				cs[13] = (char) (cs[12] ^ 0x14);
				cs[3] = (char) (cs[5] ^ 0x18);
				// The gallery title comes from the title of the home activity's menu item under a
				// fixed id.
				String title = homeActivity.getMenuItem(new String(cs).intern()).getTitle();
				new SaveImageHandler(activity, downloadImageUrl, title, false).startSave();
			    }
			});

			char[] cs5 = new char[6];
			cs5[3] = (char) (0x3c50 ^ 0x3c3c);
			cs5[0] = (char) (cs5[3] ^ 8);
			cs5[5] = (char) (cs5[0] ^ 3);
			cs5[4] = (char) (cs5[3] ^ 3);
			cs5[2] = (char) (cs5[5] ^ 6);
			cs5[1] = (char) (cs5[2] ^ 8);
			// Shown through the activity's support fragment manager under a fixed tag.
			dialog.show(getActivity().getSupportFragmentManager(), new String(cs5).intern());
		    }
		});
	    } else {
		// Hidden and disabled, so no listener is needed on this path.
		savePicButton.setVisibility(View.GONE);
		savePicButton.setEnabled(false);
	    }
	} else {
	    savePicButton.setVisibility(View.GONE);
	    savePicButton.setEnabled(false);
	}
	// The favorite icon itself is set elsewhere: by showItemDetail, toggleFavorite, clearDetail
	// and updateBookmarkIcon.
	favoriteButton = (ImageView) getView().findViewById(R.id.favoriteBtn);
	favoriteButton.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// getFavoriteKeys returns null in this class, so in the base fragment this tap does
		// nothing. A subclass has to return a two-element array with both entries non-null before
		// the dialog appears.
		if (selectedItem != null && getFavoriteKeys(selectedItem) != null
					&& getFavoriteKeys(selectedItem)[0] != null && getFavoriteKeys(selectedItem)[1] != null) {
		    String title = getString(R.string.promotion_favorite_title);
		    FavoriteStore db = new FavoriteStore(getActivity());
		    // A non-null result from db.find for the key pair switches the title to the cancel
		    // wording. toggleFavorite repeats the same check when the user confirms.
		    if (db.find(getFavoriteKeys(selectedItem)[0], getFavoriteKeys(selectedItem)[1]) != null) {
			title = getString(R.string.promotion_cancel_favorite_title);
		    }

		    // The dialog only confirms the action; the store is changed by toggleFavorite when the
		    // positive button is pressed.
		    AlertDialogFragment dialog = AlertDialogFragment.create(title);
		    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
				@Override
				public void onButtonClick() {
				    toggleFavorite();
				}
		    });
		    char[] cs4 = new char[6];
		    cs4[2] = (char) (0xffffe6b1 ^ 0xffffe6d0);
		    cs4[0] = (char) (cs4[2] ^ 5);
		    cs4[5] = (char) (cs4[0] ^ 3);
		    cs4[1] = (char) (cs4[0] ^ 0xd);
		    cs4[3] = (char) (cs4[1] ^ 5);
		    cs4[4] = (char) (cs4[0] ^ 0xb);
		    // The tag is a fixed string built in place. onFavoriteChanged runs right after show
		    // returns, before the user has answered, so it cannot tell whether the favorite state
		    // changed.
		    dialog.show(getFragmentManager(), new String(cs4).intern());
		    onFavoriteChanged();
		}
	    }
	});

	// Share button
	ImageView shareBtn = (ImageView) getView().findViewById(R.id.shareBtn);
	// Each tap creates a new PromotionDialogFragment with an empty message and the share title.
	// Each of its callbacks builds its own ShareData from the promotion that is selected when the
	// callback fires.
	shareBtn.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		String shareTitle = getString(R.string.label_share_promotion);
		PromotionDialogFragment dialog = PromotionDialogFragment.newInstance("".intern(), shareTitle);
		dialog.setOnSharingListener(new ShareHelper.ShareCallback() {

		    @Override
		    public void onStart() {
			    // The package name comes from decodeChars2, called with a seed computed inline.
			    // The content then prefers the promotion's share text. When sendShare returns
			    // true, shareTo receives a fixed name so that subclasses can react.
			    ShareHelper.ShareData shareData = buildShareData();
			    char[] cs = decodeChars2(1869118946 - 1680378493 - 126);
			    shareData.setPackageName(new String(cs).intern());
		            if(selectedPromotion != null){
		                // A null or empty share text falls back to getDetailTitleVisible, the same
		                // value buildShareData already put into the content. With no selected
		                // promotion the content stays as buildShareData left it.
		                if(selectedPromotion.getShareContent() != null && !selectedPromotion.getShareContent().equals("".intern())){
		                    shareData.setContent(selectedPromotion.getShareContent());
		                } else {
		                    shareData.setContent(selectedPromotion.getDetailTitleVisible());
		                }
		            }
		            
			    // shareTo runs only when sendShare reports true. A false result ends the callback
			    // silently.
			    if (ShareHelper.sendShare(getActivity(), shareData)) {
				char[] cs1 = new char[15];
				cs1[3] = (char) (0x52a2 ^ 0x52d0);
				cs1[11] = (char) (cs1[3] ^ 0x13);
				cs1[2] = (char) (cs1[3] ^ 0x13);
				cs1[1] = (char) (cs1[11] ^ 9);
				cs1[7] = (char) (cs1[11] ^ 9);
				cs1[10] = (char) (cs1[2] ^ 0x12);
				cs1[0] = (char) (cs1[1] ^ 0x3b);
				cs1[13] = (char) (cs1[10] ^ 3);
				cs1[5] = (char) (cs1[10] ^ 0x5b);
				cs1[9] = (char) (cs1[13] ^ 4);
				cs1[14] = (char) (cs1[10] ^ 0x5a);
				cs1[12] = (char) (cs1[2] ^ 0x11);
				cs1[4] = (char) (cs1[2] ^ 4);
				cs1[6] = (char) (cs1[5] ^ 0x7f);
				cs1[8] = (char) (cs1[4] ^ 4);
				shareTo(new String(cs1).intern());
			    }

		    }

		    @Override
		    public void onSuccess() {
			    // Same steps as onStart, but the package name comes from decodeChars3 with its own
			    // seed and shareTo receives a different fixed name.
			    ShareHelper.ShareData shareData = buildShareData();
			    char[] cs = decodeChars3(29 - 2125015975 ^ 0x864fd917);
			    shareData.setPackageName(new String(cs).intern());
		            if(selectedPromotion != null){
		                if(selectedPromotion.getShareContent() != null && !selectedPromotion.getShareContent().equals("".intern())){
		                    shareData.setContent(selectedPromotion.getShareContent());
		                } else {
		                    shareData.setContent(selectedPromotion.getDetailTitleVisible());
		                }
		            }
		            
			    if (ShareHelper.sendShare(getActivity(), shareData)) {
				char[] cs1 = new char[13];
				cs1[4] = (char) (0xebc ^ 0xed9);
				cs1[3] = (char) (cs1[4] ^ 0x17);
				cs1[5] = (char) (cs1[3] ^ 0x5a);
				cs1[8] = (char) (cs1[5] ^ 0x6b);
				cs1[7] = (char) (cs1[4] ^ 0);
				cs1[12] = (char) (cs1[8] ^ 0x6a);
				cs1[10] = (char) (cs1[7] ^ 4);
				cs1[9] = (char) (cs1[10] ^ 9);
				cs1[0] = (char) (cs1[7] ^ 0x36);
				cs1[6] = (char) (cs1[3] ^ 0x25);
				cs1[1] = (char) (cs1[12] ^ 0x41);
				cs1[11] = (char) (cs1[0] ^ 0x27);
				cs1[2] = (char) (cs1[10] ^ 0);
				shareTo(new String(cs1).intern());
			    }
		    }

		    @Override
		    public void onProgress() {

			// Same steps as onStart, with decodeChars1 giving the package name and shareTo
			// receiving a third fixed name.
			ShareHelper.ShareData shareData = buildShareData();
			char[] cs = decodeChars1(2139295135 - 1634076315 + 24);
			shareData.setPackageName(new String(cs).intern());

		    if(selectedPromotion != null){
		        if(selectedPromotion.getShareContent() != null && !selectedPromotion.getShareContent().equals("".intern())){
                           shareData.setContent(selectedPromotion.getShareContent());
                       } else {
                           shareData.setContent(selectedPromotion.getDetailTitleVisible());
                       }
		    }
			if (ShareHelper.sendShare(getActivity(), shareData)) {
			    char[] cs1 = new char[11];
			    cs1[6] = (char) (0xffffb159 ^ 0xffffb115);
			    cs1[5] = (char) (cs1[6] ^ 0x64);
			    cs1[7] = (char) (cs1[5] ^ 0x41);
			    cs1[3] = (char) (cs1[6] ^ 0x3e);
			    cs1[4] = (char) (cs1[6] ^ 0x29);
			    cs1[1] = (char) (cs1[3] ^ 0x1a);
			    cs1[9] = (char) (cs1[3] ^ 0x17);
			    cs1[0] = (char) (cs1[9] ^ 0x36);
			    cs1[8] = (char) (cs1[0] ^ 0x3d);
			    cs1[2] = (char) (cs1[4] ^ 4);
			    cs1[10] = (char) (cs1[1] ^ 0x41);
			    shareTo(new String(cs1).intern());
			}

		    }

		    // Left empty, so a failed share shows no feedback here.
		    @Override
		    public void onFailure() {
		    }

		    // Builds a 14-character array from the seed. c[6] is the seed XOR a constant,
		    // truncated to 16 bits by the char cast, and every other slot is chained from earlier
		    // slots with fixed XOR steps. The result depends entirely on the seed, so changing the
		    // seed expression at the call site changes every character.
		    private char[] decodeChars3(int arg) {
			char[] c = new char[14];
			c[6] = (char)( arg ^ 3343)  ;
			c[12] = (char)(c[6] ^ 0x3) ;
			c[3] = (char)(c[12] ^0x43) ;
			c[10] = (char)(c[3] ^0x5a) ;
			c[9] = (char)(c[6] ^ 0x0)        ;
			c[7] = (char)(c[10] ^ 0x17) ;
			c[4] = (char)(c[9] ^ 0x1a) ;
			c[2] = (char)(c[12] ^ 0x0) ;
			c[5] = (char)(c[9] ^ 0xb) ;
			c[8] = (char)(c[2] ^ 0x8) ;
			c[1] = (char)(c[5] ^ 0xa) ;
			c[13] = (char)(c[10] ^ 0x19)  ;
			c[11] = (char)(c[13] ^ 0x43) ;
			c[0] = (char)(c[2] ^ 0xe)    ;
			
			 return c;
		}

		    // Unlike the other callbacks, this sets no package name or content override and hands
		    // the data straight to shareOrInstall. shareTo then runs with a fixed name whatever
		    // the outcome.
		    @Override
		    public void onCancel() {
			ShareHelper.ShareData shareData = buildShareData();
			ShareHelper.shareOrInstall(getActivity(), shareData);
			char[] cs = new char[15];
			cs[12] = (char) (0xffffd879 ^ 0xffffd816);
			cs[3] = (char) (cs[12] ^ 0x1d);
			cs[7] = (char) (cs[12] ^ 0xe);
			cs[6] = (char) (cs[12] ^ 0x29);
			cs[9] = (char) (cs[3] ^ 0x17);
			cs[0] = (char) (cs[9] ^ 0x36);
			cs[13] = (char) (cs[6] ^ 0x2d);
			cs[8] = (char) (cs[13] ^ 8);
			cs[10] = (char) (cs[9] ^ 7);
			cs[11] = (char) (cs[7] ^ 0xe);
			cs[14] = (char) (cs[13] ^ 0x42);
			cs[2] = (char) (cs[11] ^ 0xe);
			cs[1] = (char) (cs[11] ^ 7);
			cs[5] = (char) (cs[7] ^ 0x49);
			cs[4] = (char) (cs[2] ^ 4);
			shareTo(new String(cs).intern());

		    }

		    // Hands the built data to ShareHelper.share and then calls shareTo with a fixed name,
		    // without checking any result.
		    @Override
		    public void onFinish() {
			ShareHelper.ShareData shareData = buildShareData();
			ShareHelper.share(getActivity(), shareData);
			char[] cs = new char[12];
			cs[3] = (char) (0x4ab ^ 0x4d9);
			cs[7] = (char) (cs[3] ^ 0x1f);
			cs[10] = (char) (cs[7] ^ 1);
			cs[1] = (char) (cs[7] ^ 5);
			cs[9] = (char) (cs[1] ^ 1);
			cs[6] = (char) (cs[7] ^ 0x28);
			cs[5] = (char) (cs[3] ^ 0x5a);
			cs[4] = (char) (cs[7] ^ 8);
			cs[0] = (char) (cs[3] ^ 0x21);
			cs[11] = (char) (cs[7] ^ 0x44);
			cs[8] = (char) (cs[3] ^ 0x13);
			cs[2] = (char) (cs[8] ^ 0);
			shareTo(new String(cs).intern());
		    }

		    @SuppressWarnings("deprecation")
		    public ShareHelper.ShareData buildShareData() {
			ShareHelper.ShareData data = new ShareHelper.ShareData();
			if (selectedPromotion != null) {
			    char[] cs = new char[17];
			    cs[9] = (char) (0xffffcb34 ^ 0xffffcb46);
			    cs[12] = (char) (cs[9] ^ 0x1d);
			    cs[11] = (char) (cs[12] ^ 2);
			    cs[2] = (char) (cs[12] ^ 0xe);
			    cs[14] = (char) (cs[2] ^ 8);
			    cs[13] = (char) (cs[9] ^ 6);
			    cs[5] = (char) (cs[12] ^ 1);
			    cs[10] = (char) (cs[9] ^ 0x1d);
			    cs[8] = (char) (cs[14] ^ 0x19);
			    cs[7] = (char) (cs[14] ^ 0x36);
			    cs[15] = (char) (cs[7] ^ 0x30);
			    cs[3] = (char) (cs[13] ^ 6);
			    cs[1] = (char) (cs[13] ^ 0x1c);
			    cs[6] = (char) (cs[10] ^ 8);
			    cs[4] = (char) (cs[8] ^ 0x19);
			    cs[0] = (char) (cs[10] ^ 0x1c);
			    cs[16] = (char) (cs[1] ^ 6);
			    data.setDetailTitle(new String(cs).intern());
                            data.setBigImageUrl(selectedPromotion.getDetailContent());
                            data.setContent(selectedPromotion.getDetailTitleVisible());
			   // getStartExpireString is given the separator and period label resources, the same
			   // call bindDetail uses for the period line.
			   String aa =  selectedPromotion.getStartExpireString(getString(R.string.promotion_periodseparate), getString(R.string.promotion_period));
                           data.setShareTitle(aa);
                           data.setImageUrl(selectedPromotion.getDetailimagesBig());
                           data.setShareUrl(selectedPromotion.getShareUrl());
			}
			return data;
		    }
		    
		    // Builds a 21-character array from the seed. c[20] is the seed XOR a constant, and
		    // every other slot is derived from earlier ones by fixed XOR steps, so all characters
		    // depend only on the seed.
		    private char[] decodeChars1(int arg) {
			char[] c = new char[21];
			c[20] = (char)( arg ^ 0x778) ;
			c[1] = (char)(c[20] ^ 0x14) ;
			c[19] = (char)(c[1] ^ 0x19) ;
			c[6] = (char)(c[20] ^ 0x1) ;
			c[18] = (char)(c[19] ^ 0x6) ;
			c[9] = (char)(c[19] ^ 0x5) ;
			c[14] = (char)(c[9] ^ 0xd)        ;
			c[0] = (char)(c[1] ^ 0x1a) ;
			c[12] = (char)(c[1] ^ 0x15) ;
			c[2] = (char)(c[14] ^ 0x4f) ;
			c[3] = (char)(c[1] ^ 0x1e)        ;
			c[4] = (char)(c[1] ^ 0x11) ;
			c[17] = (char)(c[2] ^ 0x5c)  ;
			c[16] = (char)(c[2] ^ 0x4a);
			c[8] = (char)(c[16] ^ 0x4a) ;
			c[10] = (char)(c[6] ^ 0xc)        ;
			c[5] = (char)(c[18] ^ 0x19) ;
			c[7] = (char)(c[4] ^ 0x13) ;
			c[11] = (char)(c[14] ^ 0xf) ;
			c[15] = (char)(c[5] ^ 0x18)  ;
			c[13] = (char)(c[1] ^ 0x5e) ;
			
			return c;
		}
		    // Builds a 12-character array. The seed is XORed with a negative int constant and the
		    // char cast keeps only the low 16 bits, so only those bits of the seed matter. The
		    // other slots chain from c[6].
		    private char[] decodeChars2(int arg) {
			char[] c = new char[12];
			c[6] = (char)( arg ^ 0xfffff286)  ;
			c[2] = (char)(c[6] ^ 0xc)   ;
			c[3] = (char)(c[6] ^ 0x4f)  ;
			c[4] = (char)(c[6] ^ 0x16) ;
			c[10] = (char)(c[3] ^ 0x5e)  ;
			c[1] = (char)(c[4] ^ 0x18)  ;
			c[8] = (char)(c[10] ^ 0x3)  ;
			c[7] = (char)(c[8] ^ 0x7)  ;
			c[9] = (char)(c[2] ^ 0xc)  ;
			c[11] = (char)(c[1] ^ 0x1f)  ;
			c[5] = (char)(c[1] ^ 0x7)  ;
			c[0] = (char)(c[5] ^ 0xb)  ;
			return c;
		    }
		});
		// Shown with the fragment's own manager under a fixed tag. The save dialog, by contrast,
		// uses the activity's support manager.
		FragmentManager manager = getFragmentManager();
		char[] cs5 = new char[6];
		cs5[1] = (char) (0x2a3 ^ 0x2ca);
		cs5[3] = (char) (cs5[1] ^ 5);
		cs5[4] = (char) (cs5[3] ^ 3);
		cs5[5] = (char) (cs5[3] ^ 0xb);
		cs5[0] = (char) (cs5[5] ^ 3);
		cs5[2] = (char) (cs5[0] ^ 5);
		dialog.show(manager, new String(cs5).intern());

	    }
	});

	// Switches to the contact pane. showContactLayout does not look at the view it is given.
	ImageView contactView = (ImageView) getView().findViewById(R.id.contactView);
	contactView.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		showContactLayout(v);
	    }
	});

	// Clause Tab
	TextView clauseView = (TextView) getView().findViewById(R.id.clauseView);
	// Switches to the clause pane, whose text promotionClauseLayout receives in bindDetail.
	clauseView.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		showClauseLayout(v);
	    }
	});

	ImageView contactBranchBtn = (ImageView) getView().findViewById(R.id.contact_branch_btn);
	// The contact-branch button appears for either of two fixed menu ids. The second id is only
	// compared when the first one fails, and a null menuId hides the button.
	if (menuId != null) {
	    char[] cs2 = new char[15];
	    cs2[7] = (char) (0xffffb52b ^ 0xffffb579);
	    cs2[9] = (char) (cs2[7] ^ 0x1f);
	    cs2[11] = (char) (cs2[9] ^ 0x19);
	    cs2[3] = (char) (cs2[7] ^ 0x17);
	    cs2[12] = (char) (cs2[3] ^ 0xc);
	    cs2[4] = (char) (cs2[3] ^ 0x16);
	    cs2[10] = (char) (cs2[9] ^ 2);
	    cs2[14] = (char) (cs2[3] ^ 0xb);
	    cs2[1] = (char) (cs2[7] ^ 0x13);
	    cs2[13] = (char) (cs2[3] ^ 0xa);
	    cs2[2] = (char) (cs2[13] ^ 0x1b);
	    cs2[6] = (char) (cs2[11] ^ 4);
	    cs2[8] = (char) (cs2[10] ^ 0);
	    cs2[0] = (char) (cs2[1] ^ 0xd);
	    cs2[5] = (char) (cs2[4] ^ 7);
	    boolean showContactBranch = menuId.equals(new String(cs2).intern());
	    if (!showContactBranch) {
		char[] cs3 = new char[18];
		cs3[7] = (char) (0x64f2 ^ 0x64a1);
		cs3[14] = (char) (cs3[7] ^ 3);
		cs3[3] = (char) (cs3[7] ^ 7);
		cs3[0] = (char) (cs3[14] ^ 0x1d);
		cs3[15] = (char) (cs3[3] ^ 0x18);
		cs3[4] = (char) (cs3[3] ^ 0x1c);
		cs3[17] = (char) (cs3[7] ^ 0x1d);
		cs3[1] = (char) (cs3[14] ^ 0x1f);
		cs3[5] = (char) (cs3[3] ^ 0x18);
		cs3[8] = (char) (cs3[7] ^ 0x12);
		cs3[9] = (char) (cs3[7] ^ 5);
		cs3[10] = (char) (cs3[3] ^ 0x1d);
		cs3[13] = (char) (cs3[10] ^ 0x1a);
		cs3[11] = (char) (cs3[9] ^ 0x18);
		cs3[16] = (char) (cs3[11] ^ 0xf);
		cs3[12] = (char) (cs3[16] ^ 6);
		cs3[2] = (char) (cs3[5] ^ 2);
		cs3[6] = (char) (cs3[9] ^ 0xf);
		showContactBranch = menuId.equals(new String(cs3).intern());
	    }
	    if (showContactBranch) {
		contactBranchBtn.setVisibility(View.VISIBLE);
		contactBranchBtn.setEnabled(true);
		contactBranchBtn.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			// Returns before the loading mask is pushed, so a blocked tap leaves no mask behind.
			if (!getHomeActivity().isNavigationAllowed()) {
			    return;
			}

			// The mask is shown at once and openBranchFragment runs 300 ms later on the Handler.
			// The same runnable removes the mask after the fragment transaction is committed, so
			// each push is matched by one remove.
			LoadingMask.getInstance().pushDefault().refreshTop();

			delayHandler = new Handler();
			delayHandler.postDelayed(new Runnable() {

			    @Override
			    public void run() {
				openBranchFragment();
				LoadingMask.getInstance().removeDefault().refreshTop();
			    }
			}, 300L);
		    }
		});
	    } else {
		contactBranchBtn.setVisibility(View.GONE);
		contactBranchBtn.setEnabled(false);
	    }
	} else {
	    contactBranchBtn.setVisibility(View.GONE);
	    contactBranchBtn.setEnabled(false);
	}

	// With no network, showRetryDialog offers a retry instead of calling applyNow. onJoined runs
	// only after applyNow has started the apply flow.
	TextView joinNowBtn = (TextView) getView().findViewById(R.id.joinBtn);
	joinNowBtn.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		if (Utils.isNetworkConnected(getHomeActivity())) {
		    applyNow();
		    onJoined();
		} else {
		    showRetryDialog();
		}
	    }
	});

	// Runs last because its download callback reaches loadItems, which uses promotionList and the
	// listeners set up above.
	loadAdvertisements();

    }

    /**
     * Shows a dialog that lets the user retry the apply action when there is no network.
     */
    private void showRetryDialog() {
	// Can call itself again: the positive button checks the network once more and, if it is still
	// down, shows a new dialog. The visible old one is dismissed first, so two retry dialogs are
	// never shown together.
	String strTitle = getString(R.string.app_retry_prompt);
	String strPositive = getString(R.string.app_retry_prompt_positive);

	if(retryDialog != null && retryDialog.isVisible()){
	    retryDialog.dismissAllowingStateLoss();
	}
	// A new dialog is made on every call with the retry title and positive label and no message.
	retryDialog = AlertDialogFragment.createWithTitleMessage(strTitle, null, strPositive);
	retryDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

	    @Override
	    public void onButtonClick() {
		if (Utils.isNetworkConnected(getHomeActivity())) {
		    applyNow();
		    onJoined();
		}else{
		    showRetryDialog();
		}
	    }
	});

	retryDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {		
	    @Override
	    public void onButtonClick() {
		retryDialog.dismiss();
	    }
	});
	// The dialog is added through a transaction committed with commitAllowingStateLoss, so it can
	// be shown even after the activity has saved its state, at the cost of the dialog not being
	// restored.
	FragmentTransaction ft = getHomeActivity().getSupportFragmentManager().beginTransaction();
	char[] cs = new char[6];
	cs[4] = (char) (0x3e64 ^ 0x3e0b);
	cs[1] = (char) (cs[4] ^ 6);
	cs[3] = (char) (cs[1] ^ 5);
	cs[5] = (char) (cs[4] ^ 8);
	cs[0] = (char) (cs[4] ^ 0xb);
	cs[2] = (char) (cs[4] ^ 0xe);
	ft.add(retryDialog, new String(cs).intern());
	ft.commitAllowingStateLoss();
    }

    protected void toggleFavorite() {

	// Only a null item or a null key array stops the toggle. The favorite button's handler is what
	// checks that both keys are non-null before the dialog that leads here.
	if (selectedItem == null || getFavoriteKeys(selectedItem) == null) {
	    return;
	}

	// A new store is opened on each toggle and closed before the method returns.
	FavoriteStore db = new FavoriteStore(getActivity());

	// A non-null db.find result leads to db.remove(key0, key1). Otherwise a new FavoriteRecord record is filled and
	// passed to db.add. The icon changes only when that call returns true, so a failed call leaves
	// the old icon.
	if (db.find(getFavoriteKeys(selectedItem)[0], getFavoriteKeys(selectedItem)[1]) != null) {
	    if (db.remove(getFavoriteKeys(selectedItem)[0], getFavoriteKeys(selectedItem)[1])) {
		favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_off));
	    }
	} else {
	    // Key 0 is stored as the record type and key 1 as its id, the same order find and remove
	    // receive, so a record added here is found again by those calls.
	    FavoriteRecord record = new FavoriteRecord();
	    record.setType(getFavoriteKeys(selectedItem)[0]);
	    record.setId(getFavoriteKeys(selectedItem)[1]);
	    if (db.add(record)) {
		favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_on));
	    }
	}

	// db.close() runs on both paths once the calls above are done.
	db.close();
    }

    /*
     * This method is used for creating a new tab in TabHost
     */
    @SuppressLint("InflateParams")
    private void addTab(String labelId, String tag, int tabContentId) {
	// The indicator is inflated with no parent (hence the lint suppression). tag becomes the id
	// that onTabChanged receives, and tabContentId must name a view inside the TabHost's content
	// area.
	LayoutInflater inflater = LayoutInflater.from(getActivity());
	View tabIndicator = inflater.inflate(R.layout.apptheme_tab_indicator_holo, null);
	TextView title = (TextView) tabIndicator.findViewById(android.R.id.title);
	title.setText(labelId);
	TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(tabIndicator).setContent(tabContentId);
	tabHost.addTab(tabSpec);
    }

    /**
     * Shared by the clause title tap and by subclasses. It always ends with the details pane
     * visible and both top images reloaded through Utils.showDelayedImage.
     */
    protected void showDetails() {
	contactContainer.setVisibility(View.GONE);
	clauseContainer.setVisibility(View.GONE);
	detailsContainer.setVisibility(View.VISIBLE);
	applyWebContainer.setVisibility(View.GONE);
	Utils.showDelayedImage(R.id.topImage, getHomeActivity());
	Utils.showDelayedImage(R.id.topImageLandscape, getHomeActivity());
    }

    /**
     * Shows the apply web pane, sets its title for one fixed menu id, then loads applyUrl once a
     * network check passes. The listener decides how links clicked inside the page are handled;
     * applyNow passes either ApplyLinkListener or BranchLinkListener.
     */
    public void showApplyWebView(View v, final BOCWebView.PageEventListener listener) {
	contactContainer.setVisibility(View.GONE);
	clauseContainer.setVisibility(View.GONE);
	detailsContainer.setVisibility(View.GONE);
	applyWebContainer.setVisibility(View.VISIBLE);
	// Any exception while setting the title, for example when getMenuItem has no entry for the id,
	// is swallowed. The pane then keeps its previous title and the page still loads.
	try{
	if(getMenuId2() !=null){
	    char[] cs = new char[16];
	    cs[7] = (char) (0xffffde48 ^ 0xffffde09);
	    cs[14] = (char) (cs[7] ^ 0x13);
	    cs[9] = (char) (cs[7] ^ 5);
	    cs[13] = (char) (cs[7] ^ 4);
	    cs[4] = (char) (cs[9] ^ 0xd);
	    cs[0] = (char) (cs[4] ^ 0xa);
	    cs[10] = (char) (cs[7] ^ 0xe);
	    cs[11] = (char) (cs[10] ^ 9);
	    cs[5] = (char) (cs[4] ^ 0x1d);
	    cs[12] = (char) (cs[0] ^ 5);
	    cs[8] = (char) (cs[11] ^ 0x14);
	    cs[1] = (char) (cs[11] ^ 0x14);
	    cs[3] = (char) (cs[12] ^ 2);
	    cs[2] = (char) (cs[5] ^ 0x11);
	    cs[6] = (char) (cs[12] ^ 5);
	    cs[15] = (char) (cs[14] ^ 1);
	    // The title is replaced only when menuId equals this fixed id. For other ids the title
	    // text keeps whatever it held before.
	    if (new String(cs).intern().equals(getMenuId2())) {
		applyWebInfoTitleView.setText(getHomeActivity().getMenuItem(getMenuId2()).getTitle());
	    }
	}
	}catch(Exception e){
	    // the title is optional
	}
	
	final BOCWebView webView = (BOCWebView) getView().findViewById(R.id.web_info_view);
	
	// A new task replaces the field on each call. applyUrl is read when the task is created, so it
	// is the url of the item bound most recently by bindDetail.
	webLoadTask = new NetworkCheckTask(getActivity(), applyUrl) {
	    @Override
	    public void onConnected() {
		// setupWebView runs before the overview and wide-viewport settings are changed, so these
		// two settings are applied on top of whatever it sets. The touch listener and the page
		// listener are attached right after loadUrl.
		webView.setupWebView();
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		webView.loadUrl(applyUrl);
		webView.initTouchListener();
		webView.setRequestHandler(listener);
	    }

	    @Override
	    public void onStopLoading() {
		webView.stopLoading();
	    }

	    @Override
	    public void onNoConnection() {
		// With no connection, the page is never loaded. The pane stays visible and the activity
		// shows its network error.
		HomeActivity.showNetworkError(getHomeActivity());
	    }
	};
	// Starts the task with no arguments. The url was already given to the constructor.
	webLoadTask.validateAndExecute(new Void[0]);
	    
    }

    /**
     * Shows only the contact container. Unlike showDetails, it does not touch the top images.
     */
    public void showContactLayout(View v) {
	contactContainer.setVisibility(View.VISIBLE);
	clauseContainer.setVisibility(View.GONE);
	detailsContainer.setVisibility(View.GONE);
	applyWebContainer.setVisibility(View.GONE);
    }

    /**
     * Shows only the clause container.
     */
    public void showClauseLayout(View v) {
	contactContainer.setVisibility(View.GONE);
	clauseContainer.setVisibility(View.VISIBLE);
	detailsContainer.setVisibility(View.GONE);
	applyWebContainer.setVisibility(View.GONE);
    }

    /**
     * Three menuId checks run in order, and the first match wins. One fixed id opens the leave-app
     * dialog, a second opens the apply page with BranchLinkListener, and everything else,
     * including a null menuId, opens it with ApplyLinkListener.
     */
    public void applyNow() {

	if (menuId != null) {
	    char[] cs = new char[34];
	    cs[32] = (char) (0x830 ^ 0x80d);
	    cs[28] = (char) (cs[32] ^ 0x52);
	    cs[0] = (char) (cs[32] ^ 0x49);
	    cs[16] = (char) (cs[0] ^ 0x1a);
	    cs[30] = (char) (cs[0] ^ 0x11);
	    cs[12] = (char) (cs[28] ^ 0xd);
	    cs[10] = (char) (cs[0] ^ 0x18);
	    cs[31] = (char) (cs[10] ^ 0x4c);
	    cs[22] = (char) (cs[31] ^ 0);
	    cs[24] = (char) (cs[0] ^ 0x11);
	    cs[21] = (char) (cs[12] ^ 9);
	    cs[26] = (char) (cs[0] ^ 1);
	    cs[17] = (char) (cs[30] ^ 0x26);
	    cs[19] = (char) (cs[12] ^ 0xb);
	    cs[3] = (char) (cs[0] ^ 0x18);
	    cs[5] = (char) (cs[16] ^ 0x1a);
	    cs[4] = (char) (cs[21] ^ 0xe);
	    cs[23] = (char) (cs[31] ^ 0x4d);
	    cs[6] = (char) (cs[32] ^ 0x1d);
	    cs[14] = (char) (cs[26] ^ 0x1b);
	    cs[11] = (char) (cs[19] ^ 0x10);
	    cs[9] = (char) (cs[6] ^ 0x50);
	    cs[20] = (char) (cs[17] ^ 0x20);
	    cs[7] = (char) (cs[16] ^ 0xf);
	    cs[15] = (char) (cs[9] ^ 0x1f);
	    cs[27] = (char) (cs[5] ^ 0x37);
	    cs[29] = (char) (cs[0] ^ 0x10);
	    cs[8] = (char) (cs[20] ^ 0x13);
	    cs[13] = (char) (cs[28] ^ 0x1b);
	    cs[1] = (char) (cs[15] ^ 0xe);
	    cs[18] = (char) (cs[20] ^ 0xf);
	    cs[25] = (char) (cs[8] ^ 0x1e);
	    cs[33] = (char) (cs[32] ^ 0x1d);
	    cs[2] = (char) (cs[15] ^ 0xd);
	    // Debug log made of a fixed prefix followed by the current menuId.
	    Logger2.debug(logTag, new String(cs).intern() + menuId);
	}
	if (menuId != null) {
	    char[] cs = new char[18];
	    cs[13] = (char) (0xffff9fa1 ^ 0xffff9ff2);
	    cs[15] = (char) (cs[13] ^ 0x1f);
	    cs[3] = (char) (cs[15] ^ 0x18);
	    cs[7] = (char) (cs[15] ^ 0x1f);
	    cs[10] = (char) (cs[13] ^ 0x1a);
	    cs[1] = (char) (cs[15] ^ 3);
	    cs[2] = (char) (cs[15] ^ 2);
	    cs[11] = (char) (cs[15] ^ 2);
	    cs[12] = (char) (cs[2] ^ 9);
	    cs[17] = (char) (cs[11] ^ 0);
	    cs[14] = (char) (cs[17] ^ 0x1e);
	    cs[9] = (char) (cs[3] ^ 2);
	    cs[0] = (char) (cs[2] ^ 3);
	    cs[6] = (char) (cs[15] ^ 0x15);
	    cs[8] = (char) (cs[15] ^ 0xd);
	    cs[4] = (char) (cs[1] ^ 7);
	    cs[16] = (char) (cs[2] ^ 0xf);
	    cs[5] = (char) (cs[1] ^ 3);
	    if (menuId.equals(new String(cs).intern())) {
		FragmentActivity activity = getActivity();
		HomeActivity homeActivity = getHomeActivity();
		char[] cs1 = new char[18];
		cs1[0] = (char) (0xffffe8a9 ^ 0xffffe8e4);
		cs1[16] = (char) (cs1[0] ^ 0xc);
		cs1[11] = (char) (cs1[0] ^ 3);
		cs1[3] = (char) (cs1[0] ^ 0x19);
		cs1[8] = (char) (cs1[16] ^ 0);
		cs1[1] = (char) (cs1[8] ^ 0xe);
		cs1[2] = (char) (cs1[16] ^ 0xf);
		cs1[17] = (char) (cs1[2] ^ 0);
		cs1[15] = (char) (cs1[0] ^ 1);
		cs1[6] = (char) (cs1[15] ^ 0x15);
		cs1[7] = (char) (cs1[1] ^ 0x1c);
		cs1[14] = (char) (cs1[0] ^ 0x1d);
		cs1[4] = (char) (cs1[1] ^ 7);
		cs1[13] = (char) (cs1[6] ^ 0xa);
		cs1[9] = (char) (cs1[16] ^ 0x17);
		cs1[10] = (char) (cs1[4] ^ 1);
		cs1[5] = (char) (cs1[10] ^ 5);
		cs1[12] = (char) (cs1[14] ^ 0x17);
		// The dialog gets the title of the menu item under a fixed id and the apply url taken
		// straight from selectedPromotion, not from the applyUrl field. The return skips both web
		// view paths below.
		ContentFragmentHelper.showLeaveAppDialog(activity,
				homeActivity.getMenuItem(new String(cs1).intern()).getTitle(), selectedPromotion.getApplyUrl());
		return;
	    }
	}
	if (menuId != null) {
	    char[] cs = new char[15];
	    cs[8] = (char) (0xfffff0ad ^ 0xfffff0e2);
	    cs[10] = (char) (cs[8] ^ 0);
	    cs[2] = (char) (cs[8] ^ 0x1b);
	    cs[9] = (char) (cs[2] ^ 0x19);
	    cs[7] = (char) (cs[10] ^ 0x1d);
	    cs[11] = (char) (cs[8] ^ 0x1b);
	    cs[3] = (char) (cs[2] ^ 0x11);
	    cs[4] = (char) (cs[3] ^ 0x16);
	    cs[13] = (char) (cs[8] ^ 0);
	    cs[5] = (char) (cs[11] ^ 0);
	    cs[1] = (char) (cs[9] ^ 0xc);
	    cs[6] = (char) (cs[8] ^ 0x1f);
	    cs[0] = (char) (cs[6] ^ 0x1c);
	    cs[14] = (char) (cs[2] ^ 0x1a);
	    cs[12] = (char) (cs[7] ^ 0x1b);
	    if (menuId.equals(new String(cs).intern())) {
		// The listener routes links inside the apply page to the branch screens. The view argument
		// is not needed, so null is passed.
		showApplyWebView(null, new BranchLinkListener());
		return;
	    }
	}
	// Default path for every menu id not matched above.
	showApplyWebView(null, new ApplyLinkListener());
    }

    /**
     * Opens the tablet branch list with this fragment's menuId and three fixed boolean flags
     * (false, true, false) under fixed keys. It hides this fragment and replaces content_frame in
     * one back-stack transaction, so Back brings this screen back.
     */
    public void openBranchFragment() {
	BranchFragment fragment = new BranchFragment();
	Bundle bundle = new Bundle();
	char[] cs = new char[14];
	cs[1] = (char) (0xd94 ^ 0xdf5);
	cs[9] = (char) (cs[1] ^ 0x14);
	cs[11] = (char) (cs[1] ^ 0xe);
	cs[2] = (char) (cs[11] ^ 0x1d);
	cs[8] = (char) (cs[1] ^ 0xf);
	cs[5] = (char) (cs[11] ^ 0x1b);
	cs[7] = (char) (cs[5] ^ 0x11);
	cs[12] = (char) (cs[5] ^ 0x10);
	cs[10] = (char) (cs[5] ^ 0x37);
	cs[13] = (char) (cs[10] ^ 0x26);
	cs[6] = (char) (cs[1] ^ 0x2c);
	cs[0] = (char) (cs[6] ^ 0x3d);
	cs[3] = (char) (cs[11] ^ 0xa);
	cs[4] = (char) (cs[8] ^ 0);
	// The current menuId is passed on under a fixed key, even when it is empty or null.
	bundle.putString(new String(cs).intern(), menuId);
	char[] cs1 = new char[22];
	cs1[0] = (char) (0x16b9 ^ 0x16fb);
	cs1[6] = (char) (cs1[0] ^ 0x1d);
	cs1[9] = (char) (cs1[6] ^ 6);
	cs1[16] = (char) (cs1[0] ^ 5);
	cs1[14] = (char) (cs1[16] ^ 0x15);
	cs1[17] = (char) (cs1[16] ^ 0xe);
	cs1[7] = (char) (cs1[9] ^ 0x12);
	cs1[5] = (char) (cs1[6] ^ 0x1a);
	cs1[19] = (char) (cs1[5] ^ 0xb);
	cs1[13] = (char) (cs1[0] ^ 0x1d);
	cs1[18] = (char) (cs1[17] ^ 6);
	cs1[15] = (char) (cs1[0] ^ 7);
	cs1[12] = (char) (cs1[16] ^ 0x14);
	cs1[1] = (char) (cs1[18] ^ 0x1a);
	cs1[4] = (char) (cs1[19] ^ 2);
	cs1[3] = (char) (cs1[18] ^ 0xb);
	cs1[10] = (char) (cs1[17] ^ 0x16);
	cs1[20] = (char) (cs1[0] ^ 3);
	cs1[21] = (char) (cs1[18] ^ 3);
	cs1[2] = (char) (cs1[10] ^ 0x11);
	cs1[11] = (char) (cs1[21] ^ 5);
	cs1[8] = (char) (cs1[1] ^ 0x10);
	bundle.putBoolean(new String(cs1).intern(), false);
	char[] cs2 = new char[33];
	cs2[29] = (char) (0x3041 ^ 0x3012);
	cs2[15] = (char) (cs2[29] ^ 0x18);
	cs2[23] = (char) (cs2[15] ^ 0x1b);
	cs2[11] = (char) (cs2[23] ^ 0x13);
	cs2[26] = (char) (cs2[11] ^ 0xe);
	cs2[28] = (char) (cs2[29] ^ 0);
	cs2[0] = (char) (cs2[29] ^ 0x11);
	cs2[19] = (char) (cs2[15] ^ 9);
	cs2[21] = (char) (cs2[26] ^ 0x7d);
	cs2[20] = (char) (cs2[23] ^ 0xf);
	cs2[32] = (char) (cs2[21] ^ 0x7e);
	cs2[2] = (char) (cs2[0] ^ 0xc);
	cs2[16] = (char) (cs2[28] ^ 0xc);
	cs2[12] = (char) (cs2[11] ^ 0xb);
	cs2[14] = (char) (cs2[29] ^ 0x10);
	cs2[31] = (char) (cs2[0] ^ 0xd);
	cs2[22] = (char) (cs2[15] ^ 0x14);
	cs2[24] = (char) (cs2[14] ^ 6);
	cs2[30] = (char) (cs2[28] ^ 0x1a);
	cs2[6] = (char) (cs2[14] ^ 0x1c);
	cs2[4] = (char) (cs2[26] ^ 1);
	cs2[7] = (char) (cs2[22] ^ 0x14);
	cs2[5] = (char) (cs2[20] ^ 0x1a);
	cs2[1] = (char) (cs2[23] ^ 5);
	cs2[27] = (char) (cs2[22] ^ 0x16);
	cs2[9] = (char) (cs2[22] ^ 6);
	cs2[25] = (char) (cs2[19] ^ 0x10);
	cs2[10] = (char) (cs2[12] ^ 0x17);
	cs2[18] = (char) (cs2[29] ^ 0x12);
	cs2[13] = (char) (cs2[2] ^ 0xb);
	cs2[8] = (char) (cs2[28] ^ 0x16);
	cs2[17] = (char) (cs2[8] ^ 0x11);
	cs2[3] = (char) (cs2[11] ^ 7);
	bundle.putBoolean(new String(cs2).intern(), true);
	char[] cs3 = new char[33];
	cs3[3] = (char) (0xfffff61c ^ 0xfffff658);
	cs3[4] = (char) (cs3[3] ^ 8);
	cs3[18] = (char) (cs3[4] ^ 0xd);
	cs3[32] = (char) (cs3[4] ^ 2);
	cs3[17] = (char) (cs3[3] ^ 0x10);
	cs3[28] = (char) (cs3[17] ^ 7);
	cs3[29] = (char) (cs3[28] ^ 0);
	cs3[30] = (char) (cs3[18] ^ 8);
	cs3[26] = (char) (cs3[28] ^ 0x1e);
	cs3[0] = (char) (cs3[30] ^ 0xb);
	cs3[21] = (char) (cs3[32] ^ 0x7f);
	cs3[27] = (char) (cs3[21] ^ 0x78);
	cs3[13] = (char) (cs3[0] ^ 7);
	cs3[25] = (char) (cs3[32] ^ 0x1c);
	cs3[6] = (char) (cs3[3] ^ 0x1b);
	cs3[12] = (char) (cs3[25] ^ 0x1a);
	cs3[2] = (char) (cs3[32] ^ 0);
	cs3[16] = (char) (cs3[29] ^ 0xc);
	cs3[20] = (char) (cs3[0] ^ 0x1d);
	cs3[9] = (char) (cs3[13] ^ 0x1c);
	cs3[22] = (char) (cs3[27] ^ 0x16);
	cs3[24] = (char) (cs3[26] ^ 8);
	cs3[15] = (char) (cs3[27] ^ 2);
	cs3[5] = (char) (cs3[21] ^ 0x74);
	cs3[7] = (char) (cs3[4] ^ 7);
	cs3[19] = (char) (cs3[16] ^ 0x1d);
	cs3[23] = (char) (cs3[24] ^ 0x15);
	cs3[1] = (char) (cs3[27] ^ 0x1c);
	cs3[8] = (char) (cs3[9] ^ 0x1c);
	cs3[14] = (char) (cs3[26] ^ 0xe);
	cs3[11] = (char) (cs3[14] ^ 0);
	cs3[31] = (char) (cs3[23] ^ 0x1f);
	cs3[10] = (char) (cs3[29] ^ 0xc);
	bundle.putBoolean(new String(cs3).intern(), false);

	fragment.setArguments(bundle);

	// hide and replace are committed together and added to the back stack with no name, so one
	// popBackStack undoes both.
	getFragmentManager().beginTransaction().hide(this).replace(R.id.content_frame, fragment).addToBackStack(null)
				.commit();

	// The background dispatch gets the menu id, the promotion id and a fixed label, and runs only
	// when a promotion is selected. onSubPageOpened runs in every case.
	if (selectedPromotion != null) {
	    String id = selectedPromotion.getId();
	    char[] cs4 = new char[6];
	    cs4[5] = (char) (0xffffd57b ^ 0xffffd513);
	    cs4[4] = (char) (cs4[5] ^ 0xb);
	    cs4[1] = (char) (cs4[4] ^ 0x11);
	    cs4[0] = (char) (cs4[5] ^ 0x2a);
	    cs4[3] = (char) (cs4[1] ^ 0x1c);
	    cs4[2] = (char) (cs4[5] ^ 9);
	    BackgroundTasks.dispatchInBackgroundWithArgs(menuId, id, new String(cs4).intern());
	}
	getHomeActivity().onSubPageOpened();
    }

    @Override
    public int getLayoutResID() {
	// Layout inflated for this fragment. Every id that refresh and bindDetail look up must exist
	// in it.
	return R.layout.fragment_promotion_detail;
    }

    /**
     * If this returns true, the items are loaded from the list url; otherwise
     * {@link #loadCachedItems()} is used. Sub-class can override it.
     */
    public boolean shouldLoadRemote() {
	// When this returns false, loadAdvertisements starts no list download. loadItems is then not
	// reached through ItemsLoadListener, so the subclass has to start it.
	return true;
    }

    /**
     * Returns the items used when {@link #shouldLoadRemote()} returns false.
     */
    public List<T> loadCachedItems() {
	// Returning null, the default, sends loadItems into its empty-list branch, which clears the
	// detail pane.
	return null;
    }

    /**
     * Binds a list item to its row view.
     * 
     * @param v
     *            The row view
     * @param item
     *            The model data which the view is bound to.
     */
    public void bindItem(View v, T item) {
	// Only PromotionPagingData rows get text and an image. Other types leave the row as it was
	// inflated, or as it was last bound when the view is recycled.
	if (item instanceof PromotionPagingData) {
	    bindListRow(v, (PromotionPagingData) item);
	}
    }

    /**
     * Show the data at the item view.
     * 
     * @param itemView
     * @param item
     *            If value is null, the item view is cleared.
     */
    public final void showItemView(View itemView, T item) {
	// A non-null item that is not a PromotionPagingData is neither bound nor cleared, so the pane
	// keeps its previous content. updateTexts runs in every case.
	if (item instanceof PromotionPagingData) {
	    bindDetail(itemView, (PromotionPagingData) item);
	} else if (item == null) {
	    clearDetail(itemView);
	}

	updateTexts();
    }

    /**
     * Return the parsing type of the item list.
     */
    @SuppressWarnings("unchecked")
    public Type getListType() {
	// The anonymous TypeToken is declared inside the generic class, so the captured type holds T
	// as a type variable rather than a concrete class. Subclasses can override this to return a
	// concrete list type.
	return new TypeToken<JsonResultData<List<T>>>() {
	}.getType();
    }

    /**
     * Fills items, rebuilds the adapter, picks the row to select and clicks it, so the detail pane
     * always matches the list afterwards. With no items at all it clears the selection and the
     * pane instead.
     */
    protected void loadItems() {
	if (shouldLoadRemote()) {
	    Type type = getListType();
	    // The current locale string, for example "en_US", is passed along with the list type and
	    // url.
	    items = DataManager.getInstance().getList(type, getListUrl(), Locale.getDefault().toString());
	} else {
	    items = loadCachedItems();
	}

	// Runs after items is assigned but before the adapter is built, so a subclass may still change
	// the list here.
	onBeforeLoad();

	listAdapter = new PromotionListAdapter(getActivity(), items);
	boolean hasTargetRow = false;
	// The selected id is searched only when it is non-empty. hasTargetRow becomes true as soon as
	// a search ran, whether or not any row matched.
	if (items != null && items.size() > 0) {
	    if (selectedId != null && !selectedId.equals("".intern())) {
		// The loop does not stop at a match, so the last matching row wins. With ids [a, b, a] and
		// selectedId a, selectedPosition ends at 2.
		for (int i = 0; i < items.size(); i++) {
		    T model = items.get(i);
		    // EWalletIntroData rows are matched by their menu id; every other row is cast to
		    // PromotionPagingData and matched by getId.
		    if (model instanceof EWalletIntroData) {
			if (((EWalletIntroData) model).getMenuId().equals(selectedId)) {
			    char[] cs1 = new char[24];
			    cs1[11] = (char) (0x698a ^ 0x69ef);
			    cs1[18] = (char) (cs1[11] ^ 4);
			    cs1[2] = (char) (cs1[11] ^ 0x17);
			    cs1[20] = (char) (cs1[2] ^ 0x1f);
			    cs1[8] = (char) (cs1[2] ^ 0x1d);
			    cs1[4] = (char) (cs1[20] ^ 0);
			    cs1[6] = (char) (cs1[20] ^ 0x19);
			    cs1[5] = (char) (cs1[6] ^ 0x1b);
			    cs1[0] = (char) (cs1[5] ^ 0x4f);
			    cs1[17] = (char) (cs1[11] ^ 0x17);
			    cs1[21] = (char) (cs1[18] ^ 4);
			    cs1[3] = (char) (cs1[20] ^ 2);
			    cs1[19] = (char) (cs1[4] ^ 0xa);
			    cs1[15] = (char) (cs1[5] ^ 3);
			    cs1[14] = (char) (cs1[6] ^ 0x1d);
			    cs1[7] = (char) (cs1[19] ^ 0xe);
			    cs1[16] = (char) (cs1[19] ^ 0x21);
			    cs1[22] = (char) (cs1[14] ^ 7);
			    cs1[9] = (char) (cs1[19] ^ 9);
			    cs1[1] = (char) (cs1[18] ^ 0x31);
			    cs1[10] = (char) (cs1[6] ^ 0x30);
			    cs1[23] = (char) (cs1[17] ^ 6);
			    cs1[12] = (char) (cs1[1] ^ 0x24);
			    cs1[13] = (char) (cs1[21] ^ 4);
			    String tag = logTag + new String(cs1).intern();
			    char[] cs2 = new char[47];
			    cs2[35] = (char) (0xffff87e5 ^ 0xffff8789);
			    cs2[5] = (char) (cs2[35] ^ 2);
			    cs2[16] = (char) (cs2[35] ^ 0x18);
			    cs2[46] = (char) (cs2[35] ^ 0xd);
			    cs2[30] = (char) (cs2[5] ^ 0x4e);
			    cs2[15] = (char) (cs2[5] ^ 0x27);
			    cs2[9] = (char) (cs2[30] ^ 0x4c);
			    cs2[27] = (char) (cs2[5] ^ 2);
			    cs2[10] = (char) (cs2[35] ^ 9);
			    cs2[26] = (char) (cs2[30] ^ 0x55);
			    cs2[37] = (char) (cs2[5] ^ 0x1a);
			    cs2[25] = (char) (cs2[16] ^ 0x1a);
			    cs2[22] = (char) (cs2[27] ^ 0x4d);
			    cs2[12] = (char) (cs2[37] ^ 0);
			    cs2[39] = (char) (cs2[10] ^ 0xb);
			    cs2[45] = (char) (cs2[35] ^ 0x18);
			    cs2[3] = (char) (cs2[12] ^ 6);
			    cs2[36] = (char) (cs2[25] ^ 0xb);
			    cs2[7] = (char) (cs2[5] ^ 0x3d);
			    cs2[29] = (char) (cs2[7] ^ 0x68);
			    cs2[6] = (char) (cs2[16] ^ 0);
			    cs2[19] = (char) (cs2[7] ^ 0x1a);
			    cs2[0] = (char) (cs2[12] ^ 0x17);
			    cs2[1] = (char) (cs2[46] ^ 0x14);
			    cs2[34] = (char) (cs2[16] ^ 0x18);
			    cs2[41] = (char) (cs2[34] ^ 0x1e);
			    cs2[18] = (char) (cs2[46] ^ 0xc);
			    cs2[2] = (char) (cs2[6] ^ 6);
			    cs2[38] = (char) (cs2[7] ^ 0x1a);
			    cs2[44] = (char) (cs2[19] ^ 0x28);
			    cs2[17] = (char) (cs2[7] ^ 0x36);
			    cs2[21] = (char) (cs2[45] ^ 0x54);
			    cs2[14] = (char) (cs2[38] ^ 0x2d);
			    cs2[23] = (char) (cs2[21] ^ 0x1d);
			    cs2[42] = (char) (cs2[12] ^ 0x1b);
			    cs2[31] = (char) (cs2[39] ^ 0x2b);
			    cs2[43] = (char) (cs2[37] ^ 0x30);
			    cs2[40] = (char) (cs2[45] ^ 0);
			    cs2[28] = (char) (cs2[37] ^ 0x18);
			    cs2[32] = (char) (cs2[21] ^ 0x77);
			    cs2[33] = (char) (cs2[46] ^ 0);
			    cs2[8] = (char) (cs2[23] ^ 0x58);
			    cs2[4] = (char) (cs2[41] ^ 0x17);
			    cs2[13] = (char) (cs2[14] ^ 1);
			    cs2[20] = (char) (cs2[35] ^ 8);
			    cs2[24] = (char) (cs2[30] ^ 0);
			    cs2[11] = (char) (cs2[30] ^ 0x43);
			    // Debug log with a tag built from logTag and a fixed suffix, and a fixed message.
			    Logger2.debug(tag, new String(cs2).intern());
			    selectedPosition = i;
			}
		    } else {
			if (((PromotionPagingData) model).getId().equals(selectedId)) {
			    char[] cs1 = new char[24];
			    cs1[15] = (char) (0xfffff9a4 ^ 0xfffff9c8);
			    cs1[11] = (char) (cs1[15] ^ 9);
			    cs1[6] = (char) (cs1[11] ^ 0x11);
			    cs1[21] = (char) (cs1[11] ^ 0);
			    cs1[23] = (char) (cs1[21] ^ 0x11);
			    cs1[14] = (char) (cs1[11] ^ 0xc);
			    cs1[0] = (char) (cs1[21] ^ 0x45);
			    cs1[10] = (char) (cs1[14] ^ 0x2d);
			    cs1[4] = (char) (cs1[14] ^ 4);
			    cs1[18] = (char) (cs1[10] ^ 0x25);
			    cs1[17] = (char) (cs1[11] ^ 0x17);
			    cs1[12] = (char) (cs1[15] ^ 0x18);
			    cs1[1] = (char) (cs1[6] ^ 0x24);
			    cs1[3] = (char) (cs1[10] ^ 0x2b);
			    cs1[5] = (char) (cs1[3] ^ 0);
			    cs1[9] = (char) (cs1[12] ^ 0x1a);
			    cs1[20] = (char) (cs1[17] ^ 0x1f);
			    cs1[16] = (char) (cs1[5] ^ 0x29);
			    cs1[2] = (char) (cs1[9] ^ 0x1c);
			    cs1[19] = (char) (cs1[16] ^ 0x21);
			    cs1[8] = (char) (cs1[10] ^ 0x2b);
			    cs1[22] = (char) (cs1[14] ^ 7);
			    cs1[7] = (char) (cs1[23] ^ 0x1d);
			    cs1[13] = (char) (cs1[21] ^ 4);
			    String tag = logTag + new String(cs1).intern();
			    char[] cs2 = new char[50];
			    cs2[20] = (char) (0x5152 ^ 0x5136);
			    cs2[3] = (char) (cs2[20] ^ 0x16);
			    cs2[12] = (char) (cs2[20] ^ 0x10);
			    cs2[8] = (char) (cs2[20] ^ 1);
			    cs2[10] = (char) (cs2[12] ^ 0x11);
			    cs2[33] = (char) (cs2[3] ^ 0x1d);
			    cs2[46] = (char) (cs2[20] ^ 0x20);
			    cs2[39] = (char) (cs2[3] ^ 0x1c);
			    cs2[35] = (char) (cs2[3] ^ 0x1d);
			    cs2[29] = (char) (cs2[20] ^ 0x5f);
			    cs2[24] = (char) (cs2[3] ^ 0x52);
			    cs2[6] = (char) (cs2[20] ^ 0x10);
			    cs2[23] = (char) (cs2[6] ^ 0x49);
			    cs2[4] = (char) (cs2[46] ^ 0x21);
			    cs2[37] = (char) (cs2[12] ^ 0x1d);
			    cs2[2] = (char) (cs2[39] ^ 0x1c);
			    cs2[7] = (char) (cs2[8] ^ 0x36);
			    cs2[45] = (char) (cs2[8] ^ 2);
			    cs2[34] = (char) (cs2[20] ^ 9);
			    cs2[30] = (char) (cs2[12] ^ 0x54);
			    cs2[44] = (char) (cs2[29] ^ 0x55);
			    cs2[36] = (char) (cs2[3] ^ 6);
			    cs2[1] = (char) (cs2[24] ^ 0x55);
			    cs2[18] = (char) (cs2[23] ^ 0x50);
			    cs2[15] = (char) (cs2[23] ^ 0x74);
			    cs2[16] = (char) (cs2[4] ^ 0x11);
			    cs2[9] = (char) (cs2[3] ^ 0x1e);
			    cs2[5] = (char) (cs2[9] ^ 2);
			    cs2[32] = (char) (cs2[9] ^ 0x1e);
			    cs2[47] = (char) (cs2[4] ^ 4);
			    cs2[21] = (char) (cs2[37] ^ 0x49);
			    cs2[42] = (char) (cs2[7] ^ 0x34);
			    cs2[19] = (char) (cs2[21] ^ 0x69);
			    cs2[38] = (char) (cs2[29] ^ 0x54);
			    cs2[0] = (char) (cs2[32] ^ 0x11);
			    cs2[14] = (char) (cs2[36] ^ 0x10);
			    cs2[13] = (char) (cs2[1] ^ 0x10);
			    cs2[49] = (char) (cs2[35] ^ 0xe);
			    cs2[27] = (char) (cs2[23] ^ 0x51);
			    cs2[40] = (char) (cs2[34] ^ 0x3d);
			    cs2[17] = (char) (cs2[40] ^ 0x35);
			    cs2[31] = (char) (cs2[15] ^ 0x19);
			    cs2[26] = (char) (cs2[45] ^ 0x12);
			    cs2[28] = (char) (cs2[16] ^ 0x18);
			    cs2[11] = (char) (cs2[31] ^ 0x33);
			    cs2[22] = (char) (cs2[39] ^ 0x4f);
			    cs2[41] = (char) (cs2[11] ^ 2);
			    cs2[43] = (char) (cs2[8] ^ 0xc);
			    cs2[25] = (char) (cs2[39] ^ 0);
			    cs2[48] = (char) (cs2[8] ^ 0x11);
			    Logger2.debug(tag, new String(cs2).intern());
			    selectedPosition = i;
			}
		    }
		}
		hasTargetRow = true;
	    }

	    // If no row matched, selectedPosition keeps its earlier value, which is used when still
	    // inside the list. Otherwise row 0 is used: for three items and selectedPosition -1, row 0
	    // gets the highlight.
	    if (selectedPosition != -1 && selectedPosition < items.size()) {
		listAdapter.setSelectedPosition(selectedPosition);
	    } else {
		listAdapter.setSelectedPosition(0);

	    }

	    promotionList.setAdapter(listAdapter);
	    // A detached row view is built for the chosen position and clicked through the list, so
	    // the regular click listener runs selectItemAt just as a user tap would. The item id
	    // equals the position, because getItemId returns the position.
	    promotionList.performItemClick(promotionList.getAdapter().getView(listAdapter.getSelectedPosition(), null,
			    null), listAdapter.getSelectedPosition(), listAdapter.getItemId(listAdapter.getSelectedPosition()));
	    // Scrolls the chosen row to 100 pixels below the top of the list. This happens only when a
	    // selected id was searched and the subclass set keepSelection.
	    if (hasTargetRow && keepSelection) {
		promotionList.setSelectionFromTop(selectedPosition, 100);
	    }
	} else {
	    char[] cs = new char[46];
	    cs[13] = (char) (0x39ca ^ 0x39f7);
	    cs[9] = (char) (cs[13] ^ 0x4e);
	    cs[32] = (char) (cs[9] ^ 0x48);
	    cs[29] = (char) (cs[13] ^ 0);
	    cs[30] = (char) (cs[29] ^ 0x1d);
	    cs[36] = (char) (cs[9] ^ 0);
	    cs[38] = (char) (cs[32] ^ 0x4f);
	    cs[11] = (char) (cs[29] ^ 0x1d);
	    cs[20] = (char) (cs[9] ^ 0xf);
	    cs[22] = (char) (cs[30] ^ 0);
	    cs[21] = (char) (cs[9] ^ 0xf);
	    cs[4] = (char) (cs[32] ^ 0x52);
	    cs[6] = (char) (cs[30] ^ 0);
	    cs[26] = (char) (cs[20] ^ 0x19);
	    cs[40] = (char) (cs[21] ^ 0xa);
	    cs[3] = (char) (cs[13] ^ 0x5c);
	    cs[1] = (char) (cs[4] ^ 0xc);
	    cs[7] = (char) (cs[13] ^ 0x51);
	    cs[23] = (char) (cs[32] ^ 0x48);
	    cs[14] = (char) (cs[20] ^ 0x5c);
	    cs[31] = (char) (cs[3] ^ 0x51);
	    cs[8] = (char) (cs[20] ^ 0x15);
	    cs[33] = (char) (cs[30] ^ 0);
	    cs[35] = (char) (cs[8] ^ 0xc);
	    cs[19] = (char) (cs[32] ^ 0x1b);
	    cs[25] = (char) (cs[33] ^ 0x5a);
	    cs[28] = (char) (cs[32] ^ 7);
	    cs[5] = (char) (cs[7] ^ 0);
	    cs[39] = (char) (cs[23] ^ 0x53);
	    cs[2] = (char) (cs[36] ^ 7);
	    cs[34] = (char) (cs[2] ^ 6);
	    cs[45] = (char) (cs[19] ^ 0x53);
	    cs[24] = (char) (cs[36] ^ 0x1a);
	    cs[16] = (char) (cs[40] ^ 3);
	    cs[0] = (char) (cs[31] ^ 0x54);
	    cs[18] = (char) (cs[28] ^ 0x50);
	    cs[27] = (char) (cs[45] ^ 0x53);
	    cs[44] = (char) (cs[35] ^ 0);
	    cs[43] = (char) (cs[14] ^ 0x55);
	    cs[42] = (char) (cs[14] ^ 0x4c);
	    cs[17] = (char) (cs[26] ^ 9);
	    cs[10] = (char) (cs[11] ^ 0x54);
	    cs[12] = (char) (cs[17] ^ 0x51);
	    cs[15] = (char) (cs[21] ^ 0x12);
	    cs[37] = (char) (cs[14] ^ 0x45);
	    cs[41] = (char) (cs[11] ^ 0x41);
	    // Warning with a fixed message. The selection is then cleared and showItemView(null)
	    // blanks the detail pane through clearDetail.
	    Logger2.warn(logTag, new String(cs).intern());
	    selectedId = "".intern();
	    selectedPosition = -1;
	    selectedItem = null;
	    showItemView(getView(), null);
	}
    }

    /**
     * Starts the list download (its callback runs loadItems) and, when hasAdvertisements is true,
     * the banner download (its callback runs initBanner). Any exception, for example from
     * getView() returning null, is ignored, and neither callback then runs.
     */
    protected void loadAdvertisements() {
	try {
            if(shouldLoadRemote()){
	        DataManager.load(getListUrl(), new ItemsLoadListener());
            } 
               
            if (hasAdvertisements()) {
    
                DataManager.load(getAdsKey(), new ErrorDialog());
    
            } else {
                // With banners off, the flipper is hidden so it takes no space.
                getView().findViewById(R.id.adv_flipper).setVisibility(View.GONE);
            }
	} catch (Exception e) {
	    // loading errors are ignored
	}
    }

    @Override
    public boolean navigateIfTargetSet() {
	// Always tells the activity that the sub page closed and returns true.
	getHomeActivity().onSubPageClosed();
	return true;
    }

    protected StaticViewFlipper getBannerFlipper() {

	try {
	    // Returns null instead of throwing when the view is gone or the id is not a
	    // StaticViewFlipper.
	    return (StaticViewFlipper) getView().findViewById(R.id.adv_flipper);
	} catch (Exception e) {
	    return null;
	}
    }

    protected void initBanner() {
	try {
	    // The BannerController subclass routes onBannerOpen to the onBannerData hook. It is built
	    // with the flipper, the menu id and the same ads key that loadAdvertisements downloaded.
	    bannerManager = new BannerController(getHomeActivity(), getBannerFlipper(), getMenuId2(), getAdsKey(), this) {

		@Override
		public void onBannerOpen(BannerData data) {
		    onBannerData(data);
		}
	    };
	    bannerManager.showBanners();

	} catch (Exception e) {
	    char[] cs = new char[34];
	    cs[5] = (char) (0xffffdea5 ^ 0xffffded1);
	    cs[18] = (char) (cs[5] ^ 0x54);
	    cs[29] = (char) (cs[18] ^ 0x49);
	    cs[13] = (char) (cs[18] ^ 0x4e);
	    cs[30] = (char) (cs[29] ^ 6);
	    cs[15] = (char) (cs[29] ^ 0xc);
	    cs[21] = (char) (cs[5] ^ 0);
	    cs[22] = (char) (cs[21] ^ 0x54);
	    cs[24] = (char) (cs[30] ^ 0x17);
	    cs[8] = (char) (cs[29] ^ 0xc);
	    cs[32] = (char) (cs[22] ^ 0xd);
	    cs[14] = (char) (cs[30] ^ 1);
	    cs[9] = (char) (cs[18] ^ 0x54);
	    cs[3] = (char) (cs[5] ^ 0x1a);
	    cs[0] = (char) (cs[9] ^ 0x17);
	    cs[10] = (char) (cs[18] ^ 0);
	    cs[4] = (char) (cs[29] ^ 6);
	    cs[27] = (char) (cs[4] ^ 0x1f);
	    cs[31] = (char) (cs[10] ^ 0x4e);
	    cs[23] = (char) (cs[30] ^ 0xa);
	    cs[1] = (char) (cs[29] ^ 8);
	    cs[12] = (char) (cs[1] ^ 0);
	    cs[17] = (char) (cs[30] ^ 0x54);
	    cs[19] = (char) (cs[32] ^ 0x4a);
	    cs[20] = (char) (cs[22] ^ 0x4f);
	    cs[11] = (char) (cs[20] ^ 0xd);
	    cs[26] = (char) (cs[32] ^ 0x48);
	    cs[28] = (char) (cs[24] ^ 0xc);
	    cs[2] = (char) (cs[0] ^ 0xd);
	    cs[16] = (char) (cs[26] ^ 0x17);
	    cs[25] = (char) (cs[11] ^ 1);
	    cs[6] = (char) (cs[18] ^ 0);
	    cs[33] = (char) (cs[4] ^ 0x51);
	    cs[7] = (char) (cs[6] ^ 0x53);
	    // Error log with a fixed prefix and the exception message. bannerManager may then hold
	    // nothing or a controller whose showBanners failed.
	    Logger2.error(logTag, new String(cs).intern() + e.getMessage());
	}
    }

    /**
     * Does nothing here. Subclasses receive the BannerData of the banner being opened.
     */
    public void onBannerData(BannerData data) {
	// callback for sub-classes when banner data is loaded.
    }

    public void selectItemAt(int pos) {
	// Returns early when there are no items or pos is at or past the end, for example pos 3 in a
	// three-item list. The panes are then left unchanged.
	if (items == null || items.size() <= pos) {
	    return;
	}
	contactContainer.setVisibility(View.GONE);
	clauseContainer.setVisibility(View.GONE);
	detailsContainer.setVisibility(View.VISIBLE);
	applyWebContainer.setVisibility(View.GONE);
	// For a PromotionPagingData, selectedId and selectedPromotion are updated before
	// showItemDetail, which also sets them. A null element leaves selectedItem null and skips the
	// detail and the onItemSelected hook.
	selectedItem = items.get(pos);
	if (selectedItem != null) {
	    if (selectedItem instanceof PromotionPagingData) {
		selectedId = ((PromotionPagingData) selectedItem).getId();
		selectedPromotion = (PromotionPagingData) selectedItem;
	    }
	    showItemDetail(selectedItem);

	    onItemSelected();
	}
    }

    /**
     * Hook called by the share callbacks with a fixed name after a share attempt. It does nothing
     * here.
     */
    public void shareTo(String packageName) {
	// Optional for sub classes
    }

    /**
     * Called after an item is selected and its detail has been shown.
     */
    public void onItemSelected() {
	// Optional for sub classes
    }

    /**
     * Records the item, refreshes the favorite icon from the store when favorite keys exist, and
     * then redraws the detail pane when the view is present. For a non-promotion item only a
     * warning is logged, and selectedPromotion keeps its previous value.
     */
    public void showItemDetail(T item) {
	if (item != null) {
	    selectedItem = item;
	    if (item instanceof PromotionPagingData) {
		selectedPromotion = (PromotionPagingData) item;
			     
		if (getFavoriteKeys(item) != null) {
		    FavoriteStore db = new FavoriteStore(getActivity());
		    // A non-null find result means the item is already a favorite, so the on icon is
		    // shown. The store is opened and closed within this call.
		    if (db.find(getFavoriteKeys(item)[0], getFavoriteKeys(item)[1]) != null) {
			favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_on));
		    } else {
			favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_off));
		    }

		    db.close();
		}
	    } else {
		char[] cs = new char[60];
		cs[52] = (char) (0x5873 ^ 0x5814);
		cs[29] = (char) (cs[52] ^ 0x13);
		cs[59] = (char) (cs[52] ^ 6);
		cs[51] = (char) (cs[59] ^ 0);
		cs[8] = (char) (cs[52] ^ 0);
		cs[36] = (char) (cs[51] ^ 8);
		cs[26] = (char) (cs[59] ^ 2);
		cs[55] = (char) (cs[36] ^ 0xe);
		cs[27] = (char) (cs[29] ^ 0x15);
		cs[25] = (char) (cs[26] ^ 0x43);
		cs[28] = (char) (cs[27] ^ 0x12);
		cs[4] = (char) (cs[52] ^ 0x13);
		cs[0] = (char) (cs[27] ^ 0x14);
		cs[58] = (char) (cs[36] ^ 0x1d);
		cs[12] = (char) (cs[26] ^ 6);
		cs[21] = (char) (cs[58] ^ 0x1a);
		cs[57] = (char) (cs[21] ^ 0xf);
		cs[46] = (char) (cs[27] ^ 0x15);
		cs[11] = (char) (cs[59] ^ 0x25);
		cs[56] = (char) (cs[51] ^ 0x25);
		cs[15] = (char) (cs[56] ^ 0x2d);
		cs[35] = (char) (cs[52] ^ 0x47);
		cs[16] = (char) (cs[4] ^ 0x18);
		cs[23] = (char) (cs[35] ^ 0x4f);
		cs[3] = (char) (cs[4] ^ 0x15);
		cs[30] = (char) (cs[29] ^ 0x54);
		cs[22] = (char) (cs[12] ^ 0xb);
		cs[13] = (char) (cs[58] ^ 0);
		cs[17] = (char) (cs[30] ^ 0x1a);
		cs[43] = (char) (cs[11] ^ 0x2b);
		cs[14] = (char) (cs[52] ^ 6);
		cs[24] = (char) (cs[15] ^ 0x1d);
		cs[2] = (char) (cs[4] ^ 0x10);
		cs[19] = (char) (cs[24] ^ 0x17);
		cs[54] = (char) (cs[55] ^ 9);
		cs[53] = (char) (cs[28] ^ 0x1a);
		cs[50] = (char) (cs[58] ^ 0x24);
		cs[5] = (char) (cs[24] ^ 0x11);
		cs[6] = (char) (cs[55] ^ 0x35);
		cs[9] = (char) (cs[58] ^ 0x1c);
		cs[41] = (char) (cs[13] ^ 0x24);
		cs[42] = (char) (cs[6] ^ 0x20);
		cs[39] = (char) (cs[23] ^ 0);
		cs[7] = (char) (cs[3] ^ 8);
		cs[49] = (char) (cs[28] ^ 0x1d);
		cs[33] = (char) (cs[28] ^ 7);
		cs[34] = (char) (cs[33] ^ 0x15);
		cs[47] = (char) (cs[39] ^ 6);
		cs[10] = (char) (cs[23] ^ 0x1b);
		cs[44] = (char) (cs[22] ^ 3);
		cs[48] = (char) (cs[6] ^ 0x3d);
		cs[40] = (char) (cs[41] ^ 0x70);
		cs[31] = (char) (cs[39] ^ 0xb);
		cs[18] = (char) (cs[33] ^ 0x54);
		cs[45] = (char) (cs[47] ^ 6);
		cs[1] = (char) (cs[29] ^ 4);
		cs[20] = (char) (cs[35] ^ 0x41);
		cs[38] = (char) (cs[29] ^ 0);
		cs[37] = (char) (cs[57] ^ 0xf);
		cs[32] = (char) (cs[0] ^ 0x14);
		// Warning with a fixed message, for items of any type other than PromotionPagingData.
		Logger2.warn(logTag, new String(cs).intern());
            }
	} else {
	    // A null item clears both selection fields. showItemView(null) then blanks the pane
	    // through clearDetail.
	    selectedItem = null;
	    selectedPromotion = null;
	}
	// Skipped when the view is gone, so the selection fields can change while nothing is redrawn.
	if (getView() != null) {
	    showItemView(getView(), item);
	}
    }

    @Override
    public void refresh2() {
	char[] cs = new char[30];
	cs[20] = (char) (0xffffd97f ^ 0xffffd90c);
	cs[1] = (char) (cs[20] ^ 0x1c);
	cs[10] = (char) (cs[20] ^ 0);
	cs[7] = (char) (cs[20] ^ 0x15);
	cs[5] = (char) (cs[7] ^ 0x34);
	cs[11] = (char) (cs[20] ^ 0x1b);
	cs[13] = (char) (cs[11] ^ 0x48);
	cs[26] = (char) (cs[13] ^ 8);
	cs[2] = (char) (cs[11] ^ 7);
	cs[29] = (char) (cs[10] ^ 0x4d);
	cs[27] = (char) (cs[13] ^ 9);
	cs[17] = (char) (cs[2] ^ 0x4c);
	cs[24] = (char) (cs[1] ^ 0xa);
	cs[12] = (char) (cs[20] ^ 0x49);
	cs[15] = (char) (cs[17] ^ 0x56);
	cs[0] = (char) (cs[20] ^ 1);
	cs[9] = (char) (cs[29] ^ 0x5b);
	cs[4] = (char) (cs[17] ^ 3);
	cs[22] = (char) (cs[29] ^ 0x5a);
	cs[16] = (char) (cs[26] ^ 0x46);
	cs[19] = (char) (cs[1] ^ 6);
	cs[21] = (char) (cs[2] ^ 0x2e);
	cs[23] = (char) (cs[0] ^ 0x16);
	cs[8] = (char) (cs[21] ^ 0x33);
	cs[14] = (char) (cs[24] ^ 0x37);
	cs[6] = (char) (cs[10] ^ 0x16);
	cs[18] = (char) (cs[21] ^ 0x61);
	cs[25] = (char) (cs[27] ^ 0x4d);
	cs[28] = (char) (cs[27] ^ 4);
	cs[3] = (char) (cs[5] ^ 0x26);
	String prefix = new String(cs).intern();
	boolean added = isAdded();
	char[] cs1 = new char[37];
	cs1[28] = (char) (0x1ea5 ^ 0x1ee6);
	cs1[21] = (char) (cs1[28] ^ 0x2d);
	cs1[5] = (char) (cs1[28] ^ 0x26);
	cs1[25] = (char) (cs1[28] ^ 0x2a);
	cs1[6] = (char) (cs1[5] ^ 0x24);
	cs1[18] = (char) (cs1[5] ^ 0x17);
	cs1[7] = (char) (cs1[5] ^ 6);
	cs1[26] = (char) (cs1[5] ^ 0xa);
	cs1[23] = (char) (cs1[18] ^ 0x13);
	cs1[36] = (char) (cs1[7] ^ 0x5d);
	cs1[34] = (char) (cs1[18] ^ 0x16);
	cs1[30] = (char) (cs1[26] ^ 0xe);
	cs1[1] = (char) (cs1[34] ^ 0x44);
	cs1[10] = (char) (cs1[25] ^ 0x1f);
	cs1[24] = (char) (cs1[18] ^ 6);
	cs1[27] = (char) (cs1[21] ^ 0);
	cs1[13] = (char) (cs1[27] ^ 0x17);
	cs1[33] = (char) (cs1[27] ^ 0xb);
	cs1[22] = (char) (cs1[6] ^ 0x35);
	cs1[19] = (char) (cs1[23] ^ 8);
	cs1[31] = (char) (cs1[36] ^ 0x50);
	cs1[4] = (char) (cs1[10] ^ 0x1b);
	cs1[35] = (char) (cs1[18] ^ 0x5f);
	cs1[20] = (char) (cs1[36] ^ 0x5b);
	cs1[15] = (char) (cs1[18] ^ 0x1b);
	cs1[3] = (char) (cs1[31] ^ 1);
	cs1[29] = (char) (cs1[26] ^ 7);
	cs1[16] = (char) (cs1[25] ^ 0x1a);
	cs1[32] = (char) (cs1[19] ^ 0xe);
	cs1[8] = (char) (cs1[33] ^ 0x11);
	cs1[17] = (char) (cs1[23] ^ 0x2e);
	cs1[11] = (char) (cs1[6] ^ 0x28);
	cs1[0] = (char) (cs1[33] ^ 0x5e);
	cs1[9] = (char) (cs1[13] ^ 0x10);
	cs1[14] = (char) (cs1[20] ^ 0x4b);
	cs1[2] = (char) (cs1[35] ^ 0x65);
	cs1[12] = (char) (cs1[26] ^ 0x1b);
	Logger2.verbose(logTag, prefix + added + new String(cs1).intern() + HomeActivity.skipRefresh);
	if (isAdded()) {
	    if (HomeActivity.skipRefresh) {
		logResumeEvent();
	    } else {
		super.refresh2();
	    }
	}
    }

    protected void updateTabTitles() {
	// Tab titles
	if (tabHost == null)
	    tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
	// Assumes the two tabs added by refresh. With fewer tabs getChildAt returns null and the
	// exception stops updateTexts.
	TextView tab1 = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
	TextView tab2 = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
	tab1.setText(getActivity().getString(R.string.promotion_enjoy_preferential));
	tab2.setText(getActivity().getString(R.string.promotion_preferential_details));
    }

    protected void updateClauseTitle() {
	// The clause label in the details pane and the clause title on the clause pane both get the
	// promotion_clause text. The title is skipped while refresh has not yet set clauseTitleView.
	TextView clauseTextView = (TextView) getView().findViewById(R.id.clauseView);
	clauseTextView.setText(getActivity().getString(R.string.promotion_clause));

	if (clauseTitleView != null) {
	    clauseTitleView.setText(getActivity().getString(R.string.promotion_clause));
	}

    }

    protected void updateApplyButton() {
	TextView applyTextView = (TextView) getView().findViewById(R.id.joinBtn);
	// Reapplies the apply-now label from resources, so the text follows the current locale.
	applyTextView.setText(getActivity().getString(R.string.label_apply_now));
    }

    protected void updateCopyright() {
	View bottomBar = getView().findViewById(R.id.details_bottom_bar);
	if (bottomBar != null) {
	    TextView txtCopyright = (TextView) bottomBar.findViewById(R.id.promotion_copyright);
	    if (txtCopyright != null) {
		txtCopyright.setText(R.string.copyright);
	    }
	}
    }

    protected void updateTexts() {
	try {
	    updateTabTitles();
	    updateClauseTitle();
	    updateApplyButton();
	    updateCopyright();
	} catch (Exception e) {
	    // sub class may throw this
	}
    }

    /**
     * Called after the apply action was started.
     */
    public void onJoined() {
	// Optional for sub classes
    }

    /**
     * Called after the favorite dialog is shown.
     */
    public void onFavoriteChanged() {
	// Optional for sub classes
    }

    /**
     * Hook with no body here.
     */
    public void onCustomAction() {
	// Optional for sub classes
    }

    /**
     * Get the key value pair for querying whether the selected promotion is
     * already added to favorite.
     * Subclasses should override this method to support favorite feature.
     * 
     * @param item
     * 
     * @return the key value pair for querying whether the selected promotion is
     *         already added to favorite.
     *         null if favorite feature is not supported.
     */
    public String[] getFavoriteKeys(T item) {
	// Index 0 is used as the record type and index 1 as its id by toggleFavorite and
	// showItemDetail. The default null turns the favorite feature off.
	return null;
    }

    public void logResumeEvent() {
	// Builds a fixed message and logs it at info level. refresh2 calls this in place of the base
	// refresh while HomeActivity.skipRefresh is set.
	char[] cs = new char[33];
	cs[11] = (char) (0x66a2 ^ 0x66cb);
	cs[26] = (char) (cs[11] ^ 0xd);
	cs[29] = (char) (cs[11] ^ 4);
	cs[32] = (char) (cs[26] ^ 0x1d);
	cs[3] = (char) (cs[32] ^ 0x1c);
	cs[12] = (char) (cs[11] ^ 0xc);
	cs[30] = (char) (cs[26] ^ 0x14);
	cs[2] = (char) (cs[11] ^ 0x3b);
	cs[18] = (char) (cs[12] ^ 0xa);
	cs[17] = (char) (cs[32] ^ 0x10);
	cs[9] = (char) (cs[18] ^ 0x20);
	cs[21] = (char) (cs[3] ^ 0xd);
	cs[27] = (char) (cs[21] ^ 0x48);
	cs[25] = (char) (cs[12] ^ 0);
	cs[31] = (char) (cs[12] ^ 0x11);
	cs[7] = (char) (cs[26] ^ 0x17);
	cs[8] = (char) (cs[17] ^ 1);
	cs[16] = (char) (cs[31] ^ 0);
	cs[13] = (char) (cs[11] ^ 7);
	cs[20] = (char) (cs[32] ^ 0x3a);
	cs[24] = (char) (cs[16] ^ 0x13);
	cs[28] = (char) (cs[16] ^ 0x11);
	cs[14] = (char) (cs[31] ^ 0);
	cs[23] = (char) (cs[13] ^ 0);
	cs[15] = (char) (cs[20] ^ 0x22);
	cs[10] = (char) (cs[27] ^ 0x52);
	cs[6] = (char) (cs[23] ^ 0xb);
	cs[4] = (char) (cs[2] ^ 0x34);
	cs[19] = (char) (cs[14] ^ 0x1a);
	cs[1] = (char) (cs[20] ^ 0x2c);
	cs[0] = (char) (cs[2] ^ 0x36);
	cs[22] = (char) (cs[6] ^ 4);
	cs[5] = (char) (cs[0] ^ 0x16);
	Logger2.info(logTag, new String(cs).intern());
    }

    /**
     * The dao must not be null. Nothing happens without a selected promotion, because both the
     * title and the action need its id.
     */
    protected void showBookmarkDialog(final ActivityDao dao) {
	if (selectedPromotion == null) {
	    return;
	}
	// Both the title and the action depend on whether dao.findActivityByKey returns null. It is asked again on
	// confirm, so the action matches the state at that moment rather than when the dialog opened.
	AlertDialogFragment dialog = AlertDialogFragment.create(dao.findActivityByKey(selectedPromotion.getId()) == null
			? getString(R.string.label_add_to_bookmarks)
			: getString(R.string.label_remove_from_bookmarks));
	dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
	    @Override
	    public void onButtonClick() {
		// Either branch ends with updateBookmarkIcon, so the icon shows the state after the
		// change.
		if (dao.findActivityByKey(selectedPromotion.getId()) == null) {
		    addBookmark(dao);
		    updateBookmarkIcon(dao);
		} else {
		    removeBookmark(dao);
		    updateBookmarkIcon(dao);
		}
	    }
	});
	// Shown with the fragment's manager under a fixed tag.
	FragmentManager manager = getFragmentManager();
	char[] cs = new char[6];
	cs[2] = (char) (0x6e5c ^ 0x6e3d);
	cs[4] = (char) (cs[2] ^ 0xe);
	cs[3] = (char) (cs[2] ^ 0xd);
	cs[5] = (char) (cs[3] ^ 0xb);
	cs[1] = (char) (cs[2] ^ 8);
	cs[0] = (char) (cs[4] ^ 0xb);
	dialog.show(manager, new String(cs).intern());
    }

    protected void updateBookmarkIcon(ActivityDao dao) {
	// Does nothing when the view is gone. With no selected promotion data stays null, so the off
	// icon is set and then set again below. A found record shows the on icon.
	if (getView() != null) {
	    ImageView favoriteBtn = (ImageView) getView().findViewById(R.id.favoriteBtn);
	    ActivityDetailData data = null;
	    if (selectedPromotion == null) {
		favoriteBtn.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_off));
	    } else {
		data = dao.findActivityByKey(selectedPromotion.getId());
	    }
	    if (data == null) {
		favoriteBtn.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_off));
	    } else {
		favoriteBtn.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_on));
	    }
	}
    }

    protected void addBookmark(ActivityDao dao) {
	if (selectedPromotion == null) {
	    return;
	}
	// The promotion id is the only value passed; the dao decides what it stores for it.
	dao.saveLocalizedNames(selectedPromotion.getId());
    }

    protected void removeBookmark(ActivityDao dao) {
	if (selectedPromotion == null) {
	    return;
	}
	// Removes by the same id that findActivityByKey uses, so updateBookmarkIcon shows off
	// afterwards when the delete succeeds.
	dao.deleteByKey(selectedPromotion.getId());
    }

    protected void bindListRow(View item, PromotionPagingData promoData) {
	// Row layout from list_item_promotion: the normal list icon goes into the image view and the
	// plain title into center_name.
	ImageView img = (ImageView) item.findViewById(R.id.image);
	TextView centerName = (TextView) item.findViewById(R.id.center_name);
	Utils.loadPromotionImage(img, promoData.getListiconNormal(), true);
	centerName.setText(promoData.getTitle());
	centerName.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the detail pane from one promotion: title, period, description, apply button, web
     * view, top image and the apply, clause and contact data. It also sets applyTel and applyUrl,
     * which later apply actions read.
     */
    protected void bindDetail(View item, PromotionPagingData promoData) {
	item.findViewById(R.id.btnView).setVisibility(View.VISIBLE);

	TextView title = (TextView) item.findViewById(R.id.detail_title);
	TextView period = (TextView) item.findViewById(R.id.detail_promotion_period);
	TextView desc = (TextView) item.findViewById(R.id.detail_desc);

	// An empty or null detail title hides the title view. Otherwise the HTML is parsed and its
	// links are made active.
	if (promoData.getDetailTitle() != null && !promoData.getDetailTitle().equals("".intern())) {
	    title.setVisibility(View.VISIBLE);
	    title.setText(Utils.parseHtml(promoData.getDetailTitle()));
	    Utils.enableLinks(title);
	} else {
	    title.setVisibility(View.GONE);
	}
	String per = promoData.getStartExpireString(getString(R.string.promotion_periodseparate),
			    getString(R.string.promotion_period));
        // Hidden first, so an empty or null period string leaves the view hidden rather than
        // showing old text.
        period.setVisibility(View.GONE);
	if (per != null && !"".intern().equals(per)) {
	    period.setText(per);
	    period.setVisibility(View.VISIBLE);
	}
	if (promoData.getDetailContent() != null && !"".intern().equals(promoData.getDetailContent())) {
	    desc.setVisibility(View.VISIBLE);
	    desc.setText(Utils.parseHtml(promoData.getDetailContent()));
	    Utils.enableLinks(desc);
	    // The movement method lets links in the parsed HTML description respond to taps.
	    desc.setMovementMethod(LinkMovementMethod.getInstance());
	} else {
	    desc.setVisibility(View.GONE);
	}

	// Hide the apply button depending on canApply
	View apply = item.findViewById(R.id.apply);
	// The apply button is hidden when getCanApply equals this fixed one-character value, and shown
	// for any other value, including null.
	char[] cs = {(char) (0x6440 ^ 0x6470)};
	if (new String(cs).intern().equals(promoData.getCanApply())) {
	    apply.setVisibility(View.GONE);
	} else {
	    apply.setVisibility(View.VISIBLE);
	}

	// Carousel
	AQuery bannerLoader = new AQuery(getActivity());

	// Load web view
	WebView webView = (WebView) item.findViewById(R.id.details_tab2_content_webview);
	// Zoomed-out overview of the content with built-in zoom controls. The webViewClient field then
	// shows the loading mask while each page loads.
	WebSettings settings = webView.getSettings();
	settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
	settings.setUseWideViewPort(true);
	settings.setLoadWithOverviewMode(true);
	settings.setSupportZoom(true);
	settings.setLoadsImagesAutomatically(true);
	settings.setBuiltInZoomControls(true);
	webView.setWebViewClient(webViewClient);

	// Landscape shows the large images
	if (getHomeActivity().orientation == 2) {
	    BannerUtil.showAlertMessage(R.id.topImageLandscape, promoData.getDetailimagesLarge(), getHomeActivity());
	    bannerLoader.id(R.id.topImage).visible();
	    bannerLoader.id(R.id.topImageLandscape).gone();

	    BannerUtil.configureWebView(getActivity(), webView, promoData.getLeafletImageLarge());
	} else {
	    BannerUtil.showAlertMessage(R.id.topImage, promoData.getDetailimagesBig(), getHomeActivity());
	    bannerLoader.id(R.id.topImage).gone();
	    bannerLoader.id(R.id.topImageLandscape).visible();

	    BannerUtil.configureWebView(getActivity(), webView, promoData.getLeafletImageBig());
	}

	// Stored as plain fields and overwritten by each bind. showApplyWebView later loads this
	// applyUrl.
	this.applyTel = promoData.getApplyTel();
	this.applyUrl = promoData.getApplyUrl();
	promotionClauseLayout.setTc(promoData.getDetailTc());
	promotionContactLayout.setContacts(promoData.getContactInfo());

	// Forces the first tab's content to redraw and lay out again after its children changed, when
	// that view exists.
	View promotionDetailsTab = getView().findViewById(R.id.promotion_details_tab1);
	if (promotionDetailsTab != null) {
	    promotionDetailsTab.invalidate();
	    promotionDetailsTab.requestLayout();
	}
    }

    /**
     * Blanks the detail fields, hides the apply button, makes both top images visible and sets the
     * favorite icon to off. Any exception, for example a missing view, is logged with a fixed
     * prefix.
     */
    protected void clearDetail(View itemView) {
	try {
	    itemView.findViewById(R.id.detail_title).setVisibility(View.GONE);
	    itemView.findViewById(R.id.detail_promotion_period).setVisibility(View.GONE);
	    itemView.findViewById(R.id.detail_desc).setVisibility(View.GONE);

	    itemView.findViewById(R.id.apply).setVisibility(View.GONE);

	    // Clear carousel
	    AQuery bannerLoader = new AQuery(this.getActivity());
	    bannerLoader.id(R.id.topImage).visible();
	    bannerLoader.id(R.id.topImageLandscape).visible();
	    favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.toolbar_favourite_off));
	} catch (Exception e) {
	    char[] cs = new char[37];
	    cs[7] = (char) (0x3092 ^ 0x30f5);
	    cs[3] = (char) (cs[7] ^ 0x13);
	    cs[2] = (char) (cs[3] ^ 4);
	    cs[4] = (char) (cs[7] ^ 0x1e);
	    cs[20] = (char) (cs[3] ^ 0x18);
	    cs[15] = (char) (cs[20] ^ 0);
	    cs[10] = (char) (cs[3] ^ 0x30);
	    cs[30] = (char) (cs[20] ^ 9);
	    cs[32] = (char) (cs[20] ^ 0x1e);
	    cs[13] = (char) (cs[20] ^ 0xd);
	    cs[19] = (char) (cs[30] ^ 1);
	    cs[24] = (char) (cs[7] ^ 0x5d);
	    cs[35] = (char) (cs[13] ^ 0x4c);
	    cs[34] = (char) (cs[30] ^ 0x17);
	    cs[22] = (char) (cs[19] ^ 0xa);
	    cs[5] = (char) (cs[34] ^ 0x20);
	    cs[28] = (char) (cs[7] ^ 0x13);
	    cs[27] = (char) (cs[2] ^ 0x1f);
	    cs[12] = (char) (cs[30] ^ 0x11);
	    cs[23] = (char) (cs[12] ^ 0x13);
	    cs[33] = (char) (cs[10] ^ 0x2b);
	    cs[31] = (char) (cs[27] ^ 0x1d);
	    cs[21] = (char) (cs[30] ^ 0xc);
	    cs[6] = (char) (cs[20] ^ 5);
	    cs[17] = (char) (cs[32] ^ 0x13);
	    cs[25] = (char) (cs[7] ^ 0x47);
	    cs[29] = (char) (cs[5] ^ 0x72);
	    cs[8] = (char) (cs[10] ^ 0x2c);
	    cs[16] = (char) (cs[23] ^ 0x2f);
	    cs[14] = (char) (cs[7] ^ 0xe);
	    cs[1] = (char) (cs[32] ^ 0x1f);
	    cs[9] = (char) (cs[25] ^ 0x54);
	    cs[26] = (char) (cs[32] ^ 0x15);
	    cs[0] = (char) (cs[2] ^ 0x15);
	    cs[18] = (char) (cs[32] ^ 0x1c);
	    cs[11] = (char) (cs[18] ^ 0xb);
	    cs[36] = (char) (cs[34] ^ 0x4c);
	    Logger2.error(logTag, new String(cs).intern() + e.getMessage());
	}
    }

    @Override
    public void onDestroy() {
	char[] cs = new char[17];
	cs[15] = (char) (0x12b8 ^ 0x12d7);
	cs[16] = (char) (cs[15] ^ 0x16);
	cs[1] = (char) (cs[16] ^ 0x18);
	cs[10] = (char) (cs[16] ^ 0x3d);
	cs[13] = (char) (cs[10] ^ 0x30);
	cs[8] = (char) (cs[10] ^ 0x2b);
	cs[7] = (char) (cs[13] ^ 0x54);
	cs[6] = (char) (cs[8] ^ 8);
	cs[0] = (char) (cs[8] ^ 0xc);
	cs[11] = (char) (cs[10] ^ 0x21);
	cs[9] = (char) (cs[0] ^ 0xd);
	cs[2] = (char) (cs[8] ^ 3);
	cs[14] = (char) (cs[11] ^ 0x17);
	cs[4] = (char) (cs[16] ^ 0x10);
	cs[12] = (char) (cs[0] ^ 0x10);
	cs[5] = (char) (cs[6] ^ 9);
	cs[3] = (char) (cs[8] ^ 3);
	Logger2.info(logTag, new String(cs).intern());
	super.onDestroy();
	if (webLoadTask != null) {
	    webLoadTask.cancel(true);
	}
	// Also clears menuId, so a reused instance needs setMenuId again before its next refresh.
	resetSelection();
    }

    /**
     * Resets only the position, menuId and selectedId. selectedItem and selectedPromotion keep
     * their values.
     */
    protected void resetSelection() {
	selectedPosition = -1;
	menuId = "".intern();
	selectedId = "".intern();
    }

    protected boolean isApplyWebVisible() {
	// False before refresh has found the container, and false whenever another pane is shown.
	return applyWebContainer != null && applyWebContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Page listener for the default apply path. It only acts on urls that BOCWebView.dispatchUrl
     * does not handle, and only by switching back to the info page.
     */
    private class ApplyLinkListener implements BOCWebView.PageEventListener {

	@Override
	public void onStart(String url) {
	    if (url == null) {
		return;
	    }

	    // A return value of -1 is the only case that leads to the query check. The url's query
	    // parameter under a fixed name is then searched for a fixed substring.
	    if (BOCWebView.dispatchUrl(PromotionDetailFragment.class.getSimpleName(), getHomeActivity(), url) == -1) {
		Uri u = Uri.parse(url);
		char[] cs = new char[10];
		cs[2] = (char) (0x38ab ^ 0x38df);
		cs[4] = (char) (cs[2] ^ 0x1b);
		cs[8] = (char) (cs[2] ^ 0x19);
		cs[9] = (char) (cs[4] ^ 0xa);
		cs[5] = (char) (cs[8] ^ 3);
		cs[7] = (char) (cs[5] ^ 0xf);
		cs[6] = (char) (cs[8] ^ 0x23);
		cs[1] = (char) (cs[4] ^ 0xc);
		cs[3] = (char) (cs[9] ^ 0xc);
		cs[0] = (char) (cs[7] ^ 0);
		String queryParameter = u.getQueryParameter(new String(cs).intern());
		char[] cs1 = new char[12];
		cs1[8] = (char) (0x93d ^ 0x97f);
		cs1[2] = (char) (cs1[8] ^ 0x34);
		cs1[1] = (char) (cs1[8] ^ 0x23);
		cs1[7] = (char) (cs1[1] ^ 4);
		cs1[5] = (char) (cs1[2] ^ 0x17);
		cs1[4] = (char) (cs1[5] ^ 6);
		cs1[0] = (char) (cs1[5] ^ 0xf);
		cs1[10] = (char) (cs1[7] ^ 6);
		cs1[11] = (char) (cs1[1] ^ 0xa);
		cs1[6] = (char) (cs1[10] ^ 0x17);
		cs1[9] = (char) (cs1[4] ^ 6);
		cs1[3] = (char) (cs1[4] ^ 0xe);
		if (queryParameter != null && queryParameter.contains(new String(cs1).intern())) {
		    // Runs the apply web info title's click handler, which reloads web_info_view from its
		    // fixed address and switches to the details pane.
		    applyWebInfoTitleLayout.performClick();
		}
	    }
	}

	@Override
	public void onClose(String n) {
	}

	@Override
	public void onError2(String error) {
	}

	@Override
	public void onError(String error) {
	    char[] cs = new char[5];
	    cs[3] = (char) (0x5ebd ^ 0x5ed2);
	    cs[4] = (char) (cs[3] ^ 0x1d);
	    cs[2] = (char) (cs[3] ^ 0x1d);
	    cs[0] = (char) (cs[4] ^ 0x17);
	    cs[1] = (char) (cs[2] ^ 0);
	    // Only errors whose text contains a fixed fragment make the activity show its load error.
	    // Other errors are ignored.
	    if (error.contains(new String(cs).intern())) {
		((HomeActivity) getActivity()).showLoadError();
	    }
	}
    }

    /**
     * Page listener for one fixed menu id. Depending on a query parameter it either opens a branch
     * screen over this one or calls goBack.
     */
    private class BranchLinkListener implements BOCWebView.PageEventListener {

	@Override
	public void onStart(final String url) {
	    if (url == null) {
		return;
	    }

	    final HomeActivity activity = getHomeActivity();
	    // Only urls that dispatchUrl returns -1 for are inspected. A url with no parameter under
	    // the fixed name is ignored.
	    if (BOCWebView.dispatchUrl(PromotionDetailFragment.class.getSimpleName(), activity, url) == -1) {
		Uri u = Uri.parse(url);
		char[] cs = new char[10];
		cs[6] = (char) (0x398c ^ 0x39c2);
		cs[3] = (char) (cs[6] ^ 0x27);
		cs[2] = (char) (cs[6] ^ 0x3a);
		cs[7] = (char) (cs[2] ^ 0x15);
		cs[9] = (char) (cs[3] ^ 0xc);
		cs[0] = (char) (cs[7] ^ 0);
		cs[1] = (char) (cs[7] ^ 2);
		cs[4] = (char) (cs[9] ^ 0xa);
		cs[8] = (char) (cs[1] ^ 0xe);
		cs[5] = (char) (cs[9] ^ 0xb);
		String queryParameter = u.getQueryParameter(new String(cs).intern());
		if (queryParameter == null) {
		    return;
		}
		char[] cs1 = new char[23];
		cs1[11] = (char) (0xffff8b1c ^ 0xffff8b79);
		cs1[4] = (char) (cs1[11] ^ 0x27);
		cs1[7] = (char) (cs1[4] ^ 0x2c);
		cs1[12] = (char) (cs1[4] ^ 0x36);
		cs1[16] = (char) (cs1[7] ^ 0x23);
		cs1[6] = (char) (cs1[11] ^ 4);
		cs1[1] = (char) (cs1[7] ^ 6);
		cs1[13] = (char) (cs1[16] ^ 0x2c);
		cs1[17] = (char) (cs1[1] ^ 9);
		cs1[2] = (char) (cs1[1] ^ 7);
		cs1[15] = (char) (cs1[13] ^ 0xd);
		cs1[19] = (char) (cs1[17] ^ 0x23);
		cs1[20] = (char) (cs1[7] ^ 0x17);
		cs1[22] = (char) (cs1[4] ^ 0x26);
		cs1[5] = (char) (cs1[2] ^ 0x1d);
		cs1[9] = (char) (cs1[1] ^ 0);
		cs1[0] = (char) (cs1[20] ^ 0xa);
		cs1[14] = (char) (cs1[0] ^ 0x1a);
		cs1[8] = (char) (cs1[16] ^ 0x2e);
		cs1[3] = (char) (cs1[17] ^ 0x16);
		cs1[21] = (char) (cs1[14] ^ 0x20);
		cs1[18] = (char) (cs1[0] ^ 3);
		cs1[10] = (char) (cs1[14] ^ 0x2d);
		// A parameter containing one fixed substring opens the branch screen after 300 ms, with
		// the loading mask up meanwhile. Only when that substring is absent does a second fixed
		// substring trigger goBack.
		if (queryParameter.contains(new String(cs1).intern())) {
		    LoadingMask.getInstance().pushDefault().refreshTop();
		    new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
				    // The url is parsed again inside the runnable from the captured final string.
				    // The title argument is read from it below.
				    Uri uri = Uri.parse(url);
				    Bundle bundle = new Bundle();
				    Fragment branchFragment;

				    // On tablets a PDBranchFragment holding the activity is built with three
				    // boolean flags and the activity's branch search text. On phones a
				    // NearByBranchFragment gets one string key set to an empty value.
				    if (Utils.isTabletDevice(activity)) {
					branchFragment = new PDBranchFragment(activity);
					char[] cs3 = new char[22];
					cs3[13] = (char) (0xffffafe9 ^ 0xffffafb6);
					cs3[6] = (char) (cs3[13] ^ 0);
					cs3[8] = (char) (cs3[13] ^ 0x1a);
					cs3[9] = (char) (cs3[8] ^ 0x1c);
					cs3[5] = (char) (cs3[9] ^ 0x1c);
					cs3[0] = (char) (cs3[8] ^ 7);
					cs3[15] = (char) (cs3[8] ^ 0);
					cs3[11] = (char) (cs3[0] ^ 0xb);
					cs3[4] = (char) (cs3[9] ^ 0x15);
					cs3[21] = (char) (cs3[0] ^ 0xe);
					cs3[7] = (char) (cs3[15] ^ 0xe);
					cs3[16] = (char) (cs3[8] ^ 2);
					cs3[1] = (char) (cs3[15] ^ 0x10);
					cs3[19] = (char) (cs3[15] ^ 0xb);
					cs3[10] = (char) (cs3[16] ^ 0x18);
					cs3[2] = (char) (cs3[15] ^ 0xb);
					cs3[18] = (char) (cs3[1] ^ 0x1a);
					cs3[12] = (char) (cs3[19] ^ 0x1d);
					cs3[17] = (char) (cs3[18] ^ 6);
					cs3[14] = (char) (cs3[17] ^ 0x1b);
					cs3[3] = (char) (cs3[21] ^ 8);
					cs3[20] = (char) (cs3[5] ^ 4);
					bundle.putBoolean(new String(cs3).intern(), false);
					char[] cs4 = new char[33];
					cs4[17] = (char) (0xffff874f ^ 0xffff871b);
					cs4[7] = (char) (cs4[17] ^ 0x1f);
					cs4[9] = (char) (cs4[17] ^ 0xd);
					cs4[26] = (char) (cs4[7] ^ 6);
					cs4[22] = (char) (cs4[26] ^ 0x12);
					cs4[19] = (char) (cs4[22] ^ 0x1d);
					cs4[12] = (char) (cs4[22] ^ 0x17);
					cs4[29] = (char) (cs4[12] ^ 0x1b);
					cs4[16] = (char) (cs4[7] ^ 0x14);
					cs4[1] = (char) (cs4[19] ^ 0x17);
					cs4[24] = (char) (cs4[22] ^ 0x1a);
					cs4[6] = (char) (cs4[26] ^ 0x12);
					cs4[11] = (char) (cs4[12] ^ 0xb);
					cs4[13] = (char) (cs4[11] ^ 6);
					cs4[21] = (char) (cs4[12] ^ 0x78);
					cs4[27] = (char) (cs4[11] ^ 0xa);
					cs4[8] = (char) (cs4[1] ^ 0x10);
					cs4[32] = (char) (cs4[21] ^ 0x7e);
					cs4[10] = (char) (cs4[7] ^ 0x14);
					cs4[31] = (char) (cs4[13] ^ 0xa);
					cs4[15] = (char) (cs4[22] ^ 0x14);
					cs4[2] = (char) (cs4[21] ^ 0x7e);
					cs4[18] = (char) (cs4[32] ^ 0xf);
					cs4[20] = (char) (cs4[29] ^ 0xc);
					cs4[30] = (char) (cs4[16] ^ 0x16);
					cs4[3] = (char) (cs4[30] ^ 0xd);
					cs4[25] = (char) (cs4[20] ^ 0xd);
					cs4[4] = (char) (cs4[8] ^ 9);
					cs4[23] = (char) (cs4[7] ^ 0x1b);
					cs4[14] = (char) (cs4[17] ^ 0x17);
					cs4[5] = (char) (cs4[22] ^ 0x1a);
					cs4[28] = (char) (cs4[25] ^ 1);
					cs4[0] = (char) (cs4[14] ^ 1);
					bundle.putBoolean(new String(cs4).intern(), true);
					char[] cs5 = new char[33];
					cs5[17] = (char) (0xffffbbb5 ^ 0xffffbbe1);
					cs5[26] = (char) (cs5[17] ^ 0x19);
					cs5[7] = (char) (cs5[17] ^ 0x1f);
					cs5[0] = (char) (cs5[26] ^ 0xf);
					cs5[24] = (char) (cs5[7] ^ 0xe);
					cs5[14] = (char) (cs5[17] ^ 0x17);
					cs5[2] = (char) (cs5[24] ^ 0xb);
					cs5[31] = (char) (cs5[17] ^ 0x1b);
					cs5[11] = (char) (cs5[26] ^ 0xe);
					cs5[5] = (char) (cs5[11] ^ 6);
					cs5[19] = (char) (cs5[26] ^ 0xf);
					cs5[21] = (char) (cs5[2] ^ 0x7f);
					cs5[4] = (char) (cs5[5] ^ 9);
					cs5[13] = (char) (cs5[17] ^ 0x11);
					cs5[29] = (char) (cs5[0] ^ 0x11);
					cs5[1] = (char) (cs5[7] ^ 0x1e);
					cs5[20] = (char) (cs5[21] ^ 0x6e);
					cs5[9] = (char) (cs5[4] ^ 0x15);
					cs5[3] = (char) (cs5[0] ^ 6);
					cs5[23] = (char) (cs5[14] ^ 0x13);
					cs5[16] = (char) (cs5[23] ^ 0xf);
					cs5[15] = (char) (cs5[2] ^ 5);
					cs5[18] = (char) (cs5[7] ^ 0xa);
					cs5[8] = (char) (cs5[14] ^ 6);
					cs5[6] = (char) (cs5[17] ^ 0xb);
					cs5[30] = (char) (cs5[2] ^ 7);
					cs5[27] = (char) (cs5[11] ^ 0xa);
					cs5[28] = (char) (cs5[1] ^ 6);
					cs5[22] = (char) (cs5[7] ^ 0x14);
					cs5[25] = (char) (cs5[24] ^ 0x17);
					cs5[10] = (char) (cs5[30] ^ 0x16);
					cs5[12] = (char) (cs5[28] ^ 0x1b);
					cs5[32] = (char) (cs5[15] ^ 5);
					bundle.putBoolean(new String(cs5).intern(), false);
					char[] cs6 = new char[14];
					cs6[1] = (char) (0xffff8b5b ^ 0xffff8b3a);
					cs6[12] = (char) (cs6[1] ^ 5);
					cs6[3] = (char) (cs6[1] ^ 4);
					cs6[5] = (char) (cs6[3] ^ 0x11);
					cs6[7] = (char) (cs6[5] ^ 0x11);
					cs6[6] = (char) (cs6[3] ^ 0x28);
					cs6[0] = (char) (cs6[5] ^ 4);
					cs6[13] = (char) (cs6[0] ^ 0x15);
					cs6[10] = (char) (cs6[13] ^ 0x26);
					cs6[9] = (char) (cs6[5] ^ 1);
					cs6[8] = (char) (cs6[1] ^ 0xf);
					cs6[2] = (char) (cs6[0] ^ 2);
					cs6[11] = (char) (cs6[1] ^ 0xe);
					cs6[4] = (char) (cs6[2] ^ 0x1c);
					bundle.putString(new String(cs6).intern(), activity.branchSearchText);
				    } else {
					branchFragment = new NearByBranchFragment();
					char[] cs3 = new char[14];
					cs3[8] = (char) (0xffffa601 ^ 0xffffa66f);
					cs3[10] = (char) (cs3[8] ^ 0x2d);
					cs3[5] = (char) (cs3[8] ^ 0x1a);
					cs3[9] = (char) (cs3[8] ^ 0x1b);
					cs3[0] = (char) (cs3[5] ^ 4);
					cs3[6] = (char) (cs3[8] ^ 0x23);
					cs3[4] = (char) (cs3[0] ^ 0x1e);
					cs3[12] = (char) (cs3[8] ^ 0xa);
					cs3[13] = (char) (cs3[9] ^ 0x10);
					cs3[11] = (char) (cs3[9] ^ 0x1a);
					cs3[7] = (char) (cs3[12] ^ 1);
					cs3[2] = (char) (cs3[11] ^ 0x1d);
					cs3[3] = (char) (cs3[6] ^ 0x28);
					cs3[1] = (char) (cs3[10] ^ 0x22);
					bundle.putString(new String(cs3).intern(), "".intern());
				    }

				    char[] cs3 = new char[14];
				    cs3[7] = (char) (0x7e7b ^ 0x7e5b);
				    cs3[1] = (char) (cs3[7] ^ 0x65);
				    cs3[13] = (char) (cs3[7] ^ 0x70);
				    cs3[12] = (char) (cs3[13] ^ 0x11);
				    cs3[5] = (char) (cs3[12] ^ 0xe);
				    cs3[3] = (char) (cs3[1] ^ 0x11);
				    cs3[0] = (char) (cs3[5] ^ 0xb);
				    cs3[10] = (char) (cs3[7] ^ 0);
				    cs3[6] = (char) (cs3[1] ^ 0x1c);
				    cs3[4] = (char) (cs3[0] ^ 0x16);
				    cs3[8] = (char) (cs3[3] ^ 0x19);
				    cs3[9] = (char) (cs3[6] ^ 0x1c);
				    cs3[11] = (char) (cs3[8] ^ 0);
				    cs3[2] = (char) (cs3[5] ^ 0x1c);
				    String tag = new String(cs3).intern();
				    char[] cs4 = new char[14];
				    cs4[0] = (char) (0xffff875e ^ 0xffff871a);
				    cs4[8] = (char) (cs4[0] ^ 9);
				    cs4[3] = (char) (cs4[0] ^ 0x10);
				    cs4[11] = (char) (cs4[8] ^ 0);
				    cs4[1] = (char) (cs4[11] ^ 8);
				    cs4[7] = (char) (cs4[1] ^ 0x65);
				    cs4[6] = (char) (cs4[11] ^ 0x14);
				    cs4[12] = (char) (cs4[8] ^ 0xc);
				    cs4[2] = (char) (cs4[0] ^ 0x17);
				    cs4[13] = (char) (cs4[7] ^ 0x70);
				    cs4[5] = (char) (cs4[0] ^ 0xb);
				    cs4[10] = (char) (cs4[3] ^ 0x74);
				    cs4[4] = (char) (cs4[8] ^ 0x1f);
				    cs4[9] = (char) (cs4[12] ^ 4);
				    // Error-level log with a fixed tag and message, before the map cleanup.
				    Logger2.error(tag, new String(cs4).intern());

				    // Clear map references if any to
				    // avoid crash
				    if (BranchMapInfoFragment.map != null) {
					// These are static fields on the branch map fragments, so they outlive any
					// single instance. Each map is cleared and nulled, and each pending load task
					// is cancelled and nulled, before a new branch screen is added.
					BranchMapInfoFragment.map.setMyLocationEnabled(false);
					BranchMapInfoFragment.map.clear();
					BranchMapInfoFragment.map = null;
				    }
				    if (BranchMapInfoFragment.loadTask != null) {
					BranchMapInfoFragment.loadTask.cancel(true);
					BranchMapInfoFragment.loadTask = null;
				    }
                                    if (BranchRegionalMapInfoFragment.googleMap != null) {
                                        BranchRegionalMapInfoFragment.googleMap.setMyLocationEnabled(false);
                                        BranchRegionalMapInfoFragment.googleMap.clear();
                                        BranchRegionalMapInfoFragment.googleMap = null;
                                    }
				    if (BranchRegionalMapInfoFragment.branchLoadTask != null) {
					BranchRegionalMapInfoFragment.branchLoadTask.cancel(true);
					BranchRegionalMapInfoFragment.branchLoadTask = null;
				    }

				    char[] cs5 = new char[26];
				    cs5[21] = (char) (0x2d7 ^ 0x2b9);
				    cs5[3] = (char) (cs5[21] ^ 0x1c);
				    cs5[8] = (char) (cs5[21] ^ 0xd);
				    cs5[10] = (char) (cs5[21] ^ 0x4e);
				    cs5[18] = (char) (cs5[3] ^ 0x52);
				    cs5[7] = (char) (cs5[21] ^ 0x4e);
				    cs5[19] = (char) (cs5[10] ^ 0x48);
				    cs5[17] = (char) (cs5[21] ^ 0x1a);
				    cs5[24] = (char) (cs5[18] ^ 0x45);
				    cs5[14] = (char) (cs5[18] ^ 0x55);
				    cs5[9] = (char) (cs5[7] ^ 0x53);
				    cs5[2] = (char) (cs5[21] ^ 0x1e);
				    cs5[23] = (char) (cs5[10] ^ 0x4c);
				    cs5[15] = (char) (cs5[23] ^ 9);
				    cs5[12] = (char) (cs5[19] ^ 0xd);
				    cs5[6] = (char) (cs5[2] ^ 0x1f);
				    cs5[5] = (char) (cs5[21] ^ 3);
				    cs5[1] = (char) (cs5[8] ^ 0x3c);
				    cs5[20] = (char) (cs5[2] ^ 0x11);
				    cs5[11] = (char) (cs5[20] ^ 0x13);
				    cs5[22] = (char) (cs5[6] ^ 0xb);
				    cs5[25] = (char) (cs5[21] ^ 0x1c);
				    cs5[16] = (char) (cs5[11] ^ 1);
				    cs5[0] = (char) (cs5[16] ^ 0x58);
				    cs5[4] = (char) (cs5[21] ^ 1);
				    cs5[13] = (char) (cs5[2] ^ 1);
				    String tag1 = new String(cs5).intern();
				    char[] cs6 = new char[13];
				    cs6[5] = (char) (0xffffe47d ^ 0xffffe44e);
				    cs6[8] = (char) (cs6[5] ^ 0x13);
				    cs6[11] = (char) (cs6[8] ^ 0x4c);
				    cs6[4] = (char) (cs6[5] ^ 0);
				    cs6[0] = (char) (cs6[4] ^ 0x68);
				    cs6[10] = (char) (cs6[4] ^ 0x41);
				    cs6[9] = (char) (cs6[5] ^ 0x46);
				    cs6[12] = (char) (cs6[9] ^ 0x48);
				    cs6[7] = (char) (cs6[11] ^ 0x31);
				    cs6[3] = (char) (cs6[12] ^ 0xf);
				    cs6[6] = (char) (cs6[10] ^ 0x45);
				    cs6[2] = (char) (cs6[11] ^ 0x54);
				    cs6[1] = (char) (cs6[8] ^ 0x11);
				    // Logs the url that led to the branch screen with a fixed tag and prefix.
				    Logger2.error(tag1, new String(cs6).intern() + url);

				    char[] cs7 = new char[17];
				    cs7[1] = (char) (0xfffffa5c ^ 0xfffffa2e);
				    cs7[6] = (char) (cs7[1] ^ 0x1c);
				    cs7[5] = (char) (cs7[1] ^ 0x17);
				    cs7[10] = (char) (cs7[5] ^ 4);
				    cs7[0] = (char) (cs7[6] ^ 8);
				    cs7[9] = (char) (cs7[6] ^ 0xc);
				    cs7[4] = (char) (cs7[5] ^ 8);
				    cs7[14] = (char) (cs7[10] ^ 0xe);
				    cs7[12] = (char) (cs7[1] ^ 0x19);
				    cs7[16] = (char) (cs7[4] ^ 8);
				    cs7[3] = (char) (cs7[10] ^ 6);
				    cs7[8] = (char) (cs7[6] ^ 0x31);
				    cs7[15] = (char) (cs7[16] ^ 0x11);
				    cs7[11] = (char) (cs7[1] ^ 0x1c);
				    cs7[2] = (char) (cs7[4] ^ 0xc);
				    cs7[13] = (char) (cs7[1] ^ 0x1c);
				    cs7[7] = (char) (cs7[10] ^ 0x15);
				    String titleKey = new String(cs7).intern();
				    char[] cs8 = new char[8];
				    cs8[3] = (char) (0xfffffb79 ^ 0xfffffb17);
				    cs8[7] = (char) (cs8[3] ^ 0xa);
				    cs8[0] = (char) (cs8[3] ^ 0xc);
				    cs8[6] = (char) (cs8[3] ^ 0x27);
				    cs8[2] = (char) (cs8[0] ^ 3);
				    cs8[4] = (char) (cs8[0] ^ 1);
				    cs8[5] = (char) (cs8[0] ^ 0xa);
				    cs8[1] = (char) (cs8[3] ^ 0x1c);
				    // The branch screen's title comes from another query parameter of the url, and
				    // is null when that parameter is absent.
				    bundle.putString(titleKey, uri.getQueryParameter(new String(cs8).intern()));
				    char[] cs9 = new char[5];
				    cs9[4] = (char) (0xffff8da3 ^ 0xffff8dc6);
				    cs9[3] = (char) (cs9[4] ^ 9);
				    cs9[1] = (char) (cs9[4] ^ 0xc);
				    cs9[2] = (char) (cs9[1] ^ 0x1d);
				    cs9[0] = (char) (cs9[4] ^ 0x11);
				    bundle.putString(new String(cs9).intern(), activity.getString(R.string.promotion_clause));
				    branchFragment.setArguments(bundle);
				    // add rather than replace: this fragment stays in place under the branch
				    // screen, and the back-stack entry removes only the new fragment. The mask
				    // pushed before the delay is removed after the commit.
				    activity.getSupportFragmentManager().beginTransaction()
								    .add(R.id.content_frame, branchFragment).addToBackStack(null).commit();
				    activity.onSubPageOpened();
				    LoadingMask.getInstance().removeDefault().refreshTop();
				}
		    }, 300L);
		} else {
		    char[] cs2 = new char[12];
		    cs2[6] = (char) (0x69a2 ^ 0x69d6);
		    cs2[8] = (char) (cs2[6] ^ 0x36);
		    cs2[9] = (char) (cs2[8] ^ 0x23);
		    cs2[4] = (char) (cs2[6] ^ 0x13);
		    cs2[0] = (char) (cs2[8] ^ 0x2c);
		    cs2[11] = (char) (cs2[8] ^ 0x29);
		    cs2[1] = (char) (cs2[8] ^ 0x23);
		    cs2[10] = (char) (cs2[11] ^ 8);
		    cs2[2] = (char) (cs2[8] ^ 0x34);
		    cs2[7] = (char) (cs2[6] ^ 0x11);
		    cs2[3] = (char) (cs2[11] ^ 2);
		    cs2[5] = (char) (cs2[6] ^ 0x15);
		    if (queryParameter.contains(new String(cs2).intern())) {
			// goBack comes from the base class.
			goBack();
		    }
		}
	    }
	}

	@Override
	public void onClose(String n) {
	}

	@Override
	public void onError2(String error) {
	}

	@Override
	public void onError(String error) {
	    char[] cs = new char[5];
	    cs[1] = (char) (0xffffebdd ^ 0xffffebaf);
	    cs[0] = (char) (cs[1] ^ 0x17);
	    cs[4] = (char) (cs[0] ^ 0x17);
	    cs[3] = (char) (cs[4] ^ 0x1d);
	    cs[2] = (char) (cs[4] ^ 0);
	    // Same check as in ApplyLinkListener: a fixed fragment in the error text makes the
	    // activity show its load error.
	    if (error.contains(new String(cs).intern())) {
		((HomeActivity) getActivity()).showLoadError();
	    }
	}
    }	    
    
    public WebViewClient webViewClient = new WebViewClient() {
        boolean firstTried = false, secondTried = false;
        @Override 
        public void onReceivedSslError(WebView view, SslErrorHandler handler, 
                        SslError error) {
	    if(AppConfig.isDevelopment()){
        	handler.proceed(); 
	    } else {
        	super.onReceivedSslError(view,handler,error); 
	    } 
	 
        } 
        
        @Override
        public void onReceivedHttpAuthRequest(WebView view,HttpAuthHandler handler,String host,String realm){
            if(AppConfig.isDevelopment()){
                if (!firstTried){
                    firstTried = !firstTried;
                    handler.proceed(AppConfig.uatPreLogonUsername,AppConfig.uatPreLogonPassword);
                }else if (!secondTried){	           
                    secondTried = !secondTried;
                    handler.proceed(AppConfig.uatPostLogonUsername,AppConfig.uatPostLogonPassword);
                }else if(firstTried && secondTried) {
                    String simpleName = PromotionDetailFragment.class.getSimpleName();
                    char[] cs = new char[38];
                    cs[30] = (char) (0xffffa7ea ^ 0xffffa78b);
                    cs[35] = (char) (cs[30] ^ 0x41);
                    cs[15] = (char) (cs[35] ^ 0);
                    cs[27] = (char) (cs[15] ^ 0x45);
                    cs[22] = (char) (cs[27] ^ 0x16);
                    cs[24] = (char) (cs[30] ^ 0x41);
                    cs[33] = (char) (cs[27] ^ 0x45);
                    cs[13] = (char) (cs[33] ^ 0x48);
                    cs[4] = (char) (cs[27] ^ 0xa);
                    cs[23] = (char) (cs[35] ^ 0x54);
                    cs[8] = (char) (cs[15] ^ 0x41);
                    cs[21] = (char) (cs[35] ^ 0x4f);
                    cs[14] = (char) (cs[27] ^ 0);
                    cs[3] = (char) (cs[13] ^ 6);
                    cs[5] = (char) (cs[8] ^ 0x15);
                    cs[18] = (char) (cs[14] ^ 0);
                    cs[26] = (char) (cs[33] ^ 0x53);
                    cs[1] = (char) (cs[33] ^ 0x41);
                    cs[9] = (char) (cs[4] ^ 0x1c);
                    cs[16] = (char) (cs[1] ^ 0x11);
                    cs[7] = (char) (cs[30] ^ 0x11);
                    cs[25] = (char) (cs[22] ^ 6);
                    cs[37] = (char) (cs[8] ^ 0x16);
                    cs[36] = (char) (cs[30] ^ 0x11);
                    cs[28] = (char) (cs[26] ^ 1);
                    cs[2] = (char) (cs[35] ^ 0x4e);
                    cs[11] = (char) (cs[14] ^ 0x45);
                    cs[20] = (char) (cs[24] ^ 0x50);
                    cs[34] = (char) (cs[11] ^ 6);
                    cs[31] = (char) (cs[33] ^ 0x4d);
                    cs[32] = (char) (cs[20] ^ 0x15);
                    cs[12] = (char) (cs[18] ^ 0x11);
                    cs[0] = (char) (cs[35] ^ 0x43);
                    cs[17] = (char) (cs[18] ^ 0x17);
                    cs[19] = (char) (cs[0] ^ 0x4c);
                    cs[10] = (char) (cs[27] ^ 0x16);
                    cs[6] = (char) (cs[34] ^ 6);
                    cs[29] = (char) (cs[27] ^ 0xb);
                    Logger2.error(simpleName, new String(cs).intern());
                }
            } else {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) { 
            // Each page start pushes the default loading mask, and onPageFinished removes it.
            super.onPageStarted(view, url, favicon);
            LoadingMask.getInstance().pushDefault().refreshTop();
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            // Does not call the base implementation. Its only work is removing the mask pushed in
            // onPageStarted.
            LoadingMask.getInstance().removeDefault().refreshTop();
        }
    };

    /**
     * An adapter for promotion list.
     * 
     */
    public class PromotionListAdapter extends BaseAdapter {

	/**
	 * Refers to the list passed to the constructor or setItems. addItems appends to that same
	 * list, so the fragment's items field sees the additions when both refer to one list.
	 */
	private List<T> items = null;

	private int layoutId = R.layout.list_item_promotion;

	private Context context;

	/**
	 * Starts at 0, so row 0 gets the highlight until setSelectedPosition is called.
	 */
	private int selectedPosition;

	public PromotionListAdapter(Context context, List<T> items) {
	    this.context = context;
	    this.items = items;
	}

	// Set selected index
	public void setSelectedPosition(int pos) {
	    selectedPosition = pos;
	}

	public int getSelectedPosition() {
	    return selectedPosition;
	}

	public void setItems(List<T> items) {
	    this.items = items;
	}

	public void addItems(List<T> items) {
	    // Appends to the current list in place. The caller has to call notifyDataSetChanged for
	    // the list to redraw.
	    this.items.addAll(items);
	}

	@Override
	public int getCount() {
	    // A null or empty list both count as zero rows, so the ListView shows nothing rather than
	    // failing.
	    if (items == null || items.isEmpty()) {
		return 0;
	    }
	    return items.size();
	}

	@Override
	public T getItem(int position) {
	    return items.get(position);
	}

	@Override
	public long getItemId(int position) {
	    // The id is just the position, which is why performItemClick in loadItems can pass
	    // getItemId(position).
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    T item = items.get(position);

	    if (convertView == null) {
		// Inflated without a parent. A recycled view is reused as it is and rebound below.
		convertView = LayoutInflater.from(context).inflate(layoutId, null);
	    }
	    // The background must be set on every call because convertView may be a recycled row that
	    // was highlighted before. It uses the same odd and even mapping as the click listener in
	    // refresh.
	    if (selectedPosition == position) {
		if (position % 2 > 0) {
		    convertView.setBackgroundResource(R.drawable.promotion_list_selected_bg_even);
		} else {
		    convertView.setBackgroundResource(R.drawable.promotion_list_selected_bg_odd);
		}
	    } else {
		if (position % 2 > 0) {
		    convertView.setBackgroundDrawable(PromotionDetailFragment.this.getResources().getDrawable(
					R.drawable.listview_item_background_even_selectable));
		} else {
		    convertView.setBackgroundDrawable(PromotionDetailFragment.this.getResources().getDrawable(
					R.drawable.listview_item_background_odd_selectable));
		}
	    }

	    // Binding goes through the fragment's bindItem, so subclasses control the row content. The
	    // row's tag is set to the item it shows.
	    bindItem(convertView, item);
	    convertView.setTag(item);

	    return convertView;
	}
    }

    /**
     * Get the full URL of the promotions list.
     * Used when the items are loaded.
     */
    public String getListUrl() {
	// Default of null. A subclass that keeps shouldLoadRemote true has to return the list address,
	// which both loadAdvertisements and loadItems pass on.
	return null;
    }

    /**
     * Called immediately before the loaded items are sent to the adapter.
     */
    protected void onBeforeLoad() {
	// For sub-classer's reference only.
    }

    /**
     * Check to see if banner manager should be launched.
     * 
     * @return Default implementation returns false.
     */
    public boolean hasAdvertisements() {
	// With false, loadAdvertisements hides the flipper and initBanner is never reached through
	// ErrorDialog.
	return false;
    }

    /**
     * Returns the key which can be used to retrieve the banner list from cache.
     */
    public String getAdsKey() {
	// Builds a fixed key. loadAdvertisements downloads the banners under it and initBanner passes
	// it to BannerController, so overriding it changes both.
	char[] cs = new char[16];
	cs[5] = (char) (0xffff998d ^ 0xffff99f9);
	cs[2] = (char) (cs[5] ^ 0x11);
	cs[15] = (char) (cs[5] ^ 6);
	cs[8] = (char) (cs[5] ^ 6);
	cs[12] = (char) (cs[2] ^ 0xb);
	cs[14] = (char) (cs[8] ^ 0x17);
	cs[7] = (char) (cs[15] ^ 0x13);
	cs[13] = (char) (cs[15] ^ 0x1c);
	cs[9] = (char) (cs[7] ^ 5);
	cs[10] = (char) (cs[5] ^ 0x36);
	cs[11] = (char) (cs[13] ^ 0xf);
	cs[0] = (char) (cs[9] ^ 0x27);
	cs[4] = (char) (cs[9] ^ 0xd);
	cs[3] = (char) (cs[15] ^ 0x16);
	cs[1] = (char) (cs[12] ^ 0x1c);
	cs[6] = (char) (cs[5] ^ 0x37);
	return new String(cs).intern();
    }

    class ItemsLoadListener implements FileDownloader.DownloadListener2 {

	/**
	 * Calls loadItems whatever the success flag says, so after a failed download the list shows
	 * whatever DataManager.getList returns.
	 */
	@Override
	public void onFinish(boolean success) {
	    loadItems();
	}

	@Override
	public void onStart2() {
	}
    }

    class ErrorDialog implements FileDownloader.DownloadListener2 {

	/**
	 * Despite the class name, it only starts the banners, and it does so for success and failure
	 * alike.
	 */
	@Override
	public void onFinish(final boolean success) {
	    initBanner();
	}

	@Override
	public void onStart2() {
	}
    }

    /**
     * Created for passing the activity to the fragment
     * 
     */
    public static class PDBranchFragment extends BranchFragment {
	HomeActivity activity;

	/**
	 * Used by the system when it recreates this fragment. goBack then uses the host activity.
	 */
	public PDBranchFragment() {
	}

	/**
	 * Keeps the activity passed in so that goBack can reach it. goBack falls back to getActivity
	 * when this field is null.
	 */
	public PDBranchFragment(HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void goBack() {
	    char[] cs = new char[12];
	    cs[10] = (char) (0xffff8f65 ^ 0xffff8f2a);
	    cs[5] = (char) (cs[10] ^ 0x26);
	    cs[1] = (char) (cs[10] ^ 0x39);
	    cs[11] = (char) (cs[10] ^ 0x1f);
	    cs[8] = (char) (cs[5] ^ 0x49);
	    cs[3] = (char) (cs[11] ^ 0x22);
	    cs[7] = (char) (cs[3] ^ 0x17);
	    cs[9] = (char) (cs[8] ^ 0x70);
	    cs[6] = (char) (cs[8] ^ 0x44);
	    cs[4] = (char) (cs[9] ^ 0x22);
	    cs[0] = (char) (cs[11] ^ 0x1f);
	    cs[2] = (char) (cs[6] ^ 1);
	    String tag = new String(cs).intern();
	    char[] cs1 = new char[6];
	    cs1[3] = (char) (0xffffc13b ^ 0xffffc178);
	    cs1[0] = (char) (cs1[3] ^ 0x10);
	    cs1[4] = (char) (cs1[0] ^ 0x18);
	    cs1[2] = (char) (cs1[4] ^ 0xa);
	    cs1[1] = (char) (cs1[4] ^ 0x1f);
	    cs1[5] = (char) (cs1[2] ^ 0x61);
	    // Logs the back-stack size before popping. popBackStack is asynchronous, so the pop
	    // happens later. onSubPageClosed matches the onSubPageOpened call made when this screen
	    // was added.
	    Logger2.error(tag, new String(cs1).intern() + getFragmentManager().getBackStackEntryCount());
	    getFragmentManager().popBackStack();
	    if (activity == null) {
		activity = (HomeActivity) getActivity();
	    }
	    activity.onSubPageClosed();
	}
    }
}
