/*
 * Carries an exported image's Uri, file path, type and pixel size between Android components as a
 * Parcelable. Parcel reads values back by position, so the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. CREATOR is what the platform calls to rebuild
 * instances and arrays.
 */
package com.privevel.quotescreator.editor.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ExportImage implements Parcelable {

  public Uri uri;
  public String filePath;
  public String type;
  
  public int width;
  public int height;

  public ExportImage(Uri uri, String filePath, String type, int width, int height) {
    this.uri = uri;
    this.filePath = filePath;
    this.type = type;
    this.width = width;
    this.height = height;
  }
  
  public ExportImage(Parcel parcel) {
    // Reads in the same order writeToParcel writes: uri, filePath, type, width, height.
    uri = parcel.readParcelable(Uri.class.getClassLoader());
    filePath = parcel.readString();
    type = parcel.readString();
    width = parcel.readInt();
    height = parcel.readInt();
  }
  
  @Override
  public final int describeContents() {
    // Zero, since the parcelled data holds no file descriptors.
    return 0;
  }
  
  @Override
  public final String toString() {
    return "ExportImage{" +
        "uri=" + uri +
        ", filePath='" + filePath + '\'' +
        ", type='" + type + '\'' +
        ", width=" + width +
        ", height=" + height +
        '}';
  }
  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // Changing this order without changing the Parcel constructor would make fields read back as
    // the wrong values.
    parcel.writeParcelable(uri, flags);
    parcel.writeString(filePath);
    parcel.writeString(type);
    parcel.writeInt(width);
    parcel.writeInt(height);
  }

  public static final Creator<ExportImage> CREATOR = new Creator<>() {
    @Override
    public ExportImage createFromParcel(Parcel in) {
      return new ExportImage(in);
    }

    @Override
    public ExportImage[] newArray(int size) {
      return new ExportImage[size];
    }
  };
}
