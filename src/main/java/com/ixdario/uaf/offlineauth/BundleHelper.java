/*
 * Copies selected values between Android Bundles, keeping Parcelables inside a nested Bundle
 * rather than at the top level of the Bundle passed in. copyBundleEntries is the entry point: for
 * each of three keys it reads a Parcelable from the source's nested bundle through
 * getNestedParcelable and, when one is found, writes it into the destination's nested bundle
 * through putNestedParcelable. It then copies one String entry and one boolean entry directly at
 * the top level. Every key used in copyBundleEntries is assembled at runtime from a char array
 * filled by chained XORs, either inline or through the three decodeKey helpers, and is then
 * interned. Both nested helpers set this class's class loader before any Parcelable is stored or
 * read.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * Helper class to access {@link android.os.Bundle}.
 */
public final class BundleHelper {

	/**
	 * The private constructor keeps the class static-only, since every member is static.
	 */
	private BundleHelper() {
		// do not allow to create an instance
	}

	/**
	 * Looks up a nested Bundle in the given bundle and returns the Parcelable stored in it under
	 * paramString. It returns null when the outer bundle is null, when the nested bundle is
	 * absent, or when the key has no entry. The return type is inferred by the caller, so a value
	 * of the wrong type fails with a ClassCastException at the call site rather than here.
	 */
	private static <T extends Parcelable> T getNestedParcelable(@Nullable Bundle bundle,
			String paramString) {
		// A null bundle is treated the same as a missing entry, so callers only need one null
		// check on the result.
		if (bundle == null) {
			return null;
		}

		// Android unparcels Bundle contents lazily, and it needs a class loader that can resolve
		// this package's Parcelable classes before the nested Bundle can be read back.
		bundle.setClassLoader(BundleHelper.class.getClassLoader());
		// The nine-character key is built one char at a time. Each slot after the first is derived
		// from a slot assigned above it, so the order of these statements matters: a slot read
		// before it is set would still hold the char value zero.
		char[] nestedKey = new char[9];
		nestedKey[0] = (char) (0xffffddfc ^ 0xffffdd91);
		nestedKey[8] = (char) (nestedKey[0] ^ 8);
		nestedKey[5] = (char) (nestedKey[8] ^ 0x11);
		nestedKey[2] = (char) (nestedKey[8] ^ 0x15);
		nestedKey[4] = (char) (nestedKey[8] ^ 0x16);
		nestedKey[7] = (char) (nestedKey[8] ^ 0x11);
		nestedKey[1] = (char) (nestedKey[0] ^ 0xc);
		nestedKey[3] = (char) (nestedKey[2] ^ 0x2f);
		nestedKey[6] = (char) (nestedKey[2] ^ 0x11);
		// intern() returns the canonical String instance for these characters, so repeated calls
		// share one key object.
		Bundle localBundle = bundle.getBundle(new String(nestedKey).intern());
		// If the nested bundle is missing, the method stops here instead of dereferencing null.
		if (localBundle == null) {
			return null;
		}

		// The nested Bundle is unparcelled separately from the outer one, so it needs its own
		// class loader before getParcelable is called on it.
		localBundle.setClassLoader(BundleHelper.class.getClassLoader());
		return localBundle.getParcelable(paramString);

	}

