/*
 * Collects a recipient name, phone and address and saves them to the server, either as a new entry
 * or as an update of an existing one. The "style" intent extra picks the mode: 1 means edit, where
 * initData fills the fields from the MyAdress under "mBean" and saving sends that bean's id; any
 * other value adds. Each request runs through DCTaskMonitorCallBack: the Callable does a
 * synchronous POST with the token header, and handleDone parses the reply on the UI thread. On
 * resultCode "000" the screen shows a toast, starts addUserScore and finishes.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.MyAdress;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.IsPhoneUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.MyUtils;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;

public class AddAddressActivity extends BaseActivity {


    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_address)
    EditText edit_address;
    /**
     * 编辑框标题显示
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Defaults to -1, so a launch without the extra is treated as adding; only 1 switches to
     * editing.
     */
    int style = -1;
    /**
     * Set only in edit mode and null otherwise; its id is read on save only when style is 1.
     */
    MyAdress mBean = null;

    @Override
    protected int getContentLayout() {
        return R.layout.add_things_address;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        style = getIntent().getIntExtra("style", -1);
        if (style == 1) {
            //编辑状态
            tv_title.setText("编辑地址");
            // Edit mode needs a MyAdress under "mBean"; without it mBean is null and the setText
            // calls below throw.
            mBean = (MyAdress) getIntent().getSerializableExtra("mBean");
            edit_name.setText(mBean.getName());
            edit_phone.setText(mBean.getPhone());
            edit_address.setText(mBean.getAddress());
        }
    }

    @OnClick({R.id.rl_back, R.id.bt_save})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.bt_save:
                System.out.println("bt_save");
                //验证并提交
                String nameStr = MyUtils.getEditTextContent(edit_name);
                String phoneStr = MyUtils.getEditTextContent(edit_phone);
                String addressStr = MyUtils.getEditTextContent(edit_address);

                // Checks run in the order name, phone present, phone format, address; the first
                // failure shows its toast and returns, so each tap shows at most one message and
                // sends no request.
                if (TextUtils.isEmpty(nameStr)) {
                    ToastUtils.showShort(getMyActivity(), "请输入收件人姓名");
                    return;
                }

                // An empty phone gets the same message as a badly formed one.
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastUtils.showShort(getMyActivity(), "请输入正确的手机号码");
                    return;
                }

                //验证手机号码是否正确
                if (!IsPhoneUtils.isPhone(phoneStr)) {
                    ToastUtils.showShort(getMyActivity(), "请输入正确的手机号码");
                    return;
                }

                if (TextUtils.isEmpty(addressStr)) {
                    ToastUtils.showShort(getMyActivity(), "请输入详细地址");
                    return;
                }

                if (style == 1) {
                    //更新
                    updateAddress(addressStr, phoneStr, nameStr, mBean.getId());
                } else {
                    addAddress(addressStr, phoneStr, nameStr);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 添加地址接口
     *
     * @param address
     * @param phone
     * @param name
     */
    private void addAddress(final String address, final String phone, final String name) {
        // The anonymous subclass supplies the result handlers and executeTaskOnMonitor supplies
        // the work; the String returned by the Callable arrives as _result in handleDone.
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object _result) {
                final String result = (String) _result;
                System.out.println("addAddress-:" + result);
                // The toast and finish are posted with runOnUiThread so they run on the main
                // thread, whichever thread delivers handleDone.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString with a "" default means a reply with no resultCode goes to
                            // the error branch instead of throwing.
                            String resultCode = jsonObject.optString("resultCode", "");

                            if ("000".equals(resultCode)) {
                                //成功的回调
                                ToastUtils.showShort(getMyActivity(), "添加成功");

                                // addUserScore only starts its request; finish runs right after
                                // without waiting for the points reply.
                                addUserScore();

                                finish();
                            } else {
                                //错误的回调
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable t) {
                t.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    String result = HttpUtils.build(getMyActivity())
                            .load("/account/my/addAddress")
                            .param("address", address)
                            .param("phone", phone)
                            .param("name", name)
                            .headerToken()
                            .postString_Sync();
                    return result;
                } catch (Throwable t) {
                    // Wrapping in Exception lets call() pass on any Throwable, Errors included,
                    // within its declared throws clause.
                    throw new Exception(t);
                }
            }
        });
    }

    /**
     * 修改地址接口
     *
     * @param address
     * @param phone
     * @param name
     * @param address_id
     */
    private void updateAddress(final String address, final String phone, final String name, final String address_id) {
        // Same flow as addAddress, but posts to the update endpoint with address_id so the
        // existing entry is changed; success also starts addUserScore and finishes.
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object _result) {
                final String result = (String) _result;
                System.out.println("addAddress-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.optString("resultCode", "");

                            if ("000".equals(resultCode)) {
                                //成功的回调
                                ToastUtils.showShort(getMyActivity(), "修改成功");
                                addUserScore();
                                finish();
                            } else {
                                //错误的回调
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable t) {
                t.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    String result = HttpUtils.build(getMyActivity())
                            .load("/account/my/updateAddress")
                            .param("address", address)
                            .param("phone", phone)
                            .param("name", name)
                            .param("address_id", address_id)
                            .headerToken()
                            .postString_Sync();
                    return result;
                } catch (Throwable t) {
                    throw new Exception(t);
                }
            }
        });
    }

    /**
     * 用户添加积分接口
     */
    private void addUserScore() {
        // Both reply branches only log the message, so the points result never changes what this
        // screen shows or does.
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object _result) {
                final String result = (String) _result;
                System.out.println("addUserScore-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.optString("resultCode", "");

                            if ("000".equals(resultCode)) {
                                //成功的回调
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            } else {
                                //错误的回调
                                String msg = jsonObject.getString("message");
                                System.out.println("msg--:" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable t) {
                t.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    String result = HttpUtils.build(getMyActivity())
                            .load("/index/points/add")
                            .param("points_rule_id", "5")
                            .headerToken()
                            .postString_Sync();
                    return result;
                } catch (Throwable t) {
                    throw new Exception(t);
                }
            }
        });
    }

}
