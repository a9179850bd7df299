/*
 * Binds a received file message into a chat row. It shows the file's type icon, name and size, a
 * progress bar, and a status text chosen from the message status. The message must carry file
 * content with a non-null progress value, since both are read unconditionally. The progress bar is
 * also stored as the tag of the file layout. That layout's click and long-click listeners come
 * from the receive base class, keyed by the adapter position.
 */
package com.miveren.qixin.ui.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miveren.qixin.R;
import com.miveren.qixin.service.im.RuixinMessage;
import com.miveren.qixin.storage.db.entity.BaseChatMessage;
import com.miveren.qixin.storage.db.entity.FileContent;
import com.miveren.qixin.ui.listener.OnIMImgClickListener;
import com.miveren.qixin.ui.listener.OnRecycleItemClickListener;
import com.miveren.qixin.ui.widget.avatar.PersonAvatarView;
import com.miveren.qixin.ui.widget.roundcornerprogressbar.RoundCornerProgressBar;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * 文件item
 */
public class ChatReceiveFileViewHolder extends RuixinChatReceivedViewHolder {
    private LinearLayout chatMsgContentContainer;
    private LinearLayout filetransferLayout;
    private SimpleDraweeView filetransferImg;  //发送的文件类型
    private TextView filetransferName; //传输文件的名字
    private TextView filetransferSize; //传输文件的大小
    private TextView filetransferStatus; //传输文件的状态
    private RoundCornerProgressBar filetransferNumberprobar; //传输文件时的进度条
    public PersonAvatarView chatMsgImgContentLayout;


    public ChatReceiveFileViewHolder(@LayoutRes int layoutRes, ViewGroup parent, List<Map<String, SoftReference<String>>> avatarBeanList, OnRecycleItemClickListener onItemClickLisntenr, OnIMImgClickListener imgClickListener) {
        super(layoutRes, parent, avatarBeanList, onItemClickLisntenr, imgClickListener);
        // messageTime is a field inherited from the receive base class; the stub for the time
        // label is looked up here.
        messageTime = (ViewStub) getView(R.id.message_time);
        chatMsgContentContainer = (LinearLayout) getView(R.id.chat_msg_content_container);
        filetransferLayout = (LinearLayout) getView(R.id.filetransfer_layout);
        filetransferImg = (SimpleDraweeView) getView(R.id.filetransfer_img);
        filetransferName = (TextView) getView(R.id.filetransfer_name);
        filetransferSize = (TextView) getView(R.id.filetransfer_size);
        filetransferStatus = (TextView) getView(R.id.filetransfer_status);
        filetransferNumberprobar = (RoundCornerProgressBar) getView(R.id.filetransfer_numberprobar);
        chatMsgImgContentLayout = (PersonAvatarView) getView(R.id.chat_msg_userhead_img);
    }

    @Override
    public void setData(final BaseChatMessage message, final int p, AsyncCallBack callBack) {
        super.setData(message, p, callBack);
        FileContent mFileMsgContent = message.getFileMsgContent();
        //更新文件的进度
        filetransferNumberprobar.setProgress(mFileMsgContent.getFileProgress().intValue());
        RuixinMessage.MsgStatus status = message.getMsgStatus();
        // Logs position, status, file name and message id at info level on every bind.
        LogUtils.i("TAG","position:"+p+",msg status:"+status+",fileName:"+mFileMsgContent.getFileName()+",msgId:"+message.getMessageId()) ;
        //设置文件显示的状态
        switch (status) {
            case RECEIVING://接收中......
                filetransferStatus.setText(getContext().getResources().getString(R.string.zhengzaixiazai));
                filetransferNumberprobar.setVisibility(View.VISIBLE);

                break;
            case RECEIVEFAILED://下载失败
                filetransferNumberprobar.setProgress(0f);
                filetransferNumberprobar.setVisibility(View.VISIBLE);
                filetransferStatus.setText(getContext().getResources().getString(R.string.xiazaishibai));
                break;
            case RECEIVESUCCESS://下载成功
                // Forced to 100 regardless of the stored progress value.
                filetransferNumberprobar.setProgress(100f);
                filetransferNumberprobar.setVisibility(View.GONE);
                filetransferStatus.setText(getContext().getResources().getString(R.string.yixiazai));
                break;
            case RECEIVEINIT://初始化状态
                filetransferNumberprobar.setProgress(0f);
                filetransferNumberprobar.setVisibility(View.VISIBLE);
                filetransferStatus.setText(getContext().getResources().getString(R.string.dianjixiazai));
                break;
            case RECEIVED://收到
                filetransferNumberprobar.setProgress(0f);
                filetransferNumberprobar.setVisibility(View.VISIBLE);
                filetransferStatus.setText(getContext().getResources().getString(R.string.dianjixiazai));
                break;
        }
        final String fileName = mFileMsgContent.getFileName();
        // FileUtils maps the name to a drawable resource id, which is turned into a resource URI
        // so the drawee view can load it like any other image.
        int fileAvatar = FileUtils.getFileAvatar(fileName);
        //设置接收到文件类型
        filetransferImg.setImageURI(FileUtils.getResourceUri(fileAvatar));
        filetransferName.setText(fileName);
        filetransferSize.setText(mFileMsgContent.getFileSize());
        // Tagging the layout with its bar lets code that is handed the clicked layout view reach
        // this row's bar through getTag.
        filetransferLayout.setTag(filetransferNumberprobar);//设置接收文件进度条为tag
        filetransferLayout.setOnClickListener(obtainClickListener(p));
        filetransferLayout.setOnLongClickListener(obtainLongClickListener(p));
        // The avatar gets its own listeners, separate from the file bubble.
        chatMsgImgContentLayout.setOnLongClickListener(setIMImgLongClickListener(p));
        chatMsgImgContentLayout.setOnClickListener(setIMImgClickListener(p));
    }

}
