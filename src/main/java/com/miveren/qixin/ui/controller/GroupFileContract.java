/*
 * Defines the data side of the group file screen. Every operation except clear returns an RxJava
 * Observable, so the caller picks the threads and subscribes for the result; clear is the only
 * synchronous member.
 */
package com.miveren.qixin.ui.controller;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.utils.global.RuiXinEnum;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 群文件界面的约定
 */
public interface GroupFileContract {

    /**
     * 群文件的数据：列表、上传、下载、删除和文件属性
     */
    interface IGroupFileModel {
        /**
         * refreshData and loadMoreData share one paging signature: group id, page number and page
         * size.
         */
        Observable<List<FileEntity>> refreshData(String groupId, int page, int pageCount);

        Observable<List<FileEntity>> loadMoreData(String groupId, int page, int pageCount);

        Observable<Integer> updateUploadCount(String groupId, String account);

        Observable<String> uploadFile(String filePath, RuixinMessage.MsgType msgType, RuiXinEnum.FileType fileType, String target);

        Observable<String> downloadFile(Map<String, Object> fileParams);

        Observable<String> deleteFile(String fileId, String groupId);

        Observable<String> getFileProperty(Map<String, Object> fileParams);

        Observable<String> setFileProperty(Map<String, Object> fileParams);

        void clear();
    }
}
