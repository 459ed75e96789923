/*
 * Orders ECContacts by the upper-cased first character of their initial. Null, empty or
 * whitespace-only initials sort before all others and tie with each other.
 */
package com.example.aerospace.inner;

import android.text.TextUtils;

import com.yuntongxun.ecdemo.ui.contact.ECContacts;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ECContacts> {

    @Override
    public int compare(ECContacts o1, ECContacts o2) {
        String lhs = o1.getInitial();
        String rhs = o2.getInitial();

        boolean lhsIsEmpty = isEmpty(lhs);
        boolean rhsIsEmpty = isEmpty(rhs);

        if (lhsIsEmpty && rhsIsEmpty) {
            return 0;
        }

        if (lhsIsEmpty) {
            return -1;
        }

        if (rhsIsEmpty) {
            return 1;
        }

        String lp = "";
        String rp = "";

        try {
            lp = o1.getInitial().toUpperCase().substring(0, 1);
            rp = o2.getInitial().toUpperCase().substring(0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first character counts, so "Ab" and "Az" tie. For example, "b" against "A"
        // compares "B" with "A" and gives 1, placing it after.
        return lp.compareTo(rp);
    }

    private boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        // Trimming makes an initial of only spaces count as empty, so it sorts first.
        return "".equals(str.trim());
    }

}
