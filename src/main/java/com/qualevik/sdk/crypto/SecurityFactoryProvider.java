/*
 * Picks one of several crypto handlers by id and asks it to build either a CryptoStore or a
 * CryptoSession. A static initializer fills a default ordered id list and an id-to-handler map
 * once, when the class loads. createFactory and createProvider each walk the ids from
 * getProviderIds, look each id up in the map, test it with isFlagSet or the handler's isSupported,
 * and stop at the first handler that either builds its object or throws. Every public entry calls
 * ensureInitialized first, so KeyManager must report itself initialised before any of them can
 * succeed. createNamedProvider either falls back to createProvider or builds an
 * OfflineKeyPairManager straight from the given id.
 */
package com.qualevik.sdk.crypto;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.crypto.exception.SecurityFactoryException;
import com.qualevik.sdk.crypto.provider.KeyLoader;
import com.qualevik.sdk.crypto.provider.CryptoProvider;
import com.qualevik.sdk.crypto.provider.NougatNoFlagStrategy;
import com.qualevik.sdk.crypto.provider.FlagStrategy;
import com.qualevik.sdk.crypto.provider.MarshmallowFlagStrategy;
import com.qualevik.sdk.crypto.provider.MarshmallowNoFlagStrategy;
import com.qualevik.sdk.crypto.provider.NougatFlagStrategy;
import com.qualevik.sdk.crypto.provider.PreMarshmallowStrategy;
import com.qualevik.sdk.crypto.provider.AlwaysStrategy;
import com.qualevik.sdk.crypto.provider.DefaultCryptoProvider;
import com.ixdario.uaf.offlineauth.PasswordStreamCipher;
import com.ixdario.uaf.offlineauth.OfflineKeyPairManager;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Selects a {@link CryptoProvider} handler and uses it to create a {@link CryptoStore} or a {@link CryptoSession}.
 * <br/><br/>
 * The handlers are tried in the order of the provider id list, which can be replaced by a separated list of ids
 * passed in the bundle. A handler is used if it reports itself as supported, or if a flag in the bundle is set,
 * in which case the supported check is ignored.
 * <br/><br/>
 * Unknown or unsupported handlers are skipped. If a handler fails to create its object, no further handler is
 * tried and a {@link SecurityFactoryException} is thrown.
 */
public class SecurityFactoryProvider
{
    /**
     * Default try order for both create methods, filled once by the static initializer in the
     * order its blocks appear. getProviderIds hands back this list object itself, not a copy, when
     * the bundle names no ids. Anything that modified the returned list would therefore change the
     * default for every later call; the shown callers only iterate it.
     */
    private static List<String> providerNames = new ArrayList<>();
    /**
     * Maps an id to the one handler instance registered for it, so the same object is reused by
     * every later create call. Being a HashMap, a second put with an equal key would replace the
     * first handler. Lookups compare keys with equals, so ids read from a bundle match without
     * being interned.
     */
    private static Map<String, CryptoProvider> handlersByName;

