/*
 * Carries one file, made of a name, its raw bytes, a MIME type and a path or URI string, taken
 * from an Android Intent, and lets it be passed on as a Parcelable. The Intent constructor first
 * gives every field an empty value. It then fills the fields from the intent's data URI and
 * extras: either by copying from a FileFromIntent stored as a parcelable extra, or by reading up
 * to four separate extras one at a time. Every extra key, log tag and log message is assembled at
 * run time from a char array just before it is used. writeToParcel and the private Parcel
 * constructor must keep the same field order, and CREATOR connects them when Android rebuilds an
 * instance.
 */
package com.brilalix.com.tools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.brilalix.com.util.Logger2;

/**
 * The class <code>FileFromIntent</code> represents a file handed over in an intent,
 * either as a parcelable extra of this type or as separate extras for its name,
 * content, mime type and path.
 */

public class FileFromIntent implements Parcelable {
    /**
     * Name of the file. It is the first value written to and read from a Parcel, and it is copied
     * from an embedded object only when that object's name is non-null.
     */
    private String fileName;
    /**
     * Raw file content. By default it is a zero-length array, and setFileData can replace it at
     * any time. writeToParcel writes its length ahead of the array itself.
     */
    private byte[] fileData;
    /**
     * MIME type text. The Intent constructor sets it only from an extra or from an embedded
     * object; it never derives it from the data URI.
     */
    private String mimeType;
    /**
     * Holds either the intent's data URI as text or a path string from the extras, whichever is
     * assigned last. getUri returns this field.
     */
    private String filePath;

