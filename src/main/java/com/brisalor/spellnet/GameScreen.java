/*
 * Runs the main puzzle: a random word is read from a raw resource named after the current
 * language, its letters become nodes placed in shuffled slots on a circle, and links join
 * consecutive letters plus a few decoy links. The player drags a path through linked nodes to
 * spell the word. touchPressed starts the path on a node or handles the button strip, touchMoved
 * extends it along existing links without revisiting nodes, and touchReleased checks it and starts
 * a new word on success. Nodes, links, hints and the path all refer to nodes by index into one
 * list, so resetGame rebuilds them together.
 */
package com.brisalor.spellnet;

import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.vecmath.Point2f;

class GameScreen extends Screen
{
    Image background;
    Image buttons;
    Image languageButton;
    /**
     * Links, hints and the path hold indices into this list rather than node references, so its
     * order must not change while they exist.
     */
    ArrayList<Node> nodes;
    ArrayList<Link> links;
    Path path;
    ArrayList<HintLink> hints;
    /**
     * MenuScreen flips this and playSound directly; they are written back only when storeValues is
     * called.
     */
    boolean vibrate;
    boolean playSound;
    String language;
    BoxedText bt;

    public GameScreen(World w)
    {
        super(w);

        int screenW = Util.getScreenWidth();
        int screenH = Util.getScreenHeight();

        // A width of -1 rasterizes to the given height, 101% of the screen, and positions it at
        // just under half its own width and height.
        background = new Image("background", -1, screenH * 1.01f);
        background.setPosition(background.getWidth() * 0.49f,
             background.getHeight() * 0.49f);

        // Width is 70% of the screen; the negative offsets anchor it from the bottom-right, giving
        // x = screenW - 0.5 * imageWidth and y = screenH - 0.5 * imageHeight.
        buttons = new Image("buttons", screenW * 0.7f, -1, -0.5f, -0.5f);
        // Must come after construction, because region boxes are made from the image's current
        // box; touchPressed relies on these regions.
        buttons.computeRegions();

        // Same height as the button strip; xOffset -0.2 gives x = screenW - 0.2 * width, and the
        // positive yOffset puts y at half its own height from the top.
        languageButton = new Image("language_button", -1,
                buttons.getHeight(), -0.2f, 0.5f);

        nodes = new ArrayList<Node>();
        links = new ArrayList<Link>();
        path = new Path(Color.ORANGE);
        hints = new ArrayList<HintLink>();

        vibrate = Util.readBoolean("vibrate", true);
        playSound = Util.readBoolean("playsound", true);
        language = Util.readString("language", "english");

        float buttonHeight = languageButton.getHeight();
        // draw uses only this box's x, y and size, to place the letters spelled so far; the
        // initial text is not drawn here.
        bt = new BoxedText("FOO", screenW/2, buttonHeight * 0.5f,
                screenW * 0.9f, buttonHeight * 0.5f, false, false);

        // Needs nodes, links, hints, path and language to be set first, since it reads and fills
        // all of them.
        resetGame();
    }

    public void storeValues()
    {
        Util.writeBoolean("vibrate", vibrate);
        Util.writeBoolean("playsound", playSound);
        Util.writeString("language", language);
    }

    /**
     * Painted back to front: links, then hint arrows over them, then nodes, then the in-progress
     * path and its letters, with the buttons last on top.
     */
    public void draw()
    {
        background.draw(canvas);

        for(Link link : links)
        {
            link.draw(canvas, nodes);
        }

        for(HintLink link : hints)
        {
            link.draw(canvas, nodes);
        }

        for(Node node : nodes)
        {
            node.draw(canvas);
        }

        if(path.started())
        {
            path.draw(canvas, nodes);
            canvas.drawText(path.getString(nodes), Color.WHITE, bt.x, bt.y, bt.size);
        }

        buttons.draw(canvas);
        languageButton.draw(canvas);
    }

    public InputStream getInputStream(String filename)
    {
        int id = Util.getResourceId("raw", filename);
        return Util.getContext().getResources().openRawResource(id);
    }

