/*
 * Common start, stop and silence contract shared by the sound and vibration outputs.
 */
package de.pribevan.calendareventreminder.signal;

import de.pribevan.calendareventreminder.data.CalendarAlert;

public interface AlertOutput {
    void stop();

    void start(CalendarAlert alert, boolean ignoreMutes);

    void silence();
}