    static {

        { char[] cArr = new char[24];
            cArr[13] = (char)(0x2113^0x217c);
            cArr[2] = (char)(cArr[13]^0x1d);
            cArr[19] = (char)(cArr[2]^0x17);
            cArr[9] = (char)(cArr[2]^0x17);
            cArr[23] = (char)(cArr[19]^0x01);
            // An XOR with 0 copies the earlier character unchanged, so this entry simply repeats
            // cArr[9].
            cArr[7] = (char)(cArr[9]^0);
            cArr[11] = (char)(cArr[13]^0x1c);
            cArr[17] = (char)(cArr[9]^0x11);
            cArr[16] = (char)(cArr[13]^0x2e);
            cArr[12] = (char)(cArr[13]^0x1b);
            cArr[8] = (char)(cArr[12]^0x3f);
            cArr[1] = (char)(cArr[9]^0x04);
            cArr[14] = (char)(cArr[16]^0x33);
            cArr[15] = (char)(cArr[16]^0x24);
            cArr[4] = (char)(cArr[11]^0x04);
            cArr[3] = (char)(cArr[9]^0x01);
            cArr[21] = (char)(cArr[1]^0x15);
            cArr[18] = (char)(cArr[1]^0x15);
            cArr[0] = (char)(cArr[12]^0x3c);
            cArr[22] = (char)(cArr[11]^0x16);
            cArr[20] = (char)(cArr[8]^0x38);
            cArr[5] = (char)(cArr[3]^0x05);
            cArr[6] = (char)(cArr[11]^0x01);
            cArr[10] = (char)(cArr[3]^0x1d);
            // The built id is interned and appended, so its index in providerNames is the position
            // in which createFactory and createProvider try it when the bundle names no ids.
            providerNames.add((new String(cArr)).intern());
        }
        { char[] cArr = new char[24];
            // The second default id is built the same way and is appended right after the first,
            // so it is tried second.
            cArr[7] = (char)(0x3a55^0x3a30);
            cArr[17] = (char)(cArr[7]^0x11);
            cArr[9] = (char)(cArr[17]^0x11);
            cArr[19] = (char)(cArr[7]^0);
            cArr[0] = (char)(cArr[19]^0x36);
            cArr[5] = (char)(cArr[17]^0x15);
            cArr[12] = (char)(cArr[19]^0x11);
            cArr[14] = (char)(cArr[19]^0x17);
            cArr[13] = (char)(cArr[9]^0x0a);
            cArr[22] = (char)(cArr[13]^0x0a);
            cArr[16] = (char)(cArr[0]^0x12);
            cArr[18] = (char)(cArr[14]^0x06);
            cArr[4] = (char)(cArr[0]^0x24);
            cArr[15] = (char)(cArr[22]^0);
            cArr[21] = (char)(cArr[19]^0x11);
            cArr[2] = (char)(cArr[14]^0x14);
            cArr[3] = (char)(cArr[12]^0x0);
            cArr[10] = (char)(cArr[13]^0x16);
            cArr[1] = (char)(cArr[10]^0x16);
            cArr[8] = (char)(cArr[22]^0x2e);
            cArr[20] = (char)(cArr[17]^0x07);
            cArr[11] = (char)(cArr[5]^0x12);
            cArr[23] = (char)(cArr[22]^0x01);
            cArr[6] = (char)(cArr[23]^0x16);
            // Appending in block order keeps the list in exactly the order these blocks are
            // written.
            providerNames.add((new String(cArr)).intern());
        }
        { char[] cArr = new char[10];
            // Both constants are sign-extended negative ints with the same high bits, so the high
            // bits cancel in the XOR and the cast to char keeps only the low 16 bits; only the low
            // halves decide the seed.
            cArr[3] = (char)(0xfffff827^0xfffff843);
            cArr[8] = (char)(cArr[3]^0x2b);
            cArr[5] = (char)(cArr[3]^0x05);
            cArr[9] = (char)(cArr[8]^0x1c);
            cArr[2] = (char)(cArr[8]^0x3d);
            cArr[7] = (char)(cArr[5]^0x04);
            cArr[1] = (char)(cArr[5]^0x0);
            cArr[4] = (char)(cArr[2]^0x05);
            cArr[6] = (char)(cArr[9]^0x21);
            cArr[0] = (char)(cArr[7]^0x2d);
            // The third default id is only 10 characters long, set by the size of its array.
            providerNames.add((new String(cArr)).intern());
        }
        { char[] cArr = new char[16];
            cArr[9] = (char)(0xffffa855^0xffffa830);
            cArr[8] = (char)(cArr[9]^0x2e);
            cArr[12] = (char)(cArr[8]^0x3f);
            cArr[14] = (char)(cArr[9]^0x17);
            cArr[6] = (char)(cArr[14]^0);
            cArr[15] = (char)(cArr[9]^0);
            cArr[11] = (char)(cArr[15]^0x16);
            cArr[13] = (char)(cArr[6]^0x1d);
            cArr[7] = (char)(cArr[9]^0);
            cArr[5] = (char)(cArr[6]^0x13);
            cArr[2] = (char)(cArr[8]^0x39);
            cArr[4] = (char)(cArr[14]^0x05);
            cArr[10] = (char)(cArr[5]^0x18);
            cArr[3] = (char)(cArr[2]^0x16);
            cArr[1] = (char)(cArr[9]^0x04);
            cArr[0] = (char)(cArr[8]^0x03);
            // The fourth default id, 16 characters long, is appended after the first three.
            providerNames.add((new String(cArr)).intern());
        }
        { char[] cArr = new char[16];
            cArr[6] = (char)(0x74b6^0x74c4);
            cArr[12] = (char)(cArr[6]^0x06);
            cArr[14] = (char)(cArr[12]^0x06);
            cArr[1] = (char)(cArr[12]^0x1b);
            cArr[0] = (char)(cArr[14]^0x21);
            cArr[2] = (char)(cArr[1]^0x09);
            cArr[4] = (char)(cArr[2]^0x11);
            cArr[8] = (char)(cArr[0]^0x18);
            cArr[9] = (char)(cArr[0]^0x36);
            cArr[5] = (char)(cArr[9]^0x04);
            cArr[10] = (char)(cArr[0]^0x2a);
            cArr[3] = (char)(cArr[14]^0x06);
            cArr[11] = (char)(cArr[4]^0x04);
            cArr[15] = (char)(cArr[3]^0x11);
            cArr[13] = (char)(cArr[15]^0x0a);
            cArr[7] = (char)(cArr[12]^0x11);
            // The fifth default id, also 16 characters long.
            providerNames.add((new String(cArr)).intern());
        }
        { char[] cArr = new char[18];
            cArr[6] = (char)(0xffff95f4^0xffff9586);
            cArr[15] = (char)(cArr[6]^0x1d);
            cArr[3] = (char)(cArr[15]^0x1b);
            cArr[11] = (char)(cArr[3]^0x11);
            cArr[14] = (char)(cArr[6]^0x06);
            cArr[12] = (char)(cArr[6]^0x0b);
            cArr[9] = (char)(cArr[6]^0x1d);
            cArr[16] = (char)(cArr[6]^0);
            cArr[17] = (char)(cArr[15]^0x0a);
            cArr[4] = (char)(cArr[12]^0x0e);
            cArr[2] = (char)(cArr[3]^0x12);
            cArr[5] = (char)(cArr[3]^0x15);
            cArr[1] = (char)(cArr[12]^0x16);
            cArr[10] = (char)(cArr[14]^0x3f);
            cArr[7] = (char)(cArr[3]^0x11);
            cArr[13] = (char)(cArr[17]^0x16);
            cArr[0] = (char)(cArr[13]^0x20);
            cArr[8] = (char)(cArr[5]^0x2f);
            // The sixth default id, 18 characters long.
            providerNames.add((new String(cArr)).intern());
        }
        { char[] cArr = new char[8];
            cArr[4] = (char)(0xffff96ab^0xffff96dc);
            cArr[5] = (char)(cArr[4]^0x16);
            cArr[6] = (char)(cArr[5]^0x13);
            cArr[2] = (char)(cArr[5]^0x07);
            cArr[3] = (char)(cArr[2]^0x12);
            cArr[1] = (char)(cArr[4]^0x18);
            cArr[0] = (char)(cArr[6]^0x21);
            cArr[7] = (char)(cArr[5]^0x04);
            // The seventh default id, 8 characters long.
            providerNames.add((new String(cArr)).intern());
        }
        { char[] cArr = new char[3];
            cArr[0] = (char)(0xffff985c^0xffff9808);
            cArr[1] = (char)(cArr[0]^0x11);
            // Copies cArr[1] through an XOR with 0, so the last two characters of this id are
            // equal.
            cArr[2] = (char)(cArr[1]^0);
            // The eighth and last default id, three characters long; eight blocks add to
            // providerNames in all, so without a bundle override this one is tried last.
            providerNames.add((new String(cArr)).intern());
        }
        // The map is created only here, after the default ids are added, and then filled by the
        // eight blocks below. Each key is built in the same way as the ids above. A list id finds
        // a handler only when the two built strings are equal character by character, so changing
        // a key here changes which ids reach this handler.
        handlersByName = new HashMap<String, CryptoProvider>();
        { char[] cArr = new char[24];
            // As with the ids, every line after the seed reads an entry already set above it, so
            // the lines must keep their relative order.
            cArr[23] = (char)(0x1ca0^0x1cc4);
            cArr[3] = (char)(cArr[23]^0x0);
            cArr[7] = (char)(cArr[3]^0x01);
            cArr[21] = (char)(cArr[7]^0x11);
            cArr[22] = (char)(cArr[23]^0x01);
            cArr[6] = (char)(cArr[3]^0x16);
            cArr[0] = (char)(cArr[3]^0x2c);
            cArr[10] = (char)(cArr[0]^0x31);
            cArr[5] = (char)(cArr[21]^0x15);
            cArr[15] = (char)(cArr[10]^0x1c);
            cArr[20] = (char)(cArr[6]^0x01);
            cArr[18] = (char)(cArr[6]^0x06);
            cArr[2] = (char)(cArr[15]^0x17);
            cArr[13] = (char)(cArr[3]^0x0b);
            cArr[9] = (char)(cArr[15]^0);
            cArr[4] = (char)(cArr[7]^0x12);
            cArr[17] = (char)(cArr[6]^0x06);
            cArr[12] = (char)(cArr[20]^0x07);
            cArr[8] = (char)(cArr[17]^0x3f);
            cArr[11] = (char)(cArr[10]^0x0a);
            cArr[14] = (char)(cArr[4]^0x05);
            cArr[1] = (char)(cArr[17]^0x15);
            cArr[19] = (char)(cArr[11]^0x16);
            cArr[16] = (char)(cArr[3]^0x25);
            // Registers one NougatFlagStrategy instance under the built key; that single instance
            // is what every later lookup of this key returns.
            handlersByName.put((new String(cArr)).intern(), new NougatFlagStrategy());
        }
        { char[] cArr = new char[24];
            cArr[14] = (char)(0xa74^0x0a06);
            cArr[4] = (char)(cArr[14]^0x05);
            cArr[7] = (char)(cArr[14]^0x17);
            cArr[2] = (char)(cArr[4]^0x11);
            cArr[16] = (char)(cArr[4]^0x36);
            cArr[5] = (char)(cArr[14]^0x13);
            cArr[15] = (char)(cArr[2]^0x03);
            cArr[3] = (char)(cArr[15]^0x11);
            cArr[17] = (char)(cArr[15]^0x11);
            cArr[21] = (char)(cArr[17]^0);
            cArr[9] = (char)(cArr[16]^0x24);
            cArr[18] = (char)(cArr[3]^0);
            cArr[11] = (char)(cArr[2]^0x15);
            cArr[20] = (char)(cArr[14]^0x01);
            cArr[8] = (char)(cArr[3]^0x3f);
            cArr[12] = (char)(cArr[4]^0x03);
            cArr[6] = (char)(cArr[14]^0);
            cArr[23] = (char)(cArr[14]^0x16);
            cArr[1] = (char)(cArr[5]^0x0e);
            cArr[10] = (char)(cArr[9]^0x1c);
            cArr[0] = (char)(cArr[2]^0x35);
            cArr[13] = (char)(cArr[11]^0x1c);
            cArr[19] = (char)(cArr[7]^0);
            cArr[22] = (char)(cArr[11]^0x16);
            // Registers one MarshmallowNoFlagStrategy instance under a 24-character key.
            handlersByName.put((new String(cArr)).intern(), new MarshmallowNoFlagStrategy());
        }
        { char[] cArr = new char[10];
            cArr[8] = (char)(0x4b5a^0x4b15);
            cArr[0] = (char)(cArr[8]^0x07);
            cArr[4] = (char)(cArr[8]^0x38);
            cArr[5] = (char)(cArr[8]^0x2e);
            cArr[2] = (char)(cArr[5]^0x13);
            cArr[1] = (char)(cArr[2]^0x13);
            cArr[3] = (char)(cArr[8]^0x2b);
            cArr[9] = (char)(cArr[5]^0x32);
            cArr[7] = (char)(cArr[3]^0x01);
            cArr[6] = (char)(cArr[2]^0);
            // Registers one FlagStrategy instance under a 10-character key.
            handlersByName.put((new String(cArr)).intern(), new FlagStrategy());
        }
        { char[] cArr = new char[16];
            cArr[1] = (char)(0x773a^0x775b);
            cArr[10] = (char)(cArr[1]^0x18);
            cArr[13] = (char)(cArr[10]^0x16);
            cArr[11] = (char)(cArr[1]^0x12);
            cArr[3] = (char)(cArr[13]^0x0b);
            cArr[4] = (char)(cArr[1]^0x16);
            cArr[12] = (char)(cArr[1]^0x15);
            cArr[9] = (char)(cArr[11]^0x16);
            cArr[0] = (char)(cArr[3]^0x2c);
            cArr[8] = (char)(cArr[12]^0x3f);
            cArr[6] = (char)(cArr[11]^0x01);
            cArr[2] = (char)(cArr[10]^0x0b);
            cArr[5] = (char)(cArr[4]^0x16);
            cArr[14] = (char)(cArr[13]^0x1d);
            cArr[15] = (char)(cArr[2]^0x17);
            cArr[7] = (char)(cArr[4]^0x12);
            // Registers one MarshmallowFlagStrategy instance under a 16-character key.
            handlersByName.put((new String(cArr)).intern(), new MarshmallowFlagStrategy());
        }
        { char[] cArr = new char[16];
            cArr[0] = (char)(0xffffe456^0xffffe405);
            cArr[10] = (char)(cArr[0]^0x2a);
            cArr[6] = (char)(cArr[10]^0x0b);
            cArr[11] = (char)(cArr[10]^0x0a);
            cArr[8] = (char)(cArr[11]^0x38);
            cArr[1] = (char)(cArr[6]^0x1d);
            cArr[2] = (char)(cArr[6]^0x14);
            cArr[4] = (char)(cArr[2]^0x11);
            cArr[9] = (char)(cArr[4]^0x12);
            cArr[5] = (char)(cArr[9]^0x04);
            cArr[13] = (char)(cArr[4]^0x18);
            cArr[14] = (char)(cArr[6]^0);
            cArr[12] = (char)(cArr[14]^0x06);
            cArr[7] = (char)(cArr[0]^0x36);
            cArr[15] = (char)(cArr[10]^0x1c);
            cArr[3] = (char)(cArr[15]^0x11);
            // Registers one NougatNoFlagStrategy instance under a 16-character key.
            handlersByName.put((new String(cArr)).intern(), new NougatNoFlagStrategy());
        }
        { char[] cArr = new char[18];
            cArr[13] = (char)(0x4260^0x4213);
            cArr[17] = (char)(cArr[13]^0x16);
            cArr[4] = (char)(cArr[17]^0x12);
            cArr[0] = (char)(cArr[13]^0x20);
            cArr[11] = (char)(cArr[17]^0);
            cArr[3] = (char)(cArr[11]^0x11);
            cArr[9] = (char)(cArr[4]^0x18);
            cArr[7] = (char)(cArr[13]^0x16);
            cArr[12] = (char)(cArr[11]^0x1c);
            cArr[1] = (char)(cArr[3]^0x1b);
            cArr[6] = (char)(cArr[7]^0x17);
            cArr[14] = (char)(cArr[6]^0x06);
            cArr[16] = (char)(cArr[14]^0x06);
            cArr[15] = (char)(cArr[17]^0x0a);
            cArr[8] = (char)(cArr[6]^0x3c);
            cArr[10] = (char)(cArr[9]^0x24);
            cArr[5] = (char)(cArr[13]^0x12);
            cArr[2] = (char)(cArr[7]^0x03);
            // Registers one PreMarshmallowStrategy instance under an 18-character key.
            handlersByName.put((new String(cArr)).intern(), new PreMarshmallowStrategy());
        }
        { char[] cArr = new char[8];
            cArr[7] = (char)(0xffffed72^0xffffed17);
            cArr[1] = (char)(cArr[7]^0x0a);
            cArr[6] = (char)(cArr[1]^0x1d);
            cArr[2] = (char)(cArr[7]^0x03);
            cArr[4] = (char)(cArr[7]^0x12);
            cArr[5] = (char)(cArr[2]^0x07);
            cArr[3] = (char)(cArr[4]^0x03);
            cArr[0] = (char)(cArr[5]^0x32);
            // Registers one AlwaysStrategy instance under an 8-character key.
            handlersByName.put((new String(cArr)).intern(), new AlwaysStrategy());
        }
        { char[] cArr = new char[3];
            cArr[1] = (char)(0x46c0^0x4685);
            cArr[0] = (char)(cArr[1]^0x11);
            cArr[2] = (char)(cArr[0]^0x11);
            // DefaultCryptoProvider is registered last. Registration order has no effect on
            // selection, because the try order comes only from the id list. Every key here has
            // length 3 to 24, so no key is empty.
            handlersByName.put((new String(cArr)).intern(), new DefaultCryptoProvider());
        }
    };

