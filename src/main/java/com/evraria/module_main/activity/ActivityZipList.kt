/*
 * Lists archive files in a RecyclerView and gives each row a bottom sheet to extract, delete or
 * rename that file. The list is loaded once in initView from DocumentFileUtils into a lazily built
 * adapter, and each bound row wires its settings button to a BottomDialog. Extraction goes into a
 * Downloads subfolder on a background thread behind a loading dialog. Deletion passes through a
 * three-way permission check first, and renaming keeps the old extension. Results are reported
 * only by toasts and log lines.
 */
package com.evraria.module_main.activity

import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ZipUtils
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.model.bindAdapter
import com.evraria.module_main.R
import com.evraria.module_main.databinding.ActivityZipListBinding
import com.evraria.module_main.databinding.ItemMainZipRvBinding
import com.evraria.module_main.utils.DocumentFileUtils
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnBindView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Uses the plain BaseViewModel, since all state lives in the adapter and the files on disk.
 */
class ActivityZipList : BaseViewModelActivity<ActivityZipListBinding, BaseViewModel>() {
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun createViewBinding(): ActivityZipListBinding {
        return ActivityZipListBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.rv.adapter = adapter
        // The adapter starts with an empty list, and this call fills it once. Files added, renamed
        // or deleted later are not reloaded by this screen.
        adapter.refreshData(DocumentFileUtils.getFileInfoBySuffix())
    }

    /**
     * Lazy, so the adapter is built on first use in initView, after binding is available.
     */
    private val adapter by lazy {
        binding.rv.bindAdapter<File, ItemMainZipRvBinding>(this, arrayListOf()) {
            onBindView { adapterBinding, itemData, _, _ ->
                adapterBinding.tvFileName.text = itemData.name
                // Last-modified time in milliseconds, shown as yyyy-MM-dd HH:mm.
                adapterBinding.tvTime.text = formatFileLastModified(itemData.lastModified());
                adapterBinding.tvFileSize.text = formatFileSize(itemData.length());
                adapterBinding.setting.setOnClickListener {
                    // The bottom sheet is titled with the file name, and its layout supplies the
                    // three action rows found by id below.
                    BottomDialog.show(itemData.name, object : OnBindView<BottomDialog>(R.layout.bottom_dialog) {
                        override fun onBind(dialog: BottomDialog?, v: View) {
                            val ll: LinearLayout = v.findViewById(R.id.ll1)
                            ll.setOnClickListener {
                                // Extract into a folder in Downloads named after the archive
                                var path =
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/" + itemData.name.split(
                                        "."
                                    )[0]
                                // Succeeds when the folder already exists as well as when it is
                                // newly created. For example, "report.v2.zip" extracts into
                                // Downloads/report, because only the text before the first dot is
                                // used.
                                if (FileUtils.createOrExistsDir(path)) {
                                    showLoadingDialog("解压中，请稍后...")
                                    // Unzipping runs on a worker thread so a large archive
                                    // does not block the UI thread; the loading dialog stays
                                    // until it ends.
                                    Thread {
                                        try {
                                            // Any exception thrown by the unzip call is caught
                                            // below and shown as a failure toast rather than
                                            // ending the thread.
                                            ZipUtils.unzipFile(itemData.absolutePath, path)
                                            toastShort("解压成功")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            toastShort("解压失败")
                                        }
                                        // Runs after either outcome, so the loading dialog is
                                        // dismissed on success and on failure.
                                        hideLoadingDialog()
                                    }.start()
                                } else {
                                    LogUtils.json("创建文件夹失败")
                                    toastShort("创建文件夹失败")
                                }
                            }
                            val deleteLl: LinearLayout = v.findViewById(R.id.deleteLl)
                            deleteLl.setOnClickListener {
                                MessageDialog.show("删除文件夹", "是否删除文件夹 ${itemData.name} 及其所有内容","确定","取消")
                                    .setOkButton { baseDialog, v ->
                                        val access = checkFileCanReadCanWriteCanExecute(File(itemData.path))
                                        // A null result means the file was not found, which is
                                        // reported separately from missing permissions.
                                        if (access != null) {
                                            if (access)
                                                // Runs only when read, write and, for a folder,
                                                // execute access are all present.
                                                FileUtils.delete(itemData.path)
                                            else
                                                toastShort("没有权限删除")
                                        } else {
                                            toastShort("文件不存在")
                                        }
                                        false
                                    }
                            }
                            val namell: LinearLayout = v.findViewById(R.id.namell1)
                            namell.setOnClickListener {
                                InputDialog("重命名", "输入新的命名", "确定", "取消")
                                    .setCancelable(false)
                                    .setOkButton { _, _, inputStr ->
                                        LogUtils.json(inputStr)
                                        // The typed text may be blank here; refreshName rejects
                                        // that case itself.
                                        refreshName(itemData.path, inputStr)
                                        false
                                    }
                                    .show()
                            }
                        }
                    })
                }

            }

        }
    }

    /**
     * 将文件大小转换为KB, MB, 或GB，并保留两位小数
     */
    private fun formatFileSize(size: Long): String {
        // Thresholds are powers of two, checked from largest to smallest so the first match wins.
        // For example, 1536 is below 1 shl 20 but at least 1 shl 10, so it gives 1536 / 1024 =
        // "1.50 KB". Values under 1024 print as whole bytes, such as "512 B".
        return when {
            size >= 1 shl 30 -> String.format("%.2f GB", size.toDouble() / (1 shl 30))
            size >= 1 shl 20 -> String.format("%.2f MB", size.toDouble() / (1 shl 20))
            size >= 1 shl 10 -> String.format("%.2f KB", size.toDouble() / (1 shl 10))
            else -> "$size B"
        }
    }

    /**
     * 将文件最后修改时间转换为yyyy-MM-dd HH:mm格式
     */
    private fun formatFileLastModified(lastModified: Long): String {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared; the
        // class is not thread-safe.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return sdf.format(Date(lastModified))
    }

    private fun refreshName(path: String, newName: String) {
        if (newName.trim().isNotEmpty()) {
            // Keep the original extension
            val suffix = if (path.contains(".")) path.substring(path.lastIndexOf(".")) else ""
            if (FileUtils.rename(File(path), "$newName$suffix")) {
                toastShort("重命名成功")
            } else {
                toastShort("重命名失败")
            }
        } else {
            toastShort("请输入新的命名")
        }
    }

    /**
     * Three outcomes: null when the file is missing, true only when it is readable, writable and,
     * for a folder, executable, and false otherwise.
     */
    private fun checkFileCanReadCanWriteCanExecute(directory: File): Boolean? {
        if (directory.exists()) {
            val isReadable = directory.canRead()
            val isWritable = directory.canWrite()
            // Execute permission is required only for directories, so a regular file counts as
            // executable here.
            val isExecutable = directory.isFile || directory.canExecute()

            LogUtils.json("Readable: $isReadable")
            LogUtils.json("Writable: $isWritable")
            LogUtils.json("Executable: $isExecutable")
            return isReadable && isWritable && isExecutable
        } else {
            LogUtils.json("File does not exist.")
        }
        return null
    }
}
