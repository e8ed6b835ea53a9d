/*
 * Shows the user's two balances, virmoney in tv_show_zs and points in tv_show_jinbi, and fetches
 * them again on every resume. The balance request runs as a blocking GET inside a task given to
 * DCTaskMonitorCallBack. The reply is parsed, and the values written to the views, in a Runnable
 * posted to the UI thread. The rows and buttons open DiamondDetailActivity, or open
 * GetGoldCoinActivity for a result with request code 100. A result code of 100 from that screen
 * closes this one too.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity {

    @BindView(R.id.tv_show_zs)
    TextView tv_show_zs;
    @BindView(R.id.tv_show_jinbi)
    TextView tv_show_jinbi;

    @Override
    protected int getContentLayout() {
        return R.layout.my_account;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than initData also refreshes the balances after returning
        // from the detail or coin screens.
        getScore();
    }

    private void getScore() {
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object value) {
                final String result = (String) value;
                System.out.println("getTotalScore-:" + result);
                // Parsing and setText are posted to the UI thread, so the views are touched there
                // whatever thread handleDone runs on.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            /**
                             * 返回结果码
                             */
                            String result_code = jsonObject.optString("resultCode", "");

                            // "000" marks success; any other code only logs the server's message.
                            if ("000".equals(result_code)) {
                                // getJSONObject throws if data is missing, and the catch below
                                // swallows it, leaving the previous balances on screen.
                                JSONObject datas = jsonObject.getJSONObject("data");
                                // Missing or non-numeric values fall back to 0, e.g. data
                                // {"virmoney":5} shows 5 and 0.
                                int virmoney = datas.optInt("virmoney", 0);
                                int points = datas.optInt("points", 0);
                                tv_show_zs.setText(String.valueOf(virmoney));
                                tv_show_jinbi.setText(String.valueOf(points));
                            } else {
                                String message = jsonObject.getString("message");
                                System.out.println("msg--:" + message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable e) {
                e.printStackTrace();
                System.out.println("ThrowableThrowable ");
                getMyActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    // Any Throwable from the synchronous GET is wrapped so Callable.call can
                    // rethrow it as an Exception.
                    return HttpUtils.build(getMyActivity()).load("/account/My/getVirtualMoney").headerToken()
                            .getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * linearOne and bt_goPay open the same screen, as do linearSec and bt_goJinbi.
     */
    @OnClick({R.id.rl_back, R.id.linearOne, R.id.linearSec, R.id.bt_goPay, R.id.bt_goJinbi})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.linearOne:
                System.out.println("bt_goPay");
                startActivity(DiamondDetailActivity.class);
                break;
            case R.id.linearSec:
                System.out.println("bt_goJinbi");
                // Request code 100 is what onActivityResult checks for.
                startActivityForResult(new Intent(getMyActivity(), GetGoldCoinActivity.class), 100);
                break;
            case R.id.bt_goPay:
                startActivity(DiamondDetailActivity.class);
                break;
            case R.id.bt_goJinbi:
                startActivityForResult(new Intent(getMyActivity(), GetGoldCoinActivity.class), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100; e.g. the coin screen returning RESULT_OK (-1) leaves this screen
        // open.
        if (requestCode == 100 && resultCode == 100) {
            finish();
        }
    }
}
