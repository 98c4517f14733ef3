/*
 * A Room database that hands out the category, banner, cell and image DAOs. build opens the
 * "app-db" database with a callback that seeds initial data when the database file is first
 * created. INSTANCE is a shared holder for one database, but build does not assign it.
 */
package com.lanberia.app.pixelcoloring.db

import android.content.Context
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.analysis.BannerDao
import app.analysis.CategoryDao
import app.analysis.CellDao
import app.analysis.ImageDao
import app.analysis.InitDatabaseCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class AppDatabase : RoomDatabase() {

    abstract fun categoryDao(): CategoryDao

    abstract fun bannerDao(): BannerDao

    abstract fun cellDao(): CellDao

    abstract fun imageDao(): ImageDao

    companion object {

        /**
         * Volatile, so a value written to INSTANCE by one thread is seen by the others.
         */
        @Volatile
        var INSTANCE: AppDatabase? = null

        fun build(context: Context): AppDatabase {
            val builder =
                androidx.room.Room.databaseBuilder(context, AppDatabase::class.java, "app-db")
                    .addCallback(createCallback(context))
            return builder.build()
        }

        // 创建回调，首次建库时在后台写入初始数据
        private fun createCallback(context: Context): RoomDatabase.Callback {
            return object : RoomDatabase.Callback() {

                override fun onCreate(db: SupportSQLiteDatabase) {
                    // onCreate runs only on first creation, not on later opens. Seeding runs on
                    // Dispatchers.Default without being awaited, so queries can run before it
                    // finishes.
                    GlobalScope.launch(Dispatchers.Default) {
                        InitDatabaseCoroutine.initDatabase(context)
                    }
                }

            }
        }

    }
}
