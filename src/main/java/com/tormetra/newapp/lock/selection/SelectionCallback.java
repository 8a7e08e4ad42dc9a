package com.tormetra.newapp.lock.selection;

import com.tormetra.newapp.lock.room.VaultEntity;

import java.util.List;

public interface SelectionCallback {

    /**
     * Receives the current selection and the total number of items shown.
     */
    void onSelectionChanged(List<VaultEntity> selectedList, int totalCount);

    /**
     * Receives the item whose unhide control was tapped.
     */
    void onUnhide(VaultEntity item);
}
