/*
 * Runs the client side of SRP-6 for offline authentication on top of the Nimbus SRP6 library.
 * process either builds an enrollment request carrying a password verifier, or starts a login and
 * sends the client's proof M1 and public value A. verify then checks the server's evidence against
 * the login session kept in clientSession, so it must run on the same instance after the matching
 * process call. Both request kinds read their SRP parameters from a Bundle, encode the numbers as
 * Base64 inside JSON, and compress the JSON with Deflater.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.nimbusds.srp6.BigIntegerUtils;
import com.nimbusds.srp6.SRP6ClientCredentials;
import com.nimbusds.srp6.SRP6ClientSession;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6Exception;
import com.nimbusds.srp6.SRP6VerifierGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.zip.Deflater;

/**
 * srp的离线认证协议客户端
 */
public class SrpOfflineAuthClient implements OfflineAuthHandler
{
    /**
     * Created lazily by getGson and reused for every request this instance encodes.
     */
    private com.google.gson.Gson gson;

    /**
     * Holds the login session between process and verify. buildLoginRequest sets it, enrollment
     * clears it, and verify reads it to decide whether there is any server evidence to check.
     */
    private SRP6ClientSession clientSession;

	/**
	 * Sends enrollment to the verifier path and anything else to the login path; the caller gets
	 * back compressed JSON in either case.
	 */
	@Override
	public byte[] process(String passwordHash, Bundle offlineAuthInfo, boolean isEnroll) {
		if (isEnroll) {
			// Clearing the session makes the verify call that follows an enrollment return true at
			// once, instead of checking evidence against a stale login.
			clientSession = null;
			return buildVerifierRequest(passwordHash, offlineAuthInfo);
		}
		else
			return buildLoginRequest(passwordHash, offlineAuthInfo);
	}

