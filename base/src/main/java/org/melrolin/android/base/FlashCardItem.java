package org.melrolin.android.base;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Comparator;
import java.util.Random;

public class FlashCardItem implements Serializable
{
    /// A general acquisition item
    public final static byte TYPE_UNSEEN = 0;

    /// An acquisition item that already has a history
    public final static byte TYPE_ACQ = 1;

    /// A retention item
    public final static byte TYPE_RET = 2;

    /// A special item
    public final static byte TYPE_SPECIAL = 3;

    /// Retention mode initial interval 1 day
    public final static short INTERVAL_NEXT_DAY = 1;
    /// Retention mode initial interval same day
    public final static short INTERVAL_SAME_DAY = 0;

    /// The first ever time for an item
    public final static byte MAGIC_GRADE_FIRST_EVER        = 103;
    /// The first time this item is learnt ahead
    public final static byte MAGIC_GRADE_FIRST_LEARN_AHEAD = 102;
    /// The first time this item is presented, due to an explicit request to
    /// learn new items.
    public final static byte MAGIC_GRADE_FIRST_ACQUIRE     = 101;
    /// The first time this item is presented as part of the daily routine.
    public final static byte MAGIC_GRADE_FIRST_RETENTION   = 100;

    /**
     * The interval used for the first retention repetition since the last lapse.
     */
    public static final short INTERVAL_RETENTION_AFTER_LAPSE = 6;

    /**
     * The easiness is stored multiplied by this factor.
     */
    public final static byte EASINESS_NORMALIZER = 100;

    private final static long serialVersionUID = 3;

    private static short[] INITIAL_INTERVAL = {0, 0, 1, 3, 4, 5};

    /**
     * Translate a seen grade to an interval, for the first repetition
     * grades = { 0 : 0,
     *            1 : 0,
     *            2 : 1,
     *            3 : 3,
     *            4 : 4,
     *            5 : 5}
     */
    private static short
    CalculateInitialInterval(short grade)
    {
        // grade must be 0..5 or the array index fails. Example: grade 3 on a first sighting gives
        // 3 days.
        return INITIAL_INTERVAL[grade];
    }

    // The freely formatted id of the item, UTF-8 encoded.
    private byte[] mId;

    // The grade of the last repetition.
    // -1: unseen
    // 0..1: acquisition
    // 2..5: retention
    // >= 100: special grades, see class definitions
    private byte mGrade;

    // Easiness times EASINESS_NORMALIZER, kept within [130, 1000].
    // For special items this holds the payload.
    private short mEasiness;

    // Number of reps in acquisition mode
    private short mAcquireReps;

    // Number of reps in retention mode
    private short mRetentionReps;

    // Number of reps in acquisition mode since the last lapse
    private short mAcquireRepsSinceLapse;

    // Number of reps in retention mode since the last lapse
    private short mRetentionRepsSinceLapse;

    // Last Repetition day
    private short mLastRep;

    // Next Repetition day
    private short mNextRep;

    /**
     * Layout: id length as a short, id bytes, grade, easiness, four counters as single bytes, then
     * last and next rep as shorts. The counters fit in a byte because the Register methods cap
     * them at Byte.MAX_VALUE. readObject must read the same fields in the same order.
     */
    private void
    writeObject(ObjectOutputStream outstream) throws IOException
    {
        outstream.writeShort(mId.length);
        outstream.write(mId);
        outstream.writeByte(mGrade);
        outstream.writeShort(mEasiness);
        outstream.writeByte(mAcquireReps);
        outstream.writeByte(mRetentionReps);
        outstream.writeByte(mAcquireRepsSinceLapse);
        outstream.writeByte(mRetentionRepsSinceLapse);
        outstream.writeShort(mLastRep);
        outstream.writeShort(mNextRep);
    }

    /**
     * Mirrors writeObject field by field; changing either side means changing both and
     * serialVersionUID.
     */
    private void
    readObject(ObjectInputStream instream) throws IOException
    {
        mId = new byte[instream.readShort()];
        instream.readFully(mId);
        mGrade = instream.readByte();
        mEasiness = instream.readShort();
        mAcquireReps = instream.readByte();
        mRetentionReps = instream.readByte();
        mAcquireRepsSinceLapse = instream.readByte();
        mRetentionRepsSinceLapse = instream.readByte();
        mLastRep = instream.readShort();
        mNextRep = instream.readShort();
    }


