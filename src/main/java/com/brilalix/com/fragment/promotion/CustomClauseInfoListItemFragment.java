/*
 * Shows a promotion clause as an HTML page inside a WebView. refresh finds the WebView in the
 * layout, sets the clause title and loads content; later loads come from refreshOnShow, which runs
 * when the fragment is unhidden or when onPageResume finds the home activity active. loadContent
 * asks the subclass for a key through getClauseKey and passes it through Utils.normalizeText. It
 * wraps the result in a prefix and suffix that are assembled at run time from XOR-ed characters,
 * then hands the page to the WebView. The WebView field is set only in refresh, so refresh must
 * run before any reload or loadContent dereferences null.
 */
package com.brilalix.com.fragment.promotion;

import android.os.Bundle;
import android.webkit.WebView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.Utils;

/**
 * Subclasses supply only the clause key; the layout, the title and how content is loaded are fixed
 * here.
 */
public abstract class CustomClauseInfoListItemFragment extends BaseFragment{
    
        /**
         * Holds the last value returned by getClauseKey and is overwritten on each load.
         */
        private String clauseKey;
        /**
         * Assigned in refresh and written to by each later load.
         */
        private WebView clauseWebView;

        @Override
        public final void refresh() {
                // getArguments returns null when no arguments were set, and then the getString
                // call below throws.
                Bundle args = getArguments();
                // getView is non-null only once the fragment's view exists, so refresh must not
                // run before the view is created.
                clauseWebView = (WebView) getView().findViewById(R.id.clause_webview);
                // The argument key is assembled from five characters. The first comes from XOR-ing
                // two constants and each later one is XOR-ed from an entry already set, so the
                // order of these statements matters.
                char[] keyChars = new char[5];
                keyChars[3] = (char) (0x137c ^ 0x1310);
                keyChars[0] = (char) (keyChars[3] ^ 0x18);
                keyChars[2] = (char) (keyChars[0] ^ 0);
                keyChars[1] = (char) (keyChars[2] ^ 0x1d);
                keyChars[4] = (char) (keyChars[0] ^ 0x11);
                args.getString(new String(keyChars).intern());
                // The title comes from a string resource, not from the bundle argument.
                getHomeActivity().setTitle(R.string.promotion_clause);
                refresh8();
        }
        
        /**
         * Shared entry point for refresh and reload, so both reach loadContent the same way.
         */
        public final void refresh8() {
                loadContent();
        }
        
