/*
 * Builds MessageDialog popups for feature tips, crash codes, server errors and map-driven alerts,
 * setting the title, message and buttons before calling show. showInternalError and
 * showErrorMessage both route through showServerError, whose two buttons open pages through
 * BrowserActivity.
 */
package cn.garvibex.nabo.utils

import android.app.Activity
import android.content.Context
import dialog.MessageDialog
import cn.garvibex.kat.crash.Crash
import cn.garvibex.nabo.module.arist.AristActivity
import cn.garvibex.nabo.module.browser.BrowserActivity
import kit.ActivityHook

/**
 * 特别功能的提示
 * @param tip 特别功能的具体通知
 */
fun showFeatureTip(activity: Activity?, tip: String) {
  // A null activity shows nothing.
  activity?.let {
    MessageDialog(activity).apply {
      setTitle("特别功能")
      setMessage("南博会员可使用${tip}")
      addButton("了解更多") {
        AristActivity.launch(activity)
      }
    }.show()
  }
}

fun showInternalError(cxt: Context) {
  showServerError(cxt, "南博内部异常或者网络异常")
}

fun showCrashDialog(cxt: Context, err: Crash) {
  MessageDialog(cxt).run {
    // Codes above 99 appear in the title (100 gives a coded title), while 99 or below gets the
    // generic receipt title.
    setTitle(if (err.code > 99) "南博内部代号「${err.code}」" else "南博内部回执")
    setMessage(err.message)
    setCancelable(false)
    addOkButton("知道了")
    show()
  }
}

fun showTopActivityAlert(map: Map<String, Any>) {
  ActivityHook.topActivity()?.let {
    // Only shows on a top activity that ActivityHook reports as available, otherwise the alert is
    // dropped.
    if (ActivityHook.isAvailable(it)) {
      MessageDialog(it).run {
        // A non-null value that is not a String makes these casts throw.
        setTitle(map["title"] as String?)
        setMessage(map["message"] as String?)
        addOkButton("知道了")
        show()
      }
    }
  }
}

fun showExceptionCodeDialog(cxt: Context, err: Crash) {
  MessageDialog(cxt).apply {
    // Codes of zero or below leave the title unset.
    if (err.code > 0) {
      setTitle("发现异常「${err.code}」")
    }
    setMessage(err.message)
    setCancelable(false)
    addOkButton("知道了")
    show()
  }
}

fun showErrorMessage(cxt: Context, err: Exception) {
  // A null exception message falls back to the default server error text.
  err.message?.let { showServerError(cxt, it) } ?: showServerError(cxt)
}

/**
 * 博主服务器异常弹窗提示
 */
fun showServerError(cxt: Context, message: String? = "博主服务器异常", link: String = "https://app.example/docs") {
  MessageDialog(cxt).run {
    setTitle("发现异常")
    setMessage(message)
    setCancelable(false)
    addButton("使用文档") {
      BrowserActivity.openLink(cxt, link)
    }
    addButton("问题反馈") {
      BrowserActivity.openLink(cxt, "https://support.qq.com/products/PRODUCT_ID")
    }
    show()
  }
}

fun showMapAlert(cxt: Context, map: Map<String, *>) {
  MessageDialog(cxt).run {
    setTitle(map["title"] as String?)
    setMessage(map["message"] as String?)
    addOkButton("知道了")
    show()
  }
}
