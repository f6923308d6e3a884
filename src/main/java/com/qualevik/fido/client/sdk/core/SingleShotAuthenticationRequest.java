/*
 * Builds SingleShotAuthenticationRequest objects, which wrap an OfflineAuthenticationRequest built
 * from a server request string, optionally with a user name and one or more authenticator names.
 * Every instance comes from a static factory, because the only constructor is private and hands
 * the offline request to the inherited setOfflineRequest. The three createLoginWith* factories
 * catch any exception from building the offline request and rethrow it as an unchecked
 * RuntimeException. That RuntimeException carries a fixed prefix, the original message and the
 * original cause. The createUserAuth* factories instead declare throws Exception and let failures
 * pass to the caller unchanged.
 */
package com.qualevik.fido.client.sdk.core;

/**
 * Binds the generic parameter of SingleShotRequest to OfflineAuthenticationRequest, so the stored
 * offline request has that type.
 */
public class SingleShotAuthenticationRequest extends SingleShotRequest<OfflineAuthenticationRequest> {

  /**
   * Private, so callers must pick a factory, and each factory decides which
   * OfflineAuthenticationRequest constructor is used.
   */
  private SingleShotAuthenticationRequest(OfflineAuthenticationRequest offlineRequest) {
    // Stores the request through the parent's setter, since this class declares no field of its
    // own to hold it.
    setOfflineRequest(offlineRequest);
  }

  /**
   * Creates an API request object with the specified server request.
   *
   * @param serverRequest The server request.
   * @return The API request object.
   */
  public static SingleShotAuthenticationRequest createFromServerRequest(String serverRequest) {
    // Uses the one-argument OfflineAuthenticationRequest constructor and has no try/catch, so
    // anything that constructor throws reaches the caller unwrapped.
    return new SingleShotAuthenticationRequest(new OfflineAuthenticationRequest(serverRequest));
  }

  /**
   * Creates an API request object for the specified server request with no authenticator names specified.
   *
   * @param serverRequest The server request.
   * @return The API request object.
   */
  public static SingleShotAuthenticationRequest createLoginWithOpenPolicy(String serverRequest) {
    try {
      // A zero-length array, not null, is passed, so the two-argument constructor gets a real
      // array with no authenticator names in it.
      String[] noAuthenticatorNames = {
      };
      // Chooses the String[] overload, so it matches createLoginWithAuthenticators called with an
      // empty array except for the error prefix used on failure.
      OfflineAuthenticationRequest offlineAuthRequest = new OfflineAuthenticationRequest(serverRequest, noAuthenticatorNames);
      return new SingleShotAuthenticationRequest(offlineAuthRequest);
    } catch (Exception e) {
      // Fills a 53-character array in a fixed order, where each slot after the first is XORed from
      // a slot already set. The order of the assignments matters, because reordering them would
      // read slots that still hold zero.
      char[] chars = new char[53];
      chars[26] = (char) (0x7a5a ^ 0x7a35);
      chars[17] = (char) (chars[26] ^ 0x1c);
      chars[23] = (char) (chars[17] ^ 0x5e);
      chars[47] = (char) (chars[26] ^ 3);
      chars[44] = (char) (chars[47] ^ 0x4c);
      chars[45] = (char) (chars[44] ^ 0x50);
      chars[51] = (char) (chars[47] ^ 0x56);
      chars[4] = (char) (chars[17] ^ 0x16);
      chars[38] = (char) (chars[23] ^ 0x45);
      chars[11] = (char) (chars[4] ^ 0x17);
      chars[12] = (char) (chars[51] ^ 0x5f);
      chars[37] = (char) (chars[26] ^ 0x1b);
      chars[49] = (char) (chars[45] ^ 0x13);
      chars[27] = (char) (chars[47] ^ 0x18);
      chars[15] = (char) (chars[51] ^ 0x5f);
      chars[34] = (char) (chars[47] ^ 0x4c);
      chars[6] = (char) (chars[4] ^ 0x45);
      chars[14] = (char) (chars[47] ^ 0x18);
      chars[18] = (char) (chars[49] ^ 0xa);
      chars[41] = (char) (chars[23] ^ 0x5d);
      chars[9] = (char) (chars[34] ^ 0);
      chars[8] = (char) (chars[41] ^ 0x1f);
      chars[7] = (char) (chars[11] ^ 6);
      chars[48] = (char) (chars[44] ^ 0x49);
      chars[36] = (char) (chars[26] ^ 6);
      chars[10] = (char) (chars[27] ^ 0x17);
      chars[13] = (char) (chars[34] ^ 0x41);
      chars[40] = (char) (chars[9] ^ 0x4f);
      chars[42] = (char) (chars[14] ^ 0x11);
      chars[50] = (char) (chars[6] ^ 0x59);
      chars[21] = (char) (chars[23] ^ 0x41);
      chars[52] = (char) (chars[18] ^ 0x49);
      chars[0] = (char) (chars[9] ^ 0x66);
      chars[33] = (char) (chars[37] ^ 0x1a);
      chars[29] = (char) (chars[23] ^ 0x41);
      chars[1] = (char) (chars[12] ^ 4);
      chars[24] = (char) (chars[0] ^ 0x35);
      chars[16] = (char) (chars[47] ^ 0x4c);
      chars[31] = (char) (chars[4] ^ 2);
      chars[3] = (char) (chars[27] ^ 0x18);
      chars[28] = (char) (chars[4] ^ 0x45);
      chars[32] = (char) (chars[17] ^ 0x1a);
      chars[30] = (char) (chars[1] ^ 0xe);
      chars[19] = (char) (chars[10] ^ 0xd);
      chars[39] = (char) (chars[4] ^ 0x45);
      chars[22] = (char) (chars[6] ^ 0x45);
      chars[35] = (char) (chars[27] ^ 3);
      chars[20] = (char) (chars[22] ^ 2);
      chars[46] = (char) (chars[9] ^ 0x4f);
      chars[25] = (char) (chars[20] ^ 0xf);
      chars[2] = (char) (chars[30] ^ 6);
      chars[5] = (char) (chars[34] ^ 0x44);
      chars[43] = (char) (chars[13] ^ 0xf);
      // The intern call returns the canonical pooled instance, so equal prefixes across calls
      // share one String object.
      String message = new String(chars).intern();
      // If the caught exception has no message, getMessage returns null and string concatenation
      // appends the text "null".
      message += e.getMessage();
      // Passing e as the cause keeps the original stack trace under the unchecked wrapper, so
      // callers need no throws clause.
      throw new RuntimeException(message, e);
    }
  }

