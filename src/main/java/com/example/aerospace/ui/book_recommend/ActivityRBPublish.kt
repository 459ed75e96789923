/*
 * Lets the user fill in a book recommendation and submit it to the server, either as a new entry
 * or as an edit of an existing RBEmployeeResult passed in the intent. onCreate wires the intro
 * counter, the submit button and the cover picker, and pre-fills the fields when editing. A chosen
 * cover is kept in coverFile, and publish() validates the fields before posting them. The
 * publishing flag blocks a second submit until the request's onFinished runs.
 */
package com.example.aerospace.ui.book_recommend

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.example.aerospace.R
import com.example.aerospace.app.Http
import com.example.aerospace.bean.RBEmployeeResult
import com.example.aerospace.inner.DefaultCallBack
import com.example.aerospace.ui.ActivityBasePicVideo
import com.example.aerospace.utils.Utils
import com.nostra13.universalimageloader.core.ImageLoader
import com.sage.imagechooser.FragmentDiaChoose
import com.sage.imagechooser.api.ChosenImage

import java.io.File

import kotlinx.android.synthetic.main.activity_rbrecommend.*

import org.simple.eventbus.EventBus
import org.xutils.view.annotation.ContentView
import org.xutils.x

@ContentView(R.layout.activity_rbrecommend)
class ActivityRBPublish : ActivityBasePicVideo(), FragmentDiaChoose.ChooseClickListener {
    var coverFile: File? = null
    var data: RBEmployeeResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar_title("编辑")

        et_book_intro.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The counter only displays the length against 500 and does not limit input; for
                // example, 37 characters show "37/500".
                tv_txt_count.text = s.toString().length.toString() + "/500"
            }
        })

        toolbar_right.visibility = View.VISIBLE
        toolbar_right.text = "提交"
        toolbar_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                publish()
            }
        })

        layout_add_pic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The choice index passed to click() follows the order of the pics_choose2
                // entries: 0 takes a photo and 1 picks from the gallery.
                FragmentDiaChoose.create<Any>(1, resources.getStringArray(R.array.pics_choose2))
                                 .setBgColor(Color.parseColor("#f4f4f4"))
                                 .setmChooseListener(this@ActivityRBPublish)
                                 .show(supportFragmentManager, "pics")
            }
        })

        // Without a "data" extra this is null, and the screen acts as a new entry that requires a
        // cover.
        data = intent.getSerializableExtra("data") as RBEmployeeResult?
        if (data != null) {
            checkImageShow()
            var s = data!!.book_img
            // The stored image URL is rewritten before display, so "cover_i.jpg" becomes
            // "cover.jpg".
            s = s?.replace("_i.", ".")
            ImageLoader.getInstance().displayImage(s, iv_cover)
            et_book_name.setText(data!!.book_name)
            et_book_author.setText(data!!.author)
            et_book_intro.setText(data!!.book_recommend)
        }
    }

    override fun click(index: Int, tag: Int) {
        when (index) {
            0      -> takePicture()
            // The tag argument is ignored, and indexes other than 0 and 1 do nothing.
            1      -> chooseImage()
        }
    }

    override fun onImageChosen(image: ChosenImage?) {
        if (image != null) {
            val s = image.filePathOriginal
            if (!TextUtils.isEmpty(s)) {
                coverFile = File(s)
                // Use the thumbnail instead when the original is 1 MB or larger
                if (coverFile!!.length() >= 1024 * 1024) {
                    val s1 = image.fileThumbnail
                    // The thumbnail replaces the original only if its path is non-empty and the
                    // file has content; otherwise the large original stays.
                    if (!TextUtils.isEmpty(s1) && File(s1).length() > 0) {
                        coverFile = File(s1)
                    }
                }
                checkImageShow()
                ImageLoader.getInstance().displayImage("file://" + coverFile!!.absolutePath, iv_cover)
            } else {
                showToast("获取图片失败")
            }
        } else {
            showToast("获取图片失败")
        }
    }

    /**
     * Removes the first two children of the add-picture layout. A count above one guarantees both
     * removeViewAt(0) calls find a child.
     */
    fun checkImageShow() {
        if (layout_add_pic.childCount > 1) {
            layout_add_pic.removeViewAt(0)
            layout_add_pic.removeViewAt(0)
        }
    }

    /**
     * Set just before the request and cleared in onFinished, so repeated taps on submit send only
     * one request.
     */
    var publishing = false
    fun publish() {
        if (publishing) {
            return
        }

        val bookName = et_book_name.text.toString()
        if (TextUtils.isEmpty(bookName)) {
            showToast("书名不能为空!")
            return
        }

        val bookAuthor = et_book_author.text.toString()
        if (TextUtils.isEmpty(bookAuthor)) {
            showToast("作者不能为空!")
            return
        }

        val bookIntro = et_book_intro.text.toString()
        if (TextUtils.isEmpty(bookIntro)) {
            showToast("推荐理由不能为空!")
            return
        }

        // When editing, the cover may stay unchanged, so only a new entry must have a chosen file.
        if (data == null && coverFile == null) {
            showToast("书籍封面不能为空")
            return
        }
        publishing = true

        val requestParams = Utils.getParams(Http.HOST + Http.addRecommendBook)
        requestParams.addBodyParameter("book_name", bookName)
        requestParams.addBodyParameter("author", bookAuthor)
        requestParams.addBodyParameter("book_recommend", bookIntro)
        // The request becomes multipart only when a new cover is attached; edits without one send
        // plain fields.
        if (coverFile != null) {
            requestParams.isMultipart = true
            requestParams.addBodyParameter("book_img", coverFile)
        }
        if (data != null) {
            // Sending the id makes the same endpoint update that entry rather than add one.
            requestParams.addBodyParameter("id", data!!.id.toString())
        }

        x.http().post(requestParams, object: DefaultCallBack(this@ActivityRBPublish) {
            override fun handData(data: String?) {
                showToast("发布成功")
                // Posts an empty string under the tag "rb_publish", so subscribers to that tag can
                // react before this screen closes.
                EventBus.getDefault().post("", "rb_publish")
                finish()
            }

            override fun onFinished() {
                super.onFinished()
                publishing = false
            }
        })
    }
}
