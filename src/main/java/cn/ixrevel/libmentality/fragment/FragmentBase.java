/*
 * Base fragment that inflates the layout each subclass names through getLayout, turns on
 * options-menu callbacks, and shows short toasts where each new one replaces the last.
 */
package cn.ixrevel.libmentality.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

abstract public class FragmentBase extends Fragment {
    private Toast toast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), container, false);
        setHasOptionsMenu(true);
        return v;
    }

    abstract public int getLayout();

    public void showToast(int stringId) {
        showToast(getString(stringId));
    }

    public void showToast(String str) {
        // Cancelling the previous toast first stops rapid messages from queueing up. The "" prefix
        // turns a null string into the text "null", and nothing is shown once no activity is
        // attached.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        if (getActivity() != null) {
            toast = Toast.makeText(getActivity(), "" + str, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
