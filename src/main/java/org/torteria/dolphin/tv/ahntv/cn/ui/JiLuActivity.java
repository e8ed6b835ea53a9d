/*
 * Lists either the passport's purchase records or its check-in records, chosen by the "type"
 * intent extra. The title and the endpoint both follow that choice. One token-authenticated GET
 * fills the list once. Its JSON reply goes straight to the adapter on success, and otherwise the
 * server's message is shown as a toast.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.adapter.QianDaoAdapter;
import org.torteria.dolphin.tv.ahntv.cn.bean.PassportOrderBean;
import org.torteria.dolphin.tv.ahntv.cn.http.HttpUtils;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.BaseActivity;
import org.torteria.dolphin.tv.ahntv.cn.util.ToastUtils;

/**
 * The passport's purchase records ("type" "buy") or check-in records ("qiandao").
 */
public class JiLuActivity extends BaseActivity {

    /**
     * Handed to the adapter below, which starts out over this empty list.
     */
    private final List<PassportOrderBean.DataBean> mList = new ArrayList<>();
    private QianDaoAdapter mAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_jilu;
    }

    @Override
    protected void addHeadColor() {
        addDefaultHeadColor2();
    }

    @Override
    protected void initData() {
        // Any value other than "buy", including a missing extra, gives the check-in view.
        boolean buy = "buy".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.tv_jilu_title)).setText(buy ? "购买记录" : "签到记录");
        findViewById(R.id.tv_jilu_back).setOnClickListener(v -> finish());
        ListView listView = findViewById(R.id.lv_jilu);
        // The empty view stays visible until the adapter has rows, including when the request
        // fails.
        listView.setEmptyView(findViewById(R.id.tv_jilu_empty));
        listView.setAdapter(mAdapter = new QianDaoAdapter(this, mList));
        HttpUtils.build(this)
                .load(buy ? "/account/passport/buyList" : "/account/passport/checkInList")
                .headerToken()
                .get(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(activity, "加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject json = JSON.parseObject(response);
                        // Only resultCode "000" counts as success; the "data" array is then parsed
                        // into beans and given to the adapter.
                        if ("000".equals(json.getString("resultCode"))) {
                            mAdapter.notifyDataSetChanged(JSON.parseArray(json.getString("data"), PassportOrderBean.DataBean.class), true);
                        } else {
                            // Any other code shows the server's message text.
                            ToastUtils.showShort(activity, json.getString("message"));
                        }
                    }
                });
    }
}
