package markdown

import android.content.Context
import io.noties.markwon.Markwon

/**
 * Each call builds a new Markwon; nothing is cached here.
 */
object RendererFactory {

    /**
     * The Markwon every screen renders Markdown with.
     */
    fun create(context: Context): Markwon = Markwon.create(context)
}
