/*
 * Builds rounded GradientDrawable backgrounds, optionally stroked, and sets them on views. Both
 * apply methods go through build without a stroke.
 */
package util

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

/**
 * Rounded backgrounds drawn in code.
 */
object ViewStyles {

    fun build(color: Int, radius: Float, strokeWidth: Int, strokeColor: Int): Drawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = radius
        // Widths of 0 or less skip the border, and the apply methods pass 0.
        if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
    }

    fun applyBackgroundColor(view: View, color: Int, radius: Float) {
        view.background = build(color, radius, 0, 0)
    }

    fun applyBackground(view: View, color: String, radius: Float) {
        applyBackgroundColor(view, Color.parseColor(color), radius)
    }
}
