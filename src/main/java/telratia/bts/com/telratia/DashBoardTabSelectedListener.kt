package telratia.bts.com.telratia

import android.support.design.widget.TabLayout

/**
 * Made without a DashBoard, so a tab change has nothing here to act on.
 */
class DashBoardTabSelectedListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
