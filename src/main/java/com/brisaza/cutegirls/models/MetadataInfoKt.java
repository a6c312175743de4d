/*
 * Builds one display string from an info item by joining its name, nickname and two social fields,
 * skipping any that are null or blank.
 */
package com.brisaza.cutegirls.models;

import kotlin.text.StringsKt;

public final class MetadataInfoKt {
    public static final String desc(InfoItem infoItem) {
        CharSequence name = infoItem.getName();
        String text;
        if (name != null && !StringsKt.isBlank(name)) {
            text = infoItem.getName();
        } else {
            text = "";
        }

        CharSequence nickName = infoItem.getNickName();
        if (nickName != null && !StringsKt.isBlank(nickName)) {
            // The nickname goes in parentheses after the name, so a name of A and a nickname of B
            // give "A (B)".
            text = text + " (" + infoItem.getNickName() + ")";
        }

        CharSequence facebook = infoItem.getFacebook();
        if (facebook != null && !StringsKt.isBlank(facebook)) {
            // Each social field starts a new line through an HTML <br/> tag, so the text needs
            // HTML parsing to show as separate lines.
            text = text + "<br/>" + infoItem.getFacebook();
        }

        CharSequence instagram = infoItem.getInstagram();
        if (instagram != null && !StringsKt.isBlank(instagram)) {
            text = text + "<br/>" + infoItem.getInstagram();
        }

        return text;
    }
}
