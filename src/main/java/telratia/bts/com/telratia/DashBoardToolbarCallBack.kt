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
class DashBoardToolbarCallBack(private val dashBoard: DashBoard) : ToolbarCallBack {
    override fun toolBarClick(vararg args: Any?) {
        val clickCallback = args[0] as String
        when (clickCallback) {
            dashBoard.getString(R.string.start_view) -> {
                // Without the slide animation: the drawer is open at once, also where nothing draws
                // frames (the Robolectric host).
                dashBoard.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
            }
            dashBoard.getString(R.string.end_view) -> {
                dashBoard.findViewById<RelativeLayout>(R.id.searchLayoutParent).visibility = View.VISIBLE
                dashBoard.findViewById<TabLayout>(R.id.dynamicTabs).visibility = View.GONE
                dashBoard.centraliseToolBar!!.searchBackgroundVisibility(2)
            }
            dashBoard.getString(R.string.search_submit) -> {
                dashBoard.getSearchText = args[1] as String
                dashBoard.hideKeyBoard()
                // As DashBoard's own search retry: loading layout and search online, else the
                // internet message.
                if (dashBoard.controller!!.isNetWorkStatusAvailable(dashBoard.context)) {
                    dashBoard.findViewById<RecyclerView>(R.id.searchResult).visibility = View.GONE
                    dashBoard.findViewById<RelativeLayout>(R.id.errorDataParentSearch).visibility = View.VISIBLE
                    dashBoard.controller!!.errorLayout(dashBoard.findViewById(R.id.errorDataParentSearch), dashBoard.findViewById(R.id.topLayoutSearch), dashBoard.findViewById(R.id.errorImgSearch), dashBoard.findViewById(R.id.errorMessageTxtSearch), R.drawable.loading_data, dashBoard.getString(R.string.searching_movie_list), View.GONE)
                    dashBoard.callAPI(1)
                } else {
                    dashBoard.controller!!.errorLayout(dashBoard.findViewById(R.id.errorDataParentSearch), dashBoard.findViewById(R.id.topLayoutSearch), dashBoard.findViewById(R.id.errorImgSearch), dashBoard.findViewById(R.id.errorMessageTxtSearch), R.drawable.empty_data, dashBoard.getString(R.string.enable_internet), View.VISIBLE)
                    dashBoard.findViewById<RecyclerView>(R.id.searchResult).visibility = View.GONE
                    dashBoard.findViewById<RelativeLayout>(R.id.errorDataParentSearch).visibility = View.VISIBLE
                }
            }
        }
    }
}
