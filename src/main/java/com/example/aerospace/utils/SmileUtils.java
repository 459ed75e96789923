/*
 * Holds the emoji list, 68 entries in all, that EmojiUtils slices into pages.
 */
package com.example.aerospace.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * 评论中的表情：表情以Unicode字符保存，直接显示
 */
public class SmileUtils {
	static final String[] EMOJIS = {
			"😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎", "😍", "😘", "😗",
			"🙂", "🤗", "🤔", "😐", "😑", "😶", "🙄", "😏", "😣", "😥", "😮", "😯", "😪", "😫",
			"😴", "😌", "😛", "😜", "😝", "😒", "😓", "😔", "😕", "🙃", "😲", "🙁", "😖", "😞",
			"😟", "😤", "😢", "😭", "😦", "😧", "😨", "😩", "😬", "😰", "😱", "😳", "😵", "😡",
			"😠", "😷", "👍", "👎", "👏", "🙏", "💪", "🌹", "❤", "💔", "🎉", "☀"};

	public static Spannable getSmiledText(Context context, CharSequence text) {
		// Returns the text unchanged as a Spannable; context is not read, and null gives an empty
		// one.
		return new SpannableString(text == null ? "" : text);
	}
}
