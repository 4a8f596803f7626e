/*
 * Stand-in for Aspose.Words (com.aspose.words, not served), which WordUtils, FontChanger and TxtUtils call:
 * a node of the document tree that Document builds from a .doc/.docx with Apache POI.
 */
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

public abstract class Node {
    Node parent;
    final List<Node> children = new ArrayList<>();

    /** Removes this node from its parent. */
    public void remove() {
        if (parent != null) {
            parent.children.remove(this);
            parent = null;
        }
    }

    <T extends Node> T add(T child) {
        child.parent = this;
        children.add(child);
        return child;
    }

    /** Hands this node and the nodes below it to the visitor. */
    abstract void accept(DocumentVisitor visitor) throws Exception;

    void acceptChildren(DocumentVisitor visitor) throws Exception {
        for (Node child : new ArrayList<>(children)) {
            child.accept(visitor);
        }
    }
}
