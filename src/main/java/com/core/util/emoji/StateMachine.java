package com.core.util.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a string into EmojiNodes one code point at a time. index, nodes and state persist between
 * calls, so a second scan continues from index and appends to the same list.
 */
public class StateMachine {

    private static final int ZWJ = 0x200D;
    //text presentation selector (VS15)
    private static final int VARIATION_SELECTOR_TEXT = 0xFE0E;
    //emoji presentation selector (VS16)
    private static final int VARIATION_SELECTOR_EMOJI = 0xFE0F;
    //that indicates any ASCII digit or #, *, followed by plain VS16 and U+20E3 COMBINING ENCLOSING KEYCAP
    private static final int KEYCAP = 0x20E3;
    //medium-light skin tone modifier
    private static final int SKIN_TONE_MODIFIER = 0x1F3FC;

    //states
    //none state
    private static final int STATE_NONE = 0;
    //normal emoji
    private static final int STATE_EMOJI = 1 << 0;
    //number emoji
    private static final int STATE_DIGIT = 1 << 4;
    //region emoji
    private static final int STATE_REGIONAL = 1 << 8 | STATE_EMOJI;
    //after emoji modifier
    private static final int STATE_KEYCAP = 1 << 12 | STATE_EMOJI;
    //zwj state
    private static final int STATE_ZWJ = 1 << 16;


    private ArrayList<EmojiNode> nodes = new ArrayList<>();
    private int index = 0;
    private int currentCodePoint = 0;
    /**
     * The first node starts at index 0; later nodes take the index current at flush time.
     */
    private EmojiNode currentNode = new EmojiNode(0);
    private int state = STATE_NONE;

    /**
     * mark current emoji node to emoji
     */
    private void markEmoji(){
        currentNode.setEmoji(true);
    }

    /**
     * add current to nodes and clean the currentNode and state
     */
    private void flushNode(){
        // State is reset even when the node is empty.
        state = STATE_NONE;
        // An empty node is never added, so flushing twice in a row adds nothing.
        if (!currentNode.getCodePoints().isEmpty()){
            //add to nodes
            nodes.add(currentNode);
            //reset
            currentNode = new EmojiNode(index);
        }
    }

    /**
     * check if codePoint represent emoji
     * @param codePoint input codePoint
     * @return true if it is an emoji code point
     */
    private boolean isEmojiStart(int codePoint){
        // These ranges do not reach 0x1F1FF, so regional indicators are not emoji starts and
        // cannot follow a ZWJ.
        return codePoint >= 0x1F200 && codePoint <= 0x1FFFF
                || codePoint >= 0x2500 && codePoint <= 0x2FFF
                || isEmojiSymbol(codePoint);
    }

    private boolean isEmojiModifier(int codePoint){
        // Tags
        if (codePoint >= 0xE0020 && codePoint <= 0xE007F){
            return true;
        }

        //VS15
        if (codePoint == VARIATION_SELECTOR_TEXT){
            return true;
        }

        //VS16
        if (codePoint == VARIATION_SELECTOR_EMOJI){
            return true;
        }

        //combining enclosing keycap
        if (codePoint == KEYCAP){
            return true;
        }

        return false;
    }

    /**
     * Checked before isDigit and isEmojiStart when no node is open.
     */
    private boolean isRegionalIndicator(int codePoint){
        return codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF;
    }

    private boolean isEmojiSymbol(int codePoint){
        return codePoint == 0x3030 || codePoint == 0x00A9 || codePoint == 0x00AE
                || codePoint == 0x2122 ;
    }

    private boolean isDigit(int codePoint){
        // Accepts '0' to '9', '#' (0x23) and '*' (0x2A).
        return codePoint >= 0x0030 && codePoint <= 0x0039 || codePoint == 0x0023 || codePoint == 0x002A;
    }

    private void appendCodePoint(){
        currentNode.getCodePoints().add(currentCodePoint);
        currentNode.addLength(Character.charCount(currentCodePoint));
        // Advances by 2 for a surrogate pair, keeping index on a code point boundary.
        index += Character.charCount(currentCodePoint);
    }

