/*
 * Renders a stored PDF into a scrollable, zoomable list of page images, and offers printing or
 * emailing the same file from the title bar. initData reads the file name from the launching
 * intent, and initView needs that name in pdfFile before it builds the path and renders every page
 * to a bitmap. The renderer, descriptors and input stream are held as fields so that
 * closePdfResources can release them from onDestroy. A scroll listener shows a "current/total"
 * page label while the list moves and hides it two seconds after the list goes idle.
 */
package com.velrevio.tempstatistics.ui.activity.export

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.print.PrintManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.adapter.PreViewAdapter
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.utils.customview.MyPrintPdfAdapter
import com.velrevio.tempstatistics.utils.customview.ZoomRecyclerView
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.fileutil.SmsUtils

import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException

class PreViewActivity : TempStatisticsBaseActivity() {
    private lateinit var previewAdapter: PreViewAdapter
    /**
     * Holds one bitmap per page, in page order, and is handed to the adapter as its data.
     */
    private lateinit var pdfList: ArrayList<Bitmap>
    /**
     * Stays 0 if the file fails to open, so the page label is then never shown.
     */
    private var pageCount:Int = 0
    private var stopFlag =false
    private lateinit var pdfRenderer: PdfRenderer
    private lateinit var page: PdfRenderer.Page
    private var pdfFile: String = ""
    /**
     * Refers only to the most recently rendered page; closePdfResources recycles just this one.
     */
    private var bitmap: Bitmap? = null
    private lateinit var parcelFileDescriptor: ParcelFileDescriptor
    /**
     * Kept open alongside the duplicated descriptor; both are closed in closePdfResources.
     */
    private var fileInputStream: FileInputStream? = null
    private lateinit var fd: FileDescriptor
    override fun initLayout(): Int {
        return R.layout.activity_preview
    }

    override fun initData() {
        val intent: Intent = getIntent();
        // The extras and the "pdfName" value are force-unwrapped, so starting this screen without
        // them throws a NullPointerException.
        val bundle: Bundle = intent.extras!!
        pdfFile = bundle.getString("pdfName")!!
    }

