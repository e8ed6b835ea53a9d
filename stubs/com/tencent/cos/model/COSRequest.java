package com.tencent.cos.model;

/** Stands in for Tencent COS's request base class. */
public class COSRequest {
}
