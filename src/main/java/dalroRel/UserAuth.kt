/*
 * Decides whether the stored "USER ID" belongs to a signed-in user, with "0" meaning a guest. The
 * dialog overload also saves the context and activity, then shows a sign-up prompt whose callback
 * reads them back. Picking the sign-up option opens LoginSignUp on a fresh task and finishes the
 * saved activity.
 */
package dalroRel

import telratia.bts.com.telratia.LoginSignUp
import telratia.bts.com.telratia.R

import android.content.Context
import android.content.Intent

import callBacks.DialogCallBack

import valreVik.Controller

class UserAuth {
    /**
     * Only the dialog overload sets these fields, and the callback dereferences them with !!, so
     * that overload must run before the dialog reports a click.
     */
    private var context:Context?=null
    private var activity:BaseActivity?=null
    //This method will check the User Authentication.
    fun checkUserAuth(getController: Controller,contextValue:Context,activityValue:BaseActivity):Boolean{
       var loginStatus=false
        if(getController.getStringSP("USER ID")=="0") {
            context = contextValue
            activity=activityValue
            getController.dialogCustomShow(contextValue, R.layout.custom_alert_layout, contextValue.getString(R.string.guest_signup_dialog), dialogCallBack)
        }else{
            loginStatus=true
        }
        return loginStatus;
    }
    //This method will check the User Authentication without showing dialog.
    fun checkUserAuth(getController: Controller,contextValue:Context):Boolean{
        var loginStatus=false
        if(getController.getStringSP("USER ID")=="0") {
            loginStatus = false
        }else{
            loginStatus=true
        }
        return loginStatus;
    }
    private val dialogCallBack=object:DialogCallBack{
        override fun dialogDataCallback(args: Array<out Any?>) {
            val dialogClickType=args[0] as String
            // The first callback argument is matched against a string resource, and any other
            // choice leaves the screen unchanged.
            if(dialogClickType==context!!.getString(R.string.guest_signup_flow)){//Signup Flow
                val login = Intent(context, LoginSignUp::class.java)
                // Combining NEW_TASK with CLEAR_TASK removes the existing back stack, so
                // LoginSignUp becomes the only screen.
                login.flags= Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                login.putExtra("isLogin",false)
                context!!.startActivity(login)
                activity!!.finish()
            }
        }
    }

}
