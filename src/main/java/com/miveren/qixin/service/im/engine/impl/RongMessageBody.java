/*
 * Custom Rong message content carrying a domain, event, message id and JSON data string, plus
 * optional mention info held by the base class. encode and the byte[] constructor form a JSON
 * round trip for the wire. writeToParcel and the Parcel constructor copy the same fields in the
 * same order for Android parceling.
 */
package com.miveren.qixin.service.im.engine.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.im.interfaces.IRuixinMessageBody;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

@MessageTag(value = "RX.RC.JsonMsg", flag = 3)
public class RongMessageBody extends MessageContent implements IRuixinMessageBody {

    /**
     * data holds JSON text; encode nests it as an object rather than as a quoted string.
     */
    String domain;
    String event;
    String data;

    String msgId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getDomain() {
        return domain;
    }

    public String getData() {
        return data;
    }

    public String getEvent() {
        return event;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the Parcel constructor, because parcels are read
        // back by position.
        dest.writeString(domain);
        dest.writeString(event);
        dest.writeString(data);
        dest.writeString(msgId);
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    public RongMessageBody(String domain, String event, String msgId, String data) {
        this.domain = domain;
        this.event = event;
        this.data = data;
        this.msgId = msgId;
    }

    public RongMessageBody(byte[] data) {
        String jsonStr = null;

        try {
            // UTF-8 is a charset every Java platform must support, so the empty catch is not
            // expected to run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        JSONObject jsonObject = JSON.parseObject(jsonStr);

        this.domain = jsonObject.getString("domain");
        this.event = jsonObject.getString("event");
        // data is read back as a string, so the nested object that encode wrote returns as its
        // JSON text, the form the field holds in memory.
        this.data = jsonObject.getString("data");
        this.msgId = jsonObject.getString("msgId");

        // Mention info is parsed with org.json and converted by the inherited
        // parseJsonToMentionInfo. A malformed value is logged, and the message keeps no mention
        // info.
        if (jsonObject.containsKey("mentionedInfo")) {
            org.json.JSONObject jsonObjectMention;
            try {
                jsonObjectMention = new org.json.JSONObject(jsonObject.getString("mentionedInfo"));
                MentionedInfo mentionedInfo = parseJsonToMentionInfo(jsonObjectMention);
                setMentionedInfo(mentionedInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("domain", domain);
        jsonObject.put("event", event);
        // data must be JSON object text here: parseObject turns it into a nested object, so the
        // payload reads {"data":{...}} and not {"data":"..."}.
        jsonObject.put("data", JSON.parseObject(data));
        jsonObject.put("msgId", msgId);

        if (getJsonMentionInfo() != null) {
            jsonObject.put("mentionedInfo", JSON.parseObject(getJsonMentionInfo().toString()));
        }

        return jsonObject.toJSONString().getBytes();
    }

    protected RongMessageBody(Parcel in) {

        domain = in.readString();
        event = in.readString();
        data = in.readString();
        msgId = in.readString();
        // Mention info comes last, matching the final write in writeToParcel.
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<RongMessageBody> CREATOR = new Parcelable.Creator<RongMessageBody>() {
        @Override
        public RongMessageBody createFromParcel(Parcel source) {
            return new RongMessageBody(source);
        }

        @Override
        public RongMessageBody[] newArray(int size) {
            return new RongMessageBody[size];
        }
    };

    @Override
    public String toString() {
        return "RongMessageBody{" +
                "domain='" + domain + '\'' +
                ", event='" + event + '\'' +
                ", msgId='" + msgId + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
