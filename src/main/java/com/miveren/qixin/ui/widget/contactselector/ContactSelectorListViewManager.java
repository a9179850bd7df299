/*
 * Loads the roster and converts it into UserInfo entries for the selector list. The context is
 * stored, and the model argument is ignored.
 */
package com.miveren.qixin.ui.widget.contactselector;

import android.content.Context;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.RosterEntity;
import com.miveren.qixin.storage.db.entity.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectorListViewManager {

    private Context context;

    public ContactSelectorListViewManager(Context context, ContactSelectorManagerModel model) {

        this.context = context;
    }

    /**
     * 获取联系人列表数据
     *
     * @return 联系人列表，出错时为null
     */
    public List<UserInfo> getContactList() {
        final List<UserInfo> list = new ArrayList<UserInfo>();
        List<RosterEntity> rosterList;
        try {
            // Both calls are made directly on the calling thread. An IOException or
            // ServiceErrorException is printed and the method returns null, so callers must handle
            // null rather than an empty list.
            rosterList = RuixinInstance.getInstance().getRosterManager().getRosters();
            return RuixinInstance.getInstance().getContactManager().convertToUserInfo(rosterList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ServiceErrorException e) {
            e.printStackTrace();
        }
        return null;
    }
}
