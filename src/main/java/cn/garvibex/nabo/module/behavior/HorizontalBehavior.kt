/*
 * Slides a CoordinatorLayout child off toward its right while vertical nested scrolling moves
 * forward, and slides it back on reverse scrolling. onStartNestedScroll accepts only vertical
 * scrolls. onNestedPreScroll measures the slide distance on its first useful call, then builds one
 * hide animator and one show animator and reuses them. The translationX checks start a slide only
 * when the view rests at the end the slide begins from.
 */
package cn.garvibex.nabo.module.behavior

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

// 随嵌套滚动横向隐藏显示视图
class HorizontalBehavior(context: Context, attrs: AttributeSet) :
    CoordinatorLayout.Behavior<View>(context, attrs) {
    /**
     * Width plus right margin, for example 120 + 16 = 136 px; zero means not yet measured.
     */
    private var slideDistance = 0
    private var hideAnimator: ObjectAnimator? = null
    private var showAnimator: ObjectAnimator? = null

    @SuppressLint("Recycle")
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        if (slideDistance == 0) {
            // CoordinatorLayout children carry MarginLayoutParams, so this cast holds for views
            // laid out in one.
            val param = child.layoutParams as ViewGroup.MarginLayoutParams
            slideDistance = child.width + param.rightMargin
        }
        // Positive dy hides the view; zero or negative dy shows it.
        if (dy > 0) {
            hideAnimator?.apply {
                // Skipping while the animator runs keeps a stream of scroll events from restarting
                // the slide.
                if (!isRunning && child.translationX <= 0) start()
            } ?: run {
                // The first scroll in each direction creates the animator and runs it at once.
                hideAnimator = ObjectAnimator.ofFloat(
                    child,
                    "translationX",
                    0f,
                    slideDistance.toFloat()
                ).apply {
                    duration = 200L
                    if (child.translationX <= 0) start()
                }
            }
        } else {
            showAnimator?.apply {
                // Starts only from the fully hidden position, at or past slideDistance.
                if (!isRunning && child.translationX >= slideDistance) start()
            } ?: run {
                showAnimator = ObjectAnimator.ofFloat(
                    child,
                    "translationX",
                    slideDistance.toFloat(),
                    0f
                ).apply {
                    duration = 200L
                    if (child.translationX >= slideDistance) start()
                }
            }
        }
    }

    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        // Horizontal-only nested scrolls are refused, so onNestedPreScroll never runs for them.
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }
}
