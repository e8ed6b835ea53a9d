/*
 * Shows a web page in a WebView, with a header title and a share button whose content depends on
 * the "type" extra. initData reads the url, id and type extras, configures the WebView and picks
 * one branch per type. For "zixun" and "yingji" that branch also starts an asynchronous request,
 * and its JSON reply is parsed into mZixunShareBean or mShareBean. Tapping the share button builds
 * a ShareWindow popup. Its rows read those beans only when tapped, so sharing works only after the
 * matching response has been parsed.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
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

public class WebViewActivity extends BaseActivity {

    private String url;
    private String id;
    /**
     * Copied from the Intent extras in initData. type decides the header text, whether the share
     * button shows, which share request runs and which bean the share rows use.
     */
    private String type;
    private WebView webview;
    private TextView tvShare;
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
     * Set only by getShareData, which runs for type "yingji". It is null until a reply parses, and
     * the "yingji" share rows ignore taps while it is null.
     */
    private ShareBean mShareBean;
    /**
     * Set only by getZixunShareData, which runs for type "zixun". The share rows read it for every
     * type except "yingji", so for those other types it stays null and taps do nothing.
     */
    private ShareBean mZixunShareBean;


    /**
     * Copies each page title into the header. The check skips the five types whose header initData
     * fixes or hides, so a loaded page cannot overwrite "FM90.8" or the fixed agreement title.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // For "yingji" the title is made visible, but no text is ever set on it here.
            if (tvTitle != null && !"zixun".equals(type)&& !"xieyi".equals(type)&& !"banner".equals(type)
                    && !"yingji".equals(type)&& !"passport".equals(type)) {
                tvTitle.setText(title);
            }
        }
    };
    private String content;
    private String imgurl;

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_web;
    }

    @SuppressLint("NewApi")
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
        tvShare = findViewById(R.id.tv_share);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on every tap, which re-binds the row fields to the new
                // layout. With clipping off, the full-screen popup may extend past the screen's
                // normal bounds; linear only supplies the window to attach to.
                ShareWindow shareWindow = new ShareWindow(WebViewActivity.this);
                shareWindow.setClippingEnabled(false);
                shareWindow.showAtLocation(linear, Gravity.BOTTOM, 0, 0);
            }
        });

        //支持 JavaScript
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);//启用js
        // Lets page scripts open windows without a user gesture, for example through window.open.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebChromeClient(mWebChromeClient);
        //加载
        webview.loadUrl(url);
        // 允许混合模式

        webview.getSettings().setBlockNetworkImage(false);
        // MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http content such as images. The
        // setting exists only from API 21, which is why there is a version check and the NewApi
        // suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 设置下载监听
        webview.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are not fetched inside the WebView. The link goes to whichever app
                // handles ACTION_VIEW for it. If no app can, nothing happens.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        // The chain is matched with "literal".equals(type), so a missing extra, where type is
        // null, falls through to the last branch instead of throwing.
        if ("zixun".equals(type)) {
            // The request is sent as soon as the page opens. A tap on a share row before the reply
            // is parsed finds mZixunShareBean null and does nothing.
            getZixunShareData(id);
            tvShare.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
        }  else if ("xieyi".equals(type)) {
            // "xieyi" and "banner" get the same fixed title and no share button. onReceivedTitle
            // skips both types, so the page cannot replace the title.
            tvTitle.setText("FM90.8");
            tvTitle.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
        } else if ("banner".equals(type)) {
            tvTitle.setText("FM90.8");
            tvTitle.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
        }else if ("yingji".equals(type)) {
            // The "yingji" rows read mShareBean, filled by this emergency-share request.
            getShareData(id);
            tvTitle.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
        } else if ("passport".equals(type)) {
            tvTitle.setText("服务协议");
            tvTitle.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a GET to the emergency-share endpoint with emergency_id set to the id extra. The reply
     * arrives later in onResponse, where it is parsed into mShareBean.
     */
    private void getShareData(String id) {
        HttpUtils.build(WebViewActivity.this)
                .load("/index/share/emergencyShare")
                .param("emergency_id", id)
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("分享数据：" + response);
                        // Gson returns null for an empty body; malformed JSON, such as an error
                        // page, is caught. A null bean makes the share rows ignore taps.
                        try {
                            mShareBean = new Gson().fromJson(response, ShareBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Same flow as getShareData, but it sends news_id to the news-share endpoint and fills
     * mZixunShareBean.
     */
    private void getZixunShareData(String id) {
        HttpUtils.build(WebViewActivity.this)
                .load("/index/share/newsShare")
                .param("news_id", id)
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("分享数据：" + response);
                        try {
                            // As in getShareData, an empty body gives null and malformed JSON is
                            // caught, so in both cases the rows ignore taps.
                            mZixunShareBean = new Gson().fromJson(response, ShareBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Full-screen share sheet. Each row picks a bean and a ShareManager call from the activity's
     * type field and passes the link, image URL, title and description of one section of that
     * bean.
     */
    class ShareWindow extends PopupWindow {
        public ShareWindow(Context context) {
            super(context);
            // MATCH_PARENT in both directions makes the popup cover the whole window. The dimmed
            // or empty area is the backdrop view bound below.
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setOutsideTouchable(true);
            // Focusable and outside-touchable, with a non-null background, let the back key and
            // touches outside the popup close it.
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Inflated with no parent because PopupWindow sizes the content itself through
            // setHeight and setWidth.
            View view = LayoutInflater.from(context).inflate(R.layout.pop_traffic_share, null, false);

            //朋友圈
            linearPyq = view.findViewById(R.id.linear_pyq);
            linearPyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "yingji" uses mShareBean with shareLiveShare. Every other type uses
                    // mZixunShareBean with shareTuisongShare.
                    if ("yingji".equals(type)) {
                        if (mShareBean != null) {
                            // Moments (WEIXIN_CIRCLE) reads the getWechatFriends section, which is
                            // separate from the getWechatFriend section used for a single chat.
                            ShareManager.shareLiveShare(WebViewActivity.this, mShareBean.getWechatFriends().getLink(), mShareBean.getWechatFriends().getImgUrl(), mShareBean.getWechatFriends().getTitle(), mShareBean.getWechatFriends().getDesc(), SHARE_MEDIA.WEIXIN_CIRCLE);
                            // dismiss runs only after a share call. When the bean is still null,
                            // the popup stays open.
                            dismiss();
                        }
                    } else {
                        if (mZixunShareBean != null) {

                            ShareManager.shareTuisongShare(WebViewActivity.this, mZixunShareBean.getWechatFriends().getLink(), mZixunShareBean.getWechatFriends().getImgUrl(), mZixunShareBean.getWechatFriends().getTitle(), mZixunShareBean.getWechatFriends().getDesc(), SHARE_MEDIA.WEIXIN_CIRCLE);
                            dismiss();
                        }
                    }

                }
            });


            //微信
            linearWeixin = view.findViewById(R.id.linear_weixin);
            linearWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("yingji".equals(type)) {
                        if (mShareBean != null) {
                            // A WeChat chat (WEIXIN) reads the getWechatFriend section.
                            ShareManager.shareLiveShare(WebViewActivity.this, mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.WEIXIN);
                            dismiss();
                        }
                    } else {
                        if (mZixunShareBean != null) {
                            ShareManager.shareTuisongShare(WebViewActivity.this, mZixunShareBean.getWechatFriend().getLink(), mZixunShareBean.getWechatFriend().getImgUrl(), mZixunShareBean.getWechatFriend().getTitle(), mZixunShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.WEIXIN);
                            dismiss();
                        }
                    }
                }
            });


            //微博
            linearWeibo = view.findViewById(R.id.linear_weibo);
            linearWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("yingji".equals(type)) {
                        if (mShareBean != null) {
                            // Weibo (SINA) has its own getWeibo section in the reply.
                            ShareManager.shareLiveShare(WebViewActivity.this, mShareBean.getWeibo().getLink(), mShareBean.getWeibo().getImgUrl(), mShareBean.getWeibo().getTitle(), mShareBean.getWeibo().getDesc(), SHARE_MEDIA.SINA);
                            dismiss();
                        }
                    } else {
                        if (mZixunShareBean != null) {

                            ShareManager.shareTuisongShare(WebViewActivity.this, mZixunShareBean.getWeibo().getLink(), mZixunShareBean.getWeibo().getImgUrl(), mZixunShareBean.getWeibo().getTitle(), mZixunShareBean.getWeibo().getDesc(), SHARE_MEDIA.SINA);
                            dismiss();
                        }
                    }
                }
            });

            //QQ空间
            linearQqMonment = view.findViewById(R.id.linear_qq_monment);
            linearQqMonment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("yingji".equals(type)) {
                        if (mShareBean != null) {
                            // Qzone has no section of its own. It reuses the getWechatFriend link,
                            // image, title and description.
                            ShareManager.shareLiveShare(WebViewActivity.this, mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QZONE);
                            dismiss();
                        }
                    } else {
                        if (mZixunShareBean != null) {
                            ShareManager.shareTuisongShare(WebViewActivity.this, mZixunShareBean.getWechatFriend().getLink(), mZixunShareBean.getWechatFriend().getImgUrl(), mZixunShareBean.getWechatFriend().getTitle(), mZixunShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QZONE);
                            dismiss();
                        }
                    }
                }
            });

            //QQ好友
            linearQq = view.findViewById(R.id.linear_qq);
            linearQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("yingji".equals(type)) {
                        if (mShareBean != null) {
                            // QQ also reuses the getWechatFriend section.
                            ShareManager.shareLiveShare(WebViewActivity.this, mShareBean.getWechatFriend().getLink(), mShareBean.getWechatFriend().getImgUrl(), mShareBean.getWechatFriend().getTitle(), mShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QQ);
                            dismiss();
                        }
                    } else {
                        if (mZixunShareBean != null) {
                            ShareManager.shareTuisongShare(WebViewActivity.this, mZixunShareBean.getWechatFriend().getLink(), mZixunShareBean.getWechatFriend().getImgUrl(), mZixunShareBean.getWechatFriend().getTitle(), mZixunShareBean.getWechatFriend().getDesc(), SHARE_MEDIA.QQ);
                            dismiss();
                        }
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
            WebViewActivity.this.view = view.findViewById(R.id.view);
            // The local view shadows the activity field, so the field must be qualified. Tapping
            // this full-screen backdrop closes the popup, like the cancel row.
            WebViewActivity.this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


            // Set last, after every row listener is attached to the inflated layout.
            setContentView(view);
        }
    }

}
