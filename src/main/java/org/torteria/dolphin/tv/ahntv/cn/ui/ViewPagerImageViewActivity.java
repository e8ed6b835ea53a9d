/*
 * Shows traffic attachments by returning each one's attachment url; every item in "mList" must be
 * this bean type, or the cast throws.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import org.torteria.dolphin.tv.ahntv.cn.bean.TrafficBean;

/**
 * The picture viewer over a list of TrafficBean.TrafficListBean.ListBean.AttachmentListBean.
 */
public class ViewPagerImageViewActivity extends ViewPagerImageViewOtherActivity {

    @Override
    protected String getUrl(Object item) {
        return ((TrafficBean.TrafficListBean.ListBean.AttachmentListBean) item).getAttachment_url();
    }
}
