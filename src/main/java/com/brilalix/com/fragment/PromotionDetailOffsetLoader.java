/*
 * Handles the offset returned for one promotion id and brings the fragment's list to that item. A
 * null result is only logged. When the fragment's pageOffset already reaches the offset, the item
 * is looked up by id in promotionList and opened through openDetail with its index. Otherwise
 * pageSize is raised to the number of missing items, any running page task is cancelled, and a
 * PromotionMissingPagesLoader holding this loader is stored in pageTask and started. The loader
 * reads the fragment's pageOffset and promotionList and writes its pageSize and pageTask directly.
 */
package com.brilalix.com.fragment;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import com.brilalix.com.data.PromotionOffsetData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.Logger2;

/**
 * Offset callback for one promotion id. If the item's offset is already loaded, it opens that
 * item; otherwise it enlarges pageSize and fetches the missing items first.
 */
class PromotionDetailOffsetLoader extends BasePromotionContentFragment.OffsetLoader {
  /**
   * The enclosing instance handed to the superclass cannot be reached by name from this subclass,
   * so the fragment is also kept here for the reads and writes in onResult.
   */
  final BasePromotionContentFragment fragment;
  /**
   * The promotion to open, matched with equals against each list item's id.
   */
  final String id;

  PromotionDetailOffsetLoader(BasePromotionContentFragment fragment, Context context, String key, String id)
  {
    // Qualified superclass call. OffsetLoader is an inner class of
    // BasePromotionContentFragment, so it needs the enclosing fragment instance.
    fragment.super(context, key);
    // Fields are set after the superclass call because Java requires that call to come first.
    this.fragment = fragment;
    this.id = id;
  }
  
