package cn.ixrevel.libmentality.util;

/**
 * 请求签名
 */
public class Md5EncryptionHelper extends com.example.aerospace.utils.Md5EncryptionHelper {
}
