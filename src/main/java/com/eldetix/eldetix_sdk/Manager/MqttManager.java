/*
 * Connects a Paho MQTT client to a broker, subscribes to a device ("dnest") topic set and a pilot
 * topic set, and routes each incoming JSON message to MessageHandleCallback by topic source and
 * type. Messages arriving on the Paho callback thread are parsed and pushed onto a received queue,
 * while the send methods push outgoing replies and commands onto separate ack and send queues. A
 * timer thread ticking every 10 ms drains these queues: an ack is published alone on its tick, and
 * otherwise one received message is dispatched and then one queued command is published.
 * Connecting, subscribing and publishing run on a cached thread pool, and a lost connection
 * empties all three queues. Topic serials are read from HSSDKManager's static fields each time a
 * topic is built.
 */
package com.eldetix.eldetix_sdk.Manager;

import com.eldetix.eldetix_sdk.Manager.MQTTMessage.MQTTMessage;
import com.eldetix.eldetix_sdk.Manager.MQTTMessage.MQTTMessageQueue;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备入网连接，控制指令发送，实时数据接收的管理类
 */
public class MqttManager {
    /**
     * Final topic segments, matched by the handler's switch against incoming topic types and
     * appended to the subscription topics in connectComplete.
     */
    private static final String TOPIC_SUFFIX_LOGIN = "login";
    private static final String TOPIC_SUFFIX_LOGIN_REPLY = "login_reply";
    private static final String TOPIC_SUFFIX_HEARTBEAT = "heartbeat";
    private static final String TOPIC_SUFFIX_HEARTBEAT_REPLY = "heartbeat_reply";
    private static final String TOPIC_SUFFIX_POST = "post";
    private static final String TOPIC_SUFFIX_POST_REPLY = "post_reply";
    private static final String TOPIC_SUFFIX_SERVICE = "service";
    private static final String TOPIC_SUFFIX_SERVICE_REPLY = "service_reply";
    private static final String TOPIC_SUFFIX_THING = "thing";
    private static final String TOPIC_SUFFIX_THING_REPLY = "thing_reply";

    public static final int SERVICE_OP_EXECUTE = 0;
    public static final int SERVICE_OP_CANCEL = 1;

    /**
     * Current Paho client, replaced by each connect and cleared by reconnect and disconnect;
     * subscribe, unsubscribe and publish do nothing while it is null.
     */
    private MqttClient mClient;

    /**
     * Reply bodies built once in the constructor. The same instance is queued for every reply and
     * is only serialized with toString when the handler publishes it, so changing one of them
     * alters every pending reply too.
     */
    private JSONObject mJsonMsgLoginReply;
    private JSONObject mJsonMsgHeartbeatReply;
    private JSONObject mJsonMsgPostReply;


    /**
     * Backing arrays give the received and ack queues 128 slots each and the send queue 64.
     */
    private final MQTTMessage[] mMessagesReceived = new MQTTMessage[128];
    private final MQTTMessageQueue mMQReceived = new MQTTMessageQueue(mMessagesReceived);

    private final MQTTMessage[] mMessagesAck = new MQTTMessage[128];
    /**
     * Holds replies to device and pilot messages; the handler gives these priority over everything
     * else.
     */
    private final MQTTMessageQueue mMQAck = new MQTTMessageQueue(mMessagesAck);

    private final MQTTMessage[] mMessagesSend = new MQTTMessage[64];
    /**
     * Holds commands and the simulated login, published at most one per tick and only on ticks
     * that publish no ack.
     */
    private final MQTTMessageQueue mMQSend = new MQTTMessageQueue(mMessagesSend);


    private ConnectServerCallback mConnectServerCallback;

    /**
     * Settings from the last connect call, kept so reconnect can repeat it; the user name and
     * password are not kept.
     */
    private String serverURL;
    private boolean automaticReconnect;
    private boolean cleanSession;
    private int timeout;
    private int keepAliveInterval;

    /**
     * Runs connect, subscribe, unsubscribe, publish and disconnect off the caller's thread, so
     * each returns before the broker operation happens. Separate tasks may run on separate pool
     * threads, so their relative order is not guaranteed.
     */
    private ExecutorService mCachedThreadPool;

    /**
     * Thread that runs the queue handler, and so the thread on which every MessageHandleCallback
     * method is invoked.
     */
    private final Timer mTimerMsgHandler = new Timer("MQTTMsgHandler");

