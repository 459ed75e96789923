/*
 * Shows the reading section's home menu as a fixed list of three cards built from local resources.
 * Each card's position in items decides which screen a tap opens.
 */
package com.example.aerospace.ui.book_recommend

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.aerospace.R
import com.example.aerospace.adapter.MyRvViewHolder
import com.example.aerospace.adapter.MySimpleRvAdapter
import com.example.aerospace.adapter.OnRecyclerItemClickListener
import com.example.aerospace.adapter.SpaceItemDecoration
import com.example.aerospace.ui.ActivityBase
import com.example.aerospace.ui.step.ActivityHealthWeb
import com.example.aerospace.utils.Utils

import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_rbook_home)
class ActivityRBookHome : ActivityBase() {
    /**
     * Holds one card's cover and logo drawable ids plus its title and description text.
     */
    data class RBookHomeEntity (var coverRes: Int, var logoRes: Int, var catalog: String, var intro: String)

    /**
     * The order of the adds below must match the positions handled in onItemClick.
     */
    var items =  ArrayList<RBookHomeEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar_title("悦读乐享")

        items.add(RBookHomeEntity(R.mipmap.r_book_home_item0, R.mipmap.r_book_home_logo0,
                "全部图书", "所有电子图书都躺在这里，应有尽有..."))
        items.add(RBookHomeEntity(R.mipmap.r_book_home_item1, R.mipmap.r_book_home_logo1,
                "漂流瓶", "看看工会都在推荐什么电子图书吧…"))
        items.add(RBookHomeEntity(R.mipmap.r_book_home_item2, R.mipmap.r_book_home_logo2,
                "员工荐书", "看看大家都在推荐什么电子图书吧…"))

        val rv = findViewById<RecyclerView>(R.id.rv_home)
        rv.layoutManager = LinearLayoutManager(this)
        /**
         * Spaces the cards 15dp apart, converted to pixels for the current screen.
         */
        rv.addItemDecoration(SpaceItemDecoration(Utils.dp2px(this, 15f)).noColor())
        rv.adapter = object : MySimpleRvAdapter<RBookHomeEntity>(items) {
            override fun handleData(holder: MyRvViewHolder, position: Int, rbookHomeEntity: RBookHomeEntity) {
                holder.setText(R.id.tv_book_catalog, rbookHomeEntity.catalog)
                holder.setText(R.id.tv_book_intro, rbookHomeEntity.intro)
                holder.setImageResource(R.id.iv_cover, rbookHomeEntity.coverRes)
                holder.setImageResource(R.id.iv_logo, rbookHomeEntity.logoRes)
            }

            override fun layoutId(viewType: Int): Int {
                return R.layout.item_rbook_home
            }
        }

        /**
         * This looks up the same rv_home view as rv, so it listens to the list built above.
         */
        rv.addOnItemTouchListener(object : OnRecyclerItemClickListener(findViewById<RecyclerView>(R.id.rv_home)) {
            override fun onItemClick(vh: RecyclerView.ViewHolder?, position: Int) {
                when (position) {
                    // The web screen receives enumIndex 31 and reuses the current toolbar title as
                    // its own.
                    0 -> startActivity(Intent(this@ActivityRBookHome, ActivityHealthWeb::class.java)
                            .putExtra("enumIndex", 31).putExtra("title", toolbar_title!!.text.toString()))
                    1 -> startActivity(Intent(this@ActivityRBookHome, ActivityDriftBottle::class.java))
                    2 -> startActivity(Intent(this@ActivityRBookHome, ActivityRBEmployee::class.java))
                }
            }
        })
    }
}
