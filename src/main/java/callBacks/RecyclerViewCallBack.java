package callBacks;

/** Receives a row action from CentraliseRecyclerViewAdapter. */
public interface RecyclerViewCallBack {
    void dataGet(Object... objects);
}
