/*
 * Keeps the FileEntity table in step with group file transfers through greenDAO. It also writes to
 * FileContent and BaseChatMessage rows once a download finishes. Every method uses the one
 * DaoSession that DaoManager gives when the instance is built, so all callers share that session
 * and its entity cache. Reads filter by group id, file id, sender, status or primary key. Single
 * inserts, updates and deletes post a FileManagerEventBus event on the default EventBus carrying
 * the row id as text, so screens can refresh. insertOrUpdateEntity, the bulk deletes and
 * updateMessageFilePath post nothing.
 */
package com.miveren.qixin.storage.db.manager;

import android.content.Context;

import com.miveren.qixin.module.eventbus.FileManagerEventBus;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.storage.db.greendao.dao.BaseChatMessageDao;
import com.miveren.qixin.storage.db.greendao.dao.DaoSession;
import com.miveren.qixin.storage.db.greendao.dao.FileContentDao;
import com.miveren.qixin.storage.db.greendao.dao.FileEntityDao;
import com.miveren.qixin.storage.db.greendao.manager.DaoManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 功能：文件数据库操作，对外封装常用的增删改查方法
 */
public class FileDBManager {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance and never a half-built one.
     */
    private static volatile FileDBManager INSTANCE = null;
    /**
     * Monitor used only while the first instance is created; once INSTANCE is set, getInstance
     * returns without locking.
     */
    private static Object LOCK = new Object();

    private DaoSession daoSession;

