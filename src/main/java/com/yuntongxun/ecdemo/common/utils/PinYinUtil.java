/*
 * Turns Chinese text into toneless pinyin with the ICU transliterator and builds short lowercase
 * initials from it. getFirstSpell sends each non-ASCII character through getPinYin on its own.
 * Below Android 10 the transliterator is never used and text passes through unchanged.
 */
package com.yuntongxun.ecdemo.common.utils;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

/**
 * 汉字转拼音工具
 */
public class PinYinUtil {

    /**
     * Built on first use and then shared; it is only touched inside the synchronized getPinYin.
     */
    private static Transliterator sTransliterator;

    /**
     * 取每个字拼音的首字母（小写），字母和数字原样保留，其余字符略过。
     * 例："张三" → "zs"
     */
    public static String getFirstSpell(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            // ASCII is handled directly: letters and digits are kept in lowercase and everything
            // else is dropped, so "A1 b" gives "a1b".
            if (c < 128) {
                if (Character.isLetterOrDigit(c)) {
                    sb.append(Character.toLowerCase(c));
                }
                continue;
            }
            String spell = getPinYin(String.valueOf(c));
            // Below Android 10 getPinYin returns the character itself, which fails the ASCII test,
            // so Chinese characters add nothing there.
            if (!TextUtils.isEmpty(spell) && spell.charAt(0) < 128 && Character.isLetter(spell.charAt(0))) {
                sb.append(Character.toLowerCase(spell.charAt(0)));
            }
        }
        return sb.toString();
    }

    /**
     * 汉字的拼音（不带声调），每个字之间以空格分开
     */
    public static synchronized String getPinYin(String chinese) {
        if (TextUtils.isEmpty(chinese) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return chinese;
        }
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // trim removes spaces the transliteration leaves at either end.
        return sTransliterator.transliterate(chinese).trim();
    }
}
