package com.brilalix.com.fragment.ewallet;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.data.MerchantData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class EChequeInputFragment extends EChequeDetailFragment {

    interface Callback {
        void onComplete();
    }

    /**
     * Spinner adapter over MerchantData, Merchant, BillType or plain String entries. selection
     * only holds a code given by callers and is never tied to an adapter position here.
     */
    class MerchantSpinnerAdapter<T> extends ArrayAdapter<T> {
        private final Class<T> itemClass;
        private List<T> items;
        private String selection = null;

        /**
         * The cast to T is unchecked, so this constructor expects T to be String. items is left
         * null here, which makes indexOfCode log and return -1 for an adapter built this way.
         */
        public MerchantSpinnerAdapter(Context context, int textViewResourceId, String merchantCode, Class<T> cls) {
            super(context, textViewResourceId);
            this.itemClass = cls;
            add((T) merchantCode);
        }

        public MerchantSpinnerAdapter(Context context, int textViewResourceId, List<T> objects, Class<T> cls) {
            // ArrayAdapter keeps a reference to the list passed here. Inserting the placeholder at
            // index 0 below therefore shifts every adapter position by one and also changes the
            // caller's list. Lists with two or more entries must be mutable, or add throws.
            super(context, textViewResourceId, objects);
            // Null, empty and single-entry lists get no placeholder, so a lone entry stays at
            // position 0. Item classes other than the three checked below get no placeholder
            // either.
            if (objects == null || objects.size() <= 1) {
                this.items = objects;
            } else {
                this.items = objects;
                // Prepend a "please select" placeholder entry with an empty code
                if (MerchantData.class.isAssignableFrom(cls)) {
                    MerchantData ppData = new MerchantData();
                    ppData.setCode(new String().intern());
                    ppData.setName(context.getString(R.string.please_select));
                    this.items.add(0, ppData);
                } else if (MerchantData.Merchant.class.isAssignableFrom(cls)) {
                    MerchantData.Merchant ppData2 = new MerchantData.Merchant();
                    ppData2.setCode(new String().intern());
                    ppData2.setName(context.getString(R.string.please_select));
                    this.items.add(0, ppData2);
                } else if (MerchantData.BillType.class.isAssignableFrom(cls)) {
                    MerchantData.BillType ppData3 = new MerchantData.BillType();
                    ppData3.setCode(new String().intern());
                    ppData3.setName(context.getString(R.string.please_select));
                    this.items.add(0, ppData3);
                }
            }
            this.itemClass = cls;
        }

        public String getSelection() {
            return this.selection;
        }

        public void setSelection(String code) {
            this.selection = code;
        }

        /**
         * This returns the first position whose code equals the given code, or -1. Matching
         * follows itemClass, not the runtime class of each entry. Entries with a null code are
         * skipped, and with duplicate codes the lowest position wins.
         */
        public int indexOfCode(String code) {
            // Adapters of plain strings always map to their first entry
            if (String.class.isAssignableFrom(this.itemClass) && this.items != null && this.items.size() > 0) {
                return 0;
            }
            // A null code, or a null or empty list, is logged and reported as -1 without scanning.
            if (code == null || this.items == null || this.items.size() <= 0) {
                // Each character here is derived from one assigned earlier in the same block, so
                // these statements must keep their order. The same holds for every character block
                // in this file.
                char[] tagChars = new char[20];
                tagChars[15] = (char) (0xffffb765 ^ 0xffffb702);
                tagChars[6] = (char) (tagChars[15] ^ 2);
                tagChars[8] = (char) (tagChars[15] ^ 9);
                tagChars[10] = (char) (tagChars[6] ^ 0x10);
                tagChars[17] = (char) (tagChars[6] ^ 0);
                tagChars[1] = (char) (tagChars[17] ^ 0x26);
                tagChars[16] = (char) (tagChars[10] ^ 0x18);
                tagChars[13] = (char) (tagChars[17] ^ 0x17);
                tagChars[19] = (char) (tagChars[13] ^ 6);
                tagChars[0] = (char) (tagChars[10] ^ 0x30);
                tagChars[9] = (char) (tagChars[8] ^ 0x1e);
                tagChars[2] = (char) (tagChars[19] ^ 0x1c);
                tagChars[18] = (char) (tagChars[0] ^ 0x2b);
                tagChars[14] = (char) (tagChars[2] ^ 9);
                tagChars[3] = (char) (tagChars[17] ^ 0);
                tagChars[5] = (char) (tagChars[19] ^ 1);
                tagChars[11] = (char) (tagChars[9] ^ 4);
                tagChars[12] = (char) (tagChars[15] ^ 0x21);
                tagChars[7] = (char) (tagChars[17] ^ 0x2c);
                tagChars[4] = (char) (tagChars[13] ^ 3);
                String tag = new String(tagChars).intern();
                char[] prefixChars = new char[56];
                prefixChars[17] = (char) (0xffffc6be ^ 0xffffc6fd);
                prefixChars[49] = (char) (prefixChars[17] ^ 0x27);
                prefixChars[22] = (char) (prefixChars[17] ^ 0x63);
                prefixChars[31] = (char) (prefixChars[22] ^ 0x4e);
                prefixChars[38] = (char) (prefixChars[31] ^ 0x4e);
                prefixChars[16] = (char) (prefixChars[38] ^ 0x59);
                prefixChars[29] = (char) (prefixChars[31] ^ 0x53);
                prefixChars[52] = (char) (prefixChars[49] ^ 0x10);
                prefixChars[1] = (char) (prefixChars[38] ^ 0x45);
                prefixChars[10] = (char) (prefixChars[29] ^ 0x54);
                prefixChars[41] = (char) (prefixChars[52] ^ 0x1d);
                prefixChars[50] = (char) (prefixChars[16] ^ 0x18);
                prefixChars[5] = (char) (prefixChars[41] ^ 0xc);
                prefixChars[35] = (char) (prefixChars[52] ^ 0x54);
                prefixChars[26] = (char) (prefixChars[10] ^ 0xc);
                prefixChars[43] = (char) (prefixChars[50] ^ 0x15);
                prefixChars[6] = (char) (prefixChars[1] ^ 8);
                prefixChars[34] = (char) (prefixChars[31] ^ 2);
                prefixChars[28] = (char) (prefixChars[5] ^ 0x58);
                prefixChars[45] = (char) (prefixChars[52] ^ 0x1d);
                prefixChars[21] = (char) (prefixChars[35] ^ 0x1a);
                prefixChars[48] = (char) (prefixChars[50] ^ 0);
                prefixChars[20] = (char) (prefixChars[21] ^ 0x5f);
                prefixChars[40] = (char) (prefixChars[34] ^ 0x20);
                prefixChars[30] = (char) (prefixChars[6] ^ 0x4d);
                prefixChars[9] = (char) (prefixChars[31] ^ 0x1d);
                prefixChars[51] = (char) (prefixChars[50] ^ 0x11);
                prefixChars[0] = (char) (prefixChars[9] ^ 0x14);
                prefixChars[15] = (char) (prefixChars[16] ^ 0x3b);
                prefixChars[32] = (char) (prefixChars[31] ^ 0x1b);
                prefixChars[44] = (char) (prefixChars[43] ^ 0x54);
                prefixChars[13] = (char) (prefixChars[50] ^ 0xe);
                prefixChars[7] = (char) (prefixChars[51] ^ 0x20);
                prefixChars[47] = (char) (prefixChars[31] ^ 0x4e);
                prefixChars[23] = (char) (prefixChars[44] ^ 0x43);
                prefixChars[42] = (char) (prefixChars[20] ^ 0x16);
                prefixChars[33] = (char) (prefixChars[49] ^ 8);
                prefixChars[11] = (char) (prefixChars[30] ^ 0x54);
                prefixChars[18] = (char) (prefixChars[9] ^ 0x1c);
                prefixChars[3] = (char) (prefixChars[26] ^ 0x2c);
                prefixChars[37] = (char) (prefixChars[35] ^ 0x5c);
                prefixChars[14] = (char) (prefixChars[13] ^ 1);
                prefixChars[53] = (char) (prefixChars[31] ^ 0xb);
                prefixChars[8] = (char) (prefixChars[15] ^ 0x2d);
                prefixChars[54] = (char) (prefixChars[13] ^ 0x1d);
                prefixChars[55] = (char) (prefixChars[7] ^ 0x6c);
                prefixChars[27] = (char) (prefixChars[29] ^ 0x1d);
                prefixChars[2] = (char) (prefixChars[38] ^ 0x54);
                prefixChars[4] = (char) (prefixChars[42] ^ 7);
                prefixChars[39] = (char) (prefixChars[28] ^ 0x50);
                prefixChars[12] = (char) (prefixChars[50] ^ 8);
                prefixChars[36] = (char) (prefixChars[40] ^ 0x30);
                prefixChars[46] = (char) (prefixChars[23] ^ 0xd);
                prefixChars[25] = (char) (prefixChars[36] ^ 0x18);
                prefixChars[24] = (char) (prefixChars[0] ^ 8);
                prefixChars[19] = (char) (prefixChars[13] ^ 0xb);
                String prefix = new String(prefixChars).intern();
                char[] suffixChars = new char[9];
                suffixChars[8] = (char) (0x2a42 ^ 0x2a2e);
                suffixChars[2] = (char) (suffixChars[8] ^ 0x51);
                suffixChars[0] = (char) (suffixChars[2] ^ 3);
                suffixChars[3] = (char) (suffixChars[0] ^ 3);
                suffixChars[4] = (char) (suffixChars[8] ^ 0x4c);
                suffixChars[1] = (char) (suffixChars[4] ^ 0);
                suffixChars[5] = (char) (suffixChars[0] ^ 0x50);
                suffixChars[6] = (char) (suffixChars[2] ^ 0x48);
                suffixChars[7] = (char) (suffixChars[1] ^ 0x4c);
                Logger2.log(tag, prefix + this.itemClass.getSimpleName() + new String(suffixChars).intern());
                return -1;
            }
            if (MerchantData.class.isAssignableFrom(this.itemClass)) {
                for (int i = 0; i < this.items.size(); i++) {
                    if (((MerchantData) this.items.get(i)).getCode() != null && ((MerchantData) this.items.get(i)).getCode().equals(code)) {
                        return i;
                    }
                }
            } else if (MerchantData.Merchant.class.isAssignableFrom(this.itemClass)) {
                for (int i2 = 0; i2 < this.items.size(); i2++) {
                    if (((MerchantData.Merchant) this.items.get(i2)).getCode() != null && ((MerchantData.Merchant) this.items.get(i2)).getCode().equals(code)) {
                        return i2;
                    }
                }
            } else if (MerchantData.BillType.class.isAssignableFrom(this.itemClass)) {
                for (int i3 = 0; i3 < this.items.size(); i3++) {
                    if (((MerchantData.BillType) this.items.get(i3)).getCode() != null && ((MerchantData.BillType) this.items.get(i3)).getCode().equals(code)) {
                        return i3;
                    }
                }
            }
            // Reached when no entry matched, including any item class other than the three scanned
            // above. The miss is logged with the code and class name.
            char[] tagChars = new char[20];
            tagChars[9] = (char) (0x2a14 ^ 0x2a64);
            tagChars[16] = (char) (tagChars[9] ^ 0x1d);
            tagChars[10] = (char) (tagChars[16] ^ 0x18);
            tagChars[1] = (char) (tagChars[16] ^ 0x2e);
            tagChars[15] = (char) (tagChars[10] ^ 0x12);
            tagChars[18] = (char) (tagChars[1] ^ 0x2d);
            tagChars[11] = (char) (tagChars[15] ^ 0x13);
            tagChars[13] = (char) (tagChars[16] ^ 0x1f);
            tagChars[12] = (char) (tagChars[1] ^ 5);
            tagChars[19] = (char) (tagChars[10] ^ 1);
            tagChars[14] = (char) (tagChars[16] ^ 0xc);
            tagChars[7] = (char) (tagChars[16] ^ 0x24);
            tagChars[0] = (char) (tagChars[14] ^ 0x24);
            tagChars[3] = (char) (tagChars[0] ^ 0x20);
            tagChars[17] = (char) (tagChars[12] ^ 0x23);
            tagChars[5] = (char) (tagChars[14] ^ 0x14);
            tagChars[4] = (char) (tagChars[13] ^ 3);
            tagChars[8] = (char) (tagChars[19] ^ 0x1a);
            tagChars[2] = (char) (tagChars[4] ^ 0x19);
            tagChars[6] = (char) (tagChars[3] ^ 0);
            String tag = new String(tagChars).intern();
            char[] prefixChars = new char[40];
            prefixChars[33] = (char) (0x5e30 ^ 0x5e54);
            prefixChars[24] = (char) (prefixChars[33] ^ 5);
            prefixChars[17] = (char) (prefixChars[24] ^ 0x22);
            prefixChars[15] = (char) (prefixChars[17] ^ 1);
            prefixChars[34] = (char) (prefixChars[15] ^ 0x62);
            prefixChars[23] = (char) (prefixChars[24] ^ 2);
            prefixChars[2] = (char) (prefixChars[15] ^ 0x36);
            prefixChars[35] = (char) (prefixChars[15] ^ 0x21);
            prefixChars[38] = (char) (prefixChars[33] ^ 1);
            prefixChars[7] = (char) (prefixChars[35] ^ 0x33);
            prefixChars[16] = (char) (prefixChars[15] ^ 0x3b);
            prefixChars[8] = (char) (prefixChars[17] ^ 0x2c);
            prefixChars[28] = (char) (prefixChars[15] ^ 0x36);
            prefixChars[6] = (char) (prefixChars[38] ^ 8);
            prefixChars[27] = (char) (prefixChars[16] ^ 0x16);
            prefixChars[19] = (char) (prefixChars[15] ^ 0x26);
            prefixChars[11] = (char) (prefixChars[33] ^ 0x10);
            prefixChars[37] = (char) (prefixChars[19] ^ 0);
            prefixChars[18] = (char) (prefixChars[28] ^ 0x1b);
            prefixChars[30] = (char) (prefixChars[19] ^ 2);
            prefixChars[20] = (char) (prefixChars[24] ^ 4);
            prefixChars[36] = (char) (prefixChars[34] ^ 0x4f);
            prefixChars[29] = (char) (prefixChars[35] ^ 0x43);
            prefixChars[9] = (char) (prefixChars[20] ^ 0x16);
            prefixChars[31] = (char) (prefixChars[28] ^ 0x1d);
            prefixChars[4] = (char) (prefixChars[28] ^ 0);
            prefixChars[10] = (char) (prefixChars[35] ^ 0xa);
            prefixChars[25] = (char) (prefixChars[36] ^ 1);
            prefixChars[21] = (char) (prefixChars[17] ^ 0x79);
            prefixChars[3] = (char) (prefixChars[33] ^ 0x2d);
            prefixChars[5] = (char) (prefixChars[16] ^ 0x1c);
            prefixChars[0] = (char) (prefixChars[5] ^ 2);
            prefixChars[1] = (char) (prefixChars[38] ^ 0);
            prefixChars[39] = (char) (prefixChars[0] ^ 0x5d);
            prefixChars[26] = (char) (prefixChars[9] ^ 0x1d);
            prefixChars[14] = (char) (prefixChars[39] ^ 0x54);
            prefixChars[22] = (char) (prefixChars[1] ^ 0x45);
            prefixChars[32] = (char) (prefixChars[9] ^ 0x1d);
            prefixChars[12] = (char) (prefixChars[7] ^ 0x39);
            prefixChars[13] = (char) (prefixChars[18] ^ 0);
            String prefix = new String(prefixChars).intern();
            char[] middleChars = new char[12];
            middleChars[10] = (char) (0xffff864b ^ 0xffff8639);
            middleChars[11] = (char) (middleChars[10] ^ 0x4e);
            middleChars[9] = (char) (middleChars[10] ^ 0x17);
            middleChars[6] = (char) (middleChars[10] ^ 0x13);
            middleChars[2] = (char) (middleChars[11] ^ 0x52);
            middleChars[0] = (char) (middleChars[11] ^ 0x1c);
            middleChars[3] = (char) (middleChars[9] ^ 0x45);
            middleChars[7] = (char) (middleChars[6] ^ 0x11);
            middleChars[5] = (char) (middleChars[11] ^ 0x58);
            middleChars[4] = (char) (middleChars[0] ^ 0x41);
            middleChars[1] = (char) (middleChars[10] ^ 0x1b);
            middleChars[8] = (char) (middleChars[1] ^ 0x1d);
            String middle = new String(middleChars).intern();
            char[] suffixChars = {(char) (0x70e6 ^ 0x70d8)};
            Logger2.log(tag, prefix + code + middle + this.itemClass.getSimpleName() + new String(suffixChars).intern());
            return -1;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows use bindDropDownView. getView is not overridden, so the closed
            // spinner keeps ArrayAdapter's default rendering of getItem.
            return bindDropDownView(position, convertView, parent);
        }

        public View bindDropDownView(int position, View convertView, ViewGroup parent) {
            // Only a fresh row is inflated. A recycled row is reused and relabelled.
            if (convertView == null) {
                FragmentActivity activity = EChequeInputFragment.this.getActivity();
                char[] serviceChars = new char[15];
                serviceChars[11] = (char) (0x7bd7 ^ 0x7bb6);
                serviceChars[3] = (char) (serviceChars[11] ^ 0xe);
                serviceChars[4] = (char) (serviceChars[3] ^ 0x1a);
                serviceChars[6] = (char) (serviceChars[11] ^ 0x3e);
                serviceChars[1] = (char) (serviceChars[3] ^ 0xe);
                serviceChars[13] = (char) (serviceChars[6] ^ 0x3a);
                serviceChars[7] = (char) (serviceChars[6] ^ 0x36);
                serviceChars[12] = (char) (serviceChars[1] ^ 0x15);
                serviceChars[14] = (char) (serviceChars[3] ^ 0x1d);
                serviceChars[8] = (char) (serviceChars[1] ^ 0xf);
                serviceChars[5] = (char) (serviceChars[8] ^ 0x1a);
                serviceChars[10] = (char) (serviceChars[4] ^ 0x19);
                serviceChars[0] = (char) (serviceChars[5] ^ 0x18);
                serviceChars[9] = (char) (serviceChars[8] ^ 8);
                serviceChars[2] = (char) (serviceChars[9] ^ 0x1f);
                // The cast requires getSystemService to return a LayoutInflater for the name built
                // above. The inflated layout's root must be a TextView for the cast further down.
                convertView = ((LayoutInflater) activity.getSystemService(new String(serviceChars).intern())).inflate(R.layout.spinner_item_inner_merchant, parent, false);
            }
            String name = getItem(position).toString();
            final TextView textView = (TextView) convertView;
            // When no name is available, a recycled view keeps whatever text it showed before.
            if (name != null) {
                textView.setText(name);
            }
            // This is posted to the view's message queue, so multi-line mode takes effect after
            // this method returns and after any work already queued on that view.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setSingleLine(false);
                }
            });
            return textView;
        }

        /**
         * This returns the display name from nameOf, not the stored object, through an unchecked
         * cast to T. Assigning the result to any type other than String throws ClassCastException
         * at the call site. Use getRawItem to get the object itself.
         */
        @Override
        public T getItem(int position) {
            T item = super.getItem(position);
            return (T) nameOf(item);
        }

        /**
         * Display name of an entry, or null for a null entry or an unrecognised class.
         */
        private String nameOf(T item) {
            if (item != null) {
                if (item instanceof MerchantData) {
                    return ((MerchantData) item).getName();
                }
                if (item instanceof MerchantData.Merchant) {
                    return ((MerchantData.Merchant) item).getName();
                }
                if (item instanceof MerchantData.BillType) {
                    return ((MerchantData.BillType) item).getName();
                }
                if (item instanceof String) {
                    return item.toString();
                }
            }
            return null;
        }

        /**
         * The object as stored, bypassing the name mapping done in getItem.
         */
        public T getRawItem(int position) {
            return super.getItem(position);
        }

        /**
         * Gives the code of the stored entry at a position. String entries have no code and yield
         * an empty one. A null entry or an unrecognised class yields null.
         */
        public String getCodeAt(int position) {
            T item = super.getItem(position);
            if (item != null) {
                if (item instanceof MerchantData) {
                    return ((MerchantData) item).getCode();
                }
                if (item instanceof MerchantData.Merchant) {
                    return ((MerchantData.Merchant) item).getCode();
                }
                if (item instanceof MerchantData.BillType) {
                    return ((MerchantData.BillType) item).getCode();
                }
                if (item instanceof String) {
                    return new String().intern();
                }
            }
            return null;
        }
    }

    /**
     * Reads the stored settings and turns remark3 red only when every nested check passes. Any
     * other outcome leaves its colour as it was.
     */
    private class InitTask extends ManagedAsyncTask<Void, Void, Boolean> {
        public InitTask(Context context) {
            super(context, DataManager.TASK_MODE);
        }

        // Reads the stored JSON settings and checks whether the remark has to be highlighted
        @Override
        protected Boolean compute(Void... vs) {
            // With no stored settings, nothing is highlighted.
            String json = DataManager.getJsonString();
            if (json == null) {
                return false;
            }
            try {
                JSONObject object = new JSONObject(json);
                char[] checkKeyChars = new char[9];
                checkKeyChars[4] = (char) (0xffffe4e3 ^ 0xffffe491);
                checkKeyChars[8] = (char) (checkKeyChars[4] ^ 0x17);
                checkKeyChars[6] = (char) (checkKeyChars[8] ^ 0xa);
                checkKeyChars[1] = (char) (checkKeyChars[4] ^ 0);
                checkKeyChars[0] = (char) (checkKeyChars[8] ^ 0);
                checkKeyChars[3] = (char) (checkKeyChars[0] ^ 0xa);
                checkKeyChars[2] = (char) (checkKeyChars[6] ^ 0x1d);
                checkKeyChars[7] = (char) (checkKeyChars[1] ^ 0x16);
                checkKeyChars[5] = (char) (checkKeyChars[8] ^ 0x26);
                // org.json's getString and getJSONObject throw JSONException when a key is
                // missing. An absent key in this chain therefore ends in the catch below, which
                // returns false.
                if (object.getString(new String(checkKeyChars).intern()) != null) {
                    char[] flagKeyChars = new char[9];
                    flagKeyChars[0] = (char) (0x702d ^ 0x7048);
                    flagKeyChars[6] = (char) (flagKeyChars[0] ^ 0xa);
                    flagKeyChars[4] = (char) (flagKeyChars[6] ^ 0x1d);
                    flagKeyChars[8] = (char) (flagKeyChars[6] ^ 0xa);
                    flagKeyChars[5] = (char) (flagKeyChars[4] ^ 0x31);
                    flagKeyChars[3] = (char) (flagKeyChars[0] ^ 0xa);
                    flagKeyChars[7] = (char) (flagKeyChars[0] ^ 1);
                    flagKeyChars[2] = (char) (flagKeyChars[6] ^ 0x1d);
                    flagKeyChars[1] = (char) (flagKeyChars[2] ^ 0);
                    String flag = object.getString(new String(flagKeyChars).intern());
                    char[] expectedFlagChars = {(char) (0x31a0 ^ 0x3190)};
                    // The nested sections are read only when this flag equals a one-character
                    // constant. Any other value falls through to false.
                    if (flag.equals(new String(expectedFlagChars).intern())) {
                        char[] sectionKeyChars = new char[6];
                        sectionKeyChars[3] = (char) (0x5589 ^ 0x55fc);
                        sectionKeyChars[4] = (char) (sectionKeyChars[3] ^ 0x19);
                        sectionKeyChars[2] = (char) (sectionKeyChars[4] ^ 0x1f);
                        sectionKeyChars[1] = (char) (sectionKeyChars[2] ^ 0x16);
                        sectionKeyChars[5] = (char) (sectionKeyChars[3] ^ 1);
                        sectionKeyChars[0] = (char) (sectionKeyChars[1] ^ 0x17);
                        if (object.get(new String(sectionKeyChars).intern()) != null) {
                            char[] firstSectionKeyChars = new char[6];
                            firstSectionKeyChars[5] = (char) (0x41 ^ 0x35);
                            firstSectionKeyChars[0] = (char) (firstSectionKeyChars[5] ^ 6);
                            firstSectionKeyChars[3] = (char) (firstSectionKeyChars[0] ^ 7);
                            firstSectionKeyChars[4] = (char) (firstSectionKeyChars[0] ^ 0x1e);
                            firstSectionKeyChars[2] = (char) (firstSectionKeyChars[4] ^ 0x1f);
                            firstSectionKeyChars[1] = (char) (firstSectionKeyChars[3] ^ 0x10);
                            JSONObject firstSection = object.getJSONObject(new String(firstSectionKeyChars).intern());
                            char[] sectionCheckKeyChars = new char[8];
                            sectionCheckKeyChars[3] = (char) (0xffffb7a5 ^ 0xffffb7d0);
                            sectionCheckKeyChars[5] = (char) (sectionCheckKeyChars[3] ^ 0x3a);
                            sectionCheckKeyChars[6] = (char) (sectionCheckKeyChars[3] ^ 0x13);
                            sectionCheckKeyChars[2] = (char) (sectionCheckKeyChars[5] ^ 0xc);
                            sectionCheckKeyChars[0] = (char) (sectionCheckKeyChars[2] ^ 0x2a);
                            sectionCheckKeyChars[7] = (char) (sectionCheckKeyChars[3] ^ 0x13);
                            sectionCheckKeyChars[4] = (char) (sectionCheckKeyChars[7] ^ 0x12);
                            sectionCheckKeyChars[1] = (char) (sectionCheckKeyChars[3] ^ 6);
                            if (firstSection.getString(new String(sectionCheckKeyChars).intern()) != null) {
                                char[] secondSectionKeyChars = new char[6];
                                secondSectionKeyChars[1] = (char) (0x45b6 ^ 0x45d3);
                                secondSectionKeyChars[4] = (char) (secondSectionKeyChars[1] ^ 9);
                                secondSectionKeyChars[3] = (char) (secondSectionKeyChars[4] ^ 0x19);
                                secondSectionKeyChars[0] = (char) (secondSectionKeyChars[1] ^ 0x17);
                                secondSectionKeyChars[5] = (char) (secondSectionKeyChars[0] ^ 6);
                                secondSectionKeyChars[2] = (char) (secondSectionKeyChars[0] ^ 1);
                                JSONObject secondSection = object.getJSONObject(new String(secondSectionKeyChars).intern());
                                char[] valueKeyChars = new char[8];
                                valueKeyChars[7] = (char) (0x730d ^ 0x736b);
                                valueKeyChars[4] = (char) (valueKeyChars[7] ^ 0x12);
                                valueKeyChars[6] = (char) (valueKeyChars[4] ^ 0x12);
                                valueKeyChars[2] = (char) (valueKeyChars[6] ^ 0x25);
                                valueKeyChars[1] = (char) (valueKeyChars[2] ^ 0x30);
                                valueKeyChars[5] = (char) (valueKeyChars[6] ^ 0x29);
                                valueKeyChars[3] = (char) (valueKeyChars[5] ^ 0x3a);
                                valueKeyChars[0] = (char) (valueKeyChars[6] ^ 0xf);
                                String value = secondSection.getString(new String(valueKeyChars).intern());
                                char[] expectedValueChars = {(char) (0xffff9842 ^ 0xffff9873)};
                                // This comparison is the only path that can yield true. Every
                                // earlier mismatch falls through to the false below.
                                return value.equals(new String(expectedValueChars).intern());
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed settings count as "not set"
            }
            return false;
        }

        @Override
        protected void onResult(Boolean result) {
            // A false result does not reset the colour, so remark3 keeps whatever colour it
            // already had.
            if (result.booleanValue()) {
                EChequeInputFragment.this.remark3.setTextColor(EChequeInputFragment.this.getResources().getColor(R.color.red));
            }
        }

        @Override
        public void retry() {
            onResult(false);
        }
    }

    private class ChequeListLoader
    extends ManagedAsyncTask<String, Void, List<ECheque>>
    {
        String accountKey;
        LongSparseArray<ECheque> chequesById;
        boolean cancelled = false;
        EChequeDetailFragment.EChequeSummary detailCallback;
        HashMap<String, String> params;

    }
}
