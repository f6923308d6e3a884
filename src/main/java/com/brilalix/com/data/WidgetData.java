/*
 * Holds the state of one widget: an int code given at construction, a count, content and label
 * strings, an arbitrary data object, an argument map, and four flags (refresh, edit model, being
 * edited, busy) that start false. It is Serializable and offers a public clone that returns a
 * WidgetData.
 */
package com.brilalix.com.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WidgetData implements Serializable, Cloneable {

    private static final long serialVersionUID = 1460731662753985035L;
    protected int code;
    protected int count;
    protected String content;
    protected String label;

    /**
     * data is an Object, so serialising a WidgetData fails with NotSerializableException if it
     * holds a value that is not Serializable; the same goes for argumentMap values.
     */
    private Object data;
    private boolean isRefresh = false;
    private boolean isEditModel = false;
    private boolean isBeingEdited = false;
    private boolean isBusy = false;

    /**
     * The map is created with the object and has no setter; callers change it through
     * getArgumentMap, which returns this same map.
     */
    protected Map<String, Object> argumentMap = new HashMap<>();

    /**
     * There is no no-argument constructor, so every instance is created with a code.
     */
    public WidgetData(int code) {
        setCode(code);
    }

    @Override
    public WidgetData clone() {
        WidgetData o = null;
        try {
            // Object.clone copies fields shallowly, so the clone shares argumentMap and data with
            // the original, and a put on one map shows in the other.
            o = (WidgetData) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Map<String, Object> getArgumentMap() {
        return argumentMap;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isEditModel() {
        return isEditModel;
    }

    public void setEditModel(boolean editModel) {
        isEditModel = editModel;
    }

    public boolean isBeingEdited() {
        return isBeingEdited;
    }

    public void setBeingEdited(boolean beingEdited) {
        isBeingEdited = beingEdited;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public void setBusy(boolean busy) {
        isBusy = busy;
    }
}