	/**
	 * Returns true for an enrollment, since no login session is held. For a login it returns true
	 * only when step3 accepts the server evidence read from offlineAuthInfo. The res Bundle is not
	 * read.
	 */
	@Override
	public boolean verify(Bundle res, Bundle offlineAuthInfo) {
		// Enrollment results don't include any verification information
		if (clientSession == null)
			return true;

		// Remains null when offlineAuthInfo is null, and verification then fails without calling step3.
		BigInteger serverEvidence = null;

		// The server evidence is looked up under a two-character Bundle key that is built from
		// constants at run time.
		if (offlineAuthInfo != null) {
			char[] keyChars = new char[2];
			keyChars[0] = (char) (0xffffc9d8 ^ 0xffffc995);
			keyChars[1] = (char) (keyChars[0] ^ 0x7f);
			String tmp = offlineAuthInfo.getString(new String(keyChars).intern(), null);
			if (tmp == null) {
				// The log tag and message are built character by character from constants. A
				// missing evidence entry is logged and fails verification without touching the
				// session.
				char[] tagChars = new char[4];
				tagChars[3] = (char) (0xffff9e40 ^ 0xffff9e0e);
				tagChars[2] = (char) (tagChars[3] ^ 1);
				tagChars[0] = (char) (tagChars[2] ^ 0xb);
				tagChars[1] = (char) (tagChars[2] ^ 0xe);
				String tag = new String(tagChars).intern();
				char[] messageChars = new char[38];
				messageChars[5] = (char) (0xffffb1b6 ^ 0xffffb1c2);
				messageChars[19] = (char) (messageChars[5] ^ 0x15);
				messageChars[24] = (char) (messageChars[19] ^ 0x41);
				messageChars[4] = (char) (messageChars[24] ^ 0x55);
				messageChars[2] = (char) (messageChars[4] ^ 0x55);
				messageChars[36] = (char) (messageChars[4] ^ 0x1b);
				messageChars[8] = (char) (messageChars[4] ^ 0x19);
				messageChars[15] = (char) (messageChars[5] ^ 0x1a);
				messageChars[28] = (char) (messageChars[8] ^ 0x19);
				messageChars[35] = (char) (messageChars[5] ^ 0x1d);
				messageChars[13] = (char) (messageChars[4] ^ 0x1d);
				messageChars[9] = (char) (messageChars[4] ^ 0x55);
				messageChars[22] = (char) (messageChars[36] ^ 1);
				messageChars[17] = (char) (messageChars[35] ^ 0);
				messageChars[18] = (char) (messageChars[22] ^ 0xc);
				messageChars[33] = (char) (messageChars[13] ^ 0x1b);
				messageChars[20] = (char) (messageChars[35] ^ 0x1d);
				messageChars[11] = (char) (messageChars[35] ^ 0x1c);
				messageChars[21] = (char) (messageChars[2] ^ 0x49);
				messageChars[14] = (char) (messageChars[19] ^ 4);
				messageChars[3] = (char) (messageChars[21] ^ 4);
				messageChars[27] = (char) (messageChars[5] ^ 0x18);
				messageChars[23] = (char) (messageChars[36] ^ 0);
				messageChars[32] = (char) (messageChars[19] ^ 8);
				messageChars[6] = (char) (messageChars[20] ^ 1);
				messageChars[7] = (char) (messageChars[27] ^ 0xd);
				messageChars[26] = (char) (messageChars[14] ^ 4);
				messageChars[29] = (char) (messageChars[9] ^ 0x45);
				messageChars[37] = (char) (messageChars[2] ^ 0x47);
				messageChars[0] = (char) (messageChars[14] ^ 0x28);
				messageChars[12] = (char) (messageChars[14] ^ 0x11);
				messageChars[31] = (char) (messageChars[5] ^ 0x19);
				messageChars[30] = (char) (messageChars[28] ^ 0x55);
				messageChars[10] = (char) (messageChars[20] ^ 0x15);
				messageChars[25] = (char) (messageChars[36] ^ 0x18);
				messageChars[34] = (char) (messageChars[29] ^ 0x16);
				messageChars[16] = (char) (messageChars[17] ^ 0x1d);
				messageChars[1] = (char) (messageChars[19] ^ 0x53);
				Log.e(tag, new String(messageChars).intern());
				return false;
			}
			// The Base64 text, DEFAULT flags, is decoded to bytes and then read as a BigInteger.
			// Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException,
			// which this method does not catch.
			serverEvidence = BigIntegerUtils.bigIntegerFromBytes(Base64.decode(tmp, Base64.DEFAULT));
		}
		if (serverEvidence == null)
			return false;
		try {
			// step3 compares the server evidence with the value computed from the session that
			// step2 moved forward in buildLoginRequest. A mismatch comes back as an SRP6Exception.
			clientSession.step3(serverEvidence);
		} catch (SRP6Exception srp6Exception) {
			boolean verified = false;
			// A failed evidence check (BAD_CREDENTIALS) and every other cause type are logged with
			// different messages. Each message and tag is built at run time from constants.
			if (srp6Exception.getCauseType() == SRP6Exception.CauseType.BAD_CREDENTIALS) {
				char[] tagChars = new char[4];
				tagChars[2] = (char) (0x47ae ^ 0x47e1);
				tagChars[0] = (char) (tagChars[2] ^ 0xb);
				tagChars[3] = (char) (tagChars[2] ^ 1);
				tagChars[1] = (char) (tagChars[0] ^ 5);
				String tag = new String(tagChars).intern();
				char[] messageChars = new char[32];
				messageChars[30] = (char) (0x6dad ^ 0x6de0);
				messageChars[21] = (char) (messageChars[30] ^ 0x21);
				messageChars[20] = (char) (messageChars[21] ^ 0xd);
				messageChars[22] = (char) (messageChars[21] ^ 5);
				messageChars[6] = (char) (messageChars[21] ^ 9);
				messageChars[25] = (char) (messageChars[21] ^ 0x18);
				messageChars[23] = (char) (messageChars[22] ^ 0xd);
				messageChars[7] = (char) (messageChars[21] ^ 8);
				messageChars[10] = (char) (messageChars[22] ^ 0x1d);
				messageChars[26] = (char) (messageChars[22] ^ 0);
				messageChars[16] = (char) (messageChars[6] ^ 0xa);
				messageChars[31] = (char) (messageChars[10] ^ 0x46);
				messageChars[19] = (char) (messageChars[16] ^ 0x19);
				messageChars[0] = (char) (messageChars[31] ^ 0x70);
				messageChars[14] = (char) (messageChars[31] ^ 0x41);
				messageChars[8] = (char) (messageChars[21] ^ 9);
				messageChars[18] = (char) (messageChars[8] ^ 0x45);
				messageChars[27] = (char) (messageChars[31] ^ 0x5c);
				messageChars[5] = (char) (messageChars[14] ^ 1);
				messageChars[13] = (char) (messageChars[25] ^ 0x18);
				messageChars[12] = (char) (messageChars[26] ^ 8);
				messageChars[24] = (char) (messageChars[21] ^ 0xd);
				messageChars[17] = (char) (messageChars[13] ^ 2);
				messageChars[11] = (char) (messageChars[30] ^ 0x24);
				messageChars[15] = (char) (messageChars[17] ^ 0x4e);
				messageChars[3] = (char) (messageChars[19] ^ 0x56);
				messageChars[4] = (char) (messageChars[20] ^ 2);
				messageChars[29] = (char) (messageChars[31] ^ 0x12);
				messageChars[2] = (char) (messageChars[0] ^ 0x26);
				messageChars[9] = (char) (messageChars[2] ^ 0xa);
				messageChars[28] = (char) (messageChars[14] ^ 0x14);
				messageChars[1] = (char) (messageChars[5] ^ 0x13);
				Log.e(tag, new String(messageChars).intern(), srp6Exception);
			} else {
				char[] tagChars = new char[4];
				tagChars[1] = (char) (0xffff963a ^ 0xffff967b);
				tagChars[3] = (char) (tagChars[1] ^ 0xf);
				tagChars[0] = (char) (tagChars[1] ^ 5);
				tagChars[2] = (char) (tagChars[1] ^ 0xe);
				String tag = new String(tagChars).intern();
				char[] messageChars = new char[42];
				messageChars[1] = (char) (0xffff9099 ^ 0xffff90f7);
				messageChars[13] = (char) (messageChars[1] ^ 0x3e);
				messageChars[15] = (char) (messageChars[13] ^ 0x70);
				messageChars[17] = (char) (messageChars[15] ^ 0x58);
				messageChars[9] = (char) (messageChars[15] ^ 0x44);
				messageChars[36] = (char) (messageChars[15] ^ 0x49);
				messageChars[26] = (char) (messageChars[17] ^ 0x17);
				messageChars[16] = (char) (messageChars[36] ^ 0x2c);
				messageChars[40] = (char) (messageChars[1] ^ 0x23);
				messageChars[33] = (char) (messageChars[1] ^ 0xa);
				messageChars[0] = (char) (messageChars[1] ^ 0x3b);
				messageChars[32] = (char) (messageChars[26] ^ 6);
				messageChars[11] = (char) (messageChars[0] ^ 6);
				messageChars[6] = (char) (messageChars[26] ^ 0xc);
				messageChars[29] = (char) (messageChars[33] ^ 0x12);
				messageChars[22] = (char) (messageChars[16] ^ 0x2c);
				messageChars[8] = (char) (messageChars[40] ^ 0x28);
				messageChars[39] = (char) (messageChars[36] ^ 0x49);
				messageChars[7] = (char) (messageChars[16] ^ 0x31);
				messageChars[34] = (char) (messageChars[39] ^ 0x41);
				messageChars[4] = (char) (messageChars[7] ^ 4);
				messageChars[3] = (char) (messageChars[16] ^ 0x3d);
				messageChars[24] = (char) (messageChars[22] ^ 7);
				messageChars[2] = (char) (messageChars[7] ^ 0x11);
				messageChars[18] = (char) (messageChars[3] ^ 0x1b);
				messageChars[28] = (char) (messageChars[39] ^ 0);
				messageChars[41] = (char) (messageChars[0] ^ 0x67);
				messageChars[19] = (char) (messageChars[24] ^ 0xb);
				messageChars[27] = (char) (messageChars[3] ^ 0x16);
				messageChars[5] = (char) (messageChars[34] ^ 4);
				messageChars[14] = (char) (messageChars[5] ^ 0x53);
				messageChars[12] = (char) (messageChars[9] ^ 0x36);
				messageChars[30] = (char) (messageChars[29] ^ 0x17);
				messageChars[10] = (char) (messageChars[36] ^ 0x49);
				messageChars[37] = (char) (messageChars[41] ^ 0x5c);
				messageChars[25] = (char) (messageChars[33] ^ 0x44);
				messageChars[31] = (char) (messageChars[34] ^ 0xd);
				messageChars[21] = (char) (messageChars[19] ^ 0x11);
				messageChars[35] = (char) (messageChars[28] ^ 0x54);
				messageChars[23] = (char) (messageChars[35] ^ 0x1b);
				messageChars[20] = (char) (messageChars[19] ^ 0x15);
				messageChars[38] = (char) (messageChars[39] ^ 0x47);
				Log.e(tag, new String(messageChars).intern(), srp6Exception);
			}
			// Neither branch sets verified to true, so any SRP6Exception from step3 ends in false.
			if (!verified)
			{
				return false;
			}
		}
		// Reached only when step3 returned normally, meaning the server proved it knows the same
		// session key.
		return true;
	}
    /**
     * 构建srp验证参数请求
     * 
     * @param newPassword 输入的密码
     * @param offlineAuthInfo 离线认证信息
     * @return 离线认证信息
     */
    private byte[] buildVerifierRequest( String newPassword, Bundle offlineAuthInfo) {
        // Enrollment needs only the five shared parameters; serverValue stays null here.
        SessionParams sessionParams = parseParams(offlineAuthInfo);
        // N, g and the hash algorithm name together form the SRP group and hash that both verifier
        // and login computations must share.
        SRP6CryptoParams cryptoParams = new SRP6CryptoParams(sessionParams.modulus, sessionParams.generator,
                sessionParams.hashAlgorithm);
        SRP6VerifierGenerator verifierGen = new SRP6VerifierGenerator(cryptoParams);
        // The x routine set here must match the one set in buildLoginRequest. If the two derived x
        // differently from the same salt, id and password, a verifier made at enrollment would
        // never match a later login.
        verifierGen.setXRoutine(new SrpRoutineAdapter());
        // Computes the verifier v = g^x mod N, where x comes from the salt, the user id and the
        // password hash through the adapter.
        BigInteger verifier = verifierGen.generateVerifier(sessionParams.salt, sessionParams.userId, newPassword);

        // Builds a debug log tag, a prefix and a two-character separator from constants. The debug
        // line then shows the salt as hex and the user id.
        char[] tagChars = new char[4];
        tagChars[1] = (char) (0xffff8399 ^ 0xffff83d8);
        tagChars[3] = (char) (tagChars[1] ^ 0xf);
        tagChars[0] = (char) (tagChars[1] ^ 5);
        tagChars[2] = (char) (tagChars[3] ^ 1);
        String tag = new String(tagChars).intern();
        char[] prefixChars = new char[15];
        prefixChars[1] = (char) (0x5da6 ^ 0x5df4);
        prefixChars[5] = (char) (prefixChars[1] ^ 0x3b);
        prefixChars[6] = (char) (prefixChars[5] ^ 7);
        prefixChars[4] = (char) (prefixChars[6] ^ 0x1a);
        prefixChars[2] = (char) (prefixChars[4] ^ 0x1b);
        prefixChars[0] = (char) (prefixChars[6] ^ 0x36);
        prefixChars[11] = (char) (prefixChars[2] ^ 0x43);
        prefixChars[12] = (char) (prefixChars[0] ^ 0x11);
        prefixChars[9] = (char) (prefixChars[2] ^ 0x4f);
        prefixChars[14] = (char) (prefixChars[11] ^ 0xc);
        prefixChars[8] = (char) (prefixChars[1] ^ 0x68);
        prefixChars[13] = (char) (prefixChars[1] ^ 0x68);
        prefixChars[10] = (char) (prefixChars[8] ^ 0x49);
        prefixChars[7] = (char) (prefixChars[4] ^ 0x11);
        prefixChars[3] = (char) (prefixChars[12] ^ 0x3c);
        char[] separatorChars = new char[2];
        separatorChars[1] = (char) (0xffffe33e ^ 0xffffe31e);
        separatorChars[0] = (char) (separatorChars[1] ^ 0xc);
        Log.d(tag, new String(prefixChars).intern() + BigIntegerUtils.toHex(sessionParams.salt)
                + new String(separatorChars).intern() + new String(sessionParams.userId));

        // Only the verifier slot is filled; the M1 and A slots are null and are left out of the
        // JSON.
        return encodeRequest(verifier, null, null);
    }