  /**
   * Runs once per offset result; each branch either logs, opens an item, or starts a page task,
   * never more than one of these.
   */
  @Override
  protected void onResult(PromotionOffsetData offsetData)
  {
    // A null result only writes an error log.
    if (offsetData == null)
    {
         // The tag and message are built one char at a time, each char computed from one set
         // earlier, so the order of these assignments matters: reading a slot before it is set
         // would give char 0.
         char[] tagChars = new char[9];
         tagChars[8] = (char) (0xfffff45f ^ 0xfffff430);
         tagChars[5] = (char) (tagChars[8] ^ 0x1d);
         tagChars[7] = (char) (tagChars[5] ^ 0x1f);
         tagChars[0] = (char) (tagChars[5] ^ 0x30);
         tagChars[3] = (char) (tagChars[5] ^ 0x17);
         tagChars[1] = (char) (tagChars[3] ^ 4);
         tagChars[6] = (char) (tagChars[3] ^ 0xa);
         tagChars[2] = (char) (tagChars[6] ^ 0x1c);
         tagChars[4] = (char) (tagChars[7] ^ 0x3d);
         String tag = new String(tagChars).intern();
         char[] messageChars = new char[28];
         messageChars[14] = (char) (0xffffaa6a ^ 0xffffaa18);
         messageChars[26] = (char) (messageChars[14] ^ 0x1e);
         messageChars[17] = (char) (messageChars[26] ^ 0x19);
         messageChars[4] = (char) (messageChars[26] ^ 0xa);
         messageChars[1] = (char) (messageChars[17] ^ 0x10);
         messageChars[8] = (char) (messageChars[17] ^ 1);
         messageChars[22] = (char) (messageChars[8] ^ 7);
         messageChars[13] = (char) (messageChars[26] ^ 0x4c);
         messageChars[20] = (char) (messageChars[13] ^ 0);
         messageChars[11] = (char) (messageChars[17] ^ 0x1c);
         messageChars[9] = (char) (messageChars[11] ^ 0x28);
         messageChars[16] = (char) (messageChars[14] ^ 1);
         messageChars[6] = (char) (messageChars[17] ^ 6);
         messageChars[7] = (char) (messageChars[16] ^ 0x16);
         messageChars[5] = (char) (messageChars[4] ^ 0);
         messageChars[0] = (char) (messageChars[16] ^ 0x14);
         messageChars[25] = (char) (messageChars[0] ^ 0x12);
         messageChars[10] = (char) (messageChars[25] ^ 5);
         messageChars[2] = (char) (messageChars[0] ^ 0x13);
         messageChars[3] = (char) (messageChars[13] ^ 0x6f);
         messageChars[23] = (char) (messageChars[4] ^ 0x46);
         messageChars[27] = (char) (messageChars[1] ^ 9);
         messageChars[15] = (char) (messageChars[5] ^ 3);
         messageChars[24] = (char) (messageChars[20] ^ 0x4e);
         messageChars[12] = (char) (messageChars[24] ^ 0x54);
         messageChars[18] = (char) (messageChars[26] ^ 0);
         messageChars[19] = (char) (messageChars[16] ^ 7);
         messageChars[21] = (char) (messageChars[4] ^ 0xf);
         // Only logged: pageSize, pageTask and promotionList are left untouched, so no detail
         // opens and no pages load.
         Logger2.e(tag, new String(messageChars).intern());
    }else if (this.fragment.pageOffset >= offsetData.getOffset()) {
        // the item is already loaded: open it at its position in the list
        Iterator iterator = this.fragment.promotionList.iterator();
        // i is the index in promotionList and is passed to openDetail. If no item has this id,
        // nothing is opened and nothing is logged.
        int i = 0;
        // An iterator with a hand-kept index is used so the position can be passed to openDetail.
        while (iterator.hasNext())
        {
          // Every element is cast to PromotionPagingData, so promotionList must hold only that
          // type.
          PromotionPagingData pagingData = (PromotionPagingData)iterator.next();
          // Each item's id must be non-null here, since equals is called on it rather than on
          // this.id.
          if (pagingData.getId().equals(this.id))
          {
            // The debug tag and message are assembled the same way as in the null branch, each
            // char from an earlier one.
            char[] tagChars = new char[9];
            tagChars[7] = (char) (0xfffff947 ^ 0xfffff92a);
            tagChars[0] = (char) (tagChars[7] ^ 0x2f);
            tagChars[4] = (char) (tagChars[0] ^ 0x12);
            tagChars[6] = (char) (tagChars[7] ^ 2);
            tagChars[5] = (char) (tagChars[0] ^ 0x30);
            tagChars[2] = (char) (tagChars[7] ^ 0x1e);
            tagChars[1] = (char) (tagChars[5] ^ 0x13);
            tagChars[3] = (char) (tagChars[2] ^ 0x16);
            tagChars[8] = (char) (tagChars[6] ^ 0);
            String str = new String(tagChars).intern();
            char[] messageChars = new char[31];
            messageChars[10] = (char) (0x2f6d ^ 0x2f1d);
            messageChars[27] = (char) (messageChars[10] ^ 0x19);
            messageChars[15] = (char) (messageChars[10] ^ 0x1f);
            messageChars[19] = (char) (messageChars[27] ^ 0x49);
            messageChars[22] = (char) (messageChars[19] ^ 0);
            messageChars[5] = (char) (messageChars[27] ^ 0xf);
            messageChars[29] = (char) (messageChars[22] ^ 0xd);
            messageChars[0] = (char) (messageChars[22] ^ 0x47);
            messageChars[2] = (char) (messageChars[0] ^ 0x13);
            messageChars[9] = (char) (messageChars[29] ^ 0x6c);
            messageChars[20] = (char) (messageChars[29] ^ 0x59);
            messageChars[28] = (char) (messageChars[19] ^ 0x4c);
            messageChars[13] = (char) (messageChars[19] ^ 0);
            messageChars[26] = (char) (messageChars[0] ^ 6);
            messageChars[17] = (char) (messageChars[29] ^ 0x43);
            messageChars[25] = (char) (messageChars[26] ^ 0x15);
            messageChars[24] = (char) (messageChars[5] ^ 3);
            messageChars[18] = (char) (messageChars[29] ^ 0x4a);
            messageChars[7] = (char) (messageChars[18] ^ 2);
            messageChars[30] = (char) (messageChars[27] ^ 0x57);
            messageChars[21] = (char) (messageChars[28] ^ 3);
            messageChars[14] = (char) (messageChars[10] ^ 0x17);
            messageChars[6] = (char) (messageChars[0] ^ 0x14);
            messageChars[16] = (char) (messageChars[15] ^ 6);
            messageChars[12] = (char) (messageChars[13] ^ 0x1a);
            messageChars[4] = (char) (messageChars[14] ^ 1);
            messageChars[3] = (char) (messageChars[30] ^ 0x71);
            messageChars[11] = (char) (messageChars[24] ^ 0xc);
            messageChars[8] = (char) (messageChars[29] ^ 0x59);
            messageChars[23] = (char) (messageChars[18] ^ 0x23);
            messageChars[1] = (char) (messageChars[7] ^ 0);
                      // The message is followed by the id that matched.
                      Logger2.d(str, new String(messageChars).intern() + this.id);
                      // Stop at the first match so a duplicated id opens only once.
                      this.fragment.openDetail(pagingData, i);
                      break;
          }
          // Only non-matching items advance i, so after the break it still holds the match's
          // index; for example, a match at the third item opens with i = 2.
          i++;
        }
    }else {
    	// load enough pages (10 items each) to reach the item's offset
    	int pageCount = (int)Math.ceil(offsetData.getOffset() / 10.0D);
        // ceil counts a partial page, so offset 23 gives 3 pages. A zero or negative offset gives
        // 0 or less, so at least one page is requested.
        if (pageCount <= 0) {
          // From here on pageCount is at least 1, so the product below uses one or more pages.
          pageCount = 1;
        }
        // pageSize becomes the number of items still missing, using the current pageSize as items
        // per page. With pageSize 10, pageOffset 10 and offset 23 this is 3 * 10 - 10 = 20.
        // PromotionMissingPagesLoader sets it back to 10 when the request returns.
        this.fragment.pageSize = (pageCount * this.fragment.pageSize - this.fragment.pageOffset);
        // Another tag and message built char by char; their order of assignment matters as above.
        char[] tagChars = new char[9];
        tagChars[0] = (char) (0xffffd6ee ^ 0xffffd6ac);
        tagChars[3] = (char) (tagChars[0] ^ 0x27);
        tagChars[7] = (char) (tagChars[3] ^ 8);
        tagChars[5] = (char) (tagChars[0] ^ 0x30);
        tagChars[6] = (char) (tagChars[3] ^ 0xa);
        tagChars[1] = (char) (tagChars[5] ^ 0x13);
        tagChars[2] = (char) (tagChars[0] ^ 0x31);
        tagChars[4] = (char) (tagChars[0] ^ 0x12);
        tagChars[8] = (char) (tagChars[6] ^ 0);
        String tag = new String(tagChars).intern();
        char[] prefixChars = new char[32];
        prefixChars[27] = (char) (0x63d1 ^ 0x63a2);
        prefixChars[25] = (char) (prefixChars[27] ^ 0x15);
        prefixChars[2] = (char) (prefixChars[25] ^ 0x12);
        prefixChars[1] = (char) (prefixChars[27] ^ 0x16);
        prefixChars[3] = (char) (prefixChars[25] ^ 0x29);
        prefixChars[30] = (char) (prefixChars[3] ^ 0x62);
        prefixChars[17] = (char) (prefixChars[3] ^ 0x3c);
        prefixChars[6] = (char) (prefixChars[3] ^ 0x3c);
        prefixChars[11] = (char) (prefixChars[6] ^ 0x1a);
        prefixChars[4] = (char) (prefixChars[17] ^ 0x15);
        prefixChars[9] = (char) (prefixChars[11] ^ 0x28);
        prefixChars[14] = (char) (prefixChars[11] ^ 7);
        prefixChars[0] = (char) (prefixChars[11] ^ 0xe);
        prefixChars[20] = (char) (prefixChars[14] ^ 0x1d);
        prefixChars[12] = (char) (prefixChars[6] ^ 0x53);
        prefixChars[31] = (char) (prefixChars[11] ^ 0x57);
        prefixChars[7] = (char) (prefixChars[2] ^ 0x11);
        prefixChars[28] = (char) (prefixChars[7] ^ 0);
        prefixChars[16] = (char) (prefixChars[12] ^ 0x55);
        prefixChars[26] = (char) (prefixChars[1] ^ 3);
        prefixChars[15] = (char) (prefixChars[9] ^ 2);
        prefixChars[10] = (char) (prefixChars[12] ^ 0x50);
        prefixChars[22] = (char) (prefixChars[3] ^ 0x75);
        prefixChars[19] = (char) (prefixChars[16] ^ 0x1a);
        prefixChars[29] = (char) (prefixChars[31] ^ 0x4a);
        prefixChars[13] = (char) (prefixChars[4] ^ 9);
        prefixChars[24] = (char) (prefixChars[26] ^ 9);
        prefixChars[23] = (char) (prefixChars[10] ^ 0x50);
        prefixChars[8] = (char) (prefixChars[9] ^ 0x35);
        prefixChars[18] = (char) (prefixChars[6] ^ 0x23);
        prefixChars[5] = (char) (prefixChars[16] ^ 0x13);
        prefixChars[21] = (char) (prefixChars[8] ^ 0);
        String prefix = new String(prefixChars).intern();
        // Read after pageSize changed; pageOffset itself is unchanged, so the log shows the offset
        // reached before the new pages.
        int pageOffset = this.fragment.pageOffset;
        char[] separatorChars = new char[9];
        separatorChars[1] = (char) (0x49 ^ 0x69);
        separatorChars[5] = (char) (separatorChars[1] ^ 0x49);
        separatorChars[3] = (char) (separatorChars[1] ^ 0x49);
        separatorChars[4] = (char) (separatorChars[5] ^ 4);
        separatorChars[6] = (char) (separatorChars[3] ^ 0x1d);
        separatorChars[0] = (char) (separatorChars[1] ^ 0x1b);
        separatorChars[7] = (char) (separatorChars[3] ^ 0x44);
        separatorChars[8] = (char) (separatorChars[6] ^ 0x4a);
        separatorChars[2] = (char) (separatorChars[1] ^ 0x4c);
        // The log holds the built prefix, the current pageOffset, a separator and the pageSize to
        // be fetched, e.g. 10 and 20 in the example above.
        String msg = prefix + pageOffset + new String(separatorChars).intern() + this.fragment.pageSize;
        // Logged after pageSize is updated, so it records the count that the new task will
        // request.
        Logger2.d(tag, msg);
        // Cancel the running page task before replacing it, so only the newest request keeps
        // writing to promotionList and pageOffset.
        this.fragment.cancelPageTask();
        // the next pages are appended to the list, then the offset is looked up again
        this.fragment.pageTask = new PromotionMissingPagesLoader(this, this.fragment.getHomeActivity());
        // pageTask is stored before it starts, so a later cancelPageTask call can reach it; the
        // task gets this loader, and with it the id to look up once the pages arrive.
        this.fragment.pageTask.withDialog().executeParallel();
    }

  }
}
