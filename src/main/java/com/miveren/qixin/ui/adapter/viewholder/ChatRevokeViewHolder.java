/*
 * Shows a "message revoked" notice row. Sent messages get a fixed second-person prefix, and
 * received ones get the sender's name. Sender names come from a shared soft-reference cache keyed
 * by sender id. On a miss the name is fetched asynchronously through the vCard manager and written
 * back to the cache. The fetch can finish after the row is recycled, so boundMessage records the
 * latest bound message and a late result is applied only if that message is still bound.
 * setMessageData separately shows or hides the time divider.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.miveren.qixin.R;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.UserInfo;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.lang.ref.SoftReference;
import java.util.Map;

public class ChatRevokeViewHolder extends RecyclerView.ViewHolder {

    TextView messageTime;
    public TextView messageRevokeTv;
    Map<String, SoftReference<String>> nameMap;
    /**
     * Last message passed to setData. Async name lookups compare against it by identity before
     * touching the text view.
     */
    private BaseChatMessage boundMessage;
    public ChatRevokeViewHolder(@LayoutRes int layoutId, ViewGroup parent, Map<String, SoftReference<String>> nameMap) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId,parent , false));
        this.nameMap = nameMap;
        messageRevokeTv = (TextView) itemView.findViewById(R.id.message_revoke_tv);
        messageTime = (TextView) itemView.findViewById(R.id.chat_msg_time_text);
    }
    @SuppressLint("SetTextI18n")
    public void setData(BaseChatMessage message) {
        // A one-element array lets the anonymous callback assign the text, since a captured local
        // must be effectively final.
        final String[] text = new String[1];
        boundMessage = message;
        if (message.getDirection() == RuixinMessage.Direction.SEND) {
            text[0] = "您"+ itemView.getContext().getResources().getString(R.string.revoke_mine_text);
            messageRevokeTv.setText(text[0]);
            //  您撤回了一条消息
        } else {
            final  String accountJid = message.getFromId();
           // The garbage collector can clear a SoftReference under memory pressure, so both the
           // reference and its value are checked; either one missing counts as a cache miss.
           SoftReference<String> sr = nameMap.get(accountJid);

           if(sr!= null && sr.get() != null){
               text[0] = sr.get()+itemView.getContext().getResources().getString(R.string.revoke_mine_text);
               messageRevokeTv.setText(text[0]);
           }else {
               // "xx撤回了一条消息"
               messageRevokeTv.setText("");
               // The text is cleared before the lookup, so a recycled row does not keep showing
               // the previous notice while the name is fetched.
               RuixinInstance.getInstance().getVCardManager().getUserInfo(accountJid, false, new IResultCallback<UserInfo>() {
                   @Override
                   public void onResult(UserInfo vcard) {
                       // A null result leaves the text empty and caches nothing.
                       if (vcard != null) {
                           String realName = vcard.getRealName();
                           // Cached for later binds of the same sender, so their rows fill in
                           // synchronously.
                           nameMap.put(accountJid,new SoftReference<String>(realName));
                           text[0] = realName +itemView.getContext().getResources().getString(R.string.revoke_mine_text);
                           // post runs the update on the UI thread. The identity check drops it if
                           // the holder has since been bound to another message.
                           itemView.post(() -> {
                               if (boundMessage == message) messageRevokeTv.setText(text[0]);
                           });
                       }
                   }

                   @Override
                   public void onError(int errorCode, String errorMessage) {
                       // On error the raw sender id stands in for the name. It is not cached, so
                       // the next bind tries the lookup again.
                       text[0] = accountJid +itemView.getContext().getResources().getString(R.string.revoke_mine_text);
                       itemView.post(() -> {
                           if (boundMessage == message) messageRevokeTv.setText(text[0]);
                       });
                   }
               });
           }
        }

    }
    public void setMessageData(String time){
        // A null or empty time hides the divider with GONE, so it takes no space; otherwise the
        // time is framed by dashes.
        if(TextUtils.isEmpty(time)) {
            messageTime.setVisibility(View.GONE);
        }else {
            messageTime.setVisibility(View.VISIBLE);
            messageTime.setText(" —— " + time + " —— ");
        }
    }
}
