/*
 * Package-private single-method interface, implementable only inside this package.
 */
package unnamed;

/**
 * Sets the screen brightness of the alert screen; a negative value gives the user's level back.
 */
interface BrightnessController {
    void setBrightness(float brightness);
}
