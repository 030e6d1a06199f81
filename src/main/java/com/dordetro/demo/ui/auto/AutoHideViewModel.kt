/*
 * Scans the device's photo buckets, runs NsfwDetector on images that have no stored result yet,
 * writes the scores through ScannedManager and publishes stored files, per-bucket groups and
 * counts as LiveData. scan drives the flow on the main thread: it loads stored records and gallery
 * paths concurrently on IO, filters out paths already stored, and runs detection in batches,
 * refreshing the LiveData as it goes. bucketNames is shared state: scanGallery fills it and
 * loadDirs reads it, so bucket groups can only appear after a gallery scan. cancelScan stops the
 * running scan at its next per-image check.
 */
package com.dordetro.demo.ui.auto

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordetro.bean.DirBean
import com.dordetro.db.bean.ScanPath
import com.dordetro.db.bean.ScanneFile
import com.dordetro.db.helper.ScannedManager
import com.dordetro.uisdk.utils.nsfw.NsfwDetector
import com.alvaza.base.gallery.IImage
import com.alvaza.base.gallery.ImageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.NotNull

class AutoHideViewModel : ViewModel() {
    /**
     * 文件集合
     */
    val scannedFiles = MutableLiveData<List<ScanneFile?>?>()

    /**
     * 扫描到的图片数量
     */
    val fileCount = MutableLiveData<Int?>()

    /**
     * 图片总数
     */
    val totalCount = MutableLiveData<Int>()

    /**
     * 图片目录集合
     */
    val dirs = MutableLiveData<List<DirBean?>?>()
    private val tag = "AutoViewModel"
    /**
     * Holds only the most recently launched scan; calling scan again replaces it, so cancelScan
     * reaches just that one.
     */
    private var scanJob: Job? = null
    /**
     * Maps bucket id to bucket name, only for buckets that had at least one valid image in the
     * last gallery scan.
     */
    private val bucketNames: MutableMap<String?, String?> = HashMap()

    /**
     * Uses postValue because it is called from the IO context inside saveNsfwFiles.
     */
    private fun refreshScanned(context: Context) {
        val manager = ScannedManager.getInstance(context)
        val filesFromDb = manager!!.getAll()
        fileCount.postValue(filesFromDb?.size)
        scannedFiles.postValue(filesFromDb)
    }

    fun scan(context: Context) {
        // Runs on Main so the setValue calls below are legal; the heavy work switches to IO inside
        // the helpers.
        scanJob = viewModelScope.launch(Dispatchers.Main) {
            val scannedFilesDef =
                async { loadScannedFiles(context) }
            val allPathsDef = async { scanGallery(context) }
            val scanned = scannedFilesDef.await()
            val allPaths = allPathsDef.await()
            val paths = filterUnscanned(allPaths, scanned!!)
            fileCount.setValue(scanned.size)
            scannedFiles.setValue(scanned)
            // Publishes groups built from results already stored, before detection of new paths
            // starts.
            publishDirs(loadDirs(context))
            // Suspends until every new path is processed; if cancelled, ensureActive throws and
            // the final reload below does not run.
            saveNsfwFiles(context, paths)
            publishDirs(loadDirs(context))
            val latest = async { loadScannedFiles(context) }.await()
            fileCount.setValue(latest?.size)
            scannedFiles.setValue(latest)
        }
    }

    /**
     * totalCount sums the files kept by filterNsfw, e.g. two buckets holding 3 and 0 kept files
     * give 3.
     */
    private fun publishDirs(dirsList: ArrayList<DirBean>) {
        dirs.postValue(dirsList)
        var allCount = 0
        for (bean in dirsList) {
            if (bean.files != null)
                allCount += bean.files.size
        }
        totalCount.postValue(allCount)
    }

    /**
     * 取消扫描任务
     */
    fun cancelScan() {
        if (scanJob != null) {
            scanJob!!.cancel()
        }
    }

    /**
     * 加载扫描数据
     */
    private suspend fun loadScannedFiles(@NotNull context: Context): List<ScanneFile?>? =
        withContext(Dispatchers.IO) {
            val manager = ScannedManager.getInstance(context)
            manager!!.getAll()
        }

