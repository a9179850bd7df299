/*
 * Binds an outgoing file message. After the base send holder binds the shared parts, it maps the
 * message status to the progress bar's visibility and a status label. It then shows a type icon
 * chosen from the file name, plus the file name and the size text. At the end of binding, the file
 * layout's tag is the progress bar, so a handler that receives that layout can reach the bar.
 * Click and long-click handlers come from the base holder's factory methods for the bound
 * position.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.ui.widget.roundcornerprogressbar.RoundCornerProgressBar;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatSendFileViewHolder extends RuixinChatSendViewHolder {

    private LinearLayout chatMsgContentContainer;   // 对应的带有选择按钮的父布局
    private LinearLayout chatMsgContentView;        // 对应的发送或者接收的父布局
    private RelativeLayout chatMsgContentLayout;    // 对应的具体子布局
    private LinearLayout filetransferLayout;            // 对应的文件传输发送的布局
    private SimpleDraweeView filetransferImg;           // 文件图片
    private TextView filetransferName;                  // 文件名称
    private TextView filetransferSize;                  // 文件大小
    private TextView filetransferStatus;                // 文件发送状态
    private RoundCornerProgressBar filetransferNumberprobar;    // 文件发送进度条

    /**
     * Looks up every view once, so setData only rebinds values.
     */
    public ChatSendFileViewHolder(int layoutId, ViewGroup viewGroup, List<Map<String, SoftReference<String>>> nameMap, OnRecycleItemClickListener itemClickListener, OnIMImgClickListener imgClickListener) {
        super(layoutId, viewGroup, nameMap, itemClickListener, imgClickListener);
        chatMsgContentContainer = (LinearLayout) getView(R.id.chat_msg_content_container);
        chatMsgContentView = (LinearLayout) getView(R.id.chat_msg_content_view);
        chatMsgContentLayout = (RelativeLayout) getView(R.id.chat_msg_content_layout);
        filetransferLayout = (LinearLayout) getView(R.id.filetransfer_layout);
        filetransferImg = (SimpleDraweeView) getView(R.id.filetransfer_img);
        filetransferName = (TextView) getView(R.id.filetransfer_name);
        filetransferSize = (TextView) getView(R.id.filetransfer_size);
        filetransferStatus = (TextView) getView(R.id.filetransfer_status);
        filetransferNumberprobar = (RoundCornerProgressBar) getView(R.id.filetransfer_numberprobar);
    }

    @Override
    public void setData(BaseChatMessage baseChatMessage, int position, AsyncCallBack callBack) {
        // No null check guards this holder. The message, its file content and its status must all
        // be non-null: switching on a null enum throws a NullPointerException, and every listed
        // case reads getFileProgress().
        super.setData(baseChatMessage, position, callBack);
        FileContent fileMsgContent = baseChatMessage.getFileMsgContent();
        RuixinMessage.MsgStatus msgStatus = baseChatMessage.getMsgStatus();
        // SENDING and SENDFAILED keep the bar visible with the current progress. SENDSUCCESS,
        // RECEIVED and RECEIVESUCCESS hide it and show the completed label. Any other status
        // leaves the bar and the label as the previous bind set them.
        switch (msgStatus) {
            case SENDING:
                filetransferNumberprobar.setVisibility(View.VISIBLE);
                // intValue drops any fractional part of the progress, so 42.7 is drawn as 42.
                filetransferNumberprobar.setProgress(fileMsgContent.getFileProgress().intValue());
                filetransferStatus.setText(getContext().getResources().getString(R.string.zhengzaifasong));
                LogUtils.e(getContext().getResources().getString(R.string.zhengzaifasong) + fileMsgContent.getFileProgress());
                break;
            case SENDSUCCESS:
                filetransferNumberprobar.setProgress(fileMsgContent.getFileProgress().intValue());
                filetransferStatus.setText(getContext().getResources().getString(R.string.fasongwancheng));
                filetransferNumberprobar.setVisibility(View.GONE);
                break;
            // A failed send keeps the bar visible at the progress reached, next to the failure
            // label.
            case SENDFAILED:
                filetransferNumberprobar.setVisibility(View.VISIBLE);
                filetransferNumberprobar.setProgress(fileMsgContent.getFileProgress().intValue());
                filetransferStatus.setText(getContext().getResources().getString(R.string.fasongshibai));
                break;
            case RECEIVED:
                // 对于发送来说,这个是发送成功状态
                filetransferNumberprobar.setProgress(fileMsgContent.getFileProgress().intValue());
                filetransferNumberprobar.setVisibility(View.GONE);
                filetransferStatus.setText(getContext().getResources().getString(R.string.fasongwancheng));
                break;
            // Rendered exactly like RECEIVED.
            case RECEIVESUCCESS:
                filetransferNumberprobar.setProgress(fileMsgContent.getFileProgress().intValue());
                filetransferNumberprobar.setVisibility(View.GONE);
                filetransferStatus.setText(getContext().getResources().getString(R.string.fasongwancheng));
                break;
            default:
                break;
        }

        Map<String, String> map = new HashMap<>();
        map.put("messageID", baseChatMessage.getMessageId());
        map.put("name", baseChatMessage.getAccount());
        map.put("id", fileMsgContent.getFileId());
        map.put("path", fileMsgContent.getFileUri());
        map.put("fileName", fileMsgContent.getFileName());
        map.put("fileLength", fileMsgContent.getFileSize());
        map.put("fileInfo", fileMsgContent.getFileInfo());
        map.put("state", msgStatus + "");

        filetransferLayout.setTag(bindCount);

        String fileName = fileMsgContent.getFileName();
        // getFileAvatar picks a drawable id from the file name. getResourceUri turns that id into
        // a URI the Fresco view loads like any other image.
        int imgId = FileUtils.getFileAvatar(fileName);

        filetransferImg.setImageURI(FileUtils.getResourceUri(imgId));
        filetransferName.setText(fileName);
        // The size text is shown as stored, with no formatting.
        filetransferSize.setText(fileMsgContent.getFileSize());
        // After this line, the layout's tag is the progress bar; a click handler can read it from
        // the clicked view.
        filetransferLayout.setTag(filetransferNumberprobar);
        // bindCount goes up by one on each call to setData.
        bindCount = bindCount + 1;
        filetransferLayout.setOnClickListener(obtainClickListener(position));
        filetransferLayout.setOnLongClickListener(obtainLongClickListener(position));
    }
}
