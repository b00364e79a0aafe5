/*
 * Declares a single no-argument callback, onLoadMore, for a listener to implement.
 */
package callBacks;

public interface OnLoadMoreListener {
    void onLoadMore();
}