    /**
     * Returns the line after a random byte offset, wrapping to the first line when the offset
     * falls in the last line, decoded as UTF-8; any exception yields null. Offsets before the
     * first newline lead to the second line, so the first line is chosen only by wrapping, and a
     * line after a long line is picked more often.
     */
    public String getRandomWord()
    {
        try
        {
            PushbackInputStream is =
                new PushbackInputStream(getInputStream(language));

            // jump to a random offset, then to the start of the next line
            int size = is.available();
            // A resource reporting 0 available bytes makes nextInt throw, which the catch turns
            // into null.
            is.skip(Util.getRandom().nextInt(size));
            int b;
            do
            {
                b = is.read();
            }
            while(b != '\n');

            b = is.read();
            if(b == -1) // reached the end
            {
                // After the last line's newline there are no more words, so the stream is reopened
                // and the first line is read.
                is.close();
                is = new PushbackInputStream(getInputStream(language));
            }
            else // read one letter too many, push it back
            {
                is.unread(b);
            }

            // Raw bytes of one line, collected until the newline; the line must be under 512
            // bytes.
            byte[] bytes = new byte[512];
            int i = 0;
            while(true)
            {
                b = is.read();
                if(b == '\n')
                {
                    break;
                }
                bytes[i] = (byte)b;
                i++;
            }
            is.close();
            // Decoding only after all bytes are collected keeps multi-byte UTF-8 letters whole.
            return new String(bytes, 0, i, "UTF-8");
        }
        catch(Exception e)
        {
            Util.log("error");
            return null;
        }
    }

    /**
     * Adds 0.4 times the node count (rounded down) decoy links, each from the node with the fewest
     * links to a random node it is not yet linked to. Only a strictly smaller count replaces the
     * choice, so ties go to the lowest index. For a 7-letter word that is 2 links, and the chain's
     * two end nodes, with one link each, are picked first.
     */
    public void createExtraLinks()
    {
        int numExtra = (int)(nodes.size() * 0.4f);

        for(int j = 0; j < numExtra; j++)
        {
            int minNeighbours = 10000;
            int minNode = 10000;

            for(int i = 0; i < nodes.size(); i++)
            {
                int neighbours = getNumNeighbours(i);
                if(neighbours < minNeighbours)
                {
                    minNeighbours = neighbours;
                    minNode = i;
                }
            }

            int other = getNotNeighbour(minNode);
            links.add(new Link(minNode, other));
        }
   }

    /**
     * Node i always holds letter i, but its place on the circle is a shuffled slot, so letters
     * that follow each other need not sit side by side. Node radius is 8% of the screen width, and
     * the circle radius is half the width minus two node radii, centred at 45% of the screen
     * height.
     */
    public void createNetwork(String word)
    {
        nodes.clear();
        links.clear();
        String s = word.toUpperCase();

        int colors[] =
        {
            Color.RED,
            Color.DARK_GREEN,
            Color.BLUE,
            Color.YELLOW,
            Color.PURPLE
        };

        // 7 letters give a step of 51.43 degrees.
        float step = 360f / s.length();

        float screenW = Util.getScreenWidth();
        float screenH = Util.getScreenHeight();

        float nodeRadius = screenW * 0.08f;
        float radius = screenW * 0.5f - nodeRadius * 2;
        float xCenter = screenW * 0.5f;
        float yCenter = screenH * 0.45f;

        Random random = Util.getRandom();

        ArrayList<Integer> positions = new ArrayList<Integer>();
        for(int i = 0; i < s.length(); i++)
        {
            positions.add(i);
        }
        Collections.shuffle(positions);

        for(int i = 0; i < s.length(); i++)
        {
            String letter = "" + s.charAt(i);
            // Colours are drawn independently for each node from the five entries, so neighbours
            // may share a colour.
            int color = colors[random.nextInt(5)];
            int position = positions.get(i);
            // position * step is in degrees; slot 2 of a 7-letter word sits at 102.86.
            float x = xCenter + Util.cos(position * step) * radius;
            float y = yCenter + Util.sin(position * step) * radius;
            nodes.add(new Node(x, y, letter, color, nodeRadius));
        }

        // Consecutive letters are always linked, so the word can always be spelled along these
        // links.
        for(int i = 0; i < s.length() - 1; i++)
        {
            links.add(new Link(i, i+1));
        }

        createExtraLinks();
    }

    /**
     * Called at start-up, after a win and after a language change.
     */
    public void resetGame()
    {
        // On a read error the network there is stays.
        String word = getRandomWord();
        if(word != null)
        {
            createNetwork(word);
        }
        hints.clear();
        // The path's node indices belong to the old network, and a drag cut short stays started.
        path.clear();
        // (-1, -1) marks that no touch point is active, the same value touchReleased sets.
        path.point.set(-1, -1);
    }

