package com.classic.piano.lessons.teacher.Vivaldi.utils.midiprocessor.midilib.event.meta;

/**
 * Time signature: numerator, denominator as a power of two, MIDI clocks per metronome click
 * (meter) and notated 32nd notes per quarter (division).
 */
public class TimeSignature extends MetaEvent {

    private int mNumerator;
    private int mDenominator;
    private int mMeter;
    private int mDivision;

    /**
     * @param denominatorPower the stored denominator, 2 for a quarter
     */
    public TimeSignature(long tick, int numerator, int denominatorPower, int meter, int division) {
        super(tick, TIME_SIGNATURE, null);
        mNumerator = numerator;
        mDenominator = denominatorPower;
        mMeter = meter;
        mDivision = division;
    }

    /**
     * @param denominator the real denominator, e.g. 4 for 3/4
     */
    public void setTimeSignature(int numerator, int denominator, int meter, int division) {
        mNumerator = numerator;
        mDenominator = 31 - Integer.numberOfLeadingZeros(Math.max(denominator, 1));
        mMeter = meter;
        mDivision = division;
    }

    public int getNumerator() {
        return mNumerator;
    }

    public int getDenominatorValue() {
        return mDenominator;
    }

    public int getRealDenominator() {
        return 1 << mDenominator;
    }

    public int getMeter() {
        return mMeter;
    }

    public int getDivision() {
        return mDivision;
    }

    @Override
    protected byte[] getData() {
        return new byte[]{(byte) mNumerator, (byte) mDenominator, (byte) mMeter, (byte) mDivision};
    }
}
