/*
 * Displays one image in a zoomable view on a sub-page of the home activity. newInstance packs its
 * inputs into the arguments Bundle, and refresh fills the fields from those arguments once the
 * view exists. refresh shows an animated placeholder when the image is not on disk, then calls
 * loadImage. loadImage starts an ImageLoaderTask, whose post-execute step gives the current
 * imageUrl field to Universal Image Loader. refresh2 runs PromotionLoadTask, which may replace
 * imageUrl with a matching promotion's link and then loads again; the tasks and the fragment pass
 * data only through shared fields.
 */
package com.brilalix.com.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MainPromotionData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

/**
 * Shows one image whose URL comes from the arguments, inside a zoomable ImageViewTouch. refresh2
 * can swap that URL for the link of the matching promotion. The single-tap callback onSingleTapConfirmed is
 * left empty.
 */
public class ImageViewerFragment extends BaseFragment implements View.OnClickListener, ImageViewTouch.OnImageViewTouchSingleTapListener {

    /**
     * Tag passed to both Logger2.log calls, including the one inside the image loading listener.
     */
    private static final String TAG2 = "ImageViewerFragment";

    /**
     * Builds the fragment with every value stored in its arguments Bundle, so refresh can later
     * obtain them through getArguments. The boolean entry is just linkUrl != null, so passing a
     * null link stores false next to a null link string.
     */
    public static ImageViewerFragment newInstance(String title, String imageUrl, String itemId, boolean isPromotion, String linkUrl, String index) {
        ImageViewerFragment f = new ImageViewerFragment();

        Bundle args = new Bundle();
        // Each key is built the same way: one char comes from XORing two constants, each other
        // char from an earlier char and a small mask, and the array becomes an interned String
        // only after every slot is set.
        char[] titleKey = new char[5];
        titleKey[4] = (char) (0xffffcfa5 ^ 0xffffcfc0);
        titleKey[3] = (char) (titleKey[4] ^ 9);
        titleKey[1] = (char) (titleKey[3] ^ 5);
        titleKey[2] = (char) (titleKey[1] ^ 0x1d);
        titleKey[0] = (char) (titleKey[2] ^ 0);
        args.putString(new String(titleKey).intern(), title);
        char[] imageUrlKey = new char[6];
        imageUrlKey[5] = (char) (0x1479 ^ 0x141d);
        imageUrlKey[0] = (char) (imageUrlKey[5] ^ 0xd);
        imageUrlKey[1] = (char) (imageUrlKey[0] ^ 0x1d);
        imageUrlKey[4] = (char) (imageUrlKey[0] ^ 0x20);
        imageUrlKey[2] = (char) (imageUrlKey[1] ^ 0x11);
        imageUrlKey[3] = (char) (imageUrlKey[0] ^ 4);
        args.putString(new String(imageUrlKey).intern(), imageUrl);
        char[] itemIdKey = new char[8];
        itemIdKey[4] = (char) (0xffffd614 ^ 0xffffd671);
        itemIdKey[7] = (char) (itemIdKey[4] ^ 9);
        itemIdKey[6] = (char) (itemIdKey[7] ^ 0x1e);
        itemIdKey[2] = (char) (itemIdKey[7] ^ 0xd);
        itemIdKey[5] = (char) (itemIdKey[6] ^ 0x27);
        itemIdKey[0] = (char) (itemIdKey[6] ^ 0x1b);
        itemIdKey[3] = (char) (itemIdKey[2] ^ 6);
        itemIdKey[1] = (char) (itemIdKey[4] ^ 8);
        args.putString(new String(itemIdKey).intern(), itemId);
        char[] hasLinkKey = new char[8];
        hasLinkKey[1] = (char) (0x455a ^ 0x4529);
        hasLinkKey[3] = (char) (hasLinkKey[1] ^ 0x12);
        hasLinkKey[5] = (char) (hasLinkKey[3] ^ 0xf);
        hasLinkKey[4] = (char) (hasLinkKey[1] ^ 0x1d);
        hasLinkKey[7] = (char) (hasLinkKey[3] ^ 0x13);
        hasLinkKey[6] = (char) (hasLinkKey[4] ^ 0xb);
        hasLinkKey[0] = (char) (hasLinkKey[6] ^ 0xc);
        hasLinkKey[2] = (char) (hasLinkKey[1] ^ 0x31);
        // refresh decides whether to read a link from a boolean it takes from these arguments, so
        // this flag controls whether the link value is used.
        args.putBoolean(new String(hasLinkKey).intern(), linkUrl != null);
        char[] linkUrlKey = new char[14];
        linkUrlKey[6] = (char) (0x7625 ^ 0x7649);
        linkUrlKey[7] = (char) (linkUrlKey[6] ^ 9);
        linkUrlKey[10] = (char) (linkUrlKey[7] ^ 0xb);
        linkUrlKey[5] = (char) (linkUrlKey[7] ^ 0xc);
        linkUrlKey[9] = (char) (linkUrlKey[7] ^ 4);
        linkUrlKey[1] = (char) (linkUrlKey[9] ^ 0x12);
        linkUrlKey[8] = (char) (linkUrlKey[7] ^ 0x27);
        linkUrlKey[11] = (char) (linkUrlKey[7] ^ 0xb);
        linkUrlKey[0] = (char) (linkUrlKey[5] ^ 3);
        linkUrlKey[13] = (char) (linkUrlKey[11] ^ 0x1c);
        linkUrlKey[3] = (char) (linkUrlKey[8] ^ 0x2c);
        linkUrlKey[12] = (char) (linkUrlKey[6] ^ 9);
        linkUrlKey[4] = (char) (linkUrlKey[11] ^ 0x28);
        linkUrlKey[2] = (char) (linkUrlKey[9] ^ 0xe);
        args.putString(new String(linkUrlKey).intern(), linkUrl);
        char[] indexKey = new char[8];
        indexKey[2] = (char) (0xffffd68d ^ 0xffffd6e3);
        indexKey[4] = (char) (indexKey[2] ^ 0x2d);
        indexKey[7] = (char) (indexKey[2] ^ 0xb);
        indexKey[5] = (char) (indexKey[2] ^ 1);
        indexKey[6] = (char) (indexKey[4] ^ 0x27);
        indexKey[3] = (char) (indexKey[2] ^ 0x1b);
        indexKey[1] = (char) (indexKey[5] ^ 0xa);
        indexKey[0] = (char) (indexKey[2] ^ 3);
        args.putString(new String(indexKey).intern(), index);

        // Arguments have to be attached before the fragment is added, because refresh reads
        // getArguments() without a null check.
        f.setArguments(args);
        return f;
    }

