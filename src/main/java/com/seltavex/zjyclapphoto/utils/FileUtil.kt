/*
 * Builds file paths on external storage and reads, writes and deletes files there. It uses a fixed
 * savePath folder and per-kind cache folders under the app's external files directory. createSDDir
 * makes sure savePath exists while storage is mounted, and createSDFile, write2SDFromInput,
 * saveBitmap and getBitmap build on it. getCacheSize adds up Glide's photo cache folder through
 * the recursive getFolderSize and turns the byte count into text with getFormatSize. Other helpers
 * map names to extensions or type codes, or to files under the app's pictures or private files
 * folders, creating empty files when they are absent.
 */
package com.seltavex.zjyclapphoto.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.bumptech.glide.Glide
import com.seltavex.zjyclapphoto.business.CCApp
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.text.DecimalFormat

object FileUtil {

    val VOICE_CACHE = "voice_cache"
    val VIDEO_CACHE = "video_cache"
    val READER_CACHE = "reader_cache"
    val READER_TEMP = "TbsReaderTemp"

    /**
     * Computed once, when the object is first used: the external storage root plus
     * Android/data/<package>/ with a trailing separator. CCApp.getContext() must be non-null at
     * that moment.
     */
    var savePath = (Environment.getExternalStorageDirectory().toString() + File.separator
        + "Android/data/" + CCApp.getContext()!!.packageName + File.separator)


