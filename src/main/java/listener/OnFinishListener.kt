/*
 * A single callback run once some piece of work has ended.
 */
package listener

fun interface OnFinishListener {
    fun onFinish()
}
