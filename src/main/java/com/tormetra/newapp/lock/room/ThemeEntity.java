/*
 * Holds one theme row as a value. The constructor refuses null for all seven string fields, and
 * equals, hashCode and toString each cover the same nine fields, so two entities built from one
 * row compare equal and share a hash. Getters expose each field, and ThemeDaoImpl writes select as
 * a 0 or 1 integer column.
 */
package com.tormetra.newapp.lock.room;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeEntity {
  private int id;

  private String themePattern;

  private String themeBackground;

  private String themePatternIconNormal;

  private String themePatternIconSelect;

  private String themePatternIconUnselect;

  private boolean isSelect;

  private String type;

  private String extension;

  /**
   * Every string check runs before any assignment, so a null argument throws and no partly built
   * object escapes. id and isSelect accept any value, and an id of 0 is what the insert query
   * turns into NULL.
   */
  public ThemeEntity(int id, String themePattern, String themeBackground,
                     String themePatternIconNormal, String themePatternIconSelect,
                     String themePatternIconUnselect, boolean isSelect, String type,
                     String extension) {
    Intrinsics.checkParameterIsNotNull(themePattern, "theme_pattern");
    Intrinsics.checkParameterIsNotNull(themeBackground, "theme_background");
    Intrinsics.checkParameterIsNotNull(themePatternIconNormal, "theme_pattern_icon_normal");
    Intrinsics.checkParameterIsNotNull(themePatternIconSelect, "theme_pattern_icon_select");
    Intrinsics.checkParameterIsNotNull(themePatternIconUnselect, "theme_pattern_icon_unselect");
    Intrinsics.checkParameterIsNotNull(type, "type");
    Intrinsics.checkParameterIsNotNull(extension, "ext");
    this.id = id;
    this.themePattern = themePattern;
    this.themeBackground = themeBackground;
    this.themePatternIconNormal = themePatternIconNormal;
    this.themePatternIconSelect = themePatternIconSelect;
    this.themePatternIconUnselect = themePatternIconUnselect;
    this.isSelect = isSelect;
    this.type = type;
    this.extension = extension;
  }

  public final String getExtension() {
    return this.extension;
  }

  public final int getId() {
    return id;
  }

  public final String getThemeBackground() {
    return themeBackground;
  }

  public final String getThemePattern() {
    return themePattern;
  }

  public final String getThemePatternIconNormal() {
    return themePatternIconNormal;
  }

  public final String getThemePatternIconSelect() {
    return this.themePatternIconSelect;
  }

  public final String getThemePatternIconUnselect() {
    return themePatternIconUnselect;
  }

  public final String getType() {
    return this.type;
  }

  public final boolean isSelect() {
    return isSelect;
  }

  @Override
  public boolean equals(Object other) {
    // Identity returns true at once. Otherwise only another ThemeEntity with all nine fields equal
    // matches, with strings compared null-safely through Intrinsics.areEqual.
    if (this != other) {
      if (other instanceof ThemeEntity) {
        final ThemeEntity that = (ThemeEntity)other;
        if (this.id == that.id && Intrinsics.areEqual(this.themePattern, that.themePattern) && Intrinsics.areEqual(this.themeBackground, that.themeBackground) && Intrinsics.areEqual(this.themePatternIconNormal, that.themePatternIconNormal) && Intrinsics.areEqual(this.themePatternIconSelect, that.themePatternIconSelect) && Intrinsics.areEqual(this.themePatternIconUnselect, that.themePatternIconUnselect) && this.isSelect == that.isSelect && Intrinsics.areEqual(this.type, that.type) && Intrinsics.areEqual(this.extension, that.extension)) {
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
    // Folds the fields in declaration order with multiplier 31, and overflow wraps as int
    // arithmetic does. id ends up multiplied by 31 eight times and extension not at all, so
    // raising id by 1 changes the hash by 31^8 modulo 2^32.
    int result = this.id * 31;
    result = (result + (this.themePattern != null ? this.themePattern.hashCode() : 0)) * 31;
    result = (result + (this.themeBackground != null ? this.themeBackground.hashCode() : 0)) * 31;
    result = (result + (this.themePatternIconNormal != null ? this.themePatternIconNormal.hashCode() : 0)) * 31;
    result = (result + (this.themePatternIconSelect != null ? this.themePatternIconSelect.hashCode() : 0)) * 31;
    result = (result + (this.themePatternIconUnselect != null ? this.themePatternIconUnselect.hashCode() : 0)) * 31;
    result = (result + (this.isSelect ? 1 : 0)) * 31;
    result = (result + (this.type != null ? this.type.hashCode() : 0)) * 31;
    return result + (this.extension != null ? this.extension.hashCode() : 0);
  }

  @Override
  public String toString() {
    // Labels use the column names, with ext for extension, matching the constructor's null-check
    // messages.
    return "ThemeEntity(id=" + this.id + ", theme_pattern=" + this.themePattern + ", theme_background=" + this.themeBackground + ", theme_pattern_icon_normal=" + this.themePatternIconNormal + ", theme_pattern_icon_select=" + this.themePatternIconSelect + ", theme_pattern_icon_unselect=" + this.themePatternIconUnselect + ", is_select=" + this.isSelect + ", type=" + this.type + ", ext=" + this.extension + ")";
  }
}
