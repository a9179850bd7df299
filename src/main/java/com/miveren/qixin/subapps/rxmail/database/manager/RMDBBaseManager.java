package com.miveren.qixin.subapps.rxmail.database.manager;

import java.util.List;
import java.util.Map;

/**
 * The operations every mail cache table offers; T is the xUtils row class.
 */
public abstract class RMDBBaseManager<T> {

    /** The row with this table id, or null. */
    public abstract T getRecordWithTablId(int id);

    /** Rows whose columns equal the map's values; all rows for an empty or null map. */
    public abstract List<T> getRecordArrayWithSql(Map<String, Object> set);

    public abstract String FilePaths(String filePath);

    public abstract boolean addOrupdataRecordWithInsert(T record);

    public abstract boolean DeleteRecordWithTableId(int id);
}
