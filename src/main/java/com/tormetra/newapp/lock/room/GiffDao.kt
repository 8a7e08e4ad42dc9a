/*
 * Declares inserting one GiffEntity and observing every stored one as LiveData.
 */
package com.tormetra.newapp.lock.room

import androidx.lifecycle.LiveData

interface GiffDao {
    fun insert(giff: GiffEntity)

    fun observeAll(): LiveData<List<GiffEntity>>

}