    /**
     * The layout must contain the imageViewTouch and imageViewId views that refresh looks up.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_image_viewer;
    }

    /**
     * Leaves the sub-page mode that refresh entered through enterSubPage, and resets the static
     * DashboardWidgets.mapLoaded flag to false.
     */
    @Override
    public void goBack() {
        super.goBack();
        getHomeActivity().exitSubPage();
        DashboardWidgets.mapLoaded = false;
    }

    /**
     * After the base refresh2, promotions are fetched in a parallel task; that task reloads the
     * image in its post-execute step whether or not the fetch succeeds.
     */
    @Override
    public void refresh2() {
        super.refresh2();

        new PromotionLoadTask(getHomeActivity()).executeParallel();
    }

    /**
     * Zoomable target for the decoded bitmap. It is assigned in refresh, so the image task needs
     * refresh to have run first.
     */
    ImageViewTouch imageViewTouch;
    /**
     * Direct target of displayImage; it shows the animated loading drawable until the loader
     * replaces or clears it.
     */
    ImageView placeholderView;
    /**
     * Read by each ImageLoaderTask only at post-execute time; PromotionLoadTask may overwrite it
     * before then.
     */
    String imageUrl;
    /**
     * refresh gives this an empty-string default, so the promotion match compares against ""
     * rather than null when no id was supplied.
     */
    String itemId;
    /**
     * Assigned only when the link flag is true; otherwise it keeps its previous value, which
     * starts as null.
     */
    String linkUrl;
    String menuIndex;
    /**
     * Shared by every PromotionLoadTask run and never cleared, so a failed fetch leaves any
     * earlier result in place.
     */
    JsonResultData<List<MainPromotionData>> promotionResult;
    String title;
    /**
     * loading starts true. refresh clears it when there is no URL, or when the disk cache holds the image
     * for the URL. Nothing here sets it back to true.
     */
    Boolean enabled = false;
    Boolean loading = true;
    /**
     * Holds the boolean read from the arguments; getBoolean yields false when the key is absent.
     */
    Boolean hasLinkFlag = false;

