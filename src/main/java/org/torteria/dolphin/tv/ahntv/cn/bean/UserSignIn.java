/*
 * Wraps a DataBean whose single boolean signIn defaults to false.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class UserSignIn {

    public DataBean data;

    public static class DataBean {

        public boolean signIn;
    }
}