    /**
     * Creates default CryptoStore factory.
     *
     * @param context Android context
     * @return CryptoStore
     * @throws SecurityFactoryException
     */
    public static CryptoStore createDefaultFactory( Context context )
        throws SecurityFactoryException {

        // An empty Bundle holds neither the flag key nor the id-list key. isFlagSet therefore
        // returns false and getProviderIds falls back to the default list, so the result is the
        // default order with each handler's isSupported check applied.
        Bundle params = new Bundle();
        // Passes the non-null empty bundle, so the null checks in isFlagSet and getProviderIds are
        // not the path taken here.
        return createFactory( context, params );
    }

    /**
     * Creates a CryptoStore based on parameters passed in the bundle and the parameters passed in the factory provider
     *
     * @param context   Android context
     * @param params    Bundle of params
     * @throws SecurityFactoryException
     * @return CryptoStore
     */
    public static CryptoStore createFactory(Context context, Bundle params)
            throws SecurityFactoryException {

        // Runs before any handler is looked up, so an uninitialised KeyManager fails with
        // SecurityFactoryException and no handler is asked to build anything.
        ensureInitialized();

        // Stays null unless a handler returns a store and the loop breaks. The null check after
        // the loop then decides between returning and throwing.
        CryptoStore cs = null;
        // getProviderIds is evaluated once, when the loop starts. An id list from the bundle
        // replaces the default list entirely; the two are never merged.
        for ( String provider : getProviderIds( params ) ) {

            // The lookup is by string equality. An id with no registered handler yields null and
            // goes to the warning branch instead of failing the call.
            CryptoProvider factory = handlersByName.get( provider );
            if ( factory == null ) {

                // The four-character log tag and the message are built at run time in the same XOR
                // way as the ids. The unknown id is appended to the message, and the loop then
                // moves on to the next id.
                char[] tagArr = new char[4];
                tagArr[1] = (char)(0x252b^0x256a);
                tagArr[0] = (char)(tagArr[1]^0x05);
                tagArr[2] = (char)(tagArr[0]^0x0b);
                tagArr[3] = (char)(tagArr[1]^0x0f);
                char[] cArr = new char[39];
                cArr[32] = (char)(0xffffa4a0^0xffffa4c5);
                cArr[8] = (char)(cArr[32]^0x45);
                cArr[22] = (char)(cArr[8]^0x53);
                cArr[9] = (char)(cArr[22]^0x06);
                cArr[36] = (char)(cArr[32]^0x01);
                cArr[30] = (char)(cArr[36]^0x44);
                cArr[16] = (char)(cArr[22]^0x1d);
                cArr[37] = (char)(cArr[36]^0x5e);
                cArr[21] = (char)(cArr[16]^0x4e);
                cArr[1] = (char)(cArr[21]^0x47);
                cArr[35] = (char)(cArr[37]^0x55);
                cArr[5] = (char)(cArr[8]^0x49);
                cArr[2] = (char)(cArr[36]^0x0a);
                cArr[17] = (char)(cArr[32]^0x0c);
                cArr[33] = (char)(cArr[17]^0x1d);
                cArr[13] = (char)(cArr[8]^0x43);
                cArr[15] = (char)(cArr[9]^0x12);
                cArr[3] = (char)(cArr[21]^0x4f);
                cArr[29] = (char)(cArr[16]^0x17);
                cArr[4] = (char)(cArr[9]^0x07);
                cArr[31] = (char)(cArr[1]^0x0a);
                cArr[26] = (char)(cArr[35]^0x1d);
                cArr[27] = (char)(cArr[4]^0x1b);
                cArr[19] = (char)(cArr[21]^0x45);
                cArr[25] = (char)(cArr[13]^0x16);
                cArr[20] = (char)(cArr[5]^0x0d);
                cArr[0] = (char)(cArr[22]^0x3a);
                cArr[18] = (char)(cArr[29]^0x03);
                cArr[11] = (char)(cArr[27]^0x1b);
                cArr[6] = (char)(cArr[18]^0x14);
                cArr[7] = (char)(cArr[6]^0x09);
                cArr[28] = (char)(cArr[6]^0x1a);
                cArr[38] = (char)(cArr[7]^0x47);
                cArr[24] = (char)(cArr[13]^0);
                cArr[12] = (char)(cArr[30]^0x45);
                cArr[14] = (char)(cArr[1]^0x08);
                cArr[34] = (char)(cArr[33]^0x1c);
                cArr[10] = (char)(cArr[8]^0x4e);
                cArr[23] = (char)(cArr[26]^0x17);
                // This is only a warning, so an unknown id never stops the search. For example,
                // with ids X (unknown) then Y (supported), X is logged here and Y's store is
                // returned.
                Log.w( new String(tagArr).intern(), new String(cArr).intern() + provider);
            } else {

                // isFlagSet is read again on each pass, but the bundle does not change inside the
                // loop, so it gives the same answer every time. When it is true, isSupported is
                // not called at all because || short-circuits. When it is false, each handler's
                // own isSupported decides whether it is tried.
                if ( isFlagSet( params ) || factory.isSupported() ) {

                    // Attempt to instantiate the CryptoStore
                    try {

                        // A handler that returns null still reaches the break, leaving cs null, so
                        // the method throws instead of trying the next id.
                        cs = factory.createStore(context, params);

                        // Leaving the loop here skips the cs = null reset further down, so the new
                        // store survives to the return.
                        break;

                    } catch (Exception ex) {

                        // Any Exception from createStore lands here, unchecked ones included. The
                        // error log is built from a tag, a message prefix, the failing id and a
                        // suffix, and it is given the exception itself.
                        char[] tagArr = new char[4];
                        tagArr[0] = (char)(0x50e8^0x50ac);
                        tagArr[2] = (char)(tagArr[0]^0x0b);
                        tagArr[1] = (char)(tagArr[2]^0x0e);
                        tagArr[3] = (char)(tagArr[2]^0x01);
                        char[] cArr = new char[65];
                        cArr[20] = (char)(0xffffa83b^0xffffa81b);
                        cArr[31] = (char)(cArr[20]^0x50);
                        cArr[52] = (char)(cArr[20]^0x52);
                        cArr[8] = (char)(cArr[52]^0x1d);
                        cArr[18] = (char)(cArr[8]^0x1d);
                        cArr[57] = (char)(cArr[52]^0x1f);
                        cArr[62] = (char)(cArr[20]^0x44);
                        cArr[43] = (char)(cArr[8]^0x4f);
                        cArr[3] = (char)(cArr[18]^0x1e);
                        cArr[21] = (char)(cArr[62]^0x17);
                        cArr[36] = (char)(cArr[43]^0x4e);
                        cArr[37] = (char)(cArr[31]^0x04);
                        cArr[55] = (char)(cArr[20]^0x59);
                        cArr[14] = (char)(cArr[20]^0x53);
                        cArr[5] = (char)(cArr[8]^0x0b);
                        cArr[49] = (char)(cArr[5]^0x01);
                        cArr[0] = (char)(cArr[8]^0x29);
                        cArr[13] = (char)(cArr[57]^0x4d);
                        cArr[61] = (char)(cArr[43]^0x4f);
                        cArr[25] = (char)(cArr[20]^0x41);
                        cArr[39] = (char)(cArr[61]^0x1b);
                        cArr[11] = (char)(cArr[49]^0);
                        cArr[17] = (char)(cArr[49]^0x10);
                        cArr[27] = (char)(cArr[31]^0x15);
                        cArr[9] = (char)(cArr[57]^0x4d);
                        cArr[58] = (char)(cArr[27]^0);
                        cArr[26] = (char)(cArr[43]^0x47);
                        cArr[38] = (char)(cArr[27]^0x04);
                        cArr[24] = (char)(cArr[0]^0x34);
                        cArr[30] = (char)(cArr[20]^0x4d);
                        cArr[2] = (char)(cArr[62]^0x0d);
                        cArr[1] = (char)(cArr[26]^0x06);
                        cArr[16] = (char)(cArr[20]^0x43);
                        cArr[28] = (char)(cArr[61]^0x4f);
                        cArr[56] = (char)(cArr[43]^0);
                        cArr[53] = (char)(cArr[9]^0x49);
                        cArr[50] = (char)(cArr[52]^0x11);
                        cArr[44] = (char)(cArr[55]^0x1f);
                        cArr[54] = (char)(cArr[24]^0x06);
                        cArr[22] = (char)(cArr[30]^0x19);
                        cArr[34] = (char)(cArr[43]^0x4d);
                        cArr[51] = (char)(cArr[54]^0x01);
                        cArr[4] = (char)(cArr[52]^0x17);
                        cArr[47] = (char)(cArr[14]^0x53);
                        cArr[48] = (char)(cArr[34]^0x1e);
                        cArr[63] = (char)(cArr[22]^0x4e);
                        cArr[64] = (char)(cArr[17]^0x55);
                        cArr[10] = (char)(cArr[47]^0x47);
                        cArr[32] = (char)(cArr[50]^0x0f);
                        cArr[19] = (char)(cArr[36]^0x0b);
                        cArr[40] = (char)(cArr[58]^0x0c);
                        cArr[12] = (char)(cArr[8]^0x1b);
                        cArr[15] = (char)(cArr[2]^0x0c);
                        cArr[33] = (char)(cArr[11]^0);
                        cArr[60] = (char)(cArr[4]^0x0d);
                        cArr[59] = (char)(cArr[58]^0x11);
                        cArr[41] = (char)(cArr[51]^0x1a);
                        cArr[7] = (char)(cArr[32]^0x18);
                        cArr[6] = (char)(cArr[4]^0x45);
                        cArr[35] = (char)(cArr[22]^0x11);
                        cArr[23] = (char)(cArr[2]^0x06);
                        cArr[29] = (char)(cArr[27]^0x0c);
                        cArr[45] = (char)(cArr[0]^0x29);
                        cArr[46] = (char)(cArr[14]^0x01);
                        cArr[42] = (char)(cArr[62]^0x0a);
                        // The suffix array is built on its own, independent of the prefix, and
                        // goes after the provider id in the message.
                        char[] suffixArr = new char[30];
                        suffixArr[3] = (char)(0xfffff00f^0xfffff07d);
                        suffixArr[25] = (char)(suffixArr[3]^0x1b);
                        suffixArr[22] = (char)(suffixArr[25]^0x06);
                        suffixArr[8] = (char)(suffixArr[22]^0x17);
                        suffixArr[29] = (char)(suffixArr[25]^0x47);
                        suffixArr[11] = (char)(suffixArr[25]^0x04);
                        suffixArr[1] = (char)(suffixArr[25]^0x49);
                        suffixArr[10] = (char)(suffixArr[8]^0x58);
                        suffixArr[24] = (char)(suffixArr[8]^0x0b);
                        suffixArr[0] = (char)(suffixArr[8]^0x56);
                        suffixArr[14] = (char)(suffixArr[8]^0x10);
                        suffixArr[20] = (char)(suffixArr[3]^0x52);
                        suffixArr[16] = (char)(suffixArr[8]^0x1c);
                        suffixArr[27] = (char)(suffixArr[11]^0x01);
                        suffixArr[26] = (char)(suffixArr[24]^0x11);
                        suffixArr[6] = (char)(suffixArr[29]^0x40);
                        suffixArr[2] = (char)(suffixArr[10]^0x74);
                        suffixArr[23] = (char)(suffixArr[14]^0x1b);
                        suffixArr[5] = (char)(suffixArr[6]^0x4e);
                        suffixArr[4] = (char)(suffixArr[29]^0x57);
                        suffixArr[19] = (char)(suffixArr[29]^0x48);
                        suffixArr[15] = (char)(suffixArr[1]^0x4f);
                        suffixArr[17] = (char)(suffixArr[10]^0);
                        suffixArr[7] = (char)(suffixArr[8]^0x1d);
                        suffixArr[18] = (char)(suffixArr[2]^0x3d);
                        suffixArr[13] = (char)(suffixArr[2]^0x20);
                        suffixArr[21] = (char)(suffixArr[13]^0x04);
                        suffixArr[28] = (char)(suffixArr[24]^0x16);
                        suffixArr[12] = (char)(suffixArr[5]^0x45);
                        suffixArr[9] = (char)(suffixArr[27]^0x18);
                        // Passing the Throwable as the third argument makes Log.e write its stack
                        // trace along with the message.
                        Log.e( new String(tagArr).intern(),
                                new String(cArr).intern() + provider + new String(suffixArr).intern(), ex);

                        // A failing handler ends the search
                        break;
                    }
                } else {

                    // Reached only when the flag is off and isSupported returned false. The
                    // handler is skipped with a warning, and the search goes on to the next id.
                    char[] tagArr = new char[4];
                    tagArr[2] = (char)(0x161f^0x1650);
                    tagArr[3] = (char)(tagArr[2]^0x01);
                    tagArr[0] = (char)(tagArr[2]^0x0b);
                    tagArr[1] = (char)(tagArr[2]^0x0e);
                    char[] cArr = new char[38];
                    cArr[21] = (char)(0xffffc55c^0xffffc52f);
                    cArr[11] = (char)(cArr[21]^0x12);
                    cArr[20] = (char)(cArr[11]^0x41);
                    cArr[24] = (char)(cArr[11]^0x14);
                    cArr[3] = (char)(cArr[21]^0x1c);
                    cArr[14] = (char)(cArr[3]^0x06);
                    cArr[22] = (char)(cArr[20]^0x45);
                    cArr[15] = (char)(cArr[21]^0x1f);
                    cArr[33] = (char)(cArr[20]^0x48);
                    cArr[18] = (char)(cArr[33]^0x04);
                    cArr[32] = (char)(cArr[11]^0x15);
                    cArr[13] = (char)(cArr[11]^0x0);
                    cArr[30] = (char)(cArr[15]^0x01);
                    cArr[5] = (char)(cArr[24]^0x1c);
                    cArr[29] = (char)(cArr[11]^0x41);
                    cArr[16] = (char)(cArr[21]^0x12);
                    cArr[10] = (char)(cArr[21]^0x1d);
                    cArr[25] = (char)(cArr[30]^0x1f);
                    cArr[34] = (char)(cArr[32]^0x1b);
                    cArr[28] = (char)(cArr[25]^0x0b);
                    cArr[36] = (char)(cArr[30]^0x57);
                    cArr[1] = (char)(cArr[5]^0x0e);
                    cArr[6] = (char)(cArr[32]^0x1a);
                    cArr[31] = (char)(cArr[33]^0x0d);
                    cArr[9] = (char)(cArr[28]^0x0c);
                    cArr[12] = (char)(cArr[30]^0x1b);
                    cArr[26] = (char)(cArr[36]^0x53);
                    cArr[27] = (char)(cArr[1]^0x13);
                    cArr[0] = (char)(cArr[29]^0x69);
                    cArr[7] = (char)(cArr[29]^0x47);
                    cArr[4] = (char)(cArr[28]^0x0b);
                    cArr[35] = (char)(cArr[12]^0x12);
                    cArr[37] = (char)(cArr[21]^0x53);
                    cArr[8] = (char)(cArr[25]^0x52);
                    cArr[23] = (char)(cArr[9]^0x16);
                    cArr[17] = (char)(cArr[11]^0x03);
                    cArr[2] = (char)(cArr[28]^0x17);
                    cArr[19] = (char)(cArr[21]^0x16);
                    // The skipped id is appended to the warning text so the log shows which
                    // handler was passed over.
                    Log.w( new String(tagArr).intern(), new String(cArr).intern() + provider);
                }

                // If here then the store might have failed to instantiate.
                cs = null;
            }
        }

        // Did we manage to instantiate a cs?
        if ( cs != null ) {

            // Reached only after a createStore call returned a non-null store and the loop broke.
            return cs;

        } else {

            // Built only on this failure path; its text becomes the exception message. The same
            // message covers an exhausted list, a handler that threw, and a handler that returned
            // null. For example, with ids A (unknown) and B (throws), the warning for A and the
            // error for B are logged, and then this exception follows.
            char[] cArr = new char[50];
            cArr[33] = (char)(0xffffb240^0xffffb223);
            cArr[14] = (char)(cArr[33]^0x02);
            cArr[24] = (char)(cArr[33]^0x06);
            cArr[45] = (char)(cArr[33]^0x02);
            cArr[37] = (char)(cArr[14]^0x05);
            cArr[46] = (char)(cArr[33]^0x17);
            cArr[28] = (char)(cArr[14]^0x15);
            cArr[20] = (char)(cArr[28]^0x04);
            cArr[5] = (char)(cArr[14]^0x02);
            cArr[4] = (char)(cArr[14]^0x04);
            cArr[21] = (char)(cArr[46]^0x18);
            cArr[39] = (char)(cArr[37]^0x06);
            cArr[42] = (char)(cArr[20]^0x13);
            cArr[30] = (char)(cArr[21]^0x03);
            cArr[18] = (char)(cArr[45]^0x08);
            cArr[17] = (char)(cArr[18]^0x49);
            cArr[25] = (char)(cArr[4]^0x0b);
            cArr[16] = (char)(cArr[14]^0x04);
            cArr[1] = (char)(cArr[39]^0x0d);
            cArr[36] = (char)(cArr[18]^0x05);
            cArr[23] = (char)(cArr[30]^0x02);
            cArr[22] = (char)(cArr[20]^0x15);
            cArr[12] = (char)(cArr[1]^0);
            cArr[15] = (char)(cArr[28]^0x13);
            cArr[2] = (char)(cArr[18]^0x49);
            cArr[0] = (char)(cArr[22]^0x2b);
            cArr[35] = (char)(cArr[23]^0x18);
            cArr[38] = (char)(cArr[12]^0x4f);
            cArr[31] = (char)(cArr[14]^0x0f);
            cArr[32] = (char)(cArr[1]^0x4f);
            cArr[9] = (char)(cArr[18]^0x49);
            cArr[41] = (char)(cArr[21]^0x4c);
            cArr[48] = (char)(cArr[12]^0x0b);
            cArr[44] = (char)(cArr[32]^0x45);
            cArr[34] = (char)(cArr[0]^0x21);
            cArr[49] = (char)(cArr[28]^0x5a);
            cArr[11] = (char)(cArr[22]^0x11);
            cArr[43] = (char)(cArr[11]^0x06);
            cArr[47] = (char)(cArr[39]^0x07);
            cArr[40] = (char)(cArr[41]^0x45);
            cArr[8] = (char)(cArr[15]^0x02);
            cArr[10] = (char)(cArr[5]^0x10);
            cArr[26] = (char)(cArr[34]^0x1b);
            cArr[19] = (char)(cArr[26]^0x19);
            cArr[6] = (char)(cArr[38]^0x55);
            cArr[13] = (char)(cArr[21]^0x1e);
            cArr[27] = (char)(cArr[20]^0x11);
            cArr[29] = (char)(cArr[42]^0x0a);
            cArr[7] = (char)(cArr[38]^0x52);
            cArr[3] = (char)(cArr[33]^0x10);
            // Because of this throw, callers get either a non-null store or an exception, never
            // null.
            throw new SecurityFactoryException( new String(cArr).intern() );
        }
    }

