package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import java.util.ArrayList;
import java.util.NoSuchElementException;

// Max-heap stored in an array list; the largest element sits at index 0.
public class BinaryHeap<T extends Comparable<T>>
{
  int cursor;
  ArrayList<T> items;

  /**
   * The capacity is only an initial size hint; the list still grows past it.
   */
  public BinaryHeap(int paramInt)
  {
    this.items = new ArrayList(paramInt);
    this.cursor = -1;
  }

  public BinaryHeap()
  {
    this.items = new ArrayList();
    this.cursor = -1;
  }

  /**
   * Moves the element toward the root. Smaller parents shift down into the hole, and the element
   * is written once at its final slot. The parent of i is (i-1)/2, so index 5 has parent 2. A tie
   * stops the climb, so an equal element never passes its parent.
   */
  void siftUp(int paramInt)
  {
    Comparable localComparable1 = (Comparable)this.items.get(paramInt);
    while (paramInt > 0)
    {
      int i = (paramInt - 1) / 2;
      Comparable localComparable2 = (Comparable)this.items.get(i);
      if (localComparable1.compareTo(localComparable2) <= 0)
        break;
      ((ArrayList)this.items).set(paramInt, localComparable2);
      paramInt = i;
    }
    ((ArrayList)this.items).set(paramInt, localComparable1);
  }

  /**
   * The children of i are at 2i+1 and 2i+2, so index 0 has children 1 and 2. The right child wins
   * only when it is strictly greater than the left. The element stops sinking once no child is
   * greater.
   */
  void siftDown(int paramInt)
  {
    Comparable localComparable1 = (Comparable)this.items.get(paramInt);
    int i = paramInt * 2 + 1;
    while (i < this.items.size())
    {
      Comparable localComparable2 = (Comparable)this.items.get(i);
      int j = i + 1;
      Comparable localComparable3;
      if ((j < this.items.size()) && ((localComparable3 = (Comparable)this.items.get(j)).compareTo(localComparable2) > 0))
        localComparable2 = localComparable3;
      else
        j = i;
      if (localComparable2.compareTo(localComparable1) <= 0)
        break;
      ((ArrayList)this.items).set(paramInt, localComparable2);
      i = j * 2 + 1;
      paramInt = j;
    }
    ((ArrayList)this.items).set(paramInt, localComparable1);
  }

  public void add(T paramT)
  {
    this.items.add(paramT);
    siftUp(-1 + this.items.size());
  }

  /**
   * Throws NoSuchElementException when empty. The last element refills the root and sinks. When it
   * was the only element, it is the root itself and is returned directly.
   */
  public T poll()
  {
    if (this.items.isEmpty())
      throw new NoSuchElementException();
    Comparable localComparable1 = (Comparable)this.items.get(0);
    Comparable localComparable2 = (Comparable)this.items.remove(-1 + this.items.size());
    if (!this.items.isEmpty())
    {
      ((ArrayList)this.items).set(0, localComparable2);
      siftDown(0);
      localComparable2 = localComparable1;
    }
    return (T)localComparable2;
  }

  /**
   * Returns null instead of throwing when empty; otherwise it also sets cursor to 0.
   */
  public T peek()
  {
    Comparable localComparable;
    if (this.items.size() == 0)
      localComparable = null;
    else
    {
      this.cursor = 0;
      localComparable = (Comparable)this.items.get(0);
    }
    return (T)localComparable;
  }

  public int size()
  {
    return this.items.size();
  }
}
