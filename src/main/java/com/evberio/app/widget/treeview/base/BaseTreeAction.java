/*
 * Contract for operating on a tree of TreeNode objects: expanding, collapsing or toggling one
 * node, a whole level or every node, adding a child under a parent, deleting a node and listing
 * nodes.
 */
package com.evberio.app.widget.treeview.base;

import com.evberio.app.widget.treeview.TreeNode;

import java.util.List;

public interface BaseTreeAction {

    void expandNode(TreeNode treeNode);

    void collapseNode(final TreeNode treeNode);

    void collapseAll();

    void expandAll();

    void toggleNode(final TreeNode node);

    void addNode(final TreeNode parent, final TreeNode nodeToAdd);

    void deleteNode(final TreeNode node);

    void expandLevel(int level);

    void collapseLevel(int level);

    List<TreeNode> getAllNodes();


}
