/*
 * Runs the top-up screen where the user buys diamonds with one of two payment channels. initData
 * loads the member profile, whose member_status decides which price list getData puts in the grid,
 * and onResume refreshes the balance through getScore. The confirm button sends getPay for the
 * selected package. Channel "2" runs the PayTask SDK on a worker thread and reports back through
 * mHandler; the other channel hands off to WXPayUtils, and its result returns as a PayEvent. Both
 * paths end in getOrderStatus, which asks the server for the final order state and refreshes the
 * balance on success.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.ApayBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.CheckPayBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.NewUserInfo;
import org.torteria.dolphin.tv.ahntv.cn.bean.PayforBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.WeixinPaybean;
import org.torteria.dolphin.tv.ahntv.cn.event.PayEvent;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;
import org.torteria.dolphin.tv.ahntv.cn.taskframework.DCTaskMonitorCallBack;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.AuthResult;
import org.torteria.dolphin.tv.ahntv.cn.util.PayResult;
import org.torteria.dolphin.tv.ahntv.cn.util.WXPayUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.GridViewForScrollView;

/**
 * 支付界面
 */
public class DiamondDetailActivity extends BaseActivity {
    /**
     * These message codes tell mHandler which result type msg.obj holds: a raw PayTask result map,
     * or an authorisation result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @BindView(R.id.iv_select1)
    ImageView iv_select1;
    @BindView(R.id.iv_select2)
    ImageView iv_select2;
    @BindView(R.id.gridView)
    GridViewForScrollView gridView;
    @BindView(R.id.tv_show_jinbi)
    TextView tv_show_jinbi;
    @BindView(R.id.tv_text_xieyi)
    TextView tv_text_xieyi;
    PayGirdAdatper mAdapter;
    ArrayList<PayforBean> payList = new ArrayList<>();
    /**
     * 2 selects the PayTask channel and 1 the other one. It is sent as the "source" parameter and
     * also picks the branch in getPay's response handler.
     */
    int payStyle = 2;//默认支付宝支付
    private ApayBean mApaybean;
    private WeixinPaybean weixinPaybean;
    /**
     * payV2 returns only after the payment flow finishes, so this runnable runs on its own thread.
     * It passes the result map back to mHandler, because views can't be touched from here. It
     * reads mApaybean, which must be set before the thread starts.
     */
    final Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(DiamondDetailActivity.this);
            Map<String, String> result = alipay.payV2(mApaybean.getData().getApp_response(), true);
            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, and handleMessage runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as paid here, and even then the order is confirmed
                    // with the server. Any other status shows a failure toast and logs the code.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Type "2" matches the buy_type that getPay sends for diamond purchases.
                        getOrderStatus(mApaybean.getData().getOrder_id(), "2");
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        ToastUtils.showShort("支付失败");
                        System.out.println(
                                "----------------支付失败-----------------------------" + resultStatus);

                    }
                    break;
                }
                // Success needs both resultStatus "9000" and result code "200"; any other pair
                // shows the failure toast.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(),
                            "200")) {
                        ToastUtils.showShort("授权成功");
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.showShort("授权失败");

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.diamond_detail_activity;
    }

    @Override
    protected void addHeadColor() {

    }

    /**
     * Selects the first channel's icon to match the default payStyle of 2. It binds the adapter to
     * the shared payList, which stays empty until the user info and price list come back.
     */
    @Override
    protected void initData() {
        iv_select1.setImageResource(R.drawable.accounts_icon_sel);
        iv_select2.setImageResource(R.drawable.accounts_icon_cancel);
        mAdapter = new PayGirdAdatper(payList, getMyActivity());
        gridView.setAdapter(mAdapter);
        // Starts the chain getUserInfor, then getData. The price list must wait for member_status,
        // so it is fetched only after the profile arrives.
        getUserInfor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getScore();
    }

    /**
     * Filled in by getUserInfor; 1 means member. It stays 0 until then, and getData reads it to
     * choose which packages to show.
     */
    private int member_status = 0;

    /**
     * Receives the result of the payment made through WXPayUtils. On success it confirms the order
     * recorded in weixinPaybean, which getPay must have filled before that payment began.
     */
    @Subscribe
    public void onEvent(PayEvent paye) {
        if (paye.isSuccess()) {
            getOrderStatus(weixinPaybean.getData().getOrder_id(), "2");
        } else {
            ToastUtils.showShort(paye.getMsg());
        }
    }

    /**
     * Polls the order state once. A resultCode of "000" with status "1" refreshes the balance and
     * shows success. Status "3" shows failure. Status "2" and any other value do nothing, and
     * there is no retry. Network errors are only printed.
     */
    private void getOrderStatus(String orderId, String type) {
        HttpUtils.build(this)
                .load("/pay/pay/orderStatus")
                .param("order_id", orderId)
                .param("buy_type", type)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("-------支付状态查询----" + response);
                        checkPayBean = new Gson().fromJson(response, CheckPayBean.class);
                        if (checkPayBean.getResultCode().equals("000")) {
                            if (checkPayBean.getData().getStatus().equals("1")) {
                                getScore();
                                ToastUtils.showShort("支付成功");
                            } else if (checkPayBean.getData().getStatus().equals("2")) {

                            } else if (checkPayBean.getData().getStatus().equals("3")) {
                                ToastUtils.showShort("支付失败");
                            }
                        }
                    }
                });

    }

    /**
     * Holds the last order-status response; it is overwritten on each query.
     */
    private CheckPayBean checkPayBean;

    /**
     * One handler for all annotated views, told apart by id. The two channel rows change payStyle
     * and swap the two selection icons so that exactly one shows as selected.
     */
    @OnClick({R.id.rl_back, R.id.rl_zhixin, R.id.rl_zhifubao, R.id.linear_xieyi, R.id.bt_mingxi, R.id.bt_sure})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_zhifubao:
                System.out.println("rl_zhifubao");
                payStyle = 2;
                iv_select1.setImageResource(R.drawable.accounts_icon_sel);
                iv_select2.setImageResource(R.drawable.accounts_icon_cancel);
                break;
            case R.id.rl_zhixin:
                payStyle = 1;
                System.out.println("rl_zhixin");
                iv_select1.setImageResource(R.drawable.accounts_icon_cancel);
                iv_select2.setImageResource(R.drawable.accounts_icon_sel);

                break;
            case R.id.linear_xieyi:
                System.out.println("linear_xieyi");
                Intent intent = new Intent(getMyActivity(), ShowWebViewActivity.class);
                // Opens the web page held in ServiceUrlManager.CHONG_ZHI in the web-view screen.
                intent.putExtra("mUrl", ServiceUrlManager.CHONG_ZHI);
                startActivity(intent);
                break;
            case R.id.bt_mingxi:
                System.out.println("bt_mingxi");
                startActivity(DiamondOrGoldDetailActivity.class);
                break;
            case R.id.bt_sure:
                System.out.println("bt_sure--:" + payStyle);
                // Sends a purchase request for each package flagged as selected. The grid's click
                // handler clears every flag before setting one, so after a tap only one request
                // goes out; with nothing flagged, nothing is sent.
                for (PayforBean mPayforBean : payList) {
                    if (mPayforBean.isHavePay()) {
                        System.out.println("need--:" + mPayforBean.getMoney());
                        // Arguments in order: buy_type "2", the package id, the channel from
                        // payStyle, and the constant "1" sent as the device parameter.
                        getPay("2", mPayforBean.getId() + "", payStyle + "", "1");
                    }
                }
                break;
        }
    }

    /**
     * Creates the order on the server and starts the client payment for it. The reply is parsed as
     * the bean type that matches source, and only a resultCode of "000" goes on to pay; other
     * replies and network errors are only printed.
     */
    private void getPay(String buy_type, String virtualMoneyId, String source, String magazine_id) {
        HttpUtils.build(this)
                .load("/pay/pay/httvpay")
                .param("buy_type", buy_type)
                .param("virtualMoneyId", virtualMoneyId)
                .param("source", source)
                .param("device", magazine_id)
                .headerToken()
                .postString(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("-------钻石或者护照购买----" + response);
                        if ("2".equals(source)) {
                            mApaybean = new Gson().fromJson(response, ApayBean.class);
                            if (mApaybean.getResultCode().equals("000")) {
                                // Starts payRunnable on a new thread only after mApaybean is
                                // assigned, because the runnable reads its app_response.
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        } else {
                            weixinPaybean = new Gson().fromJson(response, WeixinPaybean.class);
                            if (weixinPaybean.getResultCode().equals("000")) {
                                // Copies the signed fields from the server reply into the builder,
                                // turning the timestamp into a string, and starts the payment. The
                                // outcome later arrives at onEvent.
                                new WXPayUtils.WXPayBuilder().setAppId(weixinPaybean.getData().getApp_response().getAppid())
                                        .setNonceStr(weixinPaybean.getData().getApp_response().getNoncestr())
                                        .setSign(weixinPaybean.getData().getApp_response().getSign())
                                        .setTimeStamp(weixinPaybean.getData().getApp_response().getTimestamp() + "")//时间戳
                                        .setPrepayId(weixinPaybean.getData().getApp_response().getPrepayid())
                                        .setPartnerId(weixinPaybean.getData().getApp_response().getPartnerid())
                                        .build().toWXPayNotSign(DiamondDetailActivity.this);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the balance with a blocking request inside the task monitor, which shows the "加载中…"
     * indicator since its flag is true. It then shows data.virmoney, which defaults to 0 when the
     * field is missing.
     */
    private void getScore() {
        new DCTaskMonitorCallBack(getMyActivity(), true, "加载中…") {
            @Override
            protected void handleDone(Object object) {
                final String result = (String) object;
                System.out.println("getTotalScore-:" + result);
                // handleDone may be called off the main thread, so parsing and the view update are
                // posted to the UI thread. A malformed reply is caught and printed.
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            String resultCode = json.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                JSONObject data = json.getJSONObject("data");
                                int virmoney = data.optInt("virmoney", 0);
                                tv_show_jinbi.setText(String.valueOf(virmoney));
                            } else {
                                String msg = json.getString("message");
                                System.out.println("msg--:" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable error) {
                error.printStackTrace();
                System.out.println("ThrowableThrowable ");
                getMyActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {

            // Any Throwable from the blocking request is wrapped in an Exception, because
            // Callable.call can throw only Exception.
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils
                            .build(getMyActivity())
                            .load("/account/My/getVirtualMoney")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * Loads all packages, keeps either the member list (is_member == 1) or the standard list to
     * match member_status, appends it to payList and preselects the first entry.
     */
    private void getData() {
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object object) {
                final String result = (String) object;
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            String resultCode = json.optString("resultCode", "");
                            if ("000".equals(resultCode)) {

                                List<PayforBean> amoungList = JSON.parseArray(json.getString("data"),
                                        PayforBean.class);
                                ArrayList<PayforBean> list1 = new ArrayList<>();//会员可购买的钻石
                                ArrayList<PayforBean> list2 = new ArrayList<>();//普通用户购买的
                                // Splits packages by is_member: those with value 1 go to list1,
                                // every other value goes to list2.
                                for (PayforBean mPayforBean : amoungList) {
                                    if (mPayforBean.getIs_member() == 1) {
                                        list1.add(mPayforBean);
                                    } else {
                                        list2.add(mPayforBean);
                                    }
                                }
                                //会员
                                if (member_status == 1) {
                                    System.out.println("11111");
                                    payList.addAll(list1);
                                    payList.get(0).setHavePay(true);
                                } else {
                                    System.out.println("22222222");
                                    payList.addAll(list2);
                                    payList.get(0).setHavePay(true);
                                }

                                System.out.println("sizz--:" + payList.size());
                                // The adapter shares payList itself, so notifying it is enough to
                                // show the new rows.
                                mAdapter.notifyDataSetChanged();
                            } else {
                                String msg = json.getString("message");
                                System.out.println("msg--:" + msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable error) {
                error.printStackTrace();
                System.out.println("ThrowableThrowable ");
                getMyActivity();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils
                            .build(getMyActivity())
                            .load("/account/Award/virtualMoneyList")
                            .param("source", "1")
                            .headerToken()
                            .getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * Loads the member profile and stores member_status. Only on resultCode "000" does it go on to
     * getData, so a failed profile request leaves the grid empty.
     */
    private void getUserInfor() {
        new DCTaskMonitorCallBack(getMyActivity(), false, "加载中…") {
            @Override
            protected void handleDone(Object object) {
                final String result = (String) object;
                System.out.println("get_user_information-:" + result);
                getMyActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            String resultCode = json.optString("resultCode", "");
                            if ("000".equals(resultCode)) {
                                NewUserInfo information = JSON.parseObject(json.getString("data"),
                                        NewUserInfo.class);
                                member_status = information.getMember_status();
                                System.out.println("member_status--:" + member_status);
                                // Called here, after member_status is set, so getData filters on
                                // the real value and not the default 0.
                                getData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable error) {
                error.printStackTrace();
                System.out.println("ThrowableThrowable ");
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    return HttpUtils.build(getMyActivity()).load("/account/My/memberDetail").headerToken().getString_Sync();
                } catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * Shows the packages as tiles over the list it is given, which is the activity's payList. A
     * tap marks exactly one item as selected, and bt_sure reads that selection.
     */
    private class PayGirdAdatper extends BaseAdapter {
        private ArrayList<PayforBean> mList;

        public ArrayList<PayforBean> getList() {
            return mList;
        }

        private Context context;

        public PayGirdAdatper(ArrayList<PayforBean> list, Context mcontext) {
            this.mList = list;
            context = mcontext;
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public PayforBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a tile and caches its three child views in a ViewHolder on the tag, so
            // recycled views skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.diamond_pay_item, parent,
                        false);
                holder = new ViewHolder();
                holder.rl_bg = convertView.findViewById(R.id.rl_bg);
                holder.tv_text1 = convertView.findViewById(R.id.tv_text1);
                holder.tv_text2 = convertView.findViewById(R.id.tv_text2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PayforBean bean = getItem(position);
            // Picks the background from the item's selected flag, so after notifyDataSetChanged
            // every tile shows the current selection.
            if (bean.isHavePay()) {
                holder.rl_bg.setBackgroundResource(R.drawable.diamond_shape_layer_select);
            } else {
                holder.rl_bg.setBackgroundResource(R.drawable.diamond_shape_layer_select_two);
            }
            // Labels are the diamond count with "钻石" and the price with "元"; for example virmoney
            // 60 and money 6 show "60钻石" and "6元".
            holder.tv_text1.setText(bean.getVirmoney() + "钻石");
            holder.tv_text2.setText(bean.getMoney() + "元");
            // The listener is attached again on each bind so that it captures the bean now shown
            // by this recycled view.
            holder.rl_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag before setting the tapped one, so at most one package
                    // stays selected however many taps come before.
                    for (PayforBean mPayforBean : mList) {
                        mPayforBean.setHavePay(false);
                    }
                    bean.setHavePay(true);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public RelativeLayout rl_bg;
            public TextView tv_text1;
            public TextView tv_text2;
        }
    }
}
