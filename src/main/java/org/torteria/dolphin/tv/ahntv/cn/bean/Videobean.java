/*
 * Empty container; its nested VideoEntity declares no fields or methods.
 */
package org.torteria.dolphin.tv.ahntv.cn.bean;

public class Videobean {

    public static class VideoEntity {
    }
}
