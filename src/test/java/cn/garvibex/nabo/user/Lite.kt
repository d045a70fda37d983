package cn.garvibex.nabo.user

import json.KatJsonBuilder
import android.app.Dialog
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment
import cn.garvibex.nabo.NaboTest
import cn.garvibex.nabo.R
import cn.garvibex.nabo.katty.Katty
import com.tencent.tauth.Tencent
import request.Kathy
import request.RequestTask
import util.secure

/** Signs a new QQ user in to the cloud stand-in as the start screen does; answers its openid. */
fun NaboTest.signIn(nickname: String): String {
    Katty.tencent(RuntimeEnvironment.getApplication())
    Tencent.setIsPermissionGranted(true, "")
    // A random openid makes each call a new cloud user.
    val openid = secure(32).uppercase()
    Katty.login(openid, secure(32), "")
    var done = false
    Katty.session.liteLogin(object : RequestTask<Map<String, Any?>>() {
        override fun buildParams(kathy: Kathy, vararg params: Any?) = kathy.call(KatJsonBuilder { "nickname" to nickname })

        override fun onSuccess(response: Map<String, Any?>) = Katty.login(response)

        override fun onFinish() {
            done = true
        }
    }).execute()
    // Returns only after onFinish has run.
    waitUntil { done }
    return openid
}

/** Types into an input dialog's field. */
fun Dialog.type(text: String) = findViewById<EditText>(R.id.edit).setText(text)

/** Pulls the refresh layout down, as a finger would. */
fun SwipeRefreshLayout.pull() {
    // mListener is private, so it is reached by reflection and called as a pull would.
    val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (field.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
