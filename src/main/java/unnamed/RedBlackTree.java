/*
 * Keeps objects sorted in a red-black tree, using the given comparator or, when it is null, the
 * elements' natural ordering. owner links lead to smaller values and peer links to larger or equal
 * ones, so equal elements can be stored more than once and each one counts toward size. Inserts
 * and removals make a plain binary-search-tree change and then recolor and rotate to restore
 * balance; a rotation may move the root, so head is updated inside the rotations. Lookups return
 * nodes, and the shared sentinel is turned into null for callers.
 */
package unnamed;

import java.util.Comparator;

/**
 * Red-black tree whose leaves and the root's parent are one shared sentinel node.
 */
public class RedBlackTree {
  /**
   * Root node, or the sentinel when the tree is empty.
   */
  private RedBlackNode head;
  private final RedBlackNode sentinel;
  /**
   * Number of stored elements, maintained by insertNode and removeNode.
   */
  private int count = 0;
  /**
   * When null, elements must implement Comparable.
   */
  private Comparator comparator;

  public RedBlackTree(Comparator comparator) {
    sentinel = new RBNode();
    sentinel.setValue("sentinel");
    // All three links point back at the sentinel, so following any link from it stays on it.
    sentinel.owner = sentinel.peer = sentinel;
    sentinel.parent = sentinel;
    head = sentinel;
    this.comparator = comparator;
  }

  public RedBlackTree() {
    this(null);
  }

  public void clear() {
    // Only the root reference is dropped; the nodes are not unlinked one by one.
    head = sentinel;
    count = 0;
  }

  class RBNode extends RedBlackNode {
    private Object value = null;

    @Override
    public Object getValue() {
      return value;
    }

    @Override
    public void setValue(Object value) {
      this.value = value;
    }

    public RBNode() {
      parent = this;
      owner = this;
      peer = this;
    }

    public RBNode(Object value, RedBlackNode sentinel) {
      super(sentinel);
      this.value = value;
    }
  }

  public RedBlackNode getSentinel() {
    return sentinel;
  }

  public int size() {
    return count;
  }

  public boolean isEmpty() {
    return count == 0;
  }

  public boolean contains(Object element) {
    return findNode(element) != null;
  }

  public RedBlackNode findNode(Object element) {
    RedBlackNode cursor = head;
    // With duplicates, this returns the first equal node met on the path from the root.
    while (cursor != sentinel) {
      int order = compare(element, cursor.getValue());
      if (order < 0) {
        cursor = cursor.owner;
      }
      else if (order > 0) {
        cursor = cursor.peer;
      }
      else {
        return cursor;
      }
    }
    return null;
  }

  private int compare(Object obj1, Object obj2) {
    if (comparator != null) {
      return comparator.compare(obj1, obj2);
    }

    return ((Comparable)obj1).compareTo(obj2);
  }

  /**
   * Returns a node equal to e if one lies on the search path, else the node with the greatest
   * value below e, or null. Example: with 10, 20 and 30 stored, e = 25 gives 20, e = 20 gives 20,
   * and e = 5 gives null.
   */
  public RedBlackNode ceilingNode(Object e) {
    if (head == sentinel) {
      return null;
    }

    RedBlackNode previous = sentinel;
    RedBlackNode exactHit = null;
    RedBlackNode temp = head;

    while (temp != sentinel) {
      int order = compare(e, temp.getValue());
      if (order == 0) {
        exactHit = temp;
      }
      // The search keeps moving toward smaller values after a match, so with duplicates the last
      // equal node seen is the one returned.
      if (order <= 0) {
        temp = temp.owner;
      }
      else {
        previous = temp;
        temp = temp.peer;
      }
    }
    if (exactHit != null) {
      return exactHit;
    }
    else if (previous == sentinel) {
      return null;
    }
    return previous;
  }

