/*
 * Runs a captcha widget inside a host view. It finds the image, spinner, input, reload and warning
 * views, downloads a captcha image over HTTP, and posts the typed code to a verify URL. Subclasses
 * supply the reactions: onInputValidityChanged after each text edit, and onVerifySuccess or
 * onVerifyFailure after each verification, both called through onVerifyResult. loadCaptcha starts
 * a LoadCaptchaTask that fills captchaImage, and verifyCaptcha starts a VerifyCaptchaTask whose
 * outcome either clears the form or asks for a new image and shows the warning. Shared state is
 * the one HttpClient chosen at construction, the latest task of each kind, and the last retry
 * dialog; starting a task cancels the earlier one of the same kind.
 */
package com.brilalix.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.HttpClientManager;
import com.ixdario.uaf.offlineauth.BasicAuthEncoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CaptchaController {

	/**
	 * Tag passed to every Logger2 call in this class.
	 */
	private static final String TAG = "b";

	/**
	 * Most recent image-load task, null until the first load. loadCaptcha cancels it before
	 * replacing it, and a successful verification cancels it as well.
	 */
	protected LoadCaptchaTask loadTask;
	/**
	 * Most recent verification task, handled the same way as loadTask by verifyCaptcha and
	 * onVerifyResult.
	 */
	protected VerifyCaptchaTask verifyTask;
	private FragmentActivity activity;

	/**
	 * Last retry dialog created. It is kept so that a still-visible one is dismissed before
	 * another is added, and so that the negative button can dismiss it.
	 */
	private AlertDialogFragment dialogFragment;

	private HttpClient httpClient;

	private ImageView captchaImage;
	private ImageView loadingImage;
	private EditText captchaInput;
	private ImageView reloadButton;
	private TextView warningText;

	/**
	 * The view should contain the captcha widgets. The constructor only looks them up and attaches
	 * listeners; no image is fetched until loadCaptcha is called.
	 */
	public CaptchaController(FragmentActivity activity, View view) {
		super();
		this.activity = activity;

		// When AppConfig.isSit() holds, this controller builds its own client with
		// createPlainClient(true); otherwise it takes the client from
		// HttpClientManager.getClient(). Both tasks send their requests through the client chosen
		// here.
		httpClient = AppConfig.isSit() ? HttpClientManager.createPlainClient(true)
				: HttpClientManager.getClient();

		// With a null view every widget field stays null, so each check below logs an error and no
		// listener is attached.
		if (view != null) {
			captchaImage = (ImageView) view.findViewById(R.id.iv_captcha);

			loadingImage = (ImageView) view.findViewById(R.id.iv_loading_captcha);
			captchaInput = (EditText) view.findViewById(R.id.et_captcha);
			reloadButton = (ImageView) view.findViewById(R.id.iv_reload_captcha);
			warningText = (TextView) view.findViewById(R.id.tv_captcha_warning);
		}
		// This check and the four after it share one pattern: when a lookup returned null, a fixed
		// message is built character by character and logged through Logger2.e, and construction
		// continues.
		if (captchaImage == null) {
			char[] chars = new char[29];
			chars[24] = (char) (0x7711 ^ 0x7774);
			chars[6] = (char) (chars[24] ^ 0x45);
			chars[9] = (char) (chars[24] ^ 0xb);
			chars[16] = (char) (chars[9] ^ 0xd);
			chars[18] = (char) (chars[9] ^ 0xf);
			chars[23] = (char) (chars[16] ^ 4);
			chars[2] = (char) (chars[23] ^ 9);
			chars[3] = (char) (chars[6] ^ 0x4e);
			chars[1] = (char) (chars[3] ^ 0xf);
			chars[8] = (char) (chars[1] ^ 8);
			chars[10] = (char) (chars[8] ^ 0xd);
			chars[4] = (char) (chars[16] ^ 0xc);
			chars[26] = (char) (chars[16] ^ 0xa);
			chars[28] = (char) (chars[1] ^ 0x16);
			chars[20] = (char) (chars[6] ^ 0x69);
			chars[19] = (char) (chars[26] ^ 0x49);
			chars[27] = (char) (chars[20] ^ 0x2c);
			chars[11] = (char) (chars[23] ^ 0x47);
			chars[13] = (char) (chars[10] ^ 5);
			chars[22] = (char) (chars[8] ^ 8);
			chars[7] = (char) (chars[1] ^ 7);
			chars[21] = (char) (chars[22] ^ 0xc);
			chars[14] = (char) (chars[3] ^ 0x1e);
			chars[15] = (char) (chars[8] ^ 0x1d);
			chars[17] = (char) (chars[7] ^ 0xe);
			chars[5] = (char) (chars[1] ^ 0x15);
			chars[25] = (char) (chars[13] ^ 0x37);
			chars[12] = (char) (chars[1] ^ 0x22);
			chars[0] = (char) (chars[8] ^ 0x2a);
			Logger2.e(TAG,
					new String(chars).intern());
		}
		if (loadingImage == null) {
			char[] chars = new char[37];
			chars[20] = (char) (0x24de ^ 0x2492);
			chars[15] = (char) (chars[20] ^ 0x38);
			chars[3] = (char) (chars[15] ^ 0x1a);
			chars[17] = (char) (chars[3] ^ 6);
			chars[21] = (char) (chars[15] ^ 0x1b);
			chars[6] = (char) (chars[15] ^ 0x54);
			chars[25] = (char) (chars[20] ^ 0x22);
			chars[16] = (char) (chars[6] ^ 0x43);
			chars[12] = (char) (chars[17] ^ 0x2b);
			chars[11] = (char) (chars[12] ^ 0x63);
			chars[19] = (char) (chars[16] ^ 0x43);
			chars[30] = (char) (chars[16] ^ 2);
			chars[33] = (char) (chars[16] ^ 0x35);
			chars[32] = (char) (chars[20] ^ 0x29);
			chars[28] = (char) (chars[30] ^ 0x28);
			chars[26] = (char) (chars[30] ^ 6);
			chars[24] = (char) (chars[16] ^ 0xa);
			chars[2] = (char) (chars[19] ^ 0x4e);
			chars[36] = (char) (chars[2] ^ 0x19);
			chars[1] = (char) (chars[33] ^ 0x37);
			chars[27] = (char) (chars[12] ^ 0x63);
			chars[34] = (char) (chars[16] ^ 0xa);
			chars[10] = (char) (chars[28] ^ 0x2d);
			chars[31] = (char) (chars[15] ^ 0x13);
			chars[18] = (char) (chars[19] ^ 0x41);
			chars[13] = (char) (chars[3] ^ 0xf);
			chars[35] = (char) (chars[32] ^ 0);
			chars[29] = (char) (chars[25] ^ 3);
			chars[5] = (char) (chars[27] ^ 0x54);
			chars[9] = (char) (chars[19] ^ 0x4e);
			chars[22] = (char) (chars[33] ^ 0x37);
			chars[14] = (char) (chars[35] ^ 0x15);
			chars[4] = (char) (chars[22] ^ 0xe);
			chars[8] = (char) (chars[13] ^ 8);
			chars[23] = (char) (chars[13] ^ 5);
			chars[7] = (char) (chars[31] ^ 1);
			chars[0] = (char) (chars[14] ^ 0x33);
			Logger2.e(TAG,
					new String(chars).intern());
		}
		if (captchaInput == null) {
			char[] chars = new char[28];
			chars[24] = (char) (0x7651 ^ 0x7605);
			chars[22] = (char) (chars[24] ^ 0x3d);
			chars[21] = (char) (chars[22] ^ 0xd);
			chars[14] = (char) (chars[22] ^ 0x19);
			chars[18] = (char) (chars[21] ^ 5);
			chars[16] = (char) (chars[22] ^ 0xa);
			chars[26] = (char) (chars[18] ^ 0x19);
			chars[4] = (char) (chars[26] ^ 0x17);
			chars[17] = (char) (chars[22] ^ 1);
			chars[19] = (char) (chars[14] ^ 0x50);
			chars[0] = (char) (chars[21] ^ 0x27);
			chars[25] = (char) (chars[14] ^ 0x15);
			chars[20] = (char) (chars[26] ^ 0x3d);
			chars[15] = (char) (chars[4] ^ 0x1b);
			chars[5] = (char) (chars[21] ^ 0x10);
			chars[12] = (char) (chars[16] ^ 0x20);
			chars[23] = (char) (chars[15] ^ 0);
			chars[10] = (char) (chars[25] ^ 1);
			chars[27] = (char) (chars[26] ^ 0xc);
			chars[7] = (char) (chars[5] ^ 0x12);
			chars[11] = (char) (chars[22] ^ 0x49);
			chars[2] = (char) (chars[17] ^ 6);
			chars[8] = (char) (chars[5] ^ 0x1d);
			chars[13] = (char) (chars[22] ^ 8);
			chars[6] = (char) (chars[14] ^ 0x50);
			chars[1] = (char) (chars[26] ^ 0x19);
			chars[3] = (char) (chars[18] ^ 0xf);
			chars[9] = (char) (chars[23] ^ 0x1a);
			Logger2.e(TAG,
					new String(chars).intern());

		}
		if (warningText == null) {
			char[] chars = new char[36];
			chars[34] = (char) (0xffffc727 ^ 0xffffc742);
			chars[0] = (char) (chars[34] ^ 0x26);
			chars[30] = (char) (chars[34] ^ 0x1d);
			chars[25] = (char) (chars[30] ^ 0x16);
			chars[27] = (char) (chars[30] ^ 0x58);
			chars[6] = (char) (chars[25] ^ 0x4e);
			chars[3] = (char) (chars[25] ^ 0);
			chars[1] = (char) (chars[6] ^ 0x41);
			chars[5] = (char) (chars[0] ^ 0x37);
			chars[7] = (char) (chars[5] ^ 0x12);
			chars[28] = (char) (chars[1] ^ 0x35);
			chars[29] = (char) (chars[6] ^ 0x45);
			chars[35] = (char) (chars[1] ^ 0x16);
			chars[14] = (char) (chars[25] ^ 0x1e);
			chars[32] = (char) (chars[29] ^ 0x33);
			chars[31] = (char) (chars[3] ^ 0x1a);
			chars[18] = (char) (chars[27] ^ 0x41);
			chars[12] = (char) (chars[35] ^ 0x34);
			chars[15] = (char) (chars[1] ^ 0x15);
			chars[16] = (char) (chars[0] ^ 0x20);
			chars[10] = (char) (chars[16] ^ 7);
			chars[4] = (char) (chars[10] ^ 0xb);
			chars[22] = (char) (chars[3] ^ 0x1c);
			chars[13] = (char) (chars[31] ^ 0x15);
			chars[26] = (char) (chars[35] ^ 0x10);
			chars[17] = (char) (chars[35] ^ 0x1f);
			chars[20] = (char) (chars[17] ^ 0x3f);
			chars[33] = (char) (chars[1] ^ 8);
			chars[8] = (char) (chars[30] ^ 0x11);
			chars[24] = (char) (chars[1] ^ 8);
			chars[9] = (char) (chars[4] ^ 1);
			chars[2] = (char) (chars[17] ^ 6);
			chars[23] = (char) (chars[15] ^ 0x1a);
			chars[21] = (char) (chars[24] ^ 8);
			chars[11] = (char) (chars[0] ^ 0x63);
			chars[19] = (char) (chars[17] ^ 0x48);
			Logger2.e(TAG,
					new String(chars).intern());
		}

		// Only a reload button that was found gets a click listener; when it is missing, the error
		// is logged and nothing else is wired to it.
		if (reloadButton == null) {
			char[] chars = new char[33];
			chars[3] = (char) (0x59d ^ 0x5f3);
			chars[23] = (char) (chars[3] ^ 0xd);
			chars[11] = (char) (chars[23] ^ 0x43);
			chars[6] = (char) (chars[3] ^ 0x4e);
			chars[14] = (char) (chars[3] ^ 2);
			chars[28] = (char) (chars[14] ^ 0x19);
			chars[32] = (char) (chars[6] ^ 0x4e);
			chars[27] = (char) (chars[23] ^ 0x21);
			chars[19] = (char) (chars[3] ^ 0x2d);
			chars[2] = (char) (chars[23] ^ 0xd);
			chars[31] = (char) (chars[6] ^ 0x4f);
			chars[13] = (char) (chars[27] ^ 0x27);
			chars[15] = (char) (chars[31] ^ 0);
			chars[29] = (char) (chars[31] ^ 0x1b);
			chars[17] = (char) (chars[23] ^ 7);
			chars[25] = (char) (chars[27] ^ 0x23);
			chars[8] = (char) (chars[23] ^ 0xa);
			chars[12] = (char) (chars[13] ^ 0x37);
			chars[5] = (char) (chars[3] ^ 0x1a);
			chars[1] = (char) (chars[31] ^ 0xe);
			chars[10] = (char) (chars[17] ^ 0);
			chars[16] = (char) (chars[28] ^ 0x14);
			chars[4] = (char) (chars[2] ^ 1);
			chars[21] = (char) (chars[27] ^ 0x32);
			chars[18] = (char) (chars[25] ^ 0x41);
			chars[0] = (char) (chars[27] ^ 1);
			chars[26] = (char) (chars[2] ^ 0x4e);
			chars[20] = (char) (chars[8] ^ 8);
			chars[9] = (char) (chars[18] ^ 0x4e);
			chars[30] = (char) (chars[29] ^ 0);
			chars[24] = (char) (chars[30] ^ 0x1c);
			chars[7] = (char) (chars[13] ^ 3);
			chars[22] = (char) (chars[5] ^ 0);
			Logger2.e(TAG,
					new String(chars).intern());
		} else {

			// A click hides the warning, then goes through onReloadClicked (which gives a new
			// image or the retry dialog), then empties the input. Emptying the input fires the
			// TextWatcher below with an empty value.
			reloadButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					warningText.setVisibility(View.GONE);
					onReloadClicked(v);
					captchaInput.setText("".intern());
				}

			});
		}

		if (captchaInput != null) {
			captchaInput.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The watcher reads the field itself rather than the Editable it is handed, so
					// it checks the field first.
					if (captchaInput == null) {
						return;
					}
					// The hook is called on every edit, not only when emptiness changes. Typing
					// the first character reports false, each further character reports false
					// again, and deleting the last character reports true.
					if (captchaInput.getText() == null
							|| "".intern().equals(captchaInput.getText().toString())) {
						onInputValidityChanged(true);
						return;
					}
					onInputValidityChanged(false);

				}
			});
		}
	}

	/**
	 * Receives true when the input is empty and false otherwise, after each text change.
	 */
	protected abstract void onInputValidityChanged(boolean isEmpty);

	/**
	 * Cancels any load still running so that only the newest request updates the image. It then
	 * creates and starts a fresh LoadCaptchaTask, because each task object is used only once.
	 */
	public void loadCaptcha() {
		if (loadTask != null) {
			loadTask.cancelTask();
		}

		loadTask = new LoadCaptchaTask(activity);
		loadTask.executeParallel(new Void[0]);
	}

	/**
	 * Uses the same cancel-replace-start pattern as loadCaptcha. The code sent is whatever the
	 * input holds when compute reads it.
	 */
	public void verifyCaptcha() {
		if (verifyTask != null) {
			verifyTask.cancelTask();
		}

		verifyTask = new VerifyCaptchaTask(activity);
		verifyTask.executeParallel(new Void[0]);
	}

	protected abstract void onVerifySuccess();

	protected abstract void onVerifyFailure();

	/**
	 * Handles the outcome of VerifyCaptchaTask. On success, both tasks are cancelled and the input
	 * is cleared before onVerifySuccess runs. On failure, a new image is requested through
	 * onReloadClicked, the input is cleared and the warning is shown before onVerifyFailure runs,
	 * so the subclass sees the form already reset.
	 */
	private void onVerifyResult(boolean success) {
		if (success) {
			warningText.setVisibility(View.GONE);
			if (loadTask != null) {
				loadTask.cancelTask();
			}

			if (verifyTask != null) {
				verifyTask.cancelTask();
			}

			clearInput();
			onVerifySuccess();
		} else {
			onReloadClicked(reloadButton);
			clearInput();
			warningText.setVisibility(View.VISIBLE);
			onVerifyFailure();
		}
	}

	/**
	 * Setting empty text also fires the watcher, which reports onInputValidityChanged(true).
	 */
	public final void clearInput() {
		if (captchaInput != null) {
			captchaInput.setText("".intern());
		}
	}

	/**
	 * Does nothing unless activity is a HomeActivity. With a network connection it reloads
	 * directly; without one it opens the retry dialog, passing v so that the dialog can choose
	 * which action to repeat from v's id.
	 */
	private void onReloadClicked(View v) {
		if (this.activity != null) {
			if (this.activity instanceof HomeActivity) {
				if (Utils.isNetworkConnected(this.activity)) {
					loadCaptcha();
				} else {
					showRetryDialog(v);
				}
			}

		}
	}

	/**
	 * prepare blanks the old image and shows the spinner, compute downloads and decodes the
	 * bitmap, and onResult sizes and shows it and removes the spinner.
	 */
	class LoadCaptchaTask extends ManagedAsyncTask<Void, Void, Bitmap> {

		public LoadCaptchaTask(Context context) {
			super(context, DataManager.CAPTCHA_IMAGE_URL);
		}

		@Override
		protected void prepare() {
			captchaImage.setImageBitmap(null);

			loadingImage.setImageResource(R.drawable.loading_mask_icon_animated);

			// The animation start is posted with a 20 ms delay on the spinner view instead of
			// being called here. It runs only if the drawable in place at that moment is an
			// AnimationDrawable.
			loadingImage.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (loadingImage.getDrawable() instanceof AnimationDrawable) {
						((AnimationDrawable) loadingImage.getDrawable()).start();
					}
				}
			}, 20);

		}

		@Override
		protected Bitmap compute(Void... params) {
			// Stays null for a non-200 status, for a ClientProtocolException or IOException, or
			// when BitmapFactory cannot decode the bytes. onResult then shows no image.
			Bitmap bitmap = null;

			String requestUrl = DataManager.CAPTCHA_IMAGE_URL;
			HttpGet httpGet = new HttpGet(requestUrl);

			// Development builds add one extra header. Its value is a fixed prefix followed by
			// BasicAuthEncoder.encode applied to the user name and credential joined by a one-character separator.
			if (AppConfig.isDevelopment()) {
				String authValue = AppConfig.authUsername;
				char[] joinChars = {(char) (0xffff8617 ^ 0xffff862d)};
				String firstBasePart = BasicAuthEncoder.encode(
						authValue + new String(joinChars).intern() + AppConfig.authPassword);

				char[] headerNameChars = new char[13];
				headerNameChars[10] = (char) (0x3226 ^ 0x324f);
				headerNameChars[1] = (char) (headerNameChars[10] ^ 0x1c);
				headerNameChars[6] = (char) (headerNameChars[10] ^ 0);
				headerNameChars[11] = (char) (headerNameChars[6] ^ 6);
				headerNameChars[12] = (char) (headerNameChars[11] ^ 1);
				headerNameChars[9] = (char) (headerNameChars[6] ^ 0x1d);
				headerNameChars[4] = (char) (headerNameChars[12] ^ 1);
				headerNameChars[3] = (char) (headerNameChars[9] ^ 0x1c);
				headerNameChars[8] = (char) (headerNameChars[10] ^ 8);
				headerNameChars[2] = (char) (headerNameChars[3] ^ 0x1c);
				headerNameChars[7] = (char) (headerNameChars[9] ^ 0xe);
				headerNameChars[0] = (char) (headerNameChars[11] ^ 0x2e);
				headerNameChars[5] = (char) (headerNameChars[7] ^ 8);

				char[] headerValueChars = new char[6];
				headerValueChars[2] = (char) (0xffffd5dc ^ 0xffffd5af);
				headerValueChars[1] = (char) (headerValueChars[2] ^ 0x12);
				headerValueChars[4] = (char) (headerValueChars[2] ^ 0x10);
				headerValueChars[5] = (char) (headerValueChars[1] ^ 0x41);
				headerValueChars[3] = (char) (headerValueChars[4] ^ 0xa);
				headerValueChars[0] = (char) (headerValueChars[4] ^ 0x21);

				httpGet.setHeader(new String(headerNameChars).intern(),
						new String(headerValueChars).intern() + firstBasePart);
			}

			try {
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == 200) {
					// BufferedHttpEntity reads a non-repeatable body into memory, so decoding
					// works from the buffered copy.
					BufferedHttpEntity httpEntity = new BufferedHttpEntity(
							response.getEntity());
					InputStream is = httpEntity.getContent();
					bitmap = BitmapFactory.decodeStream(is);
				}
			} catch (ClientProtocolException e) {
				// no image on request failure
			} catch (IOException e) {
				// no image on request failure
			} finally {
				// Aborting in finally releases the request on every path, including the 200 path
				// after the body has been decoded.
				httpGet.abort();
			}

			return bitmap;
		}

		@Override
		protected void onResult(Bitmap result) {
			// The layout height changes only when the bitmap's pixel height differs from the
			// view's current height, and that pixel height is handed to Utils.dpToPx as a dp
			// value. For example, a 40-pixel-high bitmap in a view of height 0 sets the layout
			// height to dpToPx(activity, 40).
			if (activity != null && result != null && captchaImage != null
					&& captchaImage.getHeight() != result.getHeight()) {
				ViewGroup.LayoutParams param = captchaImage.getLayoutParams();
				if (param != null) {
					param.height = Utils.dpToPx(activity, result.getHeight());
				}
			}
			// A null result clears the image and leaves the captcha slot empty. The spinner is
			// removed in every case.
			captchaImage.setImageBitmap(result);

			loadingImage.setImageBitmap(null);
		}
	}

	class VerifyCaptchaTask extends ManagedAsyncTask<Void, Void, Boolean> {
		/**
		 * Set only when no response stream was obtained, which happens for any non-200 status.
		 * onResult uses it to tell that case apart from a wrong code or an unreadable reply.
		 */
		boolean failed = false;

		public VerifyCaptchaTask(Context context) {
			super(context, DataManager.CAPTCHA_VERIFY_URL);
		}

		@Override
		protected Boolean compute(Void... params) {
			// Assigned only on a 200 response and closed in the outer finally, which also aborts
			// the request.
			InputStream is = null;
			boolean result = false;
			HttpPost httpPost = new HttpPost(DataManager.CAPTCHA_VERIFY_URL);

			// Adds the same development-only header as the image request, here to the POST.
			if (AppConfig.isDevelopment()) {
				String authValue = AppConfig.authUsername;
				char[] joinChars = {(char) (0xffffb5f0 ^ 0xffffb5ca)};
				String firstBasePart = BasicAuthEncoder.encode(
						authValue + new String(joinChars).intern() + AppConfig.authPassword);

				char[] headerNameChars = new char[13];
				headerNameChars[0] = (char) (0x3343 ^ 0x3302);
				headerNameChars[10] = (char) (headerNameChars[0] ^ 0x28);
				headerNameChars[11] = (char) (headerNameChars[10] ^ 6);
				headerNameChars[12] = (char) (headerNameChars[0] ^ 0x2f);
				headerNameChars[6] = (char) (headerNameChars[12] ^ 7);
				headerNameChars[1] = (char) (headerNameChars[6] ^ 0x1c);
				headerNameChars[8] = (char) (headerNameChars[0] ^ 0x20);
				headerNameChars[5] = (char) (headerNameChars[6] ^ 0x1b);
				headerNameChars[7] = (char) (headerNameChars[0] ^ 0x3b);
				headerNameChars[3] = (char) (headerNameChars[0] ^ 0x29);
				headerNameChars[2] = (char) (headerNameChars[5] ^ 6);
				headerNameChars[9] = (char) (headerNameChars[10] ^ 0x1d);
				headerNameChars[4] = (char) (headerNameChars[5] ^ 0x1d);

				char[] headerValueChars = new char[6];
				headerValueChars[2] = (char) (0x7398 ^ 0x73eb);
				headerValueChars[4] = (char) (headerValueChars[2] ^ 0x10);
				headerValueChars[0] = (char) (headerValueChars[4] ^ 0x21);
				headerValueChars[3] = (char) (headerValueChars[2] ^ 0x1a);
				headerValueChars[1] = (char) (headerValueChars[2] ^ 0x12);
				headerValueChars[5] = (char) (headerValueChars[1] ^ 0x41);

				httpPost.setHeader(new String(headerNameChars).intern(),
						new String(headerValueChars).intern() + firstBasePart);
			}

			try {
				String code = "".intern();
				// The code is lower-cased with Locale.ENGLISH so the result does not depend on the
				// device locale; for example "AbC12" is sent as "abc12". If getText returns null,
				// the empty string is sent.
				if (captchaInput.getText() != null) {
					code = captchaInput.getText().toString().toLowerCase(Locale.ENGLISH);
				}

				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				char[] paramNameChars = new char[11];
				paramNameChars[6] = (char) (0x5235 ^ 0x5254);
				paramNameChars[9] = (char) (paramNameChars[6] ^ 5);
				paramNameChars[7] = (char) (paramNameChars[9] ^ 0x27);
				paramNameChars[2] = (char) (paramNameChars[6] ^ 0x11);
				paramNameChars[3] = (char) (paramNameChars[7] ^ 0x37);
				paramNameChars[0] = (char) (paramNameChars[3] ^ 0x17);
				paramNameChars[4] = (char) (paramNameChars[2] ^ 0x13);
				paramNameChars[10] = (char) (paramNameChars[3] ^ 0x11);
				paramNameChars[5] = (char) (paramNameChars[3] ^ 0x1c);
				paramNameChars[1] = (char) (paramNameChars[7] ^ 0x22);
				paramNameChars[8] = (char) (paramNameChars[3] ^ 0x1b);
				// The form carries a single field holding the lower-cased code.
				nvps.add(new BasicNameValuePair(new String(paramNameChars).intern(), code));

				char[] encodingChars = new char[5];
				encodingChars[3] = (char) (0xffffea7a ^ 0xffffea57);
				encodingChars[1] = (char) (encodingChars[3] ^ 0x79);
				encodingChars[4] = (char) (encodingChars[1] ^ 0x6c);
				encodingChars[2] = (char) (encodingChars[1] ^ 0x12);
				encodingChars[0] = (char) (encodingChars[1] ^ 1);
				// The form is encoded with the fixed charset name built just above, and the reply
				// below is decoded with a charset name built the same way.
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, new String(encodingChars).intern()));
				HttpResponse response = httpClient.execute(httpPost);
				int responseCode = response.getStatusLine().getStatusCode();
				if (responseCode == HttpStatus.SC_OK) {
					is = response.getEntity().getContent();
				}

				// No stream means the status was not 200. The failure is logged, failed is set for
				// onResult, and false is returned; both finally blocks still run.
				if (is == null) {
					char[] messageChars = new char[23];
					messageChars[7] = (char) (0xffffcfbb ^ 0xffffcfc9);
					messageChars[20] = (char) (messageChars[7] ^ 7);
					messageChars[18] = (char) (messageChars[20] ^ 0x55);
					messageChars[4] = (char) (messageChars[7] ^ 6);
					messageChars[17] = (char) (messageChars[18] ^ 0x4e);
					messageChars[19] = (char) (messageChars[20] ^ 0x1b);
					messageChars[8] = (char) (messageChars[4] ^ 0x11);
					messageChars[13] = (char) (messageChars[17] ^ 0xb);
					messageChars[10] = (char) (messageChars[18] ^ 0x4d);
					messageChars[16] = (char) (messageChars[10] ^ 0x1f);
					messageChars[14] = (char) (messageChars[16] ^ 6);
					messageChars[22] = (char) (messageChars[16] ^ 0x1e);
					messageChars[12] = (char) (messageChars[13] ^ 0x17);
					messageChars[11] = (char) (messageChars[16] ^ 0x52);
					messageChars[0] = (char) (messageChars[16] ^ 0x3b);
					messageChars[6] = (char) (messageChars[14] ^ 0);
					messageChars[9] = (char) (messageChars[17] ^ 0xf);
					messageChars[5] = (char) (messageChars[22] ^ 0x3f);
					messageChars[1] = (char) (messageChars[17] ^ 0);
					messageChars[21] = (char) (messageChars[9] ^ 0xd);
					messageChars[15] = (char) (messageChars[9] ^ 0x14);
					messageChars[3] = (char) (messageChars[0] ^ 0x3c);
					messageChars[2] = (char) (messageChars[22] ^ 0x1c);
					Logger2.debug(TAG, new String(messageChars).intern());
					failed = true;
					return false;
				}

				BufferedReader reader = null;
				try {
					char[] charsetChars = new char[5];
					charsetChars[0] = (char) (0xffff90a9 ^ 0xffff90fc);
					charsetChars[2] = (char) (charsetChars[0] ^ 0x13);
					charsetChars[1] = (char) (charsetChars[0] ^ 1);
					charsetChars[4] = (char) (charsetChars[1] ^ 0x6c);
					charsetChars[3] = (char) (charsetChars[1] ^ 0x79);
					reader = new BufferedReader(new InputStreamReader(is, new String(charsetChars).intern()));
					StringBuilder builder = new StringBuilder();
					String line;
					// Lines are appended without their line breaks, so the JSON is parsed from the
					// joined body.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					JSONObject json = new JSONObject(builder.toString());

					char[] hasKeyChars = new char[6];
					hasKeyChars[3] = (char) (0x734 ^ 0x741);
					hasKeyChars[4] = (char) (hasKeyChars[3] ^ 0x19);
					hasKeyChars[1] = (char) (hasKeyChars[4] ^ 9);
					hasKeyChars[0] = (char) (hasKeyChars[3] ^ 7);
					hasKeyChars[5] = (char) (hasKeyChars[4] ^ 0x18);
					hasKeyChars[2] = (char) (hasKeyChars[3] ^ 6);
					// To succeed, the reply must contain the first key, and the string under the
					// second key must equal the fixed expected value exactly, case included. If
					// the second key is missing, getString throws a JSONException, which is caught
					// and leaves result false.
					if (json.has(new String(hasKeyChars).intern())) {
						char[] valueKeyChars = new char[6];
						valueKeyChars[4] = (char) (0x5e79 ^ 0x5e15);
						valueKeyChars[2] = (char) (valueKeyChars[4] ^ 0x1f);
						valueKeyChars[0] = (char) (valueKeyChars[2] ^ 1);
						valueKeyChars[1] = (char) (valueKeyChars[2] ^ 0x16);
						valueKeyChars[3] = (char) (valueKeyChars[2] ^ 6);
						valueKeyChars[5] = (char) (valueKeyChars[2] ^ 7);
						String value = json.getString(new String(valueKeyChars).intern());

						char[] expectedChars = new char[7];
						expectedChars[3] = (char) (0xffff8bf3 ^ 0xffff8b90);
						expectedChars[0] = (char) (expectedChars[3] ^ 0x10);
						expectedChars[2] = (char) (expectedChars[3] ^ 0);
						expectedChars[5] = (char) (expectedChars[0] ^ 0);
						expectedChars[1] = (char) (expectedChars[0] ^ 6);
						expectedChars[4] = (char) (expectedChars[3] ^ 6);
						expectedChars[6] = (char) (expectedChars[0] ^ 0);
						result = value.equals(new String(expectedChars).intern());
					} else {
						// Without the first key the reply is only logged and result stays false,
						// while failed stays false too, so no timeout alert follows.
						char[] messageChars = new char[46];
						messageChars[1] = (char) (0x5134 ^ 0x5147);
						messageChars[33] = (char) (messageChars[1] ^ 0x1c);
						messageChars[34] = (char) (messageChars[1] ^ 0x16);
						messageChars[20] = (char) (messageChars[33] ^ 0xa);
						messageChars[36] = (char) (messageChars[33] ^ 0x4f);
						messageChars[30] = (char) (messageChars[36] ^ 0x44);
						messageChars[9] = (char) (messageChars[1] ^ 0x1f);
						messageChars[38] = (char) (messageChars[1] ^ 0x1c);
						messageChars[42] = (char) (messageChars[34] ^ 0x1d);
						messageChars[19] = (char) (messageChars[1] ^ 1);
						messageChars[11] = (char) (messageChars[36] ^ 0);
						messageChars[21] = (char) (messageChars[1] ^ 0);
						messageChars[25] = (char) (messageChars[38] ^ 0x4f);
						messageChars[40] = (char) (messageChars[20] ^ 0x45);
						messageChars[13] = (char) (messageChars[38] ^ 0x1d);
						messageChars[17] = (char) (messageChars[33] ^ 0x55);
						messageChars[23] = (char) (messageChars[21] ^ 0x1f);
						messageChars[12] = (char) (messageChars[21] ^ 0x16);
						messageChars[2] = (char) (messageChars[19] ^ 0x1d);
						messageChars[16] = (char) (messageChars[38] ^ 0x1d);
						messageChars[4] = (char) (messageChars[19] ^ 0x52);
						messageChars[37] = (char) (messageChars[21] ^ 0x1d);
						messageChars[7] = (char) (messageChars[40] ^ 0x53);
						messageChars[39] = (char) (messageChars[1] ^ 7);
						messageChars[32] = (char) (messageChars[12] ^ 1);
						messageChars[28] = (char) (messageChars[23] ^ 9);
						messageChars[6] = (char) (messageChars[13] ^ 0x17);
						messageChars[24] = (char) (messageChars[2] ^ 0x1b);
						messageChars[15] = (char) (messageChars[24] ^ 0x1b);
						messageChars[27] = (char) (messageChars[13] ^ 0x1b);
						messageChars[22] = (char) (messageChars[36] ^ 0x55);
						messageChars[10] = (char) (messageChars[4] ^ 0x54);
						messageChars[5] = (char) (messageChars[13] ^ 0);
						messageChars[18] = (char) (messageChars[25] ^ 0);
						messageChars[14] = (char) (messageChars[20] ^ 0x17);
						messageChars[29] = (char) (messageChars[4] ^ 0x4c);
						messageChars[0] = (char) (messageChars[29] ^ 6);
						messageChars[31] = (char) (messageChars[24] ^ 0x54);
						messageChars[44] = (char) (messageChars[7] ^ 0);
						messageChars[45] = (char) (messageChars[44] ^ 7);
						messageChars[8] = (char) (messageChars[17] ^ 0x4f);
						messageChars[41] = (char) (messageChars[22] ^ 0x10);
						messageChars[3] = (char) (messageChars[40] ^ 0x4e);
						messageChars[35] = (char) (messageChars[25] ^ 0x53);
						messageChars[26] = (char) (messageChars[36] ^ 0x46);
						messageChars[43] = (char) (messageChars[31] ^ 0x49);
						Logger2.debug(TAG, new String(messageChars).intern());
					}
				} catch (IOException e) {
					// unreadable response counts as not verified
				} catch (JSONException e) {
					// malformed response counts as not verified
				} finally {
					// Closing the reader also closes the wrapped stream. The outer finally still
					// closes is and aborts the request on every path, including the early return
					// above.
					Utils.closeQuietly(reader);
				}
			} catch (ClientProtocolException e) {
				// request failure counts as not verified
			} catch (IOException e) {
				// request failure counts as not verified
			} finally {
				Utils.closeQuietly(is);
				httpPost.abort();
			}

			return result;
		}

		@Override
		protected void onResult(Boolean success) {

			// The timeout alert appears only when no response stream was obtained. A wrong code, a
			// missing key or a malformed reply goes straight to onVerifyResult without it, and
			// onVerifyResult runs in every case.
			if (!success && failed) {
				DataManager.showAlert(activity, activity.getString(R.string.uploadEChequeTimeoutMsgForAlert));
			}
			onVerifyResult(success);
		}

	}

	/**
	 * Builds a new title-only dialog each time, with a null message, after dismissing the previous
	 * one if it is still visible.
	 */
	private void showRetryDialog(final View v) {
		String title = activity.getString(R.string.app_retry_prompt);
		String msg = null;
		String posBtn = activity.getString(R.string.app_retry_prompt_positive);

		if (this.dialogFragment != null) {
			if (this.dialogFragment.isVisible()) {
				this.dialogFragment.dismissAllowingStateLoss();
			}
		}
		this.dialogFragment = AlertDialogFragment.createWithTitleMessage(title, msg, posBtn);

		this.dialogFragment.setPositiveListener(new AlertDialogFragment.OnButtonClickListener() {
			@Override
			public void onButtonClick() {
				// The positive button retries according to the id of the view that opened the
				// dialog. The reload icon loads a new image, the bottom-right button verifies
				// again, and any other id does nothing. If the network is still down, a new dialog
				// is shown for the same view, so retries can repeat as often as the user accepts.
				if (Utils.isNetworkConnected(activity)) {
					switch (v.getId()) {
						case R.id.iv_reload_captcha:
							loadCaptcha();
							break;
						case R.id.btn_bottom_right:
							verifyCaptcha();
							break;
						default:
							break;
					}
				} else {
					showRetryDialog(v);
				}
			}

		});

		this.dialogFragment.setNegativeListener(new AlertDialogFragment.OnButtonClickListener() {
			@Override
			public void onButtonClick() {
				// Dismisses whichever dialog the field holds at the moment of the click.
				dialogFragment.dismiss();
			}
		});

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		char[] tagChars = new char[6];
		tagChars[0] = (char) (0xf67 ^ 0xf03);
		tagChars[2] = (char) (tagChars[0] ^ 5);
		tagChars[3] = (char) (tagChars[2] ^ 0xd);
		tagChars[5] = (char) (tagChars[2] ^ 6);
		tagChars[4] = (char) (tagChars[0] ^ 0xb);
		tagChars[1] = (char) (tagChars[3] ^ 5);
		ft.add(dialogFragment, new String(tagChars).intern());
		// commitAllowingStateLoss lets the dialog be added even after the activity's state has
		// been saved, instead of throwing; such an addition is not restored with that state.
		ft.commitAllowingStateLoss();

	}

	/**
	 * Complete means exactly five characters: "abcd" and "abcdef" both give false, while "abcde"
	 * gives true. A missing input field gives false.
	 */
	public final boolean isInputComplete() {
		if (captchaInput != null && captchaInput.getText().length() == 5) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the wrong-code text only. Its visibility is controlled by onVerifyResult and by the
	 * reload listener.
	 */
	public final void showWrongCodeWarning() {
		if (warningText != null) {
			warningText.setText(R.string.label_wrong_verification_code);
		}
	}
}