        /**
         * Public and not final, so a subclass can change how the page is built while keeping the
         * refresh flow.
         */
        public void loadContent() {
                // The key is fetched again on every load, so a changed value from the subclass
                // shows on the next reload.
                clauseKey = getClauseKey();
                // HTML prefix placed before the normalized clause text
                char[] prefixChars = new char[78];
                // Each entry after this first one is XOR-ed from an entry assigned earlier, so a
                // line can move only if every entry it reads is still set before it.
                prefixChars[68] = (char) (0x1463 ^ 0x1459);
                prefixChars[27] = (char) (prefixChars[68] ^ 0x54);
                prefixChars[17] = (char) (prefixChars[68] ^ 0x53);
                prefixChars[19] = (char) (prefixChars[27] ^ 0x54);
                prefixChars[41] = (char) (prefixChars[27] ^ 0x1d);
                prefixChars[29] = (char) (prefixChars[19] ^ 0);
                prefixChars[73] = (char) (prefixChars[41] ^ 0x47);
                prefixChars[2] = (char) (prefixChars[27] ^ 1);
                prefixChars[46] = (char) (prefixChars[17] ^ 0x54);
                prefixChars[1] = (char) (prefixChars[19] ^ 0x58);
                prefixChars[47] = (char) (prefixChars[2] ^ 0x48);
                prefixChars[25] = (char) (prefixChars[29] ^ 0x5e);
                prefixChars[61] = (char) (prefixChars[1] ^ 0x16);
                prefixChars[63] = (char) (prefixChars[61] ^ 0x17);
                prefixChars[69] = (char) (prefixChars[63] ^ 0x40);
                prefixChars[74] = (char) (prefixChars[46] ^ 8);
                prefixChars[15] = (char) (prefixChars[19] ^ 0x48);
                prefixChars[23] = (char) (prefixChars[25] ^ 5);
                prefixChars[36] = (char) (prefixChars[19] ^ 6);
                prefixChars[35] = (char) (prefixChars[23] ^ 0x5f);
                prefixChars[42] = (char) (prefixChars[36] ^ 0x48);
                prefixChars[3] = (char) (prefixChars[19] ^ 0x5e);
                prefixChars[8] = (char) (prefixChars[69] ^ 0x5a);
                prefixChars[66] = (char) (prefixChars[23] ^ 0xe);
                prefixChars[70] = (char) (prefixChars[66] ^ 0x5a);
                prefixChars[40] = (char) (prefixChars[41] ^ 0x53);
                prefixChars[48] = (char) (prefixChars[41] ^ 0x15);
                prefixChars[26] = (char) (prefixChars[25] ^ 0xd);
                prefixChars[20] = (char) (prefixChars[73] ^ 4);
                prefixChars[64] = (char) (prefixChars[19] ^ 0x55);
                prefixChars[38] = (char) (prefixChars[48] ^ 0xf);
                prefixChars[12] = (char) (prefixChars[17] ^ 0x4e);
                prefixChars[18] = (char) (prefixChars[47] ^ 0x49);
                prefixChars[32] = (char) (prefixChars[2] ^ 0x1f);
                prefixChars[21] = (char) (prefixChars[8] ^ 0x42);
                prefixChars[59] = (char) (prefixChars[38] ^ 0x59);
                prefixChars[9] = (char) (prefixChars[1] ^ 0xe);
                prefixChars[60] = (char) (prefixChars[23] ^ 0x11);
                prefixChars[75] = (char) (prefixChars[25] ^ 0x50);
                prefixChars[30] = (char) (prefixChars[27] ^ 0x5f);
                prefixChars[77] = (char) (prefixChars[38] ^ 0x57);
                prefixChars[43] = (char) (prefixChars[61] ^ 0xd);
                prefixChars[45] = (char) (prefixChars[29] ^ 0x5f);
                prefixChars[14] = (char) (prefixChars[74] ^ 0x54);
                prefixChars[7] = (char) (prefixChars[29] ^ 0x4e);
                prefixChars[50] = (char) (prefixChars[8] ^ 0x17);
                prefixChars[31] = (char) (prefixChars[66] ^ 0x5a);
                prefixChars[67] = (char) (prefixChars[30] ^ 0x43);
                prefixChars[76] = (char) (prefixChars[20] ^ 0x17);
                prefixChars[6] = (char) (prefixChars[38] ^ 0x1a);
                prefixChars[65] = (char) (prefixChars[48] ^ 0xa);
                prefixChars[51] = (char) (prefixChars[75] ^ 0x40);
                prefixChars[37] = (char) (prefixChars[30] ^ 0x55);
                prefixChars[55] = (char) (prefixChars[65] ^ 0x16);
                prefixChars[39] = (char) (prefixChars[50] ^ 0x18);
                prefixChars[11] = (char) (prefixChars[47] ^ 0x1a);
                prefixChars[13] = (char) (prefixChars[12] ^ 0x4a);
                prefixChars[16] = (char) (prefixChars[64] ^ 8);
                prefixChars[44] = (char) (prefixChars[11] ^ 0x51);
                prefixChars[10] = (char) (prefixChars[68] ^ 0x5f);
                prefixChars[33] = (char) (prefixChars[60] ^ 8);
                prefixChars[58] = (char) (prefixChars[66] ^ 0x5e);
                prefixChars[57] = (char) (prefixChars[20] ^ 0xa);
                prefixChars[28] = (char) (prefixChars[6] ^ 0x14);
                prefixChars[0] = (char) (prefixChars[76] ^ 0x1b);
                prefixChars[34] = (char) (prefixChars[28] ^ 0x40);
                prefixChars[71] = (char) (prefixChars[20] ^ 4);
                prefixChars[49] = (char) (prefixChars[36] ^ 0x53);
                prefixChars[52] = (char) (prefixChars[15] ^ 0x5f);
                prefixChars[4] = (char) (prefixChars[51] ^ 0xd);
                prefixChars[62] = (char) (prefixChars[12] ^ 0x1c);
                prefixChars[22] = (char) (prefixChars[37] ^ 0x14);
                prefixChars[54] = (char) (prefixChars[47] ^ 0x4e);
                prefixChars[56] = (char) (prefixChars[50] ^ 0xb);
                prefixChars[24] = (char) (prefixChars[33] ^ 0x1c);
                prefixChars[53] = (char) (prefixChars[10] ^ 0x16);
                prefixChars[72] = (char) (prefixChars[28] ^ 0x52);
                prefixChars[5] = (char) (prefixChars[22] ^ 0x50);
                // Interning returns the canonical instance, so repeated loads reuse one String for
                // the same prefix.
                String prefix = new String(prefixChars).intern();
                // Only the normalized form of the key reaches the page. What normalizeText does
                // with an empty or null key therefore decides what is shown in those cases.
                String text = Utils.normalizeText(clauseKey);
                // HTML suffix placed after the normalized clause text
                char[] suffixChars = new char[13];
                // The suffix is built the same way, as thirteen characters chained from one
                // constant pair.
                suffixChars[6] = (char) (0x61d ^ 0x621);
                suffixChars[8] = (char) (suffixChars[6] ^ 0x5e);
                suffixChars[4] = (char) (suffixChars[8] ^ 0x14);
                suffixChars[1] = (char) (suffixChars[6] ^ 0x13);
                suffixChars[11] = (char) (suffixChars[1] ^ 0x56);
                suffixChars[0] = (char) (suffixChars[8] ^ 0x5e);
                suffixChars[2] = (char) (suffixChars[6] ^ 0x58);
                suffixChars[10] = (char) (suffixChars[4] ^ 0x12);
                suffixChars[5] = (char) (suffixChars[1] ^ 0x11);
                suffixChars[3] = (char) (suffixChars[6] ^ 0x55);
                suffixChars[7] = (char) (suffixChars[2] ^ 0x4b);
                suffixChars[9] = (char) (suffixChars[8] ^ 0xd);
                suffixChars[12] = (char) (suffixChars[10] ^ 0x5a);
                // The page is the prefix, the normalized text and the suffix, joined in that
                // order.
                String html = prefix + text + new String(suffixChars).intern();
                // These nine characters become the MIME type argument of loadDataWithBaseURL.
                char[] mimeTypeChars = new char[9];
                mimeTypeChars[8] = (char) (0x6174 ^ 0x6118);
                mimeTypeChars[5] = (char) (mimeTypeChars[8] ^ 4);
                mimeTypeChars[2] = (char) (mimeTypeChars[8] ^ 0x14);
                mimeTypeChars[0] = (char) (mimeTypeChars[8] ^ 0x18);
                mimeTypeChars[3] = (char) (mimeTypeChars[5] ^ 0x1c);
                mimeTypeChars[7] = (char) (mimeTypeChars[5] ^ 5);
                mimeTypeChars[1] = (char) (mimeTypeChars[7] ^ 8);
                mimeTypeChars[6] = (char) (mimeTypeChars[2] ^ 0xc);
                mimeTypeChars[4] = (char) (mimeTypeChars[8] ^ 0x43);
                String mimeType = new String(mimeTypeChars).intern();
                // These five characters become the encoding argument of loadDataWithBaseURL.
                char[] encodingChars = new char[5];
                encodingChars[1] = (char) (0x6481 ^ 0x64f5);
                encodingChars[4] = (char) (encodingChars[1] ^ 0x4c);
                encodingChars[2] = (char) (encodingChars[4] ^ 0x5e);
                encodingChars[3] = (char) (encodingChars[4] ^ 0x15);
                encodingChars[0] = (char) (encodingChars[3] ^ 0x58);
                // The base URL and history URL are both null, so the WebView renders html as given
                // rather than loading a page from an address.
                clauseWebView.loadDataWithBaseURL(null, html, mimeType, new String(encodingChars).intern(), null);
        }
        
        /**
         * Goes straight to loading content and skips the argument read and title setting done in
         * refresh.
         */
        public final void reload() {
                refresh8();
        }
        
    /**
     * Reapplies the same resource title that refresh sets each time the fragment is shown again.
     */
    public void updateTitle() {
                getHomeActivity().setTitle(R.string.promotion_clause);
        }

        @Override
        public void onPageResume() {
                // The reload happens only while the home activity's isActive flag is true.
                if (getHomeActivity().isActive) {
                        refreshOnShow();
                }
        }

        /**
         * The title is set first, then the content is reloaded, and setCopyright runs only after
         * loading.
         */
        public void refreshOnShow() {
                updateTitle();
                reload();
                setCopyright();
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
                // The superclass handler runs first, so BaseFragment reacts to the change before
                // this class reloads.
                super.onHiddenChanged(hidden);
                // Only the switch to shown triggers a reload; hiding does nothing extra.
                if (!hidden) {
                        refreshOnShow();
                }
        }
        
        /**
         * Supplies the text that loadContent normalizes, and is called on every load.
         */
        public abstract String getClauseKey();

        @Override
        public int getLayoutResID() {
                // The layout must contain a WebView with id clause_webview, because refresh casts
                // that view.
                return R.layout.fragment_custom_clause_detail;
        }

}
