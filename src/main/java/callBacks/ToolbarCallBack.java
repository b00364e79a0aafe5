package callBacks;

/** Receives a toolbar click tag (start_view, end_view, update, search). */
public interface ToolbarCallBack {
    void toolBarClick(Object... objects);
}
