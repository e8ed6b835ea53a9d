/*
 * Holds one home entry with three payload slots: a ThemeBean list, a video entity and a topic
 * entity. generateType derives businessType from the slots that are set, so it has to run after
 * the setters. Until it runs, businessType stays 0 unless it is set directly.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.util.List;

public class HomeBeanNew {

    private List<ThemeBean> channelTypeOne = null;//根据类型确定，为空代表不是该属性
    private Videobean.VideoEntity channelTypeTwo = null;
    private TopicBean.TopicEntity channelTypeThree = null;

    private int businessType = 0;//业务类型 1、2、3

    public List<ThemeBean> getChannelTypeOne() {
        return channelTypeOne;
    }

    public void setChannelTypeOne(List<ThemeBean> channelTypeOne) {
        this.channelTypeOne = channelTypeOne;
    }

    public Videobean.VideoEntity getChannelTypeTwo() {
        return channelTypeTwo;
    }

    public void setChannelTypeTwo(Videobean.VideoEntity channelTypeTwo) {
        this.channelTypeTwo = channelTypeTwo;
    }

    public TopicBean.TopicEntity getChannelTypeThree() {
        return channelTypeThree;
    }

    public void setChannelTypeThree(TopicBean.TopicEntity channelTypeThree) {
        this.channelTypeThree = channelTypeThree;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * Checks the slots in the order one, two, three. If both channelTypeOne and channelTypeTwo are
     * set, the result is 1. If no slot is set, the result still falls through to 3, not 0.
     */
    public void generateType() {
        if (channelTypeOne != null) {
            businessType = 1;
        } else if (channelTypeTwo != null) {
            businessType = 2;
        } else {
            businessType = 3;
        }
    }
}
