package com.brasavel.maxcares.activity.ui.fragment

class NotifyAdapterTask (private val fragment: ActivityFragment) :Runnable{
	/**
	 * Posted through the fragment's handler, so the refresh runs on that handler's thread.
	 */
	override fun run() {
		fragment.adapter.notifyDataSetChanged()
	}
}