  /**
   * Returns the node with the greatest value strictly below e, or null. Example: with 10, 20 and
   * 30 stored, e = 20 gives 10 and e = 10 gives null.
   */
  public RedBlackNode higherNode(Object e) {
    if (head == sentinel) {
      return null;
    }

    RedBlackNode previous = sentinel;
    RedBlackNode temp = head;

    while (temp != sentinel) {
      int order = compare(e, temp.getValue());
      if (order <= 0) {
        temp = temp.owner;
      }
      else {
        previous = temp;
        temp = temp.peer;
      }
    }
    if (previous == sentinel) {
      return null;
    }
    return previous;
  }

  /**
   * Returns a node equal to e if one is found, else the node with the smallest value above e, or
   * null. Example: with 10, 20 and 30 stored, e = 25 gives 30 and e = 35 gives null.
   */
  public RedBlackNode searchFrom(Object e, Object e2) {
    if (head == sentinel) {
      return null;
    }

    RedBlackNode previous = sentinel;
    RedBlackNode temp = head;

    while (temp != sentinel) {
      int order = compare(e, temp.getValue());
      if (order == 0) {
        return temp;
      }
      else if (order > 0) {
        temp = temp.peer;
      }
      else {
        previous = temp;
        temp = temp.owner;
      }
    }
    if (previous == sentinel) {
      return null;
    }
    return previous;
  }

  public boolean remove(Comparable element) {
    // Only one node is removed, even when several elements compare equal.
    RedBlackNode node = findNode(element);
    if (node != null) {
      removeNode(node);
    }
    return node != null;
  }

  /**
   * Fills the given array in ascending order and returns that same array; the array must hold at
   * least size() entries.
   */
  public Object[] toArray(Object[] objects) {
    assert objects != null;
    assert objects.length >= count;

    if (objects.length == 0) {
      return objects;
    }
    RedBlackNode current = firstNode();
    objects[0] = current.getValue();
    int idx = 1;
    while ((current = successor(current)) != null) {
      objects[idx++] = current.getValue();
    }

    return objects;
  }

  public Object lastKey() {
    if (count == 0) {
      return null;
    }
    return maximum(head).getValue();
  }

  public RedBlackNode lastNode() {
    if (count == 0) {
      return null;
    }
    return maximum(head);
  }

  public Object firstKey() {
    if (count == 0) {
      return null;
    }
    return minimum(head).getValue();
  }

  public RedBlackNode getHead() {
    if (head == sentinel) {
      return null;
    }
    return head;
  }

  public RedBlackNode firstNode() {
    if (count != 0) {
      return minimum(head);
    }
    return null;
  }

  public void add(Object e) {
    insertNode(new RBNode(e, sentinel));
  }

  /**
   * The node is linked as a leaf first and then recolored and rotated; count rises only after both
   * steps.
   */
  public void insertNode(RedBlackNode node) {
    insertIntoTree(node);
    fixAfterInsert(node);
    count++;
  }

