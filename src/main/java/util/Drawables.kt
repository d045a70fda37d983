/*
 * Loads with a null theme, so attributes that depend on the theme are not resolved.
 */
package util

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

object Drawables {

    fun get(resources: Resources, id: Int): Drawable? = ResourcesCompat.getDrawable(resources, id, null)
}