  /**
   * Creates an API request object for the specified server request with the named authenticator as the only option.
   *
   * @param serverRequest The server request.
   * @param authenticatorName Name of an authenticator.
   * @return The API request object.
   */
  public static SingleShotAuthenticationRequest createLoginWithAuthenticator(String serverRequest, String authenticatorName) {
    try {
      // Uses the (String, String) overload, so exactly one authenticator name is supplied, with no
      // array involved.
      OfflineAuthenticationRequest offlineAuthRequest = new OfflineAuthenticationRequest(serverRequest, authenticatorName);
      return new SingleShotAuthenticationRequest(offlineAuthRequest);
    } catch (Exception e) {
      // Builds a 55-character prefix the same way as the other factories: one seed value, then
      // each slot XORed from an earlier one. Each factory has its own prefix, so the message shows
      // which factory failed.
      char[] chars = new char[55];
      chars[36] = (char) (0x6071 ^ 0x6018);
      chars[14] = (char) (chars[36] ^ 0x1d);
      chars[49] = (char) (chars[36] ^ 8);
      chars[23] = (char) (chars[49] ^ 0x4c);
      chars[1] = (char) (chars[49] ^ 0);
      chars[35] = (char) (chars[36] ^ 0x1e);
      chars[13] = (char) (chars[36] ^ 8);
      chars[26] = (char) (chars[13] ^ 0xe);
      chars[19] = (char) (chars[14] ^ 0x1a);
      chars[10] = (char) (chars[19] ^ 0xd);
      chars[28] = (char) (chars[10] ^ 0x43);
      chars[20] = (char) (chars[28] ^ 0x47);
      chars[22] = (char) (chars[35] ^ 0x12);
      chars[16] = (char) (chars[19] ^ 0x4e);
      chars[41] = (char) (chars[1] ^ 0x14);
      chars[8] = (char) (chars[1] ^ 0xe);
      chars[4] = (char) (chars[49] ^ 4);
      chars[11] = (char) (chars[49] ^ 0x13);
      chars[48] = (char) (chars[41] ^ 0x16);
      chars[15] = (char) (chars[26] ^ 0xa);
      chars[40] = (char) (chars[41] ^ 0x14);
      chars[45] = (char) (chars[19] ^ 0);
      chars[46] = (char) (chars[28] ^ 0x54);
      chars[24] = (char) (chars[15] ^ 0x16);
      chars[52] = (char) (chars[20] ^ 0x15);
      chars[27] = (char) (chars[20] ^ 0x13);
      chars[6] = (char) (chars[40] ^ 0x41);
      chars[7] = (char) (chars[40] ^ 0x15);
      chars[30] = (char) (chars[28] ^ 0x4f);
      chars[32] = (char) (chars[46] ^ 0x1d);
      chars[34] = (char) (chars[23] ^ 0xd);
      chars[9] = (char) (chars[26] ^ 0x4f);
      chars[3] = (char) (chars[52] ^ 0x1e);
      chars[5] = (char) (chars[48] ^ 7);
      chars[0] = (char) (chars[26] ^ 0x29);
      chars[39] = (char) (chars[11] ^ 0x52);
      chars[51] = (char) (chars[32] ^ 6);
      chars[44] = (char) (chars[8] ^ 0xa);
      chars[50] = (char) (chars[4] ^ 0x11);
      chars[42] = (char) (chars[5] ^ 0x10);
      chars[47] = (char) (chars[39] ^ 0x49);
      chars[38] = (char) (chars[27] ^ 0x1c);
      chars[53] = (char) (chars[38] ^ 0x52);
      chars[18] = (char) (chars[26] ^ 6);
      chars[29] = (char) (chars[3] ^ 0);
      chars[54] = (char) (chars[38] ^ 0x48);
      chars[33] = (char) (chars[35] ^ 0x19);
      chars[25] = (char) (chars[32] ^ 1);
      chars[2] = (char) (chars[54] ^ 0x49);
      chars[17] = (char) (chars[49] ^ 0x12);
      chars[21] = (char) (chars[10] ^ 0xf);
      chars[12] = (char) (chars[2] ^ 0xc);
      chars[31] = (char) (chars[41] ^ 0x12);
      chars[43] = (char) (chars[12] ^ 0xd);
      chars[37] = (char) (chars[3] ^ 0x18);
      // Interned for the same reason as in createLoginWithOpenPolicy, and then concatenated with
      // the cause's message, which may be "null".
      String errMsg = new String(chars).intern();
      errMsg += e.getMessage();
      // Same wrapping as the other login factories: unchecked, with the original exception kept as
      // the cause.
      throw new RuntimeException(errMsg, e);
    }
  }

