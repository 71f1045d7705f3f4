// Adapter for kotlin.collections.EmptyList (obfuscated name t1.t_2): d is the empty list.
package t1;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

public final class t_2<E> extends AbstractList<E> implements RandomAccess, Serializable {
    public static final t_2 d = new t_2();

    @Override
    public E get(int index) { throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + "."); }

    @Override
    public int size() { return 0; }
}
