/*
 * Packs one UAF request and its related fields into an Android Intent. The constructor is
 * package-private, so only code in this package creates instances. buildIntent sets a fixed action
 * and type, then adds one extra for each non-null field, so an absent field leaves no key in the
 * Intent at all. The message goes in as a Gson JSON string, the status code as a primitive short,
 * and the other fields as the values their getters or references give. Every key, the action and
 * the type are rebuilt from character tables on each call.
 */
package com.qualevik.fido.client.sdk.uaf.intent;

import android.content.Intent;

import com.qualevik.fido.client.sdk.model.UAFMessage;
import com.google.gson.Gson;

public class UafMessageIntent {

	private final UafRequestData payload;
	private final UAFMessage message;
	private final String sessionId;
	private final String appId;
	/**
	 * Boxed so that null can mean "no status"; buildIntent skips the extra when it is null and
	 * unboxes it otherwise.
	 */
	private final Short statusCode;
	private final String errorMessage;
	
	/**
	 * Stores the references as given with no checks; any of them may be null, and each null only
	 * drops its extra from the built Intent.
	 */
	UafMessageIntent(UafRequestData payload, UAFMessage message, String sessionId, String appId, Short statusCode, String errorMessage) {
		this.payload = payload;
		this.message = message;
		this.sessionId = sessionId;
		this.appId = appId;
		this.statusCode = statusCode;
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Returns a new Intent on every call; since all fields are final, repeated calls build equal
	 * Intents.
	 */
	public Intent buildIntent() {
		
		Intent result = new Intent();
		
		// Java evaluates subtraction before XOR, so the argument is (81 - 1270044229) ^
		// 0xdaec3e2a, a constant that actionChars uses for its first character.
		char[] action = actionChars(81 - 1270044229 ^ 0xdaec3e2a);
		// intern returns the pooled canonical instance, so the same string object is reused across
		// calls.
		result.setAction(new String(action).intern());
		
		// type string assembled from XOR-encoded characters
		char[] typeChars = new char[32];
		// All 32 slots are filled, each from a constant or an already filled slot, so the order
		// matters: moving a line above the one that sets its source would read '\0' and change the
		// result.
		typeChars[26] = (char) (0x2710 ^ 0x2764);
		typeChars[20] = (char) (typeChars[26] ^ 0x2b);
		typeChars[27] = (char) (typeChars[26] ^ 0x5f);
		typeChars[7] = (char) (typeChars[27] ^ 0x5f);
		typeChars[0] = (char) (typeChars[26] ^ 0x15);
		typeChars[6] = (char) (typeChars[7] ^ 0x15);
		typeChars[31] = (char) (typeChars[27] ^ 0x45);
		typeChars[2] = (char) (typeChars[20] ^ 0x2f);
		typeChars[11] = (char) (typeChars[0] ^ 0x4e);
		typeChars[10] = (char) (typeChars[20] ^ 0x31);
		typeChars[30] = (char) (typeChars[10] ^ 1);
		typeChars[9] = (char) (typeChars[0] ^ 0xe);
		typeChars[23] = (char) (typeChars[11] ^ 0x46);
		typeChars[3] = (char) (typeChars[6] ^ 0xd);
		typeChars[18] = (char) (typeChars[7] ^ 0x15);
		typeChars[8] = (char) (typeChars[9] ^ 6);
		typeChars[1] = (char) (typeChars[9] ^ 0x1f);
		typeChars[4] = (char) (typeChars[27] ^ 0x42);
		typeChars[21] = (char) (typeChars[11] ^ 0x4c);
		typeChars[15] = (char) (typeChars[18] ^ 0xe);
		typeChars[17] = (char) (typeChars[6] ^ 0x14);
		typeChars[5] = (char) (typeChars[7] ^ 0x17);
		typeChars[14] = (char) (typeChars[10] ^ 0xa);
		typeChars[12] = (char) (typeChars[27] ^ 0x4d);
		typeChars[16] = (char) (typeChars[15] ^ 0x41);
		typeChars[13] = (char) (typeChars[17] ^ 0x1c);
		typeChars[19] = (char) (typeChars[30] ^ 9);
		typeChars[29] = (char) (typeChars[11] ^ 0x5c);
		typeChars[24] = (char) (typeChars[12] ^ 3);
		typeChars[28] = (char) (typeChars[9] ^ 5);
		typeChars[22] = (char) (typeChars[15] ^ 3);
		typeChars[25] = (char) (typeChars[8] ^ 7);
		result.setType(new String(typeChars).intern());
		
		// A new Gson instance per call, used only to serialize the message.
		Gson gson = new Gson();
		
		// putExtra picks its overload from the static type of getData(), which fixes how a
		// receiver must read this value back.
		if (payload != null) {
			char[] key = new char[13];
			key[10] = (char) (0xffff81ce ^ 0xffff81b7);
			key[2] = (char) (key[10] ^ 0x3f);
			key[11] = (char) (key[2] ^ 0x36);
			key[4] = (char) (key[11] ^ 0x1e);
			key[9] = (char) (key[10] ^ 0x2d);
			key[7] = (char) (key[10] ^ 0x17);
			key[3] = (char) (key[11] ^ 0x39);
			key[8] = (char) (key[9] ^ 0x20);
			key[12] = (char) (key[7] ^ 0xb);
			key[5] = (char) (key[2] ^ 0x32);
			key[6] = (char) (key[7] ^ 0xb);
			key[1] = (char) (key[12] ^ 0x24);
			key[0] = (char) (key[8] ^ 0x21);
			result.putExtra(new String(key).intern(), payload.getData());
		}

		if (message != null) {
			char[] key = new char[7];
			key[0] = (char) (0xfffff4c2 ^ 0xfffff4af);
			key[4] = (char) (key[0] ^ 0xc);
			key[5] = (char) (key[0] ^ 0xa);
			key[2] = (char) (key[0] ^ 0x1e);
			key[6] = (char) (key[2] ^ 0x16);
			key[1] = (char) (key[2] ^ 0x16);
			key[3] = (char) (key[4] ^ 0x12);
			// The receiver gets JSON text, not a parcelled object, and must parse it back into a
			// UAFMessage.
			result.putExtra(new String(key).intern(), gson.toJson(message));
		}
		
		if (sessionId != null) {
			char[] key = new char[6];
			key[3] = (char) (0x2ab3 ^ 0x2ad4);
			key[0] = (char) (key[3] ^ 8);
			key[2] = (char) (key[0] ^ 6);
			key[5] = (char) (key[2] ^ 7);
			key[4] = (char) (key[5] ^ 7);
			key[1] = (char) (key[2] ^ 0x1b);
			result.putExtra(new String(key).intern(), sessionId);
		}
		
		if (appId != null) {
			char[] key = new char[15];
			key[7] = (char) (0x501b ^ 0x5059);
			key[1] = (char) (key[7] ^ 0x2a);
			key[9] = (char) (key[7] ^ 0x2c);
			key[11] = (char) (key[7] ^ 0x2b);
			key[3] = (char) (key[9] ^ 0);
			key[12] = (char) (key[1] ^ 6);
			key[13] = (char) (key[9] ^ 9);
			key[5] = (char) (key[3] ^ 0xb);
			key[0] = (char) (key[5] ^ 6);
			key[8] = (char) (key[3] ^ 7);
			key[4] = (char) (key[1] ^ 6);
			key[6] = (char) (key[0] ^ 0xf);
			key[14] = (char) (key[8] ^ 0x1a);
			key[2] = (char) (key[14] ^ 0x12);
			key[10] = (char) (key[7] ^ 0x26);
			result.putExtra(new String(key).intern(), appId);
		}
		
		if (statusCode != null) {
			char[] key = new char[12];
			key[9] = (char) (0xcbf ^ 0xcd0);
			key[1] = (char) (key[9] ^ 0xa);
			key[3] = (char) (key[1] ^ 0x15);
			key[5] = (char) (key[1] ^ 0xb);
			key[0] = (char) (key[3] ^ 2);
			key[4] = (char) (key[0] ^ 0x1d);
			key[7] = (char) (key[0] ^ 0x17);
			key[6] = (char) (key[7] ^ 0x16);
			key[8] = (char) (key[4] ^ 0x2c);
			key[10] = (char) (key[6] ^ 0x17);
			key[11] = (char) (key[6] ^ 0x16);
			key[2] = (char) (key[4] ^ 0x1c);
			// Stored as a primitive short, so the receiver must read it as a short to get the
			// value rather than a default.
			result.putExtra(new String(key).intern(), statusCode.shortValue());
		}
		
		if (errorMessage != null) {
			char[] key = new char[19];
			key[12] = (char) (0x5dd9 ^ 0x5d94);
			key[14] = (char) (key[12] ^ 0x3e);
			key[6] = (char) (key[12] ^ 0x3e);
			key[17] = (char) (key[14] ^ 0x14);
			key[9] = (char) (key[6] ^ 0x1c);
			key[1] = (char) (key[12] ^ 0x28);
			key[4] = (char) (key[6] ^ 0x1c);
			key[18] = (char) (key[6] ^ 0x16);
			key[13] = (char) (key[9] ^ 0xa);
			key[10] = (char) (key[14] ^ 0x17);
			key[0] = (char) (key[9] ^ 0x1d);
			key[7] = (char) (key[0] ^ 0x17);
			key[2] = (char) (key[0] ^ 1);
			key[11] = (char) (key[18] ^ 0);
			key[8] = (char) (key[7] ^ 0x26);
			key[3] = (char) (key[8] ^ 0x33);
			key[5] = (char) (key[14] ^ 0x1d);
			key[16] = (char) (key[11] ^ 4);
			key[15] = (char) (key[16] ^ 0x12);
			result.putExtra(new String(key).intern(), errorMessage);
		}
		
		return result;
	}
	
	/**
	 * Builds the XOR-encoded characters of the intent action from the given key.
	 */
	private char[] actionChars(int key) {
		// Only e[37] takes the key directly; every other slot is an XOR of an earlier slot, so a
		// different key changes all 38 characters.
		char[] e = new char[38];
		e[37] = (char) (0xffff9468 ^ key);
		e[18] = (char) (e[37] ^ 0x20);
		e[33] = (char) (e[18] ^ 0x2f);
		e[2] = (char) (e[37] ^ 0x29);
		e[20] = (char) (e[18] ^ 0xb);
		e[25] = (char) (e[37] ^ 7);
		e[7] = (char) (e[2] ^ 8);
		e[32] = (char) (e[33] ^ 0x13);
		e[21] = (char) (e[33] ^ 0x2f);
		e[10] = (char) (e[33] ^ 0x2d);
		e[0] = (char) (e[2] ^ 8);
		e[4] = (char) (e[32] ^ 0x34);
		e[16] = (char) (e[10] ^ 0x42);
		e[19] = (char) (e[21] ^ 0x1a);
		e[30] = (char) (e[16] ^ 0x7e);
		e[17] = (char) (e[16] ^ 0x47);
		e[24] = (char) (e[18] ^ 0x28);
		e[6] = (char) (e[7] ^ 0xb);
		e[15] = (char) (e[17] ^ 0xc);
		e[3] = (char) (e[17] ^ 0x47);
		e[9] = (char) (e[19] ^ 0x18);
		e[26] = (char) (e[33] ^ 5);
		e[1] = (char) (e[6] ^ 0x16);
		e[28] = (char) (e[37] ^ 0x11);
		e[13] = (char) (e[4] ^ 8);
		e[34] = (char) (e[9] ^ 0x38);
		e[12] = (char) (e[33] ^ 0x20);
		e[8] = (char) (e[12] ^ 0);
		e[14] = (char) (e[12] ^ 2);
		e[11] = (char) (e[18] ^ 7);
		e[22] = (char) (e[9] ^ 0x18);
		e[23] = (char) (e[30] ^ 0x7e);
		e[31] = (char) (e[28] ^ 0x1a);
		e[27] = (char) (e[4] ^ 0x29);
		e[35] = (char) (e[20] ^ 0x2c);
		e[5] = (char) (e[8] ^ 8);
		e[36] = (char) (e[30] ^ 0x1f);
		e[29] = (char) (e[6] ^ 0x2b);
		return e;
	}
}
