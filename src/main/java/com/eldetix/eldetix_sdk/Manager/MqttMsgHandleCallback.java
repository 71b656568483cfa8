/*
 * Listener for MQTT traffic counters, broken down by source and message kind, plus totals of
 * acknowledgements and sends.
 */
package com.eldetix.eldetix_sdk.Manager;

/**
 * 消息收发统计，每个统计周期（约 10 秒）报告一次该周期内的计数
 */
public interface MqttMsgHandleCallback {
    void onHandle(int dnestLoginCount,
                  int dnestHeartbeatCount,
                  int dnestPostCount,
                  int dnestServiceReplyCount,
                  int dnestThingCount,
                  int pilotPostCount,
                  int pilotServiceReplyCount,
                  int pilotThingCount,
                  int ackCount,
                  int sendCount);

    /**
     * Counts messages received from dnest and from pilot separately.
     */
    void onReceive(int rcvFromDnestCount, int rcvFromPilotCount);
}
