package com.brisaza.cutegirls.utils

import android.content.SharedPreferences
import android.text.Spanned
import android.view.View
import androidx.core.text.HtmlCompat
import java.security.MessageDigest
import java.text.Normalizer
import java.util.Date

/** The date stored under [key] as milliseconds, or null when nothing is stored there. */
fun getDate(prefs: SharedPreferences, key: String): Date? =
    if (prefs.contains(key)) Date(prefs.getLong(key, 0L)) else null

/** Stores [date] under [key] as milliseconds and returns the editor, still to be applied. */
fun putDate(editor: SharedPreferences.Editor, key: String, date: Date): SharedPreferences.Editor =
    editor.putLong(key, date.time)

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

/** Runs [block] only when both values are non-null; returns its result, else null. */
fun <A, B, R> ifBothNotNull(first: A?, second: B?, block: (A, B) -> R): R? =
    if (first != null && second != null) block(first, second) else null

fun String.toHtmlSpanned(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * The lowercase form without accents, as search compares it: letters are split into base and
 * combining marks (NFD) and the marks dropped; đ, which has no decomposition, becomes d.
 */
fun String.removeDiacritics(): String =
    Normalizer.normalize(lowercase(), Normalizer.Form.NFD)
        .replace("\\p{Mn}+".toRegex(), "")
        .replace('đ', 'd')

/** The MD5 digest of the UTF-8 bytes, as 32 lowercase hex digits. */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }
