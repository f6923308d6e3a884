/*
 * Reuses the event registration detail screen, changing only the menu key set before each refresh
 * and the layout it inflates.
 */
package com.brilalix.com.fragment.bookmark.phone;

import com.brilalix.com.R;
import com.brilalix.com.fragment.eventregistration.phone.EventRegistrationDetailFragment;

public class BookMarkDetailFragment extends EventRegistrationDetailFragment {
    
    @Override
    public void refresh() {
        // The key is built from a fixed char sequence and interned, and assigned before
        // super.refresh() so the inherited refresh runs with this key.
        char[] chars = new char[9];
        chars[4] = (char) (0xffff82be ^ 0xffff82f3);
        chars[7] = (char) (chars[4] ^ 6);
        chars[8] = (char) (chars[4] ^ 0x1e);
        chars[6] = (char) (chars[7] ^ 0x19);
        chars[3] = (char) (chars[6] ^ 0x19);
        chars[5] = (char) (chars[3] ^ 0xa);
        chars[1] = (char) (chars[7] ^ 4);
        chars[2] = (char) (chars[1] ^ 0);
        chars[0] = (char) (chars[3] ^ 9);
        menuKey = new String(chars).intern();
        super.refresh();
    }
    
    @Override
    public int getLayoutResID() {

        return R.layout.fragment_bookmark_detail;
    }
    
}
