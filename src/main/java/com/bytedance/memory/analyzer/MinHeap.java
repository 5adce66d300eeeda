/*
 * Array-backed binary min-heap ordered by the subclass's less; the constructor heapifies the given
 * array in place, and replaceTop drops the root for a new item and sifts it down, which is how the
 * top-N selectors keep the N largest values.
 */
package com.bytedance.memory.analyzer;

public abstract class MinHeap<T> {
    public T[] items;

    /**
     * Sifts each non-leaf from the last one, (size / 2) - 1, back to the root; for size 5 that is
     * index 1, then 0.
     */
    public final void heapify(int size) {
        for (int index = (size / 2) - 1; index >= 0; index--) {
            siftDown(index, size);
        }
    }

    public MinHeap(T[] items2) {
        this.items = items2;
        heapify(items2.length);
    }


    /**
     * The array length stays fixed; the old root is lost.
     */
    public final void replaceTop(T t) {
        this.items[0] = t;
        siftDown(0, this.items.length);
    }

    public final void swap(int first, int second) {
        T[] arr = this.items;
        T tmp = arr[first];
        arr[first] = arr[second];
        arr[second] = tmp;
    }

    public final void siftDown(int index, int size) {
        while (true) {
            // Right child is checked first, then the left child against the smaller so far
            int smallest = (index + 1) << 1;
            int left = smallest - 1;
            if (smallest < size) {
                T[] arr = this.items;
                if (!less(arr[smallest], arr[index])) {
                    smallest = index;
                }
            } else {
                smallest = index;
            }
            if (left < size) {
                T[] arr2 = this.items;
                if (less(arr2[left], arr2[smallest])) {
                    smallest = left;
                }
            }
            if (smallest == index) {
                return;
            }
            swap(index, smallest);
            index = smallest;
        }
    }

    public abstract boolean less(T t, T t2);

}
