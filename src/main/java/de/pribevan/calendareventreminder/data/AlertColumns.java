/*
 * Holds upper-case column-name constants for an alert title, id and due date.
 */
package de.pribevan.calendareventreminder.data;

public class AlertColumns {
    public static final String COLUMN_TITLE = "TITLE";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_DUEDATE = "DUEDATE";
}
