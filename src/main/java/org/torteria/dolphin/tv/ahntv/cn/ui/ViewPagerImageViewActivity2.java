/*
 * Shows community-post attachments by returning each one's attachment url; every "mList" item must
 * be this bean type, or the cast throws.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import org.torteria.dolphin.tv.ahntv.cn.bean.CommunityBean;

/**
 * The picture viewer over a list of CommunityBean.BbsInfoBean.BbsBean.ListBeanX.AttachmentBean.
 */
public class ViewPagerImageViewActivity2 extends ViewPagerImageViewOtherActivity {

    @Override
    protected String getUrl(Object item) {
        return ((CommunityBean.BbsInfoBean.BbsBean.ListBeanX.AttachmentBean) item).getAttachment_url();
    }
}
