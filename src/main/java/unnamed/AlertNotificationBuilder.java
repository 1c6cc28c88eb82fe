/*
 * Contract for builders that return notifications keyed by the id each must be posted under.
 */
package unnamed;

import android.os.Bundle;
import android.util.SparseArray;

interface AlertNotificationBuilder
{
    SparseArray buildNotifications(String subjectLine, boolean lightLed, Bundle extra);

    int getId();
}
