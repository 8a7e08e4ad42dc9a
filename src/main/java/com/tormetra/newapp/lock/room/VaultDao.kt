package com.tormetra.newapp.lock.room

import androidx.lifecycle.LiveData

interface VaultDao {
    fun insert(invoice: GiffEntity)

    fun observeAll(): LiveData<List<GiffEntity>>

}
