/*
 * Shows post-detail attachments by returning each one's attachment url; every "mList" item must be
 * this bean type, or the cast throws.
 */
package org.torteria.dolphin.tv.ahntv.cn.ui;

import org.torteria.dolphin.tv.ahntv.cn.bean.CommunityDetialBean;

/**
 * The picture viewer over a list of CommunityDetialBean.BbsInfoBean.AttachmentBean.
 */
public class ViewPagerImageViewActivity3 extends ViewPagerImageViewOtherActivity {

    @Override
    protected String getUrl(Object item) {
        return ((CommunityDetialBean.BbsInfoBean.AttachmentBean) item).getAttachment_url();
    }
}
