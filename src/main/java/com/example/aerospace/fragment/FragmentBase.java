/*
 * Base fragment that inflates the subclass layout, injects @ViewInject fields through xUtils and
 * enables the options menu. registerReceiver ties one shared receiver to the hosting activity for
 * the given actions. Intents that carry an action are passed to the handleReceiver hook, and
 * onDestroy unregisters the receiver. It also shows one toast at a time and reports page start and
 * end to Umeng under the subclass name.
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

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

public abstract class FragmentBase extends Fragment {
    public abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        x.view().inject(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    private InternalReceiver internalReceiver;

    /**
     * A null array registers nothing. Repeated calls reuse the same receiver instance with a new
     * filter, and the fragment has to be attached, since getActivity() is dereferenced.
     */
    protected final void registerReceiver(String[] actionArray) {
        if (actionArray == null) return;
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actionArray) {
            intentFilter.addAction(action);
        }
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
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
            // Intents without an action are dropped before they reach the subclass hook.
            if (intent == null || intent.getAction() == null) return;
            handleReceiver(context, intent);
        }
    }

    public void handleReceiver(Context context, Intent intent) {

    }


    private Toast toast;

    public void showToast(String msg) {
        // The earlier toast is cancelled so a new message replaces it at once, and nothing is
        // shown while detached from an activity.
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
        MobclickAgent.onPageStart(FragmentBase.this.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FragmentBase.this.getClass().getName());
    }
}
