/*
 * Binds a sent contact-card message, filling the card's avatar, real name and department from two
 * asynchronous lookups keyed by the card's jid. The holder can be recycled while lookups are
 * pending, so setData records the bound message in boundMessage. Each callback posts its work to
 * the item view and compares boundMessage with the message it was started for, dropping results
 * from an earlier bind. The card gets a click listener only when vCard content exists, while the
 * long-click listener is set on every bind.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.contact.AvatarManager;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class ChatSendVcardViewHolder extends RuixinChatSendViewHolder {

    private LinearLayout chatMsgContentContainer;
    private LinearLayout chatMsgContentView;
    private RelativeLayout shareLayout;
    private SimpleDraweeView shareUserheadImg;
    private TextView shareInfoPersonName;
    private TextView shareInfoDepartment;
    /**
     * Message most recently passed to setData; callbacks compare against it by reference, so only
     * the latest bind can write to the views.
     */
    private BaseChatMessage boundMessage;

    public ChatSendVcardViewHolder(int layoutId, ViewGroup parent, List<Map<String, SoftReference<String>>> unameCacheHolder, OnRecycleItemClickListener cb, OnIMImgClickListener onIMImgClickListener) {
        super(layoutId, parent, unameCacheHolder, cb, onIMImgClickListener);
        chatMsgContentContainer = getView(R.id.chat_msg_content_container);
        chatMsgContentView = getView(R.id.chat_msg_content_view);
        shareLayout = getView(R.id.share_layout);
        shareUserheadImg = getView(R.id.share_userhead_img);
        shareInfoPersonName = getView(R.id.share_info_person_name);
        shareInfoDepartment = getView(R.id.share_info_department);
    }

    public void setData(BaseChatMessage messageRuixin, int position, AsyncCallBack asyncCallBack) {
        super.setData(messageRuixin, position, asyncCallBack);
        boundMessage = messageRuixin;
        // Final copy captured by the callbacks. Example: the row is bound to message A, then
        // rebound to B before A's name arrives; A's posted runnable sees that boundMessage is B,
        // not A, and returns without writing.
        final BaseChatMessage message = messageRuixin;
        if (messageRuixin.getVCardMsgContent() != null) {
            String shareJid = messageRuixin.getAccount();
            String vcardJid = messageRuixin.getVCardMsgContent().getVcardJid();
            shareLayout.setOnClickListener(obtainClickListener(position));
            // The avatar result is posted to the item view so the URI is set on the UI thread,
            // after the same bound-message check. An avatar error does nothing.
            AvatarManager.getUserAvatarUriByJid(vcardJid, new IResultCallback<Uri>() {
                @Override
                public void onResult(final Uri uri) {
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (boundMessage == message) {
                                shareUserheadImg.setImageURI(uri);
                            }
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {

                }
            });
            try {
                // A null user info is ignored, and an error clears both texts behind the same
                // bound-message check. Exceptions thrown while starting the lookup are caught and
                // logged, so the rest of setData, including the long-click listener, still runs.
                RuixinInstance.getInstance().getVCardManager().getUserInfo(vcardJid, false, new IResultCallback<UserInfo>() {
                    @Override
                    public void onResult(final UserInfo userInfo) {
                        if (null != userInfo) {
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
                LogUtils.e(e);
            }
        }
        // This sits outside the content check, so a message without vCard content still gets a
        // long-click handler.
        shareLayout.setOnLongClickListener(obtainLongClickListener(position));
    }
}
