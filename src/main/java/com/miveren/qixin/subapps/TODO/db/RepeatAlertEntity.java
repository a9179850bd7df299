/*
 * Holds one weekday cell of the create screen's repeat grid. That screen builds seven of them with
 * days 1 to 7 and puts the day of each cell whose alert flag is set into the remind JSON's repeat
 * array.
 */
package com.miveren.qixin.subapps.TODO.db;

/**
 * A weekday (1..7) of a repeating reminder and whether it alerts.
 */
public class RepeatAlertEntity {

    private int day;
    private boolean alert;

    public RepeatAlertEntity() {
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean getAlert() {
        return alert;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }
}
