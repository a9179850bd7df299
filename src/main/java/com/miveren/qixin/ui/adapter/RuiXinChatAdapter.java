/*
 * Drives a RecyclerView chat conversation over a list of BaseChatMessage. getItemViewType turns
 * each message's type and direction into an integer code, and onCreateViewHolder turns that code
 * into a holder class and layout. onBindViewHolder computes a time label from the message's and
 * the previous message's server times, then hands the message to that holder's own setData. The
 * two switches must stay in step: a new message kind needs the same code added to both. The
 * avatar, name, department and avatar-state caches are owned here and passed to holders as one
 * list; revoke and notify holders get only the name cache.
 */
package com.miveren.qixin.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.module.manager.TimeManager;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.ui.adapter.viewholder.BaseChatViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatReceiceVcardViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatReceiveFileViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatReceiveImageViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatReceiveShareViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatReceiveTextViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatReceiveVoiceViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatReceiveVoipViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatRevokeViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatSendFileViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatSendImageViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatSendShareViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatSendTextViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatSendVcardViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatSendVoiceViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.ChatSendVoipViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.GroupNotifyViewHolder;
import com.miveren.qixin.ui.adapter.viewholder.RuixinBaseViewHolder;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.utils.TimeUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天
 */

