/*
 * Declares voice-call permission lookups for an account, blocking or with a callback, plus the
 * current voice account and a friend-information call.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

import android.content.ContentValues;

import com.miveren.rfutils.utils.interfaces.IResultCallback;

/**
 * Voice-call permissions of an account: voice_call_type to voice_call_name.
 */
public interface IVOIP {

    ContentValues ucAuthed(String account);

    void ucAuthed(String account, IResultCallback<ContentValues> callback);

    String ucAccount();

    void friendInformation();
}