    /**
     * Public, so extra managers can be built outside getInstance; each one still calls
     * DaoManager.init and takes whatever session DaoManager returns.
     */
    public FileDBManager(Context context) {
        DaoManager daoManager = DaoManager.getInstance();
        daoManager.init(context);
        daoSession = daoManager.getDaoSession();
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it and
     * return the same object.
     */
    public static FileDBManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a manager.
                if (INSTANCE == null) {
                    INSTANCE = new FileDBManager(context);
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 描述：根据fileId判断文件是不是消息发送者发的文件;如果是，则不需要进行文件下载验证
     * 返回true时，表示该文件是当前消息发送者发的；返回false时，表示不是该文件不是当前消息发送者发的；
     * 那么该文件就需要在本地进行判断是否下载或者重新下载的验证
     */
    public boolean isFileSender(String groupId, String fileId, String toJid, String fromJid) {
        // True when any row matches the group, the file id and a Sender equal to fromJid.
        WhereCondition con1 = FileEntityDao.Properties.Group_id.eq(groupId);
        WhereCondition sender = FileEntityDao.Properties.Sender.eq(fromJid);
        WhereCondition con2 = FileEntityDao.Properties.File_id.eq(fileId);
        List<FileEntity> list = daoSession.queryBuilder(FileEntity.class).where(sender, con2, con1).list();
        if (list != null && list.size() > 0) return true;
        return false;
    }

    /**
     * 通过query查询出需要要进行上传的文件的数量
     */
    public int queryUploadCount(String group, String account) {
        WhereCondition con1 = FileEntityDao.Properties.Group_id.eq(group);
        WhereCondition sender = FileEntityDao.Properties.Sender.eq(account);
        // Status 1 is the same value queryAllData and isFileDownSuccess select on; rows with it
        // are left out here, as are rows whose progress equals "100".
        WhereCondition con2 = FileEntityDao.Properties.File_status.notEq(1);
        WhereCondition con3 = FileEntityDao.Properties.File_progress.notEq("100");

        QueryBuilder query = daoSession.queryBuilder(FileEntity.class).where(con1, sender, con2, con3);
        Query build = query.build();
        // The full matching list is loaded just to take its size; no match gives 0. The filter is
        // the same as in queryAllUploadingData, so this count equals that list's size.
        int size = build.list().size();
        return size;
    }

    /**
     * 清空数据库
     */
    public void clearAllData() {
        // Removes every FileEntity row of every group and posts no event, so listeners are not
        // told.
        daoSession.getFileEntityDao().deleteAll();
    }
    /**
     * 删除除了上传失败状态之外的文件
     * @param groupId
     */
    public void clearAllDataExceptUploadFail(String groupId) {
        // queryAllData returns only this group's rows with File_status 1, so those are the rows
        // removed here; rows with any other status stay.
        List<FileEntity> fileEntities = queryAllData(groupId);
        for (int i=0 ; i< fileEntities.size() ;i++){
            FileEntity fileEntity = fileEntities.get(i);
            // Each row is deleted by its own call outside a transaction, and no DELETE_SINGLE
            // event is posted for them.
            daoSession.delete(fileEntity);
        }
    }

    /**
     * 查找群中文件状态为1的文件
     * @param groupId
     * @return
     */
    public List<FileEntity> queryAllData(String groupId) {
        WhereCondition con1 = FileEntityDao.Properties.Group_id.eq(groupId);
        WhereCondition status = FileEntityDao.Properties.File_status.eq(1);
        return daoSession.queryBuilder(FileEntity.class).where(con1,status).build().list();
    }

    /**
     * 查找群文件
     * @param groupId
     * @return
     */
    public List<FileEntity> queryGroupAllData(String groupId) {
        WhereCondition con = FileEntityDao.Properties.Group_id.eq(groupId);
        // Newest rows first, by descending primary key; the builder keeps the order and the
        // condition until build, so their order of calls does not matter.
        return daoSession.queryBuilder(FileEntity.class)
                .orderDesc(FileEntityDao.Properties.Id)
                .where(con).build().list();
    }

    /**
     * 查找全部的正在上传的文件
     * @param groupId
     * @param account
     * @return
     */
    public List<FileEntity> queryAllUploadingData(String groupId, String account) {
        WhereCondition con1 = FileEntityDao.Properties.Group_id.eq(groupId);
        WhereCondition sender = FileEntityDao.Properties.Sender.eq(account);
        WhereCondition con2 = FileEntityDao.Properties.File_status.notEq(1);
        WhereCondition con3 = FileEntityDao.Properties.File_progress.notEq("100");
        // The same four ANDed conditions as queryUploadCount, sorted newest first by primary key.
        List<FileEntity> list = daoSession.queryBuilder(FileEntity.class)
                .orderDesc(FileEntityDao.Properties.Id)
                .where(con1, sender, con2, con3)
                .build().list();
        return list;
    }

    /**
     * 查询一个上传文件
     * @param group_id
     * @param file_id
     * @return
     */
    public FileEntity querySingleFileEntity(String group_id, String file_id) {
        WhereCondition con1 = FileEntityDao.Properties.Group_id.eq(group_id);
        WhereCondition con2 = FileEntityDao.Properties.File_id.eq(file_id);
        Query build = daoSession.queryBuilder(FileEntity.class).where(con1, con2).build();
        List<FileEntity> list = build.list();
        // If several rows share the group and file id, the first one returned is used; no match
        // gives null rather than an exception.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 描述：根据Id查询一个上传文件
     * @param id 表中主键id
     * */
    public FileEntity querySingleFileEntity(long id){
        WhereCondition whereCondition = FileEntityDao.Properties.Id.eq(id);
        Query query = daoSession.queryBuilder(FileEntity.class).where(whereCondition).build();
        List<FileEntity> fileEntities = query.list();
        // The primary key is unique, so this is the single row or null.
        return fileEntities.isEmpty()?null:fileEntities.get(0);
    }

    /**
     * 判断一个文件是否下载成功
     * @param group_id
     * @param file_id
     * @return
     */
    public Boolean isFileDownSuccess(String group_id, String file_id) {
        WhereCondition con1 = FileEntityDao.Properties.Group_id.eq(group_id);
        WhereCondition con2 = FileEntityDao.Properties.File_id.eq(file_id);
        WhereCondition con3 = FileEntityDao.Properties.File_status.eq(1);

        QueryBuilder query = daoSession.queryBuilder(FileEntity.class).where(con1, con2, con3);
        Query build = query.build();

        // True as soon as one row for this group and file has status 1.
        return !build.list().isEmpty();
    }

    /**
     * 描述：插入或更新DB中的文件
     * @return 是否插入或更新成功
     */
    public boolean insertOrUpdateEntity(FileEntity entitie) {
        WhereCondition con1 = FileEntityDao.Properties.Group_id.eq(entitie.getGroup_id());
        WhereCondition con2 = FileEntityDao.Properties.File_id.eq(entitie.getFile_id());
        // The group id and file id together pick the row; when several match, only the first is
        // merged into below.
        List<FileEntity> list = daoSession.queryBuilder(FileEntity.class).where(con1, con2).build().list();

        if (list.isEmpty()) {
            // No match: the entity is inserted whole as given. greenDAO insert returns the new row
            // id, and -1 is read as failure.
            long id = daoSession.insert(entitie);
            return id != -1;
        }

        try {
            // Existing row: a field is copied only when the new value is non-null, so a partial
            // entity never blanks stored data. Status, progress and the id are not copied.
            // Example: an entity holding only a new download url changes just that column.
            FileEntity entitie1 = list.get(0);
            if (entitie.getRemark() != null) entitie1.setRemark(entitie.getRemark());
            if (entitie.getUpload_time() != null) entitie1.setUpload_time(entitie.getUpload_time());
            if (entitie.getSender() != null) entitie1.setSender(entitie.getSender());
            if (entitie.getFile_type() != null) entitie1.setFile_type(entitie.getFile_type());
            if (entitie.getFile_size() != null) entitie1.setFile_size(entitie.getFile_size());
            if (entitie.getFile_name() != null) entitie1.setFile_name(entitie.getFile_name());
            if (entitie.getExpiration() != null) entitie1.setExpiration(entitie.getExpiration());
            if (entitie.getDownload_url() != null) entitie1.setDownload_url(entitie.getDownload_url());
            if (entitie.getThumbnail_url() != null) entitie1.setThumbnail_url(entitie.getThumbnail_url());
            if (entitie.getFile_type() != null) entitie1.setFile_type(entitie.getFile_type());

            // Writes the merged stored row. Any exception from the copy or the update becomes
            // false, and neither branch posts an event.
            daoSession.update(entitie1);
            return true;
        } catch (Exception e) {return false;}
    }

    /**
     * 向数据库中插入新的数据
     */
    public long insertEntity(FileEntity entitie) {
        // Inserts without checking for an existing group and file pair. It then posts the new id
        // and an UPLOAD_COUNT event with empty text, so listeners can recount pending uploads.
        long id = daoSession.insert(entitie);
        sendEventBus(FileManagerEventBus.FileUpdateType.INSERT_SINGLE, String.valueOf(id));
        sendEventBus(FileManagerEventBus.FileUpdateType.UPLOAD_COUNT, "");
        return id;
    }

    /**
     * 描述：更新文件数据
     */
    public boolean updateEntity(FileEntity entitie) {
        try {
            daoSession.update(entitie);
            // The event is posted only after the update returns without throwing; a failing update
            // returns false and posts nothing.
            sendEventBus(FileManagerEventBus.FileUpdateType.UPDATE_SINGLE, String.valueOf(entitie.getId()));
            return true;
        } catch (Exception e) {return false;}
    }

    /**
     * 上传资料库失败更新
     * */
    public boolean uploadFailupdateEntity(FileEntity entitie) {
        try {
            daoSession.update(entitie);
            // Same as updateEntity, but posts UPLPAD_FAIL (the constant as spelled) so listeners
            // can tell a failed upload from an ordinary update.
            EventBus.getDefault().post(new FileManagerEventBus(FileManagerEventBus.FileUpdateType.UPLPAD_FAIL,String.valueOf(entitie.getId())));
            return true;
        } catch (Exception e) {return false;}
    }

    /**
     * 描述：删除文件数据
     */
    public void deleteEntity(String file_id) {
        // Matches by file id alone, across every group, and deletes only the first match; with no
        // match nothing is deleted or posted.
        WhereCondition fileId = FileEntityDao.Properties.File_id.eq(file_id);
        List<FileEntity> list = daoSession.queryBuilder(FileEntity.class).where(fileId).build().list();
        if (!list.isEmpty()) {
            FileEntity fileEntity = list.get(0);
            // The id is read before the delete, so the event still carries it.
            String id = String.valueOf(fileEntity.getId());
            daoSession.delete(fileEntity);
            sendEventBus(FileManagerEventBus.FileUpdateType.DELETE_SINGLE, id);
        }
    }

    public void deleteEntity(FileEntity entity) {
        daoSession.delete(entity);
        sendEventBus(FileManagerEventBus.FileUpdateType.DELETE_SINGLE, String.valueOf(entity.getId()));
    }

    /**
     * Looks the row up by primary key first, so an unknown id deletes nothing and posts no event.
     */
    public void deleteEntityByTableId(long id){
        WhereCondition fileTableId = FileEntityDao.Properties.Id.eq(id);
        List<FileEntity> list = daoSession.queryBuilder(FileEntity.class).where(fileTableId).build().list();
        if (!list.isEmpty()){
            FileEntity fileEntity = list.get(0);
            String tableId = String.valueOf(fileEntity.getId());
            daoSession.delete(fileEntity);
            sendEventBus(FileManagerEventBus.FileUpdateType.DELETE_SINGLE, tableId);
        }

    }

    /**
     * Records a finished download in the chat tables. The first FileContent with this file id gets
     * the local path and progress 100. Then every chat message whose FileMsgContent equals that
     * content's table id, and whose direction is RECEIVE, is set to RECEIVESUCCESS; sent messages
     * keep their status. Nothing happens when no FileContent matches.
     */
    public void updateMessageFilePath(String fileId, String path) {
        WhereCondition con2 = FileContentDao.Properties.FileId.eq(fileId);
        List<FileContent> list = daoSession.queryBuilder(FileContent.class).where(con2).build().list();
        if (!list.isEmpty()) {
            FileContent fileContent = list.get(0);
            fileContent.setFilePath(path);
            fileContent.setFileProgress(100);
            daoSession.update(fileContent);

            WhereCondition con1 = BaseChatMessageDao.Properties.FileMsgContent.eq(fileContent.getTableId());
            List<BaseChatMessage> list1 = daoSession.queryBuilder(BaseChatMessage.class).where(con1).build().list();
            if (!list1.isEmpty()) {
                for (int i = 0; i < list1.size(); i++) {
                    BaseChatMessage baseChatMessage = list1.get(i);
                    if (baseChatMessage.getDirection().equals(RuixinMessage.Direction.RECEIVE)) {
                        baseChatMessage.setMsgStatus(RuixinMessage.MsgStatus.RECEIVESUCCESS);
                        daoSession.update(baseChatMessage);
                    }
                }
            }
        }
    }

    /**
     * The id text is the row id, or empty for count updates.
     */
    private void sendEventBus(FileManagerEventBus.FileUpdateType single, String id) {
        EventBus.getDefault().post(new FileManagerEventBus(single, id));
    }

    public void deleteEntityAndUpdate(String file_id) {
    }

}
