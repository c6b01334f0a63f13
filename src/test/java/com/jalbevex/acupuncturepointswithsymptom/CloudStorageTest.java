/*
 * Runs StorageHelper.CloudStorage with both callbacks collecting their results into lists. A
 * download before any upload reports a StorageException to failureCallback. An upload reports
 * successResult alone. A download reports the decoded bytes followed by the successResult items,
 * and download with false returns the stored bytes, which must equal AdUtils.encodeBytes applied
 * to the original.
 */
package com.jalbevex.acupuncturepointswithsymptom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.storage.StorageException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** StorageHelper.CloudStorage uploads encoded bytes and downloads them decoded, through the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {
    @Test
    public void uploadThenDownloadGivesTheBytesBack() throws Exception {
        StorageHelper.CloudStorage storage = new StorageHelper.CloudStorage();
        final List<AdUtils.Box<Object>> ok = new ArrayList<>(), failed = new ArrayList<>();
        storage.successCallback = new AdUtils.ResultCallback() {
            @Override
            public void onResult(AdUtils.Box<Object> cache) { ok.add(cache); }
        };
        storage.failureCallback = new AdUtils.ResultCallback() {
            @Override
            public void onResult(AdUtils.Box<Object> cache) { failed.add(cache); }
        };
        // These items are appended after the payload: a download puts the bytes at index 0 and
        // "tag" at index 1, while an upload reports "tag" at index 0.
        storage.successResult = new AdUtils.Box<>();
        storage.successResult.add("tag");

        // nothing put yet: the error reaches failureCallback
        storage.download(storage.getStorageRef());
        assertEquals(1, failed.size());
        assertTrue(failed.get(0).getRaw(0) instanceof StorageException);
        assertEquals(0, ok.size());

        byte[] data = "혈자리 memo".getBytes("UTF-8");
        // A clone is uploaded so that data stays the plain reference even if upload encodes its
        // array in place.
        storage.upload(data.clone(), storage.getStorageRef());
        assertEquals(1, ok.size());
        assertEquals("tag", ok.get(0).getRaw(0));
        storage.download(storage.getStorageRef());
        assertEquals(2, ok.size());
        assertArrayEquals(data, (byte[]) ok.get(1).getRaw(0));
        assertEquals("tag", ok.get(1).getRaw(1));
        storage.download(storage.getStorageRef(), false); // kept encoded
        // encodeBytes changes its argument in place, so the expected stored form is built on a
        // copy.
        byte[] encoded = data.clone();
        AdUtils.encodeBytes(encoded);
        assertArrayEquals(encoded, (byte[]) ok.get(2).getRaw(0));
    }
}