    public FlashCardItem(byte[] bytes,
                         byte grade,
                         short easiness,
                         byte acquireReps,
                         byte retentionReps,
                         byte acquireRepsSinceLapse,
                         byte retentionRepsSinceLapse,
                         short lastRep,
                         short nextRep)
    {
        mId = bytes;

        mGrade = grade;
        mEasiness = easiness;
        mAcquireReps = acquireReps;
        mRetentionReps = retentionReps;
        mAcquireRepsSinceLapse = acquireRepsSinceLapse;
        mRetentionRepsSinceLapse = retentionRepsSinceLapse;
        mLastRep = lastRep;
        mNextRep = nextRep;
    }

    public void
    Reset()
    {
        // Representing an unseen card
        mGrade = -1;
        // Initial easiness of 2.5
        mEasiness = 250;
        mAcquireReps = 0;
        mRetentionReps = 0;
        mAcquireRepsSinceLapse = 0;
        mRetentionRepsSinceLapse = 0;

        // -1 means no repetition has happened or is scheduled.
        mLastRep = -1;
        mNextRep = -1;
    }

    public
    FlashCardItem(byte[] bytes)
    {
        mId = bytes;
        Reset();
    }

    public
    FlashCardItem(String strId)
    {
        try {
            mId = strId.getBytes("UTF-8");
        } catch (java.lang.Exception e) {
            mId = new byte[0];
        }
        Reset();
    }

    public static FlashCardItem
    MakeSpecial(byte grade, short payload)
    {
        // Special items have an empty id, and their payload is kept in the easiness field.
        return new FlashCardItem(new byte[0], grade, payload, (byte)0, (byte)0,
                                 (byte)0, (byte)0, (short)-1, (short)-1);
    }

    public static
    FlashCardItem MakeFromString(String row) throws java.io.UnsupportedEncodingException
    {
        // The limit of 9 keeps any commas in the id inside the last field. The field order matches
        // ToString.
        final String[] fields = row.split(",", 9);
        // Assertions are usually disabled. A row with fewer fields then fails with an index error
        // on the array access.
        assert fields.length == 9;
        return new FlashCardItem(fields[8].getBytes("UTF-8"),
                                 Byte.parseByte(fields[0]),
                                 Short.parseShort(fields[1]),
                                 Byte.parseByte(fields[2]),
                                 Byte.parseByte(fields[3]),
                                 Byte.parseByte(fields[4]),
                                 Byte.parseByte(fields[5]),
                                 Short.parseShort(fields[6]),
                                 Short.parseShort(fields[7]));
    }

    public String
    ToString() throws java.io.UnsupportedEncodingException
    {
        return mGrade + "," + mEasiness + "," + mAcquireReps + "," + mRetentionReps + "," +
               mAcquireRepsSinceLapse + "," +  mRetentionRepsSinceLapse + "," + mLastRep + "," +
               mNextRep + "," + new String(mId, "UTF-8");
    }

    public String
    InfoString(short now)
    {
        return "now: " + now + "\n" +
               "Grade: " + mGrade + "\n" +
               "Easiness: " + mEasiness + "\n" +
               "AcquireReps: " + mAcquireReps + "\n" +
               "RetentionReps: " + mRetentionReps + "\n" +
               "AcquireRepsSinceLapse: " + mAcquireRepsSinceLapse + "\n" +
               "RetentionRepsSinceLapse: " + mRetentionRepsSinceLapse + "\n" +
               "LastRep: " + mLastRep + "\n" +
               "NextRep: " + mNextRep + "\n";
    }

