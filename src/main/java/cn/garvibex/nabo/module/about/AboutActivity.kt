/*
 * Shows the about screen: it inflates its view binding, fills in the app's version name and wires
 * each row either to a link opened through BrowserActivity or to one of three dialogs. Everything
 * is set up in initViews, which must bind the view before any row is touched.
 */
package cn.garvibex.nabo.module.about

import android.app.Activity
import android.content.Intent
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityAboutBinding
import cn.garvibex.nabo.module.browser.BrowserActivity
import dialog.ClauseDialog
import dialog.CopyrightDialog
import dialog.PolicyDialog
import util.AppInfo

class AboutActivity : KatActivity<ActivityAboutBinding>() {

    companion object {
        /**
         * Launches this screen from any running activity with an explicit intent and no extras.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AboutActivity::class.java))
        }
    }

    override fun initViews() {
        // Binding must be attached here first, because every following line reads views through
        // binding.
        super.bindView(ActivityAboutBinding.inflate(layoutInflater))
        binding.back.setOnClickListener { onBackPressed() }

        binding.versionName.text = AppInfo.versionName()

        binding.website.setOnClickListener {
            BrowserActivity.openLink(self, "https://app.example", true)
        }

        binding.docs.setOnClickListener {
            BrowserActivity.openLink(self, "https://app.example/docs/#/start", true)
        }

        binding.feedback.setOnClickListener {
            BrowserActivity.openLink(self, "https://support.qq.com/products/YOUR_PRODUCT_ID", true)
        }

        binding.copyright.setOnClickListener {
            CopyrightDialog(self).show()
        }

        binding.policy.setOnClickListener {
            PolicyDialog(self).show()
        }

        binding.clause.setOnClickListener {
            ClauseDialog(self).show()
        }
    }
}
