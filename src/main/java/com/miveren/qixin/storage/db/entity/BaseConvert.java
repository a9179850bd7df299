package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.storage.db.manager.BaseDBManager;

/**
 * Base of the converters that keep a part of an entity in a table of its own; dbManager reads and
 * writes those rows in the DaoManager session.
 */
public abstract class BaseConvert {

    protected BaseDBManager dbManager = BaseDBManager.getInstance();
}
