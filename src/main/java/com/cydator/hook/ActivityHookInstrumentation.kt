/*
 * Replaces the default Instrumentation so that pause and stop are skipped for one activity,
 * matched by its local class name in targetActivityName. Other activities get the default
 * handling. Skipping the target's stop runs onStopAction and then clears the name, so later
 * callbacks take the default path. The shared instance comes from getInstance.
 */
package com.cydator.hook

import android.app.Activity
import android.app.Instrumentation
import android.util.Log

class ActivityHookInstrumentation : Instrumentation() {

    companion object {

        @get:JvmName("lazyInstance")
        private val instance by lazy { ActivityHookInstrumentation() }

        var enabled: Boolean = true

        fun getInstance(): ActivityHookInstrumentation {
            return instance
        }
    }

    // 要hook的目标activity的名称
    var targetActivityName: String = ""

    /**
     * Runs only when the target's stop is skipped.
     */
    var onStopAction: (() -> Unit)? = null

    override fun callActivityOnPause(activity: Activity) {
        // A mismatch falls through to the framework's own handling.
        if (activity.localClassName != targetActivityName) {
            super.callActivityOnPause(activity)
            return
        }
        // Mark the lifecycle call as done without running the activity's onPause
        try {
            val field = Activity::class.java.getDeclaredField("mCalled")
            field.isAccessible = true
            // If the reflection fails, the error is only logged, and the callback is still
            // skipped.
            field.set(activity, true)
        } catch (e: Exception) {
            Log.d("dqs", ">>>>>>>>>>>>>>>> hook callActivityOnPause error ${e.message}")
        }
    }

    override fun callActivityOnStop(activity: Activity) {
        if (activity.localClassName != targetActivityName) {
            super.callActivityOnStop(activity)
            return
        }

        // Mark the lifecycle call as done without running the activity's onStop
        try {
            val field = Activity::class.java.getDeclaredField("mCalled")
            field.isAccessible = true
            field.set(activity, true)
            if (targetActivityName.isNotEmpty()) {
                onStopAction?.invoke()
            }
            // Clearing the name makes this a one-time hook until a new target is set.
            targetActivityName = ""
        } catch (e: Exception) {
            Log.d("dqs", ">>>>>>>>>>>>>>>> hook callActivityOnStop error ${e.message}")
        }
    }
}
