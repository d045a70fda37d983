/*
 * Walks the user through blog sign-in as a series of chip steps held by a LoginManager, and each
 * step's callback fills the shared UserModel. The manual path ends at the SSL step with
 * user.login(0), a plugin version check that moves to the next step, and then at the password step
 * with service.dispatchLogin(0). The scan path gets a QR result in onActivityResult, fills user in
 * handleScanResult and calls login(1), which signs the request with a new RSA key pair. Both paths
 * end in onLoginSuccess, which stores the account and restarts the app at StartActivity. service
 * is assigned only inside login, so dispatchLogin must not run before a login call.
 */
package cn.garvibex.nabo.module.login

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import cn.garvibex.nabo.R
import cn.garvibex.nabo.StartActivity
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityLoginBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.module.browser.BrowserActivity
import cn.garvibex.nabo.module.entry.UpgradeEntry
import cn.garvibex.nabo.module.group.GroupActivity
import cn.garvibex.nabo.module.login.chippy.ChiefChip
import cn.garvibex.nabo.module.login.chippy.ChoiceChip
import cn.garvibex.nabo.module.login.chippy.ChooseChip
import cn.garvibex.nabo.module.login.chippy.ClaimChip
import cn.garvibex.nabo.module.permit.Permission
import cn.garvibex.security.RSA
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import dialog.MessageDialog
import json.KatJsonBuilder
import json.KatType
import cn.garvibex.kat.KatAny
import request.KatRequest
import service.KathyService
import support.PluginInfo
import toast.Toaster
import text.StringUtils
import util.HostUtils
import util.time
import extension.get

class LoginActivity : KatActivity<ActivityLoginBinding>() {

    /**
     * Replaced with a fresh instance on every UserModel.login call; reading it before the first
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var service: KathyService

    /**
     * Created with defaults in onCreate and then changed by every chip callback and by
     * handleScanResult; both login request builders read their values from it.
     */
    lateinit var user: UserModel

    /**
     * Assigned only at the end of onCreate, after all chips are built; the chip lambdas use the
     * local manager, while onBackPressed uses this field.
     */
    lateinit var manager: LoginManager

    /**
     * Only the scan action reads this; while it is false, that action asks for the camera
     * permission before it scans.
     */
    var cameraGranted = false
        private set

    /**
     * Only the password request's onError increments it; dispatchLogin refuses once it is above 2,
     * so the fourth attempt (failCount 3) shows a notice instead.
     */
    var failCount = 0


    /**
     * Comes from the scan payload; the RSA request sends it as "challenge" and signs it.
     */
    var challenge: String? = null
        private set

    /**
     * Comes from the scan payload and is copied into user.uid; the RSA request sends it inside
     * "user".
     */
    var uid = 0

    /**
     * The server's versionName, saved by the version check and passed to the account login in
     * onLoginSuccess.
     */
    var version = ""

    /**
     * The scan payload's timestamp; it is used for the expiry check and sent as "timestamp" in the
     * RSA request.
     */
    var serverTime = 0
        private set

    /**
     * The no-argument Handler uses the calling thread's looper, so this must run on a looper
     * thread such as the main thread; navigation runs 900 ms after the notice.
     */
    fun delayToStart() {
        manager.showNotice("即将前往南博世界")
        Handler().postDelayed({ navigateToStart(this@LoginActivity) }, 900)
    }

    /**
     * Left empty, so no biometric check runs on this screen.
     */
    override fun checkBiometric() {
    }

    // mode 1 logs in with a freshly generated RSA key pair, any other mode with the password request
    fun KathyService.dispatchLogin(mode: Int) {
        // This guard runs before the mode is checked, so once the limit is passed neither mode
        // sends a request.
        if (this@LoginActivity.failCount > 2) {
            this@LoginActivity.manager.showNotice("登录错误次数过多，请重启南博")
        } else if (mode == 1) {
            login(createRsaLoginCall()).execute()
        } else {
            // The mode is passed on as params[0], and it selects the body in
            // createPasswordLoginCall: 0 sends name and password, -1 sends the fixed admin body.
            login(createPasswordLoginCall())
                .execute(mode)
        }
    }

    override fun initViews() {
        // The binding has to be bound before the button listeners below are set.
        bindView(ActivityLoginBinding.inflate(layoutInflater))
        binding.apply {
            loginBtn.setOnClickListener { view ->
                openGroupPage(this@LoginActivity, view)
            }
            moreBtn.setOnClickListener { view ->
                showDocsDialog(this@LoginActivity, view)
            }
        }
    }

