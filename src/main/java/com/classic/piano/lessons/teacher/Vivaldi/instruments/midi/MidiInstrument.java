package com.classic.piano.lessons.teacher.Vivaldi.instruments.midi;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.classic.piano.lessons.teacher.Vivaldi.R;
import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.Instrument;
import com.classic.piano.lessons.teacher.Vivaldi.instruments.InstrumentCategory;
import com.classic.piano.lessons.teacher.Vivaldi.keyboard.Keyboard;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A General MIDI program played by a small synthesizer: each note gets one cycle of a waveform
 * built from the harmonics of its program's family, and a mixing thread sums the sounding notes
 * under their envelopes into one streaming AudioTrack.
 */
public class MidiInstrument extends Instrument {

    private static final int RATE = 22050;
    private static final int TABLE_SIZE = 1024;
    private static final int BLOCK = RATE / 50;
    private static final int MAX_VOICES = 24;
    private static final float GAIN = 0.3f;
    private static final float SILENT = 0.0003f;

    /**
     * One row per program family (program / 8): attack seconds, decay time constant in seconds
     * (0 = held while pressed), level the decay falls to (or the held level), release seconds,
     * then the amplitudes of harmonics 1, 2, 3...
     */
    private static final float[][] FAMILIES = {
            {0.005f, 1.0f, 0f, 0.2f, 1, .6f, .35f, .25f, .15f, .1f, .05f},       // piano
            {0.002f, 0.5f, 0f, 0.3f, 1, 0, .5f, 0, .25f, 0, .1f},                // chromatic percussion
            {0.01f, 0f, 0.8f, 0.05f, 1, .8f, .6f, .5f, .3f, .25f, .2f, .15f},    // organ
            {0.003f, 0.7f, 0f, 0.15f, 1, .7f, .5f, .35f, .25f, .15f},            // guitar
            {0.005f, 1.2f, 0f, 0.1f, 1, .5f, .2f, .1f},                          // bass
            {0.12f, 0f, 0.8f, 0.3f, 1, .7f, .55f, .45f, .35f, .3f, .25f, .2f},   // strings
            {0.2f, 0f, 0.8f, 0.4f, 1, .6f, .45f, .35f, .25f, .2f},               // ensemble
            {0.04f, 0f, 0.8f, 0.1f, 1, .9f, .75f, .6f, .5f, .4f, .3f, .2f},      // brass
            {0.03f, 0f, 0.8f, 0.1f, 1, .15f, .6f, .1f, .4f, .1f, .25f},          // reed
            {0.06f, 0f, 0.8f, 0.15f, 1, .2f, .05f, .02f},                        // pipe
            {0.01f, 0f, 0.7f, 0.1f, 1, .5f, .33f, .25f, .2f, .17f, .14f, .12f},  // synth lead
            {0.35f, 0f, 0.7f, 0.6f, 1, .5f, .3f, .1f},                           // synth pad
            {0.1f, 2.0f, 0.3f, 0.5f, 1, .3f, .6f, .2f, .3f},                     // synth effects
            {0.004f, 0.8f, 0f, 0.2f, 1, .4f, .6f, .2f, .3f},                     // ethnic
            {0.001f, 0.25f, 0f, 0.1f, 1, .3f, .4f, .2f},                         // percussive
            {0.02f, 0f, 0.7f, 0.2f, 1, .8f, .6f, .5f, .4f, .3f}                  // sound effects
    };

    private final int mMinNote;
    private final float[] mFamily;
    private final float[][] mTables;
    private final ArrayList<Voice> mVoices = new ArrayList<>();
    private AudioTrack mTrack;
    private Thread mThread;
    private volatile boolean mStarted;
    private boolean mReleased;

    /**
     * The whole keyboard, notes 21 (A0) to 108 (C8).
     */
    public MidiInstrument(Context ctx, int program) {
        this(ctx, program, new int[]{Keyboard.LOWEST_NOTE, Keyboard.LOWEST_NOTE + 87});
    }

    /**
     * Only the notes of range = {lowest, highest} sound; others are ignored.
     */
    public MidiInstrument(Context ctx, int program, int[] range) {
        this(ctx, program, range, catalogueEntry(program));
    }

