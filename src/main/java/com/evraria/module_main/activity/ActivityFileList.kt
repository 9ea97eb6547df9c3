/*
 * Lists one public external-storage folder, picked by the launching intent's TYPE extra, and lets
 * the user open subfolders, view, preview, rename, delete, zip and unzip the entries in it.
 * initView maps TYPE to an index into rootPathList, and setData checks the all-files permission
 * and calls getFiles. getFiles fills fileList with name and creation-time pairs and pushes them to
 * the adapter. rootFileName is shared state: getFiles overwrites it with the folder it lists, and
 * each row builds its path from rootFileName, "/" and the name, so it must be set before rows
 * bind. Row actions then reload the folder through refreshFileAndData or drop one row through
 * refreshFileAndDataInt.
 */
package com.evraria.module_main.activity

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.LinearLayout
import cc.shinichi.library.ImagePreview
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.ZipUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity
import com.evraria.lib_base.model.bindAdapter
import com.evraria.lib_base.model.hide
import com.evraria.lib_base.model.invisible
import com.evraria.lib_base.model.show
import com.evraria.lib_base.utils.glide
import com.evraria.module_main.R
import com.evraria.module_main.databinding.ActivityFileListBinding
import com.evraria.module_main.databinding.ItemHomeRvBinding
import com.evraria.module_video.utils.JumpVideoActivityUtils
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.interfaces.OnBindView
import org.apache.tika.Tika
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.attribute.BasicFileAttributes
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class ActivityFileList : BaseViewModelActivity<ActivityFileListBinding, BaseViewModel>() {

    /**
     * The Tika instance is used only to detect a MIME type for the ACTION_VIEW intent, when a file
     * has no in-app handler.
     */
    val mTika = Tika()

    /**
     * Backs the adapter: each pair holds an entry name and its formatted creation time. Every
     * getFiles call clears and refills it.
     */
    private val fileList = mutableListOf<Pair<String, String>>()
    private var fileNameList = mutableListOf<String>()
    /**
     * The order matters because setData indexes this list with the number from initView: 0
     * downloads, 1 movies, 2 pictures, 3 music, 4 documents, 5 DCIM. The paths are resolved once,
     * when the activity object is constructed.
     */
    private val rootPathList = mutableListOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath,
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath,
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath,
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath,
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath,
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath)
    override fun createViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    /**
     * Holds the folder currently shown. getFiles rewrites it on each call, including when the user
     * steps into a subfolder, and row paths, rename reloads and zip targets are all built from it.
     */
    lateinit var rootFileName: String

    override fun createViewBinding(): ActivityFileListBinding {
        return ActivityFileListBinding.inflate(layoutInflater)
    }

    /**
     * 重命名
     */
    fun refreshName(path: String, newName: String) {
        // Blank or whitespace-only input is rejected with a toast. Any other input is used as
        // typed, without trimming.
        if (newName.trim().isNotEmpty()) {
            val itemName = File(path).name
            // Keeps the old extension from the last dot, so the user types only the base name. For
            // example, "clip.final.mp4" renamed to "trip" becomes "trip.mp4". A folder named
            // "data" has no dot, so it gets no suffix.
            val suffix = if (itemName.contains(".")) {
                itemName.substring(itemName.lastIndexOf("."))
            } else {
                ""
            }

            val newFileName = newName + suffix
            if (FileUtils.rename(File(path), newFileName)) {
                toastShort("重命名成功")
                // Reloads the current folder so the list shows the new name.
                refreshFileAndData(rootFileName)
            } else {
                toastShort("重命名失败")
            }

        } else {
            toastShort("请输入新的命名")
        }
    }

    /**
     * Created lazily on first use, which is the refreshData call in getFiles. For each row the
     * bind computes the path and type label, picks an icon, and installs click, long-click and
     * settings listeners that capture that row's path and position.
     */
    private val adapter by lazy {
        binding.rv.bindAdapter<Pair<String, String>, ItemHomeRvBinding>(this) {
            onBindView { binding, itemData, position, isSelected ->
                binding.tvFileName.text = itemData.first
                binding.tvTime.text = itemData.second
                // The item count is computed for every row, files included;
                // getFileCountInDirectory returns 0 for a file. The count view is then hidden in
                // the non-folder branches below.
                binding.count.text = "${getFileCountInDirectory(File(rootFileName + "/" + itemData.first))}项"
                val path = rootFileName + "/" + itemData.first
                // getFileType goes only by extension. Folders usually have no extension, so they
                // reach the unknown-type branch, where checkFile tells folders apart from
                // unrecognised files.
                val fileType = getFileType(path)
                binding.tvFileType.text = fileType
                when (fileType) {
                    "音频文件" -> {
                        binding.count.invisible()
                        binding.ivImage.setImageResource(R.drawable.ic_audio_file)
                    }

                    "视频文件" -> {
                        binding.count.invisible()
                        binding.ivImage.setImageResource(R.drawable.ic_video_file)
                    }

                    "图像文件" -> {
                        binding.count.invisible()
                        // Image rows load a thumbnail of the file itself instead of a fixed icon.
                        binding.ivImage.glide(path)
                    }


                    "JSON文件" -> {
                        binding.count.invisible()
                        binding.ivImage.setImageResource(R.drawable.ic_json_file)
                    }

                    "HTML文件" -> {
                        binding.count.invisible()
                        binding.ivImage.setImageResource(R.drawable.ic_html_file)
                    }

                    "文档文件" -> {
                        binding.count.invisible()
                        binding.ivImage.setImageResource(R.drawable.ic_file_file)
                    }

                    "压缩包文件" -> {
                        binding.count.invisible()
                        binding.ivImage.setImageResource(R.drawable.ic_zip_file)
                    }

                    "未知文件类型" -> {
                        // This is the only branch that shows the count and swaps the type label
                        // for the folder label.
                        if (checkFile(path)) {//是一个文件夹
                            binding.ivImage.setImageResource(R.drawable.ic_folder)
                            binding.count.show()
                            binding.tvFileType.text = "文件夹"
                        } else {
                            binding.count.invisible()
                            binding.ivImage.setImageResource(R.drawable.ic_unknown_file)
                        }
                    }

                    else -> {

                    }
                }

                //长按点击事件
                binding.root.setOnLongClickListener {
                    // The same confirmation text, naming a folder and all its contents, is shown
                    // for every row, whether it is a file or a folder.
                    MessageDialog.show("删除文件夹", "是否删除文件夹 ${itemData.first} 及其所有内容", "确定", "取消")
                        .setOkButton { baseDialog, v ->
                            //文件 读 写 执行 是否可用
                            when (checkFileCanReadCanWriteCanExecute(File(path))) {
                                // Deleting needs read and write access and, for folders, execute
                                // access, as judged by checkFileCanReadCanWriteCanExecute.
                                true -> {
                                    //拥有权限 可以删除
                                    // Removes only this row by adapter position and does not
                                    // re-read the directory; a failed delete keeps the row.
                                    if (FileUtils.delete(path)) refreshFileAndDataInt(position)
                                    else toastShort("删除失败")
                                }

                                false -> {
                                    //无权限 拒绝访问
                                    toastShort("没有权限删除")
                                }

                                null -> {
                                    toastShort("文件不存在")
                                }
                            }
                            false
                        }

                    // Returning true consumes the long press.
                    true
                }
                //点击事件
                binding.root.setOnClickListener {
                    // A folder click lists that folder in place. getFiles replaces the rows and
                    // rootFileName, so the opened folder becomes the base for all row paths.
                    if (checkFile(path)) {
                        //是一个文件夹
                        when (checkFileCanReadCanWriteCanExecute(File(path))) {
                            true -> {
                                //拥有权限 可以访问
                                getFiles(File(path))
                            }

                            false -> {
                                //无权限 拒绝访问
                                toastShort("没有权限访问该目录")
                            }

                            null -> {
                                toastShort("文件不存在")
                            }
                        }
                    } else {
                        // Files are routed by their extension label: video goes to the in-app
                        // player, images to the preview screen, archives to an unzip sheet, and
                        // anything else to an external app.
                        when (fileType) {
                            "视频文件" -> {
                                JumpVideoActivityUtils.jumpUrlVideo(this@ActivityFileList, path)
                            }

                            "图像文件" -> {
                                ImagePreview.getInstance().setContext(this@ActivityFileList).setImage(path).setShowDownButton(false).start()
                            }

                            "压缩包文件" -> {
                                BottomDialog.show(itemData.first, object : OnBindView<BottomDialog>(R.layout.bottom_dialog) {
                                    override fun onBind(dialog: BottomDialog?, v: View) {
                                        val ll1 = v.findViewById<LinearLayout>(R.id.ll1)
                                        ll1.setOnClickListener {
                                            // The target folder is the archive path without its
                                            // last extension. If that path exists, "(1)", "(2)"
                                            // and so on are appended until a free name turns up.
                                            // For example, /Download/a.zip tries /Download/a, then
                                            // /Download/a(1). For "a.tar.gz" only ".gz" is
                                            // stripped, giving "a.tar".
                                            val unzipPath = path.substring(0, path.lastIndexOf("."))
                                            var i = 0
                                            var fileName = unzipPath
                                            while (FileUtils.isFileExists(fileName)) {
                                                i++
                                                fileName = unzipPath + "($i)"
                                            }
                                            // The empty target folder is created and the list
                                            // reloaded before extraction starts, so the new folder
                                            // appears at once. Its contents are listed only on a
                                            // later reload.
                                            if (FileUtils.createOrExistsDir(fileName)) {
                                                refreshFileAndData(rootFileName)

                                                showLoadingDialog("解压中，请稍后...")
                                                // Extraction runs on a worker thread. An IOException
                                                // is caught and reported, and the loading dialog is
                                                // hidden on both outcomes.
                                                Thread(object : Runnable {
                                                    override fun run() {
                                                        try {
                                                            ZipUtils.unzipFile(path, fileName)
                                                            toastShort("解压成功")
                                                        } catch (e: IOException) {
                                                            e.printStackTrace()
                                                            toastShort("解压失败")
                                                        }
                                                        hideLoadingDialog()
                                                    }

                                                }).start()

                                            } else {
                                                LogUtils.json("创建文件夹失败")
                                                toastShort("创建文件夹失败")
                                            }
                                            dialog?.dismiss()
                                        }

                                        // This sheet's layout also holds rename and delete rows;
                                        // both are hidden here, so only the unzip action remains.
                                        v.findViewById<View>(R.id.namell1).hide()
                                        v.findViewById<View>(R.id.deleteLl).hide()
                                    }
                                })
                            }

                            else -> {
                                // Other files go to whatever app handles ACTION_VIEW for the MIME
                                // type Tika detects. The read-permission flag lets that app open
                                // the content URI produced by UriUtils.
                                val file = File(path)
                                val fileUri = UriUtils.file2Uri(file)
                                val intent = Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(fileUri, mTika.detect(file))
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                // Checking for a resolving activity first avoids the
                                // ActivityNotFoundException that startActivity throws when no app
                                // matches; the user sees an error tip instead.
                                if (intent.resolveActivity(packageManager) != null) {
                                    startActivity(intent)
                                } else {
                                    PopTip.show("未找到打开此文件的方式").iconError()
                                }
                            }
                        }
                    }

                }
                //设置点击事件
                binding.setting.setOnClickListener {
                    // The settings button offers rename and compress for folders, and only rename
                    // for files.
                    if (checkFile(path)) {
                        //是一个文件夹
                        BottomDialog.show(itemData.first, object : OnBindView<BottomDialog>(R.layout.bottom_dialog_file_zip) {
                            override fun onBind(dialog: BottomDialog?, v: View) {
                                val llName = v.findViewById<LinearLayout>(R.id.llName)
                                llName.setOnClickListener {
                                    dialog?.dismiss()
                                    InputDialog("重命名", "输入新的命名", "确定", "取消")
                                        .setCancelable(false)
                                        .setOkButton { d, view, str ->
                                            LogUtils.json(str)
                                            // refreshName keeps the old extension and reloads the
                                            // current folder on success.
                                            refreshName(path, str)
                                            false
                                        }.show()
                                }

                                val zipll1 = v.findViewById<LinearLayout>(R.id.zipll1) //压缩
                                zipll1.setOnClickListener {
                                    var i = 0
                                    // The archive is placed beside the folder as name.zip. If that
                                    // exists, name(1).zip, name(2).zip and so on are tried;
                                    // goalPath is zipPath without ".zip". For example, folder
                                    // "docs" with docs.zip already present is zipped to
                                    // docs(1).zip.
                                    val zipPath = rootFileName + "/${itemData.first}.zip"
                                    val goalPath = zipPath.substring(0, zipPath.lastIndexOf("."))
                                    var newGoalPath = zipPath
                                    while (FileUtils.isFileExists(newGoalPath)) {
                                        LogUtils.json("文件存在")
                                        i++
                                        newGoalPath = goalPath + "($i)" + ".zip"
                                    }
                                    showLoadingDialog("压缩中，请稍后...")
                                    // Compression runs on a worker thread; an I/O error counts as
                                    // a failure. Hiding the loading dialog and reloading the list
                                    // are posted back to the main thread because they touch views.
                                    Thread(object : Runnable {
                                        override fun run() {
                                            if (try { ZipUtils.zipFile(path, newGoalPath) } catch (e: IOException) { false }) {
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
                                        }

                                    }).start()
                                    dialog?.dismiss()
                                }

                                // Hides the second action in the zip layout, leaving rename and
                                // compress.
                                v.findViewById<View>(R.id.zipll2).hide()
                            }
                        })
                    } else {
                        //不是文件夹 设置
                        BottomDialog.show("重命名", object : OnBindView<BottomDialog>(R.layout.bottom_dialog_rename) {
                            override fun onBind(dialog: BottomDialog?, v: View) {
                                val namell1 = v.findViewById<LinearLayout>(R.id.namell1)
                                namell1.setOnClickListener {
                                    dialog?.dismiss()
                                    InputDialog("重命名", "输入新的命名", "确定", "取消")
                                        .setCancelable(false)
                                        .setOkButton { d, view, str ->
                                            LogUtils.json(str)
                                            refreshName(path, str)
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
     * Asks the media scanner to rescan the path, then lists it again. getFiles sets rootFileName
     * back to this same path.
     */
    fun refreshFileAndData(fileName: String) {
        LogUtils.json(fileName)
        FileUtils.notifySystemToScan(fileName)
        getFiles(File(fileName))
    }

    /**
     * Removes just the row at the position captured when that row was bound. The folder is not
     * read again.
     */
    fun refreshFileAndDataInt(position: Int) {

        adapter.removeItem(position) // 删除项目
    }


    /**
     * The TYPE extra picks the title and the root folder index. A value matching no case leaves
     * the list empty and the title unchanged.
     */
    override fun initView() {
        val type = getString("TYPE")
        if (type == null) {
            finish()
        }
        binding.back.setOnClickListener {
            finish()
        }
        when (type) {
            "下载" -> {
                binding.title.text = "手机下载"
                setData(0)
            }

            "视频" -> {
                binding.title.text = "手机视频"
                setData(1)
            }

            "图片" -> {
                binding.title.text = "手机图片"
                setData(2)
            }

            "音频" -> {
                binding.title.text = "手机音频"
                setData(3)
            }

            "文件" -> {
                binding.title.text = "手机文档"
                setData(4)
            }

            "DCIM" -> {
                binding.title.text = "DCIM"
                setData(5)
            }
        }
    }

    private fun setData(type: Int) {
        // Without MANAGE_EXTERNAL_STORAGE nothing is listed and the list view is not shown; this
        // method does not request the permission.
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            //0 下载 1 视频 2 图片 3 音频 4 文件 5 DCIM
            binding.rv.show()
            rootFileName = rootPathList[type]
            fileNameList.clear()
            getFiles(File(rootFileName))
        }
    }


    private fun getFiles(directory: File?, name: String = "") {
        // 清空之前的数据
        fileList.clear()
        // rootFileName is set before the directory check, so a null or non-directory argument
        // still replaces it. Kotlin's toString on a null File gives "null". The list then shows
        // empty.
        rootFileName = directory.toString()
        // 确保路径是一个目录
        if (directory != null && directory.isDirectory) {
            // 列出目录下的所有文件和文件夹
            val files = directory.listFiles() ?: emptyArray()
            // 遍历文件列表，排除文件名以 "." 开头的文件
            for (file in files) {
                // Entries whose names start with "." are treated as hidden and skipped. A name
                // with no dot gives indexOf -1, so it is kept.
                if (file.name.indexOf(".") != 0) {
                    // name defaults to "", and contains("") is always true, so by default nothing
                    // is filtered.
                    if (file.name.contains(name)) {
                        // The time shown is the creation time from the basic attributes. Its
                        // toString is an ISO-8601 instant ending in Z, which formatTimestamp
                        // reformats. Rows keep the order returned by listFiles, which is not
                        // sorted here.
                        fileList += file.name to  formatTimestamp(Files.readAttributes(Paths.get(file.path), BasicFileAttributes::class.java).creationTime().toString())
                    }
                }
            }
        }
        //简单显示数据
        adapter.refreshData(fileList)
    }


    /**
     *  true 有权限访问
     *  false 没有权限访问
     *  null 文件不存在
     */
    fun checkFileCanReadCanWriteCanExecute(directory: File?): Boolean? {
        // Existence is checked first; the null return tells callers the path is missing, apart
        // from a permission denial.
        if (directory!!.exists()) {
            val isReadable = directory.canRead()
            val isWritable = directory.canWrite()
            // Plain files count as executable. Folders need the execute bit, which is what allows
            // listing and entering them.
            val isExecutable = directory.isFile || directory.canExecute()
            LogUtils.json("Readable: $isReadable")
            LogUtils.json("Writable: $isWritable")
            LogUtils.json("Executable: $isExecutable")
            // All three checks must pass for true.
            return isReadable && isWritable && isExecutable
        } else {
            LogUtils.json("File does not exist.")
            return null
        }

    }

    //文件创建时间
    private fun formatTimestamp(timestamp: String): String {
        // ISO_ZONED_DATE_TIME reads the trailing Z as a UTC offset, so the time stays in UTC. The
        // output is not converted to the device's time zone.
        val formatter = DateTimeFormatter.ISO_ZONED_DATE_TIME
        val dateTime = ZonedDateTime.parse(timestamp, formatter)
        val outputFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
        return dateTime.format(outputFormatter)
    }

    //文件夹下文件个数
    fun getFileCountInDirectory(directory: File?): Int {
        // A null, missing or non-directory path gives 0. So does a null listFiles result on the
        // next line.
        if (directory == null || !directory.exists() || !directory.isDirectory) {
            LogUtils.json("提供的路径无效或不是一个目录")
            return 0
        }
        val files = directory.listFiles() ?: return 0
        var count = 0
        for (file in files) {
            // 检查文件名的第一个字符是否为 '.'
            if (file.name.isNotEmpty() && file.name[0] != '.') {
                count++
            }
        }
        return count
    }

    //判断是否是一个文件夹
    fun checkFile(filePath: String): Boolean {
        // 创建一个 File 对象
        val file = File(filePath)
        // 检查文件是否存在
        if (file.exists()) {
            // 检查它是否是一个目录
            if (file.isDirectory) {
                println("$filePath 是一个文件夹")
                return true
            } else if (file.isFile) {
                println("$filePath 是一个文件")
            }
        } else {
            println("$filePath 不存在")
        }
        // Returns false for plain files and for missing paths alike, so callers cannot tell the
        // two apart from this result.
        return false
    }
    /**
     * The type is decided only from the lowercased extension, so "PHOTO.JPG" gets the image label.
     * A missing path gets its own label, which falls into the adapter's empty else branch and the
     * click handler's external-app branch.
     */
    fun getFileType(filePath: String): String {
        val file = File(filePath)
        if (!file.exists()) {
            return "文件不存在"
        }

        // Kotlin's extension is the text after the last dot, or empty when there is no dot. So
        // most folders end in the final branch.
        val extension = file.extension.lowercase()

        return when {
            extension in listOf("mp4", "avi", "mkv", "mov") -> "视频文件"
            extension in listOf("mp3", "wav", "aac", "flac") -> "音频文件"
            extension in listOf("jpg", "jpeg", "png", "gif") -> "图像文件"
            extension in listOf("pdf", "docx", "txt") -> "文档文件"
            extension in listOf("zip", "rar", "7z", "tar", "gz") -> "压缩包文件"
            extension == "json" -> "JSON文件"
            extension == "html" -> "HTML文件"
            else -> "未知文件类型"
        }
    }

}
