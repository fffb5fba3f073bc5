/*
 * Downloads one URL to a file through the shared OkHttp client and reports to a single registered
 * listener on the main thread. start enqueues the request; the OkHttp callback streams the body to
 * disk, posts a percent value whenever it changes, and then posts the file's absolute path. A
 * failed call, a non-success status, a missing body or an IOException while writing all go through
 * onFailure, which posts an empty path instead. setProgressListener should be called before start,
 * because each posted block reads the listener field at the moment it runs.
 */
package com.brasavel.maxcares.util

import android.os.Handler
import android.os.Looper
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.http.OkHttpUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * Downloads a file (the firmware) to dirPath/fileName, reporting progress in percent and then the
 * file's path, or an empty path when the download failed, on the main thread.
 */
class DownloadManager private constructor() {

    /**
     * Both callbacks run on the main looper, through handler, never on OkHttp's thread.
     */
    interface ProgressListener {
        fun progressChanged(progress: Int)
        fun progressCompleted(fileAbsolutePath: String)
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * There is one slot for the whole singleton: a second setProgressListener replaces the first,
     * and pending posts then reach the new listener.
     */
    private var listener: ProgressListener? = null

    fun setProgressListener(listener: ProgressListener) {
        this.listener = listener
    }

    fun start(url: String, dirPath: String, fileName: String) {
        val request = Request.Builder().url(url).build()
        OkHttpUtil.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                LogUtils.e("download failed", e)
                // An empty path tells the listener that no file came.
                handler.post { listener?.progressCompleted("") }
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    val body = it.body
                    // Non-2xx codes reuse the failure path, so the listener sees an empty path and
                    // no file is written.
                    if (!it.isSuccessful || body == null) {
                        onFailure(call, IOException("status " + it.code))
                        return
                    }
                    val dir = File(dirPath)
                    // The mkdirs result is ignored; if the folder cannot be made, outputStream
                    // throws FileNotFoundException, which is an IOException and is caught below.
                    dir.mkdirs()
                    val file = File(dir, fileName)
                    // contentLength is -1 when the server sends no length, and then progress stays
                    // 0.
                    val total = body.contentLength()
                    var done = 0L
                    var last = -1
                    try {
                        body.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    output.write(buffer, 0, n)
                                    done += n
                                    // This is integer percent of bytes so far; for example, with a
                                    // total of 20000 and a first read of 8192, 819200 / 20000
                                    // gives 40.
                                    val progress = if (total > 0) (done * 100 / total).toInt() else 0
                                    // Only changed values are posted, so a known length gives at
                                    // most 101 posts, whatever the number of reads.
                                    if (progress != last) {
                                        last = progress
                                        handler.post { listener?.progressChanged(progress) }
                                    }
                                }
                            }
                        }
                    } catch (e: IOException) {
                        // The link broke or timed out while the file came.
                        onFailure(call, e)
                        return
                    }
                    handler.post { listener?.progressCompleted(file.absolutePath) }
                }
            }
        })
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so every caller gets the same instance.
         */
        private val manager by lazy { DownloadManager() }

        @JvmStatic
        fun getInstance(): DownloadManager = manager
    }
}
