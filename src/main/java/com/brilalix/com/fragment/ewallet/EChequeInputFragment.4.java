package com.brilalix.com.fragment.ewallet;
import android.widget.Spinner;
import com.brilalix.com.R;
import com.brilalix.com.data.MerchantData;
import com.brilalix.com.util.Logger2;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Fills the merchant type, merchant name and bill type spinners. Each loader holds the fragment's
 * monitor while it swaps adapters, so loaders on other threads wait their turn.
 */
public class EChequeInputFragment extends EChequeDetailFragment {

  /**
   * Read only by setupMerchantSpinner. Its insertion order sets the order of the merchant type
   * list, and null or empty gives a single placeholder entry.
   */
  LinkedHashMap<String, MerchantData> merchantDataMap;

  /**
   * Refills the merchant name spinner from merchantCategoryMap, or disables it with one
   * placeholder when the map is null or empty. merchantTypeSpinner must already have an adapter,
   * or getCount() throws.
   */
  private void loadMerchantSpinners(LinkedHashMap<String, MerchantData.Merchant> merchantCategoryMap, Callback callback) {
    // Java monitors are reentrant, so a callback that calls another loader on this thread does not
    // deadlock.
    synchronized (this) {
      boolean hasCategory = (merchantCategoryMap != null) && (merchantCategoryMap.size() > 0);

      MerchantSpinnerAdapter<?> merchantAdapter;

      if (hasCategory) {
        merchantAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            new ArrayList<MerchantData.Merchant>(merchantCategoryMap.values()), MerchantData.Merchant.class);
        merchantNameSpinner.setEnabled(true);
        merchantNameSpinner.setClickable(true);
      } else {
        boolean isMerchantSelected = false;
        // This counts rows in the type spinner, not in merchantCategoryMap. With one row or fewer
        // the label is always "all category".
        int numberOfMerchants = merchantTypeSpinner.getAdapter().getCount();

        if (getSpinnerAdapter(merchantTypeSpinner).getSelection() != null) {
          // The selection is compared with a fixed value built at run time. Only an exact equals()
          // match counts, and a null selection never matches.
          if (new String(merchantTypeCompareChars(973759545 + 611437929 - 41)).intern()
              .equals(getSpinnerAdapter(merchantTypeSpinner).getSelection())) {
            isMerchantSelected = true;
          } else {
            isMerchantSelected = false;
          }
        }

        Logger2.debug(new String(merchantLogTagChars(1201355682 - -20648215 + 111)).intern(),
            new String(merchantLogPrefixChars((0x519b84bb ^ 0x31dc46f4) + 40)).intern()
                + (numberOfMerchants > 1 && isMerchantSelected
                    ? new String(merchantLogMultipleChars((0x73a435cd ^ 0x6b5f2baa) - 80)).intern()
                    : new String(merchantLogSingleChars((0x5f276104 ^ 0x3384fc6f) - 77)).intern()));
        // A single text entry stands in for the list. "Please select" needs more than one type row
        // and the matching selection.
        merchantAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            (numberOfMerchants > 1 && isMerchantSelected ? getString(R.string.please_select) : getString(R.string.label_all_category)), String.class);
        merchantNameSpinner.setEnabled(false);
        merchantNameSpinner.setClickable(false);
      }

      // The drop-down layout is set before setAdapter so the first drop-down uses it.
      merchantAdapter.setDropDownViewResource(R.layout.spinner_item_inner_merchant);
      merchantNameSpinner.setAdapter(merchantAdapter);