    /**
     * 扫描图片资源
     */
    private suspend fun scanGallery(@NotNull context: Context): List<ScanPath?> =
        withContext(Dispatchers.IO) {
            // Cleared first so buckets from an earlier scan do not linger when they no longer hold
            // valid images.
            bucketNames.clear()
            val imageParam = ImageManager.allPhotos(true, true)
            // The same parameter object is reused: the first query fetches the bucket map, then
            // each bucket is queried with mGetBuckets off and its id set.
            imageParam.mGetBuckets = true
            val allImages = ImageManager.makeImageList(context.contentResolver, imageParam)
            val result = ArrayList<ScanPath?>()
            allImages?.bucketIds?.entries?.forEach { (bucketId, bucketName) ->
                if (bucketId != null) {
                    imageParam.mGetBuckets = false
                    imageParam.mBucketId = bucketId
                    val imgList = ImageManager.makeImageList(
                        context.contentResolver, imageParam
                    )
                    imgList?.let {
                        val count = imgList.count
                        var validCount = 0
                        for (i in 0 until count) {
                            var iImg: IImage? = null
                            // A failure reading one image is printed and that image is skipped,
                            // without stopping the bucket.
                            try {
                                iImg = imgList.getImageAt(i)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (iImg != null && iImg.isValid) {
                                val filePath = iImg.dataPath
                                result.add(ScanPath(bucketId, filePath))
                                validCount++
                            }
                        }
                        it.close()
                        if (validCount > 0) bucketNames[bucketId] = bucketName
                    }
                }
            }
            allImages?.close()
            result
        }

    /**
     * 检测图片，首批满 6 个、之后每满 10 个写入数据库并刷新
     */
    private suspend fun saveNsfwFiles(
        context: Context,
        paths: List<ScanPath?>
    ) {
        withContext(Dispatchers.IO) {
            // First batch is written after 6 detected files, later ones after 10; with 25 scored
            // paths, writes happen at 6 and 16, and the last 9 go through the write after the
            // loop.
            var threshold = 6
            val found: MutableList<ScanneFile?> = ArrayList()
            paths.forEach { scanPath ->
                run {
                    // Checked once per image; items still held in found when cancellation hits are
                    // not written.
                    ensureActive()
                    if (scanPath != null) {
                        val path = scanPath.path
                        if (path != null) {
                            val score = NsfwDetector.detect(context, path)
                            // Paths with no score are skipped and do not count toward the batch.
                            if (score != null) {
                                found.add(ScanneFile(path, score.score, scanPath.bucketId))
                                if (found.size >= threshold) {
                                    ScannedManager.getInstance(context)!!.addFiles(found)
                                    found.clear()
                                    threshold = 10
                                    refreshScanned(context)
                                    publishDirs(loadDirs(context))
                                }
                            }
                        }
                    }
                }
            }
            // This last partial batch triggers no refresh here; scan reloads directories and
            // records afterwards.
            if (found.isNotEmpty()) {
                ScannedManager.getInstance(context)!!.addFiles(found)
            }
        }
    }

    /**
     * 按相册加载已检测的文件
     */
    private suspend fun loadDirs(@NotNull context: Context): ArrayList<DirBean> =
        withContext(Dispatchers.IO) {
            val dirs = ArrayList<DirBean>()
            bucketNames.forEach { (bucketId, bucketName) ->
                val dirScanned =
                    ScannedManager.getInstance(context)!!.getByBucketId(bucketId)
                // Buckets with no stored records are skipped, but a bucket whose records all fail
                // filterNsfw is still added with an empty file list.
                if (dirScanned != null && dirScanned.isNotEmpty()) {
                    val files = filterNsfw(dirScanned)
                    dirs.add(DirBean(bucketId, bucketName, files))
                }
            }
            dirs
        }

    @NotNull
    private fun filterNsfw(@NotNull files: List<ScanneFile>): List<ScanneFile> {
        val result = ArrayList<ScanneFile>()
        for (file in files) {
            // Strictly greater: a score of exactly 0.05 is dropped, 0.06 is kept.
            if (file.nsfw > 0.05f) result.add(file)
        }
        return result
    }

    /**
     * 过滤出尚未检测的图片路径
     */
    @NotNull
    private fun filterUnscanned(
        @NotNull all: List<ScanPath?>,
        @NotNull scanned: List<ScanneFile?>
    ): List<ScanPath?> {
        // Each candidate is checked against the whole stored list, so the cost grows with gallery
        // size times stored count.
        val result: MutableList<ScanPath?> = ArrayList()
        for (scanPath in all) {
            if (scanPath != null) {
                val path = scanPath.path
                if (path != null && !isScanned(path, scanned)) {
                    result.add(scanPath)
                }
            }
        }
        return result
    }

    private fun isScanned(
        path: String,
        @NotNull paths: List<ScanneFile?>
    ): Boolean {
        for (p in paths)
            p?.let {
                // Matches by exact string equality between the stored srcFile and the gallery
                // path.
                if (p.srcFile == path) return true
            }
        return false
    }
}
