/*
 * Carries a weather summary: current, highest and lowest temperatures as text, two int codes and a
 * list of WeatherData warnings.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean.
 */
public class MainWeatherData implements Serializable {
    /**
     * The temperatures are strings, so they are shown as sent and must be parsed before any
     * numeric use.
     */
    private String currentTemperature;
    private String maxTemperature;
    private String minTemperature;
    /**
     * dayOrNight and type are ints whose meaning comes from the server; a missing key gives 0, the
     * same as an explicit 0.
     */
    private int dayOrNight;
    private int type;
    /**
     * warning is null rather than empty when the reply has no such key.
     */
    private List<WeatherData> warning;

    public String getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(String currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public String getMaxTemperature() {
        return maxTemperature;
    }

    public void setMaxTemperature(String maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    public String getMinTemperature() {
        return minTemperature;
    }

    public void setMinTemperature(String minTemperature) {
        this.minTemperature = minTemperature;
    }

    public int getDayOrNight() {
        return dayOrNight;
    }

    public void setDayOrNight(int dayOrNight) {
        this.dayOrNight = dayOrNight;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<WeatherData> getWarning() {
        return warning;
    }

    public void setWarning(List<WeatherData> warning) {
        this.warning = warning;
    }


}
