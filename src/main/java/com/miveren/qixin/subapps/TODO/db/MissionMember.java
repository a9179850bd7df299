/*
 * Holds one executor entry parsed from a mission's execute_members JSON. The field names match the
 * keys the create screen writes (login_id, username, is_complete, complete_time), so the detail
 * screen's list parsing can fill them by name.
 */
package com.miveren.qixin.subapps.TODO.db;

/**
 * A member of a TODO mission and how far the member has got.
 */
public class MissionMember {

    private String login_id;
    private String username;
    /**
     * Kept as a string; the create screen writes "STATE_UNDONE" for a newly added executor.
     */
    private String is_complete;
    private String complete_info;
    /**
     * The create screen writes -1 here for an executor who has not completed.
     */
    private long complete_time;

    public MissionMember() {
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getComplete_info() {
        return complete_info;
    }

    public void setComplete_info(String complete_info) {
        this.complete_info = complete_info;
    }

    public long getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(long complete_time) {
        this.complete_time = complete_time;
    }
}
