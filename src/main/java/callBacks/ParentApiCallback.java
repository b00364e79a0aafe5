package callBacks;

/** Receives an API result: (api name, marker[, payload]). */
public interface ParentApiCallback {
    void Data_call_back(Object... objects);
}