    fun handleScanResult(data: String) {
        // If parsing fails, a toast is shown and the method returns before any state changes.
        val map = try {
            KatType.parse<Any>(data)
        } catch (e: Exception) {
            Toaster.show("")
            return
        }
        // every field of the scanned payload has to be present
        val fields = arrayOf("", "", "", "", "")
        fields.forEach {
            if (!map.containsKey(it)) {
                Toaster.show("")
                return
            }
        }

        // Only one type value is handled; any other value just shows a notice.
        val type = map.get("", KatType.STRING)
        when (type) {
            "" -> {
                // The scan path always sets the engine here, whatever the engine chip chose.
                user.engine = "typecho"
                serverTime = map.get("", KatType.INT)
                challenge = map.get("", KatType.STRING)
                // reject payloads whose timestamp is too old
                val expireLimit = serverTime + 32
                // With serverTime 1000 the limit is 1032, so the payload is rejected once time()
                // returns 1033 or more.
                if (expireLimit < time()) {
                    manager.showNotice("")
                    return
                }

                // If the nested config is empty, only a notice appears; engine, serverTime and
                // challenge have already been written by then.
                val config: KatAny = KatType.toAny(map[""])
                if (config.isEmpty()) manager.showNotice("") else {
                    val domain = config.get("", KatType.STRING)
                    val host = HostUtils.normalize(domain)

                    if (!StringUtils.isValidUrl("https://$host")) {
                        manager.showNotice("非合法的域名: $domain")
                        return
                    }

                    // uid and the connection settings are written only after the domain passes, so
                    // a rejected domain leaves them unchanged.
                    uid = map.get("", KatType.INT)
                    user.uid = uid
                    user.domain = host
                    user.secure = config.get("", KatType.BOOLEAN)
                    user.rewrite = config.get("", KatType.BOOLEAN)

                    manager.showNotice("扫码成功, 正在登录")

                    // Mode 1 runs the version check first and, if it passes, the RSA request.
                    user.login(1)
                }
            }
            else -> manager.showNotice("")
        }
    }


