package markdown

import android.content.Context
import io.noties.markwon.Markwon
import render.TextRenderer

object RendererFactory {

    /**
     * The Markwon every screen renders Markdown with.
     */
    fun create(context: Context): TextRenderer = Markwon.create(context)
}
