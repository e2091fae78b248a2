/*
 * Runs FootprintRepo against the application's own database, so setUp deletes owners 1 and 2 first
 * to start each test with no rows for them. visit saves a footprint with an owner, a visited uid
 * and a time.
 */
package com.brirovio.dd.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirovio.dd.data.model.LocalFootprint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Footprints in the app's Room database, scoped to their owner and to the last 30 days.
 */
@RunWith(RobolectricTestRunner.class)
public class FootprintRepoTest {
    /**
     * Milliseconds in one day, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private FootprintRepo repo;

    @Before
    public void setUp() {
        repo = new FootprintRepo();
        repo.delete(1);
        repo.delete(2);
    }

    private void visit(long owner, long uid, long time) {
        LocalFootprint footprint = new LocalFootprint();
        footprint.setOwnUid(owner);
        footprint.setUid(uid);
        footprint.setTime(time);
        repo.save(footprint);
    }

    @Test
    public void knownVisitGivesItsRowOnlyToItsOwner() {
        visit(1, 9, System.currentTimeMillis());
        // load gives a positive value for a stored visit and 0 when that owner has none.
        assertTrue(repo.load(1, 9) > 0);
        assertEquals(0, repo.load(2, 9));
    }

    @Test
    public void visitsOlderThanThirtyDaysAreNotCountedOrListed() {
        long now = System.currentTimeMillis();
        visit(1, 9, now - DAY);
        // A visit one day old falls inside the window and one 31 days old falls outside, so count
        // and list both hold only uid 9.
        visit(1, 8, now - 31 * DAY);
        assertEquals(1, repo.loadCount(1));
        assertEquals(9, repo.loadAll(1, 0, 10).get(0).getUid());
        assertEquals(1, repo.loadAll(1, 0, 10).size());
    }
}
