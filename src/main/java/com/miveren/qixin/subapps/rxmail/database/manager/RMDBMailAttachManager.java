/*
 * Stores and queries mail attachment rows through the xUtils DbUtils that RMDBHelper holds, behind
 * a lazily created process-wide singleton. Rows can be looked up by table id, by attach_id or by
 * an equality filter map. They can be inserted, upserted, deleted by id or by mail_id, or have
 * only their file_path column rewritten. Clearing an account's cache first removes each
 * attachment's local file, using a path that SecurityUtils supplies through a callback, and only
 * then deletes the rows and reports to the listener. Database errors are logged and turned into
 * null, an empty result, false or a listener failure; none is rethrown.
 */
package com.miveren.qixin.subapps.rxmail.database.manager;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.miveren.qixin.service.listener.ClearCacheListener;
import com.miveren.qixin.subapps.rxmail.database.provider.RMDBMailAttach;
import com.miveren.qixin.utils.SecurityUtils;
import com.miveren.qixin.utils.StorageConstantsUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RMDBMailAttachManager extends RMDBBaseManager<RMDBMailAttach> {
    /**
     * Single shared instance, volatile so that the double-checked creation in getInstance
     * publishes a fully built object.
     */
    private static volatile RMDBMailAttachManager MAILINFO_INSTANCE;
    private DbUtils dbUtils;
    /**
     * Kept from the first getInstance call and used only to resolve file paths while clearing an
     * account's attachments.
     */
    private Context mContext;

    /**
     * 构造方法
     *
     * @param context
     */
    private RMDBMailAttachManager(Context context) {
        super();
        // Reuses the DbUtils owned by the RMDBHelper singleton instead of opening a separate
        // database.
        dbUtils = RMDBHelper.getInstance(context).dbUtils;
        mContext = context;
    }

    /**
     * 单例模式
     *
     * @param context
     * @return
     */
    public static RMDBMailAttachManager getInstance(Context context) {
        if (MAILINFO_INSTANCE == null) {
            // The lock is the RMDBMailInfoManager class object, so the first creation of this
            // manager and of the mail info manager serialize on the same monitor. The second null
            // check stops a thread that waited from building another instance.
            synchronized (RMDBMailInfoManager.class) {
                if (MAILINFO_INSTANCE == null) {
                    // Later calls ignore their context argument and return this instance.
                    MAILINFO_INSTANCE = new RMDBMailAttachManager(context);
                }
            }
        }
        return MAILINFO_INSTANCE;
    }

    /**
     * 获取单条数据 按id
     *
     * @param id
     * @return
     */
    @Override
    public RMDBMailAttach getRecordWithTablId(int id) {
        RMDBMailAttach db_distinfo = null;
        try {
            // Returns null when no row has this id or when the query fails.
            db_distinfo = dbUtils.findById(RMDBMailAttach.class, id);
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
    public List<RMDBMailAttach> getRecordArrayWithSql(Map<String, Object> set) {
        List<RMDBMailAttach> infos = new ArrayList<>();
        try {
            Selector selector = null;
            if (set != null && set.size() > 0) {
                // The always-true 1 = 1 condition lets every map entry be appended the same way
                // with and(). For example, {mail_id: m1, account: a} yields WHERE 1 = 1 AND
                // mail_id = m1 AND account = a, so keys must be column names.
                selector = Selector.from(RMDBMailAttach.class).where("1", "=", 1);
                Iterator iter = set.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    Object val = entry.getValue();
                    selector = selector.and(key, "=", val);
                }
                infos = dbUtils.findAll(selector);
            } else {
                // A null or empty filter map returns the whole attachment table.
                infos = dbUtils.findAll(RMDBMailAttach.class);
            }
        } catch (DbException e) {
            LogUtils.e(e);
        }

        return infos;
    }

    @Override
    public String FilePaths(String url) {
        // Returns null whatever url is passed.
        return null;
    }

    /**
     * 更新或插入单条数据
     *
     * @param recordendents
     * @return
     */
    @Override
    public boolean addOrupdataRecordWithInsert(RMDBMailAttach recordendents) {
        try {
            // saveOrUpdate inserts or updates depending on the entity's id; true means only that
            // no DbException was raised.
            dbUtils.saveOrUpdate(recordendents);
            return true;
        } catch (DbException e) {
            LogUtils.e(e);
        }
        return false;
    }

    @Override
    public boolean DeleteRecordWithTableId(int id) {
        try {
            // Reports true even when no row had this id, because only an exception yields false.
            dbUtils.deleteById(RMDBMailAttach.class, id);
            return true;
        } catch (DbException e) {
            LogUtils.e(e);
        }
        return false;
    }

    public RMDBMailAttach getRecordByAttachId(String attachId) {
        RMDBMailAttach db_distinfo = null;
        try {
            Selector selector = Selector.from(RMDBMailAttach.class).where("attach_id", "=", attachId);
            // findFirst gives the first match or null; any exception, not just DbException, is
            // logged and yields null.
            db_distinfo = dbUtils.findFirst(selector);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return db_distinfo;
    }

    /**
     * 保存数据
     *
     * @param attach
     */
    public void saveAttachInfo(RMDBMailAttach attach) {
        try {
            // A plain insert whose failure is only logged, so callers cannot tell whether the row
            // was written.
            dbUtils.save(attach);
        } catch (DbException e) {
            LogUtils.e(e);
        }
    }

    /**
     * 删除数据
     *
     * @param mailId
     */
    public void deleteAttachInfo(String mailId) {
        try {
            Selector selector = Selector.from(RMDBMailAttach.class).where("mail_id", "=", mailId);
            // Loads every attachment of the mail first, then deletes those entities.
            List<RMDBMailAttach> list = dbUtils.findAll(selector);
            dbUtils.deleteAll(list);
        } catch (DbException e) {
            LogUtils.e(e);
        }
    }

    /**
     * 清除缓存 跟随账户
     *
     * @param id
     * @param listener
     */
    public void deleteAttachInfoWithAccount(String id, final ClearCacheListener listener) {
        try {
            // Selects the account's attachments plus rows whose account is null, so attachments
            // with no owner are cleared as well.
            Selector selector = Selector.from(RMDBMailAttach.class).where("account", "=", id).or("account", "=", null);
            List<RMDBMailAttach> attachInfos = dbUtils.findAll(selector);
            if (attachInfos != null && attachInfos.size() > 0) {
                for (RMDBMailAttach attach : attachInfos) {
                    String localPath = attach.getFilePath();
                    if (localPath != null) {
                        if (StringUtils.isNotEmpty(localPath)) {
                            // The stored path goes to SecurityUtils. On success the path it
                            // returns is deleted, and on failure the path passed back to onFailed
                            // is deleted, so a file removal is attempted in both cases.
                            SecurityUtils.getDecryptfilePath(localPath, mContext,
                                    new SecurityUtils.FileSecurityWithPathCallback() {
                                        @Override
                                        public void onSuccess(String filePath) {
                                            StorageConstantsUtils.deleteFile(filePath);
                                        }

                                        @Override
                                        public void onFailed(String localPath) {
                                            StorageConstantsUtils.deleteFile(localPath);
                                        }
                                    });
                        }
                    }
                }
                // Rows are deleted after the file loop, whatever each callback did with its file.
                dbUtils.deleteAll(attachInfos);
                // onSuccess is reported both when rows were removed and when none matched; only a
                // DbException reaches onFailed.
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
     * 修改本地下载路径
     *
     * @param attachId
     * @return
     */
    public boolean updateRecordById(String attachId, String filePath) {
        try {
            // A blank entity carries only the new path, and naming file_path as the sole column
            // leaves every other column of the matching rows untouched.
            RMDBMailAttach mailAttach = new RMDBMailAttach();
            mailAttach.setFilePath(filePath);
            dbUtils.update(mailAttach, WhereBuilder.b("attach_id", "=", attachId), "file_path");
            // Also true when no row has this attach_id.
            return true;
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return false;
    }
}
