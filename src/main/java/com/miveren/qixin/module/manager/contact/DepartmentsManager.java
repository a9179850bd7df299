/*
 * Keeps two per-account department tables in the local database: collected departments through
 * DepartmentsDBManager and default departments through DefaultDepartmentsDBManager, both scoped by
 * the base-class userId. init must run first, because it obtains the two database managers and
 * every other method uses them. The read methods turn rows into OrganizationBean objects, filling
 * a missing company id with the major company's id, and return an empty list instead of throwing
 * on any exception. Removing a collected department, or inserting one with the flag set, marks the
 * ContactManager roster as changed.
 */
package com.miveren.qixin.module.manager.contact;

import android.content.Context;

import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.manager.DefaultDepartmentsDBManager;
import com.miveren.qixin.storage.db.manager.DepartmentsDBManager;

import java.util.ArrayList;
import java.util.List;

public class DepartmentsManager extends RuixinBaseModuleManager {
    private DepartmentsDBManager collectDeptsDBManager;
    private DefaultDepartmentsDBManager defaultDeptsDBManager;

    @Override
    public void init(Context context, IRuixinIM im) {
        super.init(context, im);
        // Both managers are fetched with the given context; until this runs the fields are null.
        collectDeptsDBManager = DepartmentsDBManager.getInstance(context);
        defaultDeptsDBManager = DefaultDepartmentsDBManager.getInstance(context);
    }

    /**
     * Any exception, including a NullPointerException when init has not run or no major company is
     * set, yields an empty list rather than an error. A null query result gives an empty list too.
     */
    public List<OrganizationBean> getDefaultDepartment() {
        List<OrganizationBean> collectOrgBeans;
        try {
            List<DefaultDepartmentEntity> defaultDepartmentEntities = defaultDeptsDBManager.getDefaultDepts(userId);
            if (defaultDepartmentEntities != null) {
                collectOrgBeans = parseDefaultDeptsToOriganizations(defaultDepartmentEntities);
            } else {
                collectOrgBeans = new ArrayList<>(0);
            }
        } catch (Exception e) {
            collectOrgBeans = new ArrayList<>(0);
        }
        return collectOrgBeans;
    }

    /**
     * Same fallback rules as getDefaultDepartment, applied to the collected-department table.
     */
    public List<OrganizationBean> getCollectDepartment() {
        List<OrganizationBean> collectOrgBeans;
        try {
            List<DepartmentsEntity> _departmentsEntities = collectDeptsDBManager.queryCollectDeptsByUser(userId);
            if (_departmentsEntities != null) {
                collectOrgBeans = parseCollectDeptsToOriganizations(_departmentsEntities);
            } else {
                collectOrgBeans = new ArrayList<>(0);
            }
        } catch (Exception e) {
            collectOrgBeans = new ArrayList<>(0);
        }
        return collectOrgBeans;
    }

    /**
     * Not wrapped in try, so calling it before init throws NullPointerException.
     */
    public void deleteAllDefaultDepartment() {
        defaultDeptsDBManager.deleteAllDefaultDept(userId);
    }

    public void deleteAllCollectDepartment() {
        collectDeptsDBManager.removeAllCollectDeptByUser(userId);
    }

    /**
     * Passes orgId before userId; the default-table query below takes them in the opposite order.
     */
    public void removeCollectDepartment(String org_id) {
        collectDeptsDBManager.removeCollectDept(org_id, userId);
        RuixinInstance.getInstance().getContactManager().setRosterChanged(true);//通讯录发生了改变
    }

    /**
     * The default table takes userId first, then orgId.
     */
    public DefaultDepartmentEntity queryDefauleDepartment(String orgId){
        return defaultDeptsDBManager.queryDefaultDept(userId,orgId);
    }

    public DepartmentsEntity queryCollectDepartment(String orgId){
        return collectDeptsDBManager.queryCollectDept(orgId,userId);
    }

    public void insertOrUpdateDefauleDepartment(DefaultDepartmentEntity deptsEntity){
        defaultDeptsDBManager.insertOrReplaceDefaultDept(deptsEntity);
    }

