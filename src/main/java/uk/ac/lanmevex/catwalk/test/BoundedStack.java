package uk.ac.lanmevex.catwalk.test;

import java.util.EmptyStackException;

// SUMMARY: array bounding
/**
 * The BoundedStack class implements an object stack of capacity 5.
 *
 */
public class BoundedStack {

    /**
     * Creates an empty stack of the default size.
     */
    public BoundedStack()
    {
        // The count starts at zero and every slot starts null.
        this.count = 0;
    }

    /**
     * Inserts an object at top of stack.
     *
     * @param data A supplied data argument
     * @exception NullPointerException Null data argument not allowed
     * @exception ArrayIndexOutOfBoundsException The stack is full
     */
    public void push(Object data)
            throws NullPointerException, ArrayIndexOutOfBoundsException {
        // Refusing null keeps every slot below count non-null.
        if (data == null) {
            throw new NullPointerException("null item");
        }
        // Stores at count and then advances it. A sixth push indexes slot 5 and throws
        // ArrayIndexOutOfBoundsException.
        items[this.count++] = data;
    }

    /**
     * Removes the object at the top of stack, if not empty.
     *
     * @exception EmptyStackException The stack is empty
     */
    public void pop()
        throws EmptyStackException
    {
        if (this.count == 0) {
            throw new EmptyStackException();
        }
        // Decrements first, then clears the vacated slot so the popped object is no longer
        // referenced.
        items[--this.count] = null;
    }

    /**
     * Returns the object at the top of stack, if not empty.
     *
     * @return the top data item
     * @exception EmptyStackException if the stack is empty
     */
    public Object top()
            throws EmptyStackException {
        if (count == 0) {
            throw new EmptyStackException();
        }
        // count is the next free slot, so the top item sits at count - 1.
        return items[this.count - 1];
    }

    /**
     *  Returns the current number of items inserted into the stack.
     *
     * @return the number of items stored at the current moment
     */
    public int size() {
        return this.count;
    }

    /**
     * Return true if no elements have been placed on the stack.
     *
     * @return whether the stack is empty
     */
    public boolean isEmpty() {
        if (this.count == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return true if the stack contains the maximum number of elements.
     *
     * @return whether the stack is full
     */
    public boolean isFull() {
        // Full at five items, the capacity the items array was sized with.
        if (count == capacity) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The stack capacity.
     */
    private int capacity = 5;

    /**
     * The size of the stack.
     */
    private int count;

    /**
     * The stack contents.
     */
    private Object[] items = new Object[capacity];
}
