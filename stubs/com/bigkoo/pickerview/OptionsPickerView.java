// Replacement of the Android-PickerView library (2.x API): a dialog with one wheel of the given items (their toString) that reports the chosen index to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mWheel;
    private ArrayList<T> mItems;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        super(context);
        mWheel = addWheel();
        mWheel.setWrapSelectorWheel(false);
    }

    /**
     * One level of items, so there is nothing to link.
     */
    public void setPicker(ArrayList<T> optionsItems, boolean linkage) {
        // linkage is ignored here; in Android-PickerView it makes the lower wheels follow the
        // choice on the upper ones.
        mItems = optionsItems;
        String[] texts = new String[Math.max(1, optionsItems.size())];
        texts[0] = "";
        for (int i = 0; i < optionsItems.size(); i++) {
            texts[i] = String.valueOf(optionsItems.get(i));
        }
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(texts.length - 1);
        mWheel.setDisplayedValues(texts);
        mWheel.setValue(0);
    }

    public void setSelectOptions(int option1) {
        mWheel.setValue(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        mListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (mListener != null && mItems != null && !mItems.isEmpty()) {
            mListener.onOptionsSelect(mWheel.getValue(), 0, 0);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
