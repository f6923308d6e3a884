package com.seldelia.engine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class holds a pair of debug values.
 */
public class KWDebug implements Parcelable {
     //
    // Internal members
    //
    private int firstValue;
    private int secondValue;

    //
    // Create interface for KWDebug object.
    //
    public static final Creator<KWDebug> CREATOR = new Creator()
    {
        //
        // Create KWDebug object from Parcel object.
        //
        public KWDebug createFromParcel(Parcel in)
        {
            // Java evaluates arguments left to right, so the first readInt becomes firstValue,
            // matching writeToParcel.
            return new KWDebug(in.readInt(), in.readInt());
        }

        //
        // Create KWDebug object array of the given size.
        //
        public KWDebug[] newArray(int size)
        {
            return new KWDebug[size];
        }
    };

    //
    // constructor.
    //
    public KWDebug(int firstValue, int secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    //
    // override : writeToParcel
    //
    public void writeToParcel(Parcel out, int flags) {
        // This order must stay in step with createFromParcel, which reads the two ints back
        // positionally.
        out.writeInt(firstValue);
        out.writeInt(secondValue);
    }

    //
    // override : describeContents
    //
    public int describeContents() {
        return 0;
    }
}
