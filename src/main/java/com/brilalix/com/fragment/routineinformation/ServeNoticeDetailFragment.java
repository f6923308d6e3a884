/*
 * Shows one service notice in a heading view and a content view. It fills them first from the
 * notice object passed in the fragment arguments, then again from the downloaded notice list.
 * refresh fills the views, records the notice id in noticeId and dispatches a background task with
 * that id. Once the fragment is visible, onVisible asks DataManager for a file with a
 * DetailLoadCallback. When that request finishes, loadNoticeFromList reads the stored list for the
 * current locale and, if it finds the same id, rewrites both views. refresh must run before a
 * finish arrives, because the matching relies on noticeId.
 */
package com.brilalix.com.fragment.routineinformation;

import android.os.Bundle;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.ServiceNoticeData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

/**
 * Detail view for one service notice. It first shows the copy passed in its arguments, then
 * replaces it with the notice of the same id from the freshly read notice list once the download finishes.
 */
public class ServeNoticeDetailFragment extends BaseContentFragment {
    /**
     * Id of the notice on screen, set by refresh. While it is still null, loadNoticeFromList
     * matches nothing and the views stay as they are.
     */
    private String noticeId;
    /**
     * Receives the outcome of the file request made in registerListener; onStart2 does nothing, so
     * only the finish matters.
     */
    private class DetailLoadCallback implements FileDownloader.ChangeListener {
        @Override
        public void onFinish(boolean result) {
            // Runs on every download finish while the view exists, whatever the result. On a failed
            // download the locally stored list is read instead.
            if (ServeNoticeDetailFragment.this.getView() != null) {
                ServeNoticeDetailFragment.this.loadNoticeFromList();
            }
        }

        @Override
        public void onStart2() {
        }
    }

    @Override
    public void refresh() {
        // Both lookups assume the fragment view already exists; unlike the callback, this method
        // does not check getView() for null.
        TextView textView = (TextView) this.getView().findViewById(R.id.heading);
        TextView textView2 = (TextView) this.getView().findViewById(R.id.content);
        Bundle arguments = this.getArguments();
        // The argument key is assembled at runtime from a char array and must equal the key
        // ServeNoticeFragment builds for putSerializable; otherwise getSerializable returns null
        // and the getMessageTitle call below throws.
        char[] chars = new char[13];
        chars[3] = (char) (0x759f ^ 0x75e9);
        chars[10] = (char) (chars[3] ^ '\u001f');
        chars[5] = (char) (chars[3] ^ '\u0015');
        chars[12] = (char) (chars[10] ^ '\f');
        chars[1] = (char) (chars[3] ^ '\u0013');
        chars[2] = (char) (chars[12] ^ '\u0017');
        chars[8] = (char) (chars[5] ^ 12);
        chars[11] = (char) (chars[8] ^ 12);
        chars[6] = (char) (chars[12] ^ 0);
        chars[0] = (char) (chars[3] ^ '%');
        chars[7] = (char) (chars[0] ^ 29);
        chars[4] = (char) (chars[11] ^ 10);
        chars[9] = (char) (chars[1] ^ 17);
        ServiceNoticeData serviceNoticeData = (ServiceNoticeData) arguments.getSerializable(new String(chars).intern());
        // These four calls are repeated in loadNoticeFromList, so the copy from the arguments and
        // the reloaded copy are displayed the same way.
        textView.setText(Utils.parseHtml(serviceNoticeData.getMessageTitle()));
        textView2.setText(Utils.parseHtml(serviceNoticeData.getMessageContent()));
        Utils.enableLinks(textView);
        Utils.enableLinks(textView2);
        chars = new char[11];
        chars[6] = (char) (0xffffc0e6 ^ 0xffffc0a9);
        chars[0] = (char) (chars[6] ^ 28);
        chars[10] = (char) (chars[6] ^ 10);
        chars[7] = (char) (chars[0] ^ 7);
        chars[9] = (char) (chars[7] ^ 23);
        chars[2] = (char) (chars[9] ^ 17);
        chars[4] = (char) (chars[2] ^ 23);
        chars[5] = (char) (chars[4] ^ 11);
        chars[8] = (char) (chars[2] ^ 27);
        chars[1] = (char) (chars[10] ^ 0);
        chars[3] = (char) (chars[10] ^ 19);
        String label = new String(chars).intern();
        String id = serviceNoticeData.getId();
        // Stored before the background dispatch so that a later download finish can find this
        // notice in the list by its id.
        noticeId = id;
        chars = new char[0];
        id = id + new String(chars).intern();
        chars = new char[9];
        chars[4] = (char) (0x6edf ^ 0x6e9c);
        chars[0] = (char) (chars[4] ^ 10);
        chars[5] = (char) (chars[4] ^ 47);
        chars[6] = (char) (chars[4] ^ '*');
        chars[2] = (char) (chars[5] ^ 9);
        chars[3] = (char) (chars[6] ^ 4);
        chars[8] = (char) (chars[6] ^ 2);
        chars[7] = (char) (chars[8] ^ 8);
        chars[1] = (char) (chars[3] ^ 25);
        // The notice id is the only value passed here that comes from the notice; the other two
        // arguments are fixed strings built above.
        BackgroundTasks.dispatchInBackgroundWithArgs(label, id, new String(chars).intern());
    }