    /**
     * Returns the first node whose circle strictly contains the point, or -1; where nodes overlap,
     * the lower index wins.
     */
    public int getNodeAt(float x, float y)
    {
        for(int i = 0; i < nodes.size(); i++)
        {
            Node node = nodes.get(i);

            float dx = x - node.x;
            float dy = y - node.y;
            float distance = (float)Math.sqrt(dx*dx + dy*dy);

            if(distance < node.radius)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Compares only node0, because every hint created in touchPressed runs from n to n+1.
     */
    public boolean hintExists(int n)
    {
        for(HintLink hint : hints)
        {
            if(hint.node0 == n)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Button regions are checked first, then the language button, then nodes; pressing a node
     * discards any earlier path and starts a new one there.
     */
    public void touchPressed(Point2f p)
    {
        String region = buttons.getRegionAt(p.x, p.y);
        if(region != null) // touch is in buttons
        {
            if(region.equals("new"))
            {
                resetGame();
            }
            else if(region.equals("hint"))
            {
                // Hints exist only for links n to n+1, so there are node count - 1 possible ones
                // and the button does nothing once all exist. For 7 nodes, n is drawn from 0 to 5
                // until an unused one appears.
                if(hints.size() < nodes.size() - 1)
                {
                    Random random = Util.getRandom();
                    Util.log("--");
                    int n;
                    do
                    {
                        n = random.nextInt(nodes.size() - 1);
                        Util.log(n);
                    } while(hintExists(n));

                    hints.add(new HintLink(n, n+1, nodes));
                }
            }
            else if(region.equals("menu"))
            {
                world.changeScreen(Symbol.MENU);
            }
        }
        else if(languageButton.isInside(p.x, p.y))
        {
            world.changeScreen(Symbol.LANGUAGES);
        }
        else // touch is not in buttons
        {
            int node = getNodeAt(p.x, p.y);
            if(node != -1)
            {
                if(vibrate)
                {
                    Util.vibrate(60);
                }
                path.clear();
                path.addNode(node);
                path.point.set(p.x, p.y);
            }
        }
    }

    /**
     * Counts links that touch the node at either end.
     */
    public int getNumNeighbours(int node)
    {
        int count = 0;
        for(Link link : links)
        {
            if(link.node0 == node || link.node1 == node)
            {
                count++;
            }
        }

        return count;
    }

    /**
     * Draws random indices until one is neither the node itself nor already linked to it, retrying
     * by recursion.
     */
    public int getNotNeighbour(int node)
    {
        Random random = Util.getRandom();
        int other = random.nextInt(nodes.size());

        if(other == node || linkExists(other, node))
        {
            other = getNotNeighbour(node);
        }

        return other;
    }

    /**
     * Links are undirected, so both orders are checked.
     */
    public boolean linkExists(int a, int b)
    {
        for(Link link : links)
        {
            if((link.node0 == a && link.node1 == b) ||
                    (link.node0 == b && link.node1 == a))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Only extends a path begun in touchPressed. A node is added when it is linked to the path's
     * last node and not already on the path, so the path follows links without repeating a node.
     * The touch point is stored on every move, even when the finger is off any node.
     */
    public void touchMoved(Point2f p)
    {
        if(path.started())
        {
            int node = getNodeAt(p.x, p.y);
            path.point.set(p);
            if(node != -1 &&
                    linkExists(node, path.lastNode()) &&
                    !path.hasNode(node))
            {
                if(vibrate)
                {
                    Util.vibrate(60);
                }
                path.addNode(node);
            }
        }
    }

    /**
     * Only a correct path calls resetGame, which also clears the path; otherwise only the touch
     * point is reset and the path's nodes stay.
     */
    public void touchReleased(Point2f p)
    {
        if(path.started())
        {
            if(path.isCorrect(nodes))
            {
                Util.fireLog("win");
                if(playSound)
                {
                    world.getPlayer().play("win");
                }
                resetGame();
            }
            path.point.set(-1, -1);
        }
    }

    /**
     * Takes effect at the next resetGame, which reads words from the raw resource with this name.
     */
    public void setLanguage(String language)
    {
        this.language = language;
    }

    public String getLanguage()
    {
        return language;
    }
}
