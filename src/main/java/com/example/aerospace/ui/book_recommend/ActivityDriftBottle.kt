/*
 * Shows the drift-bottle book recommendation list. The overrides give the refresh base class its
 * request URL, a fixed status parameter and the row type to parse into. changeSomething sets the
 * title, background and item inset, then installs an adapter that binds each row and opens the
 * detail screen.
 */
package com.example.aerospace.ui.book_recommend

import android.content.Intent
import android.graphics.Color

import androidx.core.app.ActivityOptionsCompat

import com.example.aerospace.R
import com.example.aerospace.adapter.MyRvViewHolder
import com.example.aerospace.adapter.MySimpleRvAdapter
import com.example.aerospace.app.Http
import com.example.aerospace.bean.RBEmployeeResult
import com.example.aerospace.ui.ActivityBaseRefresh
import com.example.aerospace.utils.Utils

import org.xutils.http.RequestParams

//书籍推荐界面（漂流瓶）
class ActivityDriftBottle : ActivityBaseRefresh<RBEmployeeResult>() {

    override fun getUrl(): String = Http.HOST + Http.getEnjoyList

    override fun getParams(params: RequestParams): RequestParams = params.apply {
        // The detail screen is also given status 0 as its "status" extra when a row is tapped.
        addBodyParameter("status", "0")
    }

    override fun getParseClass(): Class<RBEmployeeResult> = RBEmployeeResult::class.java

    override fun changeSomething() {
        setToolbar_title("漂流瓶")
        base_rv.setBackgroundColor(Color.WHITE)
        // Converts 15dp to pixels, so the inset follows screen density.
        spaceItemDecoration.left_insert = Utils.dp2px(this, 15f)
        adapter = object : MySimpleRvAdapter<RBEmployeeResult>() {
            override fun handleData(holder: MyRvViewHolder, position: Int, t: RBEmployeeResult) {
                holder.setImageUri(R.id.iv_book_info, t.book_img, Utils.getPicOption(R.mipmap.icon_default_ebook))
                holder.setText(R.id.tv_book_name, t.book_name)
                holder.setText(R.id.tv_book_author, "作者：${t.author}")
                // For likeCount 12 and comCount 3 this reads "12点赞 . 3评论".
                holder.setText(R.id.tv_zan_cai, "${t.likeCount}点赞 . ${t.comCount}评论")
                holder.setText(R.id.tv_book_intro, t.book_recommend)

                holder.getmConvertView().setOnClickListener {
                    // Passes the row itself as "data", which works because RBEmployeeResult is
                    // Serializable. The cover view is shared under the name "book_cover", so the
                    // detail screen must use that name for the cover transition to animate.
                    startActivity(Intent(this@ActivityDriftBottle, ActivityRBDetailComment::class.java)
                            .putExtra("data", t).putExtra("status", 0), ActivityOptionsCompat.makeSceneTransitionAnimation(this@ActivityDriftBottle, holder.getView(R.id.iv_book_info), "book_cover").toBundle())
                }
            }

            override fun layoutId(viewType: Int): Int = R.layout.item_drift_bottle
        }

    }
}
