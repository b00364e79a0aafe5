package telratia.bts.com.telratia

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CatchList

class Splash : BaseActivity()
{
    //Class Objects
    private var context    : Context     ?= null
    private var controller : Controller  ?= null
    private var userID     : String ?= null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        //Making Activity Full Screen
        this.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // FLAG_SECURE blocks screenshots and screen capture of this screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_splash)

        //Setting Up Context
        context = this
        // Throws ClassCastException unless the application object is a Controller.
        controller = context!!.applicationContext as Controller

        // Read once here; the worker thread routes on this value.
        userID = controller!!.getStringSP("USER ID")

        //Hide Status Bar For Navigation
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        //Thread to run for a specific period of time and then launch the next screen.
        val welcomeScreenDisplay = 4000
        val welcomeThread = object : Thread() {
            internal var wait = 0
            override fun run()
            {
                try {
                    super.run()
                    // Waits 4000 ms as 40 sleeps of 100 ms.
                    while (wait < welcomeScreenDisplay) {
                        sleep(100)
                        wait += 100
                    }
                } catch (e: Exception) {
                    CatchList.Report(e)
                } finally {
                    Log.e("UserID","UserID"+userID)
                    // A splash left by back, or destroyed to be made again (as on rotation), opens
                    // nothing. Otherwise any userID other than null, empty, "NO DATA", "AS" or "0"
                    // opens DashBoard; all of those open IntroLoginSignUp.
                    if (isFinishing || isDestroyed) return
                    if (userID != "NO DATA" && userID != "" && userID != null && userID != "AS")
                    {
                        if (userID == "0"){
                            callIntent(0)
                        }
                        else{
                            callIntent(1)
                        }
                    }
                    else {
                        callIntent(0)
                    }
                }
            }
        }
        welcomeThread.start()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so returning to this screen records another hit.
        controller!!.googleAnalyticsHitAsPerScreenName(controller,"Splash Screen")
    }


    //**********************************************************************************************
    //This Function Start the Intent
    private fun callIntent(screenType: Int) {

        when (screenType) {
            0 -> {
                intent = Intent(context, IntroLoginSignUp::class.java)
                startActivity(intent)
                // Called after startActivity so the fade applies to this transition, then finish
                // removes the splash from the back stack.
                controller!!.animAllFadeIn(context)
                finish()
            }

            1 -> {
                intent = Intent(context, DashBoard::class.java)
                startActivity(intent)
                controller!!.animAllFadeIn(context)
                finish()
            }
        }
    }
}
