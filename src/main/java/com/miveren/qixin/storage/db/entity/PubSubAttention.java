/*
 * greenDAO entity recording a followed pub-sub node for an account, with the node's id and name
 * plus alpha and pinyin strings. The linked PubSubEntity is persisted only as pubSubEntityID. The
 * transient object is loaded lazily from the current DaoManager session the first time
 * getPubSubEntity is called, and then cached. The two setters keep the id and the object
 * consistent: setting the id drops the cached object, and setting the object copies its tableId.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A pub-sub account that an account follows; pubSubEntityID is the table id of its PubSubEntity.
 */
@Entity
public class PubSubAttention {

    @Id
    private Long tableId;
    private String account;
    private String attentionNodeId;
    private String attentionNodeName;
    private String alpha;
    private String pinyin;
    /**
     * Only this id is persisted, and it is the sole source used to reload pubSubEntity.
     */
    private Long pubSubEntityID;

    /**
     * Cached copy of the linked entity, which is never written to the table.
     */
    @Transient
    private PubSubEntity pubSubEntity;

    public PubSubAttention() {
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

    public String getAttentionNodeId() {
        return attentionNodeId;
    }

    public void setAttentionNodeId(String attentionNodeId) {
        this.attentionNodeId = attentionNodeId;
    }

    public String getAttentionNodeName() {
        return attentionNodeName;
    }

    public void setAttentionNodeName(String attentionNodeName) {
        this.attentionNodeName = attentionNodeName;
    }

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public Long getPubSubEntityID() {
        return pubSubEntityID;
    }

    public void setPubSubEntityID(Long pubSubEntityID) {
        this.pubSubEntityID = pubSubEntityID;
        // Clearing the cache forces the next getPubSubEntity call to load the entity that matches
        // the new id.
        this.pubSubEntity = null;
    }

    /**
     * The followed PubSubEntity, loaded by pubSubEntityID on first use.
     */
    public PubSubEntity getPubSubEntity() {
        // Loads only when nothing is cached, an id exists and a session is open. Otherwise the
        // method returns the current cache, which may be null. With no session, the load is tried
        // again on the next call.
        if (pubSubEntity == null && pubSubEntityID != null && DaoManager.getInstance().getDaoSession() != null) {
            pubSubEntity = DaoManager.getInstance().getDaoSession().load(PubSubEntity.class, pubSubEntityID);
        }
        return pubSubEntity;
    }

    public void setPubSubEntity(PubSubEntity pubSubEntity) {
        this.pubSubEntity = pubSubEntity;
        // Copies the entity's tableId, so an entity that has not been inserted yet (tableId null)
        // leaves pubSubEntityID null and no link is persisted.
        this.pubSubEntityID = pubSubEntity == null ? null : pubSubEntity.getTableId();
    }
}
