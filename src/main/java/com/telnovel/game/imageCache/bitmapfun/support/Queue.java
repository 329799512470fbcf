package com.telnovel.game.imageCache.bitmapfun.support;

import java.util.Collection;

/**
 * Queue contract layered over Collection. Per the method docs, add and offer both insert, and peek
 * and poll return null on an empty queue. element and remove make no such promise.
 */
public interface Queue<E> extends Collection<E> {
	
	  /**
     * Adds an object to <i>this</i> queue. This method is equivalent to
     * {@link Collection#add(Object)}.
     * 
     * @param object The object to add to the queue
     * @return true if the queue changed
     */
    @Override
    boolean add(E object);
    
    /**
     * Return the object at the head of <i>this</i> queue but does not remove it
     * from the queue.
     * 
     * @return the object at the head of this queue
     */
    E element();
    
    /**
     * Adds an object to <i>this</i> queue 添加一个对象到queue中
     * 
     * @param o the object to add to the queue
     * @return true if operation was successful
     */
    public boolean offer(E o);
    
    /**
     * Returns the object at the head of <i>this</i> queue but does not remove it
     * from the queue. If the queue is empty, it returns null
     * 
     * @return the object at the head of this queue
     */
    public E peek();
    
    /**
     * Returns the object at the head of <i>this</i> queue and removes it from the
     * queue. If the queue is empty, it returns null.
     * 
     * @return poll the object at the head of this queue
     */
    public E poll();
    
    /**
     * Returns the object at the head of <b> this</b> queue and remove it from the queue.
     * @return remove the object at the head of this queue
     */
    public E remove();
   
}
