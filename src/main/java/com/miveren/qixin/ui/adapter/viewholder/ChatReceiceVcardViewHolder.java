/*
 * Binds a received contact-card message into a chat row. The card's user JID drives two
 * asynchronous lookups, one for the avatar URI and one for the user's name and department. Each
 * result is posted to the row's view and applied only if the holder still shows the message the
 * lookup was started for, because RecyclerView may rebind the holder to another message while a
 * lookup runs. Click and long-click listeners come from the receive base class and are keyed by
 * the adapter position.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * 名片聊天item  接收方
 */
public class ChatReceiceVcardViewHolder extends RuixinChatReceivedViewHolder {
    private LinearLayout chatMsgContentContainer;
    private RelativeLayout chatMsgContentLayout;
    private RelativeLayout shareLayout;
    private SimpleDraweeView shareUserheadImg; //名片头像
    private TextView shareInfoPersonName;  //名片人名字
    private TextView shareInfoDepartment;  //名片部门
    public PersonAvatarView chatMsgImgContentLayout;
    /**
     * Holds the message last passed to setData. The async callbacks compare against it by
     * identity, so results that arrive after the holder has been rebound are dropped.
     */
    private BaseChatMessage boundMessage; //当前绑定的消息


    public ChatReceiceVcardViewHolder(@LayoutRes int layoutRes, ViewGroup parent, List<Map<String, SoftReference<String>>> avatarBeanList, OnRecycleItemClickListener onItemClickLisntenr, OnIMImgClickListener imgClickListener) {
        super(layoutRes, parent, avatarBeanList, onItemClickLisntenr, imgClickListener);
        chatMsgContentContainer = (LinearLayout) getView(R.id.chat_msg_content_container);
        chatMsgContentLayout = (RelativeLayout) getView(R.id.chat_msg_content_layout);
        shareLayout = (RelativeLayout) getView(R.id.share_layout);
        shareUserheadImg = (SimpleDraweeView) getView(R.id.share_userhead_img);
        shareInfoPersonName = (TextView) getView(R.id.share_info_person_name);
        shareInfoDepartment = (TextView) getView(R.id.share_info_department);
        chatMsgImgContentLayout = (PersonAvatarView) getView(R.id.chat_msg_userhead_img);
    }


    @Override
    public void setData(final BaseChatMessage message, final int p, AsyncCallBack callBack) {
        super.setData(message, p, callBack);
        // Recorded before the lookups start, so any callback that finishes, even immediately, sees
        // the current message.
        boundMessage = message;
        // Long click is attached even when the message has no card content; the click listener is
        // set only in the branch below.
        shareLayout.setOnLongClickListener(obtainLongClickListener(p));
        if (message.getVCardMsgContent() != null) {
            final String userJid = message.getVCardMsgContent().getVcardJid();
            shareLayout.setOnClickListener(obtainClickListener(p));
            AvatarManager.getUserAvatarUriByJid(userJid, new IResultCallback<Uri>() {
                @Override
                public void onResult(final Uri uri) {
                    // Posting moves the image update onto the view's UI thread, whichever thread
                    // delivered the callback.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: the holder is bound to message A, then scrolled and rebound
                            // to B before A's avatar arrives. boundMessage is now B, so A's URI is
                            // discarded instead of showing on B's row.
                            if (boundMessage != message) {
                                return;
                            }
                            shareUserheadImg.setImageURI(uri);
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {

                }
            });
            try {
                // The false argument is passed to the card manager unchanged. A null user info
                // result leaves the name and department texts as they were.
                RuixinInstance.getInstance().getVCardManager().getUserInfo(userJid, false, new IResultCallback<UserInfo>() {
                    @Override
                    public void onResult(final UserInfo userInfo) {
                        if (userInfo != null) {
                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (boundMessage != message) {
                                        return;
                                    }
                                    shareInfoPersonName.setText(userInfo.getRealName());
                                    shareInfoDepartment.setText(userInfo.getDepartment());
                                }
                            });
                        }
                    }

                    // Lookup errors clear the name and department texts.
                    @Override
                    public void onError(int i, String s) {
                        itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (boundMessage != message) {
                                    return;
                                }
                                shareInfoPersonName.setText("");
                                shareInfoDepartment.setText("");
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // An exception thrown while starting the lookup is only logged; the avatar request
                // already started and the listeners below are still set.
                LogUtils.e(e);
            }
            chatMsgImgContentLayout.setOnLongClickListener(setIMImgLongClickListener(p));
            chatMsgImgContentLayout.setOnClickListener(setIMImgClickListener(p));
        }
    }

}
