/*
 * Single-method callback; onGrab carries no data.
 */
package unnamed;

/**
 * Told by SensorGestureDetector when the device is picked up.
 */
public interface GrabListener {
    void onGrab();
}
