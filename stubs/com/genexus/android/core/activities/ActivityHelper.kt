// Stand-in for the host runtime: the activity on screen, which the host sets as activities come and go.
package com.genexus.android.core.activities

import android.app.Activity

object ActivityHelper {
	private var currentActivity: Activity? = null

	fun getCurrentActivity() = currentActivity

	fun setCurrentActivity(activity: Activity?) {
		currentActivity = activity
	}
}
