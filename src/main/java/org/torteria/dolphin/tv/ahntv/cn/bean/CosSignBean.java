/*
 * Wraps a single Data object that holds sign, directory and bucket strings, next to the inherited
 * result fields.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class CosSignBean extends BaseBean {

    public Data data;

    public static class Data {
        public String sign;
        public String directory;
        public String bucket;
    }
}
