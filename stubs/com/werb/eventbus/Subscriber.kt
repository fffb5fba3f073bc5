// Stand-in for the werb EventBus library (not served): marks a one-argument method that receives
// posted events of its parameter's type under its tag.
package com.werb.eventbus

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Subscriber(val tag: String = EventBus.DEFAULT_TAG, val mode: ThreadMode = ThreadMode.POST)
