package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Detects flip, grab and shake gestures from the proximity, accelerometer and
 * magnetometer sensors.<br/>
 * Flip gestures are reported to the registered {@link FlipListener}s,
 * grab gestures to the registered {@link GrabListener}s and
 * shake gestures to the registered {@link ShakeListener}s.
 * The sensors are registered when a listener is added and unregistered
 * when no listener is left.
 */

public class SensorGestureDetector implements SensorEventListener {
    
    /**
     *  minimum acceleration needed for a given axis
     *  opposite its original position to consider it a shake.
     */
    private static final int SHAKE_THRESHOLD = 350;
    
    /**
     * time in ms between two accelerometer data samples
     */
    private static final int SHAKE_SAMPLE_GAP_MS = 100;
    
    /**
     * time in ms in which, at least,
     * {@link #SHAKE_COUNT} pairs of data samples must have an
     * acceleration above {@link #SHAKE_THRESHOLD}.
     */
    private static final int SHAKE_WINDOW_MS = 500;
    
    /**
     * time that is ignored for shake gestures after one has been detected
     */
    private static final int SHAKE_COOLDOWN_MS = 1000;
    
    /**
     * minimum number of pairs of data samples with acceleration over threshold,
     * in a {@link #SHAKE_WINDOW_MS} time span, needed for triggering a shake event.
     */
    private static final int SHAKE_COUNT = 3;
    
    /** last known accelerometer x-axis value. */
    private float lastX = -1.0f;

    /** last known accelerometer y-axis value. */
    private float lastY = -1.0f;

    /** last known accelerometer z-axis value. */
    private float lastZ = -1.0f;

    /** number of pairs of consecutive accelerometer data samples that have an acceleration above {@link #SHAKE_THRESHOLD }. */
    private int shakeCount = 0;
    
    /** time of when the last acceleration was detected. */
    private long lastShakeTime;

    /** time of when the last accelerometer data were obtained. */
    private long lastSampleTime;
    
    /** time of when the last shake was generated. */
    private long lastShakeFired;

    private boolean grabbed = false;
    private boolean grabArmed = false;
    private Boolean lock = true;
    private boolean firstReadingSkipped = false;
    private boolean baselineSet = false;
    /**
     * Holds the roll and pitch from the moment the grab was armed.
     */
    private float[] baseline = new float[2];

    private boolean proximityActive;
    private boolean armed;
    
    /** number of flips that have happened during one sequence. */
    private int flipCount;
    
    /** the current application context. */
    private Context context;
    
    /** the sensor manager that provides access to sensors and their event listener registration. */
    private SensorManager sensorManager;

    /** the mobile phone accelerometer sensor. */
    private Sensor accelerometer;
    
    /** the mobile phone magnetometer sensor. */
    private Sensor magnetometer;
    
    /**
     * Latest raw arrays from the sensor events; null until that sensor has reported since the last
     * reset.
     */
    float[] accelerometerValues;
    float[] magnetometerValues;
    
    /** the mobile phone proximity sensor. */
    private Sensor proximitySensor;
    
    /** the list (maybe empty) of registered {@link ShakeListener}s. */
    private List shakeListeners = new LinkedList();

    /** The lists of registered {@link FlipListener}s and {@link GrabListener}s */
    private List flipListeners = new LinkedList();
    private List grabListeners = new LinkedList();

    
    /**
     * Constructor.
     * @param context the current application context
     */
    public SensorGestureDetector(Context context) {
        this.context = context;
    }
    
    /** Adds the given {@link FlipListener} to the sensor gesture detector. */
    public void addFlipListener(FlipListener fl) {
        flipListeners.add(fl);
        
        // Registration is skipped when sensors are already registered, so extra listeners don't
        // register twice.
        registerSensors();
    }
    
    /** Removes the given {@link FlipListener} from the sensor gesture detector. */
    public void removeFlipListener(FlipListener fl) {
        flipListeners.remove(fl);
        
        unregisterIfIdle();
    }
    
    /** Adds the given {@link GrabListener} to the sensor gesture detector. */
    public void addGrabListener(GrabListener gl) {
        grabListeners.add(gl);
        registerSensors();
    }
    
    /** Removes the given {@link GrabListener} from the sensor gesture detector. */
    public void removeGrabListener(GrabListener gl) {
        grabListeners.remove(gl);
        unregisterIfIdle();
    }
    
    /**
     * Adds the given {@link ShakeListener} to the sensor gesture detector.
     * @param sl listener to be added
     */
    public void addShakeListener(ShakeListener sl) {
        shakeListeners.add(sl);
        registerSensors();
    }

    /**
     * Removes the given {@link ShakeListener} from the sensor gesture detector.
     * @param sl listener to be removed
     */
    public void removeShakeListener(ShakeListener sl) {
        shakeListeners.remove(sl);
        unregisterIfIdle();
    }

    /** Removes all listeners and stops the detection. */
    public void clearListeners() {
        flipListeners.clear();
        grabListeners.clear();
        shakeListeners.clear();
        unregisterSensors();
    }
    
