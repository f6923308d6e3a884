/*
 * Shows current weather on a dashboard widget: current, maximum and minimum temperature, a weather
 * or storm icon, and a sky background chosen for rain, day or night. refresh looks up the views
 * and must run before resetViews, onRefresh or bindWeather, because those methods dereference the
 * view fields. onLoad binds the class-wide cached weatherData when it is set, and otherwise resets
 * the views to the unavailable state. bindWeather picks icons from the weather type and from
 * warning entries whose names it compares with strings built at run time, and resolves icon names
 * to resource ids through getIconResId.
 */
package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.MainWeatherData;
import com.brilalix.com.data.WeatherData;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BaseWidget;

import java.util.List;

public class WeatherWidget extends BaseWidget<TextView> {

    /**
     * Static, so it is shared by every instance; in this class onLoad only reads it.
     */
    private static MainWeatherData weatherData;
    protected TextView temperatureView, temperatureMaxView, temperatureMinView;
    protected ImageView weatherIcon, stormIcon, stormWeatherIcon, skyImage;

    /**
     * Binds the view fields by id and then clears them. The fields stay null until this runs, so
     * any other method that touches them depends on it having run first.
     */
    @Override
    public void refresh() {
        skyImage = (ImageView) findViewById(R.id.imageView);
        weatherIcon = (ImageView) findViewById(R.id.weatherIcon);
        stormIcon = (ImageView) findViewById(R.id.stormIcon);
        stormWeatherIcon = (ImageView) findViewById(R.id.stormweatherIcon);
        temperatureView = (TextView) findViewById(R.id.temperatureView);
        temperatureMaxView = (TextView) findViewById(R.id.temperatureMaxView);
        temperatureMinView = (TextView) findViewById(R.id.temperatureMinView);

        resetViews();
    }

    /**
     * Puts the widget in its unavailable state: the unavailable sky image, empty temperature
     * texts, and all three icons hidden.
     */
    public void resetViews() {
        skyImage.setImageResource(R.drawable.landing_weather_unavailable);
        temperatureView.setText(new String(new char[]{}));
        temperatureMaxView.setText(new String(new char[]{}));
        temperatureMinView.setText(new String(new char[]{}));
        stormIcon.setVisibility(View.GONE);
        weatherIcon.setVisibility(View.GONE);
        stormWeatherIcon.setVisibility(View.GONE);

    }

    @Override
    public void onLoad() {

        // Cached data is bound directly; when there is none, onRefresh resets the views.
        if (weatherData != null)
            bindWeatherIfPresent(weatherData);
        else
            onRefresh();
    }

    @Override
    public synchronized void onRefresh() {
        resetViews();
    }

    /**
     * Returns without touching any view when given null.
     */
    private void bindWeatherIfPresent(final MainWeatherData weatherData) {

        if (weatherData == null)
            return;

        bindWeather(weatherData);
    }

