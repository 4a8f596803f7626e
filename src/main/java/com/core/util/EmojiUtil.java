package com.core.util;

import com.core.util.emoji.EmojiNode;
import com.core.util.emoji.StateMachine;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts and cuts text by elements as a reader sees them: one emoji sequence (flags, keycaps,
 * skin tones, ZWJ sequences) is one element, like one letter. The elements come from
 * {@link StateMachine}.
 */
public final class EmojiUtil {
    private EmojiUtil() {
    }

    /**
     * The text's elements in order, e.g. "a👍🏼b" gives ["a", "👍🏼", "b"].
     */
    public static List<String> splitElements(CharSequence str) {
        List<String> elements = new ArrayList<>();
        if (str == null) {
            return elements;
        }
        StateMachine machine = new StateMachine();
        machine.scan(str);
        for (EmojiNode node : machine.getNodes()) {
            StringBuilder element = new StringBuilder();
            for (int codePoint : node.getCodePoints()) {
                element.appendCodePoint(codePoint);
            }
            elements.add(element.toString());
        }
        return elements;
    }

    public static int countElements(CharSequence str) {
        return splitElements(str).size();
    }

    /**
     * The first {@code count} elements of the text; the text itself when it has no more.
     */
    public static CharSequence truncate(CharSequence str, int count) {
        if (str == null) {
            return null;
        }
        StateMachine machine = new StateMachine();
        machine.scan(str, count);
        if (machine.getNodeCount() < count) {
            return str;
        }
        // the scan stops right after the count-th element, at the first char not taken
        return str.subSequence(0, machine.getIndex());
    }
}
