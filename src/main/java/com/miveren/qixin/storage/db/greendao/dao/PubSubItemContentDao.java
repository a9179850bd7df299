/*
 * Maps PubSubItemContent to twelve PUB_SUB_ITEM_CONTENT columns for greenDAO, with TableId as the
 * only key and GroupId as a separate boxed Long. The constructor forwards to EntityDao.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import com.miveren.qixin.storage.db.entity.PubSubItemContent;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps PubSubItemContent to the PUB_SUB_ITEM_CONTENT table with a Long key taken from tableId (see EntityDao).
 */
public class PubSubItemContentDao extends EntityDao<PubSubItemContent> {

    public static final String TABLENAME = "PUB_SUB_ITEM_CONTENT";

    public static class Properties {
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        /**
         * GroupId is not a key, and as a boxed Long it may be null.
         */
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        /**
         * The column name INDEX is an SQL keyword, so any hand-written SQL naming this column must
         * quote it; the property itself is a primitive int.
         */
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
        public final static Property MessageId = new Property(3, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property ItemId = new Property(4, String.class, "itemId", false, "ITEM_ID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(6, String.class, "summary", false, "SUMMARY");
        public final static Property Link = new Property(7, String.class, "link", false, "LINK");
        public final static Property ImageUrl = new Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ItemJson = new Property(9, String.class, "itemJson", false, "ITEM_JSON");
        /**
         * Published is typed String, so ordering by it compares text rather than numbers.
         */
        public final static Property Published = new Property(10, String.class, "published", false, "PUBLISHED");
        /**
         * EnableOuterShare is a primitive int rather than a boolean, so conditions on it compare
         * numbers.
         */
        public final static Property EnableOuterShare = new Property(11, int.class, "enableOuterShare", false, "ENABLE_OUTER_SHARE");
    }

    public PubSubItemContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, PubSubItemContent.class);
    }
}
