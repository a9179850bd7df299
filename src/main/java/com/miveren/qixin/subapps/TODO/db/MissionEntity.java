/*
 * Maps one mission to a greenDAO table row: the @Id field tableId is the row key, while task_id,
 * account and the other fields are plain columns, none of them declared unique. Apart from the
 * starting value of calendar_id, the class holds no logic. Each field is read and written through
 * a matching getter and setter, which greenDAO's generated DAO uses to move values between object
 * and columns. The three boolean flags each have both a get- and an is- accessor over the same
 * field.
 */
package com.miveren.qixin.subapps.TODO.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A TODO mission of an account as the task server sends it; execute_members and cc_members are JSON lists of MissionMember, calendar_id -1 means no calendar entry.
 */
@Entity
public class MissionEntity {

    @Id
    private Long tableId;
    /**
     * Has no default, so it stays null until set and is then stored as NULL.
     */
    private String account;
    /**
     * Kept as the string received, and it is tableId, not this, that the database uses as the key.
     */
    private String task_id;
    private String subject;
    private String task_type_alias;
    private String task_type_name;
    private String view_source;
    /**
     * Both member fields hold raw JSON text, and nothing in this class parses or checks them.
     */
    private String execute_members;
    private String cc_members;
    /**
     * task_state and is_complete are strings, so any test on them compares text, not numbers or
     * booleans.
     */
    private String task_state;
    private String is_complete;
    private String major;
    private String major_alias;
    private String remind;
    private String admin_id;
    private String admin_username;
    private String whose_task;
    private String execute_dynamic;
    /**
     * These are primitive longs, so an unset time is stored as 0, not NULL, and 0 cannot be told
     * apart from a missing value.
     */
    private long stime;
    private long etime;
    private long ctime;
    /**
     * Starts at -1 in a new object, unlike the other longs, which start at 0, so a mission never
     * given a calendar value reads as having no calendar entry.
     */
    private long calendar_id = -1;
    /**
     * These four are Integer rather than int, so they may be null, and callers must check before
     * unboxing or comparing them with ==.
     */
    private Integer is_allday;
    private Integer overdue;
    private Integer members_complete_total;
    private Integer members_dynamic_total;
    /**
     * Primitive booleans default to false, so a flag that was never set reads the same as an
     * explicit false.
     */
    private boolean is_creator;
    private boolean is_executor;
    private boolean is_copy;

    public MissionEntity() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTask_type_alias() {
        return task_type_alias;
    }

    public void setTask_type_alias(String task_type_alias) {
        this.task_type_alias = task_type_alias;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public String getView_source() {
        return view_source;
    }

    public void setView_source(String view_source) {
        this.view_source = view_source;
    }

    public String getExecute_members() {
        return execute_members;
    }

    public void setExecute_members(String execute_members) {
        this.execute_members = execute_members;
    }

    public String getCc_members() {
        return cc_members;
    }

    public void setCc_members(String cc_members) {
        this.cc_members = cc_members;
    }

    public String getTask_state() {
        return task_state;
    }

    public void setTask_state(String task_state) {
        this.task_state = task_state;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMajor_alias() {
        return major_alias;
    }

    public void setMajor_alias(String major_alias) {
        this.major_alias = major_alias;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public void setAdmin_id(String admin_id) {
        this.admin_id = admin_id;
    }

    public String getAdmin_username() {
        return admin_username;
    }

    public void setAdmin_username(String admin_username) {
        this.admin_username = admin_username;
    }

    public String getWhose_task() {
        return whose_task;
    }

    public void setWhose_task(String whose_task) {
        this.whose_task = whose_task;
    }

    public String getExecute_dynamic() {
        return execute_dynamic;
    }

    public void setExecute_dynamic(String execute_dynamic) {
        this.execute_dynamic = execute_dynamic;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getCalendar_id() {
        return calendar_id;
    }

    public void setCalendar_id(long calendar_id) {
        this.calendar_id = calendar_id;
    }

    public Integer getIs_allday() {
        return is_allday;
    }

    public void setIs_allday(Integer is_allday) {
        this.is_allday = is_allday;
    }

    public Integer getOverdue() {
        return overdue;
    }

    public void setOverdue(Integer overdue) {
        this.overdue = overdue;
    }

    public Integer getMembers_complete_total() {
        return members_complete_total;
    }

    public void setMembers_complete_total(Integer members_complete_total) {
        this.members_complete_total = members_complete_total;
    }

    public Integer getMembers_dynamic_total() {
        return members_dynamic_total;
    }

    public void setMembers_dynamic_total(Integer members_dynamic_total) {
        this.members_dynamic_total = members_dynamic_total;
    }

    /**
     * Returns the same value as isIs_creator. Both accessors read one field, and the same holds
     * for is_executor and is_copy.
     */
    public boolean getIs_creator() {
        return is_creator;
    }

    public boolean isIs_creator() {
        return is_creator;
    }

    public void setIs_creator(boolean is_creator) {
        this.is_creator = is_creator;
    }

    public boolean getIs_executor() {
        return is_executor;
    }

    public boolean isIs_executor() {
        return is_executor;
    }

    public void setIs_executor(boolean is_executor) {
        this.is_executor = is_executor;
    }

    public boolean getIs_copy() {
        return is_copy;
    }

    public boolean isIs_copy() {
        return is_copy;
    }

    public void setIs_copy(boolean is_copy) {
        this.is_copy = is_copy;
    }
}
