package unnamed;

/**
 * This will be used whenever the brightness cannot be changed.
 */
class NoOpBrightnessController implements BrightnessController {
    
    /**
     * Ignores every value, so the blinker runs its schedule unchanged.
     */
    @Override
    public void setBrightness(float brightness) {
        // Nothing to do
    }    
}
