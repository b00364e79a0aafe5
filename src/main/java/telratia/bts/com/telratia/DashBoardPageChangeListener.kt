package telratia.bts.com.telratia

import android.support.v4.view.ViewPager

/**
 * Made without a DashBoard, so a page change has nothing here to act on.
 */
class DashBoardPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
