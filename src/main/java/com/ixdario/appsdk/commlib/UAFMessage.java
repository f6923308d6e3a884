/*
 * Carries two optional strings, message and extra, between a JSON text form and an Android Parcel.
 * The string constructor reads each value only when its key is present, and toJson writes both
 * back. Both the read keys and the write keys are assembled char by char at runtime from XOR
 * chains. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order, message then extra, because a Parcel is read back sequentially. CREATOR links the two so
 * the platform can rebuild an instance.
 */
package com.ixdario.appsdk.commlib;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UAFMessage implements Parcelable {
	/**
	 * Both fields stay null unless they are set directly, parsed from JSON or read from a Parcel.
	 * Null is a normal state here, and both toJson and writeToParcel pass it through.
	 */
	public String message = null;
	public String extra = null;

	public UAFMessage(){
		super();
	}

	/**
	 * Parses jsonString and fills each field only when its key exists, so a missing key leaves
	 * that field null. Malformed JSON raises JSONException, which is caught and printed, and the
	 * object comes back with both fields null. If reading the first value fails, the second is
	 * never attempted.
	 */
	public UAFMessage(String jsonString) {
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			// JSON keys are assembled at runtime from encoded characters
			char[] messageHasKey = new char[18];
			// Each element is XORed from an element set on an earlier line: index 2 reads index
			// 12, which is set just above. Reordering these statements would read a still-zero
			// char and yield a different key.
			messageHasKey[12] = (char) (0xffffa348 ^ 0xffffa32d);
			messageHasKey[2] = (char) (messageHasKey[12] ^ 3);
			messageHasKey[6] = (char) (messageHasKey[12] ^ 0x11);
			messageHasKey[4] = (char) (messageHasKey[12] ^ 0x17);
			messageHasKey[1] = (char) (messageHasKey[6] ^ 0x15);
			messageHasKey[8] = (char) (messageHasKey[6] ^ 0x17);
			messageHasKey[17] = (char) (messageHasKey[12] ^ 0);
			messageHasKey[15] = (char) (messageHasKey[2] ^ 7);
			messageHasKey[3] = (char) (messageHasKey[8] ^ 0x33);
			messageHasKey[9] = (char) (messageHasKey[3] ^ 0x3f);
			messageHasKey[7] = (char) (messageHasKey[2] ^ 9);
			messageHasKey[14] = (char) (messageHasKey[7] ^ 0x1c);
			messageHasKey[11] = (char) (messageHasKey[7] ^ 0x22);
			messageHasKey[10] = (char) (messageHasKey[3] ^ 0x3c);
			messageHasKey[13] = (char) (messageHasKey[12] ^ 0x16);
			messageHasKey[0] = (char) (messageHasKey[12] ^ 0x10);
			messageHasKey[5] = (char) (messageHasKey[15] ^ 0xe);
			messageHasKey[16] = (char) (messageHasKey[11] ^ 0x2a);
			if (jsonObj.has(new String(messageHasKey).intern())){
				// The key passed to getString is rebuilt by its own XOR chain rather than reusing
				// messageHasKey, and only after has reports a key as present.
				char[] messageGetKey = new char[18];
				messageGetKey[7] = (char) (0x212d ^ 0x2142);
				messageGetKey[3] = (char) (messageGetKey[7] ^ 0x3f);
				messageGetKey[11] = (char) (messageGetKey[7] ^ 0x22);
				messageGetKey[0] = (char) (messageGetKey[3] ^ 0x25);
				messageGetKey[6] = (char) (messageGetKey[3] ^ 0x24);
				messageGetKey[9] = (char) (messageGetKey[3] ^ 0x3f);
				messageGetKey[10] = (char) (messageGetKey[3] ^ 0x3c);
				messageGetKey[8] = (char) (messageGetKey[9] ^ 0xc);
				messageGetKey[17] = (char) (messageGetKey[6] ^ 0x11);
				messageGetKey[14] = (char) (messageGetKey[11] ^ 0x3e);
				messageGetKey[15] = (char) (messageGetKey[3] ^ 0x31);
				messageGetKey[4] = (char) (messageGetKey[11] ^ 0x3f);
				messageGetKey[1] = (char) (messageGetKey[14] ^ 0x12);
				messageGetKey[2] = (char) (messageGetKey[14] ^ 0x15);
				messageGetKey[13] = (char) (messageGetKey[0] ^ 6);
				messageGetKey[5] = (char) (messageGetKey[2] ^ 9);
				messageGetKey[12] = (char) (messageGetKey[2] ^ 3);
				messageGetKey[16] = (char) (messageGetKey[12] ^ 2);
				message = jsonObj.getString(new String(messageGetKey).intern());
			}
			// The extra key is checked independently of the message key, so either field can be
			// filled without the other.
			char[] extraHasKey = new char[14];
			extraHasKey[1] = (char) (0x31b6 ^ 0x31d2);
			extraHasKey[5] = (char) (extraHasKey[1] ^ 0xd);
			extraHasKey[0] = (char) (extraHasKey[1] ^ 5);
			extraHasKey[2] = (char) (extraHasKey[5] ^ 0xd);
			extraHasKey[6] = (char) (extraHasKey[2] ^ 0xb);
			extraHasKey[4] = (char) (extraHasKey[5] ^ 0x1d);
			extraHasKey[8] = (char) (extraHasKey[6] ^ 0xe);
			extraHasKey[13] = (char) (extraHasKey[8] ^ 0);
			extraHasKey[10] = (char) (extraHasKey[0] ^ 0x25);
			extraHasKey[12] = (char) (extraHasKey[1] ^ 0x10);
			extraHasKey[11] = (char) (extraHasKey[6] ^ 0xe);
			extraHasKey[3] = (char) (extraHasKey[8] ^ 8);
			extraHasKey[9] = (char) (extraHasKey[13] ^ 0xd);
			extraHasKey[7] = (char) (extraHasKey[5] ^ 7);
			if (jsonObj.has(new String(extraHasKey).intern())){
				char[] extraGetKey = new char[14];
				extraGetKey[11] = (char) (0x43ad ^ 0x43cc);
				extraGetKey[13] = (char) (extraGetKey[11] ^ 0);
				extraGetKey[2] = (char) (extraGetKey[13] ^ 5);
				extraGetKey[7] = (char) (extraGetKey[13] ^ 0xf);
				extraGetKey[4] = (char) (extraGetKey[2] ^ 0x10);
				extraGetKey[12] = (char) (extraGetKey[13] ^ 0x15);
				extraGetKey[1] = (char) (extraGetKey[11] ^ 5);
				extraGetKey[0] = (char) (extraGetKey[2] ^ 5);
				extraGetKey[8] = (char) (extraGetKey[13] ^ 0);
				extraGetKey[9] = (char) (extraGetKey[2] ^ 8);
				extraGetKey[10] = (char) (extraGetKey[7] ^ 0x2a);
				extraGetKey[6] = (char) (extraGetKey[4] ^ 0x1b);
				extraGetKey[5] = (char) (extraGetKey[7] ^ 7);
				extraGetKey[3] = (char) (extraGetKey[8] ^ 8);
				extra = jsonObj.getString(new String(extraGetKey).intern());
			}
		} catch (JSONException e) {
			// Failures are only printed, so the caller gets a partly or wholly unfilled object and
			// no signal that parsing failed.
			e.printStackTrace();
		}
	}

	/**
	 * Reads in the same order writeToParcel writes, message first and then extra. Swapping either
	 * side would exchange the two values.
	 */
	private UAFMessage(Parcel source) {
        this.message = source.readString();
        this.extra = source.readString();
    }

	/**
	 * Builds a fresh JSONObject and returns its text. JSONObject.put with a null value removes the
	 * mapping, so a null field is absent from the output rather than written as JSON null. If the
	 * first put throws, the exception is printed and the extra key is never added, but the partial
	 * object is still serialised.
	 */
	public String toJson() {
		JSONObject jsonObj = new JSONObject();
		char[] messageKey = new char[18];
		messageKey[6] = (char) (0x2ec5 ^ 0x2eb1);
		messageKey[1] = (char) (messageKey[6] ^ 0x15);
		messageKey[11] = (char) (messageKey[6] ^ 0x39);
		messageKey[0] = (char) (messageKey[11] ^ 0x38);
		messageKey[10] = (char) (messageKey[6] ^ 0x18);
		messageKey[4] = (char) (messageKey[6] ^ 6);
		messageKey[9] = (char) (messageKey[6] ^ 0x1b);
		messageKey[14] = (char) (messageKey[1] ^ 0x12);
		messageKey[15] = (char) (messageKey[10] ^ 0xd);
		messageKey[5] = (char) (messageKey[1] ^ 0xe);
		messageKey[7] = (char) (messageKey[4] ^ 0x1d);
		messageKey[16] = (char) (messageKey[0] ^ 0x12);
		messageKey[17] = (char) (messageKey[15] ^ 4);
		messageKey[2] = (char) (messageKey[14] ^ 0x15);
		messageKey[3] = (char) (messageKey[2] ^ 0x36);
		messageKey[12] = (char) (messageKey[16] ^ 2);
		messageKey[13] = (char) (messageKey[1] ^ 0x12);
		messageKey[8] = (char) (messageKey[3] ^ 0x33);
		try {
			jsonObj.put(new String(messageKey).intern(), message);
			char[] extraKey = new char[14];
			extraKey[3] = (char) (0xffff8ae2 ^ 0xffff8a8b);
			extraKey[5] = (char) (extraKey[3] ^ 0);
			extraKey[6] = (char) (extraKey[3] ^ 6);
			extraKey[0] = (char) (extraKey[6] ^ 0xe);
			extraKey[9] = (char) (extraKey[3] ^ 5);
			extraKey[13] = (char) (extraKey[6] ^ 0xe);
			extraKey[12] = (char) (extraKey[6] ^ 0x1b);
			extraKey[10] = (char) (extraKey[3] ^ 0x2d);
			extraKey[1] = (char) (extraKey[9] ^ 8);
			extraKey[4] = (char) (extraKey[10] ^ 0x30);
			extraKey[8] = (char) (extraKey[10] ^ 0x25);
			extraKey[11] = (char) (extraKey[4] ^ 0x15);
			extraKey[7] = (char) (extraKey[0] ^ 0xf);
			extraKey[2] = (char) (extraKey[6] ^ 0xb);
			jsonObj.put(new String(extraKey).intern(), extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written into the Parcel, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The two writeString calls keep a fixed order that the private Parcel constructor depends
		// on.
		dest.writeString(message);
		dest.writeString(extra);
	}

	/**
	 * Required by Parcelable. createFromParcel delegates to the private Parcel constructor, and
	 * newArray returns an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<UAFMessage> CREATOR = new Parcelable.Creator<UAFMessage>() {
		public UAFMessage createFromParcel(Parcel source) {
			return new UAFMessage(source);
		}

		public UAFMessage[] newArray(int size) {
			return new UAFMessage[size];
		}
	};

}
