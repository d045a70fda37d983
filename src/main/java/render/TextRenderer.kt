package render

import io.noties.markwon.Markwon

/**
 * The app's Markdown renderer is a configured Markwon.
 */
typealias TextRenderer = Markwon
