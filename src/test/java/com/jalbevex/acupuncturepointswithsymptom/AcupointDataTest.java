/*
 * Checks the acupoint table loaded at startup through GameView's MeridianIndex. It expects exactly
 * fourteen pages, each findable by name and non-empty, whose points carry their page's category,
 * have coord, detail and description set, and are sorted by strictly rising pointNo. It then
 * checks lookup by name, lookup by symptom text, and that an unknown symptom gives null rather
 * than an empty list.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The acupoint table R.raw.acupoints, read by initPointData when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class AcupointDataTest {
    /**
     * Also used by MeridianBoardTest, which compares the meridians reached from the board against
     * these names as a set.
     */
    static final String[] MERIDIANS = {"수태음폐경", "수양명대장경", "족양명위경", "족태음비경", "수소음심경", "수태양소장경",
            "족태양방광경", "족소음신경", "수궐음심포경", "수소양삼초경", "족소양담경", "족궐음간경", "독맥", "임맥"};

    @Test
    public void indexHoldsFourteenMeridiansAndFindsPoints() {
        GameView.MeridianIndex index = User.start().gameView.acupointIndex;
        assertEquals(14, index.pages.size());
        for (String name : MERIDIANS) {
            GameView.MeridianGroup page = index.findPage(name);
            assertNotNull(name, page);
            AdUtils.Box<GameView.AcupointEntry> points = page.getPoints();
            assertTrue(name, points.size() > 0);
            for (int i = 0; i < points.size(); i++) {
                GameView.AcupointEntry p = points.getRaw(i);
                assertEquals(name, p.category);
                assertTrue(p.name, p.coord != null && p.detail != null && p.description != null);
                // Strictly rising pointNo means a page's points are in order and no number
                // repeats.
                assertTrue(p.name, i == 0 || points.getRaw(i - 1).pointNo < p.pointNo);
            }
        }
        // every point named in the label rules (drawAcupoints, calcSpotPosition) is in the table
        for (String name : "백회 부분 곡차 승광 통천 복삼 견정 청회 유부 두유 거료 비관 천지 예풍 양지 극천 영향 거골 견우 기문 중부 주영".split(" "))
            assertNotNull(name, index.findPointsByName(name));

        AdUtils.Box<GameView.AcupointEntry> byName = index.findPointsByName("중부");
        // 중부 appears on one page only, so the name lookup returns exactly one entry, from 수태음폐경.
        assertEquals(1, byName.size());
        assertEquals("수태음폐경", byName.getRaw(0).category);
        AdUtils.Box<GameView.AcupointEntry> bySymptom = index.findPointsByText("두통", false, false);
        assertTrue(bySymptom.size() > 1);
        // Every symptom hit must contain the searched word in its detail field.
        for (int i = 0; i < bySymptom.size(); i++)
            assertTrue(bySymptom.getRaw(i).detail.contains("두통"));
        assertEquals(null, index.findPointsByText("없는증상", false, false));
    }
}
