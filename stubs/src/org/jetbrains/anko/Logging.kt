/*
 * Stand-in for Anko's logging (org.jetbrains.anko), which no registry serves: the members that
 * surveylib calls, writing to android.util.Log.
 */
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName
}

fun AnkoLogger.info(message: Any?) {
    Log.i(loggerTag, message.toString())
}
