/*
 * Base class for chat item holders. It shows an optional timestamp from a lazily inflated stub,
 * the sender's name, and the sender's avatar, and it routes item and avatar clicks to two optional
 * listeners. Avatar, state, name and department strings live in four soft-reference maps passed in
 * as one list and shared across holders, so a lookup fetched for one row serves later rows.
 * bindUser remembers the jid it was last asked for, so a result that arrives after the holder was
 * rebound to another sender is dropped.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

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
 * 聊天条目基类：时间线、头像与姓名（按缓存列表 0 头像、1 姓名、2 部门、3 头像状态）、条目与头像的点击
 */
public abstract class RuixinBaseViewHolder extends BaseChatViewHolder<BaseChatMessage> {

    protected ViewStub messageTime;
    protected TextView messageTimeText;
    protected OnRecycleItemClickListener onItemClickListener;
    protected OnIMImgClickListener onIMImgClickListener;
    protected PersonAvatarView userheadImg;
    protected TextView userNameText;
    /**
     * Values are soft references, so the garbage collector may clear them under memory pressure;
     * every read must allow for a null value.
     */
    protected Map<String, SoftReference<String>> avatarMap;
    protected Map<String, SoftReference<String>> nameMap;
    protected Map<String, SoftReference<String>> departmentMap;
    protected Map<String, SoftReference<String>> avatarStatesMap;
    /**
     * The last jid passed to bindUser; it is compared when an asynchronous avatar result arrives.
     */
    private String boundJid;

    public RuixinBaseViewHolder(int layoutRes, ViewGroup parent, List<Map<String, SoftReference<String>>> cacheList,
                                OnRecycleItemClickListener onItemClickListener, OnIMImgClickListener onIMImgClickListener) {
        super(layoutRes, parent);
        this.onItemClickListener = onItemClickListener;
        this.onIMImgClickListener = onIMImgClickListener;
        // cacheList needs at least four entries, or these gets throw IndexOutOfBoundsException.
        avatarMap = cacheList.get(0);
        nameMap = cacheList.get(1);
        departmentMap = cacheList.get(2);
        avatarStatesMap = cacheList.get(3);
        messageTime = getView(R.id.message_time);
        userheadImg = getView(R.id.chat_msg_userhead_img);
        userNameText = getView(R.id.chat_msg_username);
    }

    @Override
    public void viewStubShowTime(String time) {
        // The stub is inflated at most once, and only when there is text to show. After that the
        // inner TextView is only shown or hidden.
        if (messageTimeText == null) {
            if (TextUtils.isEmpty(time) || messageTime == null) {
                return;
            }
            messageTimeText = messageTime.inflate().findViewById(R.id.chat_msg_time_text);
        }
        // An empty time hides the text, so a recycled holder does not keep showing an earlier
        // row's time.
        if (TextUtils.isEmpty(time)) {
            messageTimeText.setVisibility(View.GONE);
        } else {
            messageTimeText.setVisibility(View.VISIBLE);
            messageTimeText.setText(time);
        }
    }

    @Override
    public void isShowUserName(BaseChatMessage message, boolean isShowUserName) {
        if (userNameText == null) {
            return;
        }
        userNameText.setVisibility(isShowUserName ? View.VISIBLE : View.GONE);
        if (isShowUserName) {
            // Both the reference and its value are checked because a soft reference can be
            // cleared. On a miss the raw sender id is shown.
            SoftReference<String> name = nameMap.get(message.getFromId());
            userNameText.setText(name != null && name.get() != null ? name.get() : message.getFromId());
        }
    }

    /**
     * 显示该用户的头像：先取缓存，没有时查名片并写入缓存
     */
    protected void bindUser(final String jid) {
        // Set before the null checks, so even a null jid makes pending results for the previous
        // sender fail the match.
        boundJid = jid;
        if (userheadImg == null || jid == null) {
            return;
        }
        SoftReference<String> avatar = avatarMap.get(jid);
        SoftReference<String> state = avatarStatesMap.get(jid);
        // Avatar and state must both still be cached. If either was cleared, the user info is
        // fetched again.
        if (avatar != null && avatar.get() != null && state != null && state.get() != null) {
            userheadImg.showAvatar(avatar.get(), PersonAvatarView.AvatarState.valueOf(state.get()));
            return;
        }
        // A placeholder is shown until the lookup answers, so a recycled holder does not keep the
        // previous sender's avatar.
        userheadImg.showAvatar(null, PersonAvatarView.AvatarState.USED);
        try {
            RuixinInstance.getInstance().getVCardManager().getUserInfo(jid, false, new IResultCallback<UserInfo>() {
                @Override
                public void onResult(UserInfo userInfo) {
                    if (userInfo == null) {
                        return;
                    }
                    final String uri = AvatarManager.getUserAvatarUriByUserInfo(userInfo);
                    final PersonAvatarView.AvatarState avatarState = AvatarManager.getAvatarState(userInfo.getIsActive());
                    // The caches are filled even if the holder has moved on, so other rows for
                    // this jid find them.
                    avatarMap.put(jid, new SoftReference<>(uri));
                    avatarStatesMap.put(jid, new SoftReference<>(avatarState.name()));
                    nameMap.put(jid, new SoftReference<>(userInfo.getRealName()));
                    departmentMap.put(jid, new SoftReference<>(userInfo.getDepartment()));
                    // Posting to itemView moves the view update onto the main thread. Example:
                    // bound to A, then recycled to B before A's info arrives; boundJid is B, so
                    // A's avatar is not shown.
                    itemView.post(() -> {
                        if (jid.equals(boundJid)) {
                            userheadImg.showAvatar(uri, avatarState);
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    LogUtils.e(errorMessage);
                }
            });
        } catch (Exception e) {
            // Any exception while starting the lookup is logged and the placeholder stays.
            LogUtils.e(e);
        }
    }

    /**
     * The position is captured when the listener is built, so a new listener has to be built on
     * each bind to stay correct.
     */
    protected View.OnClickListener obtainClickListener(final int position) {
        return v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(v, position);
            }
        };
    }

    protected View.OnLongClickListener obtainLongClickListener(final int position) {
        return v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(v, position);
            }
            // Returning true consumes the long press, so no click fires after it.
            return true;
        };
    }

    /**
     * Builds the click listener for the avatar or image at this position. With no listener set,
     * the click does nothing.
     */
    protected View.OnClickListener setIMImgClickListener(final int position) {
        return v -> {
            if (onIMImgClickListener != null) {
                onIMImgClickListener.onIMImgClick(v, position);
            }
        };
    }

    protected View.OnLongClickListener setIMImgLongClickListener(final int position) {
        return v -> {
            if (onIMImgClickListener != null) {
                onIMImgClickListener.onIMImgLongClick(v, position);
            }
            // Returning true consumes the long press, so no click fires after it.
            return true;
        };
    }
}
