/*
 * Maps SDK message types to values used by the app. getChattingMessageType gives one fixed number
 * for each type. getMessageRowType chooses a row layout id from the message's type and its
 * direction. Both handle only TXT, VOICE, FILE and IMAGE; every other type returns 0 from the
 * first method and -1 from the second.
 */
package com.android.KnowingLife.thirdpart.IMChat;

import com.yuntongxun.ecsdk.ECMessage;

public class ChattingsRowUtils {

    public static int getChattingMessageType(ECMessage.Type type){
        // Any type other than the four listed, null included, keeps this 0.
        int msgType = 0x00;
        if(type == ECMessage.Type.TXT){
            msgType = 2000;
        }else if(type == ECMessage.Type.VOICE){
            msgType = 60;
        }else if(type == ECMessage.Type.FILE){
            msgType = 1024;
        }
        else if (type == ECMessage.Type.IMAGE) {
            msgType = 200;
        }
        return msgType;
    }

    /**
     * 确定消息样式
     */
    public static Integer getMessageRowType(ECMessage message) {
        // message must be non-null, because its getters are called without a check.
        ECMessage.Type type = message.getType();
        ECMessage.Direction direction = message.getDirection();
        Integer id;

        if (type == ECMessage.Type.TXT) {
            // RECEIVE selects the received row; any other direction, null included, selects the
            // transmit row. The same rule holds for each type below.
            if (direction == ECMessage.Direction.RECEIVE) {
                id = ChattingRowType.DESCRIPTION_ROW_RECEIVED.getId();
            } else {
                id = ChattingRowType.DESCRIPTION_ROW_TRANSMIT.getId();
            }
        } else if (type == ECMessage.Type.VOICE) {
            if (direction == ECMessage.Direction.RECEIVE) {
                id = ChattingRowType.VOICE_ROW_RECEIVED.getId();
            } else {
                id = ChattingRowType.VOICE_ROW_TRANSMIT.getId();
            }
        } else if (type == ECMessage.Type.FILE) {
            if (direction == ECMessage.Direction.RECEIVE) {
                id = ChattingRowType.FILE_ROW_RECEIVED.getId();
            } else {
                id = ChattingRowType.FILE_ROW_TRANSMIT.getId();
            }
        }else if (type == ECMessage.Type.IMAGE) {
            if (direction == ECMessage.Direction.RECEIVE) {
                id = ChattingRowType.IMAGE_ROW_RECEIVED.getId();
            } else {
                id = ChattingRowType.IMAGE_ROW_TRANSMIT.getId();
            }
        }else {
            // -1 is returned for any other type, a null type included.
            id = -1;
        }
        return id;
    }
}
