package org.torteria.dolphin.tv.ahntv.cn.bean;

import com.alibaba.fastjson.JSON;
import java.util.List;

/**
 * A chat-history row: the stored IM message, whose text element holds the MsgBean JSON.
 */
public class ChatHistoryRecord {

    public List<Elem> elems;
    public MsgBeanTwo msgBean;

    public void generateBean() {
        for (Elem elem : elems) {
            if ("text".equals(elem.type)) {
                msgBean = JSON.parseObject(elem.text, MsgBeanTwo.class);
            }
        }
    }

    public static class Elem {

        public String type;
        public String text;
    }
}
