/*
 * Loads a "|"-separated word list from the app's assets into a set, then passes it to
 * SensitiveWordUtil to replace matches in a text with '*'. The list is read again from the assets
 * on every filterChatContent call.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import android.content.Context;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * 敏感词汇过滤类
 */

public class SensitiveUtils {

    /**
     * 从assets中读取以"|"分隔的敏感词库,返回敏感词集合
     */

    public static Set<String> initSensitive(Context context) {
        Set<String> words = null;
        InputStream is;
        try {
            is = context.getAssets().open("mingan.txt");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String result = new String(buffer);
            // split drops trailing empty strings, so a final "|" adds no empty word, and the set
            // merges duplicate words.
            String[] parts = result.split("\\|");
            words = new HashSet<>();
            for (String word : parts) {
                words.add(word);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is null if the asset cannot be opened or read.
        return words;
    }

    //调用算法 过滤敏感词汇
    public static String filterChatContent(Context context, String content) {
        // A null set is passed on to SensitiveWordUtil unchanged.
        Set<String> set = initSensitive(context);
        SensitiveWordUtil.init(set);
        String filtered = SensitiveWordUtil.replaceSensitiveWord(content, '*', 1);
        System.out.println("输出语言---:" + filtered);
        return filtered;
    }

}
