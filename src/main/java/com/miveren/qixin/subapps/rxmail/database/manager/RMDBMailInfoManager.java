/*
 * Reads and writes mail message rows, and queries attachments, through the shared DbUtils from
 * RMDBHelper behind a lazily created singleton. Equality filters are built from a column-to-value
 * map joined with AND; the list and page queries also sort by send_time, newest first. An empty or
 * null map instead returns the whole table or its full row count. The keyword search adds fixed
 * conditions on delete_status, account and folder, ORs one LIKE test per map entry, then drops in
 * memory any result whose account or mailbox differs from the logged-in one. Clearing an account
 * either deletes its rows or blanks their content and marks them deleted, which keeps them out of
 * that search.
 */
package com.miveren.qixin.subapps.rxmail.database.manager;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.listener.ClearCacheListener;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailAttach;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailInfo;
import com.miveren.qixin.subapps.rxmail.engine.RXMailServiceConstants;
import com.miveren.qixin.subapps.rxmail.utils.RMAccountUtil;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RMDBMailInfoManager extends RMDBBaseManager<RMDBMailInfo> {

    /**
     * Single shared instance, volatile for the double-checked creation in getInstance.
     */
    private static volatile RMDBMailInfoManager MAILINFO_INSTANCE;
    private DbUtils dbUtils;

    /**
     * 构造方法
     *
     * @param context
     */
    private RMDBMailInfoManager(Context context) {
        super();
        dbUtils = RMDBHelper.getInstance(context).dbUtils;
    }

    /**
     * 单例模式
     *
     * @param context
     * @return
     */
    public static RMDBMailInfoManager getInstance(Context context) {
        if (MAILINFO_INSTANCE == null) {
            synchronized (RMDBMailInfoManager.class) {
                if (MAILINFO_INSTANCE == null) {
                    // Only the first call's context is used; later calls get this instance
                    // unchanged.
                    MAILINFO_INSTANCE = new RMDBMailInfoManager(context);
                }
            }
        }
        return MAILINFO_INSTANCE;
    }

    public RMDBMailInfo getRecordByMailId(String mailId) {
        RMDBMailInfo db_distinfo = null;
        try {
            // Returns the first row for mail_id, or null when none matches or any exception is
            // raised.
            Selector selector = Selector.from(RMDBMailInfo.class).where("mail_id", "=", mailId);
            db_distinfo = dbUtils.findFirst(selector);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return db_distinfo;
    }

    public RMDBMailInfo getRecordByUuid(String uuid) {
        RMDBMailInfo db_distinfo = null;
        try {
            // Same lookup as getRecordByMailId, but on the mail_uuid column.
            Selector selector = Selector.from(RMDBMailInfo.class).where("mail_uuid", "=", uuid);
            db_distinfo = dbUtils.findFirst(selector);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return db_distinfo;
    }

    /**
     * 获取单条数据 按id
     *
     * @param id
     * @return
     */
    @Override
    public RMDBMailInfo getRecordWithTablId(int id) {
        RMDBMailInfo db_distinfo = null;
        try {
            // Null when the id is absent or the query fails.
            db_distinfo = dbUtils.findById(RMDBMailInfo.class, id);
        } catch (DbException e) {
            LogUtils.e(e);
        }
        return db_distinfo;
    }

    /**
     * 获取数据列表
     *
     * @param set
     * @return
     */
    @Override
    public List<RMDBMailInfo> getRecordArrayWithSql(Map<String, Object> set) {
        List<RMDBMailInfo> infos = new ArrayList<>();
        try {
            Selector selector = null;
            if (set != null && set.size() > 0) {
                // 1 = 1 is a neutral start so that each entry can be added with and(). For
                // example, {folder_id: 3, account_id: a} gives WHERE 1 = 1 AND folder_id = 3 AND
                // account_id = a.
                selector = Selector.from(RMDBMailInfo.class).where("1", "=", 1);
                Iterator iter = set.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    Object val = entry.getValue();
                    selector = selector.and(key, "=", val);

                }
                // Passing true sorts by send_time, newest first; the call changes the selector in
                // place, so its return value need not be kept.
                selector.orderBy("send_time", true);
                if (dbUtils != null && selector != null) {
                    infos = dbUtils.findAll(selector);
                }

            } else {
                // Without filters the table comes back unsorted.
                infos = dbUtils.findAll(RMDBMailInfo.class);
            }
        } catch (DbException e) {
            LogUtils.e(e);
        }


        return infos;
    }

    public List<RMDBMailInfo> queryPageRecordArray(Map<String, Object> set, int pageIndex, int pageSize) {
        List<RMDBMailInfo> infos = new ArrayList<>();
        try {
            Selector selector = null;
            if (set != null && set.size() > 0) {
                selector = Selector.from(RMDBMailInfo.class).where("1", "=", 1);
                Iterator iter = set.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    Object val = entry.getValue();
                    selector = selector.and(key, "=", val);
                }
                // The offset is pageIndex * pageSize, so pages count from 0. For example,
                // pageIndex 2 with pageSize 20 skips 40 rows and returns up to rows 41 to 60.
                selector.orderBy("send_time", true).limit(pageSize).offset(pageIndex * pageSize);
                if (dbUtils != null && selector != null) {
                    infos = dbUtils.findAll(selector);
                }

            } else {
                // With no filter map the paging arguments are ignored and every row is returned.
                infos = dbUtils.findAll(RMDBMailInfo.class);
            }
        } catch (DbException e) {
            LogUtils.e(e);
        }


        return infos;
    }

    public long countWithSql(Map<String, Object> set) {
        long size = 0;
        try {
            Selector selector = null;
            if (set != null && set.size() > 0) {
                selector = Selector.from(RMDBMailInfo.class).where("1", "=", 1);
                Iterator iter = set.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    Object val = entry.getValue();
                    selector = selector.and(key, "=", val);
                }
                // Ordering has no effect on the count.
                selector.orderBy("send_time", true);
                if (dbUtils != null && selector != null) {
                    size = dbUtils.count(selector);
                }

            } else {
                size = dbUtils.count(RMDBMailInfo.class);
            }
        } catch (DbException e) {
            LogUtils.e(e);
        }


        // Zero when nothing matches or the count fails.
        return size;
    }


    public List<RMDBMailInfo> getRecordArrayWithSqlVague(Map<String, Object> mMap, int folderId) {
        List<RMDBMailInfo> infos = new ArrayList<>();
        try {
            if (mMap != null && mMap.size() > 0) {
                // Only rows not marked deleted are searched; clearMailInfoWithAccount sets
                // delete_status to 1, which hides cleared mail here.
                Selector selector = Selector.from(RMDBMailInfo.class).where("delete_status", "=", 0);

                // Prefers the name of the account currently selected in RXMailServiceConstants and
                // falls back to the app's account name.
                if (RXMailServiceConstants.currentAccount != null && RXMailServiceConstants.currentAccount.getName() != null) {
                    selector = selector.and("account_id", "=", RXMailServiceConstants.currentAccount.getName());
                } else {
                    selector = selector.and("account_id", "=", RuixinApp.getInstance().getAccountName());
                }
                // A folderId of -1 means every folder is searched.
                if (folderId != -1) {
                    selector = selector.and("folder_id", "=", folderId);
                }
                // appended is true only before the first entry, so OR is placed between terms and
                // never in front of the first one.
                boolean appended = true;
                StringBuilder sb = new StringBuilder(" AND (");
                Iterator iter = mMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    Object val = entry.getValue();
                    if (appended) {
                        appended = false;
                    } else {
                        sb.append(" OR ");
                    }
                    sb.append(key);
                    sb.append(" like '%");
                    // escape single quotes so the value stays inside the literal
                    sb.append(String.valueOf(val).replace("'", "''"));
                    sb.append("%'");

                }
                sb.append(")");
                // expr appends the raw text after the other conditions. For example, {mail_title:
                // abc, mail_sender: bob} adds AND (mail_title like '%abc%' OR mail_sender like
                // '%bob%'), so a match in any one column keeps the row.
                selector = selector.expr(sb.toString());
                Log.i("tag", selector.toString());

                selector.orderBy("send_time", true);
                // Results are sorted newest first before the in-memory filter.
                infos = dbUtils.findAll(selector);
                //通过accid过滤
                for (int j = 0; j < infos.size(); j++) {
                    // Keeps only rows whose account id equals the app account name and whose mail
                    // name equals the current login email. This can drop rows that the SQL account
                    // clause let through when the selected account was a different one.
                    if (!infos.get(j).getAccountId().equals(RuixinApp.getInstance().getAccountName()) || !infos.get(j).getMailName().equals(RMAccountUtil.getInstance().getCurrentLoginEmail())) {
                        infos.remove(j);
                        // Stepping back after a removal revisits the element that shifted into
                        // slot j, so none is skipped.
                        j--;
                    }
                }

            } else {
                // An empty map skips every filter, including delete_status, account and folder,
                // and returns the whole table.
                infos = dbUtils.findAll(RMDBMailInfo.class);
            }
        } catch (DbException e) {
            LogUtils.e(e);
        }

        return infos;
    }

    /**
     * 更新或插入单条数据
     *
     * @param mailInfos
     * @return
     */
    @Override
    public boolean addOrupdataRecordWithInsert(RMDBMailInfo mailInfos) {
        try {
            // Inserts or updates depending on the entity's id; true only means no DbException was
            // raised.
            dbUtils.saveOrUpdate(mailInfos);
            return true;
        } catch (DbException e) {
            LogUtils.e(e);
        }
        return false;
    }

    @Override
    public boolean DeleteRecordWithTableId(int id) {
        try {
            // True even if no row had this id.
            dbUtils.deleteById(RMDBMailInfo.class, id);
            return true;
        } catch (DbException e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * 清除缓存 跟随账户
     *
     * @param id
     * @param listener
     */
    public void deleteMailInfoWithAccount(String id, final ClearCacheListener listener) {
        try {
            WhereBuilder where = WhereBuilder.b("account_id", "=", id);
            // Rows are removed outright, unlike clearMailInfoWithAccount, which keeps them.
            dbUtils.delete(RMDBMailInfo.class, where);
            listener.onSuccess();
        } catch (DbException e) {
            LogUtils.e(e);
            listener.onFailed(e.toString());
        }
    }



    /**
     * 清除邮件详细信息 跟随不同账户
     *
     * @param id
     * @param listener
     */
    public void clearMailInfoWithAccount(String id, final ClearCacheListener listener) {
        try {
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("account_id", id);
            // The id passes through the map only to be read back as the account_id value; rows
            // come sorted newest first.
            List<RMDBMailInfo> mInfos = dbUtils.findAll(Selector.from(RMDBMailInfo.class).where("account_id", "=", mMap.get("account_id")).orderBy("send_time", true));
            if (mInfos != null && mInfos.size() > 0) {
                for (int i = 0; i < mInfos.size(); i++) {
                    RMDBMailInfo mailInfo = mInfos.get(i);
                    if (mailInfo != null) {
                        // Content and address fields are blanked instead of deleting the rows, so
                        // the records remain while their text is gone.
                        mailInfo.setRemark("");
                        mailInfo.setMailReceiver("");
                        mailInfo.setMailSender("");
                        mailInfo.setMailCC("");
                        mailInfo.setMailBCC("");
                        mailInfo.setMailBody("");
                        mailInfo.setMailBody("");
                        mailInfo.setMailName("");
                        mailInfo.setMailBodyHtml("");
                        mailInfo.setMailTitle("");
                        mailInfo.setMailSummary("");
                        mailInfo.setMailSummaryHtml("");
                        // Marks the row deleted so that the keyword search's delete_status = 0
                        // condition excludes it.
                        mailInfo.setDeleteStatus(1);
                        mInfos.set(i, mailInfo);
                    }
                }
                // A single updateAll writes back every changed entity; an empty result still
                // reports success.
                dbUtils.updateAll(mInfos);
                listener.onSuccess();
            } else {
                listener.onSuccess();
            }
        } catch (DbException e) {
            LogUtils.e(e);
            listener.onFailed(e.toString());
        }
    }


    /**
     * 修改文件夹
     *
     * @param tableId
     * @param folderId
     */
    public void reMoveFloder(Integer tableId, int folderId) {
        try {
            // tableId is the row's primary key; a missing row changes nothing and raises no error.
            RMDBMailInfo info = dbUtils.findById(RMDBMailInfo.class, tableId);
            if (info != null) {
                info.setFolderId(folderId);
                dbUtils.saveOrUpdate(info);
            }

        } catch (DbException e) {
            LogUtils.e(e);
        }
    }


    public List<RMDBMailAttach> getAttachRecordArrayWithSql(Map<String, Object> map) {
        List<RMDBMailAttach> attachInfos = new ArrayList<>();
        try {
            Selector selector = null;
            if (map != null && map.size() > 0) {
                // Same 1 = 1 equality filter as the list query, but over the attachment table and
                // with no ordering; an empty map returns all attachments.
                selector = Selector.from(RMDBMailAttach.class).where("1", "=", 1);
                Iterator iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    Object val = entry.getValue();
                    selector = selector.and(key, "=", val);
                }
                attachInfos = dbUtils.findAll(selector);
            } else {
                attachInfos = dbUtils.findAll(RMDBMailAttach.class);
            }
        } catch (DbException e) {
            LogUtils.e(e);
        }
        return attachInfos;
    }

    /**
     * 保存数据
     *
     * @param record
     */
    public void saveMailInfo(RMDBMailInfo record) {
        try {
            // A plain insert whose failure is only logged.
            dbUtils.save(record);
        } catch (DbException e) {
            LogUtils.e(e);
        }
    }

    @Override
    public String FilePaths(String filePath) {
        // Returns null for any path.
        return null;
    }


}
