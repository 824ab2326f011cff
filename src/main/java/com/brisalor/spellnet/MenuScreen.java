/*
 * Overlays the settings menu on the game screen, which is drawn underneath, and edits GameScreen's
 * sound and vibration flags directly; ticks for the enabled options are drawn at the menu's
 * "soundcheck" and "vibratecheck" regions. A touch outside every menu region returns to the game.
 * A touch inside a region plays a click when sound is on, using the flag's value after the toggle.
 */
package com.brisalor.spellnet;

import android.content.Intent;
import android.net.Uri;

import javax.vecmath.Point2f;

class MenuScreen extends Screen
{
    GameScreen gameScreen;
    Image image;
    Image checkImage;

    public MenuScreen(World w, GameScreen gs)
    {
        super(w);

        gameScreen = gs;

        int screenW = Util.getScreenWidth();

        image = new Image("menu", screenW * 0.5f, -1, -0.5f, -0.5f);
        // Anchored from the bottom-right like the button strip, then raised by 0.9 of the strip's
        // height; regions are computed after the move so they match the drawn position.
        image.setPosition(-1, image.getY() - gameScreen.buttons.getHeight() * 0.9f);
        image.computeRegions();

        // drawCheck draws this one image at each enabled option's check region.
        checkImage = new Image("check", screenW * 0.15f, -1);
    }

    public void drawCheck(String region)
    {
        Box checkBox = image.getNamedRegion(region);
        checkImage.setPosition(checkBox.x, checkBox.y);
        checkImage.draw(canvas);
    }

    public void draw()
    {
        gameScreen.draw();
        image.draw(canvas);

        if(gameScreen.playSound)
        {
            drawCheck("soundcheck");
        }
        if(gameScreen.vibrate)
        {
            drawCheck("vibratecheck");
        }
    }

    public void touchPressed(Point2f p)
    {
        String region = image.getRegionAt(p.x, p.y);
        if(region != null) // touch is in buttons
        {
            if(region.equals("sound"))
            {
                gameScreen.playSound = !gameScreen.playSound;
            }
            else if(region.equals("vibrate"))
            {
                gameScreen.vibrate = !gameScreen.vibrate;
                // Vibrates only when turning vibration on.
                if(gameScreen.vibrate)
                {
                    Util.vibrate(100);
                }
            }
            else if(region.equals("rate"))
            {
                Util.openLink("market://details?id=com.example.spellnet");
            }
            else if(region.equals("policy"))
            {
                String link = "http://203.0.113.10:8080/spell-net/privacy-policy/index.html";
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link));
                Util.getContext().startActivity(browserIntent);
            }
            else if(region.equals("exit"))
            {
                world.quit();
            }

            // Checked after the toggle, so turning sound off is silent and turning it on plays the
            // click.
            if(gameScreen.playSound)
            {
                world.getPlayer().play("bubble");
            }
        }
        else
        {
            world.changeScreen(Symbol.GAME);
        }
    }
}
