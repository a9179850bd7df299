/*
 * Manages file transfer for the logged-in account: a per-account config row with the upload and
 * download server URLs, a file table of uploads, and the HTTP transfers. Login rewrites the config
 * from UrlConfig and logout deletes it; transfers read it back through getConfigInfo and fall back
 * to UrlConfig when a URL is null. An upload first records a row marked uploading on the caller's
 * thread, then on the module thread streams the file and marks the row done with the server's file
 * id, or failed. Both transfers report progress through copy, then call onResult or onError.
 */
package com.miveren.qixin.module.manager;

import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.storage.db.entity.FileEntity;
import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import com.miveren.qixin.storage.db.manager.FileDBManager;
import com.miveren.qixin.storage.db.manager.FileTransferConfigDBManager;
import com.miveren.qixin.utils.global.RuiXinEnum;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.qixin.utils.interfaces.IProcessListener;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * 文件传输管理
 */

public class FileTransferManager extends RuixinBaseModuleManager {

    private static final String TAG = "FileTransferManager";
    /**
     * Bytes read per step in copy, so progress fires at most once per 8192 bytes; a 20000-byte
     * file read in full chunks reports 8192, 16384 and 20000.
     */
    private static final int BUFFER_SIZE = 8192;
    // 上传/下载的文件状态：1 已在服务器，0 上传中，2 上传失败
    private static final int STATUS_DONE = 1;
    private static final int STATUS_UPLOADING = 0;
    private static final int STATUS_FAIL = 2;

    /**
     * One client with OkHttp's default settings serves every upload and download of this manager.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void onLogin(String userId, String passWord) {
        super.onLogin(userId, passWord);

        // Rebuilding the config at each login replaces the stored row for the account held in
        // userId.
        loadConfig();
    }

    @Override
    public void onLogout(String userId) {
        super.onLogout(userId);
        // Afterwards getConfigInfo finds no row for that account and returns an empty config.
        FileTransferConfigDBManager.getInstance(mContext).deleteEntity(userId);
    }

    public FileTransferConfig getConfigInfo() {
        FileTransferConfig fileTransferConfig = FileTransferConfigDBManager.getInstance(mContext).queryFileTransferConfig(
                userId);
        // Never returns null: when no row is found an unsaved FileTransferConfig comes back, which
        // is why callers check its URLs for null.
        if (EmptyUtils.isNotEmpty(fileTransferConfig)) {
            return fileTransferConfig;
        }
        return new FileTransferConfig();
    }

    /**
     * 获取配置信息
     */
    public void loadConfig() {
        FileTransferConfig fileTransferConfig = new FileTransferConfig();
        fileTransferConfig.setAccount(userId);
        fileTransferConfig.setDownloadUrl(UrlConfig.getFileDownloadServer());
        fileTransferConfig.setUploadUrl(UrlConfig.getFileUploadServer());
        // The config is built locally from UrlConfig, not fetched; max size and storage period are
        // stored as 0.
        fileTransferConfig.setMaxSize(0);
        fileTransferConfig.setStoragePeriod(0);
        setFileTransferConfig(fileTransferConfig);
    }


    /**
     * 存储文件传输配置
     *
     * @param fileTransferConfig
     */
    private void setFileTransferConfig(FileTransferConfig fileTransferConfig) {
        if (EmptyUtils.isNotEmpty(fileTransferConfig)) {
            // Deleting before inserting makes the new config replace the account's previous one
            // instead of adding to it.
            FileTransferConfigDBManager.getInstance(mContext).deleteEntity(userId);
            FileTransferConfigDBManager.getInstance(mContext).insertEntity(fileTransferConfig);
        }
    }


    // ---------------------------------------------------------------- 文件表

    public void clearAllDataExceptUploadFail(String groupId) {
        FileDBManager.getInstance(mContext).clearAllDataExceptUploadFail(groupId);
    }

    public boolean insertOrUpdateEntity(FileEntity entity) {
        return FileDBManager.getInstance(mContext).insertOrUpdateEntity(entity);
    }

    /**
     * 群中已在服务器上的文件
     */
    public Observable<List<FileEntity>> queryAllData(String groupId) {
        // fromCallable defers the query until subscription and runs it on the subscriber's
        // scheduler.
        return Observable.fromCallable(() -> FileDBManager.getInstance(mContext).queryAllData(groupId));
    }

    public Collection<FileEntity> queryGroupAllData(String groupId) {
        return FileDBManager.getInstance(mContext).queryGroupAllData(groupId);
    }

    /**
     * 该账号在群中还没有上传完的文件数
     */
    public Integer getUploadCount(String groupId, String account) {
        return FileDBManager.getInstance(mContext).queryUploadCount(groupId, account);
    }

    // ---------------------------------------------------------------- 上传与下载

    public String getDownloadUrl(String fileId) {
        String base = getConfigInfo().getDownloadUrl();
        // The file id is appended as given: base B and id 42 give B?file_id=42.
        return (base == null ? UrlConfig.getFileDownloadServer() : base) + "?file_id=" + fileId;
    }

