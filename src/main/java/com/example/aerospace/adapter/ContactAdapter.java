/*
 * Shows contacts with a letter header above the first row of each initial, and implements
 * SectionIndexer so a fast-scroll index can map letters to rows. All section letters come from
 * getSection. When checkable, a row's checkbox stores its list position in the shared checked set.
 * It then posts to the event bus under "ActivityMakeGroup_enable" whether any row is checked.
 * Contacts flagged inner are shown checked and locked.
 */
package com.example.aerospace.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.aerospace.R;
import com.example.aerospace.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;

/**
 * 联系人列表，按首字母分组；多选模式下可勾选联系人
 */
public class ContactAdapter extends ArrayAdapter<ECContacts> implements SectionIndexer {

    private final int layoutId;
    private final boolean checkable;
    /**
     * 勾选的联系人的位置
     */
    private final Set<String> checked = new LinkedHashSet<>();

    public ContactAdapter(Activity context, int layoutId, List<ECContacts> contacts) {
        this(context, layoutId, contacts, false);
    }

    public ContactAdapter(Activity context, int layoutId, List<ECContacts> contacts, boolean checkable) {
        super(context, layoutId, contacts);
        this.layoutId = layoutId;
        this.checkable = checkable;
    }

    /**
     * Returns the live set itself, so callers see later checks and can change it.
     */
    public Set<String> getChecked() {
        return checked;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when nothing is recycled; a recycled row keeps the previous item's state,
        // so every child below is reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        final ECContacts contact = getItem(position);
        TextView tv_index = (TextView) convertView.findViewById(R.id.tv_index);
        String section = getSection(contact);
        // A header shows only where the section differs from the previous row's, so sections A, A,
        // B put headers on rows 0 and 2; grouping looks right only for a list ordered by initial.
        if (position == 0 || !section.equals(getSection(getItem(position - 1)))) {
            tv_index.setVisibility(View.VISIBLE);
            tv_index.setText(section);
        } else {
            tv_index.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(contact.getShowName());
        ImageLoader.getInstance().displayImage(contact.getHead(), (ImageView) convertView.findViewById(R.id.iv_avatar), Utils.getHeaderOption());

        final CheckBox cb_check = (CheckBox) convertView.findViewById(R.id.iv_check);
        cb_check.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // Drops a listener left by the row's previous item, so an inner or non-checkable row
        // reused from a checkable one can't record the old position.
        cb_check.setOnClickListener(null);
        // Contacts already in the group stay checked and can't be changed.
        cb_check.setEnabled(!contact.inner);
        // The checked state is rebuilt from data on each bind, because a recycled checkbox may
        // carry another row's state.
        cb_check.setChecked(contact.inner || checked.contains("" + position));
        if (checkable && !contact.inner) {
            cb_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CheckBox toggles itself before onClick runs, so isChecked is already the new
                    // state.
                    if (cb_check.isChecked()) {
                        checked.add("" + position);
                    } else {
                        checked.remove("" + position);
                    }
                    // Posts true while at least one row is checked and false once the last one is
                    // unchecked.
                    EventBus.getDefault().post(!checked.isEmpty(), "ActivityMakeGroup_enable");
                }
            });
        }
        return convertView;
    }

    private String getSection(ECContacts contact) {
        String initial = contact == null ? null : contact.getInitial();
        // Only the first character counts. "li" gives "L". A null contact, an empty initial, "9",
        // or a letter above 'z' such as a CJK character all give "#".
        if (TextUtils.isEmpty(initial) || !Character.isLetter(initial.charAt(0)) || initial.charAt(0) > 'z') {
            return "#";
        }
        return initial.substring(0, 1).toUpperCase();
    }

    /**
     * 列表中出现的首字母，按列表顺序
     */
    @Override
    public Object[] getSections() {
        // Rescans every row on each call, and the order follows first appearance, so initials B,
        // A, B give sections [B, A].
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            String section = getSection(getItem(i));
            if (!sections.contains(section)) {
                sections.add(section);
            }
        }
        return sections.toArray();
    }

    /**
     * @param section getSections() 中的下标
     * @return 第一个该字母的联系人的位置，没有时 -1
     */
    @Override
    public int getPositionForSection(int section) {
        // Sections are recomputed each call; with [B, A], index 1 returns the first row whose
        // section is A, and an index outside the array gives -1.
        Object[] sections = getSections();
        if (section < 0 || section >= sections.length) {
            return -1;
        }
        for (int i = 0; i < getCount(); i++) {
            if (sections[section].equals(getSection(getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Looks the row's letter up in a freshly built section list, so the index matches
        // getPositionForSection.
        return Arrays.asList(getSections()).indexOf(getSection(getItem(position)));
    }
}
