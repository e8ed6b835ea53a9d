package com.tencent;

/** Stands in for Tencent IM's text element (relayed as {"type":"text","text":..}). */
public class TIMTextElem extends TIMElem {
    private String text;

    public TIMTextElem() {
        super(TIMElemType.Text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
