package com.tencent;

/** Stands in for Tencent IM's face (emoticon) element, received as {"type":"face","index":n}. */
public class TIMFaceElem extends TIMElem {
    private final int index;

    TIMFaceElem(int index) {
        super(TIMElemType.Face);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
