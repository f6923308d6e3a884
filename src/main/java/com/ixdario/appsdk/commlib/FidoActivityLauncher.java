/*
 * Checks whether any activity answers a fixed query intent and, if one does, starts a
 * caller-supplied intent for a result from a fragment, directed at a selected component. One
 * lazily created instance holds a weak reference to a context, a name-to-component map and the
 * currently selected component. chooseComponent sets that selection directly when the map has one
 * entry, or through a list dialog when it has several. launchIfInstalled probes the package
 * manager first; launchForResult then sets action, component and type on the intent, starts it
 * with a random request code and reports the outcome in a LaunchResult status.
 */
package com.ixdario.appsdk.commlib;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FidoActivityLauncher
{
    /**
     * Log tag for every Logger call here: the class simple name followed by a five-character
     * suffix built in the static block below.
     */
    protected static final String TAG;

    /**
     * Shared instance created by the first getInstance call; later calls return it whatever
     * context they pass.
     */
    private static FidoActivityLauncher instance = null;
    /**
     * Held weakly so the shared instance does not keep the context alive; chooseComponent gives up
     * when the context has been collected.
     */
    private WeakReference<Context> contextRef;
    /**
     * Keyed by display name: the keys become the dialog items, and the clicked name is looked up
     * here to find the component.
     */
    private Map<String, ComponentName> components = new HashMap<>();
    /**
     * Set by chooseComponent or by a dialog click, placed on the launch intent, and reset to null
     * when starting the activity fails.
     */
    private ComponentName selectedComponent = null;

    static
    {
        // Only index 1 is computed from constants; every other char is an XOR of one already set,
        // so an entry must be computed before any line that reads it.
        char[] suffixChars = new char[5];
        suffixChars[1] = (char) (0xfffff909 ^ 0xfffff96f);
        suffixChars[2] = (char) (suffixChars[1] ^ 0x0f);
        suffixChars[4] = (char) (suffixChars[2] ^ 0x06);
        suffixChars[3] = (char) (suffixChars[2] ^ 0x0d);
        suffixChars[0] = (char) (suffixChars[3] ^ 0x3b);
        TAG = FidoActivityLauncher.class.getSimpleName() + new String(suffixChars).intern();
    }

    /**
     * Private so construction only happens through getInstance.
     */
    private FidoActivityLauncher(Context context)
    {
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Settles selectedComponent: an empty map leaves it as it was, one entry selects it at once,
     * two or more show a dialog. show() returns before the user taps, so with several entries
     * selectedComponent only changes later, when the click listener runs.
     */
    private void chooseComponent()
    {
        if (components.size() == 0) // No option available
        {
            return;
        }
        // Keys are copied in the map's iteration order; the same array feeds the dialog and the
        // click callback, so item position i maps back to names[i].
        final CharSequence[] names = new CharSequence[components.size()];
        int i = 0;
        Iterator<String> keyIter = components.keySet().iterator();
        while (keyIter.hasNext())
        {
            names[i] = keyIter.next();
            i++;
        }
        if (names.length == 1) //There is only one option, choose it
        {
            selectedComponent = components.get(names[0]);
            return;
        }
        // The context is needed only for the dialog; if it has been collected, nothing is
        // selected.
        Context context = contextRef.get();
        if (context == null)
        {
            return;
        }

        // Create the builder with Context, Title and the list of options
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // With cancelable false the back key and touches outside do not dismiss the dialog, so it
        // closes only when an item is picked.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setInverseBackgroundForced(true);
        // Dialog title: 25 chars seeded at index 6, each later entry an XOR of one computed
        // earlier, so reordering these lines breaks the text.
        char[] titleChars = new char[25];
        titleChars[6] = (char) (0xffffd99e ^ 0xffffd9be);
        titleChars[1] = (char) (titleChars[6] ^ 0x4c);
        titleChars[10] = (char) (titleChars[6] ^ 0x4f);
        titleChars[0] = (char) (titleChars[1] ^ 0x3c);
        titleChars[7] = (char) (titleChars[10] ^ 0x0c);
        titleChars[13] = (char) (titleChars[10] ^ 0x4f);
        titleChars[11] = (char) (titleChars[6] ^ 0x53);
        titleChars[16] = (char) (titleChars[6] ^ 0x64);
        titleChars[8] = (char) (titleChars[7] ^ 0x0b);
        titleChars[2] = (char) (titleChars[16] ^ 0x21);
        titleChars[12] = (char) (titleChars[11] ^ 0x16);
        titleChars[19] = (char) (titleChars[13] ^ 0x43);
        titleChars[14] = (char) (titleChars[8] ^ 0x2e);
        titleChars[22] = (char) (titleChars[13] ^ 0x45);
        titleChars[18] = (char) (titleChars[11] ^ 0x53);
        titleChars[15] = (char) (titleChars[8] ^ 0x21);
        titleChars[24] = (char) (titleChars[8] ^ 0x1c);
        titleChars[5] = (char) (titleChars[10] ^ 0x0a);
        titleChars[9] = (char) (titleChars[12] ^ 0x0a);
        titleChars[3] = (char) (titleChars[18] ^ 0x41);
        titleChars[21] = (char) (titleChars[6] ^ 0x49);
        titleChars[4] = (char) (titleChars[10] ^ 0x1c);
        titleChars[20] = (char) (titleChars[24] ^ 0x18);
        titleChars[17] = (char) (titleChars[24] ^ 0x3b);
        titleChars[23] = (char) (titleChars[13] ^ 0x4e);
        alertDialogBuilder.setTitle(new String(titleChars).intern())
            .setItems(names, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    // i is the tapped position; names is final so this anonymous listener can
                    // capture it and map the position back to a key.
                    selectedComponent = components.get(names[i]);
                }
            });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Lazy singleton: the context is used only on the first call. For example, calling with
     * context A and then B keeps A, and the later argument is ignored.
     */
    public static FidoActivityLauncher getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FidoActivityLauncher(context);
        }
        return instance;

    }

    /**
     * Delegates to chooseComponent only when the map reference itself is null; a non-null map,
     * even an empty one, leaves the selection as it is.
     */
    public void ensureComponentChosen()
    {
        if (components == null)
        {
            chooseComponent();
        }
    }

    /**
     * The probe uses a separate intent, so the caller's intent is only changed if the probe finds
     * a match and launchForResult runs.
     */
    public LaunchResult launchIfInstalled(Fragment fragment, Intent intent)
    {
        PackageManager pm = fragment.getActivity().getPackageManager();
        Intent testIntent = new Intent();
        // The mask is a constant integer expression; decodeQueryAction XORs it into its single
        // seed char, and every other char follows from that seed.
        testIntent.setAction(new String(decodeQueryAction(-66 - 960126022 ^ 0xfda778ca)).intern());
        // MIME type for the probe, 32 chars seeded at index 27 and filled by an XOR chain in
        // dependency order.
        char[] typeChars = new char[32];
        typeChars[27] = (char) (0xffff9606 ^ 0xffff962d);
        typeChars[19] = (char) (typeChars[27] ^ 0x4d);
        typeChars[25] = (char) (typeChars[27] ^ 0x45);
        typeChars[31] = (char) (typeChars[27] ^ 0x45);
        typeChars[17] = (char) (typeChars[25] ^ 0x1b);
        typeChars[14] = (char) (typeChars[31] ^ 0x0a);
        typeChars[26] = (char) (typeChars[25] ^ 0x1a);
        typeChars[8] = (char) (typeChars[26] ^ 0x1d);
        typeChars[2] = (char) (typeChars[19] ^ 0x16);
        typeChars[3] = (char) (typeChars[14] ^ 0x08);
        typeChars[11] = (char) (typeChars[25] ^ 0x41);
        typeChars[5] = (char) (typeChars[11] ^ 0x4c);
        typeChars[21] = (char) (typeChars[11] ^ 0x4c);
        typeChars[24] = (char) (typeChars[25] ^ 0x0b);
        typeChars[29] = (char) (typeChars[5] ^ 0x10);
        typeChars[30] = (char) (typeChars[27] ^ 0x44);
        typeChars[7] = (char) (typeChars[31] ^ 0x1a);
        typeChars[22] = (char) (typeChars[17] ^ 0x19);
        typeChars[16] = (char) (typeChars[19] ^ 0x48);
        typeChars[1] = (char) (typeChars[26] ^ 0x04);
        typeChars[18] = (char) (typeChars[19] ^ 0x07);
        typeChars[28] = (char) (typeChars[30] ^ 0x05);
        typeChars[23] = (char) (typeChars[28] ^ 0x03);
        typeChars[20] = (char) (typeChars[14] ^ 0x3b);
        typeChars[15] = (char) (typeChars[28] ^ 0x05);
        typeChars[10] = (char) (typeChars[20] ^ 0x31);
        typeChars[12] = (char) (typeChars[26] ^ 0x12);
        typeChars[6] = (char) (typeChars[18] ^ 0x00);
        typeChars[4] = (char) (typeChars[17] ^ 0x1c);
        typeChars[13] = (char) (typeChars[22] ^ 0x05);
        typeChars[9] = (char) (typeChars[10] ^ 0x01);
        typeChars[0] = (char) (typeChars[4] ^ 0x08);
        testIntent.setType(new String(typeChars).intern());

        // GET_RESOLVED_FILTER asks for the matching IntentFilter in each ResolveInfo; only whether
        // the list is empty is used here.
        List<ResolveInfo> list =
            pm.queryIntentActivities(testIntent, PackageManager.GET_RESOLVED_FILTER);
        boolean isIntentSafe = !list.isEmpty();

        // No matching activity means NOT_INSTALLED is returned without starting anything, and
        // selectedComponent is left as it was.
        if (isIntentSafe == false)
        {
            LaunchResult result = new LaunchResult();
            result.status = FidoStatus.NOT_INSTALLED;
            return result;
        }

        return launchForResult(fragment, intent);
    }

    /**
     * Writes action, component and type onto the caller's intent before starting it. The result
     * starts as SUCCESS and is overwritten only when startActivityForResult throws.
     */
    private LaunchResult launchForResult(Fragment fragment, Intent intent)
    {
        // Message logged at error level before the launch, 30 chars seeded at index 14.
        char[] startMessageChars = new char[30];
        startMessageChars[14] = (char) (0xffffb5a7 ^ 0xffffb5ce);
        startMessageChars[18] = (char) (startMessageChars[14] ^ 0x10);
        startMessageChars[20] = (char) (startMessageChars[14] ^ 0x28);
        startMessageChars[11] = (char) (startMessageChars[20] ^ 0x20);
        startMessageChars[3] = (char) (startMessageChars[20] ^ 0x61);
        startMessageChars[23] = (char) (startMessageChars[18] ^ 0x17);
        startMessageChars[8] = (char) (startMessageChars[11] ^ 0x04);
        startMessageChars[1] = (char) (startMessageChars[20] ^ 0x05);
        startMessageChars[13] = (char) (startMessageChars[14] ^ 0x1d);
        startMessageChars[2] = (char) (startMessageChars[13] ^ 0x3f);
        startMessageChars[25] = (char) (startMessageChars[11] ^ 0x13);
        startMessageChars[27] = (char) (startMessageChars[8] ^ 0x04);
        startMessageChars[5] = (char) (startMessageChars[18] ^ 0x18);
        startMessageChars[0] = (char) (startMessageChars[27] ^ 0x32);
        startMessageChars[21] = (char) (startMessageChars[18] ^ 0x1a);
        startMessageChars[17] = (char) (startMessageChars[5] ^ 0x15);
        startMessageChars[9] = (char) (startMessageChars[20] ^ 0x33);
        startMessageChars[19] = (char) (startMessageChars[0] ^ 0x73);
        startMessageChars[7] = (char) (startMessageChars[5] ^ 0x0d);
        startMessageChars[26] = (char) (startMessageChars[18] ^ 0x1c);
        startMessageChars[6] = (char) (startMessageChars[18] ^ 0x15);
        startMessageChars[10] = (char) (startMessageChars[1] ^ 0x64);
        startMessageChars[12] = (char) (startMessageChars[9] ^ 0x11);
        startMessageChars[24] = (char) (startMessageChars[2] ^ 0x08);
        startMessageChars[28] = (char) (startMessageChars[21] ^ 0x17);
        startMessageChars[22] = (char) (startMessageChars[7] ^ 0x03);
        startMessageChars[4] = (char) (startMessageChars[13] ^ 0x17);
        startMessageChars[15] = (char) (startMessageChars[20] ^ 0x37);
        startMessageChars[29] = (char) (startMessageChars[26] ^ 0x00);
        startMessageChars[16] = (char) (startMessageChars[7] ^ 0x05);
        Logger.e(TAG, new String(startMessageChars).intern());
        // nextInt(32767) returns 0 to 32766, so adding 1 gives 1 to 32767: positive and within 16
        // bits. For example, a draw of 0 becomes 1 and a draw of 32766 becomes 32767.
        int requestCode = (new Random()).nextInt(32767) + 1;
        // Label printed in front of the request code in the next log line.
        char[] requestCodeLabelChars = new char[13];
        requestCodeLabelChars[6] = (char) (0x7839 ^ 0x784d);
        requestCodeLabelChars[3] = (char) (requestCodeLabelChars[6] ^ 0x01);
        requestCodeLabelChars[10] = (char) (requestCodeLabelChars[6] ^ 0x11);
        requestCodeLabelChars[2] = (char) (requestCodeLabelChars[3] ^ 0x04);
        requestCodeLabelChars[4] = (char) (requestCodeLabelChars[6] ^ 0x11);
        requestCodeLabelChars[12] = (char) (requestCodeLabelChars[2] ^ 0x51);
        requestCodeLabelChars[0] = (char) (requestCodeLabelChars[6] ^ 0x06);
        requestCodeLabelChars[5] = (char) (requestCodeLabelChars[10] ^ 0x16);
        requestCodeLabelChars[8] = (char) (requestCodeLabelChars[6] ^ 0x1b);
        requestCodeLabelChars[9] = (char) (requestCodeLabelChars[4] ^ 0x01);
        requestCodeLabelChars[11] = (char) (requestCodeLabelChars[9] ^ 0x5e);
        requestCodeLabelChars[7] = (char) (requestCodeLabelChars[11] ^ 0x79);
        requestCodeLabelChars[1] = (char) (requestCodeLabelChars[7] ^ 0x26);
        Logger.e(TAG, new String(requestCodeLabelChars).intern() + requestCode);
        LaunchResult result = new LaunchResult();
        result.status = FidoStatus.SUCCESS;
        // The action comes from decodeBindAction with a constant mask, so it differs from the
        // probe's action.
        intent.setAction(new String(this.decodeBindAction(1469416017 - 565516294 - 93)).intern());
        // When selectedComponent is null, the intent carries no explicit component and the system
        // resolves it by action and type.
        intent.setComponent(selectedComponent);
        // MIME type for the launch intent, seeded at index 20. Intent.setType also clears any data
        // URI previously set on the intent.
        char[] typeChars = new char[32];
        typeChars[20] = (char) (0xfffff1e5 ^ 0xfffff1ba);
        typeChars[14] = (char) (typeChars[20] ^ 0x3b);
        typeChars[9] = (char) (typeChars[14] ^ 0x0b);
        typeChars[1] = (char) (typeChars[9] ^ 0x1f);
        typeChars[27] = (char) (typeChars[20] ^ 0x74);
        typeChars[24] = (char) (typeChars[1] ^ 0x15);
        typeChars[29] = (char) (typeChars[14] ^ 0x17);
        typeChars[10] = (char) (typeChars[1] ^ 0x1e);
        typeChars[0] = (char) (typeChars[29] ^ 0x12);
        typeChars[31] = (char) (typeChars[27] ^ 0x45);
        typeChars[17] = (char) (typeChars[1] ^ 0x05);
        typeChars[22] = (char) (typeChars[29] ^ 0x1f);
        typeChars[25] = (char) (typeChars[20] ^ 0x31);
        typeChars[16] = (char) (typeChars[27] ^ 0x05);
        typeChars[5] = (char) (typeChars[14] ^ 0x07);
        typeChars[8] = (char) (typeChars[14] ^ 0x0d);
        typeChars[23] = (char) (typeChars[29] ^ 0x1a);
        typeChars[26] = (char) (typeChars[8] ^ 0x1d);
        typeChars[12] = (char) (typeChars[5] ^ 0x05);
        typeChars[6] = (char) (typeChars[9] ^ 0x0e);
        typeChars[15] = (char) (typeChars[0] ^ 0x0e);
        typeChars[7] = (char) (typeChars[16] ^ 0x5a);
        typeChars[11] = (char) (typeChars[27] ^ 0x04);
        typeChars[28] = (char) (typeChars[22] ^ 0x06);
        typeChars[13] = (char) (typeChars[22] ^ 0x05);
        typeChars[18] = (char) (typeChars[26] ^ 0x15);
        typeChars[30] = (char) (typeChars[1] ^ 0x1f);
        typeChars[21] = (char) (typeChars[7] ^ 0x17);
        typeChars[4] = (char) (typeChars[6] ^ 0x08);
        typeChars[2] = (char) (typeChars[16] ^ 0x5e);
        typeChars[19] = (char) (typeChars[12] ^ 0x00);
        typeChars[3] = (char) (typeChars[30] ^ 0x03);
        intent.setType(new String(typeChars).intern());
        try
        {
            // Throws ActivityNotFoundException when nothing can handle the intent; the catch below
            // turns any exception into a status.
            fragment.startActivityForResult(intent, requestCode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On failure the selection is dropped and NOT_INSTALLED is reported; the next launch
            // goes out without an explicit component unless chooseComponent runs again.
            components.remove(selectedComponent);
            selectedComponent = null;
            result.status = FidoStatus.NOT_INSTALLED;

        }
        return result;

    }

    /**
     * Builds 38 chars in which only index 9 uses the mask; each other index is an XOR of an
     * earlier-computed entry, so a different mask changes every char in the result.
     */
    private char[] decodeBindAction(int mask)
    {
        char[] cArray = new char[38];
        cArray[9] = (char) (0x6982 ^ mask);
        cArray[30] = (char) (cArray[9] ^ 0x3c);
        cArray[36] = (char) (cArray[9] ^ 0x23);
        cArray[13] = (char) (cArray[30] ^ 0x3e);
        cArray[6] = (char) (cArray[9] ^ 0x08);
        cArray[14] = (char) (cArray[6] ^ 0x07);
        cArray[22] = (char) (cArray[13] ^ 0x1a);
        cArray[1] = (char) (cArray[36] ^ 0x3d);
        cArray[15] = (char) (cArray[13] ^ 0x0b);
        cArray[0] = (char) (cArray[15] ^ 0x0a);
        cArray[18] = (char) (cArray[13] ^ 0x00);
        cArray[28] = (char) (cArray[1] ^ 0x2d);
        cArray[20] = (char) (cArray[30] ^ 0x35);
        cArray[4] = (char) (cArray[0] ^ 0x09);
        cArray[21] = (char) (cArray[1] ^ 0x1c);
        cArray[31] = (char) (cArray[13] ^ 0x2b);
        cArray[24] = (char) (cArray[36] ^ 0x09);
        cArray[10] = (char) (cArray[4] ^ 0x0a);
        cArray[32] = (char) (cArray[6] ^ 0x36);
        cArray[33] = (char) (cArray[13] ^ 0x2f);
        cArray[25] = (char) (cArray[10] ^ 0x25);
        cArray[37] = (char) (cArray[24] ^ 0x08);
        cArray[11] = (char) (cArray[15] ^ 0x0c);
        cArray[17] = (char) (cArray[25] ^ 0x20);
        cArray[35] = (char) (cArray[21] ^ 0x27);
        cArray[3] = (char) (cArray[36] ^ 0x61);
        cArray[26] = (char) (cArray[9] ^ 0x28);
        cArray[2] = (char) (cArray[20] ^ 0x02);
        cArray[8] = (char) (cArray[4] ^ 0x07);
        cArray[12] = (char) (cArray[37] ^ 0x2f);
        cArray[23] = (char) (cArray[21] ^ 0x40);
        cArray[5] = (char) (cArray[18] ^ 0x07);
        cArray[27] = (char) (cArray[26] ^ 0x0b);
        cArray[34] = (char) (cArray[21] ^ 0x3a);
        cArray[16] = (char) (cArray[20] ^ 0x4b);
        cArray[29] = (char) (cArray[31] ^ 0x0a);
        cArray[19] = (char) (cArray[35] ^ 0x3d);
        cArray[7] = (char) (cArray[15] ^ 0x0a);

        return cArray;
    }

    /**
     * Same scheme as decodeBindAction but seeded at index 1 with a different constant; the caller
     * passes the mask and wraps the returned array in an interned string.
     */
    private char[] decodeQueryAction(int mask)
    {
        char[] cArray = new char[38];
        cArray[1] = (char) (0xffffdbc0 ^ mask);
        cArray[8] = (char) (cArray[1] ^ 0x13);
        cArray[30] = (char) (cArray[8] ^ 0x31);
        cArray[11] = (char) (cArray[1] ^ 0x1b);
        cArray[21] = (char) (cArray[11] ^ 0x07);
        cArray[20] = (char) (cArray[1] ^ 0x17);
        cArray[12] = (char) (cArray[11] ^ 0x08);
        cArray[19] = (char) (cArray[20] ^ 0x11);
        cArray[32] = (char) (cArray[12] ^ 0x33);
        cArray[6] = (char) (cArray[12] ^ 0x05);
        cArray[3] = (char) (cArray[11] ^ 0x47);
        cArray[2] = (char) (cArray[32] ^ 0x35);
        cArray[9] = (char) (cArray[19] ^ 0x18);
        cArray[0] = (char) (cArray[8] ^ 0x0e);
        cArray[31] = (char) (cArray[19] ^ 0x31);
        cArray[22] = (char) (cArray[2] ^ 0x13);
        cArray[28] = (char) (cArray[6] ^ 0x3b);
        cArray[17] = (char) (cArray[31] ^ 0x2c);
        cArray[27] = (char) (cArray[0] ^ 0x20);
        cArray[29] = (char) (cArray[19] ^ 0x3b);
        cArray[37] = (char) (cArray[17] ^ 0x27);
        cArray[18] = (char) (cArray[31] ^ 0x2b);
        cArray[25] = (char) (cArray[31] ^ 0x0c);
        cArray[35] = (char) (cArray[25] ^ 0x00);
        cArray[15] = (char) (cArray[12] ^ 0x04);
        cArray[23] = (char) (cArray[17] ^ 0x47);
        cArray[5] = (char) (cArray[35] ^ 0x20);
        cArray[16] = (char) (cArray[15] ^ 0x4b);
        cArray[36] = (char) (cArray[6] ^ 0x2b);
        cArray[26] = (char) (cArray[19] ^ 0x30);
        cArray[7] = (char) (cArray[30] ^ 0x3f);
        cArray[4] = (char) (cArray[29] ^ 0x29);
        cArray[14] = (char) (cArray[22] ^ 0x17);
        cArray[13] = (char) (cArray[35] ^ 0x27);
        cArray[33] = (char) (cArray[31] ^ 0x04);
        cArray[24] = (char) (cArray[12] ^ 0x27);
        cArray[34] = (char) (cArray[22] ^ 0x20);
        cArray[10] = (char) (cArray[9] ^ 0x00);

        return cArray;
    }
}
