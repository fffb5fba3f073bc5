/*
 * Keeps the single application instance and tracks every live activity through lifecycle
 * callbacks. onCreate registers the class as its own ActivityLifecycleCallbacks, so
 * onActivityCreated appends a weak reference and onActivityDestroyed removes it. The list
 * therefore stays in creation order, and the last entry is the newest activity. The close and
 * finish helpers copy the list while holding its lock, then finish activities outside the lock.
 */
package com.valrono.commonlib.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Process
import androidx.multidex.MultiDexApplication
import com.apkfuns.logutils.LogUtils
import com.valrono.commonlib.util.ContextHolder
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedList
import kotlin.system.exitProcess

open class BaseApplication:MultiDexApplication(),Application.ActivityLifecycleCallbacks {

    /**
     * application实例
     */
    companion object{
        /**
         * Returns null until onCreate has run.
         */
        fun getInstance() = instance
        @get:JvmName("instanceValue")
        var instance:BaseApplication? = null
    }

    /**
     * Uses weak references so tracking never keeps a destroyed activity alive. Every access except
     * getTopActivity synchronizes on this list.
     */
    private val activitys = ArrayList<WeakReference<Activity>>()

    override fun onCreate() {
        super.onCreate()
        ContextHolder.init(this)
        instance=this
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * 退出app
     */
    fun exitApp(){
        // Finishes all tracked activities first, then kills this process and exits the JVM.
        closeAllActivitys()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    open fun closeAllActivitys(){
        // Finishing works on a copy, so finish() never runs while the lock is held or while
        // removeActivity is changing the shared list.
        val list = LinkedList<Activity>()
        synchronized(activitys){
            activitys.forEach {
                list.add(it.get()!!)
            }
        }
        list.forEach {
            it.finish()
        }
    }

    open fun closeAllActivitys(className:String){
        val list = LinkedList<Activity>()
        synchronized(activitys){
            activitys.forEach {
                list.add(it.get()!!)
            }
        }
        list.forEach {
            var localClassName = it.localClassName
            // Compares only the simple class name, so "ui.MainActivity" becomes "MainActivity".
            localClassName = localClassName.substring(localClassName.lastIndexOf(".") + 1)
            LogUtils.i("BaseApplication",localClassName)
            if (className == localClassName) {
                // Acts like continue: the activity with the matching name is kept and all others
                // are finished.
                return@forEach
            }
            it.finish()
        }
    }

    fun finishActivity(className: String){
        val list = LinkedList<Activity>()
        synchronized(activitys) {
            activitys.forEach {
                list.add(it.get()!!)
            }
        }
        list.forEach {
            var localClassName = it.localClassName
            localClassName = localClassName.substring(localClassName.lastIndexOf(".") + 1)
            LogUtils.i("BaseApplication",localClassName)
            // Only the first activity whose simple name matches is finished, and the method
            // returns right after it.
            if (className == localClassName) {
                it.finish()
                return
            }
        }
    }

    fun getTopActivity():Activity?{
        return if (activitys.size>0){
            // The last entry is the most recently created activity that has not yet been
            // destroyed.
            activitys[activitys.size-1].get()
        }else{
            null
        }
    }

    fun getActivtys():List<WeakReference<Activity>>{
        synchronized(activitys){
            // Returns the shared list itself, not a copy, so later adds and removes show through
            // it.
            return activitys
        }
    }

    private fun addActivity(act: Activity) {
        synchronized(activitys) {
            activitys.add(WeakReference(act))
        }
    }

    private fun removeActivity(act: Activity) {
        synchronized(activitys) {
            val iterator = activitys.iterator()
            while (iterator.hasNext()) {
                // Matches by identity and removes only the first entry for that activity.
                if (iterator.next().get() === act) {
                    iterator.remove()
                    break
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.i("$activity:onActivityDestroyed")
        removeActivity(activity)
        System.gc()
    }

}
