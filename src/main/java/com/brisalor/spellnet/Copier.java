/*
 * Puts a labelled plain-text string on the system clipboard when run. set must supply the context,
 * label and text first, because run reads all three.
 */
package com.brisalor.spellnet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

class Copier implements Runnable {

    String label;
    String text;
    Context context;

    public void set(Context context, String label, String text) {
        this.label = label;
        this.text = text;
        this.context = context;
    }

    public void run() {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }
}
