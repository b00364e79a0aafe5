package callBacks;

/** Receives an API result: (api name, marker[, payload]). */
public interface ChildApiCallback {
    void Data_call_back(Object... objects);
}
