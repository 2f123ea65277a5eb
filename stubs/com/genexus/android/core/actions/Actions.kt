// Stand-in for the host runtime: the app's actions and events, which it logs.
package com.genexus.android.core.actions

import android.app.Activity
import android.util.Log

object ActionExecution {
	fun continueCurrent(activity: Activity, success: Boolean, data: Any?) {
		Log.d("ActionExecution", "continueCurrent $activity success=$success")
	}
}

class ExternalObjectEvent(private val objectName: String, private val eventName: String) {
	fun fire(parameters: List<Any?>) {
		Log.d("ExternalObjectEvent", "$objectName.$eventName $parameters")
	}
}
