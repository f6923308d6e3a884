/*
 * Shows a web page inside a toolbar page and loads it again each time the fragment is shown.
 * clearContent sets up the BOCWebView, sets the title and calls loadInfo. loadInfo runs a
 * NetworkCheckTask and loads url into the view only from that task's success callback. The view
 * reports back through the PageEventListener methods: onStart can set skipReload so that the next
 * unhide skips one reload, and onError sends matching messages to the home activity. loadTask is
 * kept so that onDestroy can cancel a check that is still running.
 */
package com.brilalix.com.fragment.promotion;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.ToolbarPageAbsFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.NetworkCheckTask;
import com.brilalix.com.widget.BOCWebView;

public class ApplyWebInfoFragment extends ToolbarPageAbsFragment
        implements BOCWebView.PageEventListener {
    /**
     * This is the address to load. When it is null or empty, loadInfo starts no task and the view
     * keeps whatever it showed before.
     */
    private String url;
    private BOCWebView webView;
    /**
     * One-shot flag. onStart sets it when handleUrl returns 1, and the next onHiddenChanged(false)
     * clears it, so exactly one reload is skipped and later unhides reload again.
     */
    private boolean skipReload = false;

    /**
     * @param title generic title, used by web view
     */
    public ApplyWebInfoFragment(String title, String url, BaseFragment page) {
        // title and page are inherited fields. title is read later by applyTitle and passed to
        // handleUrl in onStart.
        this.title = title;
        this.url = url;
        this.page = page;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void clearContent() {
        // This dereferences getView(), so it needs the fragment's view to exist already. The id is
        // looked up in the view built from the layout that getContentLayout returns.
        webView = (BOCWebView) getView().findViewById(R.id.web_info_view);
        webView.setupWebView();
        // Passes this fragment, which implements PageEventListener, to the view as its request
        // handler.
        webView.setRequestHandler(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP: {
                        // Builds the log tag one char at a time. One element comes from XOR-ing
                        // two constants, and every other element is an already-set element XORed
                        // with a constant, so these lines must keep their order.
                        char[] tagChars = new char[24];
                        tagChars[6] = (char) (0x4622 ^ 0x4652);
                        tagChars[11] = (char) (tagChars[6] ^ 0x12);
                        tagChars[20] = (char) (tagChars[11] ^ 0x32);
                        tagChars[23] = (char) (tagChars[11] ^ 0x3b);
                        tagChars[10] = (char) (tagChars[11] ^ 7);
                        tagChars[12] = (char) (tagChars[10] ^ 0x2c);
                        tagChars[0] = (char) (tagChars[10] ^ 0x35);
                        tagChars[13] = (char) (tagChars[6] ^ 0x1e);
                        tagChars[7] = (char) (tagChars[13] ^ 2);
                        tagChars[16] = (char) (tagChars[23] ^ 0x1f);
                        tagChars[22] = (char) (tagChars[12] ^ 5);
                        tagChars[4] = (char) (tagChars[6] ^ 0x31);
                        tagChars[17] = (char) (tagChars[11] ^ 0x2f);
                        tagChars[18] = (char) (tagChars[10] ^ 0x45);
                        tagChars[19] = (char) (tagChars[10] ^ 0x24);
                        tagChars[3] = (char) (tagChars[18] ^ 0);
                        tagChars[2] = (char) (tagChars[19] ^ 0xe);
                        tagChars[14] = (char) (tagChars[4] ^ 0x27);
                        tagChars[5] = (char) (tagChars[19] ^ 0x31);
                        tagChars[21] = (char) (tagChars[12] ^ 0x19);
                        tagChars[15] = (char) (tagChars[22] ^ 0x23);
                        tagChars[8] = (char) (tagChars[18] ^ 0x59);
                        tagChars[1] = (char) (tagChars[14] ^ 0x34);
                        tagChars[9] = (char) (tagChars[7] ^ 0x3b);
                        String tag = new String(tagChars).intern();
                        char[] messageChars = new char[8];
                        messageChars[3] = (char) (0xffff9ca8 ^ 0xffff9cea);
                        messageChars[2] = (char) (messageChars[3] ^ 0x1b);
                        messageChars[4] = (char) (messageChars[3] ^ 0xd);
                        messageChars[0] = (char) (messageChars[2] ^ 0x12);
                        messageChars[1] = (char) (messageChars[3] ^ 7);
                        messageChars[6] = (char) (messageChars[3] ^ 6);
                        messageChars[7] = (char) (messageChars[6] ^ 0);
                        messageChars[5] = (char) (messageChars[7] ^ 0);
                        // Logs on both press and release. Other actions, such as moves, fall
                        // through without logging or requesting focus.
                        Logger2.log(tag, new String(messageChars).intern());
                        // Requests focus on each press and release so the touched web view can
                        // take input focus.
                        v.requestFocus(View.FOCUS_DOWN);
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the web view still handles its
                // own scrolling and clicks.
                return false;
            }
        });
        applyTitle();
        loadInfo();
    }

    NetworkCheckTask loadTask;

    public void loadInfo() {
        // A null url and an empty url both skip the network check entirely.
        if (url != null && !"".equals(url)) {
            // Stored in a field so onDestroy can cancel it. Each call replaces the reference
            // without cancelling the earlier task.
            loadTask = new NetworkCheckTask(getActivity(), url) {
                @Override
                public void onSuccess() {
                    // The page is loaded only after the network check succeeds.
                    webView.loadUrl(url);
                }

                @Override
                public void dismissDialog() {
                    // Halts any page load that is in progress when the check's dialog is
                    // dismissed.
                    webView.stopLoading();
                }

                @Override
                public void dismissAll() {
                    // Network errors are passed to the home activity's shared handler instead of
                    // being shown in this page.
                    HomeActivity.handleNetworkError(getHomeActivity());
                }
            };
            loadTask.validateAndExecute(new Void[0]);
        }
    }

    public void applyTitle() {
        // A null title leaves the current toolbar title unchanged.
        if (title != null) {
            getHomeActivity().setPageTitle(title);
        }
    }

    /**
     * Repeats clearContent's title and load steps without the view setup, then adds setCopyright.
     * It therefore relies on webView having been set already.
     */
    public void reloadPage() {
        applyTitle();
        loadInfo();
        setCopyright();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The flag is cleared here, so only the first unhide after it was set is skipped.
            if (skipReload) {
                skipReload = false;
            } else {
                reloadPage();
            }
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_apply_web_info;
    }

    @Override
    public void onStart(String url) {
        // A result of 1 sets skipReload. Any other result leaves the flag as it was.
        int result = BOCWebView.handleUrl(getHomeActivity(), url, title, this);
        if (result == 1) {
            skipReload = true;
        }
    }

    @Override
    public void onError(String message) {
        // Any exception is caught and ignored. This includes a null message failing inside
        // contains and a cast failing when the activity is not a HomeActivity.
        try {
            // Builds a five-char marker with the same kind of XOR chain as the tag. Only messages
            // that contain it reach handleWebError.
            char[] errorChars = new char[5];
            errorChars[3] = (char) (0xffffaa71 ^ 0xffffaa1e);
            errorChars[4] = (char) (errorChars[3] ^ 0x1d);
            errorChars[1] = (char) (errorChars[4] ^ 0);
            errorChars[2] = (char) (errorChars[3] ^ 0x1d);
            errorChars[0] = (char) (errorChars[2] ^ 0x17);
            if (message.contains(new String(errorChars).intern())) {
                ((HomeActivity)getActivity()).handleWebError();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onError2(String message) {
    }

    @Override
    public void onClose(String message) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadTask is null if loadInfo never started a task, for example because url was empty.
        if (loadTask != null) {
            loadTask.cancelTask();
        }
    }
}
