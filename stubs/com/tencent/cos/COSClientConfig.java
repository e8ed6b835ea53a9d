package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

/** Stands in for Tencent COS's client settings; the local upload store needs none. */
public class COSClientConfig {

    public void setEndPoint(COSEndPoint endPoint) {
    }
}
