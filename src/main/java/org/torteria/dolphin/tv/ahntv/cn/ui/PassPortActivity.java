/*
 * Shows the passport membership screen: it reads the activation status and expiry date from the
 * launching Intent, loads the rights list and prices from the server, and lets the user pay either
 * through the Alipay SDK or through the WXPayUtils builder. Both payment paths end in
 * getOrderStatus, which on a paid order calls getPassportDate("2") to redraw the header as
 * activated. For an active member, a tap on the code area checks storage permission, downloads a
 * QR image to external storage and shows it in EWMPopWindow. That popup's Timer polls the check-in
 * state every second while the shared state flag is true. Fields such as payType, mApaybean,
 * weixinPaybean and time are written by one callback and read by later ones, so the order of these
 * calls matters.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.QuanyiAdapter;
import org.torteria.dolphin.tv.ahntv.cn.bean.ApayBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.CheckPayBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.EwmLunxunBean;
import org.torteria.dolphin.tv.ahntv.cn.bean.Passportbean;
import org.torteria.dolphin.tv.ahntv.cn.bean.WeixinPaybean;
import org.torteria.dolphin.tv.ahntv.cn.event.PayEvent;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.http.ServiceUrlManager;
import org.torteria.dolphin.tv.ahntv.cn.manange.LoginManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.AuthResult;
import org.torteria.dolphin.tv.ahntv.cn.util.PayResult;
import org.torteria.dolphin.tv.ahntv.cn.util.SPConstans;
import org.torteria.dolphin.tv.ahntv.cn.util.SharedPreferenceUtil;
import org.torteria.dolphin.tv.ahntv.cn.util.WXPayUtils;
import org.torteria.dolphin.tv.ahntv.cn.widget.GridViewForScrollView;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the click listener for the back and menu icons, both payment rows, the agreement link,
 * the pay button and the code area; onClick dispatches on the view id.
 */
