/*
 * Intent action strings for broadcasts about unfollowing a pub-sub account, chat unread counts,
 * and file download and upload commands.
 */
package com.miveren.qixin.utils.constant;

/**
 * 常用广播定义类
 * */
public class BroadcastConstants {
	public final static String PUBSUB_UNFOLLOW = "com.miveren.ruixin.pubsub_unfollow";
	public final static String CHATINFO_UNREAD_COUNT_RECEIVER = "com.miveren.qixin.chatinfo.unreadcount.broadcast.receiver";

	public final static String FILE_DOWNLOAD_COMMAND = "com.cnpc.miveren.qx.filetransfer.download";
	public final static String FILE_UPLOAD_COMMAND = "com.cnpc.miveren.qx.filetransfer.upload";
}
