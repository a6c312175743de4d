/*
 * Filters album cards by name for a RecyclerView. The full list stays in allAlbums, and filter
 * rebuilds visibleAlbums from it. Item count, binding and taps all read visibleAlbums, so a
 * position always means a place in the filtered list. Each holder gets its click listener once,
 * when it is created, and that listener looks up the holder's position only at the moment of the
 * tap.
 */
package com.brisaza.cutegirls.ui.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisaza.cutegirls.models.yandex.Album
import com.brisaza.cutegirls.models.yandex.isMatched
import com.brisaza.cutegirls.models.yandex.previewUrl
import com.brisaza.cutegirls.utils.GlideKt
import com.brisaza.cutegirls.utils.ImageTransitions
import com.brisaza.cutegirls.utils.removeDiacritics
import com.brisaza.prettygirl.R

/**
 * Album cards: cover, name and count badge. [allAlbums] holds every album, [visibleAlbums] those
 * the current [filter] lets through; a tap passes the position and album to [onAlbumClicked].
 */
class AlbumAdapter(
    var allAlbums: MutableList<Album>,
    private val onAlbumClicked: (Int, Album) -> Unit
) : RecyclerView.Adapter<AlbumViewHolder>() {

    /**
     * Starts as a copy of allAlbums, so every album shows until filter runs. Assigning allAlbums
     * later does not change this list until filter is called again.
     */
    var visibleAlbums: MutableList<Album> = allAlbums.toMutableList()

    /** Shows the albums whose names or nicknames contain [text], ignoring case and accents. */
    fun filter(text: String) {
        // For example, " Đà " is trimmed, lowercased and stripped of its accent mark, and đ
        // becomes d, which gives "da".
        val query = text.trim().removeDiacritics()
        visibleAlbums = allAlbums.filter { it.isMatched(query) }.toMutableList()
        // The filtered set can change in any way, so the whole list is redrawn rather than single
        // items.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_girl, parent, false)
        // The listener is set once per holder. Holders are reused for other rows, so the row is
        // read from the holder when the tap happens.
        return AlbumViewHolder(view).also { holder ->
            view.setOnClickListener {
                val position = holder.adapterPosition
                // NO_POSITION means the holder has no current row, for example between a data
                // change and the next layout, so the tap is ignored.
                if (position != RecyclerView.NO_POSITION) onAlbumClicked(position, visibleAlbums[position])
            }
        }
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val album = visibleAlbums[position]
        // The fade length follows the position: position 4 gives 300 + (4 % 3) * 100 = 400 ms.
        GlideKt.with(holder.photoView)
            .load(album.previewUrl())
            .transition(ImageTransitions.forPosition(position))
            .into(holder.photoView)
        holder.nameView.text = album.name
        holder.badgeView.text = album.count.toString()
        // The count badge is removed from layout when the album count is zero or lower.
        holder.badgeView.visibility = if (album.count > 0) View.VISIBLE else View.GONE
    }

    /**
     * Counts only the albums that passed the last filter.
     */
    override fun getItemCount() = visibleAlbums.size
}
