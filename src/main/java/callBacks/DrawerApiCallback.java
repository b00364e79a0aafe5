package callBacks;

/** Receives an API result: (api name, marker[, payload]). */
public interface DrawerApiCallback {
    void Data_call_back(Object... objects);
}
