/*
 * Shows a language picker over the game background; picking one sets the game's language, switches
 * back to the game and loads a new word. The picker image is rasterized in an AsyncTask, and until
 * onPostExecute stores it the screen draws a loading image and ignores touches. The current
 * language is marked with a white dot in the region whose id equals the language name, so region
 * ids double as word resource names.
 */
package com.brisalor.spellnet;

import android.os.AsyncTask;

import javax.vecmath.Point2f;

class LanguagesScreen extends Screen
{
    Image languages;
    GameScreen gameScreen;
    int screenWidth, screenHeight;
    Image loading;

    class Task extends AsyncTask<TaskParams, Void, Image>
    {
        protected Image doInBackground(TaskParams... params)
        {
            int screenWidth = params[0].sw;
            int screenHeight = params[0].sh;
            float screenRatio = (float)screenWidth / screenHeight;
            float languagesRatio = 0.64f;

            Image image;
            // The picker is 0.64 times as wide as it is high; if that is wider than the screen it
            // is fitted to the screen width, otherwise to the height. On a 1080x1920 screen the
            // ratio is 0.5625, so the width of 1080 is used.
            if (languagesRatio > screenRatio)
            {
                image = new Image("languages", screenWidth, -1);
            }
            else
            {
                image = new Image("languages", -1, screenHeight);
            }
            image.computeRegions();

            return image;
        }

        /**
         * AsyncTask runs this on the main thread, so the field read by draw and touchPressed is
         * set there and not in the background thread.
         */
        protected void onPostExecute(Image image)
        {
            languages = image;
            Util.render();
        }
    }

    public void loadImages()
    {
        // Null marks loading until the task delivers the picker.
        languages = null;

        TaskParams params = new TaskParams();
        params.sw = screenWidth;
        params.sh = screenHeight;

        Task task = new Task();
        task.execute(params);
    }

    public LanguagesScreen(World w, GameScreen gs)
    {
        super(w);

        this.gameScreen = gs;
        screenWidth = Util.getScreenWidth();
        screenHeight = Util.getScreenHeight();

        loadImages();

        float loadingSize = Math.min(screenWidth, screenHeight);
        loading = new Image("loading", loadingSize, -1);
        loading.setPosition(screenWidth / 2, screenHeight / 2);
    }

    public void draw()
    {
        canvas.clear();

        gameScreen.background.draw(canvas);

        if(languages != null)
        {
            languages.draw(canvas);

            Box b = languages.getNamedRegion(gameScreen.getLanguage());
            canvas.fillCircle(Color.WHITE,
                    b.x + b.w / 2f - b.h * 0.5f,
                    b.y, b.h * 0.2f);
        }
        else
        {
            loading.draw(canvas);
        }
    }

    public void touchPressed(Point2f p)
    {
        // still loading
        if(languages == null)
        {
            return;
        }

        String region = languages.getRegionAt(p.x, p.y);
        if(region != null)
        {
            // The language is set before resetGame, so the new word comes from the chosen
            // resource.
            gameScreen.setLanguage(region);
            world.changeScreen(Symbol.GAME);
            gameScreen.resetGame();
        }
    }

    class TaskParams
    {
        int sw;
        int sh;
    }
}