    @Override
    public void refresh() {
        // All values come from the arguments without a null check on the Bundle, so the fragment
        // must be created through newInstance or otherwise given arguments.
        Bundle arguments = getArguments();
        char[] titleKey = new char[5];
        titleKey[2] = (char) (0xffffdc6c ^ 0xffffdc18);
        titleKey[4] = (char) (titleKey[2] ^ 0x11);
        titleKey[3] = (char) (titleKey[2] ^ 0x18);
        titleKey[0] = (char) (titleKey[3] ^ 0x18);
        titleKey[1] = (char) (titleKey[0] ^ 0x1d);
        title = arguments.getString(new String(titleKey).intern());
        char[] imageUrlKey = new char[8];
        imageUrlKey[2] = (char) (0x5113 ^ 0x5172);
        imageUrlKey[1] = (char) (imageUrlKey[2] ^ 0xc);
        imageUrlKey[7] = (char) (imageUrlKey[2] ^ 0xd);
        imageUrlKey[3] = (char) (imageUrlKey[1] ^ 0xa);
        imageUrlKey[4] = (char) (imageUrlKey[1] ^ 8);
        imageUrlKey[5] = (char) (imageUrlKey[7] ^ 0x39);
        imageUrlKey[6] = (char) (imageUrlKey[1] ^ 0x1f);
        imageUrlKey[0] = (char) (imageUrlKey[6] ^ 0x1b);
        imageUrl = arguments.getString(new String(imageUrlKey).intern());
        char[] itemIdKey = new char[6];
        itemIdKey[1] = (char) (0x2a1 ^ 0x2d5);
        itemIdKey[3] = (char) (itemIdKey[1] ^ 0x19);
        itemIdKey[2] = (char) (itemIdKey[3] ^ 8);
        itemIdKey[4] = (char) (itemIdKey[2] ^ 0x2c);
        itemIdKey[0] = (char) (itemIdKey[2] ^ 0xc);
        itemIdKey[5] = (char) (itemIdKey[2] ^ 1);
        // Bundle.getString with a default returns "" both when the key is missing and when it maps
        // to null, so itemId is never null here.
        itemId = arguments.getString(new String(itemIdKey).intern(), "");
        char[] hasLinkKey = new char[8];
        hasLinkKey[4] = (char) (0xffffb55a ^ 0xffffb534);
        hasLinkKey[6] = (char) (hasLinkKey[4] ^ 0xb);
        hasLinkKey[1] = (char) (hasLinkKey[6] ^ 0x16);
        hasLinkKey[2] = (char) (hasLinkKey[4] ^ 0x2c);
        hasLinkKey[7] = (char) (hasLinkKey[6] ^ 0x17);
        hasLinkKey[3] = (char) (hasLinkKey[7] ^ 0x13);
        hasLinkKey[5] = (char) (hasLinkKey[4] ^ 0);
        hasLinkKey[0] = (char) (hasLinkKey[3] ^ 8);
        // When this is false the block below is skipped and linkUrl keeps whatever it held before.
        hasLinkFlag = arguments.getBoolean(new String(hasLinkKey).intern());
        char[] indexKey = new char[8];
        indexKey[2] = (char) (0x7ec9 ^ 0x7ea7);
        indexKey[5] = (char) (indexKey[2] ^ 1);
        indexKey[1] = (char) (indexKey[5] ^ 0xa);
        indexKey[6] = (char) (indexKey[2] ^ 0xa);
        indexKey[0] = (char) (indexKey[2] ^ 3);
        indexKey[7] = (char) (indexKey[0] ^ 8);
        indexKey[4] = (char) (indexKey[2] ^ 0x2d);
        indexKey[3] = (char) (indexKey[1] ^ 0x10);
        menuIndex = arguments.getString(new String(indexKey).intern());
        if (hasLinkFlag) {
            char[] linkUrlKey = new char[14];
            linkUrlKey[9] = (char) (0xd4f ^ 0xd2e);
            linkUrlKey[7] = (char) (linkUrlKey[9] ^ 4);
            linkUrlKey[12] = (char) (linkUrlKey[9] ^ 4);
            linkUrlKey[11] = (char) (linkUrlKey[9] ^ 0xf);
            linkUrlKey[8] = (char) (linkUrlKey[12] ^ 0x27);
            linkUrlKey[0] = (char) (linkUrlKey[11] ^ 4);
            linkUrlKey[13] = (char) (linkUrlKey[0] ^ 0x18);
            linkUrlKey[5] = (char) (linkUrlKey[11] ^ 7);
            linkUrlKey[6] = (char) (linkUrlKey[5] ^ 5);
            linkUrlKey[10] = (char) (linkUrlKey[11] ^ 0);
            linkUrlKey[3] = (char) (linkUrlKey[12] ^ 0xb);
            linkUrlKey[1] = (char) (linkUrlKey[0] ^ 0x19);
            linkUrlKey[2] = (char) (linkUrlKey[1] ^ 0x1c);
            linkUrlKey[4] = (char) (linkUrlKey[11] ^ 0x28);
            linkUrl = arguments.getString(new String(linkUrlKey).intern());
        }
        // getView() must already return the inflated layout, so refresh can only run after the
        // fragment's view exists.
        imageViewTouch = (ImageViewTouch) getView().findViewById(R.id.imageViewTouch);
        // FIT_TO_SCREEN makes the bitmap fit inside the view at the starting zoom.
        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        placeholderView = (android.widget.ImageView) getView().findViewById(R.id.imageViewId);

        // Decides whether to animate. For example, a non-empty URL with no disk-cache entry leaves
        // loading true. A cached URL, or a null or empty one, sets it false. Only the disk cache
        // is consulted, not the memory cache.
        if (imageUrl != null && !imageUrl.equals("")) {
            if (DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache()) != null) {
                loading = false;
            }
        } else {
            loading = false;
        }