    /**
     * Construct a new FileFromIntent object from the given intent
     * @param intent
     */
    public FileFromIntent(Intent intent) {
        // Initialization so we aren't left with null values //
        char[] emptyName = new char[0];
        // The zero-length char array yields an empty string. intern returns the shared canonical
        // instance, which is equal to any other empty string, so the name is non-null until a
        // branch below replaces it.
        fileName = new String(emptyName).intern();
        char[] emptyData = new char[0];
        // getBytes on an empty string gives a zero-length array. So getFileData returns an empty
        // array, not null, when no branch assigns the data.
        fileData = new String(emptyData).intern().getBytes();
        char[] emptyMime = new char[0];
        mimeType = new String(emptyMime).intern();
        char[] emptyPath = new char[0];
        filePath = new String(emptyPath).intern();
        // A null intent skips all reading and goes to the final else branch, which only logs an
        // error. The object then keeps all four empty defaults.
        if (intent != null) {
            if (intent.getData() != null) {
                // The data URI is stored as a string before any extra is examined. A path found
                // later in the extras, or a non-null URI from an embedded object, replaces it.
                // With no extras it stays the path.
                filePath = intent.getData().toString();
            }
            // Grab all relevant data from the intent that is passed in //
            if (intent.getExtras() != null) {
                // This Bundle is used only for the first key test. Each later lookup calls
                // getExtras again instead of reusing it.
                Bundle extras = intent.getExtras();
                // The key is filled in by a chain of XORs. One entry is computed from two
                // constants, and every other entry is derived from an entry that is already set.
                // The order of assignments therefore matters: moving a line above the line it
                // reads from would use the array's default zero char instead. Every key, tag and
                // message in this constructor is built the same way.
                char[] requestKey = new char[20];
                // The XOR is done on ints and then cast to char, and the cast keeps only the low
                // 16 bits of the result.
                requestKey[4] = (char) (0xffff867c ^ 0xffff863a);
                requestKey[2] = (char) (requestKey[4] ^ 0x1f);
                requestKey[19] = (char) (requestKey[4] ^ 0x12);
                requestKey[18] = (char) (requestKey[19] ^ 0x1a);
                requestKey[3] = (char) (requestKey[19] ^ 0xb);
                requestKey[0] = (char) (requestKey[4] ^ 0xd);
                requestKey[5] = (char) (requestKey[18] ^ 7);
                requestKey[7] = (char) (requestKey[2] ^ 0x1c);
                requestKey[17] = (char) (requestKey[7] ^ 0);
                requestKey[14] = (char) (requestKey[18] ^ 7);
                requestKey[11] = (char) (requestKey[19] ^ 0x1b);
                requestKey[1] = (char) (requestKey[17] ^ 0);
                requestKey[12] = (char) (requestKey[3] ^ 0x12);
                requestKey[10] = (char) (requestKey[7] ^ 0x17);
                requestKey[15] = (char) (requestKey[4] ^ 8);
                requestKey[8] = (char) (requestKey[0] ^ 0x14);
                requestKey[9] = (char) (requestKey[7] ^ 3);
                requestKey[6] = (char) (requestKey[8] ^ 0x13);
                requestKey[16] = (char) (requestKey[11] ^ 0x1b);
                requestKey[13] = (char) (requestKey[8] ^ 0);
                // The presence of this key chooses the route. When it is there, the file comes
                // from an embedded FileFromIntent; otherwise it is read from separate extras in
                // the else branch. Only the key is tested, not the type or content of its value.
                if (extras.containsKey(new String(requestKey).intern())) {
                    char[] tagChars = new char[14];
                    tagChars[4] = (char) (0xffffd3ae ^ 0xffffd3e8);
                    tagChars[5] = (char) (tagChars[4] ^ 0x34);
                    tagChars[0] = (char) (tagChars[5] ^ 0x34);
                    tagChars[7] = (char) (tagChars[5] ^ 0x1f);
                    tagChars[9] = (char) (tagChars[7] ^ 3);
                    tagChars[6] = (char) (tagChars[7] ^ 2);
                    tagChars[12] = (char) (tagChars[0] ^ 0x28);
                    tagChars[11] = (char) (tagChars[4] ^ 0x23);
                    tagChars[2] = (char) (tagChars[7] ^ 1);
                    tagChars[13] = (char) (tagChars[11] ^ 0x11);
                    tagChars[10] = (char) (tagChars[2] ^ 0x18);
                    tagChars[1] = (char) (tagChars[0] ^ 0x2f);
                    tagChars[3] = (char) (tagChars[10] ^ 0x11);
                    tagChars[8] = (char) (tagChars[7] ^ 0x24);
                    // Tag for the debug message logged just below. Nothing caches it, so it is
                    // rebuilt on every construction.
                    String tag = new String(tagChars).intern();
                    char[] messageChars = new char[39];
                    messageChars[28] = (char) (0xffff8cf1 ^ 0xffff8c85);
                    messageChars[20] = (char) (messageChars[28] ^ 0x18);
                    messageChars[18] = (char) (messageChars[20] ^ 0x2a);
                    messageChars[1] = (char) (messageChars[20] ^ 3);
                    messageChars[21] = (char) (messageChars[18] ^ 0x23);
                    messageChars[32] = (char) (messageChars[1] ^ 0x4f);
                    messageChars[7] = (char) (messageChars[28] ^ 6);
                    messageChars[22] = (char) (messageChars[28] ^ 0x32);
                    messageChars[34] = (char) (messageChars[21] ^ 7);
                    messageChars[30] = (char) (messageChars[1] ^ 1);
                    messageChars[0] = (char) (messageChars[30] ^ 2);
                    messageChars[27] = (char) (messageChars[22] ^ 0x28);
                    messageChars[19] = (char) (messageChars[32] ^ 0x49);
                    messageChars[8] = (char) (messageChars[20] ^ 5);
                    messageChars[24] = (char) (messageChars[19] ^ 6);
                    messageChars[16] = (char) (messageChars[0] ^ 0x15);
                    messageChars[37] = (char) (messageChars[21] ^ 6);
                    messageChars[15] = (char) (messageChars[19] ^ 0xb);
                    messageChars[33] = (char) (messageChars[28] ^ 0x1b);
                    messageChars[4] = (char) (messageChars[15] ^ 0x42);
                    messageChars[29] = (char) (messageChars[22] ^ 0x23);
                    messageChars[36] = (char) (messageChars[30] ^ 0xb);
                    messageChars[38] = (char) (messageChars[34] ^ 0x16);
                    messageChars[35] = (char) (messageChars[19] ^ 3);
                    messageChars[10] = (char) (messageChars[32] ^ 0x42);
                    messageChars[3] = (char) (messageChars[32] ^ 0x44);
                    messageChars[12] = (char) (messageChars[8] ^ 0xc);
                    messageChars[9] = (char) (messageChars[19] ^ 8);
                    messageChars[26] = (char) (messageChars[10] ^ 0x2b);
                    messageChars[2] = (char) (messageChars[3] ^ 5);
                    messageChars[6] = (char) (messageChars[29] ^ 4);
                    messageChars[23] = (char) (messageChars[7] ^ 0);
                    messageChars[14] = (char) (messageChars[7] ^ 0x52);
                    messageChars[13] = (char) (messageChars[32] ^ 0x53);
                    messageChars[31] = (char) (messageChars[18] ^ 0x32);
                    messageChars[11] = (char) (messageChars[7] ^ 0x1e);
                    messageChars[17] = (char) (messageChars[24] ^ 0x4f);
                    messageChars[25] = (char) (messageChars[34] ^ 0xf);
                    messageChars[5] = (char) (messageChars[34] ^ 0x14);
                    // Logs at debug level that the embedded-object route was taken, before any
                    // field changes.
                    Logger2.debug(tag, new String(messageChars).intern());
                    Bundle parcelExtras = intent.getExtras();
                    // This key is built separately from the one tested above. It names the
                    // parcelable extra whose presence decides whether a copy happens.
                    char[] parcelKey = new char[20];
                    parcelKey[15] = (char) (0xffff8988 ^ 0xffff89c6);
                    parcelKey[19] = (char) (parcelKey[15] ^ 0x1a);
                    parcelKey[16] = (char) (parcelKey[19] ^ 0);
                    parcelKey[9] = (char) (parcelKey[16] ^ 0x12);
                    parcelKey[7] = (char) (parcelKey[19] ^ 0x11);
                    parcelKey[14] = (char) (parcelKey[16] ^ 0x1d);
                    parcelKey[1] = (char) (parcelKey[16] ^ 0x11);
                    parcelKey[4] = (char) (parcelKey[7] ^ 3);
                    parcelKey[18] = (char) (parcelKey[16] ^ 0x1a);
                    parcelKey[12] = (char) (parcelKey[15] ^ 3);
                    parcelKey[5] = (char) (parcelKey[15] ^ 7);
                    parcelKey[6] = (char) (parcelKey[4] ^ 0xa);
                    parcelKey[3] = (char) (parcelKey[9] ^ 0x19);
                    parcelKey[13] = (char) (parcelKey[15] ^ 0x11);
                    parcelKey[17] = (char) (parcelKey[1] ^ 0);
                    parcelKey[10] = (char) (parcelKey[7] ^ 0x17);
                    parcelKey[0] = (char) (parcelKey[3] ^ 0x14);
                    parcelKey[8] = (char) (parcelKey[12] ^ 0x12);
                    parcelKey[2] = (char) (parcelKey[4] ^ 0x1f);
                    parcelKey[11] = (char) (parcelKey[2] ^ 0x16);
                    // getParcelable returns null when nothing is stored under the key. That sends
                    // control to the error log in the else branch, and the fields keep their
                    // defaults, with the path possibly taken from the data URI.
                    if (parcelExtras.getParcelable(new String(parcelKey).intern()) != null) {
                        char[] extraKey = new char[20];
                        extraKey[1] = (char) (0xffffe8d4 ^ 0xffffe891);
                        extraKey[13] = (char) (extraKey[1] ^ 0x1a);
                        extraKey[14] = (char) (extraKey[13] ^ 0x16);
                        extraKey[16] = (char) (extraKey[14] ^ 0x1d);
                        extraKey[17] = (char) (extraKey[16] ^ 0x11);
                        extraKey[4] = (char) (extraKey[1] ^ 3);
                        extraKey[7] = (char) (extraKey[1] ^ 0);
                        extraKey[9] = (char) (extraKey[1] ^ 3);
                        extraKey[19] = (char) (extraKey[1] ^ 0x11);
                        extraKey[8] = (char) (extraKey[13] ^ 0);
                        extraKey[3] = (char) (extraKey[4] ^ 0x19);
                        extraKey[10] = (char) (extraKey[17] ^ 0x17);
                        extraKey[11] = (char) (extraKey[3] ^ 0x10);
                        extraKey[6] = (char) (extraKey[11] ^ 3);
                        extraKey[5] = (char) (extraKey[6] ^ 5);
                        extraKey[18] = (char) (extraKey[11] ^ 1);
                        extraKey[2] = (char) (extraKey[17] ^ 0x1c);
                        extraKey[15] = (char) (extraKey[4] ^ 8);
                        extraKey[0] = (char) (extraKey[10] ^ 0x19);
                        extraKey[12] = (char) (extraKey[18] ^ 3);
                        // The object is read under yet another assembled key. The cast expects the
                        // stored value to be a FileFromIntent; any other Parcelable type under
                        // that key raises a ClassCastException here.
                        FileFromIntent source = (FileFromIntent) intent.getParcelableExtra(new String(extraKey)
                                .intern());
                        // Each field is copied only when the embedded object's value is non-null,
                        // so a null there keeps the current value. That object was rebuilt through
                        // the private Parcel constructor, which assigns whatever was read, so null
                        // values are possible.
                        if (source.getUri() != null) {
                            filePath = source.getUri();
                        }
                        if (source.getFileName() != null) {
                            // The name keeps its empty default unless the embedded object supplies
                            // a non-null one.
                            fileName = source.getFileName();
                        }
                        if (source.getMimeType() != null) {
                            mimeType = source.getMimeType();
                        }
                        if (source.getFileData() != null) {
                            // The array reference is shared, not copied, so a later change to its
                            // contents through either object shows in both.
                            fileData = source.getFileData();
                        }
                    } else {
                        char[] errorTagChars = new char[19];
                        errorTagChars[3] = (char) (0x6e9d ^ 0x6ef8);
                        errorTagChars[2] = (char) (errorTagChars[3] ^ 9);
                        errorTagChars[8] = (char) (errorTagChars[3] ^ 0x2c);
                        errorTagChars[9] = (char) (errorTagChars[2] ^ 2);
                        errorTagChars[4] = (char) (errorTagChars[9] ^ 0x28);
                        errorTagChars[6] = (char) (errorTagChars[9] ^ 1);
                        errorTagChars[14] = (char) (errorTagChars[4] ^ 0x66);
                        errorTagChars[0] = (char) (errorTagChars[4] ^ 0);
                        errorTagChars[5] = (char) (errorTagChars[9] ^ 0x1c);
                        errorTagChars[11] = (char) (errorTagChars[3] ^ 0);
                        errorTagChars[15] = (char) (errorTagChars[0] ^ 0x2f);
                        errorTagChars[18] = (char) (errorTagChars[4] ^ 0x32);
                        errorTagChars[10] = (char) (errorTagChars[6] ^ 0x1b);
                        errorTagChars[1] = (char) (errorTagChars[4] ^ 0x2f);
                        errorTagChars[7] = (char) (errorTagChars[4] ^ 0x2b);
                        errorTagChars[13] = (char) (errorTagChars[18] ^ 0);
                        errorTagChars[12] = (char) (errorTagChars[1] ^ 7);
                        errorTagChars[17] = (char) (errorTagChars[0] ^ 0x2f);
                        errorTagChars[16] = (char) (errorTagChars[8] ^ 0x27);
                        // Tag for the error logged when the parcelable extra is missing. In that
                        // case no field is copied.
                        String errorTag = new String(errorTagChars).intern();
                        char[] errorChars = new char[29];
                        errorChars[21] = (char) (0xffffcfdb ^ 0xffffcffb);
                        errorChars[15] = (char) (errorChars[21] ^ 0x4f);
                        errorChars[12] = (char) (errorChars[21] ^ 0x4e);
                        errorChars[3] = (char) (errorChars[15] ^ 0xa);
                        errorChars[26] = (char) (errorChars[21] ^ 0x55);
                        errorChars[6] = (char) (errorChars[12] ^ 1);
                        errorChars[11] = (char) (errorChars[15] ^ 0xa);
                        errorChars[25] = (char) (errorChars[11] ^ 0xb);
                        errorChars[10] = (char) (errorChars[6] ^ 0x1b);
                        errorChars[1] = (char) (errorChars[15] ^ 6);
                        errorChars[9] = (char) (errorChars[12] ^ 0);
                        errorChars[16] = (char) (errorChars[26] ^ 0x17);
                        errorChars[27] = (char) (errorChars[1] ^ 5);
                        errorChars[7] = (char) (errorChars[6] ^ 2);
                        errorChars[22] = (char) (errorChars[10] ^ 0x49);
                        errorChars[14] = (char) (errorChars[9] ^ 0x4e);
                        errorChars[13] = (char) (errorChars[21] ^ 0x54);
                        errorChars[2] = (char) (errorChars[11] ^ 9);
                        errorChars[4] = (char) (errorChars[25] ^ 0x28);
                        errorChars[23] = (char) (errorChars[9] ^ 0x53);
                        errorChars[0] = (char) (errorChars[9] ^ 8);
                        errorChars[19] = (char) (errorChars[11] ^ 6);
                        errorChars[24] = (char) (errorChars[2] ^ 0x4c);
                        errorChars[5] = (char) (errorChars[19] ^ 0x11);
                        errorChars[8] = (char) (errorChars[4] ^ 0xf);
                        errorChars[20] = (char) (errorChars[8] ^ 0x3d);
                        errorChars[28] = (char) (errorChars[14] ^ 0x4c);
                        errorChars[18] = (char) (errorChars[16] ^ 7);
                        errorChars[17] = (char) (errorChars[3] ^ 0xf);
                        // Logs the failure at error level, then construction returns normally with
                        // the fields unchanged, so callers cannot tell this case apart from a
                        // successful copy without checking the field values.
                        Logger2.error(errorTag, new String(errorChars).intern());
                    }
                } else {
                    // Separate-extras route. Each of the four fields is looked up on its own, so
                    // any subset can be present and the rest keep their values. The tag and
                    // message below are logged at debug level before the first lookup.
                    char[] tagChars = new char[14];
                    tagChars[1] = (char) (0x1198 ^ 0x11f1);
                    tagChars[3] = (char) (tagChars[1] ^ 0xc);
                    tagChars[9] = (char) (tagChars[1] ^ 7);
                    tagChars[8] = (char) (tagChars[9] ^ 0x27);
                    tagChars[2] = (char) (tagChars[8] ^ 0x25);
                    tagChars[11] = (char) (tagChars[9] ^ 0xb);
                    tagChars[5] = (char) (tagChars[8] ^ 0x3b);
                    tagChars[4] = (char) (tagChars[5] ^ 0x34);
                    tagChars[6] = (char) (tagChars[3] ^ 0xa);
                    tagChars[12] = (char) (tagChars[6] ^ 1);
                    tagChars[13] = (char) (tagChars[11] ^ 0x11);
                    tagChars[7] = (char) (tagChars[13] ^ 0x19);
                    tagChars[10] = (char) (tagChars[9] ^ 0x1a);
                    tagChars[0] = (char) (tagChars[1] ^ 0x2f);
                    String tag = new String(tagChars).intern();
                    char[] messageChars = new char[25];
                    messageChars[18] = (char) (0xffff95b9 ^ 0xffff9599);
                    messageChars[13] = (char) (messageChars[18] ^ 0x53);
                    messageChars[23] = (char) (messageChars[13] ^ 0x1d);
                    messageChars[20] = (char) (messageChars[18] ^ 0x59);
                    messageChars[17] = (char) (messageChars[20] ^ 0x1c);
                    messageChars[0] = (char) (messageChars[20] ^ 0x15);
                    messageChars[8] = (char) (messageChars[13] ^ 0x1a);
                    messageChars[1] = (char) (messageChars[8] ^ 6);
                    messageChars[14] = (char) (messageChars[23] ^ 0x4e);
                    messageChars[3] = (char) (messageChars[1] ^ 0xb);
                    messageChars[9] = (char) (messageChars[3] ^ 5);
                    messageChars[16] = (char) (messageChars[14] ^ 0x4e);
                    messageChars[2] = (char) (messageChars[14] ^ 0x41);
                    messageChars[22] = (char) (messageChars[3] ^ 0xb);
                    messageChars[4] = (char) (messageChars[20] ^ 0x59);
                    messageChars[12] = (char) (messageChars[13] ^ 0x16);
                    messageChars[7] = (char) (messageChars[20] ^ 0xb);
                    messageChars[6] = (char) (messageChars[4] ^ 0x41);
                    messageChars[19] = (char) (messageChars[12] ^ 7);
                    messageChars[15] = (char) (messageChars[6] ^ 0xe);
                    messageChars[24] = (char) (messageChars[3] ^ 1);
                    messageChars[11] = (char) (messageChars[20] ^ 0x15);
                    messageChars[5] = (char) (messageChars[9] ^ 0x17);
                    messageChars[10] = (char) (messageChars[4] ^ 0x42);
                    messageChars[21] = (char) (messageChars[0] ^ 0x4c);
                    Logger2.debug(tag, new String(messageChars).intern());
                    Bundle nameExtras = intent.getExtras();
                    // Key tested for the file-name extra. The name is read only if containsKey
                    // finds this key.
                    char[] nameKey = new char[19];
                    nameKey[6] = (char) (0x6a53 ^ 0x6a07);
                    nameKey[10] = (char) (nameKey[6] ^ 0x12);
                    nameKey[17] = (char) (nameKey[10] ^ 0xb);
                    nameKey[14] = (char) (nameKey[10] ^ 0x19);
                    nameKey[12] = (char) (nameKey[17] ^ 1);
                    nameKey[4] = (char) (nameKey[10] ^ 3);
                    nameKey[7] = (char) (nameKey[17] ^ 0x1f);
                    nameKey[2] = (char) (nameKey[7] ^ 0xb);
                    nameKey[3] = (char) (nameKey[17] ^ 0x12);
                    nameKey[1] = (char) (nameKey[7] ^ 0x17);
                    nameKey[0] = (char) (nameKey[7] ^ 0x19);
                    nameKey[15] = (char) (nameKey[4] ^ 0xb);
                    nameKey[8] = (char) (nameKey[0] ^ 0xa);
                    nameKey[9] = (char) (nameKey[2] ^ 6);
                    nameKey[5] = (char) (nameKey[10] ^ 0x1e);
                    nameKey[18] = (char) (nameKey[1] ^ 0);
                    nameKey[11] = (char) (nameKey[15] ^ 7);
                    nameKey[16] = (char) (nameKey[4] ^ 4);
                    nameKey[13] = (char) (nameKey[0] ^ 0xe);
                    if (nameExtras.containsKey(new String(nameKey).intern())) {
                        Bundle nameSource = intent.getExtras();
                        char[] nameValueKey = new char[19];
                        nameValueKey[8] = (char) (0xffff8d07 ^ 0xffff8d46);
                        nameValueKey[9] = (char) (nameValueKey[8] ^ 0x1e);
                        nameValueKey[15] = (char) (nameValueKey[8] ^ 0xf);
                        nameValueKey[4] = (char) (nameValueKey[9] ^ 0x1a);
                        nameValueKey[3] = (char) (nameValueKey[4] ^ 0x1a);
                        nameValueKey[18] = (char) (nameValueKey[3] ^ 0x1a);
                        nameValueKey[14] = (char) (nameValueKey[18] ^ 0x1a);
                        nameValueKey[1] = (char) (nameValueKey[4] ^ 0);
                        nameValueKey[6] = (char) (nameValueKey[15] ^ 0x1a);
                        nameValueKey[12] = (char) (nameValueKey[4] ^ 9);
                        nameValueKey[13] = (char) (nameValueKey[1] ^ 0);
                        nameValueKey[0] = (char) (nameValueKey[8] ^ 0xa);
                        nameValueKey[11] = (char) (nameValueKey[18] ^ 0xc);
                        nameValueKey[7] = (char) (nameValueKey[13] ^ 0x17);
                        nameValueKey[5] = (char) (nameValueKey[12] ^ 0x14);
                        nameValueKey[17] = (char) (nameValueKey[14] ^ 0x12);
                        nameValueKey[10] = (char) (nameValueKey[4] ^ 3);
                        nameValueKey[16] = (char) (nameValueKey[10] ^ 7);
                        nameValueKey[2] = (char) (nameValueKey[11] ^ 0x10);
                        // getString reads under a second key that is built separately. Unlike the
                        // embedded-object route, no null check follows, so whatever getString
                        // returns becomes the name, including null when no String is stored under
                        // that key.
                        fileName = nameSource.getString(new String(nameValueKey).intern());
                    }
                    Bundle dataExtras = intent.getExtras();
                    // Key tested for the byte-array extra that holds the file content. This test
                    // does not depend on whether a name was found.
                    char[] dataKey = new char[26];
                    dataKey[17] = (char) (0xfffff09d ^ 0xfffff0cd);
                    dataKey[7] = (char) (dataKey[17] ^ 2);
                    dataKey[11] = (char) (dataKey[7] ^ 0x1b);
                    dataKey[4] = (char) (dataKey[17] ^ 0x15);
                    dataKey[16] = (char) (dataKey[17] ^ 0x1e);
                    dataKey[18] = (char) (dataKey[4] ^ 0x10);
                    dataKey[8] = (char) (dataKey[4] ^ 4);
                    dataKey[14] = (char) (dataKey[18] ^ 0xa);
                    dataKey[19] = (char) (dataKey[11] ^ 0x1d);
                    dataKey[21] = (char) (dataKey[8] ^ 0x15);
                    dataKey[15] = (char) (dataKey[14] ^ 0x16);
                    dataKey[6] = (char) (dataKey[14] ^ 0xb);
                    dataKey[5] = (char) (dataKey[14] ^ 7);
                    dataKey[10] = (char) (dataKey[8] ^ 7);
                    dataKey[0] = (char) (dataKey[5] ^ 0x13);
                    dataKey[9] = (char) (dataKey[4] ^ 0x1a);
                    dataKey[12] = (char) (dataKey[9] ^ 0x13);
                    dataKey[22] = (char) (dataKey[8] ^ 0x13);
                    dataKey[13] = (char) (dataKey[17] ^ 0x15);
                    dataKey[24] = (char) (dataKey[17] ^ 0x11);
                    dataKey[23] = (char) (dataKey[18] ^ 0x10);
                    dataKey[20] = (char) (dataKey[7] ^ 1);
                    dataKey[1] = (char) (dataKey[6] ^ 0x11);
                    dataKey[25] = (char) (dataKey[24] ^ 0xc);
                    dataKey[3] = (char) (dataKey[20] ^ 0xc);
                    dataKey[2] = (char) (dataKey[16] ^ 0x17);
                    // Only the presence of the key is checked. The array is then read under the
                    // separately built key below.
                    if (dataExtras.containsKey(new String(dataKey).intern())) {
                        Bundle dataSource = intent.getExtras();
                        char[] dataValueKey = new char[26];
                        dataValueKey[10] = (char) (0xffffb65b ^ 0xffffb61d);
                        dataValueKey[7] = (char) (dataValueKey[10] ^ 0x14);
                        dataValueKey[0] = (char) (dataValueKey[10] ^ 0xd);
                        dataValueKey[25] = (char) (dataValueKey[0] ^ 6);
                        dataValueKey[15] = (char) (dataValueKey[10] ^ 0xf);
                        dataValueKey[6] = (char) (dataValueKey[10] ^ 0x12);
                        dataValueKey[3] = (char) (dataValueKey[0] ^ 0x14);
                        dataValueKey[12] = (char) (dataValueKey[0] ^ 7);
                        dataValueKey[22] = (char) (dataValueKey[12] ^ 0x1e);
                        dataValueKey[11] = (char) (dataValueKey[7] ^ 0x1b);
                        dataValueKey[5] = (char) (dataValueKey[12] ^ 0x14);
                        dataValueKey[19] = (char) (dataValueKey[5] ^ 0xc);
                        dataValueKey[16] = (char) (dataValueKey[11] ^ 7);
                        dataValueKey[4] = (char) (dataValueKey[0] ^ 0xe);
                        dataValueKey[24] = (char) (dataValueKey[6] ^ 0x15);
                        dataValueKey[17] = (char) (dataValueKey[22] ^ 2);
                        dataValueKey[14] = (char) (dataValueKey[15] ^ 0x16);
                        dataValueKey[1] = (char) (dataValueKey[4] ^ 0);
                        dataValueKey[20] = (char) (dataValueKey[12] ^ 0x1f);
                        dataValueKey[2] = (char) (dataValueKey[24] ^ 0x18);
                        dataValueKey[23] = (char) (dataValueKey[12] ^ 9);
                        dataValueKey[13] = (char) (dataValueKey[12] ^ 9);
                        dataValueKey[18] = (char) (dataValueKey[1] ^ 0x10);
                        dataValueKey[9] = (char) (dataValueKey[23] ^ 0x1a);
                        dataValueKey[21] = (char) (dataValueKey[11] ^ 0x1d);
                        dataValueKey[8] = (char) (dataValueKey[22] ^ 0x13);
                        // The array from the Bundle is assigned directly, with no copy and no null
                        // check, so it replaces the zero-length default as it is.
                        fileData = dataSource.getByteArray(new String(dataValueKey).intern());
                    }
                    Bundle mimeExtras = intent.getExtras();
                    // Key tested for the MIME type extra. This test is independent of the name and
                    // data lookups above.
                    char[] mimeKey = new char[19];
                    mimeKey[12] = (char) (0xffffc527 ^ 0xffffc56b);
                    mimeKey[9] = (char) (mimeKey[12] ^ 0x13);
                    mimeKey[10] = (char) (mimeKey[9] ^ 0x19);
                    mimeKey[6] = (char) (mimeKey[9] ^ 0xb);
                    mimeKey[8] = (char) (mimeKey[6] ^ 0x15);
                    mimeKey[15] = (char) (mimeKey[6] ^ 4);
                    mimeKey[4] = (char) (mimeKey[9] ^ 0x1a);
                    mimeKey[11] = (char) (mimeKey[12] ^ 5);
                    mimeKey[2] = (char) (mimeKey[10] ^ 0x1f);
                    mimeKey[13] = (char) (mimeKey[12] ^ 9);
                    mimeKey[14] = (char) (mimeKey[2] ^ 6);
                    mimeKey[3] = (char) (mimeKey[6] ^ 0xb);
                    mimeKey[1] = (char) (mimeKey[3] ^ 0x1a);
                    mimeKey[5] = (char) (mimeKey[8] ^ 0x19);
                    mimeKey[7] = (char) (mimeKey[9] ^ 0xd);
                    mimeKey[18] = (char) (mimeKey[15] ^ 0x18);
                    mimeKey[17] = (char) (mimeKey[14] ^ 0xb);
                    mimeKey[16] = (char) (mimeKey[4] ^ 4);
                    mimeKey[0] = (char) (mimeKey[15] ^ 0x1b);
                    if (mimeExtras.containsKey(new String(mimeKey).intern())) {
                        Bundle mimeSource = intent.getExtras();
                        char[] mimeValueKey = new char[19];
                        mimeValueKey[2] = (char) (0xad7 ^ 0xa8e);
                        mimeValueKey[17] = (char) (mimeValueKey[2] ^ 0xd);
                        mimeValueKey[7] = (char) (mimeValueKey[17] ^ 6);
                        mimeValueKey[5] = (char) (mimeValueKey[2] ^ 1);
                        mimeValueKey[0] = (char) (mimeValueKey[5] ^ 0x13);
                        mimeValueKey[18] = (char) (mimeValueKey[2] ^ 0x11);
                        mimeValueKey[15] = (char) (mimeValueKey[2] ^ 9);
                        mimeValueKey[16] = (char) (mimeValueKey[0] ^ 0xa);
                        mimeValueKey[3] = (char) (mimeValueKey[5] ^ 7);
                        mimeValueKey[6] = (char) (mimeValueKey[18] ^ 0x1c);
                        mimeValueKey[14] = (char) (mimeValueKey[7] ^ 0xd);
                        mimeValueKey[8] = (char) (mimeValueKey[15] ^ 0x11);
                        mimeValueKey[11] = (char) (mimeValueKey[0] ^ 2);
                        mimeValueKey[12] = (char) (mimeValueKey[14] ^ 0x13);
                        mimeValueKey[4] = (char) (mimeValueKey[6] ^ 0x11);
                        mimeValueKey[10] = (char) (mimeValueKey[15] ^ 0x16);
                        mimeValueKey[13] = (char) (mimeValueKey[16] ^ 4);
                        mimeValueKey[9] = (char) (mimeValueKey[14] ^ 0);
                        mimeValueKey[1] = (char) (mimeValueKey[15] ^ 0x15);
                        // As with the name, the result of getString is assigned as is, so the MIME
                        // type stays empty only when the presence key is absent.
                        mimeType = mimeSource.getString(new String(mimeValueKey).intern());
                    }
                    Bundle pathExtras = intent.getExtras();
                    // Key tested for the path extra. It is checked last, so a path found here
                    // replaces the data URI stored at the start of the constructor.
                    char[] pathKey = new char[13];
                    pathKey[7] = (char) (0xffffc8ad ^ 0xffffc8ff);
                    pathKey[0] = (char) (pathKey[7] ^ 0x19);
                    pathKey[8] = (char) (pathKey[7] ^ 0x13);
                    pathKey[9] = (char) (pathKey[8] ^ 0x1e);
                    pathKey[10] = (char) (pathKey[7] ^ 7);
                    pathKey[4] = (char) (pathKey[7] ^ 0x17);
                    pathKey[6] = (char) (pathKey[9] ^ 0xb);
                    pathKey[1] = (char) (pathKey[0] ^ 0xe);
                    pathKey[3] = (char) (pathKey[6] ^ 0xb);
                    pathKey[11] = (char) (pathKey[3] ^ 0xd);
                    pathKey[5] = (char) (pathKey[3] ^ 7);
                    pathKey[2] = (char) (pathKey[1] ^ 0x1c);
                    pathKey[12] = (char) (pathKey[0] ^ 2);
                    // When this key is absent, the path stays as the data URI text if the intent
                    // had one, and otherwise stays empty.
                    if (pathExtras.containsKey(new String(pathKey).intern())) {
                        Bundle pathSource = intent.getExtras();
                        char[] pathValueKey = new char[13];
                        pathValueKey[9] = (char) (0x3768 ^ 0x3737);
                        pathValueKey[2] = (char) (pathValueKey[9] ^ 6);
                        pathValueKey[10] = (char) (pathValueKey[9] ^ 0xa);
                        pathValueKey[5] = (char) (pathValueKey[10] ^ 0xd);
                        pathValueKey[4] = (char) (pathValueKey[9] ^ 0x1a);
                        pathValueKey[12] = (char) (pathValueKey[2] ^ 0x10);
                        pathValueKey[3] = (char) (pathValueKey[2] ^ 6);
                        pathValueKey[8] = (char) (pathValueKey[4] ^ 4);
                        pathValueKey[7] = (char) (pathValueKey[4] ^ 0x17);
                        pathValueKey[1] = (char) (pathValueKey[7] ^ 0x17);
                        pathValueKey[0] = (char) (pathValueKey[7] ^ 0x19);
                        pathValueKey[6] = (char) (pathValueKey[10] ^ 1);
                        pathValueKey[11] = (char) (pathValueKey[0] ^ 0x19);
                        // Last assignment in this route; after it the constructor returns with
                        // whatever subset of fields the extras supplied.
                        filePath = pathSource.getString(new String(pathValueKey).intern());
                    }
                }
            }
        } else {
            // Reached only for a null intent. It builds a tag and a longer message and logs them
            // as an error, leaving every field at its empty default.
            char[] tagChars = new char[14];
            tagChars[9] = (char) (0xffffb3a4 ^ 0xffffb3ca);
            tagChars[12] = (char) (tagChars[9] ^ 0);
            tagChars[13] = (char) (tagChars[12] ^ 0x1a);
            tagChars[4] = (char) (tagChars[12] ^ 0x28);
            tagChars[10] = (char) (tagChars[13] ^ 0);
            tagChars[11] = (char) (tagChars[9] ^ 0xb);
            tagChars[0] = (char) (tagChars[13] ^ 0x32);
            tagChars[5] = (char) (tagChars[13] ^ 6);
            tagChars[2] = (char) (tagChars[4] ^ 0x2a);
            tagChars[6] = (char) (tagChars[11] ^ 0xa);
            tagChars[8] = (char) (tagChars[4] ^ 0xf);
            tagChars[7] = (char) (tagChars[0] ^ 0x2b);
            tagChars[3] = (char) (tagChars[6] ^ 0xa);
            tagChars[1] = (char) (tagChars[6] ^ 6);
            String tag = new String(tagChars).intern();
            char[] messageChars = new char[69];
            messageChars[63] = (char) (0xffffdfb0 ^ 0xffffdf8d);
            messageChars[46] = (char) (messageChars[63] ^ 0x58);
            messageChars[21] = (char) (messageChars[63] ^ 0x5e);
            messageChars[15] = (char) (messageChars[46] ^ 0x11);
            messageChars[19] = (char) (messageChars[46] ^ 0xf);
            messageChars[58] = (char) (messageChars[15] ^ 7);
            messageChars[55] = (char) (messageChars[63] ^ 0x49);
            messageChars[37] = (char) (messageChars[15] ^ 0x18);
            messageChars[20] = (char) (messageChars[55] ^ 0x11);
            messageChars[33] = (char) (messageChars[19] ^ 0x57);
            messageChars[9] = (char) (messageChars[58] ^ 0x1d);
            messageChars[1] = (char) (messageChars[21] ^ 2);
            messageChars[3] = (char) (messageChars[33] ^ 0x53);
            messageChars[26] = (char) (messageChars[9] ^ 0);
            messageChars[11] = (char) (messageChars[21] ^ 0x17);
            messageChars[16] = (char) (messageChars[21] ^ 0x43);
            messageChars[40] = (char) (messageChars[26] ^ 0x12);
            messageChars[54] = (char) (messageChars[9] ^ 0x16);
            messageChars[67] = (char) (messageChars[54] ^ 0x14);
            messageChars[68] = (char) (messageChars[33] ^ 0x51);
            messageChars[31] = (char) (messageChars[63] ^ 0x1d);
            messageChars[29] = (char) (messageChars[20] ^ 0xb);
            messageChars[42] = (char) (messageChars[3] ^ 0x4e);
            messageChars[25] = (char) (messageChars[3] ^ 7);
            messageChars[4] = (char) (messageChars[67] ^ 3);
            messageChars[38] = (char) (messageChars[9] ^ 2);
            messageChars[35] = (char) (messageChars[19] ^ 4);
            messageChars[5] = (char) (messageChars[26] ^ 0x1a);
            messageChars[45] = (char) (messageChars[68] ^ 0x18);
            messageChars[44] = (char) (messageChars[29] ^ 0);
            messageChars[22] = (char) (messageChars[31] ^ 0x54);
            messageChars[50] = (char) (messageChars[67] ^ 0xb);
            messageChars[36] = (char) (messageChars[11] ^ 1);
            messageChars[53] = (char) (messageChars[55] ^ 0x31);
            messageChars[66] = (char) (messageChars[63] ^ 0x48);
            messageChars[17] = (char) (messageChars[44] ^ 1);
            messageChars[24] = (char) (messageChars[35] ^ 0x4e);
            messageChars[10] = (char) (messageChars[16] ^ 0x53);
            messageChars[6] = (char) (messageChars[15] ^ 0x54);
            messageChars[14] = (char) (messageChars[40] ^ 0x1f);
            messageChars[27] = (char) (messageChars[6] ^ 0x54);
            messageChars[13] = (char) (messageChars[46] ^ 0x10);
            messageChars[61] = (char) (messageChars[16] ^ 0);
            messageChars[23] = (char) (messageChars[3] ^ 0x55);
            messageChars[52] = (char) (messageChars[61] ^ 0x54);
            messageChars[32] = (char) (messageChars[46] ^ 0x58);
            messageChars[8] = (char) (messageChars[63] ^ 0x52);
            messageChars[51] = (char) (messageChars[19] ^ 0xf);
            messageChars[12] = (char) (messageChars[45] ^ 6);
            messageChars[49] = (char) (messageChars[42] ^ 0xe);
            messageChars[28] = (char) (messageChars[11] ^ 0x11);
            messageChars[0] = (char) (messageChars[10] ^ 0x10);
            messageChars[2] = (char) (messageChars[32] ^ 0x53);
            messageChars[30] = (char) (messageChars[61] ^ 0x54);
            messageChars[39] = (char) (messageChars[3] ^ 0x4e);
            messageChars[59] = (char) (messageChars[17] ^ 0x47);
            messageChars[65] = (char) (messageChars[63] ^ 0x53);
            messageChars[34] = (char) (messageChars[0] ^ 0x43);
            messageChars[48] = (char) (messageChars[38] ^ 0x18);
            messageChars[57] = (char) (messageChars[52] ^ 0x15);
            messageChars[43] = (char) (messageChars[57] ^ 8);
            messageChars[41] = (char) (messageChars[24] ^ 0x5c);
            messageChars[56] = (char) (messageChars[31] ^ 0x52);
            messageChars[47] = (char) (messageChars[67] ^ 2);
            messageChars[18] = (char) (messageChars[63] ^ 0x5f);
            messageChars[62] = (char) (messageChars[63] ^ 0);
            messageChars[7] = (char) (messageChars[6] ^ 0x43);
            messageChars[64] = (char) (messageChars[21] ^ 0x43);
            messageChars[60] = (char) (messageChars[34] ^ 9);
            // Construction still completes after this log, so a null intent yields an object with
            // four empty values rather than an exception.
            Logger2.error(tag, new String(messageChars).intern());
        }
    }

