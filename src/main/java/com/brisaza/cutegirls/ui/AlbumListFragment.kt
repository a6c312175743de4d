/*
 * Shows albums from a remote service in a two-column grid, ordered by a locally stored count, and
 * filters them through a toolbar SearchView. loadAlbums runs when the view is created and on each
 * pull-to-refresh. Its callback fills each item with its stored count and with lowercase and
 * diacritic-free names from the metadata store, then installs a new adapter. Count refreshing is
 * handed to a background job, which is scheduled only once the cache interval has passed. Two
 * event-bus channels act on the current adapter and search view: one re-sorts by updated counts,
 * and the other opens search, waiting for the menu if it does not exist yet.
 */
package com.brisaza.cutegirls.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.evernote.android.job.JobRequest
import com.evernote.android.job.util.support.PersistableBundleCompat
import com.brisaza.cutegirls.binding.GirlsListBinding
import com.brisaza.cutegirls.cache.AlbumPrefs
import com.brisaza.cutegirls.cache.MetadataStore
import com.brisaza.cutegirls.models.yandex.AlbumResponse
import com.brisaza.cutegirls.services.YandexService
import com.brisaza.cutegirls.services.YandexServiceHelper
import com.brisaza.cutegirls.ui.widgets.AlbumAdapter
import com.brisaza.cutegirls.ui.widgets.SpacingItemDecoration
import com.brisaza.cutegirls.utils.Analytics
import com.brisaza.cutegirls.utils.getDate
import com.brisaza.cutegirls.utils.hideView
import com.brisaza.cutegirls.utils.ifBothNotNull
import com.brisaza.cutegirls.utils.removeDiacritics
import com.brisaza.prettygirl.R
import live.event.bus.EventBus
import live.event.bus.LiveEvent
import logging.core.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

class AlbumListFragment : Fragment() {

