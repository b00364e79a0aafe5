/*
 * Implements RecyclerViewCallBack with an empty dataGet, ignoring every event.
 */
package fragmentAll

import callBacks.RecyclerViewCallBack

internal object NoOpRecyclerViewCallBack:RecyclerViewCallBack{
    override fun dataGet(vararg objects: Any) {

    }
}
