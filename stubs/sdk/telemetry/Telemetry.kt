// Stand-in for the analytics/telemetry SDK the app starts: no analytics service can be had, so
// nothing is collected or sent.
package telemetry

import android.content.Context

object Telemetry {

    fun init(context: Context) {}

    fun start() {}
}
