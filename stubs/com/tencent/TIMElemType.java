package com.tencent;

/** Stands in for Tencent IM's message element kinds that the app tells apart. */
public enum TIMElemType {
    Text, Face, GroupSystem
}
