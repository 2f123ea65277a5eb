// Stand-in for the host runtime: the interface of the modules that it starts.
package com.genexus.android.core.framework

import android.content.Context

interface GenexusModule {
	fun initialize(context: Context)
}
