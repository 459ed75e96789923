/*
 * Builds the ContentValues for one contacts row from a PersonInfo and provider content by handing
 * both to JsonParser.toContentValues.
 */
package com.yuntongxun.ecsdk.core.util;

import android.content.ContentValues;

import com.yuntongxun.ecsdk.PersonInfo;

/**
 * contacts 表的一行
 */
public final class ContactValues {

    private ContactValues() {
    }

    public static ContentValues build(PersonInfo info, String providerContent) {
        return JsonParser.toContentValues(info, providerContent);
    }
}
