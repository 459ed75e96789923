/*
 * Search entry screen. A hint fragment sits under the keyword field and is shown only while the
 * field is empty. Either the keyboard's search action or the search icon opens the result screen
 * with the typed text in the index_name extra. The cancel link closes the screen, and the clear
 * icon empties the field, which brings the fragment back through the text watcher.
 */
package com.example.aerospace.ui.online_photography;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.aerospace.R;
import com.example.aerospace.fragment.photographyonline.FragmentPhotographySearch;
import com.example.aerospace.ui.ActivityBase;
import com.example.aerospace.utils.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 摄影在线，首页搜索页面
 */
@ContentView(R.layout.activity_online_photo_search)
public class ActivityOnlinePhotographySearch extends ActivityBase {

    private Fragment fragmentPhotographySearch;

    private String indexes;

    @ViewInject(R.id.search_indexes_ed)
    EditText search_indexes_ed;

    @ViewInject(R.id.search_image)
    ImageView search_image;
    @ViewInject(R.id.cancel_tv)
    TextView cancel_tv;
    @ViewInject(R.id.fragment_photo_search)
    FrameLayout fragment_photo_search;
    @ViewInject(R.id.clear_indexes_image)
    ImageView clear_indexes_image;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the FragmentManager restores the fragment it already holds. Adding it
        // only on a fresh start keeps a second copy from stacking in the container.
        if (savedInstanceState == null) {
            fragmentPhotographySearch = new FragmentPhotographySearch();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_photo_search, fragmentPhotographySearch).commit();
        }

        search_indexes_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This reads the field rather than s, and both already hold the new text here.
                // Clearing through clear_indexes_image also lands here and shows the fragment
                // again.
                if (TextUtils.isEmpty(search_indexes_ed.getText().toString())) {
                    fragment_photo_search.setVisibility(View.VISIBLE);
                } else {
                    fragment_photo_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search_indexes_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning true consumes it, while false lets
                // every other action keep its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    Utils.hiddenInputSoft(context);
                    // Empty text is passed through as is. The result screen shows the keyword only
                    // when it is non-empty.
                    Intent intent = new Intent(context, ActivityOnlinePhotographySearchResult.class);
                    intent.putExtra("index_name", search_indexes_ed.getText().toString());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * xUtils binds this one handler to all three views, and it dispatches on the view id.
     */
    @Event({R.id.search_image, R.id.cancel_tv, R.id.clear_indexes_image})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_image:
                Intent intent = new Intent(this, ActivityOnlinePhotographySearchResult.class);
                intent.putExtra("index_name", search_indexes_ed.getText().toString());
                startActivity(intent);
                break;
            case R.id.cancel_tv:  //返回
                this.finish();
                break;
            case R.id.clear_indexes_image:
                search_indexes_ed.setText("");
                break;
        }
    }
}
