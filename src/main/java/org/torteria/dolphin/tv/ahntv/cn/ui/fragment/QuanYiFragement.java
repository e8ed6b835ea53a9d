/*
 * Shows the details of one QuanyiDetialBean.DataBean. The bean passed to newInstance travels
 * through the fragment arguments and is read back in getNeedArguments. processBusiness then fills
 * the name and description texts and loads the bean's image into imgJiasu, with a default drawable
 * as placeholder and fallback.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;

import org.torteria.dolphin.tv.ahntv.cn.R;
import org.torteria.dolphin.tv.ahntv.cn.bean.QuanyiDetialBean;
import org.torteria.dolphin.tv.ahntv.cn.ui.base.MyBaseFragment;

/**
 * description ：权益详情
 */
public class QuanYiFragement extends MyBaseFragment {

    @BindView(R.id.img_jiasu)
    ImageView imgJiasu;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.linear)
    LinearLayout linear;

    private QuanyiDetialBean.DataBean mbean;

    /**
     * Stores the bean under the key "mBean", which getNeedArguments reads back, so both keys must
     * match.
     */
    public static synchronized QuanYiFragement newInstance(QuanyiDetialBean.DataBean bean) {
        QuanYiFragement fragement = new QuanYiFragement();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mBean", bean);
        fragement.setArguments(bundle);
        return fragement;
    }

    @Override
    protected void getNeedArguments(Bundle arguments) {
        mbean = (QuanyiDetialBean.DataBean) arguments.getSerializable("mBean");
    }

    @Override
    protected void processBusiness() {
        // mbean must already be set from the arguments; if it is null, this line throws
        // NullPointerException.
        tvName.setText(mbean.getRname());
        tvContent.setText(mbean.getDesc());

        // The placeholder shows while the remote image loads; if building the request throws, the
        // catch loads the same default drawable directly.
        try {
            Picasso.with(getContext()).load(mbean.getImg()).fit().placeholder(R.drawable.wode_icon_vip_def).into(imgJiasu);
        } catch (Exception e) {
            Picasso.with(getContext()).load(R.drawable.wode_icon_vip_def).fit().into(imgJiasu);
        }

    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_quanyi;
    }

}