        if (loading) {
            placeholderView.setImageResource(R.drawable.loading_mask_icon_animated);
            // The start is posted with a 20 ms delay instead of being called at once. The cast
            // assumes the resource set on the line above is an AnimationDrawable.
            placeholderView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable frameAnimation = (AnimationDrawable) placeholderView.getDrawable();
                    frameAnimation.start();
                }
            }, 20);


        }

        // Loading runs in every case; a cached image only skips the placeholder animation.
        loadImage();

        // Paired with exitSubPage in goBack.
        getHomeActivity().enterSubPage();

        // title text set
        MenuData menu = (MenuData) getHomeActivity().getMenuMap().get(menuIndex);
        // The header title comes from the menu entry keyed by menuIndex; when there is no entry,
        // the header keeps its current text.
        if (menu != null)
            getHomeActivity().setHeaderTitle(menu.getTitle());
    }

    /**
     * Fetches promotions in doInBackground2 into the fragment's promotionResult field, then picks
     * the image URL and reloads in onPostExecute2.
     */
    class PromotionLoadTask extends ManagedAsyncTask<Void, Void, Void> {

        public PromotionLoadTask(Context context) {
            // Keyed by DataManager.PROMOTION_KEY rather than by a URL, unlike ImageLoaderTask.
            super(context, DataManager.PROMOTION_KEY);
        }


        @Override
        protected Void doInBackground2(Void... params) {
            // Any exception is swallowed, so a failure shows only as promotionResult staying null
            // or keeping a value from an earlier run.
            try {
                promotionResult = DataManager.getInstance().getPromotions();
            } catch (Exception e) {
                // result stays unset; checked in onPostExecute2
            }
            return null;
        }

        @Override
        protected void onPostExecute2(Void result) {
            if (promotionResult != null) {
                // Only the entries that Utils.getLocalized returns for the current language code
                // are searched.
                List<MainPromotionData> promotions = Utils.getLocalized(promotionResult.getResult(), Utils.getLanguageCode());
                for (MainPromotionData promotion : promotions) {
                    // The first match wins. For example, if two promotions share this itemId, the
                    // earlier one's link becomes imageUrl. With no match, imageUrl stays as it
                    // was.
                    if (promotion.getItemId().equals(itemId)) {
                        imageUrl = promotion.getLink();
                        break;
                    }
                }
            }
            // This call sits outside the null check, so the current imageUrl is loaded again even
            // when the fetch failed or nothing matched.
            loadImage();
        }

    }

    /**
     * Only a null imageUrl skips loading; an empty string still starts a task.
     */
    public void loadImage() {

        if (imageUrl != null) {
            new ImageLoaderTask(getHomeActivity(), imageUrl).executeParallel();
        }

    }

    @Override
    public void onSingleTapConfirmed() {
    }

    /**
     * The background step does nothing here; the task is used for its post-execute hook, and
     * Universal Image Loader does the actual fetching and decoding.
     */
    class ImageLoaderTask extends ManagedAsyncTask<Void, Void, Void> {
        public ImageLoaderTask(Context context, String url) {
            // url goes only to the base constructor. onPostExecute2 reads the imageUrl field
            // instead, so if that field changes after construction, the newer value is displayed.
            super(context, url);
        }


        @Override
        protected Void doInBackground2(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute2(Void result) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            char[] message = new char[12];
            message[0] = (char) (0xffff91dc ^ 0xffff9190);
            message[2] = (char) (message[0] ^ 0xd);
            message[7] = (char) (message[0] ^ 0xd);
            message[5] = (char) (message[0] ^ 5);
            message[4] = (char) (message[2] ^ 0x61);
            message[11] = (char) (message[5] ^ 0x77);
            message[9] = (char) (message[0] ^ 9);
            message[8] = (char) (message[5] ^ 0xe);
            message[1] = (char) (message[8] ^ 8);
            message[6] = (char) (message[1] ^ 2);
            message[3] = (char) (message[9] ^ 1);
            message[10] = (char) (message[1] ^ 0x62);
            // Logs a fixed message followed by the URL being requested.
            Logger2.log(TAG2, new String(message).intern() + imageUrl);
            // The image goes into placeholderView using the display options in Utils.imageLoader;
            // the listener below then hands the bitmap to the zoomable view.
            imageLoader.displayImage(imageUrl, placeholderView, Utils.imageLoader, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure the placeholder's bitmap is set to null, which also removes the
                    // loading animation; imageViewTouch is left unchanged.
                    super.onLoadingFailed(imageUri, view, failReason);
                    ((ImageView) view).setImageBitmap(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    char[] completeMessage = new char[38];
                    completeMessage[14] = (char) (0xffffa03a ^ 0xffffa06a);
                    completeMessage[17] = (char) (completeMessage[14] ^ 4);
                    completeMessage[2] = (char) (completeMessage[17] ^ 0x15);
                    completeMessage[19] = (char) (completeMessage[14] ^ 0x7d);
                    completeMessage[36] = (char) (completeMessage[17] ^ 0x6b);
                    completeMessage[7] = (char) (completeMessage[17] ^ 0x15);
                    completeMessage[20] = (char) (completeMessage[19] ^ 0x13);
                    completeMessage[25] = (char) (completeMessage[2] ^ 0x26);
                    completeMessage[15] = (char) (completeMessage[19] ^ 0x61);
                    completeMessage[6] = (char) (completeMessage[7] ^ 0xc);
                    completeMessage[28] = (char) (completeMessage[6] ^ 0x6c);
                    completeMessage[29] = (char) (completeMessage[7] ^ 0x7c);
                    completeMessage[12] = (char) (completeMessage[6] ^ 2);
                    completeMessage[34] = (char) (completeMessage[29] ^ 0x51);
                    completeMessage[8] = (char) (completeMessage[25] ^ 0x20);
                    completeMessage[22] = (char) (completeMessage[6] ^ 0x24);
                    completeMessage[35] = (char) (completeMessage[17] ^ 0x74);
                    completeMessage[18] = (char) (completeMessage[12] ^ 0xa);
                    completeMessage[37] = (char) (completeMessage[28] ^ 1);
                    completeMessage[32] = (char) (completeMessage[29] ^ 0x48);
                    completeMessage[5] = (char) (completeMessage[20] ^ 0x77);
                    completeMessage[31] = (char) (completeMessage[29] ^ 0x53);
                    completeMessage[27] = (char) (completeMessage[29] ^ 0x1d);
                    completeMessage[21] = (char) (completeMessage[27] ^ 0);
                    completeMessage[33] = (char) (completeMessage[32] ^ 0x19);
                    completeMessage[23] = (char) (completeMessage[31] ^ 3);
                    completeMessage[4] = (char) (completeMessage[8] ^ 0x67);
                    completeMessage[9] = (char) (completeMessage[15] ^ 9);
                    completeMessage[0] = (char) (completeMessage[36] ^ 0x73);
                    completeMessage[30] = (char) (completeMessage[18] ^ 0x65);
                    completeMessage[3] = (char) (completeMessage[25] ^ 0x23);
                    completeMessage[16] = (char) (completeMessage[4] ^ 0x65);
                    completeMessage[1] = (char) (completeMessage[22] ^ 0x26);
                    completeMessage[13] = (char) (completeMessage[17] ^ 0x19);
                    completeMessage[10] = (char) (completeMessage[2] ^ 0x61);
                    completeMessage[24] = (char) (completeMessage[35] ^ 0x41);
                    completeMessage[11] = (char) (completeMessage[15] ^ 0xf);
                    completeMessage[26] = (char) (completeMessage[30] ^ 0x45);
                    // Logs a fixed message followed by whether the bitmap is non-null.
                    Logger2.log(TAG2, new String(completeMessage).intern() + (loadedImage != null));
                    // The zoomable view gets the same bitmap the loader put into the placeholder,
                    // so after a success both views hold it.
                    imageViewTouch.setImageBitmap(loadedImage);
                }
            });
        }
    }

    /**
     * Click events are accepted but ignored.
     */
    @Override
    public void onClick(View v) {

    }

}
