/*
 * Holds a follow list of JGItem entries, each with a company name, slogan, id and logo, plus total
 * and currentNumber strings.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

import java.util.List;

public class FollowMyJGBean extends BaseBean {

    public String total;
    public String currentNumber;

    public List<JGItem> follow;

    public static class JGItem {
        public String company_name;
        public String slogan;
        public String company_id;
        public String logo;
    }
}
