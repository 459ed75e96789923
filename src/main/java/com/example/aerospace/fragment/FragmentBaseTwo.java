/*
 * Base dialog-capable fragment that inflates the subclass layout, injects @ViewInject fields
 * through xUtils and enables the options menu. registerReceiver attaches one shared receiver to
 * the hosting activity for the given actions. Intents carrying an action go to the handleReceiver
 * hook, and onDestroy unregisters the receiver. Toasts replace each other instead of queueing, and
 * resume and pause report the subclass name to Umeng page tracking.
 */
package com.example.aerospace.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

public abstract class FragmentBaseTwo extends DialogFragment {
    public abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        x.view().inject(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    private FragmentBaseTwo.InternalReceiver internalReceiver;

    /**
     * A null array registers nothing. Later calls reuse the one receiver with a new filter and
     * need an attached activity.
     */
    protected final void registerReceiver(String[] actionArray) {
        if (actionArray == null) return;
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actionArray) {
            intentFilter.addAction(action);
        }
        if (internalReceiver == null) {
            internalReceiver = new FragmentBaseTwo.InternalReceiver();
        }
        getActivity().registerReceiver(internalReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (internalReceiver != null) {
            getActivity().unregisterReceiver(internalReceiver);
        }
    }

    private class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents lacking an action never reach handleReceiver.
            if (intent == null || intent.getAction() == null) return;
            handleReceiver(context, intent);
        }
    }

    public void handleReceiver(Context context, Intent intent) {

    }


    private Toast toast;

    public void showToast(String msg) {
        // The earlier toast is cancelled so the newest message shows at once, and nothing is shown
        // while detached.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (getActivity() == null) {
            return;
        }
        toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getClass() gives the runtime subclass, so each dialog or screen is tracked under its own
        // name.
        MobclickAgent.onPageStart(FragmentBaseTwo.this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FragmentBaseTwo.this.getClass().getName());
    }
}
