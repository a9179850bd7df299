package com.miveren.qixin.module.manager;

import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.storage.db.entity.FileTransferConfig;
import com.miveren.qixin.storage.db.manager.FileTransferConfigDBManager;
import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.EmptyUtils;

/**
 * 文件传输管理
 */

public class FileTransferManager extends RuixinBaseModuleManager {


    @Override
    public void onLogin(String userId, String passWord) {
        // The config is rebuilt from UrlConfig on every login, replacing any stored row.
        super.onLogin(userId, passWord);

        loadConfig();
    }

    @Override
    public void onLogout(String userId) {
        super.onLogout(userId);
        // Drops the stored config for the user who is logging out.
        FileTransferConfigDBManager.getInstance(mContext).deleteEntity(userId);
    }

    /**
     * Never returns null. With no stored row, a fresh default config is returned without being
     * saved.
     */
    public FileTransferConfig getConfigInfo() {
        FileTransferConfig fileTransferConfig = FileTransferConfigDBManager.getInstance(mContext).queryFileTransferConfig(
                userId);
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
        // Zero is stored as given for both limits.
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
            // Delete then insert keeps one row per account. If the insert fails, no row remains.
            FileTransferConfigDBManager.getInstance(mContext).deleteEntity(userId);
            FileTransferConfigDBManager.getInstance(mContext).insertEntity(fileTransferConfig);
        }
    }


}
