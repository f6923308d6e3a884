/*
 * Extends the parcelable mode and status pair with an error and a message. writeToParcel writes
 * the base fields first and then the error and message, and the CREATOR reads them back in that
 * same order, so the two must stay in step.
 */
package com.seldelia.engine;

import android.os.Parcel;
import android.os.Parcelable;

public class KWException extends KWBase implements Parcelable {
    //
    // Internal members
    //
    private KWError error;
    private String message;

    //
    // Create interface for KWException object.
    //
    public static final Creator<KWException> CREATOR = new Creator() {
        //
        // Create KWException object from Parcel object.
        //
        public Object createFromParcel(Parcel in) {
            // Reads mode, status, error, then the string, in the order writeToParcel wrote them;
            // writeValue can carry the enums because Parcel handles Serializable values and every
            // Java enum is Serializable.
            return new KWException((KWMode)in.readValue(KWMode.class.getClassLoader()),
                    (KWBackgroundStatus)in.readValue(KWBackgroundStatus.class.getClassLoader()),
                    (KWError)in.readValue(KWError.class.getClassLoader()),
                    in.readString());
        }

        //
        // Create KWException object array of the given size.
        //
        public Object[] newArray(int size) {
            return new KWException[size];
        }
    };

    //
    // constructor.
    //
    public KWException(KWMode mode, KWBackgroundStatus status, KWError error, String message) {
        super(mode, status);

        this.error = error;
        this.message = message;
    }

    //
    // override : describeContents
    //
    public int describeContents() {
        return super.describeContents();
    }

    //
    // override : writeToParcel
    //
    public void writeToParcel(Parcel out, int flags) {
        // The base class writes mode and status first, so any new field must be appended after
        // these and read after them in createFromParcel.
        super.writeToParcel(out, flags);
        out.writeValue(error);
        out.writeString(message);
    }
}
