/*
 * Implements a file browser over external storage that only works once all-files access is
 * granted. It lists one current directory (rootFileName) into a row adapter and keeps a breadcrumb
 * trail (fileNameList) in a second, horizontal adapter. Each row can be opened, deleted, renamed,
 * zipped or extracted, and new files or folders can be created in the current directory. Every
 * getFiles call rewrites rootFileName, so each later action targets whichever directory was listed
 * last. Zipping or extracting into another folder takes two steps: a row action stores flag,
 * oldRootPathFileName and targetFileName, and a later selectFile tap applies them to the directory
 * the user has navigated to by then.
 */
package com.evraria.module_main.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.ZipUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelFragment
import com.evraria.lib_base.model.bindAdapter
import com.evraria.lib_base.model.hide
import com.evraria.lib_base.model.invisible
import com.evraria.lib_base.model.show
import com.evraria.lib_base.utils.glide
import com.evraria.lib_user.utils.AppUsersInfoUtils
import com.evraria.module_main.R
import com.evraria.module_main.databinding.FragmentMainTwoBinding
import com.evraria.module_main.databinding.ItemEmunBinding
import com.evraria.module_main.databinding.ItemHomeRvBinding
import com.evraria.module_permission.requestPermission
import com.evraria.module_video.utils.JumpVideoActivityUtils
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.interfaces.OnBindView
import com.pangolin.lib_gromore_ad.config.CSJAdMangeHolder

import cc.shinichi.library.ImagePreview

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.attribute.BasicFileAttributes
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import org.apache.tika.Tika

