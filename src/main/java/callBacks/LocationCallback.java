package callBacks;

/** Receives a location fix. */
public interface LocationCallback {
    void getLocation(double latitude, double longitude);
}
