/*
 * Follows one card through reviews of grade 4 on days 0, 4 and 10, which put the next review on
 * day 25. A grade of 1 on day 25 returns the card to TYPE_ACQ. After reviews of grade 4 on days 26
 * and 27, the next review falls INTERVAL_RETENTION_AFTER_LAPSE days after day 27.
 */
package org.melrolin.android.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The repetition schedule of a flash card, day by day. */
public class FlashCardItemTest {

    @Test
    public void gradeOneInRetentionIsALapseSoTheNextRetentionRepGetsTheAfterLapseInterval() {
        FlashCardItem item = new FlashCardItem("parler");
        item.Update((short) 0, (byte) 4, null);
        item.Update((short) 4, (byte) 4, null);
        item.Update((short) 10, (byte) 4, null);
        assertEquals(25, item.NextRep());
        item.Update((short) 25, (byte) 1, null);
        assertEquals(FlashCardItem.TYPE_ACQ, item.Type());
        item.Update((short) 26, (byte) 4, null);
        item.Update((short) 27, (byte) 4, null);
        assertEquals(27 + FlashCardItem.INTERVAL_RETENTION_AFTER_LAPSE, item.NextRep());
    }
}
