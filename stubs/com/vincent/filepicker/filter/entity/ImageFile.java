// Replacement for Vincent Woo's MultiTypeFilePicker (com.vincent.filepicker, not served by any
// registry): a picked image file.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only id, name and path are kept and parcelled; the library's ImageFile carries more fields, such
 * as size.
 */
public class ImageFile implements Parcelable {
    private long id;
    private String name;
    private String path;

    public ImageFile() {
    }

    public ImageFile(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
    }

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in.readLong(), in.readString(), in.readString());
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
