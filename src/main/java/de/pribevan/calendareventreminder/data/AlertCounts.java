/*
 * Carries two alert totals, all alerts and new ones, as a mutable pair; AlertDao fills it through
 * the setters, and toString prints both for logging.
 */
package de.pribevan.calendareventreminder.data;

public class AlertCounts {
    /**
     * Both counts start at zero, so an AlertDao count query that fails leaves zero here.
     */
    private int countAll = 0;
    private int countNew = 0;

    public AlertCounts() {
    }

    public AlertCounts(int countAll, int countNew) {
        super();
        this.countAll = countAll;
        this.countNew = countNew;
    }

    public int getCountAll() {
        return countAll;
    }

    public void setCountAll(int countAll) {
        this.countAll = countAll;
    }

    public int getCountNew() {
        return countNew;
    }

    public void setCountNew(int countNew) {
        this.countNew = countNew;
    }


    @Override
    public String toString() {
        return "countAll: " + countAll + ", countNew: " + countNew;
    }

}
