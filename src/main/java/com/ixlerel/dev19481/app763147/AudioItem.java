/*
 * Holds one URL in a form that can be parcelled, so an item can travel inside the audio service's
 * broadcast intents; writeToParcel writes the url alone and CREATOR rebuilds the item from it.
 */
package com.ixlerel.dev19481.app763147;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of the audio service, as its broadcasts carry it.
 */
public class AudioItem implements Parcelable {

    final String url;

    public AudioItem(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only url is written, so any field added later must also be read in createFromParcel, in
        // the same order.
        dest.writeString(url);
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem(source.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

}
