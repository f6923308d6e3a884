/*
 * Dashboard tile that rotates promotion banners, each an image above a text snippet, in a
 * StaticViewFlipper. Promotions live in the static cachedPromotions, which all instances share.
 * PromotionLoadTask fetches them in the background and binds them on completion, while onLoad
 * binds an existing cache without fetching. refresh must run before any bind because it looks up
 * the flipper that bindPromotions rebuilds. Touching a banner stores its promotion in the widget's
 * data object.
 */
package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MainPromotionData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BaseWidget;
import com.brilalix.com.widget.StaticViewFlipper;
import com.brilalix.com.widget.StretchedLogoView;
import com.androidquery.AQuery;
import com.ixdario.uaf.offlineauth.BasicHandle;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.util.List;

public class PromotionWidget extends BaseWidget<TextView> {
	
	private StaticViewFlipper viewFlipper;
	
	/**
	 * Static cache reused across instances and replaced only when a load succeeds.
	 */
	private static JsonResultData<List<MainPromotionData>> cachedPromotions;

	/**
	 * Activity handed to AQuery for image loading, kept apart from the base class context.
	 */
	private HomeActivity homeActivity;

	public PromotionWidget(Context context, WidgetData data, HomeActivity parentActivity) {
		super(context, data);
		this.homeActivity = parentActivity;
	}

	@Override
	public void refresh() {
		viewFlipper = (StaticViewFlipper) findViewById(R.id.viewFlipper);
		viewFlipper.setInAnimation(getContext(), R.anim.slide_left_in);
		viewFlipper.setOutAnimation(getContext(), R.anim.slide_left_out);
		// Auto-start is off. bindPromotions starts or stops flipping based on how many promotions
		// it received.
		viewFlipper.setAutoStart(false);
	}
	
	@Override
	public void onLoad() {
		if (cachedPromotions != null) {
			bindPromotions(cachedPromotions);
		} else {
			onRefresh();
		}
	}
	
	@Override
	public void onRefresh() {
		// Nothing is bound before the fetch, so the flipper keeps its current children until the
		// task finishes.
		new PromotionLoadTask(getContext(), true).executeParallel();
	}

	private void bindPromotions(JsonResultData<List<MainPromotionData>> resultData) {
		if (resultData == null) {
			return;
		}
		
		// Entries are localized for the current language code. A null or empty result returns
		// early and leaves the existing banners in place.
		List<MainPromotionData> promotions = Utils.getLocalized(resultData.getResult(), Utils.getLanguageCode());
		if(promotions==null||promotions.isEmpty()){
			return;
		}
		
		viewFlipper.removeAllViews();
		for (MainPromotionData promotion : promotions) {
			// A null entry ends the method at once, keeping the banners added so far and skipping
			// the flipping decision below.
			if (promotion == null) {
				return;
			}
			
			View promotionView = createPromotionView(promotion);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// Children are appended here; earlier ones were removed before the loop.
			viewFlipper.addView(promotionView, lp);
		}
		
		// One promotion or fewer does not rotate. Three localized promotions, for example, give
		// three children and start flipping.
		if (promotions.size() <= 1) {
			viewFlipper.stopFlipping();
		} else {
			viewFlipper.startFlipping();
		}
	}
	
	private View createPromotionView(final MainPromotionData promotion) {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		
		FrameLayout.LayoutParams linearParams =
		        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams logoParams =
		        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams contentParams =
		        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Adds 2 dp above and below the text, so at density 3.0 that is 6 px on each side.
		contentParams.setMargins(0, (int)(dm.density * 2), 0, (int)(dm.density * 2)); 

		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(createLogoView(promotion), logoParams);
		linearLayout.addView(createContentView(promotion.getPromotionDetail()), contentParams);
		
		// The listener records the touched promotion in the inherited data object and returns
		// false, so the event is not consumed and still reaches other touch handling.
		linearLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (promotion != null) {
					data.setData(promotion);
				}
				return false;
			}
		});
		return linearLayout;
	}

	private View createLogoView(MainPromotionData promotion) {
		StretchedLogoView logoView = new StretchedLogoView(getContext());
		logoView.setScaleType(ImageView.ScaleType.FIT_XY);
		logoView.setAdjustViewBounds(true);
	
		if (promotion != null) {
			// Image URLs are tried in order: normal, then large, then big. If all are null, the
			// view is returned without any image request.
			String imageUrl = promotion.getPromotionImageNormal();
			if (imageUrl == null) {
				imageUrl = promotion.getPromotionImageLarge();
			}
			if (imageUrl == null) {
				imageUrl = promotion.getPromotionImageBig();
			}

			if (imageUrl != null) {
				AQuery loader = new AQuery(homeActivity);
				// Development builds also pass a BasicHandle made from the UAT pre-logon username and
				// password; otherwise the two branches match.
				if (AppConfig.isDevelopment()) {
					BasicHandle authData=new BasicHandle(AppConfig.uatPreLogonUsername,AppConfig.uatPreLogonPassword);
					// AQuery arguments: memory and file caching on, target width 180, and
					// default_promotion_banner_img as the fallback. The callback passes the loaded
					// bitmap to setLogo.
					loader.id(logoView).auth(authData).image(imageUrl, true, true, 180, R.drawable.default_promotion_banner_img, new BitmapAjaxCallback() {
						@Override
						protected void callback(String param, ImageView imageView, Bitmap bitmap,
								AjaxStatus response) {
							if (imageView instanceof StretchedLogoView) {
								StretchedLogoView imageView2 = (StretchedLogoView) imageView;
								imageView2.setLogo(bitmap);
							}
						}
					});
				} else {
					// The same request without credentials.
					loader.id(logoView).image(imageUrl, true, true, 180, R.drawable.default_promotion_banner_img, new BitmapAjaxCallback() {
						@Override
						protected void callback(String param, ImageView imageView, Bitmap bitmap,
								AjaxStatus response) {
							if (imageView instanceof StretchedLogoView) {
								StretchedLogoView imageView2 = (StretchedLogoView) imageView;
								imageView2.setLogo(bitmap);
							}
						}
					});
				}
			}
		}
		
		return logoView;
	}

	private View createContentView(String promotionDetail) {
		int margin = 3;
		TextView contentView = new TextView(getContext());
		contentView.setTextAppearance(getContext(), R.style.dashboardContentStyle);
		// The number of lines is capped by an integer resource, and overflow ends in an ellipsis.
		contentView.setMaxLines(getResources().getInteger(R.integer.dashboard_promotion_content_length));
		contentView.setEllipsize(TextUtils.TruncateAt.END);
		contentView.setText(promotionDetail);
		
		// Horizontal padding is twice the 3 dp margin: at density 2.0 that is 2.0 * 3 * 2 = 12 px
		// on each side.
		int p = (int)(getContext().getResources().getDisplayMetrics().density * margin * 2);
		contentView.setPadding(p, 0, p, 0);
		return contentView;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.widget_promotion;
	}
	
	/**
	 * Background fetch of promotions registered under DataManager.promotionTaskId.
	 */
	class PromotionLoadTask extends
			ManagedAsyncTask<Void, Void, Void> {
		public PromotionLoadTask(Context context, boolean weak) {
			super(context, DataManager.promotionTaskId, weak);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A failed fetch is ignored and keeps the old cache.
				cachedPromotions = DataManager.getInstance().getPromotions();
			} catch (Exception ex) {
				// ignore
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void result) {
			// Binds the shared cache rather than a task result. After a failure the previous
			// promotions are bound again, or nothing happens if there never were any.
			bindPromotions(cachedPromotions);
		}
	}
	
}
