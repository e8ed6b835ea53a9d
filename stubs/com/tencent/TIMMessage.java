package com.tencent;

import java.util.ArrayList;
import java.util.List;

/** Stands in for Tencent IM's message: a list of elements. */
public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();

    public void addElement(TIMElem elem) {
        elems.add(elem);
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }
}