class MainTwoFragment :
    BaseViewModelFragment<FragmentMainTwoBinding, BaseViewModel>() {
    /**
     * Each row holds a Pair of entry name and formatted creation time. The full path is rebuilt
     * from rootFileName when the row is bound, so rows always resolve against the directory listed
     * last.
     */
    private val adapter by lazy {
        binding.rv.bindAdapter<Pair<String, String>, ItemHomeRvBinding>(this) {
            onBindView { adapterBinding, itemData, position, _ ->
                // 绑定数据到视图
                adapterBinding.tvFileName.text = itemData.first
                adapterBinding.tvTime.text = itemData.second
                // Counts non-hidden direct children. For anything that is not a directory this is
                // 0, and the label is hidden below for every case except folders.
                adapterBinding.count.text = "${getFileCountInDirectory(File("$rootFileName/${itemData.first}"))}项"
                val rootPath = "$rootFileName/${itemData.first}"


                // Classification uses only the lowercase extension. A folder such as "Music" has
                // extension "", so it falls to "未知文件类型", and only that branch checks whether the
                // path is a directory.
                val fileType = getFileType(rootPath)
                adapterBinding.tvFileType.text = fileType

                // Every known type hides the child count and sets a fixed icon. Images instead use
                // the file itself as the thumbnail.
                when (fileType) {
                    "视频文件" -> {
                        adapterBinding.count.invisible()
                        adapterBinding.ivImage.setImageResource(R.drawable.ic_video_file)
                    }

                    "音频文件" -> {
                        adapterBinding.count.invisible()
                        adapterBinding.ivImage.setImageResource(R.drawable.ic_audio_file)
                    }

                    "图像文件" -> {
                        adapterBinding.count.invisible()
                        adapterBinding.ivImage.glide(rootPath)
                    }

                    "文档文件" -> {
                        adapterBinding.count.invisible()
                        adapterBinding.ivImage.setImageResource(R.drawable.ic_file_file)
                    }

                    "压缩包文件" -> {
                        adapterBinding.count.invisible()
                        adapterBinding.ivImage.setImageResource(R.drawable.ic_zip_file)
                    }

                    "JSON文件" -> {
                        adapterBinding.count.invisible()
                        adapterBinding.ivImage.setImageResource(R.drawable.ic_json_file)
                    }

                    "HTML文件" -> {
                        adapterBinding.count.invisible()
                        adapterBinding.ivImage.setImageResource(R.drawable.ic_html_file)
                    }

                    "未知文件类型" -> {
                        // Separates real folders from files with an unrecognised extension. Only
                        // folders show the count and have their type label replaced with "文件夹".
                        val isFolder = checkFile(rootPath)
                        if (!isFolder) {
                            adapterBinding.count.invisible()
                            adapterBinding.ivImage.setImageResource(R.drawable.ic_unknown_file)
                        } else {
                            adapterBinding.ivImage.setImageResource(R.drawable.ic_folder)
                            adapterBinding.count.show()
                            adapterBinding.tvFileType.text = "文件夹"
                        }
                    }
                }



                // Asks for confirmation before deleting. The access check returns null for a
                // missing path and false when read, write or (for folders) execute is denied, so
                // the three outcomes give three different toasts.
                adapterBinding.root.setOnLongClickListener {
                    MessageDialog.show(
                        "删除文件夹", "是否删除文件夹 ${itemData.first} 及其所有内容", "确定", "取消"
                    ).setOkButton { _, _ ->
                        val access = checkFileCanReadCanWriteCanExecute(File(rootPath))
                        if (access != null) {
                            if (access) {
                                // Drops only this row instead of reloading the directory; a failed
                                // delete keeps the row.
                                if (FileUtils.delete(rootPath)) refreshFileAndDataInt(position)
                                else toastShort("删除失败")
                            } else {
                                toastShort("没有权限删除")
                            }
                        } else {
                            toastShort("文件不存在")
                        }


                        false
                    }

                    // Returning true consumes the long press, so the click listener below does not
                    // also run.
                    true
                }
                // Folders are entered: getFiles lists them and moves rootFileName there, and
                // setEnum appends the folder name to the breadcrumb. Other entries are opened
                // according to the type worked out at bind time.
                adapterBinding.root.setOnClickListener {


                    // checkFile is true only for an existing directory. A path deleted since
                    // binding falls to the file branch.
                    val isFolder = checkFile(rootPath)
                    if (isFolder) {
                        val access =
                            checkFileCanReadCanWriteCanExecute(File(rootPath))
                        if (access != null) {
                            if (access) {
                                getFiles(File(rootPath))
                                setEnum(itemData.first)
                            } else {
                                toastShort("没有权限访问该目录")
                            }
                        } else {
                            toastShort("文件不存在")
                        }
                    } else {

                        when (fileType) {
                            "视频文件" -> {
                                JumpVideoActivityUtils.jumpUrlVideo(this@MainTwoFragment, rootPath)
                            }

                            "图像文件" -> {
                                // Previews the single image at rootPath, with the download button
                                // turned off.
                                ImagePreview.getInstance().apply {
                                    // 设置上下文
                                    setContext(requireContext())
                                    setImage(rootPath)
                                    setShowDownButton(false)
                                }.start()
                            }

                            "压缩包文件" -> {

                                // Archive sheet with two actions: extract next to the archive, or
                                // remember the archive and extract later into a folder chosen
                                // through selectFile.
                                BottomDialog.show(itemData.first,
                                    object : OnBindView<BottomDialog>(R.layout.bottom_dialog2) {
                                        override fun onBind(dialog: BottomDialog?, v: View) {
                                            val ll1: LinearLayout = v.findViewById(R.id.ll11)
                                            ll1.setOnClickListener {

                                                // The output folder is the archive path cut at its
                                                // last dot, with "(i)" added until the name is free.
                                                // For example, "/d/a.zip" gives "/d/a", then
                                                // "/d/a(1)", "/d/a(2)" and so on.
                                                val indexOf = rootPath.lastIndexOf(".")
                                                var fileName = rootPath.substring(0, indexOf)
                                                val unzipPath = fileName
                                                var i = 0
                                                while (FileUtils.isFileExists(fileName)) {
                                                    i++
                                                    fileName = unzipPath + "(" + i + ")"
                                                }
                                                // createOrExistsDir also succeeds for an existing
                                                // directory. The loop above has already picked a
                                                // free name, so here it creates a new one.
                                                if (FileUtils.createOrExistsDir(fileName)) {

                                                    // The listing is refreshed before extraction starts,
                                                    // so the new folder appears while its contents are
                                                    // still being written by the thread.
                                                    refreshFileAndData(rootFileName)
                                                    showLoadingDialog("解压中，请稍后...")
                                                    // Extraction runs on a separate thread. The loading
                                                    // dialog is hidden after both success and
                                                    // IOException.
                                                    Thread {
                                                        try {
                                                            ZipUtils.unzipFile(
                                                                rootPath,
                                                                fileName
                                                            )
                                                            toastShort("解压成功")
                                                        } catch (e: IOException) {
                                                            e.printStackTrace()
                                                            toastShort("解压失败")
                                                        }
                                                        hideLoadingDialog()
                                                    }.start()
                                                } else {
                                                    LogUtils.json("创建文件夹失败")
                                                    toastShort("创建文件夹失败")
                                                }
                                                dialog?.dismiss()
                                            }
                                            val ll2: LinearLayout = v.findViewById(R.id.ll21)
                                            // Stores the archive name and path with flag 2, clears
                                            // the filter text (which re-lists the directory
                                            // unfiltered) and shows binding.cv. The extraction
                                            // itself happens in the selectFile click.
                                            ll2.setOnClickListener {
                                                binding.et.setText("")
                                                targetFileName = itemData.first
                                                oldRootPathFileName = rootPath
                                                LogUtils.json(targetFileName)
                                                LogUtils.json(oldRootPathFileName)
                                                flag = 2
                                                binding.cv.show()
                                                dialog?.dismiss()
                                            }
                                        }
                                    })

                            }

                            else -> {
                                //打开文件
                                val file = File(rootPath)
                                // file2Uri turns the file into a Uri for other apps, and Tika sets
                                // the MIME type from the file. The read-permission flag lets the
                                // receiving app read that Uri.
                                val contentUri =
                                    UriUtils.file2Uri(file)
                                //MIME类型是一种用于表示文件类型的标准格式
                                val mimeType = mTika.detect(file)
                                val intent =
                                    Intent(Intent.ACTION_VIEW).setDataAndType(contentUri, mimeType)
                                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                // resolveActivity is null when no installed app handles this type
                                // and Uri. The tip is shown instead of calling startActivity,
                                // which would throw in that case.
                                val handler = intent.resolveActivity(requireContext().packageManager)
                                if (handler != null) {
                                    requireContext().startActivity(intent)
                                } else {
                                    PopTip.show("未找到打开此文件的方式").iconError()
                                }
                            }
                        }
                    }

                }
                // Folders get rename, zip next to the folder and zip into another directory. Files
                // get rename only.
                adapterBinding.setting.setOnClickListener {
                    val isFolder = checkFile(rootPath)
                    if (isFolder) {

                        BottomDialog.show(itemData.first, object :
                            OnBindView<BottomDialog>(R.layout.bottom_dialog_file_zip) {
                            override fun onBind(dialog: BottomDialog?, v: View) {
                                val llName: LinearLayout = v.findViewById(R.id.llName)
                                llName.setOnClickListener {
                                    dialog?.dismiss()
                                    InputDialog(
                                        "重命名", "输入新的命名", "确定", "取消"
                                    ).setCancelable(false).setOkButton { baseDialog, v, inputStr ->
                                        LogUtils.json(inputStr)
                                        // refreshName rejects blank input, keeps the old extension
                                        // and relists the current directory on success.
                                        refreshName(rootPath, inputStr!!)
                                        false
                                    }.show()
                                }
                                val zipll1: LinearLayout = v.findViewById(R.id.zipll1)

                                // Builds a free archive name beside the folder. For example,
                                // "Docs" becomes "Docs.zip", then "Docs(1).zip" and so on while
                                // those exist.
                                zipll1.setOnClickListener {
                                    val goalPath = "$rootFileName/${itemData.first}"
                                    var newGoalPath = "$goalPath.zip"
                                    var i = 0
                                    while (FileUtils.isFileExists(newGoalPath)) {
                                        LogUtils.json("文件存在")
                                        i++
                                        newGoalPath = goalPath + "($i)" + ".zip"
                                    }
                                    showLoadingDialog("压缩中，请稍后...")

                                    // An I/O error while zipping counts as a failure.
                                    Thread {
                                        // ZipUtils.zipFile reports failure as false, and an
                                        // IOException is mapped to false too. On success, hiding
                                        // the dialog and relisting both run inside post.
                                        if (try { ZipUtils.zipFile(rootPath, newGoalPath) } catch (e: IOException) { false }) {
                                            LogUtils.json("压缩成功")
                                            toastShort("压缩成功")
                                            post {
                                                hideLoadingDialog()
                                                refreshFileAndData(rootFileName)
                                            }
                                        } else {
                                            LogUtils.json("压缩失败")
                                            toastShort("压缩失败")
                                            hideLoadingDialog()
                                        }
                                    }.start()
                                    dialog?.dismiss()
                                }
                                val zipll2: LinearLayout = v.findViewById(R.id.zipll2)

                                // Stores the folder path and name with flag 1 and shows
                                // binding.cv. The archive is written later by the selectFile
                                // click, into the directory current at that moment.
                                zipll2.setOnClickListener {
                                    binding.et.setText("")
                                    binding.cv.show()
                                    flag = 1
                                    oldRootPathFileName = rootPath
                                    targetFileName = itemData.first
                                    dialog?.dismiss()
                                }
                            }
                        })
                    } else {
                        // 重命名
                        BottomDialog.show("重命名", object :
                            OnBindView<BottomDialog>(R.layout.bottom_dialog_rename) {
                            // Plain files only offer rename, which keeps their extension through
                            // refreshName.
                            override fun onBind(dialog: BottomDialog?, v: View) {
                                val ll1: LinearLayout = v.findViewById(R.id.namell1)

                                ll1.setOnClickListener {
                                    dialog?.dismiss()
                                    InputDialog(
                                        "重命名", "输入新的命名", "确定", "取消"
                                    ).setCancelable(false).setOkButton { baseDialog, v, inputStr ->
                                        LogUtils.json(inputStr)
                                        refreshName(rootPath, inputStr!!)
                                        false
                                    }.show()
                                }
                            }
                        })
                    }
                }
            }
        }
    }
    /**
     * Breadcrumb adapter over fileNameList. The five root paths show fixed labels, and any other
     * entry is shown as "> name". Only the last entry is drawn black. Tapping an entry cuts the
     * trail back to it through selectSetEnum.
     */
    private val adapterEnum by lazy {
        binding.rvEnum.bindAdapter<String, ItemEmunBinding>(this) {
            onBindView { adapterBinding, itemData, position, _ ->
                if (itemData == rootPathList[0])
                    adapterBinding.tvName.text = "内存目录   "
                else if (itemData == rootPathList[1])
                    adapterBinding.tvName.text = "下载目录   "
                else if (itemData == rootPathList[2])
                    adapterBinding.tvName.text = "DCIM   "
                else if (itemData == rootPathList[3])
                    adapterBinding.tvName.text = "图片   "
                else if (itemData == rootPathList[4])
                    adapterBinding.tvName.text = "音乐   "
                else
                    adapterBinding.tvName.text = ">   $itemData   "

                if (fileNameList.size - 1 == position) {
                    adapterBinding.tvName.setTextColor(Color.BLACK)
                } else {
                    adapterBinding.tvName.setTextColor(Color.GRAY)
                }
                adapterBinding.root.setOnClickListener {
                    selectSetEnum(itemData)
                }
            }

            // Horizontal layout, so the trail reads left to right and setEnum scrolls it to its
            // end.
            layoutManger = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }
    }
    /**
     * Backing list for the row adapter. getFiles clears and refills it on every listing.
     */
    private val fileList = ArrayList<Pair<String, String>>()
    /**
     * Filled by setEnum: the first entry is a full root path and later entries are single folder
     * names. selectSetEnum joins them with "/" to rebuild a path.
     */
    internal var fileNameList = mutableListOf<String>()// 文件导航栏的文件名列表
    /**
     * The order matters: adapterEnum matches indexes 0 to 4 to its fixed labels, and setData and
     * the permission callback start at index 0.
     */
    internal val rootPathList = mutableListOf<String>(
        Environment.getExternalStorageDirectory().absoluteFile.toString(),  // 内存
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath,// 下载
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath,// DCIM
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath,// 图片
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath,// 音乐
    )
    /**
     * With 0, a selectFile tap only hides binding.cv. The value is not reset after an operation
     * runs.
     */
    var flag = 0  // 操作标志：1 压缩，2 解压
    /**
     * Source path for the pending operation: a folder to zip (flag 1) or an archive to extract
     * (flag 2).
     */
    internal var oldRootPathFileName = ""
    /**
     * Item name used to build the output name inside the destination directory.
     */
    internal var targetFileName = ""
    /**
     * Must be set before anything reads it. setData sets it when permission is already granted,
     * and the permission callback in initView sets it otherwise.
     */
    internal lateinit var rootFileName: String //当前目录路径
    /**
     * Destination captured when selectFile is tapped, so the refresh after zipping lists that
     * directory even if rootFileName has changed since.
     */
    private var targetRootPathFileName = ""
    /**
     * A single Tika detector, reused for every MIME lookup when opening files.
     */
    val mTika = Tika()

    override fun createViewBinding() = FragmentMainTwoBinding.inflate(layoutInflater)

    override fun createViewModel(): BaseViewModel = BaseViewModel()

    /**
     * The input is trimmed only for the empty check. Whitespace-only input is rejected, and the
     * untrimmed input becomes the new base name.
     */
    internal fun refreshName(rootPath: String, inputStr: String) {
        if (inputStr.trim().isNotEmpty()) {
            var oldName = ""
            val itemName = File(rootPath).name
            if (itemName.contains("."))
                oldName = itemName.substring(itemName.lastIndexOf("."))
            // The suffix from the last "." in the item's own name is appended, so renaming
            // "/d/a.txt" to "b" gives "b.txt". A name with no dot takes the input as is.
            val newName = inputStr + oldName
            // On success the current directory, not the renamed item's own parent, is rescanned
            // and relisted.
            if (FileUtils.rename(File(rootPath), newName)) {
                toastShort("重命名成功")
                refreshFileAndData(rootFileName)

            } else {
                toastShort("重命名失败")

            }
        } else
            toastShort("请输入新的命名")
    }

    /**
     * setData(0) either shows the browser or the permission prompt area. Tapping binding.bt
     * requests all-files access and, once granted, shows the browser at the first root path.
     */
    override fun initView(view: View) {
        setData(0)
        binding.bt.setOnClickListener{
            requestPermission(
                mutableListOf(
                    Permission.MANAGE_EXTERNAL_STORAGE to "",
                ),
            ) {
                binding.rv.show()
                binding.ll.hide()
                binding.add.show()
                binding.ll01.show()
                binding.cl.show()
                binding.rvEnum.show()
                rootFileName = rootPathList[0]
                setEnum(rootFileName)
                getFiles(File(rootFileName))
            }
        }

        binding.et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each text change re-lists the current directory, keeping only names that contain the
            // trimmed text. Empty text matches every name.
            override fun afterTextChanged(s: Editable?) {

                getFiles(File(rootFileName), "$s".trim())
            }

        })
        // Creates a file or folder in the current directory under the entered name. The directory
        // is relisted whether or not creation succeeded.
        binding.add.setOnClickListener {
            BottomDialog.show("创建", object :
                OnBindView<BottomDialog>(R.layout.bottom_dialog_file) {
                override fun onBind(dialog: BottomDialog?, v: View) {

                    val ll1: LinearLayout = v.findViewById(R.id.createll1)
                    ll1.setOnClickListener {
                        dialog?.dismiss()
                        InputDialog(
                            "创建文件", "输入命名", "确定", "取消"
                        ).setCancelable(false).setOkButton { baseDialog, v, inputStr ->
                            LogUtils.json(inputStr)
                            val path = rootFileName + "/" + inputStr
                            // createOrExistsFile also returns true when the file already exists,
                            // so an existing name is reported as created.
                            if (FileUtils.createOrExistsFile(path)) {
                                toastShort("创建成功")

                            } else {
                                toastShort("创建失败")

                            }
                            refreshFileAndData(rootFileName)
                            false
                        }.show()

                    }
                    val ll2: LinearLayout = v.findViewById(R.id.createll2)
                    ll2.setOnClickListener {
                        dialog?.dismiss()
                        InputDialog(
                            "创建文件夹", "输入命名", "确定", "取消"
                        ).setCancelable(false).setOkButton { baseDialog, v, inputStr ->
                            LogUtils.json(inputStr)
                            val path = rootFileName + "/" + inputStr
                            if (FileUtils.createOrExistsDir(path)) {
                                toastShort("创建成功")

                            } else {
                                toastShort("创建失败")

                            }
                            refreshFileAndData(rootFileName)
                            false
                        }.show()
                    }
                }
            })

        }
        // Hides binding.cv without clearing flag or the stored paths.
        binding.qx.setOnClickListener {
            binding.cv.hide()
        }
        // Applies the pending zip or extract to the directory listed now, which the user may have
        // changed since choosing the source.
        binding.selectFile.setOnClickListener {
            binding.cv.hide()
            targetRootPathFileName = rootFileName
            if (flag == 1) {
                // The output is named after the source item inside the current directory. For
                // example, zipping "Docs" while in "/d/out" gives "/d/out/Docs.zip", then
                // "/d/out/Docs(1).zip" and so on.
                val goalPath = "$rootFileName/${targetFileName}"
                var newGoalPath = "$goalPath.zip"
                var i = 0
                LogUtils.json(goalPath)
                while (FileUtils.isFileExists(newGoalPath)) {
                    LogUtils.json("文件存在")
                    i++
                    newGoalPath = goalPath + "($i)" + ".zip"
                }
                LogUtils.json(newGoalPath)
                showLoadingDialog("压缩中，请稍后...")
                Thread {
                    if (try { ZipUtils.zipFile(oldRootPathFileName, newGoalPath) } catch (e: IOException) { false }) {
                        LogUtils.json("压缩成功")
                        toastShort("压缩成功")

                    } else {
                        LogUtils.json("压缩失败")
                        toastShort("压缩失败")

                    }
                    // Runs after both outcomes, so the dialog is always hidden and the captured
                    // destination is relisted.
                    post {
                        hideLoadingDialog()
                        refreshFileAndData(targetRootPathFileName)
                    }
                }.start()
            } else if (flag == 2) {

                LogUtils.json(rootFileName)
                // The first candidate is the archive name without its extension in the
                // destination. For example, "a.zip" into "/d/out" gives "/d/out/a". Later
                // candidates append "(i)" to the full archive name.
                val indexOf = "$targetRootPathFileName/${targetFileName}".lastIndexOf(".")
                var fileName = "$targetRootPathFileName/${targetFileName}".substring(0, indexOf)
                var i = 0
                while (FileUtils.isFileExists(fileName)) {
                    i++
                    fileName = "$targetRootPathFileName/${targetFileName}" + "($i)"
                }
                if (FileUtils.createOrExistsDir(fileName)) {

                    refreshFileAndData(rootFileName)
                    showLoadingDialog("解压中，请稍后...")
                    // The extraction runs off the main thread while the loading dialog is shown.
                    Thread {
                        try {
                            ZipUtils.unzipFile(oldRootPathFileName, fileName)
                            toastShort("解压成功")
                        } catch (e: IOException) {
                            e.printStackTrace()
                            toastShort("解压失败")

                        }
                        hideLoadingDialog()
                    }.start()

                } else {
                    toastShort("创建文件夹失败")

                }
            }


        }


    }

    // 路径
    internal fun refreshFileAndData(file: String) {
        // Asks the system to rescan the path and then relists it. getFiles also makes this path
        // the new rootFileName.
        LogUtils.json(file)
        // 让指定的文件夹通知系统重新扫描
        FileUtils.notifySystemToScan(file)
        getFiles(File(file))
    }

    /**
     * Removes only the row at this position, without re-reading the directory.
     */
    internal fun refreshFileAndDataInt(position: Int) {
        adapter.removeItem(position)
    }

    /**
     * Reloads the feed ad into binding.flAd on every resume, passing the user's VIP state.
     */
    override fun onResume() {
        super.onResume()
        CSJAdMangeHolder.loadInformationFlowAd(
            requireActivity(),
            binding.flAd,
            "MainTwoFragment",
            AppUsersInfoUtils.isVip()
        )
    }



    // 设置文件列表  获取指定目录下的所有文件
    private fun setData(rootIndex: Int) {

        // Clears the breadcrumb before seeding it with the chosen root, so re-entry does not stack
        // old entries.
        if (XXPermissions.isGranted(requireContext(), Permission.MANAGE_EXTERNAL_STORAGE)) {
            binding.rv.show()
            binding.rvEnum.show()
            binding.ll01.show()
            binding.cl.show()
            rootFileName = rootPathList[rootIndex]
            fileNameList.clear()
            binding.ll.hide()
            setEnum(rootFileName)
            getFiles(File(rootFileName))
        } else {
            binding.rv.hide()
            binding.rvEnum.hide()
            binding.cl.hide()
            binding.ll01.hide()
            binding.ll.show()
        }


    }

    //获取所有文件和目录
    private fun getFiles(directory: File?, name: String = "") {
        // Clears and then refills fileList. rootFileName is replaced by this directory even when
        // it is not a directory, in which case the list ends up empty.
        fileList.clear()
        rootFileName = "$directory"
        if (directory != null && directory.isDirectory) {
            val files = directory.listFiles()
            for (file in files ?: emptyArray()) {
                // Names starting with "." are skipped. The filter is a case-sensitive substring
                // match on the name.
                if (file.name.indexOf(".") != 0) {// 排除隐藏文件
                    if (file.name.contains(name)) {
                        val creationTime = Files.readAttributes(
                            Paths.get(file.path), BasicFileAttributes::class.java
                        )
                            .creationTime().toString()
                        // Creation time from the file's basic attributes, reformatted for display.
                        fileList.add(Pair(file.name,formatTimestamp(creationTime)))
                    }
                }

            }

        }
        // The same fileList instance is handed to the adapter after every rebuild.
        adapter.refreshData(fileList)

    }

    // 检测文件是否可读可写可执行
    internal fun checkFileCanReadCanWriteCanExecute(directory: File?): Boolean? {

        // Throws on a null argument. Returns null when the path does not exist, and true only when
        // read, write and (for a folder) execute are all allowed.
        if (directory!!.exists()) {
            val isReadable = directory.canRead()
            val isWritable = directory.canWrite()
            val isExecutable = directory.isFile || directory.canExecute()

            LogUtils.json("Readable: $isReadable")
            LogUtils.json("Writable: $isWritable")
            LogUtils.json("Executable: $isExecutable")
            return isReadable && isWritable && isExecutable
        } else {
            LogUtils.json("File does not exist.")
            return null
        }

    }

    // 格式化时间戳
    private fun formatTimestamp(timestamp: String): String {

        // 创建一个 ZonedDateTime 从输入的时间戳
        val formatter = DateTimeFormatter.ISO_ZONED_DATE_TIME
        // FileTime.toString gives ISO-8601 text ending in "Z", which this formatter parses. The
        // time shown therefore stays in UTC rather than the device time zone.
        val zonedDateTime = ZonedDateTime.parse(timestamp, formatter)

        val outputFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")

        return zonedDateTime.format(outputFormatter)

    }

    /**
     * Empty names are ignored. The scroll is posted so it runs after the refreshed list has been
     * laid out.
     */
    internal fun setEnum(name: String) {
        if (name.isNotEmpty()) {
            fileNameList.add(name)
            adapterEnum.refreshData(fileNameList)  // 刷新
            binding.rvEnum.post {

                // 保持rv 位于最后一项
                binding.rvEnum.scrollToPosition(fileNameList.size - 1)
            }
        } else {
            LogUtils.json("提供的名称无效")
        }
    }

    /**
     * Non-recursive count that excludes names starting with ".". A null, missing or non-directory
     * path, or one whose listing is null, yields 0.
     */
    internal fun getFileCountInDirectory(directory: File?): Int {
        // 检查路径是否有效且为目录
        if (directory != null && directory.exists() && directory.isDirectory) {
            // 列出目录下的所有文件和子目录（不递归）
            val files = directory.listFiles()
            if (files != null) {
                var count = 0
                for (file in files) {
                    // 忽略隐藏文件
                    if (file.name.isNotEmpty() && !file.name.startsWith(".")) {
                        count++
                    }
                }
                return count
            }
        } else {
            LogUtils.json("提供的路径无效或不是一个目录")
        }
        // 如果路径无效或不是目录，或无法列出文件，返回0
        return 0
    }

    /**
     * Cuts the trail after the first entry equal to name and rebuilds the path from what is left.
     * For example, with ["/r", "A", "B"], tapping "A" leaves ["/r", "A"], and File("/r/A/") is
     * listed as "/r/A".
     */
    internal fun selectSetEnum(name: String) {

        val indexOf = fileNameList.indexOf(name)
        fileNameList = fileNameList.subList(0, indexOf + 1)
        var path = ""
        for (i in fileNameList) {
            path += "$i/"
        }

        getFiles(File(path))
        adapterEnum.refreshData(fileNameList)  // 刷新
    }

    /**
     * True only for an existing directory. Missing paths and existing non-directories give false.
     */
    internal fun checkFile(filePath: String): Boolean {
        val file = File(filePath)
        if (file.exists()) {
            return if (file.isDirectory) {
                println("$filePath 是一个文件夹")
                true
            } else if (file.isFile) {
                println("$filePath 是一个文件")
                false
            } else {
                false
            }
        } else {
            println("$filePath 不存在")
            return false
        }
    }

    /**
     * A missing path returns "文件不存在" before any extension check. "A.JPG" becomes "jpg" and is
     * treated as an image, while a name with no dot has extension "" and falls to "未知文件类型".
     */
    internal fun getFileType(filePath: String): String {
        val file = File(filePath)

        if (!file.exists()) {
            return "文件不存在"
        }

        val extension = file.extension.lowercase()

        return when (extension) {
            in listOf("mp4", "avi", "mkv", "mov") -> "视频文件"
            in listOf("mp3", "wav", "aac", "flac") -> "音频文件"
            in listOf("jpg", "jpeg", "png", "gif") -> "图像文件"
            in listOf("pdf", "docx", "txt") -> "文档文件"
            in listOf("zip", "rar", "7z", "tar", "gz") -> "压缩包文件"
            "json" -> "JSON文件"
            "html" -> "HTML文件"
            else -> "未知文件类型"
        }
    }

}
