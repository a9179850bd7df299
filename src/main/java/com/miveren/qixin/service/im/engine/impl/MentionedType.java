/*
 * Enumerates mention scopes with fixed integer codes 0, 1 and 2, and maps a code back to its
 * constant.
 */
package com.miveren.qixin.service.im.engine.impl;

public enum MentionedType {
    NONE(0),
    ALL(1),
    PART(2);

    private int value = 0;
    MentionedType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Scans values() linearly; an unknown code such as 5 yields NONE rather than null.
     */
    public static MentionedType setValue(int code) {
        MentionedType[] mentionedTypes = MentionedType.values();
        for (MentionedType mentionedType : mentionedTypes) {
            if (code == mentionedType.getValue()) {
                return mentionedType;
            }
        }
        return MentionedType.NONE;
    }



}
