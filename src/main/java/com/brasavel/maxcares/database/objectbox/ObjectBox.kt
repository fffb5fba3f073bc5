/*
 * Holds the single app-wide BoxStore, which init builds from the generated MyObjectBox builder.
 */
package com.brasavel.maxcares.database.objectbox

import android.content.Context

import com.brasavel.maxcares.database.bean.MyObjectBox

import io.objectbox.BoxStore

import java.io.File

object ObjectBox {
    fun getBoxStore() = boxStore
    /**
     * Renaming the JVM getter avoids a clash with getBoxStore above.
     */
    @get:JvmName("boxStoreValue")
    lateinit var boxStore:BoxStore
        private set

    fun init(context: Context){

        // keep the database file in the app's cache directory
        val builder = MyObjectBox.builder().androidContext(context.applicationContext)
        val cacheFile = context.applicationContext.cacheDir
        val dbChild = cacheFile.absolutePath + "/superapp.db"
        val file = File(dbChild)
        // An empty superapp.db is created if it is missing, before being passed as the initial
        // database file.
        if (!file.exists()){
            file.createNewFile()
        }
        builder.directory(cacheFile).initialDbFile(file)
        // Reading boxStore throws until this line runs, because it is lateinit.
        boxStore = builder.build()
    }

}
