/*
 * Holds the count, page and status values that Gson fills from the same-named JSON keys. Boxed
 * Integer lets an absent key stay null rather than 0, and @Keep stops shrinking from renaming the
 * fields Gson reads by reflection.
 */
package com.privevel.quotescreator.background.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class Meta {

  @SerializedName("count")
  private Integer count;
  @SerializedName("page")
  private Integer page;
  @SerializedName("status")
  private String status;

  public final Integer getCount() {
    return this.count;
  }

  public final Integer getPage() {
    return this.page;
  }

  public final String getStatus() {
    return this.status;
  }

  public final void setCount(Integer count) {
    this.count = count;
  }

  public final void setPage(Integer page) {
    this.page = page;
  }

  public final void setStatus(String status) {
    this.status = status;
  }
}
