/*
 * Shows cached travel-insurance details and leads the user to an external apply page. onShow
 * registers a DataManager listener, and binding happens only when that listener's onFinish fires:
 * bindInsuranceData reads the cached entry for the current locale, loads two header images and
 * fills the text views. The apply button stores the link as its view tag. A tap goes through a
 * network check and then either a confirmation dialog or a retry dialog, which is kept in the
 * retryDialog field. openApplyPage pushes a CWebFragment whose finish callback reads the cache
 * again to pick the URL it finally loads.
 */
package com.brilalix.com.fragment.travel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.TravelInsuranceData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.MenuNavigator;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.androidquery.AQuery;
import com.ixdario.uaf.offlineauth.BasicHandle;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class TravelInsuranceFragment extends BaseFragment {

	public static TravelInsuranceFragment newInstance() {
		return new TravelInsuranceFragment();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_travel;
	}

	@Override
	public void onShow() {
		navigateToPath();
		getHomeActivity().refreshTopBar();
		
		registerDataListener();
		
		getHomeActivity().getMenuController().collapse();
	}
	
	/**
	 * Any exception while building the key or registering is swallowed, so a failure leaves the
	 * fragment with no listener and its views never bound.
	 */
	private void registerDataListener() {
		try{
			// All fifteen slots are filled from key[3] through fixed XOR links, so the key string
			// is the same on every call.
			char[] key = new char[15];
			key[3] = (char) (0xffffe39c ^ 0xffffe3ea);
			key[7] = (char) (key[3] ^ 0x18);
			key[9] = (char) (key[3] ^ 3);
			key[4] = (char) (key[9] ^ 0x10);
			key[8] = (char) (key[3] ^ 5);
			key[6] = (char) (key[3] ^ 0x3f);
			key[12] = (char) (key[9] ^ 0x1b);
			key[2] = (char) (key[8] ^ 0x12);
			key[1] = (char) (key[6] ^ 0x3b);
			key[11] = (char) (key[1] ^ 0x13);
			key[5] = (char) (key[9] ^ 0x19);
			key[13] = (char) (key[12] ^ 0xd);
			key[14] = (char) (key[13] ^ 6);
			key[0] = (char) (key[4] ^ 0x31);
			key[10] = (char) (key[2] ^ 0x13);
			DataManager.addListener(new String(key).intern(),
					new ReloadListener());
		}catch(Exception e){
		}
	}
	
	/**
	 * Returns early when the cache has no entry, leaving every view unchanged; nothing is fetched
	 * here, only cached data is read.
	 */
	private void bindInsuranceData(){
		// The anonymous TypeToken subclass captures the full generic type, which Gson cannot get
		// from a plain class literal.
		Type type = new TypeToken<JsonResultData<TravelInsuranceData>>() {
		}.getType();
		
		// The cache entry is chosen by a key built by buildKeyChars together with the default
		// locale's string form, such as "en_US", so each locale has its own entry.
		TravelInsuranceData data = (TravelInsuranceData) DataManager.getInstance().getCachedData(type,
				new String(buildKeyChars((0x375e86da ^ 0x28bf00d5) + 20)).intern(), Locale.getDefault().toString());
		if(data == null){
			return;
		}
		
		TextView title = (TextView) getView().findViewById(R.id.title);
		TextView content = (TextView)getView().findViewById(R.id.content);
		TextView remark = (TextView)getView().findViewById(R.id.remark);
		TextView btnApply = (TextView)getView().findViewById(R.id.joinBtn);
		
		// AQuery's id() selects the target view, and the chained calls that follow act on that
		// view.
		AQuery bgImageLoader = new AQuery(getActivity());
		
		// In development builds the BasicHandle credentials are attached to both image requests;
		// otherwise the same requests go out without auth.
		if(AppConfig.isDevelopment()){
			BasicHandle creds = new BasicHandle(AppConfig.uatPreLogonUsername,
					 AppConfig.uatPreLogonPassword);
			// The arguments are memory cache on, file cache on, target width 0 and fallback 0. The
			// callback sizes the view to its parent's width and keeps the aspect ratio: with a
			// parent 1080 wide and an 800x400 bitmap, height = 1080*400/800 = 540. Multiplying
			// before dividing keeps integer precision.
			bgImageLoader.id(R.id.topImage).auth(creds).image(data.getImageBig(), true, true, 0, 0, new BitmapAjaxCallback(){
				@Override
				public void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus e) {
					view.setImageBitmap(bitmap);
					int width = ((ViewGroup) view.getParent()).getWidth();
					int height = width * bitmap.getHeight() / bitmap.getWidth();
					ViewGroup.LayoutParams params = view.getLayoutParams();
					params.width = width;
					params.height = height;
					view.setLayoutParams(params);
				}
			});
			
			// Same sizing logic as above, for the large image shown in the other orientation.
			bgImageLoader.id(R.id.topImageLandscape).auth(creds).image(data.getImageLarge(), true, true, 0, 0, new BitmapAjaxCallback(){
				@Override
				public void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus e) {
					view.setImageBitmap(bitmap);
					int width = ((ViewGroup) view.getParent()).getWidth();
					int height = width * bitmap.getHeight() / bitmap.getWidth();
					ViewGroup.LayoutParams params = view.getLayoutParams();
					params.width = width;
					params.height = height;
					view.setLayoutParams(params);
				}
			});
		} else{
			// Same two requests as the development branch, without credentials.
			bgImageLoader.id(R.id.topImage).image(data.getImageBig(), true, true, 0, 0, new BitmapAjaxCallback(){
				@Override
				public void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus e) {
					view.setImageBitmap(bitmap);
					int width = ((ViewGroup) view.getParent()).getWidth();
					int height = width * bitmap.getHeight() / bitmap.getWidth();
					ViewGroup.LayoutParams params = view.getLayoutParams();
					params.width = width;
					params.height = height;
					view.setLayoutParams(params);
				}
			});
			
			bgImageLoader.id(R.id.topImageLandscape).image(data.getImageLarge(), true, true, 0, 0, new BitmapAjaxCallback(){
				@Override
				public void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus e) {
					view.setImageBitmap(bitmap);
					int width = ((ViewGroup) view.getParent()).getWidth();
					int height = width * bitmap.getHeight() / bitmap.getWidth();
					ViewGroup.LayoutParams params = view.getLayoutParams();
					params.width = width;
					params.height = height;
					view.setLayoutParams(params);
				}
			});
		}
		
		// Both images are always requested; orientation only decides which one is visible. A value
		// of 2 shows topImage, and anything else shows topImageLandscape.
		if(getHomeActivity().orientation == 2){
			bgImageLoader.id(R.id.topImage).visible();
			bgImageLoader.id(R.id.topImageLandscape).gone();
		} else {
			bgImageLoader.id(R.id.topImage).gone();
			bgImageLoader.id(R.id.topImageLandscape).visible();
		}
		
		// apply is the clickable container, while btnApply is only the label inside it.
		final View apply = getView().findViewById(R.id.apply);
		
		title.setText(data.getName());
		// Info and remark are rendered from markup through parseHtml; enableLinks runs after
		// setText so it acts on the final text.
		content.setText(Utils.parseHtml(data.getInfo()));
		remark.setText(Utils.parseHtml(data.getRemark()));
		
		Utils.enableLinks(title);
		Utils.enableLinks(content);
		Utils.enableLinks(remark);
		
		btnApply.setText(R.string.label_apply_now);
		// The link travels as the view's tag, so openApplyPage reads the URL from the clicked view
		// instead of keeping a reference to data.
		apply.setTag(data.getLink());
		apply.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {				
				// Connectivity is checked at tap time, not at bind time.
				if(Utils.isNetworkConnected(getHomeActivity())){
					String message = getString(R.string.travel_insurance_apply_desc);
					final AlertDialogFragment fragment = AlertDialogFragment.createWithButtonsAndPositiveFlag(message, "", getString(R.string.label_confirm), getString(R.string.label_travel_cancel_dialog), true);
					// The negative listener opens the apply page, while the positive listener only
					// dismisses the dialog.
					fragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener(){
						@Override
						public void onClick() {
							openApplyPage(v);
						}
					});
					
					fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener(){
						@Override
						public void onClick() {
							fragment.dismiss();
						}						
					});
					
					FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
					// The six-character fragment tag is assembled from tag[5] by XOR.
					char[] tag = new char[6];
					tag[5] = (char) (0x3200 ^ 0x3267);
					tag[2] = (char) (tag[5] ^ 6);
					tag[3] = (char) (tag[2] ^ 0xd);
					tag[0] = (char) (tag[5] ^ 3);
					tag[1] = (char) (tag[0] ^ 0xd);
					tag[4] = (char) (tag[5] ^ 8);
					fragment.show(supportFragmentManager, new String(tag).intern());
				} else{					
					showRetryDialog(v);
				}
			}
		});
	}
	
	/**
	 * Holds the most recent retry dialog so a new one can replace a visible one instead of
	 * stacking on it.
	 */
	private AlertDialogFragment retryDialog;		
	
	/**
	 * If the positive button is pressed while still offline, this method calls itself again,
	 * replacing the dialog until the network returns or the user dismisses it.
	 */
	private void showRetryDialog(final View view){
		String desc = getString(R.string.app_retry_prompt);
		String buttonPositive = getString(R.string.app_retry_prompt_positive);	
		
		if(retryDialog != null && retryDialog.isVisible()){
			retryDialog.dismissAllowingStateLoss();
		}
		
		// A null second argument is passed where the confirmation dialog above passes an empty
		// string.
		retryDialog = AlertDialogFragment.newInstance(desc, null, buttonPositive);
		retryDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener(){
			@Override
			public void onClick() {
				if(Utils.isNetworkConnected(getHomeActivity())){
					openApplyPage(view);
				} else{					
					showRetryDialog(view);
				}
			}
		});
		
		retryDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener(){
			@Override
			public void onClick() {
				// This reads the field at click time, which refers to the latest dialog created.
				retryDialog.dismiss();
			}			
		});
		
		// commitAllowingStateLoss lets the dialog be added even after the activity has saved its
		// state, at the cost of losing that addition on restore.
		FragmentTransaction trans = getHomeActivity().getSupportFragmentManager().beginTransaction();
		char[] tag = new char[6];
		tag[2] = (char) (0x7f5e ^ 0x7f3f);
		tag[0] = (char) (tag[2] ^ 5);
		tag[4] = (char) (tag[2] ^ 0xe);
		tag[1] = (char) (tag[4] ^ 6);
		tag[3] = (char) (tag[2] ^ 0xd);
		tag[5] = (char) (tag[3] ^ 0xb);
		trans.add(retryDialog, new String(tag).intern());
		trans.commitAllowingStateLoss();		
	}
		
	/**
	 * Marks the activity as opening a web page, dispatches a background task with three strings,
	 * and replaces the content frame with a CWebFragment on the back stack. Because commit only
	 * schedules the transaction, the callback set at the end is in place before the fragment runs.
	 */
	private void openApplyPage(View v){		
		getHomeActivity().openingWebPage = true;
		// Builds the three strings passed to the background task, each one chained from a single
		// seed character.
		char[] firstArg = new char[15];
		firstArg[13] = (char) (0xffff994b ^ 0xffff9908);
		firstArg[7] = (char) (firstArg[13] ^ 0xd);
		firstArg[11] = (char) (firstArg[13] ^ 2);
		firstArg[0] = (char) (firstArg[11] ^ 0x15);
		firstArg[14] = (char) (firstArg[11] ^ 4);
		firstArg[12] = (char) (firstArg[0] ^ 0x1a);
		firstArg[8] = (char) (firstArg[11] ^ 0x12);
		firstArg[3] = (char) (firstArg[14] ^ 0x13);
		firstArg[10] = (char) (firstArg[3] ^ 4);
		firstArg[1] = (char) (firstArg[12] ^ 0x1c);
		firstArg[5] = (char) (firstArg[10] ^ 0x1e);
		firstArg[6] = (char) (firstArg[8] ^ 0x1a);
		firstArg[9] = (char) (firstArg[1] ^ 7);
		firstArg[2] = (char) (firstArg[7] ^ 0xf);
		firstArg[4] = (char) (firstArg[5] ^ 9);
		String first = new String(firstArg).intern();
		char[] secondArg = new char[4];
		secondArg[2] = (char) (0xffffa0c4 ^ 0xffffa0aa);
		secondArg[0] = (char) (secondArg[2] ^ 0);
		secondArg[1] = (char) (secondArg[0] ^ 1);
		secondArg[3] = (char) (secondArg[0] ^ 0xb);
		String second = new String(secondArg).intern();
		char[] thirdArg = new char[5];
		thirdArg[2] = (char) (0x7cab ^ 0x7cdb);
		thirdArg[3] = (char) (thirdArg[2] ^ 0x1c);
		thirdArg[0] = (char) (thirdArg[2] ^ 0x31);
		thirdArg[1] = (char) (thirdArg[2] ^ 0);
		thirdArg[4] = (char) (thirdArg[3] ^ 0x15);
		BackgroundTasks.dispatchInBackgroundWithArgs(first, second, 
				new String(thirdArg).intern());
		
		WebFragment fragment = new CWebFragment();
		fragment.setAppendParams(true);
		// The initial URL is the tag set in bindInsuranceData; onFinished may swap it for the
		// cached link.
		fragment.setUrl(v.getTag().toString());
	
		Bundle bundle = new Bundle();		
		char[] argKey = new char[8];
		argKey[6] = (char) (0xffff9cf8 ^ 0xffff9c8c);
		argKey[3] = (char) (argKey[6] ^ 1);
		argKey[1] = (char) (argKey[6] ^ 0x11);
		argKey[2] = (char) (argKey[3] ^ 0x1b);
		argKey[7] = (char) (argKey[2] ^ 0xf);
		argKey[5] = (char) (argKey[3] ^ 0x14);
		argKey[0] = (char) (argKey[1] ^ 0x28);
		argKey[4] = (char) (argKey[1] ^ 0x21);
		// The web fragment receives this fragment's menuData under the key built above.
		bundle.putSerializable(new String(argKey).intern(), menuData);
		fragment.setArguments(bundle);
		
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Adding to the back stack lets back navigation return to this fragment after the replace.
		ft.addToBackStack(null);
		ft.replace(R.id.content_frame, fragment).commit();
		
		getHomeActivity().onPageReplaced();
		
		fragment.setCallback(new WebFragment.Callback(){
			@Override
			public void onFinished(final WebFragment fragment) {
				// The cache is read again when the web fragment finishes. With no cached entry, it
				// loads the URL it already has from the tag; otherwise it switches to the cached
				// link first. Both branches call loadContent.
				navigateToPath();
				Type type = new TypeToken<JsonResultData<TravelInsuranceData>>() {
				}.getType();
				
				DataManager manager = DataManager.getInstance();
				char[] key = new char[15];
				key[2] = (char) (0x3d02 ^ 0x3d63);
				key[3] = (char) (key[2] ^ 0x17);
				key[12] = (char) (key[2] ^ 0xf);
				key[13] = (char) (key[3] ^ 0x15);
				key[11] = (char) (key[3] ^ 0x17);
				key[4] = (char) (key[3] ^ 0x13);
				key[1] = (char) (key[13] ^ 0x11);
				key[14] = (char) (key[3] ^ 0x13);
				key[6] = (char) (key[1] ^ 0x3b);
				key[5] = (char) (key[1] ^ 0x1e);
				key[8] = (char) (key[12] ^ 0x1d);
				key[0] = (char) (key[11] ^ 0x35);
				key[9] = (char) (key[13] ^ 0x16);
				key[7] = (char) (key[4] ^ 0xb);
				key[10] = (char) (key[14] ^ 0x17);
				TravelInsuranceData data = (TravelInsuranceData) manager.getCachedData(type, new String(key).intern(), Locale.getDefault().toString());
				if(data == null){
					fragment.loadContent();
				}else{					
					fragment.setUrl(data.getLink());
					fragment.loadContent();
				}
			}			
		});
	}
	
	/**
	 * Back navigation shows a leave dialog whose text is built from dialogText[0] and passes false
	 * as the flag, then navigates to the menu entry in this fragment's own menuData.
	 */
	public static class CWebFragment extends WebFragment{
		@Override
		public void goBack() {
			char[] dialogText = new char[15];
			dialogText[0] = (char) (0x69ab ^ 0x69ff);
			dialogText[4] = (char) (dialogText[0] ^ 0x11);
			dialogText[3] = (char) (dialogText[0] ^ 2);
			dialogText[9] = (char) (dialogText[4] ^ 0x10);
			dialogText[11] = (char) (dialogText[4] ^ 4);
			dialogText[12] = (char) (dialogText[3] ^ 0x18);
			dialogText[7] = (char) (dialogText[0] ^ 0x1a);
			dialogText[13] = (char) (dialogText[0] ^ 0x17);
			dialogText[10] = (char) (dialogText[0] ^ 6);
			dialogText[8] = (char) (dialogText[11] ^ 0x12);
			dialogText[1] = (char) (dialogText[0] ^ 6);
			dialogText[6] = (char) (dialogText[4] ^ 0xc);
			dialogText[5] = (char) (dialogText[12] ^ 2);
			dialogText[14] = (char) (dialogText[11] ^ 4);
			dialogText[2] = (char) (dialogText[12] ^ 0xf);
			showLeaveDialog(new String(dialogText).intern(), false);
			MenuNavigator.navigateToMenuData(getHomeActivity(), menuData);
		}
	}

	/**
	 * Called on show, on refresh and when the web page finishes, so the current path reflects this
	 * page each time.
	 */
	public void navigateToPath() {
		getHomeActivity().setCurrentPath(menuData.getPath());
	}
	
	// Builds the characters of the data key from the given seed
	private char[] buildKeyChars(int seed) {
		// Only chars[1] uses the seed directly; every other slot is chained from it by fixed XORs,
		// so all fifteen characters change together with the seed.
		char[] chars = new char[15];
		chars[1] = (char) (0xffff8651 ^ seed);
		chars[3] = (char) (chars[1] ^ 4);
		chars[10] = (char) (chars[3] ^ 4);
		chars[7] = (char) (chars[1] ^ 0x1c);
		chars[6] = (char) (chars[10] ^ 0x3b);
		chars[9] = (char) (chars[6] ^ 0x3c);
		chars[0] = (char) (chars[9] ^ 0x21);
		chars[11] = (char) (chars[1] ^ 0x13);
		chars[5] = (char) (chars[7] ^ 2);
		chars[4] = (char) (chars[9] ^ 0x10);
		chars[12] = (char) (chars[7] ^ 0);
		chars[2] = (char) (chars[7] ^ 0xf);
		chars[8] = (char) (chars[10] ^ 1);
		chars[14] = (char) (chars[2] ^ 4);
		chars[13] = (char) (chars[1] ^ 0x11);
		return chars;
	}
	
	/**
	 * An inner class, so it keeps a reference to this fragment; onFinish rebinds whatever
	 * isActivePermitted is, and onStart2 does nothing.
	 */
	private class ReloadListener implements FileDownloader.DownloadListener2{
		@Override
		public void onStart2() {}

		@Override
		public void onFinish(boolean isActivePermitted) {
			bindInsuranceData();
		}	
	}

	@Override
	public void refresh2() {
		// The parent refresh runs first, and then the current path is set again for this page.
		super.refresh2();		
		navigateToPath();
	}
}
