/*
 * Holds a device set and one selected device, both rebuilt by updateAudioDeviceState on start and
 * on each setDefaultAudioDevice. When a wired headset is plugged in, it is the only device listed
 * and it is the one selected. start saves the audio mode and speakerphone state, and stop puts
 * them back. A second start while running only swaps the listener.
 */
package com.melvalin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Routes call audio: while started it holds the voice-call audio mode and focus, lists the devices
 * that can play (speaker, earpiece on a phone, a wired headset) and plays through the selected one,
 * a wired headset first, else the default device. Runs on the main thread.
 */
class AppRTCAudioManager {
    /**
     * NONE means nothing is selected, both before the first update and after stop.
     */
    enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, NONE }

    interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context context;
    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private boolean running;
    /**
     * The mode found at start, which stop restores.
     */
    private int savedAudioMode;
    private boolean savedSpeakerphone;
    /**
     * Used when no headset is plugged in; setDefaultAudioDevice replaces it.
     */
    private AudioDevice defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
    /**
     * Because stop resets this to NONE, the next update counts as a change and applies the
     * speakerphone setting again, unless the default itself is NONE.
     */
    private AudioDevice selectedAudioDevice = AudioDevice.NONE;
    private final Set<AudioDevice> audioDevices = new LinkedHashSet<>();
    /**
     * A no-op listener, kept so that focus is requested and abandoned with the same object.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> { };

    /**
     * The constructor is private, so instances come only from this factory.
     */
    static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    private AppRTCAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    void start(AudioManagerEvents events) {
        // Events are replaced even while running, so a repeated start swaps the listener without
        // saving state again.
        this.events = events;
        if (running) {
            return;
        }
        running = true;
        savedAudioMode = audioManager.getMode();
        savedSpeakerphone = audioManager.isSpeakerphoneOn();
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        updateAudioDeviceState();
    }

    void stop() {
        if (!running) {
            return;
        }
        running = false;
        // Speakerphone, mode and focus are undone roughly in reverse of the order start set them.
        audioManager.setSpeakerphoneOn(savedSpeakerphone);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(focusListener);
        selectedAudioDevice = AudioDevice.NONE;
        audioDevices.clear();
        // With events null, no callback fires until start supplies new events.
        events = null;
    }

    void setPlayoutVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
    }

    AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }

    Set<AudioDevice> getAudioDevices() {
        // A copy, so callers cannot change the internal set.
        return new LinkedHashSet<>(audioDevices);
    }

    /** The device used while no headset is plugged in; an earpiece falls back to the speaker where there is none. */
    void setDefaultAudioDevice(AudioDevice device) {
        // Example: EARPIECE on a device without telephony becomes SPEAKER_PHONE. The update also
        // runs before start, and it then sets the speakerphone as well.
        defaultAudioDevice = device == AudioDevice.EARPIECE && !hasEarpiece() ? AudioDevice.SPEAKER_PHONE : device;
        updateAudioDeviceState();
    }

    private boolean hasEarpiece() {
        // Telephony support is taken as the sign that an earpiece exists.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private void updateAudioDeviceState() {
        // The set is rebuilt from scratch. Insertion order is kept, so the speaker is listed
        // before the earpiece.
        audioDevices.clear();
        boolean wiredHeadset = audioManager.isWiredHeadsetOn();
        if (wiredHeadset) {
            audioDevices.add(AudioDevice.WIRED_HEADSET);
        } else {
            audioDevices.add(AudioDevice.SPEAKER_PHONE);
            if (hasEarpiece()) {
                audioDevices.add(AudioDevice.EARPIECE);
            }
        }
        // Example: with no headset and a default of EARPIECE, EARPIECE is selected and the
        // speakerphone is turned off.
        AudioDevice selected = wiredHeadset ? AudioDevice.WIRED_HEADSET : defaultAudioDevice;
        // When the selection is unchanged, no callback fires, even though the set may differ.
        if (selected != selectedAudioDevice) {
            selectedAudioDevice = selected;
            audioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
            if (events != null) {
                events.onAudioDeviceChanged(selectedAudioDevice, getAudioDevices());
            }
        }
    }
}
