/*
 * Lists logins in a RecyclerView and holds the account actions reached from each row. Tapping a
 * row opens UserMenuDialog with this adapter and the row's model. showManageDialog offers a
 * password view that needs biometric verification and a delete action. Delete leads to
 * confirmDelete, which deletes the login, reloads the list and calls restartIfCurrent. switchUser
 * logs in as another account and restarts from StartActivity; restartIfCurrent does the same
 * restart when the deleted login was the active one.
 */
package cn.garvibex.nabo.module.group

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import usermenu.UserMenuDialog
import dialog.MessageDialog
import cn.garvibex.nabo.StartActivity
import cn.garvibex.nabo.databinding.PageRecycleUserItemBinding
import cn.garvibex.nabo.katty.Katty
import cn.garvibex.nabo.model.UserModel
import cn.garvibex.nabo.module.biometric.Biometric
import toast.Toaster

/**
 * The hosting activity is used for inflating rows, building dialogs and starting activities.
 */
class GroupAdapter(private val activity: GroupActivity) : RecyclerView.Adapter<GroupAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: PageRecycleUserItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Stays null until setUsers is called, so the list shows no rows before then.
     */
    private var users: List<UserModel>? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The elvis return covers only a null list; a position past the end still makes get throw.
        val model = users?.get(position) ?: return
        val binding = holder.binding

        binding.name.text = model.name
        binding.nickname.text = model.nickname

        // 绑定点击事件
        holder.itemView.setOnClickListener {
            UserMenuDialog(this, model).show()
        }
    }

    override fun getItemCount(): Int {
        // Reports zero rows while users is null.
        return users?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(activity)
        val binding = PageRecycleUserItemBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setUsers(users: List<UserModel>) {
        this.users = users
        // Rebinds every row, because a reload can change any entry.
        this.notifyDataSetChanged()
    }

    /**
     * Gives code inside the MessageDialog run blocks an explicit way to reach the hosting
     * activity.
     */
    fun getActivity(): GroupActivity = activity


    /**
     *  确认删除
     */
    fun confirmDelete(userModel: UserModel){
        MessageDialog(activity).run {

            setTitle("删除登录")
            setMessage("您确定要删除该登录吗?")

            addButton("确定"){

                // 删除该登录
                userModel.delete()

                // 重新加载数据视图
                setUsers(UserModel.factory.getUsers())

                // 提醒成功
                Toaster.show("删除成功")
                // Runs after the list has been reloaded; if the deleted login was the active one,
                // the app restarts from StartActivity.
                restartIfCurrent(userModel)
            }

            show()
        }
    }


    /**
     * 切换为该登录
     */
    fun switchUser(userModel: UserModel){

        // 如果当前已为这个登录则忽略
        if (Katty.literacy().matchesHash(userModel)){
            // Stops before any dialog opens, so re-selecting the active account only shows a
            // toast.
            Toaster.show("当前已为该账户")
            return
        }

        MessageDialog(activity).run {

            setTitle("切换登录")
            setMessage("您确定要切换为该账户吗?")

            addButton("确定"){

                // 开始切换作者登录状态
                val appContext = context.applicationContext
                // Passes the application context, not the activity.
                Katty.literacy().login(appContext, userModel)

                // 跳转到启动界面重启整个 app
                val intent = Intent(getActivity(), StartActivity::class.java)
                // Clears the task so the app comes back up from StartActivity under the new login.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                getActivity().startActivity(intent)
            }

            show()
        }

    }


    /**
     * 显示账户管理弹出
     */
    fun showManageDialog(userModel: UserModel){

        MessageDialog(activity).run {

            setTitle("账户管理")

            addButton("查看密码") {
                val messageDialog = MessageDialog(getActivity())

                // Without biometrics the token is never shown; the dialog shows a notice instead.
                if (Biometric.canUseBiometric()){
                    messageDialog.setTitle("密码")
                    Biometric.create(getActivity())
                        .verify {
                            // The token dialog appears only inside the verify callback and cannot
                            // be dismissed with back or an outside tap.
                            messageDialog.setCancelable(false)
                            messageDialog.setMessage( userModel.token)
                            messageDialog.show()
                        }
                }
                else{
                    messageDialog.setTitle("指纹验证")
                    messageDialog.setMessage("当前设备未启用指纹验证或者不支持指纹验证")
                    messageDialog.addButton("知道了", null)
                    messageDialog.show()
                }
            }

            // A second button on the same dialog, beside the password one.
            addButton("删除"){


                // Delete asks for biometric verification only when it is available; otherwise it
                // goes straight to the confirm dialog.
                if (Biometric.canUseBiometric()){
                    Biometric.create(getActivity())
                        .verify {
                            confirmDelete(userModel)
                        }
                } else {
                    // 无需指纹验证
                    confirmDelete(userModel)
                }


            }

            show()
        }

    }


    /**
     * 如当前登录为该账户则重启
     */
    fun restartIfCurrent(userModel: UserModel){
        val hash =   Katty.literacy().hash
        // Compares hashes, so the restart fires only for the login that is currently active.
        if(hash == userModel.hash){
            // 跳转到启动界面重启整个 app
            val intent = Intent(activity, StartActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }
    }

}
