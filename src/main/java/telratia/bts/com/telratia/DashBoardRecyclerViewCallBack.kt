package telratia.bts.com.telratia

import callBacks.RecyclerViewCallBack

/**
 * DashBoard's search results adapter type sends no row events, so nothing is done here.
 */
object DashBoardRecyclerViewCallBack : RecyclerViewCallBack {
    override fun dataGet(vararg objects: Any) {

    }
}
