/*
 * Holds one row of the vault table: an id, two file path strings, a type and an extension, all
 * fixed at construction. It also carries a selected flag that lives only in memory and is never
 * bound by the DAO. equals, hashCode and toString cover the five stored fields but not selected.
 */
package com.tormetra.newapp.lock.room;

import kotlin.jvm.internal.Intrinsics;

public final class VaultEntity {

    private final String extension;

    private final String file1;

    private final String file2;

    private final int id;
    /**
     * Mutable and left out of equals and hashCode, so toggling it does not change an entity's
     * identity in sets or maps.
     */
    private boolean selected;

    private final String type;

    public VaultEntity(int id, String file1, String file2, String type, String ext) {
        // Any null string argument throws here; id is a plain int and is not checked.
        Intrinsics.checkParameterIsNotNull(file1, "file_1");
        Intrinsics.checkParameterIsNotNull(file2, "file_2");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(ext, "ext");
        this.id = id;
        this.file1 = file1;
        this.file2 = file2;
        this.type = type;
        this.extension = ext;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final String getFile1() {
        return this.file1;
    }

    public final String getFile2() {
        return this.file2;
    }

    /** The path of the hidden file (file_1); file_2 is where it came from. */
    public final String getFile() {
        return this.file1;
    }

    public final int getId() {
        return this.id;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getType() {
        return this.type;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VaultEntity) {
                VaultEntity vaultEntity = (VaultEntity) obj;
                // Two entities that differ only in selected compare equal.
                if (!(this.id == vaultEntity.id) || !Intrinsics.areEqual(this.file1, vaultEntity.file1) || !Intrinsics.areEqual(this.file2, vaultEntity.file2) || !Intrinsics.areEqual(this.type, vaultEntity.type) || !Intrinsics.areEqual(this.extension, vaultEntity.extension)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the fields as (((id*31 + h1)*31 + h2)*31 + h3)*31 + h4, where each h is one
        // string's hashCode; for id 2 the first step gives 62.
        int i = this.id * 31;
        String str = this.file1;
        int hashCode = (i + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.file2;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.type;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.extension;
        return hashCode3 + (str4 != null ? str4.hashCode() : 0);
    }

    public String toString() {
        return "VaultEntity(id=" + this.id + ", file_1=" + this.file1 + ", file_2=" + this.file2 + ", type=" + this.type + ", ext=" + this.extension + ")";
    }
}
