/*
 * Maps an integer selection code from Constants to one of three purposes the contact selector is
 * opened for.
 */
package com.miveren.qixin.ui.widget.contactselector;

import com.miveren.qixin.utils.constant.Constants;

/**
 * 联系人选择器的用途：建群聊、选邮件收件人或选语音通话的参与人
 */
public class ContactSelectorManagerModel {

    public enum Type {
        GROUP, RMAIL, VOIP
    }

    private final Type type;

    public ContactSelectorManagerModel(int selectType) {
        if (selectType == Constants.CONTACTSELECTOR_TYPE_VOIP) {
            type = Type.VOIP;
        } else if (selectType == Constants.CONTACTSELECTOR_TYPE_RMAIL) {
            type = Type.RMAIL;
        } else {
            // Any code other than the VOIP and RMAIL constants, unknown ones included, falls back
            // to GROUP.
            type = Type.GROUP;
        }
    }

    public Type getType() {
        return type;
    }
}
