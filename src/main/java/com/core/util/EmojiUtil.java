package com.core.util;

import com.core.util.emoji.EmojiNode;
import com.core.util.emoji.StateMachine;

import java.util.ArrayList;
import java.util.List;

/**
 * Counting and cutting text by what a reader sees as one character: an emoji sequence (flags,
 * keycaps, joined or toned emoji) counts as one, like a letter.
 */
public final class EmojiUtil {
    private EmojiUtil() {
    }

    /**
     * The text's characters, each emoji sequence as one.
     */
    public static List<String> splitChars(CharSequence text) {
        StateMachine machine = new StateMachine();
        machine.scan(text);
        List<String> chars = new ArrayList<>();
        for (EmojiNode node : machine.getNodes()) {
            chars.add(text.subSequence(node.getCodePoint(), node.getCodePoint() + node.getLength()).toString());
        }
        return chars;
    }

    /**
     * The first count characters of the text (all of it when it has fewer).
     */
    public static CharSequence subChars(CharSequence text, int count) {
        StateMachine machine = new StateMachine();
        machine.scan(text, count);
        return text.subSequence(0, machine.getIndex());
    }

    public static int getCharCount(CharSequence text) {
        StateMachine machine = new StateMachine();
        machine.scan(text);
        return machine.getNodeCount();
    }
}