    private lateinit var binding: GirlsListBinding
    /**
     * Stays null until the first successful load, so count refreshes and filtering do nothing
     * before then; each later load replaces it.
     */
    private var adapter: AlbumAdapter? = null
    /**
     * Assigned in onCreateOptionsMenu and null until the menu has been built.
     */
    private var searchView: SearchView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment never gets onCreateOptionsMenu, so searchView would stay null
        // and search requests would stay pending.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_girls, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { ctx ->
            binding.rvGirls.layoutManager = GridLayoutManager(ctx, 2)
            binding.rvGirls.addItemDecoration(
                SpacingItemDecoration(resources.getDimension(R.dimen.item_pad).toInt())
            )
            binding.swipeLayout.setWaveColor(ContextCompat.getColor(ctx, R.color.colorPrimary))
            binding.swipeLayout.setColorSchemeColors(ContextCompat.getColor(ctx, R.color.white))
        }

        // Each pull starts a new request; the spinner is stopped in both callbacks.
        binding.swipeLayout.setOnRefreshListener { loadAlbums() }

        loadAlbums()

        // Re-reads stored counts only for the albums now visible and re-sorts them, for example
        // counts A=3, B=7 become B, A; allAlbums is then reset to a copy of that same visible
        // list.
        EventBus.observe<LiveEvent>("refresh_albums", viewLifecycleOwner) {
            it.consume {
                adapter?.let {
                    it.visibleAlbums.forEach { album ->
                        album.count =
                            AlbumPrefs.getInstance().getAlbumCount(album.name)
                    }
                    val sorted = it.visibleAlbums.sortedByDescending { it.count }
                    // sorted is a separate list, so clearing the old one does not empty it.
                    it.visibleAlbums.clear()
                    it.visibleAlbums = sorted.toMutableList()
                    it.allAlbums = it.visibleAlbums.toMutableList()
                    it.notifyDataSetChanged()
                }
            }
        }

        EventBus.observe<LiveEvent>("search", viewLifecycleOwner) {
            it.consume {
                // The event comes with the jump to this tab, whose menu (and SearchView) is only
                // rebuilt afterwards: the search then opens in onCreateOptionsMenu.
                if (searchView?.isAttachedToWindow == true) openSearch() else searchPending = true
            }
        }
    }

    /**
     * Set when a search event arrives before the SearchView is attached, and cleared once
     * onCreateOptionsMenu opens the search.
     */
    private var searchPending = false

    private fun openSearch() {
        // Expanding the view first gives it focus, so the keyboard request that follows has a
        // target; SHOW_IMPLICIT lets the system decline it.
        searchView?.isIconified = false
        searchView?.let { searchView ->
            activity?.let {
                val imm =
                    it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(
                    searchView,
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.search_menu, menu)
        (menu.findItem(R.id.action_search)).let {
            searchView = (it.actionView as SearchView)
            searchView?.setIconifiedByDefault(true)
            searchView?.queryHint = getString(R.string.search_descrip)
            // Logs only when the collapsed search icon is tapped, not on each query.
            searchView?.setOnSearchClickListener { Analytics.logEvent(activity, "search", null) }
            searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    // The filter already follows every keystroke, so submit mostly re-applies the
                    // same text and hides the keyboard.
                    query?.let { adapter?.filter(it) }
                    activity?.let {
                        // With nothing focused, a new unattached View is used, whose window token
                        // is null.
                        val view = it.currentFocus ?: View(it)
                        val imm =
                            it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    newText?.let { adapter?.filter(it) }
                    return true
                }
            })
        }
        // searchView has just been assigned, so a search requested before the menu existed can
        // open now.
        if (searchPending) {
            searchPending = false
            openSearch()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun loadAlbums() {
        YandexService.YandexServiceDefaults.getAlbums(YandexServiceHelper.YandexServiceHelperCompanion.getInstance().yandexService)
            .enqueue(object : Callback<AlbumResponse> {
                // On failure only the indicators stop; any adapter from an earlier load stays in
                // place.
                override fun onFailure(call: Call<AlbumResponse>, t: Throwable) {
                    binding.lottieView.hideView()
                    binding.swipeLayout.setRefreshing(false)
                }

                override fun onResponse(
                    call: Call<AlbumResponse>,
                    response: Response<AlbumResponse>
                ) {
                    binding.swipeLayout.setRefreshing(false)
                    binding.lottieView.hideView()
                    // A non-successful response also stops the indicators and leaves the list
                    // unchanged, and so does a null body or null items.
                    if (response.isSuccessful) {
                        response.body().let { albumsList ->
                            ifBothNotNull(albumsList, albumsList?.items) { _, items ->
                                val albumNames: Array<String> = items.map { it.name }.toTypedArray()

                                // Refresh album counts only once the configured cache interval (in hours) has passed
                                val lastUpdated = getDate(
                                    AlbumPrefs.getInstance()
                                        .prefs, "last_updated"
                                )
                                // No stored date forces an update. Otherwise whole hours are
                                // counted with integer division: 11.9 hours is 42,840,000 ms,
                                // which gives 11, so with a cache setting of 12 no job is
                                // scheduled.
                                val shouldUpdate = lastUpdated == null ||
                                        (Date().time - lastUpdated.time) / 3600000L >=
                                        MetadataStore.getInstance().getMetadata().configs.getCountCache

                                if (shouldUpdate) {
                                    val extras = PersistableBundleCompat()
                                    extras.putStringArray("albums", albumNames)
                                    // The job gets every album name under "albums" and is asked to
                                    // start at once; the list below still uses the counts already
                                    // stored.
                                    JobRequest.Builder("GetAlbumCountJob")
                                        .startNow()
                                        .setExtras(extras)
                                        .build()
                                        .schedule()
                                } else {
                                    Logger.log("not enough time")
                                }

                                items.forEach {
                                    // Counts come from local prefs, not from the response; a
                                    // missing info item leaves all four name fields null.
                                    it.count = AlbumPrefs.getInstance().getAlbumCount(it.name)
                                    MetadataStore.getInstance().getInfoItem(it.name).let { info ->
                                        it.realName = info?.name?.toLowerCase()
                                        it.nickName = info?.nickName?.toLowerCase()

                                        it.realNameUnicode = info?.name?.removeDiacritics()
                                        it.nickNameUnicode = info?.nickName?.removeDiacritics()
                                    }
                                }

                                // Highest count first; sortedByDescending is stable, so albums
                                // with equal counts keep their response order.
                                val list = items.sortedByDescending { it.count }
                                // A new adapter is built on each successful load; tapping an item
                                // opens AlbumActivity with the album name in the "name" extra.
                                adapter = AlbumAdapter(ArrayList(list)) { _, item ->
                                    val intent = Intent(context, AlbumActivity::class.java)
                                    intent.putExtra("name", item.name)
                                    startActivity(intent)
                                }
                                binding.rvGirls.adapter = adapter
                            }
                        }
                    }
                }
            })
    }
}
