package com.brilalix.com.fragment.ewallet;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.manager.DataManager;
import java.util.HashMap;
import java.util.List;

public class EChequeInputFragment extends EChequeDetailFragment
{
    protected List<UploadTask> tasks;

    interface Callback
    {
        void onComplete();
    }

    private class ChequeListLoader extends ManagedAsyncTask<String, Void, List<ECheque>>
    {

        /**
         * Set by prepare() when params is null or empty.
         */
        boolean cancelled3 = false;

        /**
         * Existing cheques keyed by file id, built once when the loader is created.
         */
        LongSparseArray<ECheque> chequesById;

        HashMap<String, String> params;
        String accountKey;

        EChequeDetailFragment.EChequeSummary detailCallback;

        public ChequeListLoader(Context context, String action, String accountKey)
        {
            super(context, DataManager.SERVICE_ECHEQUE_LIST);
            // A null action, or one with zero length, leaves params null, which makes prepare()
            // mark the request as cancelled.
            if(action != null)
            {
                if(!new String(new char[]{}).intern().equals(action))
                {
                    params = new HashMap<String, String>();
                    // Key characters are decoded at runtime
                    char[] keyChars = new char[14];
                    // Each character is derived from one assigned earlier, so reordering these
                    // lines or changing any constant alters every key built after it.
                    keyChars[8] = (char) (0x4a8a ^ 0x4ae9);
                    keyChars[5] = (char) (keyChars[8] ^ 0xa);
                    keyChars[10] = (char) (keyChars[8] ^ 0x17);
                    keyChars[12] = (char) (keyChars[8] ^ 0x16);
                    keyChars[11] = (char) (keyChars[10] ^ 0x3a);
                    keyChars[7] = (char) (keyChars[11] ^ 0xf);
                    keyChars[13] = (char) (keyChars[10] ^ 0x19);
                    keyChars[6] = (char) (keyChars[5] ^ 0x1d);
                    keyChars[4] = (char) (keyChars[12] ^ 6);
                    keyChars[2] = (char) (keyChars[13] ^ 0x1d);
                    keyChars[3] = (char) (keyChars[11] ^ 0x21);
                    keyChars[9] = (char) (keyChars[8] ^ 0);
                    keyChars[1] = (char) (keyChars[12] ^ 0x10);
                    keyChars[0] = (char) (keyChars[13] ^ 9);
                    // Only one request parameter is sent here, and it maps to the action.
                    params.put(new String(keyChars).intern(), action);
                }
                else
                {
                    params = null;
                }
            }
            else
            {
                params = null;
            }
            this.accountKey = accountKey;

            // chequesById stays null when the fragment holds no cheques, so readers must check for
            // null.
            if(EChequeInputFragment.this.getChequeCount() > 0)
            {
                chequesById = new LongSparseArray<ECheque>();
                for(ECheque cheque: EChequeInputFragment.this.getCheques())
                {
                    // Cheques sharing a file id collapse to one entry, and the later cheque in the
                    // list wins.
                    chequesById.put(cheque.geteChequeFileId(), cheque);
                }
            }

            // Inner-class creation ties this summary to the enclosing fragment instance.
            detailCallback = EChequeInputFragment.this.new EChequeSummary();
        }
        /**
         * Unlike the other constructor, this one always fills four parameters, so prepare() never
         * cancels a request built here.
         */
        public ChequeListLoader(Context context, String action,String doneState, String doneTime, String application, String accountKey)
        {
            super(context, DataManager.SERVICE_ECHEQUE_LIST);

            params = new HashMap<String, String>();

            // Key characters are decoded at runtime
            char[] firstKeyChars = new char[11];
            // Same chained derivation as above; each of the four key arrays starts from its own
            // seed and depends on its own assignment order.
            firstKeyChars[5] = (char) (0xffff8a3a ^ 0xffff8a5b);
            firstKeyChars[3] = (char) (firstKeyChars[5] ^ 2);
            firstKeyChars[9] = (char) (firstKeyChars[3] ^ 2);
            firstKeyChars[10] = (char) (firstKeyChars[5] ^ 0x15);
            firstKeyChars[1] = (char) (firstKeyChars[10] ^ 0x11);
            firstKeyChars[8] = (char) (firstKeyChars[9] ^ 0x22);
            firstKeyChars[0] = (char) (firstKeyChars[8] ^ 0x2e);
            firstKeyChars[2] = (char) (firstKeyChars[8] ^ 0x31);
            firstKeyChars[4] = (char) (firstKeyChars[2] ^ 0x1a);
            firstKeyChars[6] = (char) (firstKeyChars[4] ^ 6);
            firstKeyChars[7] = (char) (firstKeyChars[6] ^ 0x1a);
            // A null argument is sent as an empty value rather than left out, so the key set stays
            // fixed.
            params.put(new String(firstKeyChars).intern(), action == null ? "" : action);

            char[] secondKeyChars = new char[12];
            secondKeyChars[2] = (char) (0xffffa76e ^ 0xffffa71c);
            secondKeyChars[8] = (char) (secondKeyChars[2] ^ 0x31);
            secondKeyChars[11] = (char) (secondKeyChars[2] ^ 0x17);
            secondKeyChars[1] = (char) (secondKeyChars[2] ^ 0x17);
            secondKeyChars[10] = (char) (secondKeyChars[11] ^ 1);
            secondKeyChars[3] = (char) (secondKeyChars[11] ^ 6);
            secondKeyChars[9] = (char) (secondKeyChars[2] ^ 0x1d);
            secondKeyChars[4] = (char) (secondKeyChars[8] ^ 0x2b);
            secondKeyChars[6] = (char) (secondKeyChars[1] ^ 0xb);
            secondKeyChars[0] = (char) (secondKeyChars[1] ^ 8);
            secondKeyChars[5] = (char) (secondKeyChars[3] ^ 2);
            secondKeyChars[7] = (char) (secondKeyChars[11] ^ 0x11);
            params.put(new String(secondKeyChars).intern(), doneState == null ? "" : doneState);

            char[] thirdKeyChars = new char[8];
            thirdKeyChars[2] = (char) (0xffffd60f ^ 0xffffd663);
            thirdKeyChars[4] = (char) (thirdKeyChars[2] ^ 0x38);
            thirdKeyChars[0] = (char) (thirdKeyChars[4] ^ 0x36);
            thirdKeyChars[1] = (char) (thirdKeyChars[0] ^ 0xb);
            thirdKeyChars[7] = (char) (thirdKeyChars[0] ^ 7);
            thirdKeyChars[3] = (char) (thirdKeyChars[2] ^ 0);
            thirdKeyChars[6] = (char) (thirdKeyChars[4] ^ 0x24);
            thirdKeyChars[5] = (char) (thirdKeyChars[6] ^ 9);
            params.put(new String(thirdKeyChars).intern(), doneTime == null ? "" : doneTime);

            char[] fourthKeyChars = new char[11];
            fourthKeyChars[6] = (char) (0x1422 ^ 0x144c);
            fourthKeyChars[1] = (char) (fourthKeyChars[6] ^ 0xb);
            fourthKeyChars[4] = (char) (fourthKeyChars[1] ^ 0xd);
            fourthKeyChars[2] = (char) (fourthKeyChars[1] ^ 0x17);
            fourthKeyChars[8] = (char) (fourthKeyChars[4] ^ 0x3a);
            fourthKeyChars[10] = (char) (fourthKeyChars[6] ^ 8);
            fourthKeyChars[0] = (char) (fourthKeyChars[4] ^ 5);
            fourthKeyChars[9] = (char) (fourthKeyChars[2] ^ 0x17);
            fourthKeyChars[7] = (char) (fourthKeyChars[9] ^ 0x11);
            fourthKeyChars[5] = (char) (fourthKeyChars[9] ^ 4);
            fourthKeyChars[3] = (char) (fourthKeyChars[5] ^ 2);
            params.put(new String(fourthKeyChars).intern(), application == null ? "" : application);

            this.accountKey = accountKey;

            if(EChequeInputFragment.this.getChequeCount() > 0)
            {
                chequesById = new LongSparseArray<ECheque>();
                for(ECheque cheque: EChequeInputFragment.this.getCheques())
                {
                    chequesById.put(cheque.geteChequeFileId(), cheque);
                }
            }

            detailCallback = EChequeInputFragment.this.new EChequeSummary();
        }



        @Override
        protected void prepare()
        {

            // Both buttons are disabled before the request runs, even when the request is then
            // marked cancelled.
            EChequeInputFragment.this.pageHolder.setLeftButtonEnabled(false);
            EChequeInputFragment.this.pageHolder.setRightButtonEnabled(false);

            // Nothing to request without parameters
            if(params == null || params.size() == 0)
            {
                // Only a flag is set here; execution is not stopped directly.
                cancelled3 = true;
            }
        }


    }
}
