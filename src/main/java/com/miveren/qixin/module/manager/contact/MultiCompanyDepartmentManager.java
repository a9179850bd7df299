/*
 * Keeps a per-user local cache of the departments a user holds in several companies, plus the
 * departments collected in each company, and converts those rows into OrganizationBean objects.
 * fetchRemoteMultiCompanyDepartment pulls the list from the contact API and rewrites both tables;
 * the local* methods read them back. init must run first so the two DB managers exist, and the
 * major company id must be set through its setter before the major and non-major queries can pick
 * a company. All queries and deletions are scoped by the inherited userId.
 */
package com.miveren.qixin.module.manager.contact;

import android.content.Context;

import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.manager.DefaultDepartmentsDBManager;
import com.miveren.qixin.storage.db.manager.DepartmentsDBManager;
import com.miveren.rfutils.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MultiCompanyDepartmentManager extends RuixinBaseModuleManager {

    /**
     * Company whose default department counts as the major one; while it is null,
     * localMultiCoMajorDefaultDept returns null.
     */
    private String mMajorCompanyId;

    private DepartmentsDBManager collectDeptsDBManager;

    private DefaultDepartmentsDBManager defaultDeptsDBManager;

    @Override
    public void init(Context context, IRuixinIM im) {
        super.init(context, im);

        // Every other method uses these two managers, so calling any of them before init fails
        // with a NullPointerException.
        collectDeptsDBManager = DepartmentsDBManager.getInstance(context);
        defaultDeptsDBManager = DefaultDepartmentsDBManager.getInstance(context);
    }

    public void setmMajorCompanyId(String majorCompanyId) {
        this.mMajorCompanyId = majorCompanyId;
    }

    public List<DefaultDepartmentEntity> fetchRemoteMultiCompanyDepartment(String erpId) {
        List<DefaultDepartmentEntity> multiCoList = new ArrayList<>();

        // Without a user id nothing is fetched and the empty list created above is returned.
        if (userId != null) {
            try {
                // If the API returns null, that null is what the method returns.
                multiCoList = RuixinInstance.getInstance().getRestfulApi().getContactApi().getMultiOrgsByUserid(erpId, userId);
                // The cached default departments are wiped only when the server sends at least one
                // company, so an empty or null reply leaves the old data in place.
                if (multiCoList != null && multiCoList.size() > 0) {
                    deleteAllMutilCoDefaultDepts();
                    for (DefaultDepartmentEntity dde : multiCoList) {
                        insertOrUpdateMultiDefaultDept(dde);
                        List<DepartmentsEntity> collectDeptList = dde.getCollectdeptList();
                        // Collected departments for a company are replaced only when the server
                        // sends some for it; otherwise that company's old collected rows stay.
                        if (dde != null && collectDeptList != null && collectDeptList.size() > 0) {
                            deleteMutilCoCollectDepts(dde.getCompanyId());
                            for (DepartmentsEntity de : collectDeptList) {
                                insertOrUpdateMultiCollectDept(de);
                            }
                        }
                    }
                }
            } catch (IOException | ServiceErrorException e) {
                // If getMultiOrgsByUserid throws, the error is only logged and the empty list from
                // the start of the method is returned.
                LogUtils.e(e);
            }
        }
        return multiCoList;
    }

    public OrganizationBean localMultiCoMajorDefaultDept() {
        if (mMajorCompanyId != null) {
            // The major row is looked up by both user and company, so it depends on
            // setmMajorCompanyId having been called.
            DefaultDepartmentEntity majorDept = defaultDeptsDBManager.queryMajorDept(userId, mMajorCompanyId);
            if (majorDept != null) {
                return parseDefaultDeptToOrg(majorDept);
            }
        }
        return null;
    }

    public int localMultiCoDefaultDeptCount() {
        List<DefaultDepartmentEntity> localData = defaultDeptsDBManager.queryAllDefaultDepts(userId);
        if (localData != null) {
            return localData.size();
        }
        return 0;
    }

    public List<OrganizationBean> localMultiCoNoMajorDefaultDepts() {
        // mMajorCompanyId is passed as-is, even when it is still null.
        List<DefaultDepartmentEntity> localData = defaultDeptsDBManager.queryNoMajorDept(userId, mMajorCompanyId);
        if (localData != null) {
            return parseDefaultDeptsToOrgs(localData);
        }
        return new ArrayList<>(0);
    }

    public List<OrganizationBean> localMultiCoCollectDepts(String companyId) {
        List<DepartmentsEntity> localData = collectDeptsDBManager.queryAllCollectDeptsbyDOrgId(userId, companyId);
        if (localData != null) {
            return parseCollectDeptsToOrgs(localData);
        }
        return new ArrayList<>(0);
    }

    private void deleteMutilCoCollectDepts(String companyId) {
        collectDeptsDBManager.removeMutilCollectDepts(userId, companyId);
    }

    private void deleteMutilCoDefaultDepts(String companyId) {
        defaultDeptsDBManager.removeMutilCoDefaultDepts(userId, companyId);
    }

    private void deleteAllMutilCoDefaultDepts() {
        // Removes every default department of the user, not just one company's.
        defaultDeptsDBManager.deleteAllDefaultDept(userId);
    }

    private void insertOrUpdateMultiDefaultDept(DefaultDepartmentEntity dept) {
        if (dept != null) {
            defaultDeptsDBManager.insertOrReplaceMultiCoDefaultDept(dept);
        }
    }

    private void insertOrUpdateMultiCollectDept(DepartmentsEntity collectdept) {
        if (collectdept != null) {
            collectDeptsDBManager.insertOrRepleaceMultiCoCollectDept(collectdept);
        }
    }

    /**
     * Unlike the private overload, this one has no null check, and it flags the roster as changed
     * only when isCollected is true.
     */
    public void insertOrUpdateMultiCollectDept(DepartmentsEntity collectdept, boolean isCollected) {
        collectDeptsDBManager.insertOrRepleaceMultiCoCollectDept(collectdept);
        if (isCollected) {
            RuixinInstance.getInstance().getContactManager().setRosterChanged(isCollected);
        }
    }

    public void removeCollectDepartment(String companyId, String orgId) {
        collectDeptsDBManager.removeMultiCoCollectDept(companyId, orgId, userId);
        // Removing a collected department always flags the roster as changed.
        RuixinInstance.getInstance().getContactManager().setRosterChanged(true);
    }

    private OrganizationBean parseDefaultDeptToOrg(DefaultDepartmentEntity defaultDept) {
        OrganizationBean org = new OrganizationBean();
        // The bean's name is the company name, not a department name; showType is copied here but
        // isDefault is not.
        org.setOrg_name(defaultDept.getCompanyName());
        org.setHas_child(defaultDept.getHAS_CHILD());
        org.setJuName(defaultDept.getJU_NAME());
        org.setOrg_id(defaultDept.getORG_ID());
        org.setCompanyId(defaultDept.getCompanyId());
        org.setShowType(defaultDept.getShowType());
        return org;
    }

    private List<OrganizationBean> parseDefaultDeptsToOrgs(List<DefaultDepartmentEntity> defaultDepts) {
        List<OrganizationBean> orgList = new ArrayList<>();
        for (DefaultDepartmentEntity defDept : defaultDepts) {
            orgList.add(parseDefaultDeptToOrg(defDept));
        }
        return orgList;
    }

    private List<OrganizationBean> parseCollectDeptsToOrgs(List<DepartmentsEntity> collectDepts) {
        List<OrganizationBean> orgList = new ArrayList<>();
        for (DepartmentsEntity collectDept : collectDepts) {
            OrganizationBean org = new OrganizationBean();
            // Collected departments use their own ORG_NAME and carry IS_DEFAULT, but no showType.
            org.setOrg_name(collectDept.getORG_NAME());
            org.setHas_child(collectDept.getHAS_CHILD());
            org.setJuName(collectDept.getJU_NAME());
            org.setOrg_id(collectDept.getORG_ID());
            org.setIsDefault(collectDept.getIS_DEFAULT());
            org.setCompanyId(collectDept.getCompanyId());
            orgList.add(org);
        }
        return orgList;
    }

    public void updateDefaultDepartmentMajor(String keepCompanyId) {
        // Reads and writes through the singleton's manager rather than this instance's field.
        List<DefaultDepartmentEntity> defaultDepartmentEntityList = RuixinInstance.getInstance().getMultiCompanyDepartmentManager().defaultDeptsDBManager.queryAllDefaultDepts(userId);
        for (DefaultDepartmentEntity defaultDepartment : defaultDepartmentEntityList) {
            // Only rows whose company id equals keepCompanyId become major; for example, with rows
            // for companies A and B and keepCompanyId "B", A is saved with major false and B with
            // major true. A null or unmatched id leaves every row non-major.
            if (keepCompanyId != null && keepCompanyId.equals(defaultDepartment.getCompanyId())) {
                defaultDepartment.setMajor(true);
            } else {
                defaultDepartment.setMajor(false);
            }
            RuixinInstance.getInstance().getMultiCompanyDepartmentManager().defaultDeptsDBManager.insertOrReplaceMultiCoDefaultDept(defaultDepartment);
        }
    }
}
