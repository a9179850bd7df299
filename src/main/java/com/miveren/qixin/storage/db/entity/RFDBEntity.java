package com.miveren.qixin.storage.db.entity;

import com.lidroid.xutils.db.annotation.Id;

import java.util.Date;

/**
 * Base of the entities RFDBEntityLoader keeps per account: dbId is the local row id (the entity's
 * own key lives in a column of the subclass), account and lastUpdateDate are stamped on save.
 */
public class RFDBEntity {

    @Id
    private int dbId;
    private String account;
    private Date lastUpdateDate;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }
}
