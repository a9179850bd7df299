/*
 * Applies the account-scoped loader to RoomEntity rows, and after each update mirrors the room
 * subject into the chat-info content provider as a display name plus its pinyin.
 */
package com.miveren.qixin.storage.db;

import android.content.ContentValues;
import android.content.Context;

import com.miveren.qixin.storage.db.entity.RoomEntity;
import com.miveren.qixin.storage.provider.ChatInfoProvider;
import com.miveren.qixin.utils.util.PinYinUtil;

import org.apache.http.util.TextUtils;

public class RoomDBEntityLoader extends RFDBEntityLoader<RoomEntity>{

    public RoomDBEntityLoader(final Context ctx, final String account) {
        super(ctx, account, RoomEntity.class);
    }

    @Override
    public boolean shouldFullFillFromServer(String key, RoomEntity entity) {
        return (entity == null || TextUtils.isEmpty(entity.getSubject()));
    }

    @Override
    public void updateEntity(String key, RoomEntity entity) {
        super.updateEntity(key, entity);
        // Provider rows are matched by ENTRY_ID equal to the room name and by the account that
        // super.updateEntity has just stamped on the entity.
        if (entity.getSubject() != null) {
            ContentValues cv = new ContentValues();
            String pinyin = PinYinUtil.getPinYin(entity.getSubject());
            cv.put("DISPLAY_NAME", entity.getSubject());
            cv.put("PINYIN", pinyin);
            ctx.getContentResolver().update(
                    ChatInfoProvider.Constants.URI,
                    cv, "ENTRY_ID = ? AND ACCOUNT = ?",
                    new String[] {
                            entity.getName(),
                            entity.getAccount()
                    });
        }
    }

}
