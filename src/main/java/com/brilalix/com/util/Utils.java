package com.brilalix.com.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Static helpers of the bank app: language and locale, device and screen class, network, text
 * and HTML, images, small object cache, URL and host helpers.
 */
public class Utils {

	/** Language codes, as used by the per-locale keys of ResultData and by RightMenuFragment.LangType. */
	public static final String LANG_EN = "en_US";
	public static final String LANG_ZH_HK = "zh_HK";
	public static final String LANG_ZH_CN = "zh_CN";

	private static final String PREFS = "bank_utils";
	private static final String KEY_LOCALE = "locale";
	private static final String KEY_UUID = "uuid";
	private static final String KEY_PENDING = "pending";
	private static final String KEY_CACHED_VALUE = "cached_value";
	private static final String CACHE_DIR = "objects";

	/** Application context, set at start (SplashActivity); used by the helpers that take none. */
	public static Context appContext;

	/** Display options of the image loader for full images (ImageViewerFragment). */
	public static DisplayImageOptions imageLoader = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	private static final DisplayImageOptions promotionOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).build();

	/** The menu used when no menu data has been downloaded. */
	private static final List<MenuData> menuList = new LinkedList<MenuData>();

	private static String sessionId;

	// ---------------------------------------------------------------- language

	/** The app language code of the current default locale: en_US, zh_HK or zh_CN. */
	public static String getLanguageCode() {
		// the right menu sets a Chinese default locale as one string (language and country in one part)
		return normalizeLocale(Locale.getDefault().toString());
	}

	public static String getLanguage() {
		return getLanguageCode();
	}

	static String toLanguageCode(Locale locale) {
		if (!Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
			return LANG_EN;
		}
		String country = locale.getCountry();
		String script = Build.VERSION.SDK_INT >= 21 ? locale.getScript() : "";
		if ("Hant".equals(script) || "HK".equals(country) || "TW".equals(country) || "MO".equals(country)) {
			return LANG_ZH_HK;
		}
		return LANG_ZH_CN;
	}

	public static boolean isEnglish() {
		return LANG_EN.equals(getLanguageCode());
	}

	public static boolean isEnglishLocale() {
		return isEnglish();
	}

	public static boolean isTraditionalChinese() {
		return LANG_ZH_HK.equals(getLanguageCode());
	}

	public static boolean isSimplifiedChinese() {
		return LANG_ZH_CN.equals(getLanguageCode());
	}

	/** Reduces a locale string (e.g. zh_HK_#Hant, en_GB) to one of the app's three forms. */
	public static String normalizeLocale(String locale) {
		if (locale == null) {
			return LANG_EN;
		}
		String[] parts = locale.split("_");
		Locale l = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
		if (locale.contains("Hant")) {
			return LANG_ZH_HK;
		}
		if (locale.contains("Hans")) {
			return LANG_ZH_CN;
		}
		return toLanguageCode(l);
	}

	/** The copy of a per-locale result for the given language code; English when it has none. */
	public static <T> T getLocalized(ResultData<T> result, String languageCode) {
		if (result == null) {
			return null;
		}
		T value;
		if (LANG_ZH_HK.equals(languageCode)) {
			value = result.getZh_HK();
		} else if (LANG_ZH_CN.equals(languageCode)) {
			value = result.getZh_CN();
		} else {
			value = result.getEn_US();
		}
		return value != null ? value : result.getEn_US();
	}

	public static <T> T pickLocalized(ResultData<T> result, String languageCode) {
		return getLocalized(result, languageCode);
	}

	private static Locale toLocale(String languageCode) {
		if (LANG_ZH_HK.equals(languageCode)) {
			return new Locale("zh", "HK");
		}
		if (LANG_ZH_CN.equals(languageCode)) {
			return Locale.SIMPLIFIED_CHINESE;
		}
		return Locale.ENGLISH;
	}

	/** Applies the default locale to the context's resources and remembers it. */
	public static void setLocale(Context context) {
		if (context == null) {
			return;
		}
		Locale locale = toLocale(getLanguageCode());
		updateConfiguration(context, locale);
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(KEY_LOCALE, toLanguageCode(locale)).apply();
	}

	/** Restores the locale remembered by setLocale, as process default and on the context. */
	public static void applySavedLocale(Context context) {
		if (context == null) {
			return;
		}
		String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LOCALE, null);
		if (saved == null) {
			return;
		}
		Locale locale = toLocale(saved);
		Locale.setDefault(locale);
		updateConfiguration(context, locale);
	}

	@SuppressWarnings("deprecation")
	private static void updateConfiguration(Context context, Locale locale) {
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.locale = locale;
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	/** Language code appended to the coupon pages' URLs. */
	public static String urlSuffix() {
		return getLanguageCode();
	}

	// ---------------------------------------------------------------- device and screen

	public static boolean isTabletDevice(Context context) {
		if (context == null) {
			return false;
		}
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static boolean isTablet(Context context) {
		return isTabletDevice(context);
	}

	public static boolean isTabletLayout(Context context) {
		return isTabletDevice(context);
	}

	/** A tablet narrower than 720dp. */
	public static boolean isSmallTablet(Context context) {
		return isTabletDevice(context) && context.getResources().getConfiguration().smallestScreenWidthDp < 720;
	}

	public static boolean isLargeScreen(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** A screen narrower than 360dp. */
	public static boolean isSmallScreen(Context context) {
		return context.getResources().getConfiguration().screenWidthDp < 360;
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** On tablets the branch of a ticket or booking opens as the branch menu page. */
	public static boolean useBranchDetailPage(Context context) {
		return isTabletDevice(context);
	}

	/** On tablets the queuing branch is opened through the menu rather than a stacked list page. */
	public static boolean isQueueMenuMode(Context context) {
		return isTabletDevice(context);
	}

	/** The phone map shows the custom info window; the tablet shows details beside the map. */
	public static boolean useCustomInfoWindow(Context context) {
		return !isTabletDevice(context);
	}

	public static Point getScreenSize(Context context) {
		Point size = new Point();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getSize(size);
		} else {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			size.set(dm.widthPixels, dm.heightPixels);
		}
		return size;
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean hasCamera() {
		return Camera.getNumberOfCameras() > 0;
	}

	public static boolean isCameraSupported() {
		return hasCamera();
	}

	public static boolean isCameraAvailable(Context context) {
		return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	public static boolean hasBackCamera() {
		return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	public static boolean hasFrontCamera() {
		return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	private static boolean hasCameraFacing(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasLocationPermission(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/** Whether the app's manifest requests the permission. */
	public static boolean declaresPermission(Context context, String permission) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String p : info.requestedPermissions) {
					if (p.equals(permission)) {
						return true;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// not installed: declares nothing
		}
		return false;
	}

	/** 1 when the app may post notifications, 0 when the user turned them off. */
	public static int checkAppOp(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
	}

	/** The WhatsApp share entry is hidden when WhatsApp is not installed. */
	public static boolean shouldHideWhatsApp(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.whatsapp", 0);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppVersion(Context context) {
		return getVersionName(context);
	}

	public static String getOs(Context context) {
		return "Android";
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceType(Context context) {
		return isTabletDevice(context) ? "Tablet" : "Phone";
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceId(Context context) {
		String id = getAndroidId(context);
		return id != null ? id : getOrCreateUuid(context);
	}

	/** A random id made once per app install. */
	public static String getOrCreateUuid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_UUID, uuid).apply();
		}
		return uuid;
	}

	/** A random id made once per process run. */
	public static synchronized String getSessionId(Context context) {
		if (sessionId == null) {
			sessionId = UUID.randomUUID().toString();
		}
		return sessionId;
	}

	public static boolean isPending(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PENDING, false);
	}

	public static void clearPending(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_PENDING).apply();
	}

	/** The first build variant (app_index 1). */
	public static boolean isPrimaryVariant() {
		return "1".equals(AppConfig.appIndex);
	}

	/** The second build variant (app_index 2). */
	public static boolean isSecondaryVariant() {
		return "2".equals(AppConfig.appIndex);
	}

	public static boolean useFirstUrlSegment() {
		return isPrimaryVariant();
	}

	public static boolean useSecondUrlSegment() {
		return isSecondaryVariant();
	}

	/** Between 6:00 and 18:00 local time. */
	public static boolean isDaytime() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 6 && hour < 18;
	}

	// ---------------------------------------------------------------- network

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	public static InputStream openStream(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		return connection.getInputStream();
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	public static void closeQuietly(HttpURLConnection connection) {
		if (connection != null) {
			connection.disconnect();
		}
	}

	// ---------------------------------------------------------------- URLs and hosts

	/** The host of a URL, or null when it has none. */
	public static String getUrlHost(String url) {
		if (url == null) {
			return null;
		}
		try {
			return new URI(url.trim()).getHost();
		} catch (Exception e) {
			return null;
		}
	}

	/** The host of a URL; a bare host name is returned as it is. */
	public static String extractHost(String url) {
		if (url == null) {
			return null;
		}
		String host = getUrlHost(url);
		if (host == null && !url.contains("/") && !url.contains(":")) {
			host = url.trim();
		}
		return host == null || host.length() == 0 ? null : host;
	}

	/** A wildcard pattern (*, ?) as a regex matching the whole text. */
	public static String wildcardToRegex(String wildcard) {
		StringBuilder sb = new StringBuilder();
		int start = 0;
		for (int i = 0; i < wildcard.length(); i++) {
			char c = wildcard.charAt(i);
			if (c == '*' || c == '?') {
				if (i > start) {
					sb.append(Pattern.quote(wildcard.substring(start, i)));
				}
				sb.append(c == '*' ? ".*" : ".");
				start = i + 1;
			}
		}
		if (start < wildcard.length()) {
			sb.append(Pattern.quote(wildcard.substring(start)));
		}
		return sb.toString();
	}

	/** A certificate domain (e.g. *.example.com) as a regex for the host: "*" spans one label. */
	public static String toDomainPattern(String domain) {
		if (domain == null) {
			return "$^";
		}
		String[] labels = domain.trim().toLowerCase(Locale.ENGLISH).split("\\.", -1);
		StringBuilder sb = new StringBuilder("(?i)");
		for (int i = 0; i < labels.length; i++) {
			if (i > 0) {
				sb.append("\\.");
			}
			sb.append("*".equals(labels[i]) ? "[^.]+" : Pattern.quote(labels[i]));
		}
		return sb.toString();
	}

	/** The URL of a menu file on the content server. */
	public static String resolveMenuUrl(String path) {
		return AppConfig.buildUrl(AppConfig.jsonDomain + path);
	}

	/** Adds the app's system parameters (language, os, version) to a URL. */
	public static String appendSystemParams(Context context, String url) {
		if (url == null) {
			return null;
		}
		Uri.Builder builder = Uri.parse(url).buildUpon()
				.appendQueryParameter("lang", getLanguageCode())
				.appendQueryParameter("os", getOs(context))
				.appendQueryParameter("appVersion", getVersionName(context));
		return builder.build().toString();
	}

	// ---------------------------------------------------------------- resources

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** The package whose resources the app's R names resolve in. */
	public static String getResourcePackageName(Context context) {
		return context.getPackageName();
	}

	public static String getResourcePackageName2(Context context) {
		return getResourcePackageName(context);
	}

	/** The drawable resource of that name, 0 when there is none. */
	public static int getResourceId(String name) {
		if (appContext == null || name == null) {
			return 0;
		}
		return appContext.getResources().getIdentifier(name, "drawable", appContext.getPackageName());
	}

	public static int getDrawableId(String name) {
		return getResourceId(name);
	}

	/** Drawable name of the icon for a weather warning type code. */
	public static String decodeString(int type) {
		return "weather_warning_" + type;
	}

	/** Drawable name of the icon for a weather type code. */
	public static String decodeString2(int type) {
		return "weather_" + type;
	}

	// ---------------------------------------------------------------- text

	@SuppressWarnings("deprecation")
	public static Spanned parseHtml(String html) {
		return Html.fromHtml(html == null ? "" : html);
	}

	public static Spanned fromHtml(String html) {
		return parseHtml(html);
	}

	public static Spanned formatHtml(String html) {
		return parseHtml(html);
	}

	public static Spanned formatText(String html) {
		return parseHtml(html);
	}

	public static Spanned toStyledText(String html) {
		return parseHtml(html);
	}

	public static Spanned f(String html) {
		return parseHtml(html);
	}

	/** Plain text for a web page: no null, line breaks as HTML breaks. */
	public static String normalizeText(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("\r\n", "\n").replace("\n", "<br/>");
	}

	public static String getTextByKey(String key) {
		return normalizeText(key);
	}

	/** Links in the text open on tap. */
	public static void enableLinks(TextView textView) {
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setLinksClickable(true);
	}

	/** Links show underlined and tappable. */
	public static void applyTextStyle(TextView textView) {
		CharSequence text = textView.getText();
		if (text instanceof Spanned) {
			SpannableString s = new SpannableString(text);
			for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
				int start = s.getSpanStart(span);
				int end = s.getSpanEnd(span);
				s.removeSpan(span);
				s.setSpan(new URLSpan(span.getURL()) {
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(true);
					}
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			textView.setText(s);
		}
		enableLinks(textView);
	}

	/** The whole text as one link. */
	public static void setLinkText(TextView textView, String text, final View.OnClickListener listener) {
		setClickableSpans(textView, "<a>" + (text == null ? "" : text) + "</a>", new View.OnClickListener[] { listener });
	}

	/**
	 * The text is HTML; its links (a elements) in order get the listeners in order. A link beyond the
	 * listeners stays a plain link.
	 */
	public static void setClickableSpans(TextView textView, String html, final View.OnClickListener[] listeners) {
		Spanned spanned = parseHtml(html.replace("<a>", "<a href=\"#\">"));
		SpannableString s = new SpannableString(spanned);
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		java.util.Arrays.sort(spans, (a, b) -> s.getSpanStart(a) - s.getSpanStart(b));
		for (int i = 0; i < spans.length && listeners != null && i < listeners.length; i++) {
			final View.OnClickListener listener = listeners[i];
			int start = s.getSpanStart(spans[i]);
			int end = s.getSpanEnd(spans[i]);
			s.removeSpan(spans[i]);
			s.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					if (listener != null) {
						listener.onClick(widget);
					}
				}
			}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(s);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** CJK ideographs, kana, hangul and full-width forms. */
	public static boolean isCjkChar(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| block == Character.UnicodeBlock.HIRAGANA
				|| block == Character.UnicodeBlock.KATAKANA
				|| block == Character.UnicodeBlock.HANGUL_SYLLABLES;
	}

	/** A widget argument stored as a name/value pair, also after a JSON round trip (a map). */
	public static NameValuePair toNameValuePair(Object value) {
		if (value == null || value instanceof NameValuePair) {
			return (NameValuePair) value;
		}
		if (value instanceof Map) {
			Map<?, ?> map = (Map<?, ?>) value;
			Object name = map.get("name");
			Object v = map.get("value");
			return new BasicNameValuePair(name == null ? null : name.toString(), v == null ? null : v.toString());
		}
		String s = value.toString();
		int eq = s.indexOf('=');
		return eq < 0 ? new BasicNameValuePair(s, s) : new BasicNameValuePair(s.substring(0, eq), s.substring(eq + 1));
	}

	// ---------------------------------------------------------------- phone

	public static void callPhone(FragmentActivity activity, String number) {
		if (activity == null || number == null || number.trim().length() == 0) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.replaceAll("[^0-9+#*,;]", "")));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		}
	}

	// ---------------------------------------------------------------- JSON and object cache

	public static Object fromJson(String json, Type type) {
		if (json == null) {
			return null;
		}
		try {
			return new Gson().fromJson(json, type);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static File cacheFile(String key) {
		File dir = new File(appContext.getFilesDir(), CACHE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
	}

	/** Keeps the object as JSON under the key, in the app's files. */
	public static boolean saveObject(Object object, String key) {
		if (appContext == null || key == null) {
			return false;
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(cacheFile(key)), "UTF-8");
			writer.write(new Gson().toJson(object));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			closeQuietly(writer);
		}
	}

	/** The object kept by saveObject under the key, or null. */
	public static Object loadObject(String key, Class<?> type) {
		if (appContext == null || key == null) {
			return null;
		}
		File file = cacheFile(key);
		if (!file.exists()) {
			return null;
		}
		Reader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			return new Gson().fromJson(reader, type);
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(reader);
		}
	}

	/** The last configuration text kept in the object cache, or null. */
	public static String loadCachedValue() {
		return (String) loadObject(KEY_CACHED_VALUE, String.class);
	}

	public static List<MenuData> getMenuList() {
		return new LinkedList<MenuData>(menuList);
	}

	// ---------------------------------------------------------------- images

	public static ImageLoader imageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			Context c = appContext != null ? appContext : context.getApplicationContext();
			loader.init(new ImageLoaderConfiguration.Builder(c).defaultDisplayImageOptions(imageLoader).build());
		}
		return loader;
	}

	public static void loadImage(ImageView view, String url) {
		if (view == null || url == null) {
			return;
		}
		imageLoader(view.getContext()).displayImage(url, view, imageLoader);
	}

	public static void loadImageDefault(ImageView view, String url) {
		if (view == null || url == null) {
			return;
		}
		imageLoader(view.getContext()).displayImage(url, view);
	}

	/** A promotion icon; with hideOnFail the view is hidden when there is nothing to show. */
	public static void loadPromotionImage(final ImageView view, String url, final boolean hideOnFail) {
		if (view == null) {
			return;
		}
		if (url == null || url.length() == 0) {
			if (hideOnFail) {
				view.setVisibility(View.GONE);
			}
			return;
		}
		view.setVisibility(View.VISIBLE);
		imageLoader(view.getContext()).displayImage(url, view, promotionOptions,
				new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
					@Override
					public void onLoadingFailed(String imageUri, View v,
							com.nostra13.universalimageloader.core.assist.FailReason failReason) {
						if (hideOnFail) {
							view.setVisibility(View.GONE);
						}
					}
				});
	}

	/** Shows an image view of the activity that its layout keeps hidden until its page is shown. */
	public static void showDelayedImage(int viewId, Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.findViewById(viewId);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/** Loads the banner image of the group's item at the position into the image cache. */
	public static void loadImageAsync(int position, String groupKey, Activity activity) {
		if (activity == null || groupKey == null) {
			return;
		}
		Object urls = loadObject(groupKey, String[].class);
		if (urls instanceof String[] && position >= 0 && position < ((String[]) urls).length) {
			imageLoader(activity).loadImage(((String[]) urls)[position], null);
		}
	}

	// ---------------------------------------------------------------- navigation

	/** The page of the menu entry with that id, opened on the given branch (or tab). */
	public static Fragment createBranchFragment(HomeActivity activity, String menuId, String branchId) {
		MenuData menu = activity.findMenuData(menuId);
		Fragment fragment = (Fragment) ContentFragmentHelper.createFragment(activity, menu);
		if (fragment != null) {
			android.os.Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new android.os.Bundle();
			args.putString(BRANCH_ID, branchId);
			if (fragment.getArguments() == null) {
				fragment.setArguments(args);
			}
		}
		return fragment;
	}

	/** Argument of createBranchFragment: the branch (or tab) to open. */
	public static final String BRANCH_ID = "branchId";
}