    /**
     * Builds a new service for every call. If createEngine throws, the stack trace is printed and
     * the method returns with no notice, which leaves service as it was.
     */
    fun UserModel.login(mode: Int) {
        val kathy = KathyService.create()


        val engine = try {
            createEngine(applicationContext, Katty.openid())
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        kathy.type = KathyService.MODE_LOGIN
        kathy.engine = engine
        service = kathy
        // The version request runs before any login request. onStart and onFinish here, and in
        // both request builders, turn the loading spinner on and off.
        service.version(object : KatRequest<Map<String, Any>>(self) {

            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> =
                kathy.call("nabo")

            override fun onSuccess(data: Map<String, Any>) {
                // If versionName is missing, nothing happens, neither a notice nor a next step; if
                // it is not a String, the cast throws.
                data["versionName"]?.let {
                    val versionName = it as String
                    this@LoginActivity.version = versionName
                    val pluginVersion = PluginInfo.instance.version()
                    // The check is a substring test: with versionName "3.2", a plugin version of
                    // "0.3.2" or "3.2.1" passes.
                    if (pluginVersion.contains(versionName) || pluginVersion.contains(
                            "0.$versionName"
                        )
                    ) {
                        manager.showNotice(" - [x] 已满足当前版本要求")
                        // Mode 0 (manual path) moves to the next step. Modes 1 (scan) and -1 (no
                        // own blog) send the login request straight away.
                        if (mode == 0) manager.next() else service.dispatchLogin(mode)
                    } else {
                        manager.showNotice("南博插件需要更新")
                        UpgradeEntry(self).showCurrentVersionPrompt(versionName)
                    }
                }
            }

            override fun onError(error: Exception) {
                manager.showNotice("")
                UpgradeEntry(self).showInstallError(error)
            }

            override fun onStart() {
                binding.loading.isRefreshing = true
            }

            override fun onFinish() {
                binding.loading.isRefreshing = false
            }
        })
            .execute()
    }

    /**
     * Returns a new request object on each call, so every run of buildParams makes a new 2048-bit
     * key pair.
     */
    fun createRsaLoginCall(): KatRequest<Map<String, Any>> {
        return object : KatRequest<Map<String, Any>>(self) {

            lateinit var rsa: RSA
            lateinit var certKey: String
            lateinit var privateKey: String


            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {
                val json = KatJsonBuilder().apply {
                    challenge?.let { put("challenge", it) }

                    val userJson = KatJsonBuilder().apply {
                        put("uid", uid)
                        put("", Katty.uid())
                    }
                    put("user", userJson)

                    val keys = RSA.createKeys(2048)
                    certKey = keys.get("", KatType.STRING)
                    val priKey = keys.get("", KatType.STRING)
                    rsa = RSA.withPrivate(priKey)
                    // The private key is set on user while the request is built, so the model
                    // keeps it even if the login then fails.
                    user.prikey = priKey
                    privateKey = priKey

                    val keyCred = KatJsonBuilder().apply {
                        // The algorithm is written to user as a side effect and is also sent in
                        // keyCred.
                        user.algo = "RSA/SHA256/TS"
                        put("algo", "RSA/SHA256/TS")
                        put("certKey", certKey)
                        put("pushKey", Katty.literacy().pushKey)
                    }
                    put("keyCred", keyCred)
                    put("timestamp", serverTime)
                    // Only the challenge is signed; the timestamp is sent next to it as a separate
                    // field.
                    put("signature", rsa.sign(challenge))
                }
                return kathy.call(json)
            }

            override fun onSuccess(data: Map<String, Any>) {
                onLoginSuccess(data)
            }

            override fun onStart() {
                binding.loading.isRefreshing = true
            }

            override fun onFinish() {
                binding.loading.isRefreshing = false
            }
        }
    }

    /**
     * Both request types use this: it binds the openid data, saves the account with the server
     * version and schedules the restart.
     */
    fun onLoginSuccess(data: Map<String, Any>) {
        user.bindOpen(Katty.openid(), data)
        Katty.literacy().login(applicationContext, user, version)
        manager.showNotice("")
        delayToStart()
    }

    /**
     * params[0] is the mode given by dispatchLogin. A value other than 0 or -1 builds an empty
     * body.
     */
    fun createPasswordLoginCall(): KatRequest<Map<String, Any>> {
        return object : KatRequest<Map<String, Any>>(self) {
            override fun buildParams(kathy: KathyService, vararg params: Any?): Array<out Any?> {

                val json = KatJsonBuilder().apply {
                    // Clears any algo left by an earlier RSA attempt, because this request sends
                    // no key credentials.
                    user.algo = ""
                    when (params[0]) {
                        0 -> {
                            put("name", user.name)
                            put("password", user.token)
                            put("pushKey", Katty.literacy().pushKey)
                        }

                        -1 -> {
                            put("name", "admin")
                            put("nickname", Katty.liteuser.nickname)
                        }
                    }
                }
                return kathy.call(json)
            }

            override fun onSuccess(data: Map<String, Any>) {
                onLoginSuccess(data)
            }

            override fun onError(error: Exception) {
                super.onError(error)
                // Only this request counts failures; the RSA request has no onError override, so
                // its errors leave failCount unchanged.
                failCount++
            }

            override fun onStart() {
                binding.loading.isRefreshing = true
            }

            override fun onFinish() {
                binding.loading.isRefreshing = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These defaults stay in place for any field that no step or scan overwrites.
        this.user = UserModel().apply {
            engine = "nabo"
            uid = 1
            secure = true
            rewrite = true
        }

        val manager = LoginManager(this, R.id.mFrameLayout)

        val chiefChip = ChiefChip(manager, "launch").apply {
            title = "请选择你的身份"
            hint = ""

            // false sets the engine to nabo and runs login(-1): after the version check this sends
            // the password request with the admin body.
            callback = { ownBlog ->
                if (ownBlog) manager.next() else {
                    user.engine = "nabo"
                    user.login(-1)
                }
            }
        }


        val chooseChip = ChooseChip(manager, "entrance").apply {
            title = "登录博客的方式"
            description = ""
            hint = ""
            manual = { manager.next() }
            scan = {
                if (!cameraGranted) {
                    Permission.requestPermission(this@LoginActivity, Manifest.permission.CAMERA,
                        "南博申请相机权限\n扫码登录需要使用相机, 申请相机权限用于识别二维码",
                        callback = {
                            if (it) {
                                val options = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(
                                    0
                                ).create()
                                // The request code 10009 has to match the check in
                                // onActivityResult, or the scan result is dropped.
                                ScanUtil.startScan(this@LoginActivity, 10009, options)
                            } else {
                                Toaster.show("此功能需要该权限")
                            }
                        }
                    )
                }
            }
        }

        val engineChip = ChoiceChip(manager, "engine").apply {
            options = arrayOf("Typecho", "Halo", "WordPress")
            title = "请选择你博客程序的类型"
            description = ""

            // The engine is the label in lower case, so "WordPress" becomes "wordpress".
            callback = { item ->
                val label = item.label
                hint = label
                user.engine = label.lowercase()
                manager.next()
            }
        }
        val hostChip = ClaimChip(manager, "domain").apply {
            title = "请输入你的域名"
            description = " - 注意输入的是域名，而不是链接\n - 比如输入 site.example"
            callback = { value ->
                if (value.isBlank()) {
                    Toaster.show("")
                } else {
                    // The normalized value, not the raw input, is checked, shown as the hint and
                    // saved.
                    val value = HostUtils.normalize(value)
                    if (!StringUtils.isValidUrl("https://$value")) {
                        Toaster.show("")
                    } else {
                        hint = value
                        user.domain = value
                        manager.next()
                    }
                }
            }
        }
        val rewriteChip = ChoiceChip(manager, "rewrite").apply {
            options = arrayOf("", "")
            title = "是否启用了地址重写功能"
            description = "你的博客是否使用了地址重写功能，即伪静态\n - [x] 通过滑动进行选择伪静态状态"

            callback = {
                hint = it.label
                user.rewrite = it.index == 0
                manager.next()
            }
        }
        val securityChip = ChoiceChip(manager, "protocol").apply {
            options = arrayOf("", "")
            title = "是否部署了SSL证书"
            description = "你的博客是否部署了SSL证书\n启用了后链接会带有 HTTPS 没有启用带有 HTTP\n - [x] 通过滑动进行选择 SSL 状态"

            callback = {
                hint = it.label
                user.secure = it.index == 0
                manager.showNotice("正在验证域名...")
                user.login(0)
            }
        }
        val nameChip = ClaimChip(manager, "name").apply {
            title = "请输入用户名"
            description = "请填写你需要登录的独立博客账号的用户名"
            callback = { value ->
                if (value.isBlank()) {
                    Toaster.show("请输入用户名")
                } else {
                    hint = value
                    user.name = value
                    manager.next()
                }
            }
        }

        val tokenChip = ClaimChip(manager, "password").apply {
            title = "请输入通行证"
            description = "请该用户的登录令牌或者登录密码"
            passwordMode = true

            callback = { value ->
                if (value.isBlank()) {
                    Toaster.show("请输入通行证")
                } else {
                    user.token = value
                    hint = "••••••"
                    manager.showNotice("")
                    // This relies on service having been set by the login(0) call at the SSL step.
                    service.dispatchLogin(0)
                }
            }
        }

        this.manager = manager
        manager.showFirst()
    }

    /**
     * The origin view is not used; it only fits the click listener signature.
     */
    private fun showDocsDialog(activity: LoginActivity, @Suppress("UNUSED_PARAMETER") origin: View) =
        MessageDialog(activity.self).apply {
            setTitle("")
            addButton("") {
                BrowserActivity.openLink(activity.self, "https://site.example/docs/#/start", true)
            }
        }.show()

    private fun openGroupPage(activity: LoginActivity, @Suppress("UNUSED_PARAMETER") origin: View) =
        GroupActivity.start(activity.self)

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent, for example from a cancelled scan, is ignored.
        if (requestCode == 10009 && data != null) {
            val result = data.getParcelableExtra<Parcelable>(
                "SCAN_RESULT"
            )
            // The safe cast drops a result that is missing or is not an HmsScan.
            val message = (result as? HmsScan)?.originalValue
            if (message != null) handleScanResult(message)
        }
    }

    override fun onBackPressed() {
        // When the manager has no earlier step to return to, the default back behavior runs.
        if (!manager.back()) super.onBackPressed()
    }

    companion object {

        private fun navigateToStart(activity: LoginActivity) {
            Intent(activity, StartActivity::class.java).apply {
                // NEW_TASK together with CLEAR_TASK removes this activity from the back stack, so
                // Back from StartActivity cannot come back to login.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                activity.startActivity(this)
            }
        }
    }
}
