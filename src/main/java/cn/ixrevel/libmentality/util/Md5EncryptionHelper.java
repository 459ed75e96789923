package cn.ixrevel.libmentality.util;

/**
 * 请求签名
 */
public class Md5EncryptionHelper {

    public static String getMD5secret(String userId, String time) {
        return LibUtils.md5(userId + time);
    }
}
