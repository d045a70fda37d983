/*
 * Plays one picker video at a time in a container, with pause, resume and release driven from
 * outside.
 */
package preview

import android.net.Uri
import android.widget.FrameLayout
import android.widget.VideoView
import cn.garvibex.nabo.module.picker.model.Graphic

/**
 * The picker's video preview: plays one item in the container, paused and resumed with the screen.
 */
class VideoContainer {

    private var video: VideoView? = null

    fun play(container: FrameLayout, graphic: Graphic) {
        // Stops any earlier video so only one VideoView plays.
        release()
        container.removeAllViews()
        video = VideoView(container.context).also {
            container.addView(it, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            it.setVideoURI(Uri.parse(graphic.uriPath ?: "file://${graphic.path}"))
            // Looping is set once the player is prepared, so the preview repeats.
            it.setOnPreparedListener { player -> player.isLooping = true }
            it.start()
        }
    }

    fun pause() {
        video?.pause()
    }

    fun resume() {
        video?.start()
    }

    fun release() {
        video?.stopPlayback()
        // Later pause and resume calls then do nothing.
        video = null
    }
}
