/*
 * Builds a BaseRvAdapter for a RecyclerView from a lambda instead of a subclass. The caller's
 * block sets the row binder and maybe a layout manager in an AdapterBuilder; the adapter inflates
 * rows with an inflate function and calls the binder with a flag telling whether the row is the
 * selected one. The reified overloads find the binding class's static inflate by reflection, and
 * one of them also clears the adapter when a lifecycle owner is destroyed.
 */
package com.evraria.lib_base.model

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * What a bindAdapter block sets: the row binder and, optionally, the layout manager (a vertical
 * list when none is given).
 */
class AdapterBuilder<T, VB : ViewBinding> {
    /**
     * Until onBindView is called, rows are inflated but left as inflated.
     */
    internal var bind: (VB, T, Int, Boolean) -> Unit = { _, _, _, _ -> }
    var layoutManger: RecyclerView.LayoutManager? = null

    /** [block] gets the row's binding, item, position and whether it is the selected row. */
    fun onBindView(block: (binding: VB, item: T, position: Int, selected: Boolean) -> Unit) {
        bind = block
    }
}

inline fun <T, reified VB : ViewBinding> RecyclerView.bindAdapter(
    data: List<T>,
    noinline block: AdapterBuilder<T, VB>.() -> Unit
): BaseRvAdapter<T, VB> {
    // This looks for the static inflate(LayoutInflater, ViewGroup, boolean) on the binding class
    // and throws NoSuchMethodException here if it is missing. It is called with a null receiver
    // and false, since RecyclerView attaches rows itself.
    val inflate = VB::class.java.getMethod(
        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
    )
    return bindAdapter(data, { from, parent ->
        @Suppress("UNCHECKED_CAST")
        inflate.invoke(null, from, parent, false) as VB
    }, block)
}

/** As above; the adapter is let go when [owner] is destroyed. */
inline fun <T, reified VB : ViewBinding> RecyclerView.bindAdapter(
    owner: LifecycleOwner,
    data: List<T> = arrayListOf(),
    noinline block: AdapterBuilder<T, VB>.() -> Unit
): BaseRvAdapter<T, VB> {
    val recyclerView = this
    // Dropping the adapter on destroy lets the list stop holding the adapter, its items and its
    // binder lambdas.
    owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) recyclerView.adapter = null
    })
    return bindAdapter(data, block)
}

fun <T, VB : ViewBinding> RecyclerView.bindAdapter(
    data: List<T>,
    inflate: (LayoutInflater, ViewGroup) -> VB,
    block: AdapterBuilder<T, VB>.() -> Unit
): BaseRvAdapter<T, VB> {
    // The block runs first, so the binder and layout manager are known before the adapter exists.
    val builder = AdapterBuilder<T, VB>().apply(block)
    val rvAdapter = object : BaseRvAdapter<T, VB>() {
        override fun getViewBinding(viewType: Int, from: LayoutInflater, parent: ViewGroup) =
            inflate(from, parent)

        override fun bindView(binding: VB, entity: T, position: Int) =
            builder.bind(binding, entity, position, position == sSelectPosition)
    }
    layoutManager = builder.layoutManger ?: LinearLayoutManager(context)
    adapter = rvAdapter
    // The items are copied after the adapter is attached, so later changes to the caller's list
    // only show after another refreshData.
    rvAdapter.refreshData(data)
    return rvAdapter
}