    @Override
    public void refresh2() {
        // onVisible runs only once the home activity reports its content ready; before that, this
        // call does nothing.
        if (getHomeActivity().contentReady) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        char[] chars = new char[11];
        chars[5] = (char) (0x6023 ^ 0x606d);
        chars[1] = (char) (chars[5] ^ 11);
        chars[8] = (char) (chars[5] ^ 7);
        chars[10] = (char) (chars[1] ^ 0);
        chars[9] = (char) (chars[5] ^ 13);
        chars[7] = (char) (chars[5] ^ 26);
        chars[4] = (char) (chars[10] ^ 0);
        chars[3] = (char) (chars[5] ^ 24);
        chars[6] = (char) (chars[4] ^ 10);
        chars[0] = (char) (chars[7] ^ 7);
        chars[2] = (char) (chars[3] ^ 4);
        showMessage(new String(chars).intern());
        ((TextView) this.getActivity().findViewById(R.id.tv_copyright)).setText(R.string.copyright);
        // Each call to onVisible registers a new DetailLoadCallback, so every finished request
        // rereads the list.
        registerListener();
    }

    private void registerListener() {
        // Any exception from building the request or from requestFile is caught and dropped; the
        // views then keep the copy from the arguments.
        try {
            char[] chars = new char[13];
            chars[7] = (char) (0xffff8eaf ^ 0xffff8ee1);
            chars[1] = (char) (chars[7] ^ 43);
            chars[5] = (char) (chars[1] ^ 6);
            chars[8] = (char) (chars[1] ^ 10);
            chars[10] = (char) (chars[8] ^ 6);
            chars[2] = (char) (chars[5] ^ 17);
            chars[3] = (char) (chars[7] ^ 56);
            chars[11] = (char) (chars[7] ^ 45);
            chars[12] = (char) (chars[10] ^ 12);
            chars[4] = (char) (chars[7] ^ 39);
            chars[6] = (char) (chars[10] ^ 12);
            chars[9] = (char) (chars[11] ^ 23);
            chars[0] = (char) (chars[11] ^ 48);
            DataManager.requestFile(new String(chars).intern(), new DetailLoadCallback());
        } catch (Exception e) {
        }
    }

    private void loadNoticeFromList() {
        // The anonymous TypeToken subclass keeps the full generic type
        // JsonResultData<List<ServiceNoticeData>> available at runtime for readList.
        Type type = new TypeToken<JsonResultData<List<ServiceNoticeData>>>() {}.getType();
        DataManager dataManager = DataManager.getInstance();
        char[] chars = new char[13];
        chars[12] = (char) (0xffffcb9e ^ 0xffffcbfb);
        chars[2] = (char) (chars[12] ^ 0x17);
        chars[0] = (char) (chars[2] ^ 0x21);
        chars[7] = (char) (chars[2] ^ 0x3c);
        chars[8] = (char) (chars[7] ^ 0x21);
        chars[3] = (char) (chars[8] ^ 0x19);
        chars[1] = (char) (chars[7] ^ 0x2b);
        chars[10] = (char) (chars[0] ^ 0x3a);
        chars[6] = (char) (chars[1] ^ 0);
        chars[5] = (char) (chars[6] ^ 6);
        chars[11] = (char) (chars[5] ^ 0);
        chars[9] = (char) (chars[10] ^ 0x1d);
        chars[4] = (char) (chars[12] ^ 0xc);
        // Along with the type and the fixed key, readList gets the current default locale as a
        // string, for example en_US.
        List list = dataManager.readList(type, new String(chars).intern(), Locale.getDefault().toString());
        // A null or empty list leaves both views unchanged.
        if (list != null && !list.isEmpty()) {
            chars = new char[12];
            chars[6] = (char) (0x5af5 ^ 0x5a90);
            chars[7] = (char) (chars[6] ^ 0x2c);
            chars[10] = (char) (chars[7] ^ 0x2c);
            chars[8] = (char) (chars[10] ^ 0xb);
            chars[5] = (char) (chars[10] ^ 6);
            chars[4] = (char) (chars[7] ^ 0x20);
            chars[1] = (char) (chars[7] ^ 0x2c);
            chars[3] = (char) (chars[10] ^ 0x13);
            chars[11] = (char) (chars[1] ^ 0x1d);
            chars[9] = (char) (chars[1] ^ 1);
            chars[2] = (char) (chars[9] ^ 0x16);
            chars[0] = (char) (chars[6] ^ 0x36);
            // This is the position the notice had in the list when it was opened. The list read
            // here may differ in order or length, so the notice is matched by its id instead.
            int i = this.getArguments().getInt(new String(chars).intern());
            ServiceNoticeData serviceNoticeData = null;
            // Example: with items whose ids are 4, 9 and 12 and noticeId 9, the loop stops at the
            // second item and uses it.
            for (Object item : list) {
                if (noticeId != null && noticeId.equals(((ServiceNoticeData) item).getId())) {
                    serviceNoticeData = (ServiceNoticeData) item;
                    break;
                }
            }
            // If the notice is absent from the fresh list, the copy from the arguments stays on
            // screen.
            if (serviceNoticeData == null) {
                return;
            }
            // getView() is called again here; the callback checked it for null only before calling
            // this method.
            TextView textView = (TextView) this.getView().findViewById(R.id.heading);
            TextView textView2 = (TextView) this.getView().findViewById(R.id.content);
            textView.setText(Utils.parseHtml(serviceNoticeData.getMessageTitle()));
            textView2.setText(Utils.parseHtml(serviceNoticeData.getMessageContent()));
            Utils.enableLinks(textView);
            Utils.enableLinks(textView2);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_serve_notice_detail;
    }

    /**
     * Returns true unconditionally for this fragment.
     */
    @Override
    public boolean navigateIfTargetSet() {
        return true;
    }
}
