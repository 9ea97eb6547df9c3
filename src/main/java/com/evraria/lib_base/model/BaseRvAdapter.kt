/*
 * A RecyclerView adapter base that keeps its own copy of the items plus one selected row;
 * subclasses only inflate a binding per view type and fill it per item. Each holder keeps its
 * binding, so binding a row never searches for views again. Each of refreshData, removeItem and
 * setSelectPosition changes the list or the selection first, then tells RecyclerView which rows to
 * redraw.
 */
package com.evraria.lib_base.model

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseRvAdapter<T, VB : ViewBinding> :
    RecyclerView.Adapter<BaseRvAdapter.BindingHolder<VB>>() {
    /**
     * Only refreshData and removeItem change this list, so the item count and the redraw calls
     * stay in step with it.
     */
    private val data = mutableListOf<T>()

    /** The selected row, or -1 when none is. */
    var sSelectPosition = -1
        private set

    class BindingHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    abstract fun getViewBinding(viewType: Int, from: LayoutInflater, parent: ViewGroup): VB

    abstract fun bindView(binding: VB, entity: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder(getViewBinding(viewType, LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: BindingHolder<VB>, position: Int) =
        bindView(holder.binding, data[position], position)

    override fun getItemCount() = data.size

    /** Copies [list], so callers may keep clearing and refilling the list they pass. */
    fun refreshData(list: List<T>) {
        val items = list.toList()
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        // An index outside 0 until size is ignored instead of throwing.
        if (position !in data.indices) return
        data.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one moved up a place but were bound with their old positions, so
        // they are rebound: removing 2 of 5 leaves 4 items and rebinds positions 2 and 3.
        notifyItemRangeChanged(position, data.size - position)
    }

    fun setSelectPosition(position: Int) {
        val old = sSelectPosition
        sSelectPosition = position
        // Only the old and the new row are redrawn, which is enough to move the selected flag
        // between them.
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(position)
    }
}
