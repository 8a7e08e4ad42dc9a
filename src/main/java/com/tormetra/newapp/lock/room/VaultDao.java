/*
 * Declares vault media operations: insert, delete, a synchronous read, a search query and an
 * observable list of all media.
 */
package com.tormetra.newapp.lock.room;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface VaultDao {

  void insert(VaultEntity media);

  void delete(VaultEntity media);

  List<VaultEntity> getAllSync();

  LiveData<List<VaultEntity>> search(String search);

  LiveData<List<VaultEntity>> getAll();


}
