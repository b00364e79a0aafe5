package callBacks;

/** Receives the clicked dialog choice. */
public interface DialogCallBack {
    void dialogDataCallback(Object... objects);
}