	/**
	 * Copies nested parcelables and selected plain entries from one bundle to
	 * another.
	 * 
	 * @param bundleSrc
	 *            the source bundle
	 * @param bundleDest
	 *            the destination bundle
	 */
	public static void copyBundleEntries(@Nullable Bundle bundleSrc, @Nullable Bundle bundleDest) {
		// If either bundle is null, nothing is copied and nothing is reported; the method simply
		// returns.
		if ((bundleSrc == null) || (bundleDest == null)) {
			return;
		}

		// The key is ten characters long and is built by chained XORs. Each source key is built in
		// full before the lookup that uses it.
		char[] srcKey = new char[10];
		srcKey[5] = (char) (0x6b55 ^ 0x6b21);
		srcKey[1] = (char) (srcKey[5] ^ 0x15);
		srcKey[7] = (char) (srcKey[5] ^ 0x1b);
		srcKey[3] = (char) (srcKey[7] ^ 0x20);
		srcKey[8] = (char) (srcKey[5] ^ 0x1a);
		srcKey[6] = (char) (srcKey[3] ^ 0x26);
		srcKey[0] = (char) (srcKey[7] ^ 0x22);
		srcKey[2] = (char) (srcKey[6] ^ 0x19);
		srcKey[9] = (char) (srcKey[6] ^ 0x1a);
		srcKey[4] = (char) (srcKey[3] ^ 0x3f);
		// The same local variable, parcelable, is reused for all three nested lookups. Each copy
		// runs only when its own lookup returns non-null.
		Parcelable parcelable = getNestedParcelable(bundleSrc, new String(srcKey).intern());
		// When the source has no value for this key, the destination is left untouched rather than
		// given a null entry.
		if (parcelable != null) {
			char[] destKey = new char[10];
			destKey[3] = (char) (0xffffce7b ^ 0xffffce34);
			destKey[6] = (char) (destKey[3] ^ 0x26);
			destKey[1] = (char) (destKey[3] ^ 0x2e);
			destKey[7] = (char) (destKey[1] ^ 0xe);
			destKey[8] = (char) (destKey[3] ^ 0x21);
			destKey[9] = (char) (destKey[8] ^ 0x1d);
			destKey[5] = (char) (destKey[1] ^ 0x15);
			destKey[0] = (char) (destKey[5] ^ 0x39);
			destKey[4] = (char) (destKey[3] ^ 0x3f);
			destKey[2] = (char) (destKey[6] ^ 0x19);
			// putNestedParcelable merges this value into the destination's existing nested bundle,
			// if there is one, so entries already there under other keys are kept.
			putNestedParcelable(bundleDest, new String(destKey).intern(), parcelable);
		}

		// The second source key is 25 characters long. Like the others, it is filled in a fixed
		// order in which every XOR reads a slot that has already been set.
		char[] srcKey2 = new char[25];
		srcKey2[12] = (char) (0xffffa29b ^ 0xffffa2f5);
		srcKey2[2] = (char) (srcKey2[12] ^ 0x1c);
		srcKey2[5] = (char) (srcKey2[12] ^ 0x1a);
		srcKey2[20] = (char) (srcKey2[5] ^ 0);
		srcKey2[18] = (char) (srcKey2[2] ^ 0x3d);
		srcKey2[13] = (char) (srcKey2[5] ^ 0x1b);
		srcKey2[3] = (char) (srcKey2[5] ^ 0x11);
		srcKey2[8] = (char) (srcKey2[5] ^ 0x11);
		srcKey2[1] = (char) (srcKey2[2] ^ 6);
		srcKey2[17] = (char) (srcKey2[2] ^ 0x13);
		srcKey2[0] = (char) (srcKey2[2] ^ 0x21);
		srcKey2[21] = (char) (srcKey2[3] ^ 0xc);
		srcKey2[14] = (char) (srcKey2[8] ^ 0x17);
		srcKey2[11] = (char) (srcKey2[14] ^ 0x13);
		srcKey2[23] = (char) (srcKey2[8] ^ 0xb);
		srcKey2[16] = (char) (srcKey2[13] ^ 2);
		srcKey2[4] = (char) (srcKey2[2] ^ 0x17);
		srcKey2[22] = (char) (srcKey2[13] ^ 0);
		srcKey2[15] = (char) (srcKey2[2] ^ 0x13);
		srcKey2[19] = (char) (srcKey2[8] ^ 0x15);
		srcKey2[9] = (char) (srcKey2[12] ^ 0x19);
		srcKey2[10] = (char) (srcKey2[12] ^ 0x3e);
		srcKey2[24] = (char) (srcKey2[17] ^ 0x12);
		srcKey2[6] = (char) (srcKey2[10] ^ 6);
		srcKey2[7] = (char) (srcKey2[24] ^ 0x1a);
		// The return value is assigned back into parcelable, overwriting the first result. That
		// result was already consumed by the block above, so nothing is lost.
		parcelable = getNestedParcelable(bundleSrc, new String(srcKey2).intern());
		if (parcelable != null) {
			// The destination key is built only after the source value is found, so no work is
			// done when the entry is absent.
			char[] destKey2 = new char[25];
			destKey2[10] = (char) (0x524f ^ 0x521f);
			destKey2[11] = (char) (destKey2[10] ^ 0x31);
			destKey2[5] = (char) (destKey2[11] ^ 0x15);
			destKey2[3] = (char) (destKey2[10] ^ 0x35);
			destKey2[6] = (char) (destKey2[10] ^ 6);
			destKey2[20] = (char) (destKey2[3] ^ 0x11);
			destKey2[22] = (char) (destKey2[3] ^ 0xa);
			destKey2[15] = (char) (destKey2[22] ^ 0xe);
			destKey2[1] = (char) (destKey2[3] ^ 0x11);
			destKey2[4] = (char) (destKey2[20] ^ 0x11);
			destKey2[16] = (char) (destKey2[4] ^ 8);
			destKey2[7] = (char) (destKey2[1] ^ 0x1d);
			destKey2[0] = (char) (destKey2[7] ^ 0x3a);
			destKey2[12] = (char) (destKey2[6] ^ 0x38);
			destKey2[19] = (char) (destKey2[10] ^ 0x20);
			destKey2[14] = (char) (destKey2[6] ^ 0x24);
			destKey2[13] = (char) (destKey2[4] ^ 0xa);
			destKey2[18] = (char) (destKey2[11] ^ 0x2e);
			destKey2[23] = (char) (destKey2[3] ^ 0xb);
			destKey2[2] = (char) (destKey2[18] ^ 0x3d);
			destKey2[8] = (char) (destKey2[22] ^ 0xa);
			destKey2[9] = (char) (destKey2[2] ^ 5);
			destKey2[21] = (char) (destKey2[16] ^ 4);
			destKey2[17] = (char) (destKey2[18] ^ 0x2e);
			destKey2[24] = (char) (destKey2[11] ^ 0x12);
			putNestedParcelable(bundleDest, new String(destKey2).intern(), parcelable);
		}

		// The third key pair is six characters long. It follows the same rule as the pairs above:
		// the destination entry is written only when the source entry exists.
		char[] srcKey3 = new char[6];
		srcKey3[1] = (char) (0x795 ^ 0x7f4);
		srcKey3[2] = (char) (srcKey3[1] ^ 0xc);
		srcKey3[5] = (char) (srcKey3[1] ^ 0);
		srcKey3[4] = (char) (srcKey3[2] ^ 0x1f);
		srcKey3[3] = (char) (srcKey3[5] ^ 4);
		srcKey3[0] = (char) (srcKey3[4] ^ 0x11);
		// The lookup goes through getNestedParcelable, so it returns null for an absent nested
		// bundle as well as for an absent key.
		parcelable = getNestedParcelable(bundleSrc, new String(srcKey3).intern());
		if (parcelable != null) {
			char[] destKey3 = new char[6];
			destKey3[2] = (char) (0x4923 ^ 0x494e);
			destKey3[1] = (char) (destKey3[2] ^ 0xc);
			destKey3[4] = (char) (destKey3[1] ^ 0x13);
			destKey3[5] = (char) (destKey3[1] ^ 0);
			destKey3[0] = (char) (destKey3[4] ^ 0x11);
			destKey3[3] = (char) (destKey3[1] ^ 4);
			putNestedParcelable(bundleDest, new String(destKey3).intern(), parcelable);
		}

		// This key is used only for the containsKey test below. The value itself is read using the
		// separately built srcStringKey.
		char[] stringKey = new char[8];
		stringKey[5] = (char) (0xffffd367 ^ 0xffffd30e);
		stringKey[0] = (char) (stringKey[5] ^ 0x19);
		stringKey[2] = (char) (stringKey[0] ^ 3);
		stringKey[3] = (char) (stringKey[5] ^ 0);
		stringKey[7] = (char) (stringKey[0] ^ 0x1e);
		stringKey[6] = (char) (stringKey[2] ^ 0x1c);
		stringKey[1] = (char) (stringKey[6] ^ 0);
		stringKey[4] = (char) (stringKey[3] ^ 0x1d);
		// containsKey is true even when the stored value is null, so a null string entry is still
		// copied.
		if (bundleSrc.containsKey(new String(stringKey).intern())) {
			char[] destStringKey = new char[8];
			destStringKey[0] = (char) (0xffffb314 ^ 0xffffb364);
			destStringKey[4] = (char) (destStringKey[0] ^ 4);
			destStringKey[7] = (char) (destStringKey[4] ^ 0x1a);
			destStringKey[3] = (char) (destStringKey[4] ^ 0x1d);
			destStringKey[2] = (char) (destStringKey[4] ^ 7);
			destStringKey[6] = (char) (destStringKey[2] ^ 0x1c);
			destStringKey[1] = (char) (destStringKey[6] ^ 0);
			destStringKey[5] = (char) (destStringKey[0] ^ 0x19);
			// The destination key is interned once into a local variable before the source key is
			// built and the copy is made.
			String destString = new String(destStringKey).intern();
			char[] srcStringKey = new char[8];
			srcStringKey[4] = (char) (0xfffff86c ^ 0xfffff818);
			srcStringKey[1] = (char) (srcStringKey[4] ^ 0x1b);
			srcStringKey[3] = (char) (srcStringKey[1] ^ 6);
			srcStringKey[5] = (char) (srcStringKey[1] ^ 6);
			srcStringKey[2] = (char) (srcStringKey[4] ^ 7);
			srcStringKey[7] = (char) (srcStringKey[5] ^ 7);
			srcStringKey[6] = (char) (srcStringKey[4] ^ 0x1b);
			srcStringKey[0] = (char) (srcStringKey[4] ^ 4);
			// Bundle.getString returns null when its key is missing or holds a value of another
			// type, and that null is then stored under destString.
			bundleDest.putString(destString, bundleSrc.getString(new String(srcStringKey).intern()));
		}

		// The seed expression is a constant computed at compile time. Inside the decoder it is
		// XORed with a fixed value and cast to char, which keeps only the low 16 bits. The
		// presence test uses the decodeKeyThree result, while the put and the read below use
		// decodeKeyOne and decodeKeyTwo.
		if (bundleSrc.containsKey(new String(decodeKeyThree(436285546 - 14826801 + 107)).intern())) {
			// getBoolean is given false as its default, so a missing value or one of another type
			// is copied as false.
			bundleDest.putBoolean(new String(decodeKeyOne(1879940120 - 1057075916 - 118)).intern(),
					bundleSrc.getBoolean(new String(decodeKeyTwo(372236476 - -140400744 + 40)).intern(), false));
		}
	}

