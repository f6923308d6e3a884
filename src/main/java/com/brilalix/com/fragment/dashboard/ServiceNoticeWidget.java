/*
 * Shows the title of one service notice in a dashboard widget. onLoad reuses a parsed result held
 * in a static field shared by every instance, and only when that field is empty calls onRefresh.
 * onRefresh asks DataManager to make sure a named file is present and, on success, parses it as
 * JSON into that cache. showResult then picks the entry localized for the device language, and
 * showNotice writes its title or blanks the view. titleView is set only in refresh(), so every
 * display call depends on refresh having run first.
 */
package com.brilalix.com.fragment.dashboard;

import android.content.Context;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.ServiceNoticeData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BaseWidget;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ServiceNoticeWidget extends BaseWidget<TextView> {
    /**
     * Static, so one download and parse serves all instances for the life of the process; it stays
     * null until a parse has been stored, and a failed download leaves it unchanged.
     */
    private static JsonResultData<List<ServiceNoticeData>> cachedResult;

    private TextView titleView;

    public ServiceNoticeWidget(Context context, WidgetData widget) {
        super(context, widget);
    }

    @Override
    public void refresh() {
        titleView = (TextView) findViewById(R.id.contentView);
    }

    @Override
    public void onLoad() {
        // A cached result skips the file request entirely; with nothing cached the widget stays as
        // it is until the download callback fires.
        if (cachedResult != null) {
            showResult(cachedResult);
        } else {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        char[] arr = new char[13];
        arr[7] = (char) (0xa45 ^ 0xa0b);
        arr[2] = (char) (arr[7] ^ 0x3c);
        arr[8] = (char) (arr[2] ^ 0x1d);
        arr[6] = (char) (arr[8] ^ 0xa);
        arr[11] = (char) (arr[2] ^ 0x11);
        arr[12] = (char) (arr[2] ^ 0x17);
        arr[10] = (char) (arr[12] ^ 0xc);
        arr[5] = (char) (arr[6] ^ 6);
        arr[1] = (char) (arr[12] ^ 0);
        arr[9] = (char) (arr[8] ^ 0x1b);
        arr[3] = (char) (arr[6] ^ 0x13);
        arr[4] = (char) (arr[1] ^ 0xc);
        arr[0] = (char) (arr[3] ^ 0x25);
        // The listener runs when ensureFile completes; the start hook is left empty, so nothing
        // changes on screen while the file is fetched.
        DataManager.ensureFile(new String(arr).intern(), new FileDownloader.DownloadListener2() {
            @Override
            public void onStart2() {
            }
            @Override
            public void onFinish(boolean success) {
                // A failed download leaves both the cache and the displayed title as they were.
                if (!success) {
                    return;
                }

                // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
                // the nested list of ServiceNoticeData instead of raw maps.
                Type type = new TypeToken<JsonResultData<List<ServiceNoticeData>>>() {
                }.getType();
                char[] arr = new char[13];
                arr[12] = (char) (0x7d68 ^ 0x7d0d);
                arr[9] = (char) (arr[12] ^ 0x11);
                arr[0] = (char) (arr[9] ^ 0x27);
                arr[5] = (char) (arr[12] ^ 6);
                arr[2] = (char) (arr[12] ^ 0x17);
                arr[10] = (char) (arr[5] ^ 0xa);
                arr[4] = (char) (arr[0] ^ 0x3a);
                arr[8] = (char) (arr[5] ^ 0xc);
                arr[7] = (char) (arr[10] ^ 0x27);
                arr[1] = (char) (arr[2] ^ 0x17);
                arr[6] = (char) (arr[8] ^ 0xa);
                arr[11] = (char) (arr[4] ^ 0xa);
                arr[3] = (char) (arr[4] ^ 0x1f);
                // The shared cache is overwritten with whatever loadJson returns; if that is null,
                // showResult returns early and the next onLoad downloads again.
                cachedResult = DataManager.getInstance().loadJson(type, new String(arr).intern());

                showResult(cachedResult);
            }
        });
    }

    private void showResult(JsonResultData<List<ServiceNoticeData>> result) {
        if (result == null || result.getResult() == null) {
            return;
        }

        // Only the first element of the localized list is shown; a null or empty list falls
        // through to a blank title.
        List<ServiceNoticeData> noticeList = Utils.getLocalized(result.getResult(), Utils.getLanguageCode());
        ServiceNoticeData notice = (noticeList == null || noticeList.isEmpty()) ? null : noticeList.get(0);
        showNotice(notice);
    }

    public void showNotice(ServiceNoticeData notice) {
        // With no notice the title is set to an empty string, so text from an earlier notice does
        // not stay on screen.
        if (notice == null) {
            char[] arr = new char[] {
            };
            titleView.setText(new String(arr).intern());
        } else {
            titleView.setText(notice.getMessageTitle());
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.widget_service_notice;
    }
}
