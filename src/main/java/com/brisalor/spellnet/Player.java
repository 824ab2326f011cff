/*
 * Plays short sounds by name through one SoundPool of up to ten streams: load registers a raw
 * resource under a name, and play starts it once at full volume.
 */
package com.brisalor.spellnet;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class Player
{
    SoundPool soundPool;
    HashMap<String, Integer> map;
    int id;

    public Player() 
    {
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        map = new HashMap<String, Integer>();
    }

    public void load(String name, int id)
    {
        this.id = soundPool.load(Util.getContext(), id, 1);
        map.put(name, this.id);
    }

    public void play(String name)
    {
        int id = map.get(name);
        soundPool.play(id, 1, 1, 1, 0, 1);
    }
}
