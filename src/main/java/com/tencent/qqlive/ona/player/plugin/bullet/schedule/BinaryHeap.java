/*
 * Array-backed heap of Comparable items. add appends the item and sifts it up, poll moves the last
 * item to the root and sifts it down, and peek reads the root. The parent of index i is (i-1)/2,
 * and its children are 2i+1 and 2i+2.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import java.util.ArrayList;
import java.util.NoSuchElementException;

// Max-heap stored in an array list; the largest element sits at index 0.
public class BinaryHeap<T extends Comparable<T>>
{
  int cursor;
  ArrayList<T> items;

  public BinaryHeap(int capacity)
  {
    this.items = new ArrayList(capacity);
    this.cursor = -1;
  }

  public BinaryHeap()
  {
    this.items = new ArrayList();
    this.cursor = -1;
  }

  void siftUp(int index)
  {
    // Parents are shifted into the hole and the item is written once at the end. For example,
    // adding 9 to [8,5,7] moves 5 to index 3 and 8 to index 1, giving [9,8,7,5].
    Comparable item = (Comparable)this.items.get(index);
    while (index > 0)
    {
      int parent = (index - 1) / 2;
      Comparable parentItem = (Comparable)this.items.get(parent);
      // An equal parent stops the climb, so a duplicate stays below the existing equal item.
      if (item.compareTo(parentItem) <= 0)
        break;
      ((ArrayList)this.items).set(index, parentItem);
      index = parent;
    }
    ((ArrayList)this.items).set(index, item);
  }

  void siftDown(int index)
  {
    Comparable item = (Comparable)this.items.get(index);
    int child = index * 2 + 1;
    while (child < this.items.size())
    {
      Comparable childItem = (Comparable)this.items.get(child);
      int larger = child + 1;
      Comparable rightItem;
      // The right child is chosen only when it is strictly greater, so ties go to the left child.
      if ((larger < this.items.size()) && ((rightItem = (Comparable)this.items.get(larger)).compareTo(childItem) > 0))
        childItem = rightItem;
      else
        larger = child;
      if (childItem.compareTo(item) <= 0)
        break;
      ((ArrayList)this.items).set(index, childItem);
      child = larger * 2 + 1;
      index = larger;
    }
    ((ArrayList)this.items).set(index, item);
  }

  public void add(T item)
  {
    this.items.add(item);
    siftUp(-1 + this.items.size());
  }

  public T poll()
  {
    if (this.items.isEmpty())
      throw new NoSuchElementException();
    Comparable root = (Comparable)this.items.get(0);
    // With a single element, the removed last item is the root itself and is returned directly.
    Comparable last = (Comparable)this.items.remove(-1 + this.items.size());
    if (!this.items.isEmpty())
    {
      ((ArrayList)this.items).set(0, last);
      siftDown(0);
      last = root;
    }
    return (T)last;
  }

  public T peek()
  {
    Comparable top;
    // An empty heap gives null here, whereas poll throws NoSuchElementException.
    if (this.items.size() == 0)
      top = null;
    else
    {
      this.cursor = 0;
      top = (Comparable)this.items.get(0);
    }
    return (T)top;
  }

  public int size()
  {
    return this.items.size();
  }
}
