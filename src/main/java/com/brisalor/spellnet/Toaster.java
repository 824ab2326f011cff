package com.brisalor.spellnet;

import android.content.Context;
import android.widget.Toast;

/**
 * Runnable so the toast can be posted to the UI thread. run reads the fields when it runs, so set
 * must come first.
 */
class Toaster implements Runnable {

    String text;
    Context context;

    public void set(Context context, String text) {
        this.text = text;
        this.context = context;
    }

    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
