package com.pritevex.app.view_xn

import android.app.Activity
import android.app.AlertDialog

class DialogUtilsXN {
    /** Shows the message in a dialog closed by its button. */
    fun showPptMaterialInfo(activity: Activity, message: String) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton("确定", null)
            .show()
    }
}
