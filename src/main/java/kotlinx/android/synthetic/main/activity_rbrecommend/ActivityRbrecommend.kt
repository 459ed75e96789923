/*
 * Extension properties that fetch this layout's views from an Activity by id; each access calls
 * findViewById again, with no caching.
 */
package kotlinx.android.synthetic.main.activity_rbrecommend

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.example.aerospace.R

/**
 * The views of layout activity_rbrecommend, looked up on the activity by id.
 */
val Activity.et_book_name: EditText get() = findViewById<EditText>(R.id.et_book_name)!!
/**
 * The !! turns an id missing from the current content view into a NullPointerException on first
 * use instead of returning null.
 */
val Activity.et_book_author: EditText get() = findViewById<EditText>(R.id.et_book_author)!!
val Activity.et_book_intro: EditText get() = findViewById<EditText>(R.id.et_book_intro)!!
val Activity.tv_txt_count: TextView get() = findViewById<TextView>(R.id.tv_txt_count)!!
val Activity.toolbar_right: TextView get() = findViewById<TextView>(R.id.toolbar_right)!!
val Activity.layout_add_pic: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_add_pic)!!
val Activity.iv_cover: ImageView get() = findViewById<ImageView>(R.id.iv_cover)!!