  /**
   * node may be the sentinel here; removeNode set the sentinel's parent so the loop can climb from
   * it. The cases for a left child and a right child mirror each other.
   */
  private void fixAfterDelete(RedBlackNode node) {
    RedBlackNode siblingNode;
    while (node != head && node.color == NodeColor.BLACK) {
      if (node == node.parent.owner) {
        siblingNode = node.parent.peer;
        if (siblingNode.color == NodeColor.RED) {
          siblingNode.color = NodeColor.BLACK;
          node.parent.color = NodeColor.RED;
          rotateLeft(node.parent);
          siblingNode = node.parent.peer;
        }
        // When both of the sibling's children are black, the sibling turns red and the extra black
        // moves up to the parent.
        if (siblingNode.peer.color == NodeColor.BLACK &&
            siblingNode.owner.color == NodeColor.BLACK) {
          siblingNode.color = NodeColor.RED;
          node = node.parent;
        }
        else {
          if (siblingNode.peer.color == NodeColor.BLACK) {
            siblingNode.owner.color = NodeColor.BLACK;
            siblingNode.color = NodeColor.RED;
            rotateRight(siblingNode);
            siblingNode = node.parent.peer;
          }
          siblingNode.color = node.parent.color;
          node.parent.color = NodeColor.BLACK;
          siblingNode.peer.color = NodeColor.BLACK;
          rotateLeft(node.parent);
          node = head;
        }
      }
      else {
        siblingNode = node.parent.owner;
        if (siblingNode.color == NodeColor.RED) {
          siblingNode.color = NodeColor.BLACK;
          node.parent.color = NodeColor.RED;
          rotateRight(node.parent);
          siblingNode = node.parent.owner;
        }
        if (siblingNode.owner.color == NodeColor.BLACK &&
            siblingNode.peer.color == NodeColor.BLACK) {
          siblingNode.color = NodeColor.RED;
          node = node.parent;
        }
        else {
          if (siblingNode.owner.color == NodeColor.BLACK) {
            siblingNode.peer.color = NodeColor.BLACK;
            siblingNode.color = NodeColor.RED;
            rotateLeft(siblingNode);
            siblingNode = node.parent.owner;
          }
          siblingNode.color = node.parent.color;
          node.parent.color = NodeColor.BLACK;
          siblingNode.owner.color = NodeColor.BLACK;
          rotateRight(node.parent);
          node = head;
        }
      }
    }
    // The loop ends on a black node, which also absorbs any red node reached while climbing.
    node.color = NodeColor.BLACK;
  }

  private RedBlackNode maximum(RedBlackNode node) {
    if (head == sentinel) {
      return null;
    }
    while (node.peer != sentinel) {
      node = node.peer;
    }
    return node;
  }

  private RedBlackNode minimum(RedBlackNode node) {
    if (head == sentinel) {
      return null;
    }
    while (node.owner != sentinel) {
      node = node.owner;
    }
    return node;
  }

  public RedBlackNode successor(RedBlackNode node) {
    RedBlackNode successor = nextInOrder(node);
    // The sentinel returned by nextInOrder marks the last node, and here it becomes null.
    if (successor != sentinel) {
      return successor;
    }
    else {
      return null;
    }
  }

  public RedBlackNode predecessor(RedBlackNode node) {
    RedBlackNode predecessor = prevInOrder(node);
    if (predecessor != sentinel) {
      return predecessor;
    }
    else {
      return null;
    }
  }

  public RedBlackNode prevInOrder(RedBlackNode node) {
    if (node.owner != sentinel) {
      return maximum(node.owner);
    }
    else {
      RedBlackNode temp = node.parent;
      while (temp != sentinel && node == temp.owner) {
        node = temp;
        temp = temp.parent;
      }
      return temp;
    }
  }

  /**
   * Without a right subtree, it climbs while the node is a right child; the first ancestor reached
   * from its left side holds the next value, and reaching the sentinel means there is none.
   */
  public RedBlackNode nextInOrder(RedBlackNode node) {
    if (node.peer != sentinel) {
      return minimum(node.peer);
    }
    else {
      RedBlackNode temp = node.parent;
      while (temp != sentinel && node == temp.peer) {
        node = temp;
        temp = temp.parent;
      }
      return temp;
    }
  }

  /**
   * A plain descent to a leaf position in which equal values go to the peer side, so a new
   * duplicate lands after any equal node met on the way. Example: inserting 5 under a root of 5
   * places it in the root's right subtree.
   */
  private void insertIntoTree(RedBlackNode node) {
    RedBlackNode x = head;
    RedBlackNode y = sentinel;
    Object value = node.getValue();
    while (x != sentinel) {
      y = x;

      if (compare(value, x.getValue()) < 0) {
        x = x.owner;
      }
      else {
        x = x.peer;
      }
    }
    node.parent = y;
    if (y == sentinel) {
      head = node;
    }
    else {
      if (compare(value, y.getValue()) < 0) {
        y.owner = node;
      }
      else {
        y.peer = node;
      }
    }
  }

