package com.tencent.cos.common;

/** Stands in for Tencent COS's region end points; the local upload store has one. */
public enum COSEndPoint {
    COS_SH
}
