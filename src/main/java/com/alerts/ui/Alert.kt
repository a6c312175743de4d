package com.alerts.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import com.brisaza.prettygirl.R

/**
 * A banner across the top of the window: a title, a text and the [buttons] under it, on a coloured
 * background. It removes itself [duration] ms after it is attached, or when tapped.
 */
class Alert @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** Milliseconds the alert stays on screen once attached. */
    var duration = 3000L

    /** Added under the text when the alert is attached. */
    val buttons = ArrayList<Button>()

    private val removeSelf = Runnable { (parent as? ViewGroup)?.removeView(this) }

    init {
        View.inflate(context, R.layout.alert_view, this)
    }

    private val backgroundView: View = ViewCompat.requireViewById(this, R.id.llAlertBackground)
    private val titleView: TextView = ViewCompat.requireViewById(this, R.id.tvTitle)
    private val textView: TextView = ViewCompat.requireViewById(this, R.id.tvText)
    private val buttonContainer: LinearLayout = ViewCompat.requireViewById(this, R.id.llButtonContainer)

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP)
        titleView.visibility = View.GONE
        setOnClickListener { removeSelf.run() }
    }

    fun setTitle(title: String) {
        titleView.text = title
        titleView.visibility = View.VISIBLE
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setAlertBackgroundColor(@ColorInt color: Int) {
        backgroundView.setBackgroundColor(color)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        buttons.filter { it.parent == null }.forEach { buttonContainer.addView(it) }
        buttonContainer.visibility = if (buttons.isEmpty()) View.GONE else View.VISIBLE
        postDelayed(removeSelf, duration)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(removeSelf)
        super.onDetachedFromWindow()
    }
}
