/*
 * Shows one recommended book with its comments: the book arrives as the serializable "data" extra
 * and the optional int "status". changeSomething builds the comment adapter, wires the send and
 * like controls, renders the intent copy of the book, then requests a fresh copy with
 * getBookDetail, which replaces data and renders it again. getUrl, getParams and getParseClass
 * describe the comment-list request and item type for the refresh base class, and listChange
 * toggles the empty view. Liking, commenting and deleting each post once behind a busy flag that
 * onFinished clears, and each success updates the counts on data locally.
 */
package com.example.aerospace.ui.book_recommend

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate

import com.example.aerospace.R
import com.example.aerospace.adapter.MyRvViewHolder
import com.example.aerospace.adapter.MySimpleRvAdapter
import com.example.aerospace.app.Http
import com.example.aerospace.bean.ClassComment
import com.example.aerospace.bean.RBEmployeeResult
import com.example.aerospace.inner.DefaultCallBack
import com.example.aerospace.inner.DefaultMyDataCacheCallback
import com.example.aerospace.ui.ActivityBaseRefresh
import com.example.aerospace.utils.SpUtils
import com.example.aerospace.utils.Utils
import com.example.aerospace.widgets.TextViewLeftDrawable
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.sage.imagechooser.FragmentDiaOkCancel

import org.xutils.http.RequestParams
import org.xutils.view.annotation.ContentView
import org.xutils.x

@ContentView(R.layout.activity_rbdetail_comment)
class ActivityRBDetailComment : ActivityBaseRefresh<ClassComment>() {

    /**
     * Starts as the intent copy and is later replaced by the server copy; its like and comment
     * counts are also changed in place after successful posts.
     */
    lateinit var data: RBEmployeeResult
    /**
     * Computed in initBookDetail and read by the adapter at bind time, so rows bound after a
     * detail refresh use the recomputed value.
     */
    var isMyRecommend = false
    /**
     * Zero selects the first pair of type codes in every request, and any other value selects the
     * second; only 1 also shows the publisher row.
     */
    var status = 0

    /**
     * True while a comment post is in flight, so repeated send actions are ignored.
     */
    private var isSubmitComment: Boolean = false
    companion object {
        // 兼容5.0以下SVG 图像
        init {
            // A companion init block runs once when the class is first loaded, before any instance
            // exists.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already false while the base class's onCreate
        // runs.
        hasToolBar = false
        super.onCreate(savedInstanceState)
    }

    override fun getParseClass(): Class<ClassComment> {
        return ClassComment::class.java
    }

    override fun changeSomething() {
        setToolbar_title("详情")

        // Without the extra the lateinit data would never be set, and every later access would
        // throw, so the screen closes instead.
        if (!intent.hasExtra("data")) {
            finish()
            return
        }

        // The cast throws ClassCastException if the extra is some other type.
        data = intent.getSerializableExtra("data") as RBEmployeeResult
        status = intent.getIntExtra("status", 0)

        adapter = object: MySimpleRvAdapter<ClassComment>() {

            override fun layoutId(viewType: Int): Int { return R.layout.item_rb_detail_comment }

            override fun handleData(holder: MyRvViewHolder, position: Int, t: ClassComment) {
                holder.setText(R.id.tv_name, t.userName)

                // 只显示日期，不显示时间
                holder.setText(R.id.tv_comment_date, Utils.getShowTime(t.createDate, "yyyy年M月dd日"))
                holder.setText(R.id.tv_comment_content, t.comment)
                holder.setImageUri(R.id.iv_header, t.userPhoto)

                //  是我的推荐可以删除评论
                holder.setViewVisibleGone(R.id.tv_delete_my, isMyRecommend)
                // The listener is replaced on every bind, so it always deletes the comment
                // currently shown in this row, and only after the dialog is confirmed.
                holder.getView<View>(R.id.tv_delete_my).setOnClickListener {
                    //删除书籍评论
                    FragmentDiaOkCancel.create("温馨提示", "你确定要删除此条评论吗？")
                            .setListener(View.OnClickListener {
                                // The position is the one captured when this row was bound, so
                                // the row is found again by id once the server confirms the delete.
                                deleteMessage(t.id.toString(), position)
                            })
                            .show(supportFragmentManager, "delete")

                }
            }
        }

        // View.setOutlineProvider exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            val layout: AppBarLayout = findViewById(R.id.appbar)
            layout.setOutlineProvider(null);//去掉过度阴影
        }

        // edittext的 动作事件
        findViewById<EditText>(R.id.et_send).setOnEditorActionListener({ view, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val et = findViewById<EditText>(R.id.et_send)
                sendComment(et.text.toString())
            }

            // Returning false marks the action as not consumed, so the keyboard's default handling
            // still runs after the send.
            return@setOnEditorActionListener false
        })

