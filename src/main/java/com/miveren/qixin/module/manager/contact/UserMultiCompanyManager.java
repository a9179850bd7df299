/*
 * Keeps the list of companies a user belongs to. On login it fetches company-department records,
 * turns each into a UserMultiCompany row and records the major company id on the department
 * manager. It then replaces the user's stored rows, and getMajorCompany later reads the major row
 * back from the database.
 */
package com.miveren.qixin.module.manager.contact;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.storage.db.manager.UserMultiCompanyDBManager;
import com.miveren.rfutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户所属的各单位：登录后从服务器取(同时更新各单位的默认、收藏部门)，保存单位列表并记下主单位
 */
public class UserMultiCompanyManager extends RuixinBaseModuleManager {

    @Override
    public void onLogin(String userId, String account) {
        super.onLogin(userId, account);
        // The login account, not the user id, is what the remote department fetch receives.
        asyncOnModuleThread(() -> fetchCompanies(account));
    }

    /**
     * 服务器没有返回单位时保留本地数据
     */
    public void fetchCompanies(String erpId) {
        MultiCompanyDepartmentManager deptManager = RuixinInstance.getInstance().getMultiCompanyDepartmentManager();
        List<DefaultDepartmentEntity> depts = deptManager.fetchRemoteMultiCompanyDepartment(erpId);
        // Returning here skips the delete below, so a null or empty server answer leaves the
        // previously stored companies in place.
        if (depts == null || depts.isEmpty()) {
            return;
        }
        List<UserMultiCompany> companies = new ArrayList<>();
        for (DefaultDepartmentEntity dept : depts) {
            UserMultiCompany company = new UserMultiCompany();
            company.setAccount(userId);
            company.setCompanyId(dept.getCompanyId());
            company.setCompanyName(dept.getCompanyName());
            company.setMajor(dept.getMajor());
            companies.add(company);
            // If several records are marked major, the last one in the list ends up as the major
            // company id.
            if (dept.getMajor()) {
                deptManager.setmMajorCompanyId(dept.getCompanyId());
            }
        }
        // Deleting before inserting makes the stored rows exactly the new list, with no stale
        // companies left over.
        UserMultiCompanyDBManager.getInstance().deleteEntitiesByJid(userId);
        UserMultiCompanyDBManager.getInstance().insertEntities(companies);
    }

    /**
     * 主单位，没有保存时为 null
     */
    public UserMultiCompany getMajorCompany() {
        try {
            return UserMultiCompanyDBManager.getInstance().queryMajorEntityWithJid(userId);
        } catch (Exception e) {
            // Query failures are logged and reported as null, the same answer as having no major
            // company stored.
            LogUtils.e(e);
            return null;
        }
    }
}
