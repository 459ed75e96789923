/*
 * Shows a refreshable list of employee book recommendations. The base refresh screen loads it from
 * Http.getEnjoyList with status 1 and parses each row as an RBEmployeeResult. changeSomething sets
 * up the toolbar plus button, the row spacing and the row adapter, and tapping a row opens
 * ActivityRBDetailComment with a shared cover transition. The plus button opens a two-item dialog
 * that leads to ActivityRBPublish or ActivityRBMy. Event bus handlers keep the list current: an
 * rb_publish event reloads it, and an rb_delete_refresh event carrying an id removes the matching
 * row in place.
 */
package com.example.aerospace.ui.book_recommend

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import com.example.aerospace.R
import com.example.aerospace.adapter.MyRvViewHolder
import com.example.aerospace.adapter.MySimpleRvAdapter
import com.example.aerospace.app.Http
import com.example.aerospace.bean.RBEmployeeResult
import com.example.aerospace.fragment.FragmentDiaPrompt
import com.example.aerospace.ui.ActivityBaseRefresh
import com.example.aerospace.utils.Utils
import org.simple.eventbus.Subscriber
import org.xutils.http.RequestParams

/*
* 图书推荐模块
*
* 1.员工推荐
* */
class ActivityRBEmployee : ActivityBaseRefresh<RBEmployeeResult>() {
    override fun changeSomething() {
        setToolbar_title("员工荐书")
        // include_three may be null, so the plus button is set up only when that view exists.
        include_three?.let {
            it.setImageResource(R.mipmap.icon_plus_white)
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                showChoose()
            }
        }
        //适配器
        val tc = Utils.dp2px(this, 15f)
        // Top padding is the side padding scaled by 26/15, and multiplying before dividing keeps
        // integer precision: tc = 45 px gives 45 * 26 / 15 = 78 px.
        val bc = tc * 26 / 15
        base_rv.setPadding(tc, bc, tc, tc)
        spaceItemDecoration.noColor().setSpace(Utils.dp2px(this, 39f))
        adapter = object : MySimpleRvAdapter<RBEmployeeResult>() {
            override fun layoutId(viewType: Int): Int {
                return R.layout.item_rb_employee
            }

            override fun handleData(holder: MyRvViewHolder, position: Int, t: RBEmployeeResult) {
                holder.setImageUri(R.id.iv_cover, t.book_img, Utils.getPicOption(R.mipmap.icon_default_ebook))
                holder.setText(R.id.tv_book_title, t.book_name)
                holder.setText(R.id.tv_author, "作者：${t.author}")
                holder.setText(R.id.tv_zan_cai, "${t.likeCount}点赞 . ${t.comCount}评论")//点赞 评论
                holder.setText(R.id.tv_book_intro, t.book_recommend)//简介
                holder.setText(R.id.tv_publisher_name, t.recommendName)//发布人信息
                holder.setText(R.id.tv_publish_time, t.recommendTime)
                holder.setImageUri(R.id.iv_publisher_head, t.recommendPhoto)
                holder.mConvertView.setOnClickListener {
                    // The cover ImageView is handed over as the shared element named book_cover,
                    // and the animation only lines up if the opened screen's cover view carries
                    // the same transition name.
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@ActivityRBEmployee, holder.getView<ImageView>(R.id.iv_cover), "book_cover")
                    startActivity(Intent(this@ActivityRBEmployee, ActivityRBDetailComment::class.java)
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
        params.addBodyParameter("status", "1")
        return params
    }

    override fun getUrl(): String {
        return Http.HOST + Http.getEnjoyList
    }

    //添加按钮弹窗
    private fun showChoose() {
        FragmentDiaPrompt.create(intArrayOf(R.mipmap.icon_rb_i_want_publish, R.mipmap.icon_rb_my), "我要推荐", "我推荐的")
                .setDivider(ColorDrawable(Color.parseColor("#e0e0e0")))
                .setStatusBarTransParent(false)
                .setOnItemClickListener { _, _, position, _ ->
                    when (position) {
                        // Positions follow the order of the icons and labels passed to create, so
                        // index 0 is the first entry and index 1 the second.
                        0 -> {//我要推荐
                            startActivity(Intent(this@ActivityRBEmployee, ActivityRBPublish::class.java))
                        }
                        1 -> {
                            startActivity(Intent(this@ActivityRBEmployee, ActivityRBMy::class.java))
                        }
                    }
                }
                .show(supportFragmentManager, "....")
    }

    /**
     * Any rb_publish event reloads the whole list from the server through onRefresh, and the
     * string payload is not used.
     */
    @Subscriber(tag = "rb_publish")
    fun rb_publish_handle(str: String) {
        onRefresh()
    }

    @Subscriber(tag = "rb_delete_refresh")
    fun rb_delete_refresh(id: Int) {
        // Only the first row whose id matches is removed, and if no row matches, the list and the
        // view stay unchanged. The break leaves the loop before its iterator moves on over the
        // shortened list.
        for ((index, item) in lists.withIndex()) {
            if (item.id == id) {
                // The item is removed from lists before the adapter is notified, so the list data
                // and the view stay in step.
                lists.removeAt(index)
                adapter.notifyItemRemoved(index)
                break
            }
        }
    }

    override fun getEventBusEnable(): Boolean {
        return true
    }
}
