/*
 * Supplies the group-file screen's data as RxJava Observables whose blocking work runs on the io
 * scheduler, using the group manager for remote calls and the file manager for local rows.
 * refreshData rebuilds a group's stored file list from a fetched page and then answers with what
 * local storage holds, falling back to the database on any error. loadMoreData keeps existing
 * rows, stores only unseen entries and emits those. Upload and download adapt the managers'
 * progress callbacks into whole-number percentage strings, while the remaining calls each emit one
 * value from a single manager call.
 */
package com.miveren.qixin.module;

import android.content.Context;
import android.text.TextUtils;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.storage.db.manager.FileDBManager;
import com.miveren.qixin.ui.controller.GroupFileContract;
import com.miveren.qixin.utils.RuixinException.RuixinException;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.qixin.utils.util.SPUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupFileModelimpl implements GroupFileContract.IGroupFileModel {

    /**
     * Only read in refreshData's error fallback, to reach the FileDBManager singleton.
     */
    private Context mContext;

    public GroupFileModelimpl(Context context) {
        mContext = context;
    }

    /**
     * Refresh path: fetch a page, rewrite the group's stored rows from it, then emit the local
     * query for the whole group, so the caller gets the full stored list rather than just the
     * fetched page.
     */
    @Override
    public Observable<List<FileEntity>> refreshData(final String groupId, final int page, final int pageCount) {
        return Observable.create(new ObservableOnSubscribe<List<FileEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileEntity>> e) throws Exception {
                // A subscriber that disposed before this runs triggers no fetch at all;
                // getFileList returns the list directly, so it blocks the io thread until done.
                if (!e.isDisposed()) {
                    e.onNext(RuixinInstance.getInstance().getGroupManager().getFileList(groupId, page, pageCount));
                    e.onComplete();
                }
            }
        }).doOnNext(new Consumer<List<FileEntity>>() {
            @Override
            public void accept(List<FileEntity> fileEntities) throws Exception {
                if (fileEntities != null) {
                    // The group's stored rows are cleared through clearAllDataExceptUploadFail
                    // before the fetched entities are written back one by one.
                    RuixinInstance.getInstance().getFileManager().clearAllDataExceptUploadFail(groupId);
                    for (FileEntity entity : fileEntities) {
                        // A non-empty path saved under the entity's file id in the "file_manager"
                        // preferences overrides the entity's path before storing; a missing or
                        // empty entry leaves the fetched value as is.
                        String filePath = SPUtils.getInstance("file_manager").getString(entity.getFile_id());
                        if (!TextUtils.isEmpty(filePath)) {
                            entity.setFile_path(filePath);
                        }
                        RuixinInstance.getInstance().getFileManager().insertOrUpdateEntity(entity);
                    }
                }
            }
        }).flatMap(new Function<List<FileEntity>, ObservableSource<List<FileEntity>>>() {
            @Override
            public ObservableSource<List<FileEntity>> apply(List<FileEntity> fileEntities) throws Exception {
                // The fetched page itself is dropped here; downstream sees the file manager's
                // local query for the group, which now includes the rows just written.
                return RuixinInstance.getInstance().getFileManager().queryAllData(groupId);
            }
        }).onErrorReturn(new Function<Throwable, List<FileEntity>>() {
            @Override
            public List<FileEntity> apply(Throwable throwable) throws Exception {
                // Any error in the fetch, the rewrite or the local query ends the stream with the
                // database's list for the group instead of an error.
                return FileDBManager.getInstance(mContext).queryAllData(groupId);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Paging path: unlike refreshData it never clears rows and emits the fetched page, not the
     * local list.
     */
    @Override
    public Observable<List<FileEntity>> loadMoreData(final String groupId, final int page, final int pageCount) {
        return Observable.create(new ObservableOnSubscribe<List<FileEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<FileEntity>> e) throws Exception {
                if (!e.isDisposed()) {
                    e.onNext(RuixinInstance.getInstance().getGroupManager().getFileList(groupId, page, pageCount));
                    e.onComplete();
                }
            }
        }).doOnNext(new Consumer<List<FileEntity>>() {
            @Override
            public void accept(List<FileEntity> fileEntities) throws Exception {
                if (!fileEntities.isEmpty()) {
                    // Entries equal (by FileEntity.equals) to rows already stored for the group
                    // are removed in place; since doOnNext passes the same list object on,
                    // subscribers get only the new entries. Example: a page of 20 with 5 already
                    // stored inserts and emits 15.
                    fileEntities.removeAll(RuixinInstance.getInstance().getFileManager().queryGroupAllData(groupId));
                    if (!fileEntities.isEmpty()) {
                        for (FileEntity entity : fileEntities) {
                            RuixinInstance.getInstance().getFileManager().insertOrUpdateEntity(entity);
                        }
                    }
                }
            }
        }).onErrorReturn(new Function<Throwable, List<FileEntity>>() {
            // Any failure, including the fetch itself, yields an empty list rather than an error,
            // so the caller just sees no further items.
            @Override
            public List<FileEntity> apply(Throwable throwable) throws Exception {
                return new ArrayList<>();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the file manager's upload count for this group and account once, then completes.
     */
    @Override
    public Observable<Integer> updateUploadCount(final String groupId, final String account) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                if (!e.isDisposed()) {
                    e.onNext(RuixinInstance.getInstance().getFileManager().getUploadCount(groupId, account));
                    e.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());


    }

    @Override
    public Observable<String> uploadFile(final String filePath, final RuixinMessage.MsgType msgType, final RuiXinEnum.FileType fileType, final String target) {
        // The upload callbacks drive the emitter: progress becomes a percentage string, success
        // completes without emitting the result string (it is only logged), and failure arrives as
        // a plain Throwable carrying only the message.
        return Observable.<String>create((ObservableEmitter<String> emitter) -> {
            RuixinInstance.getInstance().getFileManager().uploadFile(filePath, msgType, fileType, target, new IProcessListener<String>() {
                @Override
                public void onProgress(long current, long totalLength, boolean isDone) {
                    // Multiplying before dividing keeps the fraction: 512 of 2048 bytes gives
                    // 51200 / 2048 = "25", whereas dividing first would give 0.
                    emitter.onNext(String.valueOf(current * 100 / totalLength));
                }
                @Override
                public void onResult(String s) {
                    emitter.onComplete();
                    LogUtils.i("上传：" +  s);
                }

                @Override
                public void onError(int code, String errorMsg) {
                    emitter.onError(new Throwable(errorMsg));
                    LogUtils.i("上传：" + errorMsg + " : " + code);

                }
            });
        }).observeOn(Schedulers.io());
    }

    /**
     * Emits progress percentages and then the result string as the last item before completion, so
     * subscribers tell the two apart by position rather than by type.
     */
    @Override
    public Observable<String> downloadFile(final Map<String, Object> fileParams) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (!e.isDisposed()) {
                    RuixinInstance.getInstance().getGroupManager().downloadFile(fileParams, new IProcessListener<String>() {
                        @Override
                        public void onProgress(long current, long totalLength, boolean isDone) {
                            e.onNext(String.valueOf(current * 100 / totalLength));
                        }

                        @Override
                        public void onResult(String s) {
                            e.onNext(s);
                            e.onComplete();
                        }

                        @Override
                        public void onError(final int code, final String msg) {
                            // The numeric code is turned into text for both getErrorCode and
                            // getServerErrorMsg, and the callback message becomes getErrorMessage.
                            e.onError(new RuixinException() {
                                @Override
                                public String getErrorCode() {
                                    return String.valueOf(code);
                                }

                                @Override
                                public String getErrorMessage() {
                                    return msg;
                                }

                                @Override
                                public String getServerErrorMsg() {
                                    return String.valueOf(code);
                                }

                            });
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * deleteFile, getFileProperty and setFileProperty share one shape: a single group-manager call
     * on the io thread whose returned string is emitted as is, with no onComplete after it.
     */
    @Override
    public Observable<String> deleteFile(final String fileId, final String groupId) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (!e.isDisposed()) {
                    e.onNext(RuixinInstance.getInstance().getGroupManager().deleteFile(fileId, groupId));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> getFileProperty(final Map<String, Object> fileParams) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (!e.isDisposed()) {
                    e.onNext(RuixinInstance.getInstance().getGroupManager().getFileProperty(fileParams));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> setFileProperty(final Map<String, Object> fileParams) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (!e.isDisposed()) {
                    e.onNext(RuixinInstance.getInstance().getGroupManager().setFileProperty(fileParams));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void clear() {

    }


}
