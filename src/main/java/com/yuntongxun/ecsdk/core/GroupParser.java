/*
 * Turns the group server's xml into ECGroup and ECGroupMember lists. Both public methods first
 * call parseItems, which walks the document once with a pull parser and builds a name-to-text map
 * for each element named by the item tag. They then copy those entries into model setters,
 * converting numbers and flags on the way. A null, empty or unreadable document gives a shorter or
 * empty list and never an exception.
 */
package com.yuntongxun.ecsdk.core;

import android.util.Xml;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.util.StringHelper2;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses the group server's xml: every &lt;group&gt; or &lt;member&gt; element, wherever it
 * stands, becomes one item; its child elements are the fields.
 * <pre>
 * &lt;Response&gt;&lt;groups&gt;&lt;group&gt;&lt;groupId&gt;g1&lt;/groupId&gt;&lt;name&gt;...&lt;/name&gt;
 * &lt;owner/&gt;&lt;declared/&gt;&lt;type/&gt;&lt;permission/&gt;&lt;scope/&gt;&lt;count/&gt;
 * &lt;dateCreated/&gt;&lt;isDiscuss/&gt;&lt;/group&gt;&lt;/groups&gt;&lt;/Response&gt;
 * &lt;member&gt;&lt;voipAccount/&gt;&lt;displayName/&gt;&lt;remark/&gt;&lt;tel/&gt;&lt;mail/&gt;
 * &lt;role/&gt;&lt;isBan/&gt;&lt;/member&gt;
 * </pre>
 */
public final class GroupParser {

    private static final String TAG = Logger.getTag(GroupParser.class);

    private GroupParser() {
    }

    /**
     * The field maps of every element named itemTag.
     */
    private static List<HashMap<String, String>> parseItems(String xml, String itemTag) {
        List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        if (StringHelper2.isNullOrEmpty(xml)) {
            return items;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // item is non-null only between an item's start and end tag. field names the child
            // whose text is being read; together they decide which events are kept.
            HashMap<String, String> item = null;
            String field = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    // An item start always opens a fresh map, and any other start tag inside an
                    // item names a field. Trace for <group><groupId>g1</groupId></group>: group
                    // opens a map, groupId sets field, the text g1 is stored as groupId=g1, the
                    // groupId end clears field, and the group end adds the map.
                    if (itemTag.equals(parser.getName())) {
                        item = new HashMap<String, String>();
                    } else if (item != null) {
                        field = parser.getName();
                    }
                } else if (event == XmlPullParser.TEXT && item != null && field != null) {
                    item.put(field, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    if (itemTag.equals(parser.getName()) && item != null) {
                        items.add(item);
                        item = null;
                    }
                    // Clearing field on every end tag keeps whitespace between children out of the
                    // map; within one item a repeated field keeps its later text.
                    field = null;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            Logger.errorWithException(TAG, e, "get XmlPullParserException");
        } catch (IOException e) {
            Logger.errorWithException(TAG, e, "get IOException");
        }
        return items;
    }

    /**
     * Maps text to an enum constant. The text goes through StringHelper2.parseInt with 0 as its
     * second argument, then through StringHelper2.limitIndex with values.length, and that result
     * indexes values.
     */
    private static <T extends Enum<T>> T enumAt(T[] values, String value) {
        return values[StringHelper2.limitIndex(values.length, StringHelper2.parseInt(value, 0))];
    }

    public static List<ECGroup> parseGroups(String xml) {
        List<ECGroup> groups = new ArrayList<ECGroup>();
        for (HashMap<String, String> item : parseItems(xml, "group")) {
            ECGroup group = new ECGroup();
            group.setGroupId(item.get("groupId"));
            group.setName(item.get("name"));
            group.setOwner(item.get("owner"));
            group.setDeclare(item.get("declared"));
            group.setGroupType(StringHelper2.parseInt(item.get("type"), 0));
            group.setPermission(enumAt(ECGroup.Permission.values(), item.get("permission")));
            group.setScope(enumAt(ECGroup.Scope.values(), item.get("scope")));
            group.setCount(StringHelper2.parseInt(item.get("count"), 0));
            group.setDateCreated(item.get("dateCreated"));
            // Only the exact text "1" marks a discussion group; an absent element or any other
            // text gives false.
            group.setIsDiscuss("1".equals(item.get("isDiscuss")));
            groups.add(group);
        }
        return groups;
    }

    public static List<ECGroupMember> parseMembers(String groupId, String xml) {
        List<ECGroupMember> members = new ArrayList<ECGroupMember>();
        for (HashMap<String, String> item : parseItems(xml, "member")) {
            ECGroupMember member = new ECGroupMember();
            // A non-null groupId argument overrides every member's own belong element; with null,
            // each member keeps its belong text, which is null when absent.
            member.setBelong(groupId != null ? groupId : item.get("belong"));
            member.setVoipAccount(item.get("voipAccount"));
            member.setDisplayName(item.get("displayName"));
            member.setRemark(item.get("remark"));
            member.setTel(item.get("tel"));
            member.setMail(item.get("mail"));
            member.setRole(StringHelper2.parseInt(item.get("role"), 0));
            member.setIsBan("1".equals(item.get("isBan")));
            members.add(member);
        }
        return members;
    }
}
