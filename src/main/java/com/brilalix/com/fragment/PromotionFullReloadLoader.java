/*
 * Turns the result of one promotion page request into fragment state. onResult takes one of three
 * paths: a null list logs an error and installs an empty adapter; a non-empty list, when the
 * fragment has an adapter, fills that adapter, resets pageOffset and pageSize, logs and shows the
 * selected detail; an empty list or a missing adapter changes nothing at that stage. Every path
 * then logs the paging state and sets the footer. The loader writes the fragment's fields directly
 * (adapter, listView, pageOffset, pageSize) and reads selectedId and the promotion type, so it
 * depends on those fields being set before the request returns.
 */
package com.brilalix.com.fragment;

import android.content.Context;

import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.fragment.promotion.PromotionListAdapter;
import com.brilalix.com.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a loaded page to the fragment, logs the paging state and sets the footer against the min
 * and max bounds given here.
 */
class PromotionFullReloadLoader
  extends BasePromotionContentFragment.PromotionPageLoader
{
  /**
   * The fragment whose fields this loader reads and writes; it is also the enclosing instance
   * passed to the superclass.
   */
  final BasePromotionContentFragment fragment;
  /**
   * Used only in the logged flag (pageOffset >= min); it has no effect on the footer or the list.
   */
  final int min;
  /**
   * The threshold for the footer's first argument; pageOffset at or above it counts as reaching
   * the end.
   */
  final int max;

  /**
   * min and max are fixed for the life of this loader, so each request that needs different bounds
   * needs a new loader.
   */
  PromotionFullReloadLoader(BasePromotionContentFragment fragment, Context context, int min, int max)
  {
    // PromotionPageLoader is an inner class, so this qualified call makes the given fragment its
    // enclosing instance.
    fragment.super(context);
    this.fragment = fragment;
    this.min = min;
    this.max = max;
  }

  /**
   * super.onResult is not called here, so the list reaches the fragment only through the steps in
   * this method.
   */
  @Override
  protected void onResult(List<PromotionPagingData> list)
  {
    // A null list counts as a failed load: an error is logged, the adapter is swapped for an empty
    // one, and pageOffset is left unchanged.
    if (list == null) {
      // The log tag is built one char at a time; each element after the first is XOR-ed from one
      // set earlier, so these assignments must keep their order.
      char[] tagChars = new char[9];
      tagChars[5] = (char) (0xffff80c3 ^ 0xffff80b1);
      tagChars[8] = (char) (tagChars[5] ^ 0x1d);
      tagChars[3] = (char) (tagChars[8] ^ 0xa);
      tagChars[4] = (char) (tagChars[3] ^ 0x35);
      tagChars[2] = (char) (tagChars[5] ^ 1);
      tagChars[7] = (char) (tagChars[2] ^ 0x1e);
      tagChars[0] = (char) (tagChars[5] ^ 0x30);
      tagChars[1] = (char) (tagChars[5] ^ 0x13);
      tagChars[6] = (char) (tagChars[1] ^ 0xe);
      String tag = new String(tagChars).intern();
      // The error message is built the same way, from one constant followed by a chain of XORs on
      // elements already set.
      char[] messageChars = new char[31];
      messageChars[14] = (char) (0x5d99 ^ 0x5df1);
      messageChars[5] = (char) (messageChars[14] ^ 4);
      messageChars[8] = (char) (messageChars[5] ^ 0x1e);
      messageChars[0] = (char) (messageChars[5] ^ 8);
      messageChars[15] = (char) (messageChars[14] ^ 0x52);
      messageChars[19] = (char) (messageChars[15] ^ 0x49);
      messageChars[7] = (char) (messageChars[15] ^ 0x1a);
      messageChars[22] = (char) (messageChars[0] ^ 0x10);
      messageChars[17] = (char) (messageChars[0] ^ 0x16);
      messageChars[2] = (char) (messageChars[19] ^ 0x15);
      messageChars[27] = (char) (messageChars[19] ^ 0x1d);
      messageChars[3] = (char) (messageChars[8] ^ 0x13);
      messageChars[13] = (char) (messageChars[19] ^ 0);
      messageChars[20] = (char) (messageChars[13] ^ 6);
      messageChars[4] = (char) (messageChars[22] ^ 1);
      messageChars[12] = (char) (messageChars[2] ^ 3);
      messageChars[24] = (char) (messageChars[15] ^ 0x53);
      messageChars[28] = (char) (messageChars[24] ^ 0x1c);
      messageChars[6] = (char) (messageChars[5] ^ 0x18);
      messageChars[21] = (char) (messageChars[17] ^ 0x1e);
      messageChars[9] = (char) (messageChars[15] ^ 0x5f);
      messageChars[23] = (char) (messageChars[12] ^ 0x45);
      messageChars[29] = (char) (messageChars[14] ^ 4);
      messageChars[25] = (char) (messageChars[28] ^ 6);
      messageChars[1] = (char) (messageChars[2] ^ 3);
      messageChars[30] = (char) (messageChars[13] ^ 0x1f);
      messageChars[11] = (char) (messageChars[8] ^ 0);
      messageChars[16] = (char) (messageChars[30] ^ 0x4c);
      messageChars[18] = (char) (messageChars[16] ^ 0x45);
      messageChars[10] = (char) (messageChars[27] ^ 8);
      messageChars[26] = (char) (messageChars[3] ^ 0x41);
      // Logged at error level before the adapter is replaced, so the entry appears even if the
      // replacement below throws.
      Logger2.e(tag, new String(messageChars).intern());
      // The new adapter is both stored on the fragment and set on listView, so later setItems
      // calls reach the adapter that is on screen.
      fragment.adapter = new PromotionListAdapter<>(fragment.getActivity(), new ArrayList<>());
      // The old adapter and its items are dropped, so a failed load leaves an empty list on screen
      // rather than the last page.
      fragment.listView.setAdapter(fragment.adapter);
    } else if (!list.isEmpty() && fragment.adapter != null) {
      // setItems is given the whole list; this branch runs only when the list has at least one
      // item and the fragment already holds an adapter.
      fragment.adapter.setItems(list);
      // Called after setItems so that observers of the adapter, such as listView, see the new
      // items.
      fragment.adapter.notifyDataSetChanged();
      // pageOffset is set to the size of this list, not added to it; for example, a list of 25
      // items makes it 25 whatever it held before.
      fragment.pageOffset = list.size();
      // pageSize is reset to 10 after every non-empty load.
      fragment.pageSize = 10;
      // A second tag is built by the same ordered chain of XORs; its elements must be set in this
      // order too.
      char[] tagChars = new char[9];
      tagChars[1] = (char) (0xffff93f9 ^ 0xffff9398);
      tagChars[3] = (char) (tagChars[1] ^ 4);
      tagChars[6] = (char) (tagChars[3] ^ 0xa);
      tagChars[2] = (char) (tagChars[1] ^ 0x12);
      tagChars[7] = (char) (tagChars[2] ^ 0x1e);
      tagChars[4] = (char) (tagChars[2] ^ 0x23);
      tagChars[0] = (char) (tagChars[3] ^ 0x27);
      tagChars[5] = (char) (tagChars[1] ^ 0x13);
      tagChars[8] = (char) (tagChars[4] ^ 0x3f);
      String tag = new String(tagChars).intern();
      // Fixed text that goes before the promotion type in the debug line.
      char[] headChars = new char[7];
      headChars[0] = (char) (0xffffa4b7 ^ 0xffffa4d3);
      headChars[5] = (char) (headChars[0] ^ 0x49);
      headChars[1] = (char) (headChars[5] ^ 0x79);
      headChars[6] = (char) (headChars[5] ^ 0x13);
      headChars[2] = (char) (headChars[6] ^ 0x47);
      headChars[4] = (char) (headChars[2] ^ 0x1c);
      headChars[3] = (char) (headChars[4] ^ 0x15);
      String head = new String(headChars).intern();
      // Read once here and placed between the head and tail text.
      String type = fragment.getPromotionType();
      // Fixed text that goes between the promotion type and selectedId.
      char[] tailChars = new char[30];
      tailChars[14] = (char) (0x7bcf ^ 0x7b87);
      tailChars[0] = (char) (tailChars[14] ^ 0x73);
      tailChars[23] = (char) (tailChars[0] ^ 0x5a);
      tailChars[10] = (char) (tailChars[14] ^ 0xe);
      tailChars[17] = (char) (tailChars[23] ^ 4);
      tailChars[16] = (char) (tailChars[0] ^ 0x5f);
      tailChars[27] = (char) (tailChars[14] ^ 0x2c);
      tailChars[21] = (char) (tailChars[14] ^ 0x24);
      tailChars[13] = (char) (tailChars[23] ^ 0x32);
      tailChars[19] = (char) (tailChars[14] ^ 0x29);
      tailChars[2] = (char) (tailChars[13] ^ 0x12);
      tailChars[28] = (char) (tailChars[10] ^ 0x6b);
      tailChars[22] = (char) (tailChars[21] ^ 0x28);
      tailChars[12] = (char) (tailChars[21] ^ 0x29);
      tailChars[8] = (char) (tailChars[0] ^ 0x69);
      tailChars[7] = (char) (tailChars[27] ^ 0x44);
      tailChars[3] = (char) (tailChars[0] ^ 0x7d);
      tailChars[5] = (char) (tailChars[3] ^ 3);
      tailChars[24] = (char) (tailChars[23] ^ 0x15);
      tailChars[26] = (char) (tailChars[7] ^ 0x69);
      tailChars[9] = (char) (tailChars[23] ^ 0x24);
      tailChars[6] = (char) (tailChars[9] ^ 0x17);
      tailChars[11] = (char) (tailChars[9] ^ 0x17);
      tailChars[25] = (char) (tailChars[8] ^ 0x33);
      tailChars[18] = (char) (tailChars[16] ^ 0x10);
      tailChars[29] = (char) (tailChars[0] ^ 5);
      tailChars[20] = (char) (tailChars[22] ^ 0x2d);
      tailChars[15] = (char) (tailChars[18] ^ 0x54);
      tailChars[1] = (char) (tailChars[16] ^ 0x44);
      tailChars[4] = (char) (tailChars[23] ^ 0x35);
      // The debug line joins the promotion type and selectedId between fixed text.
      Logger2.d(tag, head + type + new String(tailChars).intern() + fragment.selectedId);
      // The detail is shown only while the fragment is still attached.
      if (fragment.isAdded()) {
        // Reached only for a non-empty list with an adapter, so a null or empty result never
        // triggers the detail view.
        fragment.showSelectedDetail();
      }
    }
    // This log and the footer update run on every outcome, including a null or empty list.
    char[] tagChars = new char[9];
    // The closing log uses its own tag, built from its own constant in the same order-dependent
    // way.
    tagChars[3] = (char) (0xffffe381 ^ 0xffffe3e4);
    tagChars[4] = (char) (tagChars[3] ^ 0x35);
    tagChars[1] = (char) (tagChars[4] ^ 0x31);
    tagChars[8] = (char) (tagChars[4] ^ 0x3f);
    tagChars[6] = (char) (tagChars[8] ^ 0);
    tagChars[2] = (char) (tagChars[3] ^ 0x16);
    tagChars[0] = (char) (tagChars[2] ^ 0x31);
    tagChars[5] = (char) (tagChars[0] ^ 0x30);
    tagChars[7] = (char) (tagChars[3] ^ 8);
    String tag = new String(tagChars).intern();
    // The message alternates fixed text with live values: promotion type, min, pageOffset,
    // pageSize and finally the pageOffset >= min flag.
    StringBuilder builder = new StringBuilder();
    char[] firstPart = new char[18];
    // Each fixed part below has its own constant and chain of XORs; the parts are appended in the
    // order they are built.
    firstPart[5] = (char) (0xffffd3a8 ^ 0xffffd388);
    firstPart[6] = (char) (firstPart[5] ^ 0x63);
    firstPart[2] = (char) (firstPart[6] ^ 0x37);
    firstPart[12] = (char) (firstPart[2] ^ 0x10);
    firstPart[11] = (char) (firstPart[6] ^ 0x26);
    firstPart[10] = (char) (firstPart[2] ^ 0x13);
    firstPart[9] = (char) (firstPart[2] ^ 0x1a);
    firstPart[17] = (char) (firstPart[2] ^ 0x54);
    firstPart[15] = (char) (firstPart[17] ^ 0x4e);
    firstPart[16] = (char) (firstPart[6] ^ 0x24);
    firstPart[8] = (char) (firstPart[15] ^ 0xf);
    firstPart[13] = (char) (firstPart[2] ^ 0x38);
    firstPart[1] = (char) (firstPart[2] ^ 0x12);
    firstPart[14] = (char) (firstPart[11] ^ 4);
    firstPart[0] = (char) (firstPart[13] ^ 0xd);
    firstPart[3] = (char) (firstPart[2] ^ 0x11);
    firstPart[7] = (char) (firstPart[17] ^ 0x48);
    firstPart[4] = (char) (firstPart[15] ^ 0x1c);
    builder.append(new String(firstPart).intern()).append(fragment.getPromotionType());
    char[] secondPart = new char[23];
    secondPart[3] = (char) (0xfffff5ee ^ 0xfffff5be);
    secondPart[12] = (char) (secondPart[3] ^ 0x24);
    secondPart[20] = (char) (secondPart[3] ^ 0x26);
    secondPart[16] = (char) (secondPart[3] ^ 0x70);
    secondPart[15] = (char) (secondPart[3] ^ 0x6a);
    secondPart[7] = (char) (secondPart[20] ^ 0x33);
    secondPart[1] = (char) (secondPart[12] ^ 0x1b);
    secondPart[18] = (char) (secondPart[12] ^ 6);
    secondPart[0] = (char) (secondPart[7] ^ 0x65);
    secondPart[6] = (char) (secondPart[1] ^ 0x1b);
    secondPart[8] = (char) (secondPart[12] ^ 0xc);
    secondPart[5] = (char) (secondPart[1] ^ 0x1c);
    secondPart[17] = (char) (secondPart[6] ^ 4);
    secondPart[10] = (char) (secondPart[20] ^ 0x15);
    secondPart[21] = (char) (secondPart[10] ^ 0x4e);
    secondPart[2] = (char) (secondPart[7] ^ 0x2b);
    secondPart[4] = (char) (secondPart[8] ^ 0x17);
    secondPart[11] = (char) (secondPart[1] ^ 0x1a);
    secondPart[14] = (char) (secondPart[7] ^ 0x65);
    secondPart[22] = (char) (secondPart[8] ^ 0x46);
    secondPart[13] = (char) (secondPart[0] ^ 0x45);
    secondPart[19] = (char) (secondPart[21] ^ 0x48);
    secondPart[9] = (char) (secondPart[4] ^ 0xa);
    // min is appended as given to the constructor.
    builder.append(new String(secondPart).intern()).append(min);
    char[] thirdPart = new char[10];
    thirdPart[3] = (char) (0x1dcb ^ 0x1dad);
    thirdPart[4] = (char) (thirdPart[3] ^ 0);
    thirdPart[2] = (char) (thirdPart[3] ^ 9);
    thirdPart[8] = (char) (thirdPart[2] ^ 0x42);
    thirdPart[7] = (char) (thirdPart[8] ^ 0x59);
    thirdPart[6] = (char) (thirdPart[8] ^ 0x48);
    thirdPart[5] = (char) (thirdPart[7] ^ 7);
    thirdPart[1] = (char) (thirdPart[2] ^ 0x4f);
    thirdPart[0] = (char) (thirdPart[4] ^ 0x5d);
    thirdPart[9] = (char) (thirdPart[0] ^ 5);
    // pageOffset is read after any update above; an empty list or a missing adapter leaves the
    // earlier value, for example 20 stays 20.
    builder.append(new String(thirdPart).intern()).append(fragment.pageOffset);
    char[] fourthPart = new char[9];
    fourthPart[2] = (char) (0xffff9083 ^ 0xffff90ef);
    fourthPart[6] = (char) (fourthPart[2] ^ 0x18);
    fourthPart[0] = (char) (fourthPart[2] ^ 0x57);
    fourthPart[3] = (char) (fourthPart[0] ^ 0x52);
    fourthPart[1] = (char) (fourthPart[2] ^ 0x4c);
    fourthPart[7] = (char) (fourthPart[1] ^ 0xd);
    fourthPart[5] = (char) (fourthPart[6] ^ 0x1d);
    fourthPart[8] = (char) (fourthPart[1] ^ 0x1e);
    fourthPart[4] = (char) (fourthPart[3] ^ 4);
    // pageSize is 10 after a non-empty load; on a null or empty list it keeps whatever it held
    // before.
    builder.append(new String(fourthPart).intern()).append(fragment.pageSize);
    char[] fifthPart = new char[16];
    fifthPart[14] = (char) (0x186 ^ 0x1ab);
    fifthPart[6] = (char) (fifthPart[14] ^ 0x79);
    fifthPart[11] = (char) (fifthPart[6] ^ 0x3b);
    fifthPart[8] = (char) (fifthPart[14] ^ 0x7e);
    fifthPart[1] = (char) (fifthPart[11] ^ 0x4f);
    fifthPart[4] = (char) (fifthPart[8] ^ 0x3f);
    fifthPart[7] = (char) (fifthPart[4] ^ 3);
    fifthPart[2] = (char) (fifthPart[14] ^ 0x4c);
    fifthPart[9] = (char) (fifthPart[1] ^ 0x43);
    fifthPart[0] = (char) (fifthPart[6] ^ 0x6f);
    fifthPart[10] = (char) (fifthPart[6] ^ 0x26);
    fifthPart[5] = (char) (fifthPart[4] ^ 9);
    fifthPart[12] = (char) (fifthPart[7] ^ 3);
    fifthPart[13] = (char) (fifthPart[6] ^ 0x38);
    fifthPart[3] = (char) (fifthPart[6] ^ 0x36);
    // The last fixed part comes before the flag; with min 10 and pageOffset 25 the flag logs as
    // true.
    fifthPart[15] = (char) (fifthPart[9] ^ 0x5d);
    // The logged flag compares pageOffset with min, while the footer below uses max, so the two
    // can differ.
    Logger2.d(tag, builder.append(new String(fifthPart).intern()).append(fragment.pageOffset >= min).toString());
    // The first argument is true once pageOffset reaches max, equality included; for example, max
    // 30 and pageOffset 30 gives true. The second is true only for a null list.
    fragment.setFooterState(fragment.pageOffset >= max, list == null);
  }
}
