/*
 * Holds one giff row as a value. The constructor checks the four string fields for null, and
 * equals, hashCode and toString all cover the same seven fields, so two entities built from one
 * row compare equal and hash alike.
 */
package com.tormetra.newapp.lock.room;

import kotlin.jvm.internal.Intrinsics;

public final class GiffEntity {
  private int id;

  private String giffBackground;

  private String giffSound;

  private long giffTime;

  private boolean isSelect;

  private String type;

  private String extension;

  /**
   * Each check throws before any field is assigned when its argument is null. id and giffTime are
   * primitives and accept any value, including 0.
   */
  public GiffEntity(int id, String giffBackground, String giffSound,
                    long giffTime, boolean isSelect, String type, String extension) {
    Intrinsics.checkParameterIsNotNull(giffBackground, "giff_background");
    Intrinsics.checkParameterIsNotNull(giffSound, "giff_sound");
    Intrinsics.checkParameterIsNotNull(type, "type");
    Intrinsics.checkParameterIsNotNull(extension, "ext");
    this.id = id;
    this.giffBackground = giffBackground;
    this.giffSound = giffSound;
    this.giffTime = giffTime;
    this.isSelect = isSelect;
    this.type = type;
    this.extension = extension;
  }

  public final String getExtension() {
    return this.extension;
  }

  public final String getGiffBackground() {
    return giffBackground;
  }

  public final String getGiffSound() {
    return giffSound;
  }

  public final long getGiffTime() {
    return giffTime;
  }

  public final int getId() {
    return id;
  }

  public final String getType() {
    return this.type;
  }

  public final boolean isSelect() {
    return isSelect;
  }

  @Override
  public boolean equals(Object other) {
    // Identity returns true at once. Otherwise only another GiffEntity with all seven fields equal
    // matches, with strings compared null-safely.
    if (this != other) {
      if (other instanceof GiffEntity) {
        final GiffEntity that = (GiffEntity)other;
        if (this.id == that.id && Intrinsics.areEqual(this.giffBackground, that.giffBackground) && Intrinsics.areEqual(this.giffSound, that.giffSound) && this.giffTime == that.giffTime && this.isSelect == that.isSelect && Intrinsics.areEqual(this.type, that.type) && Intrinsics.areEqual(this.extension, that.extension)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  public final void setSelect(boolean select) {

  }

  @Override
  public int hashCode() {
    // Folds the fields with multiplier 31, and int overflow wraps silently. Example with id 1,
    // null strings, time 0 and not selected: 31, 961, 923521, 28629151, 887503681.
    int result = this.id * 31;
    result = (result + (this.giffBackground != null ? this.giffBackground.hashCode() : 0)) * 31;
    result = ((result + (this.giffSound != null ? this.giffSound.hashCode() : 0)) * 31 + Long.hashCode(this.giffTime)) * 31;
    result = (result + (this.isSelect ? 1 : 0)) * 31;
    result = (result + (this.type != null ? this.type.hashCode() : 0)) * 31;
    return result + (this.extension != null ? this.extension.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "GiffEntity(id=" + this.id + ", giff_background=" + this.giffBackground + ", giff_sound=" + this.giffSound + ", giff_time=" + this.giffTime + ", is_select=" + this.isSelect + ", type=" + this.type + ", ext=" + this.extension + ")";
  }
}
