/*
 * Empty container; its nested TopicEntity declares no fields or methods.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class TopicBean {

    public static class TopicEntity {
    }
}
