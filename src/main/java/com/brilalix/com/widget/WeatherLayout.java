/*
 * Shows current weather as a frame holding a background image, a weather icon, a storm icon and
 * the current, max and min temperatures, all inflated from layout_weather. Binding first paints
 * whatever is in the static cachedData, or a one-time placeholder, and then starts a
 * WeatherLoadTask. That task fetches fresh data from DataManager in its background step and, when
 * it gets a result, stores it in cachedData and redraws through showWeather. showWeather picks
 * icons from the data's type code and warning list, then chooses a rain, night or day background
 * from the isRaining and isNight fields it updates.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.BaseAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.MainWeatherData;
import com.brilalix.com.data.WeatherData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.util.Calendar;
import java.util.List;

public class WeatherLayout extends FrameLayout {
	
	/**
	 * Seeded in bindViews from the device clock, where any PM hour counts as night, and
	 * overwritten by showWeather. It is only read when choosing between the night and day
	 * backgrounds.
	 */
	boolean isNight = false;
	/**
	 * Reset to false at the start of each showWeather and set by a rain type code or a matching
	 * weather warning; when true it forces the rain background.
	 */
	boolean isRaining = false;
	/**
	 * True only when a warning with the weather name was found; it stops the type code from
	 * replacing the icon taken from that warning.
	 */
	boolean hasWarning = false;
	
	private ImageView backgroundView;
	private ImageView weatherIconView;
	private ImageView stormIconView;
	private TextView temperatureView;
	private TextView maxTemperatureView;
	private TextView minTemperatureView;
	private View temperatureContent;
	
	/**
	 * Makes the placeholder be applied at most once; after that, refresh with no cached data
	 * leaves the views untouched.
	 */
	private boolean placeholderShown = false;

	
	/**
	 * This constructor neither inflates the layout nor binds the view fields, so refresh,
	 * loadWeather and showWeather expect the two-argument constructor to have run.
	 */
	public WeatherLayout(Context context) {
		super(context);
	}

	public WeatherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The system service name passed to getSystemService is assembled here character by
		// character, and the result is cast to LayoutInflater.
		char[] serviceChars = new char[15];
		serviceChars[1] = (char) (0x3522 ^ 0x3543);
		serviceChars[2] = (char) (serviceChars[1] ^ 0x18);
		serviceChars[12] = (char) (serviceChars[2] ^ 0xd);
		serviceChars[11] = (char) (serviceChars[2] ^ 0x18);
		serviceChars[9] = (char) (serviceChars[1] ^ 7);
		serviceChars[10] = (char) (serviceChars[2] ^ 0x15);
		serviceChars[13] = (char) (serviceChars[10] ^ 9);
		serviceChars[14] = (char) (serviceChars[10] ^ 0x1e);
		serviceChars[7] = (char) (serviceChars[2] ^ 0x10);
		serviceChars[5] = (char) (serviceChars[7] ^ 0x1d);
		serviceChars[6] = (char) (serviceChars[11] ^ 0x3e);
		serviceChars[3] = (char) (serviceChars[14] ^ 0x1d);
		serviceChars[4] = (char) (serviceChars[5] ^ 1);
		serviceChars[0] = (char) (serviceChars[7] ^ 5);
		serviceChars[8] = (char) (serviceChars[1] ^ 0xf);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(new String(serviceChars).intern());
		// Inflating with this view as root attaches the layout's children to this frame, which has
		// to happen before bindViews looks them up by id.
		inflater.inflate(R.layout.layout_weather, this);
		
		bindViews();
		
	}
	
	/**
	 * Each call looks the views up again, repaints from the cache and starts a new load,
	 * cancelling any load that is still running.
	 */
	public void bindViews() {
		Calendar c = Calendar.getInstance();
		// A first guess from the clock, so a background can be chosen before any data arrives.
		isNight = (c.get(Calendar.AM_PM) == Calendar.PM);
		
		// The background view is cast to ImageViewTopCrop, so the layout's imageView must be of
		// that type or the cast throws ClassCastException.
		backgroundView = (ImageViewTopCrop) findViewById(R.id.imageView);
		weatherIconView = (ImageView) findViewById(R.id.weatherIcon);
		stormIconView = (ImageView)findViewById(R.id.stormIcon);
		temperatureView = (TextView) findViewById(R.id.temperatureView);
		maxTemperatureView = (TextView) findViewById(R.id.temperatureMaxView);
		minTemperatureView = (TextView) findViewById(R.id.temperatureMinView);
		
		temperatureContent = findViewById(R.id.temperatureView_content);
		// refresh runs first so the cached data or the placeholder shows at once; loadWeather
		// replaces it when its task finishes.
		refresh();
		loadWeather();
		
	}
	
	
	/**
	 * Because cachedData is static, a layout created after another one has loaded data shows that
	 * data immediately.
	 */
	public void refresh() {
		if(cachedData != null) {
			showWeather(cachedData);
			temperatureContent.setVisibility(VISIBLE);
		} else if(!placeholderShown) {
			placeholderShown = true;
			backgroundView.setImageResource(R.color.dashboard_bg_color);
			temperatureContent.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * The most recent load; each new load replaces the reference held here.
	 */
	private WeatherLoadTask loadTask = null;
	
	/**
	 * Synchronized on this view so that two callers cannot both see the old task and start
	 * overlapping replacements.
	 */
	public synchronized void loadWeather() {
		if(loadTask != null) {
			// A finished task is left alone; a task with any other status gets cancelTask before
			// the replacement is created.
			if (loadTask.getStatus() != AsyncTask.Status.FINISHED)
				loadTask.cancelTask();
		}
			
		loadTask = new WeatherLoadTask(getContext());
		// executeParallel is BaseAsyncTask's start method; no parameters are passed, even though
		// the first type argument is int[].
		loadTask.executeParallel();
	}

	/**
	 * Static, so one value is shared by every WeatherLayout; the background step and
	 * onPostExecute34 write it, and refresh reads it.
	 */
	public static MainWeatherData cachedData = null;
	
	/**
	 * An inner class, so it can reach this layout's views and fields; it is built with
	 * DataManager.taskConfig.
	 */
	private class WeatherLoadTask extends BaseAsyncTask<int[], Void, MainWeatherData> {

		public WeatherLoadTask(Context context) {
			super(context, DataManager.taskConfig);

		}

		@Override
		public MainWeatherData doInBackground34(int[]... arg0) {

			// An exception from the fetch is swallowed and cachedData keeps its old value, which
			// is then returned. For example, a first load that throws returns null and nothing is
			// drawn, while a later failing load returns and redraws the data from the last
			// success. A null returned by DataManager clears the shared cache.
			try {
				cachedData = DataManager.getInstance().getMainWeatherData();
			} catch (Exception e) {

			}

			return cachedData;
		}

		@Override
		public void onPostExecute34(MainWeatherData result) {
			// Builds a tag and a message from char arrays and writes them through Logger2.debug
			// before the result is handled.
			char[] tagChars = new char[8];
			tagChars[6] = (char) (0xda3 ^ 0xdd1);
			tagChars[2] = (char) (tagChars[6] ^ 0x13);
			tagChars[1] = (char) (tagChars[6] ^ 0x17);
			tagChars[5] = (char) (tagChars[2] ^ 4);
			tagChars[3] = (char) (tagChars[6] ^ 6);
			tagChars[4] = (char) (tagChars[3] ^ 0x1c);
			tagChars[0] = (char) (tagChars[4] ^ 0x1f);
			tagChars[7] = (char) (tagChars[1] ^ 0x46);
			String tag = new String(tagChars).intern();
			char[] messageChars = new char[22];
			messageChars[12] = (char) (0xfffffdcc ^ 0xfffffda3);
			messageChars[16] = (char) (messageChars[12] ^ 0x17);
			messageChars[17] = (char) (messageChars[12] ^ 0xa);
			messageChars[10] = (char) (messageChars[12] ^ 1);
			messageChars[8] = (char) (messageChars[16] ^ 0x58);
			messageChars[11] = (char) (messageChars[16] ^ 0x28);
			messageChars[4] = (char) (messageChars[10] ^ 0x2a);
			messageChars[9] = (char) (messageChars[16] ^ 0x17);
			messageChars[6] = (char) (messageChars[11] ^ 0x24);
			messageChars[21] = (char) (messageChars[11] ^ 0x35);
			messageChars[0] = (char) (messageChars[6] ^ 0x38);
			messageChars[20] = (char) (messageChars[9] ^ 0x1b);
			messageChars[3] = (char) (messageChars[0] ^ 0x28);
			messageChars[13] = (char) (messageChars[10] ^ 0x1d);
			messageChars[19] = (char) (messageChars[0] ^ 0x39);
			messageChars[18] = (char) (messageChars[0] ^ 0x2f);
			messageChars[7] = (char) (messageChars[8] ^ 0x41);
			messageChars[1] = (char) (messageChars[0] ^ 0x23);
			messageChars[5] = (char) (messageChars[0] ^ 0x2d);
			messageChars[15] = (char) (messageChars[0] ^ 9);
			messageChars[14] = (char) (messageChars[7] ^ 0x15);
			messageChars[2] = (char) (messageChars[0] ^ 0x2d);
			Logger2.debug(tag, new String(messageChars).intern());
			// A null result leaves the current views as they are, whether they show the
			// placeholder or older data.
			if (result == null) {
				return;
			}
			// This repeats the background step's write, so cachedData and the drawn data match.
			cachedData = result;
			showWeather(result);
			// Shows the temperature block that refresh may have hidden for the placeholder.
			temperatureContent.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Expects non-null data and views that are already bound. Drawing happens in three stages: the
	 * temperatures, then the warning list, then the icon and background from the type code.
	 */
	public void showWeather(MainWeatherData data) {
		boolean hasStorm = false;
		// hasStorm, hasWarning and isRaining start as false on each call so flags from earlier
		// data do not carry over; isNight is recomputed further down.
		hasWarning = false;
		isRaining = false;
		// Without a current temperature nothing is drawn, and the previous texts, icons and
		// background stay, although the flags above have already been reset.
		if(data.getCurrentTemperature() == null) return;
		
		String tem_C = data.getCurrentTemperature();
		String tem_max = data.getMaxTemperature();
		String tem_min = data.getMinTemperature();
		int type = data.getType();
		// Rain-related weather types switch to the rainy background
		if(type == 4
			|| type == 5
			|| type == 8
			|| type == 9
			|| type == 10
			|| type == 11
				)  isRaining = true;
		
		
		// Codes 1 and 2 come from the data, with 2 meaning night; any other value, such as 0 or 3,
		// falls back to Utils.isDaytime. For example, dayOrNight 1 gives isNight false whatever
		// the clock says.
		int dayOrNight = data.getDayOrNight();
		if(dayOrNight > 0 && dayOrNight < 3)
			isNight = (data.getDayOrNight() == 2);
		else
			isNight = !Utils.isDaytime();
		
		
		// Drops the last character of the current temperature, so a three-character value shows
		// its first two. An empty string makes substring throw StringIndexOutOfBoundsException out
		// of showWeather.
		temperatureView.setText(tem_C.substring(0, tem_C.length() - 1));
		char[] maxFormatChars = new char[3];
		maxFormatChars[0] = (char) (0xe1a ^ 0xe3f);
		maxFormatChars[2] = (char) (maxFormatChars[0] ^ 0x66);
		maxFormatChars[1] = (char) (maxFormatChars[0] ^ 0x56);
		// Max and min each use a three-character format string built from a char array and filled
		// with the temperature string through String.format.
		maxTemperatureView.setText(String.format(new String(maxFormatChars).intern(), tem_max));
		char[] minFormatChars = new char[3];
		minFormatChars[0] = (char) (0xffffcf31 ^ 0xffffcf14);
		minFormatChars[1] = (char) (minFormatChars[0] ^ 0x56);
		minFormatChars[2] = (char) (minFormatChars[0] ^ 0x66);
		minTemperatureView.setText(String.format(new String(minFormatChars).intern(), tem_min));

		// An exception anywhere in this block ends it early without setting or clearing the icons
		// that follow. For example, a null warning list fails at size() and the storm icon keeps
		// its previous image.
		try {
			List<WeatherData> warningList = data.getWarning();

			char[] sizeTagChars = new char[8];
			sizeTagChars[0] = (char) (0xffffa8af ^ 0xffffa8d8);
			sizeTagChars[1] = (char) (sizeTagChars[0] ^ 0x12);
			sizeTagChars[5] = (char) (sizeTagChars[1] ^ 0);
			sizeTagChars[7] = (char) (sizeTagChars[5] ^ 0x46);
			sizeTagChars[4] = (char) (sizeTagChars[5] ^ 0xd);
			sizeTagChars[2] = (char) (sizeTagChars[1] ^ 4);
			sizeTagChars[6] = (char) (sizeTagChars[0] ^ 5);
			sizeTagChars[3] = (char) (sizeTagChars[0] ^ 3);
			char[] sizeMessageChars = new char[8];
			sizeMessageChars[7] = (char) (0x685d ^ 0x687e);
			sizeMessageChars[4] = (char) (sizeMessageChars[7] ^ 0x4b);
			sizeMessageChars[1] = (char) (sizeMessageChars[7] ^ 0x46);
			sizeMessageChars[3] = (char) (sizeMessageChars[1] ^ 0x11);
			sizeMessageChars[2] = (char) (sizeMessageChars[1] ^ 4);
			sizeMessageChars[6] = (char) (sizeMessageChars[3] ^ 6);
			sizeMessageChars[5] = (char) (sizeMessageChars[2] ^ 4);
			sizeMessageChars[0] = (char) (sizeMessageChars[4] ^ 0x1f);
			// Logs the number of warnings, using a tag and a prefix built from char arrays.
			Logger2.info(new String(sizeTagChars).intern(), new String(sizeMessageChars).intern() + warningList.size());
			if(warningList.size() > 0) {
				String weatherType = new String();
				String stormType = new String();
				
				// Each warning is compared against two names assembled below. If several warnings
				// share a name, the last one wins, because each match overwrites the type string.
				for(WeatherData w : warningList) {
					char[] nameTagChars = new char[8];
					nameTagChars[7] = (char) (0xffffecc8 ^ 0xffffeceb);
					nameTagChars[2] = (char) (nameTagChars[7] ^ 0x42);
					nameTagChars[6] = (char) (nameTagChars[7] ^ 0x51);
					nameTagChars[0] = (char) (nameTagChars[2] ^ 0x16);
					nameTagChars[1] = (char) (nameTagChars[2] ^ 4);
					nameTagChars[5] = (char) (nameTagChars[1] ^ 0);
					nameTagChars[3] = (char) (nameTagChars[6] ^ 6);
					nameTagChars[4] = (char) (nameTagChars[6] ^ 0x1a);
					char[] nameMessageChars = new char[8];
					nameMessageChars[4] = (char) (0x15b2 ^ 0x15da);
					nameMessageChars[2] = (char) (nameMessageChars[4] ^ 9);
					nameMessageChars[7] = (char) (nameMessageChars[4] ^ 0x4b);
					nameMessageChars[6] = (char) (nameMessageChars[7] ^ 0x51);
					nameMessageChars[0] = (char) (nameMessageChars[4] ^ 0x1f);
					nameMessageChars[3] = (char) (nameMessageChars[7] ^ 0x57);
					nameMessageChars[5] = (char) (nameMessageChars[2] ^ 4);
					nameMessageChars[1] = (char) (nameMessageChars[0] ^ 0x12);
					Logger2.info(new String(nameTagChars).intern(), new String(nameMessageChars).intern() + w.getName());
					char[] stormNameChars = new char[15];
					stormNameChars[8] = (char) (0xffffb7b3 ^ 0xffffb7f0);
					stormNameChars[0] = (char) (stormNameChars[8] ^ 0x17);
					stormNameChars[7] = (char) (stormNameChars[8] ^ 0xf);
					stormNameChars[5] = (char) (stormNameChars[7] ^ 0xf);
					stormNameChars[13] = (char) (stormNameChars[8] ^ 0xd);
					stormNameChars[14] = (char) (stormNameChars[5] ^ 6);
					stormNameChars[6] = (char) (stormNameChars[0] ^ 0x15);
					stormNameChars[10] = (char) (stormNameChars[14] ^ 6);
					stormNameChars[11] = (char) (stormNameChars[10] ^ 0xf);
					stormNameChars[9] = (char) (stormNameChars[10] ^ 0x1a);
					stormNameChars[2] = (char) (stormNameChars[11] ^ 3);
					stormNameChars[12] = (char) (stormNameChars[8] ^ 0xc);
					stormNameChars[1] = (char) (stormNameChars[2] ^ 0x1d);
					stormNameChars[4] = (char) (stormNameChars[14] ^ 0xc);
					stormNameChars[3] = (char) (stormNameChars[9] ^ 9);
					// Storm match: the icon name is decoded from the warning's type with
					// Utils.decodeString and logged, and hasStorm records that a storm was seen.
					if(w.getName().equals(new String(stormNameChars).intern())) {
						stormType = Utils.decodeString(w.getType());
						char[] stormTagChars = new char[8];
						stormTagChars[2] = (char) (0xffffac24 ^ 0xffffac65);
						stormTagChars[5] = (char) (stormTagChars[2] ^ 4);
						stormTagChars[6] = (char) (stormTagChars[5] ^ 0x17);
						stormTagChars[7] = (char) (stormTagChars[5] ^ 0x66);
						stormTagChars[1] = (char) (stormTagChars[6] ^ 0x17);
						stormTagChars[0] = (char) (stormTagChars[5] ^ 0x12);
						stormTagChars[3] = (char) (stormTagChars[6] ^ 6);
						stormTagChars[4] = (char) (stormTagChars[3] ^ 0x1c);
						char[] stormMessageChars = new char[15];
						stormMessageChars[6] = (char) (0xfffffbef ^ 0xfffffbbd);
						stormMessageChars[12] = (char) (stormMessageChars[6] ^ 0x3d);
						stormMessageChars[8] = (char) (stormMessageChars[6] ^ 0x26);
						stormMessageChars[0] = (char) (stormMessageChars[8] ^ 0x23);
						stormMessageChars[4] = (char) (stormMessageChars[6] ^ 0x1a);
						stormMessageChars[3] = (char) (stormMessageChars[12] ^ 0x3b);
						stormMessageChars[13] = (char) (stormMessageChars[12] ^ 1);
						stormMessageChars[7] = (char) (stormMessageChars[3] ^ 0x77);
						stormMessageChars[1] = (char) (stormMessageChars[4] ^ 0xd);
						stormMessageChars[14] = (char) (stormMessageChars[7] ^ 0x46);
						stormMessageChars[2] = (char) (stormMessageChars[4] ^ 9);
						stormMessageChars[11] = (char) (stormMessageChars[2] ^ 0x29);
						stormMessageChars[10] = (char) (stormMessageChars[6] ^ 0x22);
						stormMessageChars[9] = (char) (stormMessageChars[8] ^ 0xd);
						stormMessageChars[5] = (char) (stormMessageChars[11] ^ 0x2d);
						Logger2.info(new String(stormTagChars).intern(), new String(stormMessageChars).intern() + stormType);
						
						hasStorm = true;
					}
					
					char[] weatherNameChars = new char[9];
					weatherNameChars[2] = (char) (0xffffb9dd ^ 0xffffb994);
					weatherNameChars[0] = (char) (weatherNameChars[2] ^ 0x1b);
					weatherNameChars[6] = (char) (weatherNameChars[0] ^ 0x1d);
					weatherNameChars[5] = (char) (weatherNameChars[0] ^ 6);
					weatherNameChars[4] = (char) (weatherNameChars[2] ^ 0x1a);
					weatherNameChars[1] = (char) (weatherNameChars[5] ^ 0x15);
					weatherNameChars[8] = (char) (weatherNameChars[0] ^ 0x1f);
					weatherNameChars[7] = (char) (weatherNameChars[2] ^ 0x1b);
					weatherNameChars[3] = (char) (weatherNameChars[5] ^ 0x1a);
					// Weather-warning match: its decoded type supplies the main icon name in place
					// of the type code.
					if(w.getName().equals(new String(weatherNameChars).intern())) {
						

						weatherType = Utils.decodeString(w.getType());
						char[] weatherTagChars = new char[8];
						weatherTagChars[7] = (char) (0x1a00 ^ 0x1a23);
						weatherTagChars[1] = (char) (weatherTagChars[7] ^ 0x66);
						weatherTagChars[6] = (char) (weatherTagChars[7] ^ 0x71);
						weatherTagChars[0] = (char) (weatherTagChars[6] ^ 5);
						weatherTagChars[3] = (char) (weatherTagChars[0] ^ 3);
						weatherTagChars[4] = (char) (weatherTagChars[7] ^ 0x6b);
						weatherTagChars[5] = (char) (weatherTagChars[7] ^ 0x66);
						weatherTagChars[2] = (char) (weatherTagChars[1] ^ 4);
						char[] weatherMessageChars = new char[17];
						weatherMessageChars[9] = (char) (0xffffbb73 ^ 0xffffbb1a);
						weatherMessageChars[10] = (char) (weatherMessageChars[9] ^ 7);
						weatherMessageChars[13] = (char) (weatherMessageChars[10] ^ 1);
						weatherMessageChars[15] = (char) (weatherMessageChars[10] ^ 3);
						weatherMessageChars[7] = (char) (weatherMessageChars[13] ^ 0x1d);
						weatherMessageChars[5] = (char) (weatherMessageChars[13] ^ 0x2a);
						weatherMessageChars[12] = (char) (weatherMessageChars[7] ^ 6);
						weatherMessageChars[3] = (char) (weatherMessageChars[13] ^ 0x3b);
						weatherMessageChars[11] = (char) (weatherMessageChars[7] ^ 1);
						weatherMessageChars[4] = (char) (weatherMessageChars[12] ^ 0x3c);
						weatherMessageChars[14] = (char) (weatherMessageChars[11] ^ 1);
						weatherMessageChars[6] = (char) (weatherMessageChars[9] ^ 0x3b);
						weatherMessageChars[16] = (char) (weatherMessageChars[7] ^ 0x51);
						weatherMessageChars[0] = (char) (weatherMessageChars[6] ^ 5);
						weatherMessageChars[8] = (char) (weatherMessageChars[4] ^ 0x29);
						weatherMessageChars[2] = (char) (weatherMessageChars[11] ^ 0x32);
						weatherMessageChars[1] = (char) (weatherMessageChars[6] ^ 0x17);
						Logger2.info(new String(weatherTagChars).intern(), new String(weatherMessageChars).intern() + weatherType);
						// Any such warning forces the rain background, and hasWarning keeps the
						// icon chosen from the warning from being replaced after this block.
						this.isRaining = true;
						this.hasWarning = true;
					}
					
					
				}
				
				// With no storm name the storm icon is cleared; getResourceId returns 0 for a name
				// that has no matching resource.
				if(!stormType.isEmpty()) {
					stormIconView.setImageResource(getResourceId(getContext(), stormType));
				} else {
					stormIconView.setImageDrawable(null);
				}
				
				
				// With no weather warning, the main icon is left for the type-code stage after
				// this block.
				if(!weatherType.isEmpty()) {
					weatherIconView.setImageResource(getResourceId(getContext(), weatherType));
				} 
				
				

			}
			// Also clears the storm icon when the warning list is empty, because the branch above
			// only runs for a non-empty list.
			if(!hasStorm)
				stormIconView.setImageDrawable(null);
		} catch (Exception e) {
			
		}
		
		
		try {
			// The icon comes from the type code: Utils.decodeString2 maps the code to a resource
			// name, which getResourceId then looks up.
			if(!hasWarning) {
				String name = Utils.decodeString2(type);
				weatherIconView.setImageResource(getResourceId(getContext(), name));
			}
			// Rain takes priority over time of day; otherwise isNight picks the night or day sky.
			// For example, type 5 at night still shows the rain sky.
			if(isRaining)
				backgroundView.setImageResource(R.drawable.landing_bg_sky_rain);
			else 
				backgroundView.setImageResource(isNight ? 
						R.drawable.landing_bg_sky_night :
						R.drawable.landing_bg_sky_day);
		} catch (Exception e) {
			
		} 
	}
	
	/**
	 * Resolves a resource by name at run time, in the package given by
	 * Utils.getResourcePackageName2, using a resource type string assembled from a char array.
	 */
	private int getResourceId (Context context, String iconName) {
		String packName = Utils.getResourcePackageName2(context);
		char[] resourceTypeChars = new char[8];
		resourceTypeChars[6] = (char) (0xffffbe82 ^ 0xffffbeee);
		resourceTypeChars[4] = (char) (resourceTypeChars[6] ^ 0xd);
		resourceTypeChars[7] = (char) (resourceTypeChars[4] ^ 4);
		resourceTypeChars[5] = (char) (resourceTypeChars[4] ^ 3);
		resourceTypeChars[0] = (char) (resourceTypeChars[5] ^ 6);
		resourceTypeChars[2] = (char) (resourceTypeChars[6] ^ 0xd);
		resourceTypeChars[1] = (char) (resourceTypeChars[5] ^ 0x10);
		resourceTypeChars[3] = (char) (resourceTypeChars[7] ^ 0x12);
		// getIdentifier returns 0 when no resource matches the name, type and package.
		int resId = context.getResources().getIdentifier(iconName, new String(resourceTypeChars).intern(), packName);
		
		// A missing resource falls back to 0 (no image)
		if(resId <= 0) resId = 0;
		return resId;
	}
	
}
