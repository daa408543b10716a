package unnamed;

/**
 * Called when no device is bound, so the bound devices are asked for again.
 */
public interface DeviceListEmptyCallback {
    void queryBoundDevice();
}
