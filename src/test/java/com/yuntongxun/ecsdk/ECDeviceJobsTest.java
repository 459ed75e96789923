/*
 * Robolectric tests that drive the SDK against an in-process service, covering login, chat,
 * contact storage, groups, voice meetings and VoIP calls. Each test starts from setUp, which binds
 * the service and initializes the device, and most tests then log in before acting. Callbacks run
 * on the main looper and append to the shared lists, and idleUntil pumps that looper until the
 * list reaches the size or content the next step needs. JUnit makes a new instance for each test,
 * so the lists start empty every time.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.yuntongxun.ecsdk.booter.CCPService;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.storage.StorageManager;
import com.yuntongxun.ecsdk.core.storage2.ContactStore;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.meeting.ECMeeting;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ECDeviceJobsTest {

    /**
     * Every chat listener installed by login appends here: online messages one at a time, offline
     * batches whole.
     */
    private final List<ECMessage> received = new ArrayList<ECMessage>();
    /**
     * Callbacks append one entry per finished step, mostly error codes, and tests wait on its
     * size, so each step's entry must arrive before the next wait counts it. In the meeting test,
     * sizes 1 to 4 mark invite, remove, list and delete in that order.
     */
    private final List<Object> results = new ArrayList<Object>();
    /**
     * Call states from the voipCalls listener, in arrival order; the call tests assert the whole
     * sequence, not just membership.
     */
    private final List<ECVoIPCallManager.ECCallState> states = new ArrayList<ECVoIPCallManager.ECCallState>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CCPService service = Robolectric.setupService(CCPService.class);
        // The shadow hands this binder to any bindService call for the CCPService component, so
        // the SDK's binding connects to the service built on the line above instead of never
        // connecting.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CCPService.class),
                service.onBind(new Intent(app, CCPService.class)));
        ECDevice.initial(app, null);
        // Runs the work that initial posted to the main looper, so the device is ready before the
        // test body starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Undoes initial after every test, so the next test's setUp starts from scratch.
        ECDevice.unInitial();
    }

    /**
     * The condition is checked before every pump, so one that is already true returns without
     * idling. Otherwise it idles the main looper and sleeps 20 ms per round, for up to 5000 ms. A
     * condition that turns true after three rounds returns after roughly 60 ms.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A timed-out wait ends with the condition still false, so this assert turns the timeout
        // into a test failure instead of a silent return.
        assertTrue(done.call());
    }

    private void login(String userId) throws Exception {
        // This local list shadows the states field and is new for each login. A CONNECT_SUCCESS
        // from an earlier login in the same test therefore cannot satisfy this login's wait.
        final List<ECDevice.ECConnectState> states = new ArrayList<ECDevice.ECConnectState>();
        ECInitParams params = ECInitParams.createParams();
        params.setContext(RuntimeEnvironment.getApplication());
        params.setUserid(userId);
        params.setAppKey("app-key");
        params.setToken("token");
        // FORCE_LOGIN is used for every account these tests log in with.
        params.setMode(ECInitParams.LoginMode.FORCE_LOGIN);
        // The connect listener only records states, and the error argument is ignored. A failed
        // login therefore shows up as a timeout in the wait below.
        params.setOnDeviceConnectListener((state, error) -> states.add(state));
        params.setOnChatReceiveListener(new ECDevice.OnChatReceiveListener() {
            @Override
            public void onReceivedMessage(ECMessage message) {
                received.add(message);
            }

            @Override
            public void onReceiveMessageNotify(ECMessageNotify notify) {
            }

            @Override
            public void onReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {
            }

            @Override
            public void onReceiveOfflineMessage(List<ECMessage> messages) {
                received.addAll(messages);
            }

            @Override
            public void onReceiveOfflineMessageCompletion() {
            }
        });
        ECDevice.login(params);
        // Returns only once the connect listener has reported CONNECT_SUCCESS, so callers can send
        // or query right after.
        idleUntil(() -> states.contains(ECDevice.ECConnectState.CONNECT_SUCCESS));
    }

    private void logout() throws Exception {
        // The one-element array lets the lambda set a flag, since a captured local must be
        // effectively final.
        final boolean[] done = new boolean[1];
        ECDevice.logout(() -> done[0] = true);
        idleUntil(() -> done[0]);
    }

    /** The call manager, its call events heard in states. */
    private ECVoIPCallManager voipCalls() {
        ECVoIPCallManager calls = ECDevice.getECVoIPCallManager();
        // Only onCallEvents records anything; the other listener methods do nothing.
        calls.setOnVoIPCallListener(new ECVoIPCallManager.OnVoIPListener() {
            @Override
            public void onCallEvents(ECVoIPCallManager.VoIPCall call) {
                states.add(call.callState);
            }

            @Override
            public void onDtmfReceived(String callId, char dtmf) {
            }

            @Override
            public void onVideoRatioChanged(VideoRatio videoRatio) {
            }

            @Override
            public void onMediaDestinationChanged(VoipMediaChangedInfo info) {
            }

            @Override
            public void onSwitchCallMediaTypeRequest(String callId, ECVoIPCallManager.CallType callType) {
            }

            @Override
            public void onSwitchCallMediaTypeResponse(String callId, ECVoIPCallManager.CallType callType) {
            }
        });
        return calls;
    }

    @Test
    public void textMessageIsAcknowledgedAndReceivedByTheOtherAccount() throws Exception {
        login("13800000011");
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo("13800000012");
        message.setBody(new ECTextMessageBody("你好"));
        ECDevice.getECChatManager().sendMessage(message, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage sent) {
                results.add(error.errorCode);
            }

            @Override
            public void onProgress(String msgId, int totalByte, int progressByte) {
            }
        });
        idleUntil(() -> !results.isEmpty());
        // The test expects error code 200 together with a SUCCESS status on the same message
        // object.
        assertEquals(200, results.get(0));
        assertEquals(ECMessage.MessageStatus.SUCCESS, message.getMsgStatus());
        // Logging out before logging in as the receiver switches accounts within one initialized
        // device.
        logout();

        login("13800000012");
        // The receiver's message can arrive through either the online or the offline callback,
        // since both fill received.
        idleUntil(() -> !received.isEmpty());
        ECMessage got = received.get(0);
        assertEquals("13800000011", got.getForm());
        assertEquals("你好", ((ECTextMessageBody) got.getBody()).getMessage());
    }

    @Test
    public void sendersWithTheSameNameAreBothKeptAsContacts() throws Exception {
        login("13800000011");
        // Needs a logged-in account, because the store comes from that account's storage.
        ContactStore contacts = StorageManager.getAccountStorage().getUserStore();
        for (String userId : new String[]{"13800000021", "13800000022"}) {
            PersonInfo sender = new PersonInfo();
            sender.setUserId(userId);
            sender.setNickName("张三");
            // Both inserts must return a positive value even though the nickname repeats. The user
            // ID is the only field that differs between them.
            assertTrue(contacts.insertContact(sender, "") > 0);
        }
    }

    @Test
    public void messageWithoutReceiverFails() throws Exception {
        login("13800000013");
        // No setTo call here, so the message has no receiver.
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setBody(new ECTextMessageBody("你好"));
        ECDevice.getECChatManager().sendMessage(message, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage sent) {
                results.add(error.errorCode);
            }

            @Override
            public void onProgress(String msgId, int totalByte, int progressByte) {
            }
        });
        idleUntil(() -> !results.isEmpty());
        // The test expects error code 170002 and a FAILED status on the same message.
        assertEquals(170002, results.get(0));
        assertEquals(ECMessage.MessageStatus.FAILED, message.getMsgStatus());
    }

    @Test
    public void messageSentOfflineGoesOutAtLogin() throws Exception {
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.TXT);
        message.setTo("13800000015");
        message.setBody(new ECTextMessageBody("在吗"));
        ECDevice.getECChatManager().sendMessage(message, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage sent) {
                results.add(error.errorCode);
            }

            @Override
            public void onProgress(String msgId, int totalByte, int progressByte) {
            }
        });
        // Checked before any login, while no connection exists: the send stays pending rather than
        // failing at once.
        assertEquals(ECMessage.MessageStatus.SENDING, message.getMsgStatus());
        login("13800000014");
        // The pending send's callback arrives only after login connects, with code 200.
        idleUntil(() -> !results.isEmpty());
        assertEquals(200, results.get(0));
    }

    @Test
    public void groupIsCreatedJoinedListedAndQuit() throws Exception {
        login("13800000021");
        ECGroupManager groups = ECDevice.getECGroupManager();
        ECGroup group = new ECGroup();
        group.setName("读书会");
        group.setDeclare("每周一本");
        group.setScope(ECGroup.Scope.TEMP);
        group.setPermission(ECGroup.Permission.AUTO_JOIN);
        final ECGroup[] created = new ECGroup[1];
        // The error is ignored. If made is null, created stays empty and the wait below times out.
        groups.createGroup(group, (error, made) -> created[0] = made);
        idleUntil(() -> created[0] != null);
        String groupId = created[0].getGroupId();
        assertEquals("13800000021", created[0].getOwner());

        groups.inviteJoinGroup(groupId, "来吧", new String[]{"13800000022"}, ECGroupManager.InvitationMode.FORCE_PULL,
                (error, id, members) -> results.add(error.errorCode));
        // Waits for the invite callback only; its code is checked later, along with quit's, at the
        // list comparison.
        idleUntil(() -> results.size() == 1);
        final List<String> accounts = new ArrayList<String>();
        groups.queryGroupMembers(groupId, (error, members) -> {
            for (ECGroupMember member : members) {
                accounts.add(member.getVoipAccount());
            }
        });
        idleUntil(() -> accounts.size() == 2);
        // The order is asserted too: the owner first, then the invitee.
        assertEquals(Arrays.asList("13800000021", "13800000022"), accounts);

        // The owner quits, which leaves the invitee as the only member.
        groups.quitGroup(groupId, (error, id) -> results.add(error.errorCode));
        idleUntil(() -> results.size() == 2);
        assertEquals(Arrays.asList(200, 200), results);
        // Cleared so the second query's members are counted fresh rather than added to the first
        // query's two.
        accounts.clear();
        groups.queryGroupMembers(groupId, (error, members) -> {
            for (ECGroupMember member : members) {
                accounts.add(member.getVoipAccount());
            }
        });
        // Waits for exactly one account, so a list that still held two members would never reach
        // size 1 and the wait would time out.
        idleUntil(() -> accounts.size() == 1);
        assertEquals("13800000022", accounts.get(0));
    }

    @Test
    public void voiceMeetingIsCreatedJoinedListedAndDeleted() throws Exception {
        login("13800000031");
        ECMeetingManager meetings = ECDevice.getECMeetingManager();
        ECMeetingManager.ECCreateMeetingParams params = new ECMeetingManager.ECCreateMeetingParams();
        params.setMeetingName("周会");
        final String[] meetingNo = new String[1];
        meetings.createMultiMeetingByType(params, ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE,
                (error, no) -> meetingNo[0] = no);
        idleUntil(() -> meetingNo[0] != null);

        meetings.inviteMembersJoinToVoiceMeeting(meetingNo[0], new String[]{"13800000032"}, false,
                (error, no) -> results.add(error.errorCode));
        idleUntil(() -> results.size() == 1);
        final List<String> numbers = new ArrayList<String>();
        meetings.queryMeetingMembersByType(meetingNo[0], ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE,
                (error, members) -> {
                    for (ECMeetingMember member : members) {
                        // Each member is cast to ECVoiceMeetingMember; any other member type would
                        // throw here.
                        numbers.add(((ECVoiceMeetingMember) member).getNumber());
                    }
                });
        // The callback adds all members in one pass, so a non-empty list is already complete when
        // the check runs.
        idleUntil(() -> !numbers.isEmpty());
        assertTrue(numbers.contains("13800000032"));

        meetings.removeMemberFromMultiMeetingByType(ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE, meetingNo[0],
                "13800000032", false, (error, member) -> results.add(error.errorCode));
        idleUntil(() -> results.size() == 2);
        final List<String> listed = new ArrayList<String>();
        // The listing callback fills listed before it adds its code, so waiting for size 3 also
        // guarantees listed is filled.
        meetings.listAllMultiMeetingsByType("", ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE,
                (error, list) -> {
                    for (ECMeeting meeting : list) {
                        listed.add(meeting.getMeetingNo());
                    }
                    results.add(error.errorCode);
                });
        idleUntil(() -> results.size() == 3);
        assertTrue(listed.contains(meetingNo[0]));

        meetings.deleteMultiMeetingByType(ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE, meetingNo[0],
                (error, no) -> results.add(error.errorCode));
        idleUntil(() -> results.size() == 4);
        // Four entries in order: invite, remove, list and delete, each expected to be 200.
        assertEquals(Arrays.asList(200, 200, 200, 200), results);
    }

    /** The callee's device elsewhere: the cloud sends it the call's events as the engine sends them. */
    public static class OtherDevice {
        final List<Integer> events = new ArrayList<Integer>();
        String callId;

        public void onVoIPServiceCallback(int event, String id, String message, int state) {
            callId = id;
            events.add(event);
        }
    }

    @Test
    public void voiceCallRingsThereIsAnsweredAndReleased() throws Exception {
        OtherDevice callee = new OtherDevice();
        // Registered before the caller logs in, so the callee receives the call from its first
        // event. The callback is given by method name, so that string must match
        // onVoIPServiceCallback.
        NativeInterface.connectElsewhere("13800000042", callee, "onVoIPServiceCallback");
        login("13800000041");
        ECVoIPCallManager calls = voipCalls();
        String callId = calls.makeCall(ECVoIPCallManager.CallType.VOICE, "13800000042");
        // Waits for both sides: ALERTING on the caller and event 2 on the callee. Only then do the
        // call IDs and call type compare.
        idleUntil(() -> states.contains(ECVoIPCallManager.ECCallState.ECCALL_ALERTING) && callee.events.contains(2));
        assertEquals(callId, callee.callId);
        assertEquals(callId, calls.getCurrentCall());
        assertEquals(ECVoIPCallManager.CallType.VOICE, calls.getCallType(callId));

        // Answers from the callee side using the ID that the callee saw, which the test has just
        // checked equals the caller's ID.
        IVoIPNative.acceptCall(callee.callId, 0);
        idleUntil(() -> states.contains(ECVoIPCallManager.ECCallState.ECCALL_ANSWERED));
        // Mute is set while the call is answered and then read back.
        ECDevice.getECVoIPSetupManager().setMute(true);
        assertTrue(ECDevice.getECVoIPSetupManager().getMuteStatus());

        calls.releaseCall(callId);
        idleUntil(() -> states.contains(ECVoIPCallManager.ECCallState.ECCALL_RELEASED));
        // The exact state sequence is asserted, so any extra or missing event, such as a second
        // ALERTING, fails the test.
        assertEquals(Arrays.asList(ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING, ECVoIPCallManager.ECCallState.ECCALL_ALERTING,
                ECVoIPCallManager.ECCallState.ECCALL_ANSWERED, ECVoIPCallManager.ECCallState.ECCALL_RELEASED), states);
        // The callee must receive exactly these three events in this order.
        assertEquals(Arrays.asList(2, 4, 7), callee.events);
    }

    @Test
    public void aCallWhileThePhoneIsInACallFails() throws Exception {
        login("13800000043");
        ECVoIPCallManager calls = voipCalls();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow makes the phone report an off-hook call in progress before makeCall runs.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        calls.makeCall(ECVoIPCallManager.CallType.VOICE, "13800000044");
        idleUntil(() -> !states.isEmpty());
        // Waiting stops at the first state, and the list must hold that single ECCALL_FAILED with
        // no earlier PROCEEDING.
        assertEquals(Arrays.asList(ECVoIPCallManager.ECCallState.ECCALL_FAILED), states);
    }
}
