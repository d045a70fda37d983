/*
 * Handles push SDK callbacks and ignores account, tag, attribute and registration results. A shown
 * notification becomes a PushMessage, filled from its title, content and any JSON custom content,
 * then displayed. A clicked notification marks the stored message with that msgId as read. Text
 * messages with two known titles update state through Katty; the first also invokes and then
 * clears MergeHolder.callback.
 */
package cn.garvibex.nabo.module.push

import android.content.Context
import cn.garvibex.kat.KatAny
import cn.garvibex.nabo.katty.Katty
import com.tencent.android.tpush.NotificationAction
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage
import extension.toMap
import json.JsonUtil
import merge.MergeHolder
import model.PushMessage

class Receiver : XGPushBaseReceiver() {

    override fun onDeleteAccountResult(context: Context, errorCode: Int, account: String) {}
    override fun onDeleteAttributeResult(context: Context, errorCode: Int, s: String) {}
    override fun onDeleteTagResult(context: Context, errorCode: Int, tagName: String) {}
    override fun onQueryTagsResult(context: Context, errorCode: Int, data: String, operateName: String) {}
    override fun onRegisterResult(context: Context, errorCode: Int, message: XGPushRegisterResult) {}
    override fun onSetAccountResult(context: Context, errorCode: Int, account: String) {}
    override fun onSetAttributeResult(context: Context, errorCode: Int, s: String) {}
    override fun onSetTagResult(context: Context, errorCode: Int, tagName: String) {}
    override fun onUnregisterResult(context: Context, errorCode: Int) {}

    override fun onNotificationClickedResult(context: Context, msg: XGPushClickedResult) {
        // actionType is a Long, so the action types are converted with toLong before comparing;
        // other action types are ignored.
        when (msg.actionType) {
            NotificationAction.clicked.type.toLong() -> {
                // When no stored message matches the id, nothing is marked.
                val pm = PushMessage.manager.find(msg.msgId)
                pm?.markRead()
            }
            NotificationAction.delete.type.toLong() -> {
                println("not click")
            }
        }
    }


    override fun onNotificationShowedResult(context: Context, res: XGPushShowedResult) {
        val pm = PushMessage()
        pm.setAuthor("南博")
        pm.withTitle(res.title)
        pm.withContent(res.content)
        pm.withTime(System.currentTimeMillis())

        // Parsed JSON fields are merged in first. res.title and res.content are then applied only
        // for a missing "title" or "message" key, or when there is no JSON at all. For example,
        // custom content {"title":"A"} sets the message from res.content but not the title.
        if (res.customContent != null) {
            val data = JsonUtil.parse(res.customContent)
            if (data != null){
                val katAny = KatAny(data)
                if (!katAny.isEmpty()) {
                    pm.merge(katAny.inner)
                }
                if (!katAny.containsKey("title")) {
                    pm.setTitle(res.title)
                }
                if (!katAny.containsKey("message")) {
                    pm.setMessage(res.content)
                }
            } else {
                pm.setTitle(res.title)
                pm.setMessage(res.content)
            }
        } else {
            pm.setTitle(res.title)
            pm.setMessage(res.content)
        }
        pm.withMsgId(res.msgId.toString())

        // A null openid throws here, and the message is never shown.
        val openId = Katty.openid()!!
        pm.withOpenId(openId)
        pm.show(context)
    }

    override fun onTextMessage(context: Context, msg: XGPushTextMessage) {
        // Messages with other titles, and messages with null content, are ignored.
        when (msg.title) {
            "lite.arist.merge" -> {
                msg.content?.let {
                    Katty.arist(it)
                    // Exceptions from the callback are caught and printed, so the callback is
                    // still cleared afterwards and runs at most once per assignment.
                    try {
                        MergeHolder.callback?.invoke()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    MergeHolder.callback = null
                }
            }
            "lite.blog.merge" -> {
                // The content string is converted with toMap and saved through Katty.literacy().
                msg.content?.let { Katty.literacy().save(toMap(it)) }
            }
        }
    }
}
