/*
 * Wraps one file path with an in-memory selection flag for a document list. Name, size,
 * modification time and its display string are looked up from the path through FileUtils and
 * TimeUtils on every call, not cached, so they follow the file on disk. Instances sort newest
 * first and cross Parcels as just the path and the flag.
 */
package com.evberio.app.ui.document.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.core.util.FileUtils;
import com.core.util.TimeUtils;

public class FileInfo implements Comparable<FileInfo>, Parcelable {

    private String filePath;
    private boolean isSelect;

    public FileInfo(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Reads the timestamp anew on each call, and compareTo makes up to four such reads per
     * comparison.
     */
    public long getFileLastModified() {
        return FileUtils.getFileLastModified(filePath);
    }

    public String getFileName() {
        return FileUtils.getFileName(filePath);
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return FileUtils.getFormattedSize(FileUtils.getFileByPath(filePath));
    }

    public String getFileTime() {
        return TimeUtils.millisToString(getFileLastModified());
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        // The flag goes out as one byte, 1 or 0, after the path, and the Parcel constructor must
        // read them back in this same order.
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    // Newest files first
    @Override
    public int compareTo(FileInfo o) {
        if (getFileLastModified() > o.getFileLastModified()) {
            // A file modified at 2000 ms compared with one at 1000 ms returns -1, so the newer
            // file sorts first.
            return -1;
        } else if (getFileLastModified() < o.getFileLastModified()) {
            return 1;
        } else {
            return 0;
        }
    }


    protected FileInfo(Parcel in) {
        filePath = in.readString();
        isSelect = in.readByte() != 0;
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
