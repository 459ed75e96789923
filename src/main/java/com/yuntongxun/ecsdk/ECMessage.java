/*
 * Models one instant message with its type, direction, status, parties, session, time and body,
 * and moves it across process boundaries as a Parcelable. Outgoing messages come from
 * createECMessage and incoming ones from createReceiveMessage; both stamp the current time.
 * writeToParcel and readFromParcel must keep exactly the same field order, and enums travel as
 * ordinals, so reordering a field or an enum constant breaks decoding of existing parcels.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 即时消息
 */
public class ECMessage implements Parcelable {

    /**
     * 消息类型，序号即发给底层的类型值
     */
    public enum Type {
        TXT, IMAGE, VOICE, VIDEO, FILE, PREVIEW, STATE
    }

    public enum Direction {
        SEND, RECEIVE
    }

    public enum MessageStatus {
        SENDING, SUCCESS, FAILED, RECEIVE, READ
    }

    private String msgId;
    private Type type;
    private Direction direction;
    private MessageStatus msgStatus;
    private String form;
    private String to;
    /**
     * For sent messages setTo copies the recipient here; received messages only get it through
     * setSessionId.
     */
    private String sessionId;
    private String nickName;
    private String userData;
    private long msgTime;
    private boolean notify;
    private ECMessageBody body;

    /**
     * Private, so blank messages exist only through the factories, which leave msgId, parties and
     * body null.
     */
    private ECMessage() {
    }

    protected ECMessage(Parcel in) {
        readFromParcel(in);
    }

    /**
     * 用服务返回的数据更新本对象
     */
    public void readFromParcel(Parcel in) {
        msgId = in.readString();
        // values() is indexed directly, so an int outside the enum's range throws
        // ArrayIndexOutOfBoundsException instead of giving null.
        type = Type.values()[in.readInt()];
        direction = Direction.values()[in.readInt()];
        msgStatus = MessageStatus.values()[in.readInt()];
        form = in.readString();
        to = in.readString();
        sessionId = in.readString();
        nickName = in.readString();
        userData = in.readString();
        msgTime = in.readLong();
        notify = in.readInt() != 0;
        // Uses ECMessageBody's class loader so the concrete body subclass written by writeToParcel
        // can be found.
        body = in.readParcelable(ECMessageBody.class.getClassLoader());
    }

    /**
     * 创建一条待发送的消息
     */
    public static ECMessage createECMessage(Type type) {
        ECMessage message = new ECMessage();
        message.type = type;
        message.direction = Direction.SEND;
        message.msgStatus = MessageStatus.SENDING;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    /**
     * 创建一条收到的消息
     */
    public static ECMessage createReceiveMessage(Type type) {
        // Reuses the send factory and then flips both fields, so the result is RECEIVE/RECEIVE
        // with msgTime set to the local clock at creation.
        ECMessage message = createECMessage(type);
        message.direction = Direction.RECEIVE;
        message.msgStatus = MessageStatus.RECEIVE;
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Type getType() {
        return type;
    }

    public Direction getDirection() {
        return direction;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    /**
     * 发送方帐号
     */
    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getTo() {
        return to;
    }

    /**
     * 接收方帐号或群组 id；发送的消息以它为会话 id
     */
    public void setTo(String to) {
        this.to = to;
        // direction has no setter and is fixed by the factory, so this copy happens only for
        // messages built by createECMessage.
        if (direction == Direction.SEND) {
            sessionId = to;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * 是否已经提醒过（通知栏已提示的离线消息）
     */
    public boolean isNotify() {
        return notify;
    }

    public void markNotify(boolean notify) {
        this.notify = notify;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        // direction and msgStatus are always set by the factories, but type is whatever was passed
        // in, so type must be non-null before parceling.
        dest.writeInt(type.ordinal());
        dest.writeInt(direction.ordinal());
        dest.writeInt(msgStatus.ordinal());
        dest.writeString(form);
        dest.writeString(to);
        dest.writeString(sessionId);
        dest.writeString(nickName);
        dest.writeString(userData);
        dest.writeLong(msgTime);
        // Stored as an int because readFromParcel turns it back into a boolean with readInt() !=
        // 0.
        dest.writeInt(notify ? 1 : 0);
        dest.writeParcelable(body, flags);
    }

    public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
        @Override
        public ECMessage createFromParcel(Parcel in) {
            return new ECMessage(in);
        }

        @Override
        public ECMessage[] newArray(int size) {
            return new ECMessage[size];
        }
    };
}