    /**
     * The callback is stored before messageHandleInit starts the timer, because the first tick
     * runs with no delay and dispatches through it.
     */
    protected MqttManager(MessageHandleCallback callback) {
        mCachedThreadPool = Executors.newCachedThreadPool();

        this.mMessageHandleCallback = callback;

        try {
            mJsonMsgLoginReply = new JSONObject("{\"status\":1,\"direction\":\"down\",\"type\":\"login\"}");
            mJsonMsgHeartbeatReply = new JSONObject("{\"direction\":\"down\",\"type\":\"heartbeat\"}");
            mJsonMsgPostReply = new JSONObject("{\"direction\":\"down\",\"type\":\"post\"}");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        messageHandleInit();
    }

    /**
     * Optional statistics listener; when it is null the handler still counts and resets each
     * window but reports nothing.
     */
    private MqttMsgHandleCallback mMsgHandleCallback;

    public void setMsgHandleCallback(MqttMsgHandleCallback callback) {
        this.mMsgHandleCallback = callback;
    }

    /**
     * Per-source arrival counters, incremented in messageArrived on the MQTT callback thread and
     * read and zeroed by the handler at each report. The handler's other counters are fields of
     * the timer task itself.
     */
    private int rcvFromDnestCount = 0;
    private int rcvFromPilotCount = 0;

    /**
     * Schedules the handler at a fixed rate of one tick every 10 ms, starting immediately.
     */
    private void messageHandleInit() {
        mTimerMsgHandler.scheduleAtFixedRate(new TimerTask() {
            // One-element holders reused as pull targets on every tick, so no array is allocated
            // per message.
            final MQTTMessage[] msgRcv = new MQTTMessage[1];
            final MQTTMessage[] msgAck = new MQTTMessage[1];
            final MQTTMessage[] msgSend = new MQTTMessage[1];
            int tickCount = 0;

            // Per-window counts of messages dispatched or published; they are reported and zeroed
            // together.
            int dnestLoginCount = 0;
            int dnestHeartbeatCount = 0;
            int dnestPostCount = 0;
            int dnestServiceReplyCount = 0;
            int dnestThingCount = 0;

            int pilotPostCount = 0;
            int pilotServiceReplyCount = 0;
            int pilotThingCount = 0;

            int ackCount = 0;
            int sendCount = 0;

            @Override
            public void run() {
                tickCount++;

                // A window ends when tickCount reaches 1001. After ticks 1 to 1000 the next tick
                // reports and resets to 0, so a report comes every 1001 ticks, about 10 s at 10 ms
                // each. The reporting tick's own work is counted in the following window.
                if (tickCount > 1000) {
                    tickCount = 0;

                    if (mMsgHandleCallback != null) {
                        mMsgHandleCallback.onHandle(
                                dnestLoginCount,
                                dnestHeartbeatCount,
                                dnestPostCount,
                                dnestServiceReplyCount,
                                dnestThingCount,
                                pilotPostCount,
                                pilotServiceReplyCount,
                                pilotThingCount,
                                ackCount,
                                sendCount
                        );

                        mMsgHandleCallback.onReceive(rcvFromDnestCount, rcvFromPilotCount);
                    }

                    dnestLoginCount = 0;
                    dnestHeartbeatCount = 0;
                    dnestPostCount = 0;
                    dnestServiceReplyCount = 0;
                    dnestThingCount = 0;
                    pilotPostCount = 0;
                    pilotServiceReplyCount = 0;
                    pilotThingCount = 0;
                    ackCount = 0;
                    sendCount = 0;

                    rcvFromDnestCount = 0;
                    rcvFromPilotCount = 0;
                }

                try {
                    // Acks go first: a pending ack is published and the tick returns, so while
                    // acks are queued no received message is dispatched and no command is sent.
                    // Example: with 3 acks and 1 command queued, the command is published on the
                    // fourth tick.
                    if (mMQAck.hasNext()) {
                        mMQAck.pull(msgAck, 1);

                        // Publishes at QoS 0 without retain through the pool, so the tick does not
                        // wait for the broker.
                        publish(msgAck[0].getTopic(), msgAck[0].getMessageBody().toString().getBytes(), false, 0);

                        ackCount++;
                        return;
                    } else if (mMQReceived.hasNext()) {
                        // At most one received message is dispatched per tick, so a burst of 128
                        // arrivals needs at least 128 ticks, about 1.3 s, to drain when no acks
                        // come between them.
                        mMQReceived.pull(msgRcv, 1);

                        // Topics have the form eldetix/<source>/<serial>/<direction>/<type>, and
                        // the type is the segment after the last slash.
                        String topicType = msgRcv[0].getTopic().substring(msgRcv[0].getTopic().lastIndexOf("/") + 1);
                        // The source is the second segment: "dnest" for eldetix/dnest/... and
                        // "pilot" for eldetix/pilot/...
                        String topicSrc = msgRcv[0].getTopic().split("/")[1];
                        // A source or type with no matching case is discarded and counted nowhere.
                        JSONObject jsonBody = msgRcv[0].getMessageBody();

                        // 顶层消息
                        switch (topicSrc) {
                            // Device messages are dispatched by type; other types, such as reply
                            // topics, match no case and are ignored.
                            case "dnest":
                                switch (topicType) {
                                    // 登录消息
                                    case TOPIC_SUFFIX_LOGIN:
                                        mMessageHandleCallback.onLogin(jsonBody);
                                        dnestLoginCount++;
                                        break;
                                    case TOPIC_SUFFIX_HEARTBEAT:
                                        mMessageHandleCallback.onHeartbeat(jsonBody);
                                        dnestHeartbeatCount++;
                                        break;
                                    // A post with no group, or with a JSON null group, is dropped
                                    // and not counted. A group outside 0 to 5 is counted but
                                    // reaches no callback. getInt throws JSONException for a
                                    // non-numeric group, which ends the tick in the catch below.
                                    case TOPIC_SUFFIX_POST:
                                        // 属性上报，归类到各个分组
                                        if (!jsonBody.isNull("group")) {
                                            switch (jsonBody.getInt("group")) {
                                                case 0:
                                                    mMessageHandleCallback.onCanopyPost(jsonBody);
                                                    break;
                                                case 1:
                                                    mMessageHandleCallback.onPositionBarPost(jsonBody);
                                                    break;
                                                case 2:
                                                    mMessageHandleCallback.onChargePost(jsonBody);
                                                    break;
                                                case 3:
                                                    mMessageHandleCallback.onEdgeComputingPost(jsonBody);
                                                    break;
                                                case 4:
                                                    mMessageHandleCallback.onAirConditionerPost(jsonBody);
                                                    break;
                                                case 5:
                                                    mMessageHandleCallback.onRemoteControlPost(jsonBody);
                                                    break;
                                                default:
                                                    break;
                                            }

                                            dnestPostCount++;
                                        }
                                        break;
                                    case TOPIC_SUFFIX_SERVICE_REPLY:
                                        // 命令回复
                                        mMessageHandleCallback.onServiceReply(jsonBody);
                                        dnestServiceReplyCount++;
                                        break;
                                    case TOPIC_SUFFIX_THING:
                                        // 消息事件
                                        mMessageHandleCallback.onThing(jsonBody);
                                        dnestThingCount++;
                                        break;
                                }
                                break;
                            // Pilot messages have no login or heartbeat case, which matches the
                            // three pilot topics subscribed in connectComplete.
                            case "pilot":
                                switch (topicType) {
                                    case TOPIC_SUFFIX_POST:
                                        if (!jsonBody.isNull("group")) {
                                            // The JSON type of group selects the format. A string
                                            // group means the V2 format, an integer group is
                                            // accepted only when it equals 32, and any other type,
                                            // such as Long or Double, is dropped. Example:
                                            // "group":"status" goes to onPilotPostV2, "group":32
                                            // to onPilotPost, and "group":7 goes nowhere.
                                            String postVer = jsonBody.get("group").getClass().getSimpleName();
                                            switch (postVer) {
                                                case "String":
                                                    mMessageHandleCallback.onPilotPostV2(jsonBody);
                                                    pilotPostCount++;
                                                    break;
                                                case "Integer":
                                                    if (jsonBody.getInt("group") == 32) {
                                                        mMessageHandleCallback.onPilotPost(jsonBody);
                                                        pilotPostCount++;
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                    case TOPIC_SUFFIX_SERVICE_REPLY:
                                        if (!jsonBody.isNull("code")) {
                                            // Same type test on code: a string code goes to the V2
                                            // reply callback and an integer code to the other. A
                                            // missing or null code drops the reply uncounted.
                                            String srvVer = jsonBody.get("code").getClass().getSimpleName();
                                            switch (srvVer) {
                                                case "String":
                                                    mMessageHandleCallback.onPilotServiceReplyV2(jsonBody);
                                                    pilotServiceReplyCount++;
                                                    break;
                                                case "Integer":
                                                    mMessageHandleCallback.onPilotServiceReply(jsonBody);
                                                    pilotServiceReplyCount++;
                                                    break;
                                            }
                                        }
                                        break;
                                    case TOPIC_SUFFIX_THING:
                                        mMessageHandleCallback.onPilotThing(jsonBody);
                                        pilotThingCount++;
                                        break;
                                }
                            default:
                                break;
                        }
                    }

                    // Reached only on ticks that publish no ack, including ticks that have just
                    // dispatched a received message, so one tick can handle one incoming and one
                    // outgoing message.
                    if (mMQSend.hasNext()) {
                        mMQSend.pull(msgSend, 1);

                        publish(msgSend[0].getTopic(), msgSend[0].getMessageBody().toString().getBytes(), false, 0);

                        sendCount++;
                    }
                } catch (JSONException e) {
                    // A JSONException from reading a received body ends the tick here, so that
                    // tick's command is not sent. The received message has already been pulled and
                    // is not retried.
                    e.printStackTrace();
                }
            }
        }, 0, 10);
    }

    /**
     * Receives every dispatched message on the timer thread; only the constructor sets it.
     */
    private MessageHandleCallback mMessageHandleCallback;

    /**
     * Connects on the pool and returns at once. The settings are saved on the caller's thread
     * right away, before the connection succeeds or fails, and a failed connect is only printed as
     * a stack trace.
     */
    void connect(String url, boolean automaticReconnect, boolean cleanSession, int timeout, int keepAliveInterval) {
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any earlier client is disconnected, closed and dropped first, so only one
                    // client delivers callbacks into this manager.
                    if (mClient != null) {
                        if (mClient.isConnected()) {
                            mClient.disconnect();
                        }
                        mClient.close();
                        mClient = null;
                    }

                    // Each connect uses a fresh generated client id and in-memory persistence, so
                    // no session state carries over from an earlier client or an earlier run.
                    mClient = new MqttClient(url, MqttClient.generateClientId(), new MemoryPersistence());

                    MqttConnectOptions options = new MqttConnectOptions();

                    options.setAutomaticReconnect(automaticReconnect); // 设置自动重连
                    options.setCleanSession(cleanSession); // 设置回话清理标记
                    options.setConnectionTimeout(timeout); // 设置超时时间（秒）
                    options.setKeepAliveInterval(keepAliveInterval); // 设置心跳间隔（秒）
                    // Caps the messages in flight at 100.
                    options.setMaxInflight(100); // 设置消息传输队列大小

                    // The callback is registered before connect, so connectComplete, which
                    // subscribes to every topic, fires for the first connection as well as for
                    // automatic reconnects.
                    mClient.setCallback(new MyMqttCallback());

                    // Paho's synchronous connect blocks this pool thread until the broker accepts
                    // or the timeout passes.
                    mClient.connect(options);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        });


        this.serverURL = url;
        this.automaticReconnect = automaticReconnect;
        this.cleanSession = cleanSession;
        this.timeout = timeout;
        this.keepAliveInterval = keepAliveInterval;
    }

    /**
     * Same as the other overload, but it also sends a user name and password. A null password
     * throws inside the pool task on toCharArray, so no connection is made.
     */
    void connect(String url, String userName, String password, boolean automaticReconnect, boolean cleanSession, int timeout, int keepAliveInterval) {
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mClient != null) {
                        if (mClient.isConnected()) {
                            mClient.disconnect();
                        }
                        mClient.close();
                        mClient = null;
                    }

                    mClient = new MqttClient(url, MqttClient.generateClientId(), new MemoryPersistence());

                    MqttConnectOptions options = new MqttConnectOptions();

                    options.setUserName(userName);
                    options.setPassword(password.toCharArray());
                    options.setAutomaticReconnect(automaticReconnect); // 设置自动重连
                    options.setCleanSession(cleanSession); // 设置回话清理标记
                    options.setConnectionTimeout(timeout); // 设置超时时间（秒）
                    options.setKeepAliveInterval(keepAliveInterval); // 设置心跳间隔（秒）
                    options.setMaxInflight(100); // 设置消息传输队列大小

                    mClient.setCallback(new MyMqttCallback());

                    mClient.connect(options);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        });