public class RuiXinChatAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<BaseChatMessage> mMessageList;
    /**
     * Both listeners are handed to every message holder once at creation, not on each bind.
     */
    private OnRecycleItemClickListener onItemClickListener;
    private OnIMImgClickListener onIMImgClickListener;

    /**
     * Values are SoftReferences, so the garbage collector may clear them under memory pressure and
     * a cached entry's get() can return null.
     */
    protected Map<String, SoftReference<String>> avatarMap = new HashMap<>();
    // 获取头像时的状态，避免多次获取头像
    protected Map<String, SoftReference<String>> avatarStatesMap = new HashMap<>();
    protected Map<String, SoftReference<String>> nameMap = new HashMap<>();
    protected Map<String, SoftReference<String>> departmentMap = new HashMap<>();
    protected List<Map<String, String>> imageList = new ArrayList<>();
    protected List<Map<String, Object>> fileList = new ArrayList<>();

    private List<Map<String, SoftReference<String>>> cacheList = new ArrayList<>(5);

    /**
     * The message list is kept by reference and read on every count, type and bind call, so
     * changes to it need a notify call from whoever changes it.
     */
    public RuiXinChatAdapter(Context context, List<BaseChatMessage> messageList,
                             OnRecycleItemClickListener onItemClickListener, OnIMImgClickListener onIMImgClickListener) {

        this.mContext = context;
        this.mMessageList = messageList;
        this.onItemClickListener = onItemClickListener;
        this.onIMImgClickListener = onIMImgClickListener;

        // The order of these four adds fixes each map's index in cacheList: avatar 0, name 1,
        // department 2, avatar state 3.
        cacheList.add(avatarMap);
        cacheList.add(nameMap);
        cacheList.add(departmentMap);
        cacheList.add(avatarStatesMap);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Received kinds use codes 0 to 6, sent kinds 7 to 20, and voice calls 37 and 38; a code
        // with no case, such as -1 from getItemViewType's default, leaves the result null.
        RecyclerView.ViewHolder cacheViewHolder = null;
        switch (viewType) {
            case 0:
                cacheViewHolder = new ChatReceiveTextViewHolder(R.layout.ui_chat_item_receive_text, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 1:
                cacheViewHolder = new ChatReceiveVoiceViewHolder(R.layout.ui_chat_item_receive_voice, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 2:
                cacheViewHolder = new ChatReceiveImageViewHolder(R.layout.ui_chat_item_receive_image, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 3:
                cacheViewHolder = new ChatReceiceVcardViewHolder(R.layout.ui_chat_item_receive_vcard, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 5:
                cacheViewHolder = new ChatReceiveShareViewHolder(R.layout.ui_chat_item_receive_share, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 6:
                cacheViewHolder = new ChatReceiveFileViewHolder(R.layout.ui_chat_item_receive_file, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 7:
                cacheViewHolder = new ChatSendTextViewHolder(R.layout.ui_chat_item_send_text, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 8:
                cacheViewHolder = new ChatSendVoiceViewHolder(R.layout.ui_chat_item_send_voice, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 9:
                cacheViewHolder = new ChatSendImageViewHolder(R.layout.ui_chat_item_send_image, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 16:
                cacheViewHolder = new ChatSendVcardViewHolder(R.layout.ui_chat_item_send_vcard, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 18:
                cacheViewHolder = new ChatSendShareViewHolder(R.layout.ui_chat_item_send_share, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 20:
                cacheViewHolder = new ChatSendFileViewHolder(R.layout.ui_chat_item_send_file, parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 22:
                // Revoke and notify rows receive nameMap alone instead of the full cacheList, and
                // no click listeners.
                cacheViewHolder = new ChatRevokeViewHolder(R.layout.ui_chat_revoke, parent, nameMap);
                break;
            case 23:
                cacheViewHolder = new GroupNotifyViewHolder(R.layout.ui_chat_notify, parent, nameMap);
                break;
            case 37:
                // The voice call holders take no layout id from this adapter.
                cacheViewHolder = new ChatReceiveVoipViewHolder(parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
            case 38:
                cacheViewHolder = new ChatSendVoipViewHolder(parent,
                        cacheList, onItemClickListener, onIMImgClickListener);
                break;
        }
        return cacheViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 获取消息

        BaseChatMessage message = mMessageList.get(position);
        // 获取发送时间，如果没有，就显示当前时间
        long curSendTime = message.getMsgServerTime();
        // A server time of 0 is replaced by the current time so the label is computed against now.
        if (curSendTime == 0) {
            curSendTime = TimeManager.getInstance().getCurrentTimeMillis();
        }
        // 获取前一条消息发送时间
        long lastSendTime;
        boolean isFirstMsg = false;
        if (position > 0) {
            // The previous message's time is used as stored; unlike curSendTime, a 0 here is not
            // replaced.
            lastSendTime = mMessageList.get(position - 1).getMsgServerTime();
        } else {
            // The first message has no predecessor, so it is compared with the current time and
            // marked through isFirstMsg; at position 5 the call becomes formatDateWithCompare(t5,
            // t4, false), at position 0 it becomes (t0, now, true).
            lastSendTime = TimeManager.getInstance().getCurrentTimeMillis();
            isFirstMsg = true;
        }
        // 通过当前消息发送时间与前一条消息时间比较，得到要显示的时间
        String showTimeStr = TimeUtils.formatDateWithCompare(curSendTime, lastSendTime, isFirstMsg);
        // Revoke and notify rows take the label through setMessageData before setData; every other
        // holder is cast to BaseChatViewHolder and later RuixinBaseViewHolder, so each other
        // holder type created above must extend both or the casts throw ClassCastException.
        if (holder instanceof ChatRevokeViewHolder) {
            ChatRevokeViewHolder chatRevokeViewHolder = (ChatRevokeViewHolder) holder;
            chatRevokeViewHolder.setMessageData(showTimeStr);
            chatRevokeViewHolder.setData(message);
        } else if (holder instanceof GroupNotifyViewHolder) {
            GroupNotifyViewHolder groupNotifyViewHolder = (GroupNotifyViewHolder) holder;
            groupNotifyViewHolder.setMessageData(showTimeStr);
            groupNotifyViewHolder.setData(message);
        } else {
            ((BaseChatViewHolder) holder).viewStubShowTime(showTimeStr);

            // Each branch passes the message and its position to that holder's setData; only the
            // image holders supply a callback, the rest pass null.
            if (holder instanceof ChatReceiveTextViewHolder) {
                ((ChatReceiveTextViewHolder) holder).setData(message, position, null);
            } else if (holder instanceof ChatSendTextViewHolder) {
                ((ChatSendTextViewHolder) holder).setData(message, position, null);
            } else if (holder instanceof ChatReceiveImageViewHolder) {
                ChatReceiveImageViewHolder receiveImageViewHolder = (ChatReceiveImageViewHolder) holder;
                // When the image finishes loading, the callback resizes the bubble's content
                // layout to the reported height so the row matches the image.
                receiveImageViewHolder.setData(message, position, new BaseChatViewHolder.AsyncCallBack() {
                    @Override
                    public void onImageFinish(int messageId, int height) {
                        android.view.ViewGroup.LayoutParams params = receiveImageViewHolder.
                                chatMsgContentLayout.
                                getLayoutParams();
                        // params is the layout's existing LayoutParams object; setLayoutParams
                        // reapplies it so the new height triggers a relayout.
                        params.height = height;
                        receiveImageViewHolder.chatMsgContentLayout.setLayoutParams(params);
                    }
                });
            } else if (holder instanceof ChatSendImageViewHolder) {
                ChatSendImageViewHolder imageViewHolder = (ChatSendImageViewHolder) holder;
                imageViewHolder.setData(message, position, new BaseChatViewHolder.AsyncCallBack() {
                    @Override
                    public void onImageFinish(int messageId, int height) {
                        android.view.ViewGroup.LayoutParams params = imageViewHolder.chatMsgContentLayout.getLayoutParams();
                        params.height = height;
                        imageViewHolder.chatMsgContentLayout.setLayoutParams(params);
                    }
                });
            } else if (holder instanceof ChatReceiceVcardViewHolder) {
                ((ChatReceiceVcardViewHolder) holder).setData(message, position, null);
            } else if (holder instanceof ChatSendVcardViewHolder) {
                ((ChatSendVcardViewHolder) holder).setData(message, position, null);
            } else if (holder instanceof ChatReceiveFileViewHolder) {
                ((ChatReceiveFileViewHolder) holder).setData(message, position, null);
            } else if (holder instanceof ChatSendFileViewHolder) {
                ((ChatSendFileViewHolder) holder).setData(message, position, null);
            } else if (holder instanceof ChatReceiveShareViewHolder) {
                ((ChatReceiveShareViewHolder) holder).setData(message, position, null);
            } else if (holder instanceof ChatSendShareViewHolder) {
                ((ChatSendShareViewHolder) holder).setData(message, position, null);
            } else if (holder instanceof ChatReceiveVoiceViewHolder) {
                ((ChatReceiveVoiceViewHolder) holder).setData(message, position, null);
            } else if (holder instanceof ChatSendVoiceViewHolder) {
                ((ChatSendVoiceViewHolder) holder).setData(message, position, null);
            } else if (holder instanceof ChatReceiveVoipViewHolder) {
                ((ChatReceiveVoipViewHolder) holder).setData(message, position, null);
            } else if (holder instanceof ChatSendVoipViewHolder) {
                ((ChatSendVoipViewHolder) holder).setData(message, position, null);
            }

            ((RuixinBaseViewHolder) holder).isShowUserName(message, false);
        }
    }

    @Override
    public int getItemCount() {
        // One item per message, with no extra rows for time labels, which are drawn inside each
        // holder.
        return mMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Codes returned here are the keys of onCreateViewHolder's switch, and any direction other
        // than RECEIVE counts as sent; an outgoing IMAGE gives 9, which creates
        // ChatSendImageViewHolder.
        int type;
        BaseChatMessage message = mMessageList.get(position);
        RuixinMessage.MsgType messageType = message.getMsgType();
        RuixinMessage.Direction messageDirection = message.getDirection();
        switch (messageType) {
            case TEXT:
                if (messageDirection == RuixinMessage.Direction.RECEIVE) {
                    // 收到文字聊天信息
                    type = 0;
                } else {
                    // 发送文字聊天信息
                    type = 7;
                }
                break;
            case IMAGE:
                if (messageDirection == RuixinMessage.Direction.RECEIVE) {
                    type = 2;
                } else {
                    type = 9;
                }
                break;
            case VOICE:
                if (messageDirection == RuixinMessage.Direction.RECEIVE) {
                    type = 1;
                } else {
                    type = 8;
                }
                break;
            case VCARD:
                if (messageDirection == RuixinMessage.Direction.RECEIVE) {
                    type = 3;
                } else {
                    type = 16;
                }
                break;
            // VIDEO shares codes 6 and 20 with FILE, so videos are drawn by the file holders.
            case VIDEO:
                // 视频没有单独的条目，按文件显示
                if (messageDirection == RuixinMessage.Direction.RECEIVE) {
                    type = 6;
                } else {
                    type = 20;
                }
                break;
            case FILE:
                if (messageDirection == RuixinMessage.Direction.RECEIVE) {
                    type = 6;
                } else {
                    type = 20;
                }
                break;
            case SHARE:
                if (messageDirection == RuixinMessage.Direction.RECEIVE) {
                    type = 5;
                } else {
                    type = 18;
                }
                break;
            // Revoke and notify messages get one code each regardless of direction.
            case REVOKE:
                type = 22;
                break;
            case NOTIFY:
                type = 23;
                break;
            case VOIP:
                if (messageDirection == RuixinMessage.Direction.RECEIVE) {
                    type = 37;
                } else {
                    type = 38;
                }
                break;
            // Any other message type gets -1, for which onCreateViewHolder has no case.
            default:
                type = -1;
                break;
        }
        return type;
    }
}
