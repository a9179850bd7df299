package com.miveren.qixin.service.network.httpapi.interfaces;

/**
 * None of these methods takes a callback or returns a value; each takes only an orgId.
 */
public interface IHomePageCustomApi {

    /**
     * 获取orgId所有自定义信息
     * @param orgId
     */
    void getOrgIDAllCustomInfo(String orgId);

    /**
     *  获取orgId自定义四方形版式信息
     * @param orgId
     */
    void getOrgIdFrameTypeInfO(String orgId);

    /**
     * 获取orgId步行号分组信息
     * @param orgId
     */
    void getOrgIdPageListInfo(String orgId);

    /**
     * 获取orgId自定义界面信息
     * @param orgId
     */
    void getOrgIdPageCustomInfO(String orgId);

    /**
     *  获取orgId工作台信息
     * @param orgId
     */
    void getOrgIdWorkBenchInfo(String orgId);

}