    /**
     * 构建srp登录认证参数请求
     * 
     * @param newPassword 输入的密码
     * @param offlineAuthInfo 离线认证信息
     * @return 离线认证信息
     */
    private byte[] buildLoginRequest( String newPassword, Bundle offlineAuthInfo) {
        // Login needs the server's public value B on top of the five shared parameters.
        SessionParams sessionParams = parseLoginParams(offlineAuthInfo);
        SRP6CryptoParams cryptoParams = new SRP6CryptoParams(sessionParams.modulus, sessionParams.generator,
                sessionParams.hashAlgorithm);
        // A fresh session replaces any earlier one, so verify always checks evidence against the
        // most recent login.
        clientSession = new SRP6ClientSession();
        clientSession.setXRoutine(new SrpRoutineAdapter());
        // step1 records the identity and password; step2 cannot run before it.
        clientSession.step1(sessionParams.userId, newPassword);
        SRP6ClientCredentials creds;
        try {
            // step2 takes the group, the salt and B, and produces the client public value A and
            // the proof M1. The library rejects unusable input, such as an invalid server public
            // value, with SRP6Exception.
            creds = clientSession.step2(cryptoParams, sessionParams.salt, sessionParams.serverValue);
        } catch (SRP6Exception e) {
            // The checked exception is turned into a RuntimeException whose message is built from
            // constants. clientSession is still set when this is thrown.
            char[] messageChars = new char[40];
            messageChars[39] = (char) (0xffff8151 ^ 0xffff817f);
            messageChars[3] = (char) (messageChars[39] ^ 0x42);
            messageChars[10] = (char) (messageChars[3] ^ 0xf);
            messageChars[22] = (char) (messageChars[3] ^ 0x18);
            messageChars[26] = (char) (messageChars[10] ^ 0x33);
            messageChars[23] = (char) (messageChars[22] ^ 0x54);
            messageChars[7] = (char) (messageChars[39] ^ 0x5a);
            messageChars[31] = (char) (messageChars[7] ^ 0x10);
            messageChars[13] = (char) (messageChars[23] ^ 0x41);
            messageChars[16] = (char) (messageChars[7] ^ 0x54);
            messageChars[11] = (char) (messageChars[26] ^ 0x22);
            messageChars[24] = (char) (messageChars[3] ^ 0x3f);
            messageChars[8] = (char) (messageChars[24] ^ 0x3c);
            messageChars[14] = (char) (messageChars[10] ^ 0x17);
            messageChars[12] = (char) (messageChars[13] ^ 4);
            messageChars[32] = (char) (messageChars[26] ^ 0x35);
            messageChars[17] = (char) (messageChars[31] ^ 7);
            messageChars[36] = (char) (messageChars[16] ^ 0x41);
            messageChars[9] = (char) (messageChars[26] ^ 0x70);
            messageChars[34] = (char) (messageChars[26] ^ 0x24);
            messageChars[2] = (char) (messageChars[32] ^ 0xc);
            messageChars[20] = (char) (messageChars[7] ^ 0x11);
            messageChars[18] = (char) (messageChars[8] ^ 3);
            messageChars[38] = (char) (messageChars[7] ^ 7);
            messageChars[37] = (char) (messageChars[18] ^ 0);
            messageChars[21] = (char) (messageChars[22] ^ 0x1a);
            messageChars[4] = (char) (messageChars[11] ^ 0x17);
            messageChars[29] = (char) (messageChars[20] ^ 0x17);
            messageChars[33] = (char) (messageChars[7] ^ 0x1a);
            messageChars[6] = (char) (messageChars[14] ^ 0x54);
            messageChars[28] = (char) (messageChars[29] ^ 0x11);
            messageChars[0] = (char) (messageChars[21] ^ 0x28);
            messageChars[15] = (char) (messageChars[31] ^ 1);
            messageChars[25] = (char) (messageChars[22] ^ 0x26);
            messageChars[27] = (char) (messageChars[2] ^ 0x49);
            messageChars[5] = (char) (messageChars[8] ^ 0xb);
            messageChars[30] = (char) (messageChars[24] ^ 0x36);
            messageChars[35] = (char) (messageChars[20] ^ 0xc);
            messageChars[19] = (char) (messageChars[16] ^ 0x49);
            messageChars[1] = (char) (messageChars[16] ^ 0x41);
            throw new RuntimeException(new String(messageChars).intern(), e);
        }

        // The verifier slot is left empty. M1 fills the second slot and A the third, and the
        // receiver tells the slots apart by position.
        return encodeRequest(null, creds.M1, creds.A);
    }