    fun isSDCanUse(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    fun getBizCardsVideoCachePath(): String? {
        // The result ends in a separator, so a file name can be appended directly; the four
        // cache-path getters differ only in the folder name.
        return (CCApp.getContext()!!.getExternalFilesDir(null)?.path + File.separator
                + VIDEO_CACHE + File.separator)
    }

    fun getBizCardsVoiceCachePath(): String? {
        return (CCApp.getContext()!!.getExternalFilesDir(null)?.path + File.separator
                + VOICE_CACHE + File.separator)
    }

    fun getBizCardsReaderCachePath(): String? {
        return (CCApp.getContext()!!.getExternalFilesDir(null)?.path + File.separator
                + READER_CACHE + File.separator)
    }

    fun getBizCardsReaderTempPath(): String? {
        return (CCApp.getContext()!!.getExternalFilesDir(null)?.path + File.separator
                + READER_TEMP + File.separator)
    }


    /**
     * Returns the formatted size of Glide's photo cache folder, or the fixed failure text if
     * anything throws while it is read.
     */
    fun getCacheSize(): String {
        return try {
            val size =
                getFolderSize(Glide.getPhotoCacheDir(CCApp.getContext()!!))
            getFormatSize(size.toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            "获取失败"
        }
    }

    fun createSDDir(): File? {
        // When storage is not mounted this returns null, and callers such as isFileExist and
        // createSDFile then pass a null parent to File, which resolves the name on its own.
        if (isSDCanUse()) {
            val dir = File(savePath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }
        return null
    }

    fun isFileExist(fileName: String): Boolean {
        return File(createSDDir(), fileName).exists()
    }

    /**
     * Unlike isFileExist, this looks under savePath directly, without checking storage state or
     * creating the folder, and gives null when the file is absent.
     */
    fun getFile(fileName: String): File? {
        val fileV = File(savePath, fileName)
        if (!fileV.exists()) {
            return null
        }
        return fileV
    }

    fun createSDFile(fileName: String): File {
        val file = File(createSDDir(), fileName)
        try {
            // An existing file is kept as it is; a failed create is only logged, so the returned
            // File may not exist on disk.
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * Copies in 4096-byte chunks. The caller still owns the input stream and must close it. After
     * an IOException the partially written file is removed and null is returned.
     */
    fun write2SDFromInput(fileName: String, input: InputStream): File? {
        var file: File? = null
        var output: OutputStream? = null
        try {
            file = createSDFile(fileName)
            output = FileOutputStream(file)
            val buffer = ByteArray(4096)
            var length = 0
            var readLength = 0
            // read returns -1 at end of stream, and each pass writes only the readLength bytes
            // just read, because the last chunk can fill less than the 4096-byte buffer.
            while (input.read(buffer).also { readLength = it } != -1) {
                length += readLength
                println("len=$length")
                output.write(buffer, 0, readLength)
            }
            output.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            file?.delete()
            file = null
        } finally {
            // The close in finally runs after both success and failure; a close error is logged
            // and does not change the returned value.
            try {
                output?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return file
    }

    /**
     * 保存图片到sd卡
     */
    fun saveBitmap(bitmap: Bitmap, imageName: String) {
        if (isSDCanUse()) {
            try {
                val file: File = createSDFile(imageName)
                val out = FileOutputStream(file)
                // The format follows the suffix: .png writes PNG and .jpg writes JPEG, both at
                // quality 100; any other name leaves the newly created file empty.
                if (file.name.endsWith(".png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                } else if (file.name.endsWith(".jpg")) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                }
                out.flush()
                out.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * 从sd卡获取图片
     */
    fun getBitmap(imageName: String): Bitmap? {
        var bitmap: Bitmap? = null
        if (isSDCanUse()) {
            // createSDFile makes an empty file when none exists, so the exists check passes, and
            // decoding an empty file gives a null bitmap.
            val file = createSDFile(imageName)
            if (file.exists()) {
                try {
                    // use closes the stream after decoding, even when decoding throws.
                    bitmap = FileInputStream(file).use { BitmapFactory.decodeStream(it) }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        return bitmap
    }

    /**
     * 删除文件或文件夹
     */
    fun deleteFile(file: File) {
        // Works depth-first, deleting a directory's children before the directory itself, because
        // File.delete removes only empty directories.
        if (isSDCanUse() && file.exists()) {
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                val files =
                    file.listFiles()
                for (i in files.indices) {
                    deleteFile(files[i])
                }
            }
            file.delete()
        }
    }

    /**
     * Uses binary units. For example, 1536 gives 1536/1024 = 1 by integer division, so the result
     * is 1KB, while 1572864 gives 1.5 and 1.5MB. The GB and MB branches keep up to two decimals
     * and drop trailing zeros; the KB branch truncates to a whole number.
     */
    fun size(i: Long): String {
        if (i / (1024 * 1024 * 1024) > 0) {
            //大于1GB
            val f = i.toFloat() / (1024 * 1024 * 1024)
            return DecimalFormat("#.##").format(f.toDouble()) + "GB"
        } else if (i / (1024 * 1024) > 0) {
            //大于1MB
            val f = i.toFloat() / (1024 * 1024)
            return DecimalFormat("#.##").format(f.toDouble()) + "MB"
        } else if (i / 1024 > 0) {
            //大于1KB
            return (i / 1024).toString() + "KB"
        } else {
            return i.toString() + "B"
        }
    }

    /**
     * Creates the video cache folder if it is missing, then returns a File for the name inside it
     * without creating the file itself.
     */
    fun getBizCardVideoFile(fileName: String): File {
        val videoFilePath = getBizCardsVideoCachePath()
        val dirVideoFilePath = File(videoFilePath)
        if (!dirVideoFilePath.exists()) {
            dirVideoFilePath.mkdirs()
        }
        return File(videoFilePath, fileName)
    }

    fun getBizCardVoiceFile(fileName: String): File {
        val voiceFilePath = getBizCardsVoiceCachePath()
        val dirVoiceFilePath = File(voiceFilePath)
        if (!dirVoiceFilePath.exists()) {
            dirVoiceFilePath.mkdirs()
        }
        return File(voiceFilePath, fileName)
    }

    /**
     * Same pattern as the video and voice helpers, but under the reader cache folder.
     */
    fun getReaderFile(fileName: String): File {
        val voiceFilePath = getBizCardsReaderCachePath()
        val dirVoiceFilePath = File(voiceFilePath)
        if (!dirVoiceFilePath.exists()) {
            dirVoiceFilePath.mkdirs()
        }
        return File(voiceFilePath, fileName)
    }

    /**
     * 转换文件大小
     *
     * @param fileSize
     * @return
     */
    private fun getFormatSize(fileSize: Double): String {
        // Divides by 1024 at each step until the value is below one of the next unit. For example,
        // 1572864 bytes gives 1536 KB and then 1.5 MB, printed as 1.50MB after HALF_UP rounding to
        // two places. Input under 1024 prints the raw double, such as 512.0Byte.
        val kiloByte = fileSize / 1024
        if (kiloByte < 1) {
            return fileSize.toString() + "Byte"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result2 = BigDecimal(
                java.lang.Double.toString(
                    kiloByte
                )
            )
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 =
                BigDecimal(java.lang.Double.toString(megaByte))
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB"
        }
        val teraBytes = gigaByte / 1024
        return if (teraBytes < 1) {
            // Building from Double.toString keeps the BigDecimal at the printed decimal value
            // rather than the exact binary value of the double.
            val result2 = BigDecimal(java.lang.Double.toString(gigaByte))
            result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB"
        } else {
            val result2 =
                BigDecimal(teraBytes)
            result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB"
        }
    }

    /**
     * 获取指定文件夹大小
     *
     * @param file
     * @return
     * @throws Exception
     */
    @Throws(Exception::class)
    private fun getFolderSize(file: File?): Long {
        // Adds file lengths and recurses into subfolders. A null folder or any exception is caught
        // and logged here, so the method returns the total gathered so far rather than throwing.
        var size: Long = 0
        try {
            if (file != null) {
                val fileList = file.listFiles()
                for (i in fileList.indices) {
                    // 如果下面还有文件
                    size = if (fileList[i].isDirectory) {
                        size + getFolderSize(fileList[i])
                    } else {
                        size + fileList[i].length()
                    }
                }
            } else {
                throw NullPointerException()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * Returns the text after the last dot, so photo.jpg gives jpg. Empty input, a name with no
     * dot, or a name ending in a dot gives an empty string.
     */
    fun getFileType(paramString: String): String {
        var str = ""
        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null")
            return str
        }
        Log.d("print", "paramString:$paramString")
        val i = paramString.lastIndexOf('.')
        if (i <= -1) {
            Log.d("print", "i <= -1")
            return str
        }
        str = paramString.substring(i + 1)
        Log.d("print", "paramString.substring(i + 1)------>$str")
        return str
    }


    /**
     * 图片
     *
     * @return 文件夹+子文件夹(文件)路径
     */
    fun getRangeExternalFilesDir(context: Context, fileName: String): File? {
        // Uses the app's external pictures folder, which can be null when external storage is
        // unavailable. The named file is created empty if it is absent, and null is returned when
        // creation fails.
        val list: File? =
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (list != null && list.path != null) {
            val file: File = File(list.path, fileName)
            if (file.exists()) {
                return file
            }
            return try {
                file.createNewFile()
                file
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        } else {
            return null
        }
    }

    /**
     * 图片
     * @param context
     * @param fileName
     * @return
     */
    fun getRangeFilesDir(context: Context, fileName: String): File {
        // Mirrors getRangeExternalFilesDir but uses the internal files folder; if creation fails,
        // the File is still returned.
        val list: String = context.getFilesDir().getPath() //data/user/0/packName/files
        var file: File = File(list, fileName)
        if (file != null) {
            if (file.exists()) {
                return file
            } else {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return file
    }

    /**
     * 判断文件类型
     *
     * @param fileName
     * @return
     */
    fun urlIsFile(fileName: String): Int {
        // Expects a bare extension such as getFileType returns. png maps to 2, the listed document
        // extensions map to 1, and anything else, jpg included, maps to 0; matching is
        // case-sensitive.
        when (fileName) {
            "png" -> return 2
            "pdf", "txt", "doc", "docx", "ppt", "pptx", "xls", "xlsx" -> return 1
            else -> return 0
        }
    }
}
