/*
 * Shows recommended-post attachments by returning each one's attachment url; every "mList" item
 * must be this bean type, or the cast throws.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import org.torteria.dolphin.tv.ahntv.cn.bean.HomeHotRecommendBean;

/**
 * The picture viewer over a list of HomeHotRecommendBean.BbsInfoBean.BbsBean.AttachmentBean.
 */
public class ViewPagerImageViewActivity1 extends ViewPagerImageViewOtherActivity {

    @Override
    protected String getUrl(Object item) {
        return ((HomeHotRecommendBean.BbsInfoBean.BbsBean.AttachmentBean) item).getAttachment_url();
    }
}
