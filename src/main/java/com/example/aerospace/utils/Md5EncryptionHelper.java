/*
 * Produces MD5 hex digests of UTF-8 strings. The request, password and SMS signatures are built
 * from it by concatenating their inputs before hashing. Checked exceptions are rethrown as
 * IllegalStateException, since MD5 and UTF-8 are required on every Java platform.
 */
package com.example.aerospace.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名与密码摘要
 */
public class Md5EncryptionHelper {

    /**
     * 32 位小写十六进制 MD5
     */
    public static String getMD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // High nibble then low nibble, each as one lowercase digit, so every byte gives
                // exactly two characters, e.g. 0x0a becomes 0a.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 不补前导 0 的 MD5（每个字节按 Integer.toHexString 拼接）
     */
    public static String getMD5_no_0x(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Integer.toHexString drops leading zeros, so byte 0x0a gives just a and the
                // result can be shorter than 32 characters; it does not match getMD5 output.
                sb.append(Integer.toHexString(b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 请求签名
     */
    public static String getMD5secret(String userId, String time) {
        // Order matters: userId then time, with no separator.
        return getMD5(userId + time);
    }

    /**
     * 登录、修改密码时发送的密码摘要
     */
    public static String getPwdMD5(String pwd) {
        return getMD5(pwd);
    }

    /**
     * 短信接口签名：手机号与时间戳
     */
    public static String md5(String phone, String timestamp) {
        return getMD5(phone + timestamp);
    }

    /**
     * 以当前用户 id 签名
     */
    public static String md5UserID() {
        // Falls back to 0 when no user is logged in, so all logged-out calls give the same digest.
        String userId = SpUtils.hasLogin() ? SpUtils.getUserInfo().getUserId() + "" : "0";
        return getMD5(userId);
    }
}