    /**
     * This throws SecurityFactoryException unless KeyManager reports itself initialised. It has
     * no side effects when the check passes, so calling it more than once is harmless.
     */
    private static void ensureInitialized() throws SecurityFactoryException {

        // KeyManager.getInstance() is called on every check, so the state read is whatever that
        // instance reports at call time; nothing is cached here.
        if ( !KeyManager.getInstance().isInitialized() ) {

            // The message array is built only when the check fails, so the passing path does no
            // string work.
            char[] cArr = new char[40];
            cArr[15] = (char)(0xfffffca6^0xfffffcce);
            cArr[24] = (char)(cArr[15]^0x0d);
            cArr[29] = (char)(cArr[24]^0x0b);
            cArr[33] = (char)(cArr[15]^0x09);
            cArr[7] = (char)(cArr[15]^0x18);
            cArr[11] = (char)(cArr[15]^0x3b);
            cArr[4] = (char)(cArr[33]^0x02);
            cArr[12] = (char)(cArr[29]^0x2a);
            cArr[34] = (char)(cArr[12]^0x28);
            cArr[23] = (char)(cArr[29]^0x0c);
            cArr[10] = (char)(cArr[12]^0x64);
            cArr[32] = (char)(cArr[4]^0x0a);
            cArr[27] = (char)(cArr[4]^0x43);
            cArr[2] = (char)(cArr[23]^0x07);
            cArr[39] = (char)(cArr[27]^0x0e);
            cArr[31] = (char)(cArr[33]^0x15);
            cArr[3] = (char)(cArr[24]^0x45);
            cArr[30] = (char)(cArr[29]^0x07);
            cArr[13] = (char)(cArr[31]^0x3f);
            cArr[20] = (char)(cArr[24]^0x0a);
            cArr[18] = (char)(cArr[3]^0);
            cArr[9] = (char)(cArr[7]^0x1f);
            cArr[16] = (char)(cArr[7]^0x11);
            cArr[28] = (char)(cArr[9]^0x06);
            cArr[5] = (char)(cArr[18]^0x52);
            cArr[0] = (char)(cArr[33]^0x35);
            cArr[1] = (char)(cArr[33]^0x09);
            cArr[14] = (char)(cArr[28]^0x49);
            cArr[22] = (char)(cArr[3]^0);
            cArr[6] = (char)(cArr[3]^0x59);
            cArr[26] = (char)(cArr[9]^0x01);
            cArr[8] = (char)(cArr[13]^0x3f);
            cArr[17] = (char)(cArr[2]^0x16);
            cArr[35] = (char)(cArr[12]^0x2d);
            cArr[19] = (char)(cArr[8]^0x1a);
            cArr[37] = (char)(cArr[0]^0x31);
            cArr[38] = (char)(cArr[13]^0x2f);
            cArr[21] = (char)(cArr[27]^0x54);
            cArr[36] = (char)(cArr[7]^0x0a);
            cArr[25] = (char)(cArr[29]^0x0b);
            throw new SecurityFactoryException( new String(cArr).intern() );
        }
    }

