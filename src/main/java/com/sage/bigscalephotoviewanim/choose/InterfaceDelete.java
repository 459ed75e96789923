/*
 * Declares a single callback that reports a removed image's index and path.
 */
package com.sage.bigscalephotoviewanim.choose;

/**
 * 大图页面删除一张图片时回调
 */
public interface InterfaceDelete {
    void delete(int position, String path);
}