    /**
     * 上传本地文件到 target（会话或群）；上传中的文件记入文件表，完成后为服务器的文件 id。
     * 结果为服务器的文件信息 {file_id, file_name, file_size, download_url}
     */
    public void uploadFile(String filePath, RuixinMessage.MsgType msgType, RuiXinEnum.FileType fileType, String target,
                           IProcessListener<String> listener) {
        File file = new File(filePath);
        FileEntity entity = new FileEntity();
        // Until the server answers, file_id holds the local path; a missing file gives size 0.
        entity.setFile_id(filePath);
        entity.setFile_name(file.getName());
        entity.setFile_size(String.valueOf(file.length()));
        entity.setFile_path(filePath);
        entity.setFile_status(STATUS_UPLOADING);
        entity.setFile_progress("0");
        entity.setFile_type(String.valueOf(fileType.getValue()));
        entity.setGroup_id(target);
        entity.setAccount(userId);
        entity.setSender(userId);
        // The row is inserted synchronously on the caller's thread, so it is listed as uploading
        // before any network work, and the returned id lets later updates target it.
        entity.setId(FileDBManager.getInstance(mContext).insertEntity(entity));
        asyncOnModuleThread(() -> {
            String base = getConfigInfo().getUploadUrl();
            // Token, target, file name and message type travel as query parameters; the body
            // carries only the raw file bytes.
            HttpUrl url = HttpUrl.get(base == null ? UrlConfig.getFileUploadServer() : base).newBuilder()
                    .addQueryParameter("token", RestfulApi.getInstance().getHttpCore().getToken())
                    .addQueryParameter("target", target)
                    .addQueryParameter("file_name", file.getName())
                    .addQueryParameter("msg_type", msgType.name())
                    .build();
            // 先打开文件：打不开时不发请求
            try (InputStream in = new FileInputStream(file);
                 Response response = client.newCall(new Request.Builder().url(url).post(new RequestBody() {
                     @Override
                     public MediaType contentType() {
                         return MediaType.get("application/octet-stream");
                     }

                     @Override
                     public long contentLength() {
                         // Declaring the full length up front makes OkHttp send a fixed
                         // Content-Length rather than chunking.
                         return file.length();
                     }

                     @Override
                     public void writeTo(BufferedSink sink) throws IOException {
                         // Progress is reported while the synchronous call writes the body, so
                         // onProgress runs on the module thread.
                         copy(in, sink.outputStream(), file.length(), listener);
                     }
                 }).build()).execute()) {
                RuixinResponse answer = RuixinResponse.parse(response.body().string());
                // A reply the server marks unsuccessful becomes an IOException so it takes the
                // same failure path as network errors.
                if (!answer.isSuccess()) {
                    throw new IOException(answer.getErrMsg());
                }
                String result = answer.getResultData().toJSONString();
                // The server's file id replaces the local path, and the row is saved as done at
                // 100 percent before the listener hears of it.
                entity.setFile_id(answer.getResultData().getString("file_id"));
                entity.setDownload_url(answer.getResultData().getString("download_url"));
                entity.setFile_status(STATUS_DONE);
                entity.setFile_progress("100");
                FileDBManager.getInstance(mContext).updateEntity(entity);
                listener.onResult(result);
            } catch (IOException | RuntimeException e) {
                LogUtils.e(TAG, "upload " + filePath, e);
                entity.setFile_status(STATUS_FAIL);
                FileDBManager.getInstance(mContext).uploadFailupdateEntity(entity);
                listener.onError(-1, e.getMessage());
            }
        });
    }

    /**
     * 下载 url 到 target，结果为下载好的文件
     */
    public void downloadFile(String url, File target, IProcessListener<File> listener) {
        asyncOnModuleThread(() -> {
            try (Response response = client.newCall(new Request.Builder().url(HttpUrl.get(url).newBuilder()
                    .addQueryParameter("token", RestfulApi.getInstance().getHttpCore().getToken()).build()).build())
                    .execute()) {
                // Any non-2xx status becomes an IOException before the target file is touched.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // Missing parent directories are created; a target with no parent path throws here
                // and ends in onError.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // contentLength is -1 when the server sends no length, and then copy's done
                    // flag stays false.
                    copy(response.body().byteStream(), out, response.body().contentLength(), listener);
                }
                // Called after the output stream is closed, so the file is fully written.
                listener.onResult(target);
            } catch (IOException | RuntimeException e) {
                LogUtils.e(TAG, "download " + url, e);
                listener.onError(-1, e.getMessage());
            }
        });
    }

    /**
     * Copies until read returns no bytes, reporting the running total after each chunk; the done
     * flag is true once that total equals the expected length. The streams are left open for their
     * owners to close.
     */
    private static void copy(InputStream in, OutputStream out, long total, IProcessListener<?> listener) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long current = 0;
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            current += n;
            listener.onProgress(current, total, current == total);
        }
        out.flush();
    }
}
