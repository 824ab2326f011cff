/*
 * Opens text either from the app's raw resources by name or from a content Uri, and slurp reads a
 * whole raw resource into one string.
 */
package com.brisalor.spellnet;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Reader
{
    static BufferedReader getBufferedReader(String filename)
    {
        String name = Util.getContext().getPackageName();
        // Resolves the name as a raw resource in the app's own package.
        int id = Util.getContext()
            .getResources()
            .getIdentifier(filename, "raw", name);
        
        InputStream is = Util.getContext().getResources()
            .openRawResource(id);
        
        return new BufferedReader(new InputStreamReader(is));
    }

    static BufferedReader getBufferedReader(Uri uri) throws Exception
    {
        InputStream is = Util.getContext().getContentResolver()
            .openInputStream(uri);
        return new BufferedReader(new InputStreamReader(is));
    }

    static String slurp(String filename)
    {
        String result = "";

        try (BufferedReader br = getBufferedReader(filename)) {
            String line = null;
            while ((line = br.readLine()) != null) {
                // Every line, the last included, gets a trailing newline; a failure leaves
                // whatever text was read so far, possibly none.
                result += line + "\n";
            }
        }
        catch (Exception e) { }

        return result;
    }
}