  /**
   * Creates an API request object for the specified server request with the named authenticators as the options.
   *
   * @param serverRequest The server request.
   * @param authenticatorNames An array of names of authenticators.
   * @return The API request object.
   */
  public static SingleShotAuthenticationRequest createLoginWithAuthenticators(String serverRequest, String[] authenticatorNames) {
    try {
      // The caller's array is passed on as given; this method does no null or empty check before
      // the constructor sees it.
      OfflineAuthenticationRequest offlineAuthRequest = new OfflineAuthenticationRequest(serverRequest, authenticatorNames);
      return new SingleShotAuthenticationRequest(offlineAuthRequest);
    } catch (Exception e) {
      // A 56-character prefix built by chained XOR from one seeded slot. Each assignment depends
      // on slots set earlier, so the order of the statements has to stay as it is.
      char[] chars = new char[56];
      chars[33] = (char) (0xffffd533 ^ 0xffffd55d);
      chars[55] = (char) (chars[33] ^ 0x4e);
      chars[40] = (char) (chars[55] ^ 0x41);
      chars[5] = (char) (chars[40] ^ 5);
      chars[6] = (char) (chars[5] ^ 0x44);
      chars[14] = (char) (chars[55] ^ 0x54);
      chars[47] = (char) (chars[40] ^ 8);
      chars[25] = (char) (chars[33] ^ 6);
      chars[51] = (char) (chars[25] ^ 7);
      chars[29] = (char) (chars[25] ^ 4);
      chars[3] = (char) (chars[40] ^ 0xd);
      chars[46] = (char) (chars[51] ^ 0x1b);
      chars[26] = (char) (chars[55] ^ 0x4f);
      chars[50] = (char) (chars[46] ^ 0);
      chars[28] = (char) (chars[47] ^ 0x49);
      chars[12] = (char) (chars[55] ^ 0x45);
      chars[20] = (char) (chars[28] ^ 0x47);
      chars[43] = (char) (chars[55] ^ 0x48);
      chars[9] = (char) (chars[25] ^ 0x48);
      chars[18] = (char) (chars[51] ^ 6);
      chars[4] = (char) (chars[12] ^ 0);
      chars[8] = (char) (chars[9] ^ 0x4f);
      chars[30] = (char) (chars[6] ^ 0x4f);
      chars[0] = (char) (chars[12] ^ 0x23);
      chars[27] = (char) (chars[8] ^ 0x1b);
      chars[52] = (char) (chars[30] ^ 0x1d);
      chars[45] = (char) (chars[27] ^ 0x1a);
      chars[53] = (char) (chars[25] ^ 0x1b);
      chars[48] = (char) (chars[45] ^ 0xd);
      chars[16] = (char) (chars[27] ^ 0x54);
      chars[54] = (char) (chars[29] ^ 0x56);
      chars[37] = (char) (chars[33] ^ 0x1a);
      chars[31] = (char) (chars[47] ^ 0xe);
      chars[44] = (char) (chars[37] ^ 0x11);
      chars[38] = (char) (chars[8] ^ 7);
      chars[36] = (char) (chars[5] ^ 0xd);
      chars[7] = (char) (chars[30] ^ 0x1b);
      chars[11] = (char) (chars[28] ^ 0x52);
      chars[22] = (char) (chars[9] ^ 0x45);
      chars[17] = (char) (chars[33] ^ 0x1d);
      chars[39] = (char) (chars[47] ^ 0x49);
      chars[34] = (char) (chars[11] ^ 0x52);
      chars[2] = (char) (chars[31] ^ 0xe);
      chars[10] = (char) (chars[39] ^ 0x43);
      chars[32] = (char) (chars[40] ^ 8);
      chars[23] = (char) (chars[44] ^ 0x48);
      chars[15] = (char) (chars[10] ^ 6);
      chars[13] = (char) (chars[3] ^ 0xd);
      chars[41] = (char) (chars[8] ^ 0x1a);
      chars[19] = (char) (chars[44] ^ 0xb);
      chars[35] = (char) (chars[47] ^ 0x1e);
      chars[1] = (char) (chars[28] ^ 0x41);
      chars[49] = (char) (chars[32] ^ 8);
      chars[21] = (char) (chars[38] ^ 4);
      chars[24] = (char) (chars[44] ^ 0x16);
      chars[42] = (char) (chars[53] ^ 7);
      // The intern result is then extended with the cause's message, so the final text is the
      // fixed prefix followed by e.getMessage().
      String message = new String(chars).intern();
      message += e.getMessage();
      throw new RuntimeException(message, e);
    }
  }

