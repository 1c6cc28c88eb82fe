/*
 * Single-method callback; onShake carries no data.
 */
package unnamed;

/**
 * Told by SensorGestureDetector when the device is shaken.
 */
public interface ShakeListener {
    void onShake();
}
