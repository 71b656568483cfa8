/*
 * Holds messages in a fixed-size ring over a caller-supplied array, where head marks the oldest
 * entry and tail the next write slot. pull removes entries from the head, while copy reads the
 * same entries and leaves the queue unchanged.
 */
package com.eldetix.eldetix_sdk.Manager.MQTTMessage;

public class MQTTMessageQueue {
    private int mIndexHead, mIndexTail;
    private int mMessageTotal;
    private final MQTTMessage[] mMessageBuff;

    /**
     * The array's length is the capacity and must be at least one.
     */
    public MQTTMessageQueue(MQTTMessage[] msgBuff) {
        mMessageBuff = msgBuff;
        mIndexHead = mIndexTail = 0;
        mMessageTotal = 0;
    }


    public int push(MQTTMessage msg) {
        mMessageBuff[mIndexTail] = msg;
        mIndexTail = (mIndexTail + 1) % mMessageBuff.length;

        // Buffer full: the oldest message is overwritten
        if (++mMessageTotal > mMessageBuff.length) {
            mMessageTotal = mMessageBuff.length;
            // Example with capacity 3: after three pushes tail is 0; a fourth push overwrites slot
            // 0, tail becomes 1, total clamps to 3 and head moves to 1, the new oldest entry.
            mIndexHead = mIndexTail;
        }
        return 0;
    }

    public int pull(MQTTMessage[] msg, int count) {
        if (mMessageTotal == 0) {
            return 0;
        }

        if (count > mMessageTotal) {
            count = mMessageTotal;
        }

        for (int i = 0; i < count; i++) {
            msg[i] = mMessageBuff[mIndexHead];
            mIndexHead = (mIndexHead + 1) % mMessageBuff.length;
            mMessageTotal--;
        }

        return count;
    }

    public int copy(MQTTMessage[] msg, int count) {
        if (mMessageTotal == 0) {
            return 0;
        }

        int idx;
        if (count > mMessageTotal) {
            count = mMessageTotal;
        }

        idx = mIndexHead;
        for (int i = 0; i < count; i++) {
            msg[i] = mMessageBuff[idx];
            idx = (idx + 1) % mMessageBuff.length;
        }

        return count;
    }

    public boolean hasNext() {
        return mMessageTotal > 0;
    }

    public void reset() {
        mIndexHead = mIndexTail = 0;
        mMessageTotal = 0;
    }
}
