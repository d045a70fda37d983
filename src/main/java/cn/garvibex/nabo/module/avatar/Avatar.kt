/*
 * Works out an avatar image URL from a direct source or a mail address and loads it into an
 * ImageView through Glide. The companion's init reads Katty.config to decide whether numeric mail
 * lookups are enabled and to build a URL template with GravatarBuilder. It must run before
 * mailToAvatar, since template is lateinit. Instances either store a source with the fluent
 * withAvatar or withMail and load it later, or load at once through the two-argument overloads.
 */
package cn.garvibex.nabo.module.avatar

import android.content.Context
import android.widget.ImageView
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.security.MD5
import com.bumptech.glide.Glide
import java.util.regex.Pattern

class Avatar(val context: Context) {

    /**
     * Glide.with(context) runs only on the first load, not when the Avatar is built.
     */
    private val requestManager by lazy {
        Glide.with(context)
    }

    /**
     * Set by the fluent calls; withAvatar(region) does nothing while this is still null.
     */
    private var avatarSource: String? = null

    fun withAvatar(avatar: String): Avatar {
        this.avatarSource = avatar
        return this
    }

    fun withAvatar(avatar: String, region: ImageView) {
        requestManager
                .load(avatar)
                .into(region)
    }

    fun withMail(mail: String): Avatar {
        avatarSource = mailToAvatar(mail)
        return this
    }

    fun withMail(email: String, region: ImageView) {
        requestManager
                .load(mailToAvatar(email))
                .into(region)
    }

    fun withAvatar(region: ImageView) {
        avatarSource?.let {
            requestManager.load(it).into(region)
        }
    }

    companion object {
        private lateinit var template: String
        var enabled = false
        /**
         * Group 1 is the digits before the domain; because of the star, an empty local part also
         * matches.
         */
        private val qqMailPattern = Pattern.compile("([0-9]*)@qq\\.com")

        fun mailToAvatar(mail: String): String {
            if (enabled && mail.endsWith("@qq.com")) {
                val matcher = qqMailPattern.matcher(mail)
                if (matcher.matches()) {
                    return "https://q2.qlogo.cn/headimg_dl?dst_uin=" +
                            "${matcher.group(1)}&spec=100"
                }
            }
            // the template holds a placeholder hash that is swapped for the mail's MD5
            return template.replace(
                "37a6259cc0c1dae299a7866489dff0bd",
                mail.md5(),
            )
        }

        private fun String.md5(): String = MD5.parse(this)

        fun init() {
            Katty.config.also {
                enabled = it.avatarToQQ()
                // With a null host the result is the default base, then the placeholder hash, then
                // "?&size=200&d=mm". mailToAvatar later swaps that hash for each mail's MD5.
                template = GravatarBuilder("37a6259cc0c1dae299a7866489dff0bd").apply {
                    setHost(it.avatarSource())
                    setSize(200)
                    setDefaultImage(GravatarBuilder.DEFAULT_IMAGE_MM)
                }.build()
            }
        }

    }

    class GravatarBuilder(private val hash: String) {
        private val builder = StringBuilder()
        private var useJpgExtension = false
        private var baseUrl: String? = null

        companion object {
            const val DEFAULT_IMAGE_MM = 0
            private const val DEFAULT_IMAGE_IDENTICON = 1
            private const val DEFAULT_IMAGE_MONSTERID = 2
            private const val DEFAULT_IMAGE_WAVATAR = 3
            private const val DEFAULT_IMAGE_RETRO = 4
            private const val DEFAULT_IMAGE_BLANK = 5
        }

        fun setSize(size: Int): GravatarBuilder {
            // A size outside 1..2048 is skipped, leaving no size parameter.
            if (size in 1..2048)
                builder.append("&size=").append(size)
            return this
        }


        /**
         * Any unknown code falls back to "mm", the same as DEFAULT_IMAGE_MM.
         */
        fun setDefaultImage(defaultImage: Int): GravatarBuilder {
            builder.append("&d=").append(
                when (defaultImage) {
                    DEFAULT_IMAGE_MM -> "mm"
                    DEFAULT_IMAGE_IDENTICON -> "identicon"
                    DEFAULT_IMAGE_MONSTERID -> "monsterid"
                    DEFAULT_IMAGE_RETRO -> "retro"
                    DEFAULT_IMAGE_WAVATAR -> "wavatar"
                    DEFAULT_IMAGE_BLANK -> "blank"
                    else -> "mm"
                }
            )
            return this
        }

        fun setHost(host: String?): GravatarBuilder {
            baseUrl = host
            return this
        }

        /**
         * Each insert goes at index 0, so the pieces are added in reverse. The result reads host,
         * hash, optional ".jpg", "?" and then the "&"-prefixed parameters appended earlier, giving
         * "?&size=...".
         */
        fun build(): String {
            builder.insert(0, "?")
            if (useJpgExtension) {
                builder.insert(0, ".jpg")
            }
            builder.insert(0, hash)
            // When setHost was given null or never called, the fixed default base is used.
            builder.insert(0, baseUrl ?: "https://secure.gravatar.com/avatar/")
            // drop a trailing '?' when no parameters were appended
            val lastIndex = builder.lastIndex
            // Builder is never empty here, because "?" was inserted above, so lastIndex is valid.
            if (builder[lastIndex] == '?') {
                builder.deleteCharAt(lastIndex)
            }
            return builder.toString()
        }
    }
}
