/*
 * Holds one run of code points cut from a string: a start value, the code points, the run's total
 * UTF-16 length and whether it counts as an emoji. StateMachine creates it with the current string
 * index as the constructor value.
 */
package com.core.util.emoji;

import java.util.Deque;
import java.util.LinkedList;

public class EmojiNode {
    private int length = 0;

    private Deque<Integer> codePoints;

    private boolean emoji = false;

    private int codePoint;

    public EmojiNode(int codePoint) {
        this.codePoint = codePoint;
    }

    /**
     * The deque is created lazily, so this never returns null, even after setCodePoints(null).
     */
    public Deque<Integer> getCodePoints() {
        if (codePoints == null){
            codePoints = new LinkedList<>();
        }
        return codePoints;
    }

    public int getLength() {
        return length;
    }

    public int getCodePoint() {
        return codePoint;
    }

    public boolean isEmoji() {
        return emoji;
    }

    public void setCodePoints(Deque<Integer> codePoints) {
        this.codePoints = codePoints;
    }

    public void setEmoji(boolean emoji) {
        this.emoji = emoji;
    }

    /**
     * Adds to the running total. StateMachine passes Character.charCount per code point, so a
     * supplementary code point adds 2.
     */
    public void addLength(int length) {
        this.length += length;
    }

    public void setCodePoint(int codePoint) {
        this.codePoint = codePoint;
    }
}