    /**
     * Replaces any existing row and leaves the roster flag untouched; the two-argument overload
     * sets the flag only when asked.
     */
    public void insertOrUpdateDepartment(DepartmentsEntity departmentsEntity) {
        collectDeptsDBManager.insertOrReplaceCollectDept(departmentsEntity);
    }

    public void insertOrUpdateDepartment(DepartmentsEntity departmentsEntity,boolean rosterChanged) {
        collectDeptsDBManager.insertOrReplaceCollectDept(departmentsEntity);
        if (rosterChanged)
            RuixinInstance.getInstance().getContactManager().setRosterChanged(true);//通讯录发生了改变
    }
    /**
     * The entity is built without showType or company id. It is saved through the
     * DepartmentsManager held by RuixinInstance, not directly through this instance.
     */
    public void updateDefaultDepartment(OrganizationBean organizationBean) {
        DefaultDepartmentEntity defaultDepartmentEntity = new DefaultDepartmentEntity();
        defaultDepartmentEntity.setACCOUNT_JID(userId);
        defaultDepartmentEntity.setHAS_CHILD(organizationBean.getHas_child());
        defaultDepartmentEntity.setJU_NAME(organizationBean.getJuName());
        defaultDepartmentEntity.setORG_ID(organizationBean.getOrg_id());
        defaultDepartmentEntity.setORG_NAME(organizationBean.getOrg_name());
        RuixinInstance.getInstance().getDepartmentsManager().insertOrUpdateDefauleDepartment(defaultDepartmentEntity);
    }

    /**
     * 从本地数据库实体转换为实体类，同时填充公司 Id/
     *
     * @param _departmentsEntities
     * @return
     */
    private List<OrganizationBean> parseCollectDeptsToOriganizations(List<DepartmentsEntity> _departmentsEntities) {
        List<OrganizationBean> organizationBeans = new ArrayList<>();
        OrganizationBean organizationBean;
        // Looked up once per call, before the loop, so even an empty row list needs a major
        // company. A missing one throws, and the public readers catch that and return an empty
        // list.
        String majorCompanyId = RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany().getCompanyId();
        for (DepartmentsEntity eachCollectDept : _departmentsEntities) {
            organizationBean = new OrganizationBean();
            organizationBean.setOrg_name(eachCollectDept.getORG_NAME());
            organizationBean.setHas_child(eachCollectDept.getHAS_CHILD());
            organizationBean.setJuName(eachCollectDept.getJU_NAME());
            organizationBean.setOrg_id(eachCollectDept.getORG_ID());
            organizationBean.setIsDefault(eachCollectDept.getIS_DEFAULT());
            // A row with no company id gets the major company's id; a row whose company id is "c2"
            // keeps "c2".
            organizationBean.setCompanyId(eachCollectDept.getCompanyId()!=null?eachCollectDept.getCompanyId():majorCompanyId);
            organizationBeans.add(organizationBean);
        }
        return organizationBeans;
    }

    /**
     * 从本地数据库实体转换为实体类，同时填充公司 Id/
     *
     * @param _departmentsEntities
     * @return
     */
    private List<OrganizationBean> parseDefaultDeptsToOriganizations(List<DefaultDepartmentEntity> _departmentsEntities) {
        List<OrganizationBean> organizationBeans = new ArrayList<>();
        OrganizationBean organizationBean;
        String majorCompanyId = RuixinInstance.getInstance().getUserMultiCompanyManager().getMajorCompany().getCompanyId();
        for (DefaultDepartmentEntity eachCollectDept : _departmentsEntities) {
            organizationBean = new OrganizationBean();
            organizationBean.setOrg_name(eachCollectDept.getORG_NAME());
            organizationBean.setHas_child(eachCollectDept.getHAS_CHILD());
            organizationBean.setJuName(eachCollectDept.getJU_NAME());
            organizationBean.setOrg_id(eachCollectDept.getORG_ID());
            // Default rows carry showType but no IS_DEFAULT, while collected rows carry IS_DEFAULT
            // but no showType.
            organizationBean.setShowType(eachCollectDept.getShowType());
            organizationBean.setCompanyId(eachCollectDept.getCompanyId()!=null?eachCollectDept.getCompanyId():majorCompanyId);
            organizationBeans.add(organizationBean);
        }
        return organizationBeans;
    }
}
