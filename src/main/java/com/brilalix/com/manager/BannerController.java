/*
 * Fills a StaticViewFlipper with promotional banner images and routes taps on them. The
 * constructor loads the banner list for a channel and the device locale from DataManager and looks
 * up the flipper if none was passed; showBanners then builds one image view per banner, wires each
 * to handleBannerClick, and starts flipping only when there are two or more banners.
 * handleBannerClick passes the banner either to the subclass through onBannerOpen or to
 * BannerUtil, then records the tap in the background. refresh resets the flipper to an empty,
 * stopped state before rebuilding it.
 */
package com.brilalix.com.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.widget.StaticViewFlipper;
import com.brilalix.com.widget.StretchedLogoView;
import com.google.gson.reflect.TypeToken;
import com.androidquery.AQuery;
import com.ixdario.uaf.offlineauth.BasicHandle;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public abstract class BannerController
{
	private static final String TAG = "c";

	/**
	 * Used as the Context for views, resources and animations, and for its support fragment
	 * manager when a click is handled.
	 */
	private HomeActivity activity;
	private StaticViewFlipper flipper;
	private String channel;
	/**
	 * Loaded once in the constructor; refresh rebuilds the views from this same list.
	 */
	private List<BannerData> banners;
	/**
	 * Compared with each banner's own menu code to decide whether the subclass handles the click.
	 */
	private String menuCode;
	private Fragment fragment;

	public BannerController(HomeActivity activity, StaticViewFlipper flipper,
							String menuCode, String channel, Fragment fragment)
	{
		this.activity = activity;
		this.menuCode = menuCode;
		this.channel = channel;
		this.fragment = fragment;
		// The TypeToken keeps the full generic type so loadData can parse a JsonResultData
		// wrapping a list of BannerData.
		Type type = new TypeToken<JsonResultData<List<BannerData>>>()
		{
		}.getType();
		// The locale string, for example en_US, is passed to loadData together with the channel.
		banners = DataManager.getInstance().loadData(type, channel, Locale.getDefault().toString());

		if (flipper == null)
		{
			// Any exception from the lookup is swallowed, leaving flipper null; showBanners and
			// resetFlipper then only log and return.
			try
			{
				this.flipper = activity.findViewById(R.id.adv_flipper);
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			this.flipper = flipper;
		}

	}

	public void showBanners()
	{
		if (flipper == null)
		{
			// With no flipper there is nothing to draw into, so a fixed message built through XOR
			// steps is logged and the method returns.
			char[] chars = new char[29];
			chars[13] = (char) (0xffffdaa0 ^ 0xffffdad6);
			chars[15] = (char) (chars[13] ^ 0x1a);
			chars[18] = (char) (chars[15] ^ 0x1c);
			chars[9] = (char) (chars[18] ^ 0x4a);
			chars[19] = (char) (chars[18] ^ 0x15);
			chars[26] = (char) (chars[18] ^ 5);
			chars[27] = (char) (chars[18] ^ 0x1c);
			chars[23] = (char) (chars[15] ^ 0x51);
			chars[8] = (char) (chars[26] ^ 7);
			chars[20] = (char) (chars[13] ^ 4);
			chars[17] = (char) (chars[15] ^ 0x1c);
			chars[3] = (char) (chars[17] ^ 0x32);
			chars[24] = (char) (chars[13] ^ 0x56);
			chars[22] = (char) (chars[18] ^ 0x4d);
			chars[11] = (char) (chars[22] ^ 0x5c);
			chars[2] = (char) (chars[17] ^ 4);
			chars[1] = (char) (chars[19] ^ 0);
			chars[4] = (char) (chars[24] ^ 0x41);
			chars[6] = (char) (chars[13] ^ 0x18);
			chars[21] = (char) (chars[19] ^ 0x45);
			chars[25] = (char) (chars[21] ^ 0x4e);
			chars[12] = (char) (chars[4] ^ 5);
			chars[5] = (char) (chars[9] ^ 0x54);
			chars[10] = (char) (chars[9] ^ 0x1a);
			chars[7] = (char) (chars[21] ^ 0x45);
			chars[28] = (char) (chars[17] ^ 0x1c);
			chars[0] = (char) (chars[28] ^ 0x1f);
			chars[14] = (char) (chars[19] ^ 0x23);
			chars[16] = (char) (chars[19] ^ 0xc);
			Logger2.log(TAG, new String(chars).intern());
			return;
		}

		// A null or empty list hides the flipper through the else branch below.
		if (banners != null && banners.size() > 0)
		{
			setFlipperVisible(true);
			// Auto-start stays off so flipping begins only through the explicit startFlipping call
			// below.
			flipper.setAutoStart(false);
			// Views from an earlier call are removed so repeated calls do not append a second set.
			if (flipper != null && flipper.getChildCount() > 0) {
				flipper.removeAllViews();
			}
			for (final BannerData banner : banners)
			{
				if (banner == null)
				{
					return;
				}
				// A null view is skipped, so the flipper can end up with fewer children than there
				// are banners.
				View view = createBannerView(activity, banner);
				if (view != null)
				{
					// Returning false leaves the touch unconsumed, so the view and the flipper
					// still receive the event.
					view.setOnTouchListener(new View.OnTouchListener()
					{
						@Override
						public boolean onTouch(View v, MotionEvent event)
						{
							handleBannerClick(banner);
							return false;
						}
					});

					FrameLayout.LayoutParams layoutParams =
							new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					flipper.addView(view, layoutParams);
				}
			}

			// Decided by list size: an empty list never reaches here, one banner stays still, and
			// two or more rotate at the interval from resources.
			if (banners.size() <= 1)
				flipper.stopFlipping();
			else
			{
				flipper.startFlipping();
				flipper.setFlipInterval(activity
						.getResources().getInteger(R.integer.banner_flipper_interval_in_ms));
				// A Handler created here posts to this thread's looper, so showBanners must run on
				// a thread that has one, normally the main thread.
				final Handler handler = new Handler();

				// The slide animations are attached 1 ms later instead of before flipping starts.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (flipper != null) {
							flipper.setInAnimation(activity, R.anim.paging_banner_slide_left_in);
							flipper.setOutAnimation(activity,
									R.anim.paging_banner_slide_left_out);
						}
					}
				}, 1);
			}
		}
		else
		{

			setFlipperVisible(false);
		}
	}

	/**
	 * Returns a flipper to a blank, stopped state; static so callers can reset a flipper without a
	 * controller.
	 */
	public static void resetFlipper(StaticViewFlipper flipper, Context context)
	{
		if (flipper == null)
		{
			// Null flipper: a fixed message built through XOR steps is logged and nothing is
			// reset.
			char[] chars = new char[39];
			chars[24] = (char) (0xfffffdfc ^ 0xfffffdba);
			chars[23] = (char) (chars[24] ^ 0x30);
			chars[36] = (char) (chars[23] ^ 3);
			chars[32] = (char) (chars[36] ^ 0x48);
			chars[28] = (char) (chars[23] ^ 6);
			chars[27] = (char) (chars[32] ^ 0x4d);
			chars[8] = (char) (chars[24] ^ 0x23);
			chars[19] = (char) (chars[28] ^ 0x4a);
			chars[0] = (char) (chars[8] ^ 0x16);
			chars[26] = (char) (chars[24] ^ 0x2f);
			chars[9] = (char) (chars[28] ^ 2);
			chars[13] = (char) (chars[32] ^ 0x50);
			chars[30] = (char) (chars[26] ^ 0x1b);
			chars[11] = (char) (chars[32] ^ 0x53);
			chars[3] = (char) (chars[26] ^ 0x19);
			chars[15] = (char) (chars[23] ^ 2);
			chars[37] = (char) (chars[32] ^ 0x51);
			chars[5] = (char) (chars[9] ^ 0x13);
			chars[4] = (char) (chars[11] ^ 0x2c);
			chars[35] = (char) (chars[24] ^ 0x28);
			chars[14] = (char) (chars[24] ^ 0x27);
			chars[21] = (char) (chars[24] ^ 0x27);
			chars[6] = (char) (chars[13] ^ 3);
			chars[12] = (char) (chars[26] ^ 0);
			chars[25] = (char) (chars[13] ^ 1);
			chars[16] = (char) (chars[4] ^ 0x2b);
			chars[10] = (char) (chars[30] ^ 0x33);
			chars[7] = (char) (chars[15] ^ 0x1a);
			chars[31] = (char) (chars[14] ^ 0x41);
			chars[34] = (char) (chars[26] ^ 0x49);
			chars[1] = (char) (chars[8] ^ 0x11);
			chars[33] = (char) (chars[34] ^ 0x1d);
			chars[20] = (char) (chars[36] ^ 0x55);
			chars[29] = (char) (chars[7] ^ 0xb);
			chars[38] = (char) (chars[27] ^ 0x1c);
			chars[2] = (char) (chars[14] ^ 0xe);
			chars[22] = (char) (chars[36] ^ 0x11);
			chars[17] = (char) (chars[11] ^ 1);
			chars[18] = (char) (chars[21] ^ 0xf);
			Logger2.log(TAG, new String(chars).intern());
			return;
		}

		// Animations are cleared first so jumping to child 0 and removing the views happen without
		// a slide.
		flipper.setInAnimation(null);
		flipper.setOutAnimation(null);
		flipper.setDisplayedChild(0);
		flipper.stopFlipping();
		int interval = context.getResources().getInteger(R.integer.banner_flipper_interval_in_ms);

		// Example: 5000 ms becomes 4000, while 1000 or less, such as 800, is kept; showBanners
		// sets the full resource interval again when it starts flipping.
		flipper.setFlipInterval(interval > 1000 ?
				interval - 1000 : interval);
		if (flipper.getChildCount() > 0)
		{
			flipper.removeAllViews();
			flipper.invalidate();
		}
	}

	public void refresh()
	{
		// A static method called through the instance; the reset must come first so showBanners
		// starts from no children and no animation.
		this.resetFlipper(flipper, this.activity);
		this.showBanners();
	}

	protected void handleBannerClick(final BannerData banner)
	{
		if (banner == null)
		{
			// Null banner: a fixed message built through XOR steps is logged and the tap is
			// ignored.
			char[] chars = new char[37];
			chars[17] = (char) (0x1c8b ^ 0x1cb1);
			chars[12] = (char) (chars[17] ^ 0x59);
			chars[16] = (char) (chars[12] ^ 0xd);
			chars[33] = (char) (chars[16] ^ 0);
			chars[18] = (char) (chars[16] ^ 0x4e);
			chars[5] = (char) (chars[33] ^ 0x2c);
			chars[3] = (char) (chars[17] ^ 0x59);
			chars[24] = (char) (chars[3] ^ 0x11);
			chars[20] = (char) (chars[24] ^ 0x13);
			chars[1] = (char) (chars[17] ^ 0x56);
			chars[14] = (char) (chars[24] ^ 0x1b);
			chars[28] = (char) (chars[12] ^ 2);
			chars[35] = (char) (chars[1] ^ 0);
			chars[13] = (char) (chars[3] ^ 0x17);
			chars[9] = (char) (chars[35] ^ 9);
			chars[11] = (char) (chars[9] ^ 0x24);
			chars[29] = (char) (chars[33] ^ 0x4e);
			chars[30] = (char) (chars[24] ^ 0x4f);
			chars[2] = (char) (chars[29] ^ 0x49);
			chars[22] = (char) (chars[3] ^ 0xd);
			chars[23] = (char) (chars[16] ^ 0xb);
			chars[34] = (char) (chars[30] ^ 0x48);
			chars[26] = (char) (chars[34] ^ 0x14);
			chars[15] = (char) (chars[12] ^ 0xc);
			chars[32] = (char) (chars[23] ^ 0x45);
			chars[7] = (char) (chars[13] ^ 0x1a);
			chars[21] = (char) (chars[1] ^ 2);
			chars[27] = (char) (chars[20] ^ 0x15);
			chars[36] = (char) (chars[5] ^ 0x2e);
			chars[19] = (char) (chars[27] ^ 0x16);
			chars[31] = (char) (chars[21] ^ 0x53);
			chars[25] = (char) (chars[19] ^ 0x26);
			chars[4] = (char) (chars[5] ^ 0x29);
			chars[8] = (char) (chars[25] ^ 0x2a);
			chars[6] = (char) (chars[12] ^ 2);
			chars[10] = (char) (chars[9] ^ 0x17);
			chars[0] = (char) (chars[30] ^ 0x5e);
			Logger2.log(TAG, new String(chars).intern());
			return;
		}

		// A matching menu code with URL type 4 goes to the subclass, and every other case,
		// including a banner from another menu, goes to BannerUtil; the banner's menu code must be
		// non-null because equals is called on it.
		if (banner.getMenuCode().equals(menuCode)
				&& banner.getUrlType() == 4)
		{
			onBannerOpen(banner);
		}
		else
			BannerUtil.handleBannerClick(activity.getSupportFragmentManager(),
					activity, this.fragment, banner, channel, menuCode);

		// A banner without an item id is reported with a fixed four-char placeholder built through
		// XOR steps.
		String itemId;
		if (banner.getItemId() == null)
		{
			char[] chars = new char[4];
			chars[2] = (char) (0x7e35 ^ 0x7e5b);
			chars[3] = (char) (chars[2] ^ 0xb);
			chars[0] = (char) (chars[2] ^ 0);
			chars[1] = (char) (chars[3] ^ 0xa);
			itemId = new String(chars).intern();
		}
		else
			itemId = banner.getItemId();

		// The third dispatch argument is another fixed string built the same way; the tap is
		// recorded after either branch above has handled it.
		char[] chars = new char[11];
		chars[2] = (char) (0x487 ^ 0x4e9);
		chars[9] = (char) (chars[2] ^ 0xd);
		chars[0] = (char) (chars[9] ^ 0x21);
		chars[7] = (char) (chars[2] ^ 2);
		chars[4] = (char) (chars[0] ^ 0x27);
		chars[8] = (char) (chars[4] ^ 0xc);
		chars[5] = (char) (chars[4] ^ 0x17);
		chars[10] = (char) (chars[0] ^ 0x29);
		chars[6] = (char) (chars[7] ^ 0x2f);
		chars[3] = (char) (chars[2] ^ 0);
		chars[1] = (char) (chars[9] ^ 2);
		BackgroundTasks.dispatchInBackgroundWithArgs(menuCode, itemId, new String(chars).intern());
	}

	/**
	 * Subclasses decide how to open a banner that belongs to this controller's own menu and has
	 * URL type 4.
	 */
	public abstract void onBannerOpen(BannerData bannerData);

	/**
	 * Returns null only when activity is null; otherwise a view is always returned, left blank if
	 * the banner or all of its image URLs are null.
	 */
	protected static ImageView createBannerView(Activity activity, BannerData banner)
	{
		if (activity == null)
		{
			// Message logged for a missing activity, built through XOR steps.
			char[] chars = new char[38];
			chars[17] = (char) (0xffff9105 ^ 0xffff916c);
			chars[31] = (char) (chars[17] ^ 0x54);
			chars[1] = (char) (chars[17] ^ 0x1c);
			chars[30] = (char) (chars[31] ^ 0x1d);
			chars[11] = (char) (chars[17] ^ 0x20);
			chars[33] = (char) (chars[1] ^ 0x55);
			chars[27] = (char) (chars[11] ^ 0x20);
			chars[10] = (char) (chars[17] ^ 0x1b);
			chars[6] = (char) (chars[33] ^ 0x41);
			chars[9] = (char) (chars[10] ^ 0x17);
			chars[28] = (char) (chars[11] ^ 0x3d);
			chars[3] = (char) (chars[9] ^ 9);
			chars[0] = (char) (chars[17] ^ 0xb);
			chars[14] = (char) (chars[0] ^ 5);
			chars[22] = (char) (chars[28] ^ 0x15);
			chars[20] = (char) (chars[10] ^ 0x48);
			chars[24] = (char) (chars[10] ^ 6);
			chars[32] = (char) (chars[1] ^ 0x48);
			chars[8] = (char) (chars[3] ^ 2);
			chars[2] = (char) (chars[9] ^ 0xc);
			chars[25] = (char) (chars[1] ^ 0x1c);
			chars[5] = (char) (chars[33] ^ 0x62);
			chars[18] = (char) (chars[32] ^ 0x58);
			chars[26] = (char) (chars[8] ^ 0x18);
			chars[36] = (char) (chars[9] ^ 9);
			chars[7] = (char) (chars[14] ^ 9);
			chars[16] = (char) (chars[14] ^ 0x31);
			chars[29] = (char) (chars[1] ^ 0xc);
			chars[35] = (char) (chars[8] ^ 0x1b);
			chars[13] = (char) (chars[22] ^ 0);
			chars[34] = (char) (chars[24] ^ 0x1a);
			chars[37] = (char) (chars[7] ^ 2);
			chars[15] = (char) (chars[25] ^ 0xc);
			chars[19] = (char) (chars[30] ^ 0x57);
			chars[21] = (char) (chars[24] ^ 0x54);
			chars[23] = (char) (chars[13] ^ 2);
			chars[12] = (char) (chars[8] ^ 3);
			chars[4] = (char) (chars[36] ^ 8);
			Logger2.log(TAG, new String(chars).intern());
			return null;
		}

		StretchedLogoView stretchedLogoView = new StretchedLogoView(activity);
		stretchedLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
		stretchedLogoView.setAdjustViewBounds(true);

		if (banner != null)
		{
			// URLs are tried in the order normal, large, big, and the first non-null one is
			// loaded.
			String imageUrl = banner.getImageNormal();

			if (imageUrl == null)
				imageUrl = banner.getImageLarge();

			if (imageUrl == null)
				imageUrl = banner.getImageBig();

			if (imageUrl != null)
			{
				// id() binds the load to the view; the arguments request memory and file caching,
				// no target width, and the default promotion drawable as the fallback.
				AQuery bannerLoader = new AQuery(activity);

				// Development builds send basic-auth credentials from AppConfig with the image
				// request; other builds make the same request without auth.
				if (AppConfig.isDevelopment())
				{
					final BasicHandle uatPreLogonAccount = new BasicHandle(
							AppConfig.uatPreLogonUsername, AppConfig.uatPreLogonPassword);

					bannerLoader.id(stretchedLogoView)
									.auth(uatPreLogonAccount)
							.image(imageUrl, true, true, 0,
									R.drawable.default_promotion_banner_img,
									new BitmapAjaxCallback()
							{
								@Override
								protected void callback(String url, ImageView v, Bitmap b, AjaxStatus c)
								{
									// The callback replaces AQuery's default bitmap handling and
									// passes the bitmap to setLogo; a view that is not a
									// StretchedLogoView receives nothing.
									if (v instanceof StretchedLogoView)
										((StretchedLogoView) v).setLogo(b);
								}
							});
				}
				else
				{
					bannerLoader.id(stretchedLogoView).image(imageUrl, true, true, 0,
							R.drawable.default_promotion_banner_img, new BitmapAjaxCallback()
					{
						@Override
						protected void callback(String url, ImageView v, Bitmap b, AjaxStatus c)
						{
							if (v instanceof StretchedLogoView)
								((StretchedLogoView) v).setLogo(b);
						}
					});
				}
			}
		}

		return stretchedLogoView;
	}

	/**
	 * Final so subclasses cannot change it; GONE instead of INVISIBLE so a hidden flipper takes no
	 * layout space, and it does nothing when flipper is null.
	 */
	public final void setFlipperVisible(boolean visible)
	{
		if (flipper != null)
			flipper.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
