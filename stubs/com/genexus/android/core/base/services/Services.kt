// Stand-in for the host runtime: its services, of which the module uses the log.
package com.genexus.android.core.base.services

object Services {
	@JvmField val Log = LogService()

	class LogService {
		fun debug(tag: String, message: String) = android.util.Log.d(tag, message)

		fun error(tag: String, message: String) = android.util.Log.e(tag, message)
	}
}
