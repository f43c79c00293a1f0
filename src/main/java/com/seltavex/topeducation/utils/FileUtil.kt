/*
 * Gathers storage helpers for the app's files: a shared root folder on external storage (savePath,
 * set once at init), per-kind cache folders under the app's external files directory, and
 * byte-size formatting. Writes go through createSDFile, which goes through createSDDir, so the
 * root folder is made on demand before any file in it. The Bitmap and delete helpers check
 * isSDCanUse first and do nothing when external storage is not mounted. The cache-file getters
 * only make the folder and hand back an uncreated File, leaving creation to the caller. Errors are
 * printed and turned into null, empty or fallback results rather than thrown.
 */
package com.seltavex.topeducation.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.TextUtils
import android.util.Log

import com.bumptech.glide.Glide
import com.seltavex.topeducation.app.App

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * SD卡相关的辅助类
 */
object FileUtil {
    val VOICE_CACHE = "voice_cache"
    val VIDEO_CACHE = "video_cache"
    val READER_CACHE = "reader_cache"
    val READER_TEMP = "TbsReaderTemp"
    /**
     * Root folder Android/data/<package>/ on external storage, read by createSDDir and getFile;
     * being a var, a change affects only later calls.
     */
    var savePath: String
    /**
     * Re-read on every access, so it follows the storage being mounted or removed.
     */
    val isSDCanUse: Boolean
        get() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    init {
        // Built from App.getContext(), so the App context must already be set when FileUtil is
        // first touched, or the !! throws.
        savePath = (Environment.getExternalStorageDirectory().toString()
                + File.separator
                + "Android/data/" + App.getContext()!!.packageName + File.separator )
    }

    /**
     * Computed afresh on each access and ending in a separator; the four cache getters differ only
     * in the folder name appended.
     */
    val bizCardsVideoCachePath: String
        get() = App.getContext()!!.getExternalFilesDir(null)?.path + File.separator+ VIDEO_CACHE +File.separator

    val bizCardsVoiceCachePath: String
        get() = App.getContext()!!.getExternalFilesDir(null)?.path+ File.separator +VOICE_CACHE +File.separator

    val bizCardsReaderCachePath: String
        get() = App.getContext()!!.getExternalFilesDir(null)?.path + File.separator+ READER_CACHE +File.separator

    val bizCardsReaderTempPath: String
        get() = App.getContext()!!.getExternalFilesDir(null)?.path + File.separator+ READER_TEMP +File.separator