    /**
     * Calculates the 'intervalNoise' for the items.  The noise is a randomness
     * to add to the interval for the items,
     * to avoid more than one item going at the same time.
     *
     */
    private short
    CalculateIntervalNoise(Random random, short interval)
    {
        short intervalNoise;
        // A same-day interval stays same-day. An interval of 1 only moves later, and intervals of
        // 2..10 move by at most 1, so noise never makes the interval zero or negative.
        if (0 == interval)
            intervalNoise = 0;
        else if (1 == interval)
            intervalNoise = (short)random.nextInt(2);
        else if (interval <= 10)
            intervalNoise = (short)(random.nextInt(3) - 1); // 0..2 -> -1..1
        else if (interval <= 60)
            intervalNoise = (short)(random.nextInt(7) - 3); // 0..6 -> -3..3
        else {
            // Example: an interval of 100 gives noise of 5, then nextInt(11) - 5 gives -5..5 days.
            intervalNoise = (short)(interval / 20); // 5%
            intervalNoise = (short)(random.nextInt(intervalNoise * 2 + 1) - intervalNoise);
        }
        return intervalNoise;
    }

    public byte[]
    IdBytes()
    {
        return mId;
    }

    public String
    IdString() throws java.io.UnsupportedEncodingException
    {
        return new String(mId, "UTF-8");
    }

    // The grade of the last repetition, see mGrade
    public byte
    Grade()
    {
        return mGrade;
    }

    public short
    NextRep()
    {
        return mNextRep;
    }

    public short
    LastRep()
    {
        return mLastRep;
    }

    public boolean
    IsSpecial()
    {
        // The magic grades 100..103 are the special items.
        return Grade() >= 100;
    }

    //  Used to access mEasiness for special Items
    public short
    GetPayload()
    {
        return mEasiness;
    }

    public short
    Easiness()
    {
        return mEasiness;
    }

    public short
    Type()
    {
        // Grade -1 is unseen, 0..1 acquisition, 2..5 retention. Anything higher, including the
        // magic grades, counts as special.
        if (mGrade < 0)
            return TYPE_UNSEEN;

        if (mGrade <= 1)
            return TYPE_ACQ;

        if (mGrade <= 5)
            return TYPE_RET;

        return TYPE_SPECIAL;
    }

    public short
    Interval()
    {
        // The number of days between two reps
        return (short)(mNextRep - mLastRep);
    }

    public int
    RepInterval()
    {
        // The number of days between two reps
        return (mNextRep - mLastRep);
    }

    public static Comparator<FlashCardItem>
    CompShortestInterval()
    {
        // RepInterval is an int, so the subtraction is done in int. Ties fall back to the identity
        // hash of the id array, so tie order can differ between runs.
        return new Comparator<FlashCardItem>() {
            @Override
            public int
            compare(FlashCardItem lhs, FlashCardItem rhs)
            {
                // Splitting ties by simple hashcode : effectively random.
                return (lhs.RepInterval() != rhs.RepInterval()) ?
                        lhs.RepInterval() - rhs.RepInterval() :
                        lhs.mId.hashCode() - rhs.mId.hashCode();
            }
        };
    }

    public static Comparator<FlashCardItem>
    CompEarliestRep()
    {
        return new Comparator<FlashCardItem>() {
            @Override
            public int
            compare(FlashCardItem lhs, FlashCardItem rhs)
            {
                // Splitting ties by simple hashcode : effectively random.
                return (lhs.mNextRep != rhs.mNextRep) ?
                        lhs.mNextRep - rhs.mNextRep :
                        lhs.mId.hashCode() - rhs.mId.hashCode();
            }
        };
    }

    public short
    TotalReps()
    {
        return (short)(mAcquireReps + mRetentionReps);
    }

    public short
    RetentionReps()
    {
        return mRetentionReps;
    }

    public void
    RegisterAcquisitionRepetition()
    {
        // The cap keeps the counter writable as a single byte in writeObject.
        if (mAcquireReps < Byte.MAX_VALUE)
            mAcquireReps++;
        if (mAcquireRepsSinceLapse < Byte.MAX_VALUE)
            mAcquireRepsSinceLapse++;
    }