  /**
   * The user name comes first here, unlike the server request, which leads in the login factories,
   * and an empty array stands for no named authenticators. Failures are not wrapped and pass out
   * through throws Exception.
   */
  public static SingleShotAuthenticationRequest createUserAuthWithAllRegisteredAuthenticators(String userName, String serverRequest) throws Exception {
    return new SingleShotAuthenticationRequest(new OfflineAuthenticationRequest(userName, serverRequest, new String[]{}));
  }

  /**
   * This is the user-named counterpart of createLoginWithAuthenticator, using the (String, String,
   * String) constructor. Any exception reaches the caller unchanged.
   */
  public static SingleShotAuthenticationRequest createUserAuthWithAuthenticator(String userName, String serverRequest, String authenticatorName) throws Exception {
    return new SingleShotAuthenticationRequest(new OfflineAuthenticationRequest(userName, serverRequest, authenticatorName));
  }

  /**
   * This is the user-named counterpart of createLoginWithAuthenticators. The array is passed
   * through without checks, and exceptions propagate without a RuntimeException wrapper.
   */
  public static SingleShotAuthenticationRequest createUserAuthWithAuthenticators(String userName, String serverRequest, String[] authenticatorNames) throws Exception {
    return new SingleShotAuthenticationRequest(new OfflineAuthenticationRequest(userName, serverRequest, authenticatorNames));
  }
}