    /**
     * Returns true only when params is non-null and holds true under the built key. A missing key,
     * or a value of another type, makes Bundle.getBoolean return the given default false.
     */
    private static boolean isFlagSet( Bundle params ) {

        // Starts false, so a null bundle never forces handlers to be tried without their
        // isSupported check.
        boolean result = false;

        if ( params != null ) {

            char[] cArr = new char[20];
            cArr[17] = (char)(0x5475^0x541a);
            cArr[9] = (char)(cArr[17]^0x06);
            cArr[6] = (char)(cArr[17]^0x0c);
            cArr[12] = (char)(cArr[9]^0x22);
            cArr[16] = (char)(cArr[6]^0x17);
            cArr[10] = (char)(cArr[6]^0x06);
            cArr[7] = (char)(cArr[16]^0x1d);
            cArr[14] = (char)(cArr[16]^0x0d);
            cArr[1] = (char)(cArr[16]^0x07);
            cArr[3] = (char)(cArr[17]^0x3c);
            cArr[4] = (char)(cArr[9]^0x19);
            cArr[11] = (char)(cArr[3]^0x37);
            cArr[18] = (char)(cArr[1]^0x01);
            cArr[19] = (char)(cArr[12]^0x2e);
            cArr[2] = (char)(cArr[11]^0x01);
            cArr[8] = (char)(cArr[17]^0x09);
            cArr[5] = (char)(cArr[10]^0);
            cArr[15] = (char)(cArr[5]^0x36);
            cArr[0] = (char)(cArr[6]^0x16);
            cArr[13] = (char)(cArr[3]^0x36);
            // The key is rebuilt on every call; only its characters matter, because Bundle matches
            // keys by equals rather than by identity.
            result = params.getBoolean( new String(cArr).intern(), false );
        }
        return result;
    }