  private void fixAfterInsert(RedBlackNode node) {
    RedBlackNode temp;
    // New nodes start red. The loop repairs a red node under a red parent, recoloring when the
    // uncle is red and rotating when the uncle is black.
    node.color = NodeColor.RED;
    while (node != head && node.parent.color == NodeColor.RED) {
      if (node.parent == node.parent.parent.owner) {
        temp = node.parent.parent.peer;
        if (temp.color == NodeColor.RED) {
          node.parent.color = NodeColor.BLACK;
          temp.color = NodeColor.BLACK;
          node.parent.parent.color = NodeColor.RED;
          node = node.parent.parent;
        }
        else {
          if (node == node.parent.peer) {
            node = node.parent;
            rotateLeft(node);
          }
          node.parent.color = NodeColor.BLACK;
          node.parent.parent.color = NodeColor.RED;
          rotateRight(node.parent.parent);
        }
      }
      else {
        temp = node.parent.parent.owner;
        if (temp.color == NodeColor.RED) {
          node.parent.color = NodeColor.BLACK;
          temp.color = NodeColor.BLACK;
          node.parent.parent.color = NodeColor.RED;
          node = node.parent.parent;
        }
        else {
          if (node == node.parent.owner) {
            node = node.parent;
            rotateRight(node);
          }
          node.parent.color = NodeColor.BLACK;
          node.parent.parent.color = NodeColor.RED;
          rotateLeft(node.parent.parent);
        }
      }
    }
    head.color = NodeColor.BLACK;
  }

  public void removeNode(RedBlackNode node) {
    if (node == null || count == 0) {
      return;
    }
    count--;
    RedBlackNode y;
    // y is the node to splice out: node itself when it has at most one child, otherwise its
    // in-order successor, which has no left child.
    if (node.owner == sentinel || node.peer == sentinel) {
      y = node;
    }
    else {
      y = nextInOrder(node);
    }
    RedBlackNode x;
    if (y.owner != sentinel) {
      x = y.owner;
    }
    else {
      x = y.peer;
    }
    // This is set even when x is the sentinel, so that fixAfterDelete can reach x's parent.
    x.parent = y.parent;
    if (y.parent == sentinel) {
      head = x;
    }
    else {
      if (y == y.parent.owner) {
        y.parent.owner = x;
      }
      else {
        y.parent.peer = x;
      }
    }
    if (y != node) {
      // The successor's value moves into node and the successor's own node object leaves the tree,
      // so any references held to it become detached.
      node.setValue(y.getValue());
    }
    // Removing a red node keeps every black height unchanged, so rebalancing is needed only when a
    // black node was removed.
    if (y.color == NodeColor.BLACK) {
      fixAfterDelete(x);
    }
  }

  private void rotateLeft(RedBlackNode x) {
    RedBlackNode y = x.peer;
    x.peer = y.owner;
    // The guard keeps the shared sentinel's parent from being repointed.
    if (y.owner != sentinel) {
      y.owner.parent = x;
    }
    y.parent = x.parent;
    if (x.parent == sentinel) {
      head = y;
    }
    else {
      if (x == x.parent.owner) {
        x.parent.owner = y;
      }
      else {
        x.parent.peer = y;
      }
    }
    y.owner = x;
    x.parent = y;
  }

  private void rotateRight(RedBlackNode x) {
    RedBlackNode y = x.owner;
    x.owner = y.peer;
    if (y.peer != sentinel) {
      y.peer.parent = x;
    }
    y.parent = x.parent;
    if (x.parent == sentinel) {
      head = y;
    }
    else {
      if (x == x.parent.peer) {
        x.parent.peer = y;
      }
      else {
        x.parent.owner = y;
      }
    }
    y.peer = x;
    x.parent = y;
  }

  @Override
  public String toString() {
    return "size=" + size();
  }
}