    /**
     * Name, price and keyboard defaults come from the catalogue entry of the same program; a
     * program outside the catalogue takes its General MIDI name and costs nothing.
     */
    private MidiInstrument(Context ctx, int program, int[] range, Instrument entry) {
        super(program,
                entry != null ? entry.name : ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES)[program & 0x7F],
                entry != null ? entry.price : 0,
                entry != null ? entry.getDefaultWhiteKeysCountToShow() : 14,
                entry != null ? entry.getDefaultPosition() : 23);
        mMinNote = range[0];
        mTables = new float[Math.max(range[1] - range[0] + 1, 0)][];
        mFamily = FAMILIES[(program & 0x7F) / 8];
    }

    private static Instrument catalogueEntry(int program) {
        for (InstrumentCategory category : Global.INSTRUMENTS) {
            for (Instrument instrument : category.getInstruments()) {
                if (instrument.key == program) {
                    return instrument;
                }
            }
        }
        return null;
    }

    /**
     * Opens the audio output and lets notes sound. Does nothing once released.
     */
    public synchronized void start() {
        if (mReleased || mStarted) {
            return;
        }
        if (mTrack == null) {
            int size = Math.max(AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), BLOCK * 4);
            mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        }
        mTrack.play();
        mStarted = true;
        final AudioTrack track = mTrack;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                mix(track);
            }
        }, "MidiInstrument");
        mThread.setDaemon(true);
        mThread.start();
    }

    /**
     * Silences every note and stops the mixing thread; start() sounds again.
     */
    public synchronized void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        synchronized (mVoices) {
            mThread = null;
            mVoices.clear();
            mVoices.notifyAll();
        }
        mTrack.pause();
        mTrack.flush();
    }

    public synchronized void release() {
        stop();
        mReleased = true;
        if (mTrack != null) {
            mTrack.release();
            mTrack = null;
        }
    }

    public void startNote(int midiNote) {
        int index = midiNote - mMinNote;
        if (!mStarted || index < 0 || index >= mTables.length) {
            return;
        }
        Voice voice = new Voice(midiNote, table(index));
        synchronized (mVoices) {
            for (Voice v : mVoices) {
                if (v.note == midiNote) {
                    v.released = true;
                }
            }
            if (mVoices.size() >= MAX_VOICES) {
                mVoices.remove(0);
            }
            mVoices.add(voice);
            mVoices.notifyAll();
        }
    }

    public void stopNote(int midiNote) {
        synchronized (mVoices) {
            for (Voice v : mVoices) {
                if (v.note == midiNote) {
                    v.released = true;
                }
            }
        }
    }

    /**
     * One cycle of the note's waveform, built on first use: the family's harmonics up to half the
     * sample rate, scaled to a peak of 1.
     */
    private synchronized float[] table(int index) {
        if (mTables[index] == null) {
            double frequency = 440 * Math.pow(2, (index + mMinNote - 69) / 12.0);
            float[] table = new float[TABLE_SIZE];
            float peak = 0;
            for (int i = 0; i < TABLE_SIZE; i++) {
                double sum = 0;
                for (int h = 1; h + 3 < mFamily.length && frequency * h < RATE / 2; h++) {
                    sum += mFamily[h + 3] * Math.sin(2 * Math.PI * h * i / TABLE_SIZE);
                }
                table[i] = (float) sum;
                peak = Math.max(peak, Math.abs(table[i]));
            }
            for (int i = 0; i < TABLE_SIZE && peak > 0; i++) {
                table[i] /= peak;
            }
            mTables[index] = table;
        }
        return mTables[index];
    }

    /**
     * The mixing loop: waits while nothing sounds, renders blocks of 20 ms while notes sound, and
     * ends when stop() replaces the thread. write() blocks on a device once the buffer is full; the
     * short sleep keeps a non-blocking output from spinning.
     */
    private void mix(AudioTrack track) {
        float[] sum = new float[BLOCK];
        byte[] pcm = new byte[BLOCK * 2];
        try {
            while (true) {
                synchronized (mVoices) {
                    while (mThread == Thread.currentThread() && mVoices.isEmpty()) {
                        mVoices.wait();
                    }
                    if (mThread != Thread.currentThread()) {
                        return;
                    }
                    render(sum);
                }
                for (int i = 0; i < BLOCK; i++) {
                    int value = (int) (Math.max(-1f, Math.min(1f, sum[i] * GAIN)) * Short.MAX_VALUE);
                    pcm[2 * i] = (byte) value;
                    pcm[2 * i + 1] = (byte) (value >> 8);
                }
                track.write(pcm, 0, pcm.length);
                Thread.sleep(1000 * BLOCK / RATE / 2);
            }
        } catch (InterruptedException e) {
            // ends the thread
        }
    }

    /**
     * Adds every voice under its envelope into sum and drops the voices that died away.
     */
    private void render(float[] sum) {
        Arrays.fill(sum, 0);
        int attack = Math.max((int) (mFamily[0] * RATE), 1);
        boolean held = mFamily[1] == 0;
        float peak = held ? mFamily[2] : 1f;
        float release = (float) Math.exp(-1.0 / (mFamily[3] * RATE));
        for (int n = mVoices.size() - 1; n >= 0; n--) {
            Voice v = mVoices.get(n);
            // higher notes die away sooner: the decay halves every two octaves above middle C
            float decay = held ? 1f : (float) Math.exp(-1.0 / (mFamily[1] * RATE * Math.pow(2, (60 - v.note) / 24.0)));
            for (int i = 0; i < BLOCK; i++) {
                if (v.released) {
                    v.level *= release;
                } else if (v.age < attack) {
                    v.level = peak * v.age / attack;
                } else {
                    v.level = mFamily[2] + (v.level - mFamily[2]) * decay;
                }
                v.age++;
                sum[i] += v.table[(int) v.phase] * v.level;
                v.phase += v.step;
                if (v.phase >= TABLE_SIZE) {
                    v.phase -= TABLE_SIZE;
                }
            }
            if (v.level < SILENT && (v.released || v.age > attack)) {
                mVoices.remove(n);
            }
        }
    }

    private static final class Voice {
        final int note;
        final float[] table;
        final float step;
        float phase;
        float level;
        int age;
        boolean released;

        Voice(int note, float[] table) {
            this.note = note;
            this.table = table;
            step = (float) (440 * Math.pow(2, (note - 69) / 12.0) * TABLE_SIZE / RATE);
        }
    }
}
