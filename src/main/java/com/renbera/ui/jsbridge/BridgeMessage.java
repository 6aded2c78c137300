/*
 * Represents one message crossing the WebView bridge and converts it to and from JSON under five
 * optional string keys. toJson writes only the fields that are not null. toArrayList parses a JSON
 * array of such objects into messages, leaving absent or JSON-null keys as null.
 */
package com.renbera.ui.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * js与原生之间传递的消息
 */
public class BridgeMessage {

    /**
     * toJson and toArrayList both use these keys, so together they define the message format.
     */
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // putOpt skips null values, so null fields are left out rather than written as JSON
            // null.
            object.putOpt(CALLBACK_ID, callbackId);
            object.putOpt(RESPONSE_ID, responseId);
            object.putOpt(RESPONSE_DATA, responseData);
            object.putOpt(DATA, data);
            object.putOpt(HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 解析js发送过来的消息数组
     */
    public static List<BridgeMessage> toArrayList(String json) {
        List<BridgeMessage> list = new ArrayList<>();
        // Null, empty or whitespace-only input yields an empty list, never null.
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        try {
            // Only this constructor can throw, on malformed JSON or a top level that is not an
            // array. The opt and has calls in the loop do not throw, so the result is either every
            // object element or an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Elements that are not objects are skipped, so the list can be shorter than the
                // array.
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                BridgeMessage m = new BridgeMessage();
                m.setCallbackId(optString(object, CALLBACK_ID));
                m.setResponseId(optString(object, RESPONSE_ID));
                m.setResponseData(optString(object, RESPONSE_DATA));
                m.setData(optString(object, DATA));
                m.setHandlerName(optString(object, HANDLER_NAME));
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String optString(JSONObject object, String key) {
        // Treats a missing key and a JSON null both as null; optString on its own would return an
        // empty string for a missing key. Values that are not strings come back in string form, so
        // {"data": 5} gives "5".
        if (!object.has(key) || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }
}