      // With no categories the bill type spinner is reset too. Otherwise it could keep bill types
      // from an earlier merchant.
      if (!hasCategory) {
        boolean isMerchantSelected = false;
        // This is read again from merchantTypeSpinner, which this method does not change, so the
        // label matches the name spinner's placeholder.
        int numberOfMerchants = merchantTypeSpinner.getAdapter().getCount();

        if (getSpinnerAdapter(merchantTypeSpinner).getSelection() != null) {
          if (new String(merchantTypeCompareChars(973759545 + 611437929 - 41)).intern()
              .equals(getSpinnerAdapter(merchantTypeSpinner).getSelection())) {
            isMerchantSelected = true;
          } else {
            isMerchantSelected = false;
          }
        }

        MerchantSpinnerAdapter<?> billAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            (numberOfMerchants > 1 && isMerchantSelected ? getString(R.string.please_select) : getString(R.string.label_all_category)), String.class);
        demandNoteTypeSpinner.setEnabled(false);
        demandNoteTypeSpinner.setClickable(false);
        billAdapter.setDropDownViewResource(R.layout.spinner_item_inner_merchant);
        demandNoteTypeSpinner.setAdapter(billAdapter);
      }
      // Runs after both adapters are installed and while the lock is still held.
      if (callback != null) {
        callback.onComplete();
      }
    }
  }

  /**
   * Fills the merchant type spinner. Unlike the other spinners it is never disabled here, even
   * when only the placeholder is shown.
   */
  private void setupMerchantSpinner() {
    synchronized (this) {
      MerchantSpinnerAdapter<?> merchantAdapter;

      if ((merchantDataMap != null) && (merchantDataMap.size() > 0)) {
        merchantAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            new ArrayList<MerchantData>(merchantDataMap.values()), MerchantData.class);
      } else {
        // Builds the log tag character by character at run time.
        char[] tagChars = new char[20];
        tagChars[5] = (char) (0xffffba7f ^ 0xffffba0a);
        tagChars[13] = (char) (tagChars[5] ^ 7);
        tagChars[6] = (char) (tagChars[5] ^ 0x10);
        tagChars[18] = (char) (tagChars[6] ^ 0xb);
        tagChars[9] = (char) (tagChars[6] ^ 0x15);
        tagChars[7] = (char) (tagChars[18] ^ 0x27);
        tagChars[4] = (char) (tagChars[9] ^ 1);
        tagChars[11] = (char) (tagChars[18] ^ 0x1a);
        tagChars[16] = (char) (tagChars[6] ^ 8);
        tagChars[3] = (char) (tagChars[5] ^ 0x10);
        tagChars[10] = (char) (tagChars[13] ^ 7);
        tagChars[15] = (char) (tagChars[3] ^ 2);
        tagChars[1] = (char) (tagChars[18] ^ 0x2d);
        tagChars[2] = (char) (tagChars[3] ^ 0xd);
        tagChars[14] = (char) (tagChars[15] ^ 6);
        tagChars[17] = (char) (tagChars[5] ^ 0x10);
        tagChars[0] = (char) (tagChars[15] ^ 0x22);
        tagChars[12] = (char) (tagChars[2] ^ 0x2e);
        tagChars[8] = (char) (tagChars[2] ^ 6);
        tagChars[19] = (char) (tagChars[12] ^ 0x32);
        String tag = new String(tagChars).intern();
        // Builds the warning text the same way. Each element depends on ones assigned earlier, so
        // the order of these lines matters.
        char[] messageChars = new char[55];
        messageChars[16] = (char) (0x652b ^ 0x655f);
        messageChars[30] = (char) (messageChars[16] ^ 0x4e);
        messageChars[52] = (char) (messageChars[16] ^ 0);
        messageChars[2] = (char) (messageChars[52] ^ 0x10);
        messageChars[17] = (char) (messageChars[30] ^ 0x5b);
        messageChars[12] = (char) (messageChars[16] ^ 0x1a);
        messageChars[36] = (char) (messageChars[52] ^ 0x10);
        messageChars[10] = (char) (messageChars[52] ^ 0x1c);
        messageChars[44] = (char) (messageChars[30] ^ 0x59);
        messageChars[49] = (char) (messageChars[10] ^ 0x1a);
        messageChars[54] = (char) (messageChars[16] ^ 6);
        messageChars[20] = (char) (messageChars[2] ^ 0x14);
        messageChars[41] = (char) (messageChars[52] ^ 0x18);
        messageChars[25] = (char) (messageChars[16] ^ 0x15);
        messageChars[23] = (char) (messageChars[10] ^ 0x29);
        messageChars[33] = (char) (messageChars[30] ^ 0x49);
        messageChars[29] = (char) (messageChars[25] ^ 0x13);
        messageChars[38] = (char) (messageChars[25] ^ 7);
        messageChars[5] = (char) (messageChars[52] ^ 0x11);
        messageChars[43] = (char) (messageChars[5] ^ 0x45);
        messageChars[1] = (char) (messageChars[12] ^ 0x1e);
        messageChars[42] = (char) (messageChars[44] ^ 0x17);
        messageChars[21] = (char) (messageChars[2] ^ 0x2d);
        messageChars[19] = (char) (messageChars[20] ^ 0x11);
        messageChars[28] = (char) (messageChars[1] ^ 0x15);
        messageChars[37] = (char) (messageChars[21] ^ 0x2c);
        messageChars[9] = (char) (messageChars[20] ^ 0x13);
        messageChars[0] = (char) (messageChars[1] ^ 5);
        messageChars[18] = (char) (messageChars[21] ^ 4);
        messageChars[27] = (char) (messageChars[12] ^ 0x1a);
        messageChars[8] = (char) (messageChars[9] ^ 0x11);
        messageChars[34] = (char) (messageChars[29] ^ 0x17);
        messageChars[32] = (char) (messageChars[2] ^ 0x11);
        messageChars[7] = (char) (messageChars[36] ^ 1);
        messageChars[14] = (char) (messageChars[38] ^ 0x22);
        messageChars[13] = (char) (messageChars[52] ^ 0);
        messageChars[6] = (char) (messageChars[42] ^ 0x39);
        messageChars[50] = (char) (messageChars[8] ^ 7);
        messageChars[15] = (char) (messageChars[44] ^ 2);
        messageChars[35] = (char) (messageChars[36] ^ 0x44);
        messageChars[47] = (char) (messageChars[12] ^ 0x1d);
        messageChars[51] = (char) (messageChars[18] ^ 0x2e);
        messageChars[22] = (char) (messageChars[15] ^ 0xf);
        messageChars[40] = (char) (messageChars[5] ^ 0x10);
        messageChars[24] = (char) (messageChars[10] ^ 0xc);
        messageChars[48] = (char) (messageChars[18] ^ 0x39);
        messageChars[3] = (char) (messageChars[7] ^ 4);
        messageChars[26] = (char) (messageChars[34] ^ 0x15);
        messageChars[46] = (char) (messageChars[24] ^ 0xa);
        messageChars[53] = (char) (messageChars[14] ^ 0x2b);
        messageChars[4] = (char) (messageChars[49] ^ 6);
        messageChars[45] = (char) (messageChars[23] ^ 0x2e);
        messageChars[39] = (char) (messageChars[32] ^ 0x14);
        messageChars[31] = (char) (messageChars[37] ^ 0x45);
        messageChars[11] = (char) (messageChars[33] ^ 0x12);
        Logger2.warn(tag, new String(messageChars).intern());
        // With no merchant data the list holds only the "please select" entry.
        merchantAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            getString(R.string.please_select)
            , String.class);
      }
      merchantAdapter.setDropDownViewResource(R.layout.spinner_item_inner_merchant);
      merchantTypeSpinner.setAdapter(merchantAdapter);
    }
  }

  /**
   * Refills the bill type spinner. A non-empty map enables it; otherwise it is disabled and shows
   * one placeholder.
   */
  private void loadBillTypeSpinner(LinkedHashMap<String, MerchantData.BillType> billTypeMap, Callback callback) {

    synchronized (this) {
      MerchantSpinnerAdapter<?> billTypeSpinnerAdapter;

      if ((billTypeMap != null) && (billTypeMap.size() > 0)) {
        billTypeSpinnerAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
            new ArrayList<MerchantData.BillType>(billTypeMap.values()), MerchantData.BillType.class);
        demandNoteTypeSpinner.setEnabled(true);
        demandNoteTypeSpinner.setClickable(true);
        billTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item_inner_merchant);
        demandNoteTypeSpinner.setAdapter(billTypeSpinnerAdapter);
      } else {
        // The inner null check can never be true after the outer one. So this branch runs only
        // when the type spinner has an adapter and a non-null selection that differs from a fixed
        // value.
        if ((merchantTypeSpinner.getAdapter() != null) &&
            ((merchantTypeSpinner.getAdapter() == null) ||
            ((getSpinnerAdapter(merchantTypeSpinner).getSelection() != null) &&
            (!new String(billMerchantTypeCompareChars((0x5b31090f ^ 0x6fa5fce1) + 121)).intern()
                .equals(getSpinnerAdapter(merchantTypeSpinner).getSelection()))))) {
          boolean isMerchantSelected = false;
          // In this branch merchantNameSpinner must already have an adapter, or getCount() throws.
          int numberOfMerchants = merchantNameSpinner.getAdapter().getCount();

          if (getSpinnerAdapter(merchantNameSpinner).getSelection() != null) {
            // As for the type spinner, only an exact equals() match with the fixed value counts.
            if (new String(billMerchantNameCompareChars(903728593 - -413846837 - 111)).intern()
                .equals(getSpinnerAdapter(merchantNameSpinner).getSelection())) {
              isMerchantSelected = true;
            } else {
              isMerchantSelected = false;
            }
          }

          Logger2.debug(new String(billTypeLogTagChars((0x5fa2d574 ^ 0x7c247a0b) + 13)).intern(),
              new String(billTypeLogPrefixChars(2057662325 - 1920112566 - 122)).intern()
                  + (numberOfMerchants > 1 && isMerchantSelected
                      ? new String(billTypeLogMultipleChars(775863046 - 434999413 - 34)).intern()
                      : new String(billTypeLogSingleChars((0x3c439a43 ^ 0x11b6fcb9) + 86)).intern()));
          billTypeSpinnerAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
              (numberOfMerchants > 1 && isMerchantSelected ? getString(R.string.please_select) : getString(R.string.label_all_category))
              , String.class);
        } else {
          // Covers a missing type adapter, a null selection, and a selection equal to the fixed
          // value.
          billTypeSpinnerAdapter = new MerchantSpinnerAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant,
              getString(R.string.please_select)
              , String.class);
        }
        // Both placeholder paths leave the spinner disabled and not clickable.
        demandNoteTypeSpinner.setEnabled(false);
        demandNoteTypeSpinner.setClickable(false);
        billTypeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item_inner_merchant);

        demandNoteTypeSpinner.setAdapter(billTypeSpinnerAdapter);
      }

      // Called only after the new adapter is set, still inside the lock.
      if (callback != null) {
        callback.onComplete();
      }
    }
  }

  /**
   * Returns null for any other spinner. The cast throws ClassCastException if the spinner holds a
   * different adapter type, and an unset adapter comes back as null.
   */
  private MerchantSpinnerAdapter<?> getSpinnerAdapter(Spinner spinner) {

    if (spinner == merchantTypeSpinner) {
      return (MerchantSpinnerAdapter) spinner.getAdapter();
    } else if (spinner == merchantNameSpinner) {
      return (MerchantSpinnerAdapter) spinner.getAdapter();
    } else if (spinner == demandNoteTypeSpinner) {
      return (MerchantSpinnerAdapter) spinner.getAdapter();
    }
    return null;
  }
  
  interface Callback {
    void onComplete();
  }
}
