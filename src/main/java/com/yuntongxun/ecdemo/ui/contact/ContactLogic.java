/*
 * Tells whether an account ID is one of the three fixed customer-service accounts listed here; a
 * null ID never matches.
 */
package com.yuntongxun.ecdemo.ui.contact;

import java.util.Arrays;
import java.util.List;

/**
 * 联系人规则
 */
public class ContactLogic {

    /**
     * 在线客服的账号
     */
    public static final List<String> CUSTOM_SERVICE = Arrays.asList("20000000", "20000001", "20000002");

    public static boolean isCustomService(String contactId) {
        return contactId != null && CUSTOM_SERVICE.contains(contactId);
    }
}
