/*
 * Shows the photos held in the shared ResourceCache in a swipeable pager. It opens at the cached
 * position and writes the position back on every page change. Each page change refreshes the
 * toolbar title and a description overlay, looked up in MetadataStore by the current photo's album
 * name; a menu toggle hides or shows that overlay. The wallpaper and download actions first
 * request storage permission, with dialogs for a refused or permanently refused request. Banner
 * and interstitial ads are set up unless AppStoreHelper reports ads hidden, and the cache is
 * cleared only when the activity finishes.
 */
package com.brisaza.cutegirls.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.brisaza.cutegirls.GlobalApp
import com.brisaza.cutegirls.binding.VideoDetailBinding
import com.brisaza.cutegirls.cache.MetadataStore
import com.brisaza.cutegirls.cache.ResourceCache
import com.brisaza.cutegirls.models.MetadataInfoKt
import com.brisaza.cutegirls.models.yandex.Resource
import com.brisaza.cutegirls.models.yandex.ResourceKt
import com.brisaza.cutegirls.services.download.DownloadJob
import com.brisaza.cutegirls.ui.widgets.PhotoPagerAdapter
import com.brisaza.cutegirls.utils.AdUtils
import com.brisaza.cutegirls.utils.Analytics
import com.brisaza.cutegirls.utils.AppStoreLinks
import com.brisaza.cutegirls.utils.hideView
import com.brisaza.cutegirls.utils.ifBothNotNull
import com.brisaza.cutegirls.utils.showView
import com.brisaza.cutegirls.utils.toHtmlSpanned
import com.brisaza.prettygirl.R
import com.calsato.runtime.util.Permissions
import com.calsato.runtime.util.PermissionRequest
import com.calsato.runtime.util.PendingPermissionRequest
import com.widgets.tooltip.TooltipBuilder
import logging.core.Logger
import live.event.bus.EventBus

class DetailActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the first loadInterstitialAd call; the download action and
     * onDestroy both rely on it being set.
     */
    private lateinit var interstitialAd: InterstitialAd

    /**
     * Null until onCreateOptionsMenu runs, and updateVisibility does nothing while it is null.
     */
    private var visibilityItem: MenuItem? = null

    /**
     * Read from the "disable_detail" extra; when true, updateDescription hides the album button
     * whenever a description is shown.
     */
    private var disableDetail = false

    private lateinit var binding: VideoDetailBinding

    /**
     * Whether the description overlay may be shown; both the action view click and the menu item
     * flip it.
     */
    private var visible = true

    /**
     * The pager adapter is built on this list, so pager positions index straight into it; it is
     * filled once, in onCreate.
     */
    val list = ArrayList<Resource>()

    /**
     * The two callbacks turn a pending request into a retry dialog or a settings dialog; their
     * message texts are filled in onCreate from string resources.
     */
    private val permissionRequest = PermissionRequest(
            onRequestMessage = { showPermissionDeniedDialog(it) },
            onPermanentlyDeniedMessage = { showSettingsDialog(it) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_detail)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        disableDetail = intent.getBooleanExtra("disable_detail", false)

        MobileAds.initialize(this, getString(R.string.admob_id))
        interstitialAd = InterstitialAd(applicationContext)
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial))
        interstitialAd.setAdListener(object : AdListener() {

            // Reloads after each close, so a later download can show another interstitial.
            override fun onAdClosed() {
                super.onAdClosed()
                loadInterstitialAd()
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Analytics.AnalyticsHelper.logEvent(this@DetailActivity, "click on interstitialAd", null)
            }
        })
        loadInterstitialAd()

        binding.adView.setAdListener(object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                Analytics.AnalyticsHelper.logEvent(this@DetailActivity, "click banner ad", null)
            }
        })
        // With ads hidden, the banner is hidden and no ad request is made.
        if (AppStoreLinks.AppStoreHelper.isAdHidden(this)) binding.adView.hideView()
        else {
            binding.adView.showView()
            binding.adView.loadAd(AdUtils.buildAdRequest())
        }

        permissionRequest.requestMessage = getString(R.string.permission_explain)
        permissionRequest.permanentlyDeniedMessage = getString(R.string.permission_denied_explain)

        val cachedList = ResourceCache.getResources()
        // A null cache leaves the list empty, and every position check below then skips its work.
        if (cachedList != null) list.addAll(cachedList)

        adapter = PhotoPagerAdapter(list)
        binding.viewPager.adapter = adapter
        // The jump to the cached page is posted to the pager's queue. updateDescription is called
        // directly rather than left to the page listener for the first page.
        binding.viewPager.post {
            binding.viewPager.setCurrentItem(ResourceCache.getPosition(), false)
            updateDescription()
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeping the shared position in step is what lets a recreated instance reopen on
                // this page.
                ResourceCache.setPosition(position)
                updateDescription()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        EventBus.observe("wallpaper", this, WallpaperObserver(this))

        binding.fabAlbum.setOnClickListener {
            val size: Int = list.size
            val position = binding.viewPager.currentItem
            // For example, size 3 and position 3 fail the next check, so nothing opens; a null
            // album name also does nothing.
            if (position < 0) return@setOnClickListener
            if (size > position) {
                val resource = list[binding.viewPager.currentItem]
                val fileName = ResourceKt.getAlbumName(resource)
                if (fileName != null) {
                    startActivity(Intent(this@DetailActivity, AlbumActivity::class.java).apply {
                        putExtra("name", fileName)
                    })
                }
            }
        }
        Analytics.AnalyticsHelper.logEvent(this, "detail", null)
    }

    private var adapter: PhotoPagerAdapter? = null

    private fun loadInterstitialAd() {
        // The interstitial is never requested while ads are hidden.
        if (AppStoreLinks.AppStoreHelper.isAdHidden(this)) return
        interstitialAd.loadAd(AdUtils.buildAdRequest())
    }

    /**
     * Swaps the action view's icon. Hiding only hides the overlay, while showing runs
     * updateDescription again, because the overlay may be stale or may not apply to this photo.
     */
    private fun updateVisibility() {
        visibilityItem?.let {
            val iv = it.actionView as? ImageView
            if (visible) {
                iv?.setImageResource(R.drawable.ic_visibility)
                updateDescription()
            } else {
                iv?.setImageResource(R.drawable.ic_visibility_off)
                binding.viewShadow.hideView()
            }
        }
    }

    /**
     * The title is refreshed first, even when the overlay is turned off. The overlay is hidden
     * when the photo has no album name, no metadata, or a blank description. When the position is
     * out of range, the overlay is left as it was.
     */
    private fun updateDescription() {
        updateTitle()
        if (!visible) {
            binding.viewShadow.hideView()
            return
        }
        val size = list.size
        val position = binding.viewPager.currentItem
        if (position < 0) return
        if (size > position) {
            val resource = list[binding.viewPager.currentItem]
            val fileName = ResourceKt.getAlbumName(resource)
            if (fileName != null) {

                val store = MetadataStore.getInstance()
                val info = store.getInfoItem(fileName)

                if (info != null) {
                    if (MetadataInfoKt.desc(info).isBlank()) {
                        binding.viewShadow.hideView()
                    } else {
                        binding.viewShadow.showView()
                        binding.tvDesc.text = MetadataInfoKt.desc(info).toHtmlSpanned()
                        // Only hides the album button and never shows it again, so once hidden it
                        // stays hidden for this instance.
                        if (disableDetail) binding.fabAlbum.hideView()
                    }
                } else {
                    binding.viewShadow.hideView()
                }

            } else {
                binding.viewShadow.hideView()
            }
        }
    }

    /**
     * A non-blank "name" extra takes priority: with "Beach" passed in, the title stays "Beach" on
     * every page. Otherwise the title follows the current photo's album name.
     */
    private fun updateTitle() {
        val albumName = intent.getStringExtra("name")
        if (!albumName.isNullOrBlank()) {
            supportActionBar?.title = intent.getStringExtra("name")
            return
        }
        val size = list.size
        val position = binding.viewPager.currentItem
        if (position < 0) return
        if (size > position) {
            val resource = list[binding.viewPager.currentItem]
            val fileName = ResourceKt.getAlbumName(resource)
            if (fileName != null) supportActionBar?.title = fileName
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.detail_menu, menu)
        visibilityItem = menu?.findItem(R.id.action_visibility)

        updateVisibility()

        // An item with an action view receives its clicks through that view, so the toggle is
        // wired here as well as in onOptionsItemSelected.
        visibilityItem?.actionView?.setOnClickListener {
            visible = !visible
            updateVisibility()
            Analytics.AnalyticsHelper.logEvent(this, "change visibility", null)
        }

        try {
            // The tooltip on the visibility icon is shown only once
            if (GlobalApp.Companion.getApp().appPreferences.getBoolean("tooltip_hide_info", false).not()) {
                // The flag is saved before the tooltip is built, so a failure while showing it
                // still prevents it from appearing again.
                GlobalApp.Companion.getApp().appPreferences.edit().putBoolean("tooltip_hide_info", true).apply()

                visibilityItem?.let {
                    TooltipBuilder(it)
                            .withArrow()
                            .cancelable()
                            .dismissOnClick()
                            .dismissOnOutsideTouch()
                            .backgroundColor(ContextCompat.getColor(this, R.color.badge))
                            .build()
                            .show()
                }
            }
        } catch (t: Throwable) {
            // Tooltip errors are logged and reported, and menu creation continues.
            Logger.error(t)
            Crashlytics.logException(t)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only home returns early; every other action falls through to super.
        when (item.itemId) {
            android.R.id.home -> {
                supportFinishAfterTransition()
                return true
            }
            R.id.action_wallpaper -> {
                // The wallpaper work runs in WallpaperPermissionAction once the permission request
                // resolves.
                Permissions.request(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), permissionRequest, WallpaperPermissionAction(this))
            }
            R.id.action_download -> {
                // This runs once permission is granted. It shows the interstitial only if one has
                // already loaded, then queues a download.
                Permissions.request(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), permissionRequest) {
                    if (interstitialAd.isLoaded) interstitialAd.show()
                    Analytics.AnalyticsHelper.logEvent(this, "Download", null)
                    adapter?.let {
                        val currentPhoto = it.getPhoto(binding.viewPager.currentItem)
                        // getPhoto can return null, and a photo without both a file and a name is
                        // skipped without any message.
                        if (currentPhoto != null) {
                            ifBothNotNull(currentPhoto.file, currentPhoto.name) { file, name ->
                                DownloadJob.enqueue(file, name = name)
                            }
                        }
                    }
                }
            }
            R.id.action_visibility -> {
                visible = !visible
                updateVisibility()
                Analytics.AnalyticsHelper.logEvent(this, "change visibility", null)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The shared cache is cleared only when the screen is really closing. A recreated instance
        // reads ResourceCache.resources and position again in onCreate, so clearing them on
        // rotation would leave it empty. The ad objects belong to this instance.
        if (isFinishing) {
            // Ad objects are released on every destroy, unlike the cache.
            ResourceCache.clear()
        }
        AdUtils.destroyAdView(binding.adView)
        AdUtils.clearInterstitialListener(interstitialAd)
        super.onDestroy()
    }

    /*
        Permissions handling.
    */
    private fun showPermissionDeniedDialog(request: PendingPermissionRequest) {
        // The dialog cannot be dismissed by back or an outside touch, so the pending request
        // always goes through either the retry listener or the cancel listener.
        AlertDialog.Builder(this)
                .setTitle(R.string.permission_denied)
                .setMessage(R.string.permission_explain)
                .setPositiveButton(R.string.go_ahead, RetryPermissionListener(request))
                .setNegativeButton(R.string.cancel, CancelPermissionListener(request))
                .setCancelable(false)
                .show()
    }

    private fun showSettingsDialog(request: PendingPermissionRequest) {
        // Shown for a permanent refusal: the positive button goes to the app settings through
        // OpenSettingsListener, and cancel hands the request to CancelDeniedListener.
        AlertDialog.Builder(this)
                .setTitle(R.string.permission_denied)
                .setMessage(R.string.permission_denied_explain)
                .setPositiveButton(R.string.app_settings, OpenSettingsListener(request))
                .setNegativeButton(R.string.cancel, CancelDeniedListener(request))
                .setCancelable(false)
                .show()
    }
}
