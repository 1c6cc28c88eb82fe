package de.pribevan.calendareventreminder.data;

/**
 * Mutable holder for one reminder row: event id, minutes and method, each 0 until set.
 */
public class ValueTriple
{
    public int getEventId()
    {
        return eventId;
    }

    public void setEventId(int eventId)
    {
        this.eventId = eventId;
    }

    public int getMinutes()
    {
        return minutes;
    }

    public void setMinutes(int minutes)
    {
        this.minutes = minutes;
    }

    public int getMethod()
    {
        return method;
    }

    public void setMethod(int method)
    {
        this.method = method;
    }

    private int eventId;
    private int minutes;
    private int method;
}
