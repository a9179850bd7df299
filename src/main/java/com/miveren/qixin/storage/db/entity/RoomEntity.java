package com.miveren.qixin.storage.db.entity;

/**
 * A chat room of an account as RoomDBEntityLoader caches it: id is the room key, name the room's
 * jid, subject its display name.
 */
public class RoomEntity extends RFDBEntity {

    private String id;
    private String name;
    private String subject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
