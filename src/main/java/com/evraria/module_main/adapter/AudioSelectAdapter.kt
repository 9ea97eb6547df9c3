/*
 * Binds each File to a row showing its name, last-modified time, a human-readable size and a
 * checkbox that is checked when the file is in the adapter's selection list. Tapping an unselected
 * row adds the file to that list and hands the position to the base adapter. It then notifies the
 * listener with the file and the base adapter's selection position.
 */
package com.evraria.module_main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.module_main.databinding.ItemFileSelectBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioSelectAdapter : BaseRvAdapter<File, ItemFileSelectBinding>() {
    private val selItem by lazy<ArrayList<File>> {
        arrayListOf()
    }
    private var mOnSelectedChangeListener: OnSelectedChangeListener? = null
    override fun getViewBinding(
        viewType: Int, from: LayoutInflater, parent: ViewGroup
    ): ItemFileSelectBinding {
        return ItemFileSelectBinding.inflate(from, parent, false)
    }

    override fun bindView(binding: ItemFileSelectBinding, entity: File, position: Int) {
        // This is computed once per bind, and the click handler uses this captured value, so taps
        // on a row that was already selected are ignored.
        val select = selItem.contains(entity)
        binding.run {
            cbSelect.isChecked = select
            tvName.text = entity.name
            tvDate.text = formatFileLastModified(entity.lastModified())
            tvSize.text = formatFileSize(entity.length())
            root.setOnClickListener {
                if (!select) {
                    selItem.add(entity)
                    setSelectPosition(position)
                    mOnSelectedChangeListener?.onSelectedChange(entity, sSelectPosition)
                }
            }
        }
    }

    /**
     * Units step by 1024: 1536 bytes is at least 1024 but below 1048576, so it prints 1.50 KB,
     * while anything under 1024 prints as whole bytes.
     */
    private fun formatFileSize(size: Long): String {
        val kb = 1024.0
        val mb = kb * 1024
        val gb = mb * 1024
        return when {
            size >= gb -> {
                String.format("%.2f GB", size / gb)
            }

            size >= mb -> {
                String.format("%.2f MB", size / mb)
            }

            size >= kb -> {
                String.format("%.2f KB", size / kb)
            }

            else -> "$size B"
        }
    }

    private fun formatFileLastModified(millis: Long): String {
        // Uses the device's locale and time zone.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        val date = Date(millis)
        return formatter.format(date)
    }

    fun setOnSelectedChangeListener(listener: OnSelectedChangeListener) {
        this.mOnSelectedChangeListener = listener
    }

    interface OnSelectedChangeListener {
        fun onSelectedChange(file: File, position: Int)
    }
}
