/*
 * Supplies only its layout resource to FragmentBase through getLayout and adds no behaviour of its
 * own.
 */
package com.example.aerospace.fragment.photographyonline;

import com.example.aerospace.R;
import com.example.aerospace.fragment.FragmentBase;

/**
 * 摄影在线消息页的评论、点赞动态
 */
public class FragmentPhotographyOnlineDynamics extends FragmentBase {

    @Override
    public int getLayout() {
        return R.layout.fragment_photography_dynamics;
    }
}
