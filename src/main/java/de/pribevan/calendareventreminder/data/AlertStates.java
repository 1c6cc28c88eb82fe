/*
 * Selection arguments for queries of alerts that are not yet dismissed.
 */
package de.pribevan.calendareventreminder.data;

/**
 * Alert states bound to "(state=? OR state=?)": fired (1) and scheduled (0). Dismissed alerts
 * (2) are left out.
 */
class AlertStates
{
    static final String[] MISSED_STATE_ARGS = { "1", "0" };
}
