/*
 * Shows a two-page onboarding pager and records in shared preferences, under "Is App Install",
 * that it has been displayed. onCreate sets the flag, then builds the pager with two fragments,
 * starting on page 0. changePager jumps to page 1, and back on page 1 returns to page 0; each page
 * change logs its own analytics screen name.
 */
package telratia.bts.com.telratia

import adapterAll.ViewPagerAdapter

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.WindowManager

import valreVik.Controller

import fragmentAll.OnBoardFragment2
import fragmentAll.OnBoardFragment3

import dalroRel.BaseActivity

@Suppress("DEPRECATION")
class OnBoardScreen : BaseActivity() {

    private lateinit var context: Context
    private lateinit var controller: Controller

    private lateinit var viewPagerAdapter: ViewPagerAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.on_board_screen)

        context = this
        controller = (applicationContext as Controller)

        //Toolbar ChangeStatusBar Color
        changeStatusBarColor(
            context,
            R.color.colorWhite,
            R.color.colorWhite
        )

        // Written on every creation of this screen, not only the first.
        controller.setBooleanSP("Is App Install", true)

        initialize()
    }

    //Screen initialise Method
    private fun initialize() {
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        viewPagerAdapter.addFrag(OnBoardFragment2())
        viewPagerAdapter.addFrag(OnBoardFragment3())
        findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0

        controller.googleAnalyticsHitAsPerScreenName(
            controller,
            "On Board Screen First"
        )

    }

    fun changePager() {
        // The false argument switches pages without the scroll animation.
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, false)

        controller.googleAnalyticsHitAsPerScreenName(
            controller,
            "On Board Screen Second"
        )
    }

    override fun onBackPressed() {

        // Back from page 1 goes to page 0 instead of leaving; from page 0 the default back
        // behaviour runs.
        if (findViewById<ViewPager>(R.id.viewPager).currentItem == 1) {
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, false)

            controller.googleAnalyticsHitAsPerScreenName(
                controller,
                "On Board Screen First"
            )
        } else {
            super.onBackPressed()
        }
    }
}
