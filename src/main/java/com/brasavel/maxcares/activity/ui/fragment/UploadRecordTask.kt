/*
 * Calls the fragment's getUploadRecord on whichever thread runs this task.
 */
package com.brasavel.maxcares.activity.ui.fragment

class UploadRecordTask (private val fragment: ActivityFragment) :Runnable{
	override fun run() {
		fragment.getUploadRecord()
	}
}