    private void removeLastCodePoint(){
        int codePoint = currentNode.getCodePoints().removeLast();
        // Steps index back so the removed code point is read again on the next pass.
        index -= Character.charCount(codePoint);
    }

    /**
     * get scanned nodes
     */
    public List<EmojiNode> getNodes(){
        return nodes;
    }

    /**
     * get success scan node count
     */
    public int getNodeCount(){
        return nodes.size();
    }

    /**
     * get current string index
     */
    public int getIndex(){
        return index;
    }

    /**
     * scan str and output a EmojiNode representing emoji
     * @param str input string
     */
    public void scan(CharSequence str) {
        // Each node holds at least one char, so a limit of str.length() never stops the scan
        // early.
        scan(str, str.length());
    }

    /**
     * scan string until the node count reaches limit
     * @param str input string
     * @param limit the stop count
     */
    public void scan(CharSequence str, int limit) {
        // Branches that flush without appending leave index unchanged, so the same code point is
        // rescanned from STATE_NONE.
        while (index < str.length()) {
            int codePoint = Character.codePointAt(str, index);
            currentCodePoint = codePoint;

            // Order matters: STATE_REGIONAL (0x101) and STATE_KEYCAP (0x1001) both carry the
            // STATE_EMOJI bit, so the exact REGIONAL test must precede the bit test.
            if (state == STATE_ZWJ){
                if (isEmojiStart(codePoint)){
                    state = STATE_EMOJI;
                    appendCodePoint();
                }else {
                    // The trailing ZWJ is taken back and rescanned as its own node; the code point
                    // that broke the sequence is read after it.
                    removeLastCodePoint();
                    markEmoji();
                    flushNode();
                }
            }else if (state == STATE_REGIONAL){
                if (isRegionalIndicator(codePoint)){
                    appendCodePoint();
                    markEmoji();
                    // Two indicators form one node, e.g. a pair of supplementary code points gives
                    // 4 chars.
                    flushNode();
                }else {
                    markEmoji();
                    // A lone indicator is still marked emoji; the current code point is rescanned.
                    flushNode();
                }
            } else if (state == STATE_DIGIT) {
                if (isEmojiStart(codePoint) || codePoint == VARIATION_SELECTOR_EMOJI || codePoint == KEYCAP) {
                    state = STATE_KEYCAP;
                    appendCodePoint();
                } else {
                    // The digit node is flushed unmarked and the current code point is rescanned.
                    flushNode();
                }
            }else if ((state & STATE_EMOJI) != 0){
                if (ZWJ == codePoint){
                    state = STATE_ZWJ;
                    appendCodePoint();
                }else if (isEmojiModifier(codePoint)){
                    // Equal to STATE_KEYCAP, since 0x1001 already holds bit 0.
                    state = STATE_KEYCAP | STATE_EMOJI;
                    appendCodePoint();
                }else if (currentCodePoint >= 0x1F3FB && currentCodePoint <= 0x1F3FF){
                    state = STATE_EMOJI;
                    appendCodePoint();
                } else {
                    markEmoji();
                    flushNode();
                }
            } else {
                if (isRegionalIndicator(codePoint)){
                    state = STATE_REGIONAL;
                    appendCodePoint();
                }else if (isDigit(currentCodePoint)) {
                    //this might be digit emoji as it follows a VS16 and Combining Enclosing Keycap
                    state = STATE_DIGIT;
                    appendCodePoint();
                } else if (isEmojiStart(currentCodePoint)) {
                    state = STATE_EMOJI;
                    appendCodePoint();
                } else {
                    // A code point that starts nothing becomes a one-code-point node, not marked
                    // emoji.
                    appendCodePoint();
                    flushNode();
                }
            }


            // At most one node is flushed per pass, so the loop stops right after the limit-th
            // node, with index at the first unscanned char.
            if(getNodeCount() >= limit){
                break;
            }

        }

        // STATE_ZWJ (0x10000) and STATE_DIGIT (0x10) lack the emoji bit, so a node still open in
        // them at the end is flushed unmarked.
        if (state != STATE_NONE){
            if ((state & STATE_EMOJI) != 0){
                markEmoji();
            }

            flushNode();
        }
    }

}
