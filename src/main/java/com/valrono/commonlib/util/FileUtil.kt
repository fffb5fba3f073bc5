/*
 * Helpers for external-storage paths and for writing bitmaps to disk. The storage state decides
 * whether the app-specific external directory is reported at all. A cropped image is re-encoded as
 * PNG into a target folder and decoded back from disk. A bitmap can also be saved as JPEG under
 * DCIM/Camera and then handed to the media store and the media scanner. The writing methods catch
 * I/O failures instead of throwing, so callers see failure only as a null result or a missing
 * file.
 */
package com.valrono.commonlib.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {

    /**
     * Returns the app-specific external files directory when external storage is mounted,
     * otherwise an empty string.
     */
    fun getSDPath(context: Context): String {
        var sdDir = ""
        val sdCardExist = isSdcardExist()
        if (sdCardExist) {
            sdDir = context.getExternalFilesDir(null)!!.absolutePath
        }
        return sdDir
    }

    fun isSdcardExist(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    fun checkExistAndCreate(filePath: String?) {
        if (filePath == null) {
            return
        }
        val file = File(filePath)
        if (!file.exists()) {
            // A path that doesn't exist is never a file, so any missing path is created here as a
            // directory, together with its missing parents.
            if (!file.isFile) {
                file.mkdirs()
            } else {
                val file1 = file.parentFile
                file1!!.mkdirs()
            }
        }
    }

    fun saveCroppedImage(fileOrgPath: String?, newFilePath: String, fileName: String): Bitmap? {
        var bitmap: Bitmap? = null
        val file = File(newFilePath)
        if (!file.exists()) {
            // mkdir creates only the last level, so the parent of newFilePath must already exist.
            file.mkdir()
        }
        // The path is joined by plain concatenation, so newFilePath needs a trailing separator:
        // "/a/b/" with "c.png" gives "/a/b/c.png".
        val toFile = File("$newFilePath$fileName")
        try {
            toFile.createNewFile()
            val fos = FileOutputStream(toFile)
            bitmap = BitmapFactory.decodeFile(fileOrgPath)
            // An undecodable source leaves bitmap null, and null is returned.
            if (bitmap == null) {
                fos.close()
                return null
            }
            // The quality value of 100 does not affect lossless PNG. The result is decoded again
            // from disk, so the caller gets back what was actually written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            return BitmapFactory.decodeFile(newFilePath + fileName)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * 保存图片到系统图库
     *
     * @param context
     * @param bmp
     * @param picName
     */
    fun saveBmp2Gallery(context: Activity, bmp: Bitmap, picName: String) {
        val sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val dirName: String = sdDir.getAbsolutePath() + File.separator + "Camera" + File.separator
        var outFileStream: FileOutputStream? = null

        var file: File? = null
        try {
            file = File(dirName, picName)
            outFileStream = FileOutputStream(file.toString())
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outFileStream)
        } catch (e: Exception) {
            e.stackTrace
        } finally {
            // The stream is closed before the media store step, so the JPEG is complete by the
            // time it is scanned.
            if (null != outFileStream) {
                try {
                    outFileStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // 其次把文件插入到系统图库
        try {
            if (file!!.exists()) {
                // insertImage stores its own copy of bmp in the media store, while scanFile
                // indexes the JPEG file written above.
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    bmp, picName, ""
                )
                MediaScannerConnection.scanFile(
                    context, arrayOf<String>(file.absolutePath),
                    null, null
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