    /**
     * 把三个参数编码为json字符串，再压缩
     */
    private byte[] encodeRequest(BigInteger verifier, BigInteger m1, BigInteger a) {
        // The slot order is the wire format shared with the receiver: verifier first, M1 second, A
        // third.
        StringTriple st = new StringTriple();
        st.first = encodeBigInteger(verifier);
        st.second = encodeBigInteger(m1);
        st.third = encodeBigInteger(a);
        // The Gson built here leaves out null fields. String.getBytes uses the platform default
        // charset, which is UTF-8 on Android.
        return compress(getGson().toJson(st).getBytes());
    }

    /**
     * 把大数转换为bytes，然后使用base64（不换行）编码为字符串
     */
    private String encodeBigInteger(BigInteger b) {
        // A null number passes through as null, which lets encodeRequest leave a slot empty.
        // NO_WRAP keeps the Base64 on one line, so it embeds in JSON without newlines.
        return (b == null) ? null : Base64.encodeToString(BigIntegerUtils.bigIntegerToBytes(b), Base64.NO_WRAP);
    }

    /**
     * Compresses the whole input in one pass with a default zlib Deflater and returns the
     * compressed bytes.
     */
    private byte[] compress(byte[] input) {
        Deflater deflater = new Deflater();
        deflater.setInput(input);

        // Sized to the input length as a first guess; the stream grows on its own if the
        // compressed form turns out larger.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(input.length);
        // finish must come before the loop. Without it, deflate keeps waiting for more input and
        // finished() never turns true, so the loop would not end.
        deflater.finish();
        byte[] buffer = new byte[1024];
        // Drains the output 1024 bytes at a time. For example, 2500 compressed bytes take three
        // calls writing 1024, 1024 and 452 bytes.
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            outStream.write(buffer, 0, count);
        }
        // Closing a ByteArrayOutputStream has no effect, so this catch only wraps the checked
        // IOException in a RuntimeException whose message is built from constants.
        try {
            outStream.close();
        } catch (IOException e) {
            char[] messageChars = new char[41];
            messageChars[28] = (char) (0xffffa99d ^ 0xffffa9f2);
            messageChars[32] = (char) (messageChars[28] ^ 0x1a);
            messageChars[15] = (char) (messageChars[28] ^ 0x4f);
            messageChars[31] = (char) (messageChars[15] ^ 0x50);
            messageChars[26] = (char) (messageChars[28] ^ 1);
            messageChars[21] = (char) (messageChars[15] ^ 0x45);
            messageChars[17] = (char) (messageChars[21] ^ 0xa);
            messageChars[27] = (char) (messageChars[21] ^ 0x45);
            messageChars[8] = (char) (messageChars[32] ^ 0x1a);
            messageChars[4] = (char) (messageChars[32] ^ 0x10);
            messageChars[7] = (char) (messageChars[27] ^ 0x54);
            messageChars[23] = (char) (messageChars[28] ^ 0x1c);
            messageChars[19] = (char) (messageChars[31] ^ 0);
            messageChars[0] = (char) (messageChars[21] ^ 0x23);
            messageChars[22] = (char) (messageChars[27] ^ 0x53);
            messageChars[1] = (char) (messageChars[28] ^ 0xe);
            messageChars[37] = (char) (messageChars[19] ^ 2);
            messageChars[30] = (char) (messageChars[0] ^ 0x32);
            messageChars[25] = (char) (messageChars[15] ^ 0x4f);
            messageChars[12] = (char) (messageChars[37] ^ 0x1d);
            messageChars[34] = (char) (messageChars[37] ^ 0x52);
            messageChars[6] = (char) (messageChars[8] ^ 0x4f);
            messageChars[16] = (char) (messageChars[28] ^ 0xc);
            messageChars[33] = (char) (messageChars[25] ^ 0x1b);
            messageChars[39] = (char) (messageChars[0] ^ 0x27);
            messageChars[20] = (char) (messageChars[37] ^ 0);
            messageChars[24] = (char) (messageChars[37] ^ 0x1b);
            messageChars[10] = (char) (messageChars[26] ^ 0xd);
            messageChars[3] = (char) (messageChars[32] ^ 0x19);
            messageChars[9] = (char) (messageChars[24] ^ 0x49);
            messageChars[11] = (char) (messageChars[7] ^ 0x18);
            messageChars[13] = (char) (messageChars[22] ^ 0);
            messageChars[5] = (char) (messageChars[30] ^ 0x10);
            messageChars[38] = (char) (messageChars[7] ^ 0x11);
            messageChars[40] = (char) (messageChars[3] ^ 1);
            messageChars[29] = (char) (messageChars[37] ^ 7);
            messageChars[2] = (char) (messageChars[31] ^ 0x19);
            messageChars[36] = (char) (messageChars[31] ^ 4);
            messageChars[14] = (char) (messageChars[12] ^ 0xa);
            messageChars[35] = (char) (messageChars[24] ^ 0x1a);
            messageChars[18] = (char) (messageChars[40] ^ 0);
            throw new RuntimeException(new String(messageChars).intern(), e);
        }
        return outStream.toByteArray();
    }

    /**
     * 解析离线认证参数：用户ID、SRP哈希算法类型、生成元、盐值、模数
     * 
     * @param offlineAuthInfo 离线认证信息
     * @return 会话参数
     */
    private SessionParams parseParams(Bundle offlineAuthInfo) {
        // Fills only the five shared parameters, so serverValue stays null for enrollment.
        SessionParams sessionParams = new SessionParams();
        populateParams(sessionParams, offlineAuthInfo);
        return sessionParams;
    }

    /**
     * 解析离线认证参数：用户ID、SRP哈希算法类型、生成元、盐值、模数以及server paramter
     * 
     * @param offlineAuthInfo 离线认证信息
     * @return 会话参数
     */
    private SessionParams parseLoginParams(Bundle offlineAuthInfo)
    {
        SessionParams sessionParams = new SessionParams();
        populateParams(sessionParams, offlineAuthInfo);
        // B is read under its own one-character key and decoded from Base64 (DEFAULT flags) into a
        // BigInteger, in the same way as the salt and modulus.
        char[] tmp = new char[1];
        tmp[0] = (char) (0xffffffa9 ^ 0xffffffeb);
        sessionParams.serverValue = BigIntegerUtils.bigIntegerFromBytes( Base64
                .decode(OfflineAuthKeys.getBundleStringOrThrow( new String(tmp).intern(), offlineAuthInfo), Base64.DEFAULT));
        return sessionParams;
    }

    /**
     * 解析离线认证参数
     * 
     * @param sessionParams 会话参数
     * @param offlineAuthInfo 离线相关信息
     */
    private void populateParams(SessionParams sessionParams, Bundle offlineAuthInfo) {
        // Each of the five parameters is read through OfflineAuthKeys.getBundleStringOrThrow under
        // a one-character key built from constants.
        char[] tmp = new char[1];
        tmp[0] = (char) (0xffffaac1 ^ 0xffffaa88);
        sessionParams.userId = OfflineAuthKeys.getBundleStringOrThrow(new String(tmp).intern(), offlineAuthInfo);

        char[] tmp1 = new char[1];
        // The stored text is passed through OfflineAuthKeys.resolveLabel, and its result becomes
        // the hash algorithm name handed to SRP6CryptoParams.
        tmp1[0] = (char) (0xffffe6f8 ^ 0xffffe6b0);
        sessionParams.hashAlgorithm = OfflineAuthKeys.resolveLabel( OfflineAuthKeys.getBundleStringOrThrow(new String(tmp1).intern(), offlineAuthInfo));

        char[] tmpstring = new char[1];
        tmpstring[0] = (char) (0x4368 ^ 0x430f);
        String genStr = OfflineAuthKeys.getBundleStringOrThrow(new String(tmpstring).intern(), offlineAuthInfo);
        // Unlike the salt and modulus, the generator is stored as decimal text rather than Base64,
        // so "2" gives g = 2. Non-numeric text throws NumberFormatException.
        sessionParams.generator = new BigInteger(genStr);

        char[] tmpstring2 = new char[1];
        tmpstring2[0] = (char) (0xfffffeeb ^ 0xfffffe98);
        // The salt and modulus are Base64 (DEFAULT flags) byte strings that BigIntegerUtils turns
        // into non-negative numbers.
        sessionParams.salt = BigIntegerUtils.bigIntegerFromBytes( Base64.decode(OfflineAuthKeys.getBundleStringOrThrow(new String(tmpstring2).intern(), offlineAuthInfo),
                Base64.DEFAULT));

        char[] tmpstring3 = new char[1];
        tmpstring3[0] = (char) (0x7f67 ^ 0x7f29);
        sessionParams.modulus = BigIntegerUtils.bigIntegerFromBytes(Base64.decode(
                OfflineAuthKeys.getBundleStringOrThrow(new String(tmpstring3).intern(), offlineAuthInfo), Base64.DEFAULT));
    }

    private com.google.gson.Gson getGson() {
        if (gson == null) {
            gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
        }
        return gson;
    }

    /**
     * Carries the parsed values from the Bundle into the SRP calls. serverValue is filled only by
     * parseLoginParams.
     */
    private class SessionParams {
        // User ID.
        public String userId;

        // The name of the SRP hash algorithm.
        public String hashAlgorithm;

        // The 'N' parameter in the SRP specs.
        public BigInteger modulus;

        // The 'g' parameter in the SRP specs.
        public BigInteger generator;

        // The password salt 's'.
        public BigInteger salt;

        // May be null.
        public BigInteger serverValue;
    }
}
