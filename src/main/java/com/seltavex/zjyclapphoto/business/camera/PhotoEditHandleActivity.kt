/*
 * Shows the image paths passed in the launching intent in a swipeable pager and lets the user
 * rotate, crop, draw on or filter the page currently shown. Each ImageEntity keeps its source path
 * plus an editPath; every edit writes a new file, stores its path in editPath and asks the pager
 * adapter to rebuild its pages, so later edits start from the latest result. Crop and draw run in
 * other activities, which report back through EventBus to onMessageEvent; registration happens in
 * initData and is undone in onDestroy. The confirm button hands the edited list to one of two
 * publish screens, chosen by the intent's type, and closes this screen.
 */
package com.seltavex.zjyclapphoto.business.camera

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.jarlen.photoedit.utils.PhotoUtils

import com.seltavex.zjyclapphoto.R
import com.seltavex.zjyclapphoto.base.activity.BaseEmptyActivity
import com.seltavex.zjyclapphoto.business.camera.entity.ImageEntity
import com.seltavex.zjyclapphoto.business.camera.filter.FilterModel
import com.seltavex.zjyclapphoto.business.camera.filter.GPUImageCoverUtil
import com.seltavex.zjyclapphoto.business.help.PublishHelpActivity
import com.seltavex.zjyclapphoto.business.publish.PublishScoreActivity
import com.seltavex.zjyclapphoto.entity.EventImageEntity
import com.seltavex.zjyclapphoto.entity.MessageEvent
import com.seltavex.zjyclapphoto.utils.BitmapUtil
import com.seltavex.zjyclapphoto.utils.CommonUtil
import com.seltavex.zjyclapphoto.utils.DensityUtil
import com.seltavex.zjyclapphoto.utils.FileCacheUtil
import com.seltavex.zjyclapphoto.utils.GlideManager
import com.seltavex.zjyclapphoto.utils.SpUpdateUtil