    private void unregisterIfIdle() {
        // Sensors stay registered while any listener of any kind remains.
        if (grabListeners.size() == 0 && flipListeners.size() == 0 && shakeListeners.size() == 0) {
            unregisterSensors();
        }
    }
    
    private void registerSensors() {
        synchronized(lock)   {
            this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // If the device has none of the three sensors, the fields stay null and every later
            // add repeats this block.
            if (proximitySensor == null && accelerometer == null && magnetometer == null) {
                AppLog.log("CALENDAR_EVENT_REMINDER", "Registering proximity/accelerometer/magnetometer sensor!");
                // Clears stale readings and flip progress before a new registration.
                resetFlipState();
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                // Proximity uses the normal rate, accelerometer and magnetometer the faster UI
                // rate.
                boolean supportedProx = sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                AppLog.log("CALENDAR_EVENT_REMINDER", "Proximity sensor registerd: " + supportedProx);
                boolean supportedAcc = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
                AppLog.log("CALENDAR_EVENT_REMINDER", "Accelerometer sensor registerd: " + supportedAcc);
                boolean supportedMag = sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
                AppLog.log("CALENDAR_EVENT_REMINDER", "Magnetometer sensor registerd: " + supportedMag);
            }
        }
    }

    private void unregisterSensors() {
        if (proximitySensor != null || accelerometer != null || magnetometer != null) {
            AppLog.log("CALENDAR_EVENT_REMINDER", "Unregistering sensors");
            // Removes this listener from every sensor at once.
            sensorManager.unregisterListener(this);
            resetFlipState();
            magnetometer = null;
            proximitySensor = null;
            accelerometer = null;
            // Clears an old NEAR state, which would otherwise keep the grab from arming, and the
            // grab state, so the grab arms afresh when the sensors are registered again.
            proximityActive = false;
            firstReadingSkipped = false;
            baselineSet = false;
            grabArmed = false;
            grabbed = false;
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // get sensor data
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // magnetometer values
                magnetometerValues = event.values;
            } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // accelerometer values
                accelerometerValues = event.values;
                // shake detection
                detectShake(event.values[0], event.values[1], event.values[2]);
            } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // proximity
                float distance = event.values[0];
                // Events arriving after unregistration are ignored.
                if (proximitySensor == null) return;
                float maxRange = proximitySensor.getMaximumRange();
                // Negative readings, readings of 5 or more and readings at or above the maximum
                // range count as far; a sensor reporting only 0 or its maximum is near at 0.
                if (distance < 0 || distance >= 5.0f) {
                    proximityActive = false;
                } else if (distance >= maxRange){
                    // FAR position
                    proximityActive = false;
                } else {
                    // NEAR position
                    AppLog.debug("CALENDAR_EVENT_REMINDER", "ProximitySensor got active");
                    proximityActive = true;
                }
            }
            
            // Orientation needs both readings; after a reset both sensors must report again before
            // any flip or grab is evaluated.
            if (accelerometerValues == null || magnetometerValues == null) { //can't compute pitch/roll
                return;
            }

            // calculate rotation matrix
            float[] R = new float[9];
            float[] I = new float[9];
            // Returns false when no matrix can be computed, e.g. in free fall; flip and grab are
            // then skipped for this event.
            boolean success = SensorManager.getRotationMatrix(R, I, accelerometerValues, magnetometerValues);
            if (success) {
                // determine orientation
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                // Angles are converted from radians to degrees for the thresholds below.
                float pitch = (float) Math.toDegrees(orientation[1]); //top/bottom tilt
                float roll = (float) Math.toDegrees(orientation[2]); //left/right tilt

                // detect flipping
                detectFlip(roll, pitch);

                // detect grabbing
                detectGrab(roll, pitch);
            }
            
        } catch (Exception e) {
            // Exceptions are logged here rather than thrown back into the sensor callback.
            AppLog.logError("CALENDAR_EVENT_REMINDER", "Exception!!", e);
        }
    }

    /** Detect making a shake gesture. */
    private void detectShake(float x, float y, float z) {
        long now = System.currentTimeMillis();
        // A sample more than 500 ms after the last strong one starts the count again.
        if ((now - lastShakeTime) > SHAKE_WINDOW_MS) {
            shakeCount = 0;
        }
        
        // Samples less than 100 ms apart are skipped completely and do not update the stored
        // values.
        if ((now - lastSampleTime) > SHAKE_SAMPLE_GAP_MS) {
            long diff = now - lastSampleTime;
            // Change of x+y+z per ms, scaled by 10000; e.g. a change of 4 over 100 ms gives 400,
            // above 350. The first sample compares against the -1 start values over a huge gap
            // from time 0, so it stays far below the threshold.
            float speed = Math.abs(x+y+z - lastX - lastY - lastZ) / diff * 10000;
            
            if (speed > SHAKE_THRESHOLD) {
                shakeCount++;
                // Three strong samples fire one shake; for 1000 ms after a shake none fire, though
                // the count keeps growing meanwhile.
                if (shakeCount >= SHAKE_COUNT && (now - lastShakeFired) > SHAKE_COOLDOWN_MS) {
                    lastShakeFired = now;
                    shakeCount = 0;
                    // shake detected.
                    for(Iterator iter = shakeListeners.iterator(); iter.hasNext();) {
                        ((ShakeListener) iter.next()).onShake();
                    }
                }
                // Only strong samples move the window start; weak ones within 500 ms don't reset
                // the count.
                lastShakeTime = now;
            }
            lastSampleTime = now;
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    /** Detect making a flip gesture. */
    private void detectFlip(float roll, float pitch) {
        // detect start of sequence
        if (roll < 60d && roll > -60d && pitch < 50d && pitch > -50d && roll != 0d && pitch != 0d) {
            // Arming needs both angles nonzero and within ±60 and ±50; any reading back in this
            // range restarts the count at zero.
            armed = true;
            flipCount = 0;
        }

        if (armed) {
            // Every event inside the upside-down band counts, so three such readings fire;
            // resetFlipState then also clears the stored sensor arrays.
            if ((roll < -170d || roll > 170d) && pitch < 10d && pitch > -10d) {
                // count upside-down flips
                flipCount++;
            }

            // detect end of sequence
            if (flipCount > 2) {
                // notify listeners
                for(Iterator iter = flipListeners.iterator(); iter.hasNext();) {
                    ((FlipListener)iter.next()).onFlip();
                }
                // reset
                resetFlipState();
            }
        }
    }

    /** Detect making a grab gesture. */
    private void detectGrab(float roll, float pitch) {
        // detect phone orientation deviation from previous position
        if (!firstReadingSkipped) {
            // first time called
            firstReadingSkipped = true;
        } else {
            // baselineSet is set only by a qualifying reading, so the grab arms as soon as the
            // phone lies flat.
            if (!baselineSet && roll != 0.0d && pitch != 0.0d) {
                // only a roll close to 0 or 180 is used as base for grabbing
                float absRoll = Math.abs(roll);
                // Qualifies when the absolute first angle is below 10 or above 170 (e.g. 175, as
                // 180 - 175 = 5), the second lies within ±10 and proximity is not near.
                if ((!(absRoll >= 10F) || !(180F - absRoll >= 10F)) && pitch < 10.0d && pitch > -10.0d && !grabArmed && !proximityActive) {
                    AppLog.debug("CALENDAR_EVENT_REMINDER", "OnGrab is init with Pitch: " + roll + " Roll: " + pitch);
                    baseline[0] = roll;
                    baseline[1] = pitch;
                    grabArmed = true;
                    baselineSet = true;
                }
            }

            if (grabArmed) {
                float rollAngleDeviation = 0.0F;
                float currentRoll = roll;
                float lastStoredRoll = baseline[0];
                
                // Angles of the same sign, or a baseline within ±90, use the plain difference.
                if (lastStoredRoll > 0.0F && currentRoll > 0.0F) { //both roll in [0,180]
                    rollAngleDeviation = Math.abs(lastStoredRoll - currentRoll);
                } else if (lastStoredRoll < 0.0F && currentRoll < 0.0F) { //both roll in [-180,0]
                    rollAngleDeviation = Math.abs(lastStoredRoll - currentRoll);
                } else if (Math.abs(lastStoredRoll) < 90.0F) { //roll in [-90,90]
                    rollAngleDeviation = Math.abs(lastStoredRoll - currentRoll);
                } else if (lastStoredRoll >= 0.0F) {
                    //roll is 90 + a where 90 > a > -90
                    //or
                    //roll is -(90 - a) where 90 > a > -90
                    rollAngleDeviation = 180.0F - lastStoredRoll + (currentRoll + 180.0F);
                } else {
                    // Across ±180 the difference wraps: baseline 170 and current -175 give 10 + 5
                    // = 15 in the branch above; baseline -170 and current 175 give 10 + 5 = 15
                    // here.
                    rollAngleDeviation = lastStoredRoll + 180.0F + (180.0F - currentRoll);
                }

                float pitchDeviation = Math.abs(pitch - baseline[1]);

                // Either deviation above 30 degrees sets grabbed.
                if ((!(rollAngleDeviation <= 30.0d) || !(pitchDeviation <= 30.0d)) && !grabbed) {
                    AppLog.debug("CALENDAR_EVENT_REMINDER", "OnGrab is on with Pitch: " + roll + " Roll:" + pitch);
                    grabbed = true;
                }
            }

            // grabbed is cleared only when the sensors are unregistered, so listeners are notified
            // on every evaluated event until then.
            if (grabbed) {
                // notify listener
                for(Iterator iter = grabListeners.iterator(); iter.hasNext();) {
                    ((GrabListener)iter.next()).onGrab();
                }
            }
        }
    }

    /** Resets the flip state and the stored sensor values. */
    private void resetFlipState() {
        // Grab state is left untouched.
        armed = false;
        flipCount = 0;
        accelerometerValues = null;
        magnetometerValues = null;
    }
}