    /**
     * Returns either the bundle's own id list or the shared default list, never a mix of the two.
     */
    private static List<String> getProviderIds( Bundle params ) {

        // Starts as the static default list itself, not a copy.
        List<String> providerIds = providerNames;
        if ( params != null ) {

            char[] cArr = new char[13];
            cArr[2] = (char)(0xffffd7a9^0xffffd7d0);
            cArr[6] = (char)(cArr[2]^0x0b);
            cArr[10] = (char)(cArr[6]^0x16);
            cArr[3] = (char)(cArr[6]^0x21);
            cArr[8] = (char)(cArr[6]^0x3d);
            cArr[4] = (char)(cArr[2]^0x0d);
            cArr[11] = (char)(cArr[6]^0x17);
            cArr[9] = (char)(cArr[10]^0x16);
            cArr[5] = (char)(cArr[3]^0x3c);
            cArr[0] = (char)(cArr[8]^0x24);
            cArr[1] = (char)(cArr[8]^0x2a);
            cArr[12] = (char)(cArr[9]^0x0);
            cArr[7] = (char)(cArr[1]^0x0);
            // getString returns null when the key is absent, and splitIds passes null through, so
            // a bundle without the key keeps the default list.
            List<String> ids = splitIds( params.getString( new String(cArr).intern() ) );
            // An empty string also keeps the default, because splitIds then returns an empty list
            // and size 0 fails this test. A blank string such as three spaces gives the list [""],
            // which passes the test and replaces the default. Since every registered key has
            // length 3 to 24, "" finds no handler, is logged as unknown, and the create method
            // then throws.
            if ( ids != null && ids.size() > 0 ) {

                providerIds = ids;
            }
        }

        return providerIds;
    }

    /**
     * Returns null for null input, an empty list for an empty string, and otherwise the trimmed
     * pieces in input order.
     */
    private static List<String> splitIds( String ids ) {

        List<String> list = null;

        if ( ids != null ) {

            // The list is created before the length check so that an empty string yields an empty
            // list rather than null; getProviderIds treats the two the same.
            list = new ArrayList<String>();
            if ( ids.length() > 0 ) {

                // The one-character separator is built at run time and passed to String.split,
                // which reads its argument as a regular expression.
                char[] cArr = new char[1];
                cArr[0] = (char)(0xffff99b7^0xffff999b);
                // String.split drops trailing empty pieces, so a trailing separator adds no entry.
                // Two separators in a row, however, leave an empty piece in the middle, and that
                // piece becomes an empty id.
                String[] idArray = ids.split( new String(cArr).intern() );
                for ( String id : idArray ) {

                    // trim removes leading and trailing whitespace, so " X " and "X" name the same
                    // handler. Duplicates are kept, so an id listed twice is looked up twice, in
                    // order.
                    list.add( id.trim() );
                }
            }
        }

        return list;
    }

