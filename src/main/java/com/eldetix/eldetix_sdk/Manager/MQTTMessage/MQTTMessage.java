/*
 * Pairs a topic string with a JSON body as one mutable message value; both fields are stored as
 * given, and either can be replaced after construction through the setters.
 */
package com.eldetix.eldetix_sdk.Manager.MQTTMessage;

import org.json.JSONObject;

public class MQTTMessage {
    private String mTopic;
    private JSONObject mMessageBody;

    public MQTTMessage(String topic, JSONObject msg) {
        mTopic = topic;
        mMessageBody = msg;
    }

    public String getTopic() {
        return mTopic;
    }

    public void setTopic(String topic) {
        mTopic = topic;
    }

    public JSONObject getMessageBody() {
        return mMessageBody;
    }

    public void setMessageBody(JSONObject messageBody) {
        this.mMessageBody = messageBody;
    }
}
