package com.tencent.cos.model;

/** Stands in for Tencent COS's result: code 0 and msg "SUCCESS" on success. */
public class COSResult {
    public int code;
    public String msg;
}
