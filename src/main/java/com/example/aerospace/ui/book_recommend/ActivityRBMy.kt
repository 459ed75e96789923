/*
 * Lists the current user's own book recommendations, loaded from Http.getEnjoyList with status 2,
 * and lets each row be edited, deleted or opened. Edit opens ActivityRBPublish with the row as
 * data, and tapping the row opens ActivityRBDetailComment as the employee list does. Delete first
 * asks for confirmation. deleteBook then posts the id to Http.deleteRecommendBook and, on success,
 * removes the row here and posts rb_delete_refresh so that ActivityRBEmployee drops the same row.
 * An rb_publish event reloads this list.
 */
package com.example.aerospace.ui.book_recommend

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import com.example.aerospace.R
import com.example.aerospace.adapter.MyRvViewHolder
import com.example.aerospace.adapter.MySimpleRvAdapter
import com.example.aerospace.app.Http
import com.example.aerospace.bean.RBEmployeeResult
import com.example.aerospace.inner.DefaultCallBack
import com.example.aerospace.ui.ActivityBaseRefresh
import com.example.aerospace.utils.Utils
import com.sage.imagechooser.FragmentDiaOkCancel
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import org.xutils.http.RequestParams
import org.xutils.x

class ActivityRBMy : ActivityBaseRefresh<RBEmployeeResult>() {
    override fun changeSomething() {
        setToolbar_title("我推荐过的")
        spaceItemDecoration.setSpace(Utils.dp2px(this, 9.5f))
        adapter = object : MySimpleRvAdapter<RBEmployeeResult>() {
            override fun layoutId(viewType: Int): Int {
                return R.layout.item_rb_my
            }

            override fun handleData(holder: MyRvViewHolder, position: Int, t: RBEmployeeResult) {
                holder.setImageUri(R.id.iv_cover, t.book_img, Utils.getPicOption(R.mipmap.icon_default_ebook))
                holder.setText(R.id.tv_book_title, t.book_name)
                holder.setText(R.id.tv_author, "作者：${t.author}")
                holder.setText(R.id.tv_zan_cai, "${t.likeCount}点赞 . ${t.comCount}评论")
                holder.setText(R.id.tv_book_intro, t.book_recommend)
                holder.getView<View>(R.id.layout_edit).setOnClickListener {
                    startActivity(Intent(this@ActivityRBMy, ActivityRBPublish::class.java).putExtra("data", t))
                }
                holder.getView<View>(R.id.layout_delete).setOnClickListener {
                    FragmentDiaOkCancel.create("温馨提示", "你确定要删除此书的推荐吗?").setListener {
                        // The position is captured when the row is bound, so deleteBook finds
                        // the row again by id before removing it.
                        deleteBook(position, t.id)
                    }.show(supportFragmentManager, "delete.")
                }
                holder.mConvertView.setOnClickListener {
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@ActivityRBMy, holder.getView<ImageView>(R.id.iv_cover), "book_cover")
                    startActivity(Intent(this@ActivityRBMy, ActivityRBDetailComment::class.java)
                            .putExtra("data", t)
                            .putExtra("status", 1), options.toBundle())
                }
            }
        }
    }

    override fun getParseClass(): Class<RBEmployeeResult> {
        return RBEmployeeResult::class.java
    }

    override fun getParams(params: RequestParams): RequestParams {
        params.addBodyParameter("status", "2")
        return params
    }

    override fun getUrl(): String {
        return Http.HOST + Http.getEnjoyList
    }

    /**
     * Guards deleteBook so that a second tap while a delete request is still in flight is ignored,
     * and onFinished clears it again.
     */
    var isDeleting = false//防止多次点击

    fun deleteBook(position: Int, id: Int) {
        if (isDeleting) return
        isDeleting = true
        var pa = Utils.getParams(Http.HOST + Http.deleteRecommendBook)
        pa.addBodyParameter("id", id.toString())
        x.http().post(pa, object : DefaultCallBack(this@ActivityRBMy) {
            override fun handData(data: String) {
                showToast("删除成功")
                // Subscribers to rb_delete_refresh, such as ActivityRBEmployee, receive the
                // deleted id and remove their own copy of the row.
                EventBus.getDefault().post(id, "rb_delete_refresh")//通知员工推荐界面的刷新,发送删除事件
                // The row is looked up by id when the response arrives, because rows may have
                // moved since binding. An index of -1 means the row is already gone, and nothing
                // changes.
                val index = lists.indexOfFirst { it.id == id }
                if (index >= 0) {
                    lists.removeAt(index)
                    // Adapter positions count header views ahead of list items, so list index 2
                    // with one header is notified as position 3.
                    adapter.notifyItemRemoved(index + adapter.headViews.size)
                }
            }

            // xUtils calls onFinished after success or failure, so the guard is cleared either way
            // and a later delete can run.
            override fun onFinished() {
                super.onFinished()
                isDeleting = false
            }
        })
    }

    @Subscriber(tag = "rb_publish")
    fun rb_publish_handle(str: String) {
        onRefresh()
    }

    override fun getEventBusEnable(): Boolean {
        return true
    }
}
