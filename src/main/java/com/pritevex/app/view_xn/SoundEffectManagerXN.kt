/*
 * Each play method maps a kind of click to an AudioManager effect constant and plays it only while
 * soundOn is true. setup must run first, because the manager and the prefs are both lateinit.
 */
package com.pritevex.app.view_xn

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager

/**
 * Plays the platform's click sounds (no sound files). soundOn, kept in the "config" prefs under
 * "soundOn", turns them all off.
 */
object SoundEffectManagerXN {
    private lateinit var audioManager: AudioManager
    private lateinit var sp: SharedPreferences

    fun setup(context: Context) {
        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        sp = context.applicationContext.getSharedPreferences("config", Context.MODE_PRIVATE)
    }

    /**
     * Reads true when never set, so sounds are on by default.
     */
    var soundOn: Boolean
        get() = sp.getBoolean("soundOn", true)
        set(value) = sp.edit().putBoolean("soundOn", value).apply()

    private fun play(effect: Int) {
        // The flag is read from prefs on each play, so a change takes effect on the next click.
        if (soundOn) audioManager.playSoundEffect(effect)
    }

    fun playClick() = play(AudioManager.FX_KEY_CLICK)

    fun playDialogCancelClick() = play(AudioManager.FX_KEYPRESS_DELETE)

    fun playDialogSaveClick() = play(AudioManager.FX_KEYPRESS_RETURN)

    fun playPage() = play(AudioManager.FX_FOCUS_NAVIGATION_RIGHT)
}
