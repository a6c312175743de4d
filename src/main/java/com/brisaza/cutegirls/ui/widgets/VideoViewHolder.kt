package com.brisaza.cutegirls.ui.widgets

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.brisaza.prettygirl.R
import im.ene.toro.ToroPlayer

/**
 * A card of item_video: preview image and album tag; [videoUri] is the video it stands for. As
 * toro's player of the list it is known by its adapter position.
 */
class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view), ToroPlayer {

    @JvmField var videoUri: Uri? = null
    @JvmField val photoView: ImageView = ViewCompat.requireViewById(view, R.id.imgPhoto)
    @JvmField val tagView: TextView = ViewCompat.requireViewById(view, R.id.tvTag)

    override fun getPlayerOrder() = adapterPosition
}
