/*
 * Holds one process-wide VaultDatabase named vaultmain. getDatabase builds it lazily with the
 * 1-to-2 migration registered, and it exposes the giff, vault and theme DAOs.
 */
package com.tormetra.newapp.lock.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class VaultDatabase : RoomDatabase() {

    abstract fun getGiffDao(): GiffDao

    abstract fun getVaultDao(): VaultDao

    abstract fun getThemeDao(): ThemeDao

    companion object {
        @Volatile
        private var instance: VaultDatabase? = null

        // Version 2 adds the giff table.
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Runs only when an existing version 1 database is opened, and creates the giff
                // table that version 2 expects.
                database.execSQL("CREATE TABLE `giff` (`id` INTEGER NOT NULL, `giff_background` TEXT  NOT NULL,`giff_sound` TEXT  NOT NULL,`giff_time` INTEGER  NOT NULL ,`select` INTEGER DEFAULT 0 NOT NULL,`type` TEXT  NOT NULL,`extension` TEXT  NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        fun getDatabase(context: Context): VaultDatabase? {
            if (instance == null) {
                // The null check outside the lock skips synchronising once the instance is built.
                // The elvis inside stops a thread that waited on the lock from building a second
                // instance. The application context keeps the database from holding on to an
                // activity.
                synchronized(VaultDatabase::class) {
                    instance = instance ?: Room.databaseBuilder(
                            context.getApplicationContext(),
                            VaultDatabase::class.java,
                            "vaultmain"
                    ).addMigrations(MIGRATION_1_2).build()
                }
            }
            return instance
        }
    }
}
