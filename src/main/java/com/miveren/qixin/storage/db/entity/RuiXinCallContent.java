/*
 * Pairs the text shown for a call with its RuiXinEnum.MediaType. Both fields start null and change
 * only through the setters.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.utils.global.RuiXinEnum;

/**
 * Voice or video call summary of a chat message.
 */
public class RuiXinCallContent {

    private String text;
    private RuiXinEnum.MediaType mediaType;

    public RuiXinCallContent() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public RuiXinEnum.MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(RuiXinEnum.MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
