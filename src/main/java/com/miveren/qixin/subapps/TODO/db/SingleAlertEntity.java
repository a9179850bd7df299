/*
 * Holds one row of the create screen's single-reminder list. alert_time is an absolute
 * epoch-millisecond instant: the mission start minus a fixed offset. Each row whose is_alert flag
 * is set adds that instant to the remind JSON's single array.
 */
package com.miveren.qixin.subapps.TODO.db;

/**
 * A one-off reminder: name, time and whether it alerts.
 */
public class SingleAlertEntity {

    private String alert_name;
    private long alert_time;
    private boolean is_alert;

    public SingleAlertEntity() {
    }

    public String getAlert_name() {
        return alert_name;
    }

    public void setAlert_name(String alert_name) {
        this.alert_name = alert_name;
    }

    public long getAlert_time() {
        return alert_time;
    }

    public void setAlert_time(long alert_time) {
        this.alert_time = alert_time;
    }

    /**
     * getIs_alert and isIs_alert return the same flag; the create screen reads it through
     * isIs_alert.
     */
    public boolean getIs_alert() {
        return is_alert;
    }

    public boolean isIs_alert() {
        return is_alert;
    }

    public void setIs_alert(boolean is_alert) {
        this.is_alert = is_alert;
    }
}
