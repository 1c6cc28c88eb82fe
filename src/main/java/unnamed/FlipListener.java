/*
 * Single-method callback; onFlip carries no data.
 */
package unnamed;

/**
 * Told by SensorGestureDetector when the device is flipped over.
 */
public interface FlipListener {
    void onFlip();
}
