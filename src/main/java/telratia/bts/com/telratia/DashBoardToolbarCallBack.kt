package telratia.bts.com.telratia

import android.support.design.widget.TabLayout
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import callBacks.ToolbarCallBack

/**
 * DashBoard's toolbar: start_view opens the drawer, end_view opens the search box, search_submit
 * (with the typed text) runs the search. Made in a property initializer, so the constructor
 * touches no views.
 */
class DashBoardToolbarCallBack(private val outer: DashBoard) : ToolbarCallBack {
    override fun toolBarClick(vararg args: Any?) {
        val clickCallback = args[0] as String
        when (clickCallback) {
            outer.getString(R.string.start_view) -> {
                // Without the slide animation: the drawer is open at once, also where nothing draws
                // frames (the Robolectric host).
                outer.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
            }
            outer.getString(R.string.end_view) -> {
                outer.findViewById<RelativeLayout>(R.id.searchLayoutParent).visibility = View.VISIBLE
                outer.findViewById<TabLayout>(R.id.dynamicTabs).visibility = View.GONE
                outer.centraliseToolBar!!.searchBackgroundVisibility(2)
            }
            outer.getString(R.string.search_submit) -> {
                outer.getSearchText = args[1] as String
                outer.hideKeyBoard()
                // As DashBoard's own search retry: loading layout and search online, else the
                // internet message.
                if (outer.controller!!.isNetWorkStatusAvailable(outer.context)) {
                    outer.findViewById<RecyclerView>(R.id.searchResult).visibility = View.GONE
                    outer.findViewById<RelativeLayout>(R.id.errorDataParentSearch).visibility = View.VISIBLE
                    outer.controller!!.errorLayout(outer.findViewById(R.id.errorDataParentSearch), outer.findViewById(R.id.topLayoutSearch), outer.findViewById(R.id.errorImgSearch), outer.findViewById(R.id.errorMessageTxtSearch), R.drawable.loading_data, outer.getString(R.string.searching_movie_list), View.GONE)
                    outer.callAPI(1)
                } else {
                    outer.controller!!.errorLayout(outer.findViewById(R.id.errorDataParentSearch), outer.findViewById(R.id.topLayoutSearch), outer.findViewById(R.id.errorImgSearch), outer.findViewById(R.id.errorMessageTxtSearch), R.drawable.empty_data, outer.getString(R.string.enable_internet), View.VISIBLE)
                    outer.findViewById<RecyclerView>(R.id.searchResult).visibility = View.GONE
                    outer.findViewById<RelativeLayout>(R.id.errorDataParentSearch).visibility = View.VISIBLE
                }
            }
        }
    }
}
