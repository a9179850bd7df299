/*
 * Holds name constants for the contacts service and its operations: searching users by name or
 * organization ID, and adding or deleting a collected organization.
 */
package com.miveren.qixin.subapps.contacts.utils;

public class ContactsListManager {
    private final static String TAG = "ContactsListManager";
    private final static String SERVICE_NAME = "contacts";

    //通过姓名检索用户列表
    private final static String SEARCH_USERS_BY_NAME_INTERFACE = "getusersByName";
    //通过组织ID检索用户列表
    private final static String SEARCH_USERS_BY_ORGID = "getusersByOrgid";
    private final static String ADDCOLLECTORG = "addCollectOrg";
    private final static String DELCOLLECTORG = "delCollectOrg";
}
