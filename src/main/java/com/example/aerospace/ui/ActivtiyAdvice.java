/*
 * Sends the text typed into a feedback box to the server. Empty input only shows a toast.
 * Otherwise a multipart post carries the user id as a query parameter and the text as a body
 * field. A response code of 0 shows a success toast and closes the screen; any other code shows
 * the server's msg. A request error is shown as a long toast with the exception message.
 */
package com.example.aerospace.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.aerospace.R;
import com.example.aerospace.app.Http;
import com.example.aerospace.utils.SpUtils;
import com.example.aerospace.utils.Util;
import com.example.aerospace.utils.Utils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_advice)
public class ActivtiyAdvice extends ActivityBase{
	@ViewInject(R.id.btn_submit_adv)
	public Button btn_submit_adv;
	
	@ViewInject(R.id.et_advice)
	public EditText et_advice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbar_title(R.string.system_retroaction);
		
		btn_submit_adv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				setAdcice();
			}
			
		});
	}
	public void setAdcice(){
		
		final String s = et_advice.getText().toString();
		// getText().toString() never returns null here, so only the empty check can trigger.
		if("".equals(s)||s== null){
			Util.showToast(this, "请输入正确反馈");
		}else if(true){
			RequestParams params = Utils.getParams(Http.HOST+Http.upLoad_advice);
			params.setMultipart(true);//设置有文件上传必须设置为true
			// The user id is read from the stored user info at submit time.
			params.addQueryStringParameter("userId", SpUtils.getUserInfo().getUserId()+"");
			params.addBodyParameter("msgContent", s);
			
			x.http().post(params,new Callback.CommonCallback<String>(){

				@Override
				public void onCancelled(CancelledException arg0) {
					
				}

				@Override
				public void onError(Throwable e, boolean isOnCallback) {
					if(e instanceof HttpException){//网络错误
						HttpException httpEx = (HttpException)e;
							int code = httpEx.getCode();
							String error = httpEx.getMessage();
							String info = httpEx.getResult();
						
					}
					// Every error type, HTTP or not, ends in this toast; the values pulled from
					// HttpException are not shown.
					Toast.makeText(x.app(), e.getMessage(), Toast.LENGTH_LONG).show();
				}

				@Override
				public void onFinished() {
					
				}

				@Override
				public void onSuccess(String result) {
					byte[] bb = result.getBytes();
					try {
						
						String  Str = new String (bb,"UTF-8");
						JSONObject jsonObject = new JSONObject(Str);
						// Closing the activity only after code 0 keeps the typed text on screen
						// when the server refuses it.
						if(jsonObject.getInt("code")==0){
							Util.showToast(ActivtiyAdvice.this, "反馈成功");
							ActivtiyAdvice.this.finish();
						}else{
							Util.showToast(ActivtiyAdvice.this, jsonObject.getString("msg"));
						}
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}});
		}
	}

	
}
