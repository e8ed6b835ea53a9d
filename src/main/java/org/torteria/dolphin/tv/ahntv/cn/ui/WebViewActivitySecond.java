/*
 * Shows a web page in a WebView and copies each page title into the header, except for type
 * "zixun", where the header is hidden. initData reads the url, id and type extras, configures the
 * WebView and, whatever the type, requests emergency share data for id. The JSON reply is parsed
 * into mShareBean. The ShareWindow popup's rows read mShareBean when tapped and do nothing while
 * it is still null.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.ShareBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.manange.ShareManager;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;

public class WebViewActivitySecond extends BaseActivity {

    private String url;
    private String id;
    private String type;
    private WebView webview;
    private TextView tvTitle;
    private ImageView back;
    private LinearLayout linear;
    private View view;
    private LinearLayout linearPyq;
    private LinearLayout linearWeixin;
    private LinearLayout linearWeibo;
    private LinearLayout linearQqMonment;
    private LinearLayout linearQq;
    private TextView tvCancel;
    /**
     * Set only by getShareData. It stays null until a reply parses, and every share row checks it
     * before sharing.
     */
    private ShareBean mShareBean;


    /**
     * Unlike the header logic in initData, this client always copies the page title into the
     * header. For "zixun" the header is hidden, but its text still changes.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }
    };

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_web_second;
    }

    @Override
    protected void initData() {
        linear = findViewById(R.id.linear);
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tvTitle = findViewById(R.id.tv_title);

        //获取控件
        webview = findViewById(R.id.webview);

        //支持 JavaScript
        WebSettings settings = webview.getSettings();
        // Enables JavaScript, and the next line lets scripts open windows without a user gesture.
        settings.setJavaScriptEnabled(true);//启用js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebChromeClient(mWebChromeClient);
        //加载
        webview.loadUrl(url);

        // 设置下载监听
        webview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are handed to an app that handles ACTION_VIEW for the link. If none
                // exists, nothing happens.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });



        // "zixun" hides the header. Every other type, including a null type, keeps it visible and
        // shows the page title.
        if ("zixun".equals(type)) {
            tvTitle.setVisibility(View.GONE);
        }

        // Runs for every type, not just one, so each page opened here fetches emergency share data
        // for the id extra.
        getShareData(id);


    }

    /**
     * Sends a GET to the emergency-share endpoint with emergency_id set to the id extra. The reply
     * arrives asynchronously in onResponse.
     */
    private void getShareData(String id) {
        HttpUtils.build(WebViewActivitySecond.this)
                .load("/index/share/emergencyShare")
                .param("emergency_id", id)
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only printed, so mShareBean stays null on first load. The
                        // int id parameter shadows the String one and is not used.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("分享数据：" + response);
                        // Gson returns null for an empty body; malformed JSON, such as an error
                        // page, is caught. A null bean makes every share row ignore taps.
                        try {
                            mShareBean = new Gson().fromJson(response, ShareBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }


    /**
     * Full-screen share sheet. Every row shares one section of mShareBean through shareLiveShare
     * and closes the popup only if the bean has arrived.
     */
    class ShareWindow extends PopupWindow {
        public ShareWindow(Context context) {
            super(context);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Focusable and outside-touchable, with a non-null background, let the back key and
            // outside touches dismiss it.
            setOutsideTouchable(true);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Inflated without a parent because the popup's MATCH_PARENT size governs the layout.
            View view = LayoutInflater.from(context).inflate(R.layout.pop_traffic_share, null, false);

            //朋友圈
            linearPyq = view.findViewById(R.id.linear_pyq);
            linearPyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareBean != null) {
                        // Moments (WEIXIN_CIRCLE) reads the getWechatFriends section. If
                        // mShareBean is null, the tap is ignored and the popup stays open.
                        ShareManager.shareLiveShare(WebViewActivitySecond.this, mShareBean.getWechatFriends().getLink(), mShareBean.getWechatFriends().getImgUrl(), mShareBean.getWechatFriends().getTitle(), mShareBean.getWechatFriends().getDesc(), SHARE_MEDIA.WEIXIN_CIRCLE);
                        dismiss();
                    }

                }
            });


            //微信
            linearWeixin = view.findViewById(R.id.linear_weixin);
            linearWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareBean != null) {
                        // A WeChat chat (WEIXIN) reads the getWechatFriend section.
                        ShareManager.shareLiveShare(WebViewActivitySecond.this, mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.WEIXIN);
                        dismiss();
                    }
                }
            });


            //微博
            linearWeibo = view.findViewById(R.id.linear_weibo);
            linearWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareBean != null) {
                        // Weibo (SINA) is the only row besides Moments with its own section.
                        ShareManager.shareLiveShare(WebViewActivitySecond.this, mShareBean.getWeibo().getLink(), mShareBean.getWeibo().getImgUrl(), mShareBean.getWeibo().getTitle(), mShareBean.getWeibo().getDesc(), SHARE_MEDIA.SINA);
                        dismiss();
                    }
                }
            });

            //QQ空间
            linearQqMonment = view.findViewById(R.id.linear_qq_monment);
            linearQqMonment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareBean != null) {
                        // Qzone and the QQ row below reuse the getWechatFriend content.
                        ShareManager.shareLiveShare(WebViewActivitySecond.this, mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QZONE);
                        dismiss();
                    }
                }
            });

            //QQ好友
            linearQq = view.findViewById(R.id.linear_qq);
            linearQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareBean != null) {
                        ShareManager.shareLiveShare(WebViewActivitySecond.this, mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QQ);
                        dismiss();
                    }
                }
            });


            //取消
            tvCancel = view.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


            //点击其他地方消失
            WebViewActivitySecond.this.view = view.findViewById(R.id.view);
            // Qualified because the local view shadows the activity field. A tap on this
            // full-screen backdrop closes the popup.
            WebViewActivitySecond.this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


            // Set after all listeners are bound to the inflated layout.
            setContentView(view);
        }
    }

}