	/**
	 * Stores paramParcelable under paramString inside a nested Bundle of destBundle, and creates
	 * that nested Bundle on first use. destBundle is dereferenced without a check, so it must not
	 * be null. Putting a value under an existing key replaces the earlier value.
	 */
	public static void putNestedParcelable(Bundle destBundle, String paramString,
			Parcelable paramParcelable) {
		// The outer bundle's class loader is set before getBundle, because reading the existing
		// nested bundle may force the outer bundle to unparcel.
		destBundle.setClassLoader(BundleHelper.class.getClassLoader());
		char[] nestedKey = new char[9];
		nestedKey[3] = (char) (0xffffe1ad ^ 0xffffe1f2);
		nestedKey[0] = (char) (nestedKey[3] ^ 0x32);
		nestedKey[2] = (char) (nestedKey[0] ^ 0x1d);
		nestedKey[7] = (char) (nestedKey[2] ^ 4);
		nestedKey[1] = (char) (nestedKey[2] ^ 0x11);
		nestedKey[5] = (char) (nestedKey[7] ^ 0);
		nestedKey[6] = (char) (nestedKey[3] ^ 0x3e);
		nestedKey[4] = (char) (nestedKey[2] ^ 3);
		nestedKey[8] = (char) (nestedKey[1] ^ 4);
		// The key looked up here is built separately from putKey below. Lookup and store each
		// assemble their own string.
		Bundle localBundle = destBundle.getBundle(new String(nestedKey).intern());
		// A fresh Bundle is created when none is found. It exists only locally until the putBundle
		// call at the end of this method.
		if (localBundle == null) {
			localBundle = new Bundle();
		}

		localBundle.setClassLoader(BundleHelper.class.getClassLoader());
		// The class loader is set on the nested bundle before the put, so that any earlier
		// parcelled contents of a reused nested bundle can be unparcelled.
		localBundle.putParcelable(paramString, paramParcelable);
		char[] putKey = new char[9];
		putKey[0] = (char) (0xfffff3ec ^ 0xfffff381);
		putKey[2] = (char) (putKey[0] ^ 0x1d);
		putKey[7] = (char) (putKey[2] ^ 4);
		putKey[6] = (char) (putKey[2] ^ 0x11);
		putKey[8] = (char) (putKey[6] ^ 4);
		putKey[4] = (char) (putKey[8] ^ 0x16);
		putKey[3] = (char) (putKey[6] ^ 0x3e);
		putKey[5] = (char) (putKey[2] ^ 4);
		putKey[1] = (char) (putKey[8] ^ 4);
		// Writing the nested bundle back is what attaches a newly created bundle to destBundle.
		// Without this step, a first insert would be lost.
		destBundle.putBundle(new String(putKey).intern(), localBundle);

	}

