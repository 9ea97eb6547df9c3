/*
 * Lets the user pick audio files from a list and passes the chosen files to a callback. start
 * packs the callback, min and max into the launching intent, and initView reads them back and
 * binds two lists with the same row layout. One list is backed by files and shows everything
 * loaded; the other is backed by selectedFiles and shows the current picks. Tapping a row in
 * either list toggles that file in selectedFiles and refreshes both lists. The title bar's right
 * view checks min, runs the callback and closes the screen.
 */
package com.evraria.module_main.activity

import android.content.Context
import android.content.Intent
import com.evraria.lib_base.model.BaseRvAdapter
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.model.bindAdapter
import com.evraria.module_main.adapter.AudioSelectAdapter
import com.evraria.module_main.databinding.ActivityAudioSelectBinding
import com.evraria.module_main.databinding.ItemFileSelectBinding
import com.picture.select.audioDataSource
import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AudioSelectActivity : BaseViewModelActivity<ActivityAudioSelectBinding, BaseViewModel>(),
    AudioSelectAdapter.OnSelectedChangeListener {
    /**
     * Both adapters are assigned in initView before initData runs, and every row click refreshes
     * both.
     */
    lateinit var listAdapter: BaseRvAdapter<File, ItemFileSelectBinding>
    private lateinit var resultAdapter: BaseRvAdapter<File, ItemFileSelectBinding>

    //最小选择数量
    private var min = 1

    //最大选择数量
    var max = 1
    val files = mutableListOf<File>()
    /**
     * Shared selection state: both click handlers and the confirm button read and change this
     * list, and each row's checkbox comes from membership in it.
     */
    val selectedFiles = mutableListOf<File>()

    companion object {
        private const val BLOCK = "block"
        private const val MIN = "min"
        private const val MAX = "max"

        // The callback is cast to Serializable so it can be stored as an intent extra. With min=2
        // and max=3, confirm goes ahead only with 2 or 3 files picked.
        fun start(
            context: Context?,
            min: Int = 1,
            max: Int = 1,
            runBlock: (Context, List<File>) -> Unit
        ) {
            context?.startActivity(Intent(context, AudioSelectActivity::class.java).apply {
                putExtra(BLOCK, runBlock as Serializable)
                putExtra(MIN, min)
                putExtra(MAX, max)
            })
        }
    }

    override fun createViewBinding(): ActivityAudioSelectBinding {
        return ActivityAudioSelectBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun initView() {
        // Reads the values back under the keys start used; the non-null assertion throws if the
        // block extra is absent.
        val block: (Context, List<File>) -> Unit = getSerializable(BLOCK)!!
        min = getInt(MIN, 1)
        max = getInt(MAX, 1)
        binding.apply {
            listAdapter = list
                .bindAdapter<File, ItemFileSelectBinding>(
                    mutableListOf()
                ) {
                    onBindView { binding, item, pos, selectPos ->
                        val selected = selectedFiles.contains(item)
                        binding.cbSelect.isChecked = selected
                        binding.tvName.text = item.name
                        binding.tvDate.text = item.lastModified().formatFileLastModified()
                        binding.tvSize.text = item.length().formatFileSize()
                        binding.root.setOnClickListener {
                            // selected is captured when the row is bound, and the refresh below
                            // rebinds it so the next tap sees the new state. With max=1 and one
                            // file already picked, tapping another file only shows the toast.
                            if (!selected) {
                                if (selectedFiles.size >= max) {
                                    toastShort("最多选择${max}个")
                                    return@setOnClickListener
                                }
                                selectedFiles.add(item)
                            } else {
                                selectedFiles.remove(item)
                            }
                            // A change must show in both places, as the tick in the full list and
                            // as the entry in the result list.
                            listAdapter.refreshData(files)
                            resultAdapter.refreshData(selectedFiles)

                        }
                    }
                }
            resultAdapter = resultList
                .bindAdapter<File, ItemFileSelectBinding>(
                    mutableListOf()
                ) {
                    // Rows here are always selected, so a tap removes the file from selectedFiles
                    // and drops it from this list.
                    onBindView { binding, item, pos, selectPos ->
                        val selected = selectedFiles.contains(item)
                        binding.cbSelect.isChecked = selected
                        binding.tvName.text = item.name
                        binding.tvDate.text = item.lastModified().formatFileLastModified()
                        binding.tvSize.text = item.length().formatFileSize()
                        binding.root.setOnClickListener {
                            if (!selected) {
                                if (selectedFiles.size >= max) {
                                    toastShort("最多选择${max}个")
                                    return@setOnClickListener
                                }
                                selectedFiles.add(item)
                            } else {
                                selectedFiles.remove(item)
                            }
                            listAdapter.refreshData(files)
                            resultAdapter.refreshData(selectedFiles)

                        }
                    }
                }
            // Runs after both adapters are assigned, because the data callback refreshes
            // listAdapter.
            initData()
            hideLoadingDialog()
            titleBar.rightView.setOnClickListener {
                // Confirm is refused while fewer than min files are picked; the callback receives
                // selectedFiles itself.
                if (selectedFiles.size < min) {
                    toastShort("最少选择${min}个")
                    return@setOnClickListener
                }
                block(this@AudioSelectActivity, selectedFiles)
                finish()
            }
        }
    }

    private fun initData()  {
        audioDataSource {
            // Each item's realPath becomes a File appended to files, and the list is refreshed
            // once after all are added.
            it.map {
                File(it.realPath)
            }.forEach {
                files.add(it)
            }
            listAdapter.refreshData(files)
        }
    }

    override fun onSelectedChange(file: File, position: Int) {
        selectedFiles.add(file)
    }
    /**
     * Uses 1024-based units with two decimals: 1572864 bytes reaches the MB threshold and gives
     * "1.50 MB", and 500 gives "500 B".
     */
    fun Long.formatFileSize(): String {
        val kb = 1024.0
        val mb = kb * 1024
        val gb = mb * 1024

        return when {
            this >= gb -> String.format("%.2f GB", this / gb)
            this >= mb -> String.format("%.2f MB", this / mb)
            this >= kb -> String.format("%.2f KB", this / kb)
            else -> "$this B"
        }
    }

    /**
     * Formats a millisecond timestamp to the minute in the default locale, creating a new
     * formatter on each call.
     */
    fun Long.formatFileLastModified(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return sdf.format(Date(this))
    }

}