    /**
     * Returns early when there is no current temperature, leaving the views as they were. In that
     * case neither the temperatures nor the icons or sky are updated.
     */
    public void bindWeather(MainWeatherData data) {
        if (data.getCurrentTemperature() == null) {
            return;
        }

        String temperature = data.getCurrentTemperature();
        String maxTemperature = data.getMaxTemperature();
        String minTemperature = data.getMinTemperature();
        int type = data.getType();
        // Replaced by the type of a matched rain warning, and read only when such a warning was
        // found, so the starting value itself is not used for an icon.
        int warningIconType = 10;

        // these weather types show the rain sky
        boolean raining = type == 4 || type == 5 || type == 8 || type == 9 || type == 10 || type == 11 ? true : false;

        // only day/night values 1 and 2 are taken from the data, anything else falls back to Utils
        int dayOrNight = data.getDayOrNight();
        boolean useNightSky;
        if (dayOrNight > 0 && dayOrNight < 3) {
            // Value 2 selects the night sky and value 1 the day sky.
            useNightSky = data.getDayOrNight() == 2 ? true : false;
        } else {
            // Outside 1 and 2, for example 0 or 3, Utils.isDaytime decides.
            useNightSky = !Utils.isDaytime();
        }

        if (temperature != null) {
            // Drops the last character of the temperature text: a four-character value keeps its
            // first three. An empty string would make substring throw.
            temperatureView.setText(temperature.substring(0, temperature.length() - 1));
            // Each log tag and message comes from a helper that rebuilds characters from an
            // integer key computed inline here. The key expression and its helper have to be
            // changed together, or the text comes out different.
            final String tag = new String(temperatureSetTagChars(426605659 - 410953645 - 102)).intern();
            final String message = new String(temperatureSetMessageChars(1029316544 - 263729189 + 60)).intern();
            Logger2.log(tag, message);
        } else {
            final String tag = new String(temperatureMissingTagChars(185573586 - -776518620 + 8)).intern();
            final String message = new String(temperatureMissingMessageChars(389186073 - -452128243 - 4)).intern();
            Logger2.log(tag, message);
        }

        if (temperatureView == null) {
            final String tag = new String(viewMissingTagChars(12 - 633312458 ^ 0xf383f974)).intern();
            final String message = new String(viewMissingMessageChars(24714215 + 402816439 - 114)).intern();
            Logger2.log(tag, message);
        }

        // The format string from the helper takes the maximum temperature as its single argument;
        // the minimum below follows the same pattern.
        temperatureMaxView.setText(String.format(new String(maxTemperatureFormatChars(1320430481 - 906593726 + 73)).intern(), maxTemperature));
        temperatureMinView.setText(String.format(new String(minTemperatureFormatChars(-108 - 919992541 ^ 0xd3f199bb)).intern(), minTemperature));

        // Hidden first, so the storm icon appears only when this call finds a storm warning.
        stormIcon.setVisibility(View.GONE);

        // Any exception while handling warnings, including a null warning list failing on size(),
        // is logged and skipped, and the sky is still set below.
        try {
            List<WeatherData> strom = data.getWarning();
            boolean foundRain = false;
            boolean foundStrom = false;

            if (strom.size() > 0) {
                // Every warning is logged by name. When several warnings match, a later one
                // overwrites icons and the type set by an earlier one.
                for (WeatherData warning : strom) {
                    final String tag = new String(warningTagChars((0x5131b29b ^ 0x29fd70bd) - 90)).intern();
                    final String message = new String(warningMessagePrefixChars(97 - 1268292610 ^ 0xd495b29d)).intern();
                    Logger2.log(tag, message + warning.getName());

                    // A rain warning sets the weather icon from its own type and forces the rain
                    // sky even when the current type is not one of the rain types.
                    if (warning.getName().equals(new String(rainWarningNameChars(614894415 + 626771092 + 64)).intern())) {
                        String rainIcon = Utils.decodeString(warning.getType());
                        weatherIcon.setImageResource(getIconResId(getContext(), rainIcon));
                        warningIconType = warning.getType();
                        foundRain = true;
                        raining = true;
                    }
                    // A storm warning shows the storm icon and hides the main icon in favour of
                    // the storm-slot icon. The local String named stormIcon shadows the field, so
                    // the field is reached through this.
                    if (warning.getName().equals(new String(stormWarningNameChars(-65 - 1230291785 ^ 0xbb6aa36e)).intern())) {
                        String stormIcon = Utils.decodeString(warning.getType());
                        this.stormIcon.setVisibility(View.VISIBLE);
                        this.stormIcon.setImageResource(getIconResId(getContext(), stormIcon));
                        weatherIcon.setVisibility(View.GONE);
                        stormWeatherIcon.setVisibility(View.VISIBLE);
                        foundStrom = true;
                    }
                }
            }


            // The icon name comes from the rain warning's type when one matched, and otherwise
            // from the current weather type through a different Utils decoder. Example: a rain
            // warning with type 7 gives decodeString(7) even when the current type is 2.
            final String name = foundRain ? Utils.decodeString(warningIconType) : Utils.decodeString2(type);
            // With a storm, the name goes to the storm-slot icon and weatherIcon stays hidden.
            // Without a storm, weatherIcon is made visible and shows the name.
            if (foundStrom) {
                stormWeatherIcon.setImageResource(getIconResId(getContext(), name));
            } else {
                weatherIcon.setVisibility(View.VISIBLE);
                weatherIcon.setImageResource(getIconResId(getContext(), name));
            }
        } catch (Exception e) {
            final String tag = new String(errorTagChars((0x400141c3 ^ 0x5e608284) - 118)).intern();
            final String message = new String(errorMessageChars(1551874107 + 236334231 + 45)).intern();
            Logger2.log(tag, message);
        }

        try {
            // Rain, whether from a rain type or from a rain warning, takes precedence over the day
            // or night choice.
            if (raining) {
                skyImage.setImageResource(R.drawable.landing_sky_rain);
            } else {
                skyImage.setImageResource(useNightSky ? R.drawable.landing_sky_night : R.drawable.landing_sky_day);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up a resource id by name in the package given by Utils.getResourcePackageName2, using
     * a resource type string built at run time. getIdentifier returns 0 when nothing matches, and
     * any value that is not positive is returned as 0.
     */
    private int getIconResId(Context aContext, String resourceName) {
        String pkgName = Utils.getResourcePackageName2(aContext);
        char[] typeChars = new char[8];
        typeChars[3] = (char) (0xffffe708 ^ 0xffffe77f);
        typeChars[4] = (char) (typeChars[3] ^ 0x16);
        typeChars[7] = (char) (typeChars[4] ^ 4);
        typeChars[2] = (char) (typeChars[7] ^ 4);
        typeChars[0] = (char) (typeChars[3] ^ 0x13);
        typeChars[5] = (char) (typeChars[4] ^ 3);
        typeChars[6] = (char) (typeChars[4] ^ 0xd);
        typeChars[1] = (char) (typeChars[5] ^ 0x10);
        int iconId = aContext.getResources().getIdentifier(resourceName, new String(typeChars).intern(), pkgName);
        return iconId > 0 ? iconId : 0;
    }

    /**
     * Builds a 19-character array from key. The first character assigned is a constant XORed with
     * key, and each other character is a fixed XOR of one assigned before it, so key decides every
     * character. The (char) cast keeps only the low 16 bits of each result.
     */
    private static char[] temperatureMissingMessageChars(int key) {
        char[] chars = new char[19];
        chars[14] = (char) (0x7028 ^ key);
        chars[7] = (char) (chars[14] ^ 0x54);
        chars[11] = (char) (chars[7] ^ 0x54);
        chars[0] = (char) (chars[7] ^ 0);
        chars[12] = (char) (chars[0] ^ 0x49);
        chars[18] = (char) (chars[0] ^ 0x18);
        chars[1] = (char) (chars[0] ^ 0x11);
        chars[13] = (char) (chars[7] ^ 0x49);
        chars[9] = (char) (chars[18] ^ 0x1e);
        chars[6] = (char) (chars[12] ^ 0x5c);
        chars[3] = (char) (chars[12] ^ 0x4d);
        chars[8] = (char) (chars[1] ^ 0x10);
        chars[16] = (char) (chars[7] ^ 1);
        chars[4] = (char) (chars[16] ^ 0x10);
        chars[17] = (char) (chars[4] ^ 9);
        chars[2] = (char) (chars[17] ^ 1);
        chars[10] = (char) (chars[7] ^ 0x11);
        chars[15] = (char) (chars[18] ^ 2);
        chars[5] = (char) (chars[9] ^ 0);
        return chars;
    }

    /**
     * Same scheme as the other helpers: an 8-character prefix whose characters all follow from
     * key. The warning name is appended to it at the call site.
     */
    private static char[] warningMessagePrefixChars(int key) {
        char[] chars = new char[8];
        chars[2] = (char) (0xffffd6a3 ^ key);
        chars[7] = (char) (chars[2] ^ 0x42);
        chars[5] = (char) (chars[7] ^ 0x46);
        chars[0] = (char) (chars[2] ^ 0x16);
        chars[3] = (char) (chars[2] ^ 0x15);
        chars[6] = (char) (chars[5] ^ 0x17);
        chars[4] = (char) (chars[3] ^ 0x1c);
        chars[1] = (char) (chars[7] ^ 0x46);
        return chars;
    }

    /**
     * Builds a 24-character message; a different key changes every character.
     */
    private static char[] viewMissingMessageChars(int key) {
        char[] chars = new char[24];
        chars[7] = (char) (0xffff994d ^ key);
        chars[23] = (char) (chars[7] ^ 0xd);
        chars[4] = (char) (chars[7] ^ 0x11);
        chars[5] = (char) (chars[7] ^ 4);
        chars[6] = (char) (chars[4] ^ 2);
        chars[9] = (char) (chars[6] ^ 7);
        chars[0] = (char) (chars[6] ^ 0x1f);
        chars[16] = (char) (chars[7] ^ 0x41);
        chars[18] = (char) (chars[23] ^ 0x51);
        chars[2] = (char) (chars[7] ^ 4);
        chars[22] = (char) (chars[18] ^ 0x51);
        chars[21] = (char) (chars[6] ^ 7);
        chars[8] = (char) (chars[5] ^ 0x11);
        chars[3] = (char) (chars[5] ^ 8);
        chars[20] = (char) (chars[5] ^ 0xb);
        chars[14] = (char) (chars[5] ^ 0);
        chars[10] = (char) (chars[2] ^ 0x17);
        chars[13] = (char) (chars[0] ^ 4);
        chars[17] = (char) (chars[8] ^ 0x49);
        chars[19] = (char) (chars[4] ^ 0x50);
        chars[11] = (char) (chars[19] ^ 0x45);
        chars[15] = (char) (chars[14] ^ 0x12);
        chars[1] = (char) (chars[2] ^ 0x31);
        chars[12] = (char) (chars[7] ^ 0x37);
        return chars;
    }

    /**
     * Builds the 15-character tag used when temperatureView is null.
     */
    private static char[] viewMissingTagChars(int key) {
        char[] chars = new char[15];
        chars[8] = (char) (0xffff9244 ^ key);
        chars[9] = (char) (chars[8] ^ 0x25);
        chars[12] = (char) (chars[9] ^ 0x30);
        chars[1] = (char) (chars[12] ^ 0x38);
        chars[11] = (char) (chars[1] ^ 0x3b);
        chars[3] = (char) (chars[11] ^ 1);
        chars[10] = (char) (chars[8] ^ 0x1b);
        chars[7] = (char) (chars[12] ^ 2);
        chars[4] = (char) (chars[8] ^ 0x13);
        chars[0] = (char) (chars[11] ^ 0x4f);
        chars[14] = (char) (chars[8] ^ 6);
        chars[13] = (char) (chars[9] ^ 0x32);
        chars[2] = (char) (chars[7] ^ 0x32);
        chars[5] = (char) (chars[11] ^ 0x10);
        chars[6] = (char) (chars[0] ^ 0x43);
        return chars;
    }

    /**
     * Builds the 15-character warning name that bindWeather compares with each warning name for
     * the storm case. A mismatch means no warning takes the storm path.
     */
    private static char[] stormWarningNameChars(int key) {
        char[] chars = new char[15];
        chars[14] = (char) (0xffff9f5d ^ key);
        chars[12] = (char) (chars[14] ^ 0xa);
        chars[6] = (char) (chars[12] ^ 0xe);
        chars[2] = (char) (chars[14] ^ 0xa);
        chars[8] = (char) (chars[2] ^ 0xc);
        chars[7] = (char) (chars[2] ^ 3);
        chars[13] = (char) (chars[7] ^ 2);
        chars[9] = (char) (chars[7] ^ 0x15);
        chars[10] = (char) (chars[2] ^ 0xc);
        chars[3] = (char) (chars[7] ^ 0x1c);
        chars[11] = (char) (chars[2] ^ 3);
        chars[0] = (char) (chars[12] ^ 0x1b);
        chars[5] = (char) (chars[2] ^ 0xc);
        chars[1] = (char) (chars[6] ^ 0x13);
        chars[4] = (char) (chars[12] ^ 6);
        return chars;
    }

    /**
     * Builds the 19-character message logged after the temperature text is set.
     */
    private static char[] temperatureSetMessageChars(int key) {
        char[] chars = new char[19];
        chars[3] = (char) (0xffffefa7 ^ key);
        chars[12] = (char) (chars[3] ^ 0x51);
        chars[17] = (char) (chars[12] ^ 0x4d);
        chars[8] = (char) (chars[17] ^ 0x19);
        chars[7] = (char) (chars[17] ^ 0x18);
        chars[18] = (char) (chars[7] ^ 0x18);
        chars[9] = (char) (chars[18] ^ 0x1e);
        chars[6] = (char) (chars[12] ^ 0x40);
        chars[0] = (char) (chars[6] ^ 0x15);
        chars[4] = (char) (chars[7] ^ 0x11);
        chars[5] = (char) (chars[4] ^ 0x17);
        chars[10] = (char) (chars[0] ^ 0x11);
        chars[16] = (char) (chars[4] ^ 0x10);
        chars[11] = (char) (chars[17] ^ 0x4c);
        chars[13] = (char) (chars[10] ^ 0x58);
        chars[2] = (char) (chars[8] ^ 0x18);
        chars[14] = (char) (chars[11] ^ 0);
        chars[1] = (char) (chars[9] ^ 0x17);
        chars[15] = (char) (chars[17] ^ 2);
        return chars;
    }

    /**
     * Builds the 9-character warning name for the rain case; its key has to match the caller's
     * expression exactly.
     */
    private static char[] rainWarningNameChars(int key) {
        char[] chars = new char[9];
        chars[1] = (char) (0x5062 ^ key);
        chars[5] = (char) (chars[1] ^ 0x15);
        chars[0] = (char) (chars[5] ^ 6);
        chars[2] = (char) (chars[0] ^ 0x1b);
        chars[4] = (char) (chars[0] ^ 1);
        chars[6] = (char) (chars[4] ^ 0x1c);
        chars[8] = (char) (chars[1] ^ 0xc);
        chars[3] = (char) (chars[0] ^ 0x1c);
        chars[7] = (char) (chars[2] ^ 0x1b);
        return chars;
    }

    /**
     * Builds the 3-character format string for the minimum temperature from a single seed
     * character.
     */
    private static char[] minTemperatureFormatChars(int key) {
        char[] chars = new char[3];
        chars[0] = (char) (0xffff9f29 ^ key);
        chars[1] = (char) (chars[0] ^ 0x56);
        chars[2] = (char) (chars[0] ^ 0x66);
        return chars;
    }

    /**
     * Builds the 3-character format string for the maximum temperature, starting from the middle
     * character.
     */
    private static char[] maxTemperatureFormatChars(int key) {
        char[] chars = new char[3];
        chars[1] = (char) (0xffffa66f ^ key);
        chars[2] = (char) (chars[1] ^ 0x30);
        chars[0] = (char) (chars[1] ^ 0x56);
        return chars;
    }

    /**
     * Builds the 10-character message logged when warning handling throws.
     */
    private static char[] errorMessageChars(int key) {
        char[] chars = new char[10];
        chars[8] = (char) (0xffffe4ba ^ key);
        chars[9] = (char) (chars[8] ^ 0x1d);
        chars[2] = (char) (chars[9] ^ 0x39);
        chars[7] = (char) (chars[9] ^ 0x7b);
        chars[6] = (char) (chars[9] ^ 0x2a);
        chars[3] = (char) (chars[9] ^ 0x2c);
        chars[5] = (char) (chars[3] ^ 0x11);
        chars[1] = (char) (chars[6] ^ 0x17);
        chars[4] = (char) (chars[9] ^ 0x30);
        chars[0] = (char) (chars[9] ^ 0x2f);
        return chars;
    }

    /**
     * Builds the 15-character tag logged when the temperature is missing.
     */
    private static char[] temperatureMissingTagChars(int key) {
        char[] chars = new char[15];
        chars[3] = (char) (0x5cd3 ^ key);
        chars[13] = (char) (chars[3] ^ 0);
        chars[12] = (char) (chars[3] ^ 2);
        chars[6] = (char) (chars[3] ^ 0xd);
        chars[1] = (char) (chars[13] ^ 0x3a);
        chars[4] = (char) (chars[13] ^ 4);
        chars[11] = (char) (chars[4] ^ 5);
        chars[9] = (char) (chars[1] ^ 8);
        chars[10] = (char) (chars[4] ^ 8);
        chars[5] = (char) (chars[3] ^ 0x11);
        chars[14] = (char) (chars[10] ^ 0x1d);
        chars[0] = (char) (chars[10] ^ 0x42);
        chars[2] = (char) (chars[1] ^ 8);
        chars[8] = (char) (chars[12] ^ 0x15);
        chars[7] = (char) (chars[5] ^ 0x11);
        return chars;
    }

    /**
     * Builds the 8-character tag for the exception log in bindWeather.
     */
    private static char[] errorTagChars(int key) {
        char[] chars = new char[8];
        chars[5] = (char) (0xffffc2b4 ^ key);
        chars[6] = (char) (chars[5] ^ 0x17);
        chars[2] = (char) (chars[5] ^ 4);
        chars[7] = (char) (chars[5] ^ 0x46);
        chars[4] = (char) (chars[7] ^ 0x4b);
        chars[0] = (char) (chars[4] ^ 0x1f);
        chars[3] = (char) (chars[4] ^ 0x1c);
        chars[1] = (char) (chars[4] ^ 0xd);
        return chars;
    }

    /**
     * Builds the 8-character tag for the per-warning log line.
     */
    private static char[] warningTagChars(int key) {
        char[] chars = new char[8];
        chars[5] = (char) (0xffffc1a9 ^ key);
        chars[6] = (char) (chars[5] ^ 0x17);
        chars[7] = (char) (chars[6] ^ 0x51);
        chars[4] = (char) (chars[6] ^ 0x1a);
        chars[2] = (char) (chars[4] ^ 9);
        chars[0] = (char) (chars[7] ^ 0x54);
        chars[3] = (char) (chars[2] ^ 0x15);
        chars[1] = (char) (chars[7] ^ 0x46);
        return chars;
    }

    /**
     * Builds the 15-character tag logged after the temperature text is set.
     */
    private static char[] temperatureSetTagChars(int key) {
        char[] chars = new char[15];
        chars[6] = (char) (0xffffd420 ^ key);
        chars[14] = (char) (chars[6] ^ 0x1c);
        chars[8] = (char) (chars[6] ^ 0x1a);
        chars[12] = (char) (chars[8] ^ 0x15);
        chars[0] = (char) (chars[6] ^ 0x43);
        chars[13] = (char) (chars[14] ^ 0x11);
        chars[5] = (char) (chars[6] ^ 0x1c);
        chars[4] = (char) (chars[13] ^ 4);
        chars[1] = (char) (chars[5] ^ 0x2b);
        chars[11] = (char) (chars[8] ^ 0x16);
        chars[2] = (char) (chars[12] ^ 0x30);
        chars[10] = (char) (chars[2] ^ 0x3e);
        chars[3] = (char) (chars[2] ^ 0x32);
        chars[9] = (char) (chars[4] ^ 0x36);
        chars[7] = (char) (chars[0] ^ 0x4e);
        return chars;
    }

    @Override
    public int getLayoutResID() {
        // Supplies the layout whose views refresh looks up by id.
        return R.layout.widget_weather;
    }

    /**
     * Passes null for both base constructor arguments. Being protected, it can only be called from
     * subclasses or from this package.
     */
    protected WeatherWidget() {
        super(null, null);
    }
}
