/*
 * Headless activity that reads a task name from its launching intent and passes itself and that
 * intent to the matching ResultActivityHandler's finishWithResult. It shows an empty layout,
 * suppresses its close animation and ignores the back button. A missing or unrecognised task name
 * ends it at once with RESULT_CANCELED and an error intent built for ErrorCode.UNKNOW_ERROR. The
 * extra's key and every task name are not stored as literals but rebuilt from XOR'd character
 * codes each time they are needed.
 */
package com.ixdario.ncb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.storage.Utils2;
import com.ixdario.ncb.task.AuthFlow;
import com.ixdario.ncb.task.DeregisterHandler;
import com.ixdario.ncb.task.FidoAuthHandler;
import com.ixdario.ncb.task.FingerprintAuthTask;
import com.ixdario.ncb.task.PcLookupAction;
import com.ixdario.ncb.task.ResultActivityHandler;

public class NcbHelperActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);

        Intent intent = getIntent();
        // The key of the string extra naming the task is built here: starting from keyChars[5],
        // each character is derived from an already-set one, so the order of these assignments
        // matters; intern() returns the pooled instance of the result.
        char[] keyChars = new char[12];
        keyChars[5] = (char) (0x115 ^ 0x161);
        keyChars[7] = (char) (keyChars[5] ^ 6);
        keyChars[9] = (char) (keyChars[5] ^ 0xd);
        keyChars[0] = (char) (keyChars[9] ^ 0x36);
        keyChars[10] = (char) (keyChars[9] ^ 9);
        keyChars[8] = (char) (keyChars[0] ^ 0x1b);
        keyChars[4] = (char) (keyChars[8] ^ 0x35);
        keyChars[2] = (char) (keyChars[5] ^ 0x11);
        keyChars[6] = (char) (keyChars[5] ^ 0x1b);
        keyChars[1] = (char) (keyChars[4] ^ 0x11);
        keyChars[3] = (char) (keyChars[9] ^ 0xb);
        keyChars[11] = (char) (keyChars[4] ^ 4);
        String task = intent.getStringExtra(new String(keyChars).intern());
        // With no task there is nothing to dispatch, so an error result is set and the activity
        // finishes; the return keeps onCreate from going on with a null task.
        if (task == null) {
            setResult(Activity.RESULT_CANCELED, Utils2.buildErrorIntent(this, ErrorCode.UNKNOW_ERROR));
            finish();
            return;
        }

        // Stays null unless a case below both matches the hash and passes the equals check, so
        // after the switch it is the single signal for an unrecognised task.
        ResultActivityHandler handler = null;
        // The hash only picks a candidate name; since different strings can share a hash, each
        // case rebuilds its expected name and confirms it with equals before creating a handler,
        // and a failed equals leaves handler null.
        switch (task.hashCode()) {
            case -629394675: {
                // Same chaining as the key: one seed character, then each remaining one from a
                // character already written, so no slot is read before it is set.
                char[] nameChars = new char[13];
                nameChars[8] = (char) (0x79a5 ^ 0x79d7);
                nameChars[11] = (char) (nameChars[8] ^ 0x1d);
                nameChars[1] = (char) (nameChars[11] ^ 0);
                nameChars[7] = (char) (nameChars[8] ^ 0x17);
                nameChars[3] = (char) (nameChars[7] ^ 0xc);
                nameChars[9] = (char) (nameChars[3] ^ 8);
                nameChars[4] = (char) (nameChars[7] ^ 0xb);
                nameChars[5] = (char) (nameChars[3] ^ 0x26);
                nameChars[10] = (char) (nameChars[9] ^ 0x15);
                nameChars[0] = (char) (nameChars[1] ^ 0x23);
                nameChars[2] = (char) (nameChars[9] ^ 6);
                nameChars[6] = (char) (nameChars[8] ^ 2);
                nameChars[12] = (char) (nameChars[10] ^ 6);
                // Only an exact, case-sensitive match creates the handler.
                if (task.equals(new String(nameChars).intern())) {
                    handler = new FidoAuthHandler();
                }
                // The break keeps control from falling into the next case, which would rebuild a
                // different name and compare against it.
                break;
            }
            case -99497796: {
                char[] nameChars = new char[11];
                nameChars[6] = (char) (0x29c3 ^ 0x2985);
                nameChars[7] = (char) (nameChars[6] ^ 0x2f);
                nameChars[8] = (char) (nameChars[7] ^ 6);
                nameChars[1] = (char) (nameChars[6] ^ 0x32);
                nameChars[10] = (char) (nameChars[7] ^ 0xd);
                nameChars[2] = (char) (nameChars[7] ^ 0x19);
                nameChars[9] = (char) (nameChars[2] ^ 0x39);
                nameChars[4] = (char) (nameChars[6] ^ 0x23);
                nameChars[0] = (char) (nameChars[9] ^ 6);
                nameChars[3] = (char) (nameChars[1] ^ 0x33);
                nameChars[5] = (char) (nameChars[6] ^ 0x32);
                if (task.equals(new String(nameChars).intern())) {
                    handler = new PcLookupAction();
                }
                break;
            }
            case 262138622: {
                char[] nameChars = new char[19];
                nameChars[3] = (char) (0xffffc03b ^ 0xffffc058);
                nameChars[10] = (char) (nameChars[3] ^ 0x1a);
                nameChars[14] = (char) (nameChars[10] ^ 0xb);
                nameChars[7] = (char) (nameChars[3] ^ 0xf);
                nameChars[8] = (char) (nameChars[3] ^ 0xa);
                nameChars[4] = (char) (nameChars[7] ^ 7);
                nameChars[18] = (char) (nameChars[7] ^ 0x1e);
                nameChars[5] = (char) (nameChars[4] ^ 0x3b);
                nameChars[13] = (char) (nameChars[14] ^ 0x17);
                nameChars[16] = (char) (nameChars[18] ^ 6);
                nameChars[9] = (char) (nameChars[7] ^ 0xf);
                nameChars[15] = (char) (nameChars[10] ^ 0x18);
                nameChars[17] = (char) (nameChars[5] ^ 0x3f);
                nameChars[6] = (char) (nameChars[13] ^ 0xa);
                nameChars[11] = (char) (nameChars[6] ^ 0x20);
                nameChars[12] = (char) (nameChars[9] ^ 0x13);
                nameChars[2] = (char) (nameChars[8] ^ 0xc);
                nameChars[1] = (char) (nameChars[16] ^ 0x1c);
                nameChars[0] = (char) (nameChars[4] ^ 0x28);
                if (task.equals(new String(nameChars).intern())) {
                    handler = new FingerprintAuthTask();
                }
                break;
            }
            case 524815187: {
                char[] nameChars = new char[7];
                nameChars[5] = (char) (0x4c1 ^ 0x4b5);
                nameChars[4] = (char) (nameChars[5] ^ 1);
                nameChars[2] = (char) (nameChars[4] ^ 5);
                nameChars[1] = (char) (nameChars[5] ^ 0);
                nameChars[3] = (char) (nameChars[1] ^ 0x35);
                nameChars[6] = (char) (nameChars[5] ^ 0x1c);
                nameChars[0] = (char) (nameChars[6] ^ 0x27);
                if (task.equals(new String(nameChars).intern())) {
                    handler = new AuthFlow();
                }
                break;
            }
            case 1278758590: {
                char[] nameChars = new char[22];
                nameChars[11] = (char) (0x3560 ^ 0x3509);
                nameChars[3] = (char) (nameChars[11] ^ 0xc);
                nameChars[17] = (char) (nameChars[11] ^ 0x1b);
                nameChars[14] = (char) (nameChars[17] ^ 0x3d);
                nameChars[7] = (char) (nameChars[11] ^ 0x1d);
                nameChars[19] = (char) (nameChars[7] ^ 0);
                nameChars[10] = (char) (nameChars[19] ^ 0);
                nameChars[1] = (char) (nameChars[17] ^ 0x17);
                nameChars[4] = (char) (nameChars[14] ^ 0x28);
                nameChars[16] = (char) (nameChars[7] ^ 0x11);
                nameChars[18] = (char) (nameChars[1] ^ 4);
                nameChars[0] = (char) (nameChars[1] ^ 0x21);
                nameChars[9] = (char) (nameChars[16] ^ 4);
                nameChars[8] = (char) (nameChars[16] ^ 0x17);
                nameChars[15] = (char) (nameChars[8] ^ 2);
                nameChars[13] = (char) (nameChars[4] ^ 9);
                nameChars[2] = (char) (nameChars[14] ^ 0x1d);
                nameChars[6] = (char) (nameChars[7] ^ 7);
                nameChars[21] = (char) (nameChars[11] ^ 0x1b);
                nameChars[20] = (char) (nameChars[8] ^ 0x1d);
                nameChars[12] = (char) (nameChars[4] ^ 8);
                nameChars[5] = (char) (nameChars[1] ^ 0xc);
                if (task.equals(new String(nameChars).intern())) {
                    handler = new DeregisterHandler();
                }
                break;
            }
            // Any hash outside the five listed values leaves handler null.
            default:
                break;
        }

        // an unrecognised task is reported like a missing one
        if (handler == null) {
            setResult(Activity.RESULT_CANCELED, Utils2.buildErrorIntent(this, ErrorCode.UNKNOW_ERROR));
            finish();
            return;
        }

        // On this path onCreate neither sets a result nor finishes, so both are left to
        // finishWithResult, which gets the original intent with all its extras.
        handler.finishWithResult(this, intent);
    }

    @Override
    public void onPause() {
        //remove close animation
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Because super.onBackPressed is not called, a back press neither finishes the activity nor
     * sets a result.
     */
    @Override
    public void onBackPressed() {
        //Nop!! to avoid exit NcbHelperActivity
    }
}