    /**
     * Returns a 55-element char array whose first assigned char depends on the seed. Every later
     * slot it sets is derived by XOR from a slot set earlier, so a different seed shifts every
     * char that descends from the first one.
     */
    private static char[] decodeKeyOne(int seed) {
        char[] key = new char[55];
        // The XOR result is an int, and the cast to char keeps only its low 16 bits. Because of
        // this, seeds that differ only in their higher bits produce the same characters.
        key[20] = (char) (0xffffe8b3 ^ seed);
        key[31] = (char) (key[20] ^ 0x15);
        key[30] = (char) (key[31] ^ 0x1d);
        key[45] = (char) (key[31] ^ 0x39);
        key[12] = (char) (key[20] ^ 0xb);
        key[44] = (char) (key[45] ^ 0xb);
        key[41] = (char) (key[20] ^ 0x29);
        key[52] = (char) (key[30] ^ 0x28);
        key[2] = (char) (key[31] ^ 0x1d);
        key[53] = (char) (key[44] ^ 0xc);
        key[39] = (char) (key[41] ^ 0x2d);
        key[15] = (char) (key[39] ^ 0xe);
        key[37] = (char) (key[20] ^ 0x11);
        key[43] = (char) (key[15] ^ 0x38);
        key[51] = (char) (key[43] ^ 0x1e);
        key[47] = (char) (key[45] ^ 0x16);
        key[33] = (char) (key[51] ^ 0x3d);
        key[13] = (char) (key[43] ^ 0x33);
        key[21] = (char) (key[39] ^ 0);
        key[19] = (char) (key[30] ^ 0x1a);
        key[9] = (char) (key[52] ^ 0x20);
        key[4] = (char) (key[52] ^ 0x22);
        key[1] = (char) (key[19] ^ 0x18);
        key[5] = (char) (key[53] ^ 0x21);
        key[3] = (char) (key[39] ^ 0x4f);
        key[36] = (char) (key[37] ^ 0xc);
        key[25] = (char) (key[20] ^ 9);
        key[49] = (char) (key[41] ^ 1);
        key[29] = (char) (key[49] ^ 0x22);
        key[48] = (char) (key[15] ^ 0x2e);
        key[0] = (char) (key[3] ^ 0x4d);
        key[35] = (char) (key[29] ^ 0xa);
        key[14] = (char) (key[15] ^ 0x1d);
        key[40] = (char) (key[19] ^ 0x59);
        key[8] = (char) (key[41] ^ 0x20);
        key[26] = (char) (key[30] ^ 8);
        key[54] = (char) (key[5] ^ 0x3b);
        key[16] = (char) (key[25] ^ 5);
        key[50] = (char) (key[39] ^ 0x23);
        key[32] = (char) (key[8] ^ 0xd);
        key[28] = (char) (key[9] ^ 6);
        key[27] = (char) (key[44] ^ 0x6c);
        key[23] = (char) (key[31] ^ 0x11);
        key[17] = (char) (key[1] ^ 0xb);
        key[34] = (char) (key[13] ^ 0x4a);
        key[42] = (char) (key[34] ^ 0x61);
        key[11] = (char) (key[36] ^ 0x19);
        key[38] = (char) (key[54] ^ 0x26);
        key[22] = (char) (key[44] ^ 0x30);
        key[6] = (char) (key[8] ^ 3);
        key[46] = (char) (key[38] ^ 0x26);
        key[24] = (char) (key[16] ^ 0xb);
        key[7] = (char) (key[36] ^ 0x1f);
        key[10] = (char) (key[42] ^ 0x61);
        key[18] = (char) (key[4] ^ 0x49);
        return key;
    }

