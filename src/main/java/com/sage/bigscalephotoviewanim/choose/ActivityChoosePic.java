/*
 * Shows every image in the device's media store in a four-column grid and lets the user toggle up
 * to a maximum number of them. onCreate reads the preselected paths and the limit from the
 * launching Intent, fills paths once through loadPaths, then builds the grid, the adapter and the
 * confirm button in code. The adapter and the click listener share the selected list: a tap edits
 * it, notifyDataSetChanged redraws the check marks, and showCount updates the button label.
 * Pressing the button returns the list as an OK result and closes the page.
 */
package com.sage.bigscalephotoviewanim.choose;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 从相册多选图片；已选的图片带进来时保持选中。点完成时以 "data"（路径列表）返回
 */
public class ActivityChoosePic extends AppCompatActivity {
    /**
     * Fixes the grid width; the cell size in onCreate is derived from it.
     */
    private static final int COLUMNS = 4;
    /**
     * Filled once by loadPaths before the adapter exists; grid positions index straight into this
     * list.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * Edited in place by taps and returned as-is on confirm, so its order is selection order, with
     * any preselected paths first. It may hold paths not shown in the grid; those still count
     * toward max.
     */
    private ArrayList<String> selected;
    private int max;
    private Button btn_ok;
    private BaseAdapter adapter;

    /**
     * Packs the preselected paths and the limit under the extra keys that onCreate reads back. A
     * null list is allowed and becomes an empty selection.
     */
    public static Intent createIntent(Context context, ArrayList<String> selected, int max) {
        return new Intent(context, ActivityChoosePic.class)
                .putStringArrayListExtra("selected", selected)
                .putExtra("max", max);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> list = getIntent().getStringArrayListExtra("selected");
        // Copies the incoming list so later toggles never touch the caller's instance.
        selected = list == null ? new ArrayList<String>() : new ArrayList<>(list);
        // With no "max" extra the limit is 9.
        max = getIntent().getIntExtra("max", 9);
        // Must run before the adapter is attached, because getCount reads paths directly.
        loadPaths();

        // Square cells take a quarter of the screen width: a 1080px-wide screen gives 270px cells.
        final int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView gridView = new GridView(this);
        gridView.setNumColumns(COLUMNS);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    FrameLayout cell = new FrameLayout(parent.getContext());
                    cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    ImageView iv = new ImageView(parent.getContext());
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(iv, size, size);
                    CheckBox cb = new CheckBox(parent.getContext());
                    // The check box only shows state. Without these two calls it would take the
                    // tap itself and its check could differ from selected, since only the grid's
                    // item listener edits the list.
                    cb.setClickable(false);
                    cb.setFocusable(false);
                    cell.addView(cb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
                    convertView = cell;
                }
                // getView relies on the child order built above: index 0 is the image and index 1
                // is the check box.
                FrameLayout cell = (FrameLayout) convertView;
                String path = paths.get(position);
                ImageLoader.getInstance().displayImage("file://" + path, (ImageView) cell.getChildAt(0));
                ((CheckBox) cell.getChildAt(1)).setChecked(selected.contains(path));
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // Unselecting is always allowed, even when the limit has been reached.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= max) {
                    Toast.makeText(ActivityChoosePic.this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(path);
                }
                // Redraws all visible cells so their check boxes match selected again.
                adapter.notifyDataSetChanged();
                showCount();
            }
        });

        btn_ok = new Button(this);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result extra key is "data". The list sent back is the same one the grid
                // edited.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", selected));
                finish();
            }
        });
        // showCount uses btn_ok, so it can run only after the button has been created above.
        showCount();

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setFitsSystemWindows(true);
        // Zero height with weight 1 lets the grid take all the space left above the button.
        layout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(btn_ok, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
    }

    private void showCount() {
        btn_ok.setText("完成(" + selected.size() + "/" + max + ")");
    }

    /** 相册里的图片，新的在前 */
    private void loadPaths() {
        // Asks only for the file path column, newest first. The cursor is closed by the
        // try-with-resources block.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves paths empty, and the grid then shows nothing.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows whose file path is null or no longer exists on disk.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        }
    }
}
