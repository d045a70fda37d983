package cn.garvibex.nabo.module.avatar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The image view that avatars are loaded into.
 */
class AvatarView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
