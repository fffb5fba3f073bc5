/*
 * Wraps a list for the wheel picker. indexOf gives -1 for an item not in the list, and getItem
 * throws outside 0 to size-1.
 */
package com.brasavel.maxcares.login.adapter

import com.contrarywind.adapter.WheelAdapter

/**
 * The items of a wheel picker, shown in list order.
 */
class WheelArrayAdapter<T>(private val items: List<T>) : WheelAdapter<T> {
    override fun getItemsCount(): Int = items.size

    override fun getItem(index: Int): T = items[index]

    override fun indexOf(o: T): Int = items.indexOf(o)
}
