/*
 * Shows one chapter of an e-book, fetched from the server, and moves between chapters with
 * previous and next buttons. onCreate reads the chapter number and book id from the intent,
 * registers with EventBus and loads the chapter. getContent posts both values; a good reply puts
 * the first returned chapter's title in the toolbar and its HTML body in the text view. The
 * chapter number is shared mutable state: the buttons change it before each request, and a
 * non-zero code or an empty data list steps it back. Pressing back posts the current number under
 * "quit_read".
 */
package com.example.aerospace.ui.bookstore;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.bean.EbookChapterContent;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.GsonTools;
import com.example.aerospace.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_ebook_read)
public class ActivityEbookRead extends ActivityBase{

    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.sv)
    ScrollView sv;

    private int ebookListId;
    private String ebookId;
    private EbookChapterContent ebookChapterContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent, which the previous button treats as being at the
        // first chapter.
        ebookListId = getIntent().getIntExtra("ebookListId",0);
        ebookId = getIntent().getStringExtra("ebookId");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getContent();
    }

    @Event({R.id.tv_pre,R.id.tv_next})
    private void read_click(View view){
        switch (view.getId()){
            case R.id.tv_pre:
                // Chapter 1 counts as the first, so at 1 or below the previous button only shows a
                // toast and sends no request.
                if(ebookListId<=1){
                    showToast("已经是第一章了");
                }else {
                    ebookListId--;
                    getContent();
                }
                break;
            case R.id.tv_next:
                // There is no upper bound here; the server reply decides. For example, at chapter
                // 5 with no chapter 6, the number goes to 6 and then back to 5 when the reply
                // fails or is empty.
                ebookListId++;
                getContent();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed() so the last chapter number goes out under the
        // "quit_read" tag while the screen is still finishing.
        EventBus.getDefault().post(ebookListId,"quit_read");
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getContent(){
        RequestParams params = Utils.getParams(Http.HOST+"/ebooklist/getEbookContent");
        params.addBodyParameter("ebookListId",ebookListId+"");
        params.addBodyParameter("ebookId",ebookId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("onSuccess===="+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if(code!=0){
                        Toast.makeText(ActivityEbookRead.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        // Undoes the button's step by one unless the number is already 1 or lower.
                        if(ebookListId>1){
                            ebookListId--;
                        }
                        return;
                    }
                    List<EbookChapterContent> eSchoolBooks = GsonTools.fromJsonArray(jsonObject.getString("data"),EbookChapterContent.class);
                    // An empty data array steps the number back, like the error branch above.
                    if(eSchoolBooks==null||eSchoolBooks.size()<=0){
                        showToast("没有更多内容了");
                        if(ebookListId>1){
                            ebookListId--;
                        }
                        return;
                    }
                    // Only the first element of the returned array is shown.
                    ebookChapterContent = eSchoolBooks.get(0);
                    setToolbar_title(ebookChapterContent.ebook_list_title);
                    tv_content.setText(Html.fromHtml(ebookChapterContent.ebook_list_content));
                    // Moves the scroll view back to the top so a newly loaded chapter starts at
                    // its beginning.
                    sv.smoothScrollTo(0,0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are only logged and leave the chapter number as the button set
                // it.
                LogUtil.i("onError===="+ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
