package com.brisalor.spellnet;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void alertShowsAToastAndPutOnClipboardCopies() {
        Host host = new Host();

        Util.alert("New word");
        assertEquals("New word", ShadowToast.getTextOfLatestToast());

        Util.putOnClipboard("word", "STORM");
        ClipboardManager clipboard =
                (ClipboardManager) host.main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("STORM", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
