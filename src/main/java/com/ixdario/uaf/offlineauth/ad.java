package com.ixdario.uaf.offlineauth;

import android.content.Context;

import com.brilalix.com.data.ActivityDetailData;
import com.brilalix.com.data.ResultData;

/**
 * ActivityDao under its short name and member names.
 */
public class ad extends ActivityDao {

    public ad(Context context) {
        super(context);
    }

    public void a() {
        close();
    }

    public boolean a(ResultData<ActivityDetailData> result) {
        return saveAllLocales(result);
    }

    public boolean a(String key) {
        return saveLocalizedNames(key);
    }

    public boolean a(long activityId) {
        return deleteActivity(activityId);
    }

    public ActivityDetailData a(long activityId, String locale) {
        return findActivity(activityId, locale);
    }

    public boolean c(String key) {
        return hasActivity(key);
    }

    public ActivityDetailData d(String key) {
        return findActivityByKey(key);
    }

    public boolean e(String key) {
        return deleteByKey(key);
    }
}
