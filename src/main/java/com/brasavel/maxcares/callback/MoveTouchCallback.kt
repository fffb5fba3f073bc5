/*
 * Lets the user drag list rows to reorder them in any of four directions. ItemTouchHelper asks
 * getMovementFlags which gestures a row allows, then calls onMove while a drag passes over other
 * rows, and onMove hands both adapter positions to the ItemTouchAdapter.
 */
package com.brasavel.maxcares.callback

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag to reorder (up, down and sideways in a grid), handed to the adapter. Swiping is off: a card
 * leaves through its remove button, which also tells the screen.
 */
class MoveTouchCallback(private val adapter: ItemTouchAdapter) : ItemTouchHelper.Callback() {

    /**
     * The list's adapter implements this to receive each move as a pair of adapter positions, the
     * dragged row first and the row it was dropped over second.
     */
    interface ItemTouchAdapter {
        fun onMove(fromPosition: Int, toPosition: Int)
        fun onSwiped(position: Int)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(drag, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning true tells ItemTouchHelper the move took place, so the adapter should have
        // moved its item by the time onMove returns.
        adapter.onMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onSwiped(viewHolder.adapterPosition)
    }
}
