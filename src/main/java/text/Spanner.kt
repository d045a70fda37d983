/*
 * render builds a SpannableString. It spans web URLs first, then every occurrence of each topic,
 * then sets LinkMovementMethod so the spans receive taps. Set the listeners before render, because
 * each span takes the listener as it is at that moment, and that may be null.
 */
package text

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.View
import cn.garvibex.nabo.module.spanner.SpannerView

/**
 * Renders a post's text into a SpannerView with its links and topics as clickable spans.
 */
class Spanner(val context: Context) {

    private var onLink: ((View, String) -> Unit)? = null
    private var onTopic: ((View, String) -> Unit)? = null

    fun setOnLinkClick(listener: (View, String) -> Unit) {
        onLink = listener
    }

    fun setOnTopicClick(listener: (View, String) -> Unit) {
        onTopic = listener
    }

    fun render(view: SpannerView, text: String, topics: Array<String>) {
        val spannable = SpannableString(text)
        val links = Patterns.WEB_URL.matcher(text)
        while (links.find()) {
            spannable.setSpan(SpannerView.ClickSpan(links.group(), onLink), links.start(), links.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // toSet drops duplicate topics so the same text is not spanned twice. Empty topics are
        // skipped because indexOf("") would keep returning the same index and the loop would never
        // end.
        for (topic in topics.toSet()) {
            if (topic.isEmpty()) continue
            var index = text.indexOf(topic)
            while (index != -1) {
                spannable.setSpan(SpannerView.ClickSpan(topic, onTopic), index, index + topic.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The search resumes after the match, so matches never overlap: "aa" in "aaa"
                // gives one span, at 0.
                index = text.indexOf(topic, index + topic.length)
            }
        }
        // Without LinkMovementMethod, clickable spans do not receive taps.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = spannable
    }
}
