/*
 * Maps UserInfo objects to and from rows of the SQLite table user_info for greenDAO's AbstractDao,
 * keyed by the Long column TABLE_ID. Properties, the CREATE TABLE text, both bindValues overloads
 * and both readEntity overloads all list the same 35 columns in one fixed order. Binding uses
 * one-based parameter slots (ordinal plus one), while reading uses zero-based cursor columns
 * (offset plus ordinal). A column added, removed or moved must therefore be changed in all five
 * places together. After an insert, updateKeyAfterInsert copies SQLite's generated row id back
 * into the entity, so later updates and deletes find the same row.
 */
package com.miveren.qixin.storage.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.miveren.qixin.storage.db.entity.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Long is the key type, matching TABLE_ID, which readKey, getKey and updateKeyAfterInsert all
 * produce as a boxed Long so that "no key yet" can be null.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long>{

    /**
     * Must equal the quoted table name used in createTable and dropTable, since those statements
     * spell it out instead of reading this constant.
     */
    public static final String TABLENAME = "user_info";

    /**
     * Each Property holds ordinal, Java type, field name, primary-key flag and SQL column name;
     * the ordinal fixes where the value sits in every bind and read below.
     */
    public static class Properties{
        /**
         * Only this property is flagged as primary key; its boxed Long type allows null so a new
         * entity can leave the key for SQLite to assign.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "TABLE_ID");
        public final static Property LastUpdateTime = new Property(1, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        /**
         * Field and column names differ in casing here ("loginid" vs LOGIN_ID); SQL conditions
         * built from this Property use the column name LOGIN_ID. With ordinal 3 it is bound to
         * slot 4 and read from offset + 3.
         */
        public final static Property Loginid = new Property(3, String.class, "loginid", false, "LOGIN_ID");
        public final static Property Username = new Property(4, String.class, "username", false, "USERNAME");
        public final static Property RealName = new Property(5, String.class, "realName", false, "REAL_NAME");
        public final static Property NickName = new Property(6, String.class, "nickName", false, "NICK_NAME");
        public final static Property SortKey = new Property(7, String.class, "sortKey", false, "SORT_KEY");
        public final static Property Alpha = new Property(8, String.class, "alpha", false, "ALPHA");
        public final static Property Pinyin = new Property(9, String.class, "pinyin", false, "PINYIN");
        /**
         * Declared as primitive int, so it is always bound and read without a null check.
         */
        public final static Property Type = new Property(10, int.class, "type", false, "TYPE");
        public final static Property SearchText = new Property(11, String.class, "searchText", false, "SEARCH_TEXT");
        public final static Property OrgId = new Property(12, String.class, "orgId", false, "ORG_ID");
        public final static Property OrgList = new Property(13, String.class, "orgList", false, "ORG_LIST");
        public final static Property MultiCompanyList = new Property(14, String.class, "multiCompanyList", false, "MULTI_COMPANY_LIST");
        public final static Property LoginInfoList = new Property(15, String.class, "loginInfoList", false, "LOGIN_INFO_LIST");
        public final static Property Department = new Property(16, String.class, "department", false, "DEPARTMENT");
        public final static Property Position = new Property(17, String.class, "position", false, "POSITION");
        public final static Property Email = new Property(18, String.class, "email", false, "EMAIL");
        public final static Property Telephone = new Property(19, String.class, "telephone", false, "TELEPHONE");
        public final static Property Cellphone = new Property(20, String.class, "cellphone", false, "CELLPHONE");
        public final static Property CallingNumber = new Property(21, String.class, "callingNumber", false, "CALLING_NUMBER");
        public final static Property MobileAreaCode = new Property(22, String.class, "mobileAreaCode", false, "MOBILE_AREA_CODE");
        public final static Property VoipAreaCode = new Property(23, String.class, "voipAreaCode", false, "VOIP_AREA_CODE");
        public final static Property JuName = new Property(24, String.class, "juName", false, "JU_NAME");
        public final static Property JuCode = new Property(25, String.class, "juCode", false, "JU_CODE");
        public final static Property IsActive = new Property(26, String.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsModified = new Property(27, String.class, "isModified", false, "IS_MODIFIED");
        public final static Property FriendPermit = new Property(28, int.class, "friendPermit", false, "FRIEND_PERMIT");
        public final static Property Md5 = new Property(29, String.class, "md5", false, "MD5");
        /**
         * The only byte[] column; it is written with bindBlob and read with getBlob rather than
         * the string calls used for the other text columns.
         */
        public final static Property AvatarBlob = new Property(30, byte[].class, "avatarBlob", false, "AVATAR_BLOB");
        public final static Property AvatarUrl = new Property(31, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property OtherInfo = new Property(32, String.class, "otherInfo", false, "OTHER_INFO");
        public final static Property OrgPathName = new Property(33, String.class, "orgPathName", false, "ORG_PATH_NAME");
        /**
         * Last ordinal is 34, so an entity spans 35 cursor columns and 35 statement slots;
         * readEntity with offset 5 would read this column from cursor column 39.
         */
        public final static Property Remark = new Property(34, String.class, "remark", false, "REMARK");
    }

    /**
     * Builds the DAO from config alone, without linking it to a DaoSession.
     */
    public UserInfoDao(DaoConfig config){
        super(config);
    }

    /**
     * Same as above but also ties the DAO to a DaoSession, which AbstractDao keeps for
     * session-wide features.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession){
        super(config, daoSession);
    }

    /**
     * Passing ifNotExists as true makes the statement start "CREATE TABLE IF NOT EXISTS", so it
     * can run on a database that already has the table; with false an existing table makes execSQL
     * fail.
     */
    public static void createTable(Database db, boolean ifNotExists){
        String constraint = ifNotExists ? "IF NOT EXISTS ": "";

        // AUTOINCREMENT on the INTEGER PRIMARY KEY makes SQLite hand out increasing ids and not
        // reuse ids of deleted rows. USERNAME is UNIQUE, so a second row with the same username is
        // rejected, or replaces the old row when the insert uses OR REPLACE. The NOT NULL columns
        // are exactly the ones bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"user_info\" (" +
                "\"TABLE_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL ," + // 1: lastUpdateTime
                "\"UID\" TEXT," + // 2: uid
                "\"LOGIN_ID\" TEXT NOT NULL ," + // 3: loginid
                "\"USERNAME\" TEXT NOT NULL UNIQUE ," + // 4: username
                "\"REAL_NAME\" TEXT NOT NULL ," + // 5: realName
                "\"NICK_NAME\" TEXT," + // 6: nickName
                "\"SORT_KEY\" TEXT NOT NULL ," + // 7: sortKey
                "\"ALPHA\" TEXT NOT NULL ," + // 8: alpha
                "\"PINYIN\" TEXT NOT NULL ," + // 9: pinyin
                "\"TYPE\" INTEGER NOT NULL ," + // 10: type
                "\"SEARCH_TEXT\" TEXT," + // 11: searchText
                "\"ORG_ID\" TEXT," + // 12: orgId
                "\"ORG_LIST\" TEXT," + // 13: orgList
                "\"MULTI_COMPANY_LIST\" TEXT," + // 14: multiCompanyList
                "\"LOGIN_INFO_LIST\" TEXT," + // 15: loginInfoList
                "\"DEPARTMENT\" TEXT," + // 16: department
                "\"POSITION\" TEXT," + // 17: position
                "\"EMAIL\" TEXT," + // 18: email
                "\"TELEPHONE\" TEXT," + // 19: telephone
                "\"CELLPHONE\" TEXT," + // 20: cellphone
                "\"CALLING_NUMBER\" TEXT," + // 21: callingNumber
                "\"MOBILE_AREA_CODE\" TEXT," + // 22: mobileAreaCode
                "\"VOIP_AREA_CODE\" TEXT," + // 23: voipAreaCode
                "\"JU_NAME\" TEXT," + // 24: juName
                "\"JU_CODE\" TEXT," + // 25: juCode
                "\"IS_ACTIVE\" TEXT," + // 26: isActive
                "\"IS_MODIFIED\" TEXT," + // 27: isModified
                "\"FRIEND_PERMIT\" INTEGER NOT NULL ," + // 28: friendPermit
                "\"MD5\" TEXT," + // 29: md5
                "\"AVATAR_BLOB\" BLOB," + // 30: avatarBlob
                "\"AVATAR_URL\" TEXT," + // 31: avatarUrl
                "\"OTHER_INFO\" TEXT," + // 32: otherInfo
                "\"ORG_PATH_NAME\" TEXT," + // 33: orgPathName
                "\"REMARK\" TEXT);"); // 34: remark
    }

    /**
     * With ifExists false, dropping a table that is not there makes execSQL throw; true turns that
     * case into a no-op.
     */
    public static void dropTable(Database db, boolean ifExists){
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_info\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement whose parameters follow the Properties order, so slot n receives
     * the property with ordinal n - 1. This overload works on greenDAO's DatabaseStatement
     * wrapper; the SQLiteStatement overload below must stay identical to it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity){
        // Clearing first is what turns every skipped optional slot into SQL NULL; without it a
        // reused statement would keep the previous entity's value in any slot this entity leaves
        // unbound.
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        // A null key leaves slot 1 NULL, and SQLite then assigns the next id for the INTEGER
        // PRIMARY KEY column; updateKeyAfterInsert later copies that id into the entity.
        if (tableId != null){
            stmt.bindLong(1, tableId);
        }
        // Primitive long, so it is bound unconditionally; an unset field is stored as 0, not NULL.
        stmt.bindLong(2, entity.getLastUpdateTime());

        String uid = entity.getUid();
        if (uid != null){
            stmt.bindString(3, uid);
        }
        // These NOT NULL columns are bound with no null check; a null value here stops the write
        // at bind time (SQLiteStatement.bindString rejects null) instead of storing a NULL.
        stmt.bindString(4, entity.getLoginid());
        // USERNAME is also UNIQUE, so a duplicate value fails when the statement executes, after
        // binding has succeeded.
        stmt.bindString(5, entity.getUsername());
        stmt.bindString(6, entity.getRealName());

        // Optional text columns follow one pattern: bind only when non-null, otherwise leave the
        // slot NULL from clearBindings.
        String nickName = entity.getNickName();
        if (nickName != null){
            stmt.bindString(7, nickName);
        }
        stmt.bindString(8, entity.getSortKey());
        stmt.bindString(9, entity.getAlpha());
        stmt.bindString(10, entity.getPinyin());
        // The int type is widened to long for bindLong and read back with getInt in readEntity.
        stmt.bindLong(11, entity.getType());

        String searchText = entity.getSearchText();
        if (searchText != null){
            stmt.bindString(12, searchText);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null){
            stmt.bindString(13, orgId);
        }
 
        String orgList = entity.getOrgList();
        if (orgList != null){
            stmt.bindString(14, orgList);
        }
 
        String multiCompanyList = entity.getMultiCompanyList();
        if (multiCompanyList != null){
            stmt.bindString(15, multiCompanyList);
        }
 
        String loginInfoList = entity.getLoginInfoList();
        if (loginInfoList != null){
            stmt.bindString(16, loginInfoList);
        }
 
        String department = entity.getDepartment();
        if (department != null){
            stmt.bindString(17, department);
        }
 
        String position = entity.getPosition();
        if (position != null){
            stmt.bindString(18, position);
        }
 
        String email = entity.getEmail();
        if (email != null){
            stmt.bindString(19, email);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null){
            stmt.bindString(20, telephone);
        }
 
        String cellphone = entity.getCellphone();
        if (cellphone != null){
            stmt.bindString(21, cellphone);
        }
 
        String callingNumber = entity.getCallingNumber();
        if (callingNumber != null){
            stmt.bindString(22, callingNumber);
        }
 
        String mobileAreaCode = entity.getMobileAreaCode();
        if (mobileAreaCode != null){
            stmt.bindString(23, mobileAreaCode);
        }
 
        String voipAreaCode = entity.getVoipAreaCode();
        if (voipAreaCode != null){
            stmt.bindString(24, voipAreaCode);
        }
 
        String juName = entity.getJuName();
        if (juName != null){
            stmt.bindString(25, juName);
        }
 
        String juCode = entity.getJuCode();
        if (juCode != null){
            stmt.bindString(26, juCode);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null){
            stmt.bindString(27, isActive);
        }
 
        String isModified = entity.getIsModified();
        if (isModified != null){
            stmt.bindString(28, isModified);
        }
        // Primitive like TYPE, so always bound, with 0 for an unset field.
        stmt.bindLong(29, entity.getFriendPermit());
 
        String md5 = entity.getMd5();
        if (md5 != null){
            stmt.bindString(30, md5);
        }
 
        // Binary avatar data goes through bindBlob; a null array leaves AVATAR_BLOB NULL.
        byte[] avatarBlob = entity.getAvatarBlob();
        if (avatarBlob != null){
            stmt.bindBlob(31, avatarBlob);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null){
            stmt.bindString(32, avatarUrl);
        }
 
        String otherInfo = entity.getOtherInfo();
        if (otherInfo != null){
            stmt.bindString(33, otherInfo);
        }
 
        String orgPathName = entity.getOrgPathName();
        if (orgPathName != null){
            stmt.bindString(34, orgPathName);
        }
 
        String remark = entity.getRemark();
        if (remark != null){
            // Slot 35 is the last one; the statement has one slot per Properties entry, so adding
            // a column means adding a bind here and in the other overload.
            stmt.bindString(35, remark);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement, with the same
     * slots, the same null checks and the same reliance on clearBindings.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity){
        stmt.clearBindings();

        Long tableId = entity.getTableId();
        if (tableId != null){
            stmt.bindLong(1, tableId);
        }
        // Always bound, since the field is a primitive long.
        stmt.bindLong(2, entity.getLastUpdateTime());

        String uid = entity.getUid();
        if (uid != null){
            stmt.bindString(3, uid);
        }
        // Bound without null checks like the other overload, so a null in any of these six NOT
        // NULL fields fails here as well.
        stmt.bindString(4, entity.getLoginid());
        stmt.bindString(5, entity.getUsername());
        stmt.bindString(6, entity.getRealName());

        String nickName = entity.getNickName();
        if (nickName != null){
            stmt.bindString(7, nickName);
        }
        stmt.bindString(8, entity.getSortKey());
        stmt.bindString(9, entity.getAlpha());
        stmt.bindString(10, entity.getPinyin());
        stmt.bindLong(11, entity.getType());

        String searchText = entity.getSearchText();
        if (searchText != null){
            stmt.bindString(12, searchText);
        }
 
        String orgId = entity.getOrgId();
        if (orgId != null){
            stmt.bindString(13, orgId);
        }
 
        String orgList = entity.getOrgList();
        if (orgList != null){
            stmt.bindString(14, orgList);
        }
 
        String multiCompanyList = entity.getMultiCompanyList();
        if (multiCompanyList != null){
            stmt.bindString(15, multiCompanyList);
        }
 
        String loginInfoList = entity.getLoginInfoList();
        if (loginInfoList != null){
            stmt.bindString(16, loginInfoList);
        }
 
        String department = entity.getDepartment();
        if (department != null){
            stmt.bindString(17, department);
        }
 
        String position = entity.getPosition();
        if (position != null){
            stmt.bindString(18, position);
        }
 
        String email = entity.getEmail();
        if (email != null){
            stmt.bindString(19, email);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null){
            stmt.bindString(20, telephone);
        }
 
        String cellphone = entity.getCellphone();
        if (cellphone != null){
            stmt.bindString(21, cellphone);
        }
 
        String callingNumber = entity.getCallingNumber();
        if (callingNumber != null){
            stmt.bindString(22, callingNumber);
        }
 
        String mobileAreaCode = entity.getMobileAreaCode();
        if (mobileAreaCode != null){
            stmt.bindString(23, mobileAreaCode);
        }
 
        String voipAreaCode = entity.getVoipAreaCode();
        if (voipAreaCode != null){
            stmt.bindString(24, voipAreaCode);
        }
 
        String juName = entity.getJuName();
        if (juName != null){
            stmt.bindString(25, juName);
        }
 
        String juCode = entity.getJuCode();
        if (juCode != null){
            stmt.bindString(26, juCode);
        }
 
        String isActive = entity.getIsActive();
        if (isActive != null){
            stmt.bindString(27, isActive);
        }
 
        String isModified = entity.getIsModified();
        if (isModified != null){
            stmt.bindString(28, isModified);
        }
        stmt.bindLong(29, entity.getFriendPermit());
 
        String md5 = entity.getMd5();
        if (md5 != null){
            stmt.bindString(30, md5);
        }
 
        // Same blob handling as in the other overload: bound only when non-null.
        byte[] avatarBlob = entity.getAvatarBlob();
        if (avatarBlob != null){
            stmt.bindBlob(31, avatarBlob);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null){
            stmt.bindString(32, avatarUrl);
        }
 
        String otherInfo = entity.getOtherInfo();
        if (otherInfo != null){
            stmt.bindString(33, otherInfo);
        }
 
        String orgPathName = entity.getOrgPathName();
        if (orgPathName != null){
            stmt.bindString(34, orgPathName);
        }
 
        // Final slot 35, matching the last Property and the last column in CREATE TABLE.
        String remark = entity.getRemark();
        if (remark != null){
            stmt.bindString(35, remark);
        }
    }

    /**
     * Reads only the key column at offset + 0, returning null when that column is NULL, so a
     * caller can find the id without building a whole entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset){
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new UserInfo from 35 consecutive cursor columns starting at offset. The constructor
     * takes every value positionally in ordinal order, so a swapped argument would silently put
     * one field's value into another. Nullable columns are checked with isNull first, since a
     * boxed or reference field must get null rather than a default value.
     */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset){
        UserInfo entity = new UserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
            cursor.getLong(offset + 1), // lastUpdateTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uid
            cursor.getString(offset + 3), // loginid
            cursor.getString(offset + 4), // username
            cursor.getString(offset + 5), // realName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickName
            cursor.getString(offset + 7), // sortKey
            cursor.getString(offset + 8), // alpha
            cursor.getString(offset + 9), // pinyin
            cursor.getInt(offset + 10), // type
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // searchText
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // orgId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // orgList
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // multiCompanyList
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // loginInfoList
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // department
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // position
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // email
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // telephone
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cellphone
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // callingNumber
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // mobileAreaCode
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // voipAreaCode
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // juName
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // juCode
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // isActive
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // isModified
            cursor.getInt(offset + 28), // friendPermit
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // md5
            cursor.isNull(offset + 30) ? null : cursor.getBlob(offset + 30), // avatarBlob
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // avatarUrl
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // otherInfo
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // orgPathName
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34) // remark
        );
        // The returned object has TABLE_ID set whenever the row has one, so hasKey is true for it.
        return entity;
    }
     
    /**
     * Overwrites all 35 fields of an existing object from the cursor, so no field keeps a stale
     * value; it uses the same column positions as the constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset){
        // The key is set first and can become null when the column is NULL, which would make
        // hasKey false afterwards.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLastUpdateTime(cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // NOT NULL text columns are read with a plain getString, relying on the table constraint
        // to keep them non-null.
        entity.setLoginid(cursor.getString(offset + 3));
        entity.setUsername(cursor.getString(offset + 4));
        entity.setRealName(cursor.getString(offset + 5));
        entity.setNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSortKey(cursor.getString(offset + 7));
        entity.setAlpha(cursor.getString(offset + 8));
        entity.setPinyin(cursor.getString(offset + 9));
        // Primitive columns go straight into setters through getInt or getLong, with no null
        // handling.
        entity.setType(cursor.getInt(offset + 10));
        entity.setSearchText(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOrgId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOrgList(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMultiCompanyList(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLoginInfoList(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDepartment(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPosition(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setEmail(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTelephone(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCellphone(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCallingNumber(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMobileAreaCode(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVoipAreaCode(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setJuName(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setJuCode(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setIsActive(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIsModified(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setFriendPermit(cursor.getInt(offset + 28));
        entity.setMd5(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // Blob column, read with getBlob and mapped to null when the column is NULL.
        entity.setAvatarBlob(cursor.isNull(offset + 30) ? null : cursor.getBlob(offset + 30));
        entity.setAvatarUrl(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setOtherInfo(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setOrgPathName(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        // Last column is offset + 34; with offset 0 that is cursor column 34, the REMARK column.
        entity.setRemark(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
     }
    
    /**
     * rowId is SQLite's row id for the new row; because TABLE_ID is declared INTEGER PRIMARY KEY
     * it aliases the row id, so the value equals the stored key. Writing it into the entity lets
     * later calls find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        entity.setTableId(rowId);
        return rowId;
    }
    
    /**
     * Null-tolerant: a null entity yields null, and an entity that was never inserted also yields
     * null because its tableId is still unset.
     */
    @Override
    public Long getKey(UserInfo entity){
        if(entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences the entity directly, so callers must pass a non-null
     * UserInfo; the answer is false only while tableId is null.
     */
    @Override
    public boolean hasKey(UserInfo entity){
        return entity.getTableId() != null;
    }

    /**
     * Returns true for every UserInfo; the entity does take a key written back into it, as
     * updateKeyAfterInsert shows.
     */
    @Override
    protected final boolean isEntityUpdateable(){
        return true;
    }
    
}
