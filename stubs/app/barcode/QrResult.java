/*
 * Parcels just one text string, where a Mobile Vision Barcode also carries its format and corner
 * points.
 */
package app.barcode;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the barcode reader's result (a Mobile Vision Barcode): the text a code holds. */
public class QrResult implements Parcelable {
    public final String value;

    public QrResult(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
    }

    public static final Creator<QrResult> CREATOR = new Creator<QrResult>() {
        @Override
        public QrResult createFromParcel(Parcel in) {
            return new QrResult(in.readString());
        }

        @Override
        public QrResult[] newArray(int size) {
            return new QrResult[size];
        }
    };
}
