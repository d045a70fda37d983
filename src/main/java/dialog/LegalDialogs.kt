/*
 * Three fixed notices share one base that builds a MessageDialog in its constructor, with the
 * given title and text and a single button that only closes it. The subclasses pass nothing but
 * their title and body.
 */
package dialog

import android.content.Context

/**
 * A notice the about screen shows: a title, its text and a button that closes it.
 */
open class LegalDialog(context: Context, title: String, text: String) {

    /**
     * Built eagerly, so constructing a LegalDialog already creates its MessageDialog even if show
     * is never called.
     */
    private val dialog = MessageDialog(context).setTitle(title).setMessage(text).addOkButton("知道了")

    fun show() = dialog.show()
}

class CopyrightDialog(context: Context) : LegalDialog(context, "版权声明", """
    南博 © 南博开发者, 保留所有权利。
    南博的名称、图标、界面与文字归南博开发者所有; 您博客中的笔记、动态、评论与文件归您本人所有, 南博只是帮您管理它们的工具。
    南博使用的开源组件 (AndroidX、Material Components、Glide、Markwon、OkHttp 等) 遵循其各自的开源许可。
""".trimIndent())

/**
 * trimIndent strips the common four-space indentation, so the bullet lines keep one leading space.
 */
class PolicyDialog(context: Context) : LegalDialog(context, "隐私政策", """
    南博只在您使用相应功能时处理以下信息:
     - QQ 登录得到的 openid, 用于建立和识别您的南博账户;
     - 您绑定的电子邮箱, 用于发送验证码;
     - 您推送到小圈子的笔记或动态、所用手机的机型, 以及签约时提交的博主资料;
     - 您主动备份的开关与偏好设置。
    博客的登录信息加密保存在本机, 只发往您自己的博客。注销账户后, 云端的账户信息将被清除。
""".trimIndent())

class ClauseDialog(context: Context) : LegalDialog(context, "用户协议", """
    使用南博即表示您同意:
     - 只用南博管理您有权管理的博客;
     - 不在小圈子发布违法、侵权或骚扰他人的内容, 被举报并核实的推文会被删除, 多次违规的账户会被列入黑名单;
     - 南博会员权益以会员页面所示为准;
     - 您可以随时在南博账户中注销账户。
""".trimIndent())