        // 给点赞加点击事件
        findViewById<TextViewLeftDrawable>(R.id.tv_zan).setOnClickListener({
            if (data != null) {
                // An isLike of 1 means the server already records this user's like, so no request
                // is made.
                if (data.isLike == 1) showToast("你已经点过赞了")
                else sendZan()
            }
        })

        // Renders the intent copy at once; getBookDetail below then overwrites it when the server
        // answers.
        initBookDetail()

        // 书籍评论背景
        val tv = findViewById<TextView>(R.id.tv_comment_count)
        tv.setBackgroundResource(R.drawable.rb_line_with_top_arrow)

        getBookDetail()
    }

    private var isZan = false

    /**
     * Called twice, first with the intent data and then with the server data, so every view it
     * sets must be safe to set again.
     */
    fun initBookDetail() {

        // 推荐人是否为当前用户
        isMyRecommend = data.recommendId == SpUtils.getUserInfo().userId

        ImageLoader.getInstance().displayImage(
                data.book_img,
                findViewById<ImageView>(R.id.iv_book_cover),
                Utils.getPicOption(R.mipmap.icon_default_ebook))
        findViewById<TextView>(R.id.tv_book_name).setText(data.book_name)
        findViewById<TextView>(R.id.tv_author).setText("作者：" + data.author)
        findViewById<TextViewLeftDrawable>(R.id.tv_zan).setText(data.likeCount.toString())

        // The publisher row is shown only for status 1 and is never hidden here.
        if (status == 1) {
            findViewById<LinearLayout>(R.id.layout_publisher).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_publisher).setText(data.recommendName)
            ImageLoader.getInstance().displayImage(data.recommendPhoto, findViewById<RoundedImageView>(R.id.iv_publisher), Utils.getHeadOption())
        }

        findViewById<ExpandableTextView>(R.id.expand_text_view).setText(data.book_recommend)
        // Lets the inner text scroll when its content is taller than the view.
        findViewById<TextView>(R.id.expandable_text).setMovementMethod(ScrollingMovementMethod.getInstance())
        findViewById<ExpandableTextView>(R.id.expand_text_view).setOnExpandStateChangeListener(object :
                ExpandableTextView.OnExpandStateChangeListener {
            override fun onExpandStateChanged(textView: TextView, isExpanded: Boolean) {
            }
        })

        // For example, a comCount of 3 shows the header with 3 in the brackets.
        findViewById<TextView>(R.id.tv_comment_count).setText("书籍评论（" + data.comCount + "）")
    }

    override fun listChange() {
        // Shows the empty-state text whenever the list is null or has no items.
        if (lists == null || lists.size == 0) {
            findViewById<TextView>(R.id.tv_empty).setVisibility(View.VISIBLE)
        } else {
            findViewById<TextView>(R.id.tv_empty).setVisibility(View.GONE)
        }
    }

    override fun getUrl(): String {
        return Http.HOST + Http.getCommentByClassId
    }

    override fun getParams(params: RequestParams): RequestParams {
        // 评论列表请求参数
        params.addBodyParameter("infoId", data.id.toString())
        // Status 0 sends the first code of each pair and any other status the second; both
        // parameters follow the same switch.
        params.addBodyParameter("infoType", if (status == 0) "10004" else "10005")
        params.addBodyParameter("intoType", if (status == 0) "10006" else "10007")
        return params
    }

    // 点赞
    private fun sendZan() {
        // Drops taps while a like request is running; onFinished clears the flag on success or
        // failure.
        if (isZan) return
        isZan = true
        val path = Http.HOST + "/tblAdvisory/addTblLike"
        val params = Utils.getParams(path)
        params.addBodyParameter("infoId", data.id.toString())
        params.addBodyParameter("infoType", if (status == 0) "10004" else "10005")
        params.addBodyParameter("infoOwnerUserId", data.recommendId.toString())
        x.http().post(params, object : DefaultCallBack(this) {
            override fun handData(s: String) {
                showToast("点赞成功")
                try {
                    // Updated locally rather than refetched, e.g. a likeCount of 4 becomes 5 and
                    // the button shows 5.
                    data.isLike = 1
                    data.likeCount += 1
                    findViewById<TextViewLeftDrawable>(R.id.tv_zan).setText(data.likeCount.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFinished() {
                super.onFinished()
                isZan = false
            }
        })
    }

    private var isDelete = false
    internal fun deleteMessage(messageId: String, position: Int) {
        // Only one delete may be in flight; the flag is cleared in onFinished.
        if (isDelete) return
        isDelete = true
        val path = Http.HOST + "/comment/deletecomment"
        val params = Utils.getParams(path)
        // 传进来评论的id及position     书籍评论删除
        params.addBodyParameter("id", messageId)
        x.http().post(params, object : DefaultCallBack(this) {

            override fun handData(s: String) {
                showToast("删除成功")
                // 那就删除对用position的数据
                val index = lists.indexOfFirst { it.id.toString() == messageId }
                if (index >= 0) {
                    lists.removeAt(index)
                    adapter.notifyItemRemoved(index + adapter.headViews.size)
                }
                listChange()
                // 在数据更改后刷新书籍详情里的评论数
                data.comCount -= 1
                findViewById<TextView>(R.id.tv_comment_count).setText("书籍评论（" + data.comCount + "）")
            }

            override fun onFinished() {
                super.onFinished()
                isDelete = false
            }
        })
    }

    /**
     * 发送评论
     */
    private fun sendComment(str: String) {
        // Empty input is rejected before the busy flag is set, so it never blocks a later send.
        if (TextUtils.isEmpty(str)) {
            showToast("评论内容不能为空")
            return
        }
        // Ignores further sends until the current post finishes.
        if (isSubmitComment) return
        isSubmitComment = true
        val path = Http.HOST + "/comment/addcomment"
        val params = Utils.getParams(path)
        params.addBodyParameter("infoId", data.id.toString())
        params.addBodyParameter("infoType", if (status == 0) "10004" else "10005")
        params.addBodyParameter("infoOwnerUserId", data.recommendId.toString())
        params.addBodyParameter("comment", str)
        x.http().post(params, object : DefaultCallBack(this) {
            override fun handData(s: String) {

                findViewById<EditText>(R.id.et_send).setText("")
                // 在数据更改后刷新书籍详情里的评论数
                data.comCount += 1
                findViewById<TextView>(R.id.tv_comment_count).setText("书籍评论（" + data.comCount + "）")

                showToast("评论成功！")

                // Reloads the comment list so the new comment appears.
                onRefresh()// 刷新数据
            }

            override fun onFinished() {
                isSubmitComment = false
            }
        })
    }

    // 获取书籍详情
    fun getBookDetail() {
        // The request uses both id and status, so the same book id can return different detail for
        // each status.
        val path = Http.HOST + Http.getEnjoyById
        val params = Utils.getParams(path)
        params.addBodyParameter("id", data.id.toString())
        params.addBodyParameter("status", status.toString())
        // The cache key joins path, book id and status, so each book and status pair is cached
        // separately.
        x.http().post(params, object : DefaultMyDataCacheCallback(path + "_" + data.id + "_" + status) {
            override fun MyOnSuccess(s: String?) {
                if (!TextUtils.isEmpty(s)) {
                    try {
                        // A parse failure is caught and printed, and the current data and views
                        // stay as they were.
                        val bean = Gson().fromJson(s!!, RBEmployeeResult::class.java)
                        if (bean != null) {
                            // Replacing data before calling initBookDetail also recomputes
                            // isMyRecommend from the fresh recommender id.
                            data = bean
                            // 重新初始化数据
                            initBookDetail()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
}