    /**
     * Create the best version of the provider that is available. This method iterates through the list of the
     * providers and uses the first handler that can be selected.
     *
     * @param context   Android App context
     * @param params    Parameters
     * @return CryptoSession interface
     * @throws SecurityFactoryException
     */
    public static CryptoSession createProvider(
            Context     context,
            Bundle      params )
            throws SecurityFactoryException {

        // The SDK check comes first, so no handler is touched before KeyManager is initialised.
        ensureInitialized();

        // Stays null unless createSession returns a session and the loop breaks; this loop mirrors
        // the store loop in createFactory step by step.
        CryptoSession provider = null;

        // Uses the same id source as createFactory, so one bundle gives both methods the same
        // order and the same flag.
        for ( String providerName : getProviderIds( params ) ) {

            // As with stores, an id without a registered handler yields null and only triggers a
            // warning.
            CryptoProvider handler = handlersByName.get( providerName );
            if ( handler == null ) {

                // The tag and message are built at run time; the unknown id is appended, and the
                // loop continues with the next id.
                char[] tagArr = new char[4];
                tagArr[2] = (char)(0x74a1^0x74ee);
                tagArr[0] = (char)(tagArr[2]^0x0b);
                tagArr[3] = (char)(tagArr[0]^0x0a);
                tagArr[1] = (char)(tagArr[0]^0x05);
                char[] cArr = new char[39];
                cArr[7] = (char)(0xffff9889^0xffff98ee);
                cArr[9] = (char)(cArr[7]^0x12);
                cArr[32] = (char)(cArr[7]^0x02);
                cArr[38] = (char)(cArr[7]^0x47);
                cArr[29] = (char)(cArr[38]^0x59);
                cArr[28] = (char)(cArr[9]^0x01);
                cArr[33] = (char)(cArr[38]^0x54);
                cArr[14] = (char)(cArr[33]^0x1b);
                cArr[20] = (char)(cArr[29]^0x1d);
                cArr[25] = (char)(cArr[29]^0x0c);
                cArr[8] = (char)(cArr[33]^0x54);
                cArr[3] = (char)(cArr[7]^0x08);
                cArr[15] = (char)(cArr[3]^0x08);
                cArr[2] = (char)(cArr[3]^0x01);
                cArr[13] = (char)(cArr[14]^0x0c);
                cArr[24] = (char)(cArr[28]^0x17);
                cArr[5] = (char)(cArr[24]^0x0a);
                cArr[31] = (char)(cArr[7]^0x0a);
                cArr[0] = (char)(cArr[20]^0x2d);
                cArr[37] = (char)(cArr[9]^0x4f);
                cArr[36] = (char)(cArr[38]^0x44);
                cArr[6] = (char)(cArr[2]^0);
                cArr[27] = (char)(cArr[7]^0x0e);
                cArr[35] = (char)(cArr[36]^0x0b);
                cArr[16] = (char)(cArr[38]^0x4e);
                cArr[4] = (char)(cArr[29]^0x0b);
                cArr[11] = (char)(cArr[25]^0x07);
                cArr[17] = (char)(cArr[32]^0x0c);
                cArr[1] = (char)(cArr[17]^0x0e);
                cArr[34] = (char)(cArr[28]^0x1c);
                cArr[19] = (char)(cArr[13]^0x06);
                cArr[30] = (char)(cArr[32]^0x45);
                cArr[26] = (char)(cArr[35]^0x1d);
                cArr[23] = (char)(cArr[8]^0x45);
                cArr[12] = (char)(cArr[2]^0x0b);
                cArr[22] = (char)(cArr[16]^0x1d);
                cArr[18] = (char)(cArr[4]^0x08);
                cArr[10] = (char)(cArr[16]^0);
                cArr[21] = (char)(cArr[15]^0x47);
                Log.w( new String(tagArr).intern(), new String(cArr).intern() + providerName);
            } else {

                // With the flag set, every known id is attempted in order regardless of
                // isSupported. The first known id in the list is then the one used, or the one
                // whose failure ends the search.
                if ( isFlagSet( params ) || handler.isSupported() ) {

                    // Attempt to instantiate the CryptoSession
                    try {

                        // A null return still breaks the loop, so the method then throws rather
                        // than trying a later id.
                        provider = handler.createSession(context, params);

                        // The break bypasses the provider = null reset below, keeping the new
                        // session.
                        break;

                    } catch (Exception ex) {

                        // Any exception from createSession is logged with its stack trace, and the
                        // search then stops, so a later supported handler is never tried after a
                        // failure.
                        char[] tagArr = new char[4];
                        tagArr[0] = (char)(0xffffed6a^0xffffed2e);
                        tagArr[2] = (char)(tagArr[0]^0x0b);
                        tagArr[3] = (char)(tagArr[2]^0x01);
                        tagArr[1] = (char)(tagArr[0]^0x05);
                        char[] cArr = new char[65];
                        cArr[38] = (char)(0xffffdae7^0xffffda86);
                        cArr[48] = (char)(cArr[38]^0x12);
                        cArr[6] = (char)(cArr[48]^0x53);
                        cArr[25] = (char)(cArr[48]^0x12);
                        cArr[1] = (char)(cArr[38]^0);
                        cArr[28] = (char)(cArr[1]^0x41);
                        cArr[39] = (char)(cArr[1]^0x15);
                        cArr[31] = (char)(cArr[28]^0x50);
                        cArr[56] = (char)(cArr[1]^0x41);
                        cArr[60] = (char)(cArr[28]^0x48);
                        cArr[54] = (char)(cArr[48]^0x07);
                        cArr[3] = (char)(cArr[60]^0x04);
                        cArr[8] = (char)(cArr[39]^0x1b);
                        cArr[16] = (char)(cArr[1]^0x02);
                        cArr[11] = (char)(cArr[6]^0x45);
                        cArr[64] = (char)(cArr[39]^0x54);
                        cArr[43] = (char)(cArr[48]^0x53);
                        cArr[41] = (char)(cArr[3]^0x03);
                        cArr[19] = (char)(cArr[54]^0x11);
                        cArr[20] = (char)(cArr[60]^0x48);
                        cArr[21] = (char)(cArr[16]^0x10);
                        cArr[46] = (char)(cArr[19]^0x17);
                        cArr[12] = (char)(cArr[56]^0x54);
                        cArr[27] = (char)(cArr[31]^0x15);
                        cArr[10] = (char)(cArr[1]^0x06);
                        cArr[26] = (char)(cArr[28]^0x47);
                        cArr[58] = (char)(cArr[46]^0x17);
                        cArr[33] = (char)(cArr[64]^0x45);
                        cArr[18] = (char)(cArr[27]^0x17);
                        cArr[40] = (char)(cArr[64]^0x49);
                        cArr[4] = (char)(cArr[19]^0);
                        cArr[44] = (char)(cArr[18]^0x14);
                        cArr[22] = (char)(cArr[8]^0x1b);
                        cArr[34] = (char)(cArr[26]^0x0a);
                        cArr[49] = (char)(cArr[56]^0x45);
                        cArr[51] = (char)(cArr[56]^0x55);
                        cArr[13] = (char)(cArr[18]^0x52);
                        cArr[55] = (char)(cArr[20]^0x59);
                        cArr[63] = (char)(cArr[12]^0x4e);
                        cArr[59] = (char)(cArr[43]^0x54);
                        cArr[42] = (char)(cArr[26]^0x09);
                        cArr[57] = (char)(cArr[48]^0x1e);
                        cArr[7] = (char)(cArr[12]^0);
                        cArr[2] = (char)(cArr[1]^0x08);
                        cArr[24] = (char)(cArr[27]^0x17);
                        cArr[37] = (char)(cArr[54]^0);
                        cArr[32] = (char)(cArr[40]^0x05);
                        cArr[29] = (char)(cArr[34]^0x04);
                        cArr[50] = (char)(cArr[2]^0x0a);
                        cArr[35] = (char)(cArr[26]^0x02);
                        cArr[5] = (char)(cArr[39]^0x10);
                        cArr[17] = (char)(cArr[2]^0x1c);
                        cArr[23] = (char)(cArr[1]^0x0e);
                        cArr[53] = (char)(cArr[59]^0x1d);
                        cArr[14] = (char)(cArr[26]^0x14);
                        cArr[36] = (char)(cArr[1]^0x0f);
                        cArr[9] = (char)(cArr[53]^0x49);
                        cArr[0] = (char)(cArr[38]^0x27);
                        cArr[61] = (char)(cArr[38]^0x0e);
                        cArr[47] = (char)(cArr[28]^0);
                        cArr[30] = (char)(cArr[63]^0x57);
                        cArr[15] = (char)(cArr[64]^0x45);
                        cArr[62] = (char)(cArr[20]^0x44);
                        cArr[52] = (char)(cArr[56]^0x52);
                        cArr[45] = (char)(cArr[17]^0x1a);
                        // The suffix is built independently of the prefix and appended after the
                        // failing id.
                        char[] suffixArr = new char[30];
                        suffixArr[16] = (char)(0x1c1e^0x1c7a);
                        suffixArr[5] = (char)(suffixArr[16]^0x44);
                        suffixArr[8] = (char)(suffixArr[16]^0x1c);
                        suffixArr[26] = (char)(suffixArr[8]^0x1a);
                        suffixArr[22] = (char)(suffixArr[8]^0x17);
                        suffixArr[17] = (char)(suffixArr[22]^0x4f);
                        suffixArr[29] = (char)(suffixArr[16]^0x4a);
                        suffixArr[0] = (char)(suffixArr[17]^0x0e);
                        suffixArr[1] = (char)(suffixArr[16]^0x44);
                        suffixArr[27] = (char)(suffixArr[29]^0x42);
                        suffixArr[3] = (char)(suffixArr[1]^0x52);
                        suffixArr[7] = (char)(suffixArr[3]^0x17);
                        suffixArr[12] = (char)(suffixArr[0]^0x4b);
                        suffixArr[9] = (char)(suffixArr[16]^0x10);
                        suffixArr[14] = (char)(suffixArr[26]^0x0a);
                        suffixArr[24] = (char)(suffixArr[1]^0x53);
                        suffixArr[10] = (char)(suffixArr[1]^0);
                        suffixArr[28] = (char)(suffixArr[26]^0x07);
                        suffixArr[20] = (char)(suffixArr[9]^0x54);
                        suffixArr[25] = (char)(suffixArr[14]^0x01);
                        suffixArr[13] = (char)(suffixArr[20]^0x54);
                        suffixArr[23] = (char)(suffixArr[3]^0x01);
                        suffixArr[2] = (char)(suffixArr[14]^0x3c);
                        suffixArr[19] = (char)(suffixArr[5]^0x46);
                        suffixArr[15] = (char)(suffixArr[29]^0x41);
                        suffixArr[21] = (char)(suffixArr[25]^0x19);
                        suffixArr[11] = (char)(suffixArr[27]^0x01);
                        suffixArr[6] = (char)(suffixArr[20]^0x4e);
                        suffixArr[18] = (char)(suffixArr[8]^0x11);
                        suffixArr[4] = (char)(suffixArr[24]^0x0a);
                        Log.e( new String(tagArr).intern(),
                                new String(cArr).intern() + providerName + new String(suffixArr).intern(), ex);

                        // A failing handler ends the search
                        break;
                    }
                } else {

                    // The flag is off and isSupported returned false, so a warning is logged and
                    // the next id is tried.
                    char[] tagArr = new char[4];
                    tagArr[0] = (char)(0x26d^0x229);
                    tagArr[1] = (char)(tagArr[0]^0x05);
                    tagArr[3] = (char)(tagArr[0]^0x0a);
                    tagArr[2] = (char)(tagArr[1]^0x0e);
                    char[] cArr = new char[38];
                    cArr[1] = (char)(0x2b95^0x2bf2);
                    cArr[16] = (char)(cArr[1]^0x06);
                    cArr[19] = (char)(cArr[16]^0x04);
                    cArr[17] = (char)(cArr[19]^0x07);
                    cArr[21] = (char)(cArr[19]^0x16);
                    cArr[5] = (char)(cArr[1]^0x0e);
                    cArr[7] = (char)(cArr[19]^0x02);
                    cArr[8] = (char)(cArr[16]^0x41);
                    cArr[11] = (char)(cArr[19]^0x04);
                    cArr[30] = (char)(cArr[1]^0x0a);
                    cArr[4] = (char)(cArr[1]^0x15);
                    cArr[18] = (char)(cArr[8]^0x4c);
                    cArr[25] = (char)(cArr[8]^0x52);
                    cArr[26] = (char)(cArr[11]^0x08);
                    cArr[15] = (char)(cArr[26]^0x05);
                    cArr[20] = (char)(cArr[30]^0x4d);
                    cArr[12] = (char)(cArr[11]^0x17);
                    cArr[3] = (char)(cArr[12]^0x19);
                    cArr[36] = (char)(cArr[17]^0x58);
                    cArr[6] = (char)(cArr[20]^0x4e);
                    cArr[34] = (char)(cArr[20]^0x4f);
                    cArr[28] = (char)(cArr[17]^0x1b);
                    cArr[33] = (char)(cArr[17]^0x0a);
                    cArr[23] = (char)(cArr[5]^0x0a);
                    cArr[0] = (char)(cArr[11]^0x28);
                    cArr[10] = (char)(cArr[20]^0x4e);
                    cArr[27] = (char)(cArr[3]^0x1b);
                    cArr[24] = (char)(cArr[19]^0x10);
                    cArr[2] = (char)(cArr[26]^0x07);
                    cArr[35] = (char)(cArr[21]^0x17);
                    cArr[37] = (char)(cArr[34]^0x4f);
                    cArr[9] = (char)(cArr[4]^0x07);
                    cArr[29] = (char)(cArr[21]^0x53);
                    cArr[22] = (char)(cArr[36]^0x5f);
                    cArr[14] = (char)(cArr[8]^0x49);
                    cArr[13] = (char)(cArr[25]^0x13);
                    cArr[31] = (char)(cArr[25]^0x17);
                    cArr[32] = (char)(cArr[11]^0x15);
                    // The skipped id is appended so the log names the handler that was passed
                    // over.
                    Log.w( new String(tagArr).intern(), new String(cArr).intern() + providerName);
                }

                // If here then the provider might have failed to instantiate.
                provider = null;
            }
        }

        // Is this provider null?
        if ( provider != null ) {

            // Only non-null sessions reach the caller.
            return provider;

        } else {

            // This is thrown when no handler produced a CryptoSession. The cause may be an exhausted
            // list, a handler that threw, or a handler that returned null.
            char[] cArr = new char[52];
            // The message array is built only on this path and used as the exception text.
            cArr[22] = (char)(0x64cb^0x64bb);
            cArr[35] = (char)(cArr[22]^0x13);
            cArr[18] = (char)(cArr[22]^0x15);
            cArr[15] = (char)(cArr[22]^0x04);
            cArr[46] = (char)(cArr[22]^0x15);
            cArr[38] = (char)(cArr[22]^0x1c);
            cArr[24] = (char)(cArr[35]^0x06);
            cArr[12] = (char)(cArr[18]^0x1c);
            cArr[49] = (char)(cArr[12]^0x1c);
            cArr[6] = (char)(cArr[15]^0x01);
            cArr[37] = (char)(cArr[24]^0x10);
            cArr[51] = (char)(cArr[49]^0x4b);
            cArr[25] = (char)(cArr[51]^0x43);
            cArr[44] = (char)(cArr[46]^0x06);
            cArr[29] = (char)(cArr[22]^0x11);
            cArr[13] = (char)(cArr[15]^0x54);
            cArr[50] = (char)(cArr[35]^0x07);
            cArr[42] = (char)(cArr[49]^0);
            cArr[43] = (char)(cArr[49]^0x45);
            cArr[9] = (char)(cArr[51]^0x0e);
            cArr[10] = (char)(cArr[37]^0x1e);
            cArr[14] = (char)(cArr[15]^0x07);
            cArr[39] = (char)(cArr[44]^0x07);
            cArr[20] = (char)(cArr[49]^0x0c);
            cArr[30] = (char)(cArr[18]^0x11);
            cArr[31] = (char)(cArr[20]^0);
            cArr[21] = (char)(cArr[20]^0x04);
            cArr[23] = (char)(cArr[30]^0x18);
            cArr[4] = (char)(cArr[23]^0x09);
            cArr[41] = (char)(cArr[46]^0x07);
            cArr[40] = (char)(cArr[51]^0x0e);
            cArr[34] = (char)(cArr[20]^0x49);
            cArr[7] = (char)(cArr[20]^0x1b);
            cArr[19] = (char)(cArr[50]^0x44);
            cArr[16] = (char)(cArr[43]^0x4f);
            cArr[36] = (char)(cArr[41]^0x0d);
            cArr[45] = (char)(cArr[41]^0x10);
            cArr[28] = (char)(cArr[51]^0x5a);
            cArr[32] = (char)(cArr[14]^0x1c);
            cArr[26] = (char)(cArr[7]^0x17);
            cArr[47] = (char)(cArr[28]^0x15);
            cArr[3] = (char)(cArr[51]^0x5d);
            cArr[48] = (char)(cArr[47]^0x15);
            cArr[33] = (char)(cArr[41]^0x0c);
            cArr[2] = (char)(cArr[9]^0);
            cArr[8] = (char)(cArr[24]^0);
            cArr[0] = (char)(cArr[48]^0x3a);
            cArr[11] = (char)(cArr[48]^0x11);
            cArr[27] = (char)(cArr[31]^0x07);
            cArr[5] = (char)(cArr[51]^0x4d);
            cArr[17] = (char)(cArr[46]^0x17);
            cArr[1] = (char)(cArr[15]^0x1b);
            // Because of this throw, callers never receive null from this method.
            throw new SecurityFactoryException( new String(cArr).intern() );
        }
    }

