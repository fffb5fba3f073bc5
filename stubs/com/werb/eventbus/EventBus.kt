// Stand-in for the werb EventBus library (not served): a small working event bus. register() finds
// an object's @Subscriber methods; post() calls those whose parameter type takes the event and whose
// tag matches, on the thread their mode asks for.
package com.werb.eventbus

import android.os.Handler
import android.os.Looper
import java.lang.reflect.Method
import java.util.concurrent.Executors

object EventBus {
    const val DEFAULT_TAG = "default_tag"

    private val subscribers = LinkedHashMap<Any, List<Method>>()
    private val main by lazy { Handler(Looper.getMainLooper()) }
    private val background by lazy { Executors.newSingleThreadExecutor() }

    @JvmStatic
    fun register(subscriber: Any) {
        val methods = subscriber.javaClass.methods.filter {
            it.isAnnotationPresent(Subscriber::class.java) && it.parameterTypes.size == 1
        }
        synchronized(subscribers) { subscribers[subscriber] = methods }
    }

    @JvmStatic
    fun unRegister(subscriber: Any) {
        synchronized(subscribers) { subscribers.remove(subscriber) }
    }

    @JvmStatic
    @JvmOverloads
    fun post(event: Any, tag: String = DEFAULT_TAG) {
        val targets = synchronized(subscribers) { subscribers.entries.map { it.key to it.value } }
        for ((subscriber, methods) in targets) {
            for (method in methods) {
                val annotation = method.getAnnotation(Subscriber::class.java)!!
                if (annotation.tag != tag || !method.parameterTypes[0].isInstance(event)) continue
                val call = Runnable {
                    val live = synchronized(subscribers) { subscribers.containsKey(subscriber) }
                    if (live) method.invoke(subscriber, event)
                }
                when (annotation.mode) {
                    ThreadMode.POST -> call.run()
                    ThreadMode.MAIN -> if (Looper.myLooper() == Looper.getMainLooper()) call.run() else main.post(call)
                    ThreadMode.BACKGROUND -> background.execute(call)
                }
            }
        }
    }
}
