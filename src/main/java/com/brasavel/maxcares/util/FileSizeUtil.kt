/*
 * Measures a single file or a whole directory tree in bytes, then formats the total. It can return
 * a Double in a unit the caller chooses, or a string whose unit is picked from the size. Both
 * public entry points use getFileSize for files and the recursive getFileSizes for directories,
 * then pass the byte count to one of the two FormetFileSize overloads. Any exception while
 * measuring is logged, and the size then counts as 0.
 */
package com.brasavel.maxcares.util

import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 文件大小辅助类
 */
object FileSizeUtil {
    /**
     * These four values are the only sizeType codes FormetFileSize(Long, Int) recognises; any
     * other code yields 0.0.
     */
    const val SIZETYPE_B = 1 //获取文件大小单位为B的double值

    const val SIZETYPE_KB = 2 //获取文件大小单位为KB的double值

    const val SIZETYPE_MB = 3 //获取文件大小单位为MB的double值

    const val SIZETYPE_GB = 4 //获取文件大小单位为GB的double值


    /**
     * 获取指定文件或指定文件夹的指定单位的大小
     *
     * @param filePath 文件路径
     * @param sizeType 获取大小的类型1为B、2为KB、3为MB、4为GB
     * @return double值的大小
     */
    fun getFileOrFilesSize(filePath: String, sizeType: Int): Double {
        // This stays 0 if measuring throws, so a failure returns the same result as an empty file.
        var blockSize = 0L
        try {
            val file = File(filePath)
            blockSize = if (file.isDirectory) { //目录
                getFileSizes(file)
            } else { //文件
                getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("获取文件大小", "获取失败!")
        }

        return FormetFileSize(blockSize, sizeType)
    }

    /**
     * 调用此方法自动计算指定文件或指定文件夹的大小
     *
     * @param filePath 文件路径
     * @return 计算好的带B、KB、MB、GB的字符串
     */
    fun getAutoFileOrFilesSize(filePath: String?): String {
        var blockSize = 0L
        val file = File(filePath)
        try {
            blockSize = if (file.isDirectory) { //目录
                getFileSizes(file)
            } else { //文件
                getFileSize(file)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("获取文件大小", "获取失败!")
        }

        return FormetFileSize(blockSize)
    }


    /**
     * 获取指定文件大小
     *
     * @param file file
     * @return long
     */
    @Throws(IOException::class)
    private fun getFileSize(file: File): Long {
        var size = 0L
        // A missing path is created as a new empty file and counted as 0 bytes, so asking for the
        // size of a nonexistent path leaves that file behind.
        if (file.exists()) {
            val fis: FileInputStream?
            fis = FileInputStream(file)
            // The size is the available() count of a freshly opened stream, which is the number of
            // bytes left to read from the start; use closes the stream even if reading fails.
            size = fis.use { it.available().toLong() }
        } else {
            // 文件不存在时创建该文件
            file.createNewFile()
            Log.e("获取文件大小", "文件不存在!")
        }
        return size
    }

    /**
     * 获取指定文件夹大小
     *
     * @param f f
     * @return long
     */
    @Throws(IOException::class)
    private fun getFileSizes(f: File): Long {
        var size = 0L
        // Each entry is summed, descending into subdirectories. For example, a folder holding a
        // 100-byte file and a subfolder with a 50-byte file totals 150.
        val flist = f.listFiles()
        for (i in flist.indices) {
            size += if (flist[i].isDirectory) {
                getFileSizes(flist[i])
            } else {
                getFileSize(flist[i])
            }
        }
        return size
    }

    /**
     * 转换文件大小
     *
     * @param fileS fileS
     * @return string
     */
    private fun FormetFileSize(fileS: Long): String {
        // Zero returns "0B". The other thresholds are powers of 1024: under 1024 shows B, under
        // 1048576 shows KB, under 1073741824 shows MB, and anything larger shows GB. For example,
        // 1536 bytes gives 1536 / 1024 = 1.5, formatted as "1.50KB".
        val df = DecimalFormat("#.00")
        val fileSizeString: String
        fileSizeString = if (fileS == 0L) {
            "0B"
        } else if (fileS < 1024) {
            df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            df.format(fileS.toDouble() / 1024) + "KB"
        } else if (fileS < 1073741824) {
            df.format(fileS.toDouble() / 1048576) + "MB"
        } else {
            df.format(fileS.toDouble() / 1073741824) + "GB"
        }
        return fileSizeString
    }

    /**
     * 转换文件大小,指定转换的类型
     */
    private fun FormetFileSize(fileS: Long, sizeType: Int): Double {
        val df = DecimalFormat("#.00", DecimalFormatSymbols(Locale.US))
        return when (sizeType) {
            SIZETYPE_B -> df.format(fileS.toDouble()).toDouble()
            SIZETYPE_KB -> df.format(fileS.toDouble() / 1024).toDouble()
            SIZETYPE_MB -> df.format(fileS.toDouble() / 1048576).toDouble()
            SIZETYPE_GB -> df.format(fileS.toDouble() / 1073741824).toDouble()
            else -> 0.0
        }
    }
}