import kotlinx.android.synthetic.main.pp_activity_photo_edit_handle.*
import kotlinx.android.synthetic.main.pp_item_photoview_water_bg.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoEditHandleActivity : BaseEmptyActivity() {

    override fun init() {

    }

    override fun provideContentViewId(): Int {
        return R.layout.pp_activity_photo_edit_handle
    }

    override fun initView() {
        hideLoading()
    }

    /**
     * Built from mImageList in initData; it copies the list but shares the same ImageEntity
     * objects, so edits to an entity show up on both sides.
     */
    private lateinit var pagerAdapter: SimpleFragmentAdapter
    var mImageList = mutableListOf<ImageEntity>()
    /**
     * Index of the page currently selected; every edit button acts on mImageList[pos].
     */
    var pos = 0

    /**
     * Read from the intent: 1 opens PublishHelpActivity on confirm, and any other value opens
     * PublishScoreActivity.
     */
    private var type = 0

    override fun initData() {
        // Registered before any crop or draw screen can be opened, so their result events are not
        // missed.
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener { finish() }

        tv_sure.setOnClickListener {
            if (type == 1) {
                PublishHelpActivity.start(this, mImageList)
            } else {
                PublishScoreActivity.start(this, mImageList)
            }
            finish()
        }
        // The extra must be a serialized ArrayList<String>, which is what start puts under this
        // key.
        val datas = intent.getSerializableExtra("data") as ArrayList<String>
        type = intent.getIntExtra("type", 0)

        for (path in datas) {
            val item = ImageEntity()
            item.path = path
            mImageList.add(item)
        }

        rl_toolbar.setBackgroundColor(CommonUtil.getColor(R.color.pp_black))
        iv_back.setImageResource(R.mipmap.pp_icon_nav_back_white)
        val layoutParams = rl_toolbar.layoutParams as LinearLayout.LayoutParams
        // Pushes the black toolbar below the status bar; the cast assumes the toolbar sits in a
        // LinearLayout.
        layoutParams.topMargin = DensityUtil.getStatusBarHeight()

        tv_title.text = "编辑图片"
        tv_title.setTextColor(CommonUtil.getColor(R.color.pp_white))

        // Shows the page as one-based, for example "1/3" for the first of three images.
        tv_indicator.text = "${pos + 1}/${mImageList.size}"

        pagerAdapter = SimpleFragmentAdapter(mImageList)

        // Tapping any page hides the filter strip.
        pagerAdapter.setListening {
            rl_mirror.visibility = View.GONE
        }

        pager.adapter = pagerAdapter

        pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                pos = position
                tv_indicator.text = "${pos + 1}/${mImageList.size}"
            }

        })

        tv_rotate.setOnClickListener {
            // The cached bitmap is reused only when this page has one and editPath is set;
            // otherwise the current file from getImage is decoded.
            if (mHashMap.containsKey(pos) && !TextUtils.isEmpty(mImageList[pos].editPath)) {
                    bitmap = mHashMap[pos]
            } else {
                bitmap = BitmapFactory.decodeFile(getImage())
            }
            // Rotation is the degree BitmapUtil.getBitmapDegree reports for the current file plus
            // 90, so a file reported at 0 is turned 90 degrees on one press.
            val degree = BitmapUtil.getBitmapDegree(getImage())
            bitmap = PhotoUtils.rotateImage(bitmap, degree + 90)
            // The rotated bitmap is saved as a new cache file and becomes editPath, so crop, draw
            // and the next rotate start from it.
            val imagePath = FileCacheUtil.saveBitmap(bitmap)
            bitmap?.let { it1 ->
                mHashMap[pos] = it1
            }
            mImageList[pos].editPath = imagePath
            pagerAdapter.notifyItem(pos, mImageList[pos])
        }

        tv_crop.setOnClickListener {
            // Crop starts from the edited file when there is one; pos is passed along so the
            // result event can update the same page.
            if (TextUtils.isEmpty(mImageList[pos].editPath)) {
                CropImageActivity.start(this, mImageList[pos].path, pos)
            } else {
                CropImageActivity.start(this, mImageList[pos].editPath, pos)
            }
        }

        tv_mosaic.setOnClickListener {
            // Draw screen follows the same rule as crop: edited file first, then pos for the
            // result.
            if (TextUtils.isEmpty(mImageList[pos].editPath)) {
                DrawBaseActivity.start(this, mImageList[pos].path, pos)
            } else {
                DrawBaseActivity.start(this, mImageList[pos].editPath, pos)
            }
        }

        // The strip, its cover util and its adapter are rebuilt on every press, with two entries
        // indexed 0 and 1.
        tv_mirror.setOnClickListener {
            rl_mirror.visibility = View.VISIBLE
            val filterTitleList =
                mutableListOf("原图", "黑白")
            val filters: MutableList<FilterModel> = ArrayList()
            for (i in filterTitleList.indices) {
                val item = FilterModel()
                item.filterName = filterTitleList[i]
                item.index = i
                filters.add(item)
            }

            mCoverUtil = GPUImageCoverUtil(this)

            // Covers are generated from getImage, so they show the current edited file rather than
            // the source path given to the adapter.
            mCoverUtil?.setSourcePath(true, getImage())
            rv_mirror.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            mFilterAdapter = ImageFilterAdapter(mImageList[pos].path)
            rv_mirror.adapter = mFilterAdapter
            mFilterAdapter?.setNewInstance(filters)
            // Covers arrive asynchronously; each result's index matches the index set on its
            // FilterModel above, which picks the row to refresh.
            mCoverUtil!!.asyncBindFilterCover(filters).subscribe {
                if (it != null) {
                    mFilterAdapter!!.getItem(it.index).coverBitmap = it.bitmap
                    mFilterAdapter!!.notifyItemChanged(it.index, mFilterAdapter!!.getItem(it.index))
                }
            }

            mFilterAdapter?.setOnItemClickListener { _, _, position ->
                if (position == 0) {
                    mImageList[pos].editPath = ""
                    pagerAdapter.notifyItem(pos, mImageList[pos])
                    rl_mirror.visibility = View.GONE
                } else {
                    val bitmap = mFilterAdapter!!.getItem(position).coverBitmap
                    // When the cover is not ready yet, nothing happens and the strip stays open.
                    if (bitmap != null) {
                        mHashMap[pos] = bitmap
                        val imagePath = FileCacheUtil.saveBitmap(bitmap)
                        mImageList[pos].editPath = imagePath
                        mImageList[pos].filterPath = imagePath
                        pagerAdapter.notifyItem(pos, mImageList[pos])
                        rl_mirror.visibility = View.GONE
                    }
                }
            }
        }

        // The guide overlay shows until it is tapped once, and a stored flag keeps it hidden
        // afterwards.
        if (!SpUpdateUtil.getBoolean("new_guide_clap_handler", false)) {
            rl_guide.visibility = View.VISIBLE
            rl_guide.setOnClickListener {
                rl_guide.visibility = View.GONE
                SpUpdateUtil.putBoolean("new_guide_clap_handler", true)
            }
        }
    }

    /**
     * Returns the file that edits should start from: editPath when set, otherwise the source path
     * of the current page.
     */
    fun getImage(): String {
        return if (!TextUtils.isEmpty(mImageList[pos].editPath)) {
            (mImageList[pos].editPath)
        } else (mImageList[pos].path)
    }

    var bitmap: Bitmap? = null
    /**
     * Maps a page index to the last bitmap made by rotate or a filter; a crop or draw result
     * removes the entry so the next rotate decodes the new file.
     */
    private var mHashMap = HashMap<Int, Bitmap>()

    companion object {
        @JvmStatic
        fun start(context: Context, list: List<String>?, type: Int = 0) {
            val intent = Intent(context, PhotoEditHandleActivity::class.java)
            intent.putExtra("data", list as ArrayList<String>)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private var mCoverUtil: GPUImageCoverUtil? = null
    private var mFilterAdapter: ImageFilterAdapter? = null

    var srcBitmap: Bitmap? = null

    class SimpleFragmentAdapter(list: List<ImageEntity>) : PagerAdapter() {

        private lateinit var listener: () -> Unit

        fun setListening(e: () -> Unit) {
            this.listener = e
        }

        /**
         * Replaces the entry and calls notifyDataSetChanged; because getItemPosition returns
         * POSITION_NONE, every page is destroyed and rebuilt, reloading its image from editPath or
         * path.
         */
        fun notifyItem(pos: Int, item: ImageEntity?) {
            if (item != null) {
                images[pos] = item
                notifyDataSetChanged()
            }
        }

        fun getItem(pos: Int): ImageEntity {
            return images[pos]
        }

        var images: MutableList<ImageEntity> = ArrayList()

        init {
            images.addAll(list)
        }

        override fun getCount(): Int {
            return images.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Each page loads editPath when set and otherwise the source path; a tap calls the
         * listener from setListening, which must be set before pages are created.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView: View =
                LayoutInflater.from(container.context).inflate(R.layout.pp_item_photoview_water_bg, container, false)
            val item = images[position]
            if (!TextUtils.isEmpty(item.editPath)) {
                GlideManager.loadImageByUrl(container.context, item.editPath, itemView.iv_photo)
            } else {
                GlideManager.loadImageByUrl(container.context, item.path, itemView.iv_photo)
            }
            itemView.setOnClickListener {
                this.listener()
            }
            container.addView(itemView)
            return itemView
        }

        /**
         * Marks every page as changed, so a data change never reuses an old page view.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    /**
     * Runs on the main thread; only events with what 11111002 are handled, their value must be an
     * EventImageEntity, and its pos selects the page whose editPath is set to the returned path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.what == 11111002) {
            val eventImageEntity: EventImageEntity = event.value as EventImageEntity

            val imageEntity = pagerAdapter.getItem(eventImageEntity.pos)
            imageEntity.editPath = eventImageEntity.path.toString()
            mHashMap.remove(eventImageEntity.pos)
            pagerAdapter.notifyItem(eventImageEntity.pos, imageEntity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this)
    }

}
