/*
 * Integer holder whose value, indicator and display setters a listener updates.
 */
package com.brilalix.com.widget;

public interface ValueTarget {
    void setValue(int amount);
    int getValue();
    void setIndicatorValue(int amount);
    void setDisplayValue(int amount);
}
