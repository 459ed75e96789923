/*
 * Holds one recommended book row from the list response, including like and comment counts and the
 * recommender's details.
 */
package com.example.aerospace.bean

import java.io.Serializable

/**
 * Implements Serializable so a whole row can be put into an Intent extra.
 */
data class RBEmployeeResult(
        var author: String?,
        var book_img: String?,
        var book_name: String?,  // 书名
        var book_recommend: String?,
        var comCount: Int,  // 评论数量
        var id: Int,
        var likeCount: Int, //喜欢的数量
        var recommendTime: String?,
        var recommendPhoto: String?,
        var recommendName: String?,
        var recommendId: Int,
        var isLike: Int
) : Serializable