    /**
     * @return the filename of the file represented by the intent
     */
    public String getFileName() {
        // Returns the stored name as is. It can be empty when no source supplied one, or null when
        // an extra or a parcel provided null.
        return fileName;
    }

    public byte[] getFileData() {
        // Returns the stored array directly, not a copy, so a caller that edits its contents also
        // changes what writeToParcel sends later.
        return fileData;
    }

    public void setFileData(byte[] data) {
    	// Replaces only the content; name, type and path are unchanged. A null argument is
    	// accepted and is later parcelled with a length of -1.
    	fileData = data;
    }

    public String getMimeType() {
        // Returns the MIME type as stored. It is empty when neither an extra nor an embedded
        // object provided one.
        return mimeType;
    }

    public String getUri() {
        // Returns the path field, which holds either the data URI text or a path extra, whichever
        // was assigned last.
        return filePath;
    }

    /**
     * Writes five values in a fixed order: name, an explicit data length, the data array, MIME
     * type and path. The private Parcel constructor reads them back in exactly this order, so
     * adding, removing or reordering a value here needs the same change there, or every later read
     * picks up the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        // Writes -1 when the data is null, otherwise the array length. For example, a 3-byte array
        // writes 3 here; writeByteArray then writes 3 again followed by the bytes. The reader
        // skips this first int.
        dest.writeInt(fileData != null ? fileData.length : -1);
        // writeByteArray puts its own length before the bytes, or -1 for a null array.
        // createByteArray relies on that length when reading back.
        dest.writeByteArray(fileData);
        dest.writeString(mimeType);
        // The path is written last, so it is also the last value the Parcel constructor reads.
        dest.writeString(filePath);
    }

    /**
     * Used only through CREATOR. It restores the fields from a parcel written by writeToParcel
     * and, unlike the Intent constructor, sets no empty defaults and does no extra lookups, so any
     * null that was written comes back as null.
     */
    private FileFromIntent(Parcel parcel) {
        fileName = parcel.readString();
        // Skips the explicit length written by writeToParcel. The value is not needed because
        // createByteArray reads the array's own length, but the read has to stay so that the reads
        // after it line up.
        parcel.readInt();
        // For a 3-byte array the parcel holds 3, then 3 again, then the bytes. The first 3 was
        // consumed by the line above, and createByteArray uses the second. A stored -1 gives back
        // null.
        fileData = parcel.createByteArray();
        mimeType = parcel.readString();
        filePath = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor that would need to be flagged
        // in the parcel.
        return 0;
    }

    /**
     * Android expects a public static field named CREATOR on every Parcelable so it can rebuild
     * instances from a parcel. Its methods are the only way the private constructor is reached
     * from outside the class.
     */
    public static final Parcelable.Creator<FileFromIntent> CREATOR = new Parcelable.Creator<FileFromIntent>() {
        @Override
        public FileFromIntent createFromParcel(Parcel in) {
            // Delegates to the private constructor, which reads the values in the same order
            // writeToParcel wrote them.
            return new FileFromIntent(in);
        }

        @Override
        public FileFromIntent[] newArray(int size) {
            // Allocates an array of the requested size with every slot null, as Parcelable.Creator
            // expects when typed arrays are unparcelled.
            return new FileFromIntent[size];
        }
    };
}
