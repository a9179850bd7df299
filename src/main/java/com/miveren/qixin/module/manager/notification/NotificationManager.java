package com.miveren.qixin.module.manager.notification;

import android.content.Context;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.MsgNotificationEntity;
import com.miveren.qixin.storage.db.greendao.dao.MsgNotificationEntityDao;
import com.miveren.qixin.storage.db.manager.MsgNotificationDBManager;
import com.miveren.qixin.utils.TimeUtils;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class NotificationManager {
    private static NotificationManager notificationManager;
    private Context mContext;
    private NotificationManager(Context mContext) {
        this.mContext = mContext;
    }
    public static NotificationManager getInstance(Context context) {
        // Lazy singleton. Only the context from the first call is kept, and later calls return
        // that instance whatever context they pass.
        if (notificationManager == null) {
            notificationManager = new NotificationManager(context);
        }
        return notificationManager;
    }

    public boolean isAllNotification(){
        List<WhereCondition> whereConditions = new ArrayList<>();
        // With no user id, no account or conversation condition is added, and the first row
        // returned decides the result.
        if (RuixinInstance.getInstance().getRuixinAccountManager().userId() != null) {
            whereConditions.add(MsgNotificationEntityDao.Properties.Account.eq(RuixinInstance.getInstance().getRuixinAccountManager().userId()));
            // This check and the next two use the fixed conversation ids "all", "offline" and
            // "pubsub", with no type filter.
            whereConditions.add(MsgNotificationEntityDao.Properties.ConversationId.eq("all"));
        }
        List<MsgNotificationEntity> list = MsgNotificationDBManager
                .getInstance(mContext)
                .queryWithCondition(whereConditions);
        // The default is enabled. A null or empty result, or a first row whose flag equals
        // ENABLE's index, gives true; only a stored non-ENABLE flag gives false.
        if (list == null || list.size() <= 0 || list.get(0).getNotificationEnabled() == NotifyEnabled.ENABLE.getIndex()) {
            return true;
        }
        return false;

    }

    public boolean isIMMessageNotification(){
        List<WhereCondition> whereConditions = new ArrayList<>();
        if (RuixinInstance.getInstance().getRuixinAccountManager().userId() != null) {
            whereConditions.add(MsgNotificationEntityDao.Properties.Account.eq(RuixinInstance.getInstance().getRuixinAccountManager().userId()));
            whereConditions.add(MsgNotificationEntityDao.Properties.ConversationId.eq("offline"));
        }
        List<MsgNotificationEntity> list = MsgNotificationDBManager
                .getInstance(mContext)
                .queryWithCondition(whereConditions);
        if (list == null || list.size() <= 0 || list.get(0).getNotificationEnabled() == NotifyEnabled.ENABLE.getIndex()) {
            return true;
        }
        return false;

    }

    public boolean isPubSubNotification(){
        List<WhereCondition> whereConditions = new ArrayList<>();
        if (RuixinInstance.getInstance().getRuixinAccountManager().userId() != null) {
            whereConditions.add(MsgNotificationEntityDao.Properties.Account.eq(RuixinInstance.getInstance().getRuixinAccountManager().userId()));
            whereConditions.add(MsgNotificationEntityDao.Properties.ConversationId.eq("pubsub"));
        }
        List<MsgNotificationEntity> list = MsgNotificationDBManager
                .getInstance(mContext)
                .queryWithCondition(whereConditions);
        if (list == null || list.size() <= 0 || list.get(0).getNotificationEnabled() == NotifyEnabled.ENABLE.getIndex()) {
            return true;
        }
        return false;

    }
    /**
     * 根据jid 判断 通知权限
     */

    public boolean isNotificationSender(String jid){
        List<WhereCondition> whereConditions = new ArrayList<>();
        if (RuixinInstance.getInstance().getRuixinAccountManager().userId() != null) {
            whereConditions.add(MsgNotificationEntityDao.Properties.Account.eq(RuixinInstance.getInstance().getRuixinAccountManager().userId()));
            whereConditions.add(MsgNotificationEntityDao.Properties.ConversationId.eq(jid));
            // Reads PANEL-type rows only. isSingleNotificationSender and
            // isEntityNotificationSender read ENTITY-type rows for the same id.
            whereConditions.add(MsgNotificationEntityDao.Properties.Type.eq(NotifyType.PANEL.getIndex()));
        }
        List<MsgNotificationEntity> list = MsgNotificationDBManager
                .getInstance(mContext)
                .queryWithCondition(whereConditions);
        if (list == null || list.size() <= 0 || list.get(0).getNotificationEnabled() == NotifyEnabled.ENABLE.getIndex()) {
            return true;
        }
        return false;
    }

    /**
     * 根据jid 判断  人员单聊的特殊的通知权限
     */
    public boolean isSingleNotificationSender(String jid){
        List<WhereCondition> whereConditions = new ArrayList<>();
        if (RuixinInstance.getInstance().getRuixinAccountManager().userId() != null) {
            whereConditions.add(MsgNotificationEntityDao.Properties.Account.eq(RuixinInstance.getInstance().getRuixinAccountManager().userId()));
            whereConditions.add(MsgNotificationEntityDao.Properties.ConversationId.eq(jid));
            whereConditions.add(MsgNotificationEntityDao.Properties.Type.eq(NotifyType.ENTITY.getIndex()));
        }
        List<MsgNotificationEntity> list = MsgNotificationDBManager
                .getInstance(mContext)
                .queryWithCondition(whereConditions);
        if (list == null || list.size() <= 0 || list.get(0).getNotificationEnabled() == NotifyEnabled.ENABLE.getIndex()) {
            return true;
        }

        return false;
    }

    /**
     * 判断某个通知的通知权限(本地)
     */
    public boolean isEntityNotificationSender(int subapplication_type, String app_id){
        List<WhereCondition> whereConditions = new ArrayList<>();
        if (RuixinInstance.getInstance().getRuixinAccountManager().userId() != null) {
            whereConditions.add(MsgNotificationEntityDao.Properties.Account.eq(RuixinInstance.getInstance().getRuixinAccountManager().userId()));
            whereConditions.add(MsgNotificationEntityDao.Properties.ConversationId.eq(app_id));
            whereConditions.add(MsgNotificationEntityDao.Properties.Type.eq(NotifyType.ENTITY.getIndex()));
        }
        List<MsgNotificationEntity> list = MsgNotificationDBManager
                .getInstance(mContext)
                .queryWithCondition(whereConditions);
        if (list == null || list.size() <= 0 || list.get(0).getNotificationEnabled() == NotifyEnabled.ENABLE.getIndex()) {
            return true;
        }
        return false;

    }

    /**
     * 判断某个通知的通知权限(本地)
     */
    public Observable<Boolean> notifyStatusLocal(int subapplicatio_type, String app_id){
        // Evaluates the local setting on each subscription, on whatever thread subscribes.
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            emitter.onNext(isEntityNotificationSender(subapplicatio_type,app_id));
            emitter.onComplete();
        } );
    }

    /**
     * 获取某个通知的通知权限，请求网路并更新数据库(网络)，失败时读取本地
     */
    public Observable<Boolean> notifyStatusService(int subapplicatio_type, String app_id){
        // The network result wins and is written back with type ENTITY. Any error, including one
        // thrown while writing to the database in doOnNext, falls back to the local value.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // If the emitter is already disposed at subscription, no request is made and
                // nothing is emitted.
                if(!e.isDisposed())
                {
                    RuixinInstance.getInstance().getRuixinCommonManager().onNotifyGet(subapplicatio_type, app_id, new IResultCallback<Boolean>(){

                        @Override
                        public void onResult(Boolean aBoolean) {
                            e.onNext(aBoolean);
                            e.onComplete();
                        }

                        @Override
                        public void onError(int code, String message) {
                            e.onError(new Throwable(message));
                        }
                    });
                }
            }
        }).doOnNext(aBoolean -> insertOrUpdateNotificationSender(app_id, NotifyType.ENTITY, aBoolean)).onErrorReturn(throwable -> isEntityNotificationSender(subapplicatio_type,app_id));
    }

    /**
     * isEnabled is unboxed, so null throws NullPointerException. Rows are matched by account, jid
     * and type, so a row of the other type for the same jid is left alone.
     * updateTime is set only on insert.
     */
    public void insertOrUpdateNotificationSender(String jid, NotifyType type, Boolean isEnabled) {
        List<WhereCondition> whereList = new ArrayList<>();
        whereList.add(MsgNotificationEntityDao.Properties.Account.eq(RuixinInstance.getInstance().getRuixinAccountManager().userId()));
        whereList.add(MsgNotificationEntityDao.Properties.ConversationId.eq(jid));
        whereList.add(MsgNotificationEntityDao.Properties.Type.eq(type.getIndex()));
        List<MsgNotificationEntity> list = MsgNotificationDBManager
                .getInstance(mContext)
                .queryWithCondition(whereList);
        if (EmptyUtils.isNotEmpty(list)) {
            MsgNotificationEntity item = list.get(0);
            item.setNotificationEnabled(isEnabled ? 1 : 0);
            MsgNotificationDBManager
                    .getInstance(mContext)
                    .updateEntity(item);
        } else {
            MsgNotificationEntity item = new MsgNotificationEntity();
            item.setAccount(RuixinInstance.getInstance().getRuixinAccountManager().userId());
            item.setConversationId(jid);
            item.setConversationName("");
            // Stored as 1 or 0, matching the NotifyEnabled indices ENABLE and DISABLE.
            item.setNotificationEnabled(isEnabled ? 1 : 0);
            item.setType(type.getIndex());
            item.setUpdateTime(TimeUtils.getNowMills());
            MsgNotificationDBManager
                    .getInstance(mContext)
                    .insertEntity(item);
        }
    }

    /**
     * 获取自己所有的通知权限(本地)
     */
    public List<MsgNotificationEntity> getSelfNotificationList(){
        return MsgNotificationDBManager
                .getInstance(mContext)
                .queryAllNotification((RuixinInstance.getInstance().getRuixinAccount().userId()));
    }

    /**
     * 插入或更新某一项通知权限(本地)
     */

    public void insertOrUpdateNotify(MsgNotificationEntity entity){
        // A null entity is ignored.
        if(entity==null){
            return;
        }
        MsgNotificationDBManager
                .getInstance(mContext)
                .insertOrUpdate(entity);
    }

    /**
     * 更新某一项通知权限的值
     */

    public void updataSwich(int subapplicatio_type, String app_id, NotifyType type, boolean isNotify){
        // Only ENTITY switches are sent to the server, with no callback. PANEL switches and the
        // local database are left untouched here.
        if(type == NotifyType.ENTITY){
            RuixinInstance.getInstance().getRuixinCommonManager().
                    onNotifySet(subapplicatio_type, app_id, isNotify, null);

        }
    }

    /**
     * 获取指定推送的推送权限(网络)
     *
     * @return true 代表希望接收推送，false代表取消推送
     */
    public Observable<Boolean> getSwitchInfo(int type, String typeID){
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    // Blocking call made on the subscribing thread. onComplete is sent even when
                    // the emitter was already disposed.
                    emitter.onNext(RuixinInstance.getInstance()
                                            .getRuixinCommonManager()
                            .onNotifyGet(type, typeID));
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * 获取全局推送权限(网络)，失败时读取本地
     */
    public Observable<List<MsgNotificationEntity>> getGloableSwitchInfo(){
        // Any fetch error is replaced by the locally stored list for the current account.
        return RuixinInstance.getInstance()
                        .getRuixinCommonManager()
                        .fetchGlobalSettings()
                .onErrorReturn(new Function<Throwable, List<MsgNotificationEntity>>() {
                    @Override
                    public List<MsgNotificationEntity> apply(Throwable throwable) throws Exception {
                        return getSelfNotificationList();
                    }
                });


    }


    /**
     * Indices are the values stored in the entity's type column.
     */
    public enum NotifyType {
        PANEL(0), ENTITY(1);
        private int index;
        NotifyType(int index) {
            this.index = index;
        }
        public int getIndex() {
            return index;
        }
        public void setIndex(int index) {
            this.index = index;
        }
    }
    /**
     * Indices are the values stored in notificationEnabled. The checks above compare against
     * ENABLE's index.
     */
    public enum NotifyEnabled {
        DISABLE(0), ENABLE(1);
        private int index;
        NotifyEnabled(int index) {
            this.index = index;
        }
        public int getIndex() {
            return index;
        }
        public void setIndex(int index) {
            this.index = index;
        }
    }
    /**
     * 0 代表没有选中  1代表选中
     */
    public Integer parseEnabledCheckBox(Boolean isEnabled) {
        // isEnabled is unboxed, so null throws NullPointerException.
        if (isEnabled) {
            return NotifyEnabled.ENABLE.getIndex();
        } else {
            return NotifyEnabled.DISABLE.getIndex();
        }
    }

}
