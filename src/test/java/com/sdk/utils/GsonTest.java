/*
 * Specifies the Gson class of this package. fromJson maps one JSON object onto a new instance of a
 * class, and fromObject maps a JSON array of objects onto an array of that class. Input of the
 * wrong shape, type or range raises Gson.GsonException. The tests cover numeric strings, range
 * checks, arrays, lists, plain and sorted sets, nested objects, two-dimensional arrays and private
 * fields.
 */
package com.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sdk.model.AdInfoSimple;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonTest {

    /**
     * Has one field for each kind of target the mapper must fill, from integral primitives of four
     * widths to a two-dimensional object array and a private field.
     */
    public static class Item {
        public long id;
        public int count;
        public short small;
        public byte tiny;
        public double price;
        public String name;
        public int[] codes;
        public List<Long> ids;
        public Set<String> tags;
        public SortedSet<Integer> ranks;
        public Part part;
        public Part[] parts;
        public List<Part> partList;
        public Part[][] grid;
        private String secret;
    }

    public static class Part {
        public String label;
    }

    @Test
    public void mapsObjectAndArrayOfObjects() {
        Item item = new Gson().fromJson("{\"id\": 7, \"name\": \"sword\", \"price\": 1.5}", Item.class);
        assertEquals(7, item.id);
        assertEquals("sword", item.name);
        assertEquals(1.5, item.price, 0);

        // fromObject is given the element class, not the array class, and returns an array of that
        // element.
        AdInfoSimple[] ads = new Gson().fromObject(
                "[{\"apkName\": \"flybird\", \"adVersion\": 2}, {\"apkName\": \"jumpcat\"}]", AdInfoSimple.class);
        assertEquals(2, ads.length);
        assertEquals("flybird", ads[0].getApkName());
        // A JSON number put into a String field becomes its text: 2 gives "2". The second element
        // has no adVersion, so that field keeps its empty default.
        assertEquals("2", ads[0].getAdVersion());
        assertEquals("jumpcat", ads[1].getApkName());
        assertEquals("", ads[1].getAdVersion());
    }

    /**
     * Passes only if the call throws Gson.GsonException; a normal return reaches fail, and any
     * other exception fails the test on its own.
     */
    private static void assertRejected(String json, boolean asArray) {
        try {
            if (asArray) {
                new Gson().fromObject(json, Item.class);
            } else {
                new Gson().fromJson(json, Item.class);
            }
            fail("accepted " + json);
        } catch (Gson.GsonException expected) {
        }
    }

    @Test
    public void rejectsInvalidInput() {
        // Null and empty text are errors, and so is a top-level value of the wrong shape: an array
        // passed to fromJson or an object passed to fromObject.
        assertRejected(null, false);
        assertRejected("", false);
        assertRejected("", true);
        assertRejected("[{\"id\": 1}]", false);
        assertRejected("{\"id\": 1}", true);
        // Out-of-range numbers are rejected rather than truncated: 40000 is above short's 32767
        // and 200 is above byte's 127.
        assertRejected("{\"small\": 40000}", false);
        assertRejected("{\"tiny\": 200}", false);
        // A non-numeric string is rejected both as a field and as an array element, while the
        // numeric strings of the next test are accepted.
        assertRejected("{\"count\": \"many\"}", false);
        assertRejected("{\"codes\": [1, \"two\"]}", false);
    }

    @Test
    public void convertsStringsAndFillsArraysCollectionsAndNestedObjects() {
        // Numeric strings take the field's type: "12" becomes long 12, "-5" becomes byte -5 and
        // "2.5" becomes double 2.5. A List<Long> element of 5000000000 is kept even though it is
        // above int's range.
        Item item = new Gson().fromJson("{\"id\": \"12\", \"count\": \"3\", \"small\": -300, \"tiny\": \"-5\","
                + " \"price\": \"2.5\", \"codes\": [1, \"2\"], \"ids\": [4, 5000000000, \"6\"],"
                + " \"tags\": [\"b\", \"a\", \"b\"], \"ranks\": [3, 1, 2], \"part\": {\"label\": \"hilt\"},"
                + " \"parts\": [{\"label\": \"x\"}, {\"label\": \"y\"}], \"partList\": [{\"label\": \"z\"}]}",
                Item.class);
        assertEquals(12, item.id);
        assertEquals(3, item.count);
        assertEquals(-300, item.small);
        assertEquals(-5, item.tiny);
        assertEquals(2.5, item.price, 0);
        assertArrayEquals(new int[] {1, 2}, item.codes);
        assertEquals(Arrays.asList(4L, 5000000000L, 6L), item.ids);
        // A Set field gets a LinkedHashSet, so duplicates drop and first-seen order stays: ["b",
        // "a", "b"] gives b, a.
        assertEquals(LinkedHashSet.class, item.tags.getClass());
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(item.tags.toArray()));
        // A SortedSet field gets a TreeSet, so [3, 1, 2] reads back as 1, 2, 3.
        assertEquals(TreeSet.class, item.ranks.getClass());
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(item.ranks.toArray()));
        assertEquals("hilt", item.part.label);
        assertEquals("y", item.parts[1].label);
        assertEquals("z", item.partList.get(0).label);
    }

    @Test
    public void fillsPrivateFieldsAndTwoDimensionalObjectArrays() {
        Item item = new Gson().fromJson("{\"secret\": \"key\","
                + " \"grid\": [[{\"label\": \"a\"}], [{\"label\": \"b\"}, {\"label\": \"c\"}]]}", Item.class);
        // Private fields are filled as well as public ones.
        assertEquals("key", item.secret);
        // Rows of a two-dimensional array may differ in length: row 0 holds one Part and row 1
        // holds two.
        assertEquals(2, item.grid[1].length);
        assertEquals("c", item.grid[1][1].label);
    }
}
