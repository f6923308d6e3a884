package com.seldelia.engine;

import android.os.Parcel;
import android.os.Parcelable;

public class KWBase implements Parcelable {
    //
    // Internal members
    //
    private KWMode mode;
    private KWBackgroundStatus status;

    //
    // Create interface for KWBase object.
    //
    public static final Creator<KWBase> CREATOR = new Creator() {
        //
        // Create KWBase object from Parcel object.
        //
        public KWBase createFromParcel(Parcel in) {
            // Fields are read in the order writeToParcel writes them, mode then status;
            // KWException appends its own after these.
            return new KWBase((KWMode)in.readValue(KWMode.class.getClassLoader()),
                    (KWBackgroundStatus) in.readValue(KWBackgroundStatus.class.getClassLoader()));
        }

        //
        // Create KWBase object array of the given size.
        //
        public KWBase[] newArray(int size) {
            return new KWBase[size];
        }
    };

    //
    // constructor.
    //
    public KWBase(KWMode mode, KWBackgroundStatus status) {
        this();
        this.mode = mode;
        this.status = status;
    }

    //
    // constructor.
    //
    public KWBase() {
    }

    //
    // override : describeContents
    //
    public int describeContents() {
        return 0;
    }

    //
    // override : writeToParcel
    //
    public void writeToParcel(Parcel out, int flags) {
        // writeValue accepts null, so an object built with the no-argument constructor can still
        // be written.
        out.writeValue(mode);
        out.writeValue(status);
    }
}