    /**
     * 获取缓存
     *
     * @return
     */
    val cacheSize: String
        get() = try {
            // Sums the bytes of every file under Glide's photo cache folder, recursing into
            // subfolders, then formats the total, e.g. 3,670,016 bytes gives 3584 KB, which is 3.5
            // MB, so "3.50MB".
            getFormatSize(getFolderSize(Glide.getPhotoCacheDir(App.getContext()!!)).toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            "获取失败"
        }

    /**
     * 创建根缓存目录
     *
     * @return
     */
    fun createSDDir(): File? {
        // Returns null when storage is not mounted; callers pass that as a parent File, and
        // java.io.File then reads the child name as a path by itself.
        if (isSDCanUse) {
            val dir = File(savePath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The folder is returned even if mkdirs reports false.
            return dir
        }
        return null
    }

    /**
     * 检查文件是否存在
     *
     * @param fileName
     * @return
     */
    fun isFileExist(fileName: String): Boolean {
        // Going through createSDDir makes the root folder as a side effect of the check.
        return File(createSDDir(), fileName).exists()
    }

    /**
     * 获取SD卡的完整文件地址
     *
     * @param fileName
     * @return
     */
    fun getFile(fileName: String): File? {
        val file = File(savePath, fileName)
        // Unlike isFileExist, this skips the mount check and never creates the root folder.
        return if (!file.exists()) null else file
    }

    /**
     * 在SD卡上创建文件
     *
     * @param fileName
     * @return
     */
    fun createSDFile(fileName: String): File {
        val file = File(createSDDir(), fileName)
        try {
            // An existing file is kept as it is; write2SDFromInput and saveBitmap overwrite its
            // contents by opening a FileOutputStream on it afterwards.
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: IOException) {
            // On failure the uncreated File is still returned, so callers find out only when they
            // try to open it.
            e.printStackTrace()
        }
        return file
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     *
     * @param fileName
     * @param input
     * @return
     */
    fun write2SDFromInput(fileName: String, input: InputStream): File? {
        // The caller keeps ownership of input: it is read to its end but not closed here, while
        // output is closed in finally on success and failure alike.
        var output: FileOutputStream? = null
        var file: File? = null
        try {
            file = createSDFile(fileName)
            output = FileOutputStream(file)
            val buffer = ByteArray(4096)
            var len = 0
            var totalLen = 0
            // Reads up to 4096 bytes per pass until read returns -1; only len bytes are written
            // because the last chunk is usually shorter than the buffer. For 10,000 bytes totalLen
            // prints 4096, 8192, then 10000.
            while (input.read(buffer).also { len = it } != -1) {
                totalLen += len
                println("len=$totalLen")
                output.write(buffer, 0, len)
            }
            output.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            file?.delete()
            file = null
        } finally {
            try {
                output?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // After an IOException the partly written file is removed and null is returned.
        return file
    }

    /**
     * 将Bitmap写入SD卡中
     *
     * @param bitmap
     * @param imageName
     */
    fun saveBitmap(bitmap: Bitmap, imageName: String) {
        if (isSDCanUse) {
            try {
                val file = createSDFile(imageName)
                val fos = FileOutputStream(file)
                // The format follows the name's ending; a name ending in anything other than .png
                // or .jpg still gets an empty file from createSDFile but nothing is written into
                // it.
                if (file.name.endsWith(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                } else if (file.name.endsWith(".jpg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                }
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 从SD卡中读取Bitmap
     *
     * @param imageName
     * @return
     */
    fun getBitmap(imageName: String): Bitmap? {
        var bitmap: Bitmap? = null
        if (isSDCanUse) {
            // createSDFile serves as the lookup, so a missing name is first created as an empty
            // file, and decoding an empty file yields null.
            val file = createSDFile(imageName)
            if (file.exists()) {
                try {
                    // use closes the stream even when decoding throws.
                    FileInputStream(file).use { fis ->
                        bitmap = BitmapFactory.decodeStream(fis)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return bitmap
    }

    /**
     * 删除文件
     */
    fun deleteFile(file: File) {
        if (isSDCanUse) {
            if (file.exists()) {
                if (file.isFile) {
                    file.delete()
                } else if (file.isDirectory) {
                    // Children are removed depth first, so each folder is empty by the time the
                    // delete below runs on it; for a plain file that second delete simply returns
                    // false.
                    val files = file.listFiles()
                    for (f in files) {
                        deleteFile(f)
                    }
                }
                file.delete()
            }
        }
    }

    /**
     * 格式化文件大小
     *
     * @param size
     * @return
     */
    fun size(size: Long): String {
        // Picks the unit by whole-number division in binary units: 1536 gives 1536/1024 = 1, so
        // "1KB" with the fraction dropped, while 1,572,864 gives "1.5MB" because the MB and GB
        // branches keep up to two decimals.
        val kb = 1024L
        val mb = kb * 1024L
        val gd = mb * 1024L
        if (size / gd > 0) {
            return DecimalFormat("#.##").format(size.toFloat() / gd) + "GB"
        } else if (size / mb > 0) {
            return DecimalFormat("#.##").format(size.toFloat() / mb) + "MB"
        } else if (size / kb > 0) {
            return (size / kb).toString() + "KB"
        }
        // Sizes under 1024, e.g. 512 giving "512B", end here, as do zero and negative sizes.
        return size.toString() + "B"
    }

    /**
     * 获取视频的缓存文件
     *
     * @return
     */
    fun getBizCardVideoFile(fileName: String): File {
        // Only the folder is made; the returned File is not created, so callers can test exists()
        // to see whether the video is already cached.
        val cachePath = bizCardsVideoCachePath
        val cacheDir = File(cachePath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return File(cachePath, fileName)
    }

    /**
     * 获取语音的缓存文件
     *
     * @return
     */
    fun getBizCardVoiceFile(fileName: String): File {
        // Same scheme as getBizCardVideoFile, under the voice cache folder.
        val cachePath = bizCardsVoiceCachePath
        val cacheDir = File(cachePath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return File(cachePath, fileName)
    }

    /**
     * 获取文档文件
     */
    fun getReaderFile(fileName: String): File {
        // Same scheme again, under the reader cache folder.
        val cachePath = bizCardsReaderCachePath
        val cacheDir = File(cachePath)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return File(cachePath, fileName)
    }


    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    private fun getFormatSize(size: Double): String {
        // Divides by 1024 step by step and stops at the first unit whose value is at least 1,
        // rounding half up to two places, e.g. 1536.0 gives kiloByte 1.5 and megaByte under 1, so
        // "1.50KB".
        val kb = 1024.toDouble()
        val kiloByte = size / kb
        if (kiloByte < 1) {
            // Below 1 KB the raw Double is printed, so 500 bytes gives "500.0Byte".
            return size.toString() + "Byte"
        }
        val megaByte = kiloByte / kb
        if (megaByte < 1) {
            // Going through the Double's string makes the rounding work on its printed decimal
            // value.
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        }
        val gigaByte = megaByte / kb
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        }
        val teraBytes = gigaByte / kb
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        }
        // Here the Double is passed directly, so rounding works on its exact binary value.
        val result4 = BigDecimal(teraBytes)
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }

    /**
     * 调用此方法自动计算指定文件夹的大小
     *
     * @param file 文件夹
     * @return 大小（字节）
     */
    @Throws(Exception::class)
    private fun getFolderSize(file: File?): Long {
        // Any exception, including a null file or a null listing, is caught and printed, and the
        // sum counted up to that point is returned.
        var size: Long = 0
        try {
            val fileList = file!!.listFiles()
            for (i in fileList.indices) {
                // 如果下面还有文件
                size = if (fileList[i].isDirectory) {
                    size + getFolderSize(fileList[i])
                } else {
                    size + fileList[i].length()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * Returns the text after the last dot with its case kept, e.g. "a.b.pdf" gives "pdf", "README"
     * gives "" and "name." gives "".
     */
    fun getFileType(paramString: String): String {
        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null")
            return ""
        }
        Log.d("print", "paramString:$paramString")
        val i = paramString.lastIndexOf('.')
        if (i <= -1) {
            Log.d("print", "i <= -1")
            return ""
        }
        val j = i + 1
        val str = paramString.substring(j)
        Log.d("print", "paramString.substring(i + 1)------>$str")
        return str
    }

    /**
     * 获取应用程序在外部存储器的私有空间根路径 /Android/data/包名/files/Pictures
     * @param context
     * @param fileName
     * @return
     */
    fun getRangeExternalFilesDir(context: Context, fileName: String): File? {
        // Lives under the Pictures folder of the app's external files; returns null when that
        // folder is unavailable or createNewFile throws, otherwise the existing file or a new
        // empty one.
        val cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (cacheDir != null && cacheDir.path != null) {
            val file = File(cacheDir.path, fileName)
            if (file.exists()) {
                return file
            } else {
                try {
                    file.createNewFile()
                    return file
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else {
            return null
        }
        return null
    }

    /**
     * 获取应用程序在内部存储器的私有空间路径 data/data/包名/files
     * @param context
     * @param fileName
     * @return
     */
    fun getRangeFilesDir(context: Context, fileName: String): File {
        // Same pattern in internal app storage, but the File is returned even if createNewFile
        // throws.
        val cacheDir = context.filesDir
        val path = cacheDir.path
        val file = File(path, fileName)
        if (file.exists()) {
            return file
        } else{
            try {
                file.createNewFile()
                return file
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file
    }

    /**
     * 获取文件链接类型
     */
    fun urlIsFile(fileName:String):Int{
        // Matching is exact and case sensitive: "png" gives 2, the listed document extensions give
        // 1, and anything else, "jpg" or "PDF" included, gives 0. A full name such as "a.pdf"
        // matches nothing, so it expects a bare extension like getFileType returns.
        var type = 0
        when(fileName){
            "pdf" -> type = 1
            "png" -> type = 2
            "doc" -> type = 1
            "docx" -> type = 1
            "xls" -> type = 1
            "xlsx" -> type = 1
            "ppt" -> type = 1
            "pptx" -> type = 1
            "txt" -> type = 1
        }
        return type
    }
}
