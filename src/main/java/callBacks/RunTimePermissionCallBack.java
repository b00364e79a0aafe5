package callBacks;

/** Receives the message of a granted permission. */
public interface RunTimePermissionCallBack {
    void GetPermissionResult(Object... objects);
}
