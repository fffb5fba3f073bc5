/*
 * Dismisses the wrapped alert dialog when the view it listens to is clicked.
 */
package com.brasavel.maxcares.activity.ui.fragment

import android.view.View
import androidx.appcompat.app.AlertDialog

class AppUpdateDismissListener (private val dialog: AlertDialog):View.OnClickListener{
	override fun onClick(v: View?) {
		dialog.dismiss()
	}
}
