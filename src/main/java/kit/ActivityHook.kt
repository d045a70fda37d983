/*
 * Keeps a LinkedHashSet of activities ordered by when each was last created or resumed, so the
 * last entry is the one most recently brought forward. attach feeds it from the application's
 * lifecycle callbacks, and destruction removes entries. Every access locks on the set itself.
 */
package kit

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The app's live activities, newest last.
 */
object ActivityHook {

    private val activities = LinkedHashSet<Activity>()

    fun onCreated(activity: Activity) {
        // Removing before adding moves an existing entry to the end, because a LinkedHashSet keeps
        // the first insertion position when an element is re-added.
        synchronized(activities) { activities.remove(activity); activities.add(activity) }
    }

    fun onDestroyed(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    /**
     * Returns null when no activity is tracked. The returned activity may already be finishing,
     * which isAvailable checks.
     */
    fun topActivity(): Activity? = synchronized(activities) { activities.lastOrNull() }

    fun isAvailable(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    /**
     * Follows every activity of the app, KatActivity or not.
     */
    fun attach(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, bundle: Bundle?) = onCreated(activity)
            // Resume also counts, so returning to an older activity makes it the top one again.
            override fun onActivityResumed(activity: Activity) = onCreated(activity)
            override fun onActivityDestroyed(activity: Activity) = onDestroyed(activity)
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
        })
    }
}