    /**
     * Creates a crypto session for the given provider id. If no provider id is given, the best available
     * provider is used instead.
     *
     * @param context         Android App context
     * @param providerId      The provider ID
     * @param params          Parameters
     * @return CryptoSession interface
     *
     * @throws SecurityFactoryException
     */
    public static CryptoSession createNamedProvider(
            Context     context,
            String      providerId,
            Bundle      params )
            throws SecurityFactoryException, NoSuchAlgorithmException {

        // Checked here as well as inside createProvider, so the named branch, which never calls
        // createProvider, is guarded too.
        ensureInitialized();

        // Assigned in both branches, so it is always set before the return.
        CryptoSession km;
        // Only null selects the list-based path. An empty string is not null and goes to the named
        // branch as the id.
        if ( providerId == null ) {

            // No provider specified
            km = createProvider( context, params );

        } else {

            // This branch never consults handlersByName, the provider list or the flag. The id
            // goes straight into PasswordStreamCipher, and the key comes from KeyLoader.loadKey
            // under KeyManager.CIPHER_ALGORITHM. NoSuchAlgorithmException can only come from this
            // branch, because createProvider declares only SecurityFactoryException.
            km = new OfflineKeyPairManager(context, new PasswordStreamCipher( providerId ), KeyLoader.loadKey(context, KeyManager.CIPHER_ALGORITHM), params);
        }

        // Either a list-selected session or an OfflineKeyPairManager; the caller sees only the
        // CryptoSession interface.
        return km;
    }

}
