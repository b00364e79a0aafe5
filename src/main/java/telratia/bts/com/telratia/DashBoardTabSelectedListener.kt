package telratia.bts.com.telratia

import android.support.design.widget.TabLayout

/**
 * Sends the analytics hit of a selected genre tab through the DashBoard that holds its TabLayout.
 */
class DashBoardTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        (tab?.parent?.context as? DashBoard)?.bottomLineVisibility(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
