/*
 * Supplies the extension bundle for an operation by reading a certificate chain from the SDK
 * configuration, checking it, and then persisting the chain, its dek id and a public key derived
 * from it through SecureStore. getExtensionBundle first installs a fresh verifier as chainStore
 * and then reads the chain. verifyChain hands the decoded chain, plus the copy that
 * loadStoredChain finds in the session extras, to that verifier's callback. The string keys for
 * the config, the extras and the verifier are rebuilt at run time from integer seeds by the decode
 * helpers. Every failure surfaces as BundleException, and every path that does not throw returns
 * null.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.util.Base64;
import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.qualevik.fido.client.sdk.attestation.BundleException;
import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.BundleProvider;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;

public class OfflineAuthenticator implements BundleProvider
{
  /**
   * Source of the configuration values read in getExtensionBundle. It is obtained once per
   * instance, at construction.
   */
  private ConfigStore sdkStore = ProcessorHub.getProcessor();
  /**
   * Starts non-null and is only ever reassigned to new verifiers, so verifyChain calls it without
   * a null check.
   */
  private SignatureCallback chainStore = new OfflineAuthCertVerifier();
  
  @Override
  public Bundle getExtensionBundle(OperationRequest opRequest)
  {
    // The field is never set to null, so this branch runs on each call. It replaces chainStore
    // with a new verifier, so nothing set on an earlier verifier carries over.
    if (chainStore != null)
    {
      OfflineAuthCertVerifier verifier = new OfflineAuthCertVerifier();
                // The seed is 626491361 + 696116282 - 10 = 1322607633, which fits in an int. Every
                // key character is derived from it, so changing the seed changes the whole key.
                char[] buf = decodeBundleKey(626491361 + 696116282 - 10);
      // The verifier must hold this key before verifyChain invokes it further down in this method.
      verifier.setBundleKey(new String(buf).intern());
      chainStore = verifier;
    }
    
    // 若证书链存在，则调用 verifyChain 方法校验证书链
    // 将证书链及 dekId 存入 SecureStore 中
    // 将证书公钥作为 dek 存入 SecureStore 中

    ConfigStore store = this.sdkStore;
        // The seed is 2056320339 - 804887210 + 22 = 1251433151. It selects the config entry that
        // holds the chain.
        char[] buf = decodeChainConfigKey(2056320339 - 804887210 + 22);
    String chainStr = store.getConfigValue(new String(buf).intern(), (String) null);
    // If no chain is configured, nothing is stored and null is returned, leaving earlier
    // SecureStore values as they were.
    if (chainStr != null)
    {
      // Verification runs before any write, so a chain that fails it throws BundleException and
      // nothing from this call is persisted.
      verifyChain(chainStr);
      SecureStore.saveDecChain(chainStr);
            store = this.sdkStore;
            // The seed evaluates to 0x71a6ddb7 - 75 = 0x71a6dd6c. The dek id read with it may be
            // null and is passed to saveDekId unchanged.
            buf = decodeDekIdConfigKey((0x426581e1 ^ 0x33c35c56) - 75);
      SecureStore.saveDekId(store.getConfigValue(new String(buf).intern(), (String) null));
      try
      {
        // Runs after the chain and dek id are saved. If extracting the public key fails, those two
        // entries stay written while the dek is not updated.
        SecureStore.saveDek(CryptoUtils.certificatePublicKey(chainStr).getEncoded());
      }
      catch (Exception ex)
      {
                // Builds the fixed log prefix one character at a time; the exception text is
                // appended after it.
                buf = new char[34];
                buf[12] = (char) (0x6d4d ^ 0x6d39);
                buf[13] = (char) (buf[12] ^ 0x54);
                buf[15] = (char) (buf[12] ^ 0x31);
                buf[21] = (char) (buf[13] ^ 0x4d);
                buf[9] = (char) (buf[21] ^ 0x4d);
                buf[8] = (char) (buf[15] ^ 0x2a);
                buf[31] = (char) (buf[8] ^ 1);
                buf[25] = (char) (buf[21] ^ 0x2e);
                buf[1] = (char) (buf[15] ^ 0x24);
                buf[20] = (char) (buf[8] ^ 0);
                buf[0] = (char) (buf[9] ^ 0x66);
                buf[23] = (char) (buf[25] ^ 7);
                buf[5] = (char) (buf[8] ^ 0xb);
                buf[24] = (char) (buf[23] ^ 1);
                buf[10] = (char) (buf[15] ^ 0x22);
                buf[11] = (char) (buf[8] ^ 0xa);
                buf[18] = (char) (buf[31] ^ 8);
                buf[3] = (char) (buf[11] ^ 9);
                buf[28] = (char) (buf[21] ^ 5);
                buf[17] = (char) (buf[11] ^ 0x45);
                buf[4] = (char) (buf[28] ^ 0xd);
                buf[2] = (char) (buf[12] ^ 0x1d);
                buf[16] = (char) (buf[1] ^ 0x2a);
                buf[30] = (char) (buf[17] ^ 0x49);
                buf[32] = (char) (buf[12] ^ 0x5a);
                buf[14] = (char) (buf[20] ^ 0x2b);
                buf[29] = (char) (buf[3] ^ 0xd);
                buf[26] = (char) (buf[30] ^ 0x49);
                buf[22] = (char) (buf[29] ^ 0x41);
                buf[6] = (char) (buf[10] ^ 0x47);
                buf[19] = (char) (buf[15] ^ 0x37);
                buf[33] = (char) (buf[11] ^ 0x45);
                buf[7] = (char) (buf[15] ^ 0x31);
                buf[27] = (char) (buf[32] ^ 0x4d);
        String message = new String(buf).intern() + ex.getMessage();
        SdkLogger.error(message);
        // BundleException must be unchecked, because getExtensionBundle declares no throws clause.
        // The original exception is kept as the cause.
        throw new BundleException(message, ex);
      }
    }
    // Reached whether or not a chain was found. The result is always null; the work of this method
    // is the SecureStore writes.
    return null;
  }
  
  /**
   * Decodes chainStr into an array of byte arrays. When the session extras hold a stored chain, it
   * passes both arrays and the extras to chainStore.onSignatureResult. A missing stored chain only
   * logs a warning and returns normally, so the caller still saves the new chain. Any exception is
   * logged and rethrown as BundleException, with a fixed prefix before the original message.
   */
  private void verifyChain(String chainStr)
  {
    try
    {
      byte[][] chains = CryptoUtils.decodeBase64Array(chainStr);
      byte[][] storedChain = loadStoredChain();
      if (storedChain != null)
      {
        // The incoming chain goes first, then the stored one, then the same extras that
        // loadStoredChain read from.
        this.chainStore.onSignatureResult(chains, storedChain, SdkSession.getInstance().getExtras());
      }
      else {
                // Builds the warning text. Reaching this branch does not fail the call.
                char[] buf = new char[34];
                buf[2] = (char) (0xffffe3bf ^ 0xffffe39f);
                buf[28] = (char) (buf[2] ^ 0x50);
                buf[13] = (char) (buf[28] ^ 0x13);
                buf[11] = (char) (buf[2] ^ 0x54);
                buf[32] = (char) (buf[11] ^ 0x10);
                buf[8] = (char) (buf[11] ^ 6);
                buf[20] = (char) (buf[13] ^ 0);
                buf[6] = (char) (buf[2] ^ 0x73);
                buf[22] = (char) (buf[20] ^ 0x17);
                buf[25] = (char) (buf[11] ^ 7);
                buf[18] = (char) (buf[20] ^ 5);
                buf[7] = (char) (buf[2] ^ 0);
                buf[4] = (char) (buf[8] ^ 0x36);
                buf[1] = (char) (buf[13] ^ 0xc);
                buf[23] = (char) (buf[1] ^ 0xa);
                buf[0] = (char) (buf[20] ^ 0x2d);
                buf[9] = (char) (buf[20] ^ 0xc);
                buf[29] = (char) (buf[20] ^ 0xf);
                buf[10] = (char) (buf[6] ^ 0x3c);
                buf[31] = (char) (buf[9] ^ 0xa);
                buf[12] = (char) (buf[6] ^ 0x73);
                buf[3] = (char) (buf[31] ^ 0x24);
                buf[26] = (char) (buf[22] ^ 1);
                buf[15] = (char) (buf[22] ^ 6);
                buf[5] = (char) (buf[9] ^ 0);
                buf[19] = (char) (buf[9] ^ 6);
                buf[16] = (char) (buf[8] ^ 6);
                buf[17] = (char) (buf[13] ^ 0xa);
                buf[27] = (char) (buf[2] ^ 0x50);
                buf[14] = (char) (buf[20] ^ 6);
                buf[30] = (char) (buf[6] ^ 0x3a);
                buf[24] = (char) (buf[4] ^ 0x64);
                buf[21] = (char) (buf[2] ^ 0x41);
                buf[33] = (char) (buf[24] ^ 0xe);
        SdkLogger.warn(new String(buf).intern());
      }
    }
    catch (Exception ex)
    {
            // Catching Exception also wraps runtime failures from decoding or from the callback,
            // so getExtensionBundle only ever sees BundleException. The 48-character prefix built
            // below precedes the original message.
            char[] buf = new char[48];
            buf[22] = (char) (0xfffff285 ^ 0xfffff2e4);
            buf[6] = (char) (buf[22] ^ 0x41);
            buf[10] = (char) (buf[6] ^ 0x56);
            buf[43] = (char) (buf[10] ^ 0x17);
            buf[18] = (char) (buf[22] ^ 0x41);
            buf[8] = (char) (buf[6] ^ 0x4f);
            buf[35] = (char) (buf[8] ^ 0xc);
            buf[17] = (char) (buf[22] ^ 4);
            buf[26] = (char) (buf[18] ^ 0x43);
            buf[4] = (char) (buf[10] ^ 0x13);
            buf[37] = (char) (buf[17] ^ 0x17);
            buf[36] = (char) (buf[43] ^ 4);
            buf[1] = (char) (buf[4] ^ 4);
            buf[19] = (char) (buf[22] ^ 5);
            buf[13] = (char) (buf[43] ^ 8);
            buf[34] = (char) (buf[35] ^ 0x43);
            buf[14] = (char) (buf[4] ^ 1);
            buf[3] = (char) (buf[22] ^ 0xd);
            buf[44] = (char) (buf[3] ^ 0x18);
            buf[41] = (char) (buf[1] ^ 8);
            buf[16] = (char) (buf[19] ^ 0x10);
            buf[5] = (char) (buf[41] ^ 0xd);
            buf[11] = (char) (buf[14] ^ 5);
            buf[46] = (char) (buf[34] ^ 0xe);
            buf[2] = (char) (buf[1] ^ 8);
            buf[33] = (char) (buf[11] ^ 0xf);
            buf[7] = (char) (buf[17] ^ 0x11);
            buf[38] = (char) (buf[43] ^ 0x15);
            buf[12] = (char) (buf[8] ^ 3);
            buf[27] = (char) (buf[14] ^ 0x16);
            buf[21] = (char) (buf[46] ^ 0x5a);
            buf[32] = (char) (buf[12] ^ 3);
            buf[47] = (char) (buf[21] ^ 0x54);
            buf[42] = (char) (buf[14] ^ 7);
            buf[23] = (char) (buf[27] ^ 0x52);
            buf[15] = (char) (buf[2] ^ 8);
            buf[29] = (char) (buf[27] ^ 2);
            buf[24] = (char) (buf[2] ^ 0xc);
            buf[30] = (char) (buf[42] ^ 0x17);
            buf[31] = (char) (buf[33] ^ 7);
            buf[39] = (char) (buf[37] ^ 0x1b);
            buf[45] = (char) (buf[21] ^ 0x11);
            buf[40] = (char) (buf[18] ^ 0x46);
            buf[20] = (char) (buf[24] ^ 4);
            buf[28] = (char) (buf[46] ^ 0x57);
            buf[9] = (char) (buf[23] ^ 0);
            buf[25] = (char) (buf[3] ^ 2);
            buf[0] = (char) (buf[38] ^ 0x32);
      String message = new String(buf).intern() + ex.getMessage();
      SdkLogger.error(message);
      throw new BundleException(message, ex);
    }
  }
  
  /**
   * Reads one Base64 string from the session extras under a rebuilt key and decodes it with flag 0
   * (Base64.DEFAULT) into a one-element array. Returns null when the entry is absent, which
   * verifyChain treats as nothing to compare against.
   */
  private byte[][] loadStoredChain()
  {
    byte[][] result = (byte[][])null;
    Bundle bundle = SdkSession.getInstance().getExtras();
        // The seed is 1352921075 + 118564513 - 58 = 1471485530 (subtracting a negative adds),
        // which is still below Integer.MAX_VALUE.
        char[] buf = decodeStoredChainKey(1352921075 - -118564513 - 58);
    String chainStr = bundle.getString(new String(buf).intern(), null);
    if (chainStr != null) {
      // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which verifyChain
      // turns into BundleException.
      result = new byte[][] { Base64.decode(chainStr, 0) };
    }
    return result;
  }

    // 以下方法按异或规则还原字符串键
    private char[] decodeBundleKey(int i) {
        // Fills 23 characters. The first is 0x643f XOR the seed, and each of the others is an
        // earlier entry XOR a constant. The (char) cast keeps only the low 16 bits, so only those
        // bits of the seed matter.
        char[] buf = new char[23];
        buf[17] = (char) (0x643f ^ i);
        buf[16] = (char) (buf[17] ^ 0x5d);
        buf[11] = (char) (buf[16] ^ 0x18);
        buf[4] = (char) (buf[16] ^ 0x17);
        buf[9] = (char) (buf[17] ^ 0x5d);
        buf[19] = (char) (buf[11] ^ 0xe);
        buf[15] = (char) (buf[11] ^ 4);
        buf[13] = (char) (buf[15] ^ 0xe);
        buf[5] = (char) (buf[13] ^ 0);
        buf[18] = (char) (buf[5] ^ 5);
        buf[12] = (char) (buf[16] ^ 0x5d);
        buf[10] = (char) (buf[19] ^ 1);
        buf[7] = (char) (buf[17] ^ 0x40);
        buf[1] = (char) (buf[11] ^ 4);
        buf[14] = (char) (buf[13] ^ 5);
        buf[21] = (char) (buf[11] ^ 0x22);
        buf[6] = (char) (buf[1] ^ 0);
        buf[22] = (char) (buf[9] ^ 0x17);
        buf[0] = (char) (buf[7] ^ 0xd);
        buf[8] = (char) (buf[0] ^ 0x4d);
        buf[2] = (char) (buf[4] ^ 9);
        buf[3] = (char) (buf[1] ^ 0x41);
        buf[20] = (char) (buf[21] ^ 0x2a);
        return buf;
    }

    /**
     * Uses the same scheme over 23 characters. The constant 0xffffdd42 has its high bits set, but
     * the (char) cast drops them along with the seed's high bits.
     */
    private char[] decodeDekIdConfigKey(int i) {
        char[] buf = new char[23];
        buf[17] = (char) (0xffffdd42 ^ i);
        buf[13] = (char) (buf[17] ^ 0x4f);
        buf[0] = (char) (buf[13] ^ 2);
        buf[20] = (char) (buf[13] ^ 0xa);
        buf[2] = (char) (buf[0] ^ 0xe);
        buf[7] = (char) (buf[2] ^ 3);
        buf[5] = (char) (buf[13] ^ 0);
        buf[8] = (char) (buf[0] ^ 0x4d);
        buf[6] = (char) (buf[20] ^ 4);
        buf[18] = (char) (buf[17] ^ 0x4a);
        buf[9] = (char) (buf[13] ^ 0x12);
        buf[3] = (char) (buf[5] ^ 0x4f);
        buf[12] = (char) (buf[20] ^ 0x45);
        buf[4] = (char) (buf[5] ^ 5);
        buf[14] = (char) (buf[9] ^ 0x17);
        buf[11] = (char) (buf[13] ^ 0xa);
        buf[16] = (char) (buf[3] ^ 0x5d);
        buf[1] = (char) (buf[12] ^ 0x41);
        buf[15] = (char) (buf[2] ^ 2);
        buf[21] = (char) (buf[0] ^ 0x2a);
        buf[22] = (char) (buf[6] ^ 0xb);
        buf[10] = (char) (buf[7] ^ 0xa);
        buf[19] = (char) (buf[18] ^ 1);
        return buf;
    }

    /**
     * Builds the 26-character chain config key from its seed. Each line reads one entry set above
     * it, so moving a line ahead of its source breaks the key.
     */
    private char[] decodeChainConfigKey(int i) {
        char[] buf = new char[26];
        buf[12] = (char) (0x5a91 ^ i);
        buf[24] = (char) (buf[12] ^ 0x47);
        buf[20] = (char) (buf[24] ^ 0xa);
        buf[15] = (char) (buf[24] ^ 6);
        buf[19] = (char) (buf[20] ^ 6);
        buf[5] = (char) (buf[24] ^ 8);
        buf[18] = (char) (buf[5] ^ 5);
        buf[6] = (char) (buf[20] ^ 0xc);
        buf[23] = (char) (buf[24] ^ 8);
        buf[0] = (char) (buf[12] ^ 0x4d);
        buf[2] = (char) (buf[24] ^ 4);
        buf[1] = (char) (buf[15] ^ 0);
        buf[8] = (char) (buf[20] ^ 0x4d);
        buf[14] = (char) (buf[23] ^ 5);
        buf[7] = (char) (buf[18] ^ 0xa);
        buf[4] = (char) (buf[6] ^ 0xb);
        buf[10] = (char) (buf[2] ^ 9);
        buf[3] = (char) (buf[23] ^ 0x4f);
        buf[17] = (char) (buf[23] ^ 0x4f);
        buf[22] = (char) (buf[15] ^ 7);
        buf[9] = (char) (buf[2] ^ 0x1e);
        buf[16] = (char) (buf[12] ^ 0x5d);
        buf[25] = (char) (buf[2] ^ 3);
        buf[13] = (char) (buf[1] ^ 0xe);
        buf[21] = (char) (buf[1] ^ 0x2c);
        buf[11] = (char) (buf[14] ^ 0xf);
        return buf;
    }

    /**
     * Produces the 26-character extras key read by loadStoredChain. A slot left unassigned would
     * stay char 0 and give a different key, so all 26 slots are set.
     */
    private char[] decodeStoredChainKey(int i) {
        char[] buf = new char[26];
        buf[24] = (char) (0x1628 ^ i);
        buf[12] = (char) (buf[24] ^ 0x5c);
        buf[18] = (char) (buf[12] ^ 0x5c);
        buf[1] = (char) (buf[24] ^ 0x1d);
        buf[20] = (char) (buf[24] ^ 0x1d);
        buf[16] = (char) (buf[24] ^ 1);
        buf[3] = (char) (buf[16] ^ 0x5d);
        buf[17] = (char) (buf[3] ^ 0);
        buf[21] = (char) (buf[24] ^ 6);
        buf[8] = (char) (buf[3] ^ 0);
        buf[14] = (char) (buf[16] ^ 0x17);
        buf[13] = (char) (buf[14] ^ 5);
        buf[7] = (char) (buf[21] ^ 0x1a);
        buf[23] = (char) (buf[16] ^ 0x16);
        buf[4] = (char) (buf[20] ^ 0xb);
        buf[9] = (char) (buf[20] ^ 0x1c);
        buf[2] = (char) (buf[14] ^ 9);
        buf[15] = (char) (buf[16] ^ 0x1c);
        buf[10] = (char) (buf[14] ^ 0);
        buf[0] = (char) (buf[13] ^ 2);
        buf[25] = (char) (buf[2] ^ 0x19);
        buf[19] = (char) (buf[0] ^ 0xc);
        buf[6] = (char) (buf[2] ^ 2);
        buf[22] = (char) (buf[24] ^ 0x31);
        buf[5] = (char) (buf[18] ^ 0x13);
        buf[11] = (char) (buf[13] ^ 0xa);
        return buf;
    }
}
