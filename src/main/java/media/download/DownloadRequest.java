/*
 * Carries one download's id, source URI, type, stream keys, tag and two optional byte arrays, and
 * moves them through a Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: id, URI text, type, key count, each StreamKey, token, tag, data.
 * Changing either side alone misreads every later field. equals and hashCode cover all seven
 * fields and compare byte arrays by content, so two requests rebuilt from the same parcel compare
 * equal.
 */
package media.download;

import app.parcel.ParcelCreator;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import media.core.StreamKey;

public final class DownloadRequest implements Parcelable {
    /**
     * The Parcelable contract requires this static creator to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DownloadRequest> CREATOR = new ParcelCreator(2);
    public final String id;
    public final Uri uri;
    public final String type;
    /**
     * A read-only view built in the constructor; trying to add to it throws
     * UnsupportedOperationException.
     */
    public final List streamKeys;
    public final byte[] token;
    public final String tag;
    public final byte[] data;

    public DownloadRequest(Parcel parcel) {
        String id = parcel.readString();
        int sdkInt = Util.SDK_INT;
        this.id = id;
        // id and uri must be non-null, because equals and hashCode call methods on them directly.
        this.uri = Uri.parse(parcel.readString());
        this.type = parcel.readString();
        int count = parcel.readInt();
        // The list is sized to the written count, and the loop reads exactly as many StreamKeys as
        // writeToParcel wrote.
        ArrayList arrayList = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            arrayList.add((StreamKey) parcel.readParcelable(StreamKey.class.getClassLoader()));
        }
        this.streamKeys = Collections.unmodifiableList(arrayList);
        this.token = parcel.createByteArray();
        this.tag = parcel.readString();
        this.data = parcel.createByteArray();
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof DownloadRequest)) {
            return false;
        }
        DownloadRequest downloadRequest = (DownloadRequest) obj;
        // type and tag go through Util.areEqual, so two nulls match. token and data use
        // Arrays.equals, which compares contents and also treats two nulls as equal.
        return this.id.equals(downloadRequest.id) && this.uri.equals(downloadRequest.uri) && Util.areEqual(this.type, downloadRequest.type) && this.streamKeys.equals(downloadRequest.streamKeys) && Arrays.equals(this.token, downloadRequest.token) && Util.areEqual(this.tag, downloadRequest.tag) && Arrays.equals(this.data, downloadRequest.data);
    }

    @Override
    public final int hashCode() {
        // Folds the fields with a multiplier of 31, in the same order as equals, starting from id
        // weighted by 961. A null type, tag or data adds 0, which keeps the hash consistent with
        // equals treating two nulls as equal.
        int hashCode = (this.uri.hashCode() + (this.id.hashCode() * 961)) * 31;
        String str = this.type;
        String str2 = this.tag;
        int hashCode2 = (((Arrays.hashCode(this.token) + ((this.streamKeys.hashCode() + ((hashCode + (str != null ? str.hashCode() : 0)) * 31)) * 31)) * 31) + (str2 != null ? str2.hashCode() : 0)) * 31;
        byte[] bArr = this.data;
        return hashCode2 + (bArr != null ? Arrays.hashCode(bArr) : 0);
    }

    @Override
    public final String toString() {
        // Prints as type:id; for example, type progressive with id 42 gives progressive:42, and a
        // null type prints as null.
        return this.type + ":" + this.id;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.uri.toString());
        parcel.writeString(this.type);
        List list = this.streamKeys;
        parcel.writeInt(list.size());
        for (int i = 0; i < list.size(); i++) {
            parcel.writeParcelable((Parcelable) list.get(i), 0);
        }
        parcel.writeByteArray(this.token);
        parcel.writeString(this.tag);
        parcel.writeByteArray(this.data);
    }
}
