package com.brilalix.com.data;

import java.io.Serializable;

/**
 * Gson bean.
 */
public class WeatherData implements Serializable {
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


}
