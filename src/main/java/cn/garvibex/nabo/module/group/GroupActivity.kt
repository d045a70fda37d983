/*
 * Shows the saved logins as a list and lets the user go and add another one. GroupLauncher.start
 * opens the screen, initViews binds the layout and wires the back and add buttons, and onCreate
 * then calls loadUsers. loadUsers fills a RecyclerView through GroupAdapter with
 * UserModel.factory.getUsers(). Adding a login replaces the whole task with LoginActivity.
 */
package cn.garvibex.nabo.module.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.garvibex.nabo.actual.KatActivity
import cn.garvibex.nabo.databinding.ActivityGroupBinding
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.module.login.LoginActivity

class GroupActivity : KatActivity<ActivityGroupBinding>(){

    /**
     * Left empty, so this screen runs no biometric check of its own.
     */
    override fun checkBiometric() {
        // 不需要
    }

    override fun initViews() {
        super.bindView(ActivityGroupBinding.inflate(layoutInflater))
        binding.back.setOnClickListener { onBackPressed() }
        binding.add.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            // NEW_TASK together with CLEAR_TASK drops every activity in the task, so LoginActivity
            // becomes the root and back cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }

    fun loadUsers(){
        val adapter = GroupAdapter(this)
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(self)
            setHasFixedSize(true)
            this.adapter = adapter
        }
        adapter.setUsers(UserModel.factory.getUsers())
    }

    companion object GroupLauncher {

        /**
         * 启动分组页面
         */
        fun start(activity: Activity){
            activity.startActivity(Intent(activity, GroupActivity::class.java))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // loadUsers reads binding, so it must run only after initViews has bound the layout.
        loadUsers()
    }

}
