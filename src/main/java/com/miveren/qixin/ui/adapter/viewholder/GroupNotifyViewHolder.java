/*
 * Shows group notification rows: setData puts the message's text into the notice view, and
 * setMessageData shows or hides the time line. The private helpers turn a JSON array of id and
 * name entries into notice text by operation type. They name the listed members or the new group
 * name, and switch to a quit notice when the list contains the given user id.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;

import java.lang.ref.SoftReference;
import java.util.Map;

public class GroupNotifyViewHolder extends RecyclerView.ViewHolder {
    Map<String, SoftReference<String>> nameCache;
    TextView messageTime;
    TextView messageNofityTv;


    public GroupNotifyViewHolder(int layoutRes, ViewGroup parent, Map<String, SoftReference<String>> nameCache) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
        this.nameCache = nameCache;
        messageNofityTv = itemView.findViewById(R.id.message_notify_tv);
        messageTime = itemView.findViewById(R.id.chat_msg_time_text);
    }

    public void setData(BaseChatMessage messageRuixin) {
        String messageText = messageRuixin.getTextMsgContent().getMessageText();
        messageNofityTv.setText(messageText);
    }

    /**
     * An empty or null value hides the time view with GONE so it takes no space. Otherwise the
     * time is framed by dashes, so "10:30" shows " —— 10:30 —— ".
     */
    public void setMessageData(String messageData) {
        if (TextUtils.isEmpty(messageData)) {
            messageTime.setVisibility(View.GONE);
        } else {
            messageTime.setVisibility(View.VISIBLE);
            messageTime.setText(" —— " + messageData + " —— ");
        }

    }

    /**
     * Types 0 and 3 build the same invite text. Type 1 adds the notify_will_group_string prefix
     * only when the user is absent from the array, because a present user makes
     * composeMemberNameAndOperator return the quit notice instead. Type 2 builds rename text, and
     * any other type returns an empty string.
     */
    private String createStringBuilder(JSONArray array, int type, String userId) {
        StringBuilder builder = new StringBuilder();
        if (type == 0) {//添加成员
            builder.append(itemView.getContext().getString(R.string.notify_invote_group_string));
            builder.append(composeMemberNameAndOperator(array, itemView.getContext().getString(R.string.notify_join_group_string), userId));
        } else if (type == 1) {//移除成员
            boolean isMember = false;
            if (array!=null&&array.size()>0){
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    String id = object.getString("id");
                    if (id.equals(userId)){
                        isMember = true;
                    }
                }
            }
            if (!isMember){
                builder.append(itemView.getContext().getString(R.string.notify_will_group_string));
            }
            builder.append(composeMemberNameAndOperator(array, itemView.getContext().getString(R.string.notigy_remove_group_string), userId));
        } else if (type == 2) {//更改群名称
            builder.append(itemView.getContext().getString(R.string.notify_rename_group_string));
            builder.append(composeGroupName(array));

        } else if (type == 3) {//邀请
            builder.append(itemView.getContext().getString(R.string.notify_invote_group_string));
            builder.append(composeMemberNameAndOperator(array, itemView.getContext().getString(R.string.notify_join_group_string), userId));
        }
        return builder.toString();
    }

    /**
     * Joins the entries' names with "、" and appends message; names A and B give "A、B" followed by
     * message, and a null or empty array yields message alone. The first entry whose id equals
     * userId returns the quit notice at once, dropping the names gathered so far and message.
     */
    private String composeMemberNameAndOperator(JSONArray array, String message, String userId) {
        StringBuilder sb = new StringBuilder();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                String id = object.getString("id");
                if (id.equals(userId)) {//包含当前用户时返回退出提示
                    return itemView.getContext().getString(R.string.notify_quit_group_string);
                }
                sb.append(object.getString("name"));
                if (i != array.size() - 1) {
                    sb.append("、");
                }
            }

        }

        return sb.append(message).toString();
    }

    /**
     * Only entries whose id is "changeGroupName" count, each name wrapped in curly quotes. Several
     * matches are concatenated, and no match gives an empty string.
     */
    private String composeGroupName(JSONArray array) {
        StringBuilder sb = new StringBuilder();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                if ("changeGroupName".equals(object.getString("id"))) {//群名称
                    sb.append("“");
                    sb.append(object.getString("name"));
                    sb.append("”");
                }
            }

        }

        return sb.toString();
    }
}
