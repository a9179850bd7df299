/*
 * Reuses the one-to-one chat screen for a group by overriding the parent's chat hooks with group
 * calls; username holds the group id. Typing a single @ launches a member picker. Its result
 * appends the member's real name to the input and queues their user name. The next send passes the
 * queued names as PART mentions and empties the queue. Clicks on received file messages whose view
 * tag is a progress bar start a manual download into the local file directory. Other clicks go to
 * the parent.
 */
package com.miveren.qixin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.miveren.qixin.module.manager.group.IGroup;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.ui.widget.roundcornerprogressbar.RoundCornerProgressBar;
import com.miveren.qixin.utils.global.RuiXinEnum;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.MentionedInfo;

/**
 * 群聊界面：extras username（群 id）、displayName（群名）。输入 @ 时打开成员选择（extra groupId），
 * 选中的成员随文字一起作为 @ 对象发送；点击收到的文件下载到本地并显示进度。
 */
public class RuiXinGroupChatActivity extends RuiXinCommonChatActivity {

    /**
     * Request code that ties the picker's result back to onActivityResult.
     */
    private static final int REQUEST_MENTION = 1;
    private IGroup group;
    /**
     * User names picked since the last send; sendText empties it.
     */
    private final List<String> mentionedUsers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count == 1 limits this to a single inserted character that is @, so a longer
                // paste containing @ does not open the picker.
                if (count == 1 && s.charAt(start) == '@') {
                    Intent intent = new Intent(RuiXinGroupChatActivity.this, RuiXinMentionSearchActivity.class);
                    // The group id is passed as the groupId extra so the picker lists this group's
                    // members.
                    intent.putExtra("groupId", username);
                    startActivityForResult(intent, REQUEST_MENTION);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 成员选择以 200 返回
        if (requestCode == REQUEST_MENTION && resultCode == 200 && data != null) {
            // A trailing space ends the mention so the next typed text is separate.
            chatInput.append(data.getStringExtra("realNameSelected") + " ");
            mentionedUsers.add(data.getStringExtra("userNameSelected"));
        }
    }

    @Override
    protected void openChat() {
        group = RuixinInstance.getInstance().getGroupManager().getGroup(username, this);
        // Notifications are posted to mHandler before reloading, because reload touches views.
        group.addNotifyListener(message -> mHandler.post(this::reload));
    }

    @Override
    protected List<BaseChatMessage> queryMessages() {
        return group.queryMessagesByRoom(username);
    }

    @Override
    protected void sendText(String text) {
        // With no mentions the plain send is used. Otherwise a copy of the queue is sent and the
        // queue is cleared, so those members are mentioned only once.
        if (mentionedUsers.isEmpty()) {
            group.sendTextMessage(text);
        } else {
            group.sendTextMessage(text, new ArrayList<>(mentionedUsers), MentionedInfo.MentionedType.PART);
            mentionedUsers.clear();
        }
    }

    @Override
    protected void closeChat() {
        group.close();
    }

    @Override
    public void onClick(View v, int position) {
        BaseChatMessage message = messageList.get(position);
        // Only received files whose clicked view carries a progress bar as its tag are downloaded
        // here. Everything else, including sent files, goes to the parent's handling.
        if (message.getMsgType() == RuixinMessage.MsgType.FILE && message.getDirection() == RuixinMessage.Direction.RECEIVE
                && v.getTag() instanceof RoundCornerProgressBar) {
            FileContent file = message.getFileMsgContent();
            // The view stays unclickable until the listener's result or error callback enables it
            // again, which blocks a second download of the same file.
            v.setClickable(false);
            String dir = RuixinInstance.getInstance().getChatManager().getDownloadDir(RuiXinEnum.FileType.FILE_TYPE_LOCAL_FILE);
            // The listener drives the progress bar from the tag and reports the outcome with a
            // toast.
            group.downLoadFileManual(file.getFileUri(), dir, file.getFileName(),
                    new GroupFileDownloadListener(this, (RoundCornerProgressBar) v.getTag(), v));
        } else {
            super.onClick(v, position);
        }
    }
}
