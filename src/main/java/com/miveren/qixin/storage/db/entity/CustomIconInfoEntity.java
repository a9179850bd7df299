package com.miveren.qixin.storage.db.entity;

/**
 * A customised tab icon of an organisation: alias and the icons for the selected and unselected states.
 */
public class CustomIconInfoEntity {

    private String orgAlias;
    private String selectedIconUrl;
    private String unSelectedIconUrl;

    public CustomIconInfoEntity() {
    }

    public String getOrgAlias() {
        return orgAlias;
    }

    public void setOrgAlias(String orgAlias) {
        this.orgAlias = orgAlias;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public String getUnSelectedIconUrl() {
        return unSelectedIconUrl;
    }

    public void setUnSelectedIconUrl(String unSelectedIconUrl) {
        this.unSelectedIconUrl = unSelectedIconUrl;
    }
}