    /**
     * Works the same way as decodeKeyOne, with its own starting slot and its own XOR chain.
     * Statements may only be reordered if every slot a line reads has already been assigned above
     * it.
     */
    private static char[] decodeKeyTwo(int seed) {
        char[] key = new char[55];
        // The chain starts at slot 32, and every later assignment traces back to it, so the seed
        // alone determines the output.
        key[32] = (char) (0x392d ^ seed);
        key[13] = (char) (key[32] ^ 5);
        key[53] = (char) (key[32] ^ 0x2f);
        key[34] = (char) (key[32] ^ 0x4f);
        key[44] = (char) (key[34] ^ 0x6c);
        key[50] = (char) (key[34] ^ 0x6c);
        key[14] = (char) (key[50] ^ 0x30);
        key[25] = (char) (key[34] ^ 0x42);
        key[3] = (char) (key[50] ^ 0x6c);
        key[41] = (char) (key[50] ^ 0xe);
        key[20] = (char) (key[41] ^ 0x29);
        key[23] = (char) (key[3] ^ 0x4f);
        key[4] = (char) (key[41] ^ 0x2b);
        key[52] = (char) (key[34] ^ 0x6b);
        key[11] = (char) (key[41] ^ 0x2d);
        key[16] = (char) (key[50] ^ 0x2b);
        key[35] = (char) (key[34] ^ 0x4b);
        key[29] = (char) (key[11] ^ 0xe);
        key[9] = (char) (key[14] ^ 0x17);
        key[36] = (char) (key[50] ^ 0x3a);
        key[45] = (char) (key[36] ^ 0x31);
        key[17] = (char) (key[52] ^ 0x21);
        key[28] = (char) (key[17] ^ 7);
        key[49] = (char) (key[32] ^ 0x2c);
        key[15] = (char) (key[49] ^ 0x22);
        key[47] = (char) (key[14] ^ 0x2d);
        key[12] = (char) (key[41] ^ 0x22);
        key[33] = (char) (key[47] ^ 0x2b);
        key[19] = (char) (key[25] ^ 0x1b);
        key[5] = (char) (key[50] ^ 0x2d);
        key[6] = (char) (key[32] ^ 0xe);
        key[51] = (char) (key[45] ^ 0);
        key[54] = (char) (key[16] ^ 0x3d);
        key[43] = (char) (key[35] ^ 0x32);
        key[10] = (char) (key[45] ^ 0x67);
        key[21] = (char) (key[11] ^ 0);
        key[8] = (char) (key[53] ^ 0x22);
        key[7] = (char) (key[12] ^ 9);
        key[37] = (char) (key[52] ^ 0x31);
        key[27] = (char) (key[43] ^ 0x79);
        key[26] = (char) (key[16] ^ 0xc);
        key[22] = (char) (key[19] ^ 5);
        key[18] = (char) (key[10] ^ 0);
        key[48] = (char) (key[29] ^ 0x2e);
        key[40] = (char) (key[50] ^ 0x6c);
        key[31] = (char) (key[17] ^ 0x14);
        key[39] = (char) (key[34] ^ 0x4f);
        key[30] = (char) (key[28] ^ 0xe);
        key[24] = (char) (key[45] ^ 0x2b);
        key[0] = (char) (key[36] ^ 0x1b);
        key[42] = (char) (key[29] ^ 0x20);
        key[38] = (char) (key[6] ^ 0x1d);
        key[1] = (char) (key[21] ^ 0xe);
        key[46] = (char) (key[35] ^ 0x31);
        key[2] = (char) (key[33] ^ 0x19);
        return key;
    }