    override fun initView() {
        initTitle()
        initPdfpriewData(pdfFile)
    }
    private fun initPdfpriewData(pdfName: String){
        pdfList = ArrayList<Bitmap>()
        try {
            // For pdfName "report" this gives ".../files/report.pdf"; the print and email buttons
            // build the same path.
            val realPath = "/data/data/com.velrevio.tempstatistics/files" + File.separator+pdfName+".pdf"
            fileInputStream = FileInputStream(realPath)
            fd = fileInputStream!!.fd
            // PdfRenderer takes a ParcelFileDescriptor, so the stream's descriptor is duplicated
            // into one.
            parcelFileDescriptor = ParcelFileDescriptor.dup(fd)
            pdfRenderer = PdfRenderer(parcelFileDescriptor)
            pageCount =pdfRenderer.pageCount
            // Each page is opened, rendered and closed before the next, since PdfRenderer allows
            // only one open page at a time.
            for (i in 0 until pdfRenderer.pageCount ) {
                page = pdfRenderer.openPage(i)
                var srcWidth = page.width
                val srcHeight = page.height
                // render each page at twice its size
                srcWidth = (srcWidth * 2.0f).toInt()
                // A 595×842 page becomes a 1190×1684 bitmap, about 8 MB at four bytes per pixel in
                // ARGB_8888.
                val destHeight = (srcHeight * 2.0f).toInt()
                val pageBitmap = Bitmap.createBitmap(srcWidth, destHeight, Bitmap.Config.ARGB_8888)
                bitmap = pageBitmap
                // With no clip and no transform, the whole page is scaled to fill the bitmap.
                page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                pdfList.add(pageBitmap)
                page.close()
            }
            // The adapter is attached only after all pages are rendered; if opening or rendering
            // fails, the list stays without an adapter and the failure is shown.
            runOnUiThread(object :Runnable{
                override fun run() {
                    findViewById<ZoomRecyclerView>(R.id.rv_preview_pdf).layoutManager = LinearLayoutManager(this@PreViewActivity)
                    previewAdapter = PreViewAdapter(this@PreViewActivity,pdfList)
                    findViewById<ZoomRecyclerView>(R.id.rv_preview_pdf).adapter = previewAdapter
                    findViewById<ZoomRecyclerView>(R.id.rv_preview_pdf).setEnableScale(true)
                }

            })

        } catch (e: Exception) {
            e.printStackTrace();
            showErrorDialog(getString(R.string.Failed))
        } catch (e: OutOfMemoryError) {
            // Too many pages to hold in memory: the open page and the pages rendered so far are
            // let go and the failure is shown; the file can still be mailed or printed.
            page.close()
            pdfList.forEach { it.recycle() }
            pdfList.clear()
            bitmap = null
            showErrorDialog(getString(R.string.Failed))
        }
        // Added whether or not rendering succeeded, so it is attached even when the list has no
        // adapter.
        findViewById<ZoomRecyclerView>(R.id.rv_preview_pdf).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A single-page document never shows the label.
                if (pageCount>1){
                    findViewById<TextView>(R.id.tv_preview_page).visibility = View.VISIBLE
                    // The index from SystemUtil is shown plus one, over pageCount, for example
                    // "2/5".
                    findViewById<TextView>(R.id.tv_preview_page).text = "${SystemUtil.getCurrentViewIndex(recyclerView,1)+1}/$pageCount"
                }
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE){
                    // Every change to idle posts a fresh hide; earlier posts are not cancelled,
                    // and each one only sets the label invisible.
                    mHandler.postDelayed(object :Runnable{
                        override fun run() {
                            findViewById<TextView>(R.id.tv_preview_page).visibility = View.INVISIBLE
                        }
                    },2000)
                }
            }
        })
    }
    /**
     * Fills the shared title bar: a back button that finishes the screen, a printer icon and an
     * email icon.
     */
    private fun initTitle(){
        findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text = getString(R.string.Preview)
        findViewById<TextView>(R.id.titleleft_tv).text = getString(R.string.Back)
        findViewById<ImageView>(R.id.titleleft_iv).setImageDrawable(getDrawable(R.drawable.btn_arrow_left2x))
        findViewById<AppCompatTextView>(R.id.titletoolbar_tv).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.titleleft_tv).setTextColor(Color.WHITE)
        // Only the email icon is made visible here; the printer icon's visibility is left as the
        // layout sets it.
        findViewById<ImageView>(R.id.titleright1_iv).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.titleright_iv).setImageDrawable(resources.getDrawable(R.drawable.nav_btn_printer2x))
        findViewById<ImageView>(R.id.titleright1_iv).setImageDrawable(resources.getDrawable(R.drawable.nav_btn_email2x))
        findViewById<LinearLayout>(R.id.titleleft_llayout).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<ImageView>(R.id.titleright_iv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               doPdfPrint("/data/data/com.velrevio.tempstatistics/files"+File.separator+pdfFile+".pdf")
            }

        })

        findViewById<ImageView>(R.id.titleright1_iv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Passes the full file path and the bare file name to the email helper.
                SmsUtils.sendAttachmentEmail(this@PreViewActivity,"/data/data/com.velrevio.tempstatistics/files"+File.separator+pdfFile+".pdf",pdfFile)
            }

        })
    }

    /**
     * Resources are released when the screen is destroyed, however it is left, once no view draws
     * the pages any more.
     */
    override fun onDestroy() {
        super.onDestroy()
        closePdfResources()
    }

    /**
     * Each resource is released only if it was created, and an IOException on one close is logged
     * so the later closes still run.
     */
    private fun closePdfResources() {
        if (bitmap != null) {
            bitmap!!.recycle()
        }
        // A lateinit field throws if it is read before assignment, as happens when the file failed
        // to open, so it is checked first.
        if (::pdfRenderer.isInitialized) {
            pdfRenderer.close()
        }
        try {
            if (::parcelFileDescriptor.isInitialized) {
                parcelFileDescriptor.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (fileInputStream != null) {
            try {
                fileInputStream!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    private fun doPdfPrint(pdf:String){
        val printManager: PrintManager = getSystemService(PRINT_SERVICE) as PrintManager
        // MyPrintPdfAdapter supplies the document from the given path; passing null attributes
        // leaves the settings to the system print dialog.
        printManager.print("jobName", MyPrintPdfAdapter(pdf), null)
    }
}
