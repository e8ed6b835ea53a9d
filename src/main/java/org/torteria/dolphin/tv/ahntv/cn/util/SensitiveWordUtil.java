/*
 * Masks listed words in text. init builds a fresh character tree and swaps it in whole.
 * replaceSensitiveWord walks the text from left to right, asks matchLength for the word that
 * starts at each index, and overwrites its characters.
 */
package org.torteria.dolphin.tv.ahntv.cn.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Sensitive-word filter over a character tree (DFA). matchType 1 stops at the shortest word,
 * any other value takes the longest.
 */
public class SensitiveWordUtil {

    private static class Node {
        final Map<Character, Node> next = new HashMap<>();
        /**
         * True when the path from the root to this node spells a complete word.
         */
        boolean end;
    }

    /**
     * An empty tree until init runs, so nothing is masked before then.
     */
    private static Node root = new Node();

    public static synchronized void init(Set<String> words) {
        Node tree = new Node();
        for (String word : words) {
            Node node = tree;
            for (char c : word.toCharArray()) {
                node = node.next.computeIfAbsent(c, k -> new Node());
            }
            node.end = true;
        }
        root = tree;
    }

    /**
     * Replaces in place, so the result keeps txt's length, and after a match the scan resumes
     * behind it. With the words "ab" and "abc", the text "abcd" becomes "***d" under longest
     * matching, and "**cd" under matchType 1.
     */
    public static synchronized String replaceSensitiveWord(String txt, char replaceChar, int matchType) {
        StringBuilder result = new StringBuilder(txt);
        for (int i = 0; i < txt.length(); i++) {
            int length = matchLength(txt, i, matchType);
            for (int j = i; j < i + length; j++) {
                result.setCharAt(j, replaceChar);
            }
            if (length > 0) {
                i += length - 1;
            }
        }
        return result.toString();
    }

    private static int matchLength(String txt, int begin, int matchType) {
        Node node = root;
        int matched = 0;
        // Stops at the first character with no child node; matched keeps the length of the last
        // complete word seen, or 0 if none was seen.
        for (int i = begin; i < txt.length(); i++) {
            node = node.next.get(txt.charAt(i));
            if (node == null) {
                break;
            }
            if (node.end) {
                matched = i - begin + 1;
                if (matchType == 1) {
                    break;
                }
            }
        }
        return matched;
    }
}
