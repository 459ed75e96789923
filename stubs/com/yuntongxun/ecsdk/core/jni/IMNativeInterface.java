// Stand-in for the SDK's native messaging engine and cloud: groups and their members are kept in memory and every group request is answered through the registered group callback, and a member invited into a group is sent a group notice (push type 9, noticeType 2); a sent message is acknowledged to the SDK's chat service and kept for its receivers (group members for a group), pushed at once to a receiver logged in on this device, and at each login the account is told the version of its last message (setVersion) and syncs what it lacks on request; no voice codec runs (encoding yields no bytes).
package com.yuntongxun.ecsdk.core.jni;

import android.text.Html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMNativeInterface {

    private static final Pattern FIELD = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
    private static final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private static int groupIndex = 8000;
    private static Object groupTarget;
    private static String groupMethod;
    /** Notice type of a member pulled into a group by another. */
    static final int NOTICE_INVITE = 2;
    private static final Map<String, List<String>> mailboxes = new HashMap<String, List<String>>();

    static final class Group {
        final Map<String, String> fields = new HashMap<String, String>();
        final List<String> members = new ArrayList<String>();
    }

    public static void setGroupCallBackParams(Object callback, String method, String signature) {
        groupTarget = callback;
        groupMethod = method;
    }

    /** A request to the group server: "<Request><name>value</name>...</Request>", answered with xml. */
    public static String groupRequest(int type, String xml) {
        if (NativeInterface.account == null) {
            return "retvalue:171139";
        }
        Map<String, String> request = new HashMap<String, String>();
        Matcher matcher = FIELD.matcher(xml == null ? "" : xml);
        while (matcher.find()) {
            request.put(matcher.group(1), Html.fromHtml(matcher.group(2)).toString());
        }
        int serial = NativeInterface.nextSerial();
        StringBuilder answer = new StringBuilder("<Response>");
        int status;
        synchronized (groups) {
            status = answer(type, request, answer);
        }
        answer.append("</Response>");
        NativeInterface.post(groupTarget, groupMethod, serial, type, status, answer.toString());
        return NativeInterface.result(serial);
    }

    private static int answer(int type, Map<String, String> request, StringBuilder xml) {
        String account = NativeInterface.account;
        String member = request.get("member");
        Group group = groups.get(request.get("groupId"));
        if (type == 1) {
            group = new Group();
            group.fields.putAll(request);
            group.fields.put("groupId", "g" + (++groupIndex));
            group.fields.put("owner", account);
            group.fields.put("dateCreated", String.valueOf(System.currentTimeMillis()));
            group.members.add(account);
            groups.put(group.fields.get("groupId"), group);
            appendGroup(xml, group);
            return 200;
        }
        if (type == 2 || type == 15 || type == 26) {
            String keywords = request.get("keywords");
            for (Group item : groups.values()) {
                boolean match = type == 2
                        ? keywords != null && (keywords.equals(item.fields.get("groupId")) || String.valueOf(item.fields.get("name")).contains(keywords))
                        : item.members.contains(account);
                if (match) {
                    appendGroup(xml, item);
                }
            }
            return 200;
        }
        if (group == null) {
            return 590010;
        }
        switch (type) {
            case 3:
            case 18:
                if (!group.members.contains(member)) {
                    group.members.add(member);
                }
                appendMember(xml, group, member);
                return 200;
            case 5:
                return group.members.remove(account) ? 200 : 590017;
            case 6:
                return group.members.remove(member) ? 200 : 590017;
            case 8:
                for (String invited : request.get("members").split(",")) {
                    if (invited.length() > 0 && !group.members.contains(invited)) {
                        group.members.add(invited);
                        notice(account, invited, group, NOTICE_INVITE, request.get("declared"));
                    }
                }
                return 200;
            case 10:
                appendGroup(xml, group);
                return 200;
            case 11:
            case 27:
                for (String item : group.members) {
                    appendMember(xml, group, item);
                }
                return 200;
            case 12:
            case 13:
                if (!group.members.contains(member)) {
                    return 590017;
                }
                appendMember(xml, group, member);
                return 200;
            case 16:
                xml.append(member != null && member.equals(group.fields.get("owner")) ? "1" : "3");
                return 200;
            default:
                return 200;
        }
    }

    /** A group notice (push type 9) to one member about another. */
    private static void notice(String sender, String receiver, Group group, int noticeType, String userData) {
        try {
            deliver(sender, receiver, new JSONObject().put("msgType", 9).put("noticeType", noticeType)
                    .put("msgId", System.currentTimeMillis() + "-" + NativeInterface.nextSerial()).put("sender", sender)
                    .put("receiver", receiver).put("groupId", group.fields.get("groupId"))
                    .put("groupName", group.fields.get("name")).put("member", receiver)
                    .put("userData", userData == null ? "" : userData).put("dateCreated", System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void appendGroup(StringBuilder xml, Group group) {
        xml.append("<group>");
        for (String name : new String[]{"groupId", "name", "owner", "declared", "type", "permission", "scope", "dateCreated", "isDiscuss"}) {
            append(xml, name, group.fields.get(name));
        }
        append(xml, "count", String.valueOf(group.members.size()));
        xml.append("</group>");
    }

    private static void appendMember(StringBuilder xml, Group group, String member) {
        xml.append("<member>");
        append(xml, "belong", group.fields.get("groupId"));
        append(xml, "voipAccount", member);
        append(xml, "role", member.equals(group.fields.get("owner")) ? "1" : "3");
        xml.append("</member>");
    }

    private static void append(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>').append(Html.escapeHtml(value == null ? "" : value)).append("</").append(name).append('>');
    }

    public static void setMessageCallBackParams(Object callback, String method, String signature) {
        NativeInterface.messageTarget = callback;
        NativeInterface.messageMethod = method;
        NativeInterface.bind();
    }

    public static String sendMessage(int type, String to, String message, String userData, boolean atMsg, String extra) {
        String sender = NativeInterface.account;
        if (sender == null) {
            return "retvalue:171139";
        }
        int serial = NativeInterface.nextSerial();
        String msgId = System.currentTimeMillis() + "-" + serial;
        List<String> receivers = new ArrayList<String>();
        synchronized (groups) {
            Group group = groups.get(to);
            if (group != null) {
                receivers.addAll(group.members);
                receivers.remove(sender);
            } else {
                receivers.add(to);
            }
        }
        for (String receiver : receivers) {
            try {
                deliver(sender, receiver, new JSONObject().put("msgType", type).put("msgId", msgId)
                        .put("sender", sender).put("receiver", to).put("content", message)
                        .put("userData", userData == null ? "" : userData)
                        .put("sessionId", receivers.size() > 1 || !to.equals(receiver) ? to : sender)
                        .put("dateCreated", System.currentTimeMillis()));
            } catch (JSONException e) {
                return "retvalue:171130";
            }
        }
        NativeInterface.postTo("com.yuntongxun.ecsdk.core.connect.ConfigUtils", "getChatService", "onSendMessageResult",
                serial, 200, msgId);
        return NativeInterface.result(serial) + ", msgId:" + msgId;
    }

    /** Keeps a push in the receiver's mailbox under its next version, and pushes it at once to a receiver logged in on this device. */
    private static void deliver(String sender, String receiver, JSONObject push) throws JSONException {
        int version;
        synchronized (mailboxes) {
            List<String> mailbox = mailbox(receiver);
            version = mailbox.size() + 1;
            push.put("version", version);
            mailbox.add(push.toString());
        }
        NativeInterface.Peer from = NativeInterface.peer(sender);
        NativeInterface.Peer there = NativeInterface.peer(receiver);
        if (there != null && (receiver.equals(sender) || from == null || there.message != from.message)) {
            NativeInterface.post(there.message, there.messageMethod, 0, push.toString(), version);
        }
    }

    private static List<String> mailbox(String account) {
        List<String> mailbox = mailboxes.get(account);
        if (mailbox == null) {
            mailbox = new ArrayList<String>();
            mailboxes.put(account, mailbox);
        }
        return mailbox;
    }

    /** At login the account learns the version of its last message, and syncs what it lacks. */
    static void notifyVersion(String account) {
        int version;
        synchronized (mailboxes) {
            version = mailbox(account).size();
        }
        NativeInterface.Peer peer = NativeInterface.peer(account);
        if (peer != null) {
            NativeInterface.post(peer.message, "setVersion", version, 0);
        }
    }

    /** Versions "1,2,3" of the logged-in account's messages, answered with their pushes. */
    public static int syncMessage(String versions) {
        String account = NativeInterface.account;
        NativeInterface.Peer peer = NativeInterface.peer(account);
        if (peer == null) {
            return -1;
        }
        JSONArray array = new JSONArray();
        synchronized (mailboxes) {
            List<String> mailbox = mailbox(account);
            for (String version : (versions == null ? "" : versions).split(",")) {
                int index = version.trim().length() == 0 ? 0 : Integer.parseInt(version.trim());
                if (index > 0 && index <= mailbox.size()) {
                    try {
                        array.put(new JSONObject(mailbox.get(index - 1)));
                    } catch (JSONException e) {
                        return -1;
                    }
                }
            }
        }
        NativeInterface.post(peer.message, "onSyncMessageResult", 200, array.toString());
        return 0;
    }

    /**
     * Nothing is uploaded here: the file name is sent as an ordinary message of the given type,
     * and url, offset and encryption are ignored, while the SDK uploads the file itself.
     */
    public static String uploadFile(String url, String uuid, String companyId, String companyPwd, String fileName,
                                    String to, String reserved, int mediaType, int offset, int type, String linkId,
                                    String tags, int rotation, boolean encrypt, String extra, String userData) {
        return sendMessage(type, to, fileName, userData, false, extra);
    }

    /**
     * Nothing is fetched and no file is written at filePath; only a fresh serial's result is
     * returned, and no completion is posted to any callback.
     */
    public static String downloadFile(String url, String id, String filePath, int offset, int mediaType) {
        return NativeInterface.result(NativeInterface.nextSerial());
    }

    public static int AmrNBCreateEnc() {
        return 0;
    }

    public static int AmrNBEncoderInit(int mode) {
        return 0;
    }

    public static int AmrNBEncode(byte[] in, int length, byte[] out, int mode) {
        return 0;
    }
}
