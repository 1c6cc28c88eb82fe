package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Set for concurrency. Modeled after the {@link java.util.HashSet}
 */
public class ConcurrentSet<E> 
    extends AbstractSet<E>
    implements Serializable, Cloneable, Set<E>
{
    private static final long serialVersionUID = 1L;

    // Dummy value to associate with an Object in the backing Map
    private static final Object PRESENT = new Object();
    
    /**
     * Elements are the keys and every value is PRESENT. ConcurrentHashMap rejects null keys, so
     * null elements throw NullPointerException.
     */
    private transient ConcurrentHashMap<E, Object> map;
    
    /**
     * Constructs a new, empty set; the backing <tt>ConcurrentHashMap</tt> instance has
     * default capacity (16) and load factor (0.75).
     */
    public ConcurrentSet() 
    {
        map = new ConcurrentHashMap<E, Object>();
    }

    /**
     * Constructs a new set containing the elements in the specified
     * collection.  The <tt>ConcurrentHashMap</tt> is created with default load factor
     * (0.75) and an initial capacity sufficient to contain the elements in
     * the specified collection.
     *
     * @param c the collection whose elements are to be placed into this set
     * @throws NullPointerException if the specified collection is null
     */
    public ConcurrentSet(Collection<? extends E> c) 
    {
        // Sized so all elements fit under the 0.75 load factor, with a minimum of 16. For example,
        // 30 elements give 30/0.75+1 = 41.
        int size = (int) (c.size()/.75f) + 1;
        size = size < 16 ? 16 : size;
        
        map = new ConcurrentHashMap<E, Object>(size);
        addAll(c);
    }

    public ConcurrentSet(int initialCapacity, float loadFactor)
    {
        // The concurrency level is fixed at 16.
        map = new ConcurrentHashMap<E, Object>(initialCapacity, 
                                                  loadFactor, 16);
    }

    public ConcurrentSet(final int initialCapacity) 
    {
        map = new ConcurrentHashMap<E, Object>(initialCapacity);
    }

    /**
     * Returns an iterator over the elements in this set.  The elements
     * are returned in no particular order.
     *
     * @return an Iterator over the elements in this set
     */
    public Iterator<E> iterator() {
        // The key-set iterator is weakly consistent: it never throws
        // ConcurrentModificationException. Removing through it removes from the set.
        return ((AbstractMap<E, Object>) map).keySet().iterator();
    }

    /**
     * Returns the number of elements in this set (its cardinality).
     *
     * @return the number of elements in this set (its cardinality)
     */
    public int size() {
        return map.size();
    }

    /**
     * Returns <tt>true</tt> if this set contains no elements.
     *
     * @return <tt>true</tt> if this set contains no elements
     */
    public boolean isEmpty() {
        return map.isEmpty();
    }

    /**
     * Returns <tt>true</tt> if this set contains the specified element.
     *
     * @param o element whose presence in this set is to be tested
     * @return <tt>true</tt> if this set contains the specified element
     */
    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    /**
     * Adds the specified element to this set if it is not already present.
     * If this set already contains the element, the call leaves the set
     * unchanged and returns <tt>false</tt>.
     *
     * @param e element to be added to this set
     * @return <tt>true</tt> if this set did not already contain the specified
     * element
     */
    public boolean add(Object e) {
    	// put returns the previous value, so null means the element was newly added.
    	return map.put((E) e, PRESENT) == null;
    }

    /**
     * Removes the specified element from this set if it is present.
     * Returns <tt>true</tt> if this set contained the element (or equivalently,
     * if this set changed as a result of the call).
     *
     * @param o object to be removed from this set, if present
     * @return <tt>true</tt> if the set contained the specified element
     */
    public boolean remove(Object o) {
        // Only an element that was present maps to PRESENT, so this is true exactly when the set
        // changed.
        return map.remove(o)==PRESENT;
    }

    /**
     * Removes all of the elements from this set.
     * The set will be empty after this call returns.
     */
    public void clear() {
        map.clear();
    }

    /**
     * Returns a shallow copy of this set. (The elements
     * themselves are not cloned.)
     *
     * @return a shallow copy of this set
     */
    public Object clone() {
        try {
            // super.clone shares the map reference, so the copy gets its own map to stay
            // independent; the elements themselves are shared.
            ConcurrentSet<E> newSet = (ConcurrentSet<E>) super.clone();
            newSet.map = new ConcurrentHashMap<E, Object>();
            newSet.map.putAll(map);
            return newSet;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable.
            throw new InternalError();
        }
    }

    /**
     * The map is transient, so its elements are written as an array.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        s.writeObject(toArray());
    }

    /**
     * Rebuilds the map from the written elements.
     */
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        Object[] elements = (Object[]) s.readObject();
        map = new ConcurrentHashMap<E, Object>();
        for (int i = 0; i < elements.length; i++) {
            add(elements[i]);
        }
    }
}
