/*
 * TEST makes AlertStoreFactory return TestAlertStore, and ANDROID_CALENDAR an SDK-dependent
 * provider store.
 */
package de.pribevan.calendareventreminder.data;

public enum CalendarSource {

    ANDROID_CALENDAR, TEST

}
