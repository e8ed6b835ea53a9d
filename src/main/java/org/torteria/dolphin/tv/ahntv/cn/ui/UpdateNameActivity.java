/*
 * Lets the user change their nickname. The current name arrives as the "nickname" intent extra. As
 * the user types, the field is cut back to six characters. Save checks the text and then posts it
 * to the account service. A "000" reply stores the returned name in the LoginManager login bean,
 * saves it locally, starts a background points request and closes the screen; any other reply
 * shows a failure toast and keeps the screen open.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.MyUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;

public class UpdateNameActivity extends BaseActivity {
    @BindView(R.id.edit_nichen)
    EditText edit_nichen;
    InputMethodManager imm;
    /**
     * Nickname passed in by the caller; if the extra is absent this is null and the field starts
     * empty.
     */
    String nickname = null;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_update_name;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        // The light status bar flag draws dark status bar icons, suited to the light header set in
        // addHeadColor.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        nickname = getIntent().getStringExtra("nickname");
        edit_nichen.setText(nickname);
        edit_nichen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is measured after trimming, so surrounding spaces do not count toward
                // six; when truncation happens, the trimmed text is what gets written back.
                String text = s.toString().trim();
                System.out.println("edit_phone-:" + text);
                if (text.length() > 6) {
                    ToastUtils.showShort(getMyActivity(),"昵称应该为1-6个字符");
                    String truncated = text.substring(0, 6);
                    // setText fires afterTextChanged again, but the new text has length 6, so the
                    // second pass does not truncate and the recursion stops. Example: typing a
                    // seventh character into "abcdef" gives "abcdefg", which is cut back to
                    // "abcdef".
                    edit_nichen.setText(truncated);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_nichen.getWindowToken(), 0);
    }

    @OnClick({R.id.rl_back, R.id.bt_save, R.id.iv_clear})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.bt_save:
                System.out.println("bt_save");

                // Checks run in order: empty, then pattern, then length. Each failing check shows
                // its own toast and ends the click without a request.
                String nameStr = MyUtils.getEditTextContent(edit_nichen);
                if (!TextUtils.isEmpty(nameStr)) {
                    //校验
                    String reg = "^[a-zA-Z0-9\u4E00-\u9FA5]+$";
                    // The anchored pattern accepts one or more ASCII letters, digits or CJK
                    // ideographs in U+4E00–U+9FA5. Spaces, punctuation and emoji fail, so "Tom_1"
                    // is rejected because of the underscore.
                    Pattern pat = Pattern.compile(reg);
                    Matcher mat = pat.matcher(nameStr);
                    boolean valid = mat.matches();

                    if (valid) {
                        // Example: "abc123" (6 chars) is sent, while "abc1234" gets the length
                        // toast.
                        if (nameStr.length() > 6) {
                            ToastUtils.showShort(getMyActivity(),"昵称应该为1-6个字符");
                        } else {
                            updateNickName(nameStr);
                        }
                    } else {
                        ToastUtils.showShort(getMyActivity(),"昵称应该为中英文、数字的任意组合");
                    }
                } else {
                    ToastUtils.showShort(getMyActivity(),"昵称不能为空");
                }

                break;

            case R.id.iv_clear:
                System.out.println("iv_clear");
                // setText("") also runs the watcher, which does nothing because the length is 0.
                edit_nichen.setText("");
                break;

        }
    }

    public void updateNickName(final String updateNick){
        HttpUtils.build(activity)
                .load("/account/my/updateMember")
                .param("nick_name",updateNick)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtils.showShort(getMyActivity(),"修改失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("modifyUserHead--:" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String resultCode = json.optString("resultCode");
                            // optString returns "" for a missing key, so this comparison cannot
                            // throw; any code other than "000" falls through to the failure toast.
                            if (resultCode.equals("000")) {
                                ToastUtils.showShort(getMyActivity(),"修改成功");

                                // The points request runs on its own; its outcome is only logged
                                // and does not change this flow.
                                addUserScore();
                                LoginManager.getInstance().getLoginBean();
                                // The stored name is read from the reply's nick_name field, not
                                // taken from the submitted value.
                                LoginManager.getInstance().loginBean.data.nick_name = json.optString("nick_name");
                                // Saving after the assignment makes the local copy hold the new
                                // name.
                                LoginManager.getInstance().saveUserInfoToLocal();

                                LoginManager.getInstance().getLoginBean();
                                edit_nichen.setText(LoginManager.getInstance().loginBean.data.nick_name);
                                finish();

                                // Returning skips the failure toast below, which every other path
                                // reaches, including a JSONException.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ToastUtils.showShort(getMyActivity(),"修改失败");
                    }

                });
    }

    /**
     * 增加用户积分
     */
    private void addUserScore() {
        // The Callable makes a synchronous POST to the points endpoint. handleDone casts its
        // result to String, and handleFailed prints the error; neither shows anything to the user.
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(final Object result) {
                final String response = (String) result;
                System.out.println("addUserScore-:"+response);
                // getString throws if "message" is missing; the catch below prints that and
                // nothing else happens.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultCode = jsonObject.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:"+msg);
                            } else {
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:"+msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

            @Override
            protected void handleFailed(Throwable ex) {
                ex.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity())
                            .load("/index/points/add")
                            .param("points_rule_id","12")
                            .headerToken()
                            .postString_Sync();//同步请求
                } catch (Throwable throwable) {
                    // call() may only declare Exception, so any Throwable, including an Error, is
                    // wrapped before it is rethrown.
                    throw new Exception(throwable);
                }
            }
        });

    }
}