    /**
     * Works the same way as the other two decoders. Its result is used only for the containsKey
     * test on the boolean entry in copyBundleEntries.
     */
    private static char[] decodeKeyThree(int seed) {
        char[] key = new char[55];
        // Slot 48 is the root of this chain. Any slot in the 55-element array that is never
        // assigned keeps the char value zero, and that value becomes part of the key string.
        key[48] = (char) (0xfffff3e5 ^ seed);
        key[15] = (char) (key[48] ^ 0x2e);
        key[47] = (char) (key[15] ^ 0x30);
        key[34] = (char) (key[48] ^ 0x6f);
        key[42] = (char) (key[34] ^ 0x61);
        key[51] = (char) (key[47] ^ 0x16);
        key[46] = (char) (key[48] ^ 0x15);
        key[30] = (char) (key[46] ^ 0x39);
        key[31] = (char) (key[48] ^ 0x31);
        key[14] = (char) (key[51] ^ 0x3b);
        key[22] = (char) (key[42] ^ 0x3d);
        key[32] = (char) (key[47] ^ 0x3e);
        key[29] = (char) (key[32] ^ 0xe);
        key[44] = (char) (key[14] ^ 0x30);
        key[9] = (char) (key[34] ^ 0x4b);
        key[2] = (char) (key[48] ^ 0x2c);
        key[11] = (char) (key[14] ^ 0x13);
        key[45] = (char) (key[22] ^ 0x3b);
        key[13] = (char) (key[45] ^ 0x2d);
        key[10] = (char) (key[9] ^ 0x4b);
        key[0] = (char) (key[2] ^ 0xe);
        key[53] = (char) (key[10] ^ 0x60);
        key[52] = (char) (key[47] ^ 0x1a);
        key[26] = (char) (key[29] ^ 0xa);
        key[35] = (char) (key[45] ^ 0x2c);
        key[20] = (char) (key[9] ^ 0);
        key[7] = (char) (key[35] ^ 2);
        key[49] = (char) (key[44] ^ 0xf);
        key[38] = (char) (key[0] ^ 0x11);
        key[27] = (char) (key[20] ^ 0x4b);
        key[33] = (char) (key[32] ^ 0x15);
        key[50] = (char) (key[42] ^ 0xd);
        key[39] = (char) (key[52] ^ 0x24);
        key[16] = (char) (key[0] ^ 0xa);
        key[25] = (char) (key[39] ^ 0xd);
        key[43] = (char) (key[42] ^ 0x18);
        key[12] = (char) (key[13] ^ 0xa);
        key[54] = (char) (key[47] ^ 0xb);
        key[40] = (char) (key[38] ^ 0x5c);
        key[41] = (char) (key[52] ^ 9);
        key[19] = (char) (key[9] ^ 0x12);
        key[36] = (char) (key[2] ^ 0x15);
        key[23] = (char) (key[20] ^ 4);
        key[8] = (char) (key[46] ^ 0x38);
        key[3] = (char) (key[9] ^ 0x4b);
        key[24] = (char) (key[42] ^ 0x2d);
        key[4] = (char) (key[31] ^ 0x17);
        key[1] = (char) (key[24] ^ 0xd);
        key[6] = (char) (key[19] ^ 0x18);
        key[28] = (char) (key[45] ^ 0x2a);
        key[5] = (char) (key[3] ^ 0x41);
        key[18] = (char) (key[48] ^ 0x6f);
        key[17] = (char) (key[3] ^ 0x4a);
        key[37] = (char) (key[7] ^ 0x13);
        key[21] = (char) (key[17] ^ 5);
        return key;
    }
}