public class PassPortActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private ImageView imgJifen;
    private ScrollView scrollView;
    private RelativeLayout relative;
    private ImageView imgVip;
    private TextView tvPassportKaitong;
    private TextView tvPassportQuanyi;
    private View view;
    private GridViewForScrollView gridview;
    private LinearLayout linearZhifubaoPay;
    private ImageView imgZhifubaoSelect;
    private LinearLayout linearWeixinPay;
    private ImageView imgWeixinSelcet;
    private TextView tvKaitong;
    private RelativeLayout relativeEwm;
    /**
     * Replaced by each successful parse in getPassportDate; only the latest response is kept.
     */
    private Passportbean passportbean;
    private List<Passportbean.DataBean.RightsBean> mList = new ArrayList<>();
    private QuanyiAdapter mQuanyiAdapter;
    private RelativeLayout relative1;
    private TextView tvPassportXieyi;
    /**
     * Expiry text taken from the Intent, overwritten by getPassportDate("2") after a payment, and
     * read by EWMPopWindow for its caption, so a popup opened after paying shows the new date.
     */
    private String time;
    /**
     * Picks one of three header states in initData ("0", "1" or "2"); any other value leaves the
     * layout's own texts and images.
     */
    private String kaiTong_Status;
    private TextView tvTaocan;
    private TextView tv1;
    private TextView tvNowPrice;
    private TextView tvBeforePrice;
    private View viewTitle;
    private TextView tvTitle;
    private LinearLayout linearTitle;
    private TextView tvTitle1;
    private TextView tvTime;
    private ImageView imgEwm;
    private ImageView imgCancel;
    private View view1;
    private TextView tvBuyJilu;
    private TextView tvQiandaoJilu;
    /**
     * Starts as "2", so the Alipay branch of getPay is used until the user taps the other row;
     * getPay treats every value other than "2" as the WXPayUtils path.
     */
    private String payType = "2";
    private WeixinPaybean weixinPaybean;
    private ApayBean mApaybean;
    EwmLunxunBean ewmLunxunBean;
    private CheckPayBean checkPayBean;

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        // Both extras come from the launching Intent; time is shown in the header only for status
        // "1", and in the QR popup.
        time = getIntent().getStringExtra("time");
        kaiTong_Status = getIntent().getStringExtra("kaiTong_Status");
        viewTitle = findViewById(R.id.view_title);
        tvTitle = findViewById(R.id.tv_title);
        scrollView = findViewById(R.id.scroll_view);
        // View.setOnScrollChangeListener exists only from API 23 on, which is why the method
        // carries @SuppressLint("NewApi").
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At 120 px of scroll or less the bar keeps its image background with white icons
                // and title; from 121 px on it turns solid white with dark icons, and the light
                // status bar flag keeps the status bar icons readable.
                if (scrollY <= 120) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    imgJifen.setImageResource(R.drawable.nav_icn_more);
                    imgBack.setImageResource(R.drawable.icon_backwhi);
                    tvTitle.setTextColor(Color.parseColor("#ffffff"));
                    viewTitle.setVisibility(View.GONE);
                    linearTitle.setBackgroundResource(R.drawable.vip_img_bg_top);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    imgJifen.setImageResource(R.drawable.nav_icn_more_black);
                    imgBack.setImageResource(R.drawable.icon_back);
                    tvTitle.setTextColor(Color.parseColor("#000000"));
                    viewTitle.setVisibility(View.VISIBLE);
                    linearTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            }
        });
        // linearTitle is assigned after the listener above is registered; this works because the
        // listener only runs on a later scroll, after initData has returned.
        linearTitle = findViewById(R.id.linear_title);
        relative = findViewById(R.id.relative);
        relative1 = findViewById(R.id.relative1);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);
        imgJifen = findViewById(R.id.img_jifen);
        imgJifen.setOnClickListener(this);
        imgVip = findViewById(R.id.img_vip);
        tvPassportKaitong = findViewById(R.id.tv_passport_kaitong);
        tvPassportQuanyi = findViewById(R.id.tv_passport_quanyi);
        view = findViewById(R.id.view);
        gridview = findViewById(R.id.gridview);
        tvTaocan = findViewById(R.id.tv_taocan);
        tv1 = findViewById(R.id.tv_1);
        tvNowPrice = findViewById(R.id.tv_now_price);
        tvBeforePrice = findViewById(R.id.tv_before_price);
        linearZhifubaoPay = findViewById(R.id.linear_zhifubao_pay);
        linearZhifubaoPay.setOnClickListener(this);
        imgZhifubaoSelect = findViewById(R.id.img_zhifubao_select);
        linearWeixinPay = findViewById(R.id.linear_weixin_pay);
        linearWeixinPay.setOnClickListener(this);
        imgWeixinSelcet = findViewById(R.id.img_weixin_selcet);
        tvPassportXieyi = findViewById(R.id.tv_passport_xieyi);
        tvPassportXieyi.setOnClickListener(this);
        tvKaitong = findViewById(R.id.tv_kaitong);
        tvKaitong.setOnClickListener(this);
        relativeEwm = findViewById(R.id.relative_ewm);
        relativeEwm.setOnClickListener(this);


        // The adapter starts on the empty mList; the rights arrive later through its
        // notifyDataSetChanged(list, false) call in getPassportDate.
        mQuanyiAdapter = new QuanyiAdapter(this, mList);
        gridview.setAdapter(mQuanyiAdapter);
        // Type "1" fills the rights and prices; the request runs while the header below is set
        // from the Intent, so the two finish in any order without touching the same views.
        getPassportDate("1");

        // "0" shows the not-activated text with a gray icon, "1" shows the expiry date and reveals
        // the code area, "2" shows the expired text with a gray icon; only "1" makes relativeEwm
        // clickable on screen.
        if (kaiTong_Status.equals("0")) {
            tvPassportKaitong.setText("您当前未开通哦");
            tvPassportQuanyi.setText("开通即可享受以下专属特权");
            tvKaitong.setText("立即开通");
            imgVip.setImageResource(R.drawable.wode_icon_vip_gray);
            relativeEwm.setVisibility(View.GONE);
        } else if (kaiTong_Status.equals("1")) {
            tvPassportKaitong.setText("恭喜您开通成功");
            tvPassportQuanyi.setText("有效期至" + time);
            tvKaitong.setText("立即续费");
            imgVip.setImageResource(R.drawable.wode_icn_vip);
            relativeEwm.setVisibility(View.VISIBLE);
        } else if (kaiTong_Status.equals("2")) {
            tvPassportKaitong.setText("您的护照已到期");
            tvPassportQuanyi.setText("开通即可享受以下专属特权");
            tvKaitong.setText("立即续费");
            imgVip.setImageResource(R.drawable.wode_icon_vip_gray);
            relativeEwm.setVisibility(View.GONE);
        }


    }

    /**
     * Sends a GET with the token header, parses the reply with Gson and acts only on result code
     * "000". Type "1" fills the rights grid and both prices, adding ￥ to the original price. Any
     * other type switches the header to the activated state, using the server's end time and
     * storing it in time. Network errors are only printed.
     */
    private void getPassportDate(final String type) {
        HttpUtils.build(this)
                .load("/account/My/getPassport")
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("-------护照信息----" + response);
                        passportbean = new Gson().fromJson(response, Passportbean.class);
                        if (passportbean.getResultCode().equals("000")) {
                            if ("1".equals(type)) {
                                mQuanyiAdapter.notifyDataSetChanged(passportbean.getData().getRights(), false);
                                tvNowPrice.setText(passportbean.getData().getPrice());
                                tvBeforePrice.setText("￥" + passportbean.getData().getOriprice());
                            } else {
                                tvPassportKaitong.setText("恭喜您开通成功");
                                tvPassportQuanyi.setText("有效期至" + passportbean.getData().getEndtime());
                                time = passportbean.getData().getEndtime();
                                tvKaitong.setText("立即续费");
                                imgVip.setImageResource(R.drawable.wode_icn_vip);
                                relativeEwm.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing here; the header colours on this screen come from the scroll listener in
     * initData.
     */
    @Override
    protected void addHeadColor() {
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_passport;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_jifen:
                // A new popup is built on every tap. With clipping disabled the full-screen popup
                // can extend past the screen bounds, such as under the status bar; it is anchored
                // at the top of relative.
                BuyPopWindow buyPopWindow = new BuyPopWindow(this);
                buyPopWindow.setClippingEnabled(false);
                buyPopWindow.showAtLocation(relative, Gravity.TOP, 0, 0);
                break;
            case R.id.linear_weixin_pay:
                imgZhifubaoSelect.setImageResource(R.drawable.wode_vip_cancel);
                imgWeixinSelcet.setImageResource(R.drawable.wode_vip_sel);
                // Swaps the two check icons and routes the next getPay call to the WXPayUtils
                // branch.
                payType = "1";
                break;
            case R.id.linear_zhifubao_pay:
                imgZhifubaoSelect.setImageResource(R.drawable.wode_vip_sel);
                imgWeixinSelcet.setImageResource(R.drawable.wode_vip_cancel);
                // Swaps the icons back and routes the next getPay call to the Alipay branch.
                payType = "2";
                break;
            case R.id.tv_passport_xieyi:
                Intent intent = new Intent(PassPortActivity.this, WebViewActivity.class);
                intent.putExtra("type", "passport");
                intent.putExtra("url", ServiceUrlManager.FUWU_URL);
                startActivity(intent);
                break;
            case R.id.tv_kaitong:
                // buy_type and device are fixed at "1"; only the payment source follows the user's
                // choice. getOrderStatus later sends the same buy_type "1".
                getPay("1", payType, "1");
                break;
            case R.id.relative_ewm:
                // This area is only visible for status "1" or after getPassportDate("2"), so only
                // active members reach the download.
                quanxian();
                break;
        }
    }

    /**
     * POSTs the order and parses the reply according to source. For "2" the reply is read as
     * ApayBean, and on "000" the Alipay task starts on a new thread. For any other source it is
     * read as WeixinPaybean, and its app_response fields feed the WXPayUtils builder; the numeric
     * timestamp becomes a String through concatenation. That path reports its result later as a
     * PayEvent handled by onEvent.
     */
    private void getPay(String buy_type, final String source, String device) {
        HttpUtils.build(this).load("/pay/pay/httvpay")
                .param("buy_type", buy_type)
                .param("source", source)
                .param("device", device)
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
                                // PayTask.payV2 blocks until the payment screen returns, so it
                                // runs off the main thread and passes its result back through
                                // mHandler.
                                new Thread(payRunnable).start();
                            }
                        } else {
                            weixinPaybean = new Gson().fromJson(response, WeixinPaybean.class);
                            if (weixinPaybean.getResultCode().equals("000")) {
                                WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
                                builder.setAppId(weixinPaybean.getData().getApp_response().getAppid())
                                        .setNonceStr(weixinPaybean.getData().getApp_response().getNoncestr())
                                        .setSign(weixinPaybean.getData().getApp_response().getSign())
                                        .setTimeStamp("" + weixinPaybean.getData().getApp_response().getTimestamp())
                                        .setPrepayId(weixinPaybean.getData().getApp_response().getPrepayid())
                                        .setPartnerId(weixinPaybean.getData().getApp_response().getPartnerid())
                                        .build()
                                        .toWXPayNotSign(PassPortActivity.this);
                            }
                        }

                    }
                });
    }

    /**
     * EventBus subscriber for the WXPayUtils payment result. On success it checks the order whose
     * id came from the last weixinPaybean, so getPay must have stored that bean first; on failure
     * it shows the event's message.
     */
    @Subscribe
    public void onEvent(PayEvent payEvent) {
        if (payEvent.isSuccess()) {
            getOrderStatus(weixinPaybean.getData().getOrder_id(), "1");
        } else {
            ToastUtils.showShort(payEvent.getMsg());
        }
    }

    /**
     * Asks the server for the order state and acts only on result code "000". Status "1" refreshes
     * the header through getPassportDate("2") and shows a success toast. "2" does nothing. "3"
     * shows a failure toast. Other values are ignored.
     */
    private void getOrderStatus(String order_id, String buy_type) {
        HttpUtils.build(this).load("/pay/pay/orderStatus")
                .param("order_id", order_id)
                .param("buy_type", buy_type)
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
                                getPassportDate("2");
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
     * Reads mApaybean when run, not when created, so getPay assigns the bean before starting the
     * thread.
     */
    final Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(PassPortActivity.this);
            Map<String, String> result = alipay.payV2(mApaybean.getData().getApp_response(), true);
            Log.i("msp", result.toString());

            // Wraps the SDK's result map with the SDK_PAY_FLAG code so that handleMessage picks
            // the payment branch.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // mHandler is created in a field initializer while the activity is built on the main
            // thread, so a no-argument Handler delivers this message on the main thread, where
            // toasts and views may be touched.
            mHandler.sendMessage(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        getOrderStatus(mApaybean.getData().getOrder_id(), "1");
                    } else {
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }
                // Reads the authorization result and its result code with AuthResult and shows a
                // toast.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.showShort("授权成功");
                    } else {
                        ToastUtils.showShort("授权成功");

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Codes carried in Message.what; they are compile-time constants, so they can serve as the
     * case labels above.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Full-screen, transparent, focusable popup with two record entries. A tap on the backdrop
     * closes it, and each entry opens JiLuActivity with type "buy" or "qiandao" before closing.
     * Because it is an inner class, it writes straight into the activity's fields.
     */
    class BuyPopWindow extends PopupWindow implements View.OnClickListener {

        public BuyPopWindow(Context context) {
            super(context);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            setFocusable(true);
            // A non-null background lets outside touches and the back key dismiss the popup.
            // Color.TRANSPARENT keeps it fully transparent.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = LayoutInflater.from(context).inflate(R.layout.item_buy_jilu, null, false);
            // view1 and the two text fields are activity fields, so each new popup replaces the
            // references left by the previous one.
            view1 = view.findViewById(R.id.view);
            view1.setOnClickListener(this);
            tvBuyJilu = view.findViewById(R.id.tv_buy_jilu);
            tvBuyJilu.setOnClickListener(this);
            tvQiandaoJilu = view.findViewById(R.id.tv_qiandao_jilu);
            tvQiandaoJilu.setOnClickListener(this);
            setContentView(view);
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.view:
                    BuyPopWindow.this.dismiss();
                    break;
                case R.id.tv_buy_jilu:
                    intent = new Intent(PassPortActivity.this, JiLuActivity.class);
                    intent.putExtra("type", "buy");
                    startActivity(intent);
                    BuyPopWindow.this.dismiss();
                    break;
                case R.id.tv_qiandao_jilu:
                    intent = new Intent(PassPortActivity.this, JiLuActivity.class);
                    intent.putExtra("type", "qiandao");
                    startActivity(intent);
                    BuyPopWindow.this.dismiss();
                    break;

            }
        }
    }

    /**
     * Path chosen by downloadFile and handed to xUtils as the save target.
     */
    private String saveFilePath;
    /**
     * Latest decoded QR bitmap; EWMPopWindow draws a scaled copy, not this bitmap itself.
     */
    private Bitmap mBitmap;
    /**
     * Holds only the most recently opened QR popup.
     */
    EWMPopWindow mEWMPopWindow;
    private CircleImageView imgHead;

    /**
     * Shows the downloaded QR scaled to 460 by 460, the expiry text and the user's avatar, then
     * polls getEWMState each second. It shares state and imgSucess with the activity, so the poll
     * results change this popup's view.
     */
    class EWMPopWindow extends PopupWindow implements View.OnClickListener {

        /**
         * One Timer per popup: once cancelled a java.util.Timer cannot take new tasks, so
         * reopening the popup needs a fresh instance.
         */
        private final Timer timer = new Timer();

        public EWMPopWindow(Context context, Bitmap bitmap) {
            super(context);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_ewm, null, false);
            // Replaces the reference that initData stored in the activity's view field with this
            // popup's backdrop, which closes the popup on a tap.
            PassPortActivity.this.view = view.findViewById(R.id.view);
            PassPortActivity.this.view.setOnClickListener(this);
            imgCancel = view.findViewById(R.id.img_cancel);
            imgCancel.setOnClickListener(this);
            tvTitle1 = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
            imgEwm = view.findViewById(R.id.img_ewm);
            imgSucess = view.findViewById(R.id.img_sucess);
            imgHead = view.findViewById(R.id.img_head);
            setContentView(view);
            // The target size is fixed, so the image is stretched or squeezed to a square; a 230
            // by 230 image, for example, is scaled by 2.0 on both axes.
            Bitmap zoomed = zoomBitmap(bitmap, 460, 460);
            imgEwm.setImageBitmap(zoomed);
            tvTime.setText("有效期至" + time);
            // If reading the avatar path from the login data throws, for example because a link in
            // that chain is null, the catch loads the placeholder drawable instead.
            try {
                Picasso.with(PassPortActivity.this).load(LoginManager.getInstance().loginBean.data.big_logo).fit().placeholder(R.drawable.liveroom_img_me).into(imgHead);
            } catch (Exception e) {
                Picasso.with(PassPortActivity.this).load(R.drawable.liveroom_img_me).fit().into(imgHead);
            }

            // Resets the shared flag, which a previous popup's dismiss listener or a final poll
            // answer may have set to false, so polling runs again for this popup.
            state = true;
            // 每秒轮询签到状态，state 为 false 时暂停，弹窗关闭时停止
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer thread reads this flag while the dismiss listener and the poll
                    // replies write it; while it is false the ticks skip the request but the timer
                    // keeps running until dismiss.
                    if (state) {
                        getEWMState();
                    }
                }
            }, 0, 1000);
        }

        /**
         * Touches outside the popup and the back key also close the popup through dismiss, so
         * every way of closing it cancels the timer.
         */
        @Override
        public void dismiss() {
            super.dismiss();
            timer.cancel();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view:
                    EWMPopWindow.this.dismiss();
                    break;
                case R.id.img_cancel:
                    EWMPopWindow.this.dismiss();
                    break;

            }
        }
    }

    /**
     * Success mark inside the latest QR popup; getEWMState shows or hides it.
     */
    private ImageView imgSucess;
    /**
     * Gates the polling in EWMPopWindow: true keeps requesting, false pauses it.
     */
    private boolean state = true;

    /**
     * 下载文件
     */
    public void downloadFile() {
        // Builds a 14-digit local time stamp, year down to seconds, as the file name under
        // external storage.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String timestamp = formatter.format(curDate);

        saveFilePath = Environment.getExternalStorageDirectory() + "/" + timestamp + ".jpg";


        // xUtils request carrying the saved bearer token and a custom Accept header;
        // setSaveFilePath makes xUtils write the response body to that path and pass back the
        // File.
        RequestParams params = new RequestParams(ServiceUrlManager.getServiceBaseUrl() + "/account/My/getQRcode");
        params.addHeader("Authorization", "Bearer " + SharedPreferenceUtil.getInfoFromShared(SPConstans.SP_TOKEN));
        params.addHeader("Accept", "application/x.httv.v2+json");
        params.setSaveFilePath(saveFilePath);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // The popup opens only when a file comes back that decodes as an image. Errors,
                // other answers and cancellation leave the screen unchanged.
                if (result != null) {
                    // A null result from decodeFile means the saved bytes are not an image that
                    // can be decoded, so no popup is shown.
                    mBitmap = BitmapFactory.decodeFile(result.getAbsolutePath());
                    if (mBitmap == null) {
                        return;
                    }
                    // Shows the popup centered over relative; the dismiss listener below sets
                    // state to false so that any tick already queued skips its request.
                    mEWMPopWindow = new EWMPopWindow(PassPortActivity.this, mBitmap);
                    mEWMPopWindow.setClippingEnabled(false);
                    mEWMPopWindow.showAtLocation(relative, Gravity.CENTER, 0, 0);
                    mEWMPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            state = false;
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * GET with the token header, acted on only for result code "000". Status 1 stops polling and
     * shows the success mark. Status 2 keeps polling and hides it. Status 3 shows the
     * repeat-check-in toast, stops polling and shows the mark. Status 4 stops polling and hides
     * the mark. Any other value leaves both unchanged.
     */
    private void getEWMState() {
        HttpUtils.build(this)
                .load("/account/My/activeCheckIn")
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("-------轮询----" + response);
                        ewmLunxunBean = new Gson().fromJson(response, EwmLunxunBean.class);
                        if (ewmLunxunBean.getResultCode().equals("000")) {
                            if (1 == ewmLunxunBean.getData().getStatus()) {
                                state = false;
                                imgSucess.setVisibility(View.VISIBLE);
                            } else if (2 == ewmLunxunBean.getData().getStatus()) {
                                state = true;
                                imgSucess.setVisibility(View.GONE);
                            } else if (3 == ewmLunxunBean.getData().getStatus()) {
                                ToastUtils.showShort("重复签到");
                                state = false;
                                imgSucess.setVisibility(View.VISIBLE);
                            } else if (4 == ewmLunxunBean.getData().getStatus()) {
                                state = false;
                                imgSucess.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 将Bitmap放大或者缩小
     *
     * @param bitmap
     * @param width
     * @param heigth
     * @return
     */
    public Bitmap zoomBitmap(Bitmap bitmap, int width, int heigth) {
        // Width and height are scaled separately. The float casts keep fractions: 460 / 300 as
        // ints would give 1, while as floats it gives about 1.533.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) width / w);
        float scaleHeight = ((float) heigth / h);
        matrix.postScale(scaleWidht, scaleHeight);
        // Filtering is on (true) for smoother resampling; the result is a new bitmap and the
        // source is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Runtime permission exists only from API 23 on; below that, or when it is already granted,
     * the download starts at once. Otherwise the system dialog opens with request code 1, and
     * onRequestPermissionsResult continues from there.
     */
    private void quanxian() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(PassPortActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(PassPortActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                downloadFile();
            }
        } else {
            downloadFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. An empty grantResults, as when the request is cancelled,
        // or a denial starts nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadFile();
            }
        }
    }
}
