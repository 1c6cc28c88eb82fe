/*
 * Holds the data of one calendar row and supplies the provider column names used to read it. The
 * column-name methods return the older names below ICE_CREAM_SANDWICH and the CalendarContract
 * names from it on, so PROJECTION fits the running SDK. Instances sort by display name, ignoring
 * case, using the locale given to the constructor.
 */
package de.pribevan.calendareventreminder.data;

import android.os.Build;

import java.util.Locale;

public class CalendarInfo implements Comparable
{
    private int id;
    private String displayName;

    private String accountName;
    private String accountType;
    /**
     * An Integer rather than an int, so a calendar can have no color.
     */
    private Integer color;

    /**
     * Used only to upper-case display names when comparing them; it has no setter and is not part
     * of toString.
     */
    private Locale locale;

    public static final String ID_COLUMN = "_id";
    private static final String DISPLAY_NAME_KEY = "displayName";
    private static final String CALENDAR_DISPLAY_NAME_KEY = "calendar_displayName";
    private static final String ACCESS_LEVEL_KEY = "access_level";
    private static final String CALENDAR_ACCESS_LEVEL_KEY = "calendar_access_level";
    private static final String SYNC_ACCOUNT_KEY = "_sync_account";
    private static final String ACCOUNT_NAME_KEY = "account_name";
    private static final String COLOR_KEY = "color";
    private static final String CALENDAR_COLOR_KEY = "calendar_color";
    private static final String SYNC_ACCOUNT_TYPE_KEY = "_sync_account_type";
    private static final String ACCOUNT_TYPE_KEY = "account_type";

    /**
     * Built once when the class loads, in this order: id, display name, account name, account
     * type, color. Code that reads a cursor by position must follow this order. The access-level
     * column is not included.
     */
    public static final String[] PROJECTION = new String[] {
        CalendarInfo.idColumn(), CalendarInfo.displayNameColumn(), CalendarInfo.accountNameColumn(),
        CalendarInfo.accountTypeColumn(),
        CalendarInfo.colorColumn() };

    public static String idColumn()
    {
        return ID_COLUMN;
    }

    /**
     * For example, SDK 10 gives "_sync_account" and SDK 14 or later gives "account_name". The
     * other column methods choose between their names in the same way.
     */
    public static String accountNameColumn()
    {
        return Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? SYNC_ACCOUNT_KEY : ACCOUNT_NAME_KEY;
    }

    public static String accountTypeColumn()
    {
        return Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? SYNC_ACCOUNT_TYPE_KEY
                : ACCOUNT_TYPE_KEY;
    }

    public static String displayNameColumn()
    {
        return Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? DISPLAY_NAME_KEY
                : CALENDAR_DISPLAY_NAME_KEY;
    }

    public static String accessLevelColumn()
    {
        return Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? ACCESS_LEVEL_KEY
                : CALENDAR_ACCESS_LEVEL_KEY;
    }

    public static String colorColumn()
    {
        return Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? COLOR_KEY
                : CALENDAR_COLOR_KEY;
    }


    public CalendarInfo(int id, String displayName, String accountName, String accountType, Integer color,
            Locale locale)
    {
        this.id = id;
        this.displayName = displayName;
        this.accountName = accountName;
        this.accountType = accountType;
        this.color = color;
        this.locale = locale;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getAccountName()
    {
        return accountName;
    }

    public void setAccountName(String accountName)
    {
        this.accountName = accountName;
    }

    public Integer getColor()
    {
        return color;
    }

    public void setColor(Integer color)
    {
        this.color = color;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }

    @Override
    public String toString()
    {
        return "id: " + id + ", displayName: " + displayName + ", accountName: " + accountName
        + ", accountType: " + accountType + ", color: " + color;
    }

    /**
     * Compares upper-cased display names in the stored locale, so "work" and "Work" compare as
     * equal. A null other returns 1, which places it first, and this instance's display name must
     * not be null.
     */
    public int compareDisplayName(CalendarInfo other)
    {
        if (other == null)
        {
            // For nullsLast
            return 1;
        }
        // Ignoring case
        return displayName.toUpperCase(locale).compareTo(other.getDisplayName().toUpperCase(locale));
    }

    /**
     * Throws ClassCastException when other is not a CalendarInfo.
     */
    @Override
    public int compareTo(Object other)
    {
        return this.compareDisplayName((CalendarInfo)other);
    }

}
