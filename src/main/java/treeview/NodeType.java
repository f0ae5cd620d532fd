/*
 * Two node kinds. TreeBinder and NodeWrapper.compareTo use them, and compareTo places TYPE_PARENT
 * before TYPE_CHILD.
 */
package treeview;

public enum NodeType {
	TYPE_PARENT,
	TYPE_CHILD
}
