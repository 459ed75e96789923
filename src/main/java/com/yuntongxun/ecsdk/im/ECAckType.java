/*
 * Two-valued answer, agree or reject, with no further detail attached.
 */
package com.yuntongxun.ecsdk.im;

/**
 * 对加群申请或邀请的应答
 */
public enum ECAckType {
    AGREE, REJECT
}
