package helper

import android.app.Activity
import android.view.HapticFeedbackConstants

object LoadingHelper {

    /**
     * A short vibration as the tap's feedback.
     */
    fun feedback(activity: Activity) {
        // Goes through the decor view, so the system haptic setting applies.
        activity.window.decorView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }
}
