/*
 * Base xUtils callback that parses each JSON reply and hands the "data" string to the subclass's
 * handData when "code" is 0. Any other code shows the reply's "msg" as a toast. Cached results are
 * always refused. A JSON parse failure prints the stack trace and then calls the overridable
 * onSuccessException hook.
 */
package com.example.aerospace.inner;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public abstract class DefaultCallBack implements Callback.CacheCallback<String> {
  
  Context context;

  public DefaultCallBack(Context context) {
    this.context = context;
  }

  /**
   * Returning false tells xUtils not to trust the cached result, so handling rests on the network
   * reply.
   */
  @Override public boolean onCache(String result) {
    return false;
  }




  @Override public void onSuccess(String result) {
    LogUtil.i("result==" + result);
    JSONObject json;
    try {
      json = new JSONObject(result);
      int code = json.getInt("code");
      if (code == 0) {
        String data = json.getString("data");
        handData(data);
      } else {
		    // One exact server message is swapped for a different fixed toast text. Any other msg
		    // is shown as sent.
		    if ("已参与,不能重复参与".equals(json.getString("msg"))){
      		showToast("已投票，不能重复投票");
			    
		    }else{
			    showToast(json.getString("msg"));
		    }
      }
    } catch (JSONException e) {
      e.printStackTrace();
     // Only parse failures reach this hook, such as a missing "code" or "data" or a body that is
     // not JSON. A non-zero code is handled by the toast branch instead.
     onSuccessException();
    }
  }





  public abstract void handData(String result);
  
  public void onSuccessException(){}


  /**
   * Transport errors are only logged. No toast is shown and handData is not called.
   */
  @Override public void onError(Throwable ex, boolean isOnCallback) {
    LogUtil.i("error=======" + ex.toString());
  }

  @Override public void onCancelled(CancelledException cex) {

  }


  @Override public void onFinished() {

  }
  
  

  private Toast toast;

  public void showToast(String msg) {
    // Without a context nothing is shown; the message is dropped.
    if (context == null)
      return;
    // Cancelling the previous toast first means rapid calls replace each other instead of queuing,
    // so only the newest message stays visible.
    if (toast != null) {
      toast.cancel();
      toast = null;
    }
    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    toast.show();
  }
  
}