    public void
    RegisterRetentionRepetition(short grade)
    {
        if (mRetentionReps < Byte.MAX_VALUE)
            mRetentionReps++;
        // A grade of 0 or 1 is a lapse, back to acquisition, and restarts both since-lapse
        // counters.
        if (grade >= 2) {
            if (mRetentionRepsSinceLapse < Byte.MAX_VALUE)
                mRetentionRepsSinceLapse++;
        } else {
            mAcquireRepsSinceLapse   = 0;
            mRetentionRepsSinceLapse = 0;
        }
    }

    private static short
    RecalculateEasiness(short easiness, short grade)
    {
        // Grades 0, 1 and 4 leave easiness unchanged. Example: 250 with grade 2 becomes 234.
        if (grade == 2)
            easiness = (short)(easiness - 16);
        else if (grade == 3)
            easiness = (short)(easiness - 14);
        else if (grade == 5)
            easiness = (short)(easiness + 10);

        // Upper and lower limits of easiness.
        if (easiness < 130)
            easiness = 130;
        if (easiness > 1000)
            easiness = 1000;

        return easiness;
    }

    private short
    CalculateIntervalRetention(short now,
                               short grade,
                               int easiness)
    {
        assert 2 <= grade && grade <= 5;
        final short interval;

        // After a lapse, RegisterRetentionRepetition resets this to 0 and then increments it, so a
        // value of 1 marks the first retention rep since the lapse.
        if (mRetentionRepsSinceLapse == 1) {
            // first retention repetition since the last lapse
            interval = INTERVAL_RETENTION_AFTER_LAPSE;
        } else {
            interval = Interval();

            // Example: an interval of 10 days with easiness 250 grows to 10 * 250 / 100 = 25 days.
            if (now >= mNextRep) {
                // Due or overdue: grow the interval by the easiness factor.
                // Items seen early keep their current interval.
                int intervalNew = (interval * easiness) / EASINESS_NORMALIZER;

                // The interval is at least one day.
                if (0 < intervalNew)
                    return (short)intervalNew;
                else
                    return (short)1;
            }
        }

        return interval;
    }

    public short
    ApproxIntervalForGrade(short now, byte grade)
    {
        // returns the approximate number of days until this item would be presented again.
        if (grade <= 1)
            return -1;

        short oldGrade = Grade();

        if (oldGrade < 0) {
            // First time seen
            return CalculateInitialInterval(grade);
        } else if (oldGrade <= 1) {
            // Item still in acquisition
            return INTERVAL_NEXT_DAY;
        }

        // Use the updated easiness if this repetition is due
        int easiness = mEasiness;

        // Applies the same easiness change Update will store, so the returned interval matches
        // what Update schedules.
        if (oldGrade >= 2 && grade >= 2 && now >= mNextRep)
            easiness = RecalculateEasiness(mEasiness, grade);

        short interval = CalculateIntervalRetention(now, grade, easiness);
        return interval;
    }

    /**
     * Update the flash card in accordance with a user grade with the given
     * reference to 'now'.
     * If a random generator is supplied, noise is added to retention intervals
     * to avoid piling up many items on the same day.
     * Returns the previous grade.
     */
    public int
    Update(short now, byte grade, Random optionalRandom)
    {
        assert !IsSpecial();
        short oldGrade = Grade();

        if (oldGrade <= 1)
            RegisterAcquisitionRepetition();
        else
            RegisterRetentionRepetition(grade);

        // Runs after the rep counters are registered, so CalculateIntervalRetention sees the
        // post-lapse count of 1. It also runs before mEasiness and mNextRep are overwritten, so it
        // still reads the old due day.
        short interval = ApproxIntervalForGrade(now, grade);

        // update easiness - only for successful retention repetitions that are due
        if (oldGrade >= 2 && grade >= 2) {
            if (now >= mNextRep)
                mEasiness = RecalculateEasiness(mEasiness, grade);

            // Noise applies only to retention intervals, never to acquisition ones.
            if (optionalRandom != null)
                interval += this.CalculateIntervalNoise(optionalRandom, interval);
        }

        if (interval >= 0)
            mNextRep = (short)(interval + now);
        else
            mNextRep = -1;  // next rep never

        mGrade = grade;
        mLastRep = now;

        return oldGrade;
    }
}