        this.serverURL = url;
        this.automaticReconnect = automaticReconnect;
        this.cleanSession = cleanSession;
        this.timeout = timeout;
        this.keepAliveInterval = keepAliveInterval;
    }

    /**
     * Queued on the pool; if no client exists when the task runs, the subscription is skipped
     * without an error.
     */
    void subscribe(final String topic, final int qos) {
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (mClient != null) {
                    try {
                        mClient.subscribe(topic, qos);
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Like subscribe, it is asynchronous and is skipped when there is no client.
     */
    void unsubscribe(final String topic) {
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mClient != null) {
                        mClient.unsubscribe(topic);
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each publish gets its own pool task, so the pool does not guarantee that two publishes reach
     * the client in the order they were made.
     */
    void publish(final String topic, final byte[] msg, final boolean isRetained, final int qos) {
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mClient != null) {
                        MqttMessage mqttMessage = new MqttMessage();
                        mqttMessage.setRetained(isRetained);
                        mqttMessage.setQos(qos);
                        mqttMessage.setPayload(msg);

                        mClient.publish(topic, mqttMessage);
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Disconnects and closes the current client synchronously on the caller's thread, then
     * connects again through the overload without credentials, using the settings saved by the
     * last connect call. It does nothing if there is no client.
     */
    void reconnect() {
        try {
            if (mClient != null) {
                if (mClient.isConnected()) {
                    mClient.disconnect();
                }
                mClient.close();
                mClient = null;

                // connect is asynchronous, so reconnect returns before the new client exists, and
                // publishes made in between find no client and are dropped.
                connect(serverURL, automaticReconnect, cleanSession, timeout, keepAliveInterval);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous. Once it runs, mClient is null, so later subscribe, publish and reconnect calls
     * do nothing until connect is called again.
     */
    void disconnect() {
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mClient != null) {
                        mClient.disconnect();
                        mClient.close();
                        mClient = null;
                    }
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void setConnectServerCallback(ConnectServerCallback callback) {
        this.mConnectServerCallback = callback;
    }



    /**
     * Replies go on the ack queue, so the handler publishes them ahead of commands. The topic uses
     * the device serial at the time of the call: serial ABC gives
     * eldetix/dnest/ABC/server/login_reply.
     */
    void sendLoginReply() {
        String topic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/server/login_reply";

        mMQAck.push(new MQTTMessage(topic, mJsonMsgLoginReply));
    }

    void sendHeartbeatReply() {
        String topic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/server/heartbeat_reply";

        mMQAck.push(new MQTTMessage(topic, mJsonMsgHeartbeatReply));
    }

    void sendPostReply() {
        String topic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/server/post_reply";

        mMQAck.push(new MQTTMessage(topic, mJsonMsgPostReply));
    }

    /**
     * Builds a new body on each call so level and code are written as JSON numbers: level 2 and
     * code 15 give {"direction":"down","type":"thing","level":2,"code":15}.
     */
    void sendThingReply(int level, int code) {
        String topic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/server/thing_reply";

        try {
            JSONObject jsonReply = new JSONObject("{\"direction\":\"down\",\"type\":\"thing\",\"level\":" + level + ",\"code\":" + code + "}");

            mMQAck.push(new MQTTMessage(topic, jsonReply));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Commands go on the send queue, not the ack queue, so they wait while any reply is pending.
     * Code 5 and op 1 give {"direction":"down","type":"service","code":5,"op":1}.
     */
    public void sendControlService(int code, int op) {
        String topic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/server/service";

        try {
            JSONObject jsonService = new JSONObject("{\"direction\":\"down\",\"type\":\"service\",\"code\":" + code + ",\"op\":" + op + "}");

            mMQSend.push(new MQTTMessage(topic, jsonService));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null params prints a stack trace and queues nothing. Otherwise params is inserted through
     * its toString text and parsed again, so the queued body holds its own copy, and later changes
     * to params do not reach it.
     */
    public void sendControlServiceWithParam(int code, int op, JSONObject params) {
        if (params == null) {
            new Exception("JSONObject 'params' is null.").printStackTrace();

            return;
        }

        String topic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/server/service";

        try {
            JSONObject jsonService = new JSONObject("{\"direction\":\"down\",\"type\":\"service\",\"code\":" + code + ",\"op\":" + op + ",\"params\":" + params + "}");

            mMQSend.push(new MQTTMessage(topic, jsonService));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses ServiceCode.PARAMETER_GET's value as code and has no op field: channel 4 gives
     * "params":{"index":4}.
     */
    public void sendConfigParamGet(int channel) {
        String topic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/server/service";

        try {
            JSONObject jsonService = new JSONObject("{\"direction\":\"down\",\"type\":\"service\",\"code\":" + ServiceCode.PARAMETER_GET.getValue() + ",\"params\":{\"index\":" + channel + "}}");

            mMQSend.push(new MQTTMessage(topic, jsonService));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like sendConfigParamGet, but with PARAMETER_SET and an added value: channel 4 and value 20
     * give "params":{"index":4,"value":20}.
     */
    public void sendConfigParamSet(int channel, int value) {
        String topic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/server/service";

        try {
            JSONObject jsonService = new JSONObject("{\"direction\":\"down\",\"type\":\"service\",\"code\":" + ServiceCode.PARAMETER_SET.getValue() + ",\"params\":{\"index\":" + channel + ",\"value\":" + value + "}}");

            mMQSend.push(new MQTTMessage(topic, jsonService));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes an upward login body on the device's client/login topic, which connectComplete
     * also subscribes to. The broker can therefore deliver it back to messageArrived, and from
     * there it reaches onLogin as if the device had logged in.
     */
    void sendSimulateLogin(){
        try {
            String topic =  "eldetix/dnest/" + HSSDKManager.responseDeviceSerial +"/client/login";
            JSONObject recvJson = new JSONObject("{\"device_name\":\""+HSSDKManager.connectedDeviceName+"\",\"direction\":\"up\",\"type\":\"login\"}");
            mMQSend.push(new MQTTMessage(topic, recvJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /********************************************************************************************/

    void sendPilotPostReply() {
        // Reuses the device post-reply template, so the pilot reply body is identical to the
        // device one and only the topic differs.
        String topic = "eldetix/pilot/" + HSSDKManager.responsePilotSerial + "/server/post_reply";

        mMQAck.push(new MQTTMessage(topic, mJsonMsgPostReply));
    }

    /**
     * Pilot counterparts of the device service senders: the bodies are the same, but the topic is
     * built from responsePilotSerial.
     */
    public void sendPilotControlService(int code, int op) {
        String topic = "eldetix/pilot/" + HSSDKManager.responsePilotSerial + "/server/service";

        try {
            JSONObject jsonService = new JSONObject("{\"direction\":\"down\",\"type\":\"service\",\"code\":" + code + ",\"op\":" + op + "}");

            mMQSend.push(new MQTTMessage(topic, jsonService));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendPilotControlServiceWithParam(int code, int op, JSONObject params) {
        if (params == null) {
            new Exception("JSONObject 'params' is null.").printStackTrace();

            return;
        }

        String topic = "eldetix/pilot/" + HSSDKManager.responsePilotSerial + "/server/service";

        try {
            JSONObject jsonService = new JSONObject("{\"direction\":\"down\",\"type\":\"service\",\"code\":" + code + ",\"op\":" + op + ",\"params\":" + params + "}");

            mMQSend.push(new MQTTMessage(topic, jsonService));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * V2 command: code goes in as a JSON string, the identifier as the string rid, plus the
     * current time in milliseconds. A null code or identifier becomes the string "null" through
     * String.valueOf, and a null params becomes an empty object.
     */
    public void sendPilotServiceV2(String code, String identifier, JSONObject params) {
        String topic = "eldetix/pilot/" + HSSDKManager.responsePilotSerial + "/server/service";

        try {
            // code 与 rid 经转义后写入，避免破坏 JSON 结构
            JSONObject jsonService = params != null
                    ? new JSONObject("{\"direction\":\"down\",\"type\":\"service\",\"code\":" + JSONObject.quote(String.valueOf(code)) + ",\"rid\":" + JSONObject.quote(String.valueOf(identifier)) + ",\"timestamp\":" + System.currentTimeMillis() + ",\"params\":" + params + "}")
                    : new JSONObject("{\"direction\":\"down\",\"type\":\"service\",\"code\":" + JSONObject.quote(String.valueOf(code)) + ",\"rid\":" + JSONObject.quote(String.valueOf(identifier)) + ",\"timestamp\":" + System.currentTimeMillis() + ",\"params\":{}}");

            mMQSend.push(new MQTTMessage(topic, jsonService));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pilot counterpart of sendThingReply; it is also queued as an ack.
     */
    void sendPilotThingReply(int level, int code) {
        String topic = "eldetix/pilot/" + HSSDKManager.responsePilotSerial + "/server/thing_reply";

        try {
            JSONObject jsonReply = new JSONObject("{\"direction\":\"down\",\"type\":\"thing\",\"level\":" + level + ",\"code\":" + code + "}");

            mMQAck.push(new MQTTMessage(topic, jsonReply));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /********************************************************************************************/

    private class MyMqttCallback implements MqttCallbackExtended {

        /**
         * Paho calls this on its own thread after the first connect and after each automatic
         * reconnect. The listener is notified on the UI thread, while the flag and subscriptions
         * are set here.
         */
        @Override
        public void connectComplete(boolean reconnect, String url) {
            ThreadManager.runInUIThread(() -> {
                if (HSSDKManager.getInstance().sdkManagerCallback != null) {
                    HSSDKManager.getInstance().sdkManagerCallback.onServerConnected(reconnect, url);
                }
            });

            HSSDKManager.getInstance().isServerConnected = true;

            {
                // 这里进行各种消息订阅
                String subTopic;

                // Subscribes five device topics and three pilot topics, all at QoS 0, each through
                // its own pool task. The serials are read now, so a serial change only takes
                // effect at the next connection.
                subTopic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/client/" + TOPIC_SUFFIX_LOGIN;
                subscribe(subTopic, 0);
                subTopic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/client/" + TOPIC_SUFFIX_HEARTBEAT;
                subscribe(subTopic, 0);
                subTopic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/client/" + TOPIC_SUFFIX_POST;
                subscribe(subTopic, 0);
                subTopic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/client/" + TOPIC_SUFFIX_THING;
                subscribe(subTopic, 0);
                subTopic = "eldetix/dnest/" + HSSDKManager.responseDeviceSerial + "/client/" + TOPIC_SUFFIX_SERVICE_REPLY;
                subscribe(subTopic, 0);

                subTopic = "eldetix/pilot/" + HSSDKManager.responsePilotSerial + "/client/" + TOPIC_SUFFIX_POST;
                subscribe(subTopic, 0);
                subTopic = "eldetix/pilot/" + HSSDKManager.responsePilotSerial + "/client/" + TOPIC_SUFFIX_SERVICE_REPLY;
                subscribe(subTopic, 0);
                subTopic = "eldetix/pilot/" + HSSDKManager.responsePilotSerial + "/client/" + TOPIC_SUFFIX_THING;
                subscribe(subTopic, 0);
            }
        }

        @Override
        public void connectionLost(Throwable throwable) {
            ThreadManager.runInUIThread(() -> {
                if (HSSDKManager.getInstance().sdkManagerCallback != null) {
                    HSSDKManager.getInstance().sdkManagerCallback.onServerDisconnected(throwable);
                }
            });

            HSSDKManager.getInstance().isServerConnected = false;

            // Emptying every queue drops received messages not yet dispatched and replies and
            // commands not yet published; none are resent after reconnecting.
            mMQReceived.reset();
            mMQAck.reset();
            mMQSend.reset();
        }

        /**
         * Runs on the Paho thread and only parses and queues; dispatch is left to the timer
         * thread.
         */
        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) {
            // 这里监听消息收发情况

            // The source is the second segment: "dnest" for eldetix/dnest/..., "pilot" for
            // eldetix/pilot/...
            String msgSrc = topic.split("/")[1];
            JSONObject jsonBody;

            try {
                // The payload is decoded with the platform default charset. A body that is not a
                // JSON object is printed and dropped before it is counted or queued.
                jsonBody = new JSONObject(new String(mqttMessage.getPayload()));

                // Counted per source on arrival for onReceive, whether or not the handler later
                // dispatches the message.
                switch (msgSrc) {
                    case "dnest":
                        rcvFromDnestCount++;
                        break;
                    case "pilot":
                        rcvFromPilotCount++;
                        break;
                }

                mMQReceived.push(new MQTTMessage(topic, jsonBody));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Delivery results are ignored, and every publish made by the handler uses QoS 0.
         */
        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        }
    }
}
