/*
 * Wires a ContactSelectionBox so that tapping a chosen contact removes it from the selection, and
 * the submit button acts on the selection according to the type given at construction. For the
 * group type, one pick opens a one-to-one chat, while several picks first create a group on the
 * server and then open its chat. For the mail type, the picks are handed to the compose screen
 * through its static handler. For the VoIP type, the usernames go to the answer-mode screen. Every
 * submit path casts the context to Activity, so it must be one; the no-argument constructor leaves
 * it null.
 */
package com.miveren.qixin.ui.widget.contactselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.GroupInfo;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.subapps.rxmail.ui.compose.RMComposeActivity;
import com.miveren.qixin.subapps.voip.ui.VOIPSelectAnswerModeActivity;
import com.miveren.qixin.ui.activity.RuiXinCommonChatActivity;
import com.miveren.qixin.ui.activity.RuiXinGroupChatActivity;
import com.miveren.qixin.ui.widget.ContactSelectionBox;
import com.miveren.qixin.ui.widget.popupdialog.RFToast;
import com.miveren.qixin.utils.constant.Constants;
import com.miveren.qixin.utils.util.NetworkUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactSelectorBoxManager {

    private Context context;
    /**
     * type is read when submit is pressed, to pick a branch; flag is only passed on, as arg1 of
     * the mail message.
     */
    private int type, flag;


    public ContactSelectorBoxManager() {
    }

    public ContactSelectorBoxManager(Context context, int flag, int type) {
        this.context = context;
        this.flag = flag;
        this.type = type;
    }
    /**
     * 用于通知列表更新被选择的项
     */
    interface NotifyselectionBox {
        /**
         * Called after a contact is removed through the box, so the list can redraw its
         * checkboxes.
         */
        void notifySelectedChanged();
    }

    /**
     * 给提交按钮设置监听
     *
     * @param contactSelectionBox
     * @param selectionMap
     * @param notifyselectionBox
     */
    public void setOnSelectionBoxClick(ContactSelectionBox contactSelectionBox, final Map<String, UserInfo> selectionMap, final NotifyselectionBox notifyselectionBox) {
        contactSelectionBox.setOnContactClickListener(new ContactSelectionBox.OnContactClickListener() {
            @Override
            public void onContactClick(UserInfo userInfo) {
                // Keys are usernames, so removing by getUsername drops exactly that contact. The
                // callback then refreshes the list, which would otherwise still show the contact
                // as checked.
                selectionMap.remove(userInfo.getUsername());
                notifyselectionBox.notifySelectedChanged();
            }

            @Override
            public void onSubmitButtonClick() {
                if (type == Constants.CONTACTSELECTOR_TYPE_GROUP) {
                    // The count comes from the map passed in. Zero does nothing and leaves the
                    // selector open.
                    int selectionCount = selectionMap.size();
                    if (selectionCount == 0) {
                        return;
                    } else if (selectionCount == 1) {// 当只有一个联系人时，直接进入单聊界面
                        // With one entry, the first key is the only key. The chat gets the
                        // username and the real name as its title, and the selector finishes so
                        // that back skips it.
                        String username = selectionMap.keySet().iterator().next();
                        UserInfo user = selectionMap.get(username);
                        Intent intent = new Intent();
                        intent.setClass(context, RuiXinCommonChatActivity.class);
                        intent.putExtra("username", user.getUsername());
                        intent.putExtra("displayName", user.getRealName());
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.alpha_out);
                        ((Activity) context).finish();
                    } else if(selectionCount > 1){// 多个联系人，进入群聊界面
                        // Members are read from ContactSelectorView's static selection map, in
                        // that map's iteration order.
                        Iterator<String> usernameIterator = ContactSelectorView.selectionMap.keySet().iterator();
                        List<UserInfo> users = new ArrayList<UserInfo>();
                        String mAccountName = RuixinApp.getInstance().getAccountName();

                        while (usernameIterator.hasNext()) {
                            String user = usernameIterator.next();
                            users.add(ContactSelectorView.selectionMap.get(user));
                        }
                        //判断网络
                        if (!NetworkUtils.networkConnection()) {
                            // With no connection, a toast is shown and the method returns before
                            // the group request, so nothing is sent and the selection stays.
                            RFToast.show(context, context.getResources().getString(R.string.no_connection_login_again));
                            return;
                        }

                        // runOnUiThread makes the chat start on the main thread wherever the
                        // callback arrives. The selector closes only once the group exists; onError
                        // shows the server's message and keeps the selection.
                        RuixinInstance.getInstance().getGroupManager().createGroup(users, null, new IResultCallback<GroupInfo>() {

                            @Override
                            public void onResult(final GroupInfo result) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.setClass(context, RuiXinGroupChatActivity.class);
                                        // The group id travels in the username extra, the same key
                                        // the one-to-one path uses, and the group name becomes the
                                        // title.
                                        intent.putExtra("username", result.getGroup_id());
                                        intent.putExtra("displayName", result.getGroup_name());
                                        ((Activity) context).startActivity(intent);
                                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.alpha_out);
                                        ((Activity) context).finish();
                                    }
                                });
                            }

                            @Override
                            public void onError(int code, final String info) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        RFToast.show(context, info);
                                    }
                                });
                            }
                        });

                    }
                } else if(type == Constants.CONTACTSELECTOR_TYPE_RMAIL){
                    Message msg = new Message();
                    // The message carries a copy because the static selection is cleared right
                    // after. The handler runs later on its message loop, so the live map could
                    // arrive empty.
                    Map<String, UserInfo> tempMap = new HashMap<>();
                    tempMap.putAll(ContactSelectorView.selectionMap);
                    msg.obj = tempMap;
                    msg.arg1 = flag;
                    msg.what = 1;
                    ContactSelectorView.selectionMap.clear();

                    // If the compose screen has no live handler, the message is dropped, but the
                    // selection has already been cleared.
                    if (RMComposeActivity.handler != null) {
                        RMComposeActivity.handler.sendMessage(msg);
                    }

                    Intent intent = new Intent(context, RMComposeActivity.class);
                    // CLEAR_TOP removes the screens stacked above an existing compose screen in
                    // the task, this selector among them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
                    ((Activity) context).finish();
                } else if (type == Constants.CONTACTSELECTOR_TYPE_VOIP) {

                    // The keys become a CharSequence array for the usernames extra; for example,
                    // two picked contacts give two strings in the map's key order. Unlike the
                    // other branches, this one does not finish the selector, so it stays under the
                    // answer-mode screen.
                    Object[] usernameObject = ContactSelectorView.selectionMap.keySet().toArray();
                    CharSequence[] usernameArr = new CharSequence[usernameObject.length];

                    for (int i = 0; i < usernameObject.length; i++) {
                        usernameArr[i] = usernameObject[i].toString();
                    }
                    Intent intent = new Intent(context, VOIPSelectAnswerModeActivity.class);
                    intent.putExtra("usernames", usernameArr);
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.alpha_out);
                }
            }
        });
    }


}
